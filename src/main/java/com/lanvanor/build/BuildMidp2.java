package com.lanvanor.build;

import com.lanvanor.CPConst;
import com.lanvanor.FileManager;
import com.lanvanor.Prefs;
import com.lanvanor.gui.IconDialog;
import com.lanvanor.util.ESUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds a MIDP 2.0 jar and its jad file. Unlike the MIDP 1.0 build, it also packs ImageScaler and
 * the sound files.
 */
public class BuildMidp2 implements CPConst
{
	static StringBuffer buffer = new StringBuffer(512);

	public static void create(String title) throws IOException
	{
		File dir = FileManager.getMidp2Dir();
		File file = new File(dir, title+".jar");

		File temp = File.createTempFile("CPF#", "tmp", FileManager.getTempDir());
		temp.deleteOnExit();

		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(temp));

		addManifest(zout, title);
		// the classes
		BuildUtils.addClasses(zout, "midp2/");
		// ImageScaler is added only for this target, on top of the common classes.
		BuildUtils.addClass(zout, "midp2/", "ImageScaler");

		// the images and text information
		BuildUtils.writeData(zout, null, SLIDE_SHOW_MIDP2);

		// the icon
		if (IconDialog.iconSet())
			BuildUtils.addZipFile(zout, IconDialog.getIconFile(), null);

		zout.close();

		if (file.exists())
			file.delete();
		// Any old jar is deleted first because renameTo can fail while the target exists.
		if (!temp.renameTo(file))
			throw new IOException("Could not write " + file);

		File jad = new File(dir, title+".jad");
		// The jad is written after the rename so the jar size it records is final.
		createJad(jad, title, file.length());
	}

	static void createJad(File file, String title, long jarSize) throws IOException
	{
		buffer.setLength(0);

		buffer.append("MIDlet-1: ").append(title).append(", ");
		if (IconDialog.iconSet())
			buffer.append(" /").append(ICON_FILE);
		buffer.append(", "+CMAIN);
		buffer.append("\n").append("MIDlet-Name: ").append(title);
		buffer.append("\n").append("MIDlet-Jar-URL: ").append(title).append(".jar");
		buffer.append("\n").append("MIDlet-Jar-Size: ").append(jarSize);
		buffer.append("\n").append("MIDlet-Version: ").append("1.0");
		buffer.append("\n").append("MIDlet-Vendor: ").append("Undefined");
		// The "http" preference adds a permissions line for comm and socket connections. The
		// manifest adds the same line under the same condition.
		if (Prefs.getBoolean("http"))
		{
			buffer.append("\n").append("MIDlet-Permissions: ");
			buffer.append("javax.microedition.io.Connector.comm,javax.microedition.io.Connector.socket");
		}
		buffer.append("\n");
		ESUtils.saveTextAsFile(buffer.toString(), file);
	}

	static void addManifest(ZipOutputStream zout, String title) throws IOException
	{
		ZipEntry zipe = new ZipEntry(MANIFEST_NAME);
		zout.putNextEntry(zipe);

		buffer.setLength(0);
		buffer.append("Manifest-Version: 1.0");
		buffer.append(LINE_END).append("MIDlet-1: ").append(title).append(", ");
		if (IconDialog.iconSet())
			buffer.append(" /").append(ICON_FILE);
		buffer.append(", "+CMAIN);

		buffer.append(LINE_END).append("MIDlet-Name: ").append(title);
		buffer.append(LINE_END).append("MIDlet-Version: ").append("1.0");
		buffer.append(LINE_END).append("MIDlet-Vendor: ").append("Undefined");

		buffer.append(LINE_END).append("Created-By: LanvaNor");
		buffer.append(LINE_END).append("MicroEdition-Configuration: CLDC-1.0");
		// Only the profile changes to MIDP-2.0. The configuration stays CLDC-1.0.
		buffer.append(LINE_END).append("MicroEdition-Profile: MIDP-2.0");
		// This permissions line is started with "\n" rather than LINE_END.
		if (Prefs.getBoolean("http"))
		{
			buffer.append("\n").append("MIDlet-Permissions: ");
			buffer.append("javax.microedition.io.Connector.comm,javax.microedition.io.Connector.socket");
		}
		buffer.append(LINE_END).append(LINE_END);

		byte[] data = buffer.toString().getBytes();
		zout.write(data, 0, data.length);
	}
}
