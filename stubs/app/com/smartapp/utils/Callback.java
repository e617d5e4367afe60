/*
 * Stand-in for the smartapp callback interface, which can't be had here.
 */
package com.smartapp.utils;

public interface Callback {
	void run(Object result);
}
