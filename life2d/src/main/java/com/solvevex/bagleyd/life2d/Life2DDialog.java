/*
 * Shows a modal settings window for a Life game frame, holding a field-size slider, the rule panel
 * and seven toggles. The settings live in static fields, so they outlive each dialog and are read
 * back through the static getters. Each control's listener forwards its change to the static frame
 * set by the constructor. The setters the frame calls write the static field and move the matching
 * control. The active flag is true from construction until Done or the window close disposes the
 * dialog.
 */
package com.solvevex.bagleyd.life2d;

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
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Settings dialog box
public class Life2DDialog extends Dialog {
    private static final long serialVersionUID = 42L;

    /**
     * Set by the constructor and cleared on either exit path; getActive reports it.
     */
    static boolean active = false;
    /**
     * Receives every change; static, so the parent of the most recently constructed dialog wins.
     */
    static Life2DFrame frame = null;

    static int columnsValue = 100;
    /**
     * Separate from the field of the same name in Life2DBoxes; written by the rule-panel listeners
     * here, by setNeighborIndex, and by Life2DBoxes.setNeighborIndex.
     */
    static int neighborIndexValue = 6;

    static boolean randomOrientValue = true;
    static boolean gridValue = true;
    static boolean wrapValue = true;
    static boolean visibleValue = true;
    static boolean monoValue = false;
    static boolean roundValue = false;
    /**
     * Either 2 or 4; the states box is ticked for 4.
     */
    static int statesValue = 2;

    Slider columnsChanger = new Slider("Field Size", columnsValue, 7, 300);
	Life2DBoxes lifeBoxes = new Life2DBoxes();

    JCheckBox randomOrientCheckBox = new JCheckBox("Random Orient");
	JCheckBox gridCheckBox = new JCheckBox("Grid");
	JCheckBox wrapCheckBox = new JCheckBox("Wrap");
	JCheckBox visibleCheckBox = new JCheckBox("Visible");
    JCheckBox monoCheckBox = new JCheckBox("Mono");
    JCheckBox roundCheckBox = new JCheckBox("Round");
    JCheckBox statesCheckBox = new JCheckBox("4 state");

