/*
 * Builds Life3D's 13 lattice neighborhoods as offset lists, and the named birth/survival rules for
 * each, as static tables filled once when the class loads. Row n of every table describes the same
 * neighborhood, so the tables must keep equal lengths. A rule is two bitmasks: bit k set means k
 * live neighbors give birth or survival, which is what lives tests.
 */
package com.solvevex.bagleyd.life3d;

import com.solvevex.bagleyd.util.CheckBoxes;

/**
 * Neighborhoods and named rules of Life3D on the cubic lattice. Each neighborhood is a union of
 * the 6 face (F), 12 edge (E) and 8 corner (C) neighbors and the 6 two steps away along an axis
 * (A), so it is symmetric under the cube's turns.
 */
public class Life3DRules {
  /**
   * The largest neighbor count, reached by the 26-cell neighborhood, and passed to CheckBoxes as
   * the top count; 1 << 26 still fits an int mask.
   */
  static final int MAX_COUNT = 26;
  static final int F = 1, E = 2, C = 4, A = 8;
  static final int[] indexToKinds = {F, E, C, A, F | C, F | E, E | C, F | A, C | A, E | A,
      F | C | A, F | E | A, F | E | C};
  /**
   * Filled by the static block; for example F | C gives 6 + 8 = 14.
   */
  static final int[] indexToNeighbor = new int[indexToKinds.length];
  static final String[] neighborIndexStrings = {"6 faces", "12 edges", "8 corners",
      "6 far faces", "14 faces, corners", "18 faces, edges", "20 edges, corners",
      "12 faces, far faces", "14 corners, far faces", "18 edges, far faces",
      "20 faces, corners, far faces", "24 faces, edges, far faces", "26 all around"};
  /**
   * Rows follow indexToKinds, each entry is {rule string, name}, and a row's first entry is its
   * default.
   */
  static final String[][][] NAMED_RULES = {
      {{"B2/S23", "face growth"}, {"B1/S1", "face crystals"}},
      {{"B4/S3-5", "edge life"}, {"B3/S23", "edge sparks"}},
      {{"B3/S23", "corner life"}, {"B2/S", "corner seeds"}},
      {{"B2/S23", "far face growth"}},
      {{"B4/S3-5", "face and corner life"}, {"B3/S34", "face and corner growth"}},
      {{"B5/S4-6", "face and edge life"}, {"B4/S45", "face and edge growth"}},
      {{"B6/S5-7", "edge and corner life"}},
      {{"B3/S24", "face and far face life"}},
      {{"B4/S34", "corner and far face life"}},
      {{"B5/S4-6", "edge and far face life"}},
      {{"B6/S5-7", "face, corner and far face life"}},
      {{"B6/S5-8", "face, edge and far face life"}},
      {{"B5/S45", "Life 4555"}, {"B6/S5-7", "Life 5766"}, {"B4/S4", "slow growth"}}};
  static final String[] defaultRuleStrings = new String[NAMED_RULES.length];
  static final Life3DRules[][] lifeRules = new Life3DRules[NAMED_RULES.length][];

  static {
    // The loop runs over NAMED_RULES but offsets indexes indexToKinds, so both need one row per
    // neighborhood. The static fields above are set in text order before this block runs.
    for (int n = 0; n < NAMED_RULES.length; n++) {
      indexToNeighbor[n] = offsets(n).length;
      defaultRuleStrings[n] = NAMED_RULES[n][0][0];
      lifeRules[n] = new Life3DRules[NAMED_RULES[n].length];
      for (int i = 0; i < NAMED_RULES[n].length; i++) {
        // Each named rule is parsed once here; for example B2/S23 gives birth 4 and survival 12.
        lifeRules[n][i] = new Life3DRules(indexToNeighbor[n], getBirth(NAMED_RULES[n][i][0]),
            getSurvival(NAMED_RULES[n][i][0]));
      }
    }
  }

  final int neighbors;
  final int birth;
  final int survival;

  public Life3DRules(int neighbors, int birth, int survival) {
    this.neighbors = neighbors;
    this.birth = birth;
    this.survival = survival;
  }

  public int getBirth() {
    return birth;
  }

  public int getSurvival() {
    return survival;
  }

  /**
   * The neighbors' offsets {dx, dy, dz}: face ones have one nonzero step, edge ones two, corner
   * ones three, far ones a single step of 2.
   */
  static int[][] offsets(int neighborIndex) {
    int kinds = indexToKinds[neighborIndex];
    java.util.List<int[]> list = new java.util.ArrayList<int[]>();
    // Scans the 5 x 5 x 5 cube in dx, dy, dz order, which fixes the order of the result.
    for (int dx = -2; dx <= 2; dx++) {
      for (int dy = -2; dy <= 2; dy++) {
        for (int dz = -2; dz <= 2; dz++) {
          int steps = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
          boolean far = steps == 2 && (Math.abs(dx) == 2 || Math.abs(dy) == 2 || Math.abs(dz) == 2);
          // The origin, and any offset with a 2 that is not far, get kind 0 and are never kept;
          // for example (0, 1, 1) is an edge, while (0, 1, 2) is dropped.
          int kind = far ? A : (Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) != 1) ? 0
              : (steps == 1) ? F : (steps == 2) ? E : C;
          if ((kind & kinds) != 0) {
            list.add(new int[] {dx, dy, dz});
          }
        }
      }
    }
    return list.toArray(new int[0][]);
  }

  boolean lives(boolean alive, int count) {
    // With birth 4 (B2), a dead cell with 2 live neighbors gives 4 & (1 << 2) = 4, so it is born.
    return ((alive ? survival : birth) & (1 << count)) != 0;
  }

  static Integer defaultRuleIndex(int neighborIndex) {
    // Looks the row's first rule string up again by name to get its index.
    return getRuleIndex(neighborIndex, defaultRuleStrings[neighborIndex]);
  }

  static String getRuleName(int neighborIndex, int ruleIndex) {
    return NAMED_RULES[neighborIndex][ruleIndex][0];
  }

  static String[] getStrings(int neighborIndex) {
    return CheckBoxes.ruleStrings(NAMED_RULES[neighborIndex]);
  }

  static Integer getRuleIndex(int neighborIndex, String name) {
    return CheckBoxes.ruleIndex(NAMED_RULES[neighborIndex], name);
  }

  static String parseRuleFull(String rule) {
    return CheckBoxes.parseRuleFull(rule);
  }

  static String parseRuleCondense(String rule) {
    return CheckBoxes.parseRuleCondense(rule, MAX_COUNT);
  }

  static int getBirth(String rule) {
    return CheckBoxes.getMask(rule, 'B', MAX_COUNT);
  }

  static int getSurvival(String rule) {
    return CheckBoxes.getMask(rule, 'S', MAX_COUNT);
  }
}
