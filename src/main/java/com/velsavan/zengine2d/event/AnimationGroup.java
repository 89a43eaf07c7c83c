/*
 * Runs several animations as one: start, setDuration and apply are forwarded to every child, and
 * addChild copies the group's current duration onto a new child. apply calls getProgress on the
 * group only to advance its own clock. The group's isActive state and end callback therefore
 * follow its own duration, while each child computes its own progress.
 */
package com.velsavan.zengine2d.event;

import com.velsavan.zengine2d.render.Renderer;

import java.util.Iterator;
import java.util.LinkedList;

public final class AnimationGroup extends Animation {
	private LinkedList children = null;
	
	public AnimationGroup() {
		children		= new LinkedList();
	}
	
	@Override
	public final void start() {
		super.start();
		
		final Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			final Animation animation = (Animation)iterator.next();
			animation.start();
		}
	}
	
	@Override
	public final void setDuration(final float duration) {
		super.setDuration(duration);
		
		final Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			final Animation animation = (Animation)iterator.next();
			animation.setDuration(duration);
		}
	}
	
	@Override
	public final void apply(final Renderer renderer) {
		getProgress();
		
		final Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			final Animation animation = (Animation)iterator.next();
			animation.apply(renderer);
		}
	}
	
	public final void addChild(final Animation animation) {
		animation.setDuration(getDuration());
		children.addLast(animation);
	}
}
