package app.speed.param;

import action.log.mapping.MeasureParameter;

import java.io.Serializable;
import java.util.Date;

/**
 * Per-run measurement state; Serializable so it can be stored or passed whole.
 */
public class SpeedParamState implements Serializable {
	public MeasureParameter params;
	public int speedCount;
	public int index;
	public int retryType;
	public String packetSendInterval;
	public double lowerLimitRate;
	public double upperLimitRate;
	public double ratio;
	public Date startTime;
	public Date endTime;
	public long startMillis;
	public long endMillis;
	public Double elapsedMin;
	public Double elapsedMax;
	public Double elapsedBottom;
	public String downloadUrl;
	public Float elapsedAverage;

	/**
	 * The table argument is not read; timing and elapsed fields start unset.
	 */
	public SpeedParamState(ParameterTable table) {
		this.startTime = null;
		this.endTime = null;
		this.startMillis = 0;
		this.endMillis = 0;
		this.elapsedMin = null;
		this.elapsedMax = null;
		this.elapsedBottom = null;
		this.downloadUrl = null;
		this.elapsedAverage = null;
	}

	/**
	 * The argument is not read and retryType is always set to 8; upperLimitRate, ratio, index,
	 * speedCount and the millis fields keep their values.
	 */
	public void reset(int retryType) {
		this.retryType = 8;
		this.packetSendInterval = Def_Other.DEFAULT_PACKET_SEND_INTERVAL;
		this.lowerLimitRate = -1.0f;

		this.elapsedMin = null;
		this.elapsedMax = null;
		this.elapsedBottom = null;

		this.startTime = null;
		this.endTime = null;

		this.downloadUrl = null;
		this.elapsedAverage = null;
	}
}
