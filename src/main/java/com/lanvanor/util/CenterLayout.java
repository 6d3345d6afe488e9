/*
 * Centres only the container's first component at its preferred size within the insets; any
 * further components are neither sized nor placed. Preferred and minimum size are the same: that
 * child's preferred size plus the insets, or the insets alone when the container is empty.
 */
package com.lanvanor.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Centres its one component at its preferred size
 */
public class CenterLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		Dimension d = new Dimension(0, 0);
		if (parent.getComponentCount() > 0)
			d = parent.getComponent(0).getPreferredSize();
		return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		if (parent.getComponentCount() == 0)
			return;
		Insets in = parent.getInsets();
		Component c = parent.getComponent(0);
		Dimension d = c.getPreferredSize();
		// Example: parent 200 wide, insets 10 each side, child 100 wide gives x = 10 + (200 - 20 -
		// 100) / 2 = 50; a child wider than the inner space gets an x left of in.left, possibly
		// negative.
		int x = in.left + (parent.getWidth() - in.left - in.right - d.width) / 2;
		int y = in.top + (parent.getHeight() - in.top - in.bottom - d.height) / 2;
		c.setBounds(x, y, d.width, d.height);
	}
}
