/*
 * Builds an i730 MIDlet as a JAR plus a matching JAD descriptor, from the chosen sound file and an
 * optional icon. create writes the archive to a temp file in this order: manifest, classes under
 * "i730/", a MIDLET data entry, icon, sound. It then replaces any existing jar by renaming the
 * temp file, and only then writes the JAD, because the JAD needs the finished jar's byte length.
 * addManifest and createJad both reuse the static sb buffer, so their calls must not overlap.
 */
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

public class Buildi730 implements CPConst {
	/**
	 * Shared scratch buffer; each user clears it with setLength(0) first, and nothing guards it
	 * against concurrent callers.
	 */
	static StringBuffer sb = new StringBuffer(512);

	public static void create(String name) throws IOException {
		File soundFile = SoundDialog.getSoundFile();
		// With no sound chosen, no files are written and the user only sees a message.
		if (soundFile == null)
			new ESMsg("No sound is set for the i730 midlet");
		else {
			File dir = FileManager.geti730Dir();
			File jarFile = new File(dir, name + ".jar");
			// An exception while zipping leaves any existing jar untouched, because the old jar is
			// deleted only after zos.close() succeeds.
			File tmp = File.createTempFile("CPF#", "tmp", FileManager
					.getTempDir());
			// Removes the temp file at JVM exit if the rename below never happens.
			tmp.deleteOnExit();
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tmp));
			// The manifest goes in as the first entry, which is where JarInputStream looks for it.
			addManifest(zos, name);
			BuildUtils.addClasses(zos,"i730/");
			BuildUtils.writeData(zos,null,MIDLET,soundFile.getName());
			if (IconDialog.iconSet())
				BuildUtils.addZipFile(zos, IconDialog.getIconFile(), null);	
			BuildUtils.addZipFile(zos, soundFile, null);		
			zos.close();
			if (jarFile.exists()) 
				jarFile.delete();
			// renameTo signals failure by returning false rather than throwing, so the failure
			// becomes an IOException here and no JAD is written.
			if (!tmp.renameTo(jarFile))
				throw new IOException("Could not write " + jarFile);
			// The length is read after the rename so MIDlet-Jar-Size matches the jar on disk.
			createJad(new File(dir, name + ".jad"), name, jarFile.length());
		}
	}

	static void createJad(File jadFile, String name, long length)
			throws IOException {
		sb.setLength(0);
		// The MIDlet-1 value is name, icon, class; with no icon the middle field stays empty, e.g.
		// "Game, , CP", and with one it reads "Game,  /midleticon.png, CP".
		sb.append("MIDlet-1: ").append(name).append(", ");
		if (IconDialog.iconSet())
			sb.append(" /").append(IconDialog.ICON);
		sb.append(", CP");
		// JAD lines end with "\n", while the manifest below uses "\r\n".
		sb.append("\n").append("MIDlet-Name: ").append(name);
		sb.append("\n").append("MIDlet-Jar-URL: ").append(name).append(".jar");
		sb.append("\n").append("MIDlet-Jar-Size: ").append(length);
		sb.append("\n").append("MIDlet-Version: ").append("1.0");
		sb.append("\n").append("MIDlet-Vendor: ").append("Undefined");
		sb.append("\n");
		ESUtils.saveTextAsFile(sb.toString(), jadFile);
	}

	static void addManifest(ZipOutputStream zos, String name)
			throws IOException {
		zos.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		sb.setLength(0);
		sb.append("Manifest-Version: 1.0");
		sb.append("\r\n").append("MIDlet-1: ").append(name).append(", ");
		if (IconDialog.iconSet())
			sb.append(" /").append(IconDialog.ICON);
		sb.append(", CP");
		sb.append("\r\n").append("MIDlet-Name: ").append(name);
		sb.append("\r\n").append("MIDlet-Version: ").append("1.0");
		sb.append("\r\n").append("MIDlet-Vendor: ").append("Undefined");
		sb.append("\r\n").append("Created-By: LanvaNor");
		sb.append("\r\n").append("MicroEdition-Configuration: CLDC-1.0");
		sb.append("\r\n").append("MicroEdition-Profile: MIDP-1.0");
		sb.append("\r\n").append("\r\n");
		// getBytes uses the platform default charset; the entry is not closed here and is finished
		// by the next putNextEntry.
		byte[] b = sb.toString().getBytes();
		zos.write(b, 0, b.length);
	}
}
