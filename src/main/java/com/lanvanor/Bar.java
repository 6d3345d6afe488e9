/*
 * Builds the application's main window and keeps its title in step with the file being edited. The
 * constructor stores the frame in the static handle, sets the window icon and menu bar, and lays
 * out the editing panel on the left, the file chooser on the right and the image display at the
 * top. The static title methods all write through handle, so the constructor must run before any
 * of them is called. Closing the window is passed to LanvaNor.closeIt.
 */
package com.lanvanor;

import com.lanvanor.gui.FileFinder;
import com.lanvanor.menu.MBar;
import com.lanvanor.util.ESUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Bar extends JFrame implements WindowListener {

   public static Image 	logo;
   public static Bar 	handle;
   static String 	evalSuffix = "  (EvaluationSoftware)";

   static FileFinder 	fileFinder;
   static File 		currfile;

   public Bar() {
      // Stored first, because the static title methods dereference handle and would fail before it
      // is set.
      handle = this;
      ESUtils.cls = getClass();
      // Also keeps the icon in the static logo field for other code to reuse.
      setIconImage(logo = ESUtils.getSystemImage(LanvaNor.SYS_ICON));
      fileFinder = new FileFinder();
      fileFinder.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Choose an image to add"));

      setJMenuBar(new MBar());
      Container cpane = getContentPane();
      cpane.setLayout(new BorderLayout());

      cpane.add(new EditPanel(), BorderLayout.WEST);
      JPanel jpanel = new JPanel();
      jpanel.setLayout(new BorderLayout());
      jpanel.add(fileFinder, BorderLayout.CENTER);
      cpane.add(jpanel, BorderLayout.EAST);

      addWindowListener(this);
      cpane.add(new ImageDisplay(), BorderLayout.NORTH);
   }


   /**
    * Rebuilds the title from currfile, so a change in FileManager.registered, which getProduct
    * reads, appears without changing the current file.
    */
   public static void setHeader() {
      if (currfile == null)
	 setUntitled();
      else
	 setFile(currfile);
   }
   static String getProduct() {
      if (FileManager.registered)
	 return ESUtils.NAME;
      else
	 return ESUtils.NAME + evalSuffix;
   }
   public static void setUntitled() {
      currfile = null;
      handle.setTitle(" Untitled - " + getProduct());
   }
   /**
    * The title takes the form " <prefix> - <product>", with the leading char joined onto the
    * String.
    */
   public static void setFile(File f) {
      currfile = f;
      handle.setTitle(' ' + ESUtils.getPrefix(f.getName()) + " - " + getProduct());
   }
   public static File getCurrent() { return currfile; }

   public void windowActivated(WindowEvent e) {}
   public void windowClosed(WindowEvent e) {}
   public void windowClosing(WindowEvent e) {
      LanvaNor.closeIt();
   }
   public void windowDeactivated(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
}
