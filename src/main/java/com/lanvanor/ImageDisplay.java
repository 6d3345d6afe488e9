/*
 * Shows the current images as a horizontal strip of Pix components under a toolbar. All state is
 * held in static fields, so other classes reach it through handle and panel. The panel's child
 * order is the image order: code writes it to a stream, decode rebuilds it, and addImagesToZip
 * copies thumbnails into a zip. Selection lives in each Pix's selected flag, and getCurrent
 * returns the first selected one. The constructor must run before any method that uses panel or
 * jsp, since it creates both.
 */
package com.lanvanor;

import com.lanvanor.build.BuildUtils;
import com.lanvanor.gui.Toolbar;
import com.lanvanor.util.RunProgress;
import com.lanvanor.util.Stoppable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ImageDisplay extends JPanel implements Stoppable, Runnable {
   static Dimension 	PIXDIM;
   public static ImageDisplay handle;
   public static JPanel 	panel;
   public static JScrollPane 	jsp;
   /**
    * Cleared by stop(); addImagesToZip checks it before each image, so a stop ends the zip loop
    * early.
    */
   static boolean 		canrun;

   public ImageDisplay() {
      handle = this;
      setLayout(new BorderLayout());
      Toolbar tb = new Toolbar();
      add(tb, BorderLayout.NORTH);
      panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
      colorChanged();
      init();

      jsp = new JScrollPane();
      jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      jsp.getViewport().add(panel);
      add(jsp, BorderLayout.CENTER);
   }
   public static boolean code(DataOutputStream dos, boolean forSite, int targ)
   throws IOException {
      Component clist[] = panel.getComponents();
      int num = clist.length;

      if (num == 0)
	 return false;
      // The header is two ints: the full count, then either the same count or, in http mode,
      // num.imgs capped to it. Every Pix is still coded, so 5 images with num.imgs 3 write 5, then
      // 3, then five records.
      dos.writeInt(num);
      if (Prefs.getBoolean("http")) {
	 int snum = Prefs.getInt("num.imgs");	    // possibly max slide number
	 if (snum > num)			    // but not more than we have
	    snum = num;
	 dos.writeInt(snum);		    // number of images lopped off list
      } else {
	 dos.writeInt(num);		// number of images in list
      }
      for (int i = 0; i < num; i++)
	 ((Pix)clist[i]).code(dos, forSite, targ);
      return true;
   }

   public static void addImagesToZip(ZipOutputStream zos, int targ) throws IOException {
      Component clist[] = panel.getComponents();
      int numc = clist.length;
      RunProgress rp = new RunProgress(numc, handle);
      canrun = true;

      // In http mode only the first num.imgs thumbnails are added; with 5 images and num.imgs 3
      // the loop stops after i = 2.
      int loopnum = numc;
      if (Prefs.getBoolean("http"))
	 loopnum = Prefs.getInt("num.imgs");

      for (int i = 0; i < numc && i < loopnum && canrun; i++) {
	 Pix p = (Pix) clist[i];
	 rp.set(i + 1, p.getName());
	 BuildUtils.addZipFile(zos, p.getThumbFile(targ), p.getZipName(targ));
      }
      rp.closeDialog();
   }

   public static void init() {
      PIXDIM = new Dimension(Prefs.getInt("swid"), Prefs.getInt("shgt"));
      setPanelSize();
   }


   public static void setPanelSize() {
      int num = panel.getComponents().length;
      // Each image takes its width plus 5, and one more 5 is added; with swid 80 and three images
      // the width is 85 * 3 + 5 = 260.
      panel.setPreferredSize(new Dimension((PIXDIM.width + 5) * num + 5, PIXDIM.height));
   }

   public static void imageSizeChanged() {
      (new Thread(handle)).start();
   }

   public void run() {
      deselectAll();
      // The list is taken before removeAll so the same Pix objects can be resized and added back
      // in their old order; init in between recomputes PIXDIM from prefs.
      Component clist[] = panel.getComponents();
      int numc = clist.length;
      EditPanel.off();
      panel.removeAll();
      init();
      panel.invalidate();	      	 	    // trigger change in panel
      Bar.handle.validate();

      Bar.handle.repaint();
      if (numc > 0) {
	 RunProgress rp = new RunProgress("Resizing", numc, null);
	 for (int i = 0; i < numc; i++) {
	    Pix mypp = (Pix)clist[i];
	    rp.set(i + 1, mypp.getName());
	    mypp.resize();
	    ImageDisplay.panel.add(mypp);
	 }
	 rp.closeDialog();
      }
      updatePanel();
   }
   public static void updatePanel() {
      setPanelSize();
      panel.invalidate();		// trigger change in panel
      jsp.validate();
      handle.repaint();

   }


   static Dimension getPixdim() { return PIXDIM; }

   public static void colorChanged() {
      panel.setBackground(Prefs.getColor("backcol"));
   }

   public static void addImage(File f) {
      deselectAll();
      // Sets PIXDIM here if init has not yet run.
      if (PIXDIM == null)
	 PIXDIM = new Dimension(Prefs.getInt("swid"), Prefs.getInt("shgt"));

      Pix pp = new Pix(f);
      panel.add(pp);
      pp.selected = true;
      EditPanel.on(pp);
      updatePanel();
   }


   public static boolean imageUsed(File f) {
      Component clist[] = panel.getComponents();
      int num = clist.length;

      if (num == 0)
	 return false;
      for (int i = 0; i < num; i++) {
	 Pix ppx = (Pix)clist[i];
	 // Matches on file name only, so a file in another folder with the same name counts as used.
	 if (ppx.getFile().getName().equals(f.getName()))
	    return true;
      }
      return false;
   }

   public static void clear() {
      EditPanel.off();
      panel.removeAll();
      updatePanel();
   }


   public static void deleteCurr() {
      Pix dp = getCurrent();
      if (dp == null)
	 return;
      panel.remove(dp);
      EditPanel.off();
      updatePanel();
   }


   public static void decode(DataInputStream dis) throws IOException {
      // The first header int drives the loop, so every coded image is rebuilt even when http mode
      // capped the second int.
      int num = dis.readInt();
      dis.readInt();				// number of images in the JAR
      RunProgress rp = new RunProgress(num, null);

      for (int i = 0; i < num; i++) {
	 rp.set(i + 1, null);
	 Pix pp = new Pix(dis);
	 panel.add(pp);
      }
      rp.closeDialog();
      updatePanel();
   }

   public static int getMaxTextSize() {
      Component clist[] = panel.getComponents();
      int max = 0;
      for (Component c : clist) {
	 int asize = ((Pix)c).getTextSize();
	 if (asize > max)
	    max = asize;
      }

      // Returns one more than the largest text size, so an empty strip gives 1 and sizes 4 and 9
      // give 10.
      max++;
      return max;
   }
   static void deselectAll() {
      Component clist[] = panel.getComponents();
      int num = clist.length;

      for (int i = 0; i < num; i++) {
	 Pix mypp = (Pix) clist[i];
	 if (mypp.selected) {
	    mypp.selected = false;
	    panel.repaint();
	 }
      }
   }

   public static boolean isEmpty() {
      if (panel.getComponents().length > 0)
	 return false;
      return true;
   }

   static Pix getCurrent() {
      Component clist[] = panel.getComponents();
      int num = clist.length;

      for (int i = 0; i < num; i++) {
	 Pix mypp = (Pix) clist[i];
	 if (mypp.selected)
	    return mypp;
      }
      return null;
   }

   public void stop() { canrun = false; }
}
