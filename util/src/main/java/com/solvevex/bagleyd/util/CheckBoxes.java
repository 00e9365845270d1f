package com.solvevex.bagleyd.util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * CheckBoxes - a labelled row of numbered check boxes; box k stands for count k, bit k of the value
 */

public class CheckBoxes extends JPanel
{
  private static final long serialVersionUID = 42L;
  /**
   * A count is one character: 0-9, then a = 10, b = 11 ... q = 26.
   */
  public static final String COUNT_CHARS = "0123456789abcdefghijklmnopq";
  JCheckBox[] checkBox;

  /**
   * Boxes above the bound (the neighborhood's count) are disabled and cleared.
   */
  public CheckBoxes(String text, int bound, int value, int numBoxes)
  {
    super();
    this.setLayout(new BorderLayout());
    // There are at most 13 boxes per row, so 26 boxes wrap onto two rows.
    JPanel boxPanel = new JPanel(new GridLayout(0, Math.min(numBoxes, 13)));
    // Slot 0 stays empty so box k is checkBox[k]. getValue therefore never sets bit 0.
    checkBox = new JCheckBox[numBoxes + 1];
    for (int k = 1; k <= numBoxes; k++)
    {
      checkBox[k] = new JCheckBox(Integer.toString(k));
      boxPanel.add(checkBox[k]);
    }
    this.add(new JLabel(text, SwingConstants.CENTER), BorderLayout.PAGE_START);
    this.add(boxPanel, BorderLayout.CENTER);
    updateBounds(bound);
    setValue(value);
  }

  public void updateBounds(int bound)
  {
    for (int k = 1; k < checkBox.length; k++)
    {
      checkBox[k].setEnabled(k <= bound);
      if (k > bound)
        checkBox[k].setSelected(false);
    }
  }

  /**
   * Only enabled boxes take their bit, so a value never sets a box above the bound.
   */
  public void setValue(int value)
  {
    for (int k = 1; k < checkBox.length; k++)
    {
      // Java takes an int shift count mod 32, so box numbers must stay below 32 to get bits of
      // their own.
      checkBox[k].setSelected(checkBox[k].isEnabled() && (value & (1 << k)) != 0);
    }
  }

  public int getValue()
  {
    int value = 0;
    for (int k = 1; k < checkBox.length; k++)
    {
      if (checkBox[k].isSelected())
        value |= 1 << k;
    }
    return(value);
  }

  public void addItemListener(ItemListener il)
  {
    for (int k = 1; k < checkBox.length; k++)
    {
      checkBox[k].addItemListener(il);
    }
  }

  /**
   * The set counts of the value in ascending order, one character each: 1 << 2 | 1 << 3 gives "23".
   */
  public String ruleBuilder(int value)
  {
    StringBuilder rule = new StringBuilder();
    // Bit 0 is included here, so a value with bit 0 set starts with "0".
    for (int n = 0; n < COUNT_CHARS.length(); n++)
    {
      if ((value & (1 << n)) != 0)
        rule.append(COUNT_CHARS.charAt(n));
    }
    return(rule.toString());
  }

  /**
   * Expands each first-last run of a condensed rule: "B6/S5-7" gives "B6/S567".
   */
  public static String parseRuleFull(String rule)
  {
    StringBuilder full = new StringBuilder();
    for (int i = 0; i < rule.length(); i++)
    {
      // A '-' at either end of the rule is copied as it is.
      if (rule.charAt(i) == '-' && i > 0 && i + 1 < rule.length())
      {
        int from = COUNT_CHARS.indexOf(rule.charAt(i - 1));
        int to = COUNT_CHARS.indexOf(rule.charAt(i + 1));
        // The ends are appended by the surrounding characters, so only counts strictly between
        // them are added. "7-5" adds nothing and reads "75".
        for (int n = from + 1; n < to; n++)
          full.append(COUNT_CHARS.charAt(n));
      }
      else
        full.append(rule.charAt(i));
    }
    return(full.toString());
  }

  /**
   * Writes each run of three or more consecutive counts as first-last: "B6/S567" gives "B6/S5-7".
   * Characters past maxCount are letters of the count before them, which then joins no run.
   */
  public static String parseRuleCondense(String rule, int maxCount)
  {
    StringBuilder condensed = new StringBuilder();
    int i = 0;
    while (i < rule.length())
    {
      int end = i;
      // A run grows only while both counts are plain and the next is one more. Letters such as 'B'
      // are not in COUNT_CHARS and end a run.
      while (plainCount(rule, end, maxCount) && plainCount(rule, end + 1, maxCount)
          && COUNT_CHARS.indexOf(rule.charAt(end + 1)) == COUNT_CHARS.indexOf(rule.charAt(end)) + 1)
        end++;
      // Two in a row stay as written, since "5-6" is no shorter than "56".
      if (end - i >= 2)
      {
        condensed.append(rule.charAt(i)).append('-').append(rule.charAt(end));
        i = end + 1;
      }
      else
        condensed.append(rule.charAt(i++));
    }
    return(condensed.toString());
  }

  // a count at index i with no letter after it
  static boolean plainCount(String rule, int i, int maxCount)
  {
    if (i >= rule.length())
      return(false);
    int count = COUNT_CHARS.indexOf(rule.charAt(i));
    return(count >= 0 && count <= maxCount
      && (i + 1 >= rule.length() || COUNT_CHARS.indexOf(rule.charAt(i + 1)) <= maxCount));
  }

  /**
   * The counts of one part of a rule as a bit mask: part 'B' or 'S' of "B3/S23" gives 1 << 3 or
   * (1 << 2) | (1 << 3). Characters past maxCount are skipped.
   */
  public static int getMask(String rule, char part, int maxCount)
  {
    int mask = 0;
    // Ranges are expanded first so that each count inside them is set.
    for (String piece : parseRuleFull(rule).split("/"))
    {
      // A piece is matched by its first letter only, so "S23" counts for part 'S'.
      if (piece.isEmpty() || piece.charAt(0) != part)
        continue;
      for (int i = 1; i < piece.length(); i++)
      {
        int count = COUNT_CHARS.indexOf(piece.charAt(i));
        if (count >= 0 && count <= maxCount)
          mask |= 1 << count;
      }
    }
    return(mask);
  }

  /**
   * One "name,description" entry for each named rule ({name, description} pairs), then a trailing
   * entry for a rule that has no name.
   */
  public static String[] ruleStrings(String[][] named)
  {
    String[] strings = new String[named.length + 1];
    for (int i = 0; i < named.length; i++)
      strings[i] = named[i][0] + "," + named[i][1];
    // The last entry has an empty name.
    strings[named.length] = ",(rule with no name)";
    return(strings);
  }

  /**
   * The index of the named rule with this condensed text, or null.
   */
  public static Integer ruleIndex(String[][] named, String name)
  {
    for (int i = 0; i < named.length; i++)
    {
      // Names are compared exactly, and the first match wins.
      if (named[i][0].equals(name))
        return(i);
    }
    return(null);
  }

}
