/*
 * Handles the success dialog's restart button: a press shows the highlighted image, and a
 * confirmed tap restores it and asks the parent scene to restart the level.
 */
package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;

final class SuccessRestartListener extends Behavior {

    private SuccessDialog dialog;

    SuccessRestartListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onDown(SceneNode src) {
        dialog.restartButton.setImage(Texture.load("bt_restart_hl.png"));
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed() {
        dialog.restartButton.setImage(Texture.load("bt_restart.png"));
        
        // The cast expects the dialog to be a direct child of a GameScene.
        GameScene scene = (GameScene) dialog.getParent();
        scene.restartLevel();
        return false;
    }
}
