/*
 * Assembles the level screen from the board, a path overlay, two explosion sprites, a time bar,
 * home and help buttons and two result dialogs. Every scene start runs restartLevel, which hides
 * both dialogs, re-enables touch, sets the bar and a nanoTime deadline from the current level's
 * seconds and loads the board. That deadline is shared by draw, which runs the bar down each frame
 * and opens the failed dialog at zero, and by finishLevel, which turns the whole seconds left into
 * score. endLevel sets board.finished, which stops the countdown and makes piece presses do
 * nothing.
 */
package com.daltetia;

import java.util.LinkedList;

import com.velsavan.zengine2d.Config;
import com.velsavan.zengine2d.Scene;
import com.velsavan.zengine2d.SceneListener;
import com.velsavan.zengine2d.event.AlphaAnimation;
import com.velsavan.zengine2d.geometry.AnimatedSprite;
import com.velsavan.zengine2d.geometry.ProgressBar;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

/**
 * Scene 2: the board of the current level, its time, hints and results.
 */
public final class GameScene extends Scene implements SceneListener {

    GameScreen board;
    NumberedButton homeButton;
    NumberedButton helpButton;
    PathLayer lineHighlight;
    private AnimatedSprite explosion1;
    private AnimatedSprite explosion2;
    private ProgressBar timeBar;
    private FailedDialog failedDialog;
    private SuccessDialog successDialog;
    /**
     * System.nanoTime value at which the level's time runs out, set only by restartLevel.
     */
    private long deadline;

    public GameScene() {
        board = new GameScreen();
        board.setSize(Config.designWidth, 600);
        addChild(board);

        lineHighlight = new PathLayer();
        addChild(lineHighlight);

        explosion1 = createExplosion();
        explosion2 = createExplosion();

        timeBar = new ProgressBar();
        timeBar.setSize(456, 24);
        timeBar.setEmptyTexture(Texture.load("time_empty.png"));
        timeBar.setFillTexture(Texture.load("time_fill.png"));
        addChild(timeBar);

        homeButton = new NumberedButton(10, 8);
        homeButton.setImage(Texture.load("bt_home.png"));
        homeButton.setListener(new GameHomeListener(this));
        addChild(homeButton);

        helpButton = new NumberedButton(392, 8);
        helpButton.setImage(Texture.load("bt_help.png"));
        helpButton.setListener(new HelpButtonListener(this));
        addChild(helpButton);

        failedDialog = new FailedDialog();
        failedDialog.setSize(Config.designWidth, Config.designHeight);
        addChild(failedDialog);

        successDialog = new SuccessDialog();
        successDialog.setSize(Config.designWidth, Config.designHeight);
        addChild(successDialog);

        setListener(this);
    }

    /**
     * Builds a cell-sized sprite from the three flash frames and adds it as a child, so it is
     * drawn and animated with the scene.
     */
    private AnimatedSprite createExplosion() {
        AnimatedSprite explosion = new AnimatedSprite(0, 0);
        explosion.setSize(GameScreen.CELL_SIZE, GameScreen.CELL_SIZE);
        for (int i = 1; i <= 3; i++) {
            explosion.addFrame(Texture.load("flash/explode" + i + ".png"));
        }
        addChild(explosion);
        return explosion;
    }

    /**
     * Shows the path that links the two pieces of a pair, fading away.
     */
    public void showPath(LinkedList path) {
        lineHighlight.layoutPath(path);

        AlphaAnimation fade = new AlphaAnimation();
        fade.setDuration(400.0f);
        fade.setListener(new AnimationEndListener(this));
        lineHighlight.setEnabled(true);
        lineHighlight.playAnimation(fade);
    }

    /**
     * Plays the effect at the centres of both pieces of a cleared pair.
     */
    public void moveExplosions(float x1, float y1, float x2, float y2) {
        // Board-local centres are moved up and left by half a cell to the sprite's corner and down
        // by the board's y. With a CELL_SIZE of 60, a centre at (100, 40) on a board at y 200 puts
        // the sprite at (70, 210). The board's x is not added.
        explosion1.moveTo(x1 - GameScreen.CELL_SIZE / 2, board.getY() + y1 - GameScreen.CELL_SIZE / 2);
        explosion1.play();
        explosion2.moveTo(x2 - GameScreen.CELL_SIZE / 2, board.getY() + y2 - GameScreen.CELL_SIZE / 2);
        explosion2.play();
    }

    float getTimeLeft() {
        // Clamped at 0 so an overdue level reads exactly 0.0, which draw tests for; 2.5e9 ns
        // before the deadline gives 2.5.
        return Math.max(0.0f, (deadline - System.nanoTime()) / 1000000000.0f);
    }

    /**
     * Scores the finished level, keeps the result and opens the next level.
     */
    public void finishLevel(int matches) {
        LevelInfo2 level = LevelManager.getCurrentLevel();
        // The cast binds to the time alone, so seconds are cut before scaling: 7 matches with 12.8
        // seconds left score 700 + 12 * 10 = 820.
        int score = matches * 100 + (int) getTimeLeft() * 10;

        // The score is taken before endLevel, and endLevel runs before the dialog so the countdown
        // in draw cannot also open the failed dialog.
        endLevel();
        level.addScore(score);
        LevelManager.unlockNext();
        LevelManager.saveProgress();

        successDialog.setVisible(true);
        // The stars shown come from this score through the level's thresholds, not from its best
        // result.
        successDialog.showResult(score, level.rankOf(score));
    }

    public void restartLevel() {
        LevelInfo2 level = LevelManager.getCurrentLevel();

        failedDialog.setVisible(false);
        successDialog.setVisible(false);
        lineHighlight.setEnabled(false);
        board.setTouchable(true);
        helpButton.setTouchable(true);

        timeBar.setMaxValue(level.getSeconds());
        timeBar.setValue(level.getSeconds());
        // Adding a long to the int seconds widens the product to long, so 90 seconds becomes
        // 90,000,000,000 ns without int overflow.
        deadline = System.nanoTime() + level.getSeconds() * 1000000000L;
        setBackground(Texture.load("bg/" + level.getBgName()));
        board.loadLevel(level);
        helpButton.setCount(level.getHints());
    }

    public void nextLevel() {
        int next = LevelManager.getNextIndex(LevelManager.getCurrentIndex());
        // A negative index is not taken, so the current level is played again.
        if (next >= 0) {
            LevelManager.setCurrentIndex(next);
        }
        restartLevel();
    }

    private void endLevel() {
        board.finished = true;
        board.setTouchable(false);
        helpButton.setTouchable(false);
    }

    /**
     * Runs the level's time down; the failed dialog shows when it is out.
     */
    @Override
    public void draw(Renderer renderer) {
        // Children are drawn first; the countdown then updates the bar for the next frame.
        super.draw(renderer);

        if (!board.finished) {
            float left = getTimeLeft();
            timeBar.setValue(left);
            // Because getTimeLeft clamps at 0, equality catches every overdue frame, and endLevel
            // sets finished so the dialog opens only once.
            if (left == 0.0f) {
                endLevel();
                failedDialog.setVisible(true);
                failedDialog.show();
            }
        }
    }

    /**
     * Each entry into the scene reloads the current level before it is shown.
     */
    @Override
    public void onPreSceneStart() {
        restartLevel();
    }

    @Override
    public void onPreSceneStop() {
    }

    @Override
    public void onPostSceneStart() {
    }
}
