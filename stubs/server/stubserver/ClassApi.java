/*
 * Registers the class and IM contact endpoints, deriving each class from a course package row that
 * Store.classOf accepts. A class id is "9" followed by the package's TC_ID; its students are the
 * distinct buyers in the purchases list, and its teachers are the users whose non-empty staff code
 * equals the row's OBJECT_ID. classes lists the packages a user bought, plus those the user
 * teaches that have at least one student. The friend list is every member of those classes except
 * the user, and membership is recomputed by scanning all users and purchases on each call.
 */
package stubserver;

import stubserver.BackendServer.Reply;
import stubserver.Store.Purchase;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classes (one per course package, id "9" + TC_ID; the IM group of the same id): members are the package's buyers and
 * its teacher (the staff user whose STAFF_CODE is the package's OBJECT_ID). Also the IM friend and group lists.
 */
class ClassApi {

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("wbapi/wbClass/ClassList.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : classes(st, u)) all.add(info(st, row, u, r.base));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("LIST", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(m);
        });

        s.route("xbapi/appClassManage/ClassInfo.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            Map<String, Object> row = pkgOf(st, r.p("CLASS_ID"));
            if (u == null || row == null || !member(st, row, u)) return Reply.fail("班级不存在");
            return Reply.ok(info(st, row, u, r.base));
        });

        BackendServer.Api members = r -> {
            User u = st.users.get(r.p("USER_ID"));
            Map<String, Object> row = pkgOf(st, r.p("CLASS_ID"));
            if (u == null || row == null || !member(st, row, u)) return Reply.fail("班级不存在");
            List<Map<String, Object>> teas = new ArrayList<>(), stus = new ArrayList<>();
            for (User t : teachers(st, row)) teas.add(card(st, t, r.base));
            for (User m : students(st, row)) stus.add(card(st, m, r.base));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TEA_TOTAL", teas.size());
            m.put("STU_TOTAL", stus.size());
            m.put("TEA_LIST", teas);
            m.put("STU_LIST", stus);
            return Reply.ok(m);
        };
        s.route("xbapi/appClassManage/ClassMemberList.do", members);
        s.route("xbapi/appUserSystem/getClassMember.do", members);

        s.route("xbapi/appUserSystem/getFriendsInfo.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Set<User> friends = new LinkedHashSet<>();
            for (Map<String, Object> row : classes(st, u)) {
                friends.addAll(teachers(st, row));
                friends.addAll(students(st, row));
            }
            friends.remove(u);
            List<Map<String, Object>> out = new ArrayList<>();
            for (User f : friends) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", f.id);
                m.put("nickname", Store.name(f));
                m.put("portraitUri", Store.url(r.base, f.pic));
                out.add(m);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appUserSystem/getClassList.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : classes(st, u)) out.add(group(row, r.base));
            return Reply.ok(out);
        });

        s.route("xbapi/appUserSystem/getClassInfo.do", r -> {
            Map<String, Object> row = pkgOf(st, r.p("CLASS_ID"));
            if (row == null) return Reply.fail("班级不存在");
            return Reply.ok(group(row, r.base));
        });
    }

    /** The course package of a class id, or null. */
    static Map<String, Object> pkgOf(Store st, String classId) {
        if (!classId.startsWith("9")) return null;
        Map<String, Object> row = st.row("packages", "TC_ID", classId.substring(1));
        return Store.classOf(row) == null ? null : row;
    }

    static List<User> teachers(Store st, Map<String, Object> row) {
        List<User> out = new ArrayList<>();
        for (User u : st.users.values()) if (!u.staffCode.isEmpty() && u.staffCode.equals(Store.s(row, "OBJECT_ID"))) out.add(u);
        return out;
    }

    static List<User> students(Store st, Map<String, Object> row) {
        List<User> out = new ArrayList<>();
        for (Purchase p : st.purchases) if (p.tcId.equals(Store.s(row, "TC_ID")) && !out.contains(st.users.get(p.userId))) out.add(st.users.get(p.userId));
        return out;
    }

    static boolean member(Store st, Map<String, Object> row, User u) {
        return teachers(st, row).contains(u) || students(st, row).contains(u);
    }

    /** The classes of a user: of the packages bought, or taught (with at least one student). */
    static List<Map<String, Object>> classes(Store st, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : st.rows("packages")) {
            if (Store.classOf(row) == null) continue;
            boolean taught = teachers(st, row).contains(u);
            List<User> stus = students(st, row);
            if (stus.contains(u) || taught && !stus.isEmpty()) out.add(row);
        }
        return out;
    }

    /** ClassInfoBean of a class for a member. */
    static Map<String, Object> info(Store st, Map<String, Object> row, User u, String base) {
        Map<String, Object> cls = Store.classOf(row);
        Purchase p = st.purchase(u.id, Store.s(row, "TC_ID"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CLASS_ID", cls.get("CLASS_ID"));
        m.put("CLASS_NAME", cls.get("CLASS_NAME"));
        m.put("CLASS_TYPE", Store.s(row, "CLASS_TYPE"));
        m.put("CLASS_TYPE_NAME", Store.s(row, "CLASS_TYPE_NAME"));
        m.put("CLASS_PIC", Store.url(base, Store.s(row, "TC_PIC")));
        m.put("TC_NUM", String.valueOf(students(st, row).size()));
        m.put("TEA_NUM", String.valueOf(teachers(st, row).size()));
        m.put("KM_ID", Store.s(row, "KM_ID"));
        m.put("KM_NAME", CourseApi.kmName(st, row));
        m.put("TC_ID", Store.s(row, "TC_ID"));
        m.put("TC_NAME", Store.s(row, "TC_NAME"));
        m.put("TC_TYPE", Store.s(row, "TC_TYPE"));
        m.put("INVIT_CODE", "C" + cls.get("CLASS_ID"));
        m.put("EFF_DATE", p == null ? "" : p.effDate);
        m.put("EXP_DATE", p == null ? "" : p.expDate);
        m.put("OBJECT_TYPE", Store.s(row, "TC_TYPE"));
        m.put("OBJECT_ID", Store.s(row, "TC_ID"));
        return m;
    }

    /** A member as UserInfoBean reads it. */
    static Map<String, Object> card(Store st, User u, String base) {
        Map<String, Object> m = st.userData(u, base);
        m.put("SNAME", Store.name(u));
        return m;
    }

    static Map<String, Object> group(Map<String, Object> row, String base) {
        Map<String, Object> cls = Store.classOf(row);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CLASS_ID", cls.get("CLASS_ID"));
        m.put("CLASS_NAME", cls.get("CLASS_NAME"));
        m.put("CLASS_PIC", Store.url(base, Store.s(row, "TC_PIC")));
        return m;
    }
}
