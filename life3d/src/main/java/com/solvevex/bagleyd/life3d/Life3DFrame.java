/*
 * Builds the Life3D window: the setup and search dialogs first, then the game from the dialog's
 * current values, then a Play menu whose items become key characters for the game. Each setter
 * stores one value both in its dialog and in the game or its soup search, so the two show the same
 * settings. setRules tells a neighborhood change from a box change. A neighborhood change takes
 * that neighborhood's default rule and restarts the field, while a box change swaps the rule in
 * place.
 */
package com.solvevex.bagleyd.life3d;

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
 * Swing window that hosts one Life3D game with a small Play menu, the setup dialog and the
 * pattern search dialog. Menu actions are turned into key characters and passed to the game.
 */
public class Life3DFrame extends JFrame implements ActionListener {
    private static final long serialVersionUID = 42L;

    /**
     * Parallel arrays: menu label i stands for key i.
     */
    static final String[] COMMAND_STRINGS = {"Setup ~", "Search Setup @", "Search", "Run/Stop", "Step",
        "Clear", "Exit"};
    static final char[] COMMAND_CHARS = {'~', '@', 's', 'r', 'y', 'c', 'x'};
    /**
     * A mnemonic of 0 means none; the two setup items show their key in the label instead.
     */
    static final int[] COMMAND_MNEMONICS = {0, 0, KeyEvent.VK_S, KeyEvent.VK_R, KeyEvent.VK_Y, KeyEvent.VK_C,
        KeyEvent.VK_X};

    Life3DDialog gameDialog;
    Pattern3DDialog searchDialog;
    Life3D game;

    /**
     * The dialog comes first: it sets up the rule values the game is built from.
     */
    public Life3DFrame(String title) {
        gameDialog = new Life3DDialog(this, this, title + ": Setup", "DONE");
        searchDialog = new Pattern3DDialog(this, this, title + ": Search Setup", "DONE");
        // The background is fixed black, and the game starts its worker thread inside this call,
        // before the frame is shown.
        game = new Life3D(this, Life3DDialog.getColumns(), Life3DDialog.getNeighborIndex(), currentRules(),
            Life3DDialog.getRandomOrient(), Life3DDialog.getLissajous(), Life3DDialog.getGrid(),
            Life3DDialog.getWrap(), Life3DDialog.getCellVisible(), Life3DDialog.getMono(),
            Life3DDialog.getRound(), Life3DDialog.getWireframe(), Life3DDialog.getStates(), Color.black);

        JMenuBar menuBar = new JMenuBar();
        // The game is a heavyweight AWT Canvas, which would cover lightweight Swing popups;
        // heavyweight popups let the Play menu show over it.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        JMenu menu = new JMenu("Play");
        for (int i = 0; i < COMMAND_STRINGS.length; i++) {
            JMenuItem item = new JMenuItem(COMMAND_STRINGS[i]);
            if (COMMAND_MNEMONICS[i] != 0) {
                item.setMnemonic(COMMAND_MNEMONICS[i]);
            }
            // Every item reports to actionPerformed, which matches it by its label.
            item.addActionListener(this);
            menu.add(item);
        }
        menuBar.add(menu);
        setJMenuBar(menuBar);
        getContentPane().add(game, BorderLayout.CENTER);
        setTitle(title);
    }

