package backend;

/**
 * Backend stand-in (see Backend): invitations. jabber:talrera:invite answers what
 * GetInviteCodeParser reads: the asker's invite code (the number of the account, which a new user
 * enters to name who invited them) and the jindou a friend's joining earns (the service's offer).
 * jabber:moblove:description:words answers what ParseGetTaskShareText reads: the words a share sends
 * (type: the sharing screen's tag, taskshare, invite ...; platapp: the network) and the link that
 * brings a friend to the sharer, both made for the asker.
 */
public class ShareHandlers {
    static final int INVITE_REWARD_JINDOU = 100;

    public static void register(Backend b) {
        b.register("jabber:talrera:invite", false, r -> {
            Store.Account me = r.me();
            return r.reply().leaf("invite", me.jid.substring(0, me.jid.indexOf('@'))).leaf("jindou", INVITE_REWARD_JINDOU);
        });
        b.register("jabber:moblove:description:words", false, r -> {
            Store.Account me = r.me();
            String number = me.jid.substring(0, me.jid.indexOf('@'));
            String type = r.text("type").isEmpty() ? "invite" : r.text("type");
            String network = r.text("platapp").isEmpty() ? "" : " on " + r.text("platapp");
            return r.reply().leaf("type", type)
                    .leaf("text", me.get("nick", number) + " shares " + type + network + ": join with the code " + number)
                    .leaf("link", b.base() + "/m/share/" + type + "?inviter=" + number);
        });
    }
}
