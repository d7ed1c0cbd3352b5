package stubserver;

import stubserver.BackendServer.Reply;
import stubserver.Store.Purchase;
import stubserver.Store.User;

import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The study plan (items of the user's packages by week), playback progress and the micro-class pages. */
class StudyApi {

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("xbapi/appPlayAction/getPlay.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            LocalDate[] win = null;
            if (r.p("TYPE").equals("1") || r.p("TYPE").equals("2")) {
                win = HomeApi.week(r.p("TYPE").equals("1") ? -1 : 0);
            } else if (!r.p("BGN_DATE").isEmpty() && !r.p("END_DATE").isEmpty()) {
                win = new LocalDate[]{LocalDate.parse(r.p("BGN_DATE")), LocalDate.parse(r.p("END_DATE"))};
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> it : mine(st, u.id, r.p("KM_ID"))) {
                LocalDate d = (LocalDate) it.get("_DATE");
                if (win != null && (d.isBefore(win[0]) || d.isAfter(win[1]))) continue;
                out.add(CourseApi.studyItem(st, u.id, it, r.base));
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appPlayAction/findPlayTotalDate.do", r -> {
            TreeMap<String, Map<String, Object>> months = new TreeMap<>();
            for (Map<String, Object> it : mine(st, r.p("USER_ID"), r.p("KM_ID"))) {
                LocalDate d = (LocalDate) it.get("_DATE");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("NF", String.valueOf(d.getYear()));
                m.put("YF", String.valueOf(d.getMonthValue()));
                months.putIfAbsent(String.format("%04d%02d", d.getYear(), d.getMonthValue()), m);
            }
            return Reply.ok(new ArrayList<>(months.values()));
        });

        s.route("xbapi/appPlayAction/findPlayTotalByDate.do", r -> {
            String uid = r.p("USER_ID");
            TreeMap<LocalDate, int[]> weeks = new TreeMap<>();   // monday -> {done, total}
            for (Map<String, Object> it : mine(st, uid, r.p("KM_ID"))) {
                LocalDate d = (LocalDate) it.get("_DATE");
                if (!String.valueOf(d.getYear()).equals(r.p("NF")) || !String.valueOf(d.getMonthValue()).equals(r.p("YF"))) continue;
                int[] n = weeks.computeIfAbsent(d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), k -> new int[2]);
                n[1]++;
                if (HomeApi.status(st, uid, Store.s(it, "OBJECT_ID")).equals("2")) n[0]++;
            }
            List<Map<String, Object>> out = new ArrayList<>();
            int i = 1;
            for (Map.Entry<LocalDate, int[]> w : weeks.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("BGN_DATE", w.getKey().toString());
                m.put("END_DATE", w.getKey().plusDays(6).toString());
                m.put("ROOM", r.p("YF") + "月第" + i++ + "周  已完成 " + w.getValue()[0] + "/" + w.getValue()[1]);
                out.add(m);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appPlayAction/BroadcastPace.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            if (find(st, r.p("TC_ID"), r.p("OBJECT_ID")) == null) return Reply.fail("学习内容不存在");
            String status = r.p("STUDY_STATUS").isEmpty() ? "2" : r.p("STUDY_STATUS");
            st.study.put(u.id + "#" + r.p("OBJECT_ID"), status);
            return Reply.ok("");
        });

        s.route("xbapi/appPlayAction/ResourcePath.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> it = find(st, r.p("TC_ID"), r.p("OBJECT_ID"));
            if (it == null) return Reply.fail("学习内容不存在");
            Purchase p = st.purchase(u.id, Store.s(it, "TC_ID"));
            boolean open = p != null && !Store.expired(p) || Store.s(it, "IS_ST").equals("1");
            if (!open) return Reply.fail("请先购买课程");
            String key = u.id + "#" + r.p("OBJECT_ID");
            if (HomeApi.status(st, u.id, r.p("OBJECT_ID")).equals("0")) st.study.put(key, "1");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("OBJECT_PATH", Store.url(r.base, Store.s(it, "OBJECT_PATH")));
            m.put("STUDY_STATUS", HomeApi.status(st, u.id, r.p("OBJECT_ID")));
            return Reply.ok(m);
        });

        // ---- micro-classes (TC_TYPE 13) ----

        s.route("xbapi/appWK/findWKZT.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : st.rows("packages")) {
                if (!Store.s(row, "TC_TYPE").equals("13")) continue;
                if (!r.p("KM_ID").isEmpty() && !Store.s(row, "KM_ID").equals(r.p("KM_ID"))) continue;   // none: every subject
                if (!r.p("NJ_ID").isEmpty() && !Store.s(row, "NJ_ID").equals(r.p("NJ_ID"))) continue;
                Map<String, Object> p = st.pkg(row, "", r.base);
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"TC_ID", "TC_TYPE", "TC_NAME", "TC_PIC", "PAY_COUNT", "KM_NAME"}) m.put(k, p.get(k));
                m.put("TC_PRICE", PayApi.price(row));
                all.add(m);
            }
            return Reply.ok(HomeApi.paged(all, r));
        });

        s.route("xbapi/appWK/findZYMoveList.do", r -> {
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("TC_ID"));
            if (row == null) return Reply.fail("微课不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> pt : points(row)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("OBJECT_ID", Store.s(pt, "OBJECT_ID"));
                m.put("OBJECT_TYPE", Store.s(pt, "OBJECT_TYPE"));
                m.put("MOVE_TIME", Store.s(pt, "MOVE_TIME"));
                m.put("MAINMOVE", Store.url(r.base, Store.s(pt, "OBJECT_PATH")));
                m.put("TIT", Store.s(pt, "TIT"));
                out.add(m);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appWK/getWKZT.do", r -> {
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("TC_ID"));
            if (row == null) return Reply.fail("微课不存在");
            return Reply.ok(st.pkg(row, r.p("USER_ID"), r.base));
        });

        s.route("xbapi/appWK/getWKZT_XQ.do", r -> {
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("TC_ID"));
            if (row == null) return Reply.fail("微课不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TC_CONT", Store.s(row, "TC_CONT"));
            return Reply.ok(m);
        });
    }

    /** The user's plan items (with _DATE), of one subject unless kmId is empty. */
    static List<Map<String, Object>> mine(Store st, String userId, String kmId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : HomeApi.planItems(st, userId)) {
            if (kmId.isEmpty() || Store.s(it, "KM_ID").equals(kmId)) out.add(it);
        }
        return out;
    }

    static List<Map<String, Object>> points(Map<String, Object> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object v = row.get("POINTS");
        if (v instanceof com.google.gson.JsonElement) {
            for (com.google.gson.JsonElement e : ((com.google.gson.JsonElement) v).getAsJsonArray()) out.add(Store.toMap(e.getAsJsonObject()));
        }
        return out;
    }

    /**
     * A plan item or micro-class point by OBJECT_ID (in the package TC_ID, or in any package when TC_ID is empty),
     * with TC_ID and IS_ST (a micro-class's first point is free); null if none.
     */
    static Map<String, Object> find(Store st, String tcId, String objectId) {
        boolean any = tcId.isEmpty() || tcId.equals("null");
        for (Map<String, Object> row : st.rows("packages")) {
            String id = Store.s(row, "TC_ID");
            if (!any && !id.equals(tcId)) continue;
            for (Map<String, Object> it : HomeApi.items(st, id)) if (Store.s(it, "OBJECT_ID").equals(objectId)) return it;
            List<Map<String, Object>> pts = points(row);
            for (int i = 0; i < pts.size(); i++) {
                Map<String, Object> pt = pts.get(i);
                if (!Store.s(pt, "OBJECT_ID").equals(objectId)) continue;
                pt.put("TC_ID", id);
                pt.put("IS_ST", i == 0 ? "1" : "0");
                return pt;
            }
        }
        return null;
    }
}