    /**
     * The rule the dialog's boxes show.
     */
    Life3DRules currentRules() {
        // The neighbor count comes from the neighborhood index through indexToNeighbor; birth and
        // survival come from the dialog's boxes.
        return new Life3DRules(Life3DRules.indexToNeighbor[Life3DDialog.getNeighborIndex()], gameDialog.getBirth(),
            gameDialog.getSurvival());
    }

    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < COMMAND_STRINGS.length; i++) {
            // Labels are matched exactly: "Step" sends 'y', and a command with no matching label
            // does nothing.
            if (COMMAND_STRINGS[i].equals(e.getActionCommand())) {
                game.processKey(COMMAND_CHARS[i]);
            }
        }
    }

    public void setupGame() {
        gameDialog.setVisible(true);
    }

    public void setupSearch() {
        searchDialog.setVisible(true);
    }

    public void endGame() {
        game.setPause(true);
    }

    public void startGame() {
        game.setPause(false);
    }

    public void quit() {
        // Called from the game's thread after a quit key, ending the whole program.
        System.exit(0);
    }

    public void setColumns(int columns) {
        gameDialog.setColumns(columns);
        // The game rebuilds its cube at the new size with a new soup.
        game.setColumns(columns);
    }

    /**
     * A new index changes the neighborhood and takes its default rule; the same index (a box was
     * toggled) takes the dialog's birth and survival values.
     */
    public void setRules(int oldNeighborIndex, int newNeighborIndex) {
        if (oldNeighborIndex != newNeighborIndex) {
            // The default rule text goes through parseRuleFull before its birth and survival masks
            // are read.
            String rule = Life3DRules.parseRuleFull(Life3DRules.defaultRuleStrings[newNeighborIndex]);
            // setNeighborIndex also replaces the offsets and restarts the field.
            game.setNeighborIndex(newNeighborIndex, new Life3DRules(Life3DRules.indexToNeighbor[newNeighborIndex],
                Life3DRules.getBirth(rule), Life3DRules.getSurvival(rule)));
        } else {
            // With the same index, only the rule changes and the cells keep running.
            game.setRules(currentRules());
        }
    }

    public void setLissajous(boolean lissajous) {
        gameDialog.setLissajous(lissajous);
        game.setLissajous(lissajous);
    }

    public void setWireframe(boolean wireframe) {
        gameDialog.setWireframe(wireframe);
        game.setWireframe(wireframe);
    }

    public void setExcludeCount(int count) {
        searchDialog.setExcludeCount(count);
        // Search settings go straight into the game's soup fields, and nothing is redrawn.
        game.soup.excludeCount = count;
    }

    public void setSearchCount(int count) {
        searchDialog.setSearchCount(count);
        game.soup.searchCount = count;
    }

    public void setExcludePeriod(int period) {
        searchDialog.setExcludePeriod(period);
        game.soup.excludePeriod = period;
    }

    public void setSearchLength(int length) {
        searchDialog.setSearchLength(length);
        game.soup.searchLength = length;
    }

    public void setFillPercent(int percent) {
        searchDialog.setFillPercent(percent);
        game.soup.fillPercent = percent;
    }

    public void setBlobPercent(int percent) {
        searchDialog.setBlobPercent(percent);
        game.soup.blobPercent = percent;
    }

    public void setStirs(int stirs) {
        searchDialog.setStirs(stirs);
        game.soup.stirs = stirs;
    }

    public void setNumberedSearch(int number) {
        searchDialog.setNumberedSearch(number);
        game.soup.numberedSearch = number;
    }

    public void setFindStable(boolean findStable) {
        searchDialog.setFindStable(findStable);
        game.soup.findStable = findStable;
    }

    public void setUnboundDetection(boolean unboundDetection) {
        searchDialog.setUnboundDetection(unboundDetection);
        game.soup.unboundDetection = unboundDetection;
    }

    public void setEdgeDetection(boolean edgeDetection) {
        searchDialog.setEdgeDetection(edgeDetection);
        game.soup.edgeDetection = edgeDetection;
    }

    public void setGrid(boolean grid) {
        gameDialog.setGrid(grid);
        // setGrid redraws at once. setRandomOrient and setWrap below only store their flag, which
        // takes effect at the next resize or generation.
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
        // Going to 2 states also empties any dying cells in the game.
        game.setStates(states);
    }

    public void requestFocus() {
        // Focus goes to the canvas, since it holds the key listener.
        game.requestFocus();
    }

    public static void main(String[] args) {
        try {
            // Sets the cross-platform look and feel; failing to set it ends the program with
            // status 1.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                | UnsupportedLookAndFeelException exception) {
            exception.printStackTrace();
            System.exit(1);
        }
        Life3DFrame frame = new Life3DFrame("Life3D");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // Closing the window ends the program, the game's thread included.
                System.exit(0);
            }
        });
        // pack sizes the window from the game's 560-pixel preferred size.
        frame.pack();
        frame.setVisible(true);
        // Once the window is shown, the canvas takes focus, so keys work without a click.
        frame.game.requestFocusInWindow();
    }
}
