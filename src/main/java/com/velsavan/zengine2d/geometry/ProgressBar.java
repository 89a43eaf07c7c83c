/*
 * Bar node that draws an empty texture across its bounds and, on top, the fill texture cut to
 * fillBounds. fillBounds is a slice of the bounds whose width is value/maxValue of the full width,
 * anchored left, or right when reversed. It is recomputed only by setValue and setMaxValue, from
 * the bounds at that moment, and negative inputs are clamped to 0.
 */
package com.velsavan.zengine2d.geometry;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

public final class ProgressBar extends SceneNode {
	private Texture fillTexture	= null;
	private Texture emptyTexture= null;
	private float maxValue		= 0.0f;
	private float value			= 0.0f;
	private RectF fillBounds	= new RectF(12, 695, 12, 695);
	private boolean reversed	= false;
	private Displayable mask	= null;
	private Paint paint 		= null;
	
	public ProgressBar() {
		super(12, 695);
		
		paint = new Paint();
		paint.setColor(0xff424242);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}
	
	public final void setValue(final float value) {
		if (value >= 0) {
			this.value = value;
		}
		else {
			this.value = 0.0f;
		}
		
		fillBounds.set(getBounds());
		
		if (reversed) {
			fillBounds.left =
			fillBounds.right - (fillBounds.width() * (this.value / maxValue));
		}
		else {
			// Example: bounds left 12, width 200, value 30 and maxValue 120 give right = 12 + 200
			// × 0.25 = 62.
			fillBounds.right =
			fillBounds.left + (fillBounds.width() * (this.value / maxValue));
		}
	}
	
	@Override
	public final void draw(Renderer renderer) {
		if ((fillTexture != null) && (emptyTexture != null)) {
			renderer.drawTextureInRect(emptyTexture, getBounds());
			
			// Offscreen layer: the fillBounds rectangle is painted into it, then the fill texture
			// is drawn with the SRC_IN paint, which keeps texture pixels only where the rectangle
			// already covered the layer.
			renderer.saveLayer(getBounds());
			renderer.drawRect(fillBounds);
			renderer.setPaint(paint);
			renderer.drawTextureInRect(fillTexture, getBounds());
			// Pops back the paint saved by saveLayer, dropping the SRC_IN paint, and composites
			// the layer onto the canvas.
			renderer.restore();
		}
	}
	
	public final void setEmptyTexture(final Texture texture) {
		emptyTexture = texture;
	}
	
	public final void setFillTexture(final Texture texture) {
		fillTexture = texture;
	}
	
	public final void setMaxValue(final float maxValue) {
		if (maxValue >= 0) {
			this.maxValue = maxValue;
		}
		else {
			this.maxValue = 0.0f;
		}
		
		fillBounds.set(getBounds());
		
		if (reversed) {
			fillBounds.left =
			fillBounds.right - (fillBounds.width() * (value / this.maxValue));
		}
		else {
			fillBounds.right =
			fillBounds.left + (fillBounds.width() * (value / this.maxValue));
		}
	}
}
