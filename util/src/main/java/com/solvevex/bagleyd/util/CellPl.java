package com.solvevex.bagleyd.util;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

/**
 * CellPl - planar cell support: squares, hexagons (pointy-top, odd rows shifted right) and
 * triangles (cell (c, r) points up when c + r is even)
 */

public class CellPl
{
  public static final int TRIANGLE = 3;
  public static final int SQUARE = 4;
  public static final int HEXAGON = 6;
  static final double ROOT3 = Math.sqrt(3.0);
  static final double TRIANGLE_HEIGHT = ROOT3/2;
  public int sides;
  public int neighbors;
  public int ncols;
  public int nrows;
  /**
   * Screen pixels for one unit (the side of a cell) and the screen position of unit (0, 0).
   */
  double scale;
  int left = 2;
  int top = 2;
  /**
   * offsets[parity][k] is the column and row step to neighbor k, clockwise from north.
   */
  int[][][] offsets;

  /**
   * The neighborhood is the given number of cells nearest by center: for example the 4 edge
   * neighbors of a square, or 9 on triangles, the 3 edge ones and the 6 nearest that share a
   * corner.
   */
  public CellPl(int sides, int neighbors, int ncols, int nrows, int width, int height)
  {
    this.sides = sides;
    this.neighbors = neighbors;
    this.ncols = ncols;
    this.nrows = nrows;
    // The tighter axis sets the scale, and it never drops below 1 pixel per unit. For example, 10
    // square columns in a width of 204 give (204 - 4)/10 = 20 if the height allows it.
    scale = Math.max(1.0, Math.min((width - 4)/unitWidth(sides, ncols),
      (height - 4)/unitHeight(sides, nrows)));
    offsets = new int[2][][];
    for (int parity = 0; parity < 2; parity++)
    {
      // A cell of this parity near the origin, away from the edges of the unit plane.
      int c0 = 4 + parity, r0 = (sides == HEXAGON)?(4 + parity):4;
      // For triangles c0 + r0 is 8 + parity, and for hexagons r0 is 4 + parity, so this cell has
      // the parity being filled.
      double[] center = center(c0, r0);
      List<int[]> cells = new ArrayList<int[]>();
      // This window holds 62 cells, so a neighbors count above 62 makes subList throw.
      for (int dr = -3; dr <= 3; dr++)
        for (int dc = -4; dc <= 4; dc++)
          if (dr != 0 || dc != 0)
            cells.add(new int[] {dc, dr});
      cells.sort((a, b) -> Double.compare(distance(center, center(c0 + a[0], r0 + a[1])),
        distance(center, center(c0 + b[0], r0 + b[1]))));
      List<int[]> nearest = new ArrayList<int[]>(cells.subList(0, neighbors));
      // Sorting the nearest by bearing makes index k the k-th neighbor clockwise from north.
      nearest.sort((a, b) -> Double.compare(bearing(center, center(c0 + a[0], r0 + a[1])),
        bearing(center, center(c0 + b[0], r0 + b[1]))));
      offsets[parity] = nearest.toArray(new int[neighbors][]);
    }
  }

  public static int sidesOf(int neighbors)
  {
    return((neighbors == 4 || neighbors == 8)?SQUARE:(neighbors == 6)?HEXAGON:TRIANGLE);
  }

  static double unitWidth(int sides, int ncols)
  {
    // A hexagon is ROOT3 wide and odd rows add half of that. Triangles overlap by half a side, so
    // 4 triangle columns span 2.5 units.
    return((sides == SQUARE)?ncols:(sides == HEXAGON)?(ncols + 0.5)*ROOT3:(ncols + 1)*0.5);
  }

  static double unitHeight(int sides, int nrows)
  {
    // Hexagon rows are 1.5 apart, plus 0.5 for the last row's lower point, so 2 rows span 3.5
    // units.
    return((sides == SQUARE)?nrows:(sides == HEXAGON)?nrows*1.5 + 0.5:nrows*TRIANGLE_HEIGHT);
  }

  /**
   * The rows that fill a width by height area when ncols columns span its width, at least 2 and
   * even for hexagons and triangles, so that wrapping keeps the pattern of the tiling.
   */
  public static int rowsFor(int sides, int ncols, int width, int height)
  {
    double rows = unitWidth(sides, ncols)*height/width;
    int nrows = (int)((sides == SQUARE)?rows:(sides == HEXAGON)?(rows - 0.5)/1.5:rows/TRIANGLE_HEIGHT);
    // Clearing the low bit rounds down to an even count.
    if (sides != SQUARE)
      nrows &= ~1;
    return(Math.max(2, nrows));
  }

  static double distance(double[] a, double[] b)
  {
    return(Math.hypot(a[0] - b[0], a[1] - b[1]));
  }

  // clockwise from north (screen y grows downward), 0 up to 2 pi
  static double bearing(double[] from, double[] to)
  {
    // Passing dx first and the upward dy second measures the angle from north, clockwise on a
    // y-down screen.
    double angle = Math.atan2(to[0] - from[0], from[1] - to[1]);
    // The tolerance keeps a bearing that rounds just below 0 at north instead of near 2 pi.
    return((angle < -1e-9)?(angle + 2*Math.PI):angle);
  }

