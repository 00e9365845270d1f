package com.solvevex.bagleyd.hextris;

/**
 * The polyhexes that a new piece of one size and mode may start as, and how it may turn.
 * 
 */
class Mode {
    /** start[k][column]: the k-th polyhex of a start column (no turn, 180, 60). */
    int start[][];

    /** How pieces turn: {@link PolyhexThing#NONE}, NOREFL or ALL. */
    int turnStyle;

    /**
     * The constructor makes empty start columns.
     * 
     * @param maxStart
     *            the length of each start column
     * @param columns
     *            the number of start columns
     */
    Mode(int maxStart, int columns) {
        // maxStart is the first dimension, so start[k] is a row across all start columns. Every
        // entry starts at 0.
        start = new int[maxStart][columns];
    }
}
