/*
 * Extends MvpView without adding members, so it serves only as a separate type.
 */
package app.mvp;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface DeviceMvpView extends MvpView {
}