  public int parity(int c, int r)
  {
    // The result indexes offsets, so ModArith.mod must give 0 or 1 for negative cells too.
    return((sides == SQUARE)?0:(sides == HEXAGON)?ModArith.mod(r, 2):ModArith.mod(c + r, 2));
  }

  /**
   * The cell's center in units; neither the column nor the row need be on the field.
   */
  public double[] center(int c, int r)
  {
    switch (sides)
    {
      case SQUARE:
        return(new double[] {c + 0.5, r + 0.5});
      case HEXAGON:
        // Odd rows shift right by half a hexagon. Cell (0, 0) is centered at (0.866, 1) and (0, 1)
        // at (1.732, 2.5).
        return(new double[] {(c + 0.5 + 0.5*ModArith.mod(r, 2))*ROOT3, r*1.5 + 1});
      default:
        // The centroid is 2/3 of the height down in an upward triangle and 1/3 in a downward one,
        // so (0, 0) is centered at (0.5, 0.577).
        return(new double[] {c*0.5 + 0.5,
          (r + ((parity(c, r) == 0)?(2.0/3):(1.0/3)))*TRIANGLE_HEIGHT});
    }
  }

  /**
   * A point the tiling turns and mirrors about, in units: a corner of a triangle, else the
   * center of the cell.
   */
  public double[] pivot(int c, int r)
  {
    return((sides == TRIANGLE)?corners(c, r)[0]:center(c, r));
  }

  /**
   * The cell's corners in units, clockwise.
   */
  double[][] corners(int c, int r)
  {
    double[] center = center(c, r);
    int n = (sides == TRIANGLE)?3:sides;
    // This is the circumradius for a unit side: sqrt(0.5) for squares, 1 for hexagons and 1/ROOT3
    // for triangles.
    double radius = (sides == SQUARE)?Math.sqrt(0.5):(sides == HEXAGON)?1:(1/ROOT3);
    // Squares start on a diagonal. Hexagons and upward triangles put corner 0 at the top, and
    // downward triangles turn 60 degrees so corner 0 is their upper right one.
    double start = (sides == SQUARE)?(Math.PI/4):(sides == TRIANGLE && parity(c, r) == 1)?(Math.PI/3):0;
    double[][] corners = new double[n][];
    for (int i = 0; i < n; i++)
    {
      double angle = start + i*2*Math.PI/n;
      corners[i] = new double[] {center[0] + radius*Math.sin(angle), center[1] - radius*Math.cos(angle)};
    }
    return(corners);
  }

  /**
   * The cell holding a point given in units; it may be off the field.
   */
  public Point unitToCell(double x, double y)
  {
    // This is only a first guess from the tiling's bands. Hexagons and triangles overlap
    // neighboring bands, so the 3 by 3 block around it is tested.
    int r = (int)Math.floor((sides == SQUARE)?y:(sides == HEXAGON)?(y - 0.5)/1.5:y/TRIANGLE_HEIGHT);
    int c = (int)Math.floor((sides == SQUARE)?x:(sides == HEXAGON)?(x/ROOT3):(2*x - 1));
    for (int dr = -1; dr <= 1; dr++)
      for (int dc = -1; dc <= 1; dc++)
      {
        Path2D.Double path = new Path2D.Double();
        double[][] corners = corners(c + dc, r + dr);
        path.moveTo(corners[0][0], corners[0][1]);
        for (int i = 1; i < corners.length; i++)
          path.lineTo(corners[i][0], corners[i][1]);
        path.closePath();
        if (path.contains(x, y))
          return(new Point(c + dc, r + dr));
      }
    // A point on a shared edge may lie in no path, and then the guess stands.
    return(new Point(c, r));
  }

  /**
   * The cell under a screen point, or null off the field.
   */
  public Point screenToCell(int x, int y)
  {
    Point p = unitToCell((x - left)/scale, (y - top)/scale);
    if (p.x < 0 || p.x >= ncols || p.y < 0 || p.y >= nrows)
      return(null);
    return(p);
  }

  /**
   * Neighbor k (0 .. neighbors - 1, clockwise from north) of a cell; it may be off the field.
   */
  public Point neighbor(int c, int r, int k)
  {
    // k wraps, so -1 is the last neighbor, just counterclockwise of north.
    int[] offset = offsets[parity(c, r)][ModArith.mod(k, neighbors)];
    return(new Point(c + offset[0], r + offset[1]));
  }

  public Polygon outline(int c, int r)
  {
    Polygon polygon = new Polygon();
    for (double[] corner : corners(c, r))
      polygon.addPoint((int)Math.round(left + corner[0]*scale), (int)Math.round(top + corner[1]*scale));
    return(polygon);
  }

  public Point screenCenter(int c, int r)
  {
    double[] center = center(c, r);
    return(new Point((int)Math.round(left + center[0]*scale), (int)Math.round(top + center[1]*scale)));
  }

  /**
   * Screen pixels for one unit, the side of a cell.
   */
  public double getScale()
  {
    return(scale);
  }

}
