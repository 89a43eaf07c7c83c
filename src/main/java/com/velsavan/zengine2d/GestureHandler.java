package com.velsavan.zengine2d;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * This class handles the conversion of Android gestures events to our own
 * platform independent event handlers.
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	/**
     * Gets called when a double tap is detected.
     * @return True
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
    	// Double taps are logged and consumed but never reach the scene.
    	Log.d("ZEngine", "onDoubleTap");
        return true;
    }

	/**
     * Gets called when a double tap event is detected
     * @return True
     */
    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
    	Log.d("ZEngine", "onDoubleTapEvent");
        return true;
    }
    
    /**
     * Gets called when a down event is detected.
     * @return True to consume the event, otherwise false to allow another handler to process it.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
    	Log.d("ZEngine", "onDown");
        // getCurrentScene throws IndexOutOfBoundsException while no transition has set a current
        // scene.
        Scene scene = GameEngine.getSceneManager().getCurrentScene();
        
        // Convert to scene-local coordinates: a touch at 100,200 in a scene at 20,50 reaches the
        // scene as 80,150.
        e.offsetLocation(0.0f - scene.getX(), 0.0f - scene.getY());
        boolean retVal = scene.onDown(e);
        // The offset is undone because the detector keeps using this same event object.
        e.offsetLocation(scene.getX(), scene.getY());

        return retVal;
    }
    
    /**
     * Gets called when a fling gesture is detected
     * @param e1 The initial down motion event.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of the fling in the X direction.
     * @param velocityY The velocity of the fling in the Y direction.
     * @return True to consume the event, otherwise false to allow another handler to process it.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	Log.d("ZEngine", "onFling");
        Scene scene = GameEngine.getSceneManager().getCurrentScene();
        
        // Both events are shifted, since e1 is the stored down event and e2 the current one.
        e1.offsetLocation(0.0f - scene.getX(), 0.0f - scene.getY());
        e2.offsetLocation(0.0f - scene.getX(), 0.0f - scene.getY());
        boolean retVal = scene.onFling(e1, e2, velocityX, velocityY);
        // Restore both events so later callbacks see unshifted coordinates.
        e1.offsetLocation(scene.getX(), scene.getY());
        e2.offsetLocation(scene.getX(), scene.getY());

        return retVal;
    }
    
    /**
     * Gets called when a long press gesture is detected.
     */
    @Override
    public final void onLongPress(MotionEvent e) {
    	Log.d("ZEngine", "onLongPress");
    }

    /**
     * Gets called when a onScroll is detected
     * @param e1 The motion event that triggered the current onScroll.
     * @param e2 The motion event that triggered the current onScroll.
     * @param distanceX The distance along the X axis that has been scrolled since the last call to onScroll. This is NOT the distance between e1 and e2.
     * @param distanceY The distance along the Y axis that has been scrolled since the last call to onScroll. This is NOT the distance between e1 and e2.
     * @return True
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	// Scrolls are consumed without reaching the scene.
    	Log.d("ZEngine", "onScroll");
        return true;
    }

    /**
     * Gets called when a onShowPress is detected.
     */
    @Override
    public final void onShowPress(MotionEvent e) {
    	Log.d("ZEngine", "onShowPress");
    }
    
    /**
     * Gets called when a onSingleTapConfirmed is detected.
     * @return True to consume the event, otherwise false to allow another handler to process it.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
    	Log.d("ZEngine", "onSingleTapConfirmed");
        Scene scene = GameEngine.getSceneManager().getCurrentScene();
        
        // Same local shift as in onDown, reversed once the scene returns.
        e.offsetLocation(0.0f - scene.getX(), 0.0f - scene.getY());
        boolean retVal = scene.onSingleTapConfirmed(e);
        e.offsetLocation(scene.getX(), scene.getY());
        
        return retVal;
    }

	/**
     * Gets called when a onSingleTapUp is detected.
     * @return True
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
    	Log.d("ZEngine", "onSingleTapUp");
        return true;
    }
}
