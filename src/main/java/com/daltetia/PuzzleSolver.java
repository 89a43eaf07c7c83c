package com.daltetia;

import java.util.LinkedList;

/**
 * Path finding for linking matching tiles on the grid. A link may run through
 * disabled tiles and, when wrapping is on, around the outside of the grid.
 */
public final class PuzzleSolver {

    public static LinkedList piecePool = new LinkedList();

    /**
     * Indexed as grid[row][column], and every row must be as long as row 0. Each sprite's getRow
     * and getColumn must equal its own indices, because the solver reads the grid through them;
     * shuffleGrid keeps the two in step.
     */
    public static LevelSprite[][] grid = null;

    /**
     * Checks whether no enabled tile is left on the grid.
     *
     * @return Whether every tile of the grid has been cleared.
     */
    public static final boolean isComplete() {
        // An empty grid counts as complete. The flag lets the first enabled tile stop both loops.
        boolean complete = true;

        for (int y = 0; y < grid.length; y++) {
            for (int x = 0; x < grid[y].length; x++) {
                if (grid[y][x].isEnabled()) {
                    complete = false;
                    break;
                }
            }

            if (!complete) {
                break;
            }
        }

        return complete;
    }


    /**
     * Triggers the solver algorithm for testing whether a valid connection can
     * be made between the two selected spaces.
     *
     * @param from
     *            The first selected tile.
     * @param to
     *            The second selected tile.
     * @param path
     *            The path linking from 'from' to 'to'.
     * @return Whether a connection can be made between 'from' and 'to'.
     */
    public static final boolean findConnection(final LevelSprite from,
                                               final LevelSprite to, final LinkedList path) {
        // Routes are tried in a fixed order: straight, then one turn through each corner, then two
        // turns through a detour column, then a detour row. The first route that works fills path;
        // on false, path is left empty. A straight path runs left to right or top to bottom, so it
        // may begin at 'to'.
        boolean connect = false;

        if (from.getRow() == to.getRow()) {
            connect = connectRow(from, to, path);
        } else if (from.getColumn() == to.getColumn()) {
            connect = connectColumn(from, to, path);
        }

        if (!connect) {
            // Clear out the path queue to test for complex paths.
            path.clear();

            // Connects two tiles that don't share a row or column, assuming
            // corner tile is open.
            LevelSprite corner = grid[from.getRow()][to.getColumn()];

            // If the tiles share a row or column, this corner is 'to' or 'from' itself, so an
            // enabled end tile skips this route.
            if (!corner.isEnabled()) {
                final LinkedList subQueue = new LinkedList();
                // connectRow lists tiles left to right; the copy below reverses them when needed,
                // so path runs from 'from' to the corner.
                boolean connectCorner = connectRow(from, corner, subQueue);

                if (connectCorner) {
                    if (subQueue.getFirst() == from) {
                        for (int i = 0; i < subQueue.size(); i++) {
                            path.addLast(subQueue.get(i));
                        }
                    } else {
                        for (int i = subQueue.size() - 1; i >= 0; i--) {
                            path.addLast(subQueue.get(i));
                        }
                    }

                    // connectColumn lists tiles top to bottom with both ends. The corner is
                    // already last in path, so it is skipped at whichever end it sits.
                    connectCorner = connectColumn(to, corner, subQueue);

                    if (connectCorner) {
                        if (subQueue.getLast() == to) {
                            for (int i = 1; i < subQueue.size(); i++) {
                                path.addLast(subQueue.get(i));
                            }
                        } else {
                            for (int i = subQueue.size() - 2; i >= 0; i--) {
                                path.addLast(subQueue.get(i));
                            }
                        }

                        connect = true;
                    }
                }
            }

            if (!connect) {
                // connectCorner clears path first, which drops a row leg left behind when the
                // column leg above failed.
                connect = connectCorner(from, to, path);

                if (!connect) {
                    connect = connectDetourColumns(from, to, path);

                    if (!connect) {
                        connect = connectDetourRows(from, to, path);
                    }
                }
            }
        }

        return connect;
    }

