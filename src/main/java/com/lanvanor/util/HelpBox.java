/*
 * Builds a dialog titled with ESUtils.NAME that shows resources/help.html as read-only HTML in a
 * 520 by 420 scroll pane.
 */
package com.lanvanor.util;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class HelpBox extends ESDialog
	{
	public HelpBox()
		{
		super(ESUtils.NAME+" documentation");
		jp.setLayout(new BorderLayout());
		JEditorPane ep=new JEditorPane("text/html",ESUtils.getSystemFileAsString("resources/help.html"));
		ep.setEditable(false);
		// Moves the caret to the start, so the pane opens scrolled to the top of the text.
		ep.setCaretPosition(0);
		JScrollPane jsp=new JScrollPane(ep);
		jsp.setPreferredSize(new Dimension(520,420));
		jp.add(jsp,BorderLayout.CENTER);
		finishOff();
		}
	}
