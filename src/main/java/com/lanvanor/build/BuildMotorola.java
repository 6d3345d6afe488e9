package com.lanvanor.build;

import com.lanvanor.CPConst;
import com.lanvanor.FileManager;
import com.lanvanor.gui.IconDialog;
import com.lanvanor.gui.SoundDialog;
import com.lanvanor.util.ESMsg;
import com.lanvanor.util.ESUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the i95cl jar and jad in the Motorola directory. It needs a MIDI sound and uses CRLF line
 * breaks.
 */
public class BuildMotorola implements CPConst
{
	static StringBuffer buffer = new StringBuffer(512);

	public static void create(String title) throws IOException
	{
		// Without a sound the build stops with a message, and no file or temp file is created.
		if (!SoundDialog.soundSet())
		{
			new ESMsg("No sound is set for the i95cl midlet");
			return;
		}

		File soundFile = SoundDialog.getSoundFile();
		// Only a sound file named exactly "soundfile.mid" is accepted. Any other name aborts
		// before anything is written.
		if (!soundFile.getName().equals("soundfile.mid"))
		{
			new ESMsg("The current sound does not have a '.mid' file type");
			return;
		}

		File dir = FileManager.getMotorolaDir();
		File file = new File(dir, title+".jar");

		File temp = File.createTempFile("CPF#", "tmp", FileManager.getTempDir());
		temp.deleteOnExit();

		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(temp));

		addManifest(zout, title);
		BuildUtils.addClasses(zout, "i95cl/");
		BuildUtils.writeData(zout, null, MIDLET);

		if (IconDialog.iconSet())
			BuildUtils.addZipFile(zout, IconDialog.getIconFile(), null);
		// The sound is packed under its own file name after the optional icon.
		BuildUtils.addZipFile(zout, soundFile, null);

		zout.close();

		if (file.exists())
			file.delete();
		if (!temp.renameTo(file))
			throw new IOException("Could not write " + file);

		File jad = new File(dir, title+".jad");
		createJad(jad, title, file.length());
	}

	static void createJad(File file, String title, long jarSize) throws IOException
	{
		buffer.setLength(0);

		// This target uses " ," and " , " separators around the MIDlet-1 fields and "\r\n" between
		// lines.
		buffer.append("MIDlet-1: ").append(title).append(" ,");
		if (IconDialog.iconSet())
			buffer.append(" /").append(ICON_FILE);
		buffer.append(" , "+CMAIN);
		buffer.append("\r\n").append("MIDlet-Name: ").append(title);
		buffer.append("\r\n").append("MIDlet-Jar-URL: ").append(title).append(".jar");
		buffer.append("\r\n").append("MIDlet-Jar-Size: ").append(jarSize);
		buffer.append("\r\n").append("MIDlet-Version: ").append("1.0");
		buffer.append("\r\n").append("MIDlet-Vendor: ").append("Undefined");
		// The file ends with "\r\n" followed by LINE_END.
		buffer.append("\r\n").append(LINE_END);
		ESUtils.saveTextAsFile(buffer.toString(), file);
	}

	static void addManifest(ZipOutputStream zout, String title) throws IOException
	{
		ZipEntry zipe = new ZipEntry(MANIFEST_NAME);
		zout.putNextEntry(zipe);

		buffer.setLength(0);
		buffer.append("Manifest-Version: 1.0");
		buffer.append("\r\n").append("MIDlet-1: ").append(title).append(" , ");
		if (IconDialog.iconSet())
			buffer.append(" /").append(ICON_FILE);
		buffer.append(" , "+CMAIN);

		buffer.append("\r\n").append("MIDlet-Name: ").append(title);
		buffer.append("\r\n").append("MIDlet-Version: ").append("1.0");
		buffer.append("\r\n").append("MIDlet-Vendor: ").append("Undefined");

		buffer.append("\r\n").append("Created-By: LanvaNor");
		buffer.append("\r\n").append("MicroEdition-Configuration: CLDC-1.0");
		buffer.append("\r\n").append("MicroEdition-Profile: MIDP-1.0");

		// The extra line break leaves the blank line that ends the manifest main section.
		buffer.append("\r\n").append(LINE_END);

		byte[] data = buffer.toString().getBytes();
		zout.write(data, 0, data.length);
	}
}
