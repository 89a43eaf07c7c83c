/*
 * Holds the leaving and entering Animatables for a scene switch, plus one duration that the scene
 * handler copies onto each Animation side. The leavingOnTop flag is only stored and reported here.
 */
package com.velsavan.zengine2d.event;

/**
 * This class extends the concept of animation beyond 
 * a single object ... 
 */
public final class Transition {
	private Animatable leaving	= null;
	private Animatable entering	= null;
	private float duration		= 0.0f;
	private boolean leavingOnTop	= false;
	
	public Transition() {
		
	}
	
	public final void putLeavingOnTop() {
		leavingOnTop = true;
	}
	
	public final void setDuration(final float duration) {
		this.duration = duration;
	}
	
	public final void setLeaving(final Animatable leaving) {
		this.leaving = leaving;
	}
	
	public final void setEntering(final Animatable entering) {
		this.entering = entering;
	}
	
	public final boolean isLeavingOnTop() {
		return leavingOnTop;
	}
	
	public final Animatable getLeaving() {
		return leaving;
	}
	
	public final Animatable getEntering() {
		return entering;
	}
	
	public final float getDuration() {
		return duration;
	}
	
	/**
	 * Returns true if transition is active
	 * 
	 * @return A boolean indicating if active
	 */
	public final boolean isActive() {
		// A side left null counts as inactive, so a transition with neither side set is never
		// active, and one running side is enough to report true.
		boolean active1 = false;
		if (leaving != null) {
			active1 = leaving.isActive();
		}
		
		boolean active2 = false;
		if (entering != null) {
			active2 = entering.isActive();
		}
		
		return (active1 || active2);
	}
}
