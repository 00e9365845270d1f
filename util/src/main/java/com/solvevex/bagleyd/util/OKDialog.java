package com.solvevex.bagleyd.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * OKDialog - message dialog with an icon, the text and one button that closes it
 */

public class OKDialog extends JDialog
{
  private static final long serialVersionUID = 42L;
  /**
   * True from construction until the dialog is closed by its button or window.
   */
  static boolean active = false;
  JTextArea textArea;

  /**
   * A long text (scroll true) is shown in a scrolling text area.
   */
  public OKDialog(JFrame owner, String title, String message, String buttonText, Icon icon,
    boolean scroll)
  {
    super(owner, title, false);
    JButton button = new JButton(buttonText);
    JPanel buttonPanel = new JPanel();
    textArea = new JTextArea(message);
    textArea.setEditable(false);
    // Opaque only when scrolling; a plain message lets the dialog background show through.
    textArea.setOpaque(scroll);
    if (icon != null)
      this.add(new JLabel(icon), BorderLayout.LINE_START);
    if (scroll)
    {
      JScrollPane scrollPane = new JScrollPane(textArea);
      // Rows and columns set before pack() give a 12 by 48 viewport instead of a window grown to
      // fit the whole message.
      textArea.setRows(12);
      textArea.setColumns(48);
      this.add(scrollPane, BorderLayout.CENTER);
    }
    else
      this.add(textArea, BorderLayout.CENTER);
    buttonPanel.add(button);
    this.add(buttonPanel, BorderLayout.PAGE_END);
    pack();
    // active is static, so every OKDialog shares it: closing any one clears it even while another
    // is still open.
    active = true;
    button.addActionListener(e -> close());
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent windowEvent)
      {
        close();
      }
    });
  }

  void close()
  {
    dispose();
    active = false;
  }

  @Override
  public void setBackground(Color color)
  {
    super.setBackground(color);
    // textArea is null until the constructor assigns it, so a call before then colours only the
    // dialog.
    if (textArea != null)
      textArea.setBackground(color);
  }

  public static boolean getActive()
  {
    return(active);
  }

}
