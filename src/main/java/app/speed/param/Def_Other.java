package app.speed.param;

/**
 * Defaults for SpeedParamState.
 */
public final class Def_Other {
    /**
     * errorCode carries the error status of a failed measurement; none by default.
     */
    public static final String DEFAULT_ERROR_CODE = null;
}
