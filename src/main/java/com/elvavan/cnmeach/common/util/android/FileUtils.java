package com.elvavan.cnmeach.common.util.android;

import java.io.File;
import java.io.IOException;

/**
 * File copying for the screens that keep a picture under two file ids.
 */
public class FileUtils {

	public static void copyFile(File from, File to) throws IOException {
		ALFileManager.copyFile(from, to);
	}
}
