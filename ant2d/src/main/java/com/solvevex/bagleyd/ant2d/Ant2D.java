/*
 * Runs a turmite simulation on its own thread and turns keyboard, mouse and popup menu input into
 * board edits, option changes and commands to the owning Ant2DFrame. The constructor copies the
 * options into the inherited canvas fields, registers this object as its own key and mouse
 * listener, builds the popup and starts the thread. run() initialises the board, then loops
 * processAdvance() and a speed-based sleep until quit is set, and finally tells the frame to quit.
 * The event handlers write paused and quit while the runner thread reads them, which is why both
 * are volatile. A mouse press picks a cell state and a drag paints that state, while Control turns
 * the press and drag into a capture.
 */
package com.solvevex.bagleyd.ant2d;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;

class Ant2D extends Ant2DCanvas implements Runnable, MouseListener, MouseMotionListener, KeyListener {

  private static final long serialVersionUID = 42L;
  /**
   * Starts true, so the runner thread only sleeps until a run or step key is pressed.
   */
  volatile boolean paused = true;
  int now = 0;
  /**
   * Holds the state that incCell returned on the last press, so a drag paints every cell it
   * crosses with that same state.
   */
  byte cellState = 0;
  /**
   * Read by the run loop each time round; once it is true the loop ends and the frame is told to
   * quit.
   */
  volatile boolean quit = false;
  /**
   * Set only by start(); stop() clears the reference, but the run loop ends only when quit is set.
   */
  private transient Thread gameRunner;
  PopupMenu popupMenu = null;
  transient Ant2DPopup popupListener = null;

  /**
   * Construct the Ant2D.
   *
   * @param frame            the owning frame
   *
   * @param delay            the delay for the clock
   *
   * @param nColumns         the number of columns in the board
   *
   * @param neighborIndex    neighborhood style
   *
   * @param isRandomOrientOn random orientation option
   *
   * @param isGridOn         grid option
   *
   * @param isWrapOn         wrap option
   *
   * @param isVisibleOn      visible option
   *
   * @param isUseTableOn     use rule table option
   *
   * @param isEyesOn         eyes option
   *
   * @param isSharpTurnOn    sharp turn option
   *
   * @param isTruchetOn      truchet style
   *
   * @param backgroundValue  color
   *
   */
  public Ant2D(JFrame frame, int delay, int nColumns, int neighborIndex, boolean isRandomOrientOn, boolean isGridOn, boolean isWrapOn, boolean isVisibleOn, boolean isUseTableOn, boolean isEyesOn, boolean isSharpTurnOn, boolean isTruchetOn, Color backgroundValue) {
    this.frame = frame;
    speed = delay;
    neighbors = neighborIndex;
    // Column and row counts both come from the one requested size, so the board shape depends on
    // getRealColumns and getRowsFromColumns, not on nColumns directly.
    ncols = getRealColumns(nColumns);
    nrows = getRowsFromColumns(nColumns);
    randomOrient = isRandomOrientOn;
    grid = isGridOn;
    wrap = isWrapOn;
    visibleCell = isVisibleOn;
    useTable = isUseTableOn;
    eyes = isEyesOn;
    sharpTurn = isSharpTurnOn;
    truchet = isTruchetOn;
    background = backgroundValue;
    setBackground(background);
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    setCursor(new Cursor(Cursor.HAND_CURSOR));
    initPopup();
    // Called last so that the runner thread sees every option field already set.
    start();
  }  // end Ant2D constructor

  public void setPopupMenu(PopupMenu pMenu) {
    popupMenu = pMenu;
    // An AWT PopupMenu must be added to a component before it can be shown on it.
    this.add(pMenu);
  }

  /*
   * This method intercepts popup trigger events before they are delivered to
   * the canvas.
   */
  protected void processMouseEvent(MouseEvent e) {
    // Every mouse event passes through here, so the popup opens on whichever press or release the
    // platform treats as the trigger, and that event never reaches mousePressed.
    if (popupMenu != null && e.isPopupTrigger()) {
      popupMenu.show(this, e.getX(), e.getY());
    } else {
      super.processMouseEvent(e);
    }
  }

