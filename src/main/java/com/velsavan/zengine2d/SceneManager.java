/*
 * Keeps an ordered list of scenes addressed by index and draws the current one into a design-sized
 * back buffer, which the render thread scales to the screen. startTransition stores the animation
 * and posts the target index to a handler. Both ready listeners set their flag under lock; the
 * second to finish disables the previous scene, moves the current scene to the origin, shows it
 * and clears the transition. While a transition is active, drawScene paints both scenes, with the
 * transition choosing which one lies on top.
 */
package com.velsavan.zengine2d;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.velsavan.zengine2d.event.AnimationListener;
import com.velsavan.zengine2d.event.Transition;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * This scene manager handles animated transitions between scenes.
 */
public final class SceneManager {
    /**
     * Package-visible, like the fields below, so the ready listeners can update them; a scene's
     * position in the list is its index.
     */
    LinkedList scenes;     ///< List of the current scenes.

    SceneListener enteringListener;
    AnimationListener enteringCallback;
    
    SceneListener leavingListener;
    AnimationListener leavingCallback;
    boolean enteringReady, leavingReady;
    Transition transition;
    int previousIndex, currentIndex;
    Object lock;

    private Handler handler;     ///< The scene handler
    private Texture buffer;      ///< Buffer for drawing to.
    private Renderer renderer;   ///< Render used for rendering all the scenes and transitions.

    public final Scene getMainScene() {
        // Fixed index: the third scene added.
        return (Scene)scenes.get(2);
    }

    public final void startTransition(int index, Transition transition) {
        // Out-of-range indices are ignored and nothing is posted.
        if(index >= 0 && index < scenes.size()) {
            this.transition = transition;

            // The index travels as the message object and is handled later on the handler's
            // looper, not inside this call.
            Message msg = handler.obtainMessage(0, 0, 0, index);
            handler.sendMessage(msg);
        }
    }

    protected final void addScene(Scene scene) {
        scenes.addLast(scene);
    }
    
    /**
     * Creates an instance of SceneManager.
     */
    public SceneManager() {
    	enteringCallback = new EnteringReadyListener(this);
    	leavingCallback = new LeavingReadyListener(this);
    	
    	handler = new SceneHandler(this);
    	
        scenes = new LinkedList();
        buffer = Texture.create(Config.designWidth, Config.designHeight, Bitmap.Config.ARGB_8888);
        renderer = new Renderer(buffer);
        // -1 means no scene yet: drawScene draws nothing, and getCurrentScene's list lookup throws
        // until a real index is set.
        previousIndex = currentIndex = -1;
        lock = new Object();
    }
    
    public final Scene getCurrentScene() {
    	return (Scene)scenes.get(currentIndex);
    }
    
    /**
     * Gets the back buffer.
     */
    public final Texture getBuffer() {
        return buffer;
    }

    /**
     * Resets the scene manager to default scene.
     */
    public final void resetScene() {
        startTransition(0, null);
    }

    /**
     * Draw the current active scene to the back buffer.
     */
    public final void drawScene() {
        final int size = scenes.size();
        // Guards against the initial -1 and an empty list.
        if(currentIndex <= size - 1 && currentIndex >= 0 && size != 0) {
            renderer.fillColor(Color.BLACK);

            // Single-scene path: there is no transition, or its animation is no longer active.
            if(transition == null || !transition.isActive()) {
                Scene scene = (Scene)scenes.get(currentIndex);
	            scene.drawTree(renderer);
            }
            else {
            	// draw both scenes until both transition animations have ended
                if(!leavingReady || !enteringReady) {
                	Scene scene1;
                	Scene scene2;
                	
                	// scene2 is drawn last and so ends up on top: the previous scene when
                	// isLeavingOnTop, otherwise the current one.
                	if(transition.isLeavingOnTop()) {
                		scene1 = (Scene)scenes.get(currentIndex);
                		scene2 = (Scene)scenes.get(previousIndex);
                	}
                	else {
                		scene1 = (Scene)scenes.get(previousIndex);
                		scene2 = (Scene)scenes.get(currentIndex);
                	}

                	renderer.save();
	                scene1.drawTree(renderer);
                	renderer.restore();

                	renderer.save();
	                scene2.drawTree(renderer);
                	renderer.restore();
                }
            }
        }
    }

    /**
     * Releases the scenes, the buffer and the renderer.
     */
    public final void dispose() {
    	Iterator iterator = scenes.iterator();
        while (iterator.hasNext()) {
        	((Scene)(iterator.next())).removeChildren();
        }    	
        
        buffer.release();
    	
    	renderer.release();
    }
}
