/*
 * Holds an integer corner x, y, z and extents width, height, depth as public mutable fields, set
 * unchecked by the constructor.
 */
package com.solvevex.bagleyd.util;

/**
 * Box - integer position and size in xyz
 */

public class Box
{
  public int x;
  public int y;
  public int z;
  public int width;
  public int height;
  public int depth;

  public Box(int x, int y, int z, int width, int height, int depth)
  {
    this.x = x;
    this.y = y;
    this.z = z;
    this.width = width;
    this.height = height;
    this.depth = depth;
  }

}
