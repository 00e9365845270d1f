package com.solvevex.bagleyd.ant2d;

import com.solvevex.bagleyd.util.FiniteStateMachine;

/**
 * Neighborhoods and rules of the ants. A rule number's binary digits, from the most significant,
 * give the turn on each color: 1 turns right, 0 left, so rule 2 ("10") is the classic two-color
 * ant, right on an empty cell and left on a colored one, and the number of digits is the number
 * of colors.
 */
public class Ant2DRules {

  /**
   * Index to neighbor count, in the same order as neighborIndexStrings.
   */
  static final int[] indexToNeighbor = {3, 4, 6, 8, 9, 12};

  static final String[] neighborIndexStrings = {"3 (triangles)", "4 (squares)",
      "6 (hexagons)", "8 (squares)", "9 (triangles)", "12 (triangles)"};

  /**
   * Known turmites for table mode, each [state][color] = color to write, turn in neighbor steps
   * (1 right, -1 left, 2 back), next state: Langton's ant, the Fibonacci spiral and a two-state
   * spiral builder.
   */
  static final int[][][][] TABLES = {
    {{{1, 1, 0}, {0, -1, 0}}},
    {{{1, -1, 1}, {1, -1, 1}}, {{1, 1, 1}, {0, 0, 0}}},
    {{{1, 0, 1}, {1, -1, 0}}, {{1, 1, 1}, {0, 0, 0}}},
  };

  final int neighbors;

  public Ant2DRules(int neighbors) {
    this.neighbors = neighbors;
  }

  /**
   * A count not listed gives index 1, the 4 neighbor squares.
   */
  static int neighborToIndex(int neighbors) {
    for (int i = 0; i < indexToNeighbor.length; i++) {
      if (indexToNeighbor[i] == neighbors) {
        return i;
      }
    }
    return 1;
  }

  static String getRuleName(int neighborIndex) {
    return neighborIndexStrings[neighborIndex];
  }

  static int colors(int rule) {
    // One color per binary digit, e.g. rule 4 ("100") has 3 colors.
    return Integer.toBinaryString(rule).length();
  }

  /**
   * The turn string, for example "RL" for rule 2.
   */
  static String turnString(int rule) {
    return Integer.toBinaryString(rule).replace('1', 'R').replace('0', 'L');
  }

  /**
   * Boring where every color turns the same way (all digits 1): the ant only circles.
   */
  static boolean boring(int rule) {
    // True only when all digits are 1: 7 ("111") & 8 = 0, but 6 ("110") & 7 = 6.
    return (rule & (rule + 1)) == 0;
  }

  /**
   * The state table the ants follow: a table of known turmites picked by the rule number, or a
   * single state that writes the next color and turns by the rule's digit. A turn is one neighbor
   * step, two for a sharp turn where there are more than four neighbors.
   */
  FiniteStateMachine[][] getTable(int rule, boolean useTable, boolean sharpTurn) {
    int step = (sharpTurn && neighbors > 4) ? 2 : 1;
    if (useTable) {
      // The rule number wraps over the tables, e.g. rule 4 picks table 1.
      int[][][] table = TABLES[rule % TABLES.length];
      // The first state's row sets the color count for every state.
      FiniteStateMachine[][] machine = new FiniteStateMachine[table.length][table[0].length];
      for (int state = 0; state < table.length; state++) {
        for (int color = 0; color < table[state].length; color++) {
          int[] entry = table[state][color];
          // A turn of 2 means turning back, half the neighbors (2 on 4, 3 on 6), and is not scaled
          // by step.
          short turn = (short) ((entry[1] == 2) ? neighbors / 2 : entry[1] * step);
          machine[state][color] = new FiniteStateMachine((byte) entry[0], turn, (byte) entry[2]);
        }
      }
      return machine;
    }
    String turns = turnString(rule);
    FiniteStateMachine[][] machine = new FiniteStateMachine[1][turns.length()];
    for (int color = 0; color < turns.length(); color++) {
      short turn = (short) ((turns.charAt(color) == 'R') ? step : -step);
      // Each color is followed by the next, wrapping around, so for rule 2 color 0 becomes 1 and 1
      // becomes 0. The state stays 0.
      machine[0][color] = new FiniteStateMachine((byte) ((color + 1) % turns.length()), turn, (byte) 0);
    }
    return machine;
  }

}
