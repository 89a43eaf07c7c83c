/*
 * Default gesture hooks that accept every tap, fling and down event by returning true.
 */
package com.velsavan.zengine2d;

import com.velsavan.zengine2d.geometry.SceneNode;

public class Behavior {

    public boolean onSingleTapConfirmed() {
        return true;
    }

    public boolean onFling(float velocityX) {
        return true;
    }

    public boolean onDown(SceneNode node) {
        return true;
    }
}
