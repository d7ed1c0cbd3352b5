package stubserver;

import stubserver.BackendServer.Reply;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluation: papers the user photographs per subject (status letter A submitted .. D report done), their reports,
 * the online evaluations (test records of TYPE 1) and the packages a report recommends.
 */
class EvalApi {

    /** An evaluation paper and, once made, its report. */
    static class Paper {
        String id, userId, kmId, njId, type, name, score, total, status = "A", picStatus, created, evalDate;
        String reportDate = "", tea = "", diff = "", cont = "", ifRead = "0";
        final List<String[]> files = new ArrayList<>();   // {FILE_ID, url, STATUS}
        final List<Map<String, Object>> know = new ArrayList<>(), weak = new ArrayList<>();
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("xbapi/appEvaluating/ifDoEvaluate.do", r -> {
            Paper p = current(st, r.p("USER_ID"), r.p("KM_ID"));
            return Reply.ok(p != null && "BCG".contains(p.status) ? 1 : 0);
        });

        s.route("xbapi/appEvaluating/getPapertype.do", r -> Reply.ok(st.rows("papertypes")));

        s.route("xbapi/appEvaluating/doEvaluate.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            if (st.row("subjects", "KM_ID", r.p("KM_ID")) == null) return Reply.fail("请选择科目");
            Paper p = current(st, u.id, r.p("KM_ID"));
            if (p != null && "BCG".contains(p.status)) return Reply.fail("试卷正在审核中");
            if (p == null || p.status.equals("D")) {
                p = new Paper();
                p.id = st.nextId();
                p.userId = u.id;
                p.kmId = r.p("KM_ID");
                p.created = Store.now();
                st.papers.add(p);
            }
            String err = fill(st, p, r, true);
            if (err != null) {
                if (p.type == null) st.papers.remove(p);
                return Reply.fail(err);
            }
            p.njId = r.p("NJ_ID").isEmpty() ? u.njId : r.p("NJ_ID");
            return Reply.ok("评测提交成功", "");
        });

        s.route("xbapi/appEvaluating/changeEvaluate.do", r -> {
            Paper p = null;
            for (Paper x : st.papers) if (x.id.equals(r.p("PAPER_ID")) && x.userId.equals(r.p("USER_ID"))) p = x;
            if (p == null) return Reply.fail("试卷不存在");
            if (!p.status.equals("A") && !p.status.equals("E")) return Reply.fail("试卷已在审核，不能修改");
            for (String id : r.p("FILE_ID_STR").split(",")) p.files.removeIf(f -> f[0].equals(id.trim()));
            String err = fill(st, p, r, false);
            return err == null ? Reply.ok("修改成功", "") : Reply.fail(err);
        });

        s.route("xbapi/appEvaluating/viewEvaluate.do", r -> {
            Paper p = current(st, r.p("USER_ID"), r.p("KM_ID"));
            if (p == null) return new Reply(6, "暂无评估试卷", "");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("PAPER_ID", p.id);
            m.put("PAPER_TYPE", p.type);
            m.put("PAPER_NAME", p.name);
            m.put("KM_NAME", CourseApi.kmName(st, ExamApi.kmRow(p.kmId)));
            m.put("TOTAL_SCORE", p.total);
            m.put("EVALUATION_STATUS", p.status);
            m.put("SCORE", p.score);
            List<Map<String, Object>> pics = new ArrayList<>();
            for (String[] f : p.files) {
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("FILE_ADDR", f[1]);
                pic.put("STATUS", f[2]);
                pic.put("FILE_ID", f[0]);
                pic.put("CONTENT_TYPE", "00");
                pics.add(pic);
            }
            m.put("PIC_LIST", pics);
            return Reply.ok(m);
        });

