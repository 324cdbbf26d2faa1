/*
 * Base response bean for the Simple XML framework. The optional error element maps to Error, and
 * that element's optional code attribute and text content fill code and msg. A new instance starts
 * with an Error whose code is 0 and whose msg is null.
 */
package net.dalrira;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Text;

/**
 * <ul>
 * <li>bean中定义的字符串属性会自动转为&lt;error code="-127"&gt;命令没附带-127开头的头部信息或者命令字错误&lt;/error&gt;
 * 即Error.msg为标签中的文本,Error.code为code属性的值</li>
 * <li>无论请求成功还是失败，服务器总是以元素error的形式包含错误信息,只不过成功时，code为0，msg为成功信息</li>
 * <li>对于使用NO-Serialization方式发送的服务器端请求，xml中的每个属性都应该对应一个java变量，且能自动转换</li>
 * </ul>
 */
public class BaseCodeBean implements Serializable {
	
	public static class Error implements Serializable{
		/**错误代码*/
		@Attribute(required = false)
		public int code;
		
		@Text
		public String msg;
	}

	@Element(required = false)
	public Error error = new Error();

}
