package com.velsavan.zengine2d.event;

/**
 * This class extends the concept of animation beyond 
 * a single object ... 
 */
public final class Transition {
	private Animatable first	= null;
	private Animatable second	= null;
	private float progress		= 0.0f;
	private boolean finished	= false;
	
	public Transition() {
		
	}
	
	public final void finish() {
		finished = true;
	}
	
	public final void setProgress(final float progress) {
		this.progress = progress;
	}
	
	public final void setFirst(final Animatable first) {
		this.first = first;
	}
	
	public final void setSecond(final Animatable second) {
		this.second = second;
	}
	
	public final boolean isFinished() {
		return finished;
	}
	
	public final Animatable getFirst() {
		return first;
	}
	
	public final Animatable getSecond() {
		return second;
	}
	
	public final float getProgressValue() {
		return progress;
	}
	
	/**
	 * Returns true if transition is active
	 * 
	 * @return A boolean indicating if active
	 */
	public final boolean isActive() {
		boolean active1 = false;
		if (first != null) {
			active1 = first.isActive();
		}
		
		boolean active2 = false;
		if (second != null) {
			active2 = second.isActive();
		}
		
		return (active1 || active2);
	}
}
