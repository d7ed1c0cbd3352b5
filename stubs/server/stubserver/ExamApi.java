package stubserver;

import com.google.gson.JsonElement;

import stubserver.BackendServer.Reply;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Question bank, practice, homework, exam papers and the wrong-topic book: test records made of seed items. */
class ExamApi {

    /** A test record (attempt): its items in order, each with its section (ROOM), and the answers. */
    static class Rec {
        String id, userId, type, keyType, keyValue, grade, kmId, njId, examId = "", name, resourceId = "", status = "A", created;
        final List<String> rooms = new ArrayList<>();
        final List<Map<String, Object>> items = new ArrayList<>();
        final Map<String, Ans> answers = new LinkedHashMap<>();
    }

    /** An answer to one item of a record. */
    static class Ans {
        String stu = "", score = "", isT = "", ifRight = "", isDp = "1";
        final List<String[]> files = new ArrayList<>();   // {FILE_ID, url}
    }

    /** An entry of the wrong-topic book. */
    static class Wrong {
        String id, userId, itemId, recordId, stu, source, date;
    }

    static final int PRACTICE_SIZE = 10;

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("wbapi/examination/createTestPaper.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Rec rec = new Rec();
            rec.userId = u.id;
            rec.type = r.p("TYPE");
            rec.keyType = r.p("TREE_TYPE");
            rec.keyValue = r.p("ID");
            rec.grade = r.p("ANDU");
            rec.njId = r.p("NJ_ID").isEmpty() ? u.njId : r.p("NJ_ID");
            rec.kmId = r.p("KM_ID");
            List<Map<String, Object>> items = new ArrayList<>();
            if (rec.keyType.equals("6") || rec.type.isEmpty() && rec.keyType.isEmpty()) {     // redo the wrong-topic book
                rec.type = "23";
                rec.keyType = "6";
                rec.name = "错题重做";
                Set<String> seen = new HashSet<>();
                for (Wrong w : st.wrongs) if (w.userId.equals(u.id) && seen.add(w.itemId)) items.add(item(st, w.itemId));
            } else if (rec.keyType.equals("3")) {                                               // an exam paper
                Map<String, Object> exam = st.row("exams", "EXAM_ID", rec.keyValue);
                if (exam == null) return Reply.fail("试卷不存在");
                rec.examId = rec.keyValue;
                rec.name = Store.s(exam, "EXAM_NAME");
                rec.kmId = Store.s(exam, "KM_ID");
                for (Map<String, Object> room : rooms(exam)) {
                    for (String id : Store.s(room, "ITEMS").split(",")) {
                        rec.rooms.add(Store.s(room, "ROOM"));
                        rec.items.add(item(st, id));
                    }
                }
            } else if (rec.keyType.equals("5")) {                                               // homework of a lesson / package
                Map<String, Object> lesson = lesson(st, rec.keyValue);
                if (lesson == null) return Reply.fail("该课程暂无题目");
                rec.resourceId = rec.keyValue;
                rec.kmId = Store.s(lesson, "KM_ID");
                rec.name = Store.s(lesson, "OBJECT_NAME") + (rec.type.equals("24") ? " 课后练习" : "");
                for (Map<String, Object> it : st.rows("items")) if (Store.s(it, "KM_ID").equals(rec.kmId)) items.add(it);
                if (rec.type.equals("24")) items = difficulty(items, rec.grade);
            } else {                                                                            // knowledge points
                Set<String> know = knowIds(st, Arrays.asList(rec.keyValue.split(",")));
                for (Map<String, Object> it : st.rows("items")) {
                    if (know.contains(Store.s(it, "KNOW_ID")) && (rec.kmId.isEmpty() || Store.s(it, "KM_ID").equals(rec.kmId))) items.add(it);
                }
                items = difficulty(items, rec.grade);
                if (items.size() > PRACTICE_SIZE) items = items.subList(0, PRACTICE_SIZE);
                if (!items.isEmpty() && rec.kmId.isEmpty()) rec.kmId = Store.s(items.get(0), "KM_ID");
                rec.name = CourseApi.kmName(st, kmRow(rec.kmId)) + (rec.type.equals("1") ? "在线评估" : "知识点练习");
            }
            if (rec.items.isEmpty()) {
                items = new ArrayList<>(items);
                items.sort((a, b) -> Store.s(a, "ITEM_TYPE").compareTo(Store.s(b, "ITEM_TYPE")));
                for (Map<String, Object> it : items) {
                    rec.rooms.add(Store.s(it, "TYPE_NAME"));
                    rec.items.add(it);
                }
            }
            if (rec.items.isEmpty()) return Reply.fail("该知识点暂无题目");
            rec.id = st.nextId();
            rec.created = Store.now();
            st.records.add(rec);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", rec.id);
            return Reply.ok(m);
        });

        s.route("wbapi/examination/answerCard.do", r -> {
            Rec rec = rec(st, r.p("RECORD_ID"));
            if (rec == null || !rec.userId.equals(r.p("USER_ID"))) return Reply.fail("记录不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("EVALUATION_ID", rec.id);
            m.put("KEY_VALUE", rec.keyValue);
            m.put("RLIST", sheet(rec, false));
            return Reply.ok(m);
        });

        s.route("wbapi/examination/getExaminationInfo.do", r -> {
            Rec rec = rec(st, r.p("EVALUATION_ID"));
            int nu = r.num("NU", 0);
            if (rec == null || nu < 1 || nu > rec.items.size()) return Reply.fail("题目不存在");
            Map<String, Object> it = rec.items.get(nu - 1);
            Ans a = ans(rec, it);
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : new String[]{"ITEM_SCORE", "ITEM_SOURCE", "TYPE_NAME", "ITEM_ID", "ITEM_NAME", "ITEM_TYPE"}) info.put(k, Store.s(it, k));
            info.put("SCORE", a.score);
            info.put("RELA_ID", Store.s(it, "TYPE_NAME"));
            info.put("FILE_ADDR", files(a));
            info.put("ITEM_ORDER", String.valueOf(nu));
            info.put("OPTION_NUM", String.valueOf(options(it).size()));
            info.put("STU_ANSWER", a.stu);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("NUM", String.valueOf(rec.items.size()));
            m.put("INFO", info);
            m.put("XX", options(it));
            return Reply.ok(m);
        });

        s.route("wbapi/examination/answer.do", r -> {
            Rec rec = rec(st, r.p("EVALUATION_ID"));
            if (rec == null || !rec.userId.equals(r.p("USER_ID"))) return Reply.fail("记录不存在");
            if (!rec.status.equals("A")) return Reply.fail("已交卷，不能再作答");
            Map<String, Object> it = null;
            for (Map<String, Object> x : rec.items) if (Store.s(x, "ITEM_ID").equals(r.p("ITEM_ID"))) it = x;
            if (it == null) return Reply.fail("题目不存在");
            Ans a = ans(rec, it);
            rec.answers.put(Store.s(it, "ITEM_ID"), a);
            switch (r.p("ANSWER_TYPE")) {
                case "1":   // choice: compare the sets of options
                    a.stu = r.p("STU_ANSWER");
                    a.ifRight = a.stu.isEmpty() ? "" : set(a.stu).equals(set(Store.s(it, "ITEM_ANSWER"))) ? "1" : "2";
                    break;
                case "4":   // true/false option, or self-judged right (1) / wrong (2)
                    a.stu = r.p("IS_T");
                    a.isT = r.p("IS_T");
                    a.ifRight = Store.s(it, "ITEM_TYPE").equals("4") ? (a.stu.equals(Store.s(it, "ITEM_ANSWER")) ? "1" : "2") : a.isT;
                    break;
                case "3":   // self-score
                    if (!r.p("SCORE").matches("\\d+(\\.\\d+)?")) return Reply.fail("请输入正确的分数");
                    a.score = r.p("SCORE");
                    a.isT = r.p("IS_T");
                    a.ifRight = a.isT;
                    break;
                case "2":   // photos: add the new ones, drop the removed ones
                    for (String id : r.p("STU_DELECT").split(",")) a.files.removeIf(f -> f[0].equals(id.trim()));
                    for (String url : r.p("STU_DELECT_ADDR").split(",")) {
                        if (url.trim().isEmpty()) continue;
                        a.files.removeIf(f -> f[1].equals(url.trim()));
                        st.dropFile(url.trim());
                    }
                    for (String url : r.p("STU_ANSWER").split(",")) if (!url.trim().isEmpty()) a.files.add(new String[]{st.nextId(), url.trim()});
                    a.ifRight = "";
                    a.isDp = "0";
                    break;
                default:
                    return Reply.fail("答题类型错误");
            }
            return Reply.ok("");
        });

        s.route("wbapi/examination/answerJX.do", r -> {
            Rec rec = rec(st, r.p("EVALUATION_ID"));
            int nu = r.num("NU", 0);
            if (rec == null || nu < 1 || nu > rec.items.size()) return Reply.fail("题目不存在");
            return Reply.ok(analysis(st, rec.items.get(nu - 1)));
        });

        s.route("wbapi/exam/getexamPaperJX.do", r -> {
            Map<String, Object> it = st.row("items", "ITEM_ID", r.p("ITEM_ID"));
            if (it == null) return Reply.fail("题目不存在");
            return Reply.ok(analysis(st, it));
        });

        s.route("wbapi/analysis/getAnalysis.do", r -> {
            Rec rec = rec(st, r.p("RECORD_ID"));
            int nu = r.num("NU", 0);
            if (rec == null || nu < 1 || nu > rec.items.size()) return Reply.fail("题目不存在");
            Map<String, Object> it = rec.items.get(nu - 1);
            Ans a = ans(rec, it);
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : new String[]{"ITEM_ID", "KNOW_ID", "KM_ID", "ITEM_ANSWER", "ITEM_ANALYSIS", "ITEM_SOURCE", "ITEM_SCORE",
                    "ITEM_NAME", "ITEM_TYPE", "TYPE_NAME"}) {
                info.put(k, Store.s(it, k));
            }
            info.put("RECORD_ID", rec.id);
            info.put("RELA_ID", Store.s(it, "TYPE_NAME"));
            info.put("GRADE_ID", rec.njId);
            info.put("ITEM_NUM", String.valueOf(rec.items.size()));
            info.put("STU_ANSWER", a.stu.isEmpty() && !a.score.isEmpty() ? a.score + "分" : a.stu);
            info.put("FILE_ADDR", files(a));
            info.put("ITEM_ORDER", String.valueOf(nu));
            info.put("IF_RIGHT", a.ifRight);
            info.put("SCORE", a.score);
            info.put("KNOW_NAME", knowName(st, Store.s(it, "KNOW_ID")));
            info.put("MAINMOVE", "");
            info.put("MAINMOVE_TIME", "");
            info.put("MAINMOVE_NAME", "");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("XX", options(it));
            m.put("INFO", info);
            return Reply.ok(m);
        });

        s.route("wbapi/examination/endAnswer.do", r -> {
            Rec rec = rec(st, r.p("RECORD_ID"));
            if (rec == null || !rec.userId.equals(r.p("USER_ID"))) return Reply.fail("记录不存在");
            if (!rec.status.equals("A")) return Reply.fail("已交卷");
            rec.status = "F";
            for (Map<String, Object> it : rec.items) {
                Ans a = ans(rec, it);
                boolean objective = Store.s(it, "ITEM_TYPE").matches("[1-4]");   // subjective photo answers are graded later
                if (!a.ifRight.equals("2") && !(objective && a.ifRight.isEmpty())) continue;
                Wrong w = null;
                for (Wrong x : st.wrongs) if (x.userId.equals(rec.userId) && x.itemId.equals(Store.s(it, "ITEM_ID"))) w = x;
                if (w == null) {
                    w = new Wrong();
                    w.id = st.nextId();
                    w.userId = rec.userId;
                    w.itemId = Store.s(it, "ITEM_ID");
                    st.wrongs.add(w);
                }
                w.recordId = rec.id;
                w.stu = a.stu;
                w.source = rec.name;
                w.date = Store.now();
            }
            if (!rec.resourceId.isEmpty()) {   // the lesson's homework is done
                for (Map<String, Object> pk : st.rows("packages")) {
                    for (Map<String, Object> it : HomeApi.items(st, Store.s(pk, "TC_ID"))) {
                        if (Store.s(it, "RESOURCE_ID").equals(rec.resourceId)) st.study.put(rec.userId + "#" + Store.s(it, "OBJECT_ID"), "2");
                    }
                }
            }
            return Reply.ok("交卷成功", "");
        });

        s.route("wbapi/diagnosis/BrushReport.do", r -> {
            Rec rec = rec(st, r.p("RECORD_ID"));
            if (rec == null || !rec.userId.equals(r.p("USER_ID"))) return Reply.fail("记录不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("GRADE_ID", rec.njId);
            m.put("CREATE_DATE", rec.created);
            m.put("EXAM_NAME", rec.name);
            m.put("EXAM_TYPE", rec.type);
            m.put("ITEM_GRADE", rec.grade);
            m.put("KEY_TYPE", rec.keyType);
            m.put("KEY_VALUE", rec.keyValue);
            m.put("KM_ID", rec.kmId);
            m.put("RECORD_ID", rec.id);
            m.put("RIGHT_COUNT", String.valueOf(right(rec)));
            m.put("TOTAL_COUNT", String.valueOf(rec.items.size()));
            m.put("SCORE", String.valueOf(score(rec)));
            m.put("TOTAL_SCORE", String.valueOf(totalScore(rec.items)));
            m.put("RESOURCE_ID", rec.resourceId);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("MAP", m);
            out.put("LIST", sheet(rec, true));
            return Reply.ok(out);
        });

        s.route("wbapi/brushTopic/BrushTopicList.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.records.size() - 1; i >= 0; i--) {
                Rec rec = st.records.get(i);
                if (!rec.userId.equals(r.p("USER_ID")) || !rec.type.equals("23") && !rec.type.equals("24")) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("CREATE_DATE", rec.created);
                m.put("EXAM_NAME", rec.name);
                m.put("STATUS", rec.status);
                m.put("TURE_NUM", String.valueOf(right(rec)));
                m.put("ITEM_NUM", String.valueOf(rec.items.size()));
                m.put("RECORD_ID", rec.id);
                m.put("EVALUATION_ID", rec.id);
                m.put("ITEM_GRADE", rec.grade);
                m.put("RESOURCE_ID", rec.resourceId);
                m.put("GRADE_ID", rec.njId);
                m.put("KM_ID", rec.kmId);
                m.put("TOTAL_SCORE", String.valueOf(totalScore(rec.items)));
                m.put("BRUSH_SOURCE", rec.type);
                m.put("ITEM_SOURCE", "题库");
                all.add(m);
            }
            return Reply.ok(HomeApi.paged(all, r));
        });

        s.route("wbapi/examination/findBBList.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.rows("textbooks")) {
                if (!Store.s(t, "KM_ID").equals(r.p("KM_ID"))) continue;
                t.remove("KM_ID");
                out.add(t);
            }
            return Reply.ok(out);
        });

        s.route("wbapi/examination/findDendrogram.do", r -> {
            String book = r.p("TYPE").equals("1") ? r.p("TEXTBOOK_ID") : "";
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : st.rows("knowledge")) {
                if (!Store.s(n, "KM_ID").equals(r.p("KM_ID")) || !Store.s(n, "TEXTBOOK_ID").equals(book)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ID", Store.s(n, "ID"));
                m.put("UP_ID", Store.s(n, "UP_ID"));
                m.put("NAME", Store.s(n, "NAME"));
                out.add(m);
            }
            return Reply.ok(out);
        });

        s.route("wbapi/exam/findExamPaper.do", r -> {   // an empty KM_ID is the "all" tab
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> e : st.rows("exams")) {
                if (!r.p("KM_ID").isEmpty() && !Store.s(e, "KM_ID").equals(r.p("KM_ID")) || !Arrays.asList(Store.s(e, "NJ_IDS").split(",")).contains(r.p("NJ_ID"))) continue;
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> room : rooms(e)) for (String id : Store.s(room, "ITEMS").split(",")) items.add(item(st, id));
                int takers = st.examStarts.getOrDefault(Store.s(e, "EXAM_ID"), 0);
                long fict = e.get("FICTITIOUS_NUM") == null ? 0 : Long.parseLong(Store.s(e, "FICTITIOUS_NUM"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("FICTITIOUS_NUM", String.valueOf(fict + takers));
                m.put("EXAM_ID", Store.s(e, "EXAM_ID"));
                m.put("EXAM_NAME", Store.s(e, "EXAM_NAME"));
                m.put("GRADE_ID", r.p("NJ_ID"));
                m.put("KM_ID", Store.s(e, "KM_ID"));
                m.put("TOTAL_SCORE", String.valueOf(totalScore(items)));
                m.put("TOTAL_EXAM", String.valueOf(items.size()));
                all.add(m);
            }
            return Reply.ok(HomeApi.paged(all, r));
        });

        s.route("wbapi/exam/examPaperStart.do", r -> {
            if (!st.users.containsKey(r.p("USER_ID"))) return Reply.fail("用户不存在");
            if (st.row("exams", "EXAM_ID", r.p("ID")) == null) return Reply.fail("试卷不存在");
            st.examStarts.merge(r.p("ID"), 1, Integer::sum);
            return Reply.ok("开始考试", "");
        });

        s.route("wbapi/exam/examPaperHistorySize.do", r -> {
            int n = 0;
            for (Rec rec : st.records) if (rec.userId.equals(r.p("USER_ID")) && rec.type.equals("25")) n++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("NUM", String.valueOf(n));
            return Reply.ok(m);
        });

        s.route("wbapi/exam/findexamPaperHistory.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.records.size() - 1; i >= 0; i--) {
                Rec rec = st.records.get(i);
                if (!rec.userId.equals(r.p("USER_ID")) || !rec.type.equals("25")) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("EXAM_ID", rec.examId);
                m.put("EXAM_NAME", rec.name);
                m.put("RECORD_ID", rec.id);
                m.put("TIME", rec.created);
                m.put("STATUS", rec.status);
                m.put("TOTAL_SCORE", String.valueOf(totalScore(rec.items)));
                m.put("STU_SCORE", rec.status.equals("F") ? String.valueOf(score(rec)) : "");
                all.add(m);
            }
            return Reply.ok(HomeApi.paged(all, r));
        });

        s.route("wbapi/wrongTopic/WrongTopicList.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.wrongs.size() - 1; i >= 0; i--) {
                Wrong w = st.wrongs.get(i);
                Map<String, Object> it = item(st, w.itemId);
                if (!w.userId.equals(r.p("USER_ID")) || !r.p("KM_ID").isEmpty() && !Store.s(it, "KM_ID").equals(r.p("KM_ID"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ERROR_ID", w.id);
                m.put("ITEM_NAME", Store.s(it, "ITEM_NAME"));
                m.put("STU_ANSWER", w.stu);
                m.put("KM_NAME", CourseApi.kmName(st, it));
                m.put("ITEM_SOURCE", Store.s(it, "ITEM_SOURCE"));
                m.put("ITEM_TYPE", Store.s(it, "ITEM_TYPE"));
                m.put("ITEM_ID", w.itemId);
                m.put("ERROR_SOURCE", w.source);
                m.put("RELA_ID", Store.s(it, "TYPE_NAME"));
                m.put("KM_ID", Store.s(it, "KM_ID"));
                Rec rec = rec(st, w.recordId);
                m.put("GRADE_ID", rec == null ? "" : rec.njId);
                m.put("CREATE_DATE", w.date);
                all.add(m);
            }
            return Reply.ok(HomeApi.paged(all, r));
        });

        s.route("wbapi/wrongTopic/WrongTopicInfo.do", r -> {
            Wrong w = null;
            for (Wrong x : st.wrongs) if (x.id.equals(r.p("ERROR_ID")) && x.userId.equals(r.p("USER_ID"))) w = x;
            if (w == null) return Reply.fail("错题不存在");
            Map<String, Object> it = item(st, w.itemId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ERROR_SOURCE", Store.s(it, "TYPE_NAME"));
            m.put("ANALYSIS_MOVIE_ID", "");
            m.put("TEST_CENTER", knowName(st, Store.s(it, "KNOW_ID")));
            m.put("ITEM_NAME", Store.s(it, "ITEM_NAME"));
            m.put("STU_ANSWER", w.stu);
            m.put("ITEM_ANSWER", Store.s(it, "ITEM_ANSWER"));
            m.put("OPTION_NUM", String.valueOf(options(it).size()));
            m.put("ITEM_TYPE", Store.s(it, "ITEM_TYPE"));
            m.put("ITEM_ID", w.itemId);
            m.put("ITEM_ANALYSIS", Store.s(it, "ITEM_ANALYSIS"));
            m.put("COMMENT_NAME", "");
            m.put("ANALY_NAME", "");
            m.put("CREATE_DATE", w.date);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("MAP", m);
            out.put("MAP_XX", options(it));
            return Reply.ok(out);
        });
    }

    // ---- helpers ----

    static Rec rec(Store st, String id) {
        for (Rec r : st.records) if (r.id.equals(id)) return r;
        return null;
    }

    static Map<String, Object> item(Store st, String id) {
        return st.row("items", "ITEM_ID", id.trim());
    }

    static Map<String, Object> kmRow(String kmId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("KM_ID", kmId);
        return m;
    }

    static Ans ans(Rec rec, Map<String, Object> it) {
        Ans a = rec.answers.get(Store.s(it, "ITEM_ID"));
        return a == null ? new Ans() : a;
    }

    static List<Map<String, Object>> options(Map<String, Object> it) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object v = it.get("XX");
        if (v instanceof JsonElement) for (JsonElement e : ((JsonElement) v).getAsJsonArray()) out.add(Store.toMap(e.getAsJsonObject()));
        return out;
    }

    static List<Map<String, Object>> rooms(Map<String, Object> exam) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object v = exam.get("ROOMS");
        if (v instanceof JsonElement) for (JsonElement e : ((JsonElement) v).getAsJsonArray()) out.add(Store.toMap(e.getAsJsonObject()));
        return out;
    }

    /** The answer card: items grouped by section, in order. */
    static List<Map<String, Object>> sheet(Rec rec, boolean report) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> group = null;
        for (int i = 0; i < rec.items.size(); i++) {
            Map<String, Object> it = rec.items.get(i);
            if (group == null || !group.get("ROOM").equals(rec.rooms.get(i))) {
                group = new LinkedHashMap<>();
                group.put("ROOM", rec.rooms.get(i));
                group.put("LIST", new ArrayList<Map<String, Object>>());
                out.add(group);
            }
            Ans a = ans(rec, it);
            boolean answered = rec.answers.containsKey(Store.s(it, "ITEM_ID"));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("IS_DP", a.isDp);
            c.put("IF_RIGHT", a.ifRight);
            c.put("RELA_ID", Store.s(it, "TYPE_NAME"));
            c.put("IS_T", report ? "" : answered ? "1" : "0");
            c.put("ITEM_ID", Store.s(it, "ITEM_ID"));
            c.put("ITEM_ORDER", String.valueOf(i + 1));
            c.put("ITEM_TYPE", Store.s(it, "ITEM_TYPE"));
            ((List<Map<String, Object>>) group.get("LIST")).add(c);
        }
        return out;
    }

    static Map<String, Object> analysis(Store st, Map<String, Object> it) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("KNOW_NAME", knowName(st, Store.s(it, "KNOW_ID")));
        m.put("ITEM_ANALYSIS", Store.s(it, "ITEM_ANALYSIS"));
        m.put("MAINMOVE", "");
        m.put("MAINMOVE_TIME", "");
        return m;
    }

    static String knowName(Store st, String knowId) {
        return Store.s(st.row("knowledge", "ID", knowId), "NAME");
    }

    /** The knowledge points under the chosen nodes (the nodes themselves and all their descendants). */
    static Set<String> knowIds(Store st, List<String> nodeIds) {
        List<Map<String, Object>> nodes = st.rows("knowledge");
        Set<String> picked = new HashSet<>();
        for (String id : nodeIds) if (!id.trim().isEmpty()) picked.add(id.trim());
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Map<String, Object> n : nodes) if (picked.contains(Store.s(n, "UP_ID")) && picked.add(Store.s(n, "ID"))) grew = true;
        }
        Set<String> know = new HashSet<>(picked);   // an item's KNOW_ID may be sent as is ("practise similar")
        for (Map<String, Object> n : nodes) if (picked.contains(Store.s(n, "ID")) && !Store.s(n, "KNOW_ID").isEmpty()) know.add(Store.s(n, "KNOW_ID"));
        return know;
    }

    /** Items of the asked difficulty (ANDU 1 hard .. 3 easy) if there are any, else all of them. */
    static List<Map<String, Object>> difficulty(List<Map<String, Object>> items, String andu) {
        if (andu.isEmpty()) return items;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : items) if (Store.s(it, "ANDU").equals(andu)) out.add(it);
        return out.isEmpty() ? items : out;
    }

    /** The plan item (or package) with this RESOURCE_ID, with the package's KM_ID, or null. */
    static Map<String, Object> lesson(Store st, String resourceId) {
        if (resourceId.isEmpty()) return null;
        for (Map<String, Object> pk : st.rows("packages")) {
            if (Store.s(pk, "RESOURCE_ID").equals(resourceId)) {
                Map<String, Object> m = new LinkedHashMap<>(pk);
                m.put("OBJECT_NAME", Store.s(pk, "TC_NAME"));
                return m;
            }
            for (Map<String, Object> it : HomeApi.items(st, Store.s(pk, "TC_ID"))) {
                if (!Store.s(it, "RESOURCE_ID").equals(resourceId)) continue;
                it.put("KM_ID", Store.s(pk, "KM_ID"));
                return it;
            }
        }
        return null;
    }

    static Set<String> set(String csv) {
        Set<String> out = new HashSet<>();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static String files(Ans a) {
        StringBuilder b = new StringBuilder();
        for (String[] f : a.files) b.append(b.length() == 0 ? "" : ",").append(f[1]).append('#').append(f[0]);
        return b.toString();
    }

    static int right(Rec rec) {
        int n = 0;
        for (Ans a : rec.answers.values()) if (a.ifRight.equals("1")) n++;
        return n;
    }

    /** Scores of right answers, or the self-scores where given. */
    static long score(Rec rec) {
        long sum = 0;
        for (Map<String, Object> it : rec.items) {
            Ans a = ans(rec, it);
            if (!a.score.isEmpty()) sum += Math.round(Double.parseDouble(a.score));
            else if (a.ifRight.equals("1")) sum += Long.parseLong(Store.s(it, "ITEM_SCORE"));
        }
        return sum;
    }

    static long totalScore(List<Map<String, Object>> items) {
        long sum = 0;
        for (Map<String, Object> it : items) sum += Long.parseLong(Store.s(it, "ITEM_SCORE"));
        return sum;
    }
}
