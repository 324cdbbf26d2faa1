/*
 * Static file helpers for the app's folder on external storage: size formatting and measuring,
 * copying, deleting, zip extraction, reading and writing text, saving bitmaps and adding them to
 * the media store, and choosing default avatar drawables from the sex in App.myVcard. The
 * cache-clearing methods combine several of them on a background thread. They copy the user's own
 * avatar files from Icons to temp, delete the target paths, copy temp back to Icons, empty temp,
 * and then call the shared static listener once temp measures zero bytes. getFilesSize subtracts
 * the same avatar files, so the cache total it reports leaves them out.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.util.IOUtils;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.dalrira.Photo;

public class FileUtil {
	/**
	 * Root of every path below. It is built once, when the class loads, from the external storage
	 * directory at that moment.
	 */
	public static final String MOLOVE_PATH = Environment
			.getExternalStorageDirectory() + "/Meach";
	public static final String GIFTS_PATH = MOLOVE_PATH + "/Gifts";
	public static final String ICON_PATH = MOLOVE_PATH + "/Icons";
	public static final String IMAGE_PATH = MOLOVE_PATH + "/Images";
	public static final String LOG_PATH = MOLOVE_PATH + "/Log";
	public static final String TEMP_PATH = MOLOVE_PATH + "/temp";

	private static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");
	
	/**
	 * MediaStore image column names. insertImage uses them as the keys of the inserted row, and
	 * getFilePathByUri uses DATA as its projection.
	 */
	public static final String TITLE = "title";
	public static final String DISPLAY_NAME = "_display_name";
	public static final String DATE_TAKEN = "datetaken";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String DATA = "_data";
	public static final String MIME_TYPE = "mime_type";
	public static final String ORIENTATION = "orientation";
	public static final String SIZE = "_size";
	private static final Uri externalImagesUri = Uri
			.parse("content://media/external/images/media");

	/**
	 * Shared by all isDeleteFileCache variants. Each call replaces it, so a worker thread that is
	 * still running notifies whichever listener was set last.
	 */
	private static OnFileRefreshListener refreshListener = null;

	public static interface OnFileRefreshListener {
		public void FileRefresh();
	}

	public static interface OnFileSizeChangeListener {
		public void OnFileSizeChange(String size);
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return String
	 */
	public static String FormetFileSize(long fileS) {
		// The unit is picked by the 1024-based thresholds below, and the value is printed with two
		// decimals, e.g. 1536 becomes "1.50K", 5242880 becomes "5.00M" and 0 becomes "0.00B".
		DecimalFormat df = new DecimalFormat("#0.00");
		String fileSizeString = "";
		if (fileS != 0) {
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "K";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "M";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "G";
			}
		} else {
			fileSizeString = df.format((double) 0) + "B";
		}
		return fileSizeString;
	}

	/**
	 * 计算个人头像文件的大小
	 * 
	 * @return long
	 */
	public static long getMyIconFilesSize() {
		long fileSize = 0;
		// Each photo contributes two files in ICON_PATH, the full image and its thumbnail, each
		// named by the text after "fileid=" in its id. A file that is not there has length 0 and
		// adds nothing. Any exception stops the sum and returns what was added so far.
		ArrayList<Photo> photos = App.myVcard.getPhotos();
		if (photos != null && photos.size() > 0) {
			try {
				for (Photo photo : photos) {
					String picFileids = photo.getPicFileid();
					String pic_FileId = getSubFileId(picFileids, "fileid=");
					File fpic = new File(ICON_PATH + "/" + pic_FileId);
					fileSize += fpic.length();
					String picThFileids = photo.getThumbnailFileid();
					String th_pic_FileId = getSubFileId(picThFileids, "fileid=");
					File thFile = new File(ICON_PATH + "/" + th_pic_FileId);
					fileSize += thFile.length();

				}
			} catch (Exception e) {
			}
		}
		return fileSize;
	}

	public static long getFileSize(File f) throws Exception {
		long size = 0;
		if (f == null)
			return size;

		// A plain file gives its own length. A directory gives the recursive sum of its contents.
		// A missing path gives listFiles() == null, so the result is 0.
		if (f.isFile()) {
			size = f.length();
		} else {
			File flist[] = f.listFiles();
			if (null != flist) {
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size = size + getFileSize(flist[i]);
					} else {
						size = size + flist[i].length();
					}
					flist[i] = null;
				}
			}
		}
		return size;
	}

	/**
	 * 计算多个路径下文件的总大小（不含个人头像文件）
	 * 
	 * @param pathNames
	 * @return long
	 */
	public static long getFilesSize(String[] pathNames) {
		long fileSize = 0;
		for (String pathName : pathNames) {
			try {
				File file = new File(pathName);
				fileSize += getFileSize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The avatar bytes are subtracted because the cache-clearing methods keep those files.
		// That way the reported total matches what clearing would free. A path that fails is
		// logged and skipped.
		return fileSize - getMyIconFilesSize();
	}

	/**
	 * SD卡是否存在
	 * 
	 * @return boolean
	 */
	public static boolean Sdcard_Exsit() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 根据路径获得SD卡中的文件
	 * 
	 * @param path
	 * @return File
	 */
	public static File getFileByPath(String path) {
		File file = new File(path);
		// Zero-length files are treated like missing ones and also give null.
		if (file.exists() && file.length() > 0) {
			return file;
		} else {
			return null;
		}
	}

	/**
	 * 根据路径获得存放的目录
	 * 
	 * @param path
	 * @return String
	 */
	public static String getFolderName(String path) {
		// Everything before the last separator, e.g. "a/b/c.jpg" gives "a/b". A path with no
		// separator gives "", and null or empty input is returned unchanged.
		if (TextUtils.isEmpty(path)) {
			return path;
		}
		int index = path.lastIndexOf(File.separator);
		if (index == -1) {
			return "";
		}
		return path.substring(0, index);
	}

	public static boolean makeDirs(String path) {
		// Only the parent folder of path is created, not path itself. A bare file name with no
		// folder part returns false.
		String folderName = getFolderName(path);
		if (TextUtils.isEmpty(folderName)) {
			return false;
		}
		File folder = new File(folderName);
		return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
	}

	public static boolean makeFolders(String path) {
		return makeDirs(path);
	}

	/**
	 * 获取路径中的文件名（不含后缀）
	 * 
	 * @param path
	 * @return String
	 */
	public static String getFileName(String path) {
		// Takes the text between the last "/" and the last ".", e.g. "/sd/a/pic.jpg" gives "pic".
		// The result is null when either character is absent.
		int start = path.lastIndexOf("/");
		int end = path.lastIndexOf(".");
		if (start != -1 && end != -1) {
			return path.substring(start + 1, end);
		} else {
			return null;
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param pathName
	 * @return
	 */
	public static boolean isFileExist(String pathName) {
		if (TextUtils.isEmpty(pathName)) {
			return false;
		}
		try {
			File file = new File(pathName);
			return file.exists();
		} catch (Exception e) {
			return false;
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	// 删除文件，文件夹则删除其中的文件
	public static void delete_file(File f) {
		// Only files are removed, recursively. The directories themselves, including f, are left
		// in place, now empty.
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			} else if (f.isDirectory()) {
				File file[] = f.listFiles();
				for (File f1 : file) {
					delete_file(f1);
				}

			}
		}
	}

	// 删除文件，可以删除文件夹
	public static void delete_file_new(File f) {
		// Works depth-first: the children are deleted before the directory, because delete() only
		// succeeds on an empty directory. f itself is removed too.
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			} else if (f.isDirectory()) {
				File file[] = f.listFiles();
				if (null == file || file.length == 0) {
					f.delete();
				} else {
					for (File f1 : file) {
						delete_file_new(f1);
					}
					f.delete();
				}
			}
		}
	}

	/**
	 * 拷贝单个文件
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	public static void copyFile(String oldPath, String newPath) {
		InputStream input = null;
		FileOutputStream output = null;
		try {
			// A missing source does nothing and creates no destination. Errors are logged, and the
			// finally block closes both streams whatever happens.
			if (new File(oldPath).exists()) {
				input = new FileInputStream(oldPath);
				output = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				int byteSum = 0;
				int byteRead;
				while ((byteRead = input.read(buffer)) != -1) {
					byteSum += byteRead;
					System.out.println(byteSum);
					output.write(buffer, 0, byteRead);
				}
				input.close();
				output.close();
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		} finally {
			IOUtils.close(input);
			IOUtils.close(output);
		}
	}

	/**
	 * 拷贝单个文件到toFolder，如果flag为true则先删除已存在的目标文件
	 * 
	 * @param originalFile
	 * @param toFolder
	 * @param flag
	 */
	public static boolean copyFile(File originalFile, File toFolder,
			boolean flag) {
		// Returns false, without creating anything, when the source is missing, is not a regular
		// file or cannot be read. toFolder is the destination file itself; only its parent
		// directory is created.
		if (!originalFile.exists())
			return false;
		if (!originalFile.isFile())
			return false;
		if (!originalFile.canRead())
			return false;
		if (!toFolder.getParentFile().exists()) {
			toFolder.getParentFile().mkdirs();
		}
		// With flag false an existing destination is not deleted first. The FileOutputStream then
		// truncates and overwrites it anyway.
		if (toFolder.exists() && flag) {
			toFolder.delete();
		}
		FileInputStream fosfrom = null;
		FileOutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(originalFile);
			fosto = new FileOutputStream(toFolder);

			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return true;

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			IOUtils.close(fosfrom);
			IOUtils.close(fosto);
		}
	}

	/**
	 * 根据url获得头像id的值
	 * 
	 * @param url
	 * @param string
	 * @return
	 */
	public static String getSubFileId(String url, String string) {

		// Returns everything after the first occurrence of the marker, e.g. "a?fileid=abc" with
		// "fileid=" gives "abc".
		return url.substring(url.indexOf(string) + string.length(),
				url.length());
	}

	/**
	 * 拷贝个人头像到暂存Temp
	 */
	public static void copyMyHeadIconToTemp() {
		// First step of the cache clearing. It keeps the user's avatar and thumbnail in TEMP_PATH
		// while ICON_PATH may be emptied, and copyTempToIcon later puts them back.
		ArrayList<Photo> photos = App.myVcard.getPhotos();
		if (photos != null && photos.size() > 0) {
			try {
				File f1 = new File(TEMP_PATH);
				if (!f1.exists()) {
					f1.mkdirs();
				}
				for (Photo photo : photos) {
					String picFileids = photo.getPicFileid();
					String thumbnailFileids = photo.getThumbnailFileid();
					String pic_FileId = getSubFileId(picFileids, "fileid=");
					String picThumbnailFileId = getSubFileId(thumbnailFileids,
							"fileid=");

					File f2 = new File(ICON_PATH + "/" + pic_FileId);
					File f3 = new File(ICON_PATH + "/" + picThumbnailFileId);

					copyFile(f2, new File(TEMP_PATH + "/" + pic_FileId), false);
					copyFile(f3,
							new File(TEMP_PATH + "/" + picThumbnailFileId),
							false);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 拷贝Temp内的文件到icon
	 */
	public static void copyTempToIcon() {
		// Copies back every top-level file in TEMP_PATH under the same name. Subdirectories are
		// skipped, because copyFile rejects anything that is not a regular file.
		File f = new File(TEMP_PATH);
		File[] files = f.listFiles();

		if (files != null && files.length > 0) {
			for (File file : files) {
				String name = file.getName();
				File nFile = new File(ICON_PATH + "/" + name);
				copyFile(file, nFile, false);
			}
		}
	}

	/**
	 * 拷贝文件夹
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	public static void copyFolder(String oldPath, String newPath) {

		FileInputStream input = null;
		FileOutputStream output = null;
		try {
			(new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File oldFolder = new File(oldPath);
			String[] file = oldFolder.list();
			File temp = null;
			for (int i = 0; i < file.length; i++) {
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				if (temp.isFile()) {
					input = new FileInputStream(temp);
					output = new FileOutputStream(newPath
							+ "/" + (temp.getName()).toString());
					byte[] b = new byte[1024 * 5];
					int len;
					while ((len = input.read(b)) != -1) {
						output.write(b, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if (temp.isDirectory()) {// 如果是子文件夹
					copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
				}
			}
		} catch (Exception e) {
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();

		} finally {
			IOUtils.close(input);
			IOUtils.close(output);
		}

	}

	/**
	 * 获取path下的所有txt文件路径
	 * 
	 * @param path
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getTxtFileList(String path) {
		ArrayList<String> fileNames = new ArrayList<String>();
		File f = new File(path);
		File file[] = f.listFiles();
		// null means path is not a listable directory. A subdirectory that gives null is simply
		// skipped by the caller loop below.
		if (file == null) {
			return null;
		}
		for (int i = 0; i < file.length; i++) {
			if (file[i].isDirectory()) {
				System.out.println("---" + file[i].getAbsolutePath());
				ArrayList<String> subNames = getTxtFileList(file[i].getAbsolutePath());
				if (subNames != null) {
					fileNames.addAll(subNames);
				}
			} else {
				String name = file[i].getName();
				// The extension is compared case-insensitively, so "A.TXT" matches as well.
				String endName = name.substring(name.lastIndexOf(".") + 1);
				if (endName.equalsIgnoreCase("txt")) {
					fileNames.add(file[i].getAbsolutePath());
				}
			}
		}

		return fileNames;
	}

	/**
	 * 根据fileId得到图片的完整路径
	 * 
	 * @param fileId
	 * @return
	 */
	public static String getWholeImagePath(String fileId) {

		return IMAGE_PATH + "/" + fileId + ".jpg";
	}

	/**
	 * 保存图片，并存储到相册
	 * 
	 * @param activity
	 * @param bitmap
	 * @param format
	 */
	public static String saveBitmap(Activity activity, Bitmap bitmap,
			Bitmap.CompressFormat format) {

		// The file goes to Pictures/images in public storage, named by the current time in
		// milliseconds. It is then added to the media store so galleries can see it. The path is
		// returned on success and null on any failure.
		File path = getPublicImagesDir(activity, Environment.DIRECTORY_PICTURES);
		String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
		File f = new File(path, System.currentTimeMillis() + ext);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			bitmap.compress(format, 100, fos);

			String filePath = f.getAbsolutePath();
			addImage(activity.getContentResolver(), filePath);

			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * 获取IMAGES路径
	 * 
	 * @param activity
	 * @param type
	 * @return
	 */
	private static File getPublicImagesDir(Activity activity, String type) {
		File path = Environment.getExternalStoragePublicDirectory(type);
		File imageDir = new File(path, "images");
		// mkdirs() creates missing parents as well. Its result is not checked, so a failure only
		// shows up later when the FileOutputStream is opened.
		if (!imageDir.isDirectory()) {
			imageDir.mkdirs();
		}
		return imageDir;
	}

	/**
	 * 保存到MEDIA中的路径
	 * 
	 * @param cr
	 * @param filePath
	 */
	public static Uri addImage(ContentResolver cr, String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		// name1 is the name without its extension and becomes the TITLE. name2 joins the two parts
		// back into the full name, e.g. "123.jpg" gives "123" and "123.jpg". The location is null
		// and the orientation is 0, since new int[1] starts at zero.
		int i = name.lastIndexOf(".");
		String name1 = name.substring(0, i);
		String name2 = name1 + name.substring(i);
		return insertImage(cr, name1, System.currentTimeMillis(), null,
				file.getParent(), name2, new int[1]);
	}

	private static Uri insertImage(ContentResolver cr, String name,
			long dateTaken, Location location, String directory, String title,
			int[] degree) {

		File file = new File(directory, title);

		// The size is read from disk, so the bitmap must be fully written before this runs.
		long size = file.length();

		// The capacity of 9 covers the seven columns that are always set plus latitude and
		// longitude when a location is given.
		ContentValues values = new ContentValues(9);
		values.put(TITLE, name);
		values.put(DISPLAY_NAME, title);
		values.put(DATE_TAKEN, dateTaken);
		// Only a ".png" suffix gives image/png; any other name is recorded as image/jpeg.
		values.put(MIME_TYPE, title.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
		values.put(ORIENTATION, degree[0]);
		values.put(DATA, file.getAbsolutePath());
		values.put(SIZE, size);
		if (location != null) {
			values.put(LATITUDE, location.getLatitude());
			values.put(LONGITUDE, location.getLongitude());
		}

		return cr.insert(externalImagesUri, values);
	}

	/**
	 * 根据文件路径加载图片到指定id的ImageView
	 */
	public static void showDownloadImageView(View view, String viewId,
			final String crowdFileId) {
		if (view == null || viewId == null) {
			return;
		}
		try {
			// viewId holds the decimal view id as text. A non-numeric value throws
			// NumberFormatException, which the catch below logs, and the view is left unchanged.
			ImageView imgview = (ImageView) view.findViewById(Integer
					.parseInt(viewId));
			if (imgview != null) {
				imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				if (crowdFileId != null && crowdFileId.length() > 0) {
					// crowdFileId is used directly as a file path. A missing file, a failed decode
					// or an empty value all fall back to the default icon resource from
					// getToHeadIcon.
					boolean hasicon = new File(crowdFileId).exists();
					if (hasicon) {
						Bitmap bm = BitmapUtil.decodeFile(crowdFileId, 1);
						if (bm != null) {
							imgview.setBackgroundDrawable(new BitmapDrawable(bm));
						} else {
							imgview.setBackgroundResource(getToHeadIcon());
						}
					} else {
						imgview.setBackgroundResource(getToHeadIcon());
					}
				} else {
					imgview.setBackgroundResource(getToHeadIcon());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据fileId读取图片并设置为ImageView的背景
	 * 
	 * @param imgview
	 * @param fileId
	 * @return 是否设置成功
	 */
	public static boolean showDownloadImageView(ImageView imgview, String fileId) {
		if (imgview != null) {
			// The image is looked up at IMAGE_PATH/<fileId>.jpg. false means the view is null or
			// the file could not be decoded, and then the view is not touched.
			Bitmap bm = BitmapUtil.decodeFile(getWholeImagePath(fileId), 1);
			if (bm != null) {
				imgview.setBackgroundDrawable(new BitmapDrawable(bm));
				return true;
			}
		}
		return false;
	}

	/**
	 * 解压zip文件到指定目录
	 * 
	 * @param zipPath
	 * @param outPath
	 * @throws IOException
	 */
	public static void unZipFile(String zipPath, String outPath) throws IOException {
		ZipInputStream zipInput = new ZipInputStream(new FileInputStream(zipPath));
		FileOutputStream output = null;
		try {
		// The canonical target plus a trailing separator is the prefix every entry has to keep.
		// Without the separator, a sibling folder such as "out2" would also match "out".
		String outDir = new File(outPath).getCanonicalPath() + File.separator;
		ZipEntry entry;
		while ((entry = zipInput.getNextEntry()) != null) {
			String name = entry.getName();
			if (entry.isDirectory()) {
				// Directory entries end in "/", and that last character is cut off before the path
				// is built.
				String dirName = name.substring(0, name.length() - 1);
				File dir = new File(outPath + File.separator + dirName);
				// 跳过指向目标目录之外的条目
				if (!dir.getCanonicalPath().startsWith(outDir)) {
					continue;
				}
				dir.mkdirs();
				continue;
			}
			// No parent directories are created here, so an entry is only written when its folder
			// entry came earlier in the archive or the folder already exists.
			File file = new File(outPath + File.separator + name);
			// 跳过指向目标目录之外的条目
			if (!file.getCanonicalPath().startsWith(outDir)) {
				continue;
			}
			file.createNewFile();
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = zipInput.read(buffer)) != -1) {
				output.write(buffer, 0, len);
				output.flush();
			}
			output.close();
		}
		zipInput.close();
		} finally {
			IOUtils.close(output);
			IOUtils.close(zipInput);
		}
	}

	/**
	 * 按行读取文件内容，每行后追加行分隔符
	 * 
	 * @param path
	 * @param encoding
	 *            (e.g "GBK"or"UTF-8")
	 * @param lineSeparator
	 * @param bbufferSize
	 * @return
	 */
	public static String readFileContent(String path, String encoding,
			String lineSeparator, int bbufferSize) {
		// Returns "" for a null or empty path or a missing file. An IOException while reading is
		// ignored and returns whatever was read up to that point.
		if (path == null || path.equals("")) {
			return "";
		}
		if (lineSeparator == null || lineSeparator.equals("")) {
			lineSeparator = "\n";
		}
		if (!(new File(path).exists())) {
			return "";
		}
		StringBuffer informationBuffer = new StringBuffer("");
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		FileInputStream input = null;

		try {
			input = new FileInputStream(path);
			if (encoding != null && !encoding.trim().equals("")) {
				inputStreamReader = new InputStreamReader(input,
						encoding.trim());
			} else {
				inputStreamReader = new InputStreamReader(input);
			}
			// bbufferSize must be positive, otherwise BufferedReader throws
			// IllegalArgumentException. That exception is not caught here; the one-argument
			// overload catches it and returns null.
			bufferedReader = new BufferedReader(inputStreamReader, bbufferSize);

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// The separator follows every line, including the last one, e.g. the lines "a" and
				// "b" give "a\nb\n".
				informationBuffer.append(line);
				informationBuffer.append(lineSeparator);
			}
			bufferedReader.close();
			inputStreamReader.close();
		} catch (IOException e) {
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
		}
		return informationBuffer.toString();
	}

	public static String readFileContent(String path) {
		try {
			return readFileContent(path, null, null, 1024);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean writeFile(String path, String content, boolean append) {
		// Empty or null content returns false without creating or truncating the file. With append
		// false an existing file is replaced.
		if (TextUtils.isEmpty(content)) {
			return false;
		}
		FileWriter fileWriter = null;
		try {
			makeDirs(path);
			fileWriter = new FileWriter(path, append);
			fileWriter.write(content);
		} catch (IOException e) {
			// I/O failures are rethrown unchecked, so the method never returns false for them.
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			IOUtils.close(fileWriter);
		}
		return true;
	}

	/**
	 * 保存图片到指定路径目录
	 * 
	 * @param bm
	 */
	public static void saveBitmap(Bitmap bm, String imgName,
			Bitmap.CompressFormat format) {
		// The directory comes from App.IMAGE_PATH and is not created here. If it is missing, the
		// resulting FileNotFoundException is logged and nothing is saved.
		File bitmapFile = new File(App.IMAGE_PATH, imgName);
		try {
			FileOutputStream fos = new FileOutputStream(bitmapFile);
			bm.compress(format, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void isDeleteFileCache(final String path,
			OnFileRefreshListener listener) {
		refreshListener = listener;
		new Thread() {

			@Override
			public void run() {
				// The order matters: the avatars are saved before the deletion and restored after
				// it, and only then is temp emptied. The listener fires only when getFileSize
				// reports temp as 0 bytes afterwards.
				copyMyHeadIconToTemp();
				try {
					delete_file(new File(path));
				} catch (Exception e) {
					e.printStackTrace();
				}
				copyTempToIcon();
				File tempFile = new File(TEMP_PATH);
				delete_file(tempFile);
				if (refreshListener != null) {
					try {
						if (getFileSize(tempFile) == 0
								&& refreshListener != null) {
							refreshListener.FileRefresh();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}

	public static void isDeleteFileCacheNew(final String path,
			OnFileRefreshListener listener) {
		refreshListener = listener;
		new Thread() {

			@Override
			public void run() {
				copyMyHeadIconToTemp();
				try {
					// Unlike isDeleteFileCache, this variant removes the directories too,
					// including path itself and TEMP_PATH.
					delete_file_new(new File(path));
				} catch (Exception e) {
					e.printStackTrace();
				}
				copyTempToIcon();
				File tempFile = new File(TEMP_PATH);
				delete_file_new(tempFile);
				if (refreshListener != null) {
					try {
						if (getFileSize(tempFile) == 0
								&& refreshListener != null) {
							refreshListener.FileRefresh();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}

	public static void isDeleteFileCache(final String[] path,
			OnFileRefreshListener listener) {
		refreshListener = listener;
		new Thread() {

			@Override
			public void run() {
				copyMyHeadIconToTemp();
				// Each path is deleted on its own, so a failure in one is logged and the rest are
				// still cleared.
				for (String filepath : path) {
					try {
						delete_file(new File(filepath));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				copyTempToIcon();
				File tempFile = new File(TEMP_PATH);
				delete_file(tempFile);
				if (refreshListener != null) {
					try {
						if (getFileSize(tempFile) == 0
								&& refreshListener != null) {
							refreshListener.FileRefresh();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}

	/**
	 * 提交需要查询的日志
	 * 
	 * @param name
	 */
	public static void saveUserLog(String name) {
		LogService.writeLog(App.ctx, name);
	}

	public static void saveUserTestLog(String name) {
	}


	/**
	 * 获取男女性别默认的头像id
	 * 
	 * @return
	 */
	public static int getMyHeadIcon() {
		String sex = App.myVcard.getSex();
		// Returns 0 when the sex is null, empty or the literal text "null". Any value other than
		// "female" gets the boy icon.
		if (sex == null || "".equals(sex) || "null".equals(sex)) {
			return 0;
		}
		if (sex.equals("female")) {
			return R.drawable.default_girl_icon;
		} else {
			return R.drawable.default_boy_icon;
		}
	}

	/**
	 * 根据扩展名获取MIME类型
	 * 
	 * @param file
	 * @return
	 */
	public static String getMIMEType(File file) {
		String type = "";
		String fName = file.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		/* 按扩展名的类型决定MimeType */
		if (end.equals("mp3") || end.equals("aac") || end.equals("aac")
				|| end.equals("amr") || end.equals("mpeg") || end.equals("mp4")) {
			type = "audio";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";
		return type;
	}

	/**
	 * 获取男女性别默认的头像id:跳转到人详细资料和群资料成员图标
	 * 
	 * @return
	 */
	public static int getToHeadIcon() {
		String sex = App.myVcard.getSex();
		if (sex == null || "".equals(sex) || "null".equals(sex)) {
			return 0;
		}
		if (sex.equals("female")) {
			return R.drawable.default_boy_icon;
		} else {
			return R.drawable.default_girl_icon;
		}
	}

	/**
	 * 获取男女性别默认的头像id：圆角图标
	 * 
	 * @return
	 */
	public static int getToHeadRoundIcon() {
		String sex = App.myVcard.getSex();
		if (sex == null || "".equals(sex) || "null".equals(sex)) {
			return 0;
		}
		if (sex.equals("female")) {
			return R.drawable.default_boy_icon_round;
		} else {
			return R.drawable.default_girl_icon_round;
		}
	}

	public static int getToHeadRoundIcon(String sex) {
		// Uses the given sex instead of App.myVcard. The same missing-value rules give 0.
		if (sex == null || "".equals(sex) || "null".equals(sex)) {
			return 0;
		}
		if (sex.equals("female")) {
			return R.drawable.default_girl_icon_round;
		} else {
			return R.drawable.default_boy_icon_round;
		}
	}

	public static int getChatHallStatusIcon(int hallRole) {
		return 0;
	}

	public static String getStorePath() {
		String dir = null;
		try {
			File fileParent = Environment.getExternalStorageDirectory();
			// The result is IMAGE_PATH whenever the storage directory object exists, even if it is
			// not mounted. It is null after an exception, which also shows a toast.
			if (fileParent != null) {
				dir = IMAGE_PATH;
			}
		} catch (Exception e) {
			EventHandler.showToast("内存卡不可用！");
		}
		return dir;
	}

	public static int getServicesIcon() {
		String sex = App.myVcard.getSex();
		if (sex == null || "".equals(sex) || "null".equals(sex)) {
			return 0;
		}
		if (sex.equals("female")) {
			return R.drawable.icon_customer_personal_female;
		} else {
			return R.drawable.icon_customer_personal_male;
		}
	}

	/**
	 * 获取存储区可用的存储空间
	 * 
	 * @param filePath
	 * @return
	 */
	public static long getAvailableStore(String filePath) {
		StatFs statFs = new StatFs(filePath);
		// Free bytes are the available blocks times the block size. blockSize is a long, so the
		// product is computed in long, e.g. 4096 × 1000000 gives 4096000000.
		long blockSize = statFs.getBlockSize();
		return statFs.getAvailableBlocks() * blockSize;
	}

	/**
	 * 根据文件uri 获取文件路径
	 * 
	 * @param uri
	 * @return
	 */
	public static String getFilePathByUri(Uri uri) {
		Cursor query = App.ctx.getContentResolver().query(uri,
				new String[] { DATA }, null, null, null);
		String filePath;
		// Only the first row's DATA column is read. No row or a null cursor gives null, and the
		// cursor is closed on both branches.
		if (query != null && query.moveToFirst()) {
			filePath = query.getString(query
					.getColumnIndex(DATA));
			query.close();
		} else {
			filePath = null;
			if (query != null) {
				query.close();
			}
		}
		return filePath;
	}

	public static String readFile(String filePath, String charsetName) {
		File file = new File(filePath);
		StringBuilder fileContent = new StringBuilder("");
		// Returns null when the path is not a regular file. Lines are joined with "\r\n" and no
		// separator is added at the end.
		if (!file.isFile()) {
			return null;
		}
		BufferedReader reader = null;
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					new FileInputStream(file), charsetName);
			reader = new BufferedReader(inputStreamReader);

			String line = null;
			while ((line = reader.readLine()) != null) {
				if (!fileContent.toString().equals("")) {
					fileContent.append("\r\n");
				}
				fileContent.append(line);
			}

			return fileContent.toString();
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			IOUtils.close(reader);
		}
	}
}
