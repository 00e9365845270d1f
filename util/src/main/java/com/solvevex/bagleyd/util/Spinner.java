package com.solvevex.bagleyd.util;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

/**
 * Spinner - easy/quick way of getting/setting values via a spinner and providing a label
 */

public class Spinner extends JPanel
{
  private static final long serialVersionUID = 42L;
  JSpinner spinner;
  int min;
  int max;

  /**
   * A starting value outside min..max is clamped to the range.
   */
  public Spinner(String text, int value, int min, int max)
  {
    super();
    this.setLayout(new BorderLayout());
    this.min = min;
    this.max = max;
    // SpinnerNumberModel throws for a starting value outside min..max; min and max are stored
    // above so clamp can use them.
    spinner = new JSpinner(new SpinnerNumberModel(clamp(value), min, max, 1));
    this.add(new JLabel(text, SwingConstants.CENTER), BorderLayout.PAGE_START);
    this.add(spinner, BorderLayout.CENTER);
  }

  int clamp(int value)
  {
    return(Math.max(min, Math.min(max, value)));
  }

  public void addChangeListener(ChangeListener cl)
  {
    spinner.addChangeListener(cl);
  }

  public int getValue()
  {
    // The model was built from int arguments, so its value is an Integer.
    return((Integer)spinner.getValue());
  }

  public void setValue(int value)
  {
    // Clamped as in the constructor, so the value stays within min..max.
    spinner.setValue(clamp(value));
  }

}
