/*
 * Turns a task-menu XML response into up to four TaskMenuInfo objects and hands them to the
 * BaseHttpInfoCallback in one call. parseXmlPackage resets the base state with the callback and
 * parses with this object as the event handler. Each opening item1 to item4 tag creates a new
 * TaskMenuInfo and makes it current through currentItem. Every later field tag writes its element
 * text, as a string or parsed to an int, into that current object. When the document ends,
 * onDocumentEnd calls onStart, which passes all four menus and statusCode on, so the callback
 * fires only after every tag has been seen.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.TaskMenuInfo;
import net.dorroria.BaseXmlParser;

/**
 * 总网络请求任务菜单解析器
 */
public class TaskMenuParser extends BaseHttpParser implements BaseXmlParser.XmlParseCallback {

	private final String logTag = "TaskMenuParser";

	/**
	 * Each holds the object built from the matching itemN element. It is replaced only when that
	 * element opens, so an item missing from the response is passed on as it last stood, which is
	 * null on a new parser.
	 */
	private TaskMenuInfo menu1;
	private TaskMenuInfo menu2;
	private TaskMenuInfo menu3;
	private TaskMenuInfo menu4;

	/**
	 * Index 1 to 4 of the menu that field tags write into; only the itemN branches change it.
	 */
	private int currentItem = 1;


	@Override
	public void onDocumentStart() {
	}

	@Override
	public void onDocumentEnd() {
		// Delivery is tied to the end of the document rather than to any closing tag, so the
		// callback sees the menus only once parsing is complete.
		this.onStart();
	}


	@Override
	protected void onStart() {
		super.onStart();
		
		// Without a callback the parsed menus are simply dropped.
		if(infoCallback != null){
			// Arguments follow the item tag numbers, not the order in which items appear;
			// statusCode is the inherited field, passed along as it stands.
			infoCallback.onGetTaskMenu(menu1,menu2,menu3,menu4,statusCode);
		}
	
	}


	@Override
	public void onTagStart(String tag) {

		// For example, <item2> sets currentItem to 2 and starts a fresh menu2, so the following
		// <name> and <gold> values land in menu2 until another item tag opens.
		if("item1".equals(tag)){
			currentItem = 1;
			menu1 = new TaskMenuInfo();
		}
		else if("item2".equals(tag)){
			currentItem = 2;
			menu2 = new TaskMenuInfo();
		}
		else if("item3".equals(tag)){
			currentItem = 3;
			menu3 = new TaskMenuInfo();
		}
		else if("item4".equals(tag)){
			currentItem = 4;
			menu4 = new TaskMenuInfo();
		}

		else if("name".equals(tag)){
			// Text fields are read at the opening tag through readResponseText() and routed by
			// currentItem.
			switch (currentItem) {
			case 1:
				menu1.setTaskName(readResponseText());
				break;
			case 2:
				menu2.setTaskName(readResponseText());

				break;
			case 3:
				menu3.setTaskName(readResponseText());

				break;
			case 4:
				menu4.setTaskName(readResponseText());

				break;
			// Unreachable in practice, since currentItem only ever holds 1 to 4.
			default:
				break;
			}
		}
		else if("complete".equals(tag)){
			switch (currentItem) {
			case 1:
				// Numeric fields go through NumericUtils.parseInt with 0 as the fallback argument,
				// so <complete>3</complete> stores 3.
				menu1.setComplete(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setComplete(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setComplete(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setComplete(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}


		}
		else if("undone".equals(tag)){

			switch (currentItem) {
			case 1:
				menu1.setUnDone(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setUnDone(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setUnDone(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setUnDone(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}
		}
		else if("receive".equals(tag)){

			switch (currentItem) {
			case 1:
				menu1.setReceive(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setReceive(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setReceive(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setReceive(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}
		}
		else if("gold".equals(tag)){
			switch (currentItem) {
			case 1:
				menu1.setGold(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setGold(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setGold(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setGold(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}

		}

		else if("jindou".equals(tag)){
			switch (currentItem) {
			case 1:
				menu1.setJindou(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setJindou(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setJindou(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setJindou(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}


		}
		else if("glamour".equals(tag)){

			switch (currentItem) {
			case 1:
				menu1.setGlamour(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setGlamour(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setGlamour(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setGlamour(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}

		}
		else if("exp".equals(tag)){
			switch (currentItem) {
			case 1:
				menu1.setExp(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setExp(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setExp(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setExp(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}
		}
		else if("task_id".equals(tag)){
			switch (currentItem) {
			case 1:
				menu1.setTaskId(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setTaskId(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setTaskId(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setTaskId(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}
		}
		else if("task_type_name".equals(tag)){
			switch (currentItem) {
			case 1:
				menu1.setTaskTypeName(readResponseText());
				break;
			case 2:
				menu2.setTaskTypeName(readResponseText());

				break;
			case 3:
				menu3.setTaskTypeName(readResponseText());

				break;
			case 4:
				menu4.setTaskTypeName(readResponseText());

				break;
			default:
				break;
			}

		}
		else if("step_title".equals(tag)){
			switch (currentItem) {
			case 1:
				menu1.setStepTitle(readResponseText());
				break;
			case 2:
				menu2.setStepTitle(readResponseText());

				break;
			case 3:
				menu3.setStepTitle(readResponseText());

				break;
			case 4:
				menu4.setStepTitle(readResponseText());

				break;
			default:
				break;
			}
		}
		else if("step_name".equals(tag)){

			switch (currentItem) {
			case 1:
				menu1.setStepName(readResponseText());
				break;
			case 2:
				menu2.setStepName(readResponseText());

				break;
			case 3:
				menu3.setStepName(readResponseText());

				break;
			case 4:
				menu4.setStepName(readResponseText());

				break;
			default:
				break;
			}}
		else if("status".equals(tag)){

			switch (currentItem) {
			case 1:
				menu1.setStatus(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setStatus(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setStatus(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setStatus(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}}
		else if("medal".equals(tag)){

			switch (currentItem) {
			case 1:
				menu1.setMedal(NumericUtils.parseInt(readResponseText(), 0));
				break;
			case 2:
				menu2.setMedal(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 3:
				menu3.setMedal(NumericUtils.parseInt(readResponseText(), 0));

				break;
			case 4:
				menu4.setMedal(NumericUtils.parseInt(readResponseText(), 0));

				break;
			default:
				break;
			}}
		else if("desc".equals(tag)){

			switch (currentItem) {
			case 1:
				// desc is written straight to the public field, unlike the other values, which go
				// through setters.
				menu1.desc=(readResponseText());
				break;
			case 2:
				menu2.desc=(readResponseText());

				break;
			case 3:
				menu3.desc=(readResponseText());

				break;
			case 4:
				menu4.desc=(readResponseText());

				break;
			default:
				break;
			}
		}



	}



	/**
	 * Closing tags need no handling because each value is captured when its element opens.
	 */
	@Override
	public void onTagEnd(String tag) {

	}






	@Override
	public void parseXmlPackage(String xml, BaseHttpInfoCallback callback)
			throws Exception {
		// reset(callback) must run before parseXml so the callback and base state are in place by
		// the time onDocumentEnd delivers the menus.
		reset(callback);
		// Passing this makes onTagStart and onDocumentEnd receive the parse events.
		parseXml(xml, this);

	}


}
