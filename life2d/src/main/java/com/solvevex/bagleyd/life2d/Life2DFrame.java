/*
 * Hosts one Life2D canvas in a Swing window with a Play menu and a setup dialog. The dialog is
 * built first, and the game is built from the values the dialog holds. Each menu label maps to a
 * key character through parallel arrays, and that character is handed to the game's processKey.
 * The setters, called by the dialog, copy each new value into the dialog and then into the game,
 * so the two stay in step.
 */
package com.solvevex.bagleyd.life2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Swing window that hosts one Life2D game with a small Play menu and the setup dialog. Menu
 * actions are turned into key characters and passed to the game.
 */
public class Life2DFrame extends JFrame implements ActionListener {
    private static final long serialVersionUID = 42L;

    /**
     * Parallel arrays: menu label i stands for key i.
     */
    static final String[] COMMAND_STRINGS = {"Setup ~", "Run/Stop", "Step", "Clear", "Exit"};
    /**
     * Same order as COMMAND_STRINGS: '~' opens the setup dialog, 'r' runs or stops, 'y' steps, 'c'
     * clears and 'x' exits.
     */
    static final char[] COMMAND_CHARS = {'~', 'r', 'y', 'c', 'x'};
    /**
     * A mnemonic of 0 means none, so only Setup ~ has no menu mnemonic.
     */
    static final int[] COMMAND_MNEMONICS = {0, KeyEvent.VK_R, KeyEvent.VK_Y, KeyEvent.VK_C, KeyEvent.VK_X};

    Life2DDialog gameDialog;
    Life2D game;

    /**
     * The dialog comes first: it sets up the rule values the game is built from.
     */
    public Life2DFrame(String title) {
        // Must be assigned before the game is built, because currentRules reads birth and survival
        // from this dialog instance.
        gameDialog = new Life2DDialog(this, this, title + ": Setup", "DONE");
        game = new Life2D(this, Life2DDialog.getColumns(), Life2DDialog.getNeighborIndex(), currentRules(),
            Life2DDialog.getRandomOrient(), Life2DDialog.getGrid(), Life2DDialog.getWrap(),
            Life2DDialog.getCellVisible(), Life2DDialog.getMono(), Life2DDialog.getRound(),
            Life2DDialog.getStates(), Color.darkGray);

        JMenuBar menuBar = new JMenuBar();
        // Heavyweight popups let the menu draw on top of the game, which is a heavyweight AWT
        // Canvas.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        JMenu menu = new JMenu("Play");
        for (int i = 0; i < COMMAND_STRINGS.length; i++) {
            JMenuItem item = new JMenuItem(COMMAND_STRINGS[i]);
            if (COMMAND_MNEMONICS[i] != 0) {
                item.setMnemonic(COMMAND_MNEMONICS[i]);
            }
            item.addActionListener(this);
            menu.add(item);
        }
        menuBar.add(menu);
        setJMenuBar(menuBar);
        getContentPane().add(game, BorderLayout.CENTER);
        setTitle(title);
    }

    /**
     * The rule the dialog shows: its boxes and the groups of the chosen rule.
     */
    Life2DRules currentRules() {
        // The neighbor count is looked up from the dialog's current neighborhood index.
        return new Life2DRules(Life2DRules.indexToNeighbor[Life2DDialog.getNeighborIndex()], gameDialog.getBirth(),
            gameDialog.getSurvival(), Life2DDialog.getBirthGroup(), Life2DDialog.getSurvivalGroup());
    }

    public void actionPerformed(ActionEvent e) {
        // The action command is the item's label, so an item is matched by its exact text and its
        // index gives the key to send.
        for (int i = 0; i < COMMAND_STRINGS.length; i++) {
            if (COMMAND_STRINGS[i].equals(e.getActionCommand())) {
                game.processKey(COMMAND_CHARS[i]);
            }
        }
    }

    public void setupGame() {
        gameDialog.setVisible(true);
    }

    public void endGame() {
        game.setPause(true);
    }

    public void startGame() {
        game.setPause(false);
    }

    public void quit() {
        // Called from the game thread once its run loop ends.
        System.exit(0);
    }

    public void setColumns(int columns) {
        // The dialog gets the value first; the game then rebuilds and reseeds, rounding the count
        // down to even on hexagons and triangles.
        gameDialog.setColumns(columns);
        game.setColumns(columns);
    }

    /**
     * A new index changes the tiling and takes that neighborhood's default rule; the same index
     * (a box was toggled) takes the dialog's birth, survival and group values.
     */
    public void setRules(int oldNeighborIndex, int newNeighborIndex) {
        if (oldNeighborIndex != newNeighborIndex) {
            // The new neighborhood's default rule string is parsed, and its birth, survival and
            // groups build the rule passed in with the new index.
            String rule = Life2DRules.parseRuleFull(Life2DRules.defaultRuleStrings[newNeighborIndex]);
            game.setNeighborIndex(newNeighborIndex, new Life2DRules(Life2DRules.indexToNeighbor[newNeighborIndex],
                Life2DRules.getBirth(rule), Life2DRules.getSurvival(rule),
                Life2DRules.getBirthGroup(newNeighborIndex, rule), Life2DRules.getSurvivalGroup(newNeighborIndex, rule)));
            // Rebuilding the field resets the generation to 0, so the title is refreshed.
            game.banner();
        } else {
            game.setRules(currentRules());
        }
    }

    public void setGrid(boolean grid) {
        // Each setter from here on copies the value into the dialog first and then into the game,
        // which redraws where that setting changes the picture.
        gameDialog.setGrid(grid);
        game.setGrid(grid);
    }

    public void setRandomOrient(boolean randomOrient) {
        gameDialog.setRandomOrient(randomOrient);
        game.setRandomOrient(randomOrient);
    }

    public void setWrap(boolean wrap) {
        gameDialog.setWrap(wrap);
        game.setWrap(wrap);
    }

    public void setCellVisible(boolean cellVisible) {
        gameDialog.setCellVisible(cellVisible);
        game.setCellVisible(cellVisible);
    }

    public void setMono(boolean mono) {
        gameDialog.setMono(mono);
        game.setMono(mono);
    }

    public void setRound(boolean round) {
        gameDialog.setRound(round);
        game.setRound(round);
    }

    public void setStates(int states) {
        gameDialog.setStates(states);
        game.setStates(states);
    }

    public void requestFocus() {
        // Focus goes to the canvas, since its KeyListener is what receives key presses.
        game.requestFocus();
    }

    public static void main(String[] args) {
        try {
            // If the cross-platform look and feel cannot be set, the trace is printed and the
            // program exits with status 1.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                | UnsupportedLookAndFeelException exception) {
            exception.printStackTrace();
            System.exit(1);
        }
        Life2DFrame frame = new Life2DFrame("Life2D");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                System.exit(0);
            }
        });
        // pack sizes the window from the game's preferred size, which is 800 by 500 before the
        // canvas has been laid out.
        frame.pack();
        frame.setVisible(true);
        // The canvas needs focus for its keys to work from the start.
        frame.game.requestFocusInWindow();
    }
}
