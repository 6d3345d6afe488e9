/*
 * Non-modal progress dialog with a label, a bar from 0 to len showing "c of len", and a Stop
 * button only when a Stoppable is given. Callers report progress through set; pressing Stop closes
 * the dialog and then calls stop.
 */
package com.lanvanor.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class RunProgress extends ESDialog implements ActionListener {
	ESLabel txt;
	JProgressBar pb;
	int len;
	Stoppable s;

	public RunProgress(int len, Stoppable s) {
		this("Progress", len, s);
	}

	public RunProgress(String title, int len, Stoppable s) {
		super(title, false);
		this.len=len;
		this.s=s;
		JPanel holder,pane = getPanel();
		pane.setLayout(new BorderLayout());

		holder=new JPanel();
		holder.add(txt = new ESLabel("Processing..."));
		pane.add(holder,BorderLayout.NORTH);

		holder=new JPanel();
		holder.setLayout(new FlowLayout(FlowLayout.CENTER,10,5));
		holder.add(pb=new JProgressBar(0,len));
		pb.setPreferredSize(new Dimension(300,25));
		pb.setStringPainted(true);
		pane.add(holder,BorderLayout.CENTER);
		
		if (s != null) {
			holder=new JPanel();
			LibButton lb=new LibButton("Stop");
			holder.add(lb);
			lb.addActionListener(this);
			pane.add(holder,BorderLayout.SOUTH);
		}

		finishOff();
	}

	/**
	 * Here s is the name parameter, hiding the Stoppable field; a null name keeps the old label,
	 * so set(3, null) with len 10 only moves the bar and shows "3 of 10".
	 */
	public void set(int c, String s) {
		if (s != null) txt.setText("Processing '"+s+"'");
		pb.setValue(c);
		pb.setString(c+" of "+len);
	}

	public void actionPerformed(ActionEvent ae) {
		closeDialog();
		if (s != null) s.stop();
	}
}