    /**
     * Populates the provided hint queue with a pair of enabled, matching tiles
     * that can be connected.
     *
     * @param hintQueue
     *            The hint queue to populate with a hint, may be null.
     * @return Whether a hint was found.
     */
    public static final boolean findHint(final LinkedList hintQueue) {
        // On false, hintQueue is left empty. With null, the method only reports whether some link
        // exists.
        if (hintQueue != null) {
            hintQueue.clear();
        }

        // Scratch path for findConnection; the route itself is never returned.
        LinkedList pathQueue = new LinkedList();
        boolean linkFound = false;

        for (int y = 0; y < grid.length; y++) {

            for (int x = 0; x < grid[y].length; x++) {

                // If this is a loose piece, find another piece to link to.
                if (grid[y][x].isEnabled()) {

                    // Only tiles after this one in row-major order are paired with it, so each
                    // pair is tested once. On a 4 by 4 grid that is at most 16*15/2 = 120 pairs.
                    for (int nextX = x + 1; nextX < grid[y].length; nextX++) {

                        if (grid[y][nextX].isEnabled()
                                && grid[y][x].isSameTitle(grid[y][nextX])
                                && findConnection(grid[y][x], grid[y][nextX], pathQueue)) {

                            if (hintQueue != null) {
                                hintQueue.add(grid[y][x]);
                                hintQueue.add(grid[y][nextX]);

                                linkFound = true;

                            } else {
                                linkFound = true;
                            }
                            break;
                        }
                    }

                    // Then every tile of the later rows, unless this row already gave a link.
                    for (int nextY = y + 1; !linkFound && nextY < grid.length; nextY++) {

                        for (int nextX = 0; nextX < grid[nextY].length; nextX++) {

                            if (grid[nextY][nextX].isEnabled()
                                    && grid[y][x].isSameTitle(grid[nextY][nextX])
                                    && findConnection(grid[y][x], grid[nextY][nextX], pathQueue)) {

                                if (hintQueue != null) {
                                    hintQueue.add(grid[y][x]);
                                    hintQueue.add(grid[nextY][nextX]);

                                    linkFound = true;

                                } else {
                                    linkFound = true;
                                }
                                break;
                            }
                        }

                        if (linkFound) {
                            break;
                        }
                    }

                    // The first linkable pair in row-major order wins, and no other pair is looked
                    // for.
                    if (linkFound) {
                        return linkFound;
                    }
                }
            }
        }

        return linkFound;
    }

    /**
     * Randomly swaps every tile with another tile of the grid.
     */
    public static final void shuffleGrid() {
        // Both sizes come from row 0, so the grid must be rectangular. Disabled tiles are swapped
        // too, so the open cells move as well.
        final int rows = grid.length;
        final int cols = grid[0].length;

        for (int y = 0; y < rows; y++) {

            for (int x = 0; x < cols; x++) {
                // Math.random() is in [0, 1), so the index runs from 0 to rows-1; for example, 8
                // rows and 0.99 give 7.
                int randRow = (int) (Math.random() * rows);
                int randCol = (int) (Math.random() * cols);

                // Forces a cell other than this one. The grid must hold at least two cells, or
                // this loop never ends.
                while (randRow == y && randCol == x) {
                    randRow = (int) (Math.random() * rows);
                    randCol = (int) (Math.random() * cols);
                }

                // Swap the tile with a randomly selected tile in the grid.
                final float gridX = grid[y][x].getX();
                final float gridY = grid[y][x].getY();

                LevelSprite shuffleTile = grid[randRow][randCol];
                // The position of grid[y][x] was saved in gridX and gridY because this moveTo
                // replaces it.
                grid[y][x].moveTo(shuffleTile.getX(), shuffleTile.getY());
                shuffleTile.moveTo(gridX, gridY);
                // Row, column and array slot are all exchanged, so each sprite's indices keep
                // matching its cell.
                shuffleTile.setRow(y);
                shuffleTile.setColumn(x);
                grid[y][x].setRow(randRow);
                grid[y][x].setColumn(randCol);

                grid[randRow][randCol] = grid[y][x];
                grid[y][x] = shuffleTile;
            }
        }
    }

    /**
     * Checks the column between two tiles and verifies that no enabled tiles
     * separate them.
     *
     * @param from
     *            The first tile in the connection.
     * @param to
     *            The second tile in the connection.
     * @param subPathQueue
     *            The path between two column tiles.
     * @return Whether the column between the two tiles is open.
     */
    private static boolean connectColumn(LevelSprite from, LevelSprite to,
                                         final LinkedList subPathQueue) {
        // Cleared first, so on false the queue is always empty. On true it lists the tiles from
        // the smaller row to the larger, both ends included, whatever the argument order.
        subPathQueue.clear();

        // Different columns never link, and neither does the same row, which here means the same
        // cell.
        if (from.getColumn() != to.getColumn() || from.getRow() == to.getRow()) {
            return false;

        } else {
            boolean connect = true;

            // Ensure from contains the bottom-most tile of the series.
            if (from.getRow() <= to.getRow()) {
                final LevelSprite temp = from;
                from = to;
                to = temp;
            }

            // Determine if all tiles between the two are disabled.
            subPathQueue.addLast(to);

            // Only tiles strictly between the ends are tested; the ends themselves are not
            // checked. For example, rows 2 and 5 test rows 3 and 4 and give [r2, r3, r4, r5],
            // while adjacent rows give just the two ends.
            int lastX = to.getColumn();
            int nextY = to.getRow() + 1;

            while (nextY < from.getRow()) {
                if (grid[nextY][lastX].isEnabled()) {
                    connect = false;
                    subPathQueue.clear();
                    break;
                } else {
                    subPathQueue.addLast(grid[nextY][lastX]);
                }
                nextY++;
            }

            if (connect) {
                subPathQueue.addLast(from);
            }

            return connect;
        }
    }

