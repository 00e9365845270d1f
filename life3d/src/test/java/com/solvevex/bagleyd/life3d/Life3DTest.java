/*
 * Tests Life3D through a real Life3DFrame, built on the Swing event thread before each test and
 * disposed after. They drive the frame's dialogs, menu actions and keys, then read the game's
 * fields, rules and search state. The search tests place cells by hand and call Life3DSoup.check
 * after each advance, so each repeat can be traced. The static Life3DRules tables are checked on
 * their own.
 */
package com.solvevex.bagleyd.life3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Life3DTest {
  Life3DFrame frame;
  Life3D game;

  @BeforeEach
  void start() throws Exception {
    // invokeAndWait returns only once the frame exists, so game can be read right away.
    SwingUtilities.invokeAndWait(() -> frame = new Life3DFrame("Life3D"));
    game = frame.game;
  }

  @AfterEach
  void stop() throws Exception {
    // Pauses the game and sets the neighborhood combo back to index 12, the full 26 neighbors,
    // before disposing the window.
    onEdt(() -> {
      game.setPause(true);
      frame.gameDialog.setNeighborIndex(12);
      frame.dispose();
    });
  }

  /**
   * Blocks until the task has run; a throw or failed assertion inside comes back wrapped in an
   * InvocationTargetException and fails the test.
   */
  void onEdt(Runnable runnable) throws Exception {
    SwingUtilities.invokeAndWait(runnable);
  }

  /**
   * A paused, empty field of the given side with the live cells given as x, y, z triples.
   */
  void place(int side, int... cells) throws Exception {
    onEdt(() -> {
      frame.gameDialog.setColumns(side);
      frame.setColumns(side);
      game.processKey('c');
    });
    // Runs after the resize and the 'c' key, off the event thread. The cell list must be a
    // multiple of 3 long: place(10, 4, 4, 4, 5, 4, 4) sets (4, 4, 4) and (5, 4, 4).
    for (int i = 0; i < cells.length; i += 3) {
      game.field[cells[i]][cells[i + 1]][cells[i + 2]] = 2;
    }
  }

  @Test
  void startsRunningARandomFieldAndSteps() throws Exception {
    assertFalse(game.getPause());
    assertTrue(game.nCells > 0);
    // 26 offsets means the frame starts on neighborhood 12.
    assertEquals(26, game.offsets.length);
    onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "Run/Stop")));
    assertTrue(game.getPause());
    Thread.sleep(200);
    int gen = game.gen;
    onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "Step")));
    assertEquals(gen + 1, game.gen);
  }

  @Test
  void fieldSizeRestartsTheGame() throws Exception {
    onEdt(() -> frame.gameDialog.columnsChanger.setValue(12));
    assertEquals(12, game.ncols);
    assertEquals(12, game.field.length);
    assertFalse(game.getPause());
  }

  @Test
  void neighborhoodBoxesAndNamedRulesReachTheGame() throws Exception {
    // Neighborhood 0 takes its default rule B2/S23, hence birth mask 1 << 2.
    onEdt(() -> frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(0));
    assertEquals(6, game.offsets.length);
    assertEquals(1 << 2, game.rules.getBirth());
    onEdt(() -> frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(12));
    onEdt(() -> frame.gameDialog.lifeBoxes.setRuleIndex(1));
    // Rule 1 of row 12 is B6/S5-7: birth bit 6 and survival bits 5 to 7.
    assertEquals(1 << 6, game.rules.getBirth());
    assertEquals((1 << 5) | (1 << 6) | (1 << 7), game.rules.getSurvival());
    onEdt(() -> frame.gameDialog.lifeBoxes.birthBoxes.setValue(1 << 5));
    assertEquals(1 << 5, game.rules.getBirth());
    // B5/S5-7 matches no named rule of row 12, so the index is one past the last named rule, 3
    // here.
    assertEquals(Life3DRules.lifeRules[12].length, frame.gameDialog.lifeBoxes.getRuleIndex());
  }

  @Test
  void optionsChangeTheRunningGame() throws Exception {
    onEdt(() -> {
      frame.gameDialog.lissajousCheckBox.setSelected(false);
      frame.gameDialog.gridCheckBox.setSelected(true);
      frame.gameDialog.wrapCheckBox.setSelected(false);
      frame.gameDialog.monoCheckBox.setSelected(true);
      frame.gameDialog.roundCheckBox.setSelected(true);
      frame.gameDialog.wireframeCheckBox.setSelected(true);
      frame.gameDialog.randomOrientCheckBox.setSelected(false);
      frame.gameDialog.visibleCheckBox.setSelected(false);
      frame.gameDialog.statesCheckBox.setSelected(true);
    });
    assertTrue(game.grid && game.mono && game.round && game.wireframe);
    assertFalse(game.lissajous || game.wrap || game.randomOrient || game.visibleCell);
    assertEquals(4, game.states);
    // a lone cell dies through the two dying states
    place(7, 3, 3, 3);
    onEdt(() -> game.processKey('y'));
    assertEquals(3, game.field[3][3][3]);
    // Turns every option the other way and resets 48 columns; no asserts follow, so this passes as
    // long as nothing throws.
    onEdt(() -> {
      frame.gameDialog.lissajousCheckBox.setSelected(true);
      frame.gameDialog.gridCheckBox.setSelected(false);
      frame.gameDialog.wrapCheckBox.setSelected(true);
      frame.gameDialog.monoCheckBox.setSelected(false);
      frame.gameDialog.roundCheckBox.setSelected(false);
      frame.gameDialog.wireframeCheckBox.setSelected(false);
      frame.gameDialog.randomOrientCheckBox.setSelected(true);
      frame.gameDialog.visibleCheckBox.setSelected(true);
      frame.gameDialog.statesCheckBox.setSelected(false);
      frame.gameDialog.setColumns(48);
    });
  }

  @Test
  void searchDialogSetsTheSearchAndSearchFindsAPattern() throws Exception {
    onEdt(() -> {
      // On 10 columns, 50 percent blobs are cubes of side 5, cells 2 to 6. Search 3 copies each
      // cell from its image through the blob's center.
      frame.gameDialog.columnsChanger.setValue(10);
      frame.searchDialog.fillPercentChanger.setValue(40);
      frame.searchDialog.blobPercentChanger.setValue(50);
      frame.searchDialog.searchLengthChanger.setValue(64);
      frame.searchDialog.findStableCheckBox.setSelected(true);
      frame.searchDialog.numberedSearchChanger.setValue(3);
    });
    assertEquals(40, game.soup.fillPercent);
    assertEquals(3, game.soup.numberedSearch);
    assertTrue(game.soup.findStable);
    // a find takes some 50 soups: without the pause between generations they take seconds
    game.delay = 1;
    onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "Search")));
    // Polls for at most 600 x 100 ms, and stops once report clears searching.
    for (int i = 0; i < 600 && game.soup.searching; i++) {
      Thread.sleep(100);
    }
    assertFalse(game.soup.searching);
    assertTrue(game.getPause());
    assertTrue(game.message.startsWith("Found"));
    assertTrue(frame.getTitle().contains("Found"));
    // a new search counts its own soups
    onEdt(() -> {
      // check and addSoup lock on game, so holding the lock keeps them from running between the
      // two keys.
      synchronized (game) {
        game.processKey('s');
        assertEquals(1, game.soup.soups);
        game.processKey('s');
      }
    });
    onEdt(() -> {
      frame.searchDialog.findStableCheckBox.setSelected(false);
      frame.searchDialog.numberedSearchChanger.setValue(-1);
      frame.searchDialog.fillPercentChanger.setValue(33);
      frame.searchDialog.blobPercentChanger.setValue(60);
      frame.searchDialog.searchLengthChanger.setValue(300);
      frame.gameDialog.setColumns(48);
    });
  }

  /**
   * Runs the search's check on the field as placed, up to the given generations.
   */
  String search(int generations) {
    // Clears the repeat history so only the placed cells' generations are compared. Setting
    // wasBelow makes any growth past searchCount count at once. A soup dropped mid-loop is
    // replaced by a random one, and the loop goes on with it.
    game.soup.shapes.clear();
    game.soup.corners.clear();
    game.soup.searching = true;
    game.soup.wasBelow = true;
    String found = null;
    for (int i = 0; i < generations && found == null && game.soup.searching; i++) {
      game.advance();
      found = game.soup.check();
    }
    return found;
  }

  @Test
  void searchDetectsStillLifeOscillatorMoverDeathAndEscape() throws Exception {
    // A report now needs more than 1 cell, and either a period over 2 or, with findStable, a
    // repeat in place. With no stirs, a drop seeds a new soup.
    game.soup.excludeCount = 1;
    game.soup.excludePeriod = 2;
    game.soup.stirs = 0;
    game.soup.findStable = true;
    // under B3/S23 with the 6 face neighbors a 2x2 square is a still life
    onEdt(() -> frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(0));
    onEdt(() -> {
      frame.gameDialog.lifeBoxes.birthBoxes.setValue(1 << 3);
      frame.gameDialog.lifeBoxes.survivalBoxes.setValue((1 << 2) | (1 << 3));
    });
    // Each square cell has 2 face neighbors and survives, and no outside cell has 3, so generation
    // 2 equals generation 1: period 1.
    place(10, 4, 4, 4, 5, 4, 4, 4, 5, 4, 5, 5, 4);
    String still = search(10);
    assertTrue(still != null && still.contains("period 1, shift 0 0 0"), still);
    // two diagonal cells with face neighbors under B2/S: the other diagonal is born, and back
    onEdt(() -> {
      frame.gameDialog.lifeBoxes.birthBoxes.setValue(1 << 2);
      frame.gameDialog.lifeBoxes.survivalBoxes.setValue(0);
    });
    game.soup.findStable = false;
    game.soup.excludePeriod = 1;
    // Both cells die, and (5, 4, 5) and (4, 5, 5), each beside both, are born. Generation 3
    // matches generation 1 two entries back, and the lowest corner stays (4, 4, 5).
    place(10, 4, 4, 5, 5, 5, 5);
    String found = search(10);
    assertTrue(found != null && found.contains("period 2, shift 0 0 0"), found);
    // a lone cell with B1/S on face neighbors grows; with edge detection it is an escape
    game.soup.edgeDetection = true;
    onEdt(() -> frame.gameDialog.lifeBoxes.birthBoxes.setValue(1 << 1));
    // Generation 1 is the 6 face neighbors. Generation 2 is the 6 cells two steps out along the
    // axes, and such tips go on to reach the side.
    place(10, 5, 5, 5);
    assertTrue(search(20).contains("escape"));
    game.soup.edgeDetection = false;
    // nothing survives B2/S with one cell: the soup dies and is dropped for a new one
    onEdt(() -> frame.gameDialog.lifeBoxes.birthBoxes.setValue(1 << 2));
    place(10, 5, 5, 5);
    int soups = game.soup.soups;
    // The lone cell dies and no cell sees 2 neighbors, so generation 1 is empty and is dropped at
    // once.
    assertNull(search(1));
    assertEquals(soups + 1, game.soup.soups);
    // with all 26 around under B3/S these four cells move one step along each axis in 3 generations
    onEdt(() -> {
      frame.gameDialog.lifeBoxes.neighborComboBox.setSelectedItem(12);
      frame.gameDialog.lifeBoxes.birthBoxes.setValue(1 << 3);
      frame.gameDialog.lifeBoxes.survivalBoxes.setValue(0);
    });
    place(12, 4, 4, 6, 4, 5, 6, 5, 5, 4, 5, 5, 5);
    String mover = search(10);
    assertTrue(mover != null && mover.contains("period 3, shift 1 1 1"), mover);
  }

  @Test
  void rulesAndNeighborhoods() {
    for (int n = 0; n < Life3DRules.indexToNeighbor.length; n++) {
      // Every row agrees with its offset list and stays within MAX_COUNT.
      assertEquals(Life3DRules.indexToNeighbor[n], Life3DRules.offsets(n).length);
      assertTrue(Life3DRules.indexToNeighbor[n] <= 26);
    }
    assertEquals(26, Life3DRules.indexToNeighbor[12]);
    assertEquals("B5/S45", Life3DRules.getRuleName(12, Life3DRules.defaultRuleIndex(12)));
    assertEquals("B6/S567", Life3DRules.parseRuleFull("B6/S5-7"));
    assertEquals("B6/S5-7", Life3DRules.parseRuleCondense("B6/S567"));
    assertEquals("B1m-q/S0", Life3DRules.parseRuleCondense("B1mnopq/S0"));
    assertEquals((1 << 4) | (1 << 5), Life3DRules.getSurvival("B5/S45"));
    // An empty rule matches no name, and getStrings has one entry more than the row's named rules.
    assertNull(Life3DRules.getRuleIndex(12, ""));
    assertEquals(Life3DRules.lifeRules[12].length + 1, Life3DRules.getStrings(12).length);
  }
}
