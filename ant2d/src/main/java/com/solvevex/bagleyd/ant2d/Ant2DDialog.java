/*
 * Builds a modal AWT settings dialog with a field-size slider, the neighborhood panel and eight
 * option check boxes. Every value sits in a static field, so a later dialog opens with the last
 * choices and the frame can read them through the static getters without an instance. Each
 * control's listener passes its new value to the static Ant2DFrame and then gives focus back to
 * it. active is true from construction until the done button or the window's close box disposes
 * the dialog.
 */
package com.solvevex.bagleyd.ant2d;

import com.solvevex.bagleyd.util.ColumnLayout;
import com.solvevex.bagleyd.util.Slider;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Ant2DDialog extends Dialog {

  private static final long serialVersionUID = 42L;
  /**
   * Set at the end of construction and cleared by the done button and by window closing; getActive
   * exposes it.
   */
  static boolean active = false;
  /**
   * Assigned in the constructor before any listener is added, so the listeners never run with a
   * null frame.
   */
  static Ant2DFrame frame = null;
  // Main Panel
  Slider columnsChanger;
  Ant2DBoxes antBoxes;
  JCheckBox randomOrientCheckBox;
  JCheckBox gridCheckBox;
  JCheckBox wrapCheckBox;
  JCheckBox visibleCheckBox;
  JCheckBox useTableCheckBox;
  JCheckBox eyesCheckBox;
  JCheckBox sharpTurnCheckBox;
  JCheckBox truchetCheckBox;

  /**
   * Static defaults used to seed the controls each time a dialog is built; the listeners and
   * setters update them.
   */
  static int columnsValue = 100;
  static int neighborIndexValue = 1;
  static boolean randomOrientValue = false;
  static boolean gridValue = true;
  static boolean wrapValue = true;
  static boolean visibleValue = true;
  static boolean useTableValue = false;
  static boolean eyesValue = true;
  static boolean sharpTurnValue = false;
  static boolean truchetValue = true;

  public Ant2DDialog(Ant2DFrame antFrame, Frame parent, String title, String doneButtonText) {
    super(parent, title, true);
    // The slider starts at the remembered column count and ranges from 7 to 300.
    columnsChanger = new Slider("Field Size", columnsValue, 7, 300);
    antBoxes = new Ant2DBoxes();
    randomOrientCheckBox = new JCheckBox("Random Orient");
    gridCheckBox = new JCheckBox("Grid");
    wrapCheckBox = new JCheckBox("Wrap");
    visibleCheckBox = new JCheckBox("Visible");
    useTableCheckBox = new JCheckBox("UseTable");
    eyesCheckBox = new JCheckBox("Eyes");
    sharpTurnCheckBox = new JCheckBox("SharpTurn");
    truchetCheckBox = new JCheckBox("Truchet");
    JButton doneButton = new JButton(doneButtonText);
    JPanel mainPanel = new JPanel();
    JPanel columnsChangerPanel = new JPanel();
    JPanel antBoxesPanel = new JPanel();
    JPanel checkBoxPanel = new JPanel();
    columnsChanger.setWidth(150);
    mainPanel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.CENTER));
    columnsChangerPanel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.LEFT));
    columnsChangerPanel.add(columnsChanger, "First");
    mainPanel.add(columnsChangerPanel, "First");

    antBoxesPanel.add(antBoxes, "First");
    mainPanel.add(antBoxesPanel, "First");

    checkBoxPanel.setLayout(new GridLayout(0, 2));

    // The controls are seeded before any listener is attached, so setting their initial states
    // does not call back into the frame.
    randomOrientCheckBox.setSelected(randomOrientValue);
    checkBoxPanel.add(randomOrientCheckBox);

    gridCheckBox.setSelected(gridValue);
    checkBoxPanel.add(gridCheckBox);

    wrapCheckBox.setSelected(wrapValue);
    checkBoxPanel.add(wrapCheckBox);

    visibleCheckBox.setSelected(visibleValue);
    checkBoxPanel.add(visibleCheckBox);

    useTableCheckBox.setSelected(useTableValue);
    checkBoxPanel.add(useTableCheckBox);

    eyesCheckBox.setSelected(eyesValue);
    checkBoxPanel.add(eyesCheckBox);

    sharpTurnCheckBox.setSelected(sharpTurnValue);
    checkBoxPanel.add(sharpTurnCheckBox);

    truchetCheckBox.setSelected(truchetValue);
    checkBoxPanel.add(truchetCheckBox);

    mainPanel.add(checkBoxPanel, "First");
    mainPanel.add(doneButton, "First");

    add("First", mainPanel);
    pack();
    active = true;
    frame = antFrame;

    // Add Listeners
    columnsChanger.addChangeListener(new ColumnsChangeListener());

    // Adding this listener through Ant2DBoxes also makes the panel re-read its selection and
    // refresh its rule name.
    antBoxes.addActionListener(new AntActionListener());
    randomOrientCheckBox.addItemListener(new RandomOrientListener());
    gridCheckBox.addItemListener(new GridListener());
    wrapCheckBox.addItemListener(new WrapListener());
    visibleCheckBox.addItemListener(new VisibleListener());
    useTableCheckBox.addItemListener(new UseTableListener());
    eyesCheckBox.addItemListener(new EyesListener());
    sharpTurnCheckBox.addItemListener(new SharpTurnListener());
    truchetCheckBox.addItemListener(new TruchetListener());
    doneButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        // The done button and the close box both dispose the dialog and clear active.
        dispose();
        active = false;
      }
    });
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent windowEvent) {
        dispose();
        active = false;
      }
    });
  } // end constructor

  // Inner classes for this class
  class ColumnsChangeListener implements ChangeListener {

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
      // The game is ended, resized and restarted only when the slider value differs from the
      // stored one.
      int oldValue = columnsValue;
      columnsValue = columnsChanger.getValue();
      if (oldValue != columnsValue) {
        frame.endGame();
        frame.setColumns(columnsValue);
        frame.startGame();
      }
    }
  } // end ColumnChangeListener

  class AntActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
      int oldIndex = neighborIndexValue;
      neighborIndexValue = antBoxes.getNeighborIndex();
      // Passes both the previous and the new index so the frame can compare them.
      frame.setRules(oldIndex, neighborIndexValue);
    }
  } // end AntActionListener

  class AntItemListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      int oldIndex = neighborIndexValue;
      neighborIndexValue = antBoxes.getNeighborIndex();
      frame.setRules(oldIndex, neighborIndexValue);
    }
  } // end AntItemListener

  class GridListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      // The grid listener and the seven option listeners below share one pattern: read the box's
      // current state, pass it to the matching frame setter, then return focus to the frame.
      frame.setGrid(gridCheckBox.isSelected());
      frame.requestFocus();
    }
  } // end GridListener

  class RandomOrientListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      frame.setRandomOrient(randomOrientCheckBox.isSelected());
      frame.requestFocus();
    }
  } // end Random Orient Listener

  class WrapListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      frame.setWrap(wrapCheckBox.isSelected());
      frame.requestFocus();
    }
  } // end Wrap Listener

  class VisibleListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      frame.setCellVisible(visibleCheckBox.isSelected());
      frame.requestFocus();
    }
  } // end Visible Listener

  class UseTableListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      frame.setUseTable(useTableCheckBox.isSelected());
      frame.requestFocus();
    }
  } // end UseTable Listener

  class EyesListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      frame.setEyes(eyesCheckBox.isSelected());
      frame.requestFocus();
    }
  } // end Eyes Listener

  class SharpTurnListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      frame.setSharpTurn(sharpTurnCheckBox.isSelected());
      frame.requestFocus();
    }
  } // end SharpTurn Listener

  class TruchetListener implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
      frame.setTruchet(truchetCheckBox.isSelected());
      frame.requestFocus();
    }
  } // end Truchet Listener

  public void setColumns(int value) {
    // Because the static value is stored before the slider moves, a change event caused by
    // setValue would find no difference and would not restart the game.
    columnsValue = value;
    columnsChanger.setValue(value);
  } // end setter

  public static int getColumns() {
    return columnsValue;
  } // end getter

  public void setNeighborIndex(int value) {
    neighborIndexValue = value;
    // Ant2DBoxes.setNeighborIndex writes this same static field again and then moves its combo
    // box.
    antBoxes.setNeighborIndex(value);
  }

  public static int getNeighborIndex() {
    return neighborIndexValue;
  }

  public void setRandomOrient(boolean value) {
    randomOrientValue = value;
    // When the state changes, Swing fires the box's item listener, which sends the value on to the
    // frame's matching setter; the setters below work the same way.
    randomOrientCheckBox.setSelected(value);
  } // end setter

  public static boolean getRandomOrient() {
    return randomOrientValue;
  } // end getter

  public void setGrid(boolean value) {
    gridValue = value;
    gridCheckBox.setSelected(value);
  } // end setter

  public static boolean getGrid() {
    return gridValue;
  } // end getter

  public void setWrap(boolean value) {
    wrapValue = value;
    wrapCheckBox.setSelected(value);
  } // end setter

  public static boolean getWrap() {
    return wrapValue;
  } // end getter

  public void setCellVisible(boolean value) {
    visibleValue = value;
    visibleCheckBox.setSelected(value);
  } // end setter

  public static boolean getCellVisible() {
    return visibleValue;
  } // end getter

  public void setUseTable(boolean value) {
    useTableValue = value;
    useTableCheckBox.setSelected(value);
  } // end setter

  public static boolean getUseTable() {
    return useTableValue;
  } // end getter

  public void setEyes(boolean value) {
    eyesValue = value;
    eyesCheckBox.setSelected(value);
  } // end setter

  public static boolean getEyes() {
    return eyesValue;
  } // end getter

  public void setSharpTurn(boolean value) {
    sharpTurnValue = value;
    sharpTurnCheckBox.setSelected(value);
  } // end setter

  public static boolean getSharpTurn() {
    return sharpTurnValue;
  } // end getter

  public void setTruchet(boolean value) {
    truchetValue = value;
    truchetCheckBox.setSelected(value);
  } // end setter

  public static boolean getTruchet() {
    return truchetValue;
  } // end getter

  /**
   * Lets callers check whether a dialog is open without holding a reference to it.
   */
  public static boolean getActive() {
    return active;
  } // end Dialog getter

} // end Dialog class
