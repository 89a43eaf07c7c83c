/*
 * A level-select tile made of a 78-unit icon, a number counter centred on it, and five star
 * sprites in an arc below. setSize lays out the children from the tile's width. The other setters
 * change the lock look, the lit stars, the number, and the index that the tap listener reads.
 */
package com.daltetia;

import java.util.LinkedList;

import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.geometry.Sprite;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

public final class LevelTile extends SceneNode {

    private Sprite icon;
    private Counter counter;
    private LinkedList pips;
    /**
     * Position of this level in LevelManager's list, read by LevelSelectListener on a tap.
     */
    int index;

    public LevelTile(float x, float y) {
        super(x, y);

        index = 0;

        icon = new Sprite(0, 0);
        icon.setSize(78, 78);
        addChild(icon);

        counter = new Counter(0, 0);
        counter.setAngle(-1.5f);
        addChild(counter);

        pips = new LinkedList();
        // The stars start unlit and are placed only when setSize runs.
        for (int i = 0; i < 5; i++) {
            StarSprite pip = new StarSprite();

            pip.setSize(17, 16);
            pip.setLit(false);
            addChild(pip);
            pips.addLast(pip);
        }

        setListener(new LevelSelectListener(this));
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        // The icon is centred horizontally and gets the same inset from the top; both values use
        // the width, so a width of 100 puts it at (11, 11).
        icon.moveTo(
                (getBounds().width() - 78) / 2,
                (getBounds().width() - 78) / 2);

        // The counter is placed at the icon's centre. The middle star sits 4 below the icon; stars
        // 1 and 3 sit 20 to either side and 6 higher, and stars 0 and 4 sit a further 18 out and
        // 14 higher.
        counter.moveTo((icon.getBounds().left + icon.getBounds().right) / 2,
                (icon.getBounds().top + icon.getBounds().bottom) / 2);

        ((StarSprite) pips.get(2)).moveTo((getBounds().width() - 17) / 2,
                icon.getBounds().top + icon.getBounds().height() + 4);

        ((StarSprite) pips.get(1)).moveTo(
                ((StarSprite) pips.get(2)).getBounds().left - 20,
                ((StarSprite) pips.get(2)).getBounds().top - 6);

        ((StarSprite) pips.get(0)).moveTo(
                ((StarSprite) pips.get(1)).getBounds().left - 18,
                ((StarSprite) pips.get(1)).getBounds().top - 14);

        ((StarSprite) pips.get(3)).moveTo(
                ((StarSprite) pips.get(2)).getBounds().left + 20,
                ((StarSprite) pips.get(2)).getBounds().top - 6);

        ((StarSprite) pips.get(4)).moveTo(
                ((StarSprite) pips.get(3)).getBounds().left + 18,
                ((StarSprite) pips.get(3)).getBounds().top - 14);
    }

    /**
     * Lights the first cnt stars, so a cnt of 0 or less lights none and a cnt of 5 or more lights
     * all of them.
     */
    public void setProgress(int cnt) {
        for (int i = 0; i < pips.size(); i++) {
            if (i < cnt) {
                ((StarSprite) pips.get(i)).setLit(true);
            } else {
                ((StarSprite) pips.get(i)).setLit(false);
            }
        }
    }

    @Override
    public void draw(Renderer renderer) {
    }

    public void setLocked(boolean isLocked) {
        // A locked tile shows the lock image at 73 and hides the number; unlocking brings back the
        // 78 background and the counter.
        if (isLocked) {
            icon.setTexture(Texture.load("level_locked.png"));
            icon.setSize(73, 73);
            counter.setEnabled(false);
        } else {
            icon.setTexture(Texture.load("level_bg.png"));
            icon.setSize(78, 78);
            counter.setEnabled(true);
        }
    }

    public void setCount(int count) {
        counter.setValue(count, 42);
    }

    public void setIndex(int idx) {
        index = idx;
    }
}
