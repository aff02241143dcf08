/*
 * Adds an accelerometer to Robolectric's shadow SensorManager and gives the activity a
 * SpectrumListener for that sensor type. It then sends one fake event and checks that the type and
 * values arrive unchanged. Pausing the activity must remove every sensor listener, and resuming
 * must register exactly one again.
 */
package com.fennorix.platform.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fennorix.audio.SpectrumListener;
import com.fennorix.platform.entry.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorHelperTest {
	@Test
	public void sensorValuesReachTheListenerWhileResumed() {
		ActivityController<TestApplication> controller = Robolectric.buildActivity(TestApplication.class).setup();
		TestApplication app = controller.get();
		ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(sensor);
		ValuesListener listener = new ValuesListener();
		app.setSpectrumListener(Sensor.TYPE_ACCELEROMETER, listener);

		float[] values = { 1, 2, 3 };
		// The shadow calls the listeners directly, so the fields are set before the asserts run.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
		assertEquals(Sensor.TYPE_ACCELEROMETER, listener.type);
		// A delta of 0 means the floats must match exactly.
		assertArrayEquals(values, listener.values, 0);

		controller.pause();
		assertTrue(sensors.getListeners().isEmpty());
		controller.resume();
		assertEquals(1, sensors.getListeners().size());
	}

	private static final class ValuesListener implements SpectrumListener {
		int type;
		float[] values;

		@Override
		public void onSpectrum(int type, float[] values) {
			this.type = type;
			// The array is kept as it was passed; the assert compares contents.
			this.values = values;
		}
	}
}
