/*
 * Node that draws a texture stretched over its bounds after mapping them through a scale matrix;
 * with no texture it draws nothing.
 */
package com.velsavan.zengine2d.geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

public class Sprite extends SceneNode {
	private Texture 			 texture= null;
	private Matrix				 matrix	= null;
	
	public Sprite(final Texture texture, final float x, final float y) {
		super(x, y);
		
		this.texture	= texture;
		
		matrix			= new Matrix();
	}
	
	public Sprite(final float x, final float y) {
		super(x, y);
		
		this.texture	= null;
		
		matrix			= new Matrix();
	}
	
	public final void scale(final float sx, final float sy, final float px, final float py) {
		// Reset first, so each call replaces the previous scale: bounds (0, 0, 100, 50) with
		// scale(2, 2, 0, 0) draw over (0, 0, 200, 100).
		matrix.reset();
		matrix.postScale(sx, sy, px, py);
	}
	
	@Override
	public final void draw(final Renderer renderer) {
		if (texture != null) {
			// Copied so that mapRect scales a temporary rectangle and leaves the node's bounds
			// untouched.
			final RectF bounds = new RectF(getBounds());
			matrix.mapRect(bounds);
			renderer.drawTextureInRect(texture, bounds);
		}
	}
	
	public final void setTexture(final Texture texture) {
		this.texture = texture;
	}

}
