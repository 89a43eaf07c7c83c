package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.GameEngine;
import com.velsavan.zengine2d.Scene;
import com.velsavan.zengine2d.graphics.Texture;

/**
 * Scene 0: the cover, shown when the surface comes; a tap leads on to the level select.
 */
public final class TitleScene extends Scene {

    public TitleScene() {
        setBackground(Texture.load("cover.png"));
        setListener(new Behavior() {
            @Override
            public boolean onSingleTapConfirmed() {
                GameEngine.getSceneManager().startTransition(1, null);
                return false;
            }
        });
    }
}
