/*
 * Runs a cellular automaton on a cube of byte cells, ncols on a side, on a worker thread and draws
 * it as filled or outlined cubes in perspective. Each step replaces the field with a newly
 * computed generation, lets the soup search inspect it, optionally moves the view along a
 * Lissajous path, redraws into an offscreen buffer and retitles the frame. paint only copies that
 * buffer. Keys from the canvas and menu commands from the frame all go through processKey. The
 * field, generation and cell count are replaced inside synchronized methods, while the pause,
 * quit, angle and option flags are plain fields the worker reads between steps.
 */
package com.solvevex.bagleyd.life3d;

import com.solvevex.bagleyd.util.CellTd;
import com.solvevex.bagleyd.util.Graphics3D;
import com.solvevex.bagleyd.util.ModArith;
import com.solvevex.bagleyd.util.Point3D;
import com.solvevex.bagleyd.util.RealPoint;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The Life3D game: a cube of cells on the cubic lattice, stepped by the current rule on its own
 * thread and drawn in perspective through Graphics3D, back to front. A cell is 0 empty, 1
 * new-born, 2 older, and with 4 states 3 and 4 dying.
 */
class Life3D extends Canvas implements Runnable, KeyListener {
  private static final long serialVersionUID = 42L;
  static final int DEFAULT_SIZE = 560;
  /**
   * Indexed by cell state; entry 0 is null because empty cells are never drawn.
   */
  static final Color[] COLORS = {null, Color.yellow, Color.green, Color.red, Color.red.darker()};
  static final Color MONO = Color.white;
  static final int FILL_PERCENT = 15;

  Life3DFrame frame;
  int ncols;
  int neighborIndex;
  /**
   * One dx, dy, dz triple per neighbor for the current neighborhood; advance checks the cell at
   * each offset.
   */
  transient int[][] offsets;
  transient Life3DRules rules;
  boolean randomOrient;
  boolean lissajous;
  boolean grid;
  boolean wrap;
  boolean visibleCell;
  boolean mono;
  boolean round;
  boolean wireframe;
  int states;
  Color background;
  /**
   * Indexed [x][y][z]; it stays empty until setColumns in the constructor sizes it.
   */
  byte[][][] field = new byte[0][0][0];
  int gen = 0;
  int nCells = 0;
  /**
   * Read by the worker on each pass; while true the worker only sleeps.
   */
  boolean paused = false;
  boolean quit = false;
  /**
   * Milliseconds the worker sleeps after each pass, paused or not.
   */
  int delay = 80;
  double angleX = 0.5;
  double angleY = 0.6;
  String message = "";
  /**
   * Created during field initialization with this game, before the constructor body sets the
   * options.
   */
  transient Life3DSoup soup = new Life3DSoup(this);
  transient Graphics3D g3d = new Graphics3D();
  transient BufferedImage buffer;
  transient Random random = new Random();
  private transient Thread gameRunner;

  public Life3D(Life3DFrame frame, int columns, int neighborIndex, Life3DRules rules,
      boolean randomOrient, boolean lissajous, boolean grid, boolean wrap, boolean visibleCell,
      boolean mono, boolean round, boolean wireframe, int states, Color background) {
    this.frame = frame;
    this.neighborIndex = neighborIndex;
    this.offsets = Life3DRules.offsets(neighborIndex);
    this.rules = rules;
    this.randomOrient = randomOrient;
    this.lissajous = lissajous;
    this.grid = grid;
    this.wrap = wrap;
    this.visibleCell = visibleCell;
    this.mono = mono;
    this.round = round;
    this.wireframe = wireframe;
    this.states = states;
    this.background = background;
    setBackground(background);
    addKeyListener(this);
    // Offsets, rules and the field must all be in place before start, because start launches the
    // worker and it may call step at once.
    setColumns(columns);
    start();
  } // end Life3D constructor

  @Override
  public Dimension getPreferredSize() {
    // Before layout the width is 0, so the canvas asks for the 560-pixel default square.
    return (getWidth() > 0) ? getSize() : new Dimension(DEFAULT_SIZE, DEFAULT_SIZE);
  }

