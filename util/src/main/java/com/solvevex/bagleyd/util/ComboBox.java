/*
 * Wraps a JComboBox under a centered label and translates between selections and positions in the
 * array of objects it was given, so callers read and set choices by index. updateList swaps in a
 * new array and reselects by index.
 */
package com.solvevex.bagleyd.util;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * ComboBox - easy/quick way of getting/setting values via a combobox and providing a label
 */

public class ComboBox extends JPanel
{
  private static final long serialVersionUID = 42L;
  JComboBox<Object> comboBox;
  JLabel label;
  String labelText;
  transient Object[] objects;
  int value = 0;
  
  public ComboBox(String text, Object[] objects)
  {
    super();
    this.setLayout(new BorderLayout());
    labelText = "  " + text;
    this.objects = objects;
    label = new JLabel(labelText, SwingConstants.CENTER);
    this.add(label, BorderLayout.PAGE_START);
    comboBox = new JComboBox<Object>(this.objects);
    this.add(comboBox, BorderLayout.CENTER);
  }

  public void addActionListener(ActionListener al)
  {
    comboBox.addActionListener(al);
  }
  
  /**
   * Returns the first index whose element equals the selected item, so duplicates resolve to the
   * lowest index, and -1 when nothing is selected or nothing matches.
   */
  public synchronized int getSelectedItem()
  {
    Object object = comboBox.getSelectedItem();
    value = -1;
    for (int i=0; i<objects.length; i++)
    {
      if (object != null && object.equals(objects[i]))
      {
        value = i;
        break;
      }
    }
    return(value);
  }
  
  /**
   * Indexes outside the current array are ignored, leaving the selection unchanged.
   */
  public synchronized void setSelectedItem(int value)
  {
    if (value >= 0 && value < objects.length)
    {
      this.value = value;
      comboBox.setSelectedItem(objects[value]);
    }
  }
  
  public void updateList(Object[] objects, int selectNewItem)
  {
    comboBox.removeAllItems();
    this.objects = objects;
    for (Object object : this.objects)
    {
      comboBox.addItem(object);
    }
    setSelectedItem(selectNewItem);
  }
    
}
