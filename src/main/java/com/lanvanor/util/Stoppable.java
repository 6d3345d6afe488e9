/*
 * Implemented by work that can be told to stop early.
 */
package com.lanvanor.util;

public interface Stoppable {
	void stop();
}
