package com.lanvanor.build;

import com.lanvanor.CPConst;
import com.lanvanor.FileManager;
import com.lanvanor.Prefs;
import com.lanvanor.util.ESUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipOutputStream;

public class BuildApplet implements CPConst
{
	/**
	 * The class named here, "CP", must match the "CP" class that create packs into the archive.
	 */
	static String APPLET_START = "<applet code=\"CP.class\" archive=\"";

	static StringBuffer buffer = new StringBuffer(512);

	static String ABC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	static int count = 0;

	/**
	 * Writes the jar to a temp file, then the HTML page, and only then replaces any existing jar
	 * with the temp file.
	 */
	public static void create(String title) throws IOException
	{
		File dir = FileManager.getAppletsDir();
		File file = new File(dir, title+".jar");
		String name = getUniqueName();
		String szDataFile = name+"."+DATA_EXT;

		File temp = File.createTempFile("CPF#", "tmp", FileManager.getTempDir());
		temp.deleteOnExit();

		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(temp));

		BuildUtils.addClass(zout, "applet/", "C");
		BuildUtils.addClass(zout, "applet/", "CP");
		BuildUtils.writeData(zout, szDataFile, SLIDE_SHOW_APPLET);

		zout.close();

		// Now create the HTML file
		File html = new File(dir, title+".html");
		// The page gets the bare unique name without DATA_EXT through the "d" parameter.
		createHTML(html, file.getName(), name);

		// renameTo can fail if the target exists, so any old jar is deleted first.
		if (file.exists())
			file.delete();
		if (!temp.renameTo(file))
			throw new IOException("Could not write " + file);
	}

	static String getUniqueName()
	{
		String szTime = String.valueOf(new Date().getTime());
		// count cycles 0..25, so names made within the same millisecond differ for up to 26 calls.
		// Example: time "1234567890123" with count 0 gives "A34567890123".
		String szName = ABC.charAt(count)+szTime.substring(2);
		count++;
		if (count == 26)
			count = 0;
		return szName;
	}

	static void createHTML(File file, String arch, String dataName) throws IOException
	{
		int width = Prefs.getInt("swid");
		int height = Prefs.getInt("shgt");

		// buffer is static and shared, so it is cleared first and calls must not overlap.
		buffer.setLength(0);
		buffer.append("<html>").append(LINE_END).append("<head>").append(LINE_END).append("</head>").append(LINE_END);
		buffer.append("<body>").append(LINE_END);
		// The applet gets 23 more pixels of height than the "shgt" preference. The width is used
		// as set.
		buffer.append(APPLET_START).append(arch).append("\" width=\"").append(width).append("\" height=\"").append(height+23).append("\">").append(LINE_END);
		buffer.append("<param name=\"d\" value=\"").append(dataName).append("\">").append(LINE_END);
		buffer.append("</applet>").append(LINE_END);
		buffer.append("</body>").append(LINE_END).append("</html>");
		ESUtils.saveTextAsFile(buffer.toString(), file);
	}
}
