/*
 * Reads uncompressed 24-bit and 8-bit BMP files into AWT images, and converts between ints and
 * little-endian byte groups. Both getDim and load skip the 14-byte file header, read the 40-byte
 * info header, and pull fields out of it with dwordToInt and wordToInt. load then reads the pixel
 * rows and builds an image through Bar.handle.createImage. Any exception makes either method
 * return null.
 */
package com.lanvanor.util;

import com.lanvanor.Bar;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileInputStream;

class BMPUtils
{
	/**
	 * Length of the info header that follows the 14-byte file header; within it, width sits at
	 * offset 4 and height at offset 8.
	 */
	static final int bilen = 40;
	/**
	 * Shared output buffers: intToWord and intToDWord refill and return these same arrays on every
	 * call, so a caller must use or copy the bytes before the next call.
	 */
	static byte[] buf2 = new byte[2];
	static byte[] buf4 = new byte[4];

	static Dimension getDim(File inf)
	{
		int width = 0;
		int height = 0;
		FileInputStream instream;

		try
		{
			instream = new FileInputStream(inf);
			instream.skip(14);

			byte[] info = new byte[bilen];
			instream.read(info, 0, bilen);

			width = dwordToInt(info, 4);
			height = dwordToInt(info, 8);

			instream.close();
		}
		catch(Exception ex)
			{ return null; }

		return new Dimension(width, height);
	}

	//////////////////////////////////////////////////////////////////
	// inf -> input file
	//////////////////////////////////////////////////////////////////
	static Image load(File inf)
	{
		int width, height, colours;
		int bpp, dataSize, compression;
		int rowPad, col, row, size, offset;
		FileInputStream instream;
		byte[] info;
		Image img;

		try
		{
			instream = new FileInputStream(inf);
			instream.skip(14);  // file header

			info = new byte[bilen];
			instream.read(info, 0, bilen);

			width = dwordToInt(info, 4);
			height = dwordToInt(info, 8);
			// Offsets inside the info header: bits per pixel at 14, compression at 16 and palette
			// colour count at 32.
			bpp = wordToInt(info, 14);
			dataSize = dwordToInt(info, 20);
			colours = dwordToInt(info, 32);
			compression = dwordToInt(info, 16);

			if(compression != 0)  /* only uncompressed */
			{
				instream.close();
				return null;
			}

			if(bpp == 24)
			{
				int[] pixels = new int[width * height];

				// Rows are padded to a multiple of 4 bytes. Width 5 gives 15 bytes, and 15 % 4 =
				// 3, so the pad is 1. Width 4 gives 12 bytes and a raw pad of 4, which the next
				// check turns into 0.
				rowPad = ((4 - ((width * 3) % 4)));

				if(rowPad == 4) /* pad to 4 bytes per row */
					rowPad = 0;

				size = height * ((width * 3) + rowPad);
				byte[] triads = new byte[size];
				instream.read(triads, 0, size);
				offset = 0;

				for(row=0; row<height; ++row)
				{
					for(col=0; col<width; ++col)
					{
						// Each pixel is stored as blue, green, red and is packed here as opaque
						// 0xAARRGGBB.
						int r = (triads[offset + 2] & 0xff);
						int g = (triads[offset + 1] & 0xff);
						int b = (triads[offset] & 0xff);
						// The file stores rows bottom-up, so data row 0 fills the last image row.
						pixels[width * (height - row - 1) + col] =
							(0xff<<24) + (r<<16) | (g<<8) | b;
						offset += 3;
					}
					offset += rowPad;
				}

				img = Bar.handle.createImage(new MemoryImageSource(width,
									height, pixels, 0, width));
			}
			else if(bpp == 8)
			{
				int colorsUsed = 0;

				// A colour count of 0 in the header means the full 2^bpp palette, which is 256
				// entries here.
				if(colours > 0)
					colorsUsed = colours;
				else
					colorsUsed = 1 << bpp;

				// Same 4-byte row padding as the 24-bit case, with one byte per pixel: width 10
				// pads 2.
				rowPad = 4 - (width % 4);

				if (rowPad == 4) /* pad to 4 bytes per row */
					rowPad = 0;

				size = height * (width + rowPad);

				// read the palette into an array for use
				int pal[] = new int[colorsUsed];
				byte[] rgb = new byte[colorsUsed * 4];
				// The palette is read right after the info header; each entry is 4 bytes: blue,
				// green, red and an unused fourth byte.
				instream.read(rgb, 0, colorsUsed*4);
				offset = 0;

				for(int ix=0; ix < colorsUsed; ++ix)
				{
					int r = rgb[offset + 2] & 0xff;
					int g = rgb[offset + 1] & 0xff;
					int b = rgb[offset] & 0xff;
					pal[ix] = (0xff<<24) + (r<<16) | (g<<8) | b;
					offset += 4;
				}

				int[] pixels = new int[width * height];
				byte[] pixs = new byte[size];
				instream.read(pixs, 0, size);
				offset = 0;

				for(row=0; row<height; ++row)
				{
					// Each byte indexes the palette; the & 0xff keeps indices 128 to 255 from
					// going negative.
					for(col=0; col<width; ++col)
						pixels[width * (height - row -1 ) + col] =
							pal[pixs[offset++] & 0xff];

					offset += rowPad;
				}

				img = Bar.handle.createImage(new MemoryImageSource(width,
									height, pixels, 0, width));
			}
			else
			{
				instream.close();
				return null;
			}
			//
			// end of 8 bpp code
			//

			instream.close();

			return img;
		}
		catch(Exception ex)
			{ return null; }
	}

	static int wordToInt(byte[] info, int offset)
	{
		// Little-endian: bytes 0x34, 0x12 give 0x1234.
		return ((info[offset + 1] & 0xff) << 8) |
							(info[offset] & 0xff);
	}

	static int dwordToInt(byte[] info, int offset)
	{
		return ((info[offset + 3] & 0xff) << 24) | ((info[offset + 2] & 0xff) << 16) |
			((info[offset + 1] & 0xff) << 8) | (info[offset] & 0xff);
	}

	static byte[] intToWord(int parValue)
	{
		if(parValue == 0)
		{
			buf2[0] = 0;
			buf2[1] = 0;
		}
		else
		{
			buf2[0] = (byte) (parValue & 0xff);
			buf2[1] = (byte) ((parValue >> 8) & 0xff);
		}

		return buf2;
	}

	static byte[] intToDWord(int parValue)
	{
		if(parValue == 0)
		{
			buf4[0] = 0;
			buf4[1] = 0;
			buf4[2] = 0;
			buf4[3] = 0;
		}
		else
		{
			// Low byte first, the reverse of dwordToInt.
			buf4[0] = (byte) (parValue & 0xff);
			buf4[1] = (byte) ((parValue >> 8) & 0xff);
			buf4[2] = (byte) ((parValue >> 16) & 0xff);
			buf4[3] = (byte) ((parValue >> 24) & 0xff);
		}

		return buf4;
	}
}
