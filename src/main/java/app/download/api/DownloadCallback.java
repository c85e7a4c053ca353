package app.download.api;

/**
 * Marker type for the callback MeasureManager reports to; MeasureManager casts it to
 * app.ralrevel.MeasureCallback.
 */
public interface DownloadCallback {
}
