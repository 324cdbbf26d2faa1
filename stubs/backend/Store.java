package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (see Backend): what clients have sent, kept in memory for the life of the
 * process. Accounts with their profiles, contacts, messages (history and the offline queue),
 * SMS codes, uploaded files and the splash ads. Every method locks the store.
 */
public class Store {
    public static final String DOMAIN = "mk";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static class Account {
        public final String jid;
        public String password;
        public String email;
        public String phone;
        public final long created = System.currentTimeMillis();
        /** Profile fields as the client named them at registration or when editing. */
        public final Map<String, String> profile = Collections.synchronizedMap(new LinkedHashMap<>());

        Account(String jid) {
            this.jid = jid;
        }

        public String get(String field, String fallback) {
            String v = profile.get(field);
            return v == null || v.isEmpty() ? fallback : v;
        }
    }

    public static class StoredFile {
        public final String id;
        public final String kind;
        public final String owner;
        public final String name;
        public final byte[] data;

        StoredFile(String id, String kind, String owner, String name, byte[] data) {
            this.id = id;
            this.kind = kind;
            this.owner = owner;
            this.name = name;
            this.data = data;
        }
    }

    private long nextNumber = 100001; // account numbers have 6 to 10 digits (PointsTransferActivity)
    private long nextFile = 1;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> jidByEmail = new HashMap<>();
    private final Map<String, String> jidByPhone = new HashMap<>();
    private final Map<String, Set<String>> contacts = new HashMap<>();
    private final Map<String, Set<String>> blocked = new HashMap<>();
    private final Map<String, List<String>> offline = new HashMap<>();
    private final List<String> history = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Map<String, String>> splashAds = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> statistics = new HashMap<>();
    private int splashVersion;

    /** "10001", "10001@mk" and "10001@mk/Android" all give "10001@mk". */
    public static String bare(String jid) {
        if (jid == null || jid.isEmpty()) {
            return null;
        }
        int slash = jid.indexOf('/');
        String b = slash < 0 ? jid : jid.substring(0, slash);
        return b.contains("@") ? b : b + "@" + DOMAIN;
    }

