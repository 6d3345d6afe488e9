/*
 * Swing action keyed "options" with mnemonic I; each activation only constructs a new
 * OptionsDialog.
 */
package com.lanvanor.action;

import com.lanvanor.gui.OptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Display various options
 */
public class OptionsAction extends GeneralAction {

  public OptionsAction() {
    super("options");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
  }

  public void actionPerformed(ActionEvent ae) {
    // A new dialog is built on every event, and no reference to it is kept.
    new OptionsDialog();
  }
}
