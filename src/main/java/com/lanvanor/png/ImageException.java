/*
 * Checked exception base for image errors, with an optional message.
 */
package com.lanvanor.png;

public class ImageException extends Exception
{
	public ImageException()
	{
		super();
	}

	public ImageException(String message)
	{
		super(message);
	}
}
