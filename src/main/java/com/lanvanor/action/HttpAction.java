/*
 * Swing action keyed "http" with mnemonic T; each activation only constructs a new HttpDialog.
 */
package com.lanvanor.action;

import com.lanvanor.gui.HttpDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Permit or deny access through http
 */
public class HttpAction extends GeneralAction {

  public HttpAction() {
    super("http");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
  }

  public void actionPerformed(ActionEvent ae) {
    // A new dialog is built on every event; no instance is kept.
    new HttpDialog();
  }
}
