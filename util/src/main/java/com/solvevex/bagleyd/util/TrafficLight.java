/*
 * Builds a row of labeled round buttons, one per index from 0 to min, each colored and captioned
 * from the matching array entries, and lets callers attach one ActionListener to all of them. Each
 * button also gets a PressListener whose handler does nothing.
 */
package com.solvevex.bagleyd.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * TrafficLight - Vertical or Horizontal (one higher than) number of traffic lights
 */

public class TrafficLight extends JPanel
{
  private static final long serialVersionUID = 42L;
  RoundButton[] button;
  JPanel boxPanel;
  int min;
  boolean reverse = false;
  boolean horizontal = true;
  
  public TrafficLight(String[] label, char[] mnemonic, Color[] color)
  {
    super();
    this.setLayout(new BorderLayout());
    // min is the highest index of the longer of mnemonic and color, so label, mnemonic and color
    // each need min + 1 entries or the loop throws; two empty arrays give no buttons.
    min = mnemonic.length - 1;
    if (min < color.length - 1) min = color.length - 1;
    boxPanel = new JPanel();
    // horizontal is true here, so a left-aligned FlowLayout with 3-pixel gaps replaces the
    // BorderLayout set above.
    if (horizontal) this.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
    else this.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.LEFT));
    button = new RoundButton[min + 1];
    for (int i= reverse?(min):(0); reverse?(i>=0):(i<=min); i+= reverse?(-1):(+1))
    {
      JPanel panel1 = new JPanel();
      JLabel jlabel = new JLabel(label[i], SwingConstants.CENTER);
      panel1.setLayout(new BorderLayout());
      button[i] = new RoundButton(Character.toString(mnemonic[i]));
      button[i].setBackground(color[i]);
      panel1.add(jlabel, BorderLayout.PAGE_START);
      panel1.add(button[i], BorderLayout.CENTER);
      boxPanel.add(panel1);
    }
    this.add(boxPanel);
    //Listen to all the switch buttons.
    PressListener offPressListener = new PressListener();
    for (int i=0; i<=min; i++)
    {
      button[i].addActionListener(offPressListener);
    }    
  }

  public void addActionListener(ActionListener al)
  {
    for (int i=0; i<=min; i++)
    {
      button[i].addActionListener(al);
    }    
  }
  
  static class PressListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {

    }
  }
  
}
