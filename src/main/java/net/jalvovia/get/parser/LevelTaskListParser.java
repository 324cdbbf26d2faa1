/*
 * Parses a level-based task list into MissionInfo objects plus one TaskBox for the level's box.
 * Element text goes onto current until a closing item stamps the latest task_level on it, appends
 * it and starts a fresh unlocked object. The box_* tags write to the single taskBox. onDocumentEnd
 * calls onStart, which passes the list, the box and statusCode to the callback.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser;

public class LevelTaskListParser extends BaseHttpParser implements
		BaseXmlParser.XmlParseCallback
{

	private MissionInfo current;
	private ArrayList<MissionInfo> missionList;
	/**
	 * Holds the last task_level read; it is not cleared per item, so every item that closes after
	 * it gets the same level. For example, task_level 3 followed by two items gives both items
	 * "3".
	 */
	private String taskLevel = "";
	/**
	 * One box per response; repeated box tags overwrite its fields instead of adding more boxes.
	 */
	MissionInfo.TaskBox taskBox;

	@Override
	public void onDocumentEnd()
	{
		onStart();
	}

	@Override
	public void onDocumentStart()
	{

	}

	@Override
	public void onTagStart(String name)
	{
		// Nothing to do at item start, because current is already prepared.
		if ("item".equals(name))
		{

		}
		else if ("error".equals(name))
		{
			statusCode = NumericUtils.parseInt(this.readResponseText(), 120);
		}
		else if ("task_type".equals(name))
		{
			current.setId(NumericUtils.parseInt(this.readResponseText(), 0));
		}
		else if ("task_type_name".equals(name))
		{
			current.setTitle(this.readResponseText());
		}
		else if ("task_type_desc".equals(name))
		{
			current.setDesc(this.readResponseText());
		}
		else if ("step_status".equals(name))
		{
			current.setStatus(this.readResponseText());
		}
		else if ("task_activity".equals(name))
		{
			// A value of 1 unlocks the task; any other value, such as 0, locks it.
			int locked = NumericUtils.parseInt(this.readResponseText(), 0);
			current.setLocked(true);
			if (locked == 1)
			{
				current.setLocked(false);
			}
		}
		else if ("task_step_id".equals(name))
		{
			current.setTask_step_id(this.readResponseText());
		}
		else if ("step_title".equals(name))
		{
			current.setStep_title(this.readResponseText());
		}
		else if ("step_award_desc".equals(name))
		{
			current.setStep_award_desc(this.readResponseText());
		}
		else if ("addgold".equals(name))
		{
			current.setAddgold(this.readResponseText());
		}
		else if ("addjindou".equals(name))
		{
			current.setAddjindou(this.readResponseText());
		}
		else if ("addglamour".equals(name))
		{
			current.setAddglamour(this.readResponseText());
		}
		else if ("addexp".equals(name))
		{
			current.setAddexp(this.readResponseText());
		}
		else if ("step_status".equals(name))
		{
			current.setStatus(this.readResponseText());
		}
		else if ("step_activity".equals(name))
		{
			int locked = NumericUtils.parseInt(this.readResponseText(), 0);
			current.setStep_activity(false);
			if (locked == 1)
			{
				current.setStep_activity(true);
			}
		}
		else if ("redirect".equals(name))
		{
			current.setRedirect(this.readResponseText());
		}
		else if ("step_task_detail".equals(name))
		{
			current.setStep_task_detail(this.readResponseText());
		}
		else if ("step_difficulty".equals(name))
		{
			current.setStep_difficulty(NumericUtils.parseInt(this.readResponseText(), 0));
		}
		else if ("addpoints".equals(name))
		{
			current.setAddpoints(this.readResponseText());
		}
		else if ("task_icon".equals(name))
		{
			current.setTaskIcon(this.readResponseText());
		}
		else if ("task_detail".equals(name))
		{
			current.setTask_detail(this.readResponseText());
		}
		else if ("task_level".equals(name))
		{
			// The level is stored and applied only when an item closes, so the tag may come before
			// the item or inside it.
			taskLevel = this.readResponseText();
		}
		else if ("box_fileid1".equals(name))
		{
			taskBox.getBoxImg = this.readResponseText();
		}
		else if ("box_fileid2".equals(name))
		{
			taskBox.unGetBoxImg = this.readResponseText();
		}
		else if ("box_desc".equals(name))
		{
			taskBox.boxDesc = this.readResponseText();
		}
		else if ("box_status".equals(name))
		{
			taskBox.state = this.readResponseText();

		}
		else if ("box_level".equals(name))
		{
			taskBox.level = this.readResponseText();
		}
	}

	@Override
	public void onTagEnd(String name)
	{
		if ("item".equals(name))
		{
			// The level is stamped at close time, so a task_level read anywhere before this point
			// applies to this item.
			current.setTaskLevel(taskLevel);
			missionList.add(current);
			current = null;
			current = new MissionInfo();
			current.setLocked(false);
		}
	}

	@Override
	public void parseXmlPackage(String xmlPackage, BaseHttpInfoCallback l)
			throws Exception
	{
		reset(l);
		current = new MissionInfo();
		current.setLocked(false);
		// The box must exist before parsing, because the box_* branches write to it without a null
		// check.
		taskBox = new MissionInfo.TaskBox();
		missionList = new ArrayList<MissionInfo>();
		parseXml(xmlPackage, this);
		// Clearing the level after parsing means a later package starts with an empty level rather
		// than this one.
		taskLevel = "";
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (infoCallback != null)
		{
			infoCallback.onGetTaskLevelListFormNew(missionList, taskBox, statusCode);
		}
	}

}
