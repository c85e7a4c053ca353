/*
 * Declares a single callback that receives a result as an untyped Object.
 */
package net.galtator.callback;

public interface TaskCallback {
    void onResult(Object result);
}