  /**
   * A new cube of that side with a random soup in its middle; with random orient, the view starts
   * at a random angle.
   */
  synchronized void setColumns(int columns) {
    ncols = columns;
    // clearField allocates the new cube and zeroes the generation and count; count then restores
    // the count from the blob.
    clearField();
    if (randomOrient) {
      angleX = random.nextDouble() * 2 * Math.PI;
      angleY = random.nextDouble() * 2 * Math.PI;
    }
    // For example, 20 columns give a blob of side 10 spanning indices 5 to 14 on each axis, filled
    // at 15 percent.
    addBlob(ncols / 2, FILL_PERCENT);
    count();
  }

  /**
   * Fills a centered cube of the given side at random, each cell live at the percent.
   */
  synchronized void addBlob(int side, int percent) {
    // Centers the blob: ncols 20 and side 10 give low 5, and an odd difference rounds down. The
    // side must not exceed ncols, or low goes negative.
    int low = (ncols - side) / 2;
    for (int x = low; x < low + side; x++) {
      for (int y = low; y < low + side; y++) {
        for (int z = low; z < low + side; z++) {
          // nextInt(100) is 0 to 99, so percent 15 makes each cell live with chance 15 in 100, and
          // 0 fills none. New cells start new-born, state 1.
          if (random.nextInt(100) < percent) {
            field[x][y][z] = 1;
          }
        }
      }
    }
  }

  synchronized void count() {
    int cells = 0;
    for (byte[][] plane : field) {
      for (byte[] row : plane) {
        for (byte state : row) {
          // Only states 1 and 2 count; dying cells stay on screen but not in the total.
          cells += isLive(state) ? 1 : 0;
        }
      }
    }
    nCells = cells;
  }

  synchronized void setNeighborIndex(int neighborIndex, Life3DRules rules) {
    this.neighborIndex = neighborIndex;
    this.offsets = Life3DRules.offsets(neighborIndex);
    this.rules = rules;
    // A neighborhood change rebuilds the cube at its current size with a fresh soup, resetting the
    // generation.
    setColumns(ncols);
  }

  synchronized void setRules(Life3DRules rules) {
    // The field is kept, and the next advance uses the new rule.
    this.rules = rules;
  }

  synchronized void clearField() {
    field = new byte[ncols][ncols][ncols];
    gen = 0;
    nCells = 0;
  }

  static boolean isLive(byte state) {
    // Dying states 3 and 4 are not live, so they count as neither neighbors nor cells.
    return state == 1 || state == 2;
  }

  boolean liveAt(int x, int y, int z) {
    if (wrap) {
      // With wrap, each coordinate is reduced by ModArith.mod before indexing, so the faces join
      // across the cube.
      return isLive(field[ModArith.mod(x, ncols)][ModArith.mod(y, ncols)][ModArith.mod(z, ncols)]);
    }
    // Without wrap, any position outside the cube counts as empty.
    return x >= 0 && x < ncols && y >= 0 && y < ncols && z >= 0 && z < ncols && isLive(field[x][y][z]);
  }

  /**
   * One generation, the search's look at it, the drawing and the title, the last two outside the
   * game's lock.
   */
  void step() {
    advance();
    if (soup.searching) {
      // check returns a description when the search finds something, or null. A find pauses the
      // game, prints the description and keeps it in the title.
      String found = soup.check();
      if (found != null) {
        setPause(true);
        System.out.println(found);
        message = found;
      }
    }
    if (lissajous && !paused) {
      // The angles move only while running and follow gen: angleX stays within ±0.6 radians and
      // angleY within ±1.2.
      angleX = 0.6 * Math.sin(gen * 0.031);
      angleY = 1.2 * Math.sin(gen * 0.023 + 0.5);
    }
    // Hidden cells skip the drawing, but the title still updates.
    if (visibleCell) {
      drawField();
    }
    banner();
  }

