package action.log.mapping;

import java.util.Date;

/**
 * モデルクラス.
 * @hide
 */
public class StayCondition {

    /**
     * 識別子.
     */
    public Integer id;
    /**
     * longitude.
     */
    public Double lon;
    /**
     * latitude.
     */
    public Double lat;
    /**
     * provider.
     */
    public String provider;
    /**
     * activity type.
     */
    public Integer activityType;
    /**
     * cell id.
     */
    public Integer cellId;
    /**
     * recode type.
     */
    public Integer recodeType;
    /**
     * loc at.
     */
    public Date locationAt;
    /**
     * created at.
     */
    public Date createAt;
    /**
     * nearby ssid list.
     */
    public String nearbySsidList;
    /**
     * nearby at.
     */
    public Date nearbySsidAt;

    /**
     * Whether the point has coordinates.
     * @return True if the point has both coordinates
     */
    public boolean hasCoordinates(){
        // lon and lat are boxed Doubles, so either may be null. Having only one of them counts as
        // having no coordinates.
        return this.lon != null && this.lat != null;
    }

}
