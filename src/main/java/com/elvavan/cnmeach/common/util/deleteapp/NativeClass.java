/*
 * Declares one native method, init, which takes a path string and returns a string.
 */
package com.elvavan.cnmeach.common.util.deleteapp;

public class NativeClass {
	public native String init(String path);

}
