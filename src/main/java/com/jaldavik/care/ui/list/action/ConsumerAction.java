/*
 * Wraps a fixed value and an RxJava Consumer as a list Action, so executing it hands the value
 * captured at construction to the consumer captured with it.
 */
package com.jaldavik.care.ui.list.action;

import android.util.Log;

import com.jaldavik.care.ui.list.adapter.Action;

import io.reactivex.functions.Consumer;

public class ConsumerAction<T> implements Action {

    private T value;
    private Consumer<T> consumer;


    public ConsumerAction(T value, Consumer<T> consumer) {
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public void execute() {
        // Consumer.accept declares a checked Exception. Any failure is logged as a warning and
        // swallowed, so it never propagates out of execute().
        try {
            consumer.accept(value);
        } catch (Exception e) {
            Log.w("PresenterAction", "execute()", e);
        }
    }
}
