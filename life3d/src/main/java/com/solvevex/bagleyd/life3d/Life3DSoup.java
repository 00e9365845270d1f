package com.solvevex.bagleyd.life3d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pattern search: random soups are seeded and run until the live cells repeat, in place or
 * shifted, or grow past a count, or reach the field's edge; a repeat worth reporting stops the
 * search with the pattern left on the field.
 */
public class Life3DSoup {
  /**
   * Numbered Search n (0 up) seeds soups with symmetry n; -1 seeds them without symmetry.
   */
  static final String[] symmetryStrings = {"mirror x", "mirror x and y", "mirror x, y and z",
      "point"};

  final Life3D game;
  boolean searching = false;
  int excludeCount = Pattern3DDialog.getExcludeCount();
  int searchCount = Pattern3DDialog.getSearchCount();
  int excludePeriod = Pattern3DDialog.getExcludePeriod();
  int searchLength = Pattern3DDialog.getSearchLength();
  int fillPercent = Pattern3DDialog.getFillPercent();
  int blobPercent = Pattern3DDialog.getBlobPercent();
  int stirs = Pattern3DDialog.getStirs();
  int numberedSearch = Pattern3DDialog.getNumberedSearch();
  boolean findStable = Pattern3DDialog.getFindStable();
  boolean unboundDetection = Pattern3DDialog.getUnboundDetection();
  boolean edgeDetection = Pattern3DDialog.getEdgeDetection();
  /**
   * Counts the soups seeded in this search; the count appears in a report.
   */
  int soups = 0;
  int stirred = 0;
  int soupGen = 0;
  /**
   * Unbound growth is claimed only after the count has been at or below searchCount.
   */
  boolean wasBelow = false;
  /**
   * Recent generations: the live cells relative to their lowest corner, and that corner.
   */
  List<int[]> shapes = new ArrayList<int[]>();
  /**
   * Runs parallel to shapes: entry i is the corner of shape i.
   */
  List<int[]> corners = new ArrayList<int[]>();

  Life3DSoup(Life3D game) {
    this.game = game;
  }

  /**
   * A cleared field with one soup blob.
   */
  void newSoup() {
    soups++;
    stirred = 0;
    game.clearField();
    addSoup();
  }

  /**
   * Fills the centered cube of blob percent at fill percent, mirrored as the symmetry asks.
   */
  void addSoup() {
    synchronized (game) {
      int n = game.ncols;
      // The side is never below one cell, even at 0 percent. For example, n = 48 at 60 percent
      // gives side 28 and low 10.
      int side = Math.max(1, n * blobPercent / 100);
      int low = (n - side) / 2;
      game.addBlob(side, fillPercent);
      for (int x = low; x < low + side; x++) {
        for (int y = low; y < low + side; y++) {
          for (int z = low; z < low + side; z++) {
            // Each cell's image across the cube's center. With low 10 and side 28, x 10 maps to
            // 37.
            int mx = 2 * low + side - 1 - x, my = 2 * low + side - 1 - y, mz = 2 * low + side - 1 - z;
            // Each cell takes the value of its image on the side that was filled first.
            if (numberedSearch == 0 || numberedSearch == 1 || numberedSearch == 2) {
              if (x > mx) {
                game.field[x][y][z] = game.field[mx][y][z];
              }
              if (numberedSearch >= 1 && y > my) {
                game.field[x][y][z] = game.field[x][my][z];
              }
              if (numberedSearch == 2 && z > mz) {
                game.field[x][y][z] = game.field[x][y][mz];
              }
            } else if (numberedSearch == 3 && (x > mx || (x == mx && (y > my || (y == my && z > mz))))) {
              game.field[x][y][z] = game.field[mx][my][mz];
            }
          }
        }
      }
      game.count();
      soupGen = 0;
      wasBelow = game.nCells <= searchCount;
      // A stirred or new soup starts a fresh history, so shapes from before cannot match.
      shapes.clear();
      corners.clear();
    }
  }

  /**
   * Looks at the generation just made. Returns a report for a find, or null; a soup that is
   * dropped is stirred or replaced.
   */
  String check() {
    synchronized (game) {
      soupGen++;
      int[] corner = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
      int n = game.ncols;
      List<int[]> live = new ArrayList<int[]>();
      boolean edge = false;
      for (int x = 0; x < n; x++) {
        for (int y = 0; y < n; y++) {
          for (int z = 0; z < n; z++) {
            if (Life3D.isLive(game.field[x][y][z])) {
              live.add(new int[] {x, y, z});
              corner = new int[] {Math.min(corner[0], x), Math.min(corner[1], y), Math.min(corner[2], z)};
              edge |= x == 0 || y == 0 || z == 0 || x == n - 1 || y == n - 1 || z == n - 1;
            }
          }
        }
      }
      int cells = live.size();
      if (cells == 0) {
        return drop();
      }
      // The edge is tested before growth and repeats, so an escape takes precedence.
      if (edgeDetection && edge) {
        return report("escape at the edge", cells);
      }
      if (cells > searchCount && wasBelow) {
        return unboundDetection ? report("growing without bound", cells) : drop();
      }
      wasBelow |= cells <= searchCount;
      int[] shape = new int[cells];
      for (int i = 0; i < cells; i++) {
        int[] cell = live.get(i);
        // Packs each cell's offset from the corner in base n; for example, n = 10 and (1, 2, 3)
        // give 123. Once sorted, the list matches the same shape at any position.
        shape[i] = ((cell[0] - corner[0]) * n + cell[1] - corner[1]) * n + cell[2] - corner[2];
      }
      Arrays.sort(shape);
      // Scans from the newest entry so the shortest period is found. shape is not yet in the list,
      // so the period is the number of steps back.
      for (int back = shapes.size() - 1; back >= 0; back--) {
        if (Arrays.equals(shapes.get(back), shape)) {
          int period = shapes.size() - back;
          int[] from = corners.get(back);
          boolean still = corner[0] == from[0] && corner[1] == from[1] && corner[2] == from[2];
          if (cells > excludeCount && (period > excludePeriod || (findStable && still))) {
            return report("period " + period + ", shift " + (corner[0] - from[0]) + " "
                + (corner[1] - from[1]) + " " + (corner[2] - from[2]), cells);
          }
          // A repeat not worth reporting will only cycle from here, so the soup is dropped.
          return drop();
        }
      }
      shapes.add(shape);
      corners.add(corner);
      if (soupGen >= searchLength) {
        return drop();
      }
      return null;
    }
  }

  String report(String what, int cells) {
    searching = false;
    return "Found after " + soups + " soups: " + what + ", " + cells + " cells";
  }

  /**
   * Stirs in a fresh blob while stirs are left, else seeds a new soup.
   */
  String drop() {
    if (stirred < stirs) {
      stirred++;
      addSoup();
    } else {
      newSoup();
    }
    return null;
  }
}
