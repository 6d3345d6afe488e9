/*
 * Loads a saved show from a .cps file on a background thread. It picks the file, clears
 * ImageDisplay, lets ImageDisplay.decode read the stream written by SaveAction, and makes the file
 * Bar's current file.
 */
package com.lanvanor.action;

import com.lanvanor.Bar;
import com.lanvanor.FileManager;
import com.lanvanor.ImageDisplay;
import com.lanvanor.Prefs;
import com.lanvanor.util.ESFileFilter;
import com.lanvanor.util.ESZap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * How to open a saved show
 */
public class OpenAction extends GeneralAction implements Runnable {

  /**
   * Suffix shared by the open and save choosers; SaveAction also uses it to check the chosen file
   * name.
   */
  public final static String SUFFIX = ".cps";

  public OpenAction() {
    super("open");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
  }

  public void actionPerformed(ActionEvent ae) {
    new Thread(this).start();
  }

  public void run() {
    File f = getOpenFile();
    if (f == null) {
      return;
    }

    try {
      DataInputStream dis = new DataInputStream(new FileInputStream(f));
      // Clearing happens before decoding, so a read error leaves the display already cleared, and
      // Bar's current file is not changed.
      ImageDisplay.clear();
      ImageDisplay.decode(dis);
      dis.close();
      Bar.setFile(f);
    }
    catch (IOException ioe) {
      new ESZap("Error reading show file: " + ioe.getMessage());
    }
  }

  // Get saved file location
  public static File getOpenFile() {
    File cwd = FileManager.getAlbumDir();
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(cwd);
    ESFileFilter ff = new ESFileFilter();
    ff.setTypes(new String[] { SUFFIX });
    ff.setDescription(SUFFIX);
    chooser.setFileFilter(ff);
    if (chooser.showOpenDialog(Bar.handle) != JFileChooser.APPROVE_OPTION) {
      return (null);
    }
    File f = chooser.getSelectedFile();
    if (!f.exists()) {
      return (null);
    }
    Prefs.setFile("album.dir", f.getParentFile());
    return (f);
  }
}
