/*
 * Shifts drawing by (x, y) scaled by progress, so at progress 0.5 a (40, 20) animation moves
 * content by (20, 10).
 */
package com.velsavan.zengine2d.event;

import android.graphics.Matrix;

import com.velsavan.zengine2d.render.Renderer;

public final class TranslateAnimation extends Animation {
	private float x			= 0;
	private float y			= 0;
	private Matrix matrix	= null;
	
	public TranslateAnimation(final float x, final float y) {
		this.x	= x;
		this.y	= y;
	
		matrix	= new Matrix();
	}

	@Override
	public final void apply(final Renderer renderer) {
		// Reset so the matrix holds only this frame's offset; concat then adds it to the canvas
		// until the caller restores.
		matrix.reset();
		matrix.postTranslate(x*getProgress(), y*getProgress());
		renderer.concat(matrix);
	}
}
