/*
 * Starts the game against the promotion server that GameHarness provides, with promotionServed
 * controlling whether it answers, and waits for the loader to fill LevelManager.promo. Back opens
 * LevelManager.promoDialog when a promotion is loaded and finishes the activity when none is. The
 * neutral button opens the market page of the promoted package and clears the cover bitmap,
 * negative only closes the dialog, and positive sets LevelManager.exiting and finishes.
 */
package com.daltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetia.onepiece.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Back and the promotion of another game, fetched from the stand-in promotion server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ExitPromotionTest extends GameHarness {

    /**
     * Polls up to 50 times 100 ms, about five seconds, and leaves early once promo is set. The
     * caller's asserts report a timeout.
     */
    void waitForPromotion() {
        for (int i = 0; i < 50 && LevelManager.promo == null; i++) {
            wait(100);
        }
    }

    /**
     * Width of the bitmap behind one of the dialog's ImageViews, used to check that each
     * downloaded image was decoded.
     */
    int imageWidth(AlertDialog dialog, int id) {
        return ((BitmapDrawable) ((ImageView) dialog.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * The button is pressed and idle(0) follows before the caller's asserts.
     */
    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void theLoaderKeepsThePromotionAndBackShowsItsDialog() {
        start();
        waitForPromotion();
        assertEquals("Naruto Link", LevelManager.promo.getName());
        assertTrue(LevelManager.isPromoFor("com.daltetia.naruto"));
        List<String> files = Arrays.asList(activity.fileList());
        // The three images are kept as app files under the names the promotion gives.
        assertTrue(files.containsAll(Arrays.asList("promote_cover.png", "promote_game.png", "promote_icon.png")));

        back();
        AlertDialog dialog = LevelManager.promoDialog;
        assertTrue(dialog.isShowing());
        assertEquals(300, imageWidth(dialog, R.id.PROMOTE_IMAGEVIEW_COVER));
        assertEquals(300, imageWidth(dialog, R.id.PROMOTE_IMAGEVIEW_GAME));
        assertEquals(62, imageWidth(dialog, R.id.PROMOTE_IMAGEVIEW_ICON));
        assertEquals("Naruto Link", ((TextView) dialog.findViewById(R.id.PROMOTE_TEXT_NAME)).getText().toString());

        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.daltetia.naruto", intent.getDataString());
        assertFalse(dialog.isShowing());
        assertNull(LevelManager.promoCoverBitmap);

        // The same dialog object is shown again by a later back.
        back();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        back();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(LevelManager.exiting);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutAPromotionEndsTheGame() {
        // With the server silent the loader sends only retry messages, so promo is still null
        // after 300 ms.
        promotionServed = false;
        start();
        wait(300);
        assertNull(LevelManager.promo);

        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoaderTriesAgainUntilThePromotionServerAnswers() {
        promotionServed = false;
        start();
        wait(300);
        assertNull(LevelManager.promo);

        // Once the server answers, a later retry loads the promotion.
        servePromotion();
        waitForPromotion();
        assertNotNull(LevelManager.promo);
    }
}
