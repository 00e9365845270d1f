package com.solvevex.bagleyd.ant2d;

import com.solvevex.bagleyd.util.CellPl;
import com.solvevex.bagleyd.util.FiniteStateMachine;
import com.solvevex.bagleyd.util.ModArith;
import com.solvevex.bagleyd.util.Turmite3D;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;

/**
 * The ants' field: a grid of cell colors on a planar tiling with the turmites that walk it, drawn
 * double-buffered. Ant2D adds the thread and the input.
 */
class Ant2DCanvas extends Canvas {

  private static final long serialVersionUID = 42L;
  /**
   * The data file that W writes and G reads, in the working folder.
   */
  static final String DATA_FILE = "data.life";
  /**
   * Color 0 is always painted with the background; higher colors pick from this table modulo its
   * length.
   */
  static final Color[] COLORS = {null, Color.white, Color.orange, Color.green, Color.cyan,
      Color.magenta, Color.pink, Color.yellow};
  /**
   * Used until the canvas has been laid out and has a real size.
   */
  static final int DEFAULT_WIDTH = 806;
  static final int DEFAULT_HEIGHT = 456;

  JFrame frame;
  int speed;
  /**
   * The neighbor count (3, 4, 6, 8, 9 or 12), not an index.
   */
  int neighbors;
  int ncols;
  int nrows;
  int rule = 2;
  int gen = 0;
  int nCells = 0;
  boolean randomOrient;
  boolean grid;
  boolean wrap;
  boolean visibleCell;
  boolean useTable;
  boolean eyes;
  boolean sharpTurn;
  boolean truchet;
  Color background;
  boolean mouseDown = false;
  boolean focus = false;
  /**
   * A form handed in by the frame, read by the next getAnt instead of the buffer dialog.
   */
  String stringSave = null;
  transient Ant2DCapture capturer = new Ant2DCapture(this);
  transient CellPl cellPl;
  /**
   * Starting at zero by zero makes the first resizeField see a change and build the field.
   */
  byte[][] field = new byte[0][0];
  transient List<Turmite3D> ants = new ArrayList<Turmite3D>();
  transient FiniteStateMachine[][] table;
  transient BufferedImage buffer;
  transient Random random = new Random();

  int sides() {
    return CellPl.sidesOf(neighbors);
  }

  /**
   * Hexagons and triangles need an even number of columns to wrap.
   */
  int getRealColumns(int nColumns) {
    return (sides() == CellPl.SQUARE) ? nColumns : (nColumns & ~1);
  }

  int getRowsFromColumns(int nColumns) {
    Dimension size = getFieldSize();
    // Rows depend on the canvas size, or the default 806 by 456 before layout.
    return CellPl.rowsFor(sides(), getRealColumns(nColumns), size.width, size.height);
  }

  int getColumns() {
    return ncols;
  }

  Dimension getFieldSize() {
    return (getWidth() > 0 && getHeight() > 0) ? getSize()
        : new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
  }

  @Override
  public Dimension getPreferredSize() {
    return getFieldSize();
  }

  /**
   * Not synchronized as a whole: the banner takes the frame's lock, which the event thread may
   * hold while it waits for the game.
   */
  void inits() {
    // The table comes first because colors and the truchet drawing read it; resizeField then makes
    // the tiling and buffer that drawing needs.
    initTable();
    clearField(false);
    resizeField();
    prepopulate(true);
    if (getPause()) {
      banner("Paused");
    }
  }

  /**
   * Ant2D tells whether it is paused.
   */
  boolean getPause() {
    return false;
  }

  synchronized void initTable() {
    table = new Ant2DRules(neighbors).getTable(rule, useTable, sharpTurn);
  }

  int colors() {
    // The number of colors is the width of the first state's row.
    return table[0].length;
  }

