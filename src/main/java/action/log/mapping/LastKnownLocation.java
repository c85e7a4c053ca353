package action.log.mapping;

import java.util.Date;

/**
 * モデルクラス.
 * @hide
 */
public class LastKnownLocation {

    /**
     * created at.
     */
    public Date createAt;
    /**
     * longitude.
     */
    public Double longitude;
    /**
     * latitude.
     */
    public Double latitude;
    /**
     * time.
     */
    public Long time;
    /**
     * accuracy.
     */
    public Double accuracy;
    /**
     * altitude.
     */
    public Double altitude;
    /**
     * bearing.
     */
    public Double bearing;
    /**
     * speed.
     */
    public Double speed;
    /**
     * provider.
     */
    public String provider;
}
