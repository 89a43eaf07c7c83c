/*
 * A serializable record of every added score in order, with the highest kept apart; best starts at
 * 0, so a negative score never becomes best.
 */
package com.daltetia;

import java.io.Serializable;
import java.util.LinkedList;

public final class ScoreHistory implements Serializable {

    private LinkedList steps;
    private int best;

    public ScoreHistory() {
        steps = new LinkedList();
        best = 0;
    }

    public int getBest() {
        return best;
    }

    public void addScore(int score) {
        steps.addLast(score);

        if (score > best) {
            best = score;
        }
    }
}
