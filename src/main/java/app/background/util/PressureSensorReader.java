/*
 * Listens for barometer events between bind and unbind and keeps only the latest reading: the
 * pressure, its accuracy and the time it arrived. The sensor callback writes these fields, and
 * they stay null until the first event.
 */
package app.background.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Date;

/**
 * Barometer reading for the log. Without a pressure sensor, bind registers nothing and the values
 * stay null.
 */
public class PressureSensorReader implements SensorEventListener {
    public Context context;
    public SensorManager sensorManager;
    public Float pressure;
    public Integer pressureAccuracy;
    public Date readTime;

    public PressureSensorReader(Context context) {
        this.context = context;
    }

    public void bind() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            LogUtils.logDebug(context, "PressureSensorReader", "no pressure sensor");
        }
    }

    public void unbind() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            // Clearing the manager makes a second unbind do nothing, and the last reading stays in
            // the fields.
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_PRESSURE events, values[0] is the atmospheric pressure in hPa.
        pressure = event.values[0];
        pressureAccuracy = event.accuracy;
        readTime = new Date();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
