/*
 * Menu action, mnemonic 2, that builds the MIDP2 runtime. It returns at once when
 * BuildUtils.hasImages is false. Otherwise a new thread gets a name from BuildUtils.getName, quits
 * on null, calls EditPanel.save and BuildMidp2.create, and reports an IOException via ESZap.
 */
package com.lanvanor.action;

import com.lanvanor.EditPanel;
import com.lanvanor.build.BuildMidp2;
import com.lanvanor.build.BuildUtils;
import com.lanvanor.util.ESZap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

/**
 * Create a MIDP2 runtime
 */
public class CreateMidp2Action extends GeneralAction implements Runnable {

  public CreateMidp2Action() {
    super("midp2");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_2));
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
      BuildMidp2.create(name);
    }
    catch (IOException ioe) {
      new ESZap("Error building runtime. "+ ioe.getMessage());
    }
  }
}
