/*
 * Axis-aligned rectangle with an enabled flag. It starts as a zero-size box at (x, y); resize
 * extends it from its fixed top-left corner, moveTo shifts it while keeping its size, and contains
 * hit-tests it.
 */
package com.velsavan.zengine2d;

import android.graphics.RectF;

public abstract class Sprite {
    private RectF bounds;
    private boolean enabled;

    public Sprite(float x, float y) {
        this.enabled = true;
        this.bounds  = new RectF(x, y, x, y);
    }

    public void resize(float width, float height) {
        // For example, at (10, 20), resize(100, 50) gives right 110 and bottom 70.
        bounds.right  = bounds.left + width;
        bounds.bottom = bounds.top  + height;
    }

    public void setSize(float width, float height) {
        resize(width, height);
    }

    public final void moveTo(float x, float y) {
        bounds.offsetTo(x, y);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Hit test; always false while disabled.
     */
    public final boolean contains(float x, float y) {
        // && binds before ?:, so a disabled sprite returns false without testing its bounds.
        return enabled && bounds != null ? bounds.contains(x, y):false;
    }

    public final float getX() {
        return bounds.left;
    }

    public final float getY() {
        return bounds.top;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final RectF getBounds() {
        return bounds;
    }
}
