package com.solvevex.bagleyd.util;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Icon - an image scaled to a given size
 */

public class Icon extends ImageIcon
{
  private static final long serialVersionUID = 42L;

  public Icon(Image image, int width, int height)
  {
    // A negative width or height keeps the image's aspect ratio, taken from the other size.
    super(image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
  }

}