  /**
   * One ant in the middle of the field, facing north or, with random orient, a random way. It
   * replaces any ant there is, so the runner's start-up and an option's reset give one ant.
   */
  synchronized void prepopulate(boolean redraw) {
    short heading = (short) (randomOrient ? random.nextInt(neighbors) : 0);
    ants.clear();
    // The last argument is the ant's state, which starts at 0.
    ants.add(new Turmite3D(ncols / 2, nrows / 2, 0, heading, (short) 0, (byte) 0));
    if (redraw) {
      drawField(true);
    } else {
      drawCell(ncols / 2, nrows / 2);
      repaint();
    }
  }

  synchronized void clearField(boolean redraw) {
    // The new array takes the current ncols and nrows; ants are removed too, so prepopulate has to
    // follow to get an ant back.
    field = new byte[ncols][nrows];
    ants.clear();
    gen = 0;
    nCells = 0;
    capturer.clearCapture();
    updateCounters();
    if (redraw) {
      drawField(true);
    }
  }

  /**
   * Fits the field to ncols by nrows, keeping the cells and ants that still fit, and the tiling
   * to the canvas. A capture does not outlive a new size.
   */
  synchronized void resizeField() {
    // The ncols check keeps field[0] from being read when there are no columns.
    if (field.length != ncols || (ncols > 0 && field[0].length != nrows)) {
      capturer.clearCapture();
      byte[][] newField = new byte[ncols][nrows];
      nCells = 0;
      for (int c = 0; c < Math.min(ncols, field.length); c++) {
        for (int r = 0; r < Math.min(nrows, field[c].length); r++) {
          newField[c][r] = field[c][r];
          // The live cell count is rebuilt from the kept cells only.
          nCells += (field[c][r] != 0) ? 1 : 0;
        }
      }
      field = newField;
      ants.removeIf(ant -> ant.getColumn() >= ncols || ant.getRow() >= nrows);
    }
    Dimension size = getFieldSize();
    cellPl = new CellPl(sides(), neighbors, ncols, nrows, size.width, size.height);
    // The buffer is kept while the canvas size is unchanged.
    if (buffer == null || buffer.getWidth() != size.width || buffer.getHeight() != size.height) {
      buffer = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
    }
    drawField(true);
  }

  synchronized void eraseFrame() {
    if (buffer != null) {
      Graphics g = buffer.getGraphics();
      g.setColor(background);
      g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
      g.dispose();
      repaint();
    }
  }

  synchronized void drawField(boolean all) {
    // Nothing is drawn until resizeField has made the buffer and the tiling.
    if (buffer == null || cellPl == null) {
      return;
    }
    if (all) {
      eraseFrame();
    }
    for (int c = 0; c < ncols; c++) {
      for (int r = 0; r < nrows; r++) {
        drawCell(c, r);
      }
    }
    // The capture outline is drawn over the cells.
    capturer.drawCapture(buffer.getGraphics());
    drawFrame(focus);
  }

  void drawGrid() {
    drawField(true);
  }

  /**
   * A border around the field, lit while the mouse is over it.
   */
  synchronized void drawFrame(boolean hasFocus) {
    if (buffer == null) {
      return;
    }
    Graphics g = buffer.getGraphics();
    g.setColor(hasFocus ? Color.white : background.darker());
    g.drawRect(0, 0, buffer.getWidth() - 1, buffer.getHeight() - 1);
    g.dispose();
    repaint();
  }

  void banner(String text) {
    if (frame != null) {
      ((Ant2DFrame) frame).displayMessage(text);
    }
  }

  void updateCounters() {
    if (frame != null) {
      ((Ant2DFrame) frame).updateGen(gen);
      ((Ant2DFrame) frame).updateCells(nCells);
    }
  }

