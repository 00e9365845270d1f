/*
 * JUnit 5 checks of the util helpers, each test building its components directly and asserting
 * results worked out by hand. They cover option parsing, check-box bit masks and rule strings,
 * combo-box selection events, the column layout's sizes and positions, and hit testing of
 * projected truncated octahedra as the view turns.
 */
package com.solvevex.bagleyd.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class UtilTest
{

  @Test
  void argumentParserReadsNamedValuesAndBareOptions()
  {
    // A bare "-?" counts as present with a null value, "-rule=" gives the empty string, and
    // "stray", having no leading dash, is not an option.
    ArgumentParser parser = new ArgumentParser(new String[] {"-columns=40", "-?", "stray", "-rule="});
    assertEquals("40", parser.getOption("columns"));
    assertTrue(parser.hasOption("?"));
    assertNull(parser.getOption("?"));
    assertEquals("", parser.getOption("rule"));
    assertFalse(parser.hasOption("stray"));
    assertNull(parser.getOption("delay"));
  }

  @Test
  void checkBoxesKeepBitsWithinTheBound()
  {
    CheckBoxes boxes = new CheckBoxes("Birth Rule", 6, (1 << 2) | (1 << 3) | (1 << 8), 12);
    // bit 8 is above the bound, so its box stays clear
    assertEquals((1 << 2) | (1 << 3), boxes.getValue());
    boxes.updateBounds(12);
    boxes.setValue((1 << 3) | (1 << 12));
    assertEquals((1 << 3) | (1 << 12), boxes.getValue());
    // Lowering the bound to 4 clears box 12 but keeps box 3, so the mask drops to 1 << 3 = 8.
    boxes.updateBounds(4);
    assertEquals(1 << 3, boxes.getValue());
  }

  @Test
  void ruleBuilderWritesCountsAsOneCharacterEach()
  {
    CheckBoxes boxes = new CheckBoxes("Survival Rule", 26, 0, 26);
    assertEquals("23", boxes.ruleBuilder((1 << 2) | (1 << 3)));
    // Counts 0 and 9 stay digits, while 10 and 26 map to 'a' and 'q' through COUNT_CHARS.
    assertEquals("09aq", boxes.ruleBuilder(1 | (1 << 9) | (1 << 10) | (1 << 26)));
    assertEquals("", boxes.ruleBuilder(0));
  }

  @Test
  void comboBoxGivesMinusOneWithNothingSelected()
  {
    ComboBox comboBox = new ComboBox("Rule", new Object[] {"B3/S23", "B36/S23"});
    List<Integer> seen = new ArrayList<>();
    comboBox.addActionListener(e -> seen.add(comboBox.getSelectedItem()));
    comboBox.setSelectedItem(1);
    assertEquals(List.of(1), seen);
    // emptying the list tells the listener while the old entries still stand
    comboBox.updateList(new Object[] {"B2/S"}, 0);
    assertTrue(seen.contains(-1));
    assertEquals(0, comboBox.getSelectedItem());
  }

  @Test
  void columnLayoutStacksAtPreferredSizes()
  {
    JPanel panel = new JPanel(new ColumnLayout(2, 3, 4, ColumnLayout.CENTER));
    JPanel small = new JPanel();
    small.setPreferredSize(new Dimension(20, 10));
    JPanel wide = new JPanel();
    wide.setPreferredSize(new Dimension(60, 30));
    panel.add(small, "First");
    panel.add(wide);
    // Width is the widest child, 60, plus 2*2 margin, giving 64; height is 10 + 30 + one gap of 4
    // + 2*3 margin, giving 50.
    assertEquals(new Dimension(64, 50), panel.getPreferredSize());
    panel.setSize(panel.getPreferredSize());
    panel.doLayout();
    // The column is 64 - 2*2 = 60 wide, so the centered small panel sits at 2 + (60 - 20)/2 = 22,
    // and the wide one lands at y = 3 + 10 + 4 = 17.
    assertEquals(new Point(22, 3), small.getLocation());
    assertEquals(new Point(2, 17), wide.getLocation());
    panel.setLayout(new ColumnLayout(0, 0, 0, ColumnLayout.LEFT));
    panel.doLayout();
    assertEquals(new Point(0, 0), small.getLocation());
  }

  @Test
  void inTruncatedOctahedronFollowsTheView()
  {
    Graphics3D g3d = new Graphics3D();
    // With no turn the cell spans -2..2 quarters, which is 20 pixels each side of the center at 40
    // per cell, so x 215 falls inside and x 225 outside.
    g3d.setView(40, 200, 200, new RealPoint(), 0, 0);
    Point3D cell = new Point3D(0, 0, 0);
    assertTrue(g3d.inTruncatedOctahedron(new Point(200, 200), cell));
    assertTrue(g3d.inTruncatedOctahedron(new Point(215, 200), cell));
    assertFalse(g3d.inTruncatedOctahedron(new Point(225, 200), cell));
    // the next cell to the right is centered a cell width away
    assertTrue(g3d.inTruncatedOctahedron(new Point(240, 200), new Point3D(1, 0, 0)));
    // turned a quarter about the vertical axis, that cell comes in front of the first one
    g3d.setView(40, 200, 200, new RealPoint(), 0, Math.PI/2);
    assertFalse(g3d.inTruncatedOctahedron(new Point(240, 200), new Point3D(1, 0, 0)));
    assertTrue(g3d.inTruncatedOctahedron(new Point(200, 200), new Point3D(1, 0, 0)));
    // The quarter turn maps the cell's offset of 40 onto view z = -40, so it projects onto the
    // center and its depth is below the origin cell's 0.
    assertTrue(g3d.depth(new Point3D(1, 0, 0)) < g3d.depth(new Point3D(0, 0, 0)));
  }

}
