/*
 * Ordered frames with a current index (-1 when idle) and the milliseconds spent on that frame.
 * play restarts at frame 0. advance adds time and, once the current frame's duration is reached,
 * subtracts it and steps one frame. After the last frame it wraps when looping, or otherwise
 * resets and stops.
 */
package com.velsavan.zengine2d.geometry;

import com.velsavan.zengine2d.graphics.Texture;

import java.util.LinkedList;

final class FrameSequence {
	private AnimatedSprite owner	= null;
	private LinkedList frames		= null;
	private int index				= -1;
	private int elapsed				= 0;
	private boolean looping			= false;
	private boolean playing			= false;
		
	public FrameSequence(final AnimatedSprite owner) {
		this.owner		= owner;
		
		frames			= new LinkedList();
		
		index			= -1;
		elapsed			= 0;
		looping			= false;
		playing			= false;
	}
	
	public final void stop() {
		looping = false;
		playing = false;
	}
	
	public final void advance(final int amount) {
		if (playing && !frames.isEmpty()) {
			elapsed += amount;
			// At most one step per call: 250 ms on 100 ms frames steps once and carries 150 ms,
			// which steps again on the next call.
			if (elapsed >= ((Frame)frames.get(index)).getDuration()) {
				elapsed -= ((Frame)frames.get(index)).getDuration();
				if (elapsed >= 0) {
					index++;
					if (index >= frames.size()) {
						if (looping) {
							index = 0;
						}
						else {
							index = -1;
							elapsed = 0;
							
							playing = false;
						}
					}
				}
			}
		}
	}
	
	public final void addFrame(final Texture texture) {
		final Frame frame = new Frame(owner, texture);
		frames.addLast(frame);
	}
	
	public final void play() {
		index	= 0;
		elapsed	= 0;
		
		playing	= true;
	}
	
	public final boolean isPlaying() {
		return playing;
	}
	
	public final Texture currentTexture() {
		if (playing && (index >= 0)) {
			if (!frames.isEmpty()) {
				return ((Frame)frames.get(index)).getTexture();
			}
		}
		
		return null;
	}
}
