/*
 * Handles the hint button. A confirmed tap spends one hint from the counter, asks PuzzleSolver for
 * a connectable pair, and clears that pair through the board's checkPair, just as a player's match
 * would be cleared.
 */
package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;

import java.util.LinkedList;

final class HelpButtonListener extends Behavior {

    private GameScene screen;

    HelpButtonListener(GameScene screen) {
        this.screen = screen;
    }

    @Override
    public boolean onDown(SceneNode src) {
        screen.helpButton.setImage(Texture.load("bt_help_hl.png"));
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed() {
        screen.helpButton.setImage(Texture.load("bt_help.png"));
        int cnt = screen.helpButton.getCount();
        // With a count of 0, nothing is spent or matched. Otherwise the count drops before the
        // search, so the hint is spent even if no pair is found.
        if (cnt - 1 >= 0) {
            screen.helpButton.setCount(cnt - 1);

            LinkedList<LevelSprite> pair = new LinkedList<LevelSprite>();
            if (PuzzleSolver.findHint(pair)) {
                screen.board.checkPair(pair.get(0), pair.get(1));
            }
        }
        return true;
    }
}
