/*
 * Titled counter showing an int in a text field, with auto-repeating minus and plus buttons that
 * step it by inc within min and max. curr holds the value the buttons step from; off blanks and
 * disables the box, and on restores the text from curr and makes the field editable.
 */
package com.lanvanor.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NumberBox extends JPanel implements ActionListener {
	/**
	 * Loaded once and shared by every box.
	 */
	static ImageIcon minusimg = new ImageIcon(ESUtils.getImageURL("minus.gif"));
	static ImageIcon plusimg = new ImageIcon(ESUtils.getImageURL("plus.gif"));
	ToolButton plus, minus;
	JTextField value;
	int curr, min, max, inc;

	public NumberBox(String title, int min, int max, int inc) {
		this(title,min,max,inc,0);
	}

	public NumberBox(String title, int min, int max, int inc, int value) {
		this.min=min;
		this.max=max;
		this.inc=inc;
		if (title != null)
			setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createEtchedBorder(), title));

		add(this.value = new JTextField(6));
		// The starting value is not checked against min or max.
		setValue(value);
		this.value.setEditable(false);
		this.value.setBackground(Color.white);

		add(minus = new ToolButton());
		minus.setIcon(minusimg);
		minus.addActionListener(this);
		minus.setRepeat(true);

		add(plus = new ToolButton());
		plus.setIcon(plusimg);
		plus.addActionListener(this);
		plus.setRepeat(true);
	}
	
	public void off() {
		plus.setEnabled(false);
		minus.setEnabled(false);
		value.setText("");
		value.setBackground(Color.lightGray);
		value.setEditable(false);
	}
	
	public void on() {
		plus.setEnabled(true);
		minus.setEnabled(true);
		value.setBackground(Color.white);
		value.setEditable(true);
		value.setText(String.valueOf(curr));
	}
	
	/**
	 * Reads the text rather than curr: blank text gives 0, and text that fails to parse falls back
	 * to curr; typed values are returned as typed, since min and max apply only to button steps.
	 */
	public int getValue() {
		String s = value.getText();
		if (s.equals("")) return 0;
		int i=Integer.MAX_VALUE;
		try { i = Integer.parseInt(s); }
		catch (Exception ex) { i = curr; }
		return i;
	}
	
	/**
	 * Text typed into the field does not change curr, so the buttons step from the last value set
	 * here or by a button.
	 */
	public void setValue(int v) {
		curr=v;
		value.setText(String.valueOf(v));
	}

	/**
	 * A step that would leave the range is dropped, not clamped: with curr 9, inc 2 and max 10,
	 * plus gives 11 and does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		ToolButton tb=(ToolButton)e.getSource();
		int result=curr;
		if (tb == minus) {
			result-=inc;
			if (result < min) return;
		} else {
			result+=inc;
			if (result > max) return;
		}
		curr=result;
		value.setText(String.valueOf(result));
	}
}
