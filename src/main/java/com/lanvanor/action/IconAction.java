/*
 * Swing action keyed "icon" with mnemonic I; each activation only constructs a new IconDialog.
 */
package com.lanvanor.action;

import com.lanvanor.gui.IconDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Set icon for runtime
 */
public class IconAction extends GeneralAction {

  public IconAction() {
    super("icon");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
  }

  public void actionPerformed(ActionEvent ae) {
    // A new dialog is built on every event; no instance is kept.
    new IconDialog();
  }
}
