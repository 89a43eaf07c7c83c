/*
 * Full-screen surface view that converts touch coordinates from screen pixels into design
 * coordinates before the gesture detector sees them. It also ties rendering to the surface's
 * lifetime: rendering starts when the surface is created and stops when it is destroyed.
 */
package com.velsavan.zengine2d;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The GameView handles all the Android UI events.
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private GestureDetector gestures;
    private Matrix matrix;
    private float[] touchPoints;

    /**
     * Creates an instance of the GameView.
     */
    public GameView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureHandler());

        matrix = new Matrix();
        // Inverse of the design-to-screen scale, so screen points map back to design space; with
        // scaleX 2.25, a touch at x 540 becomes 240.
        matrix.postScale(1.0f / Config.scaleX, 1.0f / Config.scaleY, 0.0f, 0.0f);
        touchPoints = new float[2];
        touchPoints[0] = 0.0f;
        touchPoints[1] = 0.0f;

        this.getHolder().addCallback(this);
    }

    /**
     * Handles Android UI events.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        touchPoints[0] = event.getX();
        touchPoints[1] = event.getY();
        matrix.mapPoints(touchPoints);
        // Shifts the event in place by the mapped-minus-raw difference, so every gesture callback
        // receives design coordinates.
        event.offsetLocation( touchPoints[0] - event.getX(), touchPoints[1] - event.getY());

		return gestures.onTouchEvent(event);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Rendering starts here because it needs this view's surface holder; resetScene then
        // queues a switch to scene 0 with no transition.
        GameEngine.startRender();
        GameEngine.getSceneManager().resetScene();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        GameEngine.stopRender();
    }
}
