package com.daltetia;

import android.content.DialogInterface;

/**
 * Frees up the promo bitmaps when the dialog is dismissed to minimize memory
 * footprint.
 */
final class RecycleOnDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Start the loader again unless the game is exiting.
        if (!LevelManager.exiting) {
            LevelManager.startLoader();
        }

        // Each bitmap is recycled only if present and not already recycled, then nulled, so a
        // repeated dismiss leaves it alone.
        if (LevelManager.promoCoverBitmap != null
                && !LevelManager.promoCoverBitmap.isRecycled()) {
            LevelManager.promoCoverBitmap.recycle();
            LevelManager.promoCoverBitmap = null;
        }
        if (LevelManager.promoGameBitmap != null
                && !LevelManager.promoGameBitmap.isRecycled()) {
            LevelManager.promoGameBitmap.recycle();
            LevelManager.promoGameBitmap = null;
        }
        if (LevelManager.promoIconBitmap != null
                && !LevelManager.promoIconBitmap.isRecycled()) {
            LevelManager.promoIconBitmap.recycle();
            LevelManager.promoIconBitmap = null;
        }
    }
}
