/*
 * Modal two-button question; ask() builds the dialog, whose finishOff() blocks until the user
 * closes it, then reports true only if the static result is this dialog's first button.
 */
package com.lanvanor.util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class ESQ extends ESDialog implements KeyListener,ActionListener
	{
	/**
	 * These are static, so they are shared by every question; result is compared by identity with
	 * c1.
	 */
	static LibButton result;
	static LibButton c1,c2;
	
	public ESQ(String msg,String ch1,String ch2)
		{
		super(ESUtils.getString2("question"),true);
		
		jp.setBackground(Color.cyan.brighter());
		jp.setLayout(new FlowLayout());
		ESLabel lb=new ESLabel("  "+msg+"  ");
		lb.setForeground(Color.black);
		lb.setIcon(new ImageIcon(ESUtils.getImageURL("qm.gif")));
		jp.add(lb);
		c1 = new LibButton(ch1);
		jp.add(c1);
		c1.addActionListener(this);
		c2= new LibButton(ch2);
		jp.add(c2);
		c2.addActionListener(this);
		c1.addKeyListener(this);
		finishOff();
		c1.requestFocus();
		}
	
	public static boolean ask(String msg)
		{return (ask(msg,ESUtils.getString("yes"),ESUtils.getString("no")));}
		
	public static boolean ask(String msg,String ch1,String ch2)
		{
		new ESQ(msg,ch1,ch2);
		// Closing with the window's close box leaves result at an older button or null, never the
		// new c1, so that case yields false.
		if (result==c1) return (true);
		return (false);
		}
		
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public void keyPressed(KeyEvent e)
		{
		// Enter counts as the first choice; only c1 carries this key listener.
		if (e.getKeyCode()==KeyEvent.VK_ENTER) {result=c1;closeDialog();}
		}

	public void actionPerformed(ActionEvent e)
		{
		// The cast holds because only c1 and c2 register this listener.
		result=(LibButton)e.getSource();
		closeDialog();
		}
	}
