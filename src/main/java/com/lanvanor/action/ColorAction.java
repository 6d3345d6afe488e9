/*
 * Swing action keyed "color" with mnemonic C; each activation only constructs a new ColorDialog.
 */
package com.lanvanor.action;

import com.lanvanor.gui.ColorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Color background for an image
 */
public class ColorAction extends GeneralAction {

  public ColorAction() {
    super("color");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
  }

  public void actionPerformed(ActionEvent ae) {
    // A fresh dialog is built per event, and no reference to it is kept here.
    new ColorDialog();
  }
}
