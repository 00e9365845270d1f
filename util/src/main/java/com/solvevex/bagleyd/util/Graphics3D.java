package com.solvevex.bagleyd.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Graphics3D - perspective view of lattice positions, drawing truncated octahedra and spheres
 */

public class Graphics3D
{
  /**
   * The truncated octahedron's 14 faces, 6 squares (facing 0..5) then 8 hexagons (facing 6..13),
   * each a list of corners in order around the face. Corners are the permutations of (0, +-1, +-2),
   * so the cell spans -2..2 on each axis.
   */
  static final double[][][] FACES = new double[14][][];
  static final double[][] NORMALS = new double[14][];
  /**
   * This vector points toward the light: left, up and toward the eye, since view z grows away from
   * it. Its length is close to 1.
   */
  static final double[] TO_LIGHT = {-0.41, -0.57, -0.71};
  /**
   * The eye sits DISTANCE pixels in front of view z = 0. View z must stay above -DISTANCE, or
   * project divides by zero or flips the image.
   */
  static final double DISTANCE = 1200.0;

  public Graphics g;
  double cellSize = 10.0;
  int centerX = 0;
  int centerY = 0;
  RealPoint origin = new RealPoint();
  double cosX = 1.0, sinX = 0.0, cosY = 1.0, sinY = 0.0;

  static
  {
    int face = 0;
    for (int axis = 0; axis < 3; axis++)
    {
      // Each axis gives +, then -, so facing 0 is +x, 1 is -x, 2 is +y and so on to 5 for -z.
      for (int sign = 1; sign >= -1; sign -= 2)
      {
        double[] normal = new double[3];
        normal[axis] = sign;
        NORMALS[face] = normal;
        FACES[face++] = faceCorners(normal, 2);
      }
    }
    for (int i = 0; i < 8; i++)
    {
      // Bits 0, 1 and 2 of i flip the x, y and z signs, so i = 0 is (1, 1, 1) and i = 7 is (-1,
      // -1, -1).
      double[] normal = {((i & 1) == 0)?1:-1, ((i & 2) == 0)?1:-1, ((i & 4) == 0)?1:-1};
      NORMALS[face] = normal;
      FACES[face++] = faceCorners(normal, 3);
    }
  }

  /**
   * The corners whose dot product with the normal is the given level, sorted by angle around it.
   */
  static double[][] faceCorners(double[] normal, int level)
  {
    // A square face meets level 2 at 4 corners and a hexagon meets level 3 at 6. Any other level
    // would overrun this array.
    double[][] corners = new double[(level == 2)?4:6][];
    int count = 0;
    for (int x = -2; x <= 2; x++)
      for (int y = -2; y <= 2; y++)
        for (int z = -2; z <= 2; z++)
        {
          // the absolute values are 0, 1 and 2 in some order
          if (Math.abs(x)*Math.abs(y)*Math.abs(z) == 0 && Math.abs(x) + Math.abs(y) + Math.abs(z) == 3
              && x*normal[0] + y*normal[1] + z*normal[2] == level)
            corners[count++] = new double[] {x, y, z};
        }
    // Two axes across the face give each corner an angle.
    double[] u = (normal[0] == 0)?(new double[] {1, 0, 0}):(new double[] {-normal[1], normal[0], 0});
    double[] w = {normal[1]*u[2] - normal[2]*u[1], normal[2]*u[0] - normal[0]*u[2], normal[0]*u[1] - normal[1]*u[0]};
    // Sorting by angle in the u, w plane puts the corners in order around the face, so the polygon
    // does not cross itself.
    java.util.Arrays.sort(corners, java.util.Comparator.comparingDouble(
      (double[] k) -> Math.atan2(k[0]*w[0] + k[1]*w[1] + k[2]*w[2], k[0]*u[0] + k[1]*u[1] + k[2]*u[2])));
    return(corners);
  }

  public static Color darker(Color color)
  {
    return(color.darker());
  }

  public static Color brighter(Color color)
  {
    return(color.brighter());
  }

  /**
   * A cell is cellSize pixels wide where the origin lattice position projects to the screen
   * center; the lattice turns by angleY about its vertical axis, then by angleX about the
   * horizontal one.
   */
  public void setView(double cellSize, int centerX, int centerY, RealPoint origin,
    double angleX, double angleY)
  {
    this.cellSize = cellSize;
    this.centerX = centerX;
    this.centerY = centerY;
    this.origin = origin;
    cosX = Math.cos(angleX);
    sinX = Math.sin(angleX);
    cosY = Math.cos(angleY);
    sinY = Math.sin(angleY);
  }

  // turns a direction, without moving it to the cell
  double[] turn(double x, double y, double z)
  {
    double x1 = x*cosY + z*sinY;
    double z1 = -x*sinY + z*cosY;
    return(new double[] {x1, y*cosX - z1*sinX, y*sinX + z1*cosX});
  }

  // view space position of a lattice position
  double[] view(double x, double y, double z)
  {
    return(turn((x - origin.x)*cellSize, (y - origin.y)*cellSize, (z - origin.z)*cellSize));
  }

  // view space position of a point offset (in cell quarters) from the cell's center
  double[] view(Point3D cell, double[] offset)
  {
    // Offsets are in quarters, so corners at +-2 land half a lattice step from the center. For
    // example, (0, 1, 2) becomes (0, 0.25, 0.5).
    return(view(cell.x + offset[0]/4, cell.y + offset[1]/4, cell.z + offset[2]/4));
  }

  Point project(double[] v)
  {
    // At z = 0 a shape draws at full size, and at z = 1200 at half size.
    double f = DISTANCE/(DISTANCE + v[2]);
    return(new Point((int)Math.round(centerX + v[0]*f), (int)Math.round(centerY + v[1]*f)));
  }

