/*
 * Parses a main task overview into a list of MissionInfo entries plus one document-level daily
 * completion value. Each item start creates a new mission, text tags fill it, and the item's
 * closing tag appends it. daily_complete goes to resultCode instead of onto a mission. At document
 * end, onStart passes missionList, statusCode and resultCode to the callback.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser;

public class TaskMainParser extends BaseHttpParser implements BaseXmlParser.XmlParseCallback
{

	private ArrayList<MissionInfo> missionList;
	private MissionInfo currentMission;
	private final String tag = "TaskMainParser";

	@Override
	public void onDocumentStart()
	{
	}

	@Override
	public void onDocumentEnd()
	{
		onStart();
	}

	@Override
	public void onTagStart(String name)
	{
		if ("item".equals(name))
		{
			// A new object per item keeps appended entries from sharing fields.
			currentMission = new MissionInfo();
		}
		else if ("error".equals(name))
		{
			statusCode = NumericUtils.parseInt(this.readResponseText(), 120);
		}
		else if ("task_type".equals(name))
		{
			currentMission.setId(NumericUtils.parseInt(this.readResponseText(), 0));
		}
		else if ("task_type_name".equals(name))
		{
			currentMission.setTitle(this.readResponseText());
		}
		else if ("task_type_desc".equals(name))
		{
			currentMission.setDesc(this.readResponseText());
		}
		else if ("step_status".equals(name))
		{
			currentMission.setStatus(this.readResponseText());
		}
		else if ("task_activity".equals(name))
		{
			int locked = NumericUtils.parseInt(this.readResponseText(), 0);
			currentMission.setLocked(true);
			if (locked == 1)
			{
				currentMission.setLocked(false);
			}
		}
		else if ("complete".equals(name))
		{

			currentMission.setComplete(NumericUtils.parseInt(this.readResponseText(), 0));

		}
		else if ("daily_complete".equals(name))
		{
			// Stored in resultCode rather than on a mission, so it applies to the whole response,
			// and the last occurrence wins.
			resultCode = NumericUtils.parseInt(this.readResponseText(), 0);
		}
		else if ("all".equals(name))
		{

			currentMission.setAllSize(NumericUtils.parseInt(this.readResponseText(), 0));

		}
		else if ("undone".equals(name))
		{

			currentMission.setUndoSize(NumericUtils.parseInt(this.readResponseText(), 0));

		}

	}

	@Override
	public void onTagEnd(String name)
	{
		if ("item".equals(name))
		{
			missionList.add(currentMission);
		}
	}

	@Override
	public void parseXmlPackage(String xmlPackage, BaseHttpInfoCallback l) throws Exception
	{
		// The initial mission catches tags that appear before the first item and is never
		// appended.
		currentMission = new MissionInfo();
		missionList = new ArrayList<MissionInfo>();
		reset(l);
		parseXml(xmlPackage, this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (infoCallback != null)
		{
			infoCallback.onGetTaskList(missionList, statusCode, resultCode);
		}
	}
}
