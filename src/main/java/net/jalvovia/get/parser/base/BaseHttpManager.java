/*
 * Issues HTTP GET requests and routes each response body to an XML parser chosen by its namespace.
 * doGetMethod and doGetHotPoitGiftMethod each start a new thread, while doGetPushMethod blocks the
 * calling thread. All three read the body into one string. parseXml or parseXmlAlt then runs a
 * BaseHttpNameSpaceParser whose callback hands the query element's xmlns to parserConfig along
 * with the shared callback. An IOException while connecting or reading is reported through
 * onConnectFail instead of parsing. The callback field is shared by every request and can be
 * swapped with setHttpCallback, so a request uses whatever callback is set when it fails or
 * parses.
 */
package net.jalvovia.get.parser.base;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.android.AndroidNetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 简述 重点在于建立HTTP连接操作
 * 网络请求 解析器管理
 */
public class BaseHttpManager {
	
	private final String logTag = "BaseHttpManager";
	/**
	 * Stays null after the no-argument constructor until setHttpCallback is called; connection
	 * failures then go unreported.
	 */
	private BaseHttpInfoCallback callback = null;
	/**
	 * Picks and runs the concrete parser for a namespace; one instance serves every request.
	 */
	private BaseHttpParserConfig parserConfig = new BaseHttpParserConfig();
	
	
	/**
	 * 构造函数 接收回调接口对象
	 * @param callback
	 */
	public BaseHttpManager(BaseHttpInfoCallback callback) {
		this();
		this.callback = callback;
	}
	
	/**
	 * 构造函数
	 */
	public BaseHttpManager() {
	}
	
	
	public void doGetHotPoitGiftMethod(final String url){
		new Thread(){
			@Override
			public void run() {
				
				FileUtil.saveUserLog("最新积分礼品请求链接前面段-->>"+url);

				BufferedReader bufferedReader = null;
				String result = "";
				HttpURLConnection conn = null;
  
				try {

					// Headers come from App.getTaskDefaultHeads(), whereas doGetPushMethod takes
					// them from its caller.
					conn = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(url, App.getTaskDefaultHeads());
					bufferedReader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));  
					String line ="";  
					// readLine drops line terminators, so a body of "<a>" and "<b>" on two lines
					// becomes "<a><b>".
					while((line = bufferedReader.readLine())!= null){  
						result += line;  
					}
					
					if(App.isLogEnable()){
						ALlog.e("哼哈"+result);
					}

					// After closing, the body goes to parseXmlAlt, which picks the parser through
					// getXmlParser2 rather than getXmlParser.
					conn.disconnect();
					bufferedReader.close();
					//解析请求结果
					parseXmlAlt(result);
				} 
				catch (IOException e) {
					e.printStackTrace();
					//连接错误  回调
					if(callback !=null){
						callback.onConnectFail();
					}
					
					//保存错误日志
					StringWriter stringWriter = new StringWriter();
					PrintWriter writer = new PrintWriter(stringWriter);
					e.printStackTrace(writer);
					// Each cause in the chain is printed into the same writer, so the saved log
					// holds the whole trace text.
					Throwable cause = e.getCause();
					while (cause != null) {
						cause.printStackTrace(writer);
						cause = cause.getCause();
					}
					writer.close();
					FileUtil.saveUserLog("最新积分礼品请求失败，警告警告--"+stringWriter.toString());
					
					
				}

				finally{
					// Runs on success too. If the connection never opened, conn or bufferedReader
					// is null, and the resulting exception is caught and printed here.
					try {
						conn.disconnect();
						bufferedReader.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					} 
				}
			}
		}.start();  
	}
		
	
	/**
	 * 开启一个线程去执行连接请求
	 * @param url - 请求URL
	 */
	public void doGetMethod(final String url){

		new Thread(){
			@Override
			public void run() {

				ALlog.e("请求连接为 "+url);
				FileUtil.saveUserLog("请求任务的链接前面段-->>"+url);
				
				BufferedReader bufferedReader = null;
				String result = "";
				HttpURLConnection conn = null;

				try {

					conn = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(url, App.getTaskDefaultHeads());
					bufferedReader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));  
					String line ="";  
					while((line = bufferedReader.readLine())!= null){  
						result += line;  
					}

					if(App.isLogEnable()){
						ALlog.e("哼哈"+result);
					}

					// The full response is also written to the user log before parsing.
					FileUtil.saveUserLog("请求任务服务器返回信息-->>"+result);
					
					conn.disconnect();
					bufferedReader.close();
					//解析请求结果
					parseXml(result);
				} 
				catch (IOException e) {
					e.printStackTrace();
					//连接错误  回调
					if(callback !=null){
						callback.onConnectFail();
					}
					
					//保存错误日志
					StringWriter stringWriter = new StringWriter();
					PrintWriter writer = new PrintWriter(stringWriter);
					e.printStackTrace(writer);
					Throwable cause = e.getCause();
					while (cause != null) {
						cause.printStackTrace(writer);
						cause = cause.getCause();
					}
					writer.close();
					FileUtil.saveUserLog("请求任务失败，警告警告--"+stringWriter.toString());
					
				}finally{
					try {
						conn.disconnect();
						bufferedReader.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					} 
				}
			}
		}.start();  
	}
	
	
