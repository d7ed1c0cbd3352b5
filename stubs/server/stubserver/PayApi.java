package stubserver;

import stubserver.BackendServer.Reply;
import stubserver.Store.CartItem;
import stubserver.Store.Order;
import stubserver.Store.Purchase;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Cart, orders and payment. Balance payments complete at once; WeChat/Alipay orders stay unpaid until paid(). */
class PayApi {

    static final long PAY_WINDOW_MS = 24L * 3600 * 1000;

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("xbapi/appShoppingCar/findShoppingCar.do", r -> {
            if (!st.users.containsKey(r.p("USER_ID"))) return Reply.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (CartItem c : st.cartOf(r.p("USER_ID"))) {
                Map<String, Object> row = st.row("packages", "TC_ID", c.objectId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("CART_ID", c.id);
                m.put("OBJECT_ID", Long.parseLong(c.objectId));
                m.put("OBJECT_TYPE", c.objectType);
                m.put("OBJECT_PRICE", price(row));
                m.put("OBJECT_NAME", Store.s(row, "TC_NAME"));
                m.put("KM_NAME", CourseApi.kmName(st, row));
                m.put("CLASS_TYPE_NAME", Store.s(row, "CLASS_TYPE_NAME"));
                m.put("TC_DEF_ID", "");
                m.put("IS_CHECKED", 0);
                out.add(m);
            }
            return Reply.ok(out);
        });

        s.route("xbapi/appShoppingCar/addShoppingCar.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("OBJECT_ID"));
            if (row == null) return Reply.fail("课程不存在");
            Purchase p = st.purchase(u.id, r.p("OBJECT_ID"));
            if (p != null && !Store.expired(p)) return Reply.fail("您已购买该课程");
            for (CartItem c : st.cartOf(u.id)) {
                if (c.objectId.equals(r.p("OBJECT_ID"))) return new Reply(0, "该商品在购物车中已存在", cartReply(1, c.id));
            }
            CartItem c = st.addCart(u.id, r.p("OBJECT_ID"), Store.s(row, "TC_TYPE"), price(row));
            return Reply.ok("加入购物车成功", cartReply(0, c.id));
        });

        s.route("xbapi/appShoppingCar/delectShoppingCar.do", r -> {
            List<CartItem> sel = selected(st, r.p("USER_ID"), r.p("CART_ID"));
            if (sel == null) return Reply.fail("购物车中没有该商品");
            st.cart.removeAll(sel);
            return Reply.ok("删除成功", "");
        });

        s.route("xbapi/appPay/paySumOrderMoneyCar.do", r -> {
            List<CartItem> sel = selected(st, r.p("USER_ID"), r.p("CART_ID_JSON"));
            if (sel == null) return Reply.ok(inner("1", "购物车中没有该商品"));
            long sum = 0;
            for (CartItem c : sel) sum += price(st.row("packages", "TC_ID", c.objectId));
            Map<String, Object> m = inner("0", "操作成功");
            m.put("ORDER_PRICE", String.valueOf(sum));
            return Reply.ok(m);
        });

