/*
 * Drives a Life2DFrame through its setup dialog, Play menu actions and key characters, then checks
 * the game's field, rules and title; it also tests Life2DRules' rule text, arrangement masks and
 * tiling neighbors directly. Each test gets a fresh frame built on the Swing event thread. Every
 * UI change goes through onEdt, so the event has been handled before the assertions read the game.
 * The game's own thread keeps stepping unless paused, so tests that inspect cells pause it first
 * through place. After each test the neighborhood and rule go back to 8 squares with its first
 * named rule, Conway's Life, which the blinker tests rely on.
 */
package com.solvevex.bagleyd.life2d;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevex.bagleyd.util.CellPl;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Life2DTest {
    Life2DFrame frame;
    Life2D game;

    @BeforeEach
    void start() throws Exception {
        // invokeAndWait blocks until the frame exists, so the game can be read right after on the
        // test thread.
        SwingUtilities.invokeAndWait(() -> frame = new Life2DFrame("Life2D"));
        game = frame.game;
    }

    @AfterEach
    void stop() throws Exception {
        // Pausing first stops the game's thread from stepping while the settings are reset and the
        // frame disposed. Index 6 is "8 squares" and its rule 0 is B3/S23.
        onEdt(() -> {
            game.setPause(true);
            frame.gameDialog.setNeighborIndex(6);
            frame.gameDialog.lifeBoxes.setRuleIndex(0);
            frame.dispose();
        });
    }

    void onEdt(Runnable runnable) throws Exception {
        // invokeAndWait rethrows anything thrown inside the runnable, wrapped in an
        // InvocationTargetException, so a failure on the event thread still fails the test.
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Pauses the game and puts the live cells given as column, row pairs on an empty field.
     */
    void place(int... cells) throws Exception {
        // 'c' pauses the game and clears the field. The cells are then written straight into the
        // array from the test thread, and the pause keeps the game's thread from stepping
        // meanwhile. State 2 is an older live cell.
        onEdt(() -> game.processKey('c'));
        for (int i = 0; i < cells.length; i += 2) {
            game.field[cells[i]][cells[i + 1]] = 2;
        }
    }

    @Test
    void startsRunningARandomFieldAndThePlayMenuSteps() throws Exception {
        // The game runs from the start on a random soup, so cells exist before any input.
        assertFalse(game.getPause());
        assertTrue(game.nCells > 0);
        onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "Run/Stop")));
        assertTrue(game.getPause());
        // a blinker under B3/S23 turns from a row to a column
        place(10, 10, 11, 10, 12, 10);
        // Worked: the middle cell (11,10) has two live neighbors and survives as 2. Cells (11,9)
        // and (11,11) each see the three row cells and are born as 1. The two ends have one
        // neighbor each and die, which leaves 3 cells.
        onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "Step")));
        assertEquals(3, game.nCells);
        assertEquals(2, game.field[11][10]);
        assertEquals(1, game.field[11][9]);
        assertEquals(1, game.field[11][11]);
        assertEquals(0, game.field[10][10]);
        assertTrue(frame.getTitle().contains("generation 1"));
    }

    @Test
    void fieldSizeRestartsTheGame() throws Exception {
        // Changing the column count rebuilds the field: the generation returns to 0 and the game
        // is left running.
        onEdt(() -> frame.gameDialog.columnsChanger.setValue(40));
        assertEquals(40, game.ncols);
        assertEquals(0, game.gen);
        assertFalse(game.getPause());
    }

    @Test
    void neighborhoodListChangesTheTilingBoxesAndRules() throws Exception {
        // place pauses the game, so the title shows Paused and the cell count stays fixed for the
        // comparison.
        place();
        // Item 3 is "6 hexagons". Its default rule B2/S34 is the first named hexagon rule, which
        // gives birth bit 2, survival bits 3 and 4 and list index 0.
        onEdt(() -> frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(3));
        assertEquals(3, Life2DDialog.getNeighborIndex());
        assertEquals(CellPl.HEXAGON, game.cellPl.sides);
        assertTrue(frame.getTitle().endsWith("Paused, generation 0, cells " + game.nCells));
        assertEquals(1 << 2, game.rules.getBirth());
        assertEquals((1 << 3) | (1 << 4), frame.gameDialog.getSurvival());
        assertEquals(0, frame.gameDialog.lifeBoxes.getRuleIndex());
    }

    @Test
    void boxesChangeTheRuleAndTheListFollows() throws Exception {
        // B36 with the Conway survival S23 still in the boxes reads as HighLife, index 1 of the
        // square rules.
        onEdt(() -> frame.gameDialog.lifeBoxes.birthBoxes.setValue((1 << 3) | (1 << 6)));
        assertEquals((1 << 3) | (1 << 6), game.rules.getBirth());
        assertEquals(1, frame.gameDialog.lifeBoxes.getRuleIndex());
        onEdt(() -> frame.gameDialog.lifeBoxes.survivalBoxes.setValue((1 << 2) | (1 << 3) | (1 << 8)));
        // B36/S238 has no name, so the list points at the extra entry after the named rules.
        assertEquals(Life2DRules.lifeRules[6].length, frame.gameDialog.lifeBoxes.getRuleIndex());
    }

    @Test
    void namedGroupRuleReachesTheGame() throws Exception {
        onEdt(() -> {
            frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(3);
            // Hexagon rule 1 is B2o/S2m34: a birth on two live neighbors happens only when they
            // are adjacent (group letter o, value 1).
            frame.gameDialog.lifeBoxes.setRuleIndex(1);
        });
        assertEquals(1 << 2, game.rules.getBirth());
        assertEquals(1, game.rules.getBirthGroup()[2]);
        // two adjacent live neighbors give a birth, two opposite ones do not
        Point a = game.cellPl.neighbor(20, 20, 0);
        // Neighbors 0 and 1 of (20,20) are taken as adjacent and neighbors 0 and 3 of (30,20) as
        // opposite. Both cells see two live neighbors, so only the arrangement tells them apart.
        Point b = game.cellPl.neighbor(20, 20, 1);
        Point c = game.cellPl.neighbor(30, 20, 0);
        Point d = game.cellPl.neighbor(30, 20, 3);
        place(a.x, a.y, b.x, b.y, c.x, c.y, d.x, d.y);
        onEdt(() -> game.processKey('y'));
        // A born cell starts in state 1; the opposite pair gives no birth under the o group.
        assertEquals(1, game.field[20][20]);
        assertEquals(0, game.field[30][20]);
    }

    @Test
    void namedGroupRuleReachesTheGameWhenTheBoxesAlreadyMatch() throws Exception {
        onEdt(() -> {
            frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(3);
            // S234 with the hexagon default B2 matches the full form of B2o/S2m34. Choosing that
            // name below therefore leaves the boxes unchanged, and only the list can carry its
            // groups to the game.
            frame.gameDialog.lifeBoxes.survivalBoxes.setValue((1 << 2) | (1 << 3) | (1 << 4));
        });
        assertEquals(0, game.rules.getBirthGroup()[2]);
        onEdt(() -> frame.gameDialog.lifeBoxes.setRuleIndex(1));
        // the list hands the rule on once its own listener has run
        onEdt(() -> { });
        assertEquals(1, game.rules.getBirthGroup()[2]);
        // The survival group at count 2 is m, value 2.
        assertEquals(2, game.rules.getSurvivalGroup()[2]);
    }

    @Test
    void aGroupRuleStaysOnTheHexagons() throws Exception {
        onEdt(() -> {
            frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(3);
            frame.gameDialog.lifeBoxes.setRuleIndex(1);
        });
        place();
        // a generation while the boxes follow the new tiling, as the game's thread may run one
        frame.gameDialog.lifeBoxes.survivalBoxes.addItemListener(e -> game.advance());
        // Item 0 is "3 triangles". The listener above runs advance while this change is in
        // progress, and the hexagon groups must not stop a step on the triangle tiling.
        onEdt(() -> frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(0));
        assertEquals(CellPl.TRIANGLE, game.cellPl.sides);
        int gen = game.gen;
        onEdt(() -> game.processKey('y'));
        // The generation count going up by one shows the step completed on the new tiling.
        assertEquals(gen + 1, game.gen);
    }

    @Test
    void optionsChangeTheRunningGame() throws Exception {
        onEdt(() -> {
            frame.gameDialog.gridCheckBox.setSelected(false);
            frame.gameDialog.wrapCheckBox.setSelected(false);
            frame.gameDialog.monoCheckBox.setSelected(true);
            frame.gameDialog.roundCheckBox.setSelected(true);
            frame.gameDialog.randomOrientCheckBox.setSelected(false);
            frame.gameDialog.visibleCheckBox.setSelected(false);
            // The states box gives 4 states, which adds the dying states 3 and 4.
            frame.gameDialog.statesCheckBox.setSelected(true);
        });
        assertFalse(game.grid);
        assertFalse(game.wrap);
        assertTrue(game.mono && game.round && !game.randomOrient && !game.visibleCell);
        assertEquals(4, game.states);
        // with 4 states a lone cell dies through two dying states
        place(10, 10);
        onEdt(() -> game.processKey('y'));
        // A lone cell has no neighbors, so it fails survival and goes 2, 3, 4, then 0.
        assertEquals(3, game.field[10][10]);
        onEdt(() -> game.processKey('y'));
        assertEquals(4, game.field[10][10]);
        onEdt(() -> game.processKey('y'));
        assertEquals(0, game.field[10][10]);
        // without wrap the far edge is empty: a blinker on the edge loses its outside cell
        place(0, 5, 0, 6, 0, 7);
        // Without wrap, column -1 is off the field. The vertical blinker on column 0 turns
        // horizontal on row 6 with only (0,6) and (1,6) inside.
        onEdt(() -> game.processKey('y'));
        assertEquals(2, game.nCells);
        onEdt(() -> {
            // Sets each option back the other way before the frame is disposed.
            frame.gameDialog.statesCheckBox.setSelected(false);
            frame.gameDialog.wrapCheckBox.setSelected(true);
            frame.gameDialog.gridCheckBox.setSelected(true);
            frame.gameDialog.monoCheckBox.setSelected(false);
            frame.gameDialog.roundCheckBox.setSelected(false);
            frame.gameDialog.randomOrientCheckBox.setSelected(true);
            frame.gameDialog.visibleCheckBox.setSelected(true);
        });
    }

    @Test
    void ruleTextRoundTripsAndFindsNames() {
        // A run of three counts such as 678 condenses to 6-8, while a pair such as 34 stays;
        // parseRuleFull expands the range back.
        assertEquals("B36-8/S346-8", Life2DRules.parseRuleCondense("B3678/S34678"));
        assertEquals("B3678/S34678", Life2DRules.parseRuleFull("B36-8/S346-8"));
        // Arrangement letters pass through unchanged, and a run of letters after a count condenses
        // as counts do: 1abc becomes 1a-c.
        assertEquals("B2o/S2m34", Life2DRules.parseRuleCondense("B2o/S2m34"));
        assertEquals("B12/S1a-c", Life2DRules.parseRuleCondense("B12/S1abc"));
        // B36-8 sets bits 3, 6, 7 and 8.
        assertEquals((1 << 3) | (1 << 6) | (1 << 7) | (1 << 8), Life2DRules.getBirth("B36-8/S346-8"));
        assertEquals(1 << 2, Life2DRules.getBirth("B2o/S2m34"));
        // Only neighborhood index 3 reads groups; index 6 gives all zeros for the same text.
        assertArrayEquals(new int[] {0, 0, 2, 0, 0, 0, 0}, Life2DRules.getSurvivalGroup(3, "B2o/S2m34"));
        assertArrayEquals(new int[7], Life2DRules.getSurvivalGroup(6, "B2o/S2m34"));
        assertEquals(Integer.valueOf(1), Life2DRules.getRuleIndex(6, "B36/S23"));
        // Lookup needs the exact condensed text, and B36/S2 matches no name.
        assertNull(Life2DRules.getRuleIndex(6, "B36/S2"));
        String[] strings = Life2DRules.getStrings(6);
        // The list has one entry beyond the named rules, and its text before the comma names no
        // rule.
        assertEquals(Life2DRules.lifeRules[6].length + 1, strings.length);
        assertNull(Life2DRules.getRuleIndex(6, strings[strings.length - 1].split(",")[0]));
        // The square default B3/S23 is the first named square rule.
        assertEquals(Integer.valueOf(0), Life2DRules.defaultRuleIndex(6));
    }

    @Test
    void arrangementsOfHexagonNeighbors() {
        // Worked masks: live cells at 0 and 1 give gap 1 and mask 1. At 0 and 4 the gap is
        // min(4,2)=2, mask 2. At 1 and 4 the gap is 3, mask 4.
        assertEquals(1, Life2DRules.arrangement(new boolean[] {true, true, false, false, false, false}));
        assertEquals(2, Life2DRules.arrangement(new boolean[] {true, false, false, false, true, false}));
        assertEquals(4, Life2DRules.arrangement(new boolean[] {false, true, false, false, true, false}));
        // Three live: 4,5,0 has two adjacent pairs (4-5 and 5-0), so o. The set 0,2,4 has none, so
        // p. The set 0,1,3 has one pair, so m.
        assertEquals(1, Life2DRules.arrangement(new boolean[] {true, false, false, false, true, true}));
        assertEquals(4, Life2DRules.arrangement(new boolean[] {true, false, true, false, true, false}));
        assertEquals(2, Life2DRules.arrangement(new boolean[] {true, true, false, true, false, false}));
        // Four live: the empties at 2 and 5 are opposite, so p.
        assertEquals(4, Life2DRules.arrangement(new boolean[] {true, true, false, true, true, false}));
    }

    @Test
    void eachTilingCountsItsNeighbors() {
        for (int index = 0; index < Life2DRules.indexToNeighbor.length; index++) {
            // For each tiling, neighbor must give distinct cells, as many as the neighborhood
            // size, and none of them the cell (7,8) itself.
            CellPl cellPl = new CellPl(Life2DRules.indexToSides[index], Life2DRules.indexToNeighbor[index],
                20, 20, 400, 400);
            java.util.Set<Point> seen = new java.util.HashSet<Point>();
            for (int k = 0; k < Life2DRules.indexToNeighbor[index]; k++) {
                seen.add(cellPl.neighbor(7, 8, k));
            }
            assertEquals(Life2DRules.indexToNeighbor[index], seen.size());
            assertFalse(seen.contains(new Point(7, 8)));
        }
    }
}
