/*
 * Registers the account endpoints on the given server: each route is a lambda that reads request
 * parameters, checks or changes users in the server's shared Store, and returns a success or
 * failure Reply. Verification codes are sent per phone and type and must be consumed with a
 * matching type: "1" for register, "2" for code login, "3" for password reset and "8" for binding
 * a phone. Passwords are stored lowercased and compared ignoring case.
 */
package stubserver;

import stubserver.BackendServer.Reply;
import stubserver.BackendServer.Req;
import stubserver.BackendServer.Upload;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Account endpoints: codes, register, login, passwords, phone, profile, upload, grades, roles, schools, version. */
class UserApi {

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("xbapi/currency/SendVerificationCode.do", r -> {
            String tel = r.p("TEL"), type = r.p("TYPE");
            if (!tel.matches("1\\d{10}")) return Reply.fail("请输入正确的手机号");
            User u = st.userByTel(tel);
            if (type.equals("1") && u != null) return Reply.fail("该手机号已注册");
            if ((type.equals("2") || type.equals("3")) && u == null) return Reply.fail("该手机号未注册");
            if (type.equals("8") && u != null && !u.id.equals(r.p("USER_ID"))) return Reply.fail("该手机号已被绑定");
            st.sendCode(tel, type);
            return Reply.ok("验证码已发送", "");
        });

        s.route("xbapi/appUserinfo/Register.do", r -> {
            String tel = r.p("TEL");
            if (st.userByTel(tel) != null) return Reply.fail("该手机号已注册");
            if (r.p("PWD").isEmpty()) return Reply.fail("请输入密码");
            if (!st.useCode(tel, "1", r.p("CHECK_CODE"))) return Reply.fail("验证码错误");
            User u = st.newUser(tel, r.p("PWD").toLowerCase(), r.p("ROLE_TYPE"));
            st.issueToken(u);
            return Reply.ok("注册成功", "");
        });

        s.route("xbapi/appLogin/Login.do", r -> {
            String tel = r.p("TEL");
            User u = st.userByTel(tel);
            if (u == null) return Reply.fail("该手机号未注册");
            if (r.p("LOGIN_TYPE").equals("1")) {
                if (!st.useCode(tel, "2", r.p("CHECK_CODE"))) return Reply.fail("验证码错误");
            } else if (!u.pwd.equalsIgnoreCase(r.p("PWD"))) {
                return Reply.fail("账号或密码错误");
            }
            Map<String, Object> m = st.userData(u, r.base);
            m.put("TOKEN", st.issueToken(u));
            return Reply.ok("登录成功", m);
        });

        s.route("xbapi/appUserinfo/ForgotPWD.do", r -> {
            User u = st.userByTel(r.p("TEL"));
            if (u == null) return Reply.fail("该手机号未注册");
            if (r.p("PWD").isEmpty()) return Reply.fail("请输入新密码");
            if (!st.useCode(u.tel, "3", r.p("CHECK_CODE"))) return Reply.fail("验证码错误");
            u.pwd = r.p("PWD").toLowerCase();
            return Reply.ok("密码修改成功", "");
        });

        s.route("xbapi/appUserinfo/ModifyPWD.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            if (!u.pwd.equalsIgnoreCase(r.p("PWD"))) return Reply.fail("原密码错误");
            if (r.p("NEW_PWD").isEmpty()) return Reply.fail("请输入新密码");
            u.pwd = r.p("NEW_PWD").toLowerCase();
            return Reply.ok("密码修改成功", "");
        });

        s.route("xbapi/appUserinfo/BindingTel.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            String tel = r.p("TEL");
            if (u == null) return Reply.fail("用户不存在");
            User other = st.userByTel(tel);
            if (other != null && other != u) return Reply.fail("该手机号已被绑定");
            if (!st.useCode(tel, "8", r.p("TEL_CODE"))) return Reply.fail("验证码错误");
            u.tel = tel;
            return Reply.ok("绑定成功", "");
        });

        s.route("xbapi/appUserinfo/PersonalData.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            return u == null ? Reply.fail("用户不存在") : Reply.ok(st.userData(u, r.base));
        });

        s.route("xbapi/appUserinfo/updateUserData.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            String nj = r.p("NJ_ID"), xx = r.p("XX_ID"), sex = r.p("SEX");
            if (!nj.isEmpty() && st.row("grades", "NJ_ID", nj) == null) return Reply.fail("年级不存在");
            if (!xx.isEmpty() && st.row("schools", "FID", xx) == null) return Reply.fail("学校不存在");
            if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) return Reply.fail("性别错误");
            if (!nj.isEmpty()) u.njId = nj;
            if (!xx.isEmpty()) u.xxId = xx;
            if (!sex.isEmpty()) u.sex = sex;
            if (!r.p("NC").isEmpty()) u.nc = r.p("NC");
            if (!r.p("PIC").isEmpty()) u.pic = r.p("PIC");
            if (!r.p("ADDR").isEmpty()) u.addr = r.p("ADDR");
            if (!r.p("BRITHDATE").isEmpty()) u.birth = r.p("BRITHDATE");
            if (!r.p("SNAME").isEmpty()) u.sname = r.p("SNAME");
            return Reply.ok("修改成功", "");
        });

        s.route("xbapi/currency/upPicFile.do", r -> {
            Upload f = r.files.get("file");
            if (f == null || f.data.length == 0) return Reply.fail("没有文件");
            String path = st.putFile(f.name, f.type, f.data);
            return Reply.ok(Store.url(r.base, path), "");
        });

        s.route("xbapi/appHome/njList.do", r -> Reply.ok(st.rows("grades")));

        s.route("xbapi/appHome/setNJ.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            if (st.row("grades", "NJ_ID", r.p("NJ_ID")) == null) return Reply.fail("年级不存在");
            u.njId = r.p("NJ_ID");
            return Reply.ok("设置成功", "");
        });

        s.route("xbapi/appUserinfo/getUserType.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("IS_T", u.isT);
            m.put("IS_F", u.isF);
            m.put("IS_K", u.isK);
            return Reply.ok(m);
        });

        s.route("xbapi/appUserSystem/getUserInfo.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("nickname", u.nc);
            m.put("portraitUri", Store.url(r.base, u.pic));
            return Reply.ok(m);
        });

        s.route("xbapi/appMyModule/MyData.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("GOODSSIZE", String.valueOf(st.cartOf(u.id).size()));
            m.put("CARSSIZE", "0");
            m.put("INTEGRALSIZE", String.valueOf(u.integral));
            return Reply.ok(m);
        });

        s.route("xbapi/appUserinfo/getSchoolList.do", r -> {
            String parent = r.p("FPARENTID").isEmpty() ? "0" : r.p("FPARENTID");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : st.rows("schools")) {
                if (Store.s(row, "FPARENTID").equals(parent)) out.add(row);
            }
            return Reply.ok(out);
        });

        s.route("tvbox/common/version.do", r -> {
            Map<String, Object> v = st.rows("version").get(0);
            int latest = Integer.parseInt(Store.s(v, "VERSION_CODE"));
            v.put("HAS_UPDATE", r.num("VERSION_CODE", 0) < latest ? "1" : "0");
            v.put("UPDATE_URL", Store.url(r.base, Store.s(v, "UPDATE_URL")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("VERSION", v);
            return Reply.ok(m);
        });
    }
}
