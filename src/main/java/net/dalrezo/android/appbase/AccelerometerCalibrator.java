/*
 * Listens for accelerometer events and, on the first reading, unregisters and stores its x and y
 * values in default shared preferences as "calibration_x" and "calibration_y". cancel stops
 * listening if no reading has arrived, and each startCalibration registers again.
 */
package net.dalrezo.android.appbase;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

/**
 * Takes the accelerometer's resting values as its zero
 *
 */
public class AccelerometerCalibrator implements SensorEventListener
{
	private final AppContainer settings;
	private final SensorManager sensorManager;

	public AccelerometerCalibrator(AppContainer settings)
	{
		this.settings = settings;
		sensorManager = (SensorManager)settings.getContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public void startCalibration()
	{
		sensorManager.registerListener(this,
			sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	public void cancel()
	{
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Unregistering first means one reading is saved per calibration.
		cancel();
		PreferenceManager.getDefaultSharedPreferences(settings.getContext()).edit()
			.putFloat("calibration_x", event.values[0])
			.putFloat("calibration_y", event.values[1])
			.apply();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }
}
