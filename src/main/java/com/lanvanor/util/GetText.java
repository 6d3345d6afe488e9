/*
 * One-line text prompt with Apply and Cancel buttons, whose static ask methods build the dialog
 * and read the shared field once the constructor returns. Apply and Enter close the dialog and
 * keep the typed text. Cancel and Escape clear it first, so ask returns null for those cases.
 */
package com.lanvanor.util;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class GetText extends ESDialog implements  ActionListener,KeyListener
	{
	static String APPLY = ESUtils.getString("apply");
	static String CANCEL = ESUtils.getString("cancel");
	static String EMPTY = "";

	/**
	 * Static so that ask can read the result after the dialog is gone; each new prompt replaces
	 * it.
	 */
	static JTextField tf;
	
	public  GetText (String msg,String text)
		{
		super(msg,true);

		jp.setLayout(new FlowLayout());
		
		tf=new JTextField(text ==null ? ESUtils.EMPTY : text,25);
		tf.setFont(ESUtils.MSG_FONT);
		if (text!=null) tf.selectAll();
		jp.add(tf);
		tf.addKeyListener(this);
		tf.addActionListener(this);
		LibButton ok = new LibButton(APPLY);
		ok.addActionListener(this);
		jp.add(ok);
		LibButton cancel = new LibButton(CANCEL);
		cancel.addActionListener(this);
		jp.add(cancel);
		finishOff();
		tf.requestFocus();
		}

	public void actionPerformed(ActionEvent e)
		{
		// Compared by reference with the CANCEL constant; any other action, including Enter in the
		// field, keeps the text.
		if (e.getActionCommand() == CANCEL) tf.setText(ESUtils.EMPTY);
		closeDialog();
		}
	
	public static String ask(String msg) 
		{return (ask( msg,"")); }
		
	public static String ask(String msg,String text)
		{
		new GetText(msg,text);
		// An empty entry and a cancelled prompt both give null, so callers cannot tell them apart.
		if (tf.getText().equals(ESUtils.EMPTY)) return (null);
		else return (tf.getText());
		}

	public void keyTyped(KeyEvent e)
		{
		// Escape arrives here as a typed character, so it is handled in keyTyped rather than
		// keyPressed.
		if (e.getKeyChar()==KeyEvent.VK_ESCAPE)
			{
			tf.setText(EMPTY);
			closeDialog();
			}
		}

	public void keyPressed(KeyEvent e) {} 
	public void keyReleased(KeyEvent e) {} 
	}
