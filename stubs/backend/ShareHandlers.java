package backend;

/**
 * Backend stand-in (see Backend): invitations. jabber:talrera:invite answers what
 * GetInviteCodeParser reads: the asker's invite code (the number of the account, which a new user
 * enters to name who invited them) and the jindou a friend's joining earns (the service's offer).
 */
public class ShareHandlers {
    static final int INVITE_REWARD_JINDOU = 100;

    public static void register(Backend b) {
        b.register("jabber:talrera:invite", false, r -> {
            Store.Account me = r.me();
            return r.reply().leaf("invite", me.jid.substring(0, me.jid.indexOf('@'))).leaf("jindou", INVITE_REWARD_JINDOU);
        });
    }
}
