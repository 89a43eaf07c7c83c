/*
 * Runnable render loop, capped by the target frame rate. Each pass draws the current scene into
 * the manager's back buffer, optionally overlays the frame rate, and copies the buffer to the
 * surface scaled to the screen. It then sleeps for whatever remains of the frame budget. The loop
 * ends once stop clears running.
 */
package com.velsavan.zengine2d;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public final class RenderThread implements Runnable {
    /**
     * Volatile because stop and setPaused are called from other threads while run polls these
     * flags.
     */
    private volatile boolean running;
    private volatile boolean paused;
    private SurfaceHolder holder;
    private FpsCounter fpsCounter;

    public RenderThread(SurfaceHolder holder)
    {
        this.holder = holder;
        this.running = true;
        this.fpsCounter = null;
        this.paused = false;
    }

    public final void stop()
    {
        running = false;
    }

    public final void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    @Override
    public final void run()
    {
        if(Config.debugFps && fpsCounter == null)
        {
            fpsCounter = new FpsCounter();
        }

        // Integer division, so at 60 fps the budget is 16 ms, not 16.67.
        final double TIME_BETWEEN_FRAMES = (1000 / Config.targetFps);
        long frameBegin;
        long frameTime;
        double sleepTime;
        RectF srcRect = new RectF();
        srcRect.left = srcRect.top = 0.0f;
        // Destination rectangle: the design-sized buffer is stretched to fill the whole screen.
        srcRect.right      = Config.screenWidth;
        srcRect.bottom     = Config.screenHeight;
        SceneManager sceneManager = GameEngine.getSceneManager();

        while(running)
        {
            frameBegin = System.nanoTime();

            // While paused nothing is drawn, but the loop still sleeps a full budget each pass.
            if(!paused)
            {
                sceneManager.drawScene();

                if(Config.debugFps)
                {
                    fpsCounter.draw(sceneManager.getBuffer());
                }

                // lockCanvas returns null when the surface is unavailable; the frame is then
                // skipped, but timing still runs.
                Canvas canvas = holder.lockCanvas();
                if(canvas != null)
                {
                    canvas.drawBitmap(sceneManager.getBuffer().getBitmap(), null, srcRect, null);
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            // Nanoseconds truncated to whole milliseconds; a 10 ms frame under a 16 ms budget
            // sleeps 6 ms, and one over budget does not sleep.
            frameTime = ((System.nanoTime() - frameBegin)/1000000);
            sleepTime = TIME_BETWEEN_FRAMES - frameTime;

            if(Config.debugFps)
            {
                fpsCounter.addFrameTime(frameTime);
            }

            if(sleepTime > 0.0)
            {
                try
                {
                    Thread.sleep((long)sleepTime);
                }
                catch(InterruptedException ex)
                {
                }
            }
        }
    }
}
