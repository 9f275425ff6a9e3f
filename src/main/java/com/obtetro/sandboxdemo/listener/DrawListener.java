/*
 * Callbacks for drawing events: reset, scaling against a maximum, press, state change and release.
 */
package com.obtetro.sandboxdemo.listener;

public interface DrawListener {

    void onReset();

    void onScale(float scale, float maxScale);

    void onPress(int pointerId, int index);

    void onStateChange(boolean runnable, int color, int index);

    void onRelease(int index, int colorNum);
}
