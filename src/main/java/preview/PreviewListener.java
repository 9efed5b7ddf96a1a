/*
 * Adds no members, so implementing it means implementing PreviewView unchanged.
 */
package preview;

import com.quasalor.calverel.mvp.preview.PreviewView;

public interface PreviewListener extends PreviewView {
}
