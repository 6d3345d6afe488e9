/*
 * Swing action keyed "delete" with mnemonic D that hands each activation to the static
 * ImageDisplay.deleteCurr.
 */
package com.lanvanor.action;

import com.lanvanor.ImageDisplay;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Delete the current image
 */
public class DeleteAction extends GeneralAction {

  public DeleteAction() {
    super("delete");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
  } 

  public void actionPerformed(ActionEvent ae) {
    // No confirmation or state check happens here before the call.
    ImageDisplay.deleteCurr();
  } 
}
