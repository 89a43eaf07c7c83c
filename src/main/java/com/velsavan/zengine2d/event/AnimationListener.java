/*
 * Callbacks from Animation: onStart fires in start, and onEnd fires when a non-looping animation
 * reaches its duration.
 */
package com.velsavan.zengine2d.event;

public interface AnimationListener {
	public void onStart();
	
	public void onEnd();
}
