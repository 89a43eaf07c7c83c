package com.velsavan.zengine2d;

import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

public abstract class Scene extends SceneNode {
    private Texture     buffer;
    private SceneListener   listener;
    private boolean     blocking;

    /**
     * Creates an instance of scene.
     */
    public Scene() {
        super(0,0);
        buffer = null;
        listener = null;
        resize(Config.designWidth, Config.designHeight);
    }

    public final Texture getBuffer() {
        return buffer;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public final void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @Override
    public void draw(Renderer renderer) {
        if(buffer != null) {
            if(buffer.getBitmap() != null) {
                renderer.drawTextureInRect(buffer, getBounds());
            }
        }
    }

    public final void setBuffer(Texture buffer) {
        this.buffer = buffer;
    }

    public final void setListener(SceneListener listener) {
        this.listener = listener;
    }

    public final SceneListener getListener() {
        return listener;
    }
}
