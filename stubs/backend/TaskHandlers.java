package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/**
 * Backend stand-in (see Backend): the task centre's HTTP side under /mission/task/, asked with the
 * user's session token in the "token" header (an unknown one is refused with 403). Each answer is a
 * {@code <query xmlns=...>} of the namespace whose parser the app's BaseHttpManager picks:
 * index (meach:task:menu2, the four task menus), main (meach:task:main, the task kinds with their
 * counts) and daily_list/daily or daily_list/special (meach:task:daily_list, the tasks of the day).
 * A task's state is read from the store: logging in today is done at once, following a user needs
 * one follow, lighting a medal one lit medal, the nick a nick in the profile, the dice a game played
 * on the organization's plaza (PlazaHandlers counts them in "plaza.games"), the invitation an account
 * that names the user as its "inviter". daily_info/index/ID gives one task (meach:task:daily_info:
 * its requirement, in invite_detail where DailyTaskDetailParser reads it, difficulty, status, award, where "go do it" leads,
 * and for the invitation its ways to invite and how many it brought in). Status 1: done, its
 * award waits; 2: not done yet.
 * level_list/index (meach:task:level_list) gives the growth chapter's steps, each done when the
 * task it names is, and its box, open once every step is done. level_info/index/ID (meach:task:
 * level_info) gives one step, open once the steps before it are done, or the newbie step 60000 (the
 * kind-5 task of main, done at once); the menu's second item, which the older task menu reads as
 * its step row, names the chapter's first step not taken.
 * /Task/reward.action?tasktype=&taskid=&username=&newtoken= (token header) gives a done task's award:
 * its gold joins the profile's "gold", the task is taken for today (a step, tasktype leveltask or
 * xmission, for good), and the answer's headers carry code 0 and the award (gold, jindou, exp,
 * glamour); a task not done, or taken already, gets code 400 and no award.
 */
public class TaskHandlers {
    /** id, name, detail, gold, which list ("daily" or "special"), and where "go do it" leads. */
    private static final String[][] TASKS = {
        {"1001", "每日登录", "今天登录一次", "20", "daily", ""},
        {"1002", "关注一位用户", "关注任意一位用户", "30", "daily", ""},
        {"1003", "点亮一枚勋章", "在勋章墙点亮任意一枚勋章", "50", "daily", ""},
        {"2001", "设置昵称", "给自己起一个昵称", "100", "special", ""},
        {"2002", "公会广场掷骰子", "在公会广场玩一次掷骰子", "50", "special", "app://task_square?type=team"},
        {"3003", "邀请好友", "邀请一位好友注册并填写你的邀请码", "200", "invite", "app://share?to=weixin"},
    };

    /** The growth chapter (level 1): step id, title, detail, gold, the task whose state it takes, where "go do it" leads. */
    private static final String[][] GROWTH = {
        {"5001", "设置昵称", "给自己起一个昵称", "20", "2001", "app://task_editprofile"},
        {"5002", "关注一位用户", "关注任意一位用户", "30", "1002", "app://task_friendslist"},
        {"5003", "点亮一枚勋章", "在勋章墙点亮任意一枚勋章", "50", "1003", "app://task_halloffame"},
    };

    /** The newbie step, the kind-5 task of main (XmissionActivity asks for it by this id). */
    private static final String[] NEWBIE = {"60000", "新手体验卡", "领取你的新手体验卡", "100", "", ""};