  synchronized void advance() {
    // The next generation goes into a new array, so every count reads the old one; writing in
    // place would let updated cells change their neighbors' counts.
    byte[][][] next = new byte[ncols][ncols][ncols];
    int cells = 0;
    for (int x = 0; x < ncols; x++) {
      for (int y = 0; y < ncols; y++) {
        for (int z = 0; z < ncols; z++) {
          int count = 0;
          for (int[] offset : offsets) {
            count += liveAt(x + offset[0], y + offset[1], z + offset[2]) ? 1 : 0;
          }
          byte state = field[x][y][z];
          if (isLive(state)) {
            // A live cell that survives becomes 2. Otherwise, with 4 states it starts dying as 3,
            // and with 2 states it empties.
            next[x][y][z] = (byte) (rules.lives(true, count) ? 2 : (states == 4) ? 3 : 0);
          } else if (state >= 3) {
            // Dying cells go 3 to 4 to 0 and cannot be born until they are empty.
            next[x][y][z] = (byte) ((state == 3) ? 4 : 0);
          } else {
            // Empty cells born by the rule start at 1.
            next[x][y][z] = (byte) (rules.lives(false, count) ? 1 : 0);
          }
          cells += isLive(next[x][y][z]) ? 1 : 0;
        }
      }
    }
    // Field, count and generation change together while the lock is still held.
    field = next;
    nCells = cells;
    gen++;
  }

  void banner() {
    if (frame != null) {
      // Searching takes precedence over Paused in the title, and a search message is appended.
      frame.setTitle("Life3D: " + (soup.searching ? "Searching, " : paused ? "Paused, " : "")
          + "generation " + gen + ", cells " + nCells + (message.isEmpty() ? "" : ", " + message));
    }
  }

