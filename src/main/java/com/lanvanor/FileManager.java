/*
 * Holds the application's folder layout and a registration check as static state. Class
 * initialization creates the user folder, a preferences folder inside it, and temp and sounds
 * folders inside that. LanvaNor.getUserDir() must therefore already return a directory when this
 * class is first used. A registration string is written with writeUTF to a file in the preferences
 * folder and read back with readUTF. It is accepted when its Adler-32 checksum equals a fixed
 * value, and checkRegistration stores the result in registered.
 */
package com.lanvanor;

import com.lanvanor.util.ESZap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;

public class FileManager implements CPConst {

   public static boolean registered;

   public static String PREFS_DIR_NAME = "CPix_preferences";

   public static File 	CURR_DIR,
   TEMP,
   SOUNDS,
   PREFS_DIR;

   public static String regFileName = "reg.cpf";
   public static long dt;

   public static File getPrefsDir() { return PREFS_DIR; }
   public static File getCurrentDir() { return CURR_DIR; }
   public static File getTempDir() { return TEMP; }
   public static File getTempFile() { return getTempFile(".tmp"); }
   /**
    * Names start with CKF# and end with suffix, inside TEMP; on an IOException the message goes to
    * ESZap and null is returned, so callers must check for null.
    */
   public static File getTempFile(String suffix) {
      try {
	 return File.createTempFile("CKF#", suffix, TEMP);
      } catch (IOException e) {
	 new ESZap("Can't create temp file: " + e.getMessage());
	 return null;
      }
   }
   /**
    * Uses mkdir, so only the last level is created and parent must already exist; the File is
    * returned either way.
    */
   public static File getDir(File parent, String dname) {
      File nd = new File(parent, dname);
      if (!nd.exists())
	 nd.mkdir();
      return nd;
   }
   static {
      CURR_DIR = LanvaNor.getUserDir();
      if (!CURR_DIR.exists())
	 CURR_DIR.mkdir();

      PREFS_DIR = getDir(CURR_DIR, PREFS_DIR_NAME);
      TEMP = getDir(PREFS_DIR, "temp");
      SOUNDS = getDir(PREFS_DIR, "sounds");
   }

   public static File getAppletsDir() { return getDir(CURR_DIR, "applets"); }
   public static File getMidletsDir() { return getDir(CURR_DIR, "midp1"); }
   public static File getMotorolaDir() { return getDir(CURR_DIR, "i95cl"); }
   public static File geti730Dir() { return getDir(CURR_DIR, "i730"); }
   public static File getMidp2Dir() { return getDir(CURR_DIR, "midp2"); }
   public static File getAlbumDir() {
      File d = Prefs.getFile("album.dir");
      if (d != null && d.exists())
	 return d;
      return getDir(PREFS_DIR, "albums");
   }

   public static void checkRegistration() {
      if (hasValidRegFile())
	 registered = true;
      else
	 registered = false;
   }
   /**
    * A missing file gives false; an unreadable one makes readRegFile return null, which
    * isValidRegString then rejects.
    */
   public static boolean hasValidRegFile() {
      File f = new File(PREFS_DIR, regFileName);

      if (!f.exists())
	 return false;

      String regFile = readRegFile(f);

      return isValidRegString(regFile);
   }
   public static boolean isValidRegString(String str) {

      Adler32 a = new Adler32();
      try {
	 // A null str throws inside this try, so it is caught and reported as false, just like an
	 // encoding failure.
	 a.update(str.getBytes("US-ASCII"));
      } catch (Exception e) {
	 new ESZap("Code error");
	 return false;
      }
      long lv = a.getValue();
      return (lv == 268829312L);
   }
   public static void writeRegFile(String regstr) {
      try {
	 DataOutputStream dos =
	    new DataOutputStream(new FileOutputStream(new File(PREFS_DIR, regFileName)));
	 dos.writeUTF(regstr);
	 dos.close();
      } catch (Exception e) {
	 return;
      }
   }
   public static String readRegFile(File f) {
      String retval = null;
      try {
	 DataInputStream dis = new DataInputStream(new FileInputStream(f));
	 retval = dis.readUTF();
	 dis.close();
      } catch (Exception e) {}
      return retval;
   }
}