  synchronized void drawCell(int c, int r) {
    // This guards calls made while the field array is smaller than ncols by nrows.
    if (buffer == null || cellPl == null || c >= field.length || r >= field[c].length) {
      return;
    }
    Graphics g = buffer.getGraphics();
    Polygon outline = cellPl.outline(c, r);
    int color = field[c][r];
    g.setColor((color == 0) ? background : COLORS[color % COLORS.length]);
    g.fillPolygon(outline);
    if (truchet && sides() == CellPl.SQUARE) {
      // Two arcs join the edge midpoints, bent the way the ant turns on this color.
      Rectangle box = outline.getBounds();
      int s = box.width;
      // Arcs of radius s/2 centred on two opposite corners. Turning right uses the top-left and
      // bottom-right corners; turning left, the top-right and bottom-left.
      boolean right = table[0][color % colors()].getDirection() > 0;
      g.setColor((color == 0) ? background.brighter() : Color.darkGray);
      g.drawArc(box.x - s / 2 + (right ? 0 : s), box.y - s / 2, s, s, right ? 270 : 180, 90);
      g.drawArc(box.x - s / 2 + (right ? s : 0), box.y + s / 2, s, s, right ? 90 : 0, 90);
    }
    if (grid) {
      g.setColor(background.darker());
      g.drawPolygon(outline);
    }
    if (visibleCell) {
      for (Turmite3D ant : ants) {
        if (ant.getColumn() == c && ant.getRow() == r) {
          drawAnt(g, ant);
        }
      }
    }
    g.dispose();
  }

  void drawAnt(Graphics g, Turmite3D ant) {
    Point center = cellPl.screenCenter(ant.getColumn(), ant.getRow());
    Point next = cellPl.neighbor(ant.getColumn(), ant.getRow(), ant.getDirection());
    Point ahead = cellPl.screenCenter(next.x, next.y);
    // Half the cell scale, but never under 2 pixels.
    int size = Math.max(2, (int) (cellPl.getScale() / 2));
    g.setColor(Color.black);
    g.fillOval(center.x - size / 2, center.y - size / 2, size, size);
    if (eyes && size >= 4) {
      // Two eyes a little way toward the heading, either side of it.
      double dx = ahead.x - center.x, dy = ahead.y - center.y;
      // The floor of 1 avoids dividing by zero when the cell ahead has the same centre.
      double length = Math.max(1.0, Math.hypot(dx, dy));
      dx = dx / length * size / 3;
      dy = dy / length * size / 3;
      g.setColor(Color.white);
      g.fillOval((int) (center.x + dx - dy / 2) - 1, (int) (center.y + dy + dx / 2) - 1, 2, 2);
      g.fillOval((int) (center.x + dx + dy / 2) - 1, (int) (center.y + dy - dx / 2) - 1, 2, 2);
    }
  }

  @Override
  public void paint(Graphics g) {
    if (buffer != null) {
      g.drawImage(buffer, 0, 0, null);
    }
  }

  @Override
  public void update(Graphics g) {
    // The default update clears the canvas before painting; skipping that avoids flicker since the
    // buffer covers everything.
    paint(g);
  }

  /**
   * One generation: each ant writes and turns by its table entry, then steps to the neighbor it
   * faces. Without wrap, an ant facing off the field turns back instead.
   */
  synchronized void turmitePulse(boolean visible, boolean fast) {
    for (Turmite3D ant : ants) {
      int c = ant.getColumn(), r = ant.getRow();
      // Taking the state and color modulo the table size keeps any value inside the table.
      int state = ant.getState() % table.length;
      FiniteStateMachine entry = table[state][field[c][r] % colors()];
      setCellColor(c, r, entry.getColor());
      // ModArith.mod keeps the heading in 0 to neighbors - 1 when the turn is negative.
      int heading = ModArith.mod(ant.getDirection() + entry.getDirection(), neighbors);
      Point next = cellPl.neighbor(c, r, heading);
      if (wrap) {
        next = new Point(ModArith.mod(next.x, ncols), ModArith.mod(next.y, nrows));
      } else if (next.x < 0 || next.x >= ncols || next.y < 0 || next.y >= nrows) {
        // With 4 neighbors, heading 1 becomes 3; with 3 neighbors the shift is only 1.
        heading = ModArith.mod(heading + neighbors / 2, neighbors);
        next = cellPl.neighbor(c, r, heading);
        if (next.x < 0 || next.x >= ncols || next.y < 0 || next.y >= nrows) {
          // If the way back is off the field too, the ant stays where it is.
          next = new Point(c, r);
        }
      }
      ant.setDirection((short) heading);
      ant.setState(entry.getNext());
      ant.setPosition(next.x, next.y, 0);
      if (visible) {
        // Both the cell just written and the ant's new cell need redrawing.
        drawCell(c, r);
        drawCell(next.x, next.y);
      }
    }
    gen++;
    if (!fast || gen % 16 == 0) {
      updateCounters();
    }
    if (visible) {
      repaint();
    }
  }

