/*
 * Static helpers for the package: lazily loaded string tables, image loading and fitted
 * thumbnails, recursive copy and delete, text saving and reading, filename suffix handling, and
 * case-insensitive sorts. initUtils records the class that resolves every resource and image path,
 * so it must run before any method that reaches cls. File errors are printed or swallowed, and
 * copy failures pop up an ESZap dialog.
 */
package com.lanvanor.util;

import com.lanvanor.Bar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class ESUtils 
	{
	public static String PRODUCT= "LanvaNor";
	public static final String ENCODING="US-ASCII";
	public static String NAME= PRODUCT+" 3.61";
	public static Font MSG_FONT = new Font("dialog",Font.BOLD,12);
	public static MediaTracker tracker;
	public static Class cls;
	public static String EMPTY = "";
	public static Properties strings,strings2;
	public static String brand="";
	
	public static ImgThumb getThumbImage(File f,Dimension dim,boolean gui)
		{
		Image img=null,i2;
		ImgThumb it;
		String name=f.getName();
		// For a name shorter than four characters start is negative, so regionMatches returns
		// false and the image goes to the Toolkit loader.
		int start=name.length()-4,scrw,scrh,h,w,nw,nh;
		float fw;
		Graphics g;
		
		if (name.regionMatches(true,start,".bmp",0,4))	img=BMPUtils.load(f);
		else img=getImage(f);
		if (img==null) return (null);

		it=new ImgThumb();
		w=img.getWidth(null);
		h=img.getHeight(null);
		it.origw=w;
		it.origh=h;
		scrw=dim.width;
		scrh=dim.height;
		// An image that already fits is kept at full size and only centered.
		if (w<=scrw && h<=scrh) 
			{
			it.img=img;
			it.xpos=(scrw-w)/2;
			it.ypos=(scrh-h)/2;
			return (it);								
			}
		// The aspect ratio is kept. For 1000x2000 into 800x600: nw=800 gives nh=1600, which is too
		// tall, so nh=600 and nw=(int)(600*0.5)=300, then xpos=250 and ypos=0.
		fw=(float)w/h;
		if (w>scrw)
			{
			nw=scrw;nh=(int)(nw/fw);
			if (nh>scrh)
				{
				nh=scrh;
				nw=(int)(nh*fw);
				}
			}
		else if (h>scrh)
			{
			nh=scrh;nw=(int)(nh*fw);
			if (nw>scrw)
				{
				nw=scrw;
				nh=(int)(nw/fw);
				}
			}
		else 
			{
			nw=w;
			nh=h;
			}
		it.nw=nw;
		it.nh=nh;
		it.xpos=(scrw-nw)/2;
		it.ypos=(scrh-nh)/2;

		// The non-GUI path waits for the scaled image through loadImage; the GUI path draws into
		// an off-screen image created by Bar.handle.
		if (!gui) it.img=loadImage(img.getScaledInstance(nw,nh,Image.SCALE_AREA_AVERAGING));
		else 
			{
			i2 = Bar.handle.createImage(nw,nh);
			g=i2.getGraphics();
			g.drawImage(img,0,0,nw,nh,null);
			g.dispose();
			it.img=i2;
			}
		img.flush();
		img=null;
		System.gc();
		return (it);
		}

	public static void initUtils(Class cls)
		{
		ESUtils.cls=cls;
		strings = new Properties();
		try {InputStream in = getResourceStream("messages.text");
			strings.load(in);
			in.close();}
		catch (IOException e){System.out.println("Unable to load messages, the messages file must be missing");}
		// NAME was built from the initial PRODUCT when the class loaded, so PRODUCT becomes, e.g.,
		// "LanvaNor 3.61"; setBrand("X") later gives "X LanvaNor 3.61".
		PRODUCT=NAME;
		}
		
	public static String getProductName()
		{return (PRODUCT);}
		
	public static void setBrand(String name)
		{PRODUCT=name+" "+NAME;}
	
	public static String getSuffix(String name)
		{
		int dot= name.lastIndexOf('.');

		// For "a.tar.gz" this returns "gz"; for "name." or "name" it returns the whole name.
		if ((dot >= 0) && (dot != name.length()-1)) 
			return name.substring(dot + 1);
    	return name;
		}
		
	public static String getPrefix(String name)
		{

		// The first dot is used, so "a.b.c" gives "a".
		int dot= name.indexOf('.');

		if (dot<0) return (name);
		return (name.substring(0,dot));
		}
		
	public static String getString(String key)
		{
        // Loads lazily when initUtils has not run; an unknown key returns null.
        if (strings == null) {
			strings = new Properties();
			try {InputStream in = getResourceStream("messages.text");
				strings.load(in);
				in.close();
				}
			catch (IOException e){System.out.println("Unable to load messages, the messages file must be missing");}
			}  

		 return (strings.getProperty(key));
		}

	public static String getString2(String key)
		{
		if (strings2== null) {
			strings2 = new Properties();
			try {InputStream in = getResourceStream("messages2.text");
				strings2.load(in);
				in.close();}
			catch (IOException e){System.out.println("Unable to load messages2, the messages file must be missing");}
			}
  
		 return (strings2.getProperty(key));
		}

	public static InputStream getResourceStream(String filename)
		{return (cls.getResourceAsStream("resources/"+filename));}

	public static void deleteTree(File dir,boolean deleteMain)
		{
		File fs[],f;
		int i;
		
		if (!dir.exists()) return;
		fs= dir.listFiles();
		// listFiles gives null for a plain file, which is then removed only when deleteMain is
		// set; failed deletes are ignored.
		if (fs==null) {if (deleteMain) dir.delete();return;}
		for (i=0;i<fs.length;i++) 
			{
			f = fs[i];
			if (f.isDirectory()) deleteTree(f,true);
			else f.delete();
			}
		if (deleteMain) dir.delete();
		}
		
	public static void copyTree(File dir,File dest)
		{
		File fs[],f;
		int i;
		
  		// mkdir creates one level only; the recursion creates each nested level in turn.
  		if (!dest.exists()) dest.mkdir();
		fs= dir.listFiles();
		if (fs==null) return;
		for (i=0;i<fs.length;i++) 
			{
			f = fs[i];
			if (f.isDirectory()) copyTree(f,new File(dest,f.getName()));
			else copyFile(f,new File(dest,f.getName()));
			}
		}
		
	public static JMenuItem getMI(String msg,ActionListener ac,String img)
		{
		JMenuItem mi=new JMenuItem(msg);
		mi.addActionListener(ac);
		if (img!=null) mi.setIcon(new ImageIcon(getImageURL(img)));
		return (mi);
		}
	
	public static void deleteAll(File dir)
		{
		File fs[];
		int i;
		
		if (!dir.exists()) return;
		fs =dir.listFiles();
		// Only direct children are removed, and a subdirectory is deleted only if it is already
		// empty.
		for (i=0;i<fs.length;i++) fs[i].delete();
		}
	
	public static File checkSuffix(File dir,String suff)
		{
		String name=dir.getName();
		int p;	
		
		// The suffix is appended without a dot, so "report" with ".txt" gives "report.txt", while
		// "report" with "txt" gives "reporttxt".
		p=name.indexOf('.');
		if (p==name.length()-1) return new File(dir.getParentFile(),name+suff);
		if (p<0) return new File(dir.getParentFile(),name+suff);
		return (dir);
		}
	
	public static String checkTextExtension(String name,String ext)
		{
		int dot = name.indexOf('.');
		// Unlike checkSuffix this adds the dot: "notes" gives "notes.txt", "notes." gives
		// "notes.txt", and "a.b" is unchanged.
		if (dot==name.length()-1) return name+ext;
		if (dot>-1) return name;
		return name+'.'+ext;
		}
	
	public static String getSystemFileAsString(String resource)
		{
		int i,max=256;
		byte ba []=new byte[1];
		ByteArrayOutputStream os=new ByteArrayOutputStream(max);
		InputStream stream;
		char cr=13;
		
		try
			{
			stream=cls.getResourceAsStream(resource);
			if (stream==null) return (null);
			while((i=stream.read(ba,0,1))>-1)
				{
				// Carriage returns (13) are dropped, so CRLF line ends become LF; the bytes are
				// decoded with the platform default charset.
				if (ba[0]==cr) continue;
				os.write(ba,0,1);
				}
			stream.close();
			}
		catch(IOException e) {return (null);}	
		return (os.toString());
		}
		
	public static void saveTextAsFile(String text,File dest)
		{
		FileOutputStream out;
		
		if (dest.exists()) dest.delete();
		try
			{
			out = new FileOutputStream (dest);
			// Characters outside US-ASCII are written as the charset's replacement byte.
			out.write(text.getBytes(ENCODING));
			out.close();
			}
		catch(IOException e) {System.out.println("Error in saveTextAsFile");}
		}

	public static void saveStringAsFile(String text,File dest)
		{
		DataOutputStream out;
		
		if (dest.exists()) dest.delete();
		try
			{
			out = new DataOutputStream(new FileOutputStream (dest));
			// writeUTF stores a two-byte length and modified UTF-8, which getFileAsString reads
			// back; text over 65535 encoded bytes throws, and that lands in the catch.
			out.writeUTF(text);
			out.close();
			}
		catch(IOException e) {System.out.println("Error in saveStringAsFile");}
		}
	
	public static String getFileAsString(File ff)
		{
		DataInputStream in;
		String result;
		
		// A missing, empty or unreadable file yields EMPTY rather than null.
		if (!ff.exists()) return (EMPTY);
		if (ff.length()==0) return (EMPTY);
		try
			{
			in=new DataInputStream(new FileInputStream(ff));
			result=in.readUTF();
			in.close();		
			}
		catch (IOException e){return(EMPTY);}
		return (result);
		}

	public static URL getImageURL(String name)
		{
		return cls.getResource("images/"+name);
		}
		
	public static Image getSystemImage(String filename)
		{return(loadImage(Toolkit.getDefaultToolkit().getImage(getImageURL(filename))));}
	
	public static Image getImage(File f)
		{return(loadImage(Toolkit.getDefaultToolkit().getImage(f.getAbsolutePath())));}
	
	public static Image loadImage(Image img)
		{
		try 
			{
			// One shared tracker on a dummy Container; checkID(0,true) starts loading and
			// waitForAll blocks until it finishes.
			if (tracker==null) tracker = new MediaTracker(new Container());
			tracker.addImage(img,0);
			tracker.checkID(0,true);
			tracker.waitForAll();
			tracker.removeImage(img);
			}
		catch(Exception e) {return (null);}
		// A width of zero or less means the load failed.
		if (img.getWidth(null)<=0) return (null);
		return (img);	
		}

	public static void copyFile(File src,File dst)
		{
		FileInputStream fis;
		FileOutputStream fos;
		
		if (src.equals(dst)) 
			{
			System.out.println("Programming error, file copy src=dst");
			return;
			}
			
		byte ba[];
		int j=0;
		ba=new byte[512];

		try
			{
			fis=new FileInputStream(src);
			fos=new FileOutputStream(dst);
			while ((j = fis.read(ba,0,512)) > -1) fos.write(ba,0,j);
			fis.close();
			fos.close();
			fis=null;fos=null;
			}
		catch (IOException e) {new ESZap("Error "+e.getMessage()+" copying files");}
		}
		
	public static void copyFileToStream(File src,OutputStream dst)
		{
		FileInputStream fis;
		
		byte ba[];
		int j=0;
		ba=new byte[512];

		try
			{
			fis=new FileInputStream(src);
			while ((j = fis.read(ba,0,512)) > -1) dst.write(ba,0,j);
			fis.close();
			fis=null;
			}
		catch (IOException e) {new ESZap("Error "+e.getMessage()+" copying file to OutputStream");}
		}
		
	/**
	 * Case-insensitive ascending sort of the first count entries. Each pass moves the largest
	 * remaining name to position top, so top shrinks, and a pass with no swap ends the loop. For
	 * b, A, c: pass one swaps to A, b, c, pass two swaps nothing; a count of 0 or 1 exits at once.
	 */
	public static void fileBubbleSort(File names[],int count)
		{
		int i,lo,hi,top;
		boolean swapped;

		hi=count-1;
		lo=0;
		top=hi;
		swapped=false;

		for(;;)
			{
			for(i=lo;i<top;i++)
				{
				if (names[i].getName().compareToIgnoreCase(names[i+1].getName()) > 0)
					{
					File temp;
					swapped=true;
					temp=names[i+1];
					names[i+1]=names[i];
					names[i]=temp;
					}
				}
			if (!swapped) break;
			swapped=false;
			top--;
			}
		return;
		}
		
	/**
	 * Same algorithm as fileBubbleSort, but on plain strings.
	 */
	public static void textBubbleSort(String names[],int count)
		{
		int i,lo,hi,top;
		boolean swapped;

		hi=count-1;
		lo=0;
		top=hi;
		swapped=false;

		for(;;)
			{
			for(i=lo;i<top;i++)
				{
				if (names[i].compareToIgnoreCase(names[i+1]) > 0)
					{
					String temp;
					swapped=true;
					temp=names[i+1];
					names[i+1]=names[i];
					names[i]=temp;
					}
				}
			if (!swapped) break;
			swapped=false;
			top--;
			}
		return;
		}

	}
