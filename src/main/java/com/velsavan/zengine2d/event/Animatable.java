/*
 * Minimal contract for something that can be started and polled for whether it is still running.
 */
package com.velsavan.zengine2d.event;

public interface Animatable {
	public void start();
	
	public boolean isActive();
}
