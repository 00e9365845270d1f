package com.solvevex.bagleyd.hextris;

/**
 * The hexagon that holds a polyhex: a hexagon with sides of size cells sits in a square grid of
 * 2 * size - 1 rows and columns, each row drawn half a cell right of the row above it.
 * 
 */
class PolyhexImage {
    /**
     * The side of the square grid that holds a hexagon.
     * 
     * @param size
     *            the cells along a side of the hexagon
     * @return the rows (and columns) of the grid
     */
    static int hexRowCol(int size) {
        // For example, size 3 gives 5 and size 2 gives 3.
        return 2 * size - 1;
    }

    /**
     * Whether a cell of the square grid lies in the hexagon (the grid's top left and bottom right
     * corners are cut off).
     * 
     * @param size
     *            the cells along a side of the hexagon
     * @param i
     *            the column
     * @param j
     *            the row
     * @return true if cell (i, j) is part of the hexagon
     */
    static boolean inHexagon(int size, int i, int j) {
        // Cell (i, j) is inside when i + j lies within size - 1 of 2 * (size - 1). For size 2 that
        // keeps 7 of the 9 cells.
        return Math.abs(i + j - 2 * (size - 1)) <= size - 1;
    }
}
