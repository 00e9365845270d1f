/*
 * Reads polyhex tables through the static PolyhexThing reader and checks them: the counts,
 * rotation and reflection links and start lists of the shipped file, the example's printed output,
 * a null result for a malformed or missing file, and a small hand-written header. Each read is
 * preceded by constructing a PolyhexThing, as the example program also does. The static counters
 * counter and startCounter are read after each call, alongside the returned PolyMode array.
 */
package com.solvevex.bagleyd.hextris;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PolyhexThingTest {
    @TempDir
    Path dir;

    /**
     * Counts a piece's cells by summing every entry of its shape grid, which holds 1 where a cell
     * is set and 0 elsewhere.
     */
    static int cells(Polyhex piece) {
        int count = 0;
        for (int[] row : piece.shape) {
            for (int cell : row) {
                count += cell;
            }
        }
        return count;
    }

    PolyMode[] read(String xml) throws IOException {
        // The XML goes into the per-test temporary directory and is read by file name with a null
        // resource, the same path the example takes for a command-line argument.
        Path file = dir.resolve("polyhex.xml");
        Files.writeString(file, xml);
        new PolyhexThing();
        return PolyhexThing.readObjectsXML(file.toString(), null);
    }

    @Test
    void readsTheShippedFile() {
        new PolyhexThing();
        PolyMode[] tris = PolyhexThing.readObjectsXML("polyhex.xml", PolyhexThing.class.getResource("/polyhex.xml"));
        // One row per size in the order read, with the three start-column counts of number[0]; the
        // first column must also equal counter, the total for that size.
        int[][] counts = { { 3, 1, 1 }, { 11, 3, 3 }, { 44, 10, 7 }, { 186, 33, 22 } };
        for (int pi = 0; pi < counts.length; pi++) {
            assertArrayEquals(counts[pi], tris[pi].number[0]);
            assertEquals(counts[pi][0], PolyhexThing.counter[pi]);
            for (int polyhex = 0; polyhex < PolyhexThing.counter[pi]; polyhex++) {
                Polyhex piece = tris[pi].poly[polyhex];
                // Index pi holds pieces of pi + 2 cells, so the first row is the three pieces of
                // two cells.
                assertEquals(pi + 2, cells(piece));
                int turned = polyhex;
                // Six turns of 60 degrees make a full circle, so following the rotation link six
                // times must lead back to the same piece, and mirroring twice must as well.
                for (int turn = 0; turn < 6; turn++) {
                    turned = tris[pi].poly[turned].rotation;
                }
                assertEquals(polyhex, turned);
                assertEquals(polyhex, tris[pi].poly[piece.reflection].reflection);
            }
            for (int column = 0; column < PolyhexThing.HEX_SIZE; column++) {
                // Only the first startCounter entries of each mode-0 start column are filled, and
                // each must name a piece of this size.
                for (int k = 0; k < PolyhexThing.startCounter[pi][0][column]; k++) {
                    assertEquals(pi + 2, cells(tris[pi].poly[tris[pi].mode[0].start[k][column]]));
                }
            }
        }
        // The running totals over all four sizes: 3 + 11 + 44 + 186 = 244, 1 + 3 + 10 + 33 = 47,
        // and 1 + 3 + 7 + 22 = 33.
        assertArrayEquals(new int[] { 244, 47, 33 }, tris[3].number[1]);
        // the pentahexes follow the tetrahexes' turn style (NOREFL): no column of every turn
        assertArrayEquals(new int[] { 0, 33, 22 }, PolyhexThing.startCounter[3][0]);
    }

    @Test
    void theExamplePrintsEachSize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Standard output is swapped for a buffer and restored in finally, so a failing example
        // cannot leave later tests printing into the buffer.
        System.setOut(new PrintStream(out));
        try {
            PolyhexExample.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("Size 5: 186 polyhexes, counts [186, 33, 22]"), out.toString());
    }

    @Test
    void aMalformedOrMissingFileGivesNull() throws IOException {
        // The polyType element is never closed, so the XML cannot be parsed.
        assertNull(read("<polyhexes><header><polyType></header></polyhexes>"));
        assertNull(PolyhexThing.readObjectsXML(dir.resolve("none.xml").toString(), null));
    }

    @Test
    void headerSizesOutOfOrderStopAndACornerStyleListsPiecesTwice() throws IOException {
        // Header template: %d is the size and %s an optional extra element such as
        // cornerKindsStyle.
        String polyType = "<polyType><size>%d</size><distinctNoRotations>1</distinctNoRotations>"
                + "<distinctNoReflections>1</distinctNoReflections><distinct>1</distinct>"
                + "<kindsStyle>0</kindsStyle>%s</polyType>";
        // The header lists size 2 and then size 4, skipping 3; only one geometry entry, a two-cell
        // piece of size 2, follows.
        PolyMode[] tris = read("<polyhexes><header>" + String.format(polyType, 2, "<cornerKindsStyle>1</cornerKindsStyle>")
                + String.format(polyType, 4, "") + "</header><objects><geometry><size>2</size><polyGeometry>"
                + "<polyNumber>2</polyNumber><polyKindNumber>1</polyKindNumber>"
                + "<data>0 0 0 1 2 0 2 0 1 0 1 0 0 0</data></polyGeometry></geometry></objects></polyhexes>");
        // The cornerKindsStyle element of the size-2 header gives that size a corner mode whose
        // turn style is the element's value.
        assertEquals(PolyhexThing.CORNERS, tris[0].cornerSwitch);
        assertEquals(1, tris[0].mode[1].turnStyle);
        // Size 4, listed out of order, fills nothing, so slot 1 keeps its zero counts.
        assertArrayEquals(new int[] { 0, 0, 0 }, tris[1].number[0]);
        assertArrayEquals(new int[] { 1, 1, 1 }, PolyhexThing.startCounter[0][1]);
        // The two cells of the piece lie in rows 0 and 1 of its grid.
        assertArrayEquals(new int[] { 0, 1 }, tris[0].poly[0].startHeight);
        assertEquals(2, cells(tris[0].poly[0]));
    }
}
