/*
 * Performs a scene switch requested by a message whose what is 0 and whose obj is the Integer
 * index of the scene to enter. It looks up the entering scene and, when the current index is in
 * range, the leaving one, caches both listeners on the manager, sends the pre-stop and pre-start
 * callbacks, and then moves currentIndex into previousIndex. With a transition and a scene to
 * leave, each Animation side is made non-looping, given the transition duration and the manager's
 * callback, and played on its scene. Otherwise the new scene is simply shown. The manager's
 * leavingReady and enteringReady flags stay false for each side whose animation was started.
 */
package com.velsavan.zengine2d;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velsavan.zengine2d.event.Animatable;
import com.velsavan.zengine2d.event.Animation;
import com.velsavan.zengine2d.event.TimedAnimation;

final class SceneHandler extends Handler {
	private SceneManager manager = null;
	
	SceneHandler(final SceneManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void handleMessage(final Message msg) {		
		if (msg.what == 0) {
			// Unboxing assumes obj holds an Integer, and the index is used unchecked, so it must
			// lie within the scene list.
			final int index = (Integer)msg.obj;
			Scene enteringScene	= (Scene)manager.scenes.get(index);
			Scene leavingScene	= null;
			// When currentIndex is outside the list, for example negative, there is no leaving
			// scene and both stop callbacks are skipped.
			if ((manager.currentIndex >= 0) && (manager.currentIndex < manager.scenes.size())) {
				leavingScene = (Scene)manager.scenes.get(manager.currentIndex);
			}
			
			manager.enteringListener = enteringScene.getListener();
			manager.leavingListener = null;
			if (leavingScene != null) {
				manager.leavingListener = leavingScene.getListener();				
			}
			
			// Notify scene that we are about to stop
			if (manager.leavingListener != null) {
				Log.d("ZEngine", "onPreSceneStop");
				manager.leavingListener.onPreSceneStop();
			}
			
			// Notify scene listener that we are about to start
			if (manager.enteringListener != null) {
				Log.d("ZEngine", "onPreSceneStart");
				manager.enteringListener.onPreSceneStart();
			}
			
			// Updated after the pre-callbacks, so listeners still see the old indices; a negative
			// previousIndex skips the transition below.
			manager.previousIndex	= manager.currentIndex;
			manager.currentIndex		= index;
			
			// Play Scene Transition, when there is a scene to leave
			if ((manager.transition != null) && (manager.previousIndex >= 0)) {
				((Scene)manager.scenes.get(manager.currentIndex)).setEnabled(true);
				final Animatable leavingAnimation = manager.transition.getLeaving();
				if (leavingAnimation != null) {		
					if (leavingAnimation instanceof Animation) {
						manager.leavingReady = false;
						final Animation animation = (Animation)leavingAnimation;
						// Looping is cleared so the animation reaches its end and reports it
						// through leavingCallback.
						animation.clearLooping();
						animation.setDuration(manager.transition.getDuration());
						animation.setListener(manager.leavingCallback);
						
						((Scene)manager.scenes.get(manager.previousIndex)).setBlocking(true);
						((Scene)manager.scenes.get(manager.previousIndex)).setTouchable(false);
						((Scene)manager.scenes.get(manager.previousIndex)).playAnimation(animation);
					}
					else if (leavingAnimation instanceof TimedAnimation) {
						manager.leavingReady = false;
					}
					else {
						// An Animatable that is not an Animation is not played here, so this side
						// counts as already ready.
						manager.leavingReady = true;
					}
				}
				else {
					manager.leavingReady = true;
					
					((Scene)manager.scenes.get(manager.previousIndex)).setBlocking(true);
				}
				
				final Animatable enteringAnimation = manager.transition.getEntering();
				if (enteringAnimation != null) {
					if (enteringAnimation instanceof Animation) {
						manager.enteringReady = false;
						final Animation animation = (Animation)enteringAnimation;
						animation.clearLooping();
						animation.setDuration(manager.transition.getDuration());
						animation.setListener(manager.enteringCallback);
						
						((Scene)manager.scenes.get(manager.currentIndex)).setBlocking(true);
						((Scene)manager.scenes.get(manager.currentIndex)).setTouchable(false);
						((Scene)manager.scenes.get(manager.currentIndex)).playAnimation(animation);
					}
					else if (enteringAnimation instanceof TimedAnimation) {
						manager.enteringReady = false;
					}
					else {
						manager.enteringReady = true;
					}
				}
				else {
					manager.enteringReady = true;
					
					((Scene)manager.scenes.get(manager.currentIndex)).setBlocking(true);
				}
			}
			else {
				// With no transition, or nothing to leave, both sides are ready at once and the
				// entering scene is made visible directly.
				manager.enteringReady = true;
				manager.leavingReady = true;
				
				((Scene)manager.scenes.get(manager.currentIndex)).setBlocking(true);
				((Scene)manager.scenes.get(manager.currentIndex)).setVisible(true);
			}			
			
			// Log that the previous scene has stopped
			if (manager.leavingListener != null) {
				Log.d("ZEngine", "onPostSceneStop");
			}
			
			// Notify scene listener that we have started
			if (manager.enteringListener != null) {
				Log.d("ZEngine", "onPostSceneStart");
				manager.enteringListener.onPostSceneStart();
			}
		}
	}
}
