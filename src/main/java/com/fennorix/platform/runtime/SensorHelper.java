/*
 * Routes Android sensor readings to one SpectrumListener per sensor type. addListener stores the
 * listener and registers this helper for that type's default sensor at game rate. onPause drops
 * every registration and onResume re-registers each stored type, so the map of listeners outlives
 * pauses. onSensorChanged finds the listener by the event's sensor type and hands it the raw value
 * array.
 */
package com.fennorix.platform.runtime;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.fennorix.audio.SpectrumListener;
import com.fennorix.platform.entry.Application;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hands the values of the sensors asked for to their listeners while the application is resumed.
 */
public final class SensorHelper implements SensorEventListener {
    private SensorManager sensorManager;
    /**
     * Keyed by sensor type, so adding a second listener for the same type replaces the first one.
     */
    private Hashtable listeners = new Hashtable(); // key=Integer sensor type, value=SpectrumListener

    public SensorHelper(Application application) {
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
    }

    public void addListener(int sensorType, SpectrumListener listener) {
        listeners.put(Integer.valueOf(sensorType), listener);
        // Registers at once, whatever the pause state; the next onPause unregisters it together
        // with all the others.
        register(sensorType);
    }

    public void onPause() {
        sensorManager.unregisterListener(this);
    }

    public void onResume() {
        Enumeration e = listeners.keys();
        while (e.hasMoreElements()) {
            register(((Integer) e.nextElement()).intValue());
        }
    }

    private void register(int sensorType) {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensorType),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        // Events for a type with no stored listener are ignored.
        SpectrumListener listener = (SpectrumListener) listeners.get(Integer.valueOf(type));
        if (listener != null) {
            listener.onSpectrum(type, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
