/*
 * Builds the rule panel of the settings dialog: a neighborhood list, a birth and a survival row of
 * check boxes, and a list of named rules, all kept in step through static fields shared by every
 * instance. Choosing a neighborhood resizes both rows, picks that neighborhood's default rule and
 * reloads the rule list. Choosing a named rule copies its counts and groups into the rows. Ticking
 * a box looks the resulting counts up and selects the matching named rule, unless a group array
 * holds a nonzero entry among its first seven.
 */
package com.solvevex.bagleyd.life2d;

import com.solvevex.bagleyd.util.CheckBoxes;
import com.solvevex.bagleyd.util.ColumnLayout;
import com.solvevex.bagleyd.util.ComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class Life2DBoxes extends JPanel {
    private static final long serialVersionUID = 42L;
    /**
     * Passed to each CheckBoxes row as its box count, alongside the size of the current
     * neighborhood.
     */
    static final int NUM_BOXES = 12;

    /**
     * The static state starts at neighborhood index 6 and is set in declaration order, each line
     * reading the ones above; the default rule index for index 6 is unboxed into an int, so it
     * must not be null.
     */
    static int neighborIndexValue = 6;
    static int ruleIndexValue = Life2DRules.defaultRuleIndex(neighborIndexValue);
    /**
     * Full-form name of the current rule; the birth, survival and group values below are all
     * derived from it.
     */
    static String ruleName = Life2DRules.parseRuleFull(Life2DRules.getRuleName(neighborIndexValue,ruleIndexValue));
    static int birthValue = Life2DRules.getBirth(ruleName);
    static int survivalValue = Life2DRules.getSurvival(ruleName);
    /**
     * getGroup and resetGroup index the first seven entries of both group arrays, so each array
     * needs at least seven.
     */
    static int[] birthGroupValue = Life2DRules.getBirthGroup(neighborIndexValue, ruleName);
    static int[] survivalGroupValue = Life2DRules.getSurvivalGroup(neighborIndexValue, ruleName);
    /**
     * Built per instance from the static values above and used to look rules up by name;
     * transient, so serialization skips it.
     */
    transient Life2DRules lifeRules = new Life2DRules(Life2DRules.indexToNeighbor[neighborIndexValue], birthValue, survivalValue, birthGroupValue, survivalGroupValue);

    static boolean debug = false;

    ComboBox neighborComboBox = new ComboBox("Neighborhood Modes", Life2DRules.neighborIndexStrings);

    CheckBoxes birthBoxes = new CheckBoxes("Birth Rule", Life2DRules.indexToNeighbor[neighborIndexValue], birthValue, NUM_BOXES);
    CheckBoxes survivalBoxes = new CheckBoxes("Survival Rule", Life2DRules.indexToNeighbor[neighborIndexValue], survivalValue, NUM_BOXES);
    ComboBox ruleComboBox = new ComboBox("Rule", Life2DRules.getStrings(neighborIndexValue));

    public Life2DBoxes() {
        JPanel lifeBoxes = new JPanel();

        lifeBoxes.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.CENTER));

        // The initial selections are made before any listener is added below, so none of this
        // class's listeners runs for them.
        neighborComboBox.setSelectedItem(neighborIndexValue);
        lifeBoxes.add(neighborComboBox);

        ruleComboBox.setSelectedItem(ruleIndexValue);
        lifeBoxes.add(birthBoxes, "First");
        lifeBoxes.add(survivalBoxes, "First");
        lifeBoxes.add(ruleComboBox);
        add("First", lifeBoxes);

        neighborComboBox.addActionListener(new NeighborComboBoxActionListener());
        ruleComboBox.addActionListener(new RuleComboBoxActionListener());

        birthBoxes.addItemListener(new BirthListener());
        survivalBoxes.addItemListener(new SurvivalListener());
    }

    /**
     * A selection of -1 or an unchanged index does nothing; otherwise both rows get the new
     * neighborhood size, and the default rule supplies birth, survival and groups. When no default
     * index exists, entry 0 and the neighborhood's default rule string are used instead. The rule
     * list is then reloaded with that rule selected.
     */
    class NeighborComboBoxActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            int old = neighborIndexValue;
            neighborIndexValue = neighborComboBox.getSelectedItem();

            if(neighborIndexValue != -1) {

                if(old != neighborIndexValue) {
                    birthBoxes.updateBounds(Life2DRules.indexToNeighbor[neighborIndexValue]);
                    survivalBoxes.updateBounds(Life2DRules.indexToNeighbor[neighborIndexValue]);
                    Integer ruleIndex = Life2DRules.defaultRuleIndex(neighborIndexValue);
                    String name;
                    if(ruleIndex == null) {
                        ruleIndexValue = 0;
                        name = Life2DRules.parseRuleFull(Life2DRules.defaultRuleStrings[neighborIndexValue]);
                    } else {
                        ruleIndexValue = ruleIndex;
                        name = Life2DRules.parseRuleFull(Life2DRules.getRuleName(neighborIndexValue, ruleIndexValue));
                    }
                    setRuleIndex(ruleIndexValue);

                    birthValue = Life2DRules.getBirth(name);
                    survivalValue = Life2DRules.getSurvival(name);
                    birthGroupValue = Life2DRules.getBirthGroup(neighborIndexValue, name);
                    survivalGroupValue = Life2DRules.getSurvivalGroup(neighborIndexValue, name);

                    birthBoxes.setValue(birthValue);
                    survivalBoxes.setValue(survivalValue);

                    // update rule box list
                    ruleComboBox.updateList(Life2DRules.getStrings(neighborIndexValue), ruleIndexValue);
                }
            }
        }
    }

    /**
     * Splits the chosen entry at commas and looks its first part up for the current neighborhood;
     * a known rule supplies both groups and the counts for both rows, while an unknown name
     * changes nothing.
     */
    class RuleComboBoxActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // This is NOT a list of Strings but a String containing a list seperated by ","
            String[] sa = null;
            String s = (String) ((JComboBox)e.getSource()).getSelectedItem();
            if(s != null) {
                sa = s.split(",");
                Integer ruleIndex = lifeRules.getRuleIndex(neighborIndexValue, sa[0]);
                if(ruleIndex != null) {
                    int index = ruleIndex;
                    birthGroupValue = lifeRules.lifeRules[neighborIndexValue][index].getBirthGroup();
                    survivalGroupValue = lifeRules.lifeRules[neighborIndexValue][index].getSurvivalGroup();
                    birthBoxes.setValue(lifeRules.lifeRules[neighborIndexValue][index].getBirth());
                    survivalBoxes.setValue(lifeRules.lifeRules[neighborIndexValue][index].getSurvival());
                }
            }

            // With no selected entry, the static name, birth and survival fall back to the
            // neighborhood's default rule, but the check boxes and groups are left as they are.
            if(sa == null) {
                Integer ruleIndex = Life2DRules.defaultRuleIndex(neighborIndexValue);
                if(ruleIndex == null) {
                    ruleName = Life2DRules.parseRuleFull(Life2DRules.defaultRuleStrings[neighborIndexValue]);
                } else {
                    ruleIndexValue = ruleIndex;
                    ruleName = Life2DRules.parseRuleFull(Life2DRules.getRuleName(neighborIndexValue,ruleIndexValue));
                }
                birthValue = Life2DRules.getBirth(ruleName);
                survivalValue = Life2DRules.getSurvival(ruleName);
            }
        }
    }

    /**
     * Keeps birthValue equal to the ticked boxes. While no group entry is set, the rule list moves
     * to the named rule matching the new counts, or past the last rule when none matches.
     */
    class BirthListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {

            birthValue = birthBoxes.getValue();

            if(!getGroup()) {
                setMenu(neighborIndexValue, birthValue, survivalValue);
            }
        }
    }

    /**
     * Same as BirthListener, for the survival row.
     */
    class SurvivalListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {

            survivalValue = survivalBoxes.getValue();
            if(!getGroup()) {
                setMenu(neighborIndexValue, birthValue, survivalValue);
            }
        }
    }


    /**
     * Besides registering the caller's listener on the neighborhood list, resets the static rule
     * name, birth and survival values to the default rule of the neighborhood now selected.
     */
    public void addActionListener(ActionListener l) {
        neighborComboBox.addActionListener(l);
        neighborIndexValue = neighborComboBox.getSelectedItem();
        Integer ruleIndex = Life2DRules.defaultRuleIndex(neighborIndexValue);
        if(ruleIndex == null) {
            ruleName = Life2DRules.parseRuleFull(Life2DRules.defaultRuleStrings[neighborIndexValue]);
        } else {
            ruleIndexValue = ruleIndex;
            ruleName = Life2DRules.parseRuleFull(Life2DRules.getRuleName(neighborIndexValue, ruleIndexValue));
        }
        birthValue = Life2DRules.getBirth(ruleName);
        survivalValue = Life2DRules.getSurvival(ruleName);
    }

    /**
     * Registers the caller's listener on both rows and copies their current values into the static
     * fields.
     */
    public void addItemListener(ItemListener l) {
        birthBoxes.addItemListener(l);
        survivalBoxes.addItemListener(l);
        birthValue = birthBoxes.getValue();
        survivalValue = survivalBoxes.getValue();
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setNeighborIndex(int v) {
        // Writes the dialog's neighborhood field; this class's own field is not written here.
        Life2DDialog.neighborIndexValue = v;
        neighborComboBox.setSelectedItem(v);
    }

    public void setRuleIndex(int v) {
        ruleComboBox.setSelectedItem(v);
    }

    public void setBirth(int b) {
        if (debug) {
            System.out.println("set Birth:" + b);
        }
        birthBoxes.setValue(b);
    }

    public void setSurvival(int s) {
        if (debug) {
            System.out.println("set Survival:" + s);
        }
        survivalBoxes.setValue(s);
    }

    /**
     * Prints index:value pairs on one line; for example, {1, 0, 2} prints 0:1, 1:0, 2:2.
     */
    public static void printGroup(int[] gp) {
        int i;
        for(i = 0; i < gp.length; ++i) {
            System.out.print(i+":"+gp[i]);
            if(i != gp.length-1) {
                System.out.print(", ");
            }
        }
        System.out.println();
    }

    /**
     * Keeps the caller's array itself rather than a copy, so resetGroup later zeroes that same
     * array.
     */
    public static void setBirthGroup(int[] birthGroup) {
        birthGroupValue = birthGroup;
        if (debug) {
            System.out.print("set Birth Group:");
            printGroup(birthGroup);
        }
    }

    public static void setSurvivalGroup(int[] survivalGroup) {
        survivalGroupValue = survivalGroup;
        if (debug) {
            System.out.print("set Survival Group:");
            printGroup(survivalGroup);
        }
    }


    /**
     * Reloads the rule list for the current neighborhood and selects its default rule; with no
     * default index, the list is left unchanged.
     */
    public void updateList() {
        if (Life2DRules.defaultRuleIndex(neighborIndexValue) != null) {
            ruleComboBox.updateList(Life2DRules.getStrings(neighborIndexValue), Life2DRules.defaultRuleIndex(neighborIndexValue));
        }
    }

    // Selects the rule matching the condensed birth/survival rule, or the entry past the known rules if none matches
    public void setMenu(int nValue, int birth, int survival) {
        Integer ruleIndex;
        // The name is B, the birth text, /S and the survival text, condensed before the lookup
        // because getRuleIndex is searched with the condensed form here.
        String name = "B" + birthBoxes.ruleBuilder(birth) + "/S" + survivalBoxes.ruleBuilder(survival);
        name = Life2DRules.parseRuleCondense(name);
        ruleIndex = lifeRules.getRuleIndex(nValue, name);
        if(ruleIndex == null) {
            ruleComboBox.setSelectedItem(Life2DRules.lifeRules[nValue].length);
        } else {
            ruleComboBox.setSelectedItem(ruleIndex);
        }
    }

    public int getNeighborIndex() {
        return neighborComboBox.getSelectedItem();
    }

    public int getRuleIndex() {
        return ruleComboBox.getSelectedItem();
    }

    public int getBirth() {
        if (debug) {
            System.out.println("get Birth:" + birthBoxes.getValue());
        }
        return birthBoxes.getValue();
    }

    public int getSurvival() {
        if (debug) {
            System.out.println("get Survival:" + survivalBoxes.getValue());
        }
        return survivalBoxes.getValue();
    }

    /**
     * Zeroes the first seven entries of both arrays in place, after which getGroup returns false
     * and the check-box listeners resume reselecting the rule list.
     */
    public static void resetGroup() {
        int i;
        for(i = 0; i < 7; ++i) {
            birthGroupValue[i] = 0;
            survivalGroupValue[i] = 0;
        }
    }

    /**
     * True when either array has a nonzero value among its first seven entries; the check-box
     * listeners skip setMenu in that case.
     */
    public static boolean getGroup() {
        int i;
        for(i = 0; i < 7; ++i) {
            if(!(birthGroupValue[i] == 0 && survivalGroupValue[i] == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live array, so a caller's writes change this shared state.
     */
    public static int[] getBirthGroup() {
        if(debug) {
            System.out.print("get Birth Group:");
            printGroup(birthGroupValue);
        }
        return birthGroupValue;
    }

    public static int[] getSurvivalGroup() {
        if(debug) {
            System.out.print("get Survival Group:");
            printGroup(survivalGroupValue);
        }
        return survivalGroupValue;
    }
}
