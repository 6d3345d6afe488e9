/*
 * Component that paints a thumbnail of a chosen image file over its parent's background,
 * optionally captioned with the original width and height. view swaps files, flushing the old
 * thumbnail before fetching a new one through ESUtils. The nested IBox panel paints instead from
 * the outer object's image and size fields, adding the file size in kilobytes.
 */
package com.lanvanor.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.JPanel;

public class ImageLook extends Component
	{
	Color back;
	public ImgThumb it;
	public File f;
	Image img;
	int th,tw,iw,ih,nw,nh,ah,aw;
	boolean loaded,showdim;
	Dimension prefsz;
	
	public ImageLook(int w,int h)
		{
		prefsz=new Dimension(w,h);
		showdim=true;
		}
		
	public void showDim(boolean f)
		{showdim=f;}
	
	public void view(File f)
		{
		if (it!=null) it.flush();
		it=null;
		this.f=f;
		// A null file leaves no thumbnail, so paint only fills the background.
		if (f!=null) it=ESUtils.getThumbImage(f,prefsz,true);
		if (this.isShowing()) repaint();
		}

	public Dimension getPreferredSize() {return (prefsz);}

	public void paint(Graphics g)
		{
		// The background colour is read on the first paint, when the parent is known, then reused.
		if (!loaded)
			{
			back=getParent().getBackground();
			loaded=true;
			}
		g.setColor(back);
		g.fillRect(0,0,aw,ah);
		if (it==null) return;
		g.drawImage(it.img,it.xpos, it.ypos,this);
		if (showdim)
			{
			g.setColor(Color.black);
			g.drawString("Wid:"+it.origw+" Hgt:"+it.origh,2,10);
			}
		}

	// File size as whole kilobytes
	static String asK(long len)
		{return ((len/1024)+"K");}
	
	static class IBox extends JPanel
		{
		private final ImageLook look;
		
		IBox(ImageLook look) { this.look=look; }
		
		public void paint(Graphics g)
			{
			if (!look.loaded)
				{
				Dimension d=getSize();
				// Width is stored 4 less than the panel's, leaving 2 pixels on each side; the fill
				// adds them back.
				look.aw=d.width-4;
				look.ah=d.height;
				look.back=getParent().getBackground();
				look.loaded=true;
				}
			g.setColor(look.back);
			g.fillRect(0,0,look.aw+4,look.ah);
			if (look.img==null) return;
			// With aw 100 and nw 60, xpos is 20 and drawing starts at 22, shifted by the left
			// inset.
			int xpos=(look.aw-look.nw)/2;
			int ypos=(look.ah-look.nh)/2;
			g.drawImage(look.img,xpos+2,ypos,look.nw,look.nh,this);
			g.setColor(Color.black);
			g.drawString("Wid:"+look.iw+" Hgt:"+look.ih,2,12);
			g.drawString(asK(look.f.length()),2,28);
			}
		
		public Dimension getPreferredSize() {return (new Dimension(look.tw,look.th));}
		}
		
	}
