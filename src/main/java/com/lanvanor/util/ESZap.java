/*
 * Modal error box with a red panel showing the message, an icon and a continue button; a click on
 * the button, or Enter while the button has focus, disposes it.
 */
package com.lanvanor.util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class ESZap extends ESDialog implements KeyListener
	{
	public ESZap(String msg)
		{
		super(ESUtils.getString2("error"),true);
		
		jp.setBackground(Color.red);
		jp.setLayout(new FlowLayout());
		ESLabel lb=new ESLabel("  "+msg+"  ");
		lb.setIcon(new ImageIcon(ESUtils.getImageURL("noway.jpg")));
		jp.add(lb);
		// Both the title and this label come from the messages2 table, whereas ESMsg takes its
		// button label from the first table.
		LibButton cont = new LibButton(ESUtils.getString2("continue"));
		jp.add(cont);
		cont.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent ae) {closeDialog();}});
		cont.addKeyListener(this);
		finishOff();
		cont.requestFocus();
		}
		
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public void keyPressed(KeyEvent e)
		{
		if (e.getKeyCode()==KeyEvent.VK_ENTER) closeDialog();
		}
	}
