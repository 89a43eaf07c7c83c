/*
 * Draws into a texture's bitmap through a Canvas, using a current Paint for most draw calls. save
 * and saveLayer push the canvas save count and the current paint, then work on a copy of that
 * paint. restore pops both, so paint changes, matrix changes and layers made in between are
 * undone. Every save or saveLayer needs exactly one restore.
 */
package com.velsavan.zengine2d.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velsavan.zengine2d.graphics.Texture;

import java.util.LinkedList;

public final class Renderer {
	private Texture texture			= null;
	private Canvas canvas			= null;
	
	private Paint paint				= null;
	private LinkedList paintStack	= null;
	private LinkedList layerStack	= null;
	
	public Renderer(final Texture texture) {
		this.texture	= texture;
		
		// Canvas Creation
		canvas			= new Canvas(texture.getBitmap());
		
		// Paint Creation
		paint			= new Paint();
		paintStack		= new LinkedList();
		
		// Layer Creation
		layerStack		= new LinkedList();
	}
	
	public final Paint getPaint() {
		return paint;
	}
	
	public final void translate(final float x, final float y) {
		canvas.translate(x, y);
	}
	
	public final void fillColor(final int color) {
		canvas.drawColor(color);
	}
	
	public final void concat(final Matrix matrix) {
		canvas.concat(matrix);
	}
	
	public final void setPaint(final Paint paint) {
		synchronized (this) {
			this.paint = paint;
		}
	}
	
	public final void saveLayer(final RectF rect) {
		synchronized (this) {
			// The paint current at this point is used when the layer is composited back on
			// restore.
			layerStack.addLast(canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG));
			
			pushPaint();
		}
	}
	
	public final void drawTexture(final Texture texture, final float x, final float y) {
		final Rect rect		= texture.getBounds();
		// Drawn at natural size: a 64 × 32 texture at (10, 20) fills (10, 20, 74, 52).
		final RectF rectF	= new RectF(x, y, rect.width() + x, rect.height() + y);
		
		canvas.drawBitmap(
			texture.getBitmap(), 
			rect, 
			rectF, 
			paint
		);
	}
	
	public final void drawTextureInRect(final Texture texture, final RectF rect) {
		canvas.drawBitmap(
			texture.getBitmap(), 
			texture.getBounds(), 
			rect, 
			paint
		);
	}
	
	public final void save() {
		synchronized (this) {
			layerStack.addLast(canvas.save());
			
			pushPaint();
		}
	}
	
	public final void drawText(final String text, final float x, final float y, final Paint paint) {
		canvas.drawText(text, x, y, paint);
	}
	
	public final void drawRect(final RectF rect) {
		canvas.drawRect(rect, paint);
	}
	
	public final void pushPaint() {
		paintStack.addLast(paint);
		// A copy, so setAlpha on getPaint changes only the copy and the saved paint comes back
		// intact.
		paint = new Paint(paint);
	}
	
	public final void popPaint() {
		// getLast throws NoSuchElementException on an empty stack, so each pop needs an earlier
		// push.
		paint = (Paint)paintStack.getLast();
		paintStack.removeLast();
	}
	
	public final void restore() {
		synchronized (this) {
			popPaint();
			canvas.restoreToCount((Integer)layerStack.getLast());
			layerStack.removeLast();
		}
	}
	
	public final void release() {
		texture.release();
	}
}
