/*
 * Ease-out curve 1 − (1 − t)^(2·factor); with the factor of 1 this is 1 − (1 − t)², so t = 0.5
 * gives 0.75.
 */
package com.velsavan.zengine2d.event.interpolate;

public final class EaseOutInterpolator implements Interpolator {
	private float factor = 1.0f;

	@Override
	public final float interpolate(final float t) {
		return (factor == 1.0f) ? (1.0f-(1.0f-t)*(1.0f-t)) : 
			                      (float)(1.0f-Math.pow((1.0f-t),  2*factor));
	}
}
