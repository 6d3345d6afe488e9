/*
 * Blank component that reports a chosen preferred size and whether it can take focus; Dummy(int)
 * gives a square one that cannot take focus.
 */
package com.lanvanor.util;

import java.awt.Component;
import java.awt.Dimension;

public class Dummy extends Component
{
	Dimension dim;
	boolean traversable;

	public Dummy(int size)
		{ this(new Dimension(size, size), false); }
	/**
	 * No size and focusable, so the preferred size comes from Component.
	 */
	public Dummy()
		{ this(null, true); }

	public Dummy(Dimension dim, boolean traversable)
	{
		this.dim = dim;
		this.traversable = traversable;
	}

	public Dimension getPreferredSize()
	{
		// A null size falls back to Component's default preferred size.
		if(dim == null)
			return super.getPreferredSize();

		return dim;
	}

	public boolean isFocusable()
	{
		return traversable;
	}
}
