/*
 * Each test starts the game through GameHarness helpers and drives it with taps in design
 * coordinates, raw MotionEvents and the harness's wait and idle steps. It then checks the outcome
 * through the engine's public calls and Robolectric shadows. Switches and Probe record what a
 * scene or node receives. The checks cover the order of scene callbacks, which node a touch
 * reaches, pixel colours of drawn frames, texture caching and release, sound playback, and file,
 * asset and device calls.
 */
package com.daltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.Config;
import com.velsavan.zengine2d.GameEngine;
import com.velsavan.zengine2d.Scene;
import com.velsavan.zengine2d.SceneListener;
import com.velsavan.zengine2d.SceneManager;
import com.velsavan.zengine2d.SoundManager;
import com.velsavan.zengine2d.event.AlphaAnimation;
import com.velsavan.zengine2d.event.AnimationGroup;
import com.velsavan.zengine2d.event.Transition;
import com.velsavan.zengine2d.event.TranslateAnimation;
import com.velsavan.zengine2d.event.interpolate.EaseOutInterpolator;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.geometry.Sprite;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.io.ObjectLoader;
import com.velsavan.zengine2d.render.Renderer;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The engine's public calls, used by the running game: scenes, drawing, input,
 * images, sound, files and the device. The display is the default one, smaller
 * than the game's design size, so touches are scaled to scene coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest extends GameHarness {

    /** Hears the switches of the scene it listens to. */
    static final class Switches implements SceneListener {
        /**
         * Callback names in arrival order, so tests can compare whole sequences.
         */
        final List<String> heard = new ArrayList<String>();

        @Override
        public void onPreSceneStart() {
            heard.add("start");
        }

        @Override
        public void onPostSceneStart() {
            heard.add("started");
        }

        @Override
        public void onPreSceneStop() {
            heard.add("stop");
        }
    }

    /** Counts what reaches a node. */
    static final class Probe extends Behavior {
        /**
         * Last node pressed, count of confirmed single taps and last horizontal fling velocity;
         * every callback returns true.
         */
        SceneNode pressed;
        int taps;
        float fling;

        @Override
        public boolean onDown(SceneNode node) {
            pressed = node;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed() {
            taps++;
            return true;
        }

        @Override
        public boolean onFling(float velocityX) {
            fling = velocityX;
            return true;
        }
    }

    @Test
    public void scenesSwitchWithATransitionAndWithout() {
        launch();
        SceneManager scenes = GameEngine.getSceneManager();
        Transition first = new Transition();
        first.setEntering(new TranslateAnimation(-480.0f, 0.0f));
        // The switch happens at once: after one idle the level select is current even though its
        // entering animation was given.
        scenes.startTransition(1, first);
        idle(0);
        assertTrue(scene() instanceof LevelSelectScene);

        // After surface(true) the current scene is kept as title. The last steps confirm it is the
        // cover, since a tap there opens the level select.
        surface(true);
        Scene title = scene();
        Switches titleSwitches = new Switches();
        title.setListener(titleSwitches);
        GameScene game = (GameScene) scenes.getMainScene();

        Transition transition = new Transition();
        AnimationGroup away = new AnimationGroup();
        away.addChild(new AlphaAnimation());
        away.addChild(new TranslateAnimation(-480.0f, 0.0f));
        away.setInterpolator(new EaseOutInterpolator());
        transition.setLeaving(away);
        transition.setEntering(new TranslateAnimation(-480.0f, 0.0f));
        transition.setDuration(400.0f);
        // The game starts at x 480, and the entering animation must bring it back to 0, which is
        // checked after the wait.
        game.moveTo(480.0f, 0.0f);
        scenes.startTransition(2, transition);
        idle(0);

        // Leaving the title calls only its onPreSceneStop. The game is current at once while the
        // 400 ms transition still runs.
        assertEquals(Arrays.asList("stop"), titleSwitches.heard);
        assertSame(game, scene());
        assertTrue(transition.isActive());
        LevelSprite piece = PuzzleSolver.grid[0][0];
        int y = 93 + (int) piece.getBounds().centerY();
        // A tap on the first piece while the transition runs does not reach the board, so nothing
        // is selected.
        tapDesign((int) piece.getBounds().centerX(), y);
        assertNull(game.board.firstPiece);

        // 700 ms is past the 400 ms duration, so the transition has ended and the same tap now
        // selects the piece.
        wait(700);
        assertFalse(transition.isActive());
        assertEquals(0.0f, game.getX(), 0.0f);
        tapDesign((int) piece.getBounds().centerX(), y);
        assertSame(piece, game.board.firstPiece);

        // With a null transition the switch completes within one idle, and the title hears start
        // and started after its earlier stop.
        scenes.startTransition(0, null);
        idle(0);
        assertSame(title, scene());
        assertEquals(Arrays.asList("stop", "start", "started"), titleSwitches.heard);
        tapDesign(240, 400);
        assertTrue(scene() instanceof LevelSelectScene);
    }

    @Test
    public void theRenderThreadDrawsTheSceneAndTheFrameRate() {
        // debugFps is static, so the finally block resets it for the tests that follow.
        Config.debugFps = true;
        try {
            start();
            wait(400);
            Bitmap screen = frame();
            // The expected colour at the screen centre shows the scene was drawn. The frame-rate
            // text is checked as at least one strongly red, low-blue pixel in the top-left 120 by
            // 40 area.
            assertEquals(Color.rgb(20, 60, 120), screen.getPixel(240, 400));
            int red = 0;
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 40; y++) {
                    red += Color.red(screen.getPixel(x, y)) > 200 && Color.blue(screen.getPixel(x, y)) < 100 ? 1 : 0;
                }
            }
            assertTrue(red > 0);
        } finally {
            Config.debugFps = false;
        }
    }

    @Test
    public void aPressATapAndAFlingReachTheNodeUnderTheFinger() {
        startAtLevelSelect();
        Probe probe = new Probe();
        Sprite node = new Sprite(100, 100);
        node.setSize(60, 60);
        node.setListener(probe);
        scene().addChild(node);

        // The node spans x 100 to 160, so design x 170 misses and x 130 hits, giving one press and
        // one confirmed tap.
        tapDesign(170, 130);
        assertNull(probe.pressed);
        assertEquals(0, probe.taps);

        tapDesign(130, 130);
        assertSame(node, probe.pressed);
        assertEquals(1, probe.taps);

        long time = SystemClock.uptimeMillis();
        // Raw events are in screen pixels, so design coordinates are multiplied by the scale
        // factors first.
        float x = 110 * Config.scaleX;
        float y = 130 * Config.scaleY;
        touch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Three moves 40 pixels apart and 10 ms apart, then the lift 120 pixels right at 40 ms,
        // form a rightward fling. The test expects a positive velocity, while the tap count stays
        // 1.
        for (int i = 1; i <= 3; i++) {
            touch(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x + 40 * i, y, 0));
        }
        touch(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x + 120, y, 0));
        idle(400);
        assertTrue(probe.fling > 0);
        assertEquals(1, probe.taps);
    }

    @Test
    public void texturesLoadOnceAndAreCreatedTransformedCutAndReleased() {
        start();
        Texture piece = Texture.load("piece/luffy.png");
        // Loading a path twice returns the same bitmap, so asset textures are cached, and a
        // missing asset gives null.
        assertSame(piece.getBitmap(), Texture.load("piece/luffy.png").getBitmap());
        assertNull(Texture.load("piece/none.png"));

        Texture file = Texture.loadFile("bg/bg2.png");
        // loadFile decodes a new bitmap on each call.
        assertNotSame(file.getBitmap(), Texture.loadFile("bg/bg2.png").getBitmap());
        assertEquals(480.0f, file.getWidth(), 0.0f);

        Texture created = Texture.create(40, 20, Bitmap.Config.ARGB_8888);
        assertEquals(40.0f, created.getWidth(), 0.0f);
        Texture screen = Texture.create(80, 80, Bitmap.Config.ARGB_8888);
        new Renderer(screen).drawTexture(piece, 0.0f, 0.0f);
        assertEquals(Color.rgb(220, 40, 40), screen.getBitmap().getPixel(69, 69));
        Matrix rotate = new Matrix();
        rotate.postRotate(90.0f);
        // A 90 degree rotation of the 40 by 20 texture yields 20 by 40.
        Texture turned = created.transform(rotate);
        assertEquals(20.0f, turned.getWidth(), 0.0f);
        assertEquals(40.0f, turned.getHeight(), 0.0f);
        // With the arguments 10, 30 and 15 the texture reports a width of 20 and a height of 15.
        created.setBounds(10, 30, 15);
        assertEquals(20.0f, created.getWidth(), 0.0f);
        assertEquals(15.0f, created.getHeight(), 0.0f);

        // The rounded bitmap keeps the 62-pixel width, with a transparent corner and an opaque
        // centre.
        Bitmap rounded = GameEngine.getImageManager().loadRounded("piece/zoro.png");
        assertEquals(62, rounded.getWidth());
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.rgb(40, 160, 60), rounded.getPixel(31, 31));

        Bitmap bitmap = piece.getBitmap();
        // release recycles the bitmap, and the next load decodes a new one instead of returning
        // the cached one.
        piece.release();
        assertTrue(bitmap.isRecycled());
        assertNotSame(bitmap, Texture.load("piece/luffy.png").getBitmap());
    }

    @Test
    public void soundEffectsAndMusicPlay() throws Exception {
        // Every media source reports a 300 ms duration with no preparation delay, so the music
        // ends within the later idle(400).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        start();
        SoundManager sound = GameEngine.getSoundManager();
        int played = soundsPlayed();
        // Loading one path twice returns the same sound id, and playSound adds exactly one to the
        // played count.
        assertEquals(sound.loadSound("music/click.ogg"), sound.loadSound("music/click.ogg"));
        sound.playSound("music/click.ogg");
        assertEquals(played + 1, soundsPlayed());

        final int[] ended = {0};
        sound.setListener(new Runnable() {
            @Override
            public void run() {
                ended[0]++;
            }
        });
        sound.playMusic("music/click.ogg");
        assertTrue(sound.isMusicPlaying());
        sound.pauseMusic();
        assertFalse(sound.isMusicPlaying());
        sound.resumeMusic();
        assertTrue(sound.isMusicPlaying());
        // After 400 ms the 300 ms track has finished, and the listener ran exactly once.
        idle(400);
        assertFalse(sound.isMusicPlaying());
        assertEquals(1, ended[0]);
    }

    @Test
    public void filesAssetsAndTheDevice() throws Exception {
        start();
        // An object written to an app file is read back by ObjectLoader. After deleteFile both
        // openInput and loadObject return null.
        OutputStream os = GameEngine.openOutput("saved");
        ObjectOutputStream out = new ObjectOutputStream(os);
        out.writeObject(new ArrayList<String>(Arrays.asList("one", "two")));
        out.close();
        assertEquals(Arrays.asList("one", "two"), ObjectLoader.loadObject("saved"));
        assertTrue(Arrays.asList(GameEngine.listFiles()).contains("saved"));
        assertTrue(GameEngine.deleteFile("saved"));
        assertNull(GameEngine.openInput("saved"));
        assertNull(ObjectLoader.loadObject("saved"));

        // openAsset returns null for a missing asset instead of throwing. The piece folder holds 9
        // entries and click.ogg is 3549 bytes long.
        assertNotNull(GameEngine.openAsset("game.xml"));
        assertNull(GameEngine.openAsset("none.xml"));
        assertEquals(9, GameEngine.listAssets("piece").length);
        assertEquals(3549, GameEngine.openAssetDescriptor("music/click.ogg").getLength());

        // setWallpaper reports success, and the shadow's system wallpaper bitmap carries the
        // texture's colour.
        assertTrue(GameEngine.setWallpaper(Texture.load("bg/bg3.png")));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.rgb(60, 30, 90), wallpaper.getPixel(10, 10));
        GameEngine.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("com.daltetia.onepiece", GameEngine.getPackageInfo().packageName);
    }
}
