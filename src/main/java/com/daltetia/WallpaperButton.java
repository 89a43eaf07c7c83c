/*
 * Draws its frame image over its whole bounds and, once a background is set, the background inset
 * by 8 on each side, so a 200 by 120 button shows a 184 by 104 preview. setImage replaces the
 * frame loaded at construction.
 */
package com.daltetia;

import android.graphics.RectF;

import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

/**
 * The success dialog's button that shows a small view of the level's
 * background and sets it as the wallpaper.
 */
public final class WallpaperButton extends SceneNode {

    private Texture image;
    private Texture background;

    public WallpaperButton() {
        super(68, 436);

        image = Texture.load("result/bg_big.png");
    }

    public void setImage(Texture image) {
        this.image = image;
    }

    public void setBackground(Texture background) {
        this.background = background;
    }

    @Override
    public void draw(Renderer renderer) {
        RectF bounds = getBounds();
        renderer.drawTextureInRect(image, bounds);
        if (background != null) {
            renderer.drawTextureInRect(background, new RectF(bounds.left + 8,
                    bounds.top + 8, bounds.right - 8, bounds.bottom - 8));
        }
    }
}
