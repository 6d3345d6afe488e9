package com.lanvanor.build;

import com.lanvanor.Bar;
import com.lanvanor.CPConst;
import com.lanvanor.FileManager;
import com.lanvanor.ImageDisplay;
import com.lanvanor.Prefs;
import com.lanvanor.util.ESMsg;
import com.lanvanor.util.ESUtils;
import com.lanvanor.util.GetText;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BuildUtils implements CPConst
{
	public static final String JAR_DATA_FILE = CPConst.JAR_DATA_FILE;

	/**
	 * These class files are packed by addClasses for every MIDlet variant.
	 */
	static String classes[] = {CMAIN, IMGS, PRFS};
	/**
	 * This copy buffer is shared and static, so the zip methods must not run concurrently.
	 */
	static byte[] buf = new byte[512];
	static boolean warningShown = false;

	public static String getName()
	{
		File cf = Bar.getCurrent();
		String fileName = "Untitled";

		if (cf != null)
		{
			fileName = ESUtils.getPrefix(cf.getName());
		}
		return GetText.ask("Specify the name for created files", fileName);
	}

	public static boolean hasImages()
	{
		if (ImageDisplay.isEmpty())
		{
			new ESMsg("Ignored - there are no images in the current slide show");
			return false;
		}

		// check if scaling is selected (if at all)
		if (Prefs.getBoolean("http"))
		{
			if (Prefs.getBoolean(PRFS_SCALE_SIZE))
			{
				new ESMsg("For images to come from a server, the 'Use original images' option must be selected");
				return false;
			}
		}
		return true;
	}

	public static void writeData(ZipOutputStream zout, String dataName, int kind) throws IOException
	{
		writeData(zout, dataName, kind, null);
	}

	public static void writeData(ZipOutputStream zout, String dataName, int kind, String soundName) throws IOException
	{
		if (dataName == null)
			dataName = JAR_DATA_FILE;

		zout.putNextEntry(new ZipEntry(dataName));
		// dout wraps zout and is never closed, so later entries can still be added to the same
		// stream.
		DataOutputStream dout = new DataOutputStream(zout);
		ArrayList sFiles = new ArrayList();

		// first check for any sounds and write their names to the stream
		if (soundName != null)
		{
			dout.writeInt(1);
			dout.writeUTF(soundName);
		}
		else if (kind == SLIDE_SHOW_MIDP2)
		{
			File[] files = FileManager.SOUNDS.listFiles();
			int slen = files.length;
			dout.writeInt(slen);
			if (slen > 0)
			{
				ESUtils.fileBubbleSort(files, slen);
				for (int i=0;i<slen;++i)
				{
					File file = files[i];
					// The first two characters of each name are dropped, so "01bell.mid" becomes
					// "bell.mid". Every name is written, but a stripped name is packed only once,
					// for the first file after sorting.
					String fName = file.getName().substring(2);
					dout.writeUTF(fName);
					boolean alreadyAdded = false;
					int clen = sFiles.size();
					for (int j=0;j<clen;++j)
					{
						File file1 = (File)sFiles.get(j);
						String fName1 = file1.getName().substring(2);
						if (fName.equals(fName1))
						{
							alreadyAdded = true;
							break;
						}
					}
					if (!alreadyAdded)
						sFiles.add(file);
				}
			}
		}

		// then write other miscellaneous information
		dout.writeBoolean(Prefs.getBoolean("loop.sound"));
		dout.writeBoolean(Prefs.getBoolean("vol.keys"));
		dout.writeBoolean(Prefs.getBoolean("expand"));

		dout.writeUTF(Prefs.get(PRFS_PIN));
		boolean usePin = Prefs.getBoolean(PRFS_USE_PIN);
		if (usePin)
		{
			// The PIN sum is written when the PIN is enabled, and 0 otherwise.
			dout.writeInt(getPinSum());
		}
		else dout.writeInt(0);

		dout.writeUTF(Prefs.get(PRFS_URL_PREFIX));
		dout.writeInt(Prefs.getInt("align"));
		dout.writeBoolean(Prefs.getBoolean("show.index"));

		dout.writeUTF(Prefs.get("loading"));
		long expire = getDayCheck();
		dout.writeLong(expire);

		dout.writeBoolean(Prefs.getBoolean("use.info"));

		dout.writeBoolean(Prefs.getBoolean("slideshow"));

		Color col = Prefs.getColor("backcol");
		dout.writeInt(col.getRed());
		dout.writeInt(col.getGreen());
		dout.writeInt(col.getBlue());
		// Example: a delay of 2000 writes 30. A delay of 0 throws ArithmeticException.
		dout.writeInt(60000/Prefs.getInt("delay"));

		dout.writeUTF(Prefs.get("display"));
		dout.writeUTF(Prefs.get("index"));
		dout.writeUTF(Prefs.get("next"));
		dout.writeUTF(Prefs.get("info"));
		dout.writeUTF(Prefs.get("continue"));
		dout.writeUTF(Prefs.get("exit"));
		dout.writeInt(ImageDisplay.getMaxTextSize());

		// then write the image and text data
		ImageDisplay.code(dout, true, kind);

		// then write all the image files to the zip file
		ImageDisplay.addImagesToZip(zout, kind);

		// then write sounds to the zip file
		if (kind == SLIDE_SHOW_MIDP2)
		{
			int slen = sFiles.size();
			for (int i=0;i<slen;++i)
			{
				File file = (File)sFiles.get(i);
				BuildUtils.addZipFile(zout, file, file.getName().substring(2));
			}
		}
	}

	/**
	 * Sums the character codes, so "1234" gives 49+50+51+52 = 202. A null or empty PIN gives 0.
	 * PINs with the same characters in any order give the same sum.
	 */
	static int getPinSum()
	{
		String pin = Prefs.get("pin.code");
		if (pin == null || pin.equals(""))
			return 0;

		char[] chars = pin.toCharArray();
		int val = 0;
		for (int i=0;i<chars.length;++i)
			val += chars[i];
		return val;
	}

	/**
	 * Unregistered builds with expiry outside 1..3 get now plus 72 hours. Otherwise an expiry
	 * above 0 gives now plus that many days. 0 means no expiry and occurs only when registered.
	 */
	static long getDayCheck()
	{
		int days = Prefs.getInt("expiry");
		if (!FileManager.registered && (days <= 0 || days > 3))
		{
			if (!warningShown)
			{
				new ESMsg("Note that the files created will run for 72 hours. Register the software to remove this constraint.");
				warningShown = true;
			}
			long now = new Date().getTime();
			// 3*24*60*60*1000 = 259,200,000, which still fits in an int.
			long then = now+(3*24*60*60*1000);
			return then;
		}
		if (days > 0)
		{
			long now = new Date().getTime();
			// The L suffix makes the product a long, so large day counts do not overflow.
			long then = now+(days*24*60*60*1000L);
			return then;
		}
		return 0;
	}

	public static void addClasses(ZipOutputStream zout, String envFolder) throws IOException
	{
		int slen = classes.length;
		for (int i=0;i<slen;++i)
		{
			addZipSystemFile(zout, envFolder, classes[i]+".class");
		}
	}

	public static void addClass(ZipOutputStream zout, String envFolder, String className) throws IOException
	{
		addZipSystemFile(zout, envFolder, className+".class");
	}

	public static void addZipSystemFile(ZipOutputStream zout, String envFolder, String clsName) throws IOException
	{
		// The folder only selects the variant. The entry is stored under the bare class file name.
		InputStream ins = ESUtils.cls.getResourceAsStream(envFolder+clsName);
		ZipEntry ze = new ZipEntry(clsName);
		zout.putNextEntry(ze);
		int len;
		while((len = ins.read(buf)) != -1)
			zout.write(buf, 0, len);
		ins.close();
	}

	public static void addZipFile(ZipOutputStream zout, File file, String entryName) throws IOException
	{
		// A null file is ignored so callers can pass optional files directly.
		if (file == null)
			return;
		FileInputStream fin = new FileInputStream(file);
		ZipEntry ze = new ZipEntry(entryName==null?file.getName():entryName);
		zout.putNextEntry(ze);
		int len;
		while((len = fin.read(buf)) != -1)
			zout.write(buf, 0, len);
		fin.close();
	}
}
