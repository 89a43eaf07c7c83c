/*
 * Pairs one texture with how long it stays on screen, a fixed 100 for every frame.
 */
package com.velsavan.zengine2d.geometry;

import com.velsavan.zengine2d.graphics.Texture;

final class Frame {
	private AnimatedSprite owner	= null;
	private Texture texture			= null;
	private int duration			= 0;
	
	public Frame(final AnimatedSprite owner, final Texture texture) {
		this.owner		= owner;
		
		this.texture	= null;
		this.duration	= 0;
		
		this.texture	= texture;
		// Milliseconds, matching the millisecond amounts that AnimatedSprite passes to
		// FrameSequence.advance.
		this.duration	= 100;
	}
	
	public final Texture getTexture() {
		return texture;
	}
	
	public final int getDuration() {
		return duration;
	}
}
