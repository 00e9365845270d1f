package com.solvevex.bagleyd.util;

/**
 * Point3D - integer point setup with xyz
 */

public class Point3D
{
  /**
   * The fields are public and mutable, so a change shows for every holder of the same instance.
   */
  public int x;
  public int y;
  public int z;

  public Point3D(int x, int y, int z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

}
