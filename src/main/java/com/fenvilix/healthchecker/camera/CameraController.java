/*
 * Base class for camera controllers that adds accelerometer-based movement detection and event
 * subscription to the camera operations subclasses implement. startMovementMonitoring resets the
 * filter state and registers this object as a sensor listener; onSensorChanged filters the change
 * in total acceleration and, above a threshold, stops monitoring, raises IMovementEvent and sets
 * moved. shutdown stops sensing, lets the subclass release the camera and clears subscriptions.
 */
package com.fenvilix.healthchecker.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.fenvilix.framework.hub.events.Events;
import com.fenvilix.framework.hub.events.category.IEvent;
import com.fenvilix.framework.hub.events.category.ITypeEvent;

public abstract class CameraController implements SensorEventListener {
    public static final String TAG = "CameraController";
    public Events events;
    public Context context;
    /**
     * isMonitoring and moved are volatile because sensor callbacks write them and other threads
     * read them through isMonitoring() and hasMoved().
     */
    public volatile boolean isMonitoring;
    public volatile boolean moved;
    private Sensor accelerometer;
    /**
     * accel is a decaying sum of changes in acceleration magnitude; accelCurrent and accelLast are
     * the newest and previous magnitudes.
     */
    private double accel;
    private double accelCurrent;
    private double accelLast;

    public Frame.FrameCallback frameCallback;

    public CameraController(Context context) {
        this.context = context;
        events = new Events(context);
    }

    abstract public CameraInfo getInfo();

    abstract public int getPreviewHeight();

    abstract public int getPreviewWidth();

    public boolean hasMoved() {
        return moved;
    }

    abstract public void initialize() throws NoCameraAvailableException;

    public boolean isMonitoring() {
        return isMonitoring;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        accelLast = accelCurrent;
        // Uses the length of the acceleration vector, so the direction of gravity does not matter,
        // only changes in total force.
        accelCurrent = Math.sqrt(x*x + y*y + z*z);
        double delta = accelCurrent - accelLast;
        // accelLast is 0 on the first sample after a reset, so that sample only seeds the
        // baseline.
        if (accelLast != 0.0) {
            // Each step keeps 90% of the old value and adds the new change; steady rises of 0.1
            // give 0.1, 0.19, 0.271, 0.344, 0.41, 0.469, 0.522, crossing 0.5 on the seventh
            // sample, while one jump of 0.69 crosses it at once.
            accel = accel * 0.9f + delta;

            Log.d(TAG, String.format("Accelerometer x:%f y:%f z:%f c:%f", x, y, z, accel));
            if (Math.abs(accel) > 0.5) {
                // Monitoring stops on the first detection, so IMovementEvent is raised at most
                // once per startMovementMonitoring call.
                stopMovementMonitoring();
                Log.d(TAG, "MOVED");
                events.raiseEvent(IMovementEvent.class, event);
                moved = true;
            }
        }
    }

    public void setFrameCallback(Frame.FrameCallback callback) {
        frameCallback = callback;
    }

    public void shutdown() {
        stopMovementMonitoring();
        cameraShutdown();
        events.clear();
    }

    /**
     * Resets the filter on every call, but registers the listener only when no sensor is held, so
     * a repeated call does not register twice.
     */
    public synchronized void startMovementMonitoring() {
        moved = false;
        isMonitoring = true;

        accel = 0;
        accelCurrent = 0;
        accelLast = 0;

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * Nulls the sensor after unregistering so that the next start registers again.
     */
    public synchronized void stopMovementMonitoring() {
        if (accelerometer != null) {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sm.unregisterListener(this, accelerometer);
            accelerometer = null;
        }
        isMonitoring = false;
    }
    abstract public void takePicture();

    /**
     * Subscribes only if no event of the same class is already held, and returns this so calls can
     * be chained.
     */
    public synchronized <V extends Events.IEventType> CameraController subscribe(V eventType) {
        if(!events.hasEvent(eventType.getClass())) {
            events.subscribe(eventType);
        }
        return this;
    }

    public synchronized CameraController unSubscribe(Class<? extends Events.IEventType> eventType) {
        events.unSubscribe(eventType);
        return this;
    }

    abstract public void cameraShutdown();

    static public class CameraInfo {
        public float horizontalViewAngle;
        public float verticalViewAngle;
        public int pictureWidth;
        public int pictureHeight;
    }

    public static class NoCameraAvailableException extends Exception {}

    public interface IMovementEvent extends IEvent {
    }

    public interface ITakePictureEvent extends ITypeEvent<byte[]> {
    }
}
