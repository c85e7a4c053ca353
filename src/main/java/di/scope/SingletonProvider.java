package di.scope;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider wrapper that asks its delegate only once and caches the result.
 */
public final class SingletonProvider<T> implements Provider<T> {

    /**
     * A private sentinel that no delegate can return, so a null result is cached like any other
     * value.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private SingletonProvider(Provider<T> delegate) {
        assert delegate != null;
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored the instance
                // while this one waited.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // Pass the field, not result: a recursive call may have stored a value
                    // already.
                    instance = checkReentry(instance, result);
                    // release the reference to the delegate
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * Fails when a recursive call has already stored a different instance.
     */
    public static Object checkReentry(Object currentResult, Object newResult) {
        boolean isCurrentResultAlreadySet = !(currentResult == UNINITIALIZED
            || (currentResult instanceof ScopedMarker));
        if (isCurrentResultAlreadySet && (currentResult != newResult)) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                + "different results: " + currentResult + " & " + newResult + ". "
                + "This is likely due to a circular dependency.");
        }
        return newResult;
    }

    /*
     * Wraps the delegate in a caching provider, unless it is one already.
     */
    public static <P extends Provider<T>, T> Provider<T> wrap(P delegate) {
        Preconditions.checkNotNull(delegate);
        // Already caching, so it is returned as is rather than wrapped twice.
        if (delegate instanceof SingletonProvider<?>) {
            @SuppressWarnings("unchecked")
            Provider<T> result = (P) delegate;
            return result;
        }
        return new SingletonProvider<T>(delegate);
    }
}
