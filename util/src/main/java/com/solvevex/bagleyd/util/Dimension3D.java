/*
 * Adds a depth to the AWT Dimension, with equality and hashing over width, height and depth.
 */
package com.solvevex.bagleyd.util;

import java.awt.Dimension;

/**
 * Dimension3D - some 3D routines (extension)
 */

public class Dimension3D extends Dimension
{
  private static final long serialVersionUID = 42L;
  public int depth;
  
  public Dimension3D(int width, int height, int depth)
  {
    this.width = width;
    this.height = height;
    this.depth = depth;
  }
  
  public Dimension3D()
  {
    this.width = this.height = this.depth = 0;
  }
  
  // Overrides Dimension equals
  @Override
  public boolean equals(Object object)
  {
    // A plain Dimension is never equal, whatever its sides.
    if (object instanceof Dimension3D)
    {
      Dimension3D d3d = (Dimension3D)object;
      return(width == d3d.width && height == d3d.height && depth == d3d.depth);
    }
    return(false);
  }
  
  // Overrides Dimension hashCode
  @Override
  public int hashCode()
  {
    // Sums the three sides and adds width, so 2, 3, 4 hashes to 9*11/3 + 2 = 35; equal instances
    // always hash alike.
    int sum = width + height + depth;
    return(sum*(sum + 2)/3 + width);
  }

}
