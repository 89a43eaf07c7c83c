package com.velsavan.zengine2d;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velsavan.zengine2d.event.Animatable;
import com.velsavan.zengine2d.event.Animation;
import com.velsavan.zengine2d.event.TimedAnimation;

final class SceneHandler extends Handler {
	private SceneManager engine = null;
	
	SceneHandler(final SceneManager engine) {
		this.engine = engine;
	}
	
	@Override
	public final void handleMessage(final Message msg) {		
		if (msg.what == 0) {
			final int index = (Integer)msg.obj;
			Scene sceneA	= (Scene)engine.scenes.get(index);
			Scene sceneB	= null;
			if ((engine.currentIndex >= 0) && (engine.currentIndex < engine.scenes.size())) {
				sceneB = (Scene)engine.scenes.get(engine.currentIndex);
			}
			
			engine.listenerA = sceneA.getListener();
			engine.listenerB = null;
			if (sceneB != null) {
				engine.listenerB = sceneB.getListener();				
			}
			
			// Notify scene that we are about to stop
			if (engine.listenerB != null) {
				Log.d("ZEngine", "onPreSceneStop");
				engine.listenerB.onPreSceneStop();
			}
			
			// Notify scene listener that we are about to start
			if (engine.listenerA != null) {
				Log.d("ZEngine", "onPreSceneStart");
				engine.listenerA.onPreSceneStart();
			}
			
			engine.previousIndex	= engine.currentIndex;
			engine.currentIndex		= index;
			
			// Play Scene Transition, when there is a scene to leave
			if ((engine.transition != null) && (engine.previousIndex >= 0)) {
				((Scene)engine.scenes.get(engine.currentIndex)).setEnabled(true);
				final Animatable animationB = engine.transition.getFirst();
				if (animationB != null) {		
					if (animationB instanceof Animation) {
						engine.readyB = false;
						final Animation animation = (Animation)animationB;
						animation.setLooping();
						animation.setDuration(engine.transition.getProgressValue());
						animation.setListener(engine.callbackB);
						
						((Scene)engine.scenes.get(engine.previousIndex)).setBlocking(true);
						((Scene)engine.scenes.get(engine.previousIndex)).setTouchable(false);
						((Scene)engine.scenes.get(engine.previousIndex)).playAnimation(animation);
					}
					else if (animationB instanceof TimedAnimation) {
						engine.readyB = false;
					}
					else {
						engine.readyB = true;
					}
				}
				else {
					engine.readyB = true;
					
					((Scene)engine.scenes.get(engine.previousIndex)).setBlocking(true);
				}
				
				final Animatable animationA = engine.transition.getSecond();
				if (animationA != null) {
					if (animationA instanceof Animation) {
						engine.readyA = false;
						final Animation animation = (Animation)animationA;
						animation.setLooping();
						animation.setDuration(engine.transition.getProgressValue());
						animation.setListener(engine.callbackA);
						
						((Scene)engine.scenes.get(engine.currentIndex)).setBlocking(true);
						((Scene)engine.scenes.get(engine.currentIndex)).setTouchable(false);
						((Scene)engine.scenes.get(engine.currentIndex)).playAnimation(animation);
					}
					else if (animationA instanceof TimedAnimation) {
						engine.readyA = false;
					}
					else {
						engine.readyA = true;
					}
				}
				else {
					engine.readyA = true;
					
					((Scene)engine.scenes.get(engine.currentIndex)).setBlocking(true);
				}
			}
			else {
				engine.readyA = true;
				engine.readyB = true;
				
				((Scene)engine.scenes.get(engine.currentIndex)).setBlocking(true);
				((Scene)engine.scenes.get(engine.currentIndex)).setVisible(true);
			}			
			
			// Log that the previous scene has stopped
			if (engine.listenerB != null) {
				Log.d("ZEngine", "onPostSceneStop");
			}
			
			// Notify scene listener that we have started
			if (engine.listenerA != null) {
				Log.d("ZEngine", "onPostSceneStart");
				engine.listenerA.onPostSceneStart();
			}
		}
	}
}