  void setCellColor(int c, int r, byte color) {
    // From 0 to 3 adds one, from 3 to 0 takes one off, and from 2 to 5 leaves the count unchanged.
    nCells += ((color != 0) ? 1 : 0) - ((field[c][r] != 0) ? 1 : 0);
    field[c][r] = color;
  }

  /**
   * Steps the cell to its next color and returns that color.
   */
  synchronized byte incCell(int c, int r) {
    // The color wraps to 0 after the last one: with 2 colors, 1 becomes 0.
    setCell(c, r, (byte) ((field[c][r] + 1) % colors()), true);
    return field[c][r];
  }

  synchronized void setCell(int c, int r, byte color, boolean draw) {
    setCellColor(c, r, color);
    if (draw) {
      drawCell(c, r);
      updateCounters();
      repaint();
    }
  }

  void slowDown() {
    speed--;
    ((Ant2DFrame) frame).setDelay(50 - speed);
  }

  void speedUp() {
    speed++;
    ((Ant2DFrame) frame).setDelay(50 - speed);
  }

  void setNeighbors(int neighborIndex) {
    neighbors = Ant2DRules.indexToNeighbor[neighborIndex];
  }

  /**
   * Fits the columns and rows to the tiling of the current neighbors.
   */
  synchronized void ruleChange() {
    // Only the sizes change here; the field array follows at the next resizeField.
    int columns = ncols;
    ncols = getRealColumns(columns);
    nrows = getRowsFromColumns(columns);
  }

