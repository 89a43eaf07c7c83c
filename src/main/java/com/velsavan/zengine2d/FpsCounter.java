/*
 * Overlays a frame-rate readout on a texture. addFrameTime accumulates per-frame durations in
 * milliseconds, and draw recomputes the text once eight or more frames are collected, then paints
 * the latest value in red near the top-left.
 */
package com.velsavan.zengine2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velsavan.zengine2d.graphics.Texture;

public final class FpsCounter {
    private Paint paint;
    private Canvas canvas;
    private int frames;
    private String fpsText;
    private double totalTime;

    public FpsCounter() {
        frames = 0;
        fpsText = "";
        totalTime = 0.0;

        canvas = new Canvas();
        paint = new Paint();
        paint.setTextSize(25.0f);
        paint.setColor(Color.RED);
    }

    public final void addFrameTime(double frameTime) {
        ++frames;
        totalTime += frameTime;
    }

    /**
     * Draws the frame rate averaged over at least 8 frames onto the buffer.
     */
    public final void draw(Texture buffer) {
        if(frames >= 8) {
            // Frames per millisecond times 1000 gives frames per second; for example, 8 frames
            // totalling 128 ms yield 62.5.
            fpsText = String.format("%.1f", 1000 * (frames/totalTime));
            frames = 0;
            totalTime = 0.0;
        }

        canvas.setBitmap(buffer.getBitmap());
        canvas.drawText(fpsText, 10, 30, paint);
    }
}
