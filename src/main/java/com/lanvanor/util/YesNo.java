/*
 * Two-radio-button panel for a boolean choice, optionally titled, where the first button means no
 * and starts selected. isYes and setYes read and change the choice; each click on either button is
 * reported to an optional listener, while setYes does not report.
 */
package com.lanvanor.util;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class YesNo extends JPanel implements ActionListener {
	private JRadioButton no, yes;
	private YesNoListener ynl;
	
	public YesNo(String t) {
		// Button labels are looked up through ESUtils.getString with the keys "no" and "yes".
		this(t,ESUtils.getString("no"),ESUtils.getString("yes"));
	}

	/**
	 * This constructor and the other three short ones always draw the titled border; only the
	 * five-argument form can leave it out.
	 */
	public YesNo(String t, String on, String yn) {
		this(t,on,yn,null);
	}
	
	public YesNo(String t, YesNoListener ynl) {
		this(t,ESUtils.getString("no"),ESUtils.getString("yes"),ynl,true);
	}

	public YesNo(String t, String on, String yn, YesNoListener ynl) {
		this(t,on,yn,ynl,true);
	}
	
	public YesNo(String t, String on, String yn, YesNoListener ynl, boolean border) {
		if (border)
			setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), t));
		this.ynl = ynl;
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		ButtonGroup bg = new ButtonGroup();
		no = new JRadioButton(on);
		no.addActionListener(this);
		bg.add(no);
		add(no);
		no.setSelected(true);
		yes = new JRadioButton(yn);
		yes.addActionListener(this);
		bg.add(yes);
		add(yes);
	}

	/**
	 * Replaces the layout manager, so the new gaps apply from the panel's next layout.
	 */
	public void setGaps(int hg, int vg) {
		setLayout(new FlowLayout(FlowLayout.CENTER, hg, vg));
	}
	
	/**
	 * Clicking the button that is already selected also reaches the listener.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ynl != null)
			ynl.changedYesNo(this);
	}

	public void setYes(boolean state) {
		if (state)
			yes.setSelected(true);
		else
			no.setSelected(true);
	}

	public boolean isYes() {
		return yes.isSelected();
	}

	public void off() {
		yes.setEnabled(false);
		no.setEnabled(false);
	}

	public void on() {
		yes.setEnabled(true);
		no.setEnabled(true);
	}
}
