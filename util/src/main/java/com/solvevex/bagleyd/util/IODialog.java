/*
 * A non-modal AWT dialog showing a label, a scrolling 16 by 40 text area and one button, with
 * getText and setText reading and writing that area. The button and the window's close control
 * both only hide the dialog, so it and its text stay in place for later use.
 */
package com.solvevex.bagleyd.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * IODialog - non-modal dialog with a labelled text area and a button that hides it
 */

public class IODialog extends Dialog
{
  private static final long serialVersionUID = 42L;
  JTextArea textArea = new JTextArea(16, 40);

  public IODialog(Frame owner, String title, String label, String buttonText)
  {
    super(owner, title, false);
    JButton button = new JButton(buttonText);
    JPanel buttonPanel = new JPanel();
    this.add(new JLabel(label), BorderLayout.PAGE_START);
    this.add(new JScrollPane(textArea), BorderLayout.CENTER);
    buttonPanel.add(button);
    this.add(buttonPanel, BorderLayout.PAGE_END);
    pack();
    // Hiding instead of disposing keeps the typed text, so showing the same dialog again brings it
    // back unchanged.
    button.addActionListener(e -> setVisible(false));
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent windowEvent)
      {
        setVisible(false);
      }
    });
  }

  public String getText()
  {
    return(textArea.getText());
  }

  public void setText(String text)
  {
    textArea.setText(text);
  }

}
