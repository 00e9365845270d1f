/*
 * Maps screen coordinates to grid cells and draws truncated-octahedron cells, mouths, spheres and
 * blocks of cells through a Graphics3D. The constructor builds the Box that screenToCell divides
 * by. The static methods draw nothing, or report false, unless both the Graphics3D and its g
 * exist.
 */
package com.solvevex.bagleyd.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * CellTd - truncated octahedron cell drawing support
 */

public class CellTd extends Component
{
  private static final long serialVersionUID = 42L;
  Dimension dimension;
  Box box;
 
  /**
   * The drawable area is the size less 4, never below the minimum, so each cell factor is at least
   * 1; for example width 100 and cellMinWidth 10 give 96/10 = 9.
   */
  CellTd(int cellMinWidth, int cellMinHeight, int width, int height)
  {
    int td_w = width - 4;
    int td_h = height - 4;
    if (td_w <= cellMinWidth) td_w = cellMinWidth;
    if (td_h <= cellMinHeight) td_h = cellMinHeight;
    int td_a = td_w/cellMinWidth;
    int td_b = td_h/cellMinHeight;
    dimension = new Dimension(width, height);
    box = new Box(2, 2, 0, td_a, td_b, (td_a*td_b)/4);
  }

  /**
   * Floor division keeps positions left of or above the box negative: an offset of -1 with width 9
   * gives (0/9) - 1 = -1, not 0, while sz passes through unchanged.
   */
  Point3D screenToCell( int sx, int sy, int sz)
  {
    return new Point3D(
      ModArith.div(sx - box.x, box.width),
      ModArith.div(sy - box.y, box.height), sz);
  }

  static boolean inCell(Graphics3D g3d, Point p, int sx, int sy, int sz)
  {
    Point3D screen = new Point3D(sx, sy, sz);
    boolean isIn = false;
    if (g3d != null && g3d.g != null)
    {
      isIn = g3d.inTruncatedOctahedron(p, screen);
    }
    return(isIn);
  }

  // sphere selects a sphere instead of a truncated octahedron when a face color is given
  public static void drawCell(Graphics3D g3d, boolean sphere, boolean transZone,
    Color faceColor, Color g3dMouthColor,
    int sx, int sy, int sz)
  {
    Color[] faceShades = new Color[4];
    Color g3dMouthColorUsed  = g3dMouthColor;
    Point3D screen = new Point3D(sx, sy, sz);
    if (g3d != null && g3d.g != null)
    {
      if (faceColor != null)
      {
        faceShades[0] = Graphics3D.darker(faceColor);
        faceShades[1] = faceColor;
        faceShades[2] = Graphics3D.brighter(faceColor);
        faceShades[3] = Graphics3D.brighter(faceShades[2]);
        if (sphere)
          g3d.drawSphere2(transZone, faceShades, g3dMouthColor, screen);
        else
          g3d.drawTruncatedOctahedron(transZone, faceShades, g3dMouthColor, screen);
      }
      // With no face color the cell is always a truncated octahedron, even when sphere is set,
      // with empty shades and the mouth color defaulting to black; the face-color branch above
      // passes the mouth color through as given, null included.
      if (faceColor == null)
      {
        faceShades[0] = null;
        faceShades[1] = null;
        faceShades[2] = null;
        faceShades[3] = null;
        if (g3dMouthColorUsed == null) g3dMouthColorUsed = Color.black;
        g3d.drawTruncatedOctahedron(transZone, faceShades, g3dMouthColorUsed, screen);
      }
    }
  }

  static void drawCellMouth(Graphics3D g3d, boolean transZone,
    Color faceColor, Color g3dMouthColor,
    int sx, int sy, int sz, short facing)
  {
    Color[] faceShades = new Color[4];
    Color g3dMouthColorUsed  = g3dMouthColor;
    Point3D screen = new Point3D(sx, sy, sz);
    if (g3d != null && g3d.g != null)
    {
      if (faceColor != null)
      {
        faceShades[0] = Graphics3D.darker(faceColor);
        faceShades[1] = faceColor;
        faceShades[2] = Graphics3D.brighter(faceColor);
        faceShades[3] = Graphics3D.brighter(faceShades[2]);
        g3d.drawTruncatedOctahedronMouth(transZone, faceShades, g3dMouthColor, screen, facing);
      }
      if (faceColor == null)
      {
        faceShades[0] = null;
        faceShades[1] = null;
        faceShades[2] = null;
        faceShades[3] = null;
        if (g3dMouthColorUsed == null) g3dMouthColorUsed = Color.black;
        g3d.drawTruncatedOctahedronMouth(transZone, faceShades, g3dMouthColorUsed, screen, facing);
      }
    }
  }

  static void drawCaptureBox(Graphics3D g3d, Color color, int sx, int sy, int sz, int sw, int sh, int sd)
  {
    if (g3d != null && g3d.g != null)
    {
      g3d.g.setColor(color);
      // Draws every cell in the sw by sh by sd block starting at sx, sy, sz with transZone on and
      // no colors, so drawCell's black mouth default applies; a zero or negative extent draws
      // nothing.
      for (int z=sz; z<sz+sd; z++)
      {
        for (int y=sy; y<sy+sh; y++)
        {
          for (int x=sx; x<sx+sw; x++)
          {
            drawCell(g3d, false, true, null, null, x, y, z);
          }
        }
      }
    }
  }
  
}
