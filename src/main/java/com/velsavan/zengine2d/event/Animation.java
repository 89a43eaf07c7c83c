/*
 * Time-driven base for animations: start records a nanosecond timestamp, and every getProgress
 * call adds the time since the previous call to elapsed, in milliseconds, then maps
 * elapsed/duration through the interpolator. Progress therefore only advances when a subclass
 * calls getProgress, normally from apply while drawing. A non-looping animation that reaches its
 * duration stops, fires onEnd and returns 0 from that call.
 */
package com.velsavan.zengine2d.event;

import com.velsavan.zengine2d.event.interpolate.Interpolator;
import com.velsavan.zengine2d.event.interpolate.LinearInterpolator;
import com.velsavan.zengine2d.render.Renderer;

/**
 * Base class for all animations
 */
public abstract class Animation implements Animatable {
	private boolean running					= false;
	private float elapsed					= 0.0f;
	private long startTime					= 0;
	private float duration					= 0.0f;
	private boolean looping					= false;
	private Interpolator interpolator		= null;
	private AnimationListener listener		= null;
	
	public Animation() {
		this(new LinearInterpolator());
	}
	private Animation(final Interpolator interpolator) {
		this.interpolator	= interpolator;
	}
	
	public final void setInterpolator(final Interpolator interpolator) {
		this.interpolator = interpolator;
	}
	
	/**
	 * Sets animation duration (in milliseconds)
	 * 
	 * @param duration the duration
	 */
	public void setDuration(final float duration) {
		this.duration = duration;
	}
	
	/**
	 * Returns animation duration (in milliseconds)
	 * 
	 * @return the duration
	 */
	public final float getDuration() {
		return duration;
	}
	
	public abstract void apply(Renderer renderer);
	
	/**
	 * Starts the animation from the beginning
	 */
	@Override
	public void start() {
		running		= true;
		elapsed		= 0.0f;
		startTime	= System.nanoTime();
		
		if (listener != null) {
			listener.onStart();
		}
	}
	
	@Override
	public final boolean isActive() {
		return running;
	}
	
	protected final float getProgress() {
		float progress = 0.0f;
		if (running) {
			final long currentTime = System.nanoTime();
			final long delta = currentTime - startTime;
			// Nanoseconds to milliseconds: a 16,000,000 ns gap adds 16 ms.
			elapsed += delta / 1000000.0f;
			// With a duration of 0, the first call already ends a non-looping animation.
			if (elapsed >= duration) {
				if (!looping) {
					running = false;
					if (listener != null) {
						listener.onEnd();
					}
					
					return progress;
				}
				else {
					// Looping wraps the overshoot: elapsed 1030 with duration 1000 continues at
					// 30.
					elapsed -= duration;
					if (listener != null) {
					}
				}
			}
			
			startTime 		= currentTime;
			progress = interpolator.interpolate(elapsed/duration);
		}
		
		return progress;
	}
	
	public final void setListener(final AnimationListener listener) {
		this.listener = listener;
	}
	
	public final void clearLooping() {
		this.looping = false;
	}
}