  protected final void initPopup() {
    // All eight menu items share this one Ant2DPopup listener, which is built with this canvas.
    popupListener = new Ant2DPopup(this);
    popupMenu = new PopupMenu("Select a template");
    MenuItem item = new MenuItem("Cut");
    item.addActionListener(popupListener);
    popupMenu.add(item);
    item = new MenuItem("Copy");
    item.addActionListener(popupListener);
    popupMenu.add(item);
    item = new MenuItem("Paste");
    item.addActionListener(popupListener);
    popupMenu.add(item);
    item = new MenuItem("Clear");
    item.addActionListener(popupListener);
    popupMenu.add(item);
    popupMenu.addSeparator();
    item = new MenuItem("Cw");
    item.addActionListener(popupListener);
    popupMenu.add(item);
    item = new MenuItem("Ccw");
    item.addActionListener(popupListener);
    popupMenu.add(item);
    item = new MenuItem("Refl Wall");
    item.addActionListener(popupListener);
    popupMenu.add(item);
    item = new MenuItem("Refl Grnd");
    item.addActionListener(popupListener);
    popupMenu.add(item);
    setPopupMenu(popupMenu);
  }

  void quitGame() {
    banner("Life Over");
    // The run loop sees this after its current pulse and sleep, then calls the frame's quit().
    quit = true;
  }

  boolean processAdvance() {
    if (!paused) {
      // Steps one pulse only while running; the second argument is true only at the top speed of
      // 50. The method always returns false.
      turmitePulse(visibleCell, (speed == 50));
    }
    return false;
  }

  boolean processKey(char keyChar) {
    // Returns true for a handled key and false only for unknown characters; the cases that return
    // early also return true.
    switch (keyChar) {
      case 'P':
      case 'p':
        printAnt();
        break;
      case 'G':
        getAntFile();
        break;
      case 'g':
        getAnt();
        break;
      case 'W':
        writeAntFile();
        break;
      case 'w':
        writeAnt();
        break;
      case '^':
        ((Ant2DFrame) frame).referencesHelp();
        return true;
      /* Switches */
      case 'Z':
      case 'z':
        randomOrient = !randomOrient;
        break;
      case 'V':
      case 'v':
        visibleCell = !visibleCell;
        break;
      case 'O':
      case 'o':
        wrap = !wrap;
        break;
      case '#':
        grid = !grid;
        // Redraws at once, so the grid appears or disappears without waiting for the next pulse.
        drawGrid();
        break;
      case '&':
        ((Ant2DFrame) frame).clearGame();
        break;
      case '|':
      case 'r':
      case '\\':
      case 'R':
          /*
           * and toggle start/stop
           */
        capturer.clearCapture();
        ((Ant2DFrame) frame).updateGen(gen);
        ((Ant2DFrame) frame).updateCells(nCells);
        // banner("") runs after setPause, so pausing through this key leaves an empty banner
        // instead of "Paused".
        setPause(!paused);
        banner("");
        break;
      case 'C':
      case 'c':
        // Pausing first stops processAdvance from calling turmitePulse before the field is cleared
        // and prepopulated; an interrupt during the 1 ms sleep is ignored.
        setPause(true);
        try {
          Thread.sleep(1);
        } catch (InterruptedException e) {

        }
        clearField(true);
        prepopulate(false);
        break;
      case '<':
      case ',':
        // Speed stays within 1 to 50: slowing stops at 1 and speeding up stops at 50.
        if (speed > 1) {
          slowDown();
        }
        return true;
      case '>':
      case '.':
        if (speed < 50) {
          speedUp();
        }
        return true;
      case '*':
        ((Ant2DFrame) frame).showBuffer();
        break;
      case '?':
        ((Ant2DFrame) frame).descriptionHelp();
        return true;
      case 'A':
      case 'a':
        ((Ant2DFrame) frame).aboutHelp();
        return true;
      case '!':
        ((Ant2DFrame) frame).featuresHelp();
        return true;
      case '{':
      case '[':
        // Shrinking stops once ncols reaches 4, while growing has no check here.
        if (ncols > 4) {
          ((Ant2DFrame) frame).setColumns(ncols - 1);
        }
        break;
      case '}':
      case ']':
        ((Ant2DFrame) frame).setColumns(ncols + 1);
        break;
      case 'Y':
      case 'y':
        // While paused, the key runs exactly one pulse; while running, it pauses and refreshes the
        // generation and cell counts.
        if (paused) {
          capturer.clearCapture();
          turmitePulse(visibleCell, false);
        } else {
          setPause(true);
          ((Ant2DFrame) frame).updateGen(gen);
          ((Ant2DFrame) frame).updateCells(nCells);
        }
        break;
      case '~':
        ((Ant2DFrame) frame).setupGame();
        break;
      case 'S':
      case 's':
        ((Ant2DFrame) frame).pauseGame();
        break;
      case 'q':
      case 'Q':
      case 'x':
      case 'X':
        quitGame();
        break;
      default:
        return false;
    }
    return true;
  } // end processKey

