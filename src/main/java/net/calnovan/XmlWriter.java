package net.calnovan;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.ThreadPoolManager;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

/**
 * Writes outgoing XML text as UTF-8 and flushes after each write.
 */
public class XmlWriter {

	private OutputStreamWriter writer;
	private final String tag="XmlWriter";
	private final LinkedList<String> pending = new LinkedList<String>();

	public XmlWriter (OutputStream outputStream) throws UnsupportedEncodingException {
		writer = new OutputStreamWriter (outputStream, "UTF-8");
	}

	/**
	 * Errors while closing are swallowed, so close never throws.
	 */
	public synchronized void close () {
		try {
			writer.close ();
		} catch (IOException e) {
			// ignore
		}
	}

	public synchronized void write (final String text) throws IOException {
		// on the main thread the write is handed to the thread pool
		if(Thread.currentThread().getName()==null||Thread.currentThread().getName().equals("main")){
			// Returns before the text is sent; an IOException here is only printed and never
			// reaches the caller. The text is queued, and each pooled task sends the oldest queued
			// text, so texts go out in the order they were written.
			pending.add(text);
			ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
				@Override
				public void run() {
					synchronized (XmlWriter.this) {
					String next = pending.poll();
					if (next == null) {
						return;
					}
					try{
						writer.write (next);
						writer.flush ();
						if(App.isLogEnable()){
							Logger.t("SEND").i(next);
						}
						FileUtil.saveUserLog("xml发送日志###"+next);
						AppUtils.checkWifiProxy();
					}catch(IOException e){
						e.printStackTrace();
					}
					}
				}
			});
		}else{
			// Off the main thread the texts still queued by the main thread are sent first, then
			// this one, at once; an IOException propagates to the caller.
			String next;
			while ((next = pending.poll()) != null) {
				writer.write (next);
				writer.flush ();
			}
			writer.write (text);
			writer.flush ();
			if (App.isLogEnable()){
				try {
					Logger.t("SEND").i(text);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			FileUtil.saveUserLog("xml发送日志###"+text);
			AppUtils.checkWifiProxy();
		}

	}

}
