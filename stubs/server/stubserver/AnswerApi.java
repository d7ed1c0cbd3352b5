/*
 * register binds each request path to a handler on the BackendServer; handlers read parameters
 * with r.p, change the Question objects kept in the Store's questions list in place, and answer
 * with a Reply. Posting a message of T_TYPE 1 creates a question; a teacher's answer to a waiting
 * question or receiveDY claims it, cancelClaim frees it until the teacher has answered,
 * revokeAnswer withdraws it only while still waiting, answerComment rates it once claimed and
 * answered, and complaint needs a rated question not yet complained about. The list routes walk
 * the questions newest first, filter them and page the rows through HomeApi.paged.
 */
package stubserver;

import stubserver.BackendServer.Reply;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Q&A: a student's question (P_STATUS 1 waiting, 2 claimed by a teacher, 4 rated, 5 withdrawn) and its thread of
 * messages (T_TYPE 1 question, 2 student, 3 teacher, 5 counselor, 6 advisor); complaints about answers.
 */
class AnswerApi {

    static class Question {
        String id, askerId, kmId, njId, sourceType, recodeType, status = "1", teacherId = "", evaluate = "", complaint = "0", created;
        final List<Msg> msgs = new ArrayList<>();
    }

    static class Msg {
        String authorId, tType, content, voice, voiceSecond, pic, date;
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("xbapi/appAnswer/findAnswerX.do", r -> list(st, r, r.p("USER_ID_T"), q -> q.askerId.equals(r.p("USER_ID_T"))
                && (r.p("KM_ID").isEmpty() || q.kmId.equals(r.p("KM_ID")))));
        s.route("xbapi/appAnswer/findAnswerL.do", r -> list(st, r, r.p("USER_ID_T"), q -> q.teacherId.equals(r.p("USER_ID_T"))));
        s.route("xbapi/appAnswer/findAnswerF.do", r -> staffList(st, r, "F"));
        s.route("xbapi/appAnswer/findAnswerK.do", r -> staffList(st, r, "K"));
        s.route("xbapi/appAnswer/collectionAnswer.do", r -> list(st, r, r.p("USER_ID"),
                q -> st.favourites.contains(r.p("USER_ID") + "#3#" + q.id)));

        s.route("xbapi/appAnswer/findAnswerC.do", r -> {
            User t = st.users.get(r.p("USER_ID_T"));
            if (t == null || !t.isT.equals("1")) return Reply.fail("您不是答疑老师");
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.questions.size() - 1; i >= 0; i--) {
                Question q = st.questions.get(i);
                if (!q.status.equals("1") || q.askerId.equals(t.id)) continue;
                Map<String, Object> m = row(st, q, t.id);
                m.put("T_USER_ID", q.teacherId);
                all.add(m);
            }
            return Reply.ok(paged(all, r));
        });

        s.route("xbapi/appAnswer/answerInfo.do", r -> {
            User u = st.users.get(r.p("USER_ID_T"));
            if (u == null) return Reply.fail("用户不存在");
            Msg msg = new Msg();
            msg.authorId = u.id;
            msg.tType = r.p("TYPE_T");
            msg.content = r.p("CONTENT_P").trim();
            msg.voice = trimComma(r.p("IS_VOICE").equals("1") ? r.p("VOICE_URL") : "");
            msg.voiceSecond = msg.voice.contains("#") ? msg.voice.split(",")[0].split("#")[1] : "";
            msg.pic = trimComma(r.p("IS_PIC").equals("1") ? r.p("PIC_URL") : "");
            msg.date = Store.now();
            if (msg.content.isEmpty() && msg.voice.isEmpty() && msg.pic.isEmpty()) return Reply.fail("请输入内容");
            if (msg.tType.equals("1")) {
                if (st.row("subjects", "KM_ID", r.p("KM")) == null) return Reply.fail("请选择科目");
                Question q = new Question();
                q.id = st.nextId();
                q.askerId = u.id;
                q.kmId = r.p("KM");
                q.njId = r.p("NJ").isEmpty() ? u.njId : r.p("NJ");
                q.sourceType = r.p("SOURCE_TYPE").isEmpty() ? "1" : r.p("SOURCE_TYPE");
                q.recodeType = r.p("RECODE_TYPE");
                q.created = msg.date;
                q.msgs.add(msg);
                st.questions.add(q);
                return Reply.ok("提问成功", q.id);
            }
            Question q = question(st, r.p("UP_P_ID"));
            if (q == null) return Reply.fail("问题不存在");
            if (q.status.equals("5")) return Reply.fail("该问题已撤销");
            switch (msg.tType) {
                case "2":
                    if (!q.askerId.equals(u.id)) return Reply.fail("只有提问者可以追问");
                    break;
                case "3":
                    if (!u.isT.equals("1")) return Reply.fail("您不是答疑老师");
                    if (q.status.equals("1")) {
                        q.status = "2";
                        q.teacherId = u.id;
                    } else if (!q.teacherId.equals(u.id)) {
                        return Reply.fail("该问题已被其他老师认领");
                    }
                    st.message(q.askerId, "3", "答疑通知", Store.name(u) + "回答了你的问题。");
                    break;
                case "5":
                case "6":
                    if (!(msg.tType.equals("5") ? u.isF : u.isK).equals("1")) return Reply.fail("没有回复权限");
                    break;
                default:
                    return Reply.fail("消息类型错误");
            }
            q.msgs.add(msg);
            return Reply.ok("发送成功", "");
        });

