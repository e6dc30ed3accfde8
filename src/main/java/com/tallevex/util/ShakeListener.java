package com.tallevex.util;

/**
 * Callback for ShakeDetector.
 */
public interface ShakeListener
{
    /**
     * Called when the shake motion is detected.
     */
    void onShake();
}
