/*
 * Builds and runs the main window for a two-dimensional ant cellular automaton that hosts an Ant2D
 * game component, with optional menus, a traffic-light control, rule and speed spinners and
 * generation/cell counters. Most settings are held as statics in Ant2DDialog: each setter here
 * pushes a value to that dialog and, once the game exists, to the game, while the static getters
 * read back from the dialog. Menu picks and traffic-light presses become single-character commands
 * handed to the game's processKey; neighbor picks and spinner moves call the game directly.
 * Command-line options are read inside the constructor, so main must create the static
 * ArgumentParser before building the frame.
 */
package com.solvevex.bagleyd.ant2d;

import com.solvevex.bagleyd.util.ArgumentParser;
import com.solvevex.bagleyd.util.ColumnLayout;
import com.solvevex.bagleyd.util.ComponentUtil;
import com.solvevex.bagleyd.util.IODialog;
import com.solvevex.bagleyd.util.Icon;
import com.solvevex.bagleyd.util.OKDialog;
import com.solvevex.bagleyd.util.Spinner;
import com.solvevex.bagleyd.util.TrafficLight;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Ant2DFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 42L;

	public static final String NL = System.getProperty("line.separator");

	/**
	 * Parallel to COMMAND_CHARS by index, so both arrays must keep the same length and order; each
	 * menu label must match an entry exactly, or actionPerformed treats it as a neighbor count.
	 */
	static final String[] COMMAND_STRINGS = { "Get Buffer",
			"Write Buffer", "Show Buffer", "Print", "Forms", "Stop",
			"Step (Yield)", "Run", "Clear", "Speed >", "Slow <", "Setup ~",
			"Description ?", "Features !", "References ^", "About",
			"Get File", "Write File", "Exit" };

	static final char[] COMMAND_CHARS = { 'g', 'w', '*', 'p', 'f', 's', 'y',
			'r', 'c', '>', '<', '~', '?', '!', '^', 'a', 'G', 'W', 'x' };

	/**
	 * TRAFFIC_STRINGS, TRAFFIC_CHARS and TRAFFIC_COLORS are parallel: entry i of each describes
	 * the same traffic-light button.
	 */
	static final String[] TRAFFIC_STRINGS = { "Stop", "Step",
			"Run", "Clear" };

	static final char[] TRAFFIC_CHARS = { 's', 'y', 'r', 'c' };

	static final Color[] TRAFFIC_COLORS = { Color.red, Color.yellow,
			Color.green, Color.blue };

	/**
	 * Assigned in main before any frame is constructed; every getOpt call dereferences it.
	 */
	static ArgumentParser argumentParser = null;

	Icon mediumIcon = null;
	Icon largeIcon = null;

	int widthValue = Ant2DCanvas.DEFAULT_WIDTH;
	int heightValue = Ant2DCanvas.DEFAULT_HEIGHT;
	/**
	 * Static so main can position the frame with the parsed windowX and windowY after
	 * construction.
	 */
	static int xValue = 0;
	static int yValue = 0;

	/**
	 * Shared by getOpts2 and RuleChangeListener to detect whether the rule actually changed; it
	 * starts at the rule spinner's minimum.
	 */
	static int ruleValue = 2;

	Color bgColor = Color.gray.darker();
	boolean controlValue = true;
	/**
	 * Speed runs 1 to 50 and the game's delay is its complement, 50 - speed, so the default 40
	 * means a delay of 10.
	 */
	int speedValue = 40;

	boolean debug = false;

	Ant2D game = null;

	JPanel topPanel = new JPanel();

	TrafficLight trafficLight = new TrafficLight(TRAFFIC_STRINGS,
			TRAFFIC_CHARS, TRAFFIC_COLORS);
	/**
	 * Rule spinner allows 2 to 254 in steps of 1, starting from the static ruleValue.
	 */
	transient SpinnerModel ruleModel = new SpinnerNumberModel(ruleValue,
			2, 254, 1);
	transient JSpinner ruleSpinner = new JSpinner(ruleModel);
	JTextField genTextField = new JTextField(5);
	JTextField cellsTextField = new JTextField(5);

	OKDialog aDialog = null;

	StringBuilder stringBuilderSave;

	Ant2DDialog gameDialog = null;

	IODialog ioDialog = null;

	private static JMenu rulesMenu = null;

	/**
	 * An index into Ant2DRules.indexToNeighbor, not a neighbor count; it changes through setRules,
	 * getOpts and getRuleFromMenu.
	 */
	static int neighborIndex = 1;

	public String writeAntString() {
		return stringBuilderSave.toString();
	}

	public void getAntString(String stringSave) {
		game.stringSave = stringSave;
	}

	public void startGame() {
		game.start();
	}

	public void endGame() {
		game.setPause(true);
	}

	public void pauseGame() {
		game.setPause(!game.getPause());
	}

	public void clearGame() {
		game.clearField(true);
		game.start();
	}

	public void processKey(char key) {
		game.processKey(key);
	}

	/**
	 * Converts a delay into the speed scale and moves the speed spinner to match; for example,
	 * delay 15 gives speed 35. speedChanger is null when controls are off, so only the field
	 * changes then.
	 */
	public synchronized void setDelay(int delay) {
		this.speedValue = 50 - delay;
		if (speedChanger != null) {
			speedChanger.setValue(50 - delay);
		}
	}

	/**
	 * Before the game exists, only the dialog is updated; afterwards the dialog takes the value
	 * read back from the game rather than the requested one.
	 */
	public void setColumns(int columns) {
		if (game == null) {
			gameDialog.setColumns(columns);
		} else {
			game.setColumns(columns);
			gameDialog.setColumns(game.getColumns());
		}
	}

	public static int getColumns() {
		return Ant2DDialog.getColumns();
	}

	public void setNeighborIndex(int index) {
		gameDialog.setNeighborIndex(index);
		if (game != null) {
			game.setNeighborIndex(index);
		}
	}

	public static int getNeighborIndex() {
		return Ant2DDialog.getNeighborIndex();
	}

	/**
	 * Does nothing without a game or when the index is unchanged; otherwise the game recomputes
	 * neighbors and rules, clears and erases the field, rebuilds its table, repopulates and
	 * resizes, in that order, before the new index is recorded.
	 */
	public void setRules(int oldNeighborIndex, int newNeighborIndex) {
		if (game != null && oldNeighborIndex != newNeighborIndex) {
			game.setNeighbors(newNeighborIndex);
			game.ruleChange();
			game.clearField(true);
			game.eraseFrame();
			game.initTable();
			game.prepopulate(true);
			game.resizeField();
			neighborIndex = newNeighborIndex;
		}
	}

	public void setGrid(boolean grid) {
		gameDialog.setGrid(grid);
		if (game != null) {
			game.setGrid(grid);
		}
	}

	public static boolean getGrid() {
		return Ant2DDialog.getGrid();
	}

	public void setRandomOrient(boolean randomOrient) {
		gameDialog.setRandomOrient(randomOrient);
		if (game != null) {
			game.setRandomOrient(randomOrient);
		}
	}

	public static boolean getRandomOrient() {
		return Ant2DDialog.getRandomOrient();
	}

	public void setWrap(boolean wrap) {
		gameDialog.setWrap(wrap);
		if (game != null) {
			game.setWrap(wrap);
		}
	}

	public static boolean getWrap() {
		return Ant2DDialog.getWrap();
	}

	public void setCellVisible(boolean cellVisible) {
		gameDialog.setCellVisible(cellVisible);
		if (game != null) {
			game.setCellVisible(cellVisible);
		}
	}

	public static boolean getCellVisible() {
		return Ant2DDialog.getCellVisible();
	}

	public void setUseTable(boolean useTable) {
		gameDialog.setUseTable(useTable);
		if (game != null) {
			game.setUseTable(useTable);
		}
	}

	public static boolean getUseTable() {
		return Ant2DDialog.getUseTable();
	}

	public void setEyes(boolean eyes) {
		gameDialog.setEyes(eyes);
		if (game != null) {
			game.setEyes(eyes);
		}
	}

	public static boolean getEyes() {
		return Ant2DDialog.getEyes();
	}

	public void setSharpTurn(boolean sharpTurn) {
		gameDialog.setSharpTurn(sharpTurn);
		if (game != null) {
			game.setSharpTurn(sharpTurn);
		}
	}

	public static boolean getSharpTurn() {
		return Ant2DDialog.getSharpTurn();
	}

	public void setTruchet(boolean truchet) {
		gameDialog.setTruchet(truchet);
		if (game != null) {
			game.setTruchet(truchet);
		}
	}

	public static boolean getTruchet() {
		return Ant2DDialog.getTruchet();
	}

	public String getOpt(String str) {
		return argumentParser.getOption(str);
	}

	/**
	 * Integer option lookup: a missing or non-numeric value yields the default n, so
	 * "-columns=abc" leaves the caller's value.
	 */
	public int getOpt(String str, int n) {
		String s;
		if ((s = getOpt(str)) == null) {
			return n;
		} else {
			try {
				return Integer.parseInt(s);
			} catch (NumberFormatException ex) {
				return n;
			}
		}
	}

	/**
	 * Accepts true/yes/on and false/no/off in any case, otherwise any integer, where nonzero is
	 * true; for example "Off" gives false, "3" gives true, and "maybe" fails to parse and returns
	 * the default.
	 */
	public boolean getOpt(String str, boolean defaultValue) {
		String s;
		if ((s = getOpt(str)) == null) {
			return defaultValue;
		} else {
			try {
				return (s.equalsIgnoreCase("true")
						|| s.equalsIgnoreCase("yes") || s
						.equalsIgnoreCase("on")) ? true : s
						.equalsIgnoreCase("false")
						|| s.equalsIgnoreCase("no")
						|| s.equalsIgnoreCase("off") ? false : (Integer
						.parseInt(s) != 0);
			} catch (NumberFormatException ex) {
				return defaultValue;
			}
		}
	}

	/**
	 * Parses with Color.decode, which reads decimal, hex with 0x or #, and octal forms; a value it
	 * cannot parse keeps the given colour.
	 */
	public Color getOpt(String str, Color c) {
		String s;
		if ((s = getOpt(str)) == null) {
			return c;
		} else {
			try {
				return Color.decode(s);
			} catch (NumberFormatException ex) {
				return c;
			}
		}
	}

	/**
	 * Reads the window, colour, control, speed and field options and writes the field settings
	 * into gameDialog; it needs gameDialog to exist already, which is why the constructor creates
	 * the dialog first.
	 */
	public void getOpts() {
		widthValue = getOpt("windowWidth", widthValue);
		heightValue = getOpt("windowHeight", heightValue);
		xValue = getOpt("windowX", xValue);
		yValue = getOpt("windowY", yValue);
		bgColor = getOpt("bgColor", bgColor);
		controlValue = getOpt("control", controlValue);
		// the "delay" option is stored as its complement to the maximum speed
		speedValue = 50 - getOpt("delay", 50 - speedValue);
		// Columns below 7 are raised to 7; the dialog is only written when the result differs from
		// its current value.
		int i = Ant2DDialog.getColumns();
		i = getOpt("columns", i);
		if (i < 7) {
			i = 7;
		}
		if (Ant2DDialog.getColumns() != i) {
			gameDialog.setColumns(i);
		}
		// The option is given as a neighbor count, so the current index is turned into a count,
		// possibly replaced by the option, and turned back into an index.
		int neighbors = Ant2DRules.indexToNeighbor[Ant2DDialog
				.getNeighborIndex()];
		neighbors = getOpt("neighbors", neighbors);
		int oldNeighborIndex = Ant2DFrame.neighborIndex;
		Ant2DFrame.neighborIndex = Ant2DRules.neighborToIndex(neighbors);
		if (oldNeighborIndex != Ant2DFrame.neighborIndex) {
			gameDialog.setNeighborIndex(Ant2DFrame.neighborIndex);
		}
		gameDialog.setRandomOrient(getOpt("randomOrient", Ant2DDialog
				.getRandomOrient()));
		gameDialog.setGrid(getOpt("grid", Ant2DDialog.getGrid()));
		gameDialog.setWrap(getOpt("wrap", Ant2DDialog.getWrap()));
		gameDialog.setCellVisible(getOpt("visible",
				Ant2DDialog.getCellVisible()));
		gameDialog.setUseTable(getOpt("useTable", Ant2DDialog.getUseTable()));
		gameDialog.setEyes(getOpt("eyes", Ant2DDialog.getEyes()));
		gameDialog.setSharpTurn(getOpt("sharpTurn", Ant2DDialog
				.getSharpTurn()));
		gameDialog.setTruchet(getOpt("truchet", Ant2DDialog.getTruchet()));
	}

	/**
	 * Applied only after the game exists, because a changed rule is sent to game.setRule.
	 * ruleValue is stored before the spinner is moved, so the listener fired by setValue sees no
	 * change and does not call setRule a second time.
	 */
	public void getOpts2() {
		int rule = Ant2DFrame.ruleValue;
		Ant2DFrame.ruleValue = getOpt("rule", Ant2DFrame.ruleValue);
		if (rule != Ant2DFrame.ruleValue) {
			ruleSpinner.setValue(Ant2DFrame.ruleValue);
			game.setRule(Ant2DFrame.ruleValue);
		}
	}

	public void setupGame() {
		if (gameDialog != null) {
			gameDialog.setVisible(true);
		}
	}

	public void showBuffer() {
		if (ioDialog != null) {
			ioDialog.setVisible(true);
		}
	}

	/**
	 * A new dialog is built only when none exists yet or OKDialog.getActive() is false, so
	 * repeated requests do not stack message boxes; the other help methods use the same guard.
	 */
	public void showMessage(String str) {
		if (aDialog == null || !OKDialog.getActive()) {
			aDialog = new OKDialog(ComponentUtil.findJFrame(this), "Ant2D", str, "OK", mediumIcon,
					false);
			// The box is placed at half the frame's width and height, measured from the screen
			// origin, and sized 350 by 120.
			aDialog.setBounds(this.getSize().width / 2,
					this.getSize().height / 2, 350, 120);
			aDialog.setVisible(true);
		}
	}

	public void descriptionHelp() {
		if (aDialog == null || !OKDialog.getActive()) {
			aDialog = new OKDialog(ComponentUtil.findJFrame(this),
					"Description",
					("Yet another implementation of Langton's Ant2Ds.  This one allows not " + NL
							+ "only square life but also hexagonal tiling." + NL
							+ "When running from web the \"write\" and \"read\" use cookies to output " + NL
							+ "data, else it uses \"" + "data.life" + "\" file." + NL
							+ "Holding Control key down and use mouse to copy and paste." + NL
							+ "Can also manipulate life form by rotating and reflecting." + NL
							+ "See https://www.games.example/lifeNotes.html for TODO list. " + NL
							+ "Probably lots of other things need to be done too, let me know." + NL),
					"OK", largeIcon, true);
			aDialog.setBackground(Color.white);
			aDialog.setVisible(true);
		}
	}

	public void featuresHelp() {
		if (aDialog == null || !OKDialog.getActive()) {
			aDialog = new OKDialog(
					ComponentUtil.findJFrame(this),
					"Features",
					(("Press mouse button on a on cell to erase (drag to do multiple)."
							+ NL + " " + NL + "Press mouse button on a off cell to turn it on (drag to do multiple)."
							+ NL + " " + NL + "Press \"g\" key to get (read) a saved life form to screen."
							+ NL + " " + NL + "Press \"w\" key to save (write) a life form to screen."
							+ NL + " " + NL + "Press \"G\" key to get (read) a saved life form to file."
							+ NL + " "
							+ NL + "Press \"W\" key to save (write) a life form to file." + NL
							+ " " + NL + "Press \"P\" or \"p\" keys to print a life form." + NL + " "
							+ NL + "Press \"C\" or \"c\" keys to clear." + NL + " " + NL
							+ "Press \"O\" or \"o\" keys to wrap." + NL + " " + NL
							+ "Press \"#\" key to toggle grid." + NL + " " + NL
							+ "Press \">\" or \".\" keys to speed up ant."
							+ NL + " " + NL
							+ "Press \"<\" or \",\" keys to slow down ant." + NL + " "
							+ NL + "Press \"]\" or \"}\" keys to increase the column/row size."
							+ NL + " " + NL
							+ "Press \"[\" or \"{\" keys to decrease the column/row size."
							+ NL + " " + NL
							+ "Press \"Y\" or \"y\" keys to step." + NL + " " + NL
							+ "Press \"R\", \"r\", or \"|\" key to toggle run."
							+ NL + " " + NL
							+ "Press \"S\" or \"s\" key to toggle stop run." + NL + " "
							+ NL + "Press \"~\" key for setup." + NL + " " + NL
							+ "Press \"Esc\" key to hide and pause program." + NL + " " + NL
							+ "Press \"Q\", \"q\", or \"CTRL-C\" keys to kill program if an application."
							+ NL)), "OK", largeIcon, true);
			aDialog.setBackground(Color.white);
			aDialog.setVisible(true);
		}
	}

	public void referencesHelp() {
		if (aDialog == null || !OKDialog.getActive()) {
			aDialog = new OKDialog(
					ComponentUtil.findJFrame(this),
					"References",
					("xlock ant2d source code" + NL
							+ "https://www.games.example/xlockmore.html" + NL + " " + NL
							+ "New kinds of ants from http://ants.example/notes" + NL
							+ " " + NL + "Dewdney, A.K., \"The Armchair Universe, Computer Recreations from the"
							+ NL + "Pages of Scientific American Magazine\", W.H. Freedman and Company," + NL
							+ "New York, 1988 (February 1987 p 121)" + NL + " " + NL
							+ "Stewart, Ian, \"Mathematical Recreations, Scientific American"
							+ NL + "Jul 1994 pp 104-107"), "OK", mediumIcon, false);
			aDialog.setVisible(true);
		}
	}

	public void aboutHelp() {
		if (aDialog == null || !OKDialog.getActive()) {
			aDialog = new OKDialog(
					ComponentUtil.findJFrame(this),
					"About",
					("Java Ant2DFrame Version 8.8.7" + NL
							+ "Send bugs (reports or fixes) to the author:Sam Writer <maintainer AT mail.example>"
							+ NL + "The latest version is at: https://www.games.example/life.html" + NL),
					"OK", mediumIcon, false);
			aDialog.setVisible(true);
		}
	}

	/**
	 * Looks the name up as a resource at the classpath root and returns null when it is absent, so
	 * callers must cope with a missing icon.
	 */
	public Icon getIcon(String str, int width, int height) {
		URL url = Ant2DFrame.class.getResource("/" + str);
		if (url != null) {
			return new Icon(Toolkit.getDefaultToolkit().getImage(url), width, height);
		} else {
			return null;
		}
	}

	/**
	 * Overrides the frame's setSize to resize the game instead of the window. It returns early
	 * until the game exists and redraws only when the size differs from the stored width and
	 * height, so repeated calls with the same size cost nothing.
	 */
	public void setSize(int width, int height) {
		if (game == null) {
			return;
		}
		if (width != this.widthValue || height != this.heightValue) {
			game.setBounds(0, 0, width, height);
			game.resizeField();
			this.widthValue = width;
			this.heightValue = height;
			game.drawField(true);
		}
	}

	/**
	 * Before each paint, the game is fitted to the secondary panel's area minus the control
	 * strip's height; for example, a 500 by 600 panel with an 80-pixel top panel gives the game
	 * 500 by 520.
	 */
	public void paint(Graphics g) {
		setSize(secondaryPanel.getSize().width, secondaryPanel.getSize().height
				- topPanel.getSize().height);
		super.paint(g);
	}

	public String readTextArea() {
		return ioDialog.getText();
	}

	public void writeTextArea(String str) {
		ioDialog.setText(str);
	}

	public void shuffleDown() {
		ComponentUtil.findJFrame(this).toBack();
	}

	public void quit() {
		System.exit(0);
	}

	/**
	 * A null or empty message resets the title to plain "Ant2D"; anything else is appended after
	 * "Ant2D: ".
	 */
	public void displayMessage(String message) {
		if (frame != null) {
			if (message != null && !"".equals(message)) {
				frame.setTitle("Ant2D: " + message);
			} else {
				frame.setTitle("Ant2D");
			}
		}
	}

	/**
	 * Passes focus to the game so its key handling receives keystrokes; before the game exists the
	 * call does nothing.
	 */
	public void requestFocus() {
		if (game != null) {
			game.requestFocus();
		}
	}

	public void updateGen(int gen) {
		if (genTextField == null) {
			return;
		}
		genTextField.setText(String.valueOf(gen));
	}

	public void updateCells(int num) {
		if (cellsTextField == null) {
			return;
		}
		cellsTextField.setText(String.valueOf(num));
	}

	public void initPopup() {
		if (game != null) {
			game.initPopup();
		}
	}

	public Image getImage(String iconName) {
		return Toolkit.getDefaultToolkit().getImage(iconName);
	}

	/**
	 * Forwards the first character of the action command to processKey, the same path the menus
	 * use.
	 */
	class PressActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			processKey(e.getActionCommand().charAt(0));
		}
	}

	/**
	 * When table mode is off and the chosen rule is boring, the spinner skips one more step in the
	 * direction it moved, for example 6 to 7 to 8. Setting the spinner fires this listener again,
	 * but by then the stored and shown values match, so no further skip or setRule happens.
	 */
	class RuleChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			int rule = Ant2DFrame.ruleValue;
			Ant2DFrame.ruleValue = (Integer) (ruleSpinner.getValue());
			if (Ant2DRules.boring(Ant2DFrame.ruleValue)
					&& !Ant2DFrame.getUseTable() && rule != Ant2DFrame.ruleValue) {
				if (rule < Ant2DFrame.ruleValue) {
					Ant2DFrame.ruleValue++;
				} else {
					Ant2DFrame.ruleValue--;
				}
				ruleSpinner.setValue(Ant2DFrame.ruleValue);
			}
			// setRule is called only when the stored rule ends up different from the previous one,
			// after any skip.
			if (rule != Ant2DFrame.ruleValue) {
				game.setRule(Ant2DFrame.ruleValue);
			}
		}
	}

	/**
	 * Turns the spinner's speed into a delay for the game; for example, speed 45 sends delay 5.
	 * Nothing is sent when the value did not change.
	 */
	class SpeedChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			int delay = speedValue;
			speedValue = speedChanger.getValue();
			if (delay != speedValue) {
				game.setDelay(50 - speedValue);
			}
		}
	}
	
	/**
	 * The menu label is a neighbor count such as "6"; it is parsed and mapped to an index, and
	 * nothing happens if that index is already in use.
	 */
	public void getRuleFromMenu(String str) {
		int newNeighborIndex = Ant2DRules.neighborToIndex(Integer.parseInt(str));
		
		if (Ant2DFrame.neighborIndex != newNeighborIndex) {
			setRules(Ant2DFrame.neighborIndex, newNeighborIndex);
			game.drawField(true);
			Ant2DFrame.neighborIndex = newNeighborIndex;		  
			gameDialog.setNeighborIndex(Ant2DFrame.neighborIndex);
		}
	}

	Spinner speedChanger = null;

	JMenuBar menuBar;
	JMenuItem detachMenuItem;

	JPanel mainPanel = new JPanel();

	JPanel secondaryPanel = new JPanel();

	/**
	 * Adds one menu item per entry of indexToNeighbor, in table order, stopping after the entry
	 * whose count is 8 is added; each item reports back to actionPerformed.
	 */
	public void updateRules(JMenu m) {
		if (m == null) {
			return;
		}
		for (int i = 0; i < Ant2DRules.indexToNeighbor.length; i++) {
			JMenuItem m1 = new JMenuItem(
					String.valueOf(Ant2DRules.indexToNeighbor[i]));
			m.add(m1);
			m1.addActionListener(this);
			if (Ant2DRules.indexToNeighbor[i] == 8) {
				break;
			}
		}
	}

	/**
	 * Linear search for the command label; the matching index selects the key in COMMAND_CHARS, so
	 * "Run" at index 7 sends 'r'.
	 */
	public void actionPerformed(ActionEvent e) {
		String arg = e.getActionCommand();
		int i;
		for (i = 0; i < COMMAND_STRINGS.length; i++) {
			if (arg.equals(COMMAND_STRINGS[i])) {
				processKey(COMMAND_CHARS[i]);
				break;
			}
		}
		// Reaching the end of the table means no label matched, which is taken to be a
		// neighbor-count item from the Neighbors menu.
		if (i == COMMAND_STRINGS.length) {
			getRuleFromMenu(arg);
		}
	}

	/**
	 * Refers to this frame; displayMessage sets the title through it.
	 */
	JFrame frame = this;

	/**
	 * Creation order matters: icons, then the setup and I/O dialogs, then options (which write
	 * into the setup dialog), then the controls, then the game built from the dialog's settings,
	 * then listeners and the rule option, both of which call into the game.
	 */
	public Ant2DFrame(String title) {
		JMenu menu;
		JMenuItem item;
		JPanel middlePanel = new JPanel();
		JPanel speedPanel = new JPanel();
		JPanel statusPanel = new JPanel();
		JPanel gamePanel = new JPanel();

		// An exception from either lookup clears only the large icon; the medium one keeps
		// whatever was loaded before it.
		try {
			mediumIcon = getIcon(Ant2DInterface.ICONS[Ant2DInterface.Icons.X32.ordinal()],
					32, 32);
			largeIcon = getIcon(Ant2DInterface.ICONS[Ant2DInterface.Icons.X48.ordinal()],
					48, 48);
		} catch (Exception e) {
			largeIcon = null;
		}

		gameDialog = new Ant2DDialog(this, ComponentUtil.findJFrame(this), "Ant2D: Setup", "DONE");

		ioDialog = new IODialog(ComponentUtil.findJFrame(this), "Ant2D: Setup",
				"Life Form", "DONE");

		getOpts();

		middlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
		topPanel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.LEFT));
		speedPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBackground(Color.white);

		if (this.controlValue) {
			menuBar = new JMenuBar();
			// Makes later popup menus heavyweight rather than lightweight.
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
			menu = new JMenu("File");
			item = new JMenuItem("Get Buffer");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_G);
			item.addActionListener(this);
			item = new JMenuItem("Write Buffer");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_W);
			item.addActionListener(this);
			item = new JMenuItem("Show Buffer");
			menu.add(item);
			item.addActionListener(this);
			item = new JMenuItem("Print");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_P);
			item.addActionListener(this);
			menu.addSeparator();
			item = new JMenuItem("Get File");
			menu.add(item);
			item.addActionListener(this);
			item = new JMenuItem("Write File");
			menu.add(item);
			item.addActionListener(this);
			menu.addSeparator();
			item = new JMenuItem("Exit");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_X);
			item.addActionListener(this);
			menuBar.add(menu);
			rulesMenu = new JMenu("Neighbors");
			updateRules(rulesMenu);
			item.addActionListener(this);
			menuBar.add(rulesMenu);
			menu = new JMenu("Play");
			item = new JMenuItem("Stop");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_S);
			item.addActionListener(this);
			item = new JMenuItem("Step (Yield)");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_Y);
			item.addActionListener(this);
			item = new JMenuItem("Run");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_R);
			item.addActionListener(this);
			item = new JMenuItem("Clear");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_C);
			item.addActionListener(this);
			item = new JMenuItem("Speed >");
			menu.add(item);
			item.addActionListener(this);
			item = new JMenuItem("Slow <");
			menu.add(item);
			item.addActionListener(this);
			item = new JMenuItem("Setup ~");
			menu.add(item);
			item.addActionListener(this);
			menuBar.add(menu);
			menu = new JMenu("Help");
			item = new JMenuItem("Description ?");
			menu.add(item);
			item.addActionListener(this);
			item = new JMenuItem("Features !");
			menu.add(item);
			item.addActionListener(this);
			item = new JMenuItem("References ^");
			menu.add(item);
			item.addActionListener(this);
			item = new JMenuItem("About");
			menu.add(item);
			item.setMnemonic(KeyEvent.VK_A);
			item.addActionListener(this);
			menuBar.add(menu);
			mainPanel.add(menuBar, BorderLayout.PAGE_START);

			middlePanel.add(trafficLight);

			statusPanel.add(new JLabel("Rule:"));
			statusPanel.add(ruleSpinner);
			statusPanel.add(new JLabel("Generation:"));
			statusPanel.add(genTextField);
			genTextField.setEditable(false);
			statusPanel.add(new JLabel("Cells:"));
			statusPanel.add(cellsTextField);
			cellsTextField.setEditable(false);

			// Speed spinner covering 1 to 50, starting at the speed read from options.
			speedChanger = new Spinner("Speed", speedValue, 1, 50);

			speedPanel.add(statusPanel);
			middlePanel.add(speedChanger);

			gameDialog.setNeighborIndex(neighborIndex);
			genTextField.setText("0");
			cellsTextField.setText("0");

			topPanel.add(middlePanel);
			topPanel.add(speedPanel);

			secondaryPanel.setLayout(new BorderLayout());
			secondaryPanel.add(topPanel, BorderLayout.PAGE_START);
		}

		// The title is set before the game's thread starts, so it can not cover the game's banner.
		this.setTitle(title);
		// The game receives the current neighbor count, not the index, converted through
		// indexToNeighbor.
		game = new Ant2D(this, speedValue, Ant2DDialog.getColumns(),
				Ant2DRules.indexToNeighbor[Ant2DDialog.getNeighborIndex()],
				Ant2DDialog.getRandomOrient(), Ant2DDialog.getGrid(),
				Ant2DDialog.getWrap(), Ant2DDialog.getCellVisible(),
				Ant2DDialog.getUseTable(), Ant2DDialog.getEyes(),
				Ant2DDialog.getSharpTurn(), Ant2DDialog.getTruchet(), bgColor);
		gamePanel.add(game);

		secondaryPanel.add(gamePanel, BorderLayout.CENTER);

		mainPanel.add(secondaryPanel, BorderLayout.CENTER);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Listeners are attached only after the game exists, since every one of them calls into
		// it; without controls these components are not shown and get no listeners.
		if (this.controlValue) {
			trafficLight.addActionListener(new PressActionListener());
			ruleSpinner.addChangeListener(new RuleChangeListener());
			speedChanger.addChangeListener(new SpeedChangeListener());
		}

		getOpts2();

		// The game is sized to the option width and height, given focus, and left paused until the
		// user runs it.
		game.setBounds(0, 0, widthValue, heightValue);
		game.requestFocus();
		game.setPause(true);
	}

	/**
	 * Sets the cross-platform look and feel, exiting with status 1 if that fails, then gathers
	 * whichever icon images are found as resources.
	 */
	public static void main(String args[]) {
		String plaf = UIManager.getCrossPlatformLookAndFeelClassName();
		try {
			UIManager.setLookAndFeel(plaf);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException exception) {
			exception.printStackTrace();
			System.exit(1);
		}

		ArrayList<Image> imageList = new ArrayList<Image>();
		URL url;
		for (String string : Ant2DInterface.ICONS) {
			url = Ant2DFrame.class.getResource("/" + string);
			if (url != null) {
				imageList.add(Toolkit.getDefaultToolkit().getImage(url));
			}
		}

		// Must precede the frame's construction, because the constructor reads all options through
		// this parser.
		argumentParser = new ArgumentParser(args);

		// With "-?" the usage text is printed and no window is created.
		if (argumentParser.hasOption("?")) {
			System.out
					.println("usage:"
							+ NL
							+ "\t[-windowWidth={int}] [-windowHeight={int}]"
							+ NL
							+ "\t[-windowX={int}] [-windowY={int}]"
							+ NL
							+ "\t[-bgColor={int}] [-control={bool}]"
							+ NL
							+ "\t[-columns={int}] [-neighbors={int}] [-rule={string}]"
							+ NL
							+ "\t[-randomOrient={bool}] [-grid={bool}] [-wrap={bool}]"
							+ NL
							+ "\t[-visible={bool}] [-useTable={bool}] [-eyes={bool}]"
							+ NL
							+ "\t[-sharpTurn={bool}] [-truchet={bool}] [-delay={int}]");
			return;
		}

		Ant2DFrame frame = new Ant2DFrame("Ant2D");

		// Closing the window ends the whole program.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				System.exit(0);
			}
		});

		// Icons are set only when at least one resource was found.
		if (!imageList.isEmpty()) {
			frame.setIconImages(imageList);
		}
		frame.pack();
		frame.game.requestFocusInWindow();
		// The window is placed at the parsed coordinates after packing, then shown.
		frame.setLocation(xValue, yValue);
		frame.setVisible(true);
	}
}
