/*
 * Base dialog holding one JPanel, jp, that subclasses fill with components before calling
 * finishOff(), which packs, centers and shows the window. Closing from the window's close box goes
 * through finalCall() to closeDialog(), which disposes the window.
 */
package com.lanvanor.util;

import com.lanvanor.Bar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ESDialog extends JDialog
	{
	boolean shown;
	JPanel jp;
	Frame frame;
	
	public ESDialog(String title)
		{this(title,false);}
	
	public ESDialog(String title,boolean modal)
		{this(title,modal,null);}
		
	public ESDialog(String title,boolean modal,Frame frame)
		{
		// Without a frame, Bar.handle becomes the owner; the title is given a leading space.
		super(frame==null ? Bar.handle : frame," "+title,modal);
		this.frame=frame;
		if (frame==null) Bar.handle.repaint();
		jp=new JPanel();
		jp.setOpaque(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jp,"Center");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {finalCall();}
			});
		}
		
	public JPanel getPanel()
		{return jp;} 
		
	/**
	 * pack() must run before positionFrame() so getSize() reports the packed size; on a modal
	 * dialog setVisible(true) blocks until the dialog is closed.
	 */
	public void finishOff()
		{pack();positionFrame();setVisible(true);}
	
	public void positionFrame()
		{
		Dimension d;
		Point hl;
		// Without a frame, the dialog is centered over Bar.handle: a 200x100 dialog over an
		// 800x600 window at (50,40) lands at (350,290). With a frame, it is centered on the screen
		// instead.
		if (frame==null)
			{
			d=Bar.handle.getSize();
			hl=Bar.handle.getLocation();
			this.setLocation((d.width - this.getSize().width) / 2 + hl.x,(d.height - this.getSize().height) / 2 + hl.y);
			}
		else
			{
			d=Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation((d.width - this.getSize().width) / 2,(d.height - this.getSize().height) / 2);
			}
		}
		
	public void finalCall()
		{closeDialog();}
		
	public void closeDialog()
		{dispose();System.gc();}
	}
