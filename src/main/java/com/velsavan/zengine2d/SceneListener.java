package com.velsavan.zengine2d;

public interface SceneListener {
    void onShow();
    void onHide();
    void onReset();
}
