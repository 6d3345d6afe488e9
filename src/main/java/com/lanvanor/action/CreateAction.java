/*
 * Menu action, on mnemonic C, for building a MIDlet runtime. If BuildUtils.hasImages is false
 * nothing happens. Otherwise a new thread takes a name from BuildUtils.getName, stops on null,
 * calls EditPanel.save and then BuildMidlet.create, and reports an IOException through ESZap.
 */
package com.lanvanor.action;

import com.lanvanor.EditPanel;
import com.lanvanor.build.BuildMidlet;
import com.lanvanor.build.BuildUtils;
import com.lanvanor.util.ESZap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

/**
 * Create a MIDlet runtime
 */
public class CreateAction extends GeneralAction implements Runnable {

  public CreateAction() {
    super("create");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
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
      BuildMidlet.create(name);
    }
    catch (IOException ioe) {
      new ESZap("Error building runtime. "+ ioe.getMessage());
    }
  }
}
