/*
 * Builds the rule-editing panel for the 3D life settings: a neighborhood combo box, two rows of
 * check boxes for birth and survival counts, and a combo box of named rules. Choosing a
 * neighborhood resizes both rows to that neighborhood's neighbor count, loads its default rule
 * into them and reloads the rule list. Ticking boxes rebuilds the rule text and selects the
 * matching name, or the entry just past the named rules when none matches. The neighborhood, rule
 * index, rule name, birth and survival values are static, so all instances share one setting.
 */
package com.solvevex.bagleyd.life3d;

import com.solvevex.bagleyd.util.CheckBoxes;
import com.solvevex.bagleyd.util.ColumnLayout;
import com.solvevex.bagleyd.util.ComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Toggle boxes for life 3D programs.
 */
public class Life3DBoxes extends JPanel {
  private static final long serialVersionUID = 42L;

  final static int NUM_BOXES = 26;

  static int neighborIndexValue = 12;

  /**
   * Class-load defaults: the rule index, the full rule name and its birth and survival values all
   * derive from neighborhood index 12, so the boxes start out showing that neighborhood's default
   * rule.
   */
  static int ruleIndexValue = Life3DRules.defaultRuleIndex(neighborIndexValue);

  static String ruleName =
      Life3DRules.parseRuleFull(Life3DRules.getRuleName(neighborIndexValue, ruleIndexValue));

  static int birthValue = Life3DRules.getBirth(ruleName);

  static int survivalValue = Life3DRules.getSurvival(ruleName);

  /**
   * Used here only for rule-name lookups through getRuleIndex. It is built once from the starting
   * neighborhood, and being transient it is skipped when the panel is serialized.
   */
  transient Life3DRules lifeRules = new Life3DRules(Life3DRules.indexToNeighbor[neighborIndexValue],
      birthValue, survivalValue);

  ComboBox neighborComboBox =
      new ComboBox("Neighborhood Modes", Life3DRules.neighborIndexStrings);

  CheckBoxes birthBoxes = new CheckBoxes("Birth Rule",
      Life3DRules.indexToNeighbor[neighborIndexValue], birthValue, NUM_BOXES);

  CheckBoxes survivalBoxes =
      new CheckBoxes("Survival Rule", Life3DRules.indexToNeighbor[neighborIndexValue],
          survivalValue, NUM_BOXES);

  ComboBox ruleComboBox = new ComboBox("Rule", Life3DRules.getStrings(neighborIndexValue));

