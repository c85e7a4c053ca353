package app.ralrevel;

import java.util.Date;

/**
 * Result of one latency download (LatencyTask). ActionLog copies it into the latency fields.
 */
public class LocationLog {
    public long startTime;
    public long endTime;
    public long elapsed;
    public String note;
    public int code;
    public String message;
    public Date createdAt;
    public Date updatedAt;
    public Date sentAt;
    public String tag;
}
