package com.solvevex.bagleyd.life2d;

import com.solvevex.bagleyd.util.CheckBoxes;

/**
 * Neighborhoods and named rules of Life2D. A rule is "B<counts>/S<counts>"; on 6 neighbor
 * hexagons a count 2, 3 or 4 may carry arrangement letters: o all adjacent, m one gap, p spread
 * (for 4, the arrangement of the two empty neighbors).
 */
public class Life2DRules {
    /**
     * Parallel by neighborhood index, as are indexToSides, neighborIndexStrings,
     * defaultRuleStrings and NAMED_RULES. 12 appears twice, but 6 only at GROUP_INDEX, which
     * lives() depends on.
     */
    static final int[] indexToNeighbor = {3, 9, 12, 6, 12, 4, 8};
    static final int[] indexToSides = {3, 3, 3, 6, 6, 4, 4};
    static final String[] neighborIndexStrings = {"3 triangles", "9 triangles", "12 triangles",
        "6 hexagons", "12 hexagons", "4 squares", "8 squares"};
    /**
     * The index whose rules may carry arrangement groups.
     */
    static final int GROUP_INDEX = 3;
    /**
     * The largest neighbor count, so count masks need bits 0 to 12.
     */
    static final int MAX_COUNT = 12;
    /**
     * A letter's position gives its bit: o = 1, m = 2, p = 4.
     */
    static final String GROUP_LETTERS = "omp";
    static final String[] defaultRuleStrings = {"B2/S12", "B4/S3-5", "B4/S3-5", "B2/S34",
        "B3/S23", "B2/S", "B3/S23"};
    /**
     * Pairs of condensed rule and name per neighborhood; entry 0 is always that neighborhood's
     * default rule, so defaultRuleIndex gives 0 everywhere.
     */
    static final String[][][] NAMED_RULES = {
        {{"B2/S12", "triangle edge life"}, {"B1/S2", "triangle edge sparks"}},
        {{"B4/S3-5", "triangle corner life"}, {"B3/S26", "triangle corner growth"}},
        {{"B4/S3-5", "triangular Life"}, {"B45/S23", "triangle sparse life"}},
        {{"B2/S34", "hexagonal Life"}, {"B2o/S2m34", "hexagonal Life, adjacent births"}},
        {{"B3/S23", "far hexagon life"}, {"B35/S2-4", "far hexagon growth"}},
        {{"B2/S", "square edge seeds"}, {"B13/S13", "square edge replicator"}},
        {{"B3/S23", "Conway's Life"}, {"B36/S23", "HighLife"}, {"B36-8/S346-8", "Day & Night"},
            {"B2/S", "Seeds"}, {"B1357/S1357", "Replicator"}}};
    static final Life2DRules[][] lifeRules = new Life2DRules[NAMED_RULES.length][];

    static {
        for (int n = 0; n < NAMED_RULES.length; n++) {
            lifeRules[n] = new Life2DRules[NAMED_RULES[n].length];
            for (int i = 0; i < NAMED_RULES[n].length; i++) {
                String rule = parseRuleFull(NAMED_RULES[n][i][0]);
                lifeRules[n][i] = new Life2DRules(indexToNeighbor[n], getBirth(rule), getSurvival(rule),
                    getBirthGroup(n, rule), getSurvivalGroup(n, rule));
            }
        }
    }

    final int neighbors;
    final int birth;
    final int survival;
    final int[] birthGroup;
    final int[] survivalGroup;

    /**
     * The group arrays are kept as passed in, not copied.
     */
    public Life2DRules(int neighbors, int birth, int survival, int[] birthGroup, int[] survivalGroup) {
        this.neighbors = neighbors;
        this.birth = birth;
        this.survival = survival;
        this.birthGroup = birthGroup;
        this.survivalGroup = survivalGroup;
    }

    public int getBirth() {
        return birth;
    }

    public int getSurvival() {
        return survival;
    }

    public int[] getBirthGroup() {
        return birthGroup;
    }

    public int[] getSurvivalGroup() {
        return survivalGroup;
    }

    /**
     * The index of the named rule that is the neighborhood's default, or null where the default
     * has no name.
     */
    static Integer defaultRuleIndex(int neighborIndex) {
        return getRuleIndex(neighborIndex, defaultRuleStrings[neighborIndex]);
    }

