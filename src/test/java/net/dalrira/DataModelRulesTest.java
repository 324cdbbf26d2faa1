package net.dalrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/** Rules the data classes carry and the service and screens rest on. */
public class DataModelRulesTest {

    /** TalreraService finds the listed magic by a new instance with the same id (free-count notice). */
    @Test
    public void magicsAreFoundByIdInAList() {
        ArrayList<Magics> list = new ArrayList<Magics>();
        list.add(new Magics("7", "rose", "10", "img", "1"));
        assertEquals(0, list.indexOf(new Magics("7", "other", "0", null, null)));
        assertFalse(list.contains(new Magics("8", "rose", "10", "img", "1")));
    }

    /** The status codes overlap: an apprentice has a master, a self-taught user is a master. */
    @Test
    public void apprenticeStatusCategoriesOverlap() {
        ApprenticeStatus apprentice = new ApprenticeStatus(ApprenticeStatus.STATUS_APPRENTICE);
        assertTrue(apprentice.isApprentice() && apprentice.isExistMaster() && !apprentice.isMaster());
        ApprenticeStatus self = new ApprenticeStatus(ApprenticeStatus.STATUS_SELF_EDUCATION);
        assertTrue(self.isMaster() && !self.isExistMaster() && !self.isApprentice());
    }

    /** The invite type travels as a word; an unknown word keeps the type already parsed. */
    @Test
    public void inviteTypeIsParsedFromItsWord() {
        MissionInfo.MissionInvite invite = new MissionInfo().new MissionInvite();
        invite.setInvite_type("microblog");
        assertEquals(MissionInfo.InviteType.INVITE_TYPE_MICRO_BLOG, invite.getInvite_Type());
        invite.setInvite_type("fax");
        assertEquals(MissionInfo.InviteType.INVITE_TYPE_MICRO_BLOG, invite.getInvite_Type());
        assertEquals("fax", invite.getInvite_type());
    }

    /** The sworn screens read the wire flags as yes/no: "1" and "agree" say yes, anything else no. */
    @Test
    public void intimateFlagsComeFromTheirWords() {
        Intimate intimate = new Intimate();
        intimate.setIsaddnew("1");
        intimate.setIsModinfo("0");
        intimate.setAction("refuse");
        assertTrue(intimate.isAddNewMember());
        assertFalse(intimate.isModinfo() || intimate.isAgree());
        intimate.setAction("agree");
        assertTrue(intimate.isAgree());
    }
}
