/*
 * Scans an XML response for query elements and reports each one's xmlns attribute to the
 * HttpNameSpaceCallback given at construction. parseXmlPackage ignores its callback argument and
 * parses with this object as the handler; document and closing-tag events are ignored.
 */
package net.jalvovia.get.parser.base;

import net.dorroria.BaseXmlParser;

/** 
 * 网络请求-根XML文档解析器
 * 用于根文档查询以及执行业务逻辑回调作业
 */
public class BaseHttpNameSpaceParser extends BaseHttpParser implements BaseXmlParser.XmlParseCallback {

	private String nameSpace; // 请求报文命名空间解析符
	private HttpNameSpaceCallback callback;
	private final String queryTag = "query"; // 用于匹配请求报文名称空间
	
	/**
	 * 报文命名空间搜寻监听器接口
	 * 已获取命名空间解析符 可调用此回调
	 * @param nameSpace - 已经解析完成的命名空间
	 */
	public interface HttpNameSpaceCallback{
		public void onGetNameSpace(String nameSpace);
	}
	/***********************************************************/
	public BaseHttpNameSpaceParser(HttpNameSpaceCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onTagStart(String tag) {
		// Every query element triggers the callback, so a response with two of them reports two
		// namespaces.
		if(queryTag.equals(tag)){
			nameSpace = getAttributeValue("xmlns");
			callback.onGetNameSpace(nameSpace);
		}
	}

	/*********************************************************************/
	@Override
	public void parseXmlPackage(String xml, BaseHttpInfoCallback callback) throws Exception {
		parseXml(xml,this);
	}
	@Override
	public void onDocumentEnd() {

	}

	@Override
	public void onDocumentStart() {

	}

	@Override
	public void onTagEnd(String tag) {

	}
}