        s.route("xbapi/appAnswer/getAnswerInfo.do", r -> {
            Question q = question(st, r.p("ID_P"));
            if (q == null) return Reply.fail("问题不存在");
            User asker = st.users.get(q.askerId);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Msg m : q.msgs) {
                User a = st.users.get(m.authorId);
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("P_ID", q.id);
                x.put("T_TYPE", Integer.parseInt(m.tType));
                x.put("T_USER_ID", m.authorId);
                x.put("P_CONTENT", m.content);
                x.put("IS_VOICE", m.voice.isEmpty() ? 2 : 1);
                x.put("VOICE", m.voice);
                x.put("VOICE_SECOND", m.voiceSecond);
                x.put("IS_PIC", m.pic.isEmpty() ? 2 : 1);
                x.put("PIC", m.pic);
                x.put("U_NAME", Store.name(a));
                x.put("U_PIC", Store.url(r.base, a.pic));
                x.put("TAG", tag(a));
                x.put("T_CREATE_DATE", m.date);
                x.put("KM_ID", q.kmId);
                x.put("KM", CourseApi.kmName(st, ExamApi.kmRow(q.kmId)));
                x.put("NJ", st.gradeName(q.njId));
                x.put("P_STATUS", q.status);
                x.put("EVALUATE", q.evaluate);
                x.put("TS_COMPLAINT", q.complaint);
                x.put("RECODE_TYPE", q.recodeType);
                list.add(x);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("NAME", Store.name(asker));
            out.put("IS_T", 2);
            out.put("LIST", list);
            return Reply.ok(out);
        });

        s.route("xbapi/appAnswer/revokeAnswer.do", r -> {
            Question q = question(st, r.p("ID_P"));
            if (q == null || !q.askerId.equals(r.p("USER_ID"))) return Reply.fail("问题不存在");
            // TYPE 4: withdrawn (the screen closes); TYPE 1: a teacher has it already (the screen reloads)
            if (!q.status.equals("1")) return Reply.ok("已被老师认领，不能撤销", type("TYPE", 1));
            q.status = "5";
            return Reply.ok("撤销成功", type("TYPE", 4));
        });

        s.route("xbapi/appAnswer/cancelClaim.do", r -> {
            Question q = question(st, r.p("ID_P"));
            if (q == null || q.status.equals("5")) return Reply.ok("问题已撤销", type("TYPE", 4));
            if (!q.status.equals("2") || !q.teacherId.equals(r.p("USER_ID"))) return Reply.ok("这不是您认领的问题", type("TYPE", 3));
            for (Msg m : q.msgs) if (m.tType.equals("3")) return Reply.ok("您已回答，不能取消认领", type("TYPE", 2));
            q.status = "1";
            q.teacherId = "";
            return Reply.ok("已取消认领", type("TYPE", 1));
        });

        BackendServer.Api grab = r -> {
            User t = st.users.get(r.p("USER_ID"));
            if (t == null || !t.isT.equals("1")) return Reply.fail("您不是答疑老师");
            Question q = question(st, r.p("ID_P"));
            if (q == null || q.status.equals("5")) return Reply.ok("问题已被撤销", type("TYPE", 2));
            if (q.status.equals("1")) {
                q.status = "2";
                q.teacherId = t.id;
                return Reply.ok("抢答成功", type("TYPE", 4));
            }
            return q.teacherId.equals(t.id) ? Reply.ok("抢答成功", type("TYPE", 4)) : Reply.ok("已被其他老师抢答", type("TYPE", 1));
        };
        s.route("xbapi/appAnswer/receiveDY.do", grab);

