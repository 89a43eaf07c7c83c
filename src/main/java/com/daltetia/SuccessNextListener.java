/*
 * Handles the success dialog's next button: a press shows the highlighted image, and a confirmed
 * tap restores it and asks the parent scene for the next level.
 */
package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;

final class SuccessNextListener extends Behavior {

    private SuccessDialog dialog;

    SuccessNextListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onDown(SceneNode src) {
        dialog.nextButton.setImage(Texture.load("bt_next_hl.png"));
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed() {
        dialog.nextButton.setImage(Texture.load("bt_next.png"));
        
        // The cast expects the dialog to be a direct child of a GameScene.
        GameScene scene = (GameScene) dialog.getParent();
        scene.nextLevel();
        return false;
    }
}