        s.route("xbapi/appPay/paySumOrderMoneyDirect.do", r -> {
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("OBJECT_ID"));
            if (row == null) return Reply.fail("课程不存在");
            Map<String, Object> m = inner("0", "操作成功");
            m.put("ORDER_PRICE", String.valueOf(price(row)));
            return Reply.ok(m);
        });

        s.route("xbapi/appPay/payCreateOrderByCar.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            List<CartItem> sel = selected(st, u.id, r.p("CART_ID_JSON"));
            if (sel == null) return Reply.ok(inner("1", "购物车中没有该商品"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (CartItem c : sel) rows.add(st.row("packages", "TC_ID", c.objectId));
            Reply rep = createOrder(st, u, rows);
            if (rep.obj instanceof Map && "0".equals(((Map<?, ?>) rep.obj).get("RESULT_CODE"))) st.cart.removeAll(sel);
            return rep;
        });

        s.route("xbapi/appPay/payCreateOrderByDirect.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> row = st.row("packages", "TC_ID", r.p("OBJECT_ID"));
            if (row == null) return Reply.ok(inner("1", "课程不存在"));
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(row);
            return createOrder(st, u, rows);
        });

        s.route("xbapi/appPay/payCreateRechargeOrder.do", r -> {
            User u = st.users.get(r.p("USER_ID"));
            if (u == null) return Reply.fail("用户不存在");
            long fen;
            try {
                fen = Math.round(Double.parseDouble(r.p("PRICE")));
            } catch (NumberFormatException e) {
                return Reply.fail("金额错误");
            }
            if (fen <= 0) return Reply.fail("金额错误");
            Order o = st.newOrder(u.id, "1", fen);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ORDER_CODE", o.code);
            return Reply.ok(m);
        });

        s.route("xbapi/appPay/payMoney.do", r -> {
            Order o = st.order(r.p("ORDER_CODE"));
            if (o == null) return Reply.fail("订单不存在");
            expire(o);
            if (!o.payStatus.equals("0")) return Reply.fail("订单已支付");
            if (o.status.equals("X")) return Reply.fail("订单已失效");
            User u = st.users.get(o.userId);
            String type = r.p("PAY_TYPE");
            if (type.equals("3") || type.isEmpty()) {
                if (o.type.equals("1")) return Reply.fail("充值订单不能用余额支付");
                long have = type.equals("3") ? u.balance : u.wkBalance;
                if (have < o.price) return Reply.fail("余额不足");
                if (type.equals("3")) u.balance -= o.price;
                else u.wkBalance -= o.price;
                st.complete(o, type, type.equals("3") ? "余额支付" : "B币支付");
                return Reply.ok("支付成功", "");
            }
            if (type.equals("11")) {
                o.payType = type;
                // Unlike Alipay's app-pay order string, which the merchant signs with its private
                // key (RSA or RSA2), this one has a fixed app_id of "stub" and a sign that is the
                // MD5 of the order code plus the price. The Alipay SDK would not accept it, so no
                // payment takes place and the order stays unpaid.
                return Reply.ok("app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.code + "&total_amount="
                        + String.format("%.2f", o.price / 100.0) + "&sign=" + BackendServer.md5(o.code + o.price));
            }
            if (type.equals("21")) {
                o.payType = type;
                // Unlike a real WeChat Pay app request, whose prepayid comes from WeChat's unified
                // order and whose sign is computed over the fields with the merchant key, this
                // stub sends the order code as prepayid and the upper-cased MD5 of code plus price
                // as sign. Nothing here marks the order paid.
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("appid", "wxstub");
                m.put("partnerid", "stub");
                m.put("prepayid", o.code);
                m.put("packageValue", "Sign=WXPay");
                m.put("package", "Sign=WXPay");
                m.put("noncestr", BackendServer.md5(o.code).substring(0, 16));
                m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                m.put("sign", BackendServer.md5(o.code + o.price).toUpperCase());
                return Reply.ok(m);
            }
            return Reply.fail("不支持的支付方式");
        });

        s.route("xbapi/appPay/payCancelOrder.do", r -> {
            Order o = st.order(r.p("ORDER_CODE"));
            if (o == null || !o.payStatus.equals("0")) return Reply.fail("订单不能取消");
            o.status = "X";
            return Reply.ok("订单已取消", "");
        });

        s.route("xbapi/appPay/repeat_by.do", r -> {
            Order o = st.order(r.p("ORDER_CODE"));
            if (o == null || !o.userId.equals(r.p("USER_ID"))) return Reply.fail("订单不存在");
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> it : o.items) {
                String tcId = Store.s(it, "OBJECT_ID");
                Purchase p = st.purchase(o.userId, tcId);
                if (p != null && !Store.expired(p)) continue;
                CartItem found = null;
                for (CartItem c : st.cartOf(o.userId)) if (c.objectId.equals(tcId)) found = c;
                if (found == null) {
                    Map<String, Object> row = st.row("packages", "TC_ID", tcId);
                    found = st.addCart(o.userId, tcId, Store.s(row, "TC_TYPE"), price(row));
                }
                ids.add(String.valueOf(found.id));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            if (ids.isEmpty()) {
                m.put("TYPE", "1");
                m.put("MESSAGE", "该课程已购买");
            } else {
                m.put("TYPE", "4");
                m.put("ORDER", String.join(",", ids));
            }
            return Reply.ok(m);
        });

        s.route("xbapi/appMyModule/MyOrder.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Order o = st.orders.get(i);
                if (!o.userId.equals(r.p("USER_ID"))) continue;
                expire(o);
                if (!r.p("PAY_STATUS").isEmpty() && !o.payStatus.equals(r.p("PAY_STATUS"))) continue;
                Map<String, Object> first = o.items.isEmpty() ? null : o.items.get(0);
                Map<String, Object> cls = first == null ? null : Store.classOf(st.row("packages", "TC_ID", Store.s(first, "OBJECT_ID")));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ORDER_ID", o.id);
                m.put("ORDER_CODE", o.code);
                m.put("ORDER_PRICE", String.valueOf(o.price));
                m.put("ORDER_TYPE", o.type);
                m.put("PAY_STATUS", o.payStatus);
                m.put("ORDER_STATUS", o.status);
                m.put("OBJECT_NAME", first == null ? "充值" : Store.s(first, "OBJECT_NAME"));
                m.put("KM_NAME", Store.s(first, "KM_NAME"));
                m.put("OBJECT_ID", Store.s(first, "OBJECT_ID"));
                m.put("OBJECT_TYPE", Store.s(first, "OBJECT_TYPE"));
                m.put("ISCOMMENT", o.comment);
                m.put("CLASS_ID", Store.s(cls, "CLASS_ID"));
                m.put("CLASS_NAME", Store.s(cls, "CLASS_NAME"));
                m.put("EFF_DATE", o.payDate);
                all.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("OrderList", r.p("NUMBER").isEmpty() ? all : HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/appMyModule/OrderInfo.do", r -> {
            Order o = st.order(r.p("ORDER_CODE"));
            if (o == null) return Reply.fail("订单不存在");
            expire(o);
            Map<String, Object> m = new LinkedHashMap<>();
            long left = PAY_WINDOW_MS - (System.currentTimeMillis() - parse(o.date));
            m.put("IF_COMMENT", o.comment);
            m.put("ORDER_HOURS", o.payStatus.equals("0") && o.status.equals("A") ? String.valueOf(Math.max(0, left / 3600000)) : "0");
            m.put("ORDER_DATE", o.date);
            m.put("ORDER_TYPE", o.type);
            m.put("ORDER_ID", o.id);
            m.put("COUPONS_PRICE", "0");
            m.put("ORDER_STATUS", o.status);
            m.put("PAY_PRICE", o.price);
            m.put("ORDER_CODE", o.code);
            m.put("PAY_STATUS", o.payStatus);
            m.put("PAY_DATE", o.payDate);
            m.put("PAY_TYPE_NAME", o.payTypeName);
            m.put("CourseList", o.items);
            return Reply.ok(m);
        });

        s.route("xbapi/appPay/TopupDetailList.do", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Order o = st.orders.get(i);
                if (!o.userId.equals(r.p("USER_ID")) || !o.type.equals("1") || !o.payStatus.equals("1")) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("PAY_NAME", "充值");
                m.put("ORDER_DATE", o.date);
                m.put("ORDER_ID", o.id);
                m.put("PAY_PRICE", String.valueOf(o.price));
                m.put("PAY_TYPE_NAME", o.payTypeName);
                m.put("PAY_STATUS", o.payStatus);
                all.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("TOTAL", all.size());
            out.put("LIST", HomeApi.page(all, r.num("STAR", 1), r.num("NUMBER", 10)));
            return Reply.ok(out);
        });

        s.route("xbapi/appCourse/getClassId.do", r -> {
            Order o = st.order(r.p("ORDER_CODE"));
            if (o == null) return Reply.fail("订单不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            if (o.payStatus.equals("1")) {
                for (Map<String, Object> it : o.items) {
                    Map<String, Object> cls = Store.classOf(st.row("packages", "TC_ID", Store.s(it, "OBJECT_ID")));
                    if (cls != null) out.add(cls);
                }
            }
            return Reply.ok(out);
        });
    }

    /** Creates a goods order for the packages; a free order is paid at once. Answers the nested envelope. */
    static Reply createOrder(Store st, User u, List<Map<String, Object>> rows) {
        long sum = 0;
        for (Map<String, Object> row : rows) {
            Purchase p = st.purchase(u.id, Store.s(row, "TC_ID"));
            if (p != null && !Store.expired(p)) return Reply.ok(inner("1", "您已购买" + Store.s(row, "TC_NAME")));
            sum += price(row);
        }
        Order o = st.newOrder(u.id, "2", sum);
        for (Map<String, Object> row : rows) {
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("OBJECT_ID", Store.s(row, "TC_ID"));
            it.put("OBJECT_TYPE", Store.s(row, "TC_TYPE"));
            it.put("OBJECT_NAME", Store.s(row, "TC_NAME"));
            it.put("KM_NAME", CourseApi.kmName(st, row));
            it.put("SINGLE_PRICE", price(row));
            o.items.add(it);
        }
        if (sum == 0) st.complete(o, "0", "免费");
        Map<String, Object> m = inner("0", sum == 0 ? "报名成功" : "订单已创建");
        m.put("ORDER_CODE", o.code);
        m.put("PAY_STATUS", sum == 0 ? 1 : 0);
        return Reply.ok(m);
    }

    static long price(Map<String, Object> row) {
        String p = Store.s(row, "TC_PRICE");
        return p.isEmpty() ? 0 : Long.parseLong(p);
    }

    /** Cart rows of the user with the given comma ids, or null if any is not the user's. */
    static List<CartItem> selected(Store st, String userId, String ids) {
        List<CartItem> mine = st.cartOf(userId), out = new ArrayList<>();
        for (String id : ids.split(",")) {
            CartItem found = null;
            for (CartItem c : mine) if (String.valueOf(c.id).equals(id.trim())) found = c;
            if (found == null) return null;
            out.add(found);
        }
        return out;
    }

    static Map<String, Object> inner(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RESULT_CODE", code);
        m.put("RESULT_MSG", msg);
        return m;
    }

    private static Map<String, Object> cartReply(int type, int cartId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("TYPE", type);
        m.put("CART_ID", cartId);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("CART_ID", cartId);
        m.put("map", map);
        return m;
    }

    /** An unpaid order past the payment window becomes invalid ("X"). */
    static void expire(Order o) {
        if (o.payStatus.equals("0") && System.currentTimeMillis() - parse(o.date) > PAY_WINDOW_MS) o.status = "X";
    }

    private static long parse(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
