/*
 * Titled panel of mutually exclusive radio buttons, one per label, optionally preceded by an icon
 * and followed by a spacer. The index of the selected button is kept in curr and updated on each
 * click, and an optional listener is told after every click; setOption changes the selection
 * without telling it.
 */
package com.lanvanor.util;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MultiOption extends JPanel implements ActionListener {
	JRadioButton jrb[];
	MultiOptionListener mol;
	int curr, last;

	public MultiOption(String s, String labs[]) {
		this(null, s, labs, null);
	}

	public MultiOption(String image, String s, String labs[]) {
		this(image, s, labs, null);
	}

	public MultiOption(String image, String s, String labs[],
			MultiOptionListener mol) {
		setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), s));
		this.mol = mol;
		setLayout(new FlowLayout(FlowLayout.CENTER, 3, 5));
		if (image != null)
			add(new JLabel(new ImageIcon(ESUtils.getImageURL(image))));
		add(new Dummy(10));
		ButtonGroup bg = new ButtonGroup();
		// last ends up as the highest index, so loops run to it inclusively; an empty labs array
		// fails at jrb[0].
		last = labs.length;
		jrb = new JRadioButton[last];
		last--;
		for (int i = 0; i <= last; i++) {
			jrb[i] = new JRadioButton(labs[i]);
			jrb[i].addActionListener(this);
			bg.add(jrb[i]);
			add(jrb[i]);
		}
		jrb[0].setSelected(true);
		curr = 0;
	}

	public void actionPerformed(ActionEvent e) {
		// Finds the selected button by scanning rather than by the event source; the first
		// selected one wins.
		for (int i = 0; i <= last; i++) {
			if (jrb[i].isSelected()) {
				curr = i;
				break;
			}
		}
		if (mol != null)
			mol.changedOption(this);
	}

	// starts from zero
	public void setOption(int n) {
		// Indices above the last are ignored; a negative index throws from the array access.
		if (n > last) return;
		curr = n;
		jrb[curr].setSelected(true);
	}

	// returns current option
	public int getOption() {
		return curr;
	}
}
