/*
 * Plays levels through GameHarness.play with screen taps, using PuzzleSolver's static grid to
 * choose pieces and GameScene's board fields to check results. Piece bounds are in board
 * coordinates, drawn 93 pixels lower on screen, so each tap and each pixel read adds 93 to y.
 * Pixels come from frame() with native graphics at 480x800 and are compared with a level's
 * background colour. Dialog buttons are reached by fixed screen points. clearBoard drives whole
 * boards by following findHint.
 */
package com.daltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The game scene as a player plays it: pieces, hints, time, results and the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest extends GameHarness {

    /**
     * Backgrounds drawn for level 0 (BG1) and level 2 (BG3).
     */
    static final int BG1 = Color.rgb(30, 90, 60);
    static final int BG3 = Color.rgb(60, 30, 90);

    /**
     * Taps the piece's centre, moved from board to screen coordinates by the 93-pixel offset.
     */
    void tapPiece(LevelSprite piece) {
        tap(piece.getBounds().centerX(), 93 + piece.getBounds().centerY());
    }

    /**
     * Counts pieces not yet cleared over the whole grid.
     */
    int enabledPieces() {
        int count = 0;
        for (LevelSprite[] row : PuzzleSolver.grid) {
            for (LevelSprite piece : row) {
                count += piece.isEnabled() ? 1 : 0;
            }
        }
        return count;
    }

    /** Clears every pair with taps, as a player who sees the links would. */
    void clearBoard() {
        // Each findHint fills pair with two linkable pieces, and both are tapped; the loop ends
        // when no linkable pair is left, which on a solvable board means the board is cleared.
        LinkedList<LevelSprite> pair = new LinkedList<LevelSprite>();
        while (PuzzleSolver.findHint(pair)) {
            tapPiece(pair.get(0));
            tapPiece(pair.get(1));
        }
    }

    @Test
    public void tapsSelectMoveTheSelectionAndClearALinkedPair() {
        GameScene game = play(2);
        // Level 2 is a 4x4 board, with all 16 pieces present at the start.
        assertEquals(4, PuzzleSolver.grid.length);
        assertEquals(4, PuzzleSolver.grid[0].length);
        assertEquals(16, enabledPieces());
        assertEquals(BG3, frame().getPixel(5, 780));

        LevelSprite first = PuzzleSolver.grid[0][0];
        LevelSprite other = null;
        for (LevelSprite[] row : PuzzleSolver.grid) {
            for (LevelSprite piece : row) {
                // Takes the first piece whose title differs from the corner piece's, so the two
                // taps below cannot make a match.
                if (other == null && !piece.isSameTitle(first)) {
                    other = piece;
                }
            }
        }
        tapPiece(first);
        assertSame(first, game.board.firstPiece);
        // A second tap on a non-matching piece moves the selection to it; nothing is cleared.
        tapPiece(other);
        assertSame(other, game.board.firstPiece);
        assertTrue(first.isEnabled() && other.isEnabled());

        LinkedList<LevelSprite> pair = new LinkedList<LevelSprite>();
        assertTrue(PuzzleSolver.findHint(pair));
        tapPiece(pair.get(0));
        tapPiece(pair.get(1));
        // The hinted pair is cleared, one match is counted, the selection is emptied and the line
        // highlight shows the link.
        assertFalse(pair.get(0).isEnabled());
        assertFalse(pair.get(1).isEnabled());
        assertEquals(1, game.board.matchCount);
        assertNull(game.board.firstPiece);
        assertTrue(game.lineHighlight.isEnabled());
        Bitmap screen = frame();
        for (LevelSprite piece : pair) {
            // While the line is drawn, the cleared cells' centres do not show the background.
            assertNotEquals(BG3,
                    screen.getPixel((int) piece.getBounds().centerX(), 93 + (int) piece.getBounds().centerY()));
        }
        // After 600 ms the line is gone and the cell shows only the background.
        wait(600);
        assertFalse(game.lineHighlight.isEnabled());
        assertEquals(BG3, frame().getPixel((int) pair.get(0).getBounds().centerX(),
                93 + (int) pair.get(0).getBounds().centerY()));
    }

    @Test
    public void theHelpButtonSpendsAHintToClearAPairUntilNoneIsLeft() {
        GameScene game = play(0);
        // Level 0 starts with three hints, and the help button is at (431, 47). One hint leaves 2
        // pieces, so level 0's board holds 4 pieces.
        assertEquals(3, game.helpButton.getCount());
        tap(431, 47);
        assertEquals(2, game.helpButton.getCount());
        assertEquals(2, enabledPieces());

        // With no hints left, a tap on the button changes nothing.
        game.helpButton.setCount(0);
        tap(431, 47);
        assertEquals(0, game.helpButton.getCount());
        assertEquals(2, enabledPieces());

        // a board cleared by hints made no match: 4 stars, where taps win 5
        game.helpButton.setCount(1);
        tap(431, 47);
        assertTrue(game.board.finished);
        assertEquals(0, game.board.matchCount);
        assertEquals(4, LevelManager.getLevel(0).currentRank());
    }

    @Test
    public void aBoardWithNoLinkablePairIsShuffledUntilOneIs() {
        GameScene game = play(0);
        // After each of 20 restarts a linkable pair must exist; findHint accepts null when only
        // the answer is needed.
        for (int i = 0; i < 20; i++) {
            game.restartLevel();
            assertTrue(PuzzleSolver.findHint(null));
        }
        // After the two A's in row 0 are cleared, no pair links: the C at the centre is walled in
        // by D, B, E and G. checkPair must then reshuffle until findHint succeeds.
        LevelSprite[][] grid = PuzzleSolverTest.board("ADA", "BCE", "FGC");
        game.board.checkPair(grid[0][0], grid[0][2]);
        assertTrue(PuzzleSolver.findHint(null));
    }

    @Test
    public void whenTheTimeRunsOutTheFailedDialogLeadsToARestartOrHome() {
        start();
        // The time limit is set to one second before the level is entered, so it runs out during
        // the 1200 ms wait.
        LevelManager.getLevel(0).setSeconds(1);
        tap(240, 400);
        tapTile(0);
        GameScene game = (GameScene) scene();
        int message = Color.rgb(200, 60, 60);
        // The failed message's colour at (240, 370) marks the failed dialog.
        assertNotEquals(message, frame().getPixel(240, 370));
        wait(1200);
        assertTrue(game.board.finished);
        assertEquals(message, frame().getPixel(240, 370));

        // (327, 538) is Restart: the board is live again with 4 pieces and the dialog is gone.
        tap(327, 538);
        assertFalse(game.board.finished);
        assertEquals(4, enabledPieces());
        assertNotEquals(message, frame().getPixel(240, 370));

        wait(1200);
        assertEquals(message, frame().getPixel(240, 370));
        // (145, 538) is the way home.
        tap(145, 538);
        wait(800);
        assertTrue(scene() instanceof LevelSelectScene);
    }

    @Test
    public void clearingTheBoardScoresSavesAndOpensTheNextLevel() {
        GameScene game = play(0);
        clearBoard();
        assertTrue(game.board.finished);
        LevelInfo2 level = LevelManager.getLevel(0);
        // A board cleared by taps gives 5 stars and unlocks level 1. The success dialog shows
        // green at (240, 320) and five lit stars 34 pixels apart from x = 227.
        assertEquals(5, level.currentRank());
        assertEquals(LevelStatus.Unlocked, LevelManager.getLevel(1).getStatus());
        Bitmap screen = frame();
        assertEquals(Color.rgb(60, 200, 60), screen.getPixel(240, 320));
        for (int i = 0; i < 5; i++) {
            assertEquals(Color.rgb(255, 220, 0), screen.getPixel(227 + i * 34, 461));
        }

        // Restart plays the same level again, Next the next one
        tap(311, 551);
        assertEquals(0, LevelManager.getCurrentIndex());
        assertEquals(4, enabledPieces());
        clearBoard();
        tap(419, 551);
        assertEquals(1, LevelManager.getCurrentIndex());
        assertEquals(8, enabledPieces());
        assertFalse(game.board.finished);

        // a new start shows the saved progress
        controller.pause().stop().destroy();
        start();
        assertEquals(5, LevelManager.getLevel(0).currentRank());
        assertEquals(LevelStatus.Unlocked, LevelManager.getLevel(1).getStatus());
        assertEquals(LevelStatus.Locked, LevelManager.getLevel(2).getStatus());
    }

    @Test
    public void theSuccessDialogSetsTheWallpaperAndLeadsHome() {
        play(0);
        clearBoard();
        // (116, 484) sets the wallpaper from the success dialog. The wallpaper's centre is level
        // 0's background.
        tap(116, 484);
        assertEquals("Set wallpaper succeed!", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(BG1, wallpaper.getPixel(240, 400));

        // (205, 551) is the success dialog's way home.
        tap(205, 551);
        wait(800);
        assertTrue(scene() instanceof LevelSelectScene);
    }
}
