package com.daltetia;

import android.content.DialogInterface;

import com.velsavan.zengine2d.GameEngine;

/**
 * Listener that closes the dialog and finishes the game activity.
 */
final class QuitDialogClickListener implements
        DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // LevelManager is destroyed before the dialog is dismissed, so any dismiss listener runs
        // after destroy.
        LevelManager.destroy();
        LevelManager.promoDialog.dismiss();
        GameEngine.getActivity().finish();
    }
}
