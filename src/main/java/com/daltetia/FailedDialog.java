/*
 * Shows the level-failed overlay: a translucent dark fill, a result panel, a failure message, and
 * home and restart buttons. The children are built on the first show call only. Each button gets a
 * listener that holds this dialog, so the listener can swap the button image and reach the parent
 * scene.
 */
package com.daltetia;

import android.graphics.RectF;

import com.velsavan.zengine2d.Shape;
import com.velsavan.zengine2d.geometry.Sprite;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

public final class FailedDialog extends Shape {

    NumberedButton homeButton;
    NumberedButton restartButton;
    private boolean shown;

    public void show() {
        // The shown flag stops repeated calls from adding a second set of children.
        if (!shown) {
            shown = true;

            Sprite msg = new Sprite(141, 347);
            msg.setTexture(Texture.load("result/msg_failed.png"));
            msg.setSize(215, 52);
            addChild(msg);

            homeButton = new NumberedButton(106, 499);
            homeButton.setSize(78, 78);            
            homeButton.setImage(Texture.load("bt_home.png"));
            addChild(homeButton);
            homeButton.setListener(new FailedHomeListener(this));

            restartButton = new NumberedButton(288, 499);
            restartButton.setSize(78, 78);            
            restartButton.setImage(Texture.load("bt_restart.png"));
            addChild(restartButton);
            restartButton.setListener(new FailedRestartListener(this));
        }
    }

    @Override
    public void draw(Renderer renderer) {
        // The fill is drawn before the panel so that the panel lies on top of the translucent
        // black layer.
        renderer.fillColor(0x88000000);
        renderer.drawTextureInRect(Texture.load("result/failed.png"),
                new RectF(66, 206, 425, 543));
    }
}
