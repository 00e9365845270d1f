package com.solvevex.bagleyd.util;

/**
 * ModArith - non-negative mod, floor division and ceil(x/2.0) for integers
 */

public interface ModArith
{
  
  /**
   * The result is in 0..base-1: mod(-1,5) is 4 and mod(-5,5) is 0.
   */
  public static int mod(int value, int base)
  {
    return(value < 0?((base - (-value)%base)%base):(value%base));
  }
  
  /**
   * Rounds toward negative infinity: div(-1,5) and div(-5,5) are both -1.
   */
  public static int div(int value, int base)
  {
    return(value < 0?(((value+1)/base) - 1):(value/base));
  }
  
  public static int ceil2(int value)
  {
    return((value + (value >= 0?(1):(0)))/2);
  }

}
