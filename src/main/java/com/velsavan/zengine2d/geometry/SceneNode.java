/*
 * Tree node: children are drawn in insertion order and receive touches in reverse order, so the
 * last-added child is tried first. Each node locks itself while reading or changing its child list
 * and listener. Touch events are shifted into a child's coordinates by subtracting the child's
 * getX and getY, passed down, and shifted back; a false return from a child or a Behavior stops
 * propagation. During drawing, an active Animation is applied to the renderer before the node
 * draws. Each child is then drawn inside its own save and restore after translating by this node's
 * position.
 */
package com.velsavan.zengine2d.geometry;

import android.view.MotionEvent;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.Sprite;
import com.velsavan.zengine2d.event.Animatable;
import com.velsavan.zengine2d.event.Animation;
import com.velsavan.zengine2d.event.TimedAnimation;
import com.velsavan.zengine2d.render.Renderer;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class SceneNode extends Sprite {
	private LinkedList children	= null;
	private SceneNode parent	= null;
	private Behavior listener	= null;
	/**
	 * Set by playAnimation; drawTree applies it only while it reports active.
	 */
	private Animatable animation= null;
	private boolean touchable	= true;
	
	public SceneNode(final float x, final float y) {
		super(x, y);
		
		children = new LinkedList();
	}
	
	public final void playAnimation(final Animation animation) {
		this.animation = animation;
		this.animation.start();
	}
	
	public final void addChild(final SceneNode node) {
		synchronized (this) {
			// Back-link that removeFromParent uses to find the list to leave.
			node.parent = this;
			
			children.addLast(node);
		}
	}
	
	public final void setListener(final Behavior listener) {
		synchronized (this) {
			this.listener = listener;
		}
	}
	
	public final boolean onDown(final MotionEvent event) {
		boolean shouldContinue = true;
		// A disabled or untouchable node returns true, so its parent goes on to the children
		// beneath it.
		if (isEnabled() && touchable) {
			synchronized (this) {
				final Behavior listener = this.listener;
				if (children.isEmpty()) {
					if (listener != null) {
						shouldContinue = listener.onDown(this);
					}
				}
				else {
					if (children.size() > 0) {
						for (int i = children.size()-1; i >= 0; --i) {
							final SceneNode node = (SceneNode)children.get(i);
							// Hit test in this node's coordinates; for example, a touch at (120,
							// 70) on a child at (100, 50) is offset to (20, 20) before the child
							// sees it.
							if (node.contains(event.getX(), event.getY())) {
								// Transform to local coordinate system
								event.offsetLocation(0 - node.getX(),
										             0 - node.getY());
								
								// A consuming child ends the search and this node's own listener
								// is skipped; the event is restored before leaving.
								if (!node.onDown(event)) {
									// Revert to parent coordinate system
									event.offsetLocation(node.getX(),
											             node.getY());
									
									shouldContinue = false;
									
									break;
								}
								else {
									// Revert to parent coordinate system
									event.offsetLocation(node.getX(),
											             node.getY());
								}
							}
						}
					}
					
					// Reached when no child consumed the event, so the node's own listener gets
					// the final say.
					if (shouldContinue && listener != null) {
						shouldContinue = listener.onDown(this);
					}
				}
			}
		}
		
		return shouldContinue;
	}
	
	public final boolean onFling(final MotionEvent initial, 
			                     final MotionEvent event, 
			                     final float velocityX, 
			                     final float velocityY) {
		boolean shouldContinue = true;
		if (isEnabled() && touchable) {
			synchronized (this) {
				final Behavior listener = this.listener;
				if (children.isEmpty()) {
					if (listener != null) {
						// Behavior receives only the horizontal velocity.
						shouldContinue = listener.onFling(velocityX);
					}
				}
				else {
					if (children.size() > 0) {
						for (int i = children.size()-1; i >= 0; --i) {
							final SceneNode node = (SceneNode)children.get(i);
							// The hit test uses the initial down position, not where the fling
							// ended; both events are shifted together so the child sees consistent
							// coordinates.
							if (node.contains(initial.getX(), initial.getY())) {
								// Transform to local coordinate system
								initial.offsetLocation(0 - node.getX(),
										               0 - node.getY());
								event.offsetLocation(0 - node.getX(),
										             0 - node.getY());
								
								if (!node.onFling(initial, event, velocityX, velocityY)) {
									// Revert to parent coordinate system
									initial.offsetLocation(node.getX(),
											               node.getY());
									event.offsetLocation(node.getX(),
											             node.getY());
									
									shouldContinue = false;
									
									break;
								}
								else {
									// Revert to parent coordinate system
									initial.offsetLocation(node.getX(),
											               node.getY());
									event.offsetLocation(node.getX(),
											             node.getY());
								}
							}
						}
					}
					
					if (shouldContinue && listener != null) {
						shouldContinue = listener.onFling(velocityX);
					}
				}
			}
		}
		
		return shouldContinue;
	}
	
	public final void drawTree(final Renderer renderer) {
		if (isEnabled()) {
			synchronized (this) {
				if ((animation != null) && animation.isActive()) {
					// Applying can change the canvas or paint, for example alpha or translation,
					// both for this node's draw and for its children drawn afterwards.
					if (animation instanceof Animation) {
						final Animation baseAnimation = (Animation)animation;
						baseAnimation.apply(renderer);
						
						// apply may reach the animation's listener through getProgress, so the
						// enabled state is read again before drawing.
						if (isEnabled()) {
							draw(renderer);
						}
					}
					else if (animation instanceof TimedAnimation) {
						if (isEnabled()) {
							draw(renderer);
						}
					}
				}
				else {
					draw(renderer);
				}
				
				if (isEnabled()) {
					final Iterator iterator = children.iterator();
					
					while (iterator.hasNext()) {
						final SceneNode node = (SceneNode)iterator.next();
						
						renderer.save();
						{
							// Children are positioned relative to this node; restore undoes the
							// translation and any paint or matrix change the child made.
							renderer.translate(getX(), getY());
							
							node.drawTree(renderer);
						}
						renderer.restore();
					}
				}
			}
		}
	}
	
	/**
	 * Only recurses into children; overriding subclasses add their own work.
	 */
	public void update() {
		synchronized (this) {	
			final Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				final SceneNode node = (SceneNode)iterator.next();
				node.update();
			}
		}
	}
	
	public final void setTouchable(final boolean touchable) {
		this.touchable = touchable;
	}
	
	/**
	 * Shows and hides the node: a hidden node is neither drawn nor touched.
	 */
	public final void setVisible(final boolean visible) {
		setEnabled(visible);
		touchable = visible;
	}
	
	public final boolean onSingleTapConfirmed(final MotionEvent event) {
		boolean shouldContinue = true;
		if (isEnabled() && touchable) {
			synchronized (this) {
				final Behavior listener = this.listener;
				if (children.isEmpty()) {
					if (listener != null) {
						shouldContinue = listener.onSingleTapConfirmed();
					}
				}
				else {
					if (children.size() > 0) {
						for (int i = children.size()-1; i >= 0; --i) {
							final SceneNode node = (SceneNode)children.get(i);
							if (node.contains(event.getX(), event.getY())) {
								// Transform to local coordinate system
								event.offsetLocation(0 - node.getX(),
										             0 - node.getY());
								
								if (!node.onSingleTapConfirmed(event)) {
									// Revert to parent coordinate system
									event.offsetLocation(node.getX(),
											             node.getY());
									
									shouldContinue = false;
									
									break;
								}
								else {
									// Revert to parent coordinate system
									event.offsetLocation(node.getX(),
											             node.getY());
								}
							}
						}
					}
					
					if (shouldContinue && listener != null) {
						shouldContinue = listener.onSingleTapConfirmed();
					}
				}
			}
		}
		
		return shouldContinue;
	}
	
	public final SceneNode getParent() {
		return parent;
	}
	
	public final void removeFromParent() {
		// Requires a parent: locking a null parent throws NullPointerException.
		synchronized (parent) {
			parent.children.remove(this);
		}
		
		parent = null;
	}
	
	public final void removeChildren() {
		synchronized (this) {
			// Cleared children keep their parent reference.
			children.clear();
		}
	}
	
	public abstract void draw(Renderer renderer);
}