/***********************************************************/
	
	
	/**
	 * 执行推送请求
	 * @param url - 请求URL
	 * @param headersMap - 请求报头的键值对
	 */
	public void doGetPushMethod(final String url,final HashMap<String, String> headersMap){

		// No thread is started here, so the caller blocks until the response is read and parsed;
		// failures are not written to the user log.
		ALlog.d("推送请求连接为: "+url);
		
		BufferedReader bufferedReader = null;
		String result = "";
		HttpURLConnection conn = null;

		try {

			conn = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(url,headersMap );
			bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));  
			String line ="";  
			while((line = bufferedReader.readLine())!= null){  
				result += line;  
			}

			if(App.isLogEnable()){
				ALlog.d("推送结果--"+result);
			}
			conn.disconnect();
			bufferedReader.close();
			//解析请求结果
			parseXml(result);
		} 
		catch (IOException e) {
			e.printStackTrace();
			//连接错误  回调
			if(callback !=null){
				callback.onConnectFail();
			}

		}
		finally{
			try {
				conn.disconnect();
				bufferedReader.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			} 
		}

	}
	/***********************************************************/
	/**
	 * 设置回调接口对象
	 * 用来接收请求结果
	 * @param callback
	 */
	public void setHttpCallback(BaseHttpInfoCallback callback) {
		this.callback = callback;
	}
	
	
	/******************************************************/
	
	/**
	 * 私有的方法 请求结果报文解析
	 * @param xml - xml 文档
	 */
	private void parseXml(final String xml){
		// The same xml string is read twice: first to find the namespace of the query element,
		// then by the parser that getXmlParser selects for it.
		BaseHttpNameSpaceParser parser = new BaseHttpNameSpaceParser(new BaseHttpNameSpaceParser.HttpNameSpaceCallback() {

			@Override
			public void onGetNameSpace(String nameSpace) {
				parserConfig.getXmlParser(xml, nameSpace, callback);
			}
		});
		// Parse errors are only printed; the callback is not told.
		try {
			/*
			 与子类不同的时候，构造函数里没有传入callback，所以这里不需要传参数
			 */
			parser.parseXmlPackage(xml,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/********************************************************************/
	
	
	
	/**
	 * 用于解析第二种格式的xml
	 * @param xml
	 */
	private void parseXmlAlt(final String xml){
		// Same as parseXml except that the namespace goes to getXmlParser2.
		BaseHttpNameSpaceParser parser = new BaseHttpNameSpaceParser(new BaseHttpNameSpaceParser.HttpNameSpaceCallback() {

			@Override
			public void onGetNameSpace(String nameSpace) {
				/*
				 当解析到query这个字段的时候，会回调这个方法，用于解析算法的决定
				 */
				parserConfig.getXmlParser2(xml, nameSpace, callback);
			}
		});
		try {
			/*
			 与子类不同的时候，构造函数里没有传入callback，所以这里不需要传参数
			 */
			parser.parseXmlPackage(xml,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
