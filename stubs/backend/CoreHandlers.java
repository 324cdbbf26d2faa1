package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backend stand-in (see Backend): the core's namespace handlers. The phone ones answer on the
 * one-IQ stream before login (PhoneAccountProtocolManager); their replies carry what
 * CheckPhoneExistParser, CreatePhoneVerifyCodeParser and BindPhoneIqParser read: exist, created,
 * phone, or an error code. uservcard1 answers what GetMyInfoParser reads, minivcard what
 * MiniVcardParser reads; blacklist:change keeps the blacklist and tells the user put on it (the set
 * InBlackListNoticeParser reads: fromjid, type); the roster lists and changes the contacts;
 * email:bind gives the account an e-mail (and password) to log in with, refused with 801 when
 * another account holds it (BindEmailIqParser reads the code).
 */
public class CoreHandlers {
    /** The key and IV PhoneAccountProtocolManager encrypts phones and codes with (DES/CBC). */
    private static final String PHONE_KEY = "s@x$cp.j";

    /** Decrypts a value sent DES-encrypted and Base64-encoded; a value sent plain comes back as is. */
    public static String plain(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            byte[] key = PHONE_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        } catch (Exception notEncrypted) {
            return value;
        }
    }

    public static void register(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:registercheck:phone", true, r -> {
            String phone = phone(r);
            return r.reply().leaf("exist", store.byPhone(phone) == null ? "no" : "yes");
        });
        b.register("jabber:iq:registercheck:createverifycode", true, r -> {
            String phone = phone(r);
            if (store.byPhone(phone) != null) {
                throw new Backend.Fault(409, "conflict");
            }
            store.newCode(phone, "register");
            return r.reply().leaf("created", phone);
        });
        b.register("jabber:iq:registercheck:createpasswdverifycode", true, r -> {
            String phone = phone(r);
            if (store.byPhone(phone) == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            store.newCode(phone, "passwd");
            return r.reply().leaf("created", phone);
        });
        b.register("jabber:iq:registercheck:checkverifycode", true, r -> {
            String phone = phone(r);
            String purpose = "passwd".equals(r.text("type")) ? "passwd" : "register";
            if (!store.checkCode(phone, purpose, plain(r.text("verifycode")))) {
                throw new Backend.Fault(406, "not-acceptable");
            }
            return r.reply();
        });
        b.register("jabber:iq:registercheck:phoneresetpasswd", true, r -> {
            String phone = phone(r);
            Store.Account a = store.byPhone(phone);
            if (a == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            String password = plain(r.text("newpasswd"));
            if (!store.checkCode(phone, "passwd", plain(r.text("verifycode"))) || password.isEmpty()) {
                throw new Backend.Fault(406, "not-acceptable");
            }
            store.useCode(phone, "passwd");
            a.password = password;
            return r.reply();
        });
        b.register("jabber:iq:registercheck:bindphone", true, r -> {
            String phone = phone(r);
            if (store.byPhone(phone) != null) {
                throw new Backend.Fault(409, "conflict");
            }
            if (!store.checkCode(phone, "register", plain(r.text("verifycode")))) {
                throw new Backend.Fault(406, "not-acceptable");
            }
            if (r.user != null) {
                store.useCode(phone, "register");
                store.bindPhone(r.me(), phone);
            }
            return r.reply().leaf("phone", phone);
        });
        b.register("jabber:iq:roster", false, r -> {
            Store.Account me = r.me();
            if ("set".equals(r.iq.att("type"))) {
                for (Xml item : r.query.children) {
                    Store.Account other = store.account(item.att("jid"));
                    if (other == null) {
                        throw new Backend.Fault(404, "item-not-found");
                    }
                    if ("remove".equals(item.att("subscription"))) {
                        store.removeContact(me.jid, other.jid);
                    } else {
                        store.addContact(me.jid, other.jid);
                    }
                }
                return r.reply();
            }
            Xml q = r.reply();
            for (String contact : store.contactsOf(me.jid)) {
                Store.Account other = store.account(contact);
                q.add(new Xml("item").att("jid", contact).att("name", other.get("nick", ""))
                        .att("subscription", store.contactsOf(contact).contains(me.jid) ? "both" : "to"));
            }
            return q;
        });
        b.register("jabber:iq:email:bind", false, r -> {
            Store.Account me = r.me();
            String email = r.text("email").isEmpty() ? r.text("deviceno") : r.text("email");
            if (!email.contains("@")) {
                throw new Backend.Fault(802, "bad-request"); // EmailBind: an invalid address
            }
            Store.Account owner = store.byEmail(email);
            if (owner != null && owner != me) {
                throw new Backend.Fault(801, "conflict"); // EmailBind: the address is taken
            }
            store.bindEmail(me, email);
            if (!r.text("pwd").isEmpty()) {
                me.password = r.text("pwd");
            }
            return r.reply().leaf("email", email);
        });
        b.register("jabber:iq:moblove:blacklist:change", false, r -> {
            Store.Account me = r.me();
            String target = r.text("jid").isEmpty() ? r.text("chatname") : r.text("jid");
            Store.Account other = store.account(target);
            if (other == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            String opt = r.text("opt");
            boolean add = !r.text("jid").isEmpty() && !opt.equals("del") && !opt.equals("0");
            if (store.block(me.jid, other.jid, add)) {
                r.backend.push(other.jid, "blacklist", r.reply().leaf("fromjid", me.jid).leaf("type", add ? "add" : "del"));
            }
            return r.reply().leaf("jid", other.jid).leaf("type", add ? "add" : "del");
        });
        b.register("jabber:iq:moblove:minivcard", false, r -> {
            Store.Account me = r.me();
            Store.Account a = r.text("userjid").isEmpty() ? me : store.account(r.text("userjid"));
            if (a == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            Xml q = r.reply().leaf("jid", a.jid);
            for (String field : new String[] {"nick", "sex", "avatar", "birthday", "age", "province", "city", "sig"}) {
                q.leaf(field, a.get(field, ""));
            }
            boolean mine = store.contactsOf(me.jid).contains(a.jid);
            q.leaf("favoured", mine ? "1" : "0").leaf("inblacklist", store.blocks(me.jid, a.jid))
                    .leaf("blackme", store.blocks(a.jid, me.jid)).leaf("online", r.backend.stream.isOnline(a.jid));
            q.add(ChatHandlers.voiceTelPrice(a));
            return q.leaf("isFriend", mine && store.contactsOf(a.jid).contains(me.jid));
        });
        b.register("jabber:iq:moblove:uservcard1", false, r -> {
            Store.Account a = r.text("userjid").isEmpty() ? r.me() : store.account(r.text("userjid"));
            if (a == null) {
                throw new Backend.Fault(404, "item-not-found");
            }
            Xml q = r.reply();
            q.add(new Xml("vcard_count").att("gift_count", a.get("gift_count", "0"))
                    .att("honors_count", a.get("honors_count", "0"))
                    .att("fans_count", store.followersOf(a.jid).size())
                    .att("photo_count", a.get("photo_count", "0")));
            q.add(new Xml("user_attr").att("gold", a.get("gold", "0")).att("jindou", a.get("jindou", "0"))
                    .att("viplevel", a.get("viplevel", "0")));
            q.leaf("nick", a.get("nick", "")).leaf("avatar", a.get("avatar", ""));
            return q.leaf("created_at", a.created / 1000);
        });
    }

    private static String phone(Backend.Request r) throws Backend.Fault {
        String phone = plain(r.text("phone")).replace("+", ""); // kept as country digits and number
        if (phone.isEmpty()) {
            throw new Backend.Fault(400, "bad-request");
        }
        return phone;
    }
}
