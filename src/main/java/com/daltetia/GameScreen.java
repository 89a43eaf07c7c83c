/*
 * Builds and plays the tile-matching board. loadLevel fills a grid with symbol pairs, using a pool
 * of reusable sprites. checkPair removes one matched pair. Both methods share PuzzleSolver's
 * static grid and piece pool. Both reshuffle until PuzzleSolver finds a hint, so play only goes on
 * while a connectable pair exists. The parent must be a GameScene, which draws the link path and
 * the explosions and finishes the level.
 */
package com.daltetia;

import android.graphics.RectF;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.GameEngine;
import com.velsavan.zengine2d.Shape;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

import java.util.LinkedList;

public final class GameScreen extends Shape {

    /**
     * Side length of one grid cell; the board is centred using rows and columns times this value.
     */
    static final int CELL_SIZE = 70;
    long lastMoveTime;
    long startTime;
    int moveCount;
    int matchCount;
    LevelSprite firstPiece = null;
    LevelSprite secondPiece = null;
    boolean ready = true;
    boolean finished;
    LinkedList linkPath;
    /**
     * Index of the selected piece, reset to -1 when nothing is selected.
     */
    int selectedIndex;
    private LinkedList pieceSequence;
    private Behavior pieceTouchListener;
    private String[] pieceNames;

    public GameScreen() {
        super(93.0F);

        linkPath = new LinkedList();
        matchCount = 0;
        selectedIndex = -1;
        pieceSequence = new LinkedList();
        pieceTouchListener = new PieceTouchListener(this);
    }

    public void checkPair(LevelSprite piece1, LevelSprite piece2) {
        // A first piece that is still selected is scaled back to normal size around its centre
        // before the selection is cleared.
        if (firstPiece != null) {
            firstPiece.scale(1.f, 1.f,
                    firstPiece.getBounds().centerX(),
                    firstPiece.getBounds().centerY());
            firstPiece = null;
        }

        selectedIndex = -1;

        GameScene scene = (GameScene) getParent();

        // linkPath is passed to findConnection for the route between the two pieces, and the scene
        // then shows that same list.
        PuzzleSolver.findConnection(piece1, piece2, linkPath);

        scene.showPath(linkPath);

        // A disabled piece counts as removed; its sprite stays in the pool so the next loadLevel
        // can reuse it.
        piece1.setEnabled(false);
        piece2.setEnabled(false);

        scene.moveExplosions(
                piece1.getBounds().centerX(),
                piece1.getBounds().centerY(),
                piece2.getBounds().centerX(),
                piece2.getBounds().centerY());

        // When the last pair is gone, the level ends with matchCount and rendering is switched on.
        if (PuzzleSolver.isComplete()) {
            ready = true;
            scene.finishLevel(matchCount);
            GameEngine.setRenderRunning(true);
        }

        // Completion is checked first so that an empty board is never shuffled. Otherwise the grid
        // is shuffled again and again until at least one pair can connect.
        while (!PuzzleSolver.isComplete() && !PuzzleSolver.findHint(null)) {
            // There are no pieces left which can connect with each other
            // Shuffle grid
            PuzzleSolver.shuffleGrid();
        }
    }

