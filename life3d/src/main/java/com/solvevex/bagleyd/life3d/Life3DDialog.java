/*
 * Shows a modal settings dialog for the 3D life display: a field-size slider, the Life3DBoxes rule
 * panel, nine toggle check boxes and a close button. Each listener forwards its new setting to the
 * static frame. A size change restarts the game, and a rule change passes both the old and the new
 * neighborhood index. The settings live in static fields that outlive the dialog, seed its
 * controls when it is built and are read through static getters. The instance setters update both
 * the field and its widget, and active stays true from construction until the dialog is closed.
 */
package com.solvevex.bagleyd.life3d;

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

/**
 * Dialog for life 3D programs.
 */
public class Life3DDialog extends Dialog {
  private static final long serialVersionUID = 42L;

  /**
   * Set at the end of the constructor and cleared by both close paths, so it is true only while a
   * dialog is open.
   */
  static boolean active = false;

  /**
   * Every listener sends its changes here. It stays null until the first dialog is constructed.
   */
  static Life3DFrame frame = null;

  static int columnsValue = 48;

  /**
   * Holds only 2 or 4, because setStates stores any other count as 4.
   */
  static int statesValue = 2;

  /**
   * The previous index stays here until a rule-panel listener reads the new one from Life3DBoxes,
   * so the frame can be given both.
   */
  static int neighborIndexValue = 12;

  static boolean randomOrientValue = true;

  static boolean lissajousValue = true;

  static boolean gridValue = false;

  static boolean wrapValue = true;

  static boolean visibleValue = true;

  static boolean monoValue = false;

  static boolean roundValue = false;

  static boolean wireframeValue = false;

  /**
   * Starts from the stored column count, so a reopened dialog shows the last size chosen.
   */
  Slider columnsChanger = new Slider("Field Size", columnsValue, 7, 96);

  Life3DBoxes lifeBoxes = new Life3DBoxes();

  JCheckBox randomOrientCheckBox = new JCheckBox("Random Orient");

  JCheckBox lissajousCheckBox = new JCheckBox("Lissajous");

  JCheckBox gridCheckBox = new JCheckBox("Grid");

  JCheckBox wrapCheckBox = new JCheckBox("Wrap");

  JCheckBox visibleCheckBox = new JCheckBox("Visible");

  JCheckBox monoCheckBox = new JCheckBox("Mono");

  JCheckBox roundCheckBox = new JCheckBox("Round");

  JCheckBox wireframeCheckBox = new JCheckBox("Wireframe");

  JCheckBox statesCheckBox = new JCheckBox("4 state");

