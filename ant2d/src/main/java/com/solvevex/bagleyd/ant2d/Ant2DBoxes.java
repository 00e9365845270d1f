/*
 * Shows one combo box of neighborhood modes and keeps the chosen index and its rule name in static
 * fields that every instance shares. The inner listener updates ruleName only when the selection
 * moves to a new valid index, and setNeighborIndex also writes the dialog's static copy of the
 * index.
 */
package com.solvevex.bagleyd.ant2d;

import com.solvevex.bagleyd.util.ColumnLayout;
import com.solvevex.bagleyd.util.ComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class Ant2DBoxes extends JPanel {

  private static final long serialVersionUID = 42L;
  ComboBox neighborComboBox;
  /**
   * Static, so every panel and the listeners below read and write the same index, which starts at
   * 1.
   */
  static int neighborIndexValue = 1;
  static String ruleName = Ant2DRules.getRuleName(neighborIndexValue);
  transient Ant2DRules ant2dRules = new Ant2DRules(Ant2DRules.indexToNeighbor[neighborIndexValue]);

  public Ant2DBoxes() {
    super();
    JPanel antBoxesPanel = new JPanel();
    antBoxesPanel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.CENTER));
    neighborComboBox = new ComboBox("Neighborhood Modes", Ant2DRules.neighborIndexStrings);
    neighborComboBox.setSelectedItem(neighborIndexValue);
    antBoxesPanel.add(neighborComboBox);
    add("First", antBoxesPanel);
    neighborComboBox.addActionListener(new NeighborComboBoxActionListener());
  } // end constructor

  // Inner classes for this class
  class NeighborComboBoxActionListener implements ActionListener {

    public void actionPerformed(ActionEvent actionEvent) {
      int oldIndex = neighborIndexValue;
      // The index is stored even when it is -1, but ruleName is left alone in that case and when
      // the index is unchanged.
      neighborIndexValue = neighborComboBox.getSelectedItem();
      if (neighborIndexValue != -1) {
        if (oldIndex != neighborIndexValue) {
          ruleName = Ant2DRules.getRuleName(neighborIndexValue);
        }
      }
    }
  } // end neighborComboBoxActionListener

  public void addActionListener(ActionListener actionListener) {
    neighborComboBox.addActionListener(actionListener);
    // Registering an outside listener also re-reads the selection and refreshes ruleName, without
    // the -1 check the inner listener makes.
    neighborIndexValue = neighborComboBox.getSelectedItem();
    ruleName = Ant2DRules.getRuleName(neighborIndexValue);
  } // end addActionListener

  public void setNeighborIndex(int index) {
    // Writes the dialog's static index too, so both classes hold the same value after the call.
    Ant2DDialog.neighborIndexValue = index;
    neighborComboBox.setSelectedItem(index);
  } // end setNeighborIndex

  public int getNeighborIndex() {
    return neighborComboBox.getSelectedItem();
  } // end getNeighborIndex

}
