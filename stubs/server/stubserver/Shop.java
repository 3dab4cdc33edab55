// Part of the stand-in for the app's server: the shop (cart, orders, the receiving address), profile
// changes and the wallet (incomes and withdrawals).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The shop side of the stand-in server. Rows: carts {id, ownerId, dgId, gender, size, color, count};
 * orders {id, ownerId, orderNo, status (1 unpaid; paid ones come only from the seed), receiver, mobile,
 * address, postcode, createTime, alipayInfo, weixInfo, details [{id, dgId, gender, size, color, count,
 * unitPrice, dUrl}]}; addresses {ownerId, receiver, mobile, address, postcode, provinceCode, cityCode,
 * regionCode}; withdrawals {id, ownerId, amount, incomePayNumber, status ("1" applied, "9" paid, "0"
 * refused), accountType, alipayAccount, bankAccount, bankName, name, cell}. Payment never pays.
 */
class Shop {

    /** The freight the order confirmation adds to the goods (￥5): finalPrice = totalPrice + FREIGHT. */
    static final int FREIGHT = 5;
    /** Per piece sold of a design, its owner earns these percents of the unit price as design fee and as rebate. */
    static final int FEE_PERCENT = 10;
    static final int REBATE_PERCENT = 5;
    /** im/pay's answer when nothing is left to withdraw (AccountActivity tests this text). */
    static final String NOTHING_TO_WITHDRAW = "您暂时无收益可以提现";
    private static final String NOTIFY_URL = "https://api.printshop.example:8081/print/app/od/notify";

    private final StandInServer server;
    private final Data data;

    Shop(StandInServer server) {
        this.server = server;
        this.data = server.data;
        server.user("PUT sc/", this::addCart);
        server.user("GET sc/", this::listCart);
        server.user("GET sc/*", this::getCart);
        server.user("DELETE sc/", this::deleteCart);
        server.user("PUT od/", this::createOrder);
        // http.HttpUtil and HttpServerApi send it as a PUT; POST is taken as well.
        server.user("PUT od/multiple", this::createOrders);
        server.user("POST od/multiple", this::createOrders);
        server.user("POST od/delete", this::deleteOrder);
        server.user("GET my/orders", this::listOrders);
        server.user("GET my/recvAddress", this::getAddress);
        server.user("POST my/recvAddress", this::saveAddress);
        server.user("PUT ur/member", this::updateMember);
        server.user("PUT ur/headpic", this::updateHeadPic);
        server.user("PUT ur/changePhone", this::changePhone);
        server.user("PUT ur/password", this::changePassword);
        server.user("GET my/incomes", this::listIncomes);
        server.user("PUT im/pay", this::withdraw);
        server.user("GET im/list", this::listWithdrawals);
    }

    // ---- cart ----

    /** PUT sc/: dgId, gender, size, color, count; adds a line to the user's cart and answers it. */
    private JSONObject addCart(Request r) {
        JSONObject design = data.find("designs", "id", r.get("dgId"));
        if (design == null) {
            return Reply.fail("商品不存在");
        }
        int count = number(r.get("count"));
        if (count < 1) {
            return Reply.fail("数量有误");
        }
        JSONObject line = new JSONObject(true);
        line.put("id", data.nextId("carts"));
        line.put("ownerId", uid(r));
        line.put("dgId", design.getLongValue("id"));
        line.put("gender", r.get("gender"));
        line.put("size", r.get("size"));
        line.put("color", r.get("color"));
        line.put("count", count);
        data.table("carts").add(line);
        return Reply.entity(cartLine(line));
    }

