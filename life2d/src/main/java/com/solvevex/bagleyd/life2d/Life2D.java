/*
 * Runs a cellular automaton on a planar tiling inside an AWT Canvas. The constructor stores the
 * settings, sizes and seeds the field, then starts a thread whose run loop calls step every delay
 * milliseconds. Each step builds the next generation into a new array and draws it into an
 * offscreen BufferedImage, and paint only copies that image to the screen. The field, its size and
 * the tiling helper cellPl are shared between the game thread and the callers of the synchronized
 * methods. Key characters, from the keyboard or from the frame's menu, all pass through
 * processKey.
 */
package com.solvevex.bagleyd.life2d;

import com.solvevex.bagleyd.util.CellPl;
import com.solvevex.bagleyd.util.ModArith;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * The Life2D game: a field of cells on a planar tiling, stepped by the current rule on its own
 * thread and drawn double-buffered. A cell is 0 empty, 1 new-born, 2 older, and with 4 states 3
 * and 4 dying.
 */
class Life2D extends Canvas implements Runnable, KeyListener {
    private static final long serialVersionUID = 42L;
    static final int DEFAULT_WIDTH = 800;
    static final int DEFAULT_HEIGHT = 500;
    /**
     * Colors of states 1 to 4; MONO is every live cell's color with Mono on.
     */
    static final Color[] COLORS = {null, Color.yellow, Color.green, Color.red, Color.red.darker()};
    /**
     * Color used for states 1 and 2 when mono is on; dying states 3 and 4 keep their own colors
     * from COLORS.
     */
    static final Color MONO = Color.white;
    /**
     * Percent of the soup's cells that start live.
     */
    static final int FILL_PERCENT = 30;

    /**
     * The owning window; banner and run check it for null.
     */
    Life2DFrame frame;
    int ncols;
    int nrows;
    /**
     * Index into the Life2DRules tables, giving the number of sides of a cell through indexToSides
     * and the number of neighbors through indexToNeighbor.
     */
    int neighborIndex;
    transient Life2DRules rules;
    boolean randomOrient;
    boolean grid;
    boolean wrap;
    boolean visibleCell;
    boolean mono;
    boolean round;
    int states;
    Color background;
    /**
     * Indexed field[column][row]; it stays empty until setColumns runs in the constructor.
     */
    byte[][] field = new byte[0][0];
    int gen = 0;
    /**
     * Counts only states 1 and 2, recomputed on each generation.
     */
    int nCells = 0;
    boolean paused = false;
    boolean quit = false;
    /**
     * Milliseconds the run loop sleeps between generations, and also between checks while paused.
     */
    int delay = 60;
    transient CellPl cellPl;
    transient BufferedImage buffer;
    transient Random random = new Random();
    private transient Thread gameRunner;

    public Life2D(Life2DFrame frame, int columns, int neighborIndex, Life2DRules rules,
            boolean randomOrient, boolean grid, boolean wrap, boolean visibleCell, boolean mono,
            boolean round, int states, Color background) {
        // All settings are stored before setColumns, because sizing uses sides(), seeding uses
        // randomOrient, and drawing uses background; the thread starts last so its first step sees
        // a built field.
        this.frame = frame;
        this.neighborIndex = neighborIndex;
        this.rules = rules;
        this.randomOrient = randomOrient;
        this.grid = grid;
        this.wrap = wrap;
        this.visibleCell = visibleCell;
        this.mono = mono;
        this.round = round;
        this.states = states;
        this.background = background;
        setBackground(background);
        addKeyListener(this);
        setColumns(columns);
        start();
    } // end Life2D constructor

    int sides() {
        return Life2DRules.indexToSides[neighborIndex];
    }

