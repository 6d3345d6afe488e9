/*
 * Modal dialog that shows each message string as its own label, stacked vertically with 5-pixel
 * gaps inside a 10-pixel margin.
 */
package com.lanvanor.util;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ESLongMsg extends ESDialog
	{
	public ESLongMsg(String img,String title,String msg[])
		{
		super(title,true);
		int count=msg.length;
		jp.setLayout(new VerticalLayout(5,0));
		jp.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		for(int i=0;i<count;i++)
			{
			JLabel ml=new JLabel(msg[i]);
			// Only the first line carries the optional icon, located through ESUtils.getImageURL.
			if (i==0 && img!=null) ml.setIcon(new ImageIcon(ESUtils.getImageURL(img)));
			jp.add(ml);
			}
		finishOff();
		}
	}
