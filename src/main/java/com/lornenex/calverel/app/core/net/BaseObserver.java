/*
 * Base RxJava observer that drives a view's loading, status and error display for one request,
 * using the NetDelegate it is given. On subscribe it registers the disposable with the delegate's
 * composite and shows the builder's status settings. On completion it updates the loading state,
 * and on error it turns the exception type into a localized message. Subclasses supply onNext, and
 * every view call is skipped while the delegate has no view.
 */
package com.lornenex.calverel.app.core.net;

import androidx.annotation.NonNull;

import com.lornenex.calverel.app.core.utils.BaseUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import org.json.JSONException;

import com.quasalor.calverel.R;

public abstract class BaseObserver<T> implements Observer<T> {
    public final NetDelegate netDelegate;

    public BaseObserver(NetDelegate netDelegate) {
        this.netDelegate = netDelegate;
    }

    // Maps common network and parsing failures to localized messages.
    private void handleError(Throwable th) {
        // Checks run in this order, and the first match wins; an exception matching none of them,
        // such as a plain RuntimeException, falls back to its own getMessage(), which may be null.
        showError((th instanceof ParseException) || (th instanceof JSONException) ? BaseUtils.getContext().getString(R.string.toast_error_network_analysis_error) : th instanceof ConnectException ? BaseUtils.getContext().getString(R.string.toast_error_network_connection_failed) : th instanceof UnknownHostException ? BaseUtils.getContext().getString(R.string.toast_error_network_unavailable) : th instanceof SocketTimeoutException ? BaseUtils.getContext().getString(R.string.toast_error_network_timeout) : th instanceof IllegalStateException ? BaseUtils.getContext().getString(R.string.toast_error_network_format_error) : th.getMessage(), th);
    }

    /**
     * Loading is set to false before the error is shown, and both calls read loadType and
     * loadErrType from the delegate's builder at call time.
     */
    public final void showError(String str, Throwable th) {
        if (this.netDelegate.mvpView != null) {
            this.netDelegate.mvpView.setLoading(this.netDelegate.mBuilder.loadType, false);
            this.netDelegate.mvpView.showError(this.netDelegate.mBuilder.loadErrType, str, th);
        }
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onComplete() {
        if (this.netDelegate.mvpView == null) {
            return;
        }
        this.netDelegate.mvpView.setLoading(this.netDelegate.mBuilder.loadType, true);
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onError(@NonNull Throwable th) {
        handleError(th);
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onSubscribe(@NonNull Disposable disposable) {
        // The disposable is added before the view check, so disposing the delegate's composite
        // still cancels the request when no view is attached; the composite must therefore be set
        // on the builder beforehand.
        this.netDelegate.mCompositeDisposable.add(disposable);
        if (this.netDelegate.mvpView == null) {
            return;
        }
        this.netDelegate.mvpView.showStatus(this.netDelegate.mBuilder.loadType, this.netDelegate.mBuilder.silent, this.netDelegate.mBuilder.requestCode);
    }
}