  /**
   * Every cell that is not empty, farthest first.
   */
  synchronized void drawField() {
    // BufferedImage needs a positive size, hence the minimum of 1; before layout the 560 default
    // is used.
    int width = Math.max(1, getWidth()), height = Math.max(1, getHeight());
    if (getWidth() == 0) {
      width = height = DEFAULT_SIZE;
    }
    // The buffer is kept between frames and rebuilt only when the canvas size changes.
    if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
      buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }
    Graphics g = buffer.getGraphics();
    g.setColor(background);
    g.fillRect(0, 0, width, height);
    double center = (ncols - 1) / 2.0;
    g3d.g = g;
    // The first argument is min(width, height)/(ncols*1.9): 560 pixels and 20 columns give about
    // 14.7. The view is aimed at the cube's middle, (ncols-1)/2 on each axis.
    g3d.setView(Math.min(width, height) / (ncols * 1.9), width / 2, height / 2,
        new RealPoint(center, center, center), angleX, angleY);
    if (grid) {
      drawBox(g);
    }
    List<Point3D> cells = new ArrayList<Point3D>();
    for (int x = 0; x < ncols; x++) {
      for (int y = 0; y < ncols; y++) {
        for (int z = 0; z < ncols; z++) {
          if (field[x][y][z] != 0) {
            cells.add(new Point3D(x, y, z));
          }
        }
      }
    }
    // Comparing b before a puts the greatest depth first, so nearer cubes are painted over farther
    // ones.
    cells.sort((a, b) -> Double.compare(g3d.depth(b), g3d.depth(a)));
    for (Point3D cell : cells) {
      byte state = field[cell.x][cell.y][cell.z];
      // Mono whitens live cells only, and dying cells keep their red shades. In wireframe the
      // color goes to the outline argument and the fill is null.
      Color color = (mono && isLive(state)) ? MONO : COLORS[state];
      CellTd.drawCell(g3d, round, false, wireframe ? null : color, wireframe ? color : null,
          cell.x, cell.y, cell.z);
    }
    g.dispose();
    // repaint schedules paint, which copies the finished buffer.
    repaint();
  }

  /**
   * The field's bounding box: the twelve edges of the cube.
   */
  void drawBox(Graphics g) {
    // The edges sit half a cell beyond the outer cell centers, so the cubes at 0 and ncols-1 lie
    // inside. Corner i takes low or high on each axis from bits 0, 1 and 2. Each edge joins i to
    // the corner j with one more bit set, so it is drawn once. For example, i 0 with axis 0 joins
    // (low,low,low) to (high,low,low); 8 corners times 3 axes, halved, gives 12.
    double low = -0.5, high = ncols - 0.5;
    g.setColor(Color.lightGray);
    for (int i = 0; i < 8; i++) {
      for (int axis = 0; axis < 3; axis++) {
        if ((i & (1 << axis)) == 0) {
          int j = i | (1 << axis);
          Point a = g3d.toScreen(((i & 1) == 0) ? low : high, ((i & 2) == 0) ? low : high, ((i & 4) == 0) ? low : high);
          Point b = g3d.toScreen(((j & 1) == 0) ? low : high, ((j & 2) == 0) ? low : high, ((j & 4) == 0) ? low : high);
          g.drawLine(a.x, a.y, b.x, b.y);
        }
      }
    }
  }

  @Override
  public void paint(Graphics g) {
    // Draws first when there is no buffer yet or the canvas was resized.
    if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
      drawField();
    }
    g.drawImage(buffer, 0, 0, null);
  }

  @Override
  public void update(Graphics g) {
    // Skips the default update's background clear, so the buffer is copied straight on without a
    // flash of background.
    paint(g);
  }

  public final void start() {
    // Only one worker is started; later calls do nothing.
    if (gameRunner == null) {
      gameRunner = new Thread(this);
      gameRunner.start();
    }
  }

  public void run() {
    while (!quit) {
      try {
        if (!paused) {
          step();
        }
        // An interrupt only ends the sleep early, and the loop goes on until quit.
        Thread.sleep(delay);
      } catch (InterruptedException e) {

      }
    }
    if (frame != null) {
      // After quit, the frame's quit ends the program.
      frame.quit();
    }
  } // end run

  public boolean getPause() {
    return paused;
  }

  public void setPause(boolean pause) {
    paused = pause;
    // The title shows the new pause state at once.
    banner();
  }

  /**
   * Returns true when the key was handled.
   */
  boolean processKey(char keyChar) {
    switch (keyChar) {
      // '~' and '@' go through the frame, so they need one.
      case '~':
        frame.setupGame();
        break;
      case '@':
        frame.setupSearch();
        break;
      case 's':
      case 'S':
        // Search starts a search from a new soup, or stops the one running.
        soup.searching = !soup.searching;
        // A new search clears the old message and the soup count, starts from a new soup and
        // unpauses.
        if (soup.searching) {
          message = "";
          soup.soups = 0;
          soup.newSoup();
          setPause(false);
        } else {
          banner();
        }
        break;
      case 'r':
      case 'R':
        setPause(!paused);
        break;
      case 'y':
      case 'Y':
        // On a running game the first step key only pauses it; each later press steps one
        // generation.
        if (paused) {
          step();
        } else {
          setPause(true);
        }
        break;
      case 'c':
      case 'C':
        // Clear pauses first, so the worker does not step the empty cube, and then redraws and
        // retitles.
        setPause(true);
        clearField();
        drawField();
        banner();
        break;
      case 'x':
      case 'X':
      case 'q':
      case 'Q':
        quit = true;
        // The worker sees quit on its next pass and then calls the frame.
        break;
      default:
        return false;
    }
    return true;
  } // end processKey

  public void setRandomOrient(boolean randomOrient) {
    this.randomOrient = randomOrient;
  }

  public void setLissajous(boolean lissajous) {
    this.lissajous = lissajous;
  }

  public void setGrid(boolean grid) {
    this.grid = grid;
    drawField();
  }

  public void setWrap(boolean wrap) {
    this.wrap = wrap;
  }

  public void setCellVisible(boolean visibleCell) {
    this.visibleCell = visibleCell;
    drawField();
  }

  public void setMono(boolean mono) {
    this.mono = mono;
    drawField();
  }

  public void setRound(boolean round) {
    this.round = round;
    drawField();
  }

  public void setWireframe(boolean wireframe) {
    this.wireframe = wireframe;
    drawField();
  }

  public synchronized void setStates(int states) {
    this.states = states;
    // Going back to 2 states empties the dying cells at once; advance would otherwise still age
    // them through 3 and 4.
    if (states == 2) {
      for (byte[][] plane : field) {
        for (byte[] row : plane) {
          for (int z = 0; z < row.length; z++) {
            row[z] = (row[z] >= 3) ? 0 : row[z];
          }
        }
      }
    }
    drawField();
  }

  public void keyPressed(KeyEvent keyEvent) {
    // Keys with no character give KeyEvent.CHAR_UNDEFINED, which processKey does not handle.
    processKey(keyEvent.getKeyChar());
  }

  public void keyReleased(KeyEvent keyEvent) {
  }

  public void keyTyped(KeyEvent keyEvent) {
  }
}