    /**
     * Checks the row between two tiles and verifies that no enabled tiles
     * separate them.
     *
     * @param from
     *            The first tile in the connection.
     * @param to
     *            The second tile in the connection.
     * @param subPathQueue
     *            The path between two row tiles.
     * @return Whether the row between the two tiles is open.
     */
    private static boolean connectRow(LevelSprite from, LevelSprite to,
                                      final LinkedList subPathQueue) {
        // Same contract as connectColumn with rows and columns swapped: empty on false, and left
        // to right with both ends on true.
        subPathQueue.clear();

        if (from.getRow() != to.getRow() || from.getColumn() == to.getColumn()) {
            return false;

        } else {
            boolean connect = true;

            // Ensure from contains the right-most tile of the series.
            if (from.getColumn() <= to.getColumn()) {
                final LevelSprite temp = from;
                from = to;
                to = temp;
            }

            // Determine if all tiles between the two are disabled.
            subPathQueue.addLast(to);

            int lastY = to.getRow();
            int nextX = to.getColumn() + 1;

            while (nextX < from.getColumn()) {
                if (grid[lastY][nextX].isEnabled()) {
                    connect = false;
                    subPathQueue.clear();
                    break;
                } else {
                    subPathQueue.addLast(grid[lastY][nextX]);
                }
                nextX++;
            }

            if (connect) {
                subPathQueue.addLast(from);
            }

            return connect;
        }
    }

    /**
     * Determines if a valid connection can be made between two tiles through
     * the corner in the row of 'to' and the column of 'from'.
     *
     * @param from
     *            The first tile in the connection.
     * @param to
     *            The second tile in the connection.
     * @param subPathQueue
     *            The path between two tiles within the corner connection.
     * @return Whether 'from' and 'to' can be connected through a corner.
     */
    private static boolean connectCorner(final LevelSprite from,
                                         final LevelSprite to, final LinkedList subPathQueue) {
        // One-turn route through grid[to.row][from.col], the corner that findConnection did not
        // try. It runs from 'from' along its column to the corner, then along the row to 'to'. On
        // false the path is empty.
        boolean connect = false;

        subPathQueue.clear();

        final LevelSprite corner = grid[to.getRow()][from.getColumn()];

        // The turn cell must be disabled. If the tiles share a row or column, the turn cell is one
        // of them.
        if (corner.isEnabled()) {
            return connect;

        } else {
            final LinkedList subQueue = new LinkedList();
            boolean connectCorner = connectColumn(from, corner, subQueue);

            if (!connectCorner) {
                return connect;

            } else {
                // connectColumn orders the tiles top to bottom; they are reversed when needed so
                // the path starts at 'from'.
                if (subQueue.getFirst() == from) {
                    for (int i = 0; i < subQueue.size(); i++) {
                        subPathQueue.addLast(subQueue.get(i));
                    }
                } else {
                    for (int i = subQueue.size() - 1; i >= 0; i--) {
                        subPathQueue.addLast(subQueue.get(i));
                    }
                }

                connectCorner = connectRow(to, corner, subQueue);

                if (connectCorner) {
                    // The corner is already last in the path, so it is dropped from whichever end
                    // of the row leg holds it.
                    if (subQueue.getLast() == to) {
                        for (int i = 1; i < subQueue.size(); i++) {
                            subPathQueue.addLast(subQueue.get(i));
                        }
                    } else {
                        for (int i = subQueue.size() - 2; i >= 0; i--) {
                            subPathQueue.addLast(subQueue.get(i));
                        }
                    }

                    connect = true;
                }

                return connect;
            }
        }
    }

