/*
 * Handles a press on a GameScreen piece through the screen's shared firstPiece, secondPiece,
 * matchCount, linkPath and finished fields. A piece with the selected one's title that
 * PuzzleSolver can link counts a match and goes to checkPair. Any other press returns the old
 * selection to normal size and enlarges the new one by 1.2 about its centre.
 */
package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.geometry.SceneNode;

/**
 * Selects the piece pressed, or links it with the selected one.
 */
final class PieceTouchListener extends Behavior {

    private GameScreen screen;

    PieceTouchListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onDown(SceneNode node) {
        LevelSprite piece = (LevelSprite) node;
        LevelSprite first = screen.firstPiece;

        // A finished level or a second press on the selected piece changes nothing; every path
        // returns false.
        if (screen.finished || piece == first) {
            return false;
        }

        if (first != null && piece.isSameTitle(first)
                && PuzzleSolver.findConnection(first, piece, screen.linkPath)) {
            screen.matchCount++;
            screen.secondPiece = piece;
            screen.checkPair(first, piece);
        } else {
            if (first != null) {
                first.scale(1.f, 1.f, first.getBounds().centerX(), first.getBounds().centerY());
            }
            piece.scale(1.2f, 1.2f, piece.getBounds().centerX(), piece.getBounds().centerY());
            screen.firstPiece = piece;
        }
        return false;
    }
}