  /**
   * The screen point of a lattice position, which need not be a cell's.
   */
  public Point toScreen(double x, double y, double z)
  {
    return(project(view(x, y, z)));
  }

  /**
   * Distance from the eye along the view: larger is farther, so cells are drawn from the largest
   * depth down.
   */
  public double depth(Point3D cell)
  {
    return(view(cell, new double[3])[2]);
  }

  Polygon facePolygon(Point3D cell, int face, double shrink)
  {
    Polygon polygon = new Polygon();
    for (double[] corner : FACES[face])
    {
      double[] k = new double[3];
      for (int i = 0; i < 3; i++)
      {
        // A square face's center is 2 along its axis, and a hexagon's is (+-1, +-1, +-1). shrink
        // pulls the corners toward it, so 0.5 halves the face.
        double center = NORMALS[face][i]*((face < 6)?2:1);
        k[i] = center + (corner[i] - center)*shrink;
      }
      Point p = project(view(cell, k));
      polygon.addPoint(p.x, p.y);
    }
    return(polygon);
  }

  boolean faceVisible(Point3D cell, int face)
  {
    double[] n = NORMALS[face];
    double scale = (face < 6)?2:1;
    double[] c = view(cell, new double[] {n[0]*scale, n[1]*scale, n[2]*scale});
    double[] tn = turn(n[0], n[1], n[2]);
    // The vector from the eye, at view z = -DISTANCE, to the face center is dotted with the turned
    // normal. The result is negative when the face turns toward the eye.
    return(tn[0]*c[0] + tn[1]*c[1] + tn[2]*(c[2] + DISTANCE) < 0);
  }

  // 0 turned away from the light .. 3 facing it
  int shade(int face)
  {
    double[] n = NORMALS[face];
    double[] tn = turn(n[0], n[1], n[2]);
    // Hexagon normals have length ROOT3 and square ones length 1, so dividing lets both be
    // compared on one scale.
    double light = (tn[0]*TO_LIGHT[0] + tn[1]*TO_LIGHT[1] + tn[2]*TO_LIGHT[2])/Math.sqrt(n[0]*n[0] + n[1]*n[1] + n[2]*n[2]);
    return((light < -0.2)?0:(light < 0.3)?1:(light < 0.7)?2:3);
  }

  static Color see(Color color, boolean transZone)
  {
    return(transZone?(new Color(color.getRed(), color.getGreen(), color.getBlue(), 96)):color);
  }

  /**
   * Faces are filled with the four shades by how they face the light, or, when the shades are
   * null, edges only are drawn in mouthColor. transZone draws every face see-through.
   */
  public void drawTruncatedOctahedron(boolean transZone, Color[] faceShades, Color mouthColor,
    Point3D cell)
  {
    // A convex cell's faces that turn toward the eye never overlap, so face order does not matter
    // once hidden faces are skipped.
    for (int face = 0; face < FACES.length; face++)
    {
      if (!transZone && !faceVisible(cell, face))
        continue;
      Polygon polygon = facePolygon(cell, face, 1.0);
      if (faceShades != null && faceShades[0] != null)
      {
        g.setColor(see(faceShades[shade(face)], transZone));
        g.fillPolygon(polygon);
      }
      else
      {
        g.setColor(mouthColor);
        g.drawPolygon(polygon);
      }
    }
  }

  /**
   * As drawTruncatedOctahedron; the face that facing names (0..13) is also marked in mouthColor.
   */
  public void drawTruncatedOctahedronMouth(boolean transZone, Color[] faceShades,
    Color mouthColor, Point3D cell, short facing)
  {
    drawTruncatedOctahedron(transZone, faceShades, mouthColor, cell);
    // An out-of-range facing draws no mark, and a hidden face is marked only in transZone.
    if (facing >= 0 && facing < FACES.length && (transZone || faceVisible(cell, facing)))
    {
      g.setColor(mouthColor);
      g.fillPolygon(facePolygon(cell, facing, 0.5));
    }
  }

  /**
   * A sphere as wide as the cell, shaded toward the light, outlined in mouthColor when given.
   */
  public void drawSphere2(boolean transZone, Color[] faceShades, Color mouthColor, Point3D cell)
  {
    double[] v = view(cell, new double[3]);
    Point p = project(v);
    // The radius is half the cell size, scaled by the same perspective factor as project.
    int r = (int)Math.round(cellSize/2*DISTANCE/(DISTANCE + v[2]));
    for (int i = 1; i < 4; i++)
    {
      // Three discs, shades 1 to 3, shrink and slide up-left toward the light. For r = 20 the
      // radii are 20, 15 and 10, with shifts 0, 2 and 5. faceShades[0] is not used here.
      int ri = r*(5 - i)/4;
      int shift = (r - ri)/2;
      g.setColor(see(faceShades[i], transZone));
      g.fillOval(p.x - ri - shift, p.y - ri - shift, 2*ri, 2*ri);
    }
    if (mouthColor != null)
    {
      g.setColor(mouthColor);
      g.drawOval(p.x - r, p.y - r, 2*r, 2*r);
    }
  }

  /**
   * True when the screen point falls inside the cell's drawn outline.
   */
  public boolean inTruncatedOctahedron(Point p, Point3D cell)
  {
    // Hidden faces are tested too, so the union of all 14 projected faces forms the outline.
    for (int face = 0; face < FACES.length; face++)
    {
      if (facePolygon(cell, face, 1.0).contains(p))
        return(true);
    }
    return(false);
  }

}
