package com.lornenex.calverel.app.core.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The same as NetDelegate.createObservableOnSubscribe: the source runs on io, results arrive on
 * the main thread.
 */
fun <T : Any> createObservableOnSubscribe(source: ObservableOnSubscribe<T>): Observable<T> =
    Observable.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
