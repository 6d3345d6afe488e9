/*
 * Subtype of ImageException, so callers can catch either type.
 */
package com.lanvanor.png;

public class PNGException extends ImageException
{
	public PNGException()
	{
		super();
	}

	public PNGException(String message)
	{
		super(message);
	}
}
