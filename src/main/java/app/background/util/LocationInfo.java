/*
 * Copies the fields of an android.location.Location into public fields. Optional fields stay null
 * when the Location reports it lacks them, so absent values can be told apart from zero. A null
 * Location leaves every field at its default of 0, null or false. isMock is read from API 18, and
 * the bearing, speed and vertical accuracies from API 26. accuracyLevel stays null, and
 * altitudeAccuracy gets a value only through setAltitudeAccuracy.
 */
package app.background.util;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Build;

// 位置情報
public class LocationInfo {

    public double latitude;
    public double longitude;
    /**
     * Time of the fix in epoch milliseconds, as Location.getTime reports it.
     */
    public long time;
    /**
     * Null when the Location has no accuracy. Altitude, bearing and speed follow the same rule.
     */
    public Double accuracy;
    public Double altitude;
    public Double bearing;
    public Double speed;
    public String provider;
    public Integer accuracyLevel;
    public boolean isPrimary;
    public boolean isMock;

    // API設定組み込み（以下フィールド→APIレベル26のみ）
    /*「位置精度（経路）」*/
    public Float bearingAccuracy;
    /*「速度精度」*/
    public Float speedAccuracy;
    /*「垂直方向位置精度」*/
    public Float verticalAccuracy;
    public Float altitudeAccuracy;

    @SuppressLint("NewApi")
    public LocationInfo(Location location, boolean isPrimary) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            time = location.getTime();
            if (location.hasAccuracy()) {
                // Converting through the float's decimal string keeps its short form: 3.1f becomes
                // 3.1, where direct widening would give 3.0999999046325684.
                accuracy = Double.valueOf(String.valueOf(location.getAccuracy()));
            }
            if (location.hasAltitude()) {
                altitude = location.getAltitude();
            }
            if (location.hasBearing()) {
                bearing = Double.valueOf(String.valueOf(location.getBearing()));
            }
            if (location.hasSpeed()) {
                speed = Double.valueOf(String.valueOf(location.getSpeed()));
            }
            provider = location.getProvider();
            // isPrimary is stored only for a non-null location; otherwise it stays false whatever
            // the argument.
            this.isPrimary = isPrimary;

            accuracyLevel = null;
            if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
                // isFromMockProvider exists from API 18; below that, isMock stays false.
                this.isMock = location.isFromMockProvider();
            }

            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                if (location.hasBearingAccuracy()) {
                    this.bearingAccuracy = location.getBearingAccuracyDegrees();
                }
                if (location.hasSpeedAccuracy()) {
                    this.speedAccuracy = location.getSpeedAccuracyMetersPerSecond();
                }
                if (location.hasVerticalAccuracy()) {
                    this.verticalAccuracy = location.getVerticalAccuracyMeters();
                }
            }

        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setAltitudeAccuracy(Float altitudeAccuracy) {
        this.altitudeAccuracy = altitudeAccuracy;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Double getBearing() {
        return bearing;
    }

    public Double getSpeed() {
        return speed;
    }

    public String getProvider() {
        return provider;
    }

    public Integer getAccuracyLevel() {
        return accuracyLevel;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public boolean isMock() {
        return isMock;
    }

    public Float getBearingAccuracy() {
        return bearingAccuracy;
    }

    public Float getSpeedAccuracy() {
        return speedAccuracy;
    }

    public Float getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public Float getAltitudeAccuracy() {
        return altitudeAccuracy;
    }

}
