package com.daltetia;

import com.velsavan.zengine2d.geometry.Sprite;
import com.velsavan.zengine2d.graphics.Texture;

/**
 * One of the five stars under a level tile.
 */
public final class StarSprite extends Sprite {

    public StarSprite() {
        super(0, 0);
    }

    public void setLit(boolean lit) {
        setTexture(Texture.load(lit ? "result/star_light.png" : "level_star.png"));
    }
}