  void redrawAll() {
    repaint();
  }

  public void mousePressed(MouseEvent e) {
    Point p;
    int modifiers;

    modifiers = e.getModifiersEx();
    // A second press before release is ignored, so cellState keeps the value from the first press.
    if (mouseDown) {
      return;
    }
    // A null point means the press fell outside the board; in that case mouseDown stays false.
    p = cellPl.screenToCell(e.getX(), e.getY());
    if (p == null) {
      return;
    }
    mouseDown = true;
    // A plain left press advances the cell's state and stores the new state for dragging, and a
    // Control press starts a capture at the cell. Other buttons without Control only set
    // mouseDown.
    if ((modifiers & MouseEvent.CTRL_DOWN_MASK) == 0) {
      if ((modifiers & MouseEvent.BUTTON1_DOWN_MASK) != 0) {
        capturer.clearCapture();
        // The bounds check keeps incCell within the ncols by nrows board even when screenToCell
        // returns a point outside it.
        if (p.x >= 0 && p.x < ncols && p.y >= 0 && p.y < nrows) {
          cellState = incCell(p.x, p.y);
        }
      }
    } else { //copy
      capturer.clearCapture();
      capturer.startCapture(p.x, p.y);
    }
  } // end mousePressed

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    if (mouseDown) {
      mouseDown = false;
    }
    // The capture is stopped on every release, whether or not a capture was in progress.
    capturer.stopCapture();
  }

  public void mouseEntered(MouseEvent e) {
    focus = true;
    drawFrame(focus);
  }

  public void mouseExited(MouseEvent e) {
    focus = false;
    drawFrame(focus);
  }

  /*
   * Dragging sets cells to the state chosen on press, or extends the
   * capture when control is held.
   */
  public void mouseDragged(MouseEvent e) {
    Point p;
    int modifiers;

    modifiers = e.getModifiersEx();
    // Right-button drags are ignored, so they neither paint cells nor touch the capture.
    if ((modifiers & MouseEvent.BUTTON3_DOWN_MASK) != 0) {
      return;
    }
    p = cellPl.screenToCell(e.getX(), e.getY());
    if (p == null) {
      return;
    }
    mouseDown = true;
    if ((modifiers & MouseEvent.CTRL_DOWN_MASK) == 0) {
      capturer.clearCapture();
      if (p.x >= 0 && p.x < ncols && p.y >= 0 && p.y < nrows) {
        // Paints with the state chosen on press rather than advancing each cell, so one drag
        // leaves a uniform line.
        setCell(p.x, p.y, cellState, true);
      }
    } else { //copy
      capturer.continueCapture(p.x, p.y);
    }
  } // end mouseDragged

  public void mouseMoved(MouseEvent e) {
  }

  public final void start() {
    // Only one runner thread is created; a second call does nothing while the reference is set.
    if (gameRunner == null) {
      gameRunner = new Thread(this);
      gameRunner.start();
    }
  }

  public void stop() {
    gameRunner = null;
  }

  public void run() {
    int wasted;

    // inits() runs on the runner thread, before its first repaint and pulse.
    inits();
    repaint();
    while (!quit) {
      try {
        processAdvance();
        // Thread.interrupted() also clears the flag; throwing skips this round's sleep, and the
        // catch lets the loop go on.
        if (Thread.interrupted()) {
          throw new InterruptedException();
        }
        // Sleep time falls as speed rises, for example speed 50 gives 5 - 4 = 1 ms and speed 1
        // gives 250 - 4 = 246 ms.
        wasted = (51 - speed) * 5;
        if (wasted - 4 > 0) {
          Thread.sleep(wasted - 4);
        }
      } catch (InterruptedException e) {

      } // catch inner
    } // end while loop

    if (frame != null) {
      // the frame may be null here
      ((Ant2DFrame) frame).quit();
    }
  } // end run

  public void keyPressed(KeyEvent keyEvent) {
    // Escape goes to the frame's shuffleDown() and is never passed to processKey; the result of
    // processKey is not used here.
    if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
      ((Ant2DFrame) frame).shuffleDown();
      return;
    }
    processKey(keyEvent.getKeyChar());
  } // end keyPressed

  public void keyReleased(KeyEvent keyEvent) {
  }

  public void keyTyped(KeyEvent keyEvent) {
  }

  public boolean getPause() {
    return paused;
  }

  public void setPause(boolean pause) {
    // An unchanged value returns early, so the banner is redrawn only when the pause state
    // actually flips.
    if (pause == paused) {
      return;
    }
    paused = pause;
    if (paused) {
      banner("Paused");
    } else {
      banner("");
    }
  }

  public synchronized void setDelay(int delay) {
    // Inverts the dialog delay into a speed, for example a delay of 0 gives speed 50, the fastest,
    // and a delay of 49 gives 1.
    speed = 50 - delay;
  }

  public void setNeighborIndex(int neighborIndexValue) {
    // The incoming value is converted through Ant2DRules.neighborToIndex before being stored; the
    // grid is redrawn only when it is shown.
    neighbors = Ant2DRules.neighborToIndex(neighborIndexValue);
    if (grid) {
      drawGrid();
    }
  }

  public void setRandomOrient(boolean randomOrientValue) {
    randomOrient = randomOrientValue;
  }

  public void setGrid(boolean gridValue) {
    this.grid = gridValue;
    drawGrid();
  }

  public void setWrap(boolean wrapValue) {
    this.wrap = wrapValue;
  }

  public void setCellVisible(boolean visibleValue) {
    this.visibleCell = visibleValue;
  }

  public void setUseTable(boolean useTableValue) {
    // Changing the table mode rebuilds everything: the field is cleared and erased, the rule table
    // is rebuilt, then the field is resized and refilled.
    useTable = useTableValue;
    clearField(true);
    eraseFrame();
    initTable();
    resizeField();
    prepopulate(false);
  }

  public void setEyes(boolean eyesValue) {
    this.eyes = eyesValue;
    // Only resizes the field and leaves its contents alone, unlike the table and sharp-turn
    // setters.
    resizeField();
  }

  public void setSharpTurn(boolean sharpTurnValue) {
    this.sharpTurn = sharpTurnValue;
    clearField(true);
    eraseFrame();
    initTable();
    resizeField();
    prepopulate(false);
  }

  public void setTruchet(boolean truchetValue) {
    truchet = truchetValue;
  }

  public void setColumns(int newColumnsValue) {
    // An odd count on hexagons or triangles goes on to the next even count the way it moved.
    if (getRealColumns(newColumnsValue) != newColumnsValue && newColumnsValue > ncols) {
      newColumnsValue++;
    }
    // Returns early when the converted size matches the current board, which skips the erase and
    // redraw.
    if (this.ncols == getRealColumns(newColumnsValue) && this.nrows == getRowsFromColumns(newColumnsValue)) {
      return;
    }
    this.eraseFrame();
    this.ncols = getRealColumns(newColumnsValue);
    this.nrows = getRowsFromColumns(newColumnsValue);
    resizeField();
    drawField(true);
  }

  public void setRule(int newRule) {
    // Rebuilds with the same sequence as setUseTable, but only when the rule number actually
    // changes.
    if (this.rule != newRule) {
      this.rule = newRule;
      clearField(true);
      eraseFrame();
      initTable();
      resizeField();
      prepopulate(false);
    }
  }

  public int getRule() {
    return this.rule;
  }

}
