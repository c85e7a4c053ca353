/*
 * Carries one probe's elapsed time in nanoseconds and milliseconds, its error code and its text
 * summary, and maps the error code to a numeric status.
 */
package net.galtator.probe;

import android.text.TextUtils;

import app.background.util.CommonUtils;

public class SendTracker {
    /**
     * -1 means the time was never recorded, because PingTask sets both times only when its elapsed
     * value is not -1.
     */
    public long millis = -1;
    public long nanos = -1;

    public String errorCode = null;

    public String summary = null;

    public long getMillis() {
        return millis;
    }

    public long getNanos() {
        return nanos;
    }

    public void setNanos(long nanos) {
        this.nanos = nanos;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShortSummary() {
        return CommonUtils.truncate(summary, 30);
    }

    // Maps the probe's error code to a status value
    public int getStatusCode() {

        // A null or empty code, or any code other than the three below, yields 8; for example
        // -3001 gives 12 and -3002 gives 11.
        if (!TextUtils.isEmpty(errorCode)) {
            if (errorCode.equals("-3002")) {
                return 11;
            }
            if (errorCode.equals("-3001")) {
                return 12;
            }
            if (errorCode.equals("-3999")) {
                return 100;
            }
        }

        return 8;
    }
}
