/*
 * A mutable point of three public double coordinates.
 */
package com.solvevex.bagleyd.util;

/**
 * RealPoint - Real point setup with xyz
 */

public class RealPoint
{
  public double x;
  public double y;
  public double z;

  public RealPoint()
  {
    x = 0D;
    y = 0D;
    z = 0D;
  }

  public RealPoint(double x, double y, double z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Builds the point v moved by the given offsets, leaving v itself untouched.
   */
  public RealPoint(RealPoint v, double x, double y, double z)
  {
    this.x = v.x + x;
    this.y = v.y + y;
    this.z = v.z + z;
  }

}
