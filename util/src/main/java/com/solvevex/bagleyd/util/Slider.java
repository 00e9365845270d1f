package com.solvevex.bagleyd.util;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

/**
 * Slider - easy/quick way of getting/setting values via a slider and providing a label that
 * shows the value
 */

public class Slider extends JPanel
{
  private static final long serialVersionUID = 42L;
  JSlider slider;
  JLabel label;
  String labelText;

  /**
   * A starting value outside min..max is clamped to the range.
   */
  public Slider(String text, int value, int min, int max)
  {
    super();
    this.setLayout(new BorderLayout());
    labelText = text;
    // JSlider throws IllegalArgumentException for a value outside min..max, so it is clamped
    // first.
    slider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
    label = new JLabel(labelText + ": " + slider.getValue(), SwingConstants.CENTER);
    this.add(label, BorderLayout.PAGE_START);
    this.add(slider, BorderLayout.CENTER);
    // Keeps the label in step with every change, including setValue calls.
    slider.addChangeListener(e -> label.setText(labelText + ": " + slider.getValue()));
  }

  public void setWidth(int width)
  {
    // Only the width changes; the preferred height is kept.
    slider.setPreferredSize(new Dimension(width, slider.getPreferredSize().height));
  }

  public void addChangeListener(ChangeListener cl)
  {
    slider.addChangeListener(cl);
  }

  public int getValue()
  {
    return(slider.getValue());
  }

  public void setValue(int value)
  {
    // The slider model forces an out-of-range value into min..max.
    slider.setValue(value);
  }

}
