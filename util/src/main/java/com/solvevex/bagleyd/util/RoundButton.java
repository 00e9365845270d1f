package com.solvevex.bagleyd.util;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * RoundButton - a round push button filled with its background color; the label is its action
 * command
 */

public class RoundButton extends JButton
{
  private static final long serialVersionUID = 42L;

  public RoundButton(String label)
  {
    super();
    // No text is drawn; the label only sets the action command and the tool tip.
    setActionCommand(label);
    setToolTipText(label);
    setContentAreaFilled(false);
    setFocusPainted(false);
    setBorderPainted(false);
    setPreferredSize(new Dimension(28, 28));
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    // One less than the side, so the outline stays inside: a 28 by 28 button draws a 27 pixel
    // circle.
    int size = Math.min(getWidth(), getHeight()) - 1;
    // Darker while armed, as feedback that the button is being pressed.
    g.setColor(getModel().isArmed()?(getBackground().darker()):(getBackground()));
    g.fillOval(0, 0, size, size);
    g.setColor(getForeground());
    g.drawOval(0, 0, size, size);
  }

}
