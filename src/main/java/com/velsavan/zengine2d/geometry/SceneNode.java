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
	private Animatable animation= null;
	private boolean enabled2	= true;
	
	public SceneNode(final float width, final float height) {
		super(width, height);
		
		children = new LinkedList();
	}
	
	public final void playAnimation(final Animation animation) {
		this.animation = animation;
		this.animation.update();
	}
	
	public final void addChild(final SceneNode node) {
		synchronized (this) {
			node.parent = this;
			
			children.addLast(node);
		}
	}
	
	public final void setListener(final Behavior listener) {
		synchronized (this) {
			this.listener = listener;
		}
	}
	
	public final boolean onTouch(final MotionEvent event) {
		boolean shouldContinue = true;
		if (isEnabled() && enabled2) {
			synchronized (this) {
				final Behavior listener = this.listener;
				if (children.isEmpty()) {
					if (listener != null) {
						shouldContinue = listener.onEvent(this);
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
								
								if (!node.onTouch(event)) {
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
						shouldContinue = listener.onEvent(this);
					}
				}
			}
		}
		
		return shouldContinue;
	}
	
	public final boolean onScroll(final MotionEvent initial, 
			                      final MotionEvent event, 
			                      final float x, 
			                      final float y) {
		boolean shouldContinue = true;
		if (isEnabled() && enabled2) {
			synchronized (this) {
				final Behavior listener = this.listener;
				if (children.isEmpty()) {
					if (listener != null) {
						shouldContinue = listener.onUpdate(x);
					}
				}
				else {
					if (children.size() > 0) {
						for (int i = children.size()-1; i >= 0; --i) {
							final SceneNode node = (SceneNode)children.get(i);
							if (node.contains(initial.getX(), initial.getY())) {
								// Transform to local coordinate system
								initial.offsetLocation(0 - node.getX(),
										               0 - node.getY());
								event.offsetLocation(0 - node.getX(),
										             0 - node.getY());
								
								if (!node.onScroll(initial, event, x, y)) {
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
						shouldContinue = listener.onUpdate(x);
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
					if (animation instanceof Animation) {
						final Animation baseAnimation = (Animation)animation;
						baseAnimation.apply(renderer);
						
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
							renderer.translate(getX(), getY());
							
							node.drawTree(renderer);
						}
						renderer.restore();
					}
				}
			}
		}
	}
	
	public void update() {
		synchronized (this) {	
			final Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				final SceneNode node = (SceneNode)iterator.next();
				node.update();
			}
		}
	}
	
	public final void setEnabled2(final boolean enabled2) {
		this.enabled2 = enabled2;
	}
	
	/**
	 * Shows and hides the node: a hidden node is neither drawn nor touched.
	 */
	public final void setVisible(final boolean visible) {
		setEnabled(visible);
		enabled2 = visible;
	}
	
	public final boolean onTouchUp(final MotionEvent event) {
		boolean shouldContinue = true;
		if (isEnabled() && enabled2) {
			synchronized (this) {
				final Behavior listener = this.listener;
				if (children.isEmpty()) {
					if (listener != null) {
						shouldContinue = listener.isReady();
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
								
								if (!node.onTouchUp(event)) {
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
						shouldContinue = listener.isReady();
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
		synchronized (parent) {
			parent.children.remove(this);
		}
		
		parent = null;
	}
	
	public final void removeChildren() {
		synchronized (this) {
			children.clear();
		}
	}
	
	public abstract void draw(Renderer renderer);
}