    Dimension getFieldSize() {
        // Before layout the canvas is 0 by 0, so the field is sized as if it were 800 by 500.
        return (getWidth() > 0 && getHeight() > 0) ? getSize() : new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    @Override
    public Dimension getPreferredSize() {
        return getFieldSize();
    }

    /**
     * A new field of that many columns (even on hexagons and triangles), seeded with a soup.
     */
    synchronized void setColumns(int columns) {
        // Tilings other than square clear the low bit of the column count, so 31 becomes 30; the
        // row count comes from the tiling helper for that width and the canvas size.
        Dimension size = getFieldSize();
        ncols = (sides() == CellPl.SQUARE) ? columns : (columns & ~1);
        nrows = CellPl.rowsFor(sides(), ncols, size.width, size.height);
        // clearField must come first: it allocates the array at the new size and resets the
        // counters, and seed then adds its cells to nCells.
        clearField();
        seed();
    }

    synchronized void setNeighborIndex(int neighborIndex, Life2DRules rules) {
        this.neighborIndex = neighborIndex;
        this.rules = rules;
        // Reusing ncols rebuilds the field, because a different tiling can change both the
        // evenness of the column count and the row count.
        setColumns(ncols);
    }

    synchronized void setRules(Life2DRules rules) {
        this.rules = rules;
    }

    synchronized void clearField() {
        field = new byte[ncols][nrows];
        gen = 0;
        nCells = 0;
        // The tiling helper is rebuilt for the new dimensions before anything is drawn.
        resizeField();
    }

    /**
     * A random soup in a block half the field's size, in the middle or, with random orient, at a
     * random spot.
     */
    synchronized void seed() {
        // For a 30 by 20 field the block is 15 by 10, placed at column 7, row 5 when centered, or
        // at columns 0 to 15 and rows 0 to 10 when random, so it always fits. Each cell in the
        // block starts live with a chance of 30 in 100.
        int width = ncols / 2, height = nrows / 2;
        int left = randomOrient ? random.nextInt(ncols - width + 1) : (ncols - width) / 2;
        int top = randomOrient ? random.nextInt(nrows - height + 1) : (nrows - height) / 2;
        for (int c = left; c < left + width; c++) {
            for (int r = top; r < top + height; r++) {
                if (random.nextInt(100) < FILL_PERCENT) {
                    field[c][r] = 1;
                    nCells++;
                }
            }
        }
        drawField();
    }

    synchronized void resizeField() {
        Dimension size = getFieldSize();
        cellPl = new CellPl(sides(), Life2DRules.indexToNeighbor[neighborIndex], ncols, nrows, size.width, size.height);
        // The image is reallocated only when the canvas size changes, while the tiling helper is
        // rebuilt on every call.
        if (buffer == null || buffer.getWidth() != size.width || buffer.getHeight() != size.height) {
            buffer = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        }
        drawField();
    }

    static boolean isLive(byte state) {
        // Only states 1 and 2 count as neighbors; the dying states 3 and 4 do not.
        return state == 1 || state == 2;
    }

    /**
     * One generation, then the counters in the title; the title is set outside the game's lock.
     */
    void step() {
        advance();
        banner();
    }

    /**
     * One generation for every cell at once.
     */
    synchronized void advance() {
        int neighbors = Life2DRules.indexToNeighbor[neighborIndex];
        // Writing into a new array makes every cell read only the old generation.
        byte[][] next = new byte[ncols][nrows];
        boolean[] live = new boolean[neighbors];
        int cells = 0;
        for (int c = 0; c < ncols; c++) {
            for (int r = 0; r < nrows; r++) {
                int count = 0;
                for (int k = 0; k < neighbors; k++) {
                    Point p = cellPl.neighbor(c, r, k);
                    // With wrap on, an off-field neighbor is folded to the opposite edge; with it
                    // off, the bounds test counts that neighbor as empty.
                    if (wrap) {
                        p = new Point(ModArith.mod(p.x, ncols), ModArith.mod(p.y, nrows));
                    }
                    // The per-neighbor flags go to the rule along with the count, so a rule can
                    // look at which neighbors are live as well as how many.
                    live[k] = p.x >= 0 && p.x < ncols && p.y >= 0 && p.y < nrows && isLive(field[p.x][p.y]);
                    count += live[k] ? 1 : 0;
                }
                byte state = field[c][r];
                if (isLive(state)) {
                    // A live cell that survives becomes 2; one that does not becomes 3 with four
                    // states, otherwise 0. So with four states a failing cell goes 2, then 3, then
                    // 4, then 0.
                    next[c][r] = (byte) (rules.lives(true, count, live) ? 2 : (states == 4) ? 3 : 0);
                } else if (state >= 3) {
                    next[c][r] = (byte) ((state == 3) ? 4 : 0);
                } else {
                    next[c][r] = (byte) (rules.lives(false, count, live) ? 1 : 0);
                }
                cells += isLive(next[c][r]) ? 1 : 0;
            }
        }
        field = next;
        nCells = cells;
        gen++;
        // With visible cells off, generations advance without redrawing until some setter calls
        // drawField.
        if (visibleCell) {
            drawField();
        }
    }

    void banner() {
        if (frame != null) {
            frame.setTitle("Life2D: " + (paused ? "Paused, " : "") + "generation " + gen + ", cells " + nCells);
        }
    }

    synchronized void drawField() {
        // Guards calls made before resizeField has built the tiling helper and the image.
        if (buffer == null || cellPl == null) {
            return;
        }
        Graphics g = buffer.getGraphics();
        g.setColor(background);
        g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
        // Dot diameter for round cells: with a scale of 20 it is 19 pixels, or 11 on triangles,
        // and never less than 2.
        int size = (int) Math.max(2, cellPl.getScale() * ((sides() == CellPl.TRIANGLE) ? 0.55 : 0.95));
        for (int c = 0; c < ncols; c++) {
            for (int r = 0; r < nrows; r++) {
                byte state = field[c][r];
                if (state != 0) {
                    g.setColor((mono && isLive(state)) ? MONO : COLORS[state]);
                    if (round) {
                        Point center = cellPl.screenCenter(c, r);
                        g.fillOval(center.x - size / 2, center.y - size / 2, size, size);
                    } else {
                        g.fillPolygon(cellPl.outline(c, r));
                    }
                }
                // The grid outlines every cell, empty ones too, in a brighter shade of the
                // background.
                if (grid) {
                    Polygon outline = cellPl.outline(c, r);
                    g.setColor(background.brighter());
                    g.drawPolygon(outline);
                }
            }
        }
        g.dispose();
        // repaint only schedules paint, which copies the finished image.
        repaint();
    }

    /**
     * The field keeps its columns and rows when the canvas resizes; only the cell placement and
     * the image change.
     */
    @Override
    public void paint(Graphics g) {
        // A new size of the window fits the tiling to it.
        if (buffer != null && getWidth() > 0 && (buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight())) {
            resizeField();
        }
        if (buffer != null) {
            g.drawImage(buffer, 0, 0, null);
        }
    }

    /**
     * Skips the default clearing of the canvas before paint, since the image covers it entirely.
     */
    @Override
    public void update(Graphics g) {
        paint(g);
    }

    public final void start() {
        // Only one game thread is ever started.
        if (gameRunner == null) {
            gameRunner = new Thread(this);
            gameRunner.start();
        }
    }

    public void run() {
        while (!quit) {
            try {
                // The loop sleeps even while paused, so it checks paused and quit again every
                // delay milliseconds; an interrupt only shortens one sleep.
                if (!paused) {
                    step();
                }
                Thread.sleep(delay);
            } catch (InterruptedException e) {

            }
        }
        // The loop ends only once quit is set; the frame then ends the program.
        if (frame != null) {
            frame.quit();
        }
    } // end run

    public boolean getPause() {
        return paused;
    }

    public void setPause(boolean pause) {
        paused = pause;
        // The title then shows or drops the Paused marker.
        banner();
    }

    /**
     * Returns true when the key was handled.
     */
    boolean processKey(char keyChar) {
        // The characters handled here are the frame's menu keys plus their upper-case forms and
        // 'q'; anything else returns false, and keyPressed ignores that result.
        switch (keyChar) {
            case '~':
                frame.setupGame();
                break;
            case 'r':
            case 'R':
                setPause(!paused);
                break;
            case 'y':
            case 'Y':
                // Running, this only pauses; paused, it steps once.
                if (paused) {
                    step();
                } else {
                    setPause(true);
                }
                break;
            case 'c':
            case 'C':
                // Pausing first leaves the emptied field still, with generation 0 shown in the
                // title.
                setPause(true);
                clearField();
                banner();
                break;
            case 'x':
            case 'X':
            case 'q':
            case 'Q':
                quit = true;
                break;
            default:
                return false;
        }
        return true;
    } // end processKey

    public void setRandomOrient(boolean randomOrient) {
        // Only the next seed uses the new placement.
        this.randomOrient = randomOrient;
    }

    public void setGrid(boolean grid) {
        this.grid = grid;
        drawField();
    }

    public void setWrap(boolean wrap) {
        // The next generation uses the new edge rule; nothing is redrawn.
        this.wrap = wrap;
    }

    /**
     * Off, the cells are not drawn while running; on again, the field is redrawn.
     */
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

    /**
     * With 2 states the dying cells are emptied.
     */
    public synchronized void setStates(int states) {
        // Switching to 4 states leaves the field as it is; only switching to 2 removes states 3
        // and 4.
        this.states = states;
        if (states == 2) {
            for (byte[] column : field) {
                for (int r = 0; r < column.length; r++) {
                    column[r] = (column[r] >= 3) ? 0 : column[r];
                }
            }
        }
        drawField();
    }

    public void keyPressed(KeyEvent keyEvent) {
        // Keys with no character arrive as an undefined character and fall through to the default
        // case.
        processKey(keyEvent.getKeyChar());
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    public void keyTyped(KeyEvent keyEvent) {
    }
}
