/*
 * Modal message box with a magenta panel holding the text, an exclamation icon and a continue
 * button; a click on the button, or Enter while the button has focus, disposes it.
 */
package com.lanvanor.util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class ESMsg extends ESDialog implements KeyListener
	{
	public ESMsg(String msg)
		{
		super(ESUtils.getString2("message"),true);
		
		jp.setBackground(Color.magenta.brighter());
		jp.setLayout(new FlowLayout());
		ESLabel lb=new ESLabel("  "+msg+"  ");
		lb.setForeground(Color.black);
		lb.setIcon(new ImageIcon(ESUtils.getImageURL("exclaim.gif")));
		jp.add(lb);
		// The button label comes from the first strings table, while the title comes from the
		// second.
		LibButton cont = new LibButton(ESUtils.getString("continue"));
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