    /**
     * The condensed rule text of a named rule.
     */
    static String getRuleName(int neighborIndex, int ruleIndex) {
        return NAMED_RULES[neighborIndex][ruleIndex][0];
    }

    static String[] getStrings(int neighborIndex) {
        return CheckBoxes.ruleStrings(NAMED_RULES[neighborIndex]);
    }

    /**
     * The index of the named rule with this condensed text, or null.
     */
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

    static int[] getBirthGroup(int neighborIndex, String rule) {
        return getGroup(neighborIndex, rule, 'B');
    }

    static int[] getSurvivalGroup(int neighborIndex, String rule) {
        return getGroup(neighborIndex, rule, 'S');
    }

    /**
     * Entry n is the mask of letters after count n (o = 1, m = 2, p = 4), 0 for any arrangement.
     * Only the group neighborhood has letters.
     */
    static int[] getGroup(int neighborIndex, String rule, char part) {
        // Entries for counts 0 to 6 of the hexagons; letters after a larger count are dropped.
        int[] group = new int[7];
        for (String piece : parseRuleFull(rule).split("/")) {
            if (neighborIndex != GROUP_INDEX || piece.isEmpty() || piece.charAt(0) != part) {
                continue;
            }
            int count = 0;
            for (int i = 1; i < piece.length(); i++) {
                // Any other character is a count, and the letters after it belong to it. Example:
                // "S2m34" sets entry 2 to m = 2, giving {0, 0, 2, 0, 0, 0, 0}.
                int letter = GROUP_LETTERS.indexOf(piece.charAt(i));
                if (letter < 0) {
                    count = CheckBoxes.COUNT_CHARS.indexOf(piece.charAt(i));
                } else if (count < group.length) {
                    group[count] |= 1 << letter;
                }
            }
        }
        return group;
    }

    /**
     * The arrangement of the live neighbors of a hexagon (live[k] for neighbor k, clockwise) as a
     * group letter mask: for 2 live, or for the 2 empty of 4, o when adjacent, m with one gap, p
     * opposite; for 3, o in a row, p alternate, m otherwise. 0 for other counts.
     */
    static int arrangement(boolean[] live) {
        int count = 0;
        for (boolean b : live) {
            count += b ? 1 : 0;
        }
        // For 4 live the two empty neighbors are located instead, so 2 and 4 share the gap rule.
        if (count == 2 || count == 4) {
            int first = -1, second = -1;
            for (int k = 0; k < 6; k++) {
                if (live[k] == (count == 2)) {
                    if (first < 0) {
                        first = k;
                    } else {
                        second = k;
                    }
                }
            }
            // Distance around the ring of 6, so 1 to 3. Example: empty at 0 and 4 gives min(4, 2)
            // = 2, so m = 2; at 1 and 4, min(3, 3) = 3, so p = 4.
            int gap = Math.min(second - first, 6 - second + first);
            return 1 << (gap - 1);
        }
        if (count == 3) {
            int adjacent = 0;
            for (int k = 0; k < 6; k++) {
                // Counts adjacent live pairs, with 5 and 0 counted as a pair: three in a row has
                // 2, alternate ones 0, and the rest 1.
                adjacent += (live[k] && live[(k + 1) % 6]) ? 1 : 0;
            }
            return (adjacent == 2) ? 1 : (adjacent == 0) ? 4 : 2;
        }
        return 0;
    }

    /**
     * The next state's life: born or surviving by the counts, and where a count has a group, only
     * in the arrangements it names. Groups count on the 6 hexagons alone.
     */
    boolean lives(boolean alive, int count, boolean[] live) {
        int mask = alive ? survival : birth;
        int[] group = alive ? survivalGroup : birthGroup;
        if ((mask & (1 << count)) == 0) {
            return false;
        }
        // Groups are applied only on the 6-neighbor tiling; a rule that keeps its groups after the
        // tiling changes acts by counts alone, and arrangement() is never handed fewer than 6
        // neighbors.
        return count >= group.length || group[count] == 0 || neighbors != indexToNeighbor[GROUP_INDEX]
            || (group[count] & arrangement(live)) != 0;
    }
}