  /**
   * The text form: a header, one line an ant (column, row, heading, state), then one line a row,
   * a character a cell, '.' for empty.
   */
  synchronized String antString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Ant2D neighbors=" + neighbors + " generation=" + gen + Ant2DFrame.NL);
    for (Turmite3D ant : ants) {
      sb.append("ant " + ant.getColumn() + " " + ant.getRow() + " " + ant.getDirection() + " "
          + ant.getState() + Ant2DFrame.NL);
    }
    for (int r = 0; r < nrows; r++) {
      for (int c = 0; c < ncols; c++) {
        // Colors 1 to 7 become the digits '1' to '7', the only ones readAnt accepts.
        sb.append((field[c][r] == 0) ? '.' : (char) ('0' + field[c][r]));
      }
      sb.append(Ant2DFrame.NL);
    }
    return sb.toString();
  }

  /**
   * Reads a text form onto the field; cells past the field are dropped. A wrong form, or an ant
   * off the field, changes nothing and gives a message.
   */
  synchronized boolean readAnt(String text) {
    // An empty text splits into one empty line, which the next check catches.
    String[] lines = (text == null) ? new String[0] : text.trim().split("\\R");
    if (lines.length == 0 || lines[0].isEmpty()) {
      ((Ant2DFrame) frame).showMessage("Nothing to read");
      return false;
    }
    // Everything is parsed into new arrays first, so a failure leaves the field as it was.
    byte[][] newField = new byte[ncols][nrows];
    List<Turmite3D> newAnts = new ArrayList<Turmite3D>();
    int newGen;
    try {
      // "Ant2D neighbors=4 generation=12" splits into Ant2D, neighbors, 4, generation, 12.
      String[] header = lines[0].split("[ =]");
      if (header.length != 5 || !"Ant2D".equals(header[0])) {
        throw new IllegalArgumentException("Not an Ant2D form");
      }
      if (Integer.parseInt(header[2]) != neighbors) {
        throw new IllegalArgumentException("The form is for " + header[2] + " neighbors");
      }
      newGen = Integer.parseInt(header[4]);
      int r = 0;
      for (int i = 1; i < lines.length; i++) {
        String line = lines[i].trim();
        if (line.startsWith("ant ")) {
          String[] value = line.split(" ");
          // Bad numbers throw NumberFormatException, which is an IllegalArgumentException, and a
          // short ant line throws ArrayIndexOutOfBoundsException; both are caught below.
          int c = Integer.parseInt(value[1]), row = Integer.parseInt(value[2]);
          if (c < 0 || c >= ncols || row < 0 || row >= nrows) {
            throw new IllegalArgumentException("Ant off the field on line " + (i + 1));
          }
          // The heading is taken modulo neighbors, so 5 with 4 neighbors becomes 1.
          newAnts.add(new Turmite3D(c, row, 0, (short) ModArith.mod(Integer.parseInt(value[3]), neighbors),
              (short) 0, Byte.parseByte(value[4])));
          continue;
        }
        // Ant lines may come anywhere and do not count as rows; cells past the field are still
        // checked before being dropped.
        for (int c = 0; c < line.length(); c++) {
          char ch = line.charAt(c);
          if (ch != '.' && (ch < '1' || ch > '7')) {
            throw new IllegalArgumentException("Bad cell '" + ch + "' on line " + (i + 1));
          }
          if (c < ncols && r < nrows) {
            newField[c][r] = (byte) ((ch == '.') ? 0 : ch - '0');
          }
        }
        r++;
      }
    } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
      ((Ant2DFrame) frame).showMessage("Can not read the life form: " + e.getMessage());
      return false;
    }
    // Going through setCellColor recounts the live cells.
    field = new byte[ncols][nrows];
    nCells = 0;
    for (int c = 0; c < ncols; c++) {
      for (int r = 0; r < nrows; r++) {
        setCellColor(c, r, newField[c][r]);
      }
    }
    ants.clear();
    ants.addAll(newAnts);
    gen = newGen;
    updateCounters();
    drawField(true);
    return true;
  }

  void printAnt() {
    System.out.print(antString());
  }

  void writeAnt() {
    String text = antString();
    ((Ant2DFrame) frame).stringBuilderSave = new StringBuilder(text);
    ((Ant2DFrame) frame).writeTextArea(text);
  }

  void getAnt() {
    // A handed-in form is used once, then cleared.
    String text = (stringSave != null) ? stringSave : ((Ant2DFrame) frame).readTextArea();
    stringSave = null;
    readAnt(text);
  }

  void writeAntFile() {
    String text = antString();
    ((Ant2DFrame) frame).stringBuilderSave = new StringBuilder(text);
    try {
      // Writing and reading both use the platform default charset.
      Files.write(Paths.get(DATA_FILE), text.getBytes());
    } catch (IOException e) {
      ((Ant2DFrame) frame).showMessage("Can not write " + DATA_FILE + ": " + e.getMessage());
    }
  }

  void getAntFile() {
    try {
      readAnt(new String(Files.readAllBytes(Paths.get(DATA_FILE))));
    } catch (NoSuchFileException e) {
      ((Ant2DFrame) frame).showMessage("No file " + DATA_FILE);
    } catch (IOException e) {
      ((Ant2DFrame) frame).showMessage("Can not read " + DATA_FILE + ": " + e.getMessage());
    }
  }

}
