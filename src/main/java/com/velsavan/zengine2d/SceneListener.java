/*
 * Callbacks a scene can receive around starting and stopping.
 */
package com.velsavan.zengine2d;

public interface SceneListener {
    void onPostSceneStart();
    void onPreSceneStop();
    void onPreSceneStart();
}