    public static void register(Backend b) {
        Store store = b.store;
        b.http.route("/mission/task/", ex -> {
            Store.Account me = store.account(b.stream.userByToken(ex.getRequestHeaders().getFirst("token")));
            if (me == null) {
                HttpRoutes.reply(ex, 403, "text/plain", new byte[0]);
                return;
            }
            String path = ex.getRequestURI().getPath().substring("/mission/task/".length());
            if (path.equals("index")) {
                Xml q = query("meach:task:menu2");
                String[] menus = {"日常任务", "特殊任务", "成长任务", "邀请好友"};
                for (int i = 0; i < menus.length; i++) {
                    String list = i == 0 ? "daily" : i == 1 ? "special" : "";
                    Xml item = new Xml("item" + (i + 1)).leaf("name", menus[i]).leaf("complete", count(store, me, list, "1"))
                            .leaf("undone", count(store, me, list, "2")).leaf("task_type_name", menus[i]);
                    String[] step = i == 1 ? currentStep(store, me) : null;
                    q.add(step == null ? item.leaf("task_id", 3000 + i)
                            : item.leaf("task_id", step[0]).leaf("step_title", step[1]));
                }
                reply(ex, q);
            } else if (path.equals("main")) {
                Xml q = query("meach:task:main");
                String[] lists = {"daily", "special"};
                for (int i = 0; i < lists.length; i++) {
                    int done = count(store, me, lists[i], "1");
                    int undone = count(store, me, lists[i], "2");
                    q.add(new Xml("item").leaf("task_type", i + 1).leaf("task_type_name", i == 0 ? "日常任务" : "特殊任务")
                            .leaf("task_activity", 1).leaf("complete", done).leaf("all", done + undone).leaf("undone", undone));
                }
                boolean taken = stepState(store, me, NEWBIE).equals("3");
                q.add(new Xml("item").leaf("task_type", 5).leaf("task_type_name", "新手任务").leaf("task_activity", 1)
                        .leaf("complete", taken ? 1 : 0).leaf("all", 1).leaf("undone", taken ? 0 : 1));
                reply(ex, q.leaf("daily_complete", count(store, me, "daily", "1")));
            } else if (path.startsWith("daily_list")) {
                String list = path.endsWith("special") ? "special" : "daily";
                Xml q = query("meach:task:daily_list");
                for (String[] task : TASKS) {
                    if (task[4].equals(list)) {
                        q.add(new Xml("item").leaf("task_id", task[0]).leaf("task_name", task[1]).leaf("task_detail", task[2])
                                .leaf("task_status", status(store, me, task[0])).leaf("addgold", task[3]).leaf("addjindou", 0)
                                .leaf("addglamour", 0).leaf("addexp", 0).leaf("redirect", task[5]));
                    }
                }
                reply(ex, q);
            } else if (path.equals("level_list/index")) {
                Xml q = query("meach:task:level_list").leaf("task_level", 1);
                int done = 0;
                for (String[] step : GROWTH) {
                    String state = stepState(store, me, step);
                    done += state.equals("2") ? 0 : 1;
                    q.add(new Xml("item").leaf("task_step_id", step[0]).leaf("step_title", step[1]).leaf("task_detail", step[2])
                            .leaf("step_status", state).leaf("addgold", step[3]).leaf("addjindou", 0).leaf("addglamour", 0)
                            .leaf("addexp", 0).leaf("redirect", step[5]));
                }
                reply(ex, q.leaf("box_level", 1).leaf("box_status", done == GROWTH.length ? "1" : "2")
                        .leaf("box_desc", "完成本章" + GROWTH.length + "个任务可开启宝箱，已完成" + done + "个"));
            } else if (path.startsWith("level_info/index/") && step(path.substring("level_info/index/".length())) != null) {
                String[] step = step(path.substring("level_info/index/".length()));
                boolean open = true;
                for (int i = 0; step != NEWBIE && GROWTH[i] != step; i++) {
                    open &= !stepState(store, me, GROWTH[i]).equals("2");
                }
                reply(ex, query("meach:task:level_info").leaf("task_step_id", step[0]).leaf("step_title", step[1])
                        .leaf("step_task_detail", step[2]).leaf("step_difficulty", 1).leaf("step_status", stepState(store, me, step))
                        .leaf("step_activity", open ? 1 : 0).leaf("addgold", step[3]).leaf("addjindou", 0).leaf("addglamour", 0)
                        .leaf("addexp", 0).leaf("redirect", step[5]));
            } else if (path.startsWith("daily_info/index/") && task(path.substring("daily_info/index/".length())) != null) {
                String[] task = task(path.substring("daily_info/index/".length()));
                Xml q = query("meach:task:daily_info");
                reply(ex, q.leaf("task_id", task[0]).leaf("task_name", task[1]).leaf("invite_detail", task[2])
                        .leaf("task_difficulty", 1).leaf("task_status", status(store, me, task[0])).leaf("addgold", task[3])
                        .leaf("addjindou", 0).leaf("addglamour", 0).leaf("addexp", 0).leaf("redirect", task[5])
                        .with(invites(store, me, task)));
            } else {
                HttpRoutes.reply(ex, 404, "text/plain", new byte[0]);
            }
        });
        b.http.route("/Task/reward.action", ex -> {
            Store.Account me = store.account(b.stream.userByToken(ex.getRequestHeaders().getFirst("token")));
            if (me == null) {
                HttpRoutes.reply(ex, 403, "text/plain", new byte[0]);
                return;
            }
            String id = HttpRoutes.params(ex).getOrDefault("taskid", "");
            String type = HttpRoutes.params(ex).getOrDefault("tasktype", "");
            boolean isStep = type.equals("leveltask") || type.equals("xmission");
            String[] task = isStep ? step(id) : task(id);
            synchronized (store) {
                if (task == null || !(isStep ? stepState(store, me, task) : status(store, me, id)).equals("1")) {
                    ex.getResponseHeaders().set("code", "400");
                } else {
                    store.setProfile(me, "task." + id + ".taken", LocalDate.now().toString());
                    store.setProfile(me, "gold", String.valueOf(Integer.parseInt(me.get("gold", "0")) + Integer.parseInt(task[3])));
                    ex.getResponseHeaders().set("code", "0");
                    ex.getResponseHeaders().set("gold", task[3]);
                    ex.getResponseHeaders().set("jindou", "0");
                    ex.getResponseHeaders().set("exp", "0");
                    ex.getResponseHeaders().set("glamour", "0");
                }
            }
            HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
        });
    }

