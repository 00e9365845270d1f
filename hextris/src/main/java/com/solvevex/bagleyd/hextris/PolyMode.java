package com.solvevex.bagleyd.hextris;

/**
 * The tables of one polyhex size, which {@link PolyhexThing} fills from the polyhex data file.
 * 
 */
class PolyMode {
    /** The start lists and turn style of each mode (without and with corners). */
    Mode mode[];

    /** Every fixed polyhex of this size. */
    Polyhex poly[];

    /**
     * The count of each start column: number[0] for this size as read, number[1] summed over this
     * and all smaller sizes.
     */
    int number[][];

    /** {@link PolyhexThing#CORNERS} if this size also has a corner mode, else NOCORN. */
    int cornerSwitch;

    /**
     * The constructor makes empty tables.
     * 
     * @param modes
     *            the number of modes
     * @param hexSize
     *            the number of start columns
     * @param maxStart
     *            the length of each start column
     * @param maxPolyhexes
     *            the number of polyhexes
     * @param rowCol
     *            the side of each polyhex's shape grid
     */
    PolyMode(int modes, int hexSize, int maxStart, int maxPolyhexes, int rowCol) {
        // One Mode per mode, each with hexSize start columns of maxStart entries.
        mode = new Mode[modes];
        for (int m = 0; m < modes; m++) {
            mode[m] = new Mode(maxStart, hexSize);
        }
        // Every slot holds a Polyhex before any data is read into it.
        poly = new Polyhex[maxPolyhexes];
        for (int polyhex = 0; polyhex < maxPolyhexes; polyhex++) {
            poly[polyhex] = new Polyhex(rowCol);
        }
        // number[0] and number[1] each hold one count per start column, all 0 until the data is
        // read.
        number = new int[2][hexSize];
    }
}
