/*
 * Maps normalized time, elapsed over duration, to the progress value that animations use.
 */
package com.velsavan.zengine2d.event.interpolate;

public interface Interpolator {
	public float interpolate(final float normalizedTime);
}
