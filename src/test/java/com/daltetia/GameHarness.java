package com.daltetia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.daltetia.onepiece.R;
import com.sun.net.httpserver.HttpServer;
import com.velsavan.zengine2d.Config;
import com.velsavan.zengine2d.GameEngine;
import com.velsavan.zengine2d.Scene;
import com.velsavan.zengine2d.SoundManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game as Android does (the Activity set up, its surface created)
 * and plays it as a player does, with taps and keys.
 */
public abstract class GameHarness {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected boolean promotionServed = true;
    private HttpServer promotionServer;

    protected void start() {
        launch();
        surface(true);
    }

    /** Builds and resumes the Activity as Android does, before its surface comes. */
    protected void launch() {
        // LevelManager is static and outlives each test's Activity. A promotion left from an
        // earlier test would make waitForPromotion return at once.
        LevelManager.promo = null;
        // Only one server per test, since binding the same port twice fails.
        if (promotionServed && promotionServer == null) {
            servePromotion();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The surface comes (the render thread starts, scene 0 shows) or goes (the render thread stops). */
    protected void surface(boolean created) {
        // Robolectric has no real surface, so every registered callback is called here as the
        // system would call it.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) gameView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
        idle(0);
    }

    /** Starts the game and taps through the cover to the level select. */
    protected LevelSelectScene startAtLevelSelect() {
        start();
        tap(240, 400);
        return (LevelSelectScene) scene();
    }

    /** The left edge of the tile of a level of the first page of the level select. */
    protected int tileX(int index) {
        // Three tiles a row, 133 px apart from x = 80. For example, index 4 gives 80 + 133 = 213.
        return 80 + (index % 3) * 133;
    }

    /** The top edge of the tile of a level of the first page of the level select. */
    protected int tileY(int index) {
        // Rows are 138 px apart from y = 226. For example, index 4 gives 226 + 138 = 364.
        return 216 + 10 + (index / 3) * 138;
    }

    /** Taps the tile of a level of the first page of the level select. */
    protected void tapTile(int index) {
        tap(tileX(index) + 39, tileY(index) + 39);
    }

    /** Chooses a level of the first page from the level select and waits for the game scene. */
    protected GameScene play(int index) {
        startAtLevelSelect();
        // Unlocked first, so the tap opens the level whatever the saved progress holds.
        LevelManager.getLevel(index).setStatus(LevelStatus.Unlocked);
        tapTile(index);
        // Real time for the game scene's slide-in to finish.
        wait(800);
        return (GameScene) scene();
    }

    protected View gameView() {
        return GameEngine.getLayout().getChildAt(0);
    }

    protected Scene scene() {
        return GameEngine.getSceneManager().getCurrentScene();
    }

    /** A press and release at a point of the design screen, then the tap's confirmation. */
    protected void tap(float x, float y) {
        // Both events share one down time, which makes them a single gesture.
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper's clock 400 ms, so handlers posted with a delay by the tap run.
        idle(400);
    }

    /** A tap at a point of the game's design size, wherever the display's size makes it. */
    protected void tapDesign(float x, float y) {
        tap(x * Config.scaleX, y * Config.scaleY);
    }

    protected void touch(MotionEvent event) {
        gameView().dispatchTouchEvent(event);
        // The event is recycled after dispatch, so nothing may keep a reference to it.
        event.recycle();
    }

    protected void back() {
        // Both press and release are sent, since a Back handler may act on either.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    /** Lets real time pass for the render thread's animations, then runs the main thread's messages. */
    protected void wait(int millis) {
        try {
            // A real sleep, because the render thread runs on the wall clock and not on
            // Robolectric's main looper clock.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle(0);
    }

    protected void idle(int millis) {
        // With 0, this runs only the messages already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The sound effects played so far, as Robolectric's SoundPool counts them. */
    protected int soundsPlayed() throws Exception {
        // Reached by reflection. Renaming soundPool or the shadow's playedSounds breaks this at
        // run time.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        return ((List) played.get(shadowOf((SoundPool) pool.get(GameEngine.getSoundManager())))).size();
    }

    /** The screen as the render thread last drew it whole (it is held still while copied). */
    protected Bitmap frame() {
        // The first wait lets at least one frame be drawn. The second lets a frame in progress
        // finish before the buffer is read.
        wait(30);
        GameEngine.setRenderRunning(false);
        wait(100);
        // Copied so drawing after rendering resumes cannot change the returned bitmap.
        Bitmap frame = GameEngine.getSceneManager().getBuffer().getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        GameEngine.setRenderRunning(true);
        return frame;
    }

    /**
     * Serves the stand-in promotion server's files (stubs/promote) on this machine,
     * at the port of the game's setting, as a static file server does.
     */
    protected void servePromotion() {
        try {
            // Only the port is taken from the game's promote_server setting. The server always
            // binds localhost.
            URL address = new URL(RuntimeEnvironment.getApplication().getString(R.string.promote_server));
            promotionServer = HttpServer.create(new InetSocketAddress("localhost", address.getPort()), 0);
            promotionServer.createContext("/", exchange -> {
                // The request path is resolved under stubs/promote, relative to the working
                // directory the tests run in.
                File file = new File("stubs/promote", exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // For HttpServer a length of -1 means no body. Missing files get 404, and an empty
                // existing file gets 200 with no body.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            promotionServer.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void finishGame() {
        if (controller != null) {
            // Static level state is destroyed before the Activity, so the next test starts from
            // nothing.
            LevelManager.destroy();
            controller.pause().stop().destroy();
            controller = null;
        }
        if (promotionServer != null) {
            // stop(0) frees the port at once for the next test's server.
            promotionServer.stop(0);
            promotionServer = null;
        }
    }
}
