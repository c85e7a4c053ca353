package app.speed.param;

import java.util.Date;

/**
 * Holder for one measurement's values. Every field is public and starts unset, as null or zero.
 * The getters return the fields as they are, with no conversion.
 */
public class Session {
    public Date date = null;
    public double value = 0;
    public long timestamp = 0;
    public int status = 0;
    public long elapsed = 0;
    public int code = 0;
    public String message = null;
    public Date endDate = null;

    /**
     * Boxed types let null mean "not reported", which the primitive fields above cannot show
     * because they default to zero.
     */
    public Double actual = null;
    public Double procTime = null;
    public Double packetLoss = null;

    public Double upload = null;

    public String token = null;
    public Float phase = null;

    public Double getUpload() {
        return upload;
    }

    public Double getActual() {
        return actual;
    }

    public Double getProcTime() {
        return procTime;
    }

    public Double getPacketLoss() {
        return packetLoss;
    }

    public Date getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public long getElapsed() {
        return elapsed;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getToken() {
        return token;
    }

    public Float getPhase() {
        return phase;
    }
}
