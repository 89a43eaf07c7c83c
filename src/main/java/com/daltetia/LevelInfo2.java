package com.daltetia;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A level of game.xml, with its status and results as saved in Progress.
 */
public final class LevelInfo2 implements Serializable {

    // fixed, so that saved progress stays readable
    private static final long serialVersionUID = -6557747167549786687L;

    private int id;
    private int rows;
    private int cols;
    private int hints;
    private int kinds;
    private int seconds;
    private String bgName;
    private LinkedList thresholds;
    private LevelStatus status;
    private ScoreHistory history;

    public LevelInfo2(int id) {
        this.id = id;
        bgName = "";
        thresholds = new LinkedList();
        status = LevelStatus.Locked;
        history = null;
    }

    public int getId() {
        return id;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getColumns() {
        return cols;
    }

    public void setColumns(int cols) {
        this.cols = cols;
    }

    public int getHints() {
        return hints;
    }

    public void setHints(int hints) {
        this.hints = hints;
    }

    public int getPieceKinds() {
        return kinds;
    }

    public void setPieceKinds(int kinds) {
        this.kinds = kinds;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * Adds the next star threshold: the score needed for 2, 3, 4 and 5 stars in turn.
     */
    public void addThreshold(int score) {
        thresholds.addLast(score);
    }

    public LevelStatus getStatus() {
        return status;
    }

    public void setStatus(LevelStatus status) {
        this.status = status;
    }

    /**
     * Takes the level data of another level, keeping this one's status and results.
     */
    public void copyFrom(LevelInfo2 level) {
        id = level.id;
        rows = level.rows;
        cols = level.cols;
        hints = level.hints;
        kinds = level.kinds;
        seconds = level.seconds;
        bgName = level.bgName;
        thresholds = new LinkedList(level.thresholds);
    }

    /**
     * Records the score of a finished game.
     */
    public void addScore(int score) {
        if (history == null) {
            history = new ScoreHistory();
        }
        history.addScore(score);
    }

    /**
     * The stars a score earns: 1, and one more for each threshold it reaches.
     */
    public int rankOf(int score) {
        int rank = 1;
        for (int i = 0; i < thresholds.size(); i++) {
            if (score >= (Integer) thresholds.get(i)) {
                rank++;
            }
        }
        return rank;
    }

    /**
     * The stars of the best result, 0 while the level has never been finished.
     */
    public int currentRank() {
        return (history == null) ? 0 : rankOf(history.getBest());
    }
}
