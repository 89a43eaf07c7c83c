/*
 * Opens a level from the selection screen. A confirmed tap on an unlocked tile plays a click,
 * records the tile's index as the current level, and starts a transition to scene 2 with a
 * duration of 500.
 */
package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.Config;
import com.velsavan.zengine2d.GameEngine;
import com.velsavan.zengine2d.event.Transition;
import com.velsavan.zengine2d.event.TranslateAnimation;

final class LevelSelectListener extends Behavior {

    private LevelTile level;

    LevelSelectListener(LevelTile level) {
        this.level = level;
    }    

    @Override
    public boolean onSingleTapConfirmed() {
        // A tap on a locked level is ignored except for returning false.
        if (LevelManager.getLevel(level.index).getStatus() != LevelStatus.Locked) {
            GameEngine.getSoundManager().playSound("music/click.ogg");

            // The main scene is placed one design width to the right before an entering animation
            // that translates by minus that width.
            GameEngine.getSceneManager().getMainScene().moveTo(Config.designWidth, 0.f);

            Transition transition = new Transition();

            transition.setLeaving(null);
            transition.setEntering(new TranslateAnimation(-Config.designWidth, 0.f));
            transition.setDuration(500.f);

            // The current index is set before the transition starts.
            LevelManager.setCurrentIndex(level.index);

            GameEngine.getSceneManager().startTransition(2, transition);
        }

        return false;
    }
}
