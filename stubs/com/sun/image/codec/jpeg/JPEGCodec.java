/*
 * Stand-in for Sun's com.sun.image.codec.jpeg, gone from the JDK: only the
 * members that com.lanvanor.Pix calls. The JPEG is written by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
