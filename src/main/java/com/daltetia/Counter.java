/*
 * Draws an integer as white, bold, anti-aliased text centred on the node's position and rotated
 * about that point by the set angle. setValue must run before anything shows. It stores the
 * number, builds its text, applies the text size and resizes the node to the measured width and
 * line height, while draw skips everything as long as the text is still null.
 */
package com.daltetia;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.render.Renderer;

/**
 * A number drawn centred on its position, tilted by its angle; nothing until it has a value.
 */
public final class Counter extends SceneNode {

    private int value;
    private String text;
    private float angle;
    private Paint paint;
    private Matrix matrix;

    public Counter(float x, float y) {
        super(x, y);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        matrix = new Matrix();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value, float size) {
        this.value = value;
        text = String.valueOf(value);
        paint.setTextSize(size);
        resize(paint.measureText(text), paint.descent() - paint.ascent());
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public void draw(Renderer renderer) {
        if (text != null) {
            // Saving and restoring around the rotation keeps the turn from reaching anything drawn
            // after this node.
            renderer.save();
            matrix.setRotate(angle, getX(), getY());
            renderer.concat(matrix);
            // Subtracting half of ascent plus descent centres the glyphs on getY(): with an ascent
            // of -30 and a descent of 8 the baseline lands 11 below the centre.
            renderer.drawText(text, getX(), getY() - (paint.ascent() + paint.descent()) / 2, paint);
            renderer.restore();
        }
    }
}
