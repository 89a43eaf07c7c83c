/*
 * Identity curve: progress equals normalized time, so 0.25 stays 0.25.
 */
package com.velsavan.zengine2d.event.interpolate;

public final class LinearInterpolator implements Interpolator {
	@Override
	public final float interpolate(final float normalizedTime) {
		return normalizedTime;
	}
}
