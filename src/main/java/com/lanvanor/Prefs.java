/*
 * Holds the application settings as a static Properties table that the first get loads from
 * cpxprfs0.dat in FileManager.PREFS_DIR. Values are strings: booleans are stored as T or F, and
 * numbers and colours as decimal text that the typed getters parse. A missing or unreadable file,
 * a prefs.version other than getPrefsVersion, or a missing key resets the whole table to defaults
 * and writes it back. set and the typed setters change memory only, and nothing reaches disk until
 * writePrefs. They also assume get has already run, since mainlist starts null.
 */
package com.lanvanor;

import com.lanvanor.util.ESUtils;
import com.lanvanor.util.ESZap;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Preferences wrapper
 */
public class Prefs implements CPConst {

  static String TRUE_TXT = "T", FALSE_TXT = "F";
  static String ZERO = "0", ONE = "1", TWO = "2";
  /**
   * Changing this value makes every existing prefs file count as old, so the next load discards
   * it.
   */
  static String getPrefsVersion() {
    return ONE;
  }
  static Properties mainlist;
  static File PREFS;
  /**
   * White's packed ARGB int as decimal text, the same form getColor parses; the text is negative
   * because the alpha bits are set.
   */
  static String WHITE = String.valueOf(Color.white.getRGB());

  // initialize the list
  static void initMainList() {
    // delete old file if any
    if (PREFS.exists()) {
      // The file is removed before the defaults are written, so a failed writePrefs leaves no
      // stored file and the next start resets again.
      PREFS.delete();
    }
    mainlist.clear();
    mainlist.put("loop.sound", FALSE_TXT);
    mainlist.put("vol.keys", FALSE_TXT);
    mainlist.put("pin.code", "");
    mainlist.put("use.pin", FALSE_TXT);
    mainlist.put("show.index", TRUE_TXT);
    mainlist.put("http", FALSE_TXT);
    mainlist.put("url.prefix", "");
    mainlist.put("num.imgs", ONE);
    mainlist.put("align", ONE);
    mainlist.put("scale.size", FALSE_TXT);
    mainlist.put("expand", FALSE_TXT);
    mainlist.put("expiry", ZERO);
    mainlist.put("use.info", TRUE_TXT);
    mainlist.put("album.dir", "");
    mainlist.put("finder.dir", LanvaNor.getUserDir().getAbsolutePath());
    mainlist.put("sound.dir", LanvaNor.getUserDir().getAbsolutePath());
    mainlist.put("prefs.version", getPrefsVersion());

    mainlist.put("initialized", FALSE_TXT);
    mainlist.put("slideshow", FALSE_TXT);
    mainlist.put("loading", " Loading...");
    mainlist.put("pin", "Enter pin code");
    mainlist.put("exit", "Exit");
    mainlist.put("next", "Next");
    mainlist.put("index", "Index");
    mainlist.put("display", "Display");
    mainlist.put("continue", "Continue");
    mainlist.put("info", "Info");
    mainlist.put("delay", "12");
    mainlist.put("prevwid", "60");
    mainlist.put("prevhgt", "60");
    mainlist.put("swid", "100");
    mainlist.put("shgt", "100");
    mainlist.put("backcol", WHITE);

    writePrefs();
  }

  /**
   * Loads the table on first call. A key missing from a loaded file triggers initMainList, which
   * replaces every stored value, not just the missing one; asking for a key that an older file
   * lacks therefore resets all preferences.
   */
  public static String get(String key) {

    if (mainlist == null) {
      PREFS = new File(FileManager.PREFS_DIR, "cpxprfs0.dat");
      mainlist = new Properties();
      // load mainlist from file systems

      if (PREFS.exists()) {
        try {
          FileInputStream in = new FileInputStream(PREFS);
          mainlist.load(in);
          in.close();

          // check if we have old prefs; reinit if so
          if (!getPrefsVersion().equals(mainlist.get("prefs.version"))) {
            // Thrown only to reach the catch below, which resets the table to defaults.
            throw new Exception("Old prefs");
          }
        }
        catch (Exception e) {
          initMainList();
        }
      }
      else {
        initMainList();
      }
    }

    Object r = mainlist.get(key);

    if (r == null) {
      initMainList();
      r = mainlist.get(key);
    }

    // Still null after a reset means the key is not among the defaults, and null is returned to
    // the caller.
    if (r == null) {
      System.out.println("Unrecoverable error reading preference '" + key + "' - refer to tech support");
    }

    return (String) r;
  }

  /**
   * Stores the whole table under a header comment; on failure it shows an ESZap and returns false
   * instead of throwing.
   */
  public static boolean writePrefs() {
    try {
      FileOutputStream out = new FileOutputStream(PREFS);
      mainlist.store(out, ESUtils.PRODUCT + " preferences");
      out.close();
      return true;
    }
    catch (Exception e) {
      new ESZap("Error writing preferences file");
      return false;
    }
  }

  /**
   * Neither loads the table nor writes the file.
   */
  public static void set(String key, String value) {
    mainlist.put(key, value);
  }

  public static File getFile(String str) {
    String strS = get(str);

    // An empty string is the default for album.dir, so empty maps to null, meaning not set.
    if (strS == null || strS.equals("")) {
      return null;
    }
    else {
      return new File(get(str));
    }
  }

  public static void setFile(String key, File file) {
    set(key, file.getAbsolutePath());
  }

  public static void setBoolean(String str, boolean b) {

    if (b) {
      mainlist.put(str, TRUE_TXT);
    }
    else {
      mainlist.put(str, FALSE_TXT);
    }
  }

  public static boolean getBoolean(String key) {
    String value = get(key);
    // Only an exact T is true; any other text, including lowercase t, is false, and a null from
    // get throws NullPointerException.
    if (value.equals(TRUE_TXT)) {
      return true;
    }
    else {
      return false;
    }
  }

  public static float getFloat(String key) {
    return Float.parseFloat(get(key));
  }

  public static void setFloat(String key, float value) {
    mainlist.put(key, String.valueOf(value));
  }

  public static void setInt(String key, int value) {
    mainlist.put(key, String.valueOf(value));
  }

  /**
   * Throws NumberFormatException when the stored text is not a decimal int.
   */
  public static int getInt(String key) {
    return Integer.parseInt(get(key));
  }

  public static Color getColor(String key) {
    // Color(int) ignores the alpha byte, so colours always come back opaque.
    return new Color(getInt(key));
  }

  public static void setColor(String key, Color c) {
    setInt(key, c.getRGB());
  }
}
