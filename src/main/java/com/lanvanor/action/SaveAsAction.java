/*
 * Swing action keyed "saveas" with mnemonic A; each activation calls SaveAction.doSave with true.
 */
package com.lanvanor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * How to save a show as ...
 */
public class SaveAsAction extends GeneralAction {

  public SaveAsAction() {
    super("saveas");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
  }

  public void actionPerformed(ActionEvent ae) {
    // The saving work itself lives in SaveAction's static routine.
    SaveAction.doSave(true);
  }
}
