package com.elvavan.cnmeach;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * An id of this installation, made once and kept in the file INSTALLATION of the app's files
 * directory; it stands for the device id where the device gives none.
 */
public class Installation {

	private static final String INSTALLATION = "INSTALLATION";
	private String id;

	public synchronized String id(Context context) {
		if (id == null) {
			File file = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!file.exists()) {
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(UUID.randomUUID().toString().getBytes());
					} finally {
						out.close();
					}
				}
				RandomAccessFile in = new RandomAccessFile(file, "r");
				byte[] bytes;
				try {
					bytes = new byte[(int) in.length()];
					in.readFully(bytes);
				} finally {
					in.close();
				}
				id = new String(bytes);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return id;
	}
}
