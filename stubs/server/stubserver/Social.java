// Part of the stand-in for the app's server: accounts (SMS codes, register, reset, third-party login),
// designs, buyer shows, comments, collect/follow, notices, uploads and the pictures under /files/.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The social side of the stand-in server. Rows: collects {id, ownerId, dgId}, follows {id, ownerId
 * (the follower), uided (the followed)}, notices {id, toId, fromId, bsId or dgId, noticeContent,
 * remark}; designs made here carry ty ("2": a buyer's custom design, kept out of the public lists).
 */
class Social {

    /** Where stored files are served. */
    static final String FILES = "https://api.printshop.example:8081/files/";
    /** The price of a design made through PUT dg/ (the app sends none). */
    static final int NEW_DESIGN_PRICE = 99;
    private static final Pattern SEED_FILE = Pattern.compile("/files/([\\w.-]+)");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final StandInServer server;
    private final Data data;
    private final Random random = new Random();
    /** Upload tokens issued by com/qiniu/uptoken. */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    Social(StandInServer server) {
        this.server = server;
        this.data = server.data;
        server.open("POST s/login/*", this::thirdLogin);
        server.open("GET ur/inviteCode/*", this::sendCode);
        server.open("GET ur/validCode/*", this::sendCode);
        server.open("POST ur/register", this::register);
        server.open("PUT ur/resetPassword", this::resetPassword);
        server.open("GET dg/hot", r -> designs(r, "hot"));
        server.open("GET dg/last", r -> designs(r, "createTime"));
        server.user("PUT dg/", this::addDesign);
        server.open("GET bs/hot", r -> shows(r, "hot"));
        server.open("GET bs/last", r -> shows(r, "createTime"));
        server.user("GET my/buyerShows", this::myShows);
        server.user("PUT bs/", this::addShow);
        server.open("GET cm/bs", r -> comments(r, "bsId"));
        server.open("GET cm/dg", r -> comments(r, "dgId"));
        server.user("PUT cm/bs", this::commentShow);
        server.user("PUT cm/dg", this::commentDesign);
        server.user("PUT cf/cadd", this::collect);
        server.user("DELETE cf/cdel", this::uncollect);
        server.user("GET cf/chave", this::haveCollect);
        server.user("GET cf/clist", this::collects);
        server.user("PUT cf/fadd", this::follow);
        server.user("DELETE cf/fdel", this::unfollow);
        server.user("GET cf/fhave", this::haveFollow);
        server.user("PUT cf/flist", this::fans);
        server.user("GET my/notices", this::notices);
        server.open("POST com/qiniu/uptoken", this::upToken);
        server.open("POST /upload", this::upload);
        drawSeedPictures();
    }

    // ---- accounts ----

    /** POST s/login/{type}: token (and username for a new user); the (type, token) pair finds or makes its user. */
    private JSONObject thirdLogin(Request r) {
        String type = r.pathParam;
        String token = r.get("token");
        if (empty(token)) {
            return Reply.fail("登录失败");
        }
        for (JSONObject user : data.rows("users")) {
            if (type.equals(user.getString("thirdType")) && token.equals(user.getString("thirdToken"))) {
                return server.signIn(r, user);
            }
        }
        String name = r.get("username");
        JSONObject user = newUser(empty(name) || data.userByName(name) != null ? null : name, null, null);
        user.put("thirdType", type);
        user.put("thirdToken", token);
        return server.signIn(r, user);
    }

    /** GET ur/inviteCode/{phone}, ur/validCode/{phone}: a fresh 6-digit code, "sent" to the log. */
    private JSONObject sendCode(Request r) {
        String phone = r.pathParam;
        if (empty(phone)) {
            return Reply.fail("手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.codes.put(phone, code);
        System.out.println("[stand-in] SMS to " + phone + ": " + code);
        return Reply.ok("发送成功");
    }

    /** POST ur/register: phone, inviteCode (the SMS code), password (encrypted). */
    private JSONObject register(Request r) {
        String phone = r.get("phone");
        if (empty(phone) || data.userByName(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!server.codeOk(phone, r.get("inviteCode"))) {
            return Reply.fail("验证码错误");
        }
        if (empty(r.get("password"))) {
            return Reply.fail("密码不能为空");
        }
        server.codes.remove(phone);
        newUser(phone, phone, r.get("password"));
        return Reply.ok("注册成功");
    }

    /** PUT ur/resetPassword: phone, passWord (encrypted), validCode. */
    private JSONObject resetPassword(Request r) {
        String phone = r.get("phone");
        JSONObject user = data.find("users", "telphone", phone);
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!server.codeOk(phone, r.get("validCode"))) {
            return Reply.fail("验证码错误");
        }
        if (empty(r.get("passWord"))) {
            return Reply.fail("密码不能为空");
        }
        server.codes.remove(phone);
        user.put("password", r.get("passWord"));
        return Reply.ok("修改成功");
    }

    /** A new member; a null username becomes "用户{id}". */
    private JSONObject newUser(String username, String phone, String password) {
        long id = data.nextId("users");
        JSONObject role = new JSONObject(true);
        role.put("id", 1);
        role.put("name", "member");
        role.put("description", "会员");
        JSONObject bank = new JSONObject(true);
        bank.put("bankCode", "");
        bank.put("bankAccount", "");
        bank.put("accountName", "");
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("username", username != null ? username : "用户" + id);
        user.put("telphone", phone);
        user.put("password", password);
        user.put("role", role);
        user.put("sign", "");
        user.put("headPicUrl", "");
        user.put("gender", "");
        user.put("email", "");
        user.put("realName", "");
        user.put("version", 0);
        user.put("grade", "0");
        user.put("coin", 0);
        user.put("experience", 0);
        user.put("idCardNo", "");
        user.put("bankAccount", bank);
        data.table("users").add(user);
        return user;
    }

    // ---- designs ----

    /** GET dg/hot, dg/last: id gives the one design, uid a user's; else all public designs; size/page. */
    private JSONObject designs(Request r, String sortKey) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : data.rows("designs")) {
            if (r.get("id") != null ? r.get("id").equals(row.getString("id"))
                    : !"2".equals(row.getString("ty")) && (r.get("uid") == null || r.get("uid").equals(row.getString("ownerId")))) {
                list.add(row);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : page(r, sorted(list, sortKey))) {
            out.add(design(row));
        }
        return Reply.list(out);
    }

    /** PUT dg/: ty ("2" a custom design, anyone; else designers only), url, sUrl, nm; answers the design. */
    private JSONObject addDesign(Request r) {
        boolean custom = "2".equals(r.get("ty"));
        JSONObject role = r.user.getJSONObject("role");
        if (!custom && (role == null || !"designer".equals(role.getString("name")))) {
            return Reply.fail("您还不是设计师，暂时不能上传设计图");
        }
        if (empty(r.get("url"))) {
            return Reply.fail("请先上传图片");
        }
        String name = empty(r.get("nm")) ? "" : r.get("nm");
        JSONObject row = new JSONObject(true);
        row.put("id", data.nextId("designs"));
        row.put("ownerId", r.user.getLongValue("id"));
        row.put("ty", custom ? "2" : "1");
        row.put("name", name);
        row.put("title", name);
        row.put("url", r.get("url"));
        row.put("showUrl", empty(r.get("sUrl")) ? r.get("url") : r.get("sUrl"));
        row.put("frontUrl", r.get("url"));
        row.put("unitPrice", NEW_DESIGN_PRICE);
        row.put("hot", 0);
        row.put("status", 1);
        row.put("isAllowUse", true);
        row.put("color", "白色,黑色");
        row.put("showColor", "白色");
        row.put("sex", "男");
        row.put("style", "短袖");
        row.put("createTime", System.currentTimeMillis());
        data.table("designs").add(row);
        return Reply.entity(design(row));
    }

    /** A design as MyDesignModel, GoodDetail and DesignManager read it: owner, cnt (pieces sold), comments. */
    JSONObject design(JSONObject row) {
        JSONObject design = new JSONObject(true);
        design.putAll(row);
        design.put("owner", owner(user(row.get("ownerId"))));
        int sold = 0;
        for (JSONObject order : data.rows("orders")) {
            JSONArray details = order.getJSONArray("details");
            for (int i = 0; order.getIntValue("status") != 1 && details != null && i < details.size(); i++) {
                if (row.getString("id").equals(details.getJSONObject(i).getString("dgId"))) {
                    sold += details.getJSONObject(i).getIntValue("count");
                }
            }
        }
        design.put("cnt", sold);
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : sorted(filter("comments", "dgId", row.get("id")), "createTime")) {
            comments.add(comment(comment));
        }
        design.put("comments", comments);
        return design;
    }

    // ---- buyer shows ----

    /** GET bs/hot, bs/last: uid gives a user's shows; size/page. */
    private JSONObject shows(Request r, String sortKey) {
        List<JSONObject> list = r.get("uid") != null ? filter("buyerShows", "ownerId", r.get("uid")) : data.rows("buyerShows");
        return showList(page(r, sorted(list, sortKey)));
    }

    /** GET my/buyerShows: the user's shows, newest first. */
    private JSONObject myShows(Request r) {
        return showList(sorted(filter("buyerShows", "ownerId", r.user.get("id")), "createTime"));
    }

    /** PUT bs/: oid (a paid order of the user), url, remark; the show is of the order's first line's design. */
    private JSONObject addShow(Request r) {
        JSONObject paid = null;
        for (JSONObject order : filter("orders", "ownerId", r.user.get("id"))) {
            JSONArray details = order.getJSONArray("details");
            if (order.getString("id").equals(r.get("oid")) && order.getIntValue("status") != 1 && details != null && !details.isEmpty()) {
                paid = order;
            }
        }
        if (paid == null) {
            return Reply.fail("只能为已付款的订单晒单");
        }
        if (empty(r.get("url"))) {
            return Reply.fail("请先上传图片");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", data.nextId("buyerShows"));
        row.put("ownerId", r.user.getLongValue("id"));
        row.put("oid", paid.getLongValue("id"));
        row.put("dgId", paid.getJSONArray("details").getJSONObject(0).getLongValue("dgId"));
        row.put("url", r.get("url"));
        row.put("remark", empty(r.get("remark")) ? "" : r.get("remark"));
        row.put("hot", 0);
        row.put("createTime", System.currentTimeMillis());
        data.table("buyerShows").add(row);
        return Reply.entity(show(row));
    }

    private JSONObject showList(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            out.add(show(row));
        }
        return Reply.list(out);
    }

    /** A buyer show as BuyerShowModel and BuyerShowManager read it: owner, design, num (comments). */
    JSONObject show(JSONObject row) {
        JSONObject show = new JSONObject(true);
        show.putAll(row);
        show.put("owner", owner(user(row.get("ownerId"))));
        JSONObject design = data.find("designs", "id", row.get("dgId"));
        if (design != null) {
            show.put("design", design(design));
        }
        show.put("num", filter("comments", "bsId", row.get("id")).size());
        return show;
    }

    // ---- comments ----

    /** GET cm/bs (bsId), cm/dg (dgId): the comments, newest first; size/page. */
    private JSONObject comments(Request r, String key) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : page(r, sorted(filter("comments", key, r.get(key)), "createTime"))) {
            out.add(comment(row));
        }
        return Reply.list(out);
    }

    /** PUT cm/bs: bsId, cm. Counts on the show's hot and leaves a notice for its owner. */
    private JSONObject commentShow(Request r) {
        JSONObject show = data.find("buyerShows", "id", r.get("bsId"));
        if (show == null) {
            return Reply.fail("买家秀不存在");
        }
        if (empty(r.get("cm"))) {
            return Reply.fail("评论内容不能为空");
        }
        addComment(r.user, "bsId", show.get("id"), r.get("cm"));
        show.put("hot", show.getIntValue("hot") + 1);
        notice(show.get("ownerId"), r.user, "bsId", show.get("id"), r.get("cm"), "评论了你的买家秀");
        return Reply.ok("评论成功");
    }

    /** PUT cm/dg: dgId, cm. Leaves a notice for the design's owner. */
    private JSONObject commentDesign(Request r) {
        JSONObject design = data.find("designs", "id", r.get("dgId"));
        if (design == null) {
            return Reply.fail("设计不存在");
        }
        if (empty(r.get("cm"))) {
            return Reply.fail("评论内容不能为空");
        }
        addComment(r.user, "dgId", design.get("id"), r.get("cm"));
        notice(design.get("ownerId"), r.user, "dgId", design.get("id"), r.get("cm"), "评论了你的设计");
        return Reply.ok("评论成功");
    }

    private void addComment(JSONObject user, String key, Object id, String body) {
        JSONObject row = new JSONObject(true);
        row.put("id", data.nextId("comments"));
        row.put("ownerId", user.getLongValue("id"));
        row.put(key, id);
        row.put("body", body);
        row.put("createTime", System.currentTimeMillis());
        data.table("comments").add(row);
    }

    /** A comment as MyCommentModel and BuyShowEnvDetail read it (the author both as owner and flat). */
    private JSONObject comment(JSONObject row) {
        JSONObject owner = owner(user(row.get("ownerId")));
        JSONObject comment = new JSONObject(true);
        comment.put("id", row.getLongValue("id"));
        comment.put("body", row.getString("body"));
        comment.put("createTime", time(row));
        comment.put("owner", owner);
        comment.put("username", owner.getString("username"));
        comment.put("headPicUrl", owner.getString("headPicUrl"));
        return comment;
    }

    // ---- collect and follow ----

    /** PUT cf/cadd: dgId. */
    private JSONObject collect(Request r) {
        if (data.find("designs", "id", r.get("dgId")) == null) {
            return Reply.fail("设计不存在");
        }
        if (collected(r) != null) {
            return Reply.fail("已经收藏");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", data.nextId("collects"));
        row.put("ownerId", r.user.getLongValue("id"));
        row.put("dgId", Long.parseLong(r.get("dgId")));
        row.put("createTime", System.currentTimeMillis());
        data.table("collects").add(row);
        return Reply.ok("收藏成功");
    }

    /** DELETE cf/cdel: dgId. */
    private JSONObject uncollect(Request r) {
        JSONObject row = collected(r);
        if (row == null) {
            return Reply.fail("尚未收藏");
        }
        data.table("collects").remove(row);
        return Reply.ok("取消收藏成功");
    }

    /** GET cf/chave: dgId; the message says it ("已经收藏" or "尚未收藏"). */
    private JSONObject haveCollect(Request r) {
        return Reply.ok(collected(r) != null ? "已经收藏" : "尚未收藏");
    }

    /** GET cf/clist: the user's collected designs, newest first, each as {id, design}. */
    private JSONObject collects(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : sorted(filter("collects", "ownerId", r.user.get("id")), "createTime")) {
            JSONObject design = data.find("designs", "id", row.get("dgId"));
            if (design != null) {
                JSONObject item = new JSONObject(true);
                item.put("id", row.getLongValue("id"));
                item.put("design", design(design));
                out.add(item);
            }
        }
        return Reply.list(out);
    }

    private JSONObject collected(Request r) {
        for (JSONObject row : filter("collects", "ownerId", r.user.get("id"))) {
            if (row.getString("dgId").equals(r.get("dgId"))) {
                return row;
            }
        }
        return null;
    }

    /** PUT cf/fadd: uided. Leaves a notice for the followed user. */
    private JSONObject follow(Request r) {
        JSONObject followed = user(r.get("uided"));
        if (followed == null) {
            return Reply.fail("用户不存在");
        }
        if (followed.getLongValue("id") == r.user.getLongValue("id")) {
            return Reply.fail("不能关注自己");
        }
        if (followed(r) != null) {
            return Reply.fail("已经关注");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", data.nextId("follows"));
        row.put("ownerId", r.user.getLongValue("id"));
        row.put("uided", followed.getLongValue("id"));
        row.put("createTime", System.currentTimeMillis());
        data.table("follows").add(row);
        notice(followed.get("id"), r.user, null, null, "关注了你", "关注了你");
        return Reply.ok("关注成功");
    }

    /** DELETE cf/fdel: uided. */
    private JSONObject unfollow(Request r) {
        JSONObject row = followed(r);
        if (row == null) {
            return Reply.fail("该用户尚未被关注");
        }
        data.table("follows").remove(row);
        return Reply.ok("取消关注成功");
    }

    /** GET cf/fhave: uided; the message says it ("已经关注" or "该用户尚未被关注"). */
    private JSONObject haveFollow(Request r) {
        return Reply.ok(followed(r) != null ? "已经关注" : "该用户尚未被关注");
    }

    /** PUT cf/flist (the app's method): the user's fans as FansEntity, {id, updater, attention (the user), attentioned (the fan)}. */
    private JSONObject fans(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : sorted(filter("follows", "uided", r.user.get("id")), "createTime")) {
            JSONObject fan = new JSONObject(true);
            fan.put("id", row.getLongValue("id"));
            fan.put("updater", row.getLongValue("ownerId"));
            fan.put("attention", owner(r.user));
            fan.put("attentioned", owner(user(row.get("ownerId"))));
            out.add(fan);
        }
        return Reply.list(out);
    }

    private JSONObject followed(Request r) {
        for (JSONObject row : filter("follows", "ownerId", r.user.get("id"))) {
            if (row.getString("uided").equals(r.get("uided"))) {
                return row;
            }
        }
        return null;
    }

    // ---- notices ----

    /** GET my/notices: the user's notices, newest first. */
    private JSONObject notices(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : sorted(filter("notices", "toId", r.user.get("id")), "createTime")) {
            out.add(notice(row));
        }
        return Reply.list(out);
    }

    /** Leaves a notice for user toId from the user (none to oneself); key/id name the show or design. */
    private void notice(Object toId, JSONObject from, String key, Object id, String content, String remark) {
        if (String.valueOf(toId).equals(from.getString("id"))) {
            return;
        }
        JSONObject row = new JSONObject(true);
        row.put("id", data.nextId("notices"));
        row.put("toId", toId);
        row.put("fromId", from.getLongValue("id"));
        if (key != null) {
            row.put(key, id);
        }
        row.put("noticeContent", content);
        row.put("remark", remark);
        row.put("createTime", System.currentTimeMillis());
        data.table("notices").add(row);
    }

    /**
     * A notice as MessageRecvBean and MyNoticeModel read it: fromUser, noticeUsers[].owner, noticeContent,
     * remark, url (the picture of what it is about), createTime, buyerShow (an empty object when it is
     * not about a show: the message list reads buyerShow.url for every notice).
     */
    private JSONObject notice(JSONObject row) {
        JSONObject from = owner(user(row.get("fromId")));
        JSONObject to = new JSONObject(true);
        to.put("owner", owner(user(row.get("toId"))));
        JSONObject show = data.find("buyerShows", "id", row.get("bsId"));
        JSONObject design = data.find("designs", "id", row.get("dgId"));
        JSONObject notice = new JSONObject(true);
        notice.put("id", row.getLongValue("id"));
        notice.put("fromUser", from);
        notice.put("noticeUsers", Collections.singletonList(to));
        notice.put("noticeContent", row.getString("noticeContent"));
        notice.put("remark", row.getString("remark"));
        notice.put("url", show != null ? show.getString("url") : design != null ? design.getString("url") : from.getString("headPicUrl"));
        notice.put("createTime", time(row));
        notice.put("buyerShow", show != null ? show(show) : new JSONObject());
        return notice;
    }

    // ---- uploads and files ----

    /** POST com/qiniu/uptoken: type; entity is an upload token the upload must carry. */
    private JSONObject upToken(Request r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return Reply.entity(token);
    }

    /** POST /upload: multipart/form-data token, key (optional), file; stores the file and answers its url. */
    private JSONObject upload(Request r) {
        Map<String, String> parts = multipart(r);
        if (!tokens.contains(String.valueOf(parts.get("token")))) {
            return Reply.fail("上传凭证无效");
        }
        String file = parts.get("file");
        if (file == null) {
            return Reply.fail("没有文件");
        }
        String key = parts.get("key");
        String filename = String.valueOf(parts.get("filename"));
        String name = key != null ? utf8(key)
                : UUID.randomUUID().toString().substring(0, 8) + (filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "");
        name = name.replaceAll("[^\\w.-]", "_");
        server.files.put(name, file.getBytes(StandardCharsets.ISO_8859_1));
        JSONObject entity = new JSONObject(true);
        entity.put("key", name);
        entity.put("url", FILES + name);
        return Reply.entity(entity);
    }

    /** The fields of a multipart/form-data body, each as ISO-8859-1 text (byte for byte), and "filename" of the file. */
    private static Map<String, String> multipart(Request r) {
        Map<String, String> parts = new HashMap<>();
        String type = String.valueOf(r.exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "");
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
            if (name.find() && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(headEnd + 4, part.length() - 2));
                Matcher filename = PART_FILENAME.matcher(part.substring(0, headEnd));
                if (filename.find()) {
                    parts.put("filename", utf8(filename.group(1)));
                }
            }
        }
        return parts;
    }

    /** One small solid-colour PNG, a different colour each, for every /files/ name the seed data uses. */
    private void drawSeedPictures() {
        int n = 0;
        for (String table : new String[]{"users", "designs", "buyerShows", "orders"}) {
            Matcher m = SEED_FILE.matcher(data.table(table).toJSONString());
            while (m.find()) {
                if (!server.files.containsKey(m.group(1))) {
                    server.files.put(m.group(1), png(Color.getHSBColor(n++ * 0.618f % 1, 0.6f, 0.9f)));
                }
            }
        }
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    /** A user as the owner the parsers read: {id, username, headPicUrl}, never null fields. */
    static JSONObject owner(JSONObject user) {
        JSONObject owner = new JSONObject(true);
        owner.put("id", user == null ? 0 : user.getLongValue("id"));
        owner.put("username", user == null || user.getString("username") == null ? "" : user.getString("username"));
        owner.put("headPicUrl", user == null || user.getString("headPicUrl") == null ? "" : user.getString("headPicUrl"));
        return owner;
    }

    private JSONObject user(Object id) {
        return data.find("users", "id", id);
    }

    /** The rows whose key equals value (compared as text). */
    private List<JSONObject> filter(String table, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : data.rows(table)) {
            if (value != null && String.valueOf(value).equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Highest key first, then newest id. */
    private static List<JSONObject> sorted(List<JSONObject> rows, String key) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(key))
                .thenComparingLong(row -> row.getLongValue("id")).reversed());
        return rows;
    }

    /** One page when size is given (page counts from 0), else all. */
    private static List<JSONObject> page(Request r, List<JSONObject> rows) {
        if (r.get("size") == null) {
            return rows;
        }
        int size = Integer.parseInt(r.get("size"));
        int from = r.get("page") == null ? 0 : Integer.parseInt(r.get("page")) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    /** The row's createTime as the app shows a String time (OrderDetailActivity's pattern), in China time. */
    static String time(JSONObject row) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(row.getLongValue("createTime")));
    }

    private static String utf8(String isoText) {
        return new String(isoText.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
