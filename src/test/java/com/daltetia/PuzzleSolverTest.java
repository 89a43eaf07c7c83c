/*
 * Tests PuzzleSolver's static methods on small boards built from rows of letters, with no Activity
 * started. board() stores its grid in PuzzleSolver.grid, so each call replaces the board that
 * every later solver call sees. link() checks a path's shape: both ends are included, consecutive
 * cells are one step apart, and cells in between are cleared or off the board. The tests can
 * therefore assert just path lengths, or which outside row or column a path used.
 */
package com.daltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How pieces link: in a row or column, with one or two turns, around each edge
 * of the board, and not at all when walled in; hints and shuffling.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleSolverTest {

    /** A board from rows of letters, one a piece; '.' is a cleared cell. */
    static LevelSprite[][] board(String... rows) {
        // The width is taken from the first row.
        LevelSprite[][] grid = new LevelSprite[rows.length][rows[0].length()];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length(); j++) {
                LevelSprite piece = new LevelSprite();
                // Each cell is 70 pixels square at (column*70, row*70); the shuffle test expects
                // pieces to end up at these positions for their new cells.
                piece.moveTo(j * 70, i * 70);
                piece.setSize(70, 70);
                piece.setRow(i);
                piece.setColumn(j);
                piece.setTitle(String.valueOf(rows[i].charAt(j)));
                // A '.' still gets a piece, only disabled, so every cell of the grid holds a
                // piece.
                piece.setEnabled(rows[i].charAt(j) != '.');
                grid[i][j] = piece;
            }
        }
        PuzzleSolver.grid = grid;
        return grid;
    }

    /**
     * Links two cells and checks that the path runs from one to the other, a
     * step at a time, over cleared or outside cells only.
     */
    static LinkedList link(LevelSprite from, LevelSprite to) {
        // Consecutive cells must differ by exactly one row or one column. Cells off the board
        // carry a row of -1 or grid.length, or a column of -1 or the width.
        LinkedList path = new LinkedList();
        assertTrue(PuzzleSolver.findConnection(from, to, path));
        assertTrue(path.contains(from) && path.contains(to));
        LevelSprite last = null;
        for (Object cell : path) {
            LevelSprite piece = (LevelSprite) cell;
            boolean outside = piece.getRow() < 0 || piece.getRow() >= PuzzleSolver.grid.length
                    || piece.getColumn() < 0 || piece.getColumn() >= PuzzleSolver.grid[0].length;
            assertTrue(cell == from || cell == to || !piece.isEnabled() || outside);
            if (last != null) {
                // Consecutive cells of the path must be exactly one step apart.
                assertEquals(1, Math.abs(piece.getRow() - last.getRow()) + Math.abs(piece.getColumn() - last.getColumn()));
            }
            last = piece;
        }
        return path;
    }

    /**
     * True when some cell of the path lies on the given row or column. A 0 means that axis is not
     * checked, so offBoard(path, -1, 0) looks only for row -1.
     */
    static boolean offBoard(LinkedList path, int row, int column) {
        for (Object cell : path) {
            LevelSprite piece = (LevelSprite) cell;
            if ((row != 0 && piece.getRow() == row) || (column != 0 && piece.getColumn() == column)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void piecesLinkStraightAndWithOneOrTwoTurnsThroughClearedCells() {
        LevelSprite[][] grid = board("A.A", "BCD");
        // Lengths count both ends. In "A.B/C.D/E.A" the path runs (0,0), (0,1), (1,1), (2,1),
        // (2,2): 5 cells with two turns.
        assertEquals(3, link(grid[0][0], grid[0][2]).size());

        grid = board("AB", ".C", "AD");
        assertEquals(3, link(grid[0][0], grid[2][0]).size());

        grid = board("A.", "BA");
        assertEquals(3, link(grid[0][0], grid[1][1]).size());

        grid = board("A.B", "C.D", "E.A");
        assertEquals(5, link(grid[0][0], grid[2][2]).size());
    }

    @Test
    public void piecesLinkAroundEachEdgeOfTheBoard() {
        LevelSprite[][] grid = board("ABA", "CDE");
        // The B between the two A's forces the path over row -1, above the board.
        assertTrue(offBoard(link(grid[0][0], grid[0][2]), -1, 0));

        grid = board("CDE", "ABA");
        assertTrue(offBoard(link(grid[1][0], grid[1][2]), 2, 0));

        grid = board("AC", "BD", "AE");
        assertTrue(offBoard(link(grid[0][0], grid[2][0]), 0, -1));

        grid = board("CA", "DB", "EA");
        assertTrue(offBoard(link(grid[0][1], grid[2][1]), 0, 2));

        // the other sides walled in: around the far edge, past the cells between
        grid = board("..A", "BCD", "A.E");
        // The path runs around the left edge: (0,2), (0,1), (0,0), (0,-1), (1,-1), (2,-1), (2,0),
        // which is 7 cells. The next board's path runs over row -1 from (2,0) to (0,2), also 7
        // cells.
        assertEquals(7, link(grid[0][2], grid[2][0]).size());

        grid = board(".BA", ".C.", "ADE");
        assertEquals(7, link(grid[2][0], grid[0][2]).size());
    }

    @Test
    public void aWalledInPieceLinksWithNothingAndGivesNoHint() {
        LevelSprite[][] grid = board("BCD", "EAF", "GHA");
        // The centre A has neighbours on all four sides, so it cannot reach the other A.
        assertFalse(PuzzleSolver.findConnection(grid[1][1], grid[2][2], new LinkedList()));
        LinkedList hint = new LinkedList();
        // A stale entry is added first; the failed findHint must leave the list empty.
        hint.add(grid[0][0]);
        assertFalse(PuzzleSolver.findHint(hint));
        assertTrue(hint.isEmpty());
        // The board is not complete while any piece is still enabled.
        assertFalse(PuzzleSolver.isComplete());

        grid = board("BCD", "EAF", "BHG");
        // Only the two B's repeat, linked around the left edge past E, and the hint is that pair.
        assertTrue(PuzzleSolver.findHint(hint));
        assertEquals(2, hint.size());
        assertTrue(((LevelSprite) hint.get(0)).isSameTitle((LevelSprite) hint.get(1)));

        grid = board("AAB", "ACB");
        // The A pair and the B pair both link; the hint is the A pair, with the upper-left cell
        // first.
        assertTrue(PuzzleSolver.findHint(hint));
        assertEquals(Arrays.asList(grid[0][0], grid[0][1]), hint);

        board("..", "..");
        // With every cell cleared the board is complete and has no hint.
        assertTrue(PuzzleSolver.isComplete());
        assertFalse(PuzzleSolver.findHint(null));
    }

    @Test
    public void shufflingMovesEveryPieceToAnotherCellAndKeepsTheBoardWhole() {
        LevelSprite[][] grid = board("ABC", "DEF", "GHI");
        Set<LevelSprite> pieces = new HashSet<LevelSprite>();
        for (LevelSprite[] row : grid) {
            for (LevelSprite piece : row) {
                pieces.add(piece);
            }
        }
        // After shuffling, each piece's row, column and position match its new cell, the set of
        // pieces is the same, and the grid is the same array object.
        PuzzleSolver.shuffleGrid();
        Set<LevelSprite> after = new HashSet<LevelSprite>();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                LevelSprite piece = PuzzleSolver.grid[i][j];
                after.add(piece);
                assertEquals(i, piece.getRow());
                assertEquals(j, piece.getColumn());
                assertEquals(j * 70.0f, piece.getX(), 0.0f);
                assertEquals(i * 70.0f, piece.getY(), 0.0f);
            }
        }
        assertEquals(pieces, after);
        assertSame(grid, PuzzleSolver.grid);
    }
}
