/*
 * Extends PreviewView with two callbacks, one taking a selected FileInfo and one taking a
 * DrivingInfo, both marked not null.
 */
package calverel.preview;

import org.jetbrains.annotations.NotNull;

import com.quasalor.calverel.mvp.preview.PreviewView;
import com.lornenex.calverel.app.device.bean.FileInfo;
import com.lornenex.calverel.bean.DrivingInfo;

public interface PreviewCallback extends PreviewView {
    void onFileSelected(@NotNull FileInfo fileInfo);

    void onDrivingInfo(@NotNull DrivingInfo drivingInfo);
}
