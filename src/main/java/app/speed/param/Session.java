/*
 * Holds the values of one measurement session as public fields with matching getters. Primitive
 * fields start at 0, and the dates and error code start at null. The boxed fields (jitter,
 * procTime, packetLoss, rtt, phase) and apiVersion also start at null, so an unset value can be
 * told apart from a measured 0. No method changes any field.
 */
package app.speed.param;

import java.util.Date;

public class Session {
    public Date startDate = null;
    public double value = 0;
    public long size = 0;
    public int status = 0;
    public long elapsed = 0;
    public int parameterKey = 0;
    public String errorCode = null;
    public Date endDate = null;

    public Double jitter = null;
    public Double procTime = null;
    public Double packetLoss = null;

    public Double rtt = null;

    public String apiVersion = null;
    public Float phase = null;

    public Double getRtt() {
        return rtt;
    }

    public Double getJitter() {
        return jitter;
    }

    public Double getProcTime() {
        return procTime;
    }

    public Double getPacketLoss() {
        return packetLoss;
    }

    public Date getStartDate() {
        return startDate;
    }

    public double getValue() {
        return value;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public long getElapsed() {
        return elapsed;
    }

    public int getParameterKey() {
        return parameterKey;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Float getPhase() {
        return phase;
    }
}