    /**
     * Determines if a valid connection can be made between two tiles by
     * leaving both rows and joining them through a shared column.
     *
     * @param from
     *            The first tile in the connection.
     * @param to
     *            The second tile in the connection.
     * @param subPathQueue
     *            The path between two tiles within the detour column
     *            connection.
     * @return Whether 'from' and 'to' can be connected through a detour column.
     */
    private static boolean connectDetourColumns(LevelSprite from,
                                                LevelSprite to, final LinkedList subPathQueue) {
        // Two-turn route: along the row of 'from', along one column, then along the row of 'to'.
        // After the swap below, the path starts at the tile with the larger column, which is the
        // original 'to' when the columns are equal. On false subPathQueue is empty.
        boolean connect = false;

        subPathQueue.clear();

        // leftPathQueue holds open cells on the row of 'from' in scan order, and leftIndexQueue
        // holds their columns at the same positions. rightTileQueue holds open cells on the row of
        // 'to' walking away from 'to', and rightPathQueue holds the vertical leg.
        final LinkedList leftPathQueue = new LinkedList();
        final LinkedList rightPathQueue = new LinkedList();
        final LinkedList rightTileQueue = new LinkedList();

        // Ensure from contains the right-most tile of the series.
        if (from.getColumn() <= to.getColumn()) {
            final LevelSprite temp = from;
            from = to;
            to = temp;
        }

        final LinkedList leftIndexQueue = new LinkedList();

        int fromY = from.getRow();
        int toY = to.getRow();

        // Set when the scan along the row of 'from' hits an enabled tile.
        boolean leftVertPathDrawn = false;
        // Set when the scan along the row of 'to' hits an enabled tile.
        boolean rightVertPathDrawn = false;

        // First, try to turn at a column between the two tiles.
        if (to.getColumn() != from.getColumn()) {

            // Walks left from 'from' and stops at the first enabled tile, so every recorded column
            // is reachable along that row. For example, from (2,6) and to (5,1) try columns 5 down
            // to 2.
            for (int x = from.getColumn() - 1; x > to.getColumn(); x--) {

                if (grid[fromY][x].isEnabled()) {
                    leftVertPathDrawn = true;
                    break;

                } else {
                    leftPathQueue.addLast(grid[fromY][x]);
                    leftIndexQueue.add(x);
                }
            }

            // Walks right from 'to'. A column open from both rows becomes the turn if
            // connectColumn also finds the vertical leg open. When both tiles are in one row,
            // connectColumn always fails here.
            for (int x = to.getColumn() + 1; x < from.getColumn(); x++) {

                if (grid[toY][x].isEnabled()) {
                    rightVertPathDrawn = true;
                    break;

                } else {
                    rightTileQueue.addLast(grid[toY][x]);

                    if (leftIndexQueue.contains(x)) {
                        connect = connectColumn(grid[toY][x], grid[fromY][x],
                                rightPathQueue);

                        if (connect) {
                            // Build the subPathQueue from 'from' along its row
                            // up to the turning column.
                            subPathQueue.addLast(from);

                            // The path so far is 'from' plus its row up to and including the turn
                            // column.
                            for (int i = 0; i <= leftIndexQueue.indexOf(x); i++) {
                                subPathQueue.addLast(leftPathQueue.get(i));
                            }

                            // rightPathQueue runs top to bottom with both ends. The end in the row
                            // of 'from' is already in the path, so it is skipped.
                            if (rightPathQueue.getLast() == grid[toY][x]) {
                                for (int i = 1; i < rightPathQueue.size(); i++) {
                                    subPathQueue.addLast(rightPathQueue
                                            .get(i));
                                }
                            } else {
                                for (int i = rightPathQueue.size() - 2; i >= 0; i--) {
                                    subPathQueue.addLast(rightPathQueue
                                            .get(i));
                                }
                            }

                            // rightTileQueue ends with the turn cell just added to the path, so it
                            // is walked back from size-2 toward 'to'.
                            for (int i = rightTileQueue.size() - 2; i >= 0; i--) {
                                subPathQueue.add(rightTileQueue.get(i));
                            }

                            subPathQueue.addLast(to);
                            connect = true;
                            break;
                        }
                    }
                }
            }
        }

        // Second, try to turn at a column right of 'from'.
        if (!connect && (!leftVertPathDrawn || !rightVertPathDrawn)) {
            // Turning right of 'from' needs the row of 'to' open past from.col, so a block found
            // in the first pass rules this route out.
            if (!rightVertPathDrawn) {
                leftPathQueue.clear();
                rightPathQueue.clear();
                leftIndexQueue.clear();

                boolean openRow = true;

                for (int x = from.getColumn() + 1; x < grid[0].length; x++) {

                    if (grid[fromY][x].isEnabled()) {
                        openRow = false;
                        break;

                    } else {
                        leftPathQueue.addLast(grid[fromY][x]);
                        leftIndexQueue.add(x);
                    }
                }

                // Only with wrapping on and the row open all the way to the right edge can the
                // route leave the grid at column grid[fromY].length.
                if (wrapAround && openRow) {
                    // Placeholder tile just outside the right edge of the grid.
                    final LevelSprite wrap = new LevelSprite();
                    wrap.setRow(fromY);
                    wrap.setColumn(grid[fromY].length);

                    leftPathQueue.addLast(wrap);
                    leftIndexQueue.add(grid[0].length);
                }

                if (leftIndexQueue.size() > 0) {
                    // rightTileQueue is kept: it already holds the row of 'to' from to.col+1 to
                    // from.col-1, and this scan continues it from from.col. The cell holding 'to'
                    // is skipped when both tiles share a column.
                    for (int x = from.getColumn(); x < grid[0].length; x++) {

                        if (grid[toY][x] == to) {
                            continue;
                        }

                        // A block here also rules out the wrap route, so the index queue is
                        // emptied and the flag is set.
                        if (grid[toY][x].isEnabled()) {
                            leftPathQueue.clear();
                            leftIndexQueue.clear();
                            rightVertPathDrawn = true;
                            break;
                        } else {
                            rightTileQueue.addLast(grid[toY][x]);

                            if (leftIndexQueue.contains(x)) {
                                connect = connectColumn(grid[toY][x],
                                        grid[fromY][x], rightPathQueue);

                                if (connect) {
                                    // Build the subPathQueue from 'from' along
                                    // its row up to the turning column.
                                    subPathQueue.addLast(from);

                                    for (int i = 0; i <= leftIndexQueue
                                            .indexOf(x); i++) {
                                        subPathQueue
                                                .addLast(leftPathQueue.get(i));
                                    }

                                    if (rightPathQueue.getLast() == grid[toY][x]) {
                                        for (int i = 1; i < rightPathQueue
                                                .size(); i++) {
                                            subPathQueue.addLast(rightPathQueue
                                                    .get(i));
                                        }
                                    } else {
                                        for (int i = rightPathQueue.size() - 2; i >= 0; i--) {
                                            subPathQueue.addLast(rightPathQueue
                                                    .get(i));
                                        }
                                    }

                                    for (int i = rightTileQueue.size() - 2; i >= 0; i--) {
                                        subPathQueue.add(rightTileQueue.get(i));
                                    }

                                    subPathQueue.addLast(to);
                                    connect = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Reached only when the row of 'to' is open to the right edge and no column inside
                // the grid linked the rows. The route then runs along the column just outside the
                // grid.
                if (wrapAround && !connect && !rightVertPathDrawn
                        && leftIndexQueue.contains(grid[0].length)) {
                    // Link both rows through the column outside the grid.
                    subPathQueue.addLast(from);

                    for (int i = 0; i < leftPathQueue.size(); i++) {
                        subPathQueue.addLast(leftPathQueue.get(i));
                    }

                    // Placeholders cover each row after 'from' up to and including the row of
                    // 'to'. For example, with 6 columns, from (2,4) and to (5,1), they are (3,6),
                    // (4,6) and (5,6).
                    if (from.getRow() > to.getRow()) {
                        for (int i = from.getRow() - 1; i >= to.getRow(); i--) {
                            final LevelSprite wrap = new LevelSprite();
                            wrap.setRow(i);
                            wrap.setColumn(grid[0].length);

                            subPathQueue.addLast(wrap);
                        }
                    } else {
                        for (int i = from.getRow() + 1; i <= to.getRow(); i++) {
                            final LevelSprite wrap = new LevelSprite();
                            wrap.setRow(i);
                            wrap.setColumn(grid[0].length);

                            subPathQueue.addLast(wrap);
                        }
                    }

                    // All of rightTileQueue is used, from the right edge back toward 'to', because
                    // no turn cell is in the path yet.
                    for (int i = rightTileQueue.size() - 1; i >= 0; i--) {
                        subPathQueue.add(rightTileQueue.get(i));
                    }

                    subPathQueue.addLast(to);
                    connect = true;
                }
            }
        }

        // Third, try to turn at a column left of 'to'.
        if (!connect && !leftVertPathDrawn) {
            // Both rows are rescanned leftward, so every queue from the earlier passes is cleared.
            rightPathQueue.clear();
            rightTileQueue.clear();
            leftPathQueue.clear();
            leftIndexQueue.clear();

            // Scans the row of 'from' to the left edge, crossing the columns of the first pass as
            // well.
            for (int x = from.getColumn() - 1; x >= 0; x--) {

                if (grid[fromY][x] == from) {
                    continue;
                }

                if (grid[fromY][x].isEnabled()) {
                    leftVertPathDrawn = true;
                    break;
                } else {
                    leftPathQueue.addLast(grid[fromY][x]);
                    leftIndexQueue.add(x);
                }
            }

            // A row open to the left edge may leave the grid at column -1.
            if (wrapAround && !leftVertPathDrawn) {
                // Placeholder tile just outside the left edge of the grid.
                final LevelSprite wrap = new LevelSprite();
                wrap.setRow(fromY);
                wrap.setColumn(-1);

                leftPathQueue.addLast(wrap);
                leftIndexQueue.add(-1);
            }

            if (leftIndexQueue.size() > 0) {
                boolean openRow = true;

                // The row of 'to' is scanned only left of 'to', so turns happen only there.
                // openRow means the row is open to the left edge.
                for (int x = to.getColumn() - 1; x >= 0; x--) {

                    if (grid[toY][x].isEnabled()) {
                        openRow = false;
                        break;

                    } else {
                        rightTileQueue.addLast(grid[toY][x]);

                        if (leftIndexQueue.contains(x)) {
                            connect = connectColumn(grid[toY][x],
                                    grid[fromY][x], rightPathQueue);

                            if (connect) {
                                // Build the subPathQueue from 'from' along its
                                // row up to the turning column.
                                subPathQueue.addLast(from);

                                for (int i = 0; i <= leftIndexQueue.indexOf(x); i++) {
                                    subPathQueue.addLast(leftPathQueue.get(i));
                                }

                                if (rightPathQueue.getLast() == grid[toY][x]) {
                                    for (int i = 1; i < rightPathQueue.size(); i++) {
                                        subPathQueue.addLast(rightPathQueue.get(i));
                                    }
                                } else {
                                    for (int i = rightPathQueue.size() - 2; i >= 0; i--) {
                                        subPathQueue.addLast(rightPathQueue.get(i));
                                    }
                                }

                                for (int i = rightTileQueue.size() - 2; i >= 0; i--) {
                                    subPathQueue.add(rightTileQueue.get(i));
                                }

                                subPathQueue.addLast(to);
                                connect = true;
                                break;
                            }
                        }
                    }
                }

                // Needs both rows open to the left edge, and no column inside the grid linked
                // them.
                if (wrapAround && !connect && openRow
                        && leftIndexQueue.contains(-1)) {
                    // Link both rows through the column outside the grid.
                    subPathQueue.addLast(from);

                    for (int i = 0; i < leftPathQueue.size(); i++) {
                        subPathQueue.addLast(leftPathQueue.get(i));
                    }

                    if (from.getRow() > to.getRow()) {
                        for (int i = from.getRow() - 1; i >= to.getRow(); i--) {
                            final LevelSprite wrap = new LevelSprite();
                            wrap.setRow(i);
                            wrap.setColumn(-1);

                            subPathQueue.addLast(wrap);
                        }
                    } else {
                        for (int i = from.getRow() + 1; i <= to.getRow(); i++) {
                            final LevelSprite wrap = new LevelSprite();
                            wrap.setRow(i);
                            wrap.setColumn(-1);

                            subPathQueue.addLast(wrap);
                        }
                    }

                    for (int i = rightTileQueue.size() - 1; i >= 0; i--) {
                        subPathQueue.add(rightTileQueue.get(i));
                    }

                    subPathQueue.addLast(to);
                    connect = true;
                }
            }
        }

        return connect;
    }

    /**
     * Determines if a valid connection can be made between two tiles by
     * leaving both columns and joining them through a shared row.
     *
     * @param from
     *            The first tile in the connection.
     * @param to
     *            The second tile in the connection.
     * @param subPathQueue
     *            The path between two tiles within the detour row connection.
     * @return Whether 'from' and 'to' can be connected through a detour row.
     */
    private static boolean connectDetourRows(LevelSprite from, LevelSprite to,
                                             final LinkedList subPathQueue) {
        // Mirror of connectDetourColumns with rows and columns swapped. The legs run along the
        // column of 'from', along one row, then along the column of 'to'. The path starts at the
        // tile with the larger row and is empty on false.
        boolean connect = false;

        subPathQueue.clear();

        final LinkedList upPathQueue = new LinkedList();
        final LinkedList sidePathQueue = new LinkedList();
        final LinkedList leftTileQueue = new LinkedList();

        // Ensure from contains the bottom-most tile of the series.
        if (from.getRow() <= to.getRow()) {
            final LevelSprite temp = from;
            from = to;
            to = temp;
        }

        final LinkedList upIndexQueue = new LinkedList();

        int fromX = from.getColumn();
        int toX = to.getColumn();

        // Set when the scan along the column of 'from' hits an enabled tile.
        boolean topHorzPathDrawn = false;
        // Set when the scan along the column of 'to' hits an enabled tile.
        boolean bottomHorzPathDrawn = false;

        // First, try to turn at a row between the two tiles.
        if (to.getRow() != from.getRow()) {

            // Rows strictly between the two tiles. When both tiles are in one column, connectRow
            // always fails here.
            for (int y = from.getRow() - 1; y > to.getRow(); y--) {

                if (grid[y][fromX].isEnabled()) {
                    topHorzPathDrawn = true;
                    break;

                } else {
                    upPathQueue.add(grid[y][fromX]);
                    upIndexQueue.add(y);
                }
            }

            for (int y = to.getRow() + 1; y < from.getRow(); y++) {

                if (grid[y][toX].isEnabled()) {
                    bottomHorzPathDrawn = true;
                    break;

                } else {
                    leftTileQueue.addLast(grid[y][toX]);
                    if (upIndexQueue.contains(y)) {
                        connect = connectRow(grid[y][toX],
                                grid[y][fromX], sidePathQueue);

                        if (connect) {
                            // Build the subPathQueue from 'from' along its
                            // column up to the turning row.
                            subPathQueue.addLast(from);

                            for (int i = 0; i <= upIndexQueue.indexOf(y); i++) {
                                subPathQueue.addLast(upPathQueue.get(i));
                            }

                            if (sidePathQueue.getLast() == grid[y][toX]) {
                                for (int i = 1; i < sidePathQueue.size(); i++) {
                                    subPathQueue.addLast(sidePathQueue
                                            .get(i));
                                }
                            } else {
                                for (int i = sidePathQueue.size() - 2; i >= 0; i--) {
                                    subPathQueue.addLast(sidePathQueue
                                            .get(i));
                                }
                            }

                            for (int i = leftTileQueue.size() - 2; i >= 0; i--) {
                                subPathQueue.add(leftTileQueue.get(i));
                            }

                            subPathQueue.addLast(to);
                            connect = true;
                            break;
                        }
                    }
                }
            }
        }

        // Second, try to turn at a row below 'from'.
        if (!connect && (!topHorzPathDrawn || !bottomHorzPathDrawn)) {
            // Turning below 'from' needs the column of 'to' open past from.row.
            if (!bottomHorzPathDrawn) {
                upPathQueue.clear();
                sidePathQueue.clear();
                upIndexQueue.clear();

                boolean openColumn = true;

                for (int y = from.getRow() + 1; y < grid.length; y++) {

                    if (grid[y][fromX].isEnabled()) {
                        openColumn = false;
                        break;

                    } else {
                        upPathQueue.addLast(grid[y][fromX]);
                        upIndexQueue.add(y);
                    }
                }

                // Wrapping leaves the grid at row grid.length, one past the last index.
                if (wrapAround && openColumn) {
                    // Placeholder tile just below the bottom edge of the grid.
                    final LevelSprite wrap = new LevelSprite();
                    wrap.setRow(grid.length);
                    wrap.setColumn(fromX);

                    upPathQueue.addLast(wrap);
                    upIndexQueue.add(grid.length);
                }

                if (upIndexQueue.size() > 0) {
                    // leftTileQueue continues from the first pass, starting at from.row. 'to' is
                    // skipped when both tiles share a row.
                    for (int y = from.getRow(); y < grid.length; y++) {

                        if (grid[y][toX] == to) {
                            continue;
                        }

                        if (grid[y][toX].isEnabled()) {
                            upPathQueue.clear();
                            upIndexQueue.clear();
                            bottomHorzPathDrawn = true;
                            break;

                        } else {
                            leftTileQueue.addLast(grid[y][toX]);
                            if (upIndexQueue.contains(y)) {
                                connect = connectRow(grid[y][toX],
                                        grid[y][fromX], sidePathQueue);

                                if (connect) {
                                    // Build the subPathQueue from 'from' along
                                    // its column up to the turning row.
                                    subPathQueue.addLast(from);

                                    for (int i = 0; i <= upIndexQueue
                                            .indexOf(y); i++) {
                                        subPathQueue
                                                .addLast(upPathQueue.get(i));
                                    }

                                    if (sidePathQueue.getLast() == grid[y][toX]) {
                                        for (int i = 1; i < sidePathQueue
                                                .size(); i++) {
                                            subPathQueue.addLast(sidePathQueue
                                                    .get(i));
                                        }
                                    } else {
                                        for (int i = sidePathQueue.size() - 2; i >= 0; i--) {
                                            subPathQueue.addLast(sidePathQueue
                                                    .get(i));
                                        }
                                    }

                                    for (int i = leftTileQueue.size() - 2; i >= 0; i--) {
                                        subPathQueue.add(leftTileQueue.get(i));
                                    }

                                    subPathQueue.addLast(to);
                                    connect = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Both columns are open to the bottom edge, so the route runs along the row just
                // outside the grid.
                if (wrapAround && !connect && !bottomHorzPathDrawn
                        && upIndexQueue.contains(grid.length)) {
                    // Link both columns through the row outside the grid.
                    subPathQueue.addLast(from);

                    for (int i = 0; i < upPathQueue.size(); i++) {
                        subPathQueue.addLast(upPathQueue.get(i));
                    }

                    // For example, with 5 rows, from (4,1) and to (0,3) add (5,2) and (5,3) after
                    // the placeholder (5,1).
                    if (from.getColumn() > to.getColumn()) {
                        for (int i = fromX - 1; i >= toX; i--) {
                            final LevelSprite wrap = new LevelSprite();
                            wrap.setRow(grid.length);
                            wrap.setColumn(i);

                            subPathQueue.addLast(wrap);
                        }
                    } else {
                        for (int i = fromX + 1; i <= toX; i++) {
                            final LevelSprite wrap = new LevelSprite();
                            wrap.setRow(grid.length);
                            wrap.setColumn(i);

                            subPathQueue.addLast(wrap);
                        }
                    }

                    for (int i = leftTileQueue.size() - 1; i >= 0; i--) {
                        subPathQueue.add(leftTileQueue.get(i));
                    }

                    subPathQueue.addLast(to);
                    connect = true;
                }
            }
        }

        // Third, try to turn at a row above 'to'.
        if (!connect && !topHorzPathDrawn) {
            // Both columns are rescanned upward, so every queue is cleared.
            sidePathQueue.clear();
            leftTileQueue.clear();
            upPathQueue.clear();
            upIndexQueue.clear();

            for (int y = from.getRow() - 1; y >= 0; y--) {

                if (grid[y][fromX] == from) {
                    continue;
                }

                if (grid[y][fromX].isEnabled()) {
                    topHorzPathDrawn = true;
                    break;

                } else {
                    upPathQueue.addLast(grid[y][fromX]);
                    upIndexQueue.add(y);
                }
            }

            // A column open to the top edge may leave the grid at row -1.
            if (wrapAround && !topHorzPathDrawn) {
                // Placeholder tile just above the top edge of the grid.
                final LevelSprite wrap = new LevelSprite();
                wrap.setRow(-1);
                wrap.setColumn(fromX);

                upPathQueue.addLast(wrap);
                upIndexQueue.add(-1);
            }

            if (upIndexQueue.size() > 0) {
                boolean openColumn = true;

                // Turns happen only at rows above 'to', since the column of 'to' is scanned only
                // there.
                for (int y = to.getRow() - 1; y >= 0; y--) {

                    if (grid[y][toX].isEnabled()) {
                        openColumn = false;
                        break;

                    } else {
                        leftTileQueue.addLast(grid[y][toX]);
                        if (upIndexQueue.contains(y)) {
                            connect = connectRow(grid[y][toX],
                                    grid[y][fromX], sidePathQueue);

                            if (connect) {
                                // Build the subPathQueue from 'from' along its
                                // column up to the turning row.
                                subPathQueue.addLast(from);

                                for (int i = 0; i <= upIndexQueue.indexOf(y); i++) {
                                    subPathQueue.addLast(upPathQueue.get(i));
                                }

                                if (sidePathQueue.getLast() == grid[y][toX]) {
                                    for (int i = 1; i < sidePathQueue.size(); i++) {
                                        subPathQueue.addLast(sidePathQueue.get(i));
                                    }
                                } else {
                                    for (int i = sidePathQueue.size() - 2; i >= 0; i--) {
                                        subPathQueue.addLast(sidePathQueue.get(i));
                                    }
                                }

                                for (int i = leftTileQueue.size() - 2; i >= 0; i--) {
                                    subPathQueue.add(leftTileQueue.get(i));
                                }

                                subPathQueue.addLast(to);
                                connect = true;
                                break;
                            }
                        }
                    }
                }

                // Needs both columns open to the top edge, and no row inside the grid linked them.
                if (wrapAround && !connect && openColumn
                        && upIndexQueue.contains(-1)) {
                    // Link both columns through the row outside the grid.
                    subPathQueue.addLast(from);

                    for (int i = 0; i < upPathQueue.size(); i++) {
                        subPathQueue.addLast(upPathQueue.get(i));
                    }

                    if (from.getColumn() > to.getColumn()) {
                        for (int i = fromX - 1; i >= toX; i--) {
                            final LevelSprite wrap = new LevelSprite();
                            wrap.setRow(-1);
                            wrap.setColumn(i);

                            subPathQueue.addLast(wrap);
                        }
                    } else {
                        for (int i = fromX + 1; i <= toX; i++) {
                            final LevelSprite wrap = new LevelSprite();
                            wrap.setRow(-1);
                            wrap.setColumn(i);

                            subPathQueue.addLast(wrap);
                        }
                    }

                    for (int i = leftTileQueue.size() - 1; i >= 0; i--) {
                        subPathQueue.add(leftTileQueue.get(i));
                    }

                    subPathQueue.addLast(to);
                    connect = true;
                }
            }
        }

        return connect;
    }

    /**
     * When true, detours may run just outside the grid through placeholder sprites at index -1 or
     * at the row or column count. Those sprites are not in grid.
     */
    private static boolean wrapAround = true;
}
