/*
 * Data-side contract behind the about screens, where each fetch, check and save call returns an
 * RxJava Observable that does nothing until the caller subscribes. Only shareLog runs directly and
 * returns nothing.
 */
package com.quasalor.calverel.mvp.about.model;

import org.jetbrains.annotations.NotNull;

import androidx.appcompat.widget.AppCompatImageView;

import com.quasalor.calverel.bean.AboutContentInfo;

import java.util.List;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;

public interface AboutModel {
    @NotNull
    Observable<List<AboutContentInfo>> fetchContentList();

    @NotNull
    Observable<Unit> fetchAppInfo();

    @NotNull
    Observable<Boolean> checkUpdate();

    /**
     * Receives the image view itself rather than image data, so the caller passes a view that
     * already displays the code.
     */
    @NotNull
    Observable<Boolean> saveQrCode(@NotNull AppCompatImageView qrView);

    void shareLog();
}