  public Life3DBoxes() {
    JPanel panel = new JPanel();

    panel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.CENTER));
    // The stored indexes are selected before the listeners below are attached, so these first
    // selections are not handled as user changes.
    neighborComboBox.setSelectedItem(neighborIndexValue);
    panel.add(neighborComboBox);
    ruleComboBox.setSelectedItem(ruleIndexValue);
    panel.add(birthBoxes, "First");
    panel.add(survivalBoxes, "First");
    panel.add(ruleComboBox);
    add("First", panel);

    neighborComboBox.addActionListener(new NeighborComboBoxActionListener());
    ruleComboBox.addActionListener(new RuleComboBoxActionListener());
    birthBoxes.addItemListener(new BirthListener());
    survivalBoxes.addItemListener(new SurvivalListener());
  }

  class NeighborComboBoxActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      int oldValue = neighborIndexValue;

      neighborIndexValue = neighborComboBox.getSelectedItem();
      // -1 means nothing is selected. Choosing the same neighborhood again also does nothing, so
      // the user's edited boxes are kept.
      if (neighborIndexValue != -1 && oldValue != neighborIndexValue) {
        birthBoxes.updateBounds(Life3DRules.indexToNeighbor[neighborIndexValue]);
        survivalBoxes.updateBounds(Life3DRules.indexToNeighbor[neighborIndexValue]);

        String calculatedRuleName;
        Integer ruleIndex = Life3DRules.defaultRuleIndex(neighborIndexValue);
        // If the neighborhood has no default entry in the rule list, index 0 is selected and the
        // rule text comes from defaultRuleStrings instead.
        if (ruleIndex == null) {
          // use default rule
          ruleIndexValue = 0;
          calculatedRuleName = Life3DRules.parseRuleFull(Life3DRules.defaultRuleStrings[neighborIndexValue]);
        } else {
          ruleIndexValue = ruleIndex.intValue();
          calculatedRuleName = Life3DRules.parseRuleFull(
              Life3DRules.getRuleName(neighborIndexValue, ruleIndexValue));
        }
        setRuleIndex(ruleIndexValue);
        birthValue = Life3DRules.getBirth(calculatedRuleName);
        survivalValue =
            Life3DRules.getSurvival(calculatedRuleName);
        birthBoxes.setValue(birthValue);
        survivalBoxes.setValue(survivalValue);
        // The list is reloaded last, with the new rule index, once the boxes already hold the new
        // rule.
        ruleComboBox.updateList(Life3DRules.getStrings(neighborIndexValue), ruleIndexValue);
      }
    }
  }

  class RuleComboBoxActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      String[] ruleString = null;

      String menuSelection = (String) ((JComboBox) event.getSource()).getSelectedItem();
      if (menuSelection != null) {
        // Menu entries are comma-separated with the rule name first, and only that name is looked
        // up. A name that is not found leaves the boxes as they were.
        ruleString = menuSelection.split(",");
        Integer rule =
            lifeRules.getRuleIndex(neighborIndexValue, ruleString[0]);
        if (rule != null) {
          int ruleIndex = rule.intValue();
          birthBoxes.setValue(Life3DRules.lifeRules[neighborIndexValue][ruleIndex].getBirth());
          survivalBoxes.setValue(Life3DRules.lifeRules[neighborIndexValue][ruleIndex].getSurvival());
        }
      }
      // With no selection, the shared values fall back to the neighborhood's default rule, but the
      // boxes are left unchanged.
      if (ruleString == null) {
        Integer ruleIndex = Life3DRules.defaultRuleIndex(neighborIndexValue);
        if (ruleIndex == null) {
          // use default rule
          ruleName = Life3DRules.parseRuleFull(Life3DRules.defaultRuleStrings[neighborIndexValue]);
        } else {
          ruleIndexValue = ruleIndex.intValue();
          ruleName = Life3DRules.parseRuleFull(
              Life3DRules.getRuleName(neighborIndexValue, ruleIndexValue));
        }
        birthValue = Life3DRules.getBirth(ruleName);
        survivalValue = Life3DRules.getSurvival(ruleName);
      }
    }
  }

  class BirthListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      birthValue = birthBoxes.getValue();
      setMenu(neighborIndexValue, birthValue, survivalValue);
    }
  }

  class SurvivalListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      survivalValue = survivalBoxes.getValue();
      setMenu(neighborIndexValue, birthValue, survivalValue);
    }
  }

  /**
   * Besides registering the listener, this resynchronizes the shared neighborhood, rule name,
   * birth and survival values with the default rule of the neighborhood currently selected.
   */
  public void addActionListener(ActionListener l) {
    neighborComboBox.addActionListener(l);

    neighborIndexValue = neighborComboBox.getSelectedItem();
    Integer ruleIndex = Life3DRules.defaultRuleIndex(neighborIndexValue);
    if (ruleIndex == null) {
      // use default rule
      ruleName = Life3DRules.parseRuleFull(Life3DRules.defaultRuleStrings[neighborIndexValue]);
    } else {
      ruleIndexValue = ruleIndex.intValue();
      ruleName = Life3DRules.parseRuleFull(
          Life3DRules.getRuleName(neighborIndexValue, ruleIndexValue));
    }
    birthValue = Life3DRules.getBirth(ruleName);
    survivalValue = Life3DRules.getSurvival(ruleName);
  }

  /**
   * One listener covers both rows. The shared birth and survival values are then refreshed from
   * what the boxes hold now.
   */
  public void addItemListener(ItemListener l) {
    birthBoxes.addItemListener(l);
    survivalBoxes.addItemListener(l);
    birthValue = birthBoxes.getValue();
    survivalValue = survivalBoxes.getValue();
  }

  public void setNeighborIndex(int value) {
    // This writes the dialog's stored neighborhood, not this class's copy. That copy changes only
    // in the neighborhood listener and in addActionListener.
    Life3DDialog.neighborIndexValue = value;
    neighborComboBox.setSelectedItem(value);
  }

  public void setRuleIndex(int value) {
    ruleComboBox.setSelectedItem(value);
  }

  public void setBirth(int value) {
    birthBoxes.setValue(value);
  }

  public void setSurvival(int value) {
    survivalBoxes.setValue(value);
  }

  public void updateList() {
    // Does nothing when the neighborhood has no default rule index; otherwise the list is reloaded
    // with that default selected.
    if (Life3DRules.defaultRuleIndex(neighborIndexValue) != null) {
      ruleComboBox.updateList(Life3DRules.getStrings(neighborIndexValue),
          Life3DRules.defaultRuleIndex(neighborIndexValue).intValue());
    }
  }

  // happens on birthBoxes or survivalBoxes changes
  public void setMenu(int neighborIndexValue, int birthValue, int survivalValue) {
    // The parameters hide the static fields. The text is B plus the birth counts, then /S plus the
    // survival counts, condensed and looked up among the neighborhood's named rules. An unnamed
    // rule selects index lifeRules[neighborIndexValue].length, one past the last named rule.
    String ruleString = Life3DRules.parseRuleCondense("B" + birthBoxes.ruleBuilder(birthValue) + "/S"
        + survivalBoxes.ruleBuilder(survivalValue));
    Integer ri = lifeRules.getRuleIndex(neighborIndexValue, ruleString);
    if (ri == null) {
      ruleComboBox.setSelectedItem(Life3DRules.lifeRules[neighborIndexValue].length);
    } else {
      ruleComboBox.setSelectedItem(ri.intValue());
    }
  }

  /**
   * The getters read the widgets directly rather than the shared static values.
   */
  public int getNeighborIndex() {
    return neighborComboBox.getSelectedItem();
  }

  public int getRuleIndex() {
    return ruleComboBox.getSelectedItem();
  }

  public int getBirth() {
    return birthBoxes.getValue();
  }

  public int getSurvival() {
    return survivalBoxes.getValue();
  }
}
