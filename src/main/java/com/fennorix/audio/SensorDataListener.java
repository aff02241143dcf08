package com.fennorix.audio;

/**
 * Listener for sensor values.
 */
public interface SensorDataListener {
  /**
   * Called with the values of a sensor event.
   *
   * @param sensorType the sensor's type
   * @param values the sensor's values
   */
  public void onSensorData(int sensorType, float[] values);
}

/* vim: set ts=2 et sw=2 cindent fo=qroca: */