    /**
     * Every control is set from the static values before any listener is attached, so building the
     * dialog sends nothing to the frame.
     */
    public Life2DDialog(Life2DFrame parent, Frame owner, String title, String buttonLabel) {
        super(owner, title, true);

		JButton doneButton = new JButton(buttonLabel);
		JPanel panel = new JPanel();
		JPanel lifepanel = new JPanel();
        JPanel checkboxespanel = new JPanel();
        JPanel togglePanel = new JPanel();

        columnsChanger.setWidth(150);

        panel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.CENTER));

		lifepanel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.LEFT));
		lifepanel.add(columnsChanger, "First");
		panel.add(lifepanel, "First");

        checkboxespanel.add(lifeBoxes, "First");
        panel.add(checkboxespanel, "First");

        togglePanel.setLayout(new GridLayout(3, 0));
        randomOrientCheckBox.setSelected(randomOrientValue);
        togglePanel.add(randomOrientCheckBox);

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
        statesCheckBox.setSelected(statesValue != 2);
        togglePanel.add(statesCheckBox);

        panel.add(togglePanel, "First");

		panel.add(doneButton, "First");
		add("First", panel);

        pack();

		// frame is assigned before the listeners are attached, because each of them calls it.
		active = true;
        frame = parent;
		columnsChanger.addChangeListener(new ColumnsChangeListener());

		// addItemListener copies the rows' counts into the statics of Life2DBoxes, then
		// addActionListener overwrites them with the default rule of the selected neighborhood.
		lifeBoxes.addItemListener(new LifeItemListener());
		lifeBoxes.addActionListener(new LifeActionListener());
		// A named rule whose counts the boxes already show changes no box, so the rule goes to the
		// game from here too; later, because the list's own listener, which sets the groups, is
		// told after this one.
		lifeBoxes.ruleComboBox.addActionListener(e -> SwingUtilities.invokeLater(
				() -> frame.setRules(neighborIndexValue, neighborIndexValue)));

        randomOrientCheckBox.addItemListener(new RandomOrientListener());
        gridCheckBox.addItemListener(new GridListener());
        wrapCheckBox.addItemListener(new WrapListener());
        visibleCheckBox.addItemListener(new VisibleListener());
        monoCheckBox.addItemListener(new MonoListener());
        roundCheckBox.addItemListener(new RoundListener());
        statesCheckBox.addItemListener(new StatesListener());

        // Both exits dispose the dialog and clear active, so getActive reports the dialog closed.
        doneButton.addActionListener(e -> {
            dispose();
            active = false;
        });
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                dispose();
                active = false;
            }
        });
    }

    /**
     * Only a real change of size touches the game, which is ended, given the new column count and
     * started again.
     */
    class ColumnsChangeListener implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            int old;
            old = columnsValue;
            columnsValue = columnsChanger.getValue();
            if(old != columnsValue) {
				frame.endGame();
				frame.setColumns(columnsValue);
                frame.startGame();
            }
        }
    }

    /**
     * Sends the previous and current neighborhood indices to the frame whenever the neighborhood
     * list fires.
     */
    class LifeActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            int old;
            old = neighborIndexValue;
            neighborIndexValue = lifeBoxes.getNeighborIndex();
            frame.setRules(old, neighborIndexValue);
        }
    }

    /**
     * A tick in either row sends the frame the same pair of indices as a neighborhood change; when
     * only a box changed, the two indices are equal.
     */
    class LifeItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            int old;
            old = neighborIndexValue;
            neighborIndexValue = lifeBoxes.getNeighborIndex();
            frame.setRules(old, neighborIndexValue);
		}
	}

    /**
     * Each toggle listener passes the box state to the frame and gives focus back to it; it does
     * not write the static value, which only the matching setter does.
     */
    class GridListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            frame.setGrid(gridCheckBox.isSelected());
            frame.requestFocus();
        }
    }

    class RandomOrientListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            frame.setRandomOrient(randomOrientCheckBox.isSelected());
            frame.requestFocus();
        }
    }

    class WrapListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            frame.setWrap(wrapCheckBox.isSelected());
            frame.requestFocus();
        }
    }

    class VisibleListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            frame.setCellVisible(visibleCheckBox.isSelected());
            frame.requestFocus();
        }
    }

    class MonoListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            frame.setMono(monoCheckBox.isSelected());
            frame.requestFocus();
        }
    }

    class RoundListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            frame.setRound(roundCheckBox.isSelected());
            frame.requestFocus();
        }
    }

    /**
     * A ticked box means 4 states, otherwise 2.
     */
    class StatesListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            frame.setStates(statesCheckBox.isSelected() ? 4 : 2);
            frame.requestFocus();
        }
    }

    //-----------------------------------------------------------------------------------------------------------------

    public void setColumns(int columns) {
		// columnsValue is updated before the slider moves, so if the slider reports the change,
		// ColumnsChangeListener finds old equal to new and does not restart the game.
		columnsValue = columns;
        columnsChanger.setValue(columnsValue);
    }

    public static int getColumns() {
        return columnsValue;
    }

    /**
     * Any count other than 2 is stored as 4; for example, setStates(3) stores 4 and ticks the box.
     */
    public void setStates(int states) {
        if(states == 2) {
            statesValue = states;
        } else {
            statesValue = 4;
        }
        statesCheckBox.setSelected(states != 2);
    }

    public static int getStates() {
        return statesValue;
    }

    /**
     * Updates this class's field, then Life2DBoxes writes it again and selects the entry in the
     * neighborhood list.
     */
    public void setNeighborIndex(int nValue) {
        neighborIndexValue = nValue;
		lifeBoxes.setNeighborIndex(nValue);
    }

    public static int getNeighborIndex() {
        return neighborIndexValue;
    }

    /**
     * A null index leaves the rule list unchanged.
     */
    public void setRuleIndex(Integer ruleIndex) {
        if(ruleIndex != null) {
            lifeBoxes.setRuleIndex(ruleIndex);
        }
	}

	public void setBirth(int b) {
        lifeBoxes.setBirth(b);
	}

	public void setSurvival(int s) {
        lifeBoxes.setSurvival(s);
	}

    /**
     * Delegates to the shared static groups in Life2DBoxes, so it works without any dialog
     * instance.
     */
    public static void setBirthGroup(int[] birthGroup) {
        Life2DBoxes.setBirthGroup(birthGroup);
    }

    public static void setSurvivalGroup(int[] survivalGroup) {
        Life2DBoxes.setSurvivalGroup(survivalGroup);
    }

    /**
     * Reselects the named rule matching the given counts, or the entry past the known rules when
     * none matches.
     */
    public void setMenu(int nValue, int b, int s) {
        lifeBoxes.setMenu(nValue, b, s);
    }

    public int getBirth() {
		return lifeBoxes.getBirth();
	}

	public int getSurvival() {
		return lifeBoxes.getSurvival();
	}

    public static int[] getBirthGroup() {
        return Life2DBoxes.getBirthGroup();
    }

    public static int[] getSurvivalGroup() {
        return Life2DBoxes.getSurvivalGroup();
    }

    public void updateList() {
        lifeBoxes.updateList();
    }

    /**
     * Stores the value and moves the box; JCheckBox.setSelected raises an item event only when the
     * state changes, and that event reaches the frame through the box's listener.
     */
    public void setRandomOrient(boolean r) {
        randomOrientValue = r;
        randomOrientCheckBox.setSelected(r);
    }

    public static boolean getRandomOrient() {
        return randomOrientValue;
    }

    public void setGrid(boolean g) {
        gridValue = g;
        gridCheckBox.setSelected(g);
    }

    public static boolean getGrid() {
        return gridValue;
    }

    public void setWrap(boolean w) {
        wrapValue = w;
        wrapCheckBox.setSelected(w);
    }

    public static boolean getWrap() {
        return wrapValue;
    }

    public void setCellVisible(boolean v) {
        visibleValue = v;
        visibleCheckBox.setSelected(v);
    }

    public static boolean getCellVisible() {
        return visibleValue;
    }

    public void setMono(boolean m) {
        monoValue = m;
        monoCheckBox.setSelected(m);
    }

    public static boolean getMono() {
        return monoValue;
    }

    public void setRound(boolean r) {
        roundValue = r;
        roundCheckBox.setSelected(r);
    }

    public static boolean getRound() {
        return roundValue;
    }

    public static boolean getActive() {
        return active;
    }
}
