package di.scope;

/**
 * Placeholder that a component may keep in a scoped field before its first value is made.
 * SingletonProvider.checkReentry treats a field still holding one as not set yet, like its own
 * UNINITIALIZED sentinel, so the first real value may replace it.
 */
public final class ScopedMarker {
}
