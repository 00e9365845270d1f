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
    JPanel boxPanel = new JPanel(new GridLayout(0, Math.min(numBoxes, 13)));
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
    for (int n = 0; n < COUNT_CHARS.length(); n++)
    {
      if ((value & (1 << n)) != 0)
        rule.append(COUNT_CHARS.charAt(n));
    }
    return(rule.toString());
  }

}
