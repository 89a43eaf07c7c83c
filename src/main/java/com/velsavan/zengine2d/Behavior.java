package com.velsavan.zengine2d;

import com.velsavan.zengine2d.geometry.SceneNode;

public class Behavior {

    public boolean isReady() {
        return true;
    }

    public boolean onUpdate(float dt) {
        return true;
    }

    public boolean onEvent(SceneNode node) {
        return true;
    }
}
