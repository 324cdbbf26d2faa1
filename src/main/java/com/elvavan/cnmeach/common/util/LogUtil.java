/*
 * Writes timestamped log lines to one GBK-encoded file, App.LOG_PATH plus /AndroidRec.vmd, through
 * a single static writer. The first logToSD call registers a receiver for media mount and unmount
 * and opens the file; later calls reuse the writer, replacing the file once it reaches 2,000,000
 * bytes. The receiver reopens the file on mount and drops it on unmount. The static synchronized
 * methods and the receiver's block all lock LogUtil.class, so the writer is never swapped while a
 * line is being written.
 */
package com.elvavan.cnmeach.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

public class LogUtil {
	public static final String pathName = App.LOG_PATH;
	public static final String fileName = "/AndroidRec.vmd";

	private static File logFile;
	private static FileOutputStream stream = null;
	private static OutputStreamWriter writer;
	private static boolean initialized = false;
	private static boolean firstWrite = true;
	private static boolean enabled = true;

	private static BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (LogUtil.class) {
			String action = intent.getAction();
			if (action == null)
				return;
            // On mount the file is rebuilt: directory and file are created if absent, a file above
            // 2,000,000 bytes is replaced, and the old writer is closed before an append stream is
            // opened.
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                File file = new File(pathName);
                logFile = new File(pathName + fileName);
                if (!file.exists()) {
                    if (!file.mkdirs())
                        return;
                }

                if (!logFile.exists()) {
                    try {
                        if (!logFile.createNewFile())
                            return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (logFile.length() > 2000000) {
                        logFile.delete();
                        try {
                            if (!logFile.createNewFile())
                                return;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                closeWriter();
                try {
                    stream = new FileOutputStream(logFile, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // writer stays null if the stream could not be opened, which later writes
                    // treat as nothing to write to.
                    writer = stream == null ? null : new OutputStreamWriter(stream, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                logFile = null;
                closeWriter();
            }
        }
		}

	};

	/**
	 * Succeeds only if it can create a new file, so it suits use right after the old file has been
	 * deleted; an existing file makes it return false with no writer.
	 */
	private static synchronized boolean openWriter() {
		try {
			if (!logFile.createNewFile()) {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			stream = new FileOutputStream(logFile, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			writer = new OutputStreamWriter(stream, "GBK");
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Closes the writer before its stream and nulls both, so writes until the next open are
	 * skipped by the writer != null checks.
	 */
	private static synchronized void closeWriter() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			writer = null;
		}
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			stream = null;
		}
	}

	public static final String ERROR = "ERROR";
	public static final String INFO = "INFO";
	public static final String WARN = "WARN";

	/**
	 * 写日志到SD卡中
	 * 
	 */
    public static synchronized void logToSD(String type, String label, String info) {
        // 如果设置不记录日志,则返回
        if (!enabled)
            return;
        if (null == info) {
            return;
        }
        // initialized is set before setup runs, so setup is tried only once: if mkdirs fails,
        // logFile is set but writer stays null and later calls write nothing until a mount event
        // reopens it.
        if (initialized == false) {
            initialized = true;
            // add filter for mount and unmount event
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            // Media broadcasts carry a file: data URI, and a filter without a matching data scheme
            // would not receive them.
            filter.addDataScheme("file");
            // App.ctx must already be set when the first line is logged.
            App.ctx.registerReceiver(receiver, filter);

            if (logFile == null) {
                File file = new File(pathName);
                logFile = new File(pathName + fileName);
                if (!file.exists()) {
                    if (!file.mkdirs())
                        return;
                }

                if (!logFile.exists()) {
                    try {
                        if (!logFile.createNewFile())
                            return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    stream = new FileOutputStream(logFile, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    writer = stream == null ? null : new OutputStreamWriter(stream, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // Rotation: at 2,000,000 bytes or more the writer is closed, the file deleted and
        // openWriter creates a fresh one.
        if (logFile != null && logFile.exists() && logFile.length() >= 2000000) {
            closeWriter();
            logFile.delete();
            openWriter();
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            String timestamp = sdf.format(System.currentTimeMillis());
            // firstWrite is cleared even when writer is null, so the banner line appears at most
            // once per process.
            if (firstWrite) {
                firstWrite = false;
                String s = "\r\n/***********************************************************" + timestamp
                        + "开始更新日志***********************************************************************/\r\n";

                if (writer != null) {
                    writer.write(s);
                    writer.flush();
                }
            }
            // For type INFO and info "x" the line is the timestamp, then ": INFO/x", then a blank
            // line.
            String logInfo = timestamp + ": " + type + "/" + info + "\r\n\r\n";
            if (writer != null) {
                writer.write(logInfo);
                writer.flush();
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

	/**
	 * Only stops new writes; an open file stays open.
	 */
	public static void setLogEnable(boolean b) {
		enabled = b;
	}
}
