/*
 * Simple XML mapping of an optional error element with optional code and desc attributes; error
 * starts as an empty Error.
 */
package net;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class BaseResponse
{

	@Element(required = false)
	public Error error = new Error();

	public static class Error
	{
		@Attribute(required = false)
		public int code;

		@Attribute(required = false)
		public String desc;
	}
}
