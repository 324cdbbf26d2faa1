/*
 * Holds one mutable path string through a getter and setter.
 */
package com.elvavan.cnmeach.module.chat;

public class EmotionFile {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
