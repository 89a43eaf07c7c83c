/*
 * Base for full-screen scenes: a scene-graph node placed at the origin and sized to the design
 * resolution. It carries an optional background stretched over its bounds, a listener slot, and a
 * blocking flag that the activity checks to swallow the back key.
 */
package com.velsavan.zengine2d;

import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

public abstract class Scene extends SceneNode {
    private Texture     background;
    private SceneListener   listener;
    private boolean     blocking;

    /**
     * Creates an instance of scene.
     */
    public Scene() {
        super(0,0);
        background = null;
        listener = null;
        resize(Config.designWidth, Config.designHeight);
    }

    public final Texture getBackground() {
        return background;
    }

    public boolean isBlocking() {
        return blocking;
    }

    /**
     * When true, the back key is consumed while this scene is current.
     */
    public final void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @Override
    public void draw(Renderer renderer) {
        // Drawing is skipped when no background is set or its bitmap is null.
        if(background != null) {
            if(background.getBitmap() != null) {
                renderer.drawTextureInRect(background, getBounds());
            }
        }
    }

    public final void setBackground(Texture background) {
        this.background = background;
    }

    public final void setListener(SceneListener listener) {
        this.listener = listener;
    }

    public final SceneListener getListener() {
        return listener;
    }
}
