/*
 * Stand-in for Sun's com.sun.image.codec.jpeg, gone from the JDK: the quality
 * that com.lanvanor.Pix sets for its JPEG images.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
	float quality = 0.75f;

	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