        s.route("xbapi/appAnswer/answerComment.do", r -> {
            Question q = question(st, r.p("ANSWER_ID"));
            if (q == null || !q.askerId.equals(r.p("USER_ID"))) return Reply.fail("问题不存在");
            boolean answered = false;
            for (Msg m : q.msgs) answered |= m.tType.equals("3");
            if (!q.status.equals("2") || !answered || !r.p("TYPE_P").matches("[123]")) return Reply.ok("评价失败", type("IS_T", 2));
            q.evaluate = r.p("TYPE_P");
            q.status = "4";
            return Reply.ok("评价成功", type("IS_T", 1));
        });

        s.route("xbapi/currency/complaint.do", r -> {
            if (r.p("CONTENT_C").trim().isEmpty()) return Reply.fail("请输入投诉内容");
            Question q = question(st, r.p("OBJECT_ID"));
            if (!r.p("TYPE").equals("1") || q == null || !q.askerId.equals(r.p("USER_ID"))) return Reply.fail("投诉对象不存在");
            if (!q.status.equals("4")) return Reply.fail("评价后才能投诉");
            if (!q.complaint.equals("0")) return Reply.fail("您已投诉过");
            q.complaint = "1";
            BackendServer.log("complaint on question " + q.id + ": " + r.p("CONTENT_C"));
            return Reply.ok("投诉成功，我们会尽快处理", "");
        });
    }

    interface Filter {
        boolean test(Question q);
    }

    /** Questions matching the filter and the tab TYPE (1 all, 2 unanswered, 3 answered), newest first. */
    static Reply list(Store st, BackendServer.Req r, String viewer, Filter f) {
        if (!st.users.containsKey(viewer)) return Reply.fail("用户不存在");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = st.questions.size() - 1; i >= 0; i--) {
            Question q = st.questions.get(i);
            if (!f.test(q)) continue;
            boolean answered = false;
            for (Msg m : q.msgs) answered |= m.tType.matches("[356]");
            if (r.p("TYPE").equals("2") && answered || r.p("TYPE").equals("3") && !answered) continue;
            all.add(row(st, q, viewer));
        }
        return Reply.ok(paged(all, r));
    }

    /** Counselors (F) and advisors (K) see every question. */
    static Reply staffList(Store st, BackendServer.Req r, String role) {
        User u = st.users.get(r.p("USER_ID_T"));
        if (u == null || !(role.equals("F") ? u.isF : u.isK).equals("1")) return Reply.fail("没有查看权限");
        return list(st, r, u.id, q -> true);
    }

    static Map<String, Object> row(Store st, Question q, String viewer) {
        Msg first = q.msgs.get(0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("U_NAME", Store.name(st.users.get(q.askerId)));
        m.put("IF_U", 1);
        m.put("IS_MINE", q.askerId.equals(viewer) ? 1 : 0);
        m.put("P_STATUS", q.status);
        m.put("NJ_NAME", st.gradeName(q.njId));
        m.put("SOURCE_TYPE", q.sourceType);
        m.put("VOICE", first.voice);
        m.put("P_ID", q.id);
        m.put("KM", CourseApi.kmName(st, ExamApi.kmRow(q.kmId)));
        m.put("T_CREATE_DATE", q.created);
        m.put("P_CONTENT", first.content);
        m.put("RECODE_TYPE", q.recodeType);
        m.put("PIC", first.pic);
        return m;
    }

    static Map<String, Object> paged(List<Map<String, Object>> all, BackendServer.Req r) {
        Map<String, Object> out = HomeApi.paged(all, r);
        out.put("TOTAL", String.valueOf(all.size()));
        return out;
    }

    static Question question(Store st, String id) {
        for (Question q : st.questions) if (q.id.equals(id)) return q;
        return null;
    }

    static Map<String, Object> type(String key, int v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, v);
        return m;
    }

    static int tag(User u) {
        try {
            return Integer.parseInt(u.tag);
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    static String trimComma(String s) {
        s = s.trim();
        while (s.endsWith(",")) s = s.substring(0, s.length() - 1);
        return s;
    }
}
