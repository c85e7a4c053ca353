/*
 * Runs one network measurement at a time through a native library and hands the outcome to a
 * MeasureListener as a string map. measure claims the shared running flag under a lock and starts
 * a worker thread. The worker POSTs the connect key to the given URL, parses a "host:port/sid"
 * reply and merges comma-separated option overrides into eight floats. It then calls
 * jniStartMeasure, which fills key/value pairs into a string array. report delivers the map only
 * while running is set, and the worker clears the flag in its finally block after reporting.
 */
package jp.co.lorrara.networkconnectivity.lib.alphsspeed;

import android.content.Context;
import android.os.Build;

import app.measure.MeasureListener;
import app.http.Converter;
import app.http.HttpExecutor;
import app.http.HttpRequest;
import app.http.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Single shared instance whose running flag keeps at most one measurement in flight; the native
 * library is loaded in the static block before the instance exists.
 */
public final class SpmsTools {
    /**
     * Created in the static initializer right after System.loadLibrary, so the native methods are
     * bound before any caller reaches this instance.
     */
    public static final SpmsTools INSTANCE;
    /**
     * Set under synchronized(this) in measure and cleared by the worker without the lock; it is
     * volatile so report on any thread sees the worker's final write.
     */
    public volatile boolean running = false;

    public final native int jniGetApiVer();

    /**
     * Fills results with alternating key and value strings; a positive return means success, -999
     * means the caller keeps the native status, and any other value negated is looked up in
     * ErrorCode.
     */
    public final native int jniStartMeasure(int measureType, String sid, String host, int port, int contextCode, float[] params, String[] results);

    /**
     * toString returns message, and that text is what goes into the "ret_status" entry of a result
     * map.
     */
    public enum ResultStatus {
        Unknown(0, "Unknown"),
        Success(1, "Success"),
        Error(-1, "Error");
        
        public final String message;

        ResultStatus(int statusCode, String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return this.message;
        }
    }

    /**
     * The code is written as the "status" entry and the message as "ret_reason"; native failure
     * returns are matched against code after negation, so -503 maps to RetryErrorType503.
     */
    public enum ErrorCode {
        RetryErrorTypeUnkonw(0, "不明"),
        RetryErrorTypeDupCall(100, "dup call"),
        RetryErrorTypeAuthApiey(101, "auth_error(invalid api-key)"),
        RetryErrorTypeConkeyOrHostOrPort(102, "auth_error(invalid con-key or host or port)"),
        RetryErrorTypeHostOrPort1(103, "getaddrinfo1(invalid host or port)"),
        RetryErrorTypeHostOrPort2(104, "getaddrinfo1(invalid host or port2)"),
        RetryErrorTypeCouldNotOpenUdp(105, "could not open udp"),
        RetryErrorTypecouldNotSetNonblockingMode(106, "could not set nonblocking mode"),
        RetryErrorTypeCouldNotSendKey(107, "auth_error(could not send key)"),
        RetryErrorTypeCouldNotSendNotify(108, "could not send notify"),
        RetryErrorTypeNoReslutData(109, "no reslut data"),
        RetryErrorTypeMinusSpeedValue(110, "minus speed value"),
        RetryErrorTypeUserCancel(111, "user cancel"),
        RetryErrorTypeInvalidConnectKey(112, "invalid connect key"),
        RetryErrorTypeTimeOut(501, "timed out"),
        RetryErrorTypeNoBigPacket(502, "no big packet"),
        RetryErrorType503(503, "error type 503 (reserved for future use)"),
        RetryErrorType504(504, "error type 504 (reserved for future use)"),
        RetryErrorType505(505, "error type 505 (reserved for future use)"),
        RetryErrorType506(506, "error type 506 (reserved for future use)"),
        RetryErrorType507(507, "error type 507 (reserved for future use)"),
        RetryErrorType508(508, "error type 508 (reserved for future use)"),
        RetryErrorType509(509, "error type 509 (reserved for future use)");
        
