/*
 * Maps an XML list of inline mapping entries, each with optional full, xmln and clazz attributes,
 * where full defaults to "false" when absent.
 */
package com.elvavan.cnmeach.voip;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class XMPPMapping {

	public static class Mapping implements Serializable {

		@Attribute(required = false)
		public String full = "false";

		@Attribute(required = false)
		public String xmln;

		@Attribute(required = false)
		public String clazz;
	}

	@ElementList(inline = true)
	public List<Mapping> mapping;
}
