/*
 * Starts the application by setting the Swing look and feel, recording the screen size and working
 * folder, then creating and showing the main Bar window and checking registration. closeIt saves
 * the window bounds and finder folder to prefs and marks them initialized. On the next start that
 * saved layout is restored instead of centering a packed window.
 */
package com.lanvanor;

import com.lanvanor.gui.FileFinder;
import com.lanvanor.util.ESUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.util.Date;

import javax.swing.UIManager;

public class LanvaNor {

   static String 		SYS_ICON 	= "blue_logo_sm.gif";
   static Dimension 		screendim;
   static Bar 			bar;
   static File 		userDir;

   public LanvaNor() {

      try {
	 UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      } catch (Exception e) {
	 System.out.println("Illegal Access Exception");
	 System.exit(1);
      }
      screendim = Toolkit.getDefaultToolkit().getScreenSize();
      // Set before FileManager is first touched, since its class initialization reads this folder.
      userDir = new File(System.getProperty("user.dir"));

      if (!Prefs.getBoolean("initialized"))
	 initAll();					// set up defaults
      else {
	 bar = new Bar();

	 // Negative saved positions are raised to 0 and sizes are cut to the screen; for example, a
	 // width of 2000 on a 1920 screen becomes 1920.
	 int xpos = Prefs.getInt("xpos");
	 if (xpos < 0)
	    xpos = 0;
	 int ypos = Prefs.getInt("ypos");
	 if (ypos < 0)
	    ypos = 0;
	 bar.setLocation(xpos, ypos);

	 int width = Prefs.getInt("width");
	 if (width > screendim.width)
	    width = screendim.width;
	 int height = Prefs.getInt("height");
	 if (height > screendim.height)
	    height = screendim.height;
	 bar.setSize(width, height);
      }
      bar.setVisible(true);
      FileManager.checkRegistration();
      bar.setHeader();
   }


   public static void initAll() {
      FileManager.dt = (new Date()).getTime();

      FileFinder.currdir = userDir;
      FileFinder.HOME_DIR = userDir;

      bar = new Bar();
      bar.pack();
      bar.setLocation((screendim.width - bar.getSize().width) / 2,
		      (screendim.height - bar.getSize().height) / 2);
   }

   public static File getUserDir() { return userDir; }

   public static void main(String args[]) {
      new LanvaNor();
   }

   public static void closeIt() {
      Point loc = bar.getLocation();
      Prefs.setInt("xpos", loc.x);
      Prefs.setInt("ypos", loc.y);

      Dimension d = bar.getSize();
      Prefs.setInt("width", d.width);
      Prefs.setInt("height", d.height);

      Prefs.setFile("finder.dir", FileFinder.currdir);

      Prefs.setBoolean("initialized", true);
      Prefs.writePrefs();

      // Temp files are cleared with ESUtils.deleteAll only after prefs have been written.
      ESUtils.deleteAll(FileManager.getTempDir());
      System.exit(0);
   }
}
