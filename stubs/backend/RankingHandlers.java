package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see Backend): the rankings of NewRankingActivity (jabber:iq:moblove:rankingnew:list),
 * computed from the accounts. ranking "nvshen" orders by the glamour points a user's received gifts
 * gave (profile gotpoints), "fuhao" by the gold spent (totalcost), "xinren" the newest accounts first
 * (scope week: those of the last seven days), "kge" the singers by their score, the flowers their songs
 * got (GamesHandlers.scores); area other than "all" keeps the users of that city or province. Items
 * start..end as RankDataParser reads them, and the asker's own place in {@code <my>}.
 */
public class RankingHandlers {
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    public static void register(Backend b) {
        Store store = b.store;
        registerLocation(b);
        b.register("jabber:iq:moblove:rankingnew:list", false, r -> {
            Store.Account me = r.me();
            String ranking = r.text("ranking");
            String area = r.text("area");
            String scope = r.text("scope");
            Map<String, Integer> scores = GamesHandlers.scores(b);
            List<Store.Account> ranked = ranked(store, ranking, area, scope, scores);
            int start = (int) Math.max(0, number(r.text("start")));
            int end = (int) Math.max(start, number(r.text("end")));
            Xml q = r.reply().leaf("maintype", ranking).leaf("area", area).leaf("scope", scope);
            Xml items = q.add(new Xml("items").att("more", ranked.size() > end + 1));
            items.pair = true;
            for (int i = start; i <= end && i < ranked.size(); i++) {
                Store.Account a = ranked.get(i);
                items.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                        .att("sex", a.get("sex", "")).att("age", a.get("age", "0")).att("rank", i + 1)
                        .att("gotgifts", a.get("gotgifts", "0")).att("gotpoints", a.get("gotpoints", "0"))
                        .att("totalcost", a.get("totalcost", "0")).att("popularity", store.followersOf(a.jid).size())
                        .att("score", scores.getOrDefault(a.jid, 0)));
            }
            int mine = ranked.indexOf(me);
            q.add(new Xml("my").att("rank", mine < 0 ? -1 : mine + 1).att("gap", mine <= 0 ? "0" : gap(ranked, mine, ranking, scores)));
            return q;
        });
        // The older rankings (RankActivity, GlobalRankActivity) ask the same lists over HTTP, as
        // HttpDataHelper.requestRankList sends and reads them: {ranking url}/ranking?[area=]&type=&ranking=
        // &username=&start=&end= (type "week" or "total"), answered by a <ranking> of one item per user,
        // then type, ranking, area and more.
        b.http.route("/ranking/ranking", ex -> {
            java.util.Map<String, String> p = HttpRoutes.params(ex);
            String ranking = p.getOrDefault("ranking", "");
            List<Store.Account> ranked = ranked(store, ranking, p.getOrDefault("area", ""), p.getOrDefault("type", ""),
                    GamesHandlers.scores(b));
            int start = (int) Math.max(0, number(p.getOrDefault("start", "")));
            int end = (int) Math.max(start, number(p.getOrDefault("end", "")));
            Xml list = new Xml("ranking");
            for (int i = start; i <= end && i < ranked.size(); i++) {
                Store.Account a = ranked.get(i);
                list.add(new Xml("item").att("jid", a.jid).att("nick", a.get("nick", "")).att("avatar", a.get("avatar", ""))
                        .att("sex", a.get("sex", "")).att("gettedgifts", a.get("gotgifts", "0"))
                        .att("gettedpoints", a.get("gotpoints", "0")).att("totalcost", a.get("totalcost", "0"))
                        .att("popularity", store.followersOf(a.jid).size()).att("glamour", a.get("glamour", "0")));
            }
            list.leaf("type", p.getOrDefault("type", "")).leaf("ranking", ranking).leaf("area", p.getOrDefault("area", ""))
                    .leaf("more", ranked.size() > end + 1);
            HttpRoutes.reply(ex, 200, "text/xml; charset=utf-8", list.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /**
     * The users of a ranking in an area ("" or "all": everywhere), in its order; scope "week" keeps the week's
     * newcomers, "kge" only those who sang (in scores).
     */
    private static List<Store.Account> ranked(Store store, String ranking, String area, String scope, Map<String, Integer> scores) {
        List<Store.Account> ranked = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Store.Account a : store.accounts()) {
            boolean inArea = area.isEmpty() || area.equals("all") || area.equals(a.get("city", ""))
                    || area.equals(a.get("province", ""));
            boolean inScope = !ranking.equals("xinren") || !scope.equals("week") || now - a.created < WEEK;
            if (inArea && inScope && (!ranking.equals("kge") || scores.containsKey(a.jid))) {
                ranked.add(a);
            }
        }
        if (ranking.equals("xinren")) {
            ranked.sort(Comparator.comparingLong((Store.Account a) -> a.created).reversed());
        } else {
            ranked.sort(Comparator.comparingLong((Store.Account a) -> measure(a, ranking, scores)).reversed());
        }
        return ranked;
    }

    /**
     * The city picker of the rankings (RankLocationActivity): jabber:talrera:location:area names the
     * area of a city (LookCityLocationIqParser), jabber:talrera:set:location binds the asker's
     * rankings to it (SetRankLocationIqParser, profile "bindarea"), get:location tells the asker's
     * bound area and location:area:all lists the areas. A city's area is the province its
     * users give, else the city itself.
     */
    static void registerLocation(Backend b) {
        Store store = b.store;
        b.register("jabber:talrera:location:area", false, r -> {
            String city = r.text("cityname");
            return r.reply().leaf("city", city).leaf("area", areaOf(store, city));
        });
        b.register("jabber:talrera:set:location", false, r -> {
            String city = r.text("desname");
            String area = areaOf(store, city);
            store.setProfile(r.me(), "bindarea", area);
            return r.reply().leaf("province", area).leaf("city", city).leaf("area", area);
        });
        // The asker's own place (LookMyLocationIqParser): the area bound, else the area of the city given.
        b.register("jabber:talrera:get:location", false, r -> {
            Store.Account me = r.me();
            String city = me.get("city", "");
            String area = me.get("bindarea", city.isEmpty() ? "" : areaOf(store, city));
            return r.reply().leaf("province", me.get("province", "")).leaf("city", city).leaf("area", area);
        });
        // Every area a ranking can be asked for (LookLocationAllIqParser): those of the users' cities.
        b.register("jabber:talrera:location:area:all", false, r -> {
            java.util.TreeSet<String> areas = new java.util.TreeSet<>();
            for (Store.Account a : store.accounts()) {
                String city = a.get("city", "");
                if (!city.isEmpty()) {
                    areas.add(areaOf(store, city));
                }
            }
            Xml q = r.reply();
            for (String area : areas) {
                q.leaf("item", area);
            }
            return q;
        });
    }

    private static String areaOf(Store store, String city) {
        for (Store.Account a : store.accounts()) {
            if (city.equals(a.get("city", "")) && !a.get("province", "").isEmpty()) {
                return a.get("province", "");
            }
        }
        return city;
    }

    /** How far the user at index i is behind the one above. */
    private static String gap(List<Store.Account> ranked, int i, String ranking, Map<String, Integer> scores) {
        if (ranking.equals("xinren")) {
            return "0";
        }
        return String.valueOf(measure(ranked.get(i - 1), ranking, scores) - measure(ranked.get(i), ranking, scores));
    }

    /** What a ranking orders by: the singer's score (kge), the gold spent (fuhao), else the glamour points. */
    private static long measure(Store.Account a, String ranking, Map<String, Integer> scores) {
        if (ranking.equals("kge")) {
            return scores.getOrDefault(a.jid, 0);
        }
        return number(a.get(ranking.equals("fuhao") ? "totalcost" : "gotpoints", "0"));
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
