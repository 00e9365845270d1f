package com.solvevex.bagleyd.ant2d;

import com.solvevex.bagleyd.util.CellPl;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The popup's one listener: it tells the items apart by label and acts on the captured region.
 */
class Ant2DPopup implements ActionListener {

  final Ant2D game;
  /**
   * The cells last cut or copied, [column][row] from the region's first cell.
   */
  byte[][] copied = null;

  Ant2DPopup(Ant2D game) {
    this.game = game;
  }

  public void actionPerformed(ActionEvent e) {
    // With no captured region, every item does nothing and the field is not redrawn.
    if (!game.capturer.active) {
      return;
    }
    Rectangle region = game.capturer.getRegion();
    // A turn is a quarter turn on squares and a sixth of a turn (60 degrees) on the other tilings.
    double angle = Math.PI / ((game.cellPl.sides == CellPl.SQUARE) ? 2 : 3);
    switch (e.getActionCommand()) {
      case "Cut":
        copied = copy(region);
        fill(region, null);
        break;
      case "Copy":
        copied = copy(region);
        break;
      case "Paste":
        if (copied != null) {
          // Paste uses the copied block's own size at the region's first cell, not the region's
          // size; cells past the edge are skipped by fill.
          fill(new Rectangle(region.x, region.y, copied.length, copied[0].length), copied);
        }
        break;
      case "Clear":
        fill(region, null);
        break;
      case "Cw":
        transform(region, Math.cos(angle), Math.sin(angle), 1, 1);
        break;
      case "Ccw":
        transform(region, Math.cos(angle), -Math.sin(angle), 1, 1);
        break;
      case "Refl Wall":
        transform(region, 1, 0, -1, 1);
        break;
      case "Refl Grnd":
        transform(region, 1, 0, 1, -1);
        break;
      // An unknown label returns before the redraw.
      default:
        return;
    }
    game.drawField(true);
  }

  byte[][] copy(Rectangle region) {
    // No bounds are checked here, so the region must lie on the field.
    byte[][] colors = new byte[region.width][region.height];
    for (int c = 0; c < region.width; c++) {
      for (int r = 0; r < region.height; r++) {
        colors[c][r] = game.field[region.x + c][region.y + r];
      }
    }
    return colors;
  }

  /**
   * Sets the region's cells that lie on the field from the colors, or clears them.
   */
  void fill(Rectangle region, byte[][] colors) {
    for (int c = 0; c < region.width; c++) {
      for (int r = 0; r < region.height; r++) {
        // Only the right and bottom edges are checked, which covers a paste that reaches past
        // them.
        if (region.x + c < game.ncols && region.y + r < game.nrows) {
          game.setCell(region.x + c, region.y + r, (colors == null) ? 0 : colors[c][r], false);
        }
      }
    }
  }

  /**
   * Mirrors each cell's center (x by mirrorX, y by mirrorY) about the tiling's pivot in the middle
   * of the region, turns it clockwise by the angle whose cosine and sine are given, and moves the
   * cell's color to the cell found there. Colors turned off the field are lost.
   */
  void transform(Rectangle region, double cos, double sin, int mirrorX, int mirrorY) {
    CellPl cellPl = game.cellPl;
    // The pivot comes from the region's middle cell by integer division, e.g. x=10, width 3 gives
    // column 11.
    double[] pivot = cellPl.pivot(region.x + region.width / 2, region.y + region.height / 2);
    // Copy before clearing so the original colors are kept. Clear before writing so no old color
    // is left where the turned image does not land.
    byte[][] colors = copy(region);
    fill(region, null);
    for (int c = 0; c < region.width; c++) {
      for (int r = 0; r < region.height; r++) {
        double[] center = cellPl.center(region.x + c, region.y + r);
        double dx = (center[0] - pivot[0]) * mirrorX, dy = (center[1] - pivot[1]) * mirrorY;
        // Rotates the offset from the pivot by the given cosine and sine, then maps the point back
        // to a cell.
        Point p = cellPl.unitToCell(pivot[0] + dx * cos - dy * sin, pivot[1] + dx * sin + dy * cos);
        // Empty cells are skipped, so they never erase a color already moved there earlier in this
        // loop.
        if (colors[c][r] != 0 && p.x >= 0 && p.x < game.ncols && p.y >= 0 && p.y < game.nrows) {
          game.setCell(p.x, p.y, colors[c][r], false);
        }
      }
    }
  }

}