        public final int code;
        public final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return this.message;
        }
    }

    /**
     * Installed on the worker thread, so a Throwable escaping run ends that thread without further
     * handling.
     */
    public class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
        }

        public UncaughtHandler() {
        }
    }

    /**
     * Returns at once and reports later from a worker thread; a null listener does nothing and
     * does not claim the running flag.
     */
    public void measure(final int measureType, final Context context, final String url, final String connectKey, final String options, final MeasureListener resultListener) {
        if (resultListener == null) {
            return;
        }
        // The check and the set happen under one lock so two concurrent callers cannot both see
        // running as false and both start workers.
        synchronized (this) {
            if (this.running) {
                Map<String, String> result = new HashMap<>();
                result.put("api_ver", String.valueOf(jniGetApiVer()));
                result.put("ret_status", ResultStatus.Error.toString());
                result.put("ret_reason", ErrorCode.RetryErrorTypeDupCall.toString());
                result.put("status", String.valueOf(ErrorCode.RetryErrorTypeDupCall.code));
                // Delivered because running is still true for the measurement already in progress;
                // the caller gets api_ver, Error and status "100" without a worker being started.
                report(resultListener, result, measureType);
                return;
            }
            this.running = true;
        }
        try {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> result = new HashMap<>();
                    try {
                        // Any exception from here to the native call, including a non-numeric port
                        // in parseInt, lands in the catch below and is reported as status 109.
                        result.put("api_ver", String.valueOf(SpmsTools.this.jniGetApiVer()));
                        // Forty slots hold twenty key/value pairs; they are pre-filled with "" so
                        // unused slots fail the non-empty check and are never copied into the
                        // result.
                        String[] resultList = new String[40];
                        for (int i = 0; i < resultList.length; i++) {
                            resultList[i] = "";
                        }
                        // Body is the connect key, and the headers carry the native API version
                        // and the device string from getUserAgent.
                        HttpRequest request = new HttpRequest(url, "POST");
                        request.body = Utils.toBody(connectKey);
                        request.addHeader("X-Api-Ver", String.valueOf(SpmsTools.this.jniGetApiVer()));
                        request.addHeader("User-Agent", SpmsTools.this.getUserAgent());
                        HttpExecutor client = new HttpExecutor();
                        client.execute(request);
                        String response = client.readResponse();
                        // A missing response is reported as status 101, with the api-key auth
                        // reason.
                        if (response == null) {
                            result.put("ret_status", ResultStatus.Error.toString());
                            result.put("ret_reason", ErrorCode.RetryErrorTypeAuthApiey.toString());
                            result.put("status", String.valueOf(ErrorCode.RetryErrorTypeAuthApiey.code));
                            SpmsTools.this.report(resultListener, result, measureType);
                        } else {
                            // the response has the form "host:port/sid"
                            int slashPos = response.indexOf("/");
                            String sid = null;
                            String host;
                            String portText;
                            // For example "h1:5000/s1" gives sid "s1", host "h1" and port text
                            // "5000"; the first slash and the first colon before it decide the
                            // split, and a reply without either marks the reply invalid.
                            if (slashPos >= 0) {
                                sid = response.substring(slashPos + 1);
                                String hostAndPort = response.substring(0, slashPos);
                                int colonPos = hostAndPort.indexOf(":");
                                if (colonPos >= 0) {
                                    host = hostAndPort.substring(0, colonPos);
                                    portText = hostAndPort.substring(colonPos + 1);
                                } else {
                                    host = null;
                                    portText = null;
                                }
                            } else {
                                host = null;
                                portText = null;
                            }
                            // Any missing part is reported as status 102 and no native measurement
                            // starts.
                            if (sid == null || host == null || portText == null) {
                                result.put("ret_status", ResultStatus.Error.toString());
                                result.put("ret_reason", ErrorCode.RetryErrorTypeConkeyOrHostOrPort.toString());
                                result.put("status", String.valueOf(ErrorCode.RetryErrorTypeConkeyOrHostOrPort.code));
                                SpmsTools.this.report(resultListener, result, measureType);
                            } else {
                                // Defaults for the eight tuning values, passed to the native call
                                // in this order as opts[0] to opts[7].
                                float speedFactor = 4.0f;
                                float connectionFactor = 4.3f;
                                float speedReportIntervalFactor = 4.0f;
                                float bandwidthFactor = 0.01f;
                                float slowStartFactor = 0.9f;
                                float mobileSpeedFactor = 1.1f;
                                float mobile4GSpeedFactor = 0.8f;
                                float mobile4GSpeedFactor2 = 1.0f;
                                // options is a comma-separated list overriding the defaults above in order
                                if (options != null) {
                                    String[] params;
                                    try {
                                        // Limit -1 keeps empty fields, so positions stay aligned;
                                        // a split failure leaves all eight defaults in place.
                                        params = Utils.split(options, ",", -1);
                                    } catch (Exception e) {
                                        params = new String[0];
                                    }
                                    if (params != null && params.length > 0) {
                                        // Position i overrides the i-th default, with that default
                                        // passed as the parseFloatOr fallback; for "5.0,,2.5"
                                        // index 0 is "5.0", index 1 is empty and index 2 is "2.5",
                                        // and entries from index 8 on fall to default and are
                                        // ignored.
                                        for (int i = 0; i < params.length; i++) {
                                            switch (i) {
                                                case 0:
                                                    speedFactor = Utils.parseFloatOr(params[i], speedFactor);
                                                    break;
                                                case 1:
                                                    connectionFactor = Utils.parseFloatOr(params[i], connectionFactor);
                                                    break;
                                                case 2:
                                                    speedReportIntervalFactor = Utils.parseFloatOr(params[i], speedReportIntervalFactor);
                                                    break;
                                                case 3:
                                                    bandwidthFactor = Utils.parseFloatOr(params[i], bandwidthFactor);
                                                    break;
                                                case 4:
                                                    slowStartFactor = Utils.parseFloatOr(params[i], slowStartFactor);
                                                    break;
                                                case 5:
                                                    mobileSpeedFactor = Utils.parseFloatOr(params[i], mobileSpeedFactor);
                                                    break;
                                                case 6:
                                                    mobile4GSpeedFactor = Utils.parseFloatOr(params[i], mobile4GSpeedFactor);
                                                    break;
                                                case 7:
                                                    mobile4GSpeedFactor2 = Utils.parseFloatOr(params[i], mobile4GSpeedFactor2);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                                float[] opts = new float[8];
                                opts[0] = speedFactor;
                                opts[1] = connectionFactor;
                                opts[2] = speedReportIntervalFactor;
                                opts[3] = bandwidthFactor;
                                opts[4] = slowStartFactor;
                                opts[5] = mobileSpeedFactor;
                                opts[6] = mobile4GSpeedFactor;
                                opts[7] = mobile4GSpeedFactor2;
                                // Blocks this worker thread for the length of the measurement;
                                // Converter.convert supplies the int context code.
                                int measureResult = SpmsTools.this.jniStartMeasure(measureType, sid, host, Integer.parseInt(portText), Converter.convert(context), opts, resultList);
                                // Success copies every non-empty key/value pair from the native
                                // array; ret_status and ret_reason are both "Success".
                                if (measureResult > 0) {
                                    result.put("ret_status", ResultStatus.Success.toString());
                                    result.put("ret_reason", ResultStatus.Success.toString());
                                    // Steps by two so resultList[i] is a key and resultList[i + 1]
                                    // its value; the length of 40 is even, so i + 1 stays in
                                    // range.
                                    for (int i = 0; i < resultList.length; i += 2) {
                                        String key = resultList[i];
                                        String val = resultList[i + 1];
                                        if (key != null && val != null && !key.isEmpty() && !val.isEmpty()) {
                                            result.put(key, val);
                                        }
                                    }
                                } else {
                                    result.put("ret_status", ResultStatus.Error.toString());
                                    result.put("ret_reason", ResultStatus.Error.toString());
                                    // Same pair walk as the success branch, with one renaming
                                    // below.
                                    for (int i = 0; i < resultList.length; i += 2) {
                                        String key = resultList[i];
                                        String val = resultList[i + 1];
                                        if (key != null && val != null && !key.isEmpty() && !val.isEmpty()) {
                                            // The native "ng_reason" value (in any letter case)
                                            // becomes the "status" entry, so without the lookup
                                            // below the native code is what the listener sees.
                                            if (key.equalsIgnoreCase("ng_reason")) {
                                                key = "status";
                                            }
                                            result.put(key, val);
                                        }
                                    }
                                    // For -999 the native status and the generic "Error" reason
                                    // are kept; any other return replaces both with an ErrorCode
                                    // entry.
                                    if (measureResult != -999) {
                                        // Native failures are negative, so negating gives the
                                        // table code; a return of -110 becomes 110, "minus speed
                                        // value", and a code with no match falls to
                                        // RetryErrorTypeUnkonw, "status" 0.
                                        int code = -measureResult;
                                        ErrorCode[] values = ErrorCode.values();
                                        int length = values.length;
                                        int i = 0;
                                        ErrorCode errorCode;
                                        while (true) {
                                            if (i >= length) {
                                                errorCode = ErrorCode.RetryErrorTypeUnkonw;
                                                break;
                                            }
                                            ErrorCode candidate = values[i];
                                            if (candidate.code == code) {
                                                errorCode = candidate;
                                                break;
                                            }
                                            i++;
                                        }
                                        // Overwrites the generic "Error" reason and any status
                                        // copied from ng_reason.
                                        result.put("ret_reason", errorCode.toString());
                                        result.put("status", String.valueOf(errorCode.code));
                                    }
                                }
                                SpmsTools.this.report(resultListener, result, measureType);
                            }
                        }
                    } catch (Exception e) {
                        result.put("ret_status", ResultStatus.Error.toString());
                        result.put("ret_reason", ErrorCode.RetryErrorTypeNoReslutData.toString());
                        result.put("status", String.valueOf(ErrorCode.RetryErrorTypeNoReslutData.code));
                        SpmsTools.this.report(resultListener, result, measureType);
                    } finally {
                        // Runs after the last report of this worker, so its result is delivered
                        // before another measure call can start.
                        SpmsTools.this.running = false;
                    }
                }
            });
            // One above Thread.NORM_PRIORITY (5).
            worker.setPriority(6);
            worker.setUncaughtExceptionHandler(new UncaughtHandler());
            worker.start();
        } catch (Exception e) {
        }
    }

    /**
     * Builds "DEVICE MODEL PRODUCT osversion(INCREMENTAL) SDK_INT" for the User-Agent header; an
     * exception part-way returns whatever was appended before it.
     */
    public final String getUserAgent() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(Build.DEVICE);
            builder.append(" ");
            builder.append(Build.MODEL);
            builder.append(" ");
            builder.append(Build.PRODUCT);
            builder.append(" ");
            builder.append(System.getProperty("os.version"));
            builder.append("(");
            builder.append(Build.VERSION.INCREMENTAL);
            builder.append(")");
            builder.append(" ");
            builder.append(Build.VERSION.SDK_INT);
        } catch (Exception e) {
        }
        return builder.toString();
    }

    /**
     * Exceptions thrown by the listener are swallowed, so a failing callback cannot break the
     * worker's finally step.
     */
    public final void report(MeasureListener listener, Map<String, String> result, int type) {
        try {
            // The listener is called only while a measurement holds the flag, both for a worker
            // reporting its own result and for a duplicate call rejected while another runs.
            if (!this.running || listener == null) {
                return;
            }
            listener.onAlphsResult(result, type);
        } catch (Exception e) {
        }
    }

    static {
        // Must precede INSTANCE creation so jniGetApiVer and jniStartMeasure can be resolved; a
        // load failure throws here, during class initialization.
        System.loadLibrary("SpmsToolsLib");
        INSTANCE = new SpmsTools();
    }
}
