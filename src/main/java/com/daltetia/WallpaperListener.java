/*
 * Handles the success dialog's wallpaper button: a press shows the highlighted frame, and a
 * confirmed tap restores it and tries to set the current level's background as the wallpaper.
 */
package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.GameEngine;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;

final class WallpaperListener extends Behavior {

    private SuccessDialog dialog;

    WallpaperListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onDown(SceneNode src) {
        dialog.wallpaperButton.setImage(Texture.load("result/bg_big_hl.png"));
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed() {
        dialog.wallpaperButton.setImage(Texture.load("result/bg_big.png"));

        Texture texture = Texture.load("bg/" +
                LevelManager.getCurrentLevel().getBgName());

        // A toast appears only when setWallpaper reports success; a failure shows nothing.
        if (GameEngine.setWallpaper(texture)) {
            GameEngine.showToast("Set wallpaper succeed!");
        }

        return false;
    }
}
