/*
 * Node that flips through textures over time: each draw measures the milliseconds since the
 * previous draw, advances the frame sequence by that amount and draws the current frame. A frame
 * is stretched over the bounds when they have positive width and height; otherwise it is drawn at
 * natural size at the node's position. Nothing is drawn unless the sequence is playing.
 */
package com.velsavan.zengine2d.geometry;

import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

public final class AnimatedSprite extends SceneNode {
	private FrameSequence sequence	= null;
	private long lastTime			= 0;
	
	public AnimatedSprite(final float x, final float y) {
		super(x, y);
		
		sequence		= new FrameSequence(this);
		
		lastTime		= 0;
	}
	
	public final void start() {
		play();
	}
	
	@Override
	public final void draw(final Renderer renderer) {
		if (sequence.isPlaying()) {
			final long currentTime = System.nanoTime();
			sequence.advance((int)((currentTime - lastTime)/1000000L));
			lastTime = currentTime;
			
			final Texture texture = sequence.currentTexture();
			if (texture != null) {
				if ((getBounds().width() > 0) && (getBounds().height() > 0)) {
					renderer.drawTextureInRect(texture, getBounds());
				}
				else {
					renderer.drawTexture(texture, getX(), getY());
				}
			}
		}
	}
	
	public final void addFrame(final Texture texture) {
		sequence.addFrame(texture);
	}
	
	public final void play() {
		if (!sequence.isPlaying()) {
			// The clock is reset here so the first advance does not count the time before play.
			lastTime = System.nanoTime();
			
			sequence.play();
		}
	}
}
