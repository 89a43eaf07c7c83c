/*
 * Drives one launch of the game through the harness on a 480 by 800 dp screen and checks the
 * window flags, the level table, the ad banner and the first two scenes. The checks after start()
 * read state the launch left in static holders such as LevelManager and GameEngine, so start()
 * must run first. The cover is read back from the scene manager's buffer between surface(false)
 * and surface(true), sampled and saved, and then a tap moves it on.
 */
package com.daltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.velsavan.zengine2d.GameEngine;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as a player does and leaves a picture of its first screen
 * in target/start.png: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends GameHarness {

    @Test
    public void startShowsTheCoverThenTheLevelSelect() throws Exception {
        start();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // A fresh start expects ten levels, with the first open and the second locked.
        assertEquals(10, LevelManager.getLevelCount());
        assertEquals(LevelStatus.Unlocked, LevelManager.getLevel(0).getStatus());
        assertEquals(LevelStatus.Locked, LevelManager.getLevel(1).getStatus());

        RelativeLayout layout = GameEngine.getLayout();
        assertTrue(layout.getParent() != null);
        // Index 1 means the banner must be the second child added to the layout; changing the
        // order of children breaks this lookup.
        View ad = layout.getChildAt(1);
        assertTrue(ad instanceof AdWhirlLayout);
        assertEquals(View.INVISIBLE, ad.getVisibility());
        // getRules() holds RelativeLayout.TRUE for a rule that is set, so the banner is pinned to
        // the bottom edge.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        assertTrue(scene() instanceof TitleScene);
        wait(300);
        surface(false);
        Bitmap screen = GameEngine.getSceneManager().getBuffer().getBitmap();
        // The point 240, 400 is the centre of the 480 by 800 buffer.
        assertEquals(Color.rgb(20, 60, 120), screen.getPixel(240, 400));
        // The path is relative to the working directory, so target/ must already exist or the
        // stream throws.
        File picture = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        surface(true);
        // The tap lands on the same centre point that was sampled.
        tap(240, 400);
        assertTrue(scene() instanceof LevelSelectScene);
    }
}
