package stubserver;

import stubserver.BackendServer.Reply;
import stubserver.Store.Comment;
import stubserver.Store.Purchase;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Packages (courses, micro-classes): details, plans, resources, comments, favourites, my courses. */
class CourseApi {

    static void register(BackendServer s) {
        Store st = s.store;

        BackendServer.Api info = r -> {
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("TC_ID"));
            if (row == null) return Reply.fail("课程不存在");
            return Reply.ok(st.pkg(row, r.p("USER_ID"), r.base));
        };
        s.route("xbapi/appCourse/CourseInfo.do", info);
        s.route("wbapi/wbCourse/CourseInfo.do", info);

        s.route("xbapi/appCourse/CourseInfoService.do", r -> {
            List<String> types = Arrays.asList(r.p("SERVICE_TYPE").split(","));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sv : services(st.row("packages", "TC_ID", r.p("TC_ID")))) {
                if (types.contains(Store.s(sv, "SERVICE_TYPE"))) out.add(sv);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appCourse/introduce.do", r -> {
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("TC_ID"));
            if (row == null) return Reply.fail("课程不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TC_CONT", Store.s(row, "TC_CONT"));
            return Reply.ok(m);
        });

        s.route("xbapi/appCourse/CoursePlanList.do", r -> {
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("TC_ID"));
            if (row == null) return Reply.fail("课程不存在");
            List<Map<String, Object>> weeks = new ArrayList<>();
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Map<String, Object> p : HomeApi.plans(row)) {
                List<Map<String, Object>> items = HomeApi.planChildren(p);
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("TOTAL", String.valueOf(items.size()));
                w.put("WEEK_COUNT", Store.s(p, "WEEK_COUNT"));
                w.put("WEEK_NAME", Store.s(p, "PLAN_NAME"));
                weeks.add(w);
                for (Map<String, Object> it : items) {
                    it.put("PLAN_ID", Store.s(p, "PLAN_ID"));
                    it.put("WEEK_COUNT", Store.s(p, "WEEK_COUNT"));
                    it.put("OBJECT_ZT", "");
                    it.put("OBJECT_PATH", Store.url(r.base, Store.s(it, "OBJECT_PATH")));
                    plans.add(it);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("listWeek", weeks);
            m.put("listPlan", plans);
            return Reply.ok(m);
        });

        s.route("wbapi/wbCourse/CoursePhaseList.do", r -> {
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("TC_ID"));
            if (row == null) return Reply.fail("课程不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : HomeApi.plans(row)) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> it : HomeApi.planChildren(p)) {
                    it.put("PLAN_ID", Store.s(p, "PLAN_ID"));
                    it.put("STUDY_STATUS", HomeApi.status(st, r.p("USER_ID"), Store.s(it, "OBJECT_ID")));
                    it.put("OBJECT_PATH", Store.url(r.base, Store.s(it, "OBJECT_PATH")));
                    items.add(it);
                }
                p.put("TC_ID", r.p("TC_ID"));
                p.put("LIST", items);
                out.add(p);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appCourse/CourseAllResources.do", r -> {
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> it : HomeApi.items(st, r.p("TC_ID"))) {
                Map<String, Object> g = groups.computeIfAbsent(Store.s(it, "OBJECT_TYPE"), k -> {
                    Map<String, Object> n = new LinkedHashMap<>();
                    n.put("OBJECT_TYPE_NAME", Store.s(it, "OBJECT_TYPE_NAME"));
                    n.put("OBJECT_TYPE", k);
                    n.put("ResourcesList", new ArrayList<Map<String, Object>>());
                    return n;
                });
                it.put("OBJECT_ZT", "");
                it.put("OBJECT_PATH", Store.url(r.base, Store.s(it, "OBJECT_PATH")));
                it.remove("PLAN_NAME");
                it.remove("TC_ID");
                ((List<Map<String, Object>>) g.get("ResourcesList")).add(it);
            }
            return Reply.ok(new ArrayList<>(groups.values()));
        });

        s.route("wbapi/wbCourse/LearningProcess.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            for (Map<String, Object> it : HomeApi.items(st, r.p("TC_ID"))) {
                if (!r.p("RESOURCE_ID").isEmpty() && Store.s(it, "RESOURCE_ID").equals(r.p("RESOURCE_ID"))) {
                    st.study.put(u.id + "#" + Store.s(it, "OBJECT_ID"), "1");
                }
            }
            return Reply.ok("");
        });

        // exclusive recommendations: the grade's courses, not bought, of the subjects the user has a finished diagnosis in
        s.route("wbapi/wbCourse/personalTailor.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            java.util.Set<String> kms = new java.util.HashSet<>();
            for (ExamApi.Rec rec : st.records) if (rec.userId.equals(u.id) && rec.type.equals("1") && rec.status.equals("F")) kms.add(rec.kmId);
            for (EvalApi.Paper p : st.papers) if (p.userId.equals(u.id) && p.status.equals("D")) kms.add(p.kmId);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : st.rows("packages")) {
                if (!Store.s(row, "TC_TYPE").equals("20") || !Store.s(row, "NJ_ID").equals(u.njId) || !kms.contains(Store.s(row, "KM_ID"))) continue;
                if (st.purchase(u.id, Store.s(row, "TC_ID")) == null) out.add(st.pkg(row, u.id, r.base));
            }
            return Reply.ok(out);
        });

        s.route("xbapi/currency/findCommentInfo.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                Comment c = st.comments.get(i);
                if (!c.objectId.equals(r.p("TC_ID")) || !c.objectType.equals(r.p("TYPE"))) continue;
                User u = st.users.get(c.userId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("COMMENT_DATE", c.date);
                m.put("SNAME", u.sname.isEmpty() ? u.nc : u.sname);
                m.put("COMMENT_TYPE", c.type);
                m.put("COMMENT_CONT", c.content);
                m.put("FACE", "");
                m.put("PIC", Store.url(r.base, u.pic));
                all.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("LIST", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/currency/addCommentInfo.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            if (r.p("COMMENT_CONT").trim().isEmpty()) return Reply.fail("请输入评论内容");
            Comment c = new Comment();
            c.userId = u.id;
            c.objectId = r.p("OBJECT_ID");
            c.objectType = r.p("OBJECT_TYPE");
            c.type = r.p("COMMENT_TYPE").isEmpty() ? "1" : r.p("COMMENT_TYPE");
            c.content = r.p("COMMENT_CONT");
            c.date = Store.now();
            st.comments.add(c);
            for (Store.Order o : st.orders) {
                if (o.id.equals(r.p("ORDER_ID")) && o.userId.equals(u.id)) o.comment = "1";
            }
            return Reply.ok("评论成功", "");
        });

        s.route("xbapi/currency/isCollection.do", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("COLLECT_TYPE", st.favourites.contains(fav(r)) ? "1" : "0");
            return Reply.ok(m);
        });

        s.route("xbapi/currency/acCollection.do", r -> {
            if (!st.users.containsKey(r.p("USER_ID"))) return Reply.fail("用户不存在");
            String f = fav(r);
            if (r.p("TYPE").equals("1")) {
                if (!st.favourites.contains(f)) st.favourites.add(f);
                return Reply.ok("收藏成功", "");
            }
            st.favourites.remove(f);
            return Reply.ok("已取消收藏", "");
        });

        s.route("wbapi/wbMyModule/myCollectionList.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.favourites.size() - 1; i >= 0; i--) {
                String[] f = st.favourites.get(i).split("#", 3);
                if (!f[0].equals(r.p("USER_ID"))) continue;
                Map<String, Object> row = st.row("packages", "TC_ID", f[2]);
                if (row == null) continue;
                String coll = r.p("COLL_TYPE");
                boolean match = coll.equals("-1") ? !f[1].equals("20") && !f[1].equals("13") && !f[1].equals("17") : f[1].equals(coll);
                if (!match || !r.p("CLASS_TYPE").isEmpty() && !Store.s(row, "CLASS_TYPE").equals(r.p("CLASS_TYPE"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("OBJECT_ID", f[2]);
                m.put("OBJECT_NAME", Store.s(row, "TC_NAME"));
                m.put("TC_TYPE", Store.s(row, "TC_TYPE"));
                m.put("FW", Store.s(row, "SERVICE_CONT"));
                m.put("KM_NAME", kmName(st, row));
                m.put("COLL_TYPE", f[1]);
                all.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("LIST", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/currency/isBuy.do", r -> {
            Purchase p = st.purchase(r.p("USER_ID"), r.p("OBJECT_ID"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ISBUY", p != null && !Store.expired(p) ? "1" : "0");
            return Reply.ok(m);
        });

        s.route("wbapi/wbMyModule/MyCourseKM.do", r -> {
            Map<String, Map<String, Object>> kms = new LinkedHashMap<>();
            for (Purchase p : st.purchases) {
                if (!p.userId.equals(r.p("USER_ID"))) continue;
                Map<String, Object> row = st.row("packages", "TC_ID", p.tcId);
                Map<String, Object> k = new LinkedHashMap<>();
                k.put("KM_ID", Store.s(row, "KM_ID"));
                k.put("KM_NAME", kmName(st, row));
                kms.putIfAbsent(Store.s(row, "KM_ID"), k);
            }
            return Reply.ok(new ArrayList<>(kms.values()));
        });

        s.route("wbapi/wbMyModule/MyCourseList.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Purchase p : st.purchases) {
                Map<String, Object> row = st.row("packages", "TC_ID", p.tcId);
                if (!p.userId.equals(r.p("USER_ID")) || !r.p("KM_ID").isEmpty() && !Store.s(row, "KM_ID").equals(r.p("KM_ID"))) continue;
                all.add(owned(st, p, row));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("LIST", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/appMyModule/MyCurriculum.do", r -> {
            String type = r.p("TYPE").equals("3") ? "13" : "20";
            List<Map<String, Object>> all = new ArrayList<>();
            for (Purchase p : st.purchases) {
                if (!p.userId.equals(r.p("USER_ID")) || !p.tcType.equals(type)) continue;
                Map<String, Object> m = owned(st, p, st.row("packages", "TC_ID", p.tcId));
                m.put("ORDER_CODE", p.orderCode);
                all.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("LIST", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/appMyModule/MyCurriculum_KC_TYPE.do", r -> {
            if (st.purchase(r.p("USER_ID"), r.p("TC_ID")) == null) return Reply.fail("未购买该课程");
            Map<String, Map<String, Object>> kinds = new LinkedHashMap<>();
            for (Map<String, Object> it : HomeApi.items(st, r.p("TC_ID"))) {
                Map<String, Object> k = new LinkedHashMap<>();
                k.put("OBJECT_NAME", Store.s(it, "OBJECT_TYPE_NAME"));
                k.put("OBJECT_TYPE", Store.s(it, "OBJECT_TYPE"));
                kinds.putIfAbsent(Store.s(it, "OBJECT_TYPE"), k);
            }
            return Reply.ok(new ArrayList<>(kinds.values()));
        });

        s.route("xbapi/appMyModule/MyCurriculum_KC.do", r -> {
            if (st.purchase(r.p("USER_ID"), r.p("TC_ID")) == null) return Reply.fail("未购买该课程");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> it : HomeApi.items(st, r.p("TC_ID"))) {
                if (!Store.s(it, "OBJECT_TYPE").equals(r.p("TC_TYPE"))) continue;
                out.add(studyItem(st, r.p("USER_ID"), it, r.base));
            }
            return Reply.ok(out);
        });
    }

    /** A plan item as StudyPlanBean reads it. */
    static Map<String, Object> studyItem(Store st, String userId, Map<String, Object> it, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OBJECT_ID", Store.s(it, "OBJECT_ID"));
        m.put("OBJECT_NAME", Store.s(it, "OBJECT_NAME"));
        m.put("OBJECT_TYPE", Store.s(it, "OBJECT_TYPE"));
        m.put("OBJECT_TYPE_NAME", Store.s(it, "OBJECT_TYPE_NAME"));
        m.put("OBJECT_PATH", Store.url(base, Store.s(it, "OBJECT_PATH")));
        m.put("OBJECT_SORT", Store.s(it, "SORT_ID"));
        m.put("OBJECT_ZT", "");
        m.put("OBJECT_TIME", Store.s(it, "TIMER_DATE"));
        m.put("RESOURCE_ID", Store.s(it, "RESOURCE_ID"));
        m.put("PLAN_ID", Store.s(it, "PLAN_ID"));
        m.put("TC_ID", Store.s(it, "TC_ID"));
        m.put("T_ID", "");
        m.put("STUDY_STATUS", HomeApi.status(st, userId, Store.s(it, "OBJECT_ID")));
        return m;
    }

    /** A purchase as MineCourseBean / MineOrderBean read it. */
    static Map<String, Object> owned(Store st, Purchase p, Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> cls = Store.classOf(row);
        m.put("OBJECT_ID", p.tcId);
        m.put("OBJECT_TYPE", p.tcType);
        m.put("OBJECT_NAME", Store.s(row, "TC_NAME"));
        m.put("KM_ID", Store.s(row, "KM_ID"));
        m.put("KM_NAME", kmName(st, row));
        m.put("CLASS_TYPE", Store.s(row, "CLASS_TYPE"));
        m.put("CLASS_TYPE_NAME", Store.s(row, "CLASS_TYPE_NAME"));
        m.put("CLASS_ID", Store.s(cls, "CLASS_ID"));
        m.put("CLASS_NAME", Store.s(cls, "CLASS_NAME"));
        m.put("EFF_DATE", p.effDate);
        m.put("EXP_DATE", p.expDate);
        m.put("IS_OVER", Store.expired(p) ? "0" : "1");
        return m;
    }

    static String kmName(Store st, Map<String, Object> pkgRow) {
        return Store.s(st.row("subjects", "KM_ID", Store.s(pkgRow, "KM_ID")), "KM_NAME");
    }

    private static String fav(BackendServer.Req r) {
        return r.p("USER_ID") + "#" + r.p("OBJECT_TYPE") + "#" + r.p("OBJECT_ID");
    }

    /** The service tags of a package: SERVICE_CONT tags are type 1 (service), its category is type 2 (feature). */
    static List<Map<String, Object>> services(Map<String, Object> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (row == null) return out;
        int n = 1;
        for (String t : Store.s(row, "SERVICE_CONT").split(",")) {
            if (t.isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("RECORD_ID", Store.s(row, "TC_ID") + "-" + n++);
            m.put("SERVICE_CONT", t);
            m.put("SERVICE_TYPE", "1");
            out.add(m);
        }
        String t = Store.s(row, "CLASS_TYPE_NAME");
        if (!t.isEmpty()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("RECORD_ID", Store.s(row, "TC_ID") + "-" + n++);
            m.put("SERVICE_CONT", t);
            m.put("SERVICE_TYPE", "2");
            out.add(m);
        }
        return out;
    }
}
