/*
 * Checks the engine's animation, rendering, frame and touch pieces directly, without a running
 * game. Each test builds its own Renderer on a small filled Texture and reads pixels or paint
 * values back. Timed animation tests use real Thread.sleep calls between apply calls, so their
 * progress comes from wall-clock time, and the sleeps leave margins around each duration. Frame
 * sequences are instead stepped by explicit millisecond amounts. Touch tests give each node a Hit
 * listener that writes to one shared list, so the list records the order in which dispatch reaches
 * the nodes.
 */
package com.velsavan.zengine2d.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.event.AlphaAnimation;
import com.velsavan.zengine2d.event.AnimationGroup;
import com.velsavan.zengine2d.event.AnimationListener;
import com.velsavan.zengine2d.event.Transition;
import com.velsavan.zengine2d.event.interpolate.EaseOutInterpolator;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the engine rests on: animations and transitions, the
 * renderer's save and restore, frame sequences, progress bars and touch routing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineRulesTest {

    /**
     * The whole bitmap is painted one colour, so a later pixel read shows whether a draw covered
     * that spot; the result serves as a render target and as a frame.
     */
    static Texture filled(int width, int height, int colour) {
        Texture texture = Texture.create(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(texture.getBitmap()).drawColor(colour);
        return texture;
    }

    /**
     * Counts callbacks so a test can check that start and end each fire exactly once.
     */
    static final class Ends implements AnimationListener {
        int starts;
        int ends;

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onEnd() {
            ends++;
        }
    }

    /** Notes the nodes that a touch reaches, and stops it where told. */
    static final class Hit extends Behavior {
        final List<String> log;
        final String name;
        final boolean goOn;

        Hit(List<String> log, String name, boolean goOn) {
            this.log = log;
            this.name = name;
            this.goOn = goOn;
        }

        /**
         * Returning goOn decides dispatch: a false return stops the touch at this node, as the
         * "inner" case shows.
         */
        @Override
        public boolean onDown(SceneNode node) {
            log.add(name);
            return goOn;
        }
    }

    /**
     * This is a real sleep, so timings can stretch on a slow machine; the margins in the tests
     * absorb that.
     */
    static void sleep(int millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    @Test
    public void anAnimationRunsItsDurationAndEndsOnce() throws Exception {
        Renderer renderer = new Renderer(filled(4, 4, Color.BLACK));
        AlphaAnimation fade = new AlphaAnimation();
        Ends ends = new Ends();
        fade.setListener(ends);
        fade.setDuration(200.0f);
        // With looping cleared, the fade ends after 200 ms instead of starting over.
        fade.clearLooping();

        Transition transition = new Transition();
        transition.setEntering(fade);
        // The transition reports inactive until its entering animation has started.
        assertFalse(transition.isActive());
        assertFalse(transition.isLeavingOnTop());

        fade.start();
        // onStart fires inside start() itself, before any apply.
        assertEquals(1, ends.starts);
        assertTrue(transition.isActive());
        sleep(100);
        fade.apply(renderer);
        int alpha = renderer.getPaint().getAlpha();
        // At about 100 of 200 ms the alpha must lie strictly between 0 and 255.
        assertTrue(alpha > 0 && alpha < 255);
        assertEquals(0, ends.ends);

        sleep(150);
        fade.apply(renderer);
        // About 250 ms have passed, which is past 200, so this apply ends the fade once and leaves
        // alpha at 255.
        assertEquals(1, ends.ends);
        assertEquals(255, renderer.getPaint().getAlpha());
        assertFalse(transition.isActive());
        fade.apply(renderer);
        // A further apply after the end must not fire onEnd again.
        assertEquals(1, ends.ends);

        // The leaving-on-top flag is separate from activity and can be set after the transition is
        // over.
        transition.putLeavingOnTop();
        assertTrue(transition.isLeavingOnTop());
    }

    @Test
    public void aGroupStartsTimesAndAppliesItsChildren() throws Exception {
        Renderer renderer = new Renderer(filled(4, 4, Color.BLACK));
        AnimationGroup group = new AnimationGroup();
        AlphaAnimation fade = new AlphaAnimation();
        group.addChild(fade);
        group.setDuration(100.0f);
        // Setting the group's duration passes it down, so the child reports 100 ms too.
        assertEquals(100.0f, fade.getDuration(), 0.0f);
        group.setInterpolator(new EaseOutInterpolator());

        group.start();
        assertTrue(fade.isActive());
        sleep(50);
        group.apply(renderer);
        assertTrue(renderer.getPaint().getAlpha() < 255);
        sleep(80);
        group.apply(renderer);
        // About 130 ms have passed, which is past 100, so the group and its child both stop.
        assertFalse(group.isActive());
        assertFalse(fade.isActive());
        // Ease-out runs ahead of time: half the time gives three quarters of the progress.
        assertEquals(0.75f, new EaseOutInterpolator().interpolate(0.5f), 0.0001f);
    }

    @Test
    public void theRendererRestoresWhatEachSaveKept() {
        Texture target = filled(20, 20, Color.BLACK);
        Renderer renderer = new Renderer(target);
        Paint first = renderer.getPaint();

        renderer.save();
        renderer.getPaint().setAlpha(100);
        renderer.translate(10, 10);
        renderer.saveLayer(new RectF(0, 0, 20, 20));
        renderer.getPaint().setAlpha(50);
        renderer.restore();
        // Each restore brings back the state kept by the matching save, so the alpha of 50 set
        // inside the layer is gone.
        assertEquals(100, renderer.getPaint().getAlpha());
        renderer.restore();
        assertSame(first, renderer.getPaint());
        // The original Paint is current again with its alpha still 255, so the alpha of 100 was
        // set on another Paint.
        assertEquals(255, first.getAlpha());

        renderer.getPaint().setColor(Color.RED);
        renderer.drawRect(new RectF(0, 0, 5, 5));
        assertEquals(Color.RED, target.getBitmap().getPixel(2, 2));
        // The translate of 10, 10 was undone as well: the rect lands on 0..5, and 12, 12 stays
        // black.
        assertEquals(Color.BLACK, target.getBitmap().getPixel(12, 12));
    }

    @Test
    public void aFrameSequenceAdvancesByItsFramesDurationsAndEnds() {
        FrameSequence sequence = new FrameSequence(new AnimatedSprite(0, 0));
        Texture one = filled(2, 2, Color.RED);
        Texture two = filled(2, 2, Color.GREEN);
        Texture three = filled(2, 2, Color.BLUE);
        sequence.addFrame(one);
        sequence.addFrame(two);
        sequence.addFrame(three);
        // No frame is current before play.
        assertNull(sequence.currentTexture());

        sequence.play();
        assertSame(one, sequence.currentTexture());
        sequence.advance(60);
        assertSame(one, sequence.currentTexture());
        sequence.advance(60);
        // 60 ms keeps the first frame and 120 ms reaches the second, so a frame lasts more than 60
        // ms and at most 120 ms.
        assertSame(two, sequence.currentTexture());
        sequence.advance(101);
        assertSame(three, sequence.currentTexture());
        sequence.advance(150);
        assertFalse(sequence.isPlaying());
        // Running past the last frame stops the sequence, and the current texture returns to null.
        assertNull(sequence.currentTexture());
    }

    @Test
    public void anAnimatedSpriteDrawsItsFramesOnceStarted() {
        Texture target = filled(4, 4, Color.BLACK);
        Renderer renderer = new Renderer(target);
        AnimatedSprite empty = new AnimatedSprite(0, 0);
        empty.play();
        // A sprite with no frames must play and draw without throwing.
        empty.draw(renderer);

        AnimatedSprite sprite = new AnimatedSprite(0, 0);
        sprite.addFrame(filled(2, 2, Color.RED));
        sprite.start();
        sprite.draw(renderer);
        // After start, the single red frame is drawn at the sprite's origin.
        assertEquals(Color.RED, target.getBitmap().getPixel(0, 0));
    }

    @Test
    public void aProgressBarFillsItsShareOfTheMaximum() {
        Texture target = filled(480, 800, Color.BLACK);
        Renderer renderer = new Renderer(target);
        ProgressBar bar = new ProgressBar();
        bar.setSize(100, 10);
        bar.setEmptyTexture(filled(100, 10, Color.BLUE));
        bar.setFillTexture(filled(100, 10, Color.RED));
        bar.setMaxValue(4);
        bar.setValue(1);
        bar.draw(renderer);
        assertEquals(Color.RED, target.getBitmap().getPixel(20, 700));
        // A value of 1 out of 4 fills a quarter of the 100 px width, which is 25 px, so x 20 is
        // red and x 60 is blue; the test expects the bar across row 700 although no position is
        // set here.
        assertEquals(Color.BLUE, target.getBitmap().getPixel(60, 700));

        bar.setValue(-3);
        bar.draw(renderer);
        // A negative value draws no red, so x 20 shows the empty texture.
        assertEquals(Color.BLUE, target.getBitmap().getPixel(20, 700));
    }

    @Test
    public void aTouchReachesTheLastChildFirstUntilOneStopsIt() {
        List<String> log = new ArrayList<String>();
        Sprite parent = new Sprite(0, 0);
        parent.setSize(200, 200);
        parent.setListener(new Hit(log, "parent", true));
        Sprite a = new Sprite(0, 0);
        a.setSize(100, 100);
        a.setListener(new Hit(log, "a", true));
        parent.addChild(a);
        Sprite b = new Sprite(50, 50);
        b.setSize(100, 100);
        b.setListener(new Hit(log, "b", true));
        parent.addChild(b);
        Sprite inner = new Sprite(10, 10);
        inner.setSize(20, 20);
        inner.setListener(new Hit(log, "inner", false));
        // Child positions are relative to the parent: inner covers 60..80 in parent space, so 75,
        // 75 hits a, b and inner, while 90, 90 misses inner.
        b.addChild(inner);

        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 75, 75, 0);
        // Inner returns false, so dispatch stops there and the whole call returns false.
        assertFalse(parent.onDown(event));
        assertEquals(List.of("inner"), log);
        // The event's coordinates are handed back unchanged after dispatch.
        assertEquals(75.0f, event.getX(), 0.0f);

        log.clear();
        event.setLocation(90, 90);
        assertTrue(parent.onDown(event));
        // The last-added child b is tried before a, and the parent comes after its children.
        assertEquals(List.of("b", "a", "parent"), log);

        log.clear();
        b.setTouchable(false);
        assertTrue(parent.onDown(event));
        // An untouchable node is skipped, and so are its children.
        assertEquals(List.of("a", "parent"), log);

        log.clear();
        b.setTouchable(true);
        b.setEnabled(false);
        assertTrue(parent.onDown(event));
        // A disabled node is skipped in the same way.
        assertEquals(List.of("a", "parent"), log);

        log.clear();
        b.setEnabled(true);
        inner.removeFromParent();
        event.setLocation(75, 75);
        assertTrue(parent.onDown(event));
        // With inner removed, the point 75, 75 now passes through b, a and the parent.
        assertEquals(List.of("b", "a", "parent"), log);
    }
}
