/*
 * Shows the level-complete overlay: a dimmed panel with a message, the score, up to five lit
 * stars, a wallpaper button, and home, restart and next buttons. showResult builds the children
 * only on its first call. Every call then loads the current level's background into the wallpaper
 * button and updates the score and the stars. Each button's listener holds this dialog.
 */
package com.daltetia;

import android.graphics.RectF;

import com.velsavan.zengine2d.Shape;
import com.velsavan.zengine2d.geometry.Sprite;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

import java.util.LinkedList;

public final class SuccessDialog extends Shape {

    WallpaperButton wallpaperButton;
    NumberedButton homeButton;
    NumberedButton restartButton;
    NumberedButton nextButton;
    private boolean shown;
    private Counter scoreCounter;
    private LinkedList starLights;
    private Texture backgroundImage;

    public void showResult(int score, int stars) {
        if (!shown) {
            // Children are created once and reused by later results, so showResult can be called
            // for each finished level.
            shown = true;

            Sprite msg = new Sprite(142, 285);
            msg.setTexture(Texture.load("result/msg_success.png"));
            msg.setSize(212, 79);
            addChild(msg);

            msg = new Sprite(122, 396);
            msg.setTexture(Texture.load("result/msg_score.png"));
            msg.setSize(138, 37);
            addChild(msg);

            scoreCounter = new Counter(266, 400);
            scoreCounter.setAngle(-1.f);
            addChild(scoreCounter);

            Texture image = Texture.load("result/star_light.png");

            starLights = new LinkedList();

            for (int i = 0; i < 5; i++) {
                // The lights are 34 apart from x = 210, so the fifth starts at 346.
                msg = new Sprite(image, i * 34 + 210, 444);
                msg.setSize(34, 34);
                starLights.addLast(msg);
                addChild(msg);
            }

            wallpaperButton = new WallpaperButton();
            wallpaperButton.setSize(97, 97);
            addChild(wallpaperButton);
            wallpaperButton.setListener(new WallpaperListener(this));

            homeButton = new NumberedButton(166, 512);
            homeButton.setSize(78, 78);
            homeButton.setImage(Texture.load("bt_home.png"));
            addChild(homeButton);
            homeButton.setListener(new SuccessHomeListener(this));

            restartButton = new NumberedButton(272, 512);
            restartButton.setSize(78, 78);
            restartButton.setImage(Texture.load("bt_restart.png"));
            addChild(restartButton);
            restartButton.setListener(new SuccessRestartListener(this));

            nextButton = new NumberedButton(380, 512);
            nextButton.setSize(78, 78);
            nextButton.setImage(Texture.load("bt_next.png"));
            addChild(nextButton);
            nextButton.setListener(new SuccessNextListener(this));
        }

        // The previous background texture is released before the new one is loaded, so only one is
        // held at a time.
        if (backgroundImage != null) {
            backgroundImage.release();
        }

        backgroundImage = Texture.loadFile("bg/" +
                LevelManager.getCurrentLevel().getBgName());
        wallpaperButton.setBackground(backgroundImage);

        // The counter is sized for the score first. It is then moved to a point half its size past
        // (266, 400), as LevelTile gives its counter the icon centre; a counter 60 wide gets x =
        // 296.
        scoreCounter.setValue(score, 22);
        scoreCounter.moveTo(
                266 + scoreCounter.getBounds().width() / 2,
                400 + scoreCounter.getBounds().height() / 2);

        // The first (5 - stars) lights are hidden, so the stars fill from the right. With 3 stars
        // the gap is 1, which hides indices 0 and 1 and shows 2 to 4.
        int gap = starLights.size() - stars - 1;
        for (int i = 0; i < starLights.size(); i++) {
            if (i <= gap) {
                ((Sprite) starLights.get(i)).setEnabled(false);
            } else {
                ((Sprite) starLights.get(i)).setEnabled(true);
            }
        }
    }

    @Override
    public void draw(Renderer renderer) {
        // Same translucent fill and panel rectangle as the failed dialog, with the success panel
        // image.
        renderer.fillColor(0x88000000);
        renderer.drawTextureInRect(
                Texture.load("result/success.png"),
                new RectF(66, 206, 425, 543));
    }
}
