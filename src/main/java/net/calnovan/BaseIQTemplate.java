/*
 * Base for objects that render an IQ request as XML: subclasses fill tagList and implement
 * getIQXml, and toString hands tagList to the shared ALIQCreator before asking for that XML.
 */
package net.calnovan;

import java.util.ArrayList;

public abstract class BaseIQTemplate {
	protected ALIQCreator 		creator  	= new ALIQCreator();
	protected ArrayList<AlXmlTag> 	tagList		= new ArrayList<AlXmlTag>();
	
	public String IQ_TYPE_GET = "get";
	public String IQ_TYPE_SET = "set";
	public String IQ_TYPE_RESULT = "result";
	public String IQ_TYPE_ERROR = "error";

	public BaseIQTemplate(){
		
	}
	
	public void release(){
		creator.release();
	}
	
	@Override
	public String toString() {
		creator.setTagList(tagList);
		return getIQXml();
	}
	
	public abstract String getIQXml();
	
}