        s.route("xbapi/appEvaluating/getReport.do", r -> {
            List<Map<String, Object>> list = new ArrayList<>(), info = new ArrayList<>();
            Paper cur = current(st, r.p("USER_ID"), r.p("KM_ID"));
            if (cur != null && !cur.status.equals("D")) list.add(row(st, cur));
            for (int i = st.papers.size() - 1; i >= 0; i--) {
                Paper p = st.papers.get(i);
                if (!p.userId.equals(r.p("USER_ID")) || !p.kmId.equals(r.p("KM_ID")) || !p.status.equals("D")) continue;
                Map<String, Object> m = row(st, p);
                m.put("TEA_NAME", p.tea);
                m.put("DIFF_LELVE", p.diff);
                m.put("REPORT_CONT", p.cont);
                m.put("KnowList", p.know);
                m.put("WeakList", p.weak);
                info.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ReportList", list);
            m.put("ReportInfo", info);
            return Reply.ok(m);
        });

        s.route("xbapi/appEvaluating/getReportList.do", r -> {
            if (!st.users.containsKey(r.p("USER_ID"))) return Reply.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = st.papers.size() - 1; i >= 0; i--) {
                Paper p = st.papers.get(i);
                if (!p.userId.equals(r.p("USER_ID"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("REPORT_ID", p.id);
                m.put("EVALUATION_DATE", p.evalDate);
                m.put("EVALUATION_TYPE", "2");
                m.put("REPORT_DATE", p.reportDate);
                m.put("EVALUATION_STATUS", p.status);
                m.put("KM_ID", p.kmId);
                m.put("KM_NAME", CourseApi.kmName(st, ExamApi.kmRow(p.kmId)));
                m.put("NJ_NAME", st.gradeName(p.njId));
                m.put("SCORE", p.score);
                m.put("IF_READ", p.status.equals("D") ? p.ifRead : "1");
                out.add(m);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appEvaluating/updateReadType.do", r -> {
            for (Paper p : st.papers) {
                if (p.id.equals(r.p("REPORT_ID")) && p.userId.equals(r.p("USER_ID"))) {
                    p.ifRead = "1";
                    return Reply.ok("");
                }
            }
            return Reply.fail("报告不存在");
        });

        s.route("wbapi/diagnosis/evaluationList.do", r -> {
            List<Object[]> rows = new ArrayList<>();   // {date, row}
            for (ExamApi.Rec rec : st.records) {
                if (!rec.userId.equals(r.p("USER_ID")) || !rec.type.equals("1")) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("EVALUATION_DATE", rec.created);
                m.put("EVALUATION_ID", rec.id);
                m.put("NJ", st.gradeName(rec.njId));
                m.put("EVALUATION_NAME", rec.name);
                m.put("EVALUATION_STATUS", rec.status.equals("A") ? "F" : "D");   // F: resume answering
                m.put("ITEM_NUM", String.valueOf(rec.items.size()));
                m.put("TURE_NUM", String.valueOf(ExamApi.right(rec)));
                m.put("KM", CourseApi.kmName(st, ExamApi.kmRow(rec.kmId)));
                m.put("PAPER_ID", rec.id);
                m.put("NJ_ID", rec.njId);
                m.put("KM_ID", rec.kmId);
                m.put("EVALUATION_TYPE", "1");
                rows.add(new Object[]{rec.created, m});
            }
            for (Paper p : st.papers) {
                if (!p.userId.equals(r.p("USER_ID"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("EVALUATION_DATE", p.created);
                m.put("EVALUATION_ID", p.id);
                m.put("NJ", st.gradeName(p.njId));
                m.put("EVALUATION_NAME", p.name);
                m.put("EVALUATION_STATUS", p.status);
                m.put("ITEM_NUM", "");
                m.put("TURE_NUM", "");
                m.put("KM", CourseApi.kmName(st, ExamApi.kmRow(p.kmId)));
                m.put("PAPER_ID", p.id);
                m.put("NJ_ID", p.njId);
                m.put("KM_ID", p.kmId);
                m.put("EVALUATION_TYPE", "2");
                rows.add(new Object[]{p.created, m});
            }
            rows.sort((a, b) -> ((String) b[0]).compareTo((String) a[0]));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Object[] x : rows) all.add((Map<String, Object>) x[1]);
            return Reply.ok(HomeApi.paged(all, r));
        });

        s.route("wbapi/diagnosis/findDiagnosisKM.do", r -> {
            List<Map<String, Object>> out = HomeApi.subjects(st, r.p("NJ_ID"));
            for (Map<String, Object> k : out) k.put("KM_TYPE", st.row("knowledge", "KM_ID", Store.s(k, "KM_ID")) != null ? "1" : "0");
            return Reply.ok(out);
        });

        s.route("wbapi/diagnosis/getHistoryDiagnosisNU.do", r -> {
            int n = 0;
            for (ExamApi.Rec rec : st.records) if (rec.userId.equals(r.p("USER_ID")) && rec.type.equals("1") && rec.status.equals("F")) n++;
            for (Paper p : st.papers) if (p.userId.equals(r.p("USER_ID")) && p.status.equals("D")) n++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("NU", n);
            return Reply.ok(m);
        });

        s.route("xbapi/appCourse/getPlan.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            List<Map<String, Object>> mine = new ArrayList<>(), other = new ArrayList<>();
            for (Map<String, Object> row : st.rows("packages")) {
                if (!Store.s(row, "KM_ID").equals(r.p("KM_ID")) || st.purchase(u.id, Store.s(row, "TC_ID")) != null) continue;
                Map<String, Object> p = st.pkg(row, u.id, r.base);
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"TC_ID", "TC_TYPE", "TC_NAME", "KM_NAME", "TC_PRICE", "ENROL_NUM", "SERVICE_CONT"}) m.put(k, p.get(k));
                (Store.s(row, "NJ_ID").equals(u.njId) ? mine : other).add(m);
            }
            return Reply.ok(mine.isEmpty() ? other : mine);
        });
    }

    /** The user's latest paper of a subject, or null. */
    static Paper current(Store st, String userId, String kmId) {
        Paper cur = null;
        for (Paper p : st.papers) if (p.userId.equals(userId) && p.kmId.equals(kmId)) cur = p;
        return cur;
    }

    /** The subject's status letter for the user: the paper's, or N. */
    static String status(Store st, String userId, String kmId) {
        Paper p = current(st, userId, kmId);
        return p == null ? "N" : p.status;
    }

    /** Sets type, scores and new photos from the request; an error text or null. */
    private static String fill(Store st, Paper p, BackendServer.Req r, boolean replace) {
        Map<String, Object> type = st.row("papertypes", "PAPERTYPE_ID", r.p("PAPER_TYPE"));
        if (type == null) return "请选择试卷类型";
        double score, total;
        try {
            score = Double.parseDouble(r.p("SCORE"));
            total = Double.parseDouble(r.p("TOTAL_SCORE"));
        } catch (NumberFormatException e) {
            return "请输入分数";
        }
        if (total <= 0 || score < 0 || score > total) return "分数不正确";
        if (replace) p.files.clear();
        p.type = r.p("PAPER_TYPE");
        p.name = Store.s(type, "PAPERTYPE_NAME");
        p.score = r.p("SCORE");
        p.total = r.p("TOTAL_SCORE");
        for (String url : r.p("FILE_NAME_STR").split(",")) if (!url.trim().isEmpty()) p.files.add(new String[]{st.nextId(), url.trim(), "00"});
        p.status = "A";
        p.picStatus = p.files.isEmpty() ? "2" : "1";
        p.evalDate = java.time.LocalDate.now().plusDays(3).toString();
        return null;
    }

    private static Map<String, Object> row(Store st, Paper p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PAPER_ID", p.id);
        m.put("PAPER_TYPE", p.type);
        m.put("SCORE", p.score);
        m.put("TOTAL_SCORE", p.total);
        m.put("PIC_STATUS", p.picStatus);
        m.put("EVALUATION_DATE", p.status.equals("D") ? p.reportDate : p.evalDate);
        m.put("PAPER_NAME", p.name);
        m.put("NJ_NAME", st.gradeName(p.njId));
        m.put("IF_READ", p.ifRead);
        return m;
    }

    /**
     * What the staff do outside the app: writes the report of the user's waiting paper for the subject (status D):
     * level from the score, the subject's knowledge points with the score shared out, weak points from the wrong-topic book.
     */
    static boolean report(Store st, String userId, String kmId, String teacher) {
        Paper p = current(st, userId, kmId);
        if (p == null || p.status.equals("D")) return false;
        double ratio = Double.parseDouble(p.score) / Double.parseDouble(p.total);
        p.diff = ratio >= 0.85 ? "优秀" : ratio >= 0.7 ? "良好" : ratio >= 0.6 ? "及格" : "待提高";
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, Object> n : st.rows("knowledge")) {
            if (Store.s(n, "KM_ID").equals(kmId) && Store.s(n, "TEXTBOOK_ID").isEmpty() && !Store.s(n, "KNOW_ID").isEmpty()) points.add(n);
        }
        List<String> wrongKnow = new ArrayList<>();
        for (ExamApi.Wrong w : st.wrongs) if (w.userId.equals(userId)) wrongKnow.add(Store.s(ExamApi.item(st, w.itemId), "KNOW_ID"));
        p.know.clear();
        p.weak.clear();
        double share = Double.parseDouble(p.total) / Math.max(1, points.size());
        for (Map<String, Object> n : points) {
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("KNOW_ID", Long.parseLong(Store.s(n, "ID")));
            k.put("KNOW_NAME", Store.s(n, "NAME"));
            k.put("SCORE", String.format("%.0f", share * ratio));
            k.put("ERROR_SCORE", String.format("%.0f", share * (1 - ratio)));
            p.know.add(k);
            if (wrongKnow.contains(Store.s(n, "ID"))) p.weak.add(k);
        }
        if (p.weak.isEmpty() && !p.know.isEmpty() && ratio < 1) p.weak.add(p.know.get(p.know.size() - 1));
        p.tea = teacher;
        p.cont = "<p>本次" + p.name + "得分 " + p.score + "/" + p.total + "，水平" + p.diff + "。</p><p>建议针对薄弱知识点加强练习。</p>";
        p.reportDate = Store.today();
        p.status = "D";
        p.ifRead = "0";
        st.message(userId, "2", "评估报告", CourseApi.kmName(st, ExamApi.kmRow(kmId)) + "评估报告已生成，快去查看吧。");
        return true;
    }
}
