/*
 * Provides helpers for Flowable, Single and Observable that subscribe on the io scheduler and
 * deliver on the Android main thread. JvmName lets Java callers reach them as RxTransformers.
 */
@file:JvmName("RxTransformers")

package com.jaldavik.care.util

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers

fun <T> Flowable<T>.applySchedulers(): Flowable<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.applySchedulers(): Single<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

/**
 * One stateless object serves every T, and the cast holds because apply only adds schedulers and
 * never touches the items.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ioMainTransformer(): ObservableTransformer<T, T> = IoMainTransformer as ObservableTransformer<T, T>

private object IoMainTransformer : ObservableTransformer<Any, Any> {
    override fun apply(comingObservable: Observable<Any>): ObservableSource<Any> {
        return comingObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
    }
}