    /** An invitation task's ways to invite (its own "go do it" link) and the number of accounts it brought in. */
    private static Xml invites(Store store, Store.Account me, String[] task) {
        Xml invite = new Xml("invite");
        if (task[4].equals("invite")) {
            int sum = 0;
            for (Store.Account other : store.accounts()) {
                sum += Store.bare(me.jid).equals(other.get("inviter", "")) ? 1 : 0;
            }
            invite.with(new Xml("item").leaf("invite_type", "weixin").leaf("invite_redirect", task[5])).leaf("invite_sum", sum);
        }
        return invite;
    }

    /** A growth step or the newbie step, by its id. */
    private static String[] step(String id) {
        for (String[] s : GROWTH) {
            if (s[0].equals(id)) {
                return s;
            }
        }
        return NEWBIE[0].equals(id) ? NEWBIE : null;
    }

    /** A step's state: "3" its award taken, "2" its task not done yet, else "1" (the newbie step is done at once). */
    private static String stepState(Store store, Store.Account a, String[] step) {
        return !a.get("task." + step[0] + ".taken", "").isEmpty() ? "3"
                : step != NEWBIE && status(store, a, step[4]).equals("2") ? "2" : "1";
    }

    /** The growth chapter's first step whose award is not taken yet (its last when all are). */
    private static String[] currentStep(Store store, Store.Account a) {
        for (String[] step : GROWTH) {
            if (!stepState(store, a, step).equals("3")) {
                return step;
            }
        }
        return GROWTH[GROWTH.length - 1];
    }

    private static String[] task(String id) {
        for (String[] t : TASKS) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** "1" done (the award waits), "3" done and its award taken today, "2" not done yet. */
    static String status(Store store, Store.Account a, String id) {
        if (LocalDate.now().toString().equals(a.get("task." + id + ".taken", ""))) {
            return "3";
        }
        boolean done;
        switch (id) {
            case "1001":
                done = true;
                break;
            case "1002":
                done = !store.contactsOf(a.jid).isEmpty();
                break;
            case "1003":
                done = false;
                for (String key : store.profileOf(a).keySet()) {
                    done |= key.startsWith("medal.");
                }
                break;
            case "3003":
                done = false;
                for (Store.Account other : store.accounts()) {
                    done |= Store.bare(a.jid).equals(other.get("inviter", ""));
                }
                break;
            case "2002":
                done = !a.get("plaza.games", "").isEmpty();
                break;
            default:
                done = !a.get("nick", "").isEmpty();
                break;
        }
        return done ? "1" : "2";
    }

    private static int count(Store store, Store.Account a, String list, String wanted) {
        int n = 0;
        for (String[] task : TASKS) {
            if (task[4].equals(list) && status(store, a, task[0]).equals(wanted)) {
                n++;
            }
        }
        return n;
    }

    private static Xml query(String ns) {
        return new Xml("query").att("xmlns", ns);
    }

    private static void reply(HttpExchange ex, Xml body) throws IOException {
        HttpRoutes.reply(ex, 200, "text/xml; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
