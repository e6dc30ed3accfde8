/*
 * Sensor listener that calls ShakeListener.onShake after three quick jolts. A jolt is an event
 * whose x+y+z sum differs by more than 10 from the stored values. Jolts must come less than 200 ms
 * apart, and the third must land within 400 ms of the first; otherwise the count resets.
 * setListener must be called before a shake can complete.
 */
package com.tallevex.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class ShakeDetector implements SensorEventListener {

    private long sequenceStart = 0;
    
    private int count = 0;
    
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
    
    private long lastShake;
    
    /**
     * Listener that is called when the device is shaken
     */
    private ShakeListener listener;

    /**
     * Sets the shake listener
     */
    public void setListener(ShakeListener listener)
    {
            this.listener = listener;
    }

     @Override
     public void onAccuracyChanged(Sensor sensor, int accuracy) {

     }
     
     private void reset()
     {
    	sequenceStart = 0;
    	count = 0;
    	lastShake = 0;
    	
    	lastX = 0.0f;
        lastY = 0.0f;
        lastZ = 0.0f;
     }

     @Override
     public void onSensorChanged(SensorEvent event) 
     {
             float x = event.values[0];
             float y = event.values[1];
             float z = event.values[2];
             
             // The stored values change only on counted jolts and are zeroed by reset, so after a
             // reset the sum is compared against zero.
             float diff = x + y + z - lastX - lastY - lastZ;

             if(Math.abs(diff) > 10.0f)
             {
            	 long now = System.currentTimeMillis();
            	 if(sequenceStart == 0)
            	 {
            		 sequenceStart = now;
            		 lastShake = now;
            	 }
            	 if(now - lastShake < 200)
            	 {
            		 lastShake = now;
            		 count++;
            		 
                	 lastX = x;
                     lastY = y;
                     lastZ = z;
            		 
            		 // Example: jolts at 0, 150 and 300 ms count 1, 2 and 3 and fire, since 300 is
            		 // under 400. Jolts at 0, 150 and 380 ms reset at 380, because 230 ms passed
            		 // since the last one.
            		 if(count >= 3 && now - sequenceStart < 400)
            		 {
            			 listener.onShake();
            			 reset();
            		 }
            	 }
            	 else
            	 {
            		 reset();
            	 }
             }
     }
 }
