/*
 * Reads a skill-list IQ reply into Skill objects and stores them through App.dbUtil instead of
 * dispatching an event. Each item gets type 0 or 1 depending on whether it follows an items or a
 * top_items tag, which the topItems flag tracks. When parsing ends, stored skills are deleted only
 * if the reply carried at least one item. The new list is then written on a background AsyncTask.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;

import java.util.ArrayList;

import net.dalrira.Skill;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class SkillListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList<Skill> skills;
	private String version;

	private final String errorTag = "error";

	/**
	 * Saves each skill off the calling thread. The list is passed to the task by reference, but a
	 * new list is assigned for every reply, so the next parse does not change it.
	 */
	private void saveSkills(final ArrayList<Skill> items) {
		new AsyncTask<ArrayList<Skill>, Void, Void>() {

			@Override
			protected Void doInBackground(ArrayList<Skill>[] ts) {
				for (Skill item : ts[0]) {
					App.dbUtil.saveSkill(item);
				}
				return null;
			}
		}.execute(items);
	}

	/**
	 * Tells which group the current item belongs to. It is reset for each reply and keeps its
	 * value until the next items or top_items tag.
	 */
	private boolean topItems = false;

	@Override
	public void parseIQPackage(IQ iq, String xmlns, XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, xmlns, listener);
		this.listener = listener;
		// Reset for each reply so items from a previous reply are not saved again.
		skills = new ArrayList<Skill>();
		topItems = false;
		parseXml(iq, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		// An empty or error reply keeps the stored skills, because deleteAllSkill runs only when
		// something was parsed. saveSkills still runs but saves nothing. The delete happens on the
		// calling thread before the background save starts, so new rows are not wiped.
		if (skills != null && !skills.isEmpty()) {
			App.dbUtil.deleteAllSkill();
		}
		saveSkills(skills);
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (errorTag.equals(tag)) {
			int errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("item".equals(tag)) {
			Skill skillItem = new Skill();
			skillItem.setSkid(getAttValue("skid"));
			skillItem.setName(getAttValue("name"));
			skillItem.setDesc(getAttValue("desc"));
			skillItem.setPic(getAttValue("pic"));
			skillItem.setMoneytype(getAttValue("moneytype"));
			skillItem.setPrice(NumericUtils.parseInt(getAttValue("price"), 0));

			// Example: an item after <top_items> gets type 1. An item after <items>, or before
			// either tag, gets type 0.
			if (!topItems) {
				skillItem.setType(0);
			} else {
				skillItem.setType(1);
			}

			skills.add(skillItem);
		} else if ("version".equals(tag)) {
			version = readElementText();
		} else if ("items".equals(tag)) {
			topItems = false;
		} else if ("top_items".equals(tag)) {
			topItems = true;
		}
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
