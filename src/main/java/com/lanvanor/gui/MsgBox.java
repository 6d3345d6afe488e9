/*
 * Wraps one text field in an etched, titled border and remembers the text it was built with as a
 * fallback, which getText puts back whenever the field is blank. off disables and clears the
 * field, and on re-enables it without restoring any text.
 */
package com.lanvanor.gui;

import com.lanvanor.util.ESUtils;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MsgBox extends JPanel  
  {
  JTextField tf;
  String def;

  public MsgBox(String title, int cols)
    {
    this(title, cols, "");
    }

  public MsgBox(String title, int cols, String s)
    {
    setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),title));
    add(tf = new JTextField(cols));
    tf.setFont(ESUtils.MSG_FONT);
    tf.setText(s);
    def = s;
    }

  public String getText()
    {
    // restore the default text when the field is blank
    if (tf.getText().equals(ESUtils.EMPTY)) tf.setText(def);  
    // After off, the next getText call refills the field with the default and returns it.
    return tf.getText();
    }

  public void setText(String s)
    {
    tf.setText(s);
    }

  public void off()
    {
    tf.setEnabled(false);
    tf.setText(ESUtils.EMPTY);
    tf.setBackground(Color.lightGray);
    }

  public void on()
    {
    tf.setEnabled(true);
    tf.setBackground(Color.white);
    }

  public boolean notEmpty()
    {
    return !tf.getText().equals("");
    }
  }
