package com.velsavan.zengine2d;

import com.velsavan.zengine2d.event.AnimationListener;

final class LeavingReadyListener implements AnimationListener {
	private SceneManager owner;
	
	LeavingReadyListener(SceneManager owner) {
		this.owner = owner;
	}

	/**
	 * What to do when the animation starts
	 */
	@Override
	public final void onStart() {
	}

	/**
	 * What to do when the animation finishes
	 */
	@Override
	public final void onEnd() {
		// we need to synchronise to protect our complex check below
        synchronized(owner.lock) {
            owner.leavingReady = true;

            if(owner.enteringReady) {
                ((Scene)owner.scenes.get(owner.previousIndex)).setEnabled(false);
                ((Scene)owner.scenes.get(owner.currentIndex)).moveTo(0,0);
                ((Scene)owner.scenes.get(owner.currentIndex)).setVisible(true);
                owner.transition = null;
            }
		}
	}
}
