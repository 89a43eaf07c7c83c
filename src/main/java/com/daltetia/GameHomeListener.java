/*
 * Handles the in-game home button. A press swaps in the highlighted image. A confirmed tap
 * restores the image and starts a transition to scene 1 with a duration of 500, sliding the
 * leaving scene right by the design width.
 */
package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.Config;
import com.velsavan.zengine2d.GameEngine;
import com.velsavan.zengine2d.event.Transition;
import com.velsavan.zengine2d.event.TranslateAnimation;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;

final class GameHomeListener extends Behavior {

    private GameScene screen;

    GameHomeListener(GameScene screen) {
        this.screen = screen;
    }

    @Override
    public boolean onDown(SceneNode src) {
        screen.homeButton.setImage(Texture.load("bt_home_hl.png"));
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed() {
        screen.homeButton.setImage(Texture.load("bt_home.png"));

        Transition transition = new Transition();

        // The leaving scene is drawn on top so it slides away over scene 1, with no entering
        // animation.
        transition.putLeavingOnTop();
        transition.setLeaving(new TranslateAnimation(Config.designWidth, 0.f));
        transition.setEntering(null);
        transition.setDuration(500.f);

        GameEngine.getSceneManager().startTransition(1, transition);
        // Unlike the dialog home listeners, this one returns true and disables nothing.
        return true;
    }
}
