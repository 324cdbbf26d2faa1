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

/**
 * Writes outgoing XML text as UTF-8 and flushes after each write.
 */
public class XmlWriter {

	private OutputStreamWriter writer;
	private final String tag="XmlWriter";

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
			// reaches the caller.
			ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
				@Override
				public void run() {
					try{
						writer.write (text);
						writer.flush ();
						if(App.isLogEnable()){
							Logger.t("SEND").i(text);
						}
						FileUtil.saveUserLog("xml发送日志###"+text);
						AppUtils.checkWifiProxy();
					}catch(IOException e){
						e.printStackTrace();
					}
				}
			});
		}else{
			// Off the main thread the write is done at once and an IOException propagates to the
			// caller.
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
