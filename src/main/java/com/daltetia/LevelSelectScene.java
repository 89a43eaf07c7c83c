/*
 * Presents the levels in pages of PAGE_SIZE on two LevelGrid nodes. currentPage holds the page in
 * view. nextPage stays disabled until a slide, when it takes the outgoing page. The arrow
 * listeners call slideNext and slidePrevious, which step the first index by PAGE_SIZE and slide
 * only while the new index lies within the level count. Each scene start refreshes the page in
 * view.
 */
package com.daltetia;

import com.velsavan.zengine2d.Config;
import com.velsavan.zengine2d.Scene;
import com.velsavan.zengine2d.SceneListener;
import com.velsavan.zengine2d.event.AnimationListener;
import com.velsavan.zengine2d.event.TranslateAnimation;
import com.velsavan.zengine2d.geometry.Sprite;
import com.velsavan.zengine2d.graphics.Texture;

/**
 * Scene 1: the levels, nine a page, with arrows to slide between the pages.
 */
public final class LevelSelectScene extends Scene implements SceneListener {

    static final int PAGE_SIZE = 9;

    Sprite leftArrow;
    Sprite rightArrow;
    LevelGrid currentPage;
    LevelGrid nextPage;
    boolean moving;
    boolean paused;

    public LevelSelectScene() {
        nextPage = new LevelGrid();
        nextPage.setSize(Config.designWidth, 400);
        nextPage.setEnabled(false);
        addChild(nextPage);

        currentPage = new LevelGrid();
        currentPage.setSize(Config.designWidth, 400);
        addChild(currentPage);

        leftArrow = new Sprite(Texture.load("level_arrow_left.png"), 40, 660);
        leftArrow.setSize(80, 80);
        leftArrow.setListener(new LeftArrowListener(this));
        addChild(leftArrow);

        rightArrow = new Sprite(Texture.load("level_arrow_right.png"), 360, 660);
        rightArrow.setSize(80, 80);
        rightArrow.setListener(new RightArrowListener(this));
        addChild(rightArrow);

        setListener(this);
    }

    void slideNext() {
        // From first index 9 the next page starts at 18, which slides with 20 levels but not with
        // 18.
        int index = currentPage.getIndex() + PAGE_SIZE;
        if (index < LevelManager.getLevelCount()) {
            slideTo(index, Config.designWidth, new SlideAwayListener(this));
        }
    }

    void slidePrevious() {
        int index = currentPage.getIndex() - PAGE_SIZE;
        if (index >= 0) {
            slideTo(index, -Config.designWidth, new SlideBackListener(this));
        }
    }

    /**
     * The page shown moves to nextPage and slides away, while currentPage
     * takes the new page and slides in from the side it lies on.
     */
    private void slideTo(int index, float side, AnimationListener listener) {
        // The outgoing page is copied onto nextPage at the visible position, so what the player
        // sees stays unchanged while currentPage is moved.
        nextPage.setIndex(currentPage.getIndex());
        nextPage.moveTo(0.0f, 216.0f);
        nextPage.setEnabled(true);

        currentPage.setIndex(index);
        // x is side, one design width right for slideNext and left for slidePrevious, which puts
        // the new page beside the screen.
        currentPage.moveTo(side, 216.0f);

        // Both pages get the same offsets and 500 ms so they move together. The outgoing page's
        // animation ends in ToggleListener, and the incoming one ends in the listener for the
        // chosen direction.
        TranslateAnimation away = new TranslateAnimation(-side, 0.0f);
        away.setDuration(500.0f);
        away.setListener(new ToggleListener(this));

        TranslateAnimation in = new TranslateAnimation(-side, 0.0f);
        in.setDuration(500.0f);
        in.setListener(listener);

        nextPage.playAnimation(away);
        currentPage.playAnimation(in);
    }

    @Override
    public void onPreSceneStart() {
        currentPage.refresh();
    }

    @Override
    public void onPreSceneStop() {
    }

    @Override
    public void onPostSceneStart() {
    }
}
