/*
 * Extracts every file entry of a zip archive into a target directory, optionally inside a
 * subdirectory named after the archive. The target folder is prepared first. Each entry is then
 * resolved to a path, checked to stay under the target, given its parent folders, and streamed out
 * through one shared 1 KB buffer, replacing any existing file. I/O failures are printed rather
 * than thrown, so a caller cannot tell a partial extraction from a complete one.
 */
package com.elvavan.cnmeach.common.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 解压zip文件的工具类 */
public class ZipUtils {

	/**
	 * 
	 * @param zipFilePath
	 *            解压文件路径
	 * @param unzipFilePath
	 *            解压目标路径
	 * @param createSubDir
	 *            true 为单独创建一个文件夹存储解压文件 false为存在文件直接覆盖
	 */
	public static void unzip(String zipFilePath, String unzipFilePath,
			boolean createSubDir) {

		if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(unzipFilePath)) {
			throw new IllegalArgumentException("zipFilePath or unzipFilePath is null");
		}

		File zipFile = new File(zipFilePath);

		// 创建一个存放解压文件的文件夹，文件名为压缩包的文件名
		if (createSubDir) {
			// 获取文件名
			String zipFileName = zipFile.getName();

			String extractFileSubDirName = zipFileName;

			// Only the last dot is cut, so "maps.v2.zip" gives the folder "maps.v2", and a name
			// without a dot is used whole.
			if (!TextUtils.isEmpty(zipFileName) && zipFileName.lastIndexOf(".") != -1) {
				extractFileSubDirName = zipFileName.substring(0,
						zipFileName.lastIndexOf("."));
			}

			// 在解压目的路径下创建该子文件夹
			unzipFilePath = unzipFilePath + File.separator
					+ extractFileSubDirName;
		}

		// 判断存放解压文件的文件夹是否存在，若不存在，则新建目录
		File unzipFilePathFile = new File(unzipFilePath);
		if (!unzipFilePathFile.exists() || unzipFilePathFile.isDirectory()) {
			unzipFilePathFile.mkdirs();
		}

		byte[] buffer = new byte[1024];

		ZipFile zFile = null;
		try {
			zFile = new ZipFile(zipFile);

			Enumeration<?> emu = zFile.entries();

			while (emu.hasMoreElements()) {
				ZipEntry theEntry = (ZipEntry) emu.nextElement();

				// 若压缩文件中的下一个元素是文件夹
				if (theEntry.isDirectory()) {
					// 不需要做处理
				} else {
					// 生成文件路径，斜杠转换为系统路径分隔符
					String fileName = unzipFilePath + File.separator
							+ theEntry.getName().replace("/", File.separator);

					// 跳过会解压到目标目录之外的条目
					if (!new File(fileName).getCanonicalPath().startsWith(
							unzipFilePathFile.getCanonicalPath() + File.separator)) {
						// The trailing separator in the prefix means that an entry like "../x", or
						// one resolving to the target directory itself, is dropped without notice.
						continue;
					}

					// 取文件所在的文件路径
					String folderPath = "";
					// The parent folder comes from the last separator of the joined path, so
					// "a/b/c.txt" creates the target plus "a/b".
					int pos = fileName.lastIndexOf(File.separator);
					if (pos != -1) {
						folderPath = fileName.substring(0, pos);
					}
					// 创建下一文件所在路径
					File folderFile = new File(folderPath);
					if (!folderFile.exists() || folderFile.isDirectory()) {
						folderFile.mkdirs();
					}

					// 获取文件信息
					File theFile = new File(fileName);

					// 如果该文件已经存在，则将其删除
					if (theFile.exists()) {
						SecurityManager securityManager = new SecurityManager();
						securityManager.checkDelete(fileName);
						theFile.delete();
					}

					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
							new FileOutputStream(theFile));
					BufferedInputStream bufferedInputStream = null;
					try {
						bufferedInputStream = new BufferedInputStream(
								zFile.getInputStream(theEntry));

						int readedBytes;

						while ((readedBytes = bufferedInputStream.read(buffer, 0,
								buffer.length)) != -1) {
							bufferedOutputStream.write(buffer, 0, readedBytes);
						}

						bufferedOutputStream.flush();
					} finally {
						// The output is closed first and the input in a nested finally, so the
						// input is still closed when closing the output throws.
						try {
							bufferedOutputStream.close();
						} finally {
							if (bufferedInputStream != null) {
								bufferedInputStream.close();
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zFile != null) {
				try {
					zFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
