/*
 * Produces Untitled.mms in the working directory by way of a temp file in FileManager's temp
 * directory. The addManifest method appends a multipart/related header, with a SMIL type and the
 * boundary, to a shared static buffer. The create method clears that buffer first and then renames
 * the finished temp file into place.
 */
package com.lanvanor.build;

import com.lanvanor.CPConst;
import com.lanvanor.FileManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BuildMMS implements CPConst
{
	static StringBuffer buffer = new StringBuffer(512);
	static String END2 = LINE_END+"\t\t";

	static String BOUNDARY_NAME = "boundary123456789";
	static String BOUND = "--"+BOUNDARY_NAME+LINE_END;

	public static void create() throws IOException
	{
		// The buffer is static, so each create call starts empty instead of repeating earlier
		// header text.
		buffer.setLength(0);

		String name = "Untitled";
		File dir = new File(System.getProperty("user.dir"));
		File mms = new File(dir, name+".mms");

		File temp = File.createTempFile("CPF#", "tmp", FileManager.getTempDir());
		temp.deleteOnExit();

		DataOutputStream dout = new DataOutputStream(new FileOutputStream(temp));
		addManifest(dout, name);
		dout.close();

		// The old file goes first, since renameTo may fail when the target exists.
		if (mms.exists())
			mms.delete();
		temp.renameTo(mms);
	}

	static void addManifest(DataOutputStream bout, String dataFile) throws IOException
	{
		buffer.append("Content-type= multipart/related;").append(LINE_END);
		buffer.append(END2).append("start=<foo9836mm@mms.domain.com>;").append(END2);
		buffer.append("boundary=\"").append(BOUNDARY_NAME).append("\";").append(END2);
		buffer.append("type=application/smil").append(LINE_END);

		buffer.append(LINE_END).append(BOUND);
	}
}
