/*
 * Abstract scene node anchored at x 0, with an optional starting y.
 */
package com.velsavan.zengine2d;

import com.velsavan.zengine2d.geometry.SceneNode;

public abstract class Shape extends SceneNode {

    public Shape() {
        this(0.0f);
    }

    public Shape(float y) {
        super(0.0f, y);
    }
}
