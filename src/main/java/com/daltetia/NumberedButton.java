/*
 * A 78-by-78 button that draws its current image over its bounds and holds a counter child at (36,
 * 36) whose value is the button's count, for example the hints left.
 */
package com.daltetia;

import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

public final class NumberedButton extends SceneNode {

    private Counter counter;
    private Texture image;

    public NumberedButton(float x, float y) {
        super(x, y);

        setSize(78, 78);
        counter = new Counter(36, 36);
        addChild(counter);
    }

    public int getCount() {
        return counter.getValue();
    }

    public void setCount(int count) {
        counter.setValue(count, 42);
    }

    @Override
    public void draw(Renderer renderer) {
        // setImage must be called before the first draw, because no default image is given.
        renderer.drawTextureInRect(image, getBounds());
    }

    public void setImage(Texture image) {
        this.image = image;
    }
}
