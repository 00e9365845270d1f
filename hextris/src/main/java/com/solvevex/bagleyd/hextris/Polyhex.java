package com.solvevex.bagleyd.hextris;

/**
 * One fixed polyhex: its cells in a hexagon of a square grid and its turned and mirrored forms.
 * 
 */
class Polyhex {
    /** shape[j][i]: 1 where row j, column i of the grid is part of the polyhex. */
    int shape[][];

    /** The polyhex turned 60 degrees clockwise. */
    int rotation;

    /** The polyhex mirrored left to right. */
    int reflection;

    /** The first (startHeight[0]) and last (startHeight[1]) row of shape that holds a cell. */
    int startHeight[] = new int[2];

    /** The size of the hexagon that holds the polyhex. */
    int size;

    /**
     * The constructor makes an empty shape.
     * 
     * @param rowCol
     *            the side of the shape grid
     */
    Polyhex(int rowCol) {
        // The grid is square, rowCol by rowCol. Java zero-fills a new int array, so every cell
        // starts outside the polyhex.
        shape = new int[rowCol][rowCol];
    }
}
