/*
 * Swing action keyed "delay" with mnemonic Y; each activation only constructs a new DelayDialog.
 */
package com.lanvanor.action;

import com.lanvanor.gui.DelayDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Set default slide delay
 */
public class DelayAction extends GeneralAction {

  public DelayAction() {
    super("delay");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_Y));
  }

  public void actionPerformed(ActionEvent ae) {
    // A new dialog is built on every event; nothing is reused or stored.
    new DelayDialog();
  }
}
