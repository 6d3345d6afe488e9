/*
 * Stacks every component top to bottom at its preferred height, stretched to the inner width less
 * hgap on each side, with vgap between neighbours. preferredLayoutSize and minimumLayoutSize share
 * layoutSize, which takes the widest child and sums the heights and gaps.
 */
package com.lanvanor.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out top to bottom, each as wide as the container
 */
public class VerticalLayout implements LayoutManager {
	int vgap, hgap;

	public VerticalLayout() {
		this(0, 0);
	}

	/**
	 * The vertical gap comes first in the argument order.
	 */
	public VerticalLayout(int vgap, int hgap) {
		this.vgap = vgap;
		this.hgap = hgap;
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	Dimension layoutSize(Container parent, boolean preferred) {
		Insets in = parent.getInsets();
		int w = 0, h = 0;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
			if (d.width > w)
				w = d.width;
			h += d.height;
			// Gaps go only between components, so n components add n - 1 gaps; heights 20 and 30
			// with vgap 5 give 55.
			if (i > 0)
				h += vgap;
		}
		return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		// Can go negative when the container is narrower than the insets and margins together.
		int w = parent.getWidth() - in.left - in.right - 2 * hgap;
		int y = in.top;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			// Preferred heights are used even when the container is shorter than preferred, so
			// later components can run past the bottom edge.
			int h = comps[i].getPreferredSize().height;
			comps[i].setBounds(in.left + hgap, y, w, h);
			y += h + vgap;
		}
	}
}
