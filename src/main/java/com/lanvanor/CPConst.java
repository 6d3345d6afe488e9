/*
 * Constants shared across the program: line endings, integer codes for output target types, entry
 * and resource names used when building a jar, and preference keys.
 */
package com.lanvanor;

public interface CPConst {
   /**
    * LINE_END is CRLF, while NEW_LINE is a bare LF.
    */
   public static final String 	LINE_END = "\r\n";
   public static final String 	NEW_LINE = "\n";
   public static final String 	EMPTY = "";

   public static final int 	MIDLET 	=	0;
   public static final int 	MIDP2 	=	1;
   public static final int 	APPLET	=	2;

   /**
    * The slide-show codes reuse the target codes, so SLIDE_SHOW_MIDP2 == MIDLET == 0 and
    * SLIDE_SHOW_APPLET == APPLET == 2.
    */
   public static final int 	SLIDE_SHOW_MIDP2	=	MIDLET;
   public static final int 	SLIDE_SHOW_APPLET	=	APPLET;

   public static final String 	JAR_DATA_FILE = "m";
   public static final String 	CMAIN = "CP";
   public static final String 	IMGS = "ImageCanvas";
   public static final String 	PRFS = "PR";
   public static final String 	MANIFEST_NAME = "META-INF/MANIFEST.MF";
   public static final String 	ICON_FILE = "midleticon.png";
   public static final String 	DATA_EXT = "dat";

   public static final String 	PRFS_SCALE_SIZE = "scale.size";
   public static final String 	PRFS_USE_PIN = "use.pin";
   public static final String 	PRFS_URL_PREFIX = "url.prefix";
   public static final String 	PRFS_PIN = "pin";
}