    public void loadLevel(LevelInfo2 info) {
        final int rows = info.getRows();
        final int cols = info.getColumns();

        // The pool only grows. For a 6x8 level with 40 pooled sprites, 8 new sprites are added. A
        // smaller level uses the first rows*cols entries.
        if (PuzzleSolver.piecePool.size() < rows * cols) {
            int extra = rows * cols -
                    PuzzleSolver.piecePool.size();

            for (int i = 0; i < extra; i++) {
                PuzzleSolver.piecePool.add(new LevelSprite());
            }
        }

        // Old children are detached before the pooled sprites are added back below.
        removeChildren();

        firstPiece = null;
        secondPiece = null;
        ready = true;
        matchCount = 0;
        startTime = 0;
        selectedIndex = -1;
        finished = false;

        RectF area = getBounds();

        float w = area.width();
        float h = area.height();

        // The offsets centre the grid: a width of 490 with 6 columns gives left = (490 - 420) / 2
        // = 35.
        float left = (w - cols * CELL_SIZE) / 2;
        float top = (h - rows * CELL_SIZE) / 2;

        int symbolKinds = info.getPieceKinds();
        int total = rows * cols;

        pieceSequence.clear();

        // The asset list under piece is read once and kept for later levels.
        if (pieceNames == null) {
            pieceNames = GameEngine.listAssets("piece");
        }

        // Each kind needs at least one pair, so the number of kinds is capped at half the cells:
        // 5x4 = 20 cells allows at most 10.
        if (symbolKinds > total / 2) {
            symbolKinds = total / 2;
        }

        LinkedList symbols = new LinkedList();

        // If there are no more names than kinds, every name is used. Otherwise distinct names are
        // drawn at random, and a duplicate draw is retried.
        if (pieceNames.length <= symbolKinds) {

            // If there're not enough pieces, then use all of them
            for (String name : pieceNames) {
                symbols.add(name);
            }
        } else {

            // Pick up symbolKinds number of pieces randomly
            for (int i = 0; i < symbolKinds; i++) {
                int index;
                do {
                    index = (int) (Math.random() * pieceNames.length);
                } while (symbols.contains(pieceNames[index]));

                symbols.add(pieceNames[index]);
            }
        }

        // Each sequence entry covers two cells. A full round adds every symbol once, and the
        // remainder adds total / 2 distinct symbols. Example with 20 cells and 6 symbols: one
        // round uses 12 cells and leaves 8, so 4 more distinct symbols are added, giving 10
        // entries.
        while (total > 0) {
            // Each entry of the sequence fills a pair of cells
            if (total >= symbols.size() * 2) {
                for (String sym : (LinkedList<String>) symbols) {
                    pieceSequence.addLast(sym);
                }

                total -= symbols.size() * 2;
            } else {
                LinkedList temp = new LinkedList();
                for (int i = 0; i < total / 2; i++) {
                    int index;

                    do {
                        index = (int) (Math.random() * symbols.size());
                    } while (temp.contains(symbols.get(index)));

                    temp.add(symbols.get(index));
                }

                pieceSequence.addAll(temp);

                total = 0;
            }
        }

        // A new grid array is placed in PuzzleSolver, where the hint search and the shuffle read
        // and change it.
        PuzzleSolver.grid = new LevelSprite[rows][cols];

        int counter = 0;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Pool entries are used in row-major order: cell (i, j) takes entry j + i * cols.
                LevelSprite sprite = (LevelSprite) PuzzleSolver.piecePool.get(j + i * cols);

                sprite.moveTo(j * CELL_SIZE + left, i * CELL_SIZE + top);
                sprite.setSize(CELL_SIZE, CELL_SIZE);
                // Resetting the scale undoes any selection enlargement left over from an earlier
                // game.
                sprite.scale(1.f, 1.f, sprite.getBounds().centerX(),
                        sprite.getBounds().centerY());
                // counter / 2 gives cells 2k and 2k+1 the same symbol, so each symbol appears an
                // even number of times before shuffling.
                sprite.setTexture(Texture.load("piece/" +
                        pieceSequence.get(counter / 2)));
                sprite.setRow(i);
                sprite.setColumn(j);
                sprite.setListener(pieceTouchListener);
                sprite.setTitle((String) pieceSequence.get(counter / 2));
                sprite.setEnabled(true);
                addChild(sprite);

                PuzzleSolver.grid[i][j] = sprite;

                counter++;
            }
        }

        // Shuffle cells of gameview randomly
        do {
            // The sorted layout is shuffled at least once, then again until some pair can be
            // connected.
            PuzzleSolver.shuffleGrid();
        } while (!PuzzleSolver.findHint(null));
    }

    /**
     * The board draws nothing of its own.
     */
    @Override
    public void draw(Renderer renderer) {
    }
}
