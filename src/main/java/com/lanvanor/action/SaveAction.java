/*
 * Writes the current show to a .cps file. doSave refuses an empty display and reuses Bar's current
 * file unless saveAs is set or no file is current, in which case it asks for one. It then calls
 * EditPanel.save and writes ImageDisplay.code, the stream OpenAction reads back.
 */
package com.lanvanor.action;

import com.lanvanor.Bar;
import com.lanvanor.CPConst;
import com.lanvanor.EditPanel;
import com.lanvanor.FileManager;
import com.lanvanor.ImageDisplay;
import com.lanvanor.Prefs;
import com.lanvanor.util.ESFileFilter;
import com.lanvanor.util.ESMsg;
import com.lanvanor.util.ESUtils;
import com.lanvanor.util.ESZap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * How to save a show
 */
public class SaveAction extends GeneralAction {

  public SaveAction() {
    super("save");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
  }

  public void actionPerformed(ActionEvent ae) {
    doSave(false);
  }

  // Save and set filename if necessary
  // Put up filename chooser if saveAs
  public static void doSave(boolean saveAs) {
    if (ImageDisplay.isEmpty()) {
      new ESMsg("There are no images in the slideshow to save");
      return;
    }

    File f = Bar.getCurrent();

    if (saveAs || f == null) {
      f = getSaveFile();
      if (f == null) {
        return;
      }
    }

    EditPanel.save();
    try {
      DataOutputStream dos = new DataOutputStream(new FileOutputStream(f));
      // The format argument matters only for zip entry names; with isZip false each Pix writes its
      // absolute path, whatever the format.
      ImageDisplay.code(dos, false, CPConst.MIDLET);
      dos.close();
      // Bar's current file changes only after a successful write, so a failed Save As keeps the
      // previous target.
      Bar.setFile(f);
    }
    catch (IOException ioe) {
      new ESZap("Error saving to show file: " + ioe.getMessage());
    }
  }

  // Get saved file location
  static File getSaveFile() {
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(FileManager.getAlbumDir());
    ESFileFilter ff = new ESFileFilter();
    ff.setTypes(new String[] { OpenAction.SUFFIX });
    ff.setDescription(OpenAction.SUFFIX);
    chooser.setFileFilter(ff);
    if (chooser.showSaveDialog(Bar.handle) != JFileChooser.APPROVE_OPTION) {
      return (null);
    }
    File f = chooser.getSelectedFile();
    if (f == null) {
      return (null);
    }
    Prefs.setFile("album.dir", f.getParentFile());
    return ESUtils.checkSuffix(f, OpenAction.SUFFIX);
  }
}