    /** GET sc/: the user's cart lines, oldest first. */
    private JSONObject listCart(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : mine("carts", r)) {
            out.add(cartLine(line));
        }
        return Reply.list(out);
    }

    /** GET sc/{id}: one line of the user's cart. */
    private JSONObject getCart(Request r) {
        JSONObject line = mine("carts", r, r.pathParam);
        return line == null ? Reply.fail("购物车中没有该商品") : Reply.entity(cartLine(line));
    }

    /** DELETE sc/: ids, a comma list of the user's cart line ids (in the query string). */
    private JSONObject deleteCart(Request r) {
        List<String> ids = Arrays.asList(String.valueOf(r.get("ids")).split(","));
        for (JSONObject line : mine("carts", r)) {
            if (ids.contains(line.getString("id"))) {
                data.table("carts").remove(line);
            }
        }
        return Reply.ok("删除成功");
    }

    /** A cart line as ShoppingCarEntity and MyShoppingCartModel read it: the row, unitPrice, totalPrice, design. */
    private JSONObject cartLine(JSONObject row) {
        JSONObject design = design(row.get("dgId"));
        JSONObject line = new JSONObject(true);
        line.putAll(row);
        line.put("unitPrice", design.getIntValue("unitPrice"));
        line.put("totalPrice", design.getIntValue("unitPrice") * row.getIntValue("count"));
        line.put("design", design);
        return line;
    }

    // ---- orders ----

    /** PUT od/: one line (gd, sz, cl, cnt, dgId, dUrl), the receiver (nm the name, m the mobile, add, ptcd) and inviteNumber. */
    private JSONObject createOrder(Request r) {
        JSONObject item = new JSONObject();
        item.putAll(r.params);
        return newOrder(r, Collections.singletonList(item));
    }

    /** PUT od/multiple: odsStr, a JSON array of OdConditionVo (the keys of od/), one line each; the receiver is the first item's. */
    private JSONObject createOrders(Request r) {
        List<JSONObject> items;
        try {
            items = JSON.parseArray(r.get("odsStr"), JSONObject.class);
        } catch (JSONException e) {
            items = null;
        }
        return items == null || items.isEmpty() ? Reply.fail("订单内容有误") : newOrder(r, items);
    }

    /** Makes an unpaid order of the user from the items and answers it, with its alipayInfo and weixInfo. */
    private JSONObject newOrder(Request r, List<JSONObject> items) {
        JSONObject first = items.get(0);
        if (empty(first.getString("nm")) || empty(first.getString("m")) || empty(first.getString("add"))) {
            return Reply.fail("请设置收货地址");
        }
        long now = System.currentTimeMillis();
        long detailId = 1;
        for (JSONObject order : data.rows("orders")) {
            for (Object line : order.getJSONArray("details")) {
                detailId = Math.max(detailId, ((JSONObject) line).getLongValue("id") + 1);
            }
        }
        JSONArray details = new JSONArray();
        Set<String> names = new LinkedHashSet<>();
        int total = 0;
        int pieces = 0;
        for (JSONObject item : items) {
            JSONObject design = data.find("designs", "id", item.get("dgId"));
            int count = number(item.getString("cnt"));
            if (design == null || count < 1) {
                return Reply.fail("商品不存在或数量有误");
            }
            JSONObject line = new JSONObject(true);
            line.put("id", detailId++);
            line.put("dgId", design.getLongValue("id"));
            line.put("gender", item.getString("gd"));
            line.put("size", item.getString("sz"));
            line.put("color", item.getString("cl"));
            line.put("count", count);
            line.put("unitPrice", design.getIntValue("unitPrice"));
            line.put("dUrl", empty(item.getString("dUrl")) ? design.getString("url") : item.getString("dUrl"));
            line.put("createTime", now);
            details.add(line);
            names.add(design.getString("name"));
            total += design.getIntValue("unitPrice") * count;
            pieces += count;
        }
        long id = data.nextId("orders");
        String orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%04d", id);
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("ownerId", uid(r));
        order.put("orderNo", orderNo);
        order.put("status", 1);
        order.put("receiver", first.getString("nm"));
        order.put("mobile", first.getString("m"));
        order.put("address", first.getString("add"));
        order.put("postcode", first.getString("ptcd"));
        order.put("inviteNumber", first.getString("inviteNumber"));
        order.put("createTime", now);
        order.put("alipayInfo", alipayInfo(orderNo, String.join("、", names), "共" + pieces + "件", total + FREIGHT));
        order.put("weixInfo", weixInfo(orderNo, now));
        order.put("details", details);
        data.table("orders").add(order);
        return Reply.entity(order(order));
    }

    /** POST od/delete: id, an unpaid order of the user; answers the deleted order. */
    private JSONObject deleteOrder(Request r) {
        JSONObject row = mine("orders", r, r.get("id"));
        if (row == null) {
            return Reply.fail("订单不存在");
        }
        if (row.getIntValue("status") != 1) {
            return Reply.fail("已付款的订单不能删除");
        }
        data.table("orders").remove(row);
        return Reply.entity(order(row));
    }

    /** GET my/orders: id gives the user's one order as a one-item list; else ty 1 the unpaid, 2 the paid ones (all without ty), newest first. */
    private JSONObject listOrders(Request r) {
        if (r.get("id") != null) {
            JSONObject row = mine("orders", r, r.get("id"));
            return row == null ? Reply.fail("订单不存在") : Reply.list(Collections.singletonList(order(row)));
        }
        String ty = r.get("ty");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : mine("orders", r)) {
            boolean unpaid = row.getIntValue("status") == 1;
            if ("1".equals(ty) ? unpaid : "2".equals(ty) ? !unpaid : ty == null) {
                out.add(0, order(row));
            }
        }
        return Reply.list(out);
    }

    /**
     * An order as MyOrderModel, OrderPay and OrderNotPay read it: the row, orderStatus, totalPrice (the goods),
     * finalPrice (with the freight), details each with order (the order id), createTime (as text), design, name
     * and totalPrice.
     */
    private JSONObject order(JSONObject row) {
        JSONArray details = new JSONArray();
        int total = 0;
        for (Object o : row.getJSONArray("details")) {
            JSONObject line = (JSONObject) o;
            JSONObject design = design(line.get("dgId"));
            JSONObject detail = new JSONObject(true);
            detail.putAll(line);
            detail.put("order", row.getLongValue("id"));
            detail.put("createTime", Social.time(line));
            detail.put("design", design);
            detail.put("name", design.getString("name"));
            detail.put("totalPrice", line.getIntValue("unitPrice") * line.getIntValue("count"));
            total += detail.getIntValue("totalPrice");
            details.add(detail);
        }
        JSONObject order = new JSONObject(true);
        order.putAll(row);
        order.put("orderStatus", row.getIntValue("status"));
        order.put("totalPrice", total);
        order.put("finalPrice", total + FREIGHT);
        order.put("details", details);
        return order;
    }

    /** Alipay's order string: seven "&"-joined parts, partner, seller_id, out_trade_no, subject, body, total_fee, notify_url. */
    private static String alipayInfo(String orderNo, String subject, String body, int price) {
        return "partner=\"stand-in\"&seller_id=\"stand-in\"&out_trade_no=\"" + orderNo + "\"&subject=\"" + plain(subject)
                + "\"&body=\"" + plain(body) + "\"&total_fee=\"" + price + ".00\"&notify_url=\"" + NOTIFY_URL + "\"";
    }

    /** WeChat's pay request: the seven parts the app splits, appid, noncestr, package, partnerid, prepayid, timestamp, sign. */
    private static String weixInfo(String orderNo, long now) {
        String request = "appid=stand-in&noncestr=" + UUID.randomUUID().toString().replace("-", "")
                + "&package=Sign=WXPay&partnerid=stand-in&prepayid=wx" + orderNo + "&timestamp=" + now / 1000;
        return request + "&sign=" + Data.md5(request).toUpperCase();
    }

    // ---- address ----

    /** GET my/recvAddress: the user's address (MyRecvAddress, ComAddressModel), or no entity. */
    private JSONObject getAddress(Request r) {
        return Reply.entity(data.find("addresses", "ownerId", uid(r)));
    }

    /**
     * POST my/recvAddress: receiver, mobile, address, postcode, provinceCode, cityCode, regionCode (also
     * spelled provincecode, citycode, regioncode, as ur/member takes them); keys not sent keep their values.
     */
    private JSONObject saveAddress(Request r) {
        JSONObject row = data.find("addresses", "ownerId", uid(r));
        if (row == null) {
            row = new JSONObject(true);
            row.put("ownerId", uid(r));
            data.table("addresses").add(row);
        }
        for (String key : new String[]{"receiver", "mobile", "address", "postcode", "provinceCode", "cityCode", "regionCode"}) {
            String value = r.get(key) != null ? r.get(key) : r.get(key.toLowerCase());
            if (value != null) {
                row.put(key, value);
            }
        }
        return Reply.ok("修改成功");
    }

    // ---- profile ----

    /**
     * PUT ur/member: the UpdateUserInfoRequest keys sent (username, sign, headPicUrl, gender, email, realName,
     * idCardNo, telphone; bankCode, bankAccount, accountName into bankAccount; address, provincecode, citycode,
     * regioncode into address). A username or phone another user has is refused.
     */
    private JSONObject updateMember(Request r) {
        for (String key : new String[]{"username", "telphone"}) {
            JSONObject other = r.get(key) == null ? null : data.find("users", key, r.get(key));
            if (other != null && other != r.user) {
                return Reply.fail("username".equals(key) ? "该用户名已被使用" : "该手机号已注册");
            }
        }
        for (String key : new String[]{"username", "sign", "headPicUrl", "gender", "email", "realName", "idCardNo", "telphone"}) {
            if (r.get(key) != null) {
                r.user.put(key, r.get(key));
            }
        }
        putInto(r, "bankAccount", "bankCode", "bankAccount", "accountName");
        putInto(r, "address", "address", "provincecode", "citycode", "regioncode");
        return Reply.ok("修改成功");
    }

    /** PUT ur/headpic: headpic, the URL of the new header. */
    private JSONObject updateHeadPic(Request r) {
        if (empty(r.get("headpic"))) {
            return Reply.fail("图片地址不能为空");
        }
        r.user.put("headPicUrl", r.get("headpic"));
        return Reply.ok("修改成功");
    }

    /** PUT ur/changePhone: oldPhone, password (as typed), newPhone, newValdCode (the SMS code ur/validCode sent to newPhone). */
    private JSONObject changePhone(Request r) {
        String phone = r.get("newPhone");
        if (r.get("oldPhone") == null || !r.get("oldPhone").equals(r.user.getString("telphone")) || !Data.passwordOk(r.user, r.get("password"))) {
            return Reply.fail("原手机号或密码错误");
        }
        if (empty(phone) || data.userByName(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!server.codeOk(phone, r.get("newValdCode"))) {
            return Reply.fail("验证码错误");
        }
        server.codes.remove(phone);
        r.user.put("telphone", phone);
        return Reply.ok("修改成功");
    }

    /** PUT ur/password: oldPassword, newPassword (both as typed), validCode (the SMS code sent to the user's phone). */
    private JSONObject changePassword(Request r) {
        String phone = r.user.getString("telphone");
        if (!Data.passwordOk(r.user, r.get("oldPassword"))) {
            return Reply.fail("原密码错误");
        }
        if (!server.codeOk(phone, r.get("validCode"))) {
            return Reply.fail("验证码错误");
        }
        if (empty(r.get("newPassword"))) {
            return Reply.fail("新密码不能为空");
        }
        server.codes.remove(phone);
        r.user.put("password", Data.md5(r.get("newPassword")));
        return Reply.ok("修改成功");
    }

    // ---- wallet ----

    /**
     * GET my/incomes: one per paid order line of the user's designs, newest first (InComeEntity, MyInComeModel):
     * design, source.count (the pieces), amount (design fee per piece), feedback (rebate per piece), type "1", createTime.
     */
    private JSONObject listIncomes(Request r) {
        return Reply.list(incomes(r.user));
    }

    /** PUT im/pay: actp ("1" Alipay: alpAc; "2" bank card: bkAc, bkNm, m, nm); asks for all that is left, else NOTHING_TO_WITHDRAW. */
    private JSONObject withdraw(Request r) {
        int left = 0;
        for (JSONObject income : incomes(r.user)) {
            left += income.getJSONObject("source").getIntValue("count") * (income.getIntValue("amount") + income.getIntValue("feedback"));
        }
        for (JSONObject done : mine("withdrawals", r)) {
            left -= "0".equals(done.getString("status")) ? 0 : done.getIntValue("amount");
        }
        if (left <= 0) {
            // result 1: AccountActivity reads this text in onSuccess (a refusal would be toasted twice)
            return Reply.ok(NOTHING_TO_WITHDRAW);
        }
        long id = data.nextId("withdrawals");
        JSONObject row = new JSONObject(true);
        row.put("id", id);
        row.put("ownerId", uid(r));
        row.put("amount", left);
        row.put("incomePayNumber", "TX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
        row.put("status", "1");
        row.put("accountType", r.get("actp"));
        row.put("alipayAccount", r.get("alpAc"));
        row.put("bankAccount", r.get("bkAc"));
        row.put("bankName", r.get("bkNm"));
        row.put("name", r.get("nm"));
        row.put("cell", r.get("m"));
        row.put("createTime", System.currentTimeMillis());
        data.table("withdrawals").add(row);
        return Reply.entity(row);
    }

    /** GET im/list: st "0" refused, "1" applied, "9" paid (all without st); the user's withdrawals, newest first (MyInComePayEntity). */
    private JSONObject listWithdrawals(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : mine("withdrawals", r)) {
            if (r.get("st") == null || r.get("st").equals(row.getString("status"))) {
                out.add(0, row);
            }
        }
        return Reply.list(out);
    }

    private List<JSONObject> incomes(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : data.rows("orders")) {
            if (order.getIntValue("status") == 1) {
                continue;
            }
            for (Object o : order.getJSONArray("details")) {
                JSONObject line = (JSONObject) o;
                JSONObject design = design(line.get("dgId"));
                if (design.getString("ownerId").equals(user.getString("id"))) {
                    JSONObject source = new JSONObject(true);
                    source.put("count", line.getIntValue("count"));
                    JSONObject income = new JSONObject(true);
                    income.put("id", line.getLongValue("id"));
                    income.put("type", "1");
                    income.put("amount", line.getIntValue("unitPrice") * FEE_PERCENT / 100);
                    income.put("feedback", line.getIntValue("unitPrice") * REBATE_PERCENT / 100);
                    income.put("source", source);
                    income.put("design", design);
                    income.put("createTime", Social.time(order));
                    out.add(0, income);
                }
            }
        }
        return out;
    }

    // ---- helpers ----

    /** A design as GoodDetail and MyDesignModel read it, with its owner. */
    private JSONObject design(Object id) {
        JSONObject row = data.find("designs", "id", id);
        JSONObject design = new JSONObject(true);
        design.putAll(row);
        design.put("owner", Social.owner(data.find("users", "id", row.get("ownerId"))));
        return design;
    }

    /** Puts the keys sent into the user's object of that name (made when missing). */
    private static void putInto(Request r, String name, String... keys) {
        for (String key : keys) {
            if (r.get(key) != null) {
                if (r.user.getJSONObject(name) == null) {
                    r.user.put(name, new JSONObject(true));
                }
                r.user.getJSONObject(name).put(key, r.get(key));
            }
        }
    }

    /** The user's rows of a table, in table order. */
    private List<JSONObject> mine(String table, Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : data.rows(table)) {
            if (String.valueOf(uid(r)).equals(row.getString("ownerId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user's row of a table with that id, or null. */
    private JSONObject mine(String table, Request r, String id) {
        for (JSONObject row : mine(table, r)) {
            if (row.getString("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static long uid(Request r) {
        return r.user.getLongValue("id");
    }

    /** The whole number in the text, or 0. */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** The text without the characters that would break a pay string ("&" and quotes). */
    private static String plain(String text) {
        return text.replaceAll("[&\"]", "");
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
