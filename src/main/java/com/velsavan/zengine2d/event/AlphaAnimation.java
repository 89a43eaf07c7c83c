/*
 * Fades the renderer's paint from opaque to transparent: alpha is 255 − 255 × progress, so
 * progress 0.5 gives (int)127.5 = 127.
 */
package com.velsavan.zengine2d.event;

import com.velsavan.zengine2d.render.Renderer;

public final class AlphaAnimation extends Animation {
	private float from		= 255;
	private float delta		= -255;
	
	public AlphaAnimation() {
		// do nothing
	}

	@Override
	public final void apply(final Renderer renderer) {
		renderer.getPaint().setAlpha((int)(from + delta*getProgress()));
	}
}
