/*
 * Parses one task-detail XML response into a single MissionInfo, including a list of invite
 * entries. parseXmlPackage rebuilds the per-call state and hands this object to parseXml as the
 * tag callback. onTagStart copies element text onto taskDetail or onto the invite being read, and
 * onTagEnd closes invite items and attaches the list. onDocumentEnd calls onStart, which reports
 * taskDetail and statusCode to the callback. The inInvite flag ties item tags to invite handling,
 * so every field must be set up by parseXmlPackage before the first tag arrives.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser;

public class DailyTaskDetailParser extends BaseHttpParser implements BaseXmlParser.XmlParseCallback
{

	private MissionInfo taskDetail;
	/**
	 * True between an opening and a closing invite tag; it decides whether item tags create
	 * MissionInvite objects and store them.
	 */
	private boolean inInvite = false;
	private ArrayList<MissionInfo.MissionInvite> inviteList;
	/**
	 * Invite being filled; it is null until the first item opens inside an invite section.
	 */
	private MissionInfo.MissionInvite currentInvite;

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
		// Outside an invite section an item needs no action, because every other field goes
		// straight onto the single taskDetail.
		if ("item".equals(name))
		{
			if (inInvite)
			{
				currentInvite = null;
				// MissionInvite is an inner class, so it is built through the taskDetail instance
				// and relies on that instance being created in parseXmlPackage first.
				currentInvite = taskDetail.new MissionInvite();
			}
		}
		else if ("invite".equals(name))
		{
			inInvite = true;
		}

		else if ("error".equals(name))
		{
			// The error text becomes the status code that onStart hands to the callback.
			statusCode = NumericUtils.parseInt(this.readResponseText(), 120);
		}
		else if ("task_type".equals(name))
		{
			taskDetail.setId(NumericUtils.parseInt(this.readResponseText(), 0));
		}
		else if ("task_type_name".equals(name))
		{
			taskDetail.setTitle(this.readResponseText());
		}
		else if ("task_type_desc".equals(name))
		{
			taskDetail.setDesc(this.readResponseText());
		}
		else if ("step_status".equals(name))
		{
			taskDetail.setStatus(this.readResponseText());
		}
		else if ("task_activity".equals(name))
		{
			// A task_activity of 1 leaves the task unlocked; any other value, for example 0 or
			// unparsable text, marks it locked.
			int locked = NumericUtils.parseInt(this.readResponseText(), 0);
			taskDetail.setLocked(true);
			if (locked == 1)
			{
				taskDetail.setLocked(false);
			}
		}
		else if ("task_step_id".equals(name))
		{
			taskDetail.setTask_step_id(this.readResponseText());
		}
		else if ("step_title".equals(name))
		{
			taskDetail.setStep_title(this.readResponseText());
		}
		else if ("step_award_desc".equals(name))
		{
			taskDetail.setStep_award_desc(this.readResponseText());
		}
		else if ("addgold".equals(name))
		{
			taskDetail.setAddgold(this.readResponseText());
		}
		else if ("addjindou".equals(name))
		{
			taskDetail.setAddjindou(this.readResponseText());
		}
		else if ("addglamour".equals(name))
		{
			taskDetail.setAddglamour(this.readResponseText());
		}
		else if ("step_status".equals(name))
		{
			taskDetail.setStatus(this.readResponseText());
		}
		else if ("step_activity".equals(name))
		{
			// This is the reverse mapping of task_activity: a step_activity of 1 gives true, and
			// anything else gives false.
			int locked = NumericUtils.parseInt(this.readResponseText(), 0);
			taskDetail.setStep_activity(false);
			if (locked == 1)
			{
				taskDetail.setStep_activity(true);
			}
		}

		else if ("addexp".equals(name))
		{
			taskDetail.setAddexp(this.readResponseText());
		}
		else if ("redirect".equals(name))
		{
			taskDetail.setRedirect(this.readResponseText());
		}
		else if ("step_task_detail".equals(name))
		{
			taskDetail.setStep_task_detail(this.readResponseText());
		}
		else if ("step_difficulty".equals(name))
		{
			taskDetail.setStep_difficulty(NumericUtils.parseInt(this.readResponseText(), 0));
		}
		else if ("task_award_desc".equals(name))
		{
			taskDetail.setTask_award_desc(this.readResponseText());
		}
		else if ("task_require".equals(name))
		{
		}
		else if ("task_difficulty".equals(name))
		{
			taskDetail.setStep_difficulty(NumericUtils.parseInt(this.readResponseText(), 0));
		}
		else if ("task_status".equals(name))
		{
			taskDetail.setTask_status(this.readResponseText());
		}
		else if ("task_name".equals(name))
		{
			taskDetail.setTask_name(this.readResponseText());
		}
		else if ("addpoints".equals(name))
		{
			taskDetail.setAddpoints(this.readResponseText());
		}
		else if ("invite_type".equals(name))
		{
			// currentInvite is non-null only after an item has opened inside invite, so
			// invite_type and invite_redirect are expected only inside such an item.
			currentInvite.setInvite_type(this.readResponseText());
		}
		else if ("invite_redirect".equals(name))
		{
			currentInvite.setInvite_redirect(this.readResponseText());
		}
		else if ("invite_sum".equals(name))
		{
			taskDetail.setInvite_sum(this.readResponseText());
		}
		else if ("invite".equals(name))
		{
			inInvite = true;
		}
		else if ("task_id".equals(name))
		{
			taskDetail.setTask_id(this.readResponseText());
		}
		else if ("progress".equals(name))
		{
			taskDetail.setTask_progress(this.readResponseText());
		}
		else if ("button".equals(name))
		{
			taskDetail.button = this.readResponseText();
		}
		else if ("props".equals(name))
		{
			taskDetail.props = this.readResponseText();
		}
		else if ("share".equals(name))
		{
			taskDetail.share = this.readResponseText();
		}
		else if ("invite_detail".equals(name))
		{
			taskDetail.setTask_require(this.readResponseText());
		}
	}

	@Override
	public void onTagEnd(String name)
	{
		if (name.equals("invite"))
		{
			// Closing invite stops item handling and attaches the collected inviteList to
			// taskDetail.
			inInvite = false;
			taskDetail.setInviteList(inviteList);
		}
		else if (name.equals("item") && inInvite)
		{
			// Each closing item inside invite appends whatever currentInvite holds at that moment.
			inviteList.add(currentInvite);
		}
	}

	@Override
	public void parseXmlPackage(String xmlPackage, BaseHttpInfoCallback l) throws Exception
	{
		// reset runs first, then every field is rebuilt, so one parser instance can take another
		// package with no leftovers from the previous one.
		reset(l);
		taskDetail = new MissionInfo();
		inInvite = false;
		inviteList = new ArrayList<MissionInfo.MissionInvite>();
		currentInvite = null;
		parseXml(xmlPackage, this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// With no callback registered, the parsed result is not delivered anywhere.
		if (infoCallback != null)
		{
			infoCallback.onGetNormalTaskDetail(taskDetail, statusCode);
		}
	}
}
