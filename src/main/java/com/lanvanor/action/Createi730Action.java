/*
 * Menu action, mnemonic 7, that builds the i730 runtime. When BuildUtils.hasImages is false it
 * returns. Otherwise a new thread gets a name from BuildUtils.getName, stops on null, calls
 * EditPanel.save and Buildi730.create, and reports an IOException through ESZap.
 */
package com.lanvanor.action;

import com.lanvanor.EditPanel;
import com.lanvanor.build.BuildUtils;
import com.lanvanor.build.Buildi730;
import com.lanvanor.util.ESZap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

/**
 * Create an i730 runtime
 */
public class Createi730Action extends GeneralAction implements Runnable {

  public Createi730Action() {
    super("i730");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_7));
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
      Buildi730.create(name);
    }
    catch (IOException ioe) {
      new ESZap("Error building runtime. "+ ioe.getMessage());
    }
  }
}
