package stubserver;

import stubserver.BackendServer.Reply;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Search, points (integral), notifications and the IM token refresh. */
class MiscApi {

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("xbapi/appSearch/SearchWordList.do", r -> {
            // hot words: the most searched keywords that still find something
            List<Map.Entry<String, Integer>> words = new ArrayList<>(st.searches.entrySet());
            words.sort((a, b) -> b.getValue() - a.getValue());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("HOT_ID", String.valueOf(out.size() + 1));
                m.put("HOT_KEYWORD", w.getKey());
                m.put("HOT_JP", "");
                m.put("HOT_TYPE", "0");
                m.put("HOT_LINK", "");
                out.add(m);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appSearch/SearchAll.do", r -> {
            String kw = r.p("KEYWORD").trim(), type = r.p("TYPE"), tcType = r.p("TC_TYPE").isEmpty() ? "20" : r.p("TC_TYPE");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : st.rows("packages")) {
                if (!Store.s(row, "TC_TYPE").equals(tcType)) continue;
                // TYPE 2 course (name or subject), 1 knowledge (the subject's knowledge points), 3 teacher, else any
                boolean course = Store.s(row, "TC_NAME").contains(kw) || CourseApi.kmName(st, row).contains(kw);
                boolean knowledge = false;
                for (Map<String, Object> k : st.rows("knowledge")) {
                    knowledge |= Store.s(k, "KM_ID").equals(Store.s(row, "KM_ID")) && Store.s(k, "NAME").contains(kw);
                }
                boolean teacher = !kw.isEmpty() && Store.s(st.row("staff", "STAFF_CODE", Store.s(row, "OBJECT_ID")), "SNAME").contains(kw);
                if (!(type.equals("2") ? course : type.equals("1") ? knowledge : type.equals("3") ? teacher
                        : course || knowledge || teacher)) continue;
                all.add(st.pkg(row, r.p("USER_ID"), r.base));
            }
            if (!kw.isEmpty() && !all.isEmpty()) st.searches.merge(kw, 1, Integer::sum);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("Total_count", String.valueOf(all.size()));
            out.put("CourseList", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        // the search inside a course list (TC_TYPE 20, TYPE its CLASS_TYPE) or the micro-class list (TC_TYPE 13)
        s.route("appapi/appSearch/SearchAll.do", r -> {
            String kw = r.p("KEYWORD").trim();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : st.rows("packages")) {
                if (!Store.s(row, "TC_TYPE").equals(r.p("TC_TYPE"))) continue;
                if (!r.p("TYPE").isEmpty() && !Store.s(row, "CLASS_TYPE").equals(r.p("TYPE"))) continue;
                if (!Store.s(row, "TC_NAME").contains(kw) && !CourseApi.kmName(st, row).contains(kw)) continue;
                all.add(st.pkg(row, r.p("USER_ID"), r.base));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("Total_count", String.valueOf(all.size()));
            out.put("CourseList", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/appIntegral/getIntegralTotal.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("INTEGRALTOTAL", String.valueOf(u.integral));
            m.put("IS_SIGN", u.lastSignDate.equals(Store.today()) ? 1 : 0);
            return Reply.ok(m);
        });

        s.route("xbapi/appIntegral/addIntegral.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            if (u.lastSignDate.equals(Store.today())) return Reply.fail("今天已签到");
            u.lastSignDate = Store.today();
            u.integral += 1;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("DETAIL_ID", String.valueOf(st.integralDetails.size() + 1));
            d.put("USER_ID", u.id);
            d.put("ACCT_TYPE", "1");
            d.put("INTEGRATE_VALUE", "1");
            d.put("STATUS_DATE", Store.now());
            d.put("ORDER_CODE", "");
            d.put("INTEGRATE_TYPE", 1);
            st.integralDetails.add(d);
            return Reply.ok("签到成功", "");
        });

        s.route("xbapi/appIntegral/IntegralDetail.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.integralDetails.size() - 1; i >= 0; i--) {
                Map<String, Object> d = st.integralDetails.get(i);
                if (!Store.s(d, "USER_ID").equals(r.p("USER_ID"))) continue;
                if (!r.p("ACCT_TYPE").isEmpty() && !Store.s(d, "ACCT_TYPE").equals(r.p("ACCT_TYPE"))) continue;
                Map<String, Object> m = new LinkedHashMap<>(d);
                m.remove("USER_ID");
                all.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("LIST", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/appMyModule/MyNews.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.messages.size() - 1; i >= 0; i--) {
                Map<String, Object> m = st.messages.get(i);
                if (Store.s(m, "USER_ID").equals(r.p("USER_ID"))) all.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("LIST", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/appMyModule/MyNewsInfo.do", r -> {
            for (Map<String, Object> m : st.messages) {
                if (!Store.s(m, "MESS_ID").equals(r.p("MESS_ID"))) continue;
                m.put("IF_READ", "1");
                return Reply.ok(m);
            }
            return Reply.fail("消息不存在");
        });

        // IM token refresh: a new token for USER_ID, also in the SealTalk shape {code: 200, result: {token}}
        s.route("xbapi/appUserSystem/getToken.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token", st.issueToken(u));
            Reply rep = Reply.ok(m);
            rep.extra.put("code", 200);
            rep.extra.put("result", m);
            return rep;
        });
    }
}
