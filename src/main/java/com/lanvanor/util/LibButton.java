/*
 * JButton with optional text in the shared message font, an icon loaded by name (a dot image by
 * default) and an optional action listener. While it is enabled and the mouse is outside, it draws
 * a plain one-pixel rectangle as its border; entering switches to the normal border, and leaving
 * switches back.
 */
package com.lanvanor.util;

import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class LibButton extends JButton {
	static String DOT="button_dot.gif";
	boolean paintit;

	public LibButton(String text) {
		this(text, DOT, null);
	}
	
	public LibButton(String text, ActionListener al) {
		this(text, DOT, al);
	}
	
	public LibButton(String text, String img) {
		this(text, img, null);
	}

	public LibButton(String text, String img, ActionListener al) {
		if (text != null) {
			setText(text);
			setFont(ESUtils.MSG_FONT);
		}
		
		if (img != null) {
			ImageIcon icon = new ImageIcon(ESUtils.getImageURL(img));
			setIcon(icon);
		}

		if (al != null)
			addActionListener(al);
		
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// Disabled buttons ignore hover, so paintit keeps whatever value it had.
				if (isEnabled() == false) return;
				paintit=true;
				setBorderPainted(true);
			}
			
			public void mouseExited(MouseEvent e) {
				if (isEnabled() == false) return;
				paintit=false;
				setBorderPainted(false);
			}
		});
	}

	public void paintBorder(Graphics g) { 
		// paints primitive border until entered
		if (isEnabled() && paintit==false)
			g.drawRect(0,0,getSize().width-1,getSize().height-1);
		else super.paintBorder(g);
	}
}
