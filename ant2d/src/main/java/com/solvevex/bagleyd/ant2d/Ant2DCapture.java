package com.solvevex.bagleyd.ant2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The rectangle of cells that a control-drag spans, outlined on the field while it exists.
 */
class Ant2DCapture {

  final Ant2DCanvas canvas;
  boolean active = false;
  boolean capturing = false;
  int startColumn, startRow, endColumn, endRow;

  Ant2DCapture(Ant2DCanvas canvas) {
    this.canvas = canvas;
  }

  void clearCapture() {
    capturing = false;
    if (active) {
      active = false;
      canvas.drawField(true);
    }
  }

  void startCapture(int column, int row) {
    startColumn = endColumn = column;
    startRow = endRow = row;
    active = capturing = true;
    canvas.drawField(true);
  }

  /**
   * Moves after stopCapture are ignored, and a move within the same cell does not redraw.
   */
  void continueCapture(int column, int row) {
    if (capturing && (column != endColumn || row != endRow)) {
      endColumn = column;
      endRow = row;
      canvas.drawField(true);
    }
  }

  /**
   * The outline stays drawn after the drag ends, because active stays true until clearCapture.
   */
  void stopCapture() {
    capturing = false;
  }

  /**
   * The captured cells: x and y the first column and row, then the number of columns and rows.
   */
  Rectangle getRegion() {
    // Corners are ordered so a drag up or left works: start (5,2) and end (3,4) give x 3, y 2,
    // width 3, height 3.
    return new Rectangle(Math.min(startColumn, endColumn), Math.min(startRow, endRow),
        Math.abs(endColumn - startColumn) + 1, Math.abs(endRow - startRow) + 1);
  }

  void drawCapture(Graphics g) {
    if (active && canvas.cellPl != null) {
      Rectangle region = getRegion();
      Rectangle outline = canvas.cellPl.outline(region.x, region.y).getBounds();
      outline.add(canvas.cellPl.outline(region.x + region.width - 1, region.y + region.height - 1).getBounds());
      g.setColor(Color.yellow);
      g.drawRect(outline.x, outline.y, outline.width, outline.height);
    }
    // The Graphics passed in is disposed even when nothing is drawn, so callers must not use it
    // afterwards.
    g.dispose();
  }

}
