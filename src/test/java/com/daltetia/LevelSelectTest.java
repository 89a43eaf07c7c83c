/*
 * Drives the level select through the harness at a 480x800 display with native graphics, so
 * frame() returns real pixels. Each check reads a fixed colour at an offset from tileX/tileY. The
 * pixel at +4,+4 tells whether a tile is open, locked or empty (black). White pixels in the tile's
 * middle show a drawn number. Five pip points show lit or dark stars. Taps go through the real
 * touch path, and wait() gives the render thread real time to finish a slide before scene state is
 * read.
 */
package com.daltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The level select as a player sees and taps it: locks, numbers, stars, pages
 * and arrows; choosing a level; coming back home from the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelSelectTest extends GameHarness {

    /**
     * Colours the scene is expected to draw: open tile, locked tile, lit star and dark star.
     */
    static final int OPEN = Color.rgb(40, 140, 180);
    static final int LOCKED = Color.rgb(90, 90, 90);
    static final int LIT = Color.rgb(255, 220, 0);
    static final int DARK = Color.rgb(70, 70, 70);
    /**
     * Offsets of the five star pips from a tile's top-left corner, left to right along an arc that
     * is lowest at the middle pip.
     */
    static final int[][] PIPS = {{1, 70}, {19, 84}, {39, 90}, {59, 84}, {77, 70}};

    /**
     * Counts pure white pixels in a 38x48 box in the middle of the tile; a locked tile is expected
     * to give 0, since it shows no number.
     */
    int whitePixels(Bitmap screen, int index) {
        int count = 0;
        for (int x = tileX(index) + 20; x < tileX(index) + 58; x++) {
            for (int y = tileY(index) + 15; y < tileY(index) + 63; y++) {
                count += (screen.getPixel(x, y) == Color.WHITE) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * The first lit pips must be lit and the rest dark; lit 0 means all five are dark.
     */
    void assertStars(Bitmap screen, int index, int lit) {
        for (int k = 0; k < 5; k++) {
            assertEquals(k < lit ? LIT : DARK, screen.getPixel(tileX(index) + PIPS[k][0], tileY(index) + PIPS[k][1]));
        }
    }

    @Test
    public void pagesShowLocksNumbersAndStarsAndTheArrowsSlide() {
        start();
        // The score is set before the level select is entered, so the first drawing of the page
        // already shows four stars for 560.
        LevelManager.getLevel(0).addScore(560);
        tap(240, 400);
        LevelSelectScene select = (LevelSelectScene) scene();

        Bitmap screen = frame();
        assertEquals(OPEN, screen.getPixel(tileX(0) + 4, tileY(0) + 4));
        assertTrue(whitePixels(screen, 0) > 0);
        assertStars(screen, 0, 4);
        // The eight other tiles of the first page are locked and carry no number.
        for (int i = 1; i < 9; i++) {
            assertEquals(LOCKED, screen.getPixel(tileX(i) + 4, tileY(i) + 4));
            assertEquals(0, whitePixels(screen, i));
        }
        assertStars(screen, 1, 0);

        // the right arrow is highlighted while pressed, and slides to the second page on release
        long time = SystemClock.uptimeMillis();
        // A press with no release yet, so the frame shows the arrow's pressed highlight.
        touch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 400, 700, 0));
        assertEquals(Color.rgb(255, 240, 120), frame().getPixel(400, 700));
        touch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 400, 700, 0));
        idle(400);
        // moving is already set after the release, but the slide itself runs on real time, hence
        // the 800 ms wait before the page is read.
        assertTrue(select.moving);
        wait(800);
        screen = frame();
        assertEquals(Color.rgb(230, 200, 40), screen.getPixel(400, 700));
        // The second page reports index 9 and the first page 0. Its first tile is a locked level
        // and the other tiles are black, so the page holds only one level.
        assertEquals(9, select.currentPage.getIndex());
        assertEquals(LOCKED, screen.getPixel(tileX(0) + 4, tileY(0) + 4));
        assertEquals(Color.BLACK, screen.getPixel(tileX(1) + 4, tileY(1) + 4));
        assertEquals(Color.BLACK, screen.getPixel(tileX(8) + 4, tileY(8) + 4));
        // Tapping an empty slot leaves the level select on screen.
        tapTile(1);
        assertTrue(scene() instanceof LevelSelectScene);

        // nothing past the last page
        tap(400, 700);
        wait(800);
        assertEquals(9, select.currentPage.getIndex());

        // The left arrow sits at (80, 700), mirroring the right one at (400, 700).
        tap(80, 700);
        wait(800);
        assertEquals(0, select.currentPage.getIndex());
        assertEquals(OPEN, frame().getPixel(tileX(0) + 4, tileY(0) + 4));

        // nothing before the first page
        tap(80, 700);
        wait(800);
        assertEquals(0, select.currentPage.getIndex());
        assertEquals(OPEN, frame().getPixel(tileX(0) + 4, tileY(0) + 4));
    }

    @Test
    public void anOpenTileSlidesTheGameInAndALockedOneDoesNothing() throws Exception {
        startAtLevelSelect();
        // A baseline, so that only the sounds from this test's taps are counted.
        int sounds = soundsPlayed();

        // A locked tile changes no scene and plays no sound.
        tapTile(1);
        assertTrue(scene() instanceof LevelSelectScene);
        assertEquals(sounds, soundsPlayed());

        tapTile(0);
        assertEquals(sounds + 1, soundsPlayed());
        assertTrue(scene() instanceof GameScene);
        assertEquals(0, LevelManager.getCurrentIndex());
        // half way: the game scene comes in from the right over the level select
        int bg = Color.rgb(30, 90, 60);
        Bitmap screen = frame();
        // The frame is taken mid-slide: the bottom-left still shows black, while the right edge
        // already shows the game's background.
        assertEquals(Color.BLACK, screen.getPixel(10, 780));
        assertEquals(bg, screen.getPixel(470, 780));
        wait(700);
        // After a further 700 ms the game scene's x has reached 0 and covers the screen.
        assertEquals(0.0f, scene().getX(), 0.0f);
        assertEquals(bg, frame().getPixel(10, 780));
    }

    @Test
    public void homeFromTheGameShowsTheNewLocksAndStars() {
        play(0);
        // These changes are made while the game is shown; the level select must redraw with them
        // on return.
        LevelManager.getLevel(0).addScore(700);
        LevelManager.getLevel(1).setStatus(LevelStatus.Unlocked);

        // (49, 47) is the game scene's home button.
        tap(49, 47);
        wait(800);
        assertTrue(scene() instanceof LevelSelectScene);
        Bitmap screen = frame();
        // A score of 700 lights all five stars of level 0.
        assertStars(screen, 0, 5);
        assertEquals(OPEN, screen.getPixel(tileX(1) + 4, tileY(1) + 4));

        tapTile(1);
        wait(800);
        assertTrue(scene() instanceof GameScene);
        assertEquals(1, LevelManager.getCurrentIndex());
    }
}
