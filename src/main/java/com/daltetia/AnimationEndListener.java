/*
 * Switches off the scene's line highlight when an animation ends, and does nothing when one
 * starts.
 */
package com.daltetia;

import com.velsavan.zengine2d.event.AnimationListener;

final class AnimationEndListener implements AnimationListener {

    private GameScene screen;

    AnimationEndListener(GameScene screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        screen.lineHighlight.setEnabled(false);
    }
}
