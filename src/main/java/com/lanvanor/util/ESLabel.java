/*
 * Label preset with the shared message font and black text.
 */
package com.lanvanor.util;

import java.awt.Color;

import javax.swing.JLabel;

public class ESLabel extends JLabel
	{
	public ESLabel(String msg)
		{
		super(msg);
		setFont(ESUtils.MSG_FONT);
		setForeground(Color.black);
		}
	}
