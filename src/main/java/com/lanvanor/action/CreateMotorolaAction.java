/*
 * Menu action, mnemonic O, that builds the Motorola runtime. Without images, per
 * BuildUtils.hasImages, it does nothing. Otherwise a background thread gets a name from
 * BuildUtils.getName, returns on null, calls EditPanel.save, then BuildMotorola.create, and shows
 * an IOException in an ESZap.
 */
package com.lanvanor.action;

import com.lanvanor.EditPanel;
import com.lanvanor.build.BuildMotorola;
import com.lanvanor.build.BuildUtils;
import com.lanvanor.util.ESZap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

/**
 * Create a Motorola runtime
 */
public class CreateMotorolaAction extends GeneralAction implements Runnable {

  public CreateMotorolaAction() {
    super("motorola");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
  }

  public void actionPerformed(ActionEvent ae) {

    if (BuildUtils.hasImages() == false) {
      return;
    }

    // The build runs off the event thread so the window stays responsive while it works.
    new Thread(this).start();
  }

  public void run() {
    
	String name = BuildUtils.getName();

    if (name == null) {
      return;
    }

    EditPanel.save();

    try {
      BuildMotorola.create(name);
    }
    catch (IOException ioe) {
      new ESZap("Error building runtime. "+ ioe.getMessage());
    }
  }
}
