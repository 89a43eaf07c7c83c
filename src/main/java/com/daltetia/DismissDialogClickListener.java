package com.daltetia;

import android.content.DialogInterface;

/**
 * Listener that closes the dialog and returns the user to the game.
 */
final class DismissDialogClickListener implements
        DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Closes the shared LevelManager.promoDialog; the dialog argument passed in is not used.
        LevelManager.promoDialog.dismiss();
    }
}
