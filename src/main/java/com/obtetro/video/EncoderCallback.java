package com.obtetro.video;

import android.graphics.Canvas;

/**
 * Receives VideoEncoder's frames to draw, its progress text ("N%") and its result.
 */
public interface EncoderCallback {

    void drawFrame(Canvas canvas);

    void onProgress(String progress);

    void onSuccess();

    void onError(String error);
}
