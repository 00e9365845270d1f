/*
 * Drives the ant game end to end through its frame. Each test starts a frame from command-line
 * style arguments and waits for the game thread to build the field. It then works the game with
 * menu actions, keys, mouse events and popup commands on the Swing event thread, and checks the
 * field, counters, title and dialogs. Start-up values kept in static fields of the frame and
 * dialog classes are shared by all tests, so the after-each step resets them once the windows are
 * closed. The last few tests call the rule and tiling classes directly and open no window.
 */
package com.solvevex.bagleyd.ant2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevex.bagleyd.util.ArgumentParser;
import com.solvevex.bagleyd.util.CellPl;
import com.solvevex.bagleyd.util.OKDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class Ant2DTest {

  Ant2DFrame frame;

  /**
   * Builds the frame as main does and waits until the game thread has set up the field.
   */
  Ant2D start(String... args) throws Exception {
    // The arguments go in through a static field, so it is set before the frame is constructed on
    // the event thread.
    Ant2DFrame.argumentParser = new ArgumentParser(args);
    SwingUtilities.invokeAndWait(() -> frame = new Ant2DFrame("Ant2D"));
    // Polls at most 200 times, 10 ms apart, so about two seconds. The field is ready once the
    // tiling exists and an ant has been placed, which in inits comes last, after the field is
    // cleared. On a timeout the test carries on and fails at its own assertions.
    for (int i = 0; i < 200 && (frame.game.cellPl == null || frame.game.ants.isEmpty()); i++) {
      Thread.sleep(10);
    }
    return frame.game;
  }

  void onEdt(Runnable runnable) throws Exception {
    SwingUtilities.invokeAndWait(runnable);
  }

  @AfterEach
  void stop() throws Exception {
    if (frame == null) {
      return;
    }
    // The game is paused before the windows go, and any open message dialog gets a closing event;
    // a test that opened one would otherwise leave it showing.
    onEdt(() -> {
      frame.game.setPause(true);
      if (frame.aDialog != null) {
        frame.aDialog.dispatchEvent(new WindowEvent(frame.aDialog, WindowEvent.WINDOW_CLOSING));
      }
      frame.dispose();
    });
    // Reset the shared start-up values that a test changed.
    Ant2DFrame.ruleValue = 2;
    Ant2DFrame.neighborIndex = 1;
    Ant2DDialog.columnsValue = 100;
    Ant2DDialog.neighborIndexValue = 1;
    Ant2DDialog.wrapValue = true;
    Ant2DDialog.useTableValue = false;
  }

  @Test
  void optionsSetTheGameAndBadValuesFallBack() throws Exception {
    // "oops" is not a number, so the speed keeps its default of 40. With control off there is no
    // menu bar, and the game starts paused.
    Ant2D game = start("-columns=40", "-neighbors=6", "-rule=5", "-control=false", "-delay=oops");
    assertEquals(40, game.ncols);
    assertEquals(6, game.neighbors);
    assertEquals(5, game.getRule());
    assertEquals(40, game.speed);
    assertNull(frame.menuBar);
    assertTrue(game.getPause());
  }

  @Test
  void usageOpensNoWindow() {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      // The usage text goes to System.out, caught here by swapping the stream; finally puts the
      // real stream back even if main throws.
      Ant2DFrame.main(new String[] {"-?"});
    } finally {
      System.setOut(out);
    }
    assertTrue(printed.toString().startsWith("usage:"));
    // getFrames also lists frames left by other tests, so only a visible Ant2DFrame would mean
    // that a window was opened.
    for (Frame window : Frame.getFrames()) {
      assertFalse(window instanceof Ant2DFrame && window.isVisible());
    }
  }

  @Test
  void stepRunAndClearMoveTheAnt() throws Exception {
    Ant2D game = start();
    assertTrue(game.getPause());
    // Rule 2 on four neighbors: the ant starts in the middle facing north (heading 0) on an empty
    // cell. Table entry [0][0] writes color 1 and turns +1, so the heading becomes 1, east. The
    // cell count goes from 0 to 1.
    onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "Step (Yield)")));
    assertEquals(1, game.gen);
    assertEquals(1, game.nCells);
    assertEquals("1", frame.genTextField.getText());
    // Langton's ant: right on an empty cell, so from north it now faces east, one cell on.
    assertEquals(1, game.ants.get(0).getDirection());
    assertEquals(game.ncols / 2 + 1, game.ants.get(0).getColumn());
    // 'r' runs the game and clears "Paused" from the title. The 300 ms sleep lets the game thread
    // take several steps before 's' stops it.
    onEdt(() -> game.processKey('r'));
    assertFalse(game.getPause());
    assertEquals("Ant2D", frame.getTitle());
    Thread.sleep(300);
    onEdt(() -> game.processKey('s'));
    assertTrue(game.gen > 1);
    assertEquals("Ant2D: Paused", frame.getTitle());
    // A clear empties the ant list, but one ant is put back, so exactly one remains.
    onEdt(() -> game.processKey('c'));
    assertEquals(0, game.gen);
    assertEquals(0, game.nCells);
    assertEquals(1, game.ants.size());
  }

  @Test
  void speedKeysAndMenuFollowTheSpinner() throws Exception {
    Ant2D game = start();
    // '<' lowers the speed by one, from 40 to 39, and the spinner follows. The "Speed >" menu item
    // raises it again, and setting the spinner sets the speed directly.
    onEdt(() -> game.processKey('<'));
    assertEquals(39, game.speed);
    assertEquals(39, frame.speedChanger.getValue());
    onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "Speed >")));
    assertEquals(40, game.speed);
    onEdt(() -> frame.speedChanger.setValue(50));
    assertEquals(50, game.speed);
  }

  @Test
  void ruleSpinnerSkipsBoringRules() throws Exception {
    Ant2D game = start();
    // Rule 3 is binary "11", boring because 3 & 4 == 0. The spinner moves on to 4, "100", whose
    // three digits give three colors.
    onEdt(() -> frame.ruleSpinner.setValue(3));
    assertEquals(4, game.getRule());
    assertEquals(3, game.colors());
    assertEquals(4, frame.ruleSpinner.getValue());
  }

  @Test
  void neighborsMenuAndDialogListRebuildTheField() throws Exception {
    Ant2D game = start();
    // The menu command "6" gives hexagons, and the dialog's index becomes 2 because
    // indexToNeighbor[2] is 6. Combo index 5 gives 12 neighbors on triangles, which keep an even
    // column count.
    onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "6")));
    assertEquals(6, game.neighbors);
    assertEquals(CellPl.HEXAGON, game.cellPl.sides);
    assertEquals(2, Ant2DDialog.getNeighborIndex());
    onEdt(() -> frame.gameDialog.antBoxes.neighborComboBox.setSelectedItem(5));
    assertEquals(12, game.neighbors);
    assertEquals(0, game.ncols % 2);
    // The menu sees the dialog's change, so going back to 4 rebuilds the squares.
    onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, "4")));
    assertEquals(4, game.neighbors);
  }

  @Test
  void setupDialogActsOnTheRunningGame() throws Exception {
    Ant2D game = start();
    // Dialog controls act at once on the running game, with no confirm step.
    onEdt(() -> frame.gameDialog.columnsChanger.setValue(50));
    assertEquals(50, game.ncols);
    onEdt(() -> frame.gameDialog.wrapCheckBox.setSelected(false));
    assertFalse(game.wrap);
    onEdt(() -> game.processKey('#'));
    assertFalse(game.grid);
    onEdt(() -> frame.gameDialog.useTableCheckBox.setSelected(true));
    assertTrue(game.useTable);
    // With table mode on, rule 2 picks TABLES[2 % 3], the two-state spiral builder, so the table
    // has two states. On squares '}' then adds one column, 50 to 51, and the dialog shows the same
    // count.
    assertEquals(2, game.table.length);
    onEdt(() -> game.processKey('}'));
    assertEquals(51, game.ncols);
    assertEquals(51, Ant2DDialog.getColumns());
  }

  /**
   * The printed form holds one line a row, each a character a column.
   */
  void assertFormFits(Ant2D game) {
    // The form has one header, one line for each ant, then the rows. With one ant, 1 + 1 + nrows
    // lines, so taking away the header and the ant lines leaves nrows. The last line's length is
    // the column count.
    String[] lines = game.antString().split(Ant2DFrame.NL);
    assertEquals(game.nrows, lines.length - 1 - game.ants.size());
    assertEquals(game.ncols, lines[lines.length - 1].length());
  }

  @Test
  void sizeKeysChangeTheFieldOnSquaresAndHexagons() throws Exception {
    Ant2D game = start("-columns=20");
    for (String neighbors : new String[] {"4", "6"}) {
      // Squares grow by one column, hexagons by two, since hexagons keep an even count.
      onEdt(() -> frame.actionPerformed(new ActionEvent(this, 0, neighbors)));
      int columns = game.ncols;
      onEdt(() -> game.processKey(']'));
      assertEquals(columns + (neighbors.equals("4") ? 1 : 2), game.ncols);
      assertFormFits(game);
      onEdt(() -> game.processKey('['));
      assertEquals(columns, game.ncols);
      assertFormFits(game);
    }
    // A slider step up on hexagons goes on to the next even count instead of snapping back.
    onEdt(() -> frame.gameDialog.columnsChanger.setValue(21));
    assertEquals(22, game.ncols);
    assertEquals(22, frame.gameDialog.columnsChanger.getValue());
  }

  @Test
  void aShrinkDropsTheCapture() throws Exception {
    Ant2D game = start("-columns=20");
    // A control-press at cell (17, 5) and a control-drag to (19, 6) capture columns 17 to 19. The
    // '[' key shrinks the field to 19 columns, so column 19 no longer exists. resizeField clears
    // the capture, and the popup then ignores Copy, leaving copied null.
    Point from = game.cellPl.screenCenter(17, 5);
    Point to = game.cellPl.screenCenter(19, 6);
    onEdt(() -> {
      game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_DOWN_MASK,
          from.x, from.y, 1, false, MouseEvent.BUTTON1));
      game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_DRAGGED, 0,
          InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, to.x, to.y, 1, false, MouseEvent.BUTTON1));
    });
    assertTrue(game.capturer.active);
    onEdt(() -> {
      game.processKey('[');
      game.popupListener.actionPerformed(new ActionEvent(this, 0, "Copy"));
    });
    assertEquals(19, game.ncols);
    assertFalse(game.capturer.active);
    assertNull(game.popupListener.copied);
  }

  @Test
  void mousePaintsAndThePopupTurnsTheCapture() throws Exception {
    Ant2D game = start();
    Point center = game.cellPl.screenCenter(10, 10);
    Point right = game.cellPl.screenCenter(12, 10);
    onEdt(() -> {
      // A plain press and drag paint with color 1. The test checks only the pressed cell and the
      // cell where the drag ends.
      game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
          center.x, center.y, 1, false, MouseEvent.BUTTON1));
      game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
          right.x, right.y, 1, false, MouseEvent.BUTTON1));
      game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_RELEASED, 0, 0, right.x, right.y, 1,
          false, MouseEvent.BUTTON1));
    });
    assertEquals(1, game.field[10][10]);
    assertEquals(1, game.field[12][10]);
    // Capture columns 10..12 of row 10, and turn it clockwise about cell (11, 10).
    onEdt(() -> {
      game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_DOWN_MASK,
          center.x, center.y, 1, false, MouseEvent.BUTTON1));
      game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_DRAGGED, 0,
          InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, right.x, right.y, 1, false,
          MouseEvent.BUTTON1));
      // On squares the angle is pi/2 about pivot cell (11, 10). For (10, 10), dx = -1 and dy = 0,
      // giving x = 11 and y = 10 - 1 = 9. For (12, 10), dx = +1, so it lands on (11, 11).
      game.popupListener.actionPerformed(new ActionEvent(this, 0, "Cw"));
    });
    assertEquals(0, game.field[10][10]);
    assertEquals(1, game.field[11][9]);
    assertEquals(1, game.field[11][11]);
    // The capture still spans only row 10, so the reflection and the cut and paste touch that row
    // alone. The turned cells at (11, 9) and (11, 11) lie outside it and stay, and remain the only
    // two colored cells.
    onEdt(() -> game.popupListener.actionPerformed(new ActionEvent(this, 0, "Refl Grnd")));
    assertEquals(1, game.field[11][9]);
    onEdt(() -> {
      game.popupListener.actionPerformed(new ActionEvent(this, 0, "Cut"));
      game.popupListener.actionPerformed(new ActionEvent(this, 0, "Paste"));
    });
    assertEquals(1, game.field[11][9]);
    assertEquals(2, game.nCells);
  }

  @Test
  void bufferRoundTripAndBadText() throws Exception {
    Ant2D game = start();
    onEdt(() -> {
      // Two steps, then 'w' writes the form to the text area. Below, a clear followed by 'g' on
      // the saved form restores generation 2 and the same text.
      game.processKey('y');
      game.processKey('y');
      game.processKey('w');
    });
    String form = frame.writeAntString();
    assertEquals(form, frame.readTextArea());
    onEdt(() -> {
      game.processKey('c');
      frame.getAntString(form);
      game.processKey('g');
    });
    assertEquals(2, game.gen);
    assertEquals(form, game.antString());
    onEdt(() -> {
      // The header splits into five parts, but it names 6 neighbors while the game has 4. readAnt
      // refuses it with a message dialog, and the generation stays at 2.
      frame.writeTextArea("Ant2D neighbors=6 generation=0");
      game.processKey('g');
    });
    assertTrue(OKDialog.getActive());
    assertEquals(2, game.gen);
  }

  @Test
  void anAntOffTheFieldIsRefused() throws Exception {
    Ant2D game = start();
    for (String ant : new String[] {"ant -1 2 0 0", "ant 2 -1 0 0", "ant " + game.ncols + " 2 0 0"}) {
      onEdt(() -> {
        frame.getAntString("Ant2D neighbors=4 generation=7" + Ant2DFrame.NL + ant);
        game.processKey('g');
      });
      JTextArea text = (JTextArea) ((BorderLayout) frame.aDialog.getContentPane().getLayout())
          .getLayoutComponent(BorderLayout.CENTER);
      assertEquals("Can not read the life form: Ant off the field on line 2", text.getText());
      onEdt(() -> frame.aDialog.dispatchEvent(new WindowEvent(frame.aDialog, WindowEvent.WINDOW_CLOSING)));
    }
    assertEquals(0, game.gen);
    assertEquals(game.ncols / 2, game.ants.get(0).getColumn());
  }

  @Test
  void helpKeysOpenMessages() throws Exception {
    Ant2D game = start();
    onEdt(() -> game.processKey('a'));
    assertTrue(OKDialog.getActive());
    assertEquals("About", frame.aDialog.getTitle());
    onEdt(() -> frame.aDialog.dispose());
  }

  @Test
  void rulesGiveTurnsAndBoringOnes() {
    // Rule 4 is "100", so its turns are RLL. Rules 3 and 7 have only 1 digits and so are boring; 2
    // and 6 each have a 0. A count of 5 is not listed, so it maps to index 1.
    assertEquals("RL", Ant2DRules.turnString(2));
    assertEquals("RLL", Ant2DRules.turnString(4));
    assertTrue(Ant2DRules.boring(3));
    assertTrue(Ant2DRules.boring(7));
    assertFalse(Ant2DRules.boring(2));
    assertFalse(Ant2DRules.boring(6));
    assertEquals(3, Ant2DRules.neighborToIndex(8));
    assertEquals(1, Ant2DRules.neighborToIndex(5));
    // Sharp turns take two steps only where there are more than four neighbors.
    assertEquals(2, new Ant2DRules(6).getTable(2, false, true)[0][0].getDirection());
    assertEquals(1, new Ant2DRules(4).getTable(2, false, true)[0][0].getDirection());
    assertEquals(-1, new Ant2DRules(4).getTable(2, false, false)[0][1].getDirection());
  }

  @Test
  void tilingsHaveTheirNeighborCounts() {
    // Each pair is a side count and a neighbor count. For an even and an odd column, each
    // neighbor's center must map back to that neighbor, and all the directions must give distinct
    // cells.
    int[][] tilings = {{4, 4}, {4, 8}, {6, 6}, {6, 12}, {3, 3}, {3, 9}, {3, 12}};
    for (int[] tiling : tilings) {
      CellPl cellPl = new CellPl(tiling[0], tiling[1], 20, 20, 400, 400);
      for (int c = 4; c <= 5; c++) {
        java.util.Set<Point> seen = new java.util.HashSet<Point>();
        for (int k = 0; k < tiling[1]; k++) {
          Point p = cellPl.neighbor(c, 5, k);
          Point back = cellPl.unitToCell(cellPl.center(p.x, p.y)[0], cellPl.center(p.x, p.y)[1]);
          assertEquals(p, back);
          seen.add(p);
        }
        assertEquals(tiling[1], seen.size());
      }
    }
    CellPl squares = new CellPl(4, 4, 10, 10, 100, 100);
    assertEquals(new Point(0, -1), squares.neighbor(0, 0, 0));
    assertEquals(new Point(1, 0), squares.neighbor(0, 0, 1));
    assertNull(squares.screenToCell(1, 1));
  }

  @Test
  void withoutWrapTheAntTurnsBackAtTheEdge() throws Exception {
    Ant2D game = start("-wrap=false");
    onEdt(() -> {
      // On a colored cell in the top row, facing east, the ant turns left to face off the field.
      game.ants.get(0).setPosition(game.ncols / 2, 0, 0);
      game.ants.get(0).setDirection((short) 1);
      game.setCell(game.ncols / 2, 0, (byte) 1, false);
      game.processKey('y');
    });
    // Table entry [0][1] on color 1 turns -1, from east (1) to north (0), off the top row. Without
    // wrap the heading is turned by neighbors / 2, to 2 (south), and the ant steps to row 1.
    assertEquals(2, game.ants.get(0).getDirection());
    assertEquals(1, game.ants.get(0).getRow());
  }

}
