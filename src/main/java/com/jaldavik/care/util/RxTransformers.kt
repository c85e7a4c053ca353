package com.jaldavik.care.util

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.d_2
import io.reactivex.i
import io.reactivex.j
import io.reactivex.k

fun <T> d_2<T>.applySchedulers(): d_2<T> =
        subscribeOn(io.reactivex.g.a_2.b())
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Emissions are delivered on the Android main thread, so subscribers may update views directly.
 */
fun <T> Single<T>.applySchedulers(): Single<T> =
        subscribeOn(io.reactivex.g.a_2.b())
                .observeOn(AndroidSchedulers.mainThread())

/**
 * One shared instance serves every T; apply only re-schedules and never reads the elements.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ioMainTransformer(): k<T, T> = IoMainTransformer as k<T, T>

private object IoMainTransformer : k<Any, Any> {
    override fun apply(comingObservable: i<Any>): j<Any> {
        return comingObservable
                .subscribeOn(io.reactivex.g.a_2.b())
                .observeOn(AndroidSchedulers.mainThread(), true)
    }
}
