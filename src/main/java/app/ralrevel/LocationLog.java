/*
 * Plain data record with public fields and no logic; each field keeps its Java default, 0 or null,
 * until LatencyTask sets it.
 */
package app.ralrevel;

import java.util.Date;

/**
 * Result of one latency download (LatencyTask). ActionLog copies it into the latency fields.
 */
public class LocationLog {
    public long latencyTime;
    public long latencyRunTime;
    public long connectionRunTime;
    public String latencyUrl;
    public int responseCode;
    public String errorCode;
    public Date startTestAt;
    public Date midTestAt;
    public Date endTestAt;
    public String errorInfo;
}
