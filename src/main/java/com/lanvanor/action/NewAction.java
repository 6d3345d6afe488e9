/*
 * Swing action keyed "new" with mnemonic N that empties the show through ImageDisplay and then
 * resets the title through Bar.
 */
package com.lanvanor.action;

import com.lanvanor.Bar;
import com.lanvanor.ImageDisplay;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Clear the show
 */
public class NewAction extends GeneralAction {

  public NewAction() {
    super("new");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
  }

  public void actionPerformed(ActionEvent ae) {
    // The title is reset only after clear returns, so a failing clear leaves the title unchanged.
    ImageDisplay.clear();
    Bar.setUntitled();
  }
}
