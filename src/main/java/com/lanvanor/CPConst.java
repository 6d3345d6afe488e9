package com.lanvanor;

public interface CPConst {
   public static final String 	LINE_END = "\r\n";
   public static final String 	NEW_LINE = "\n";
   public static final String 	EMPTY = "";

   public static final int 	MIDLET 	=	0;
   public static final int 	MIDP2 	=	1;
   public static final int 	APPLET	=	2;
}
