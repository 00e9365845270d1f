package com.solvevex.bagleyd.util;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * ComponentUtil - component helpers
 */

public interface ComponentUtil
{

  /**
   * The JFrame that holds the component, the component itself when it is one, or null.
   */
  public static JFrame findJFrame(Component component)
  {
    // The walk follows getParent, so a component not placed in any container gives null unless it
    // is a JFrame itself.
    for (Component c = component; c != null; c = c.getParent())
    {
      if (c instanceof JFrame)
        return((JFrame)c);
    }
    return(null);
  }

}
