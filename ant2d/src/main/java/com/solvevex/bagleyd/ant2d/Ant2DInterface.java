package com.solvevex.bagleyd.ant2d;

/**
 * Icon resources of the program, named from the classpath root.
 */
public interface Ant2DInterface {

  String[] ICONS = {"ant2d-32x32.png", "ant2d-48x48.png"};

  /**
   * Listed in the same order as ICONS, so X32 goes with the 32x32 file.
   */
  enum Icons {
    X32, X48
  }

}