    public static String randomText(int length) {
        String alphabet = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    public synchronized Account create(String password, String email, String phone) {
        Account a = new Account(nextNumber++ + "@" + DOMAIN);
        a.password = password;
        a.email = email;
        a.phone = phone;
        accounts.put(a.jid, a);
        if (email != null) {
            jidByEmail.put(email.toLowerCase(), a.jid);
        }
        if (phone != null) {
            jidByPhone.put(phone, a.jid);
        }
        return a;
    }

    public synchronized Account account(String jid) {
        String b = bare(jid);
        return b == null ? null : accounts.get(b);
    }

    public synchronized Account byEmail(String email) {
        return email == null ? null : accounts.get(jidByEmail.get(email.toLowerCase()));
    }

    public synchronized Account byPhone(String phone) {
        return phone == null ? null : accounts.get(jidByPhone.get(phone));
    }

    public synchronized void bindPhone(Account a, String phone) {
        if (a.phone != null) {
            jidByPhone.remove(a.phone);
        }
        a.phone = phone;
        jidByPhone.put(phone, a.jid);
    }

    public synchronized void bindEmail(Account a, String email) {
        if (a.email != null) {
            jidByEmail.remove(a.email.toLowerCase());
        }
        a.email = email;
        jidByEmail.put(email.toLowerCase(), a.jid);
    }

    /** Forgets a closed account: its number, e-mail and phone log in no more. */
    public synchronized void remove(Account a) {
        accounts.remove(a.jid);
        if (a.email != null) {
            jidByEmail.remove(a.email.toLowerCase());
        }
        if (a.phone != null) {
            jidByPhone.remove(a.phone);
        }
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public Map<String, String> profileOf(Account a) {
        synchronized (a.profile) {
            return new LinkedHashMap<>(a.profile);
        }
    }

    public synchronized void setProfile(Account a, String field, String value) {
        a.profile.put(field, value);
    }

    /** The users this user has added. */
    public synchronized Set<String> contactsOf(String jid) {
        return new LinkedHashSet<>(contacts.getOrDefault(bare(jid), Set.of()));
    }

    public synchronized boolean addContact(String jid, String contact) {
        return contacts.computeIfAbsent(bare(jid), k -> new LinkedHashSet<>()).add(bare(contact));
    }

    public synchronized boolean removeContact(String jid, String contact) {
        Set<String> set = contacts.get(bare(jid));
        return set != null && set.remove(bare(contact));
    }

    /** The users who have added this user. */
    public synchronized List<String> followersOf(String jid) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : contacts.entrySet()) {
            if (e.getValue().contains(bare(jid))) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    /** Adds (true) or drops (false) a user on this user's blacklist; true when it changed. */
    public synchronized boolean block(String jid, String other, boolean add) {
        Set<String> set = blocked.computeIfAbsent(bare(jid), k -> new LinkedHashSet<>());
        return add ? set.add(bare(other)) : set.remove(bare(other));
    }

    public synchronized boolean blocks(String jid, String other) {
        return blocked.getOrDefault(bare(jid), Set.of()).contains(bare(other));
    }

    /** The users on this user's blacklist, in the order they were put there. */
    public synchronized List<String> blockedBy(String jid) {
        return new ArrayList<>(blocked.getOrDefault(bare(jid), Set.of()));
    }

    public synchronized void logMessage(String stanza) {
        history.add(stanza);
    }

    public synchronized List<String> history() {
        return new ArrayList<>(history);
    }

    public synchronized void queueOffline(String jid, String stanza) {
        offline.computeIfAbsent(bare(jid), k -> new ArrayList<>()).add(stanza);
    }

    /** Hands over and forgets the messages kept for this user. */
    public synchronized List<String> takeOffline(String jid) {
        List<String> list = offline.remove(bare(jid));
        return list == null ? List.of() : list;
    }

    /**
     * Makes a new six-digit code for this phone and purpose, keeps it, and prints it on the
     * console as the phone would receive it.
     */
    public synchronized String newCode(String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        System.out.println("[SMS to " + phone + "] your " + purpose + " code is " + code);
        return code;
    }

    /** The code last sent to this phone for this purpose, as the phone shows it; null when none. */
    public synchronized String code(String phone, String purpose) {
        return codes.get(purpose + ":" + phone);
    }

    public synchronized boolean checkCode(String phone, String purpose, String code) {
        String kept = codes.get(purpose + ":" + phone);
        return kept != null && kept.equals(code);
    }

    public synchronized void useCode(String phone, String purpose) {
        codes.remove(purpose + ":" + phone);
    }

    /** Keeps a file under the given key, or a new one when the key is empty. */
    public synchronized StoredFile putFile(String key, String kind, String owner, String name, byte[] data) {
        String id = key == null || key.isEmpty() ? kind.charAt(0) + String.valueOf(nextFile++) + randomText(6) : key;
        StoredFile f = new StoredFile(id, kind, owner, name, data);
        files.put(id, f);
        return f;
    }

    public synchronized StoredFile file(String id) {
        return id == null ? null : files.get(id);
    }

    public synchronized boolean deleteFile(String id, String owner) {
        StoredFile f = files.get(id);
        if (f == null || (f.owner != null && !f.owner.equals(bare(owner)))) {
            return false;
        }
        files.remove(id);
        return true;
    }

    /** Keeps what a device reported (activation, register steps, clicks). */
    public synchronized void record(String kind, Map<String, String> params) {
        statistics.computeIfAbsent(kind, k -> new ArrayList<>()).add(new LinkedHashMap<>(params));
    }

    public synchronized List<Map<String, String>> records(String kind) {
        return new ArrayList<>(statistics.getOrDefault(kind, List.of()));
    }

    public synchronized void addSplashAd(Map<String, String> ad) {
        ad.put("id", String.valueOf(splashAds.size() + 1));
        splashAds.add(ad);
        splashVersion++;
    }

    public synchronized List<Map<String, String>> splashAds() {
        return new ArrayList<>(splashAds);
    }

    public synchronized int splashVersion() {
        return splashVersion;
    }
}
