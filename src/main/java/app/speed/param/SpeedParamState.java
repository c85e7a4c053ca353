package app.speed.param;

import action.log.mapping.MeasureParameter;

import java.io.Serializable;
import java.util.Date;

/**
 * Per-run measurement state; Serializable so it can be stored or passed whole.
 */
public class SpeedParamState implements Serializable {
	public MeasureParameter params;
	public int parameterKey;
	public int index;
	public int status;
	public String errorCode;
	public double speed;
	public double execSeconds;
	public double procTime;
	public Date startTime;
	public Date endTime;
	public long size;
	public long elapsed;
	public Double jitter;
	public Double rtt;
	public Double packetLoss;
	public String apiVersion;
	public Float phase;

	/**
	 * The table argument is not read; timing and elapsed fields start unset.
	 */
	public SpeedParamState(ParameterTable table) {
		this.startTime = null;
		this.endTime = null;
		this.size = 0;
		this.elapsed = 0;
		this.jitter = null;
		this.rtt = null;
		this.packetLoss = null;
		this.apiVersion = null;
		this.phase = null;
	}

	/**
	 * The argument is not read and status is always set to 8; execSeconds, procTime, index,
	 * parameterKey, size and elapsed keep their values.
	 */
	public void reset(int retryType) {
		this.status = 8;
		this.errorCode = Def_Other.DEFAULT_ERROR_CODE;
		this.speed = -1.0f;

		this.jitter = null;
		this.rtt = null;
		this.packetLoss = null;

		this.startTime = null;
		this.endTime = null;

		this.apiVersion = null;
		this.phase = null;
	}
}
