package com.solvevex.bagleyd.hextris;

import java.util.Arrays;

/**
 * This example reads the polyhex data file (the shipped polyhex.xml, or the file named on the
 * command line) through {@link PolyhexThing} and prints, for each size, the counts, the start
 * lists and the first piece drawn in text.
 * 
 */
public class PolyhexExample {
    /**
     * Reads and prints the polyhex tables.
     * 
     * @param args
     *            an optional file name in place of the shipped data file
     */
    public static void main(String[] args) {
        // The constructor creates and clears the static tables that the read fills, so it must run
        // first.
        new PolyhexThing();
        // With the class's resource URL, the shipped file is found on the classpath. A name given
        // on the command line is opened as a local file.
        PolyMode[] tris = (args.length > 0) ? PolyhexThing.readObjectsXML(args[0], null)
                : PolyhexThing.readObjectsXML("polyhex.xml", PolyhexExample.class.getResource("/polyhex.xml"));
        if (tris == null) {
            System.out.println("No polyhexes read.");
            return;
        }
        for (int pi = 0; pi < tris.length; pi++) {
            System.out.println("Size " + (pi + PolyhexThing.MIN_UNITS) + ": " + PolyhexThing.counter[pi]
                    + " polyhexes, counts " + Arrays.toString(tris[pi].number[0]) + ", with smaller sizes "
                    + Arrays.toString(tris[pi].number[1]) + ", turn style " + tris[pi].mode[0].turnStyle);
            // cornerSwitch is NOCORN or CORNERS, so this prints mode 0 and, when corners are on,
            // mode 1.
            for (int corn = 0; corn <= tris[pi].cornerSwitch; corn++) {
                for (int column = 0; column < PolyhexThing.HEX_SIZE; column++) {
                    StringBuilder line = new StringBuilder("  mode " + corn + " start " + column + ":");
                    for (int k = 0; k < PolyhexThing.startCounter[pi][corn][column]; k++) {
                        line.append(" " + tris[pi].mode[corn].start[k][column]);
                    }
                    System.out.println(line);
                }
            }
            Polyhex piece = tris[pi].poly[0];
            System.out.println("  polyhex 0: turned " + piece.rotation + ", mirrored " + piece.reflection
                    + ", rows " + piece.startHeight[0] + " to " + piece.startHeight[1]);
            for (int j = 0; j < PolyhexImage.hexRowCol(piece.size); j++) {
                // Each cell is two characters wide, so a one-space indent per row shifts the row
                // half a cell.
                StringBuilder line = new StringBuilder("    " + " ".repeat(j));
                for (int i = 0; i < PolyhexImage.hexRowCol(piece.size); i++) {
                    if (!PolyhexImage.inHexagon(piece.size, i, j)) {
                        line.append("  ");
                    } else {
                        line.append((piece.shape[j][i] != 0) ? "# " : ". ");
                    }
                }
                System.out.println(line.toString().stripTrailing());
            }
        }
    }
}
