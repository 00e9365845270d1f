package com.solvevex.bagleyd.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * ColumnLayout - stacks components top to bottom at their preferred sizes
 */

public class ColumnLayout implements LayoutManager
{
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  int hMargin;
  int vMargin;
  int vGap;
  int alignment;

  /**
   * The margins go around the column and the gap between components. An alignment of 0 puts each
   * component at the left edge, 1 centers it in the column.
   */
  public ColumnLayout(int hMargin, int vMargin, int vGap, int alignment)
  {
    this.hMargin = hMargin;
    this.vMargin = vMargin;
    this.vGap = vGap;
    this.alignment = alignment;
  }

  // Any constraint, such as "First", is accepted; the order of adding is the order shown.
  public void addLayoutComponent(String name, Component component)
  {
  }

  public void removeLayoutComponent(Component component)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    Insets insets = parent.getInsets();
    Dimension size = new Dimension(0, 0);
    int count = 0;
    for (Component component : parent.getComponents())
    {
      // Hidden components take no height and add no gap.
      if (!component.isVisible())
        continue;
      Dimension d = component.getPreferredSize();
      size.width = Math.max(size.width, d.width);
      size.height += d.height;
      count++;
    }
    // Gaps go between components only, none after the last.
    if (count > 1)
      size.height += (count - 1)*vGap;
    size.width += insets.left + insets.right + 2*hMargin;
    size.height += insets.top + insets.bottom + 2*vMargin;
    return(size);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    // Minimum equals preferred, so the column never asks to be shrunk.
    return(preferredLayoutSize(parent));
  }

  public void layoutContainer(Container parent)
  {
    Insets insets = parent.getInsets();
    int left = insets.left + hMargin;
    int width = parent.getWidth() - left - insets.right - hMargin;
    int y = insets.top + vMargin;
    for (Component component : parent.getComponents())
    {
      if (!component.isVisible())
        continue;
      Dimension d = component.getPreferredSize();
      // A component wider than the column gets a negative share and reaches past the left margin.
      // In a 100-pixel column, one 120 wide starts 10 pixels left of it.
      int x = (alignment == CENTER)?(left + (width - d.width)/2):(left);
      // Components keep their preferred size even when the parent is narrower or shorter.
      component.setBounds(x, y, d.width, d.height);
      y += d.height + vGap;
    }
  }

}
