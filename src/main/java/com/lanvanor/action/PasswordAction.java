/*
 * Swing action keyed "password" with mnemonic P; each activation only constructs a new
 * PasswordDialog.
 */
package com.lanvanor.action;

import com.lanvanor.gui.PasswordDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Set or invalidate access password
 */
public class PasswordAction extends GeneralAction {

  public PasswordAction() {
    super("password");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
  }

  public void actionPerformed(ActionEvent ae) {
    // A new dialog is built on every event, and no reference to it is kept.
    new PasswordDialog();
  }
}
