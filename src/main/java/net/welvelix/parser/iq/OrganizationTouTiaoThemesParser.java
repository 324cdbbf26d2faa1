/*
 * Parses a result IQ that lists headline themes and duration options into an
 * OrganizationTouTiaoThemes and hands it to the listener once the document ends. Start tags for
 * themes and durations each open a new list and set a flag. Item start tags append to whichever
 * list has its flag set, and end tags attach the list and clear the flag.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationTouTiaoThemes;
import net.dalrira.OrganizationTouTiaoThemesDurations;
import net.dalrira.OrganizationTouTiaoThemesTheme;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationTouTiaoThemesParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag32 = "OrganizationTouTiaoThemesParser";
    private OrganizationTouTiaoThemes themes;
    private ArrayList<OrganizationTouTiaoThemesTheme> themeList;
    private ArrayList<OrganizationTouTiaoThemesDurations> durationList;

    /**
     * Each flag is true between its section's start and end tags and decides which list an item
     * joins.
     */
    private boolean inThemes = false;
    private boolean inDurations = false;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaGetOrganizationTouTiaoThemes(themes);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String fromJID, XmppListener listener) throws Exception {
        super.parseIQPackage(iq, fromJID, listener);
        this.type = iq.getType();
        this.listener = listener;
        themes = new OrganizationTouTiaoThemes();
        parseXml(iq, fromJID, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String elementName) {
    }

    @Override
    public void processErrorStartTag(String elementName) {
    }

    @Override
    public void processResultStartTag(String elementName) {
        if ("themes".equals(elementName)) {
            themeList = new ArrayList<OrganizationTouTiaoThemesTheme>();
            inThemes = true;
            // The theme list is attached as soon as its section opens, so the object holds it,
            // still growing, before the end tag. Durations are attached only at their end tag.
            themes.setThemeList(themeList);
        } else if ("durations".equals(elementName)) {
            durationList = new ArrayList<OrganizationTouTiaoThemesDurations>();
            inDurations = true;
        } else if ("item".equals(elementName)) {
            // These are separate ifs, so an item inside both sections at once is added to both
            // lists, and an item outside either section is dropped.
            if (inThemes) {
                OrganizationTouTiaoThemesTheme theme = new OrganizationTouTiaoThemesTheme();
                theme.setTheme(NumericUtils.parseInt(getAttValue("theme") , 0));
                theme.setName(getAttValue("name"));
                theme.setFileId(getAttValue("fileid"));
                themeList.add(theme);
            }

            if (inDurations) {
                OrganizationTouTiaoThemesDurations duration = new OrganizationTouTiaoThemesDurations();
                duration.setSecons(NumericUtils.parseInt(getAttValue("seconds") , 0));
                duration.setDesc(getAttValue("desc"));
                duration.setJindou(NumericUtils.parseInt(getAttValue("jindou") , 0));
                durationList.add(duration);
            }
        }
    }

    @Override
    public void processSetStartTag(String elementName) {
    }

    @Override
    public void processEndTag(String elementName) {
        if ("themes".equals(elementName)) {
            // This attaches the same list object already set at the themes start tag.
            themes.setThemeList(themeList);
            inThemes = false;
        } else if ("durations".equals(elementName)) {
            themes.setDurationList(durationList);
            inDurations = false;
        }
    }
}
