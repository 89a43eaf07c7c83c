package com.daltetia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velsavan.zengine2d.GameEngine;

/**
 * Listener that opens the promoted link in a viewer and closes the dialog.
 */
final class OpenUrlClickListener implements
        DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Uri url = Uri.parse(LevelManager.promo.getUrl());
        final Intent intent = new Intent(Intent.ACTION_VIEW, url);

        // If no activity can view this URI, startActivity throws ActivityNotFoundException and the
        // dismiss below never runs.
        GameEngine.getActivity().startActivity(intent);
        LevelManager.promoDialog.dismiss();
    }
}