  public Life3DDialog(Life3DFrame frame, Frame parent, String title, String buttonLabel) {
    // true makes the dialog modal, blocking input to the parent while it is shown.
    super(parent, title, true);
    JButton button = new JButton(buttonLabel);
    JPanel buttonPanel = new JPanel();
    JPanel sliderPanel = new JPanel();
    JPanel lifeBoxesPanel = new JPanel();
    JPanel togglePanel = new JPanel();

    columnsChanger.setWidth(150);

    buttonPanel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.CENTER));

    sliderPanel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.LEFT));
    sliderPanel.add(columnsChanger, "First");
    buttonPanel.add(sliderPanel, "First");

    lifeBoxesPanel.add(lifeBoxes, "First");
    buttonPanel.add(lifeBoxesPanel, "First");

    // Zero columns lets GridLayout derive the column count: nine toggles in three rows make a 3 by
    // 3 grid.
    togglePanel.setLayout(new GridLayout(3, 0));
    randomOrientCheckBox.setSelected(randomOrientValue);
    togglePanel.add(randomOrientCheckBox);
    lissajousCheckBox.setSelected(lissajousValue);
    togglePanel.add(lissajousCheckBox);
    gridCheckBox.setSelected(gridValue);
    togglePanel.add(gridCheckBox);
    wrapCheckBox.setSelected(wrapValue);
    togglePanel.add(wrapCheckBox);
    visibleCheckBox.setSelected(visibleValue);
    togglePanel.add(visibleCheckBox);
    monoCheckBox.setSelected(monoValue);
    togglePanel.add(monoCheckBox);
    roundCheckBox.setSelected(roundValue);
    togglePanel.add(roundCheckBox);
    wireframeCheckBox.setSelected(wireframeValue);
    togglePanel.add(wireframeCheckBox);
    // A checked box means four states; any stored count other than 2 shows as checked.
    statesCheckBox.setSelected(statesValue != 2);
    togglePanel.add(statesCheckBox);
    buttonPanel.add(togglePanel, "First");

    buttonPanel.add(button, "First");
    add("First", buttonPanel);
    pack();

    // The listeners are attached only after this, so the setSelected calls above are not forwarded
    // to the frame.
    active = true;
    Life3DDialog.frame = frame;

    columnsChanger.addChangeListener(new ColumnsChangeListener());
    // Order matters for the shared values in Life3DBoxes. addItemListener reads birth and survival
    // from the boxes, and addActionListener then replaces them with the selected neighborhood's
    // default rule.
    lifeBoxes.addItemListener(new LifeItemListener());
    lifeBoxes.addActionListener(new LifeActionListener());
    randomOrientCheckBox.addItemListener(new RandomOrientListener());
    lissajousCheckBox.addItemListener(new LissajousListener());
    gridCheckBox.addItemListener(new GridListener());
    wrapCheckBox.addItemListener(new WrapListener());
    visibleCheckBox.addItemListener(new VisibleListener());
    monoCheckBox.addItemListener(new MonoListener());
    roundCheckBox.addItemListener(new RoundListener());
    wireframeCheckBox.addItemListener(new WireframeListener());
    statesCheckBox.addItemListener(new StatesListener());
    // The button and the window close box both dispose the dialog and clear active, so getActive
    // reports it closed either way.
    button.addActionListener((ActionEvent event)-> {
        dispose( );
        active = false;
        });
    addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent event) {
            dispose( );
            active = false;
          }
        } );
  }

  class ColumnsChangeListener implements ChangeListener {
    public void stateChanged(ChangeEvent event) {
      int oldValue = columnsValue;

      columnsValue = columnsChanger.getValue();
      // Only a real change restarts the game: it is ended, resized and started again, in that
      // order. Because setColumns stores the value before moving the slider, any change event from
      // that call sees equal values and skips the restart.
      if (oldValue != columnsValue) {
        frame.endGame();
        frame.setColumns(columnsValue);
        frame.startGame();
      }
    }
  }

  class LifeActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      int ni = neighborIndexValue;

      neighborIndexValue = lifeBoxes.getNeighborIndex();
      // The frame gets the previous and the new neighborhood index. LifeItemListener below makes
      // the same call when a birth or survival box changes, so both kinds of rule edit reach the
      // frame the same way.
      frame.setRules(ni, neighborIndexValue);
    }
  }

  class LifeItemListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      int ni = neighborIndexValue;

      neighborIndexValue = lifeBoxes.getNeighborIndex();
      frame.setRules(ni, neighborIndexValue);
    }
  }

  /**
   * The toggle listeners pass the box state to the frame and give keyboard focus back to it. They
   * do not write the static fields, which change only through the setters further down.
   */
  class LissajousListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      frame.setLissajous(lissajousCheckBox.isSelected());
      frame.requestFocus();
    }
  }

  class RandomOrientListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      frame.setRandomOrient(randomOrientCheckBox.isSelected());
      frame.requestFocus();
    }
  }

  class GridListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      frame.setGrid(gridCheckBox.isSelected());
      frame.requestFocus();
    }
  }

  class WrapListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      frame.setWrap(wrapCheckBox.isSelected());
      frame.requestFocus();
    }
  }

  class VisibleListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      frame.setCellVisible(visibleCheckBox.isSelected());
      frame.requestFocus();
    }
  }

  class MonoListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      frame.setMono(monoCheckBox.isSelected());
      frame.requestFocus();
    }
  }

  class RoundListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      frame.setRound(roundCheckBox.isSelected());
      frame.requestFocus();
    }
  }

  class WireframeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      frame.setWireframe(wireframeCheckBox.isSelected());
      frame.requestFocus();
    }
  }

  class StatesListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      // A checked box sends 4 states, an unchecked one 2.
      frame.setStates(statesCheckBox.isSelected() ? 4 : 2);
      frame.requestFocus();
    }
  }

  /**
   * The value is stored before the slider moves; ColumnsChangeListener relies on this to skip a
   * needless restart.
   */
  public void setColumns(int value) {
    columnsValue = value;
    columnsChanger.setValue(value);
  }

  static public int getColumns() {
    return columnsValue;
  }

  /**
   * Any value other than 2 stores 4. For example, setStates(3) leaves statesValue at 4 and the box
   * checked.
   */
  public void setStates(int value) {
    if (value == 2) {
      statesValue = value;
    } else {
      statesValue = 4; // any other states not implemented
    }
    statesCheckBox.setSelected(value != 2);
  }

  static public int getStates() {
    return statesValue;
  }

  /**
   * The field is set first, then the panel, which records the same index here again and selects it
   * in its combo box.
   */
  public void setNeighborIndex(int value) {
    neighborIndexValue = value;
    lifeBoxes.setNeighborIndex(value);
  }

  /**
   * A null index leaves the rule list selection unchanged.
   */
  public void setRuleIndex(Integer value) {
    if (value != null) {
      lifeBoxes.setRuleIndex(value.intValue());
    }
  }

  static public int getNeighborIndex() {
    return neighborIndexValue;
  }

  public void setBirth(int value) {
    lifeBoxes.setBirth(value);
  }

  public void setSurvival(int value) {
    lifeBoxes.setSurvival(value);
  }

  /**
   * Selects the rule name in the panel's list that matches the given birth and survival counts.
   */
  public void setMenu(int neighborIndex, int birth, int survival) {
    lifeBoxes.setMenu(neighborIndex, birth, survival);
  }

  public int getBirth() {
    return lifeBoxes.getBirth();
  }

  public int getSurvival() {
    return lifeBoxes.getSurvival();
  }

  public void updateList() {
    lifeBoxes.updateList();
  }

  /**
   * These setters store the static value, then set the box. Their listeners are already attached,
   * so a box whose state actually changes also forwards it to the frame.
   */
  public void setRandomOrient(boolean value) {
    randomOrientValue = value;
    randomOrientCheckBox.setSelected(value);
  }

  static public boolean getRandomOrient() {
    return randomOrientValue;
  }

  public void setLissajous(boolean value) {
    lissajousValue = value;
    lissajousCheckBox.setSelected(value);
  }

  static public boolean getLissajous() {
    return lissajousValue;
  }

  public void setGrid(boolean value) {
    gridValue = value;
    gridCheckBox.setSelected(value);
  }

  static public boolean getGrid() {
    return gridValue;
  }

  public void setWrap(boolean value) {
    wrapValue = value;
    wrapCheckBox.setSelected(value);
  }

  static public boolean getWrap() {
    return wrapValue;
  }

  public void setCellVisible(boolean value) {
    visibleValue = value;
    visibleCheckBox.setSelected(value);
  }

  static public boolean getCellVisible() {
    return visibleValue;
  }

  public void setMono(boolean value) {
    monoValue = value;
    monoCheckBox.setSelected(value);
  }

  static public boolean getMono() {
    return monoValue;
  }

  public void setRound(boolean value) {
    roundValue = value;
    roundCheckBox.setSelected(value);
  }

  static public boolean getRound() {
    return roundValue;
  }

  public void setWireframe(boolean value) {
    wireframeValue = value;
    wireframeCheckBox.setSelected(value);
  }

  static public boolean getWireframe() {
    return wireframeValue;
  }

  /**
   * Static, so other code can tell whether a dialog is open without holding a reference to one.
   */
  static public boolean getActive() {
    return active;
  }
}
