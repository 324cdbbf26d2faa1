/*
 * Parses a task-list XML response into MissionInfo objects tagged with a section code. A
 * MissionInfo is kept ready in current before any item arrives, and element text is copied onto it
 * as tags open. Each closing item stamps the current group code on it, appends it to missionList
 * and starts a fresh object. Section tags set group, and after the document ends onStart passes
 * the list and statusCode to the callback.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser;

public class DailyTaskListParser extends BaseHttpParser implements BaseXmlParser.XmlParseCallback
{
	public int group;// share/target/other/receive -> 100/101/102/103
	/**
	 * Receives the fields of the item being read; after parseXmlPackage it is non-null, because it
	 * is replaced right after each append.
	 */
	private MissionInfo current;
	private ArrayList<MissionInfo> missionList;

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
		// Nothing happens at item start, because current was already prepared at the previous item
		// end or in parseXmlPackage.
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
			// A value of 1 unlocks the task; 0 or any other value locks it.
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
		else if ("task_id".equals(name))
		{
			current.setTask_id(this.readResponseText());
		}
		else if ("task_name".equals(name))
		{
			current.setTask_name(this.readResponseText());
		}
		else if ("task_detail".equals(name))
		{
			current.setTask_detail(this.readResponseText());
		}
		else if ("task_status".equals(name))
		{
			current.setTask_status(this.readResponseText());
		}
		else if ("addpoints".equals(name))
		{
			current.setAddpoints(this.readResponseText());
		}
		else if ("task_icon".equals(name))
		{
			current.setTaskIcon(this.readResponseText());
		}

		else if ("receive".equals(name))
		{
			// Section tags only set group; the item that closes next copies the value.
			group = 103;
		}
		else if ("share".equals(name))
		{
			group = 100;
		}
		else if ("target".equals(name))
		{
			group = 101;
		}
		else if ("other".equals(name))
		{
			group = 102;
		}

	}

	@Override
	public void onTagEnd(String name)
	{
		if ("item".equals(name))
		{
			// group is copied here and then cleared to 0 below. For example, with share followed
			// by two items, the first item gets 100 and the second gets 0 unless another section
			// tag comes between them.
			current.group = group;
			missionList.add(current);
			current = null;
			current = new MissionInfo();
			// Each fresh object starts unlocked, so an item with no task_activity tag stays
			// unlocked.
			current.setLocked(false);
			group = 0;
		}
	}

	@Override
	public void parseXmlPackage(String xmlPackage, BaseHttpInfoCallback l)
			throws Exception
	{
		// reset comes before current and missionList are rebuilt, so items from a previous package
		// are dropped.
		reset(l);
		current = new MissionInfo();
		current.setLocked(false);
		missionList = new ArrayList<MissionInfo>();
		parseXml(xmlPackage, this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (infoCallback != null)
		{
			infoCallback.onGetNormalTaskList(missionList, statusCode);
		}
	}
}
