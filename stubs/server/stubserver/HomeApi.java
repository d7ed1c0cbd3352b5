package stubserver;

import com.google.gson.JsonElement;

import stubserver.BackendServer.Reply;
import stubserver.Store.Purchase;
import stubserver.Store.User;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the main tabs call when they show: banners, config, study list, recommendations, learn header, subjects, Find modules. */
class HomeApi {

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("xbapi/appHome/BannerList.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : st.rows("banners")) {
                if (!Store.s(b, "USER_TYPE").equals(r.p("USER_TYPE"))) continue;
                b.put("BANNER_PIC", Store.url(r.base, Store.s(b, "BANNER_PIC")));
                b.put("BANNER_ADDR", Store.url(r.base, Store.s(b, "BANNER_ADDR")));
                out.add(b);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/currency/getConfig.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.rows("config")) {
                if (!Store.s(c, "TYPE").equals(r.p("TYPE"))) continue;
                c.put("DIC_VALUE", Store.url(r.base, Store.s(c, "DIC_VALUE")));
                out.add(c);
            }
            return Reply.ok(out);
        });

        s.route("wbapi/wbPlan/StudyList.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Purchase p : st.purchases) {
                if (!p.userId.equals(u.id)) continue;
                Map<String, Object> row = st.row("packages", "TC_ID", p.tcId);
                Map<String, Object> m = st.pkg(row, u.id, r.base);
                List<Map<String, Object>> items = items(st, p.tcId);
                int done = 0;
                String current = "";
                for (Map<String, Object> it : items) {
                    if (!status(st, u.id, Store.s(it, "OBJECT_ID")).equals("0")) done++;
                    else if (current.isEmpty()) current = Store.s(it, "PLAN_NAME");
                }
                m.put("PLAN_NAME", current);
                m.put("SPEED_VALUE", String.valueOf(items.isEmpty() ? 0 : done * 100 / items.size()));
                m.put("BGN_DATE", p.effDate);
                m.put("END_DATE", p.expDate);
                m.put("PAY_DATE", p.effDate);
                m.put("IF_TOP", "0");
                m.put("WEEK_COUNT", String.valueOf(weeks(row)));
                all.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("LIST", page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            out.put("SHOW_WORDS", all.isEmpty() ? "还没有在学的课程，去选一门课程开始学习吧" : "你正在学习 " + all.size() + " 门课程");
            return Reply.ok(out);
        });

        s.route("wbapi/wbCourse/RecommendCourse.do", r -> {
            String uid = r.p("USER_ID");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : st.rows("packages")) {
                if (!Store.s(row, "NJ_ID").equals(r.p("NJ_ID")) || st.purchase(uid, Store.s(row, "TC_ID")) != null) continue;
                out.add(st.pkg(row, uid, r.base));
            }
            out.sort((a, b) -> Integer.parseInt(Store.s(b, "PAY_COUNT")) - Integer.parseInt(Store.s(a, "PAY_COUNT")));
            return Reply.ok(out.subList(0, Math.min(4, out.size())));
        });

        s.route("xbapi/appHome/inform.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            int planned = 0;
            for (Purchase p : st.purchases) if (p.userId.equals(u.id) && !Store.expired(p)) planned += items(st, p.tcId).size();
            // PRET: 3 a paper under review, 1 a report out (the evaluations open), else 2 (fill in an evaluation)
            String pret = "2";
            for (EvalApi.Paper p : st.papers) {
                if (!p.userId.equals(u.id)) continue;
                if ("BCG".contains(p.status)) pret = "3";
                else if (p.status.equals("D") && !pret.equals("3")) pret = "1";
            }
            for (ExamApi.Rec rec : st.records) {
                if (rec.userId.equals(u.id) && rec.type.equals("1") && rec.status.equals("F") && pret.equals("2")) pret = "1";
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("PRET", pret);
            m.put("PRET_PLAN_TYPE", planned > 0 ? "1" : "0");
            m.put("PRET_MSG_SINGLE", planned > 0 ? "按计划学习，本周继续加油" : pret.equals("3") ? "试卷正在评估中，请耐心等待"
                    : pret.equals("1") ? "评估报告已出，去看看吧" : "完成学情评估，获取专属学习计划");
            m.put("PRET_MSG_BIG", "");
            m.put("PRET_MSG_MIN", "");
            m.put("PRET_MSG_MIX", "");
            return Reply.ok(m);
        });

        s.route("xbapi/appHome/kmList.do", r -> Reply.ok(subjects(st, r.p("NJ_ID"))));

        s.route("xbapi/appModule/configuration.do", r -> {
            Set<String> types = new HashSet<>(Arrays.asList(r.p("USER_TYPE").split(",")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.rows("modules")) {
                boolean allowed = false;
                for (String t : Store.s(m, "USER_TYPES").split(",")) allowed |= types.contains(t);
                if (!allowed) continue;
                m.remove("USER_TYPES");
                m.put("MOD_PIC", Store.url(r.base, Store.s(m, "MOD_PIC")));
                out.add(m);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appModule/content.do", r -> {
            Map<String, Object> c = st.row("contents", "BUSINESS_TYPE", r.p("BUSINESS_TYPE"));
            if (c == null) return Reply.fail("没有内容");
            c.remove("BUSINESS_TYPE");
            return Reply.ok(c);
        });

        s.route("xbapi/appPay/getBalance.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BALANCE_PRICE", String.valueOf(u.balance));
            m.put("WK_BALANCE_PRICE", String.valueOf(u.wkBalance));
            return Reply.ok(m);
        });

        s.route("xbapi/appEvaluating/ifEvaluate.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            boolean any = false;
            for (EvalApi.Paper p : st.papers) any |= p.userId.equals(u.id);
            for (ExamApi.Rec rec : st.records) any |= rec.userId.equals(u.id) && rec.type.equals("1");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("IF_EVALUATE", any ? "1" : "0");
            return Reply.ok(m);
        });

        s.route("xbapi/appEvaluating/getEvaluateKM.do", r -> {
            List<Map<String, Object>> out = subjects(st, r.p("NJ_ID"));
            for (Map<String, Object> m : out) m.put("PAPER_STATUS", EvalApi.status(st, r.p("USER_ID"), Store.s(m, "KM_ID")));
            return Reply.ok(out);
        });

        s.route("xbapi/appCourse/CourseList.do", r -> {
            String uid = r.p("USER_ID");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : st.rows("packages")) {
                if (!Store.s(row, "TC_TYPE").equals("20") || !Store.s(row, "NJ_ID").equals(r.p("NJ_ID"))) continue;
                if (!r.p("KM_ID").isEmpty() && !Store.s(row, "KM_ID").equals(r.p("KM_ID"))) continue;
                if (!r.p("CLASS_TYPE").isEmpty() && !Store.s(row, "CLASS_TYPE").equals(r.p("CLASS_TYPE"))) continue;
                if (!r.p("TC_NAME").isEmpty() && !Store.s(row, "TC_NAME").contains(r.p("TC_NAME"))) continue;
                all.add(st.pkg(row, uid, r.base));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("NUMBER", all.size());
            out.put("TOTAL", all.size());
            out.put("LIST", page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/appPlayAction/getPlanKM.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            LocalDate[] week = week(r.p("TYPE").equals("1") ? -1 : 0);
            LocalDate[] last = week(-1);
            Map<String, Map<String, Object>> byKm = new LinkedHashMap<>();
            for (Map<String, Object> it : planItems(st, u.id)) {
                LocalDate d = (LocalDate) it.get("_DATE");
                boolean in = r.p("TYPE").equals("3") || !d.isBefore(week[0]) && !d.isAfter(week[1]);
                String km = Store.s(it, "KM_ID");
                if (!in) continue;
                Map<String, Object> m = byKm.computeIfAbsent(km, k -> {
                    Map<String, Object> n = new LinkedHashMap<>();
                    n.put("KM_ID", k);
                    n.put("KNAME", Store.s(st.row("subjects", "KM_ID", k), "KM_NAME"));
                    n.put("PLAN_STATUS", "0");
                    return n;
                });
                for (Map<String, Object> o : planItems(st, u.id)) {
                    LocalDate od = (LocalDate) o.get("_DATE");
                    if (Store.s(o, "KM_ID").equals(km) && !od.isBefore(last[0]) && !od.isAfter(last[1])) m.put("PLAN_STATUS", "1");
                }
            }
            return Reply.ok(new ArrayList<>(byKm.values()));
        });

        s.route("xbapi/appPlayAction/progress.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            LocalDate[] week = week(r.p("TYPE").equals("1") ? -1 : 0);
            int total = 0, done = 0;
            for (Map<String, Object> it : planItems(st, u.id)) {
                LocalDate d = (LocalDate) it.get("_DATE");
                if (d.isBefore(week[0]) || d.isAfter(week[1])) continue;
                total++;
                if (!status(st, u.id, Store.s(it, "OBJECT_ID")).equals("0")) done++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BEG_TIME", week[0].toString());
            m.put("END_TIME", week[1].toString());
            m.put("COURSE_COMP", String.valueOf(done));
            m.put("COURSE_TOTAL", String.valueOf(total));
            return Reply.ok(m);
        });
    }

    // ---- helpers shared by the areas ----

    static List<Map<String, Object>> subjects(Store st, String njId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : st.rows("subjects")) {
            if (!Arrays.asList(Store.s(k, "NJ_IDS").split(",")).contains(njId)) continue;
            k.remove("NJ_IDS");
            out.add(k);
        }
        return out;
    }

    /** {TOTAL, LIST} of the page STAR (1-based) of NUMBER rows. */
    static Map<String, Object> paged(List<Map<String, Object>> all, BackendServer.Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("TOTAL", all.size());
        out.put("LIST", page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
        return out;
    }

    static <T> List<T> page(List<T> all, int star, int number) {
        int from = Math.max(0, (star - 1) * number);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + number)));
    }

    /** The user's study status of an item: "0" not studied. */
    static String status(Store st, String userId, String objectId) {
        String v = st.study.get(userId + "#" + objectId);
        return v == null ? "0" : v;
    }

    static int weeks(Map<String, Object> pkgRow) {
        int w = 0;
        for (Map<String, Object> p : plans(pkgRow)) w = Math.max(w, Integer.parseInt(Store.s(p, "WEEK_COUNT")));
        return w;
    }

    /** The plans of a package row, each a map with LIST of item maps. */
    static List<Map<String, Object>> plans(Map<String, Object> pkgRow) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object v = pkgRow == null ? null : pkgRow.get("PLANS");
        if (v instanceof JsonElement) {
            for (JsonElement e : ((JsonElement) v).getAsJsonArray()) out.add(Store.toMap(e.getAsJsonObject()));
        }
        return out;
    }

    static List<Map<String, Object>> planChildren(Map<String, Object> plan) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object v = plan.get("LIST");
        if (v instanceof JsonElement) {
            for (JsonElement e : ((JsonElement) v).getAsJsonArray()) out.add(Store.toMap(e.getAsJsonObject()));
        }
        return out;
    }

    /** All items of a package, each with its PLAN_ID, PLAN_NAME, WEEK_COUNT, TC_ID. */
    static List<Map<String, Object>> items(Store st, String tcId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : plans(st.row("packages", "TC_ID", tcId))) {
            for (Map<String, Object> it : planChildren(p)) {
                it.put("PLAN_ID", Store.s(p, "PLAN_ID"));
                it.put("PLAN_NAME", Store.s(p, "PLAN_NAME"));
                it.put("WEEK_COUNT", Store.s(p, "WEEK_COUNT"));
                it.put("TC_ID", tcId);
                out.add(it);
            }
        }
        return out;
    }

    /** Items of the user's valid packages, each with KM_ID and its scheduled day _DATE (plan week n starts n-1 weeks after purchase). */
    static List<Map<String, Object>> planItems(Store st, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Purchase p : st.purchases) {
            if (!p.userId.equals(userId) || Store.expired(p)) continue;
            String km = Store.s(st.row("packages", "TC_ID", p.tcId), "KM_ID");
            for (Map<String, Object> it : items(st, p.tcId)) {
                int w = Integer.parseInt(Store.s(it, "WEEK_COUNT"));
                it.put("KM_ID", km);
                it.put("_DATE", LocalDate.parse(p.effDate).plusWeeks(Math.max(0, w - 1)));
                out.add(it);
            }
        }
        return out;
    }

    /** Monday and Sunday of this week (+offset weeks). */
    static LocalDate[] week(int offset) {
        LocalDate mon = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(offset);
        return new LocalDate[]{mon, mon.plusDays(6)};
    }
}
