/*
 * Handles each Request passed to handle one at a time, because handle is synchronized; the host
 * and path choose a partner or goods endpoint, a download, a picture or a page. For API calls, biz
 * parses the JSON body and checks the signature when auth is present. That check runs before
 * formAndQuery adds query and form parameters, so those never enter the signed values. identify
 * then sets the caller, and the endpoint reads and changes the in-memory store, which keeps those
 * changes for as long as the server lives. A BizError inside biz becomes an envelope with its code
 * under HTTP 200, while any other exception reaches handle and becomes a 500 envelope carrying the
 * exception text.
 */
package com.bralavia.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bralavia.standin.ServerStandIn.Request;
import com.bralavia.standin.ServerStandIn.Response;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's servers: what they answer, computed from the store (a fresh copy of store.json per start)
 * and the request. Partner API under "/app/" at the "union.server" address, goods API on api.example, downloads on
 * download.app.example (update config, package) and download.appvendor.example (patch config); "/img/" and "/h5/"
 * serve the pictures and pages that the store's {server} links name.
 * Requests: POST JSON {auth, data, payload} (query and form parameters are read into data too). The signature fields
 * of auth (s, ti, r, u) are checked as the client's Signer makes them, unless -Dunion.server.checkSign=false.
 * Answers: {code, success, data, error{message, tip, buttons}}; business errors come with HTTP 200 and success false.
 * Money is in thousandths of a yuan, as the app's CommonUtils.formatAmount and GoodsUtils.formatPrice read it.
 */
public final class AppServer {
    static final int BAD_INPUT = 1001, BAD_SIGN = 1002, NOT_FOUND = 1004, NOT_LOGGED_IN = 1401, NO_RIGHT = 1403;
    static final int LOGIN_ON_OTHER_DEVICE = -1999; // union.config.ResultCodes
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern RELATIVE_DATE = Pattern.compile("@(\\d+)/(\\d+) (\\d\\d:\\d\\d)");
    private static final List<String> SORTS = List.of("OVERALL", "PRICE_DES", "PRICE_AES", "INCOME_DES", "INCOME_AES");

    static final class BizError extends RuntimeException {
        final int code;
        BizError(int code, String message) { super(message); this.code = code; }
    }

    interface Endpoint { Object answer(Call call); }

    /** One request to the partner or goods API: its data parameters and who sent it. */
    final class Call {
        final Request request;
        final JSONObject auth, data;
        private JSONObject user;
        private BizError noUser = new BizError(NOT_LOGGED_IN, "请先登录");

        Call(Request request, JSONObject auth, JSONObject data) { this.request = request; this.auth = auth; this.data = data; }

        String str(String key) { Object v = data.get(key); return v == null ? "" : v.toString().trim(); }

        long num(String key, long otherwise) {
            String v = str(key);
            if (v.isEmpty()) return otherwise;
            try { return new java.math.BigDecimal(v).longValueExact(); }
            catch (ArithmeticException | NumberFormatException e) { throw new BizError(BAD_INPUT, "参数错误：" + key); }
        }

        JSONObject me() { if (user == null) throw noUser; return user; }
    }

    private final JSONObject store;
    private final String base;
    private final Map<String, Endpoint> union = new HashMap<>(), goods = new HashMap<>();
    private final Map<String, JSONObject> smsCodes = new HashMap<>(); // phone -> {code, token, expires, tries}
    private final Map<String, String> oldTokens = new HashMap<>();   // superseded session token -> userId
    private final SecureRandom random = new SecureRandom();

    AppServer(File storeFile, String base) throws IOException {
        this.base = base;
        this.store = (JSONObject) resolveDates(JSON.parseObject(Files.readString(storeFile.toPath()), Feature.OrderedField));
        partnerApi();
        goodsApi();
    }

    /** The store as the answers have changed it: tests read what a submit left there, or seed what none holds. */
    public JSONObject store() {
        return store;
    }

    /** The SMS code last issued to a phone (the stand-in also prints it), or null. */
    public synchronized String smsCode(String phone) {
        JSONObject sms = smsCodes.get(phone);
        return sms == null ? null : sms.getString("code");
    }

    synchronized Response handle(Request r) {
        try {
            switch (r.host) {
                case "api.example": return biz(r, goods.get(r.path.substring(1)));
                case "download.app.example": case "download.appvendor.example": return download(r);
                default:
                    if (r.path.startsWith("/app/")) return biz(r, union.get(r.path.substring(5)));
                    if (r.path.startsWith("/img/")) return image(r.path);
                    if (r.path.startsWith("/h5/")) return page(r.path.substring(4));
                    return notFound(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, envelope(500, null, String.valueOf(e)));
        }
    }

    // ---------------------------------------------------------------------------------------------- the envelope

    private Response biz(Request r, Endpoint endpoint) {
        if (endpoint == null) return notFound(r);
        JSONObject body = new JSONObject(true);
        String type = String.valueOf(r.headers.get("content-type"));
        if (r.body.length > 0 && !type.startsWith("application/x-www-form-urlencoded")) {
            body = JSON.parseObject(new String(r.body, UTF_8), Feature.OrderedField);
        }
        JSONObject auth = body.getJSONObject("auth") != null ? body.getJSONObject("auth") : new JSONObject(true);
        JSONObject data = body.getJSONObject("data") != null ? body.getJSONObject("data") : new JSONObject(true);
        Call call = new Call(r, auth, data);
        try {
            if (!auth.isEmpty()) checkSignature(r, auth, data);
            formAndQuery(r, type, data);
            identify(call);
            Object answer = endpoint.answer(call);
            System.out.println("stand-in: " + r.path + " -> 0");
            return json(200, envelope(0, answer, null));
        } catch (BizError e) {
            System.out.println("stand-in: " + r.path + " -> " + e.code + " " + e.getMessage());
            return json(200, envelope(e.code, null, e.getMessage()));
        }
    }

    private static JSONObject envelope(int code, Object data, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("success", message == null);
        answer.put("data", data);
        if (message != null) {
            JSONObject error = new JSONObject(true);
            error.put("message", message);
            error.put("tip", 0);
            error.put("buttons", new JSONArray());
            answer.put("error", error);
        }
        return answer;
    }

    private Response json(int status, Object answer) {
        String text = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        return new Response(status, "application/json; charset=utf-8", text.replace("{server}", base).getBytes(UTF_8));
    }

    private Response notFound(Request r) {
        System.err.println("stand-in: no such endpoint " + r.method + " " + r.host + r.path);
        return json(404, envelope(404, null, "接口不存在：" + r.path));
    }

    private static void formAndQuery(Request r, String type, JSONObject data) {
        List<String> pairs = new ArrayList<>();
        if (r.query != null) pairs.addAll(Arrays.asList(r.query.split("&")));
        if (type.startsWith("application/x-www-form-urlencoded")) pairs.addAll(Arrays.asList(new String(r.body, UTF_8).split("&")));
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            if (eq > 0) data.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /**
     * As component/http/sign/Signer makes it: s = md5(VALUE + u + appVersion + t + ti + requestId), where VALUE joins
     * the first n primitive data values (all of them below 5, else a random n from 5 up), appVersion is the User-Agent's
     * "v/", and requestId is auth.r when logged out, else TokenUtil.combineDigits(ti, u). auth.k (AES of the keys) is
     * not read: the server has no AES key of its own.
     */
    private void checkSignature(Request r, JSONObject auth, JSONObject data) {
        if ("false".equals(System.getProperty("union.server.checkSign"))) return;
        String sign = auth.getString("s"), ti = auth.getString("ti"), u = auth.getString("u"), t = auth.getString("t");
        if (sign == null || ti == null || !ti.matches("\\d{6,}")) throw new BizError(BAD_SIGN, "签名缺失");
        Matcher v = Pattern.compile("(?:^|\\s)v/(\\S*)").matcher(String.valueOf(r.headers.get("user-agent")));
        String version = v.find() ? v.group(1) : "null";
        String requestId = auth.containsKey("r") ? auth.getString("r") : u != null && u.matches("\\d{2,18}") ? combineDigits(Long.parseLong(ti), u) : null;
        if (requestId == null) throw new BizError(BAD_SIGN, "签名错误");
        List<String> values = new ArrayList<>();
        for (Object value : data.values()) {
            if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) values.add(value.toString());
        }
        for (int n = values.size() < 5 ? values.size() : 5; n <= values.size(); n++) {
            String joined = values.isEmpty() ? "null" : String.join("", values.subList(0, n));
            if (md5(joined + u + version + t + ti + requestId).equalsIgnoreCase(sign)) return;
        }
        throw new BizError(BAD_SIGN, "签名错误");
    }

    static String combineDigits(long time, String s) {
        boolean odd = (s.charAt(s.length() - 1) - '0') % 2 != 0;
        StringBuilder picked = new StringBuilder();
        for (int j = 0; j < s.length(); j++) if ((j % 2 == 0) == odd) picked.append(s.charAt(j));
        StringBuilder digits = new StringBuilder();
        String timeText = Long.toString(time);
        for (int i = 0; i < timeText.length(); i++) if ((i % 2 == 0) == !odd) digits.append(timeText.charAt(i));
        return String.valueOf(Integer.parseInt(digits.toString()) + Long.parseLong(picked.toString()));
    }

    /** auth.u is the user id once logged in (no auth.r); auth.t must be that user's current session token. */
    private void identify(Call call) {
        if (call.auth.containsKey("r")) return;
        String u = call.auth.getString("u"), t = call.auth.getString("t");
        JSONObject user = u == null || u.isEmpty() ? null : user(u);
        if (user == null) return;
        if (t != null && !t.isEmpty() && t.equals(user.getString("token"))) call.user = user;
        else if (t != null && u.equals(oldTokens.get(t))) call.noUser = new BizError(LOGIN_ON_OTHER_DEVICE, "您的账号在别处登录，如有需要请及时修改密码！");
        else call.noUser = new BizError(NOT_LOGGED_IN, "登录已失效，请重新登录");
    }

    // ---------------------------------------------------------------------------------------------- partner API

    private void partnerApi() {
        union.put("sendSms", c -> {
            String phone = c.str("telephone");
            if (!phone.matches("1\\d{10}")) throw new BizError(BAD_INPUT, "请输入正确的手机号");
            if (!"login".equals(c.str("smsType"))) throw new BizError(BAD_INPUT, "短信类型错误");
            JSONObject sms = new JSONObject(true);
            sms.put("code", String.format("%06d", random.nextInt(1_000_000)));
            sms.put("token", UUID.randomUUID().toString().replace("-", ""));
            sms.put("expires", System.currentTimeMillis() + 5 * 60_000);
            sms.put("tries", 0);
            smsCodes.put(phone, sms);
            System.out.println("stand-in SMS to " + phone + ": 验证码 " + sms.getString("code"));
            return obj("smsVerifyToken", sms.getString("token"));
        });
        union.put("login/loginWithSms", c -> {
            String phone = c.str("telephone");
            JSONObject sms = smsCodes.get(phone);
            if (sms == null || !sms.getString("token").equals(c.str("smsVerifyToken")) || sms.getLongValue("expires") < System.currentTimeMillis()) {
                throw new BizError(BAD_INPUT, "验证码已失效，请重新获取");
            }
            if (!sms.getString("code").equals(c.str("smsCode"))) {
                sms.put("tries", sms.getIntValue("tries") + 1);
                if (sms.getIntValue("tries") >= 5) smsCodes.remove(phone);
                throw new BizError(BAD_INPUT, "验证码错误");
            }
            smsCodes.remove(phone);
            JSONObject user = find("users", u -> phone.equals(u.getString("telephone")));
            if (user == null) { // a phone that is not a member yet: an account waiting for its application
                user = obj("userId", String.valueOf(1 + list("users").stream().mapToLong(u -> Long.parseLong(u.getString("userId"))).max().orElse(10000)),
                        "telephone", phone, "userStatus", "unactivite", "positionType", "", "position", "", "superiorId", "",
                        "realname", "", "gender", "", "balance", 0, "hasApply", false);
                user.put("spreadId", "U" + user.getString("userId"));
                list("users").add(user);
            }
            if (user.getString("token") != null) oldTokens.put(user.getString("token"), user.getString("userId"));
            // every status gets a session: the app reads the status from userInfo and turns a frozen or left user away
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
            return userInfo(user);
        });
        union.put("userInfo", c -> userInfo(c.me()));
        union.put("user/apply", c -> {
            JSONObject me = c.me();
            if (c.str("realname").isEmpty()) throw new BizError(BAD_INPUT, "请输入真实姓名");
            if (!c.str("telephone").matches("1\\d{10}")) throw new BizError(BAD_INPUT, "请输入正确的手机号");
            if (c.str("profession").isEmpty()) throw new BizError(BAD_INPUT, "请选择职业");
            if (me.getBooleanValue("hasApply")) throw new BizError(BAD_INPUT, "您已提交过申请，请耐心等待审核");
            list("applications").add(obj("userId", me.getString("userId"), "realname", c.str("realname"), "telephone", c.str("telephone"),
                    "profession", c.str("profession"), "schoolname", c.str("schoolname"), "date", now()));
            me.put("hasApply", true);
            me.put("realname", c.str("realname"));
            return null;
        });
        union.put("common/appDefaultInfo", c -> store.getJSONObject("appDefaultInfo"));

        union.put("home/index", c -> paged(list("templates"), c));
        union.put("home/mine", c -> {
            JSONObject me = c.me();
            String month = month("");
            List<JSONObject> orders = list("orders", o -> me.getString("userId").equals(o.getString("userId")) && o.getString("date").startsWith(month));
            List<JSONObject> customers = list("customers", o -> me.getString("userId").equals(o.getString("userId")));
            JSONArray sections = new JSONArray();
            sections.add(obj("title", "本月业绩", "rightText", "查看明细", "rightLink", "union://app.example/achieve/list?recordid=&date=" + month,
                    "list", arr(obj("amount", yuan(achievement(orders)), "desc", "业绩(元)"), obj("amount", String.valueOf(orders.size()), "desc", "订单(笔)"))));
            sections.add(obj("title", "我的客户", "rightText", "查看全部", "rightLink", "union://app.example/customer/list",
                    "list", arr(obj("amount", String.valueOf(customers.stream().filter(x -> "CONSUMED".equals(x.getString("type"))).count()), "desc", "已消费"),
                            obj("amount", String.valueOf(customers.stream().filter(x -> "UNCONSUMED".equals(x.getString("type"))).count()), "desc", "未消费"))));
            return obj("monthIncome", monthIncome(me, month), "balance", me.getLongValue("balance"), "detailedList", sections);
        });
        union.put("home/team", c -> {
            JSONObject me = c.me();
            String type = c.str("positionType");
            if (rank(type) == 0 || rank(type) >= rank(me.getString("positionType"))) throw new BizError(BAD_INPUT, "职位类型错误");
            List<JSONObject> members = team(me.getString("userId")).stream().filter(u -> type.equals(u.getString("positionType")))
                    .map(this::member).collect(Collectors.toList());
            JSONObject answer = paged(members, c);
            answer.put("total", members.size());
            answer.put("positionType", type);
            return answer;
        });

        union.put("achieve/list", c -> {
            JSONObject target = teamTarget(c, c.str("recordId"));
            String month = month(c.str("date"));
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> people = new ArrayList<>();
            people.add(target);
            people.addAll(list("users", u -> target.getString("userId").equals(u.getString("superiorId"))));
            long total = 0, count = 0;
            for (JSONObject person : people) {
                boolean self = person == target;
                List<JSONObject> orders = self ? ordersOf(List.of(target), month) : ordersOf(withTeam(person), month);
                total += achievement(orders);
                count += orders.size();
                boolean hasTeam = !self && !list("users", u -> person.getString("userId").equals(u.getString("superiorId"))).isEmpty();
                rows.add(obj("name", self ? person.getString("realname") + "（本人）" : person.getString("realname"),
                        "totalAchievement", achievement(orders), "rightText", hasTeam ? "团队业绩" : "订单明细",
                        "rightLink", "union://app.example/achieve/" + (hasTeam ? "list" : "detail") + "?recordid=" + person.getString("userId") + "&date=" + month,
                        "items", arr("订单数：" + orders.size() + "笔", "职位：" + person.getString("position"))));
            }
            JSONObject answer = paged(rows, c);
            answer.put("totalAchievement", total);
            answer.put("totalOrder", count);
            return answer;
        });
        union.put("achieve/detail", c -> {
            JSONObject target = teamTarget(c, c.str("recordId"));
            List<JSONObject> orders = ordersOf(List.of(target), month(c.str("date")));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : orders) {
                JSONObject course = courseItem(course(order.getString("courseId")));
                rows.add(obj("date", order.getString("date"), "courseInfo", course, "orderStatus", order.getString("status"),
                        "userInfo", order.getJSONObject("buyer"),
                        "items", arr(obj("title", "订单号", "rightDesc", order.getString("orderId")), obj("title", "实付金额", "rightDesc", yuan(course.getLongValue("price")) + "元"))));
            }
            JSONObject answer = paged(rows, c);
            answer.put("totalAchievement", achievement(orders));
            answer.put("totalOrder", orders.size());
            return answer;
        });

        union.put("cash/home", c -> obj("balance", c.me().getLongValue("balance")));
        union.put("cashout/init", c -> {
            JSONObject me = c.me();
            JSONObject last = list("cashRecords", r -> me.getString("userId").equals(r.getString("userId"))).stream().findFirst().orElse(new JSONObject());
            return obj("balance", me.getLongValue("balance"), "alipayAccount", last.getString("alipayAccount"), "realname", me.getString("realname"));
        });
        union.put("cashout/submit", c -> {
            JSONObject me = c.me();
            long amount = c.num("balance", 0);
            if (amount <= 0) throw new BizError(BAD_INPUT, "请输入正确的提现金额");
            if (amount > me.getLongValue("balance")) throw new BizError(BAD_INPUT, "可提现余额不足");
            if (c.str("alipayAccount").isEmpty()) throw new BizError(BAD_INPUT, "请输入支付宝账号");
            if (!c.str("realname").equals(me.getString("realname"))) throw new BizError(BAD_INPUT, "姓名与实名认证信息不一致");
            me.put("balance", me.getLongValue("balance") - amount);
            JSONObject record = obj("recordId", "C" + System.currentTimeMillis() % 1_000_000_000L + random.nextInt(10), "userId", me.getString("userId"),
                    "date", now(), "amount", amount, "alipayAccount", c.str("alipayAccount"), "realname", c.str("realname"), "status", "处理中");
            list("cashRecords").add(0, record);
            return record.getString("recordId");
        });
        union.put("cash/list", c -> {
            String me = c.me().getString("userId");
            return paged(list("cashRecords", r -> me.equals(r.getString("userId"))).stream().map(r -> obj("recordId", r.getString("recordId"),
                    "title", "提现到支付宝", "date", r.getString("date"), "recodeAmountDesc", "-" + yuan(r.getLongValue("amount")) + "元")).collect(Collectors.toList()), c);
        });
        union.put("cash/detail", c -> {
            String me = c.me().getString("userId");
            JSONObject r = find("cashRecords", x -> x.getString("recordId").equals(c.str("recordId")) && me.equals(x.getString("userId")));
            if (r == null) throw new BizError(NOT_FOUND, "记录不存在");
            return obj("list", arr(obj("title", "提现金额", "value", yuan(r.getLongValue("amount")) + "元"), obj("title", "支付宝账号", "value", r.getString("alipayAccount")),
                    obj("title", "姓名", "value", r.getString("realname")), obj("title", "申请时间", "value", r.getString("date")),
                    obj("title", "状态", "value", r.getString("status")), obj("title", "流水号", "value", r.getString("recordId"))));
        });

        union.put("course/list", c -> {
            String sort = c.str("sortType").isEmpty() ? "OVERALL" : c.str("sortType");
            if (!SORTS.contains(sort)) throw new BizError(BAD_INPUT, "排序方式错误");
            String category = c.str("categoryId");
            Comparator<JSONObject> order = Comparator.comparingLong(x -> -x.getLongValue("sales"));
            if (sort.startsWith("PRICE")) order = Comparator.comparingLong(x -> x.getLongValue("price"));
            if (sort.startsWith("INCOME")) order = Comparator.comparingLong(x -> x.getLongValue("income"));
            if (sort.endsWith("_DES")) order = order.reversed();
            List<JSONObject> courses = list("courses", x -> category.isEmpty() || category.equals(x.getString("categoryId")));
            courses.sort(order);
            JSONObject answer = paged(courses.stream().map(this::courseItem).collect(Collectors.toList()), c);
            answer.put("sortType", sort);
            return answer;
        });
        union.put("course/detail", c -> {
            JSONObject course = course(c.str("courseId"));
            String link = "https://m.spread.example/course?courseid=" + course.getString("courseId") + "&spreadid=" + (c.user == null ? "" : c.user.getString("spreadId"));
            return obj("coursePageUrl", "{server}h5/course/" + course.getString("courseId"), "income", course.getLongValue("income"), "qrLink", link,
                    "shareInfo", obj("shareImg", course.getString("image"), "shareTitle", course.getString("title"), "shareContent", course.getString("desc"),
                            "shareLink", link, "shareChannel", store.getJSONArray("shareChannels")));
        });

        union.put("customer/list", c -> {
            String me = c.me().getString("userId"), type = c.str("type");
            if (!type.equals("CONSUMED") && !type.equals("UNCONSUMED")) throw new BizError(BAD_INPUT, "客户类型错误");
            List<JSONObject> rows = list("customers", x -> me.equals(x.getString("userId")) && type.equals(x.getString("type"))).stream()
                    .map(x -> obj("name", x.getString("name"), "telephone", x.getString("telephone"), "date", x.getString("date"), "statusDesc", x.getString("statusDesc")))
                    .collect(Collectors.toList());
            JSONObject answer = paged(rows, c);
            answer.put("type", type);
            answer.put("total", rows.size());
            return answer;
        });

        union.put("income/list", c -> {
            JSONObject me = c.me();
            String month = month(c.str("date"));
            JSONObject answer = paged(list("incomes", x -> me.getString("userId").equals(x.getString("userId")) && x.getString("date").startsWith(month)).stream()
                    .map(x -> obj("date", x.getString("date"), "recodeAmountDesc", "+" + yuan(x.getLongValue("amount")) + "元", "recordId", x.getString("recordId"),
                            "title", x.getString("title"))).collect(Collectors.toList()), c);
            answer.put("totalIncome", monthIncome(me, month));
            answer.put("date", month);
            return answer;
        });
        union.put("income/detail", c -> {
            String me = c.me().getString("userId");
            JSONObject x = find("incomes", i -> i.getString("recordId").equals(c.str("recordId")) && me.equals(i.getString("userId")));
            if (x == null) throw new BizError(NOT_FOUND, "记录不存在");
            JSONArray items = arr(obj("title", "收益金额", "rightDesc", yuan(x.getLongValue("amount")) + "元"), obj("title", "入账时间", "rightDesc", x.getString("date")));
            items.addAll(x.getJSONArray("items"));
            return obj("title", x.getString("title"), "desc", x.getString("desc"), "items", items);
        });

        union.put("invitation/init", c -> {
            JSONObject me = c.me();
            String link = "https://m.spread.example/invite?spreadid=" + me.getString("spreadId");
            return obj("statusMap", store.getJSONArray("invitationStatuses"), "shareInfo", obj("shareChannel", store.getJSONArray("shareChannels"),
                    "shareContent", me.getString("realname") + "邀请你一起学习", "shareImg", "{server}img/invite.png", "shareLink", link, "shareTitle", "好课邀请"));
        });
        union.put("invitation/claimList", c -> {
            String me = c.me().getString("userId"), status = c.str("status"), day = day(c.str("date"));
            if (store.getJSONArray("invitationStatuses").stream().noneMatch(s -> status.equals(((JSONObject) s).getString("key")))) {
                throw new BizError(BAD_INPUT, "状态错误");
            }
            return paged(list("invitations", x -> me.equals(x.getString("userId")) && x.getString("date").startsWith(day)
                    && ("ALL".equals(status) || status.equals(x.getString("status")))).stream().map(this::invitation).collect(Collectors.toList()), c);
        });
        union.put("invitation/claim", c -> {
            String me = c.me().getString("userId");
            JSONObject x = find("invitations", i -> i.getString("id").equals(c.str("id")) && me.equals(i.getString("userId")));
            if (x == null) throw new BizError(NOT_FOUND, "记录不存在");
            if (!"WAIT".equals(x.getString("status"))) throw new BizError(BAD_INPUT, "该记录已被认领");
            String name = c.str("realname"), surname = x.getString("realname").substring(0, 1);
            if (!name.startsWith(surname) || name.length() < 2 || name.length() > 8) throw new BizError(BAD_INPUT, "请输入正确的姓名");
            x.put("status", "CLAIMED");
            x.put("realname", name);
            x.put("claimedBy", me);
            x.put("claimDate", now());
            return "认领成功";
        });
        union.put("invitation/record", c -> {
            String me = c.me().getString("userId");
            return paged(list("invitations", x -> me.equals(x.getString("claimedBy"))).stream().map(this::invitation).collect(Collectors.toList()), c);
        });

        union.put("spread/register", c -> {
            String spreadId = c.me().getString("spreadId");
            return paged(list("posters").stream().map(p -> obj("image", p.getString("image"), "qrLink", "https://m.spread.example/down?spreadid=" + spreadId))
                    .collect(Collectors.toList()), c);
        });

        union.put("team/detail", c -> {
            JSONObject me = c.me(), target = teamTarget(c, c.str("userId"));
            JSONObject superior = user(target.getString("superiorId"));
            List<JSONObject> under = list("users", u -> target.getString("userId").equals(u.getString("superiorId"))).stream().map(this::member).collect(Collectors.toList());
            return obj("teamUserInfo", obj("name", target.getString("realname"), "userId", target.getString("userId"), "spreadId", target.getString("spreadId"),
                    "telephone", target.getString("telephone"), "position", target.getString("position"), "superior", superior == null ? "" : superior.getString("realname"),
                    "superiorId", target.getString("superiorId"), "canChangeSuperior", target != me && !superiorsFor(me, target).isEmpty()),
                    "total", "团队成员（" + under.size() + "人）", "list", under);
        });
        union.put("team/superiorList", c -> {
            JSONObject me = c.me(), target = teamTarget(c, c.str("userId"));
            return obj("list", superiorsFor(me, target).stream().map(u -> obj("name", u.getString("realname"), "gender", u.getString("gender"),
                    "userId", u.getString("userId"), "superiorId", u.getString("superiorId"))).collect(Collectors.toList()));
        });
        union.put("team/changeSuperiorCommit", c -> {
            JSONObject me = c.me(), target = teamTarget(c, c.str("userId"));
            if (target == me) throw new BizError(NO_RIGHT, "不能调整自己的上级");
            if (c.str("superiorId").equals(target.getString("superiorId"))) throw new BizError(BAD_INPUT, "新上级与当前上级相同");
            if (superiorsFor(me, target).stream().noneMatch(u -> u.getString("userId").equals(c.str("superiorId")))) throw new BizError(BAD_INPUT, "不能选择该上级");
            target.put("superiorId", c.str("superiorId"));
            return "调整成功";
        });
        union.put("team/recruit", c -> {
            JSONObject me = c.me();
            String type = c.str("positionType");
            if (rank(type) == 0 || rank(type) >= rank(me.getString("positionType"))) throw new BizError(NO_RIGHT, "无权招募该职位");
            String name = "SCHOOL_M".equals(type) ? "校园经理" : "合伙人";
            return obj("qrLink", "https://m.spread.example/recruit?positionType=" + type + "&superiorId=" + me.getString("userId") + "&spreadid=" + me.getString("spreadId"),
                    "bottomDesc", "扫描二维码，加入" + me.getString("realname") + "的团队，成为" + name);
        });

        union.put("message/list", c -> {
            String me = c.me().getString("userId");
            return paged(messagesOf(me).stream().map(m -> obj("msgId", m.getString("msgId"), "msgType", m.getString("msgType"), "msgTitle", m.getString("msgTitle"),
                    "msgDate", m.getString("msgDate"), "unRead", !m.getJSONArray("readBy").contains(me))).collect(Collectors.toList()), c);
        });
        union.put("message/detail", c -> {
            String me = c.me().getString("userId");
            JSONObject m = messagesOf(me).stream().filter(x -> x.getString("msgId").equals(c.str("msgId"))).findFirst().orElse(null);
            if (m == null) throw new BizError(NOT_FOUND, "消息不存在");
            if (!m.getJSONArray("readBy").contains(me)) m.getJSONArray("readBy").add(me);
            return obj("msgId", m.getString("msgId"), "msgType", m.getString("msgType"), "msgTitle", m.getString("msgTitle"),
                    "msgDate", m.getString("msgDate"), "msgContent", m.getString("msgContent"));
        });
        union.put("message/unreadCount", c -> {
            String me = c.me().getString("userId");
            return obj("count", messagesOf(me).stream().filter(m -> !m.getJSONArray("readBy").contains(me)).count());
        });
    }

    private JSONObject userInfo(JSONObject u) {
        JSONObject superior = user(u.getString("superiorId"));
        JSONObject info = new JSONObject(true);
        for (String key : List.of("userId", "token", "userStatus", "telephone", "realname", "nick", "avatar", "gender", "idCard", "position",
                "positionType", "spreadId", "superiorId", "hasApply")) {
            info.put(key, u.get(key));
        }
        info.put("superior", superior == null ? "" : superior.getString("realname"));
        return info;
    }

    private JSONObject member(JSONObject u) {
        return obj("name", u.getString("realname"), "leave", "leave".equals(u.getString("userStatus")), "gender", u.getString("gender"),
                "userId", u.getString("userId"), "superiorId", u.getString("superiorId"));
    }

    private JSONObject invitation(JSONObject x) {
        JSONObject status = (JSONObject) store.getJSONArray("invitationStatuses").stream()
                .filter(s -> x.getString("status").equals(((JSONObject) s).getString("key"))).findFirst().orElse(new JSONObject());
        return obj("id", x.getString("id"), "date", x.getString("date"), "realname", x.getString("realname"), "telephone", x.getString("telephone"),
                "statusDesc", status.getString("value"));
    }

    private static int rank(String positionType) {
        return "AREA_M".equals(positionType) ? 3 : "SCHOOL_M".equals(positionType) ? 2 : "PARTNER".equals(positionType) ? 1 : 0;
    }

    private JSONObject user(String userId) {
        return userId == null || userId.isEmpty() ? null : find("users", u -> userId.equals(u.getString("userId")));
    }

    /** Everyone below the user, at any depth. */
    private List<JSONObject> team(String userId) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject u : list("users", u -> userId.equals(u.getString("superiorId")))) {
            all.add(u);
            all.addAll(team(u.getString("userId")));
        }
        return all;
    }

    private List<JSONObject> withTeam(JSONObject u) {
        List<JSONObject> all = new ArrayList<>(team(u.getString("userId")));
        all.add(0, u);
        return all;
    }

    /** The caller, or (by id) someone in the caller's team. */
    private JSONObject teamTarget(Call c, String userId) {
        JSONObject me = c.me();
        if (userId.isEmpty() || userId.equals(me.getString("userId"))) return me;
        return team(me.getString("userId")).stream().filter(u -> userId.equals(u.getString("userId"))).findFirst()
                .orElseThrow(() -> new BizError(NO_RIGHT, "该成员不在你的团队中"));
    }

    /** Whom the caller may set as the target's superior: the caller or a team member who outranks the target. */
    private List<JSONObject> superiorsFor(JSONObject me, JSONObject target) {
        if (target == me || rank(me.getString("positionType")) < 3) return new ArrayList<>();
        return withTeam(me).stream().filter(u -> u != target && rank(u.getString("positionType")) > rank(target.getString("positionType"))
                && "normal".equals(u.getString("userStatus"))).collect(Collectors.toList());
    }

    private List<JSONObject> ordersOf(List<JSONObject> sellers, String month) {
        Set<String> ids = sellers.stream().map(u -> u.getString("userId")).collect(Collectors.toSet());
        return list("orders", o -> ids.contains(o.getString("userId")) && o.getString("date").startsWith(month));
    }

    /** Paid orders count at the course's price. */
    private long achievement(List<JSONObject> orders) {
        return orders.stream().filter(o -> "已支付".equals(o.getString("status"))).mapToLong(o -> course(o.getString("courseId")).getLongValue("price")).sum();
    }

    private long monthIncome(JSONObject me, String month) {
        return list("incomes", x -> me.getString("userId").equals(x.getString("userId")) && x.getString("date").startsWith(month))
                .stream().mapToLong(x -> x.getLongValue("amount")).sum();
    }

    private JSONObject course(String courseId) {
        JSONObject course = find("courses", x -> x.getString("courseId").equals(courseId));
        if (course == null) throw new BizError(NOT_FOUND, "课程不存在");
        return course;
    }

    private JSONObject courseItem(JSONObject x) {
        return obj("title", x.getString("title"), "image", x.getString("image"), "desc", x.getString("desc"), "price", x.getLongValue("price"),
                "income", x.getLongValue("income"), "url", "union://app.example/course/detail?courseid=" + x.getString("courseId"));
    }

    /** The user's own messages and those sent to everyone (userId ""), newest first. */
    private List<JSONObject> messagesOf(String userId) {
        List<JSONObject> messages = list("messages", m -> m.getString("userId").isEmpty() || userId.equals(m.getString("userId")));
        // dates later than now all become now; such equal dates keep the store's order, which lists newest first
        messages.sort(Comparator.comparing((JSONObject m) -> m.getString("msgDate")).reversed());
        return messages;
    }

    // ---------------------------------------------------------------------------------------------- goods API

    private void goodsApi() {
        goods.put("page/index", c -> {
            List<JSONObject> tabs = categoryTabs();
            tabs.add(0, obj("categoryID", 0, "title", "精选")); // id 0: the index tab itself (banner, kingkong, feed)
            boolean first = c.num("page", 1) == 1; // the banner and the function grid head the feed: page 1 only
            return obj("banner", first ? store.getJSONArray("banners") : null, "category", tabs, "kingkong", first ? store.getJSONArray("kingkong") : null,
                    "goodsList", paged(goodsWhere(g -> true), c));
        });
        goods.put("page/category", c -> {
            long id = c.num("categoryId", -1);
            JSONObject category = find("goodsCategories", x -> x.getLongValue("categoryID") == id);
            if (category == null) throw new BizError(NOT_FOUND, "分类不存在");
            return obj("category", category, "goodsList", paged(goodsWhere(g -> g.getLongValue("categoryId") == id), c));
        });
        goods.put("search/hotkey", c -> obj("keywords", store.getJSONObject("hotKeywords").entrySet().stream()
                .sorted((a, b) -> Long.compare(((Number) b.getValue()).longValue(), ((Number) a.getValue()).longValue()))
                .limit(10).map(Map.Entry::getKey).collect(Collectors.toList())));
        goods.put("search/search", c -> {
            String key = c.str("searchKey");
            if (key.isEmpty()) throw new BizError(BAD_INPUT, "请输入搜索关键词");
            JSONObject hot = store.getJSONObject("hotKeywords");
            hot.put(key, hot.getLongValue(key) + 1);
            return paged(goodsWhere(g -> matches(g, key)), c);
        });
        goods.put("search/guess", c -> {
            String key = c.str("searchKey");
            Set<Long> categories = goodsWhere(g -> matches(g, key)).stream().map(g -> g.getLongValue("categoryId")).collect(Collectors.toSet());
            List<JSONObject> guess = goodsWhere(g -> !matches(g, key) && (categories.isEmpty() || categories.contains(g.getLongValue("categoryId"))));
            return paged(guess, c);
        });
        goods.put("goods/detail", c -> {
            long id = c.num("itemId", -1);
            JSONObject item = find("goods", g -> g.getLongValue("itemId") == id);
            if (item == null) throw new BizError(NOT_FOUND, "商品已下架");
            JSONObject detail = new JSONObject(true);
            detail.putAll(item);
            detail.remove("topics");
            for (String time : List.of("couponStartTime", "couponEndTime")) // the goods API's times carry seconds
                if (detail.getString(time) != null && detail.getString(time).length() == 16) detail.put(time, detail.getString(time) + ":00");
            detail.put("itemUrl", "https://item.shop.example/item.htm?id=" + id);
            detail.put("couponUrl", item.getLongValue("couponAmount") > 0 ? "https://uland.shop.example/coupon?itemId=" + id + "&activityId=" + item.getString("activityId") : "");
            detail.put("itemTkl", "￥" + Long.toString(id, 36).toUpperCase(Locale.ROOT) + "￥");
            detail.put("couponTkl", "￥C" + Long.toString(id, 36).toUpperCase(Locale.ROOT) + "￥");
            return detail;
        });
        for (String topic : List.of("aibuy", "worthbuy", "todaybuy", "fashion")) {
            goods.put("topic/" + topic, c -> {
                JSONObject answer = paged(goodsWhere(g -> g.getJSONArray("topics").contains(topic)), c);
                answer.put("image", store.getJSONObject("topicImages").getString(topic));
                return answer;
            });
        }
        goods.put("topic/rushbuy", c -> {
            long timeId = c.num("timeId", -1);
            JSONObject slot = find("rushBuy", s -> s.getLongValue("timeId") == timeId);
            if (slot == null) throw new BizError(NOT_FOUND, "抢购场次不存在");
            JSONObject answer = paged(goodsWhere(g -> slot.getJSONArray("itemIds").contains(g.getLongValue("itemId"))), c);
            answer.put("timeId", timeId);
            answer.put("image", slot.getString("image"));
            return answer;
        });
        goods.put("page/bannergoods", c -> {
            long id = c.num("bannerId", -1);
            JSONObject banner = (JSONObject) store.getJSONArray("banners").stream().filter(b -> ((JSONObject) b).getLongValue("bannerId") == id).findFirst()
                    .orElseThrow(() -> new BizError(NOT_FOUND, "活动已结束"));
            JSONObject answer = paged(goodsWhere(g -> banner.getJSONArray("itemIds").contains(g.getLongValue("itemId"))), c);
            answer.put("bannerId", id);
            return answer;
        });
        goods.put("topic/greatbuy", c -> {
            JSONObject great = store.getJSONObject("greatBuy");
            JSONArray sections = new JSONArray();
            for (Object s : great.getJSONArray("sections")) {
                JSONObject section = (JSONObject) s;
                sections.add(obj("title", section.getString("title"), "goodsList", goodsWhere(g -> section.getJSONArray("itemIds").contains(g.getLongValue("itemId")))));
            }
            return obj("image", great.getString("image"), "list", sections);
        });
        goods.put("topic/discount99", c -> {
            long category = c.num("categoryId", 0);
            List<JSONObject> tabs = categoryTabs();
            tabs.add(0, obj("categoryID", 0, "title", "全部")); // id 0: every category
            return obj("category", tabs, "goodsList",
                    paged(goodsWhere(g -> g.getLongValue("itemFinalPrice") <= 9900 && (category == 0 || g.getLongValue("categoryId") == category)), c));
        });
    }

    private List<JSONObject> categoryTabs() {
        return list("goodsCategories").stream().map(x -> obj("categoryID", x.getLongValue("categoryID"), "title", x.getString("title"))).collect(Collectors.toList());
    }

    private static boolean matches(JSONObject g, String key) {
        String k = key.toLowerCase(Locale.ROOT);
        return !k.isEmpty() && (g.getString("itemTitle").toLowerCase(Locale.ROOT).contains(k) || g.getString("itemShortTitle").toLowerCase(Locale.ROOT).contains(k));
    }

    /** Goods as GoodsItem, best-selling first. */
    private List<JSONObject> goodsWhere(Predicate<JSONObject> which) {
        List<JSONObject> found = list("goods", which);
        found.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue("itemSalesCount")).reversed());
        List<String> fields = List.of("itemId", "itemTitle", "itemShortTitle", "itemPic", "itemReservePrice", "itemSalesCount", "itemFinalPrice",
                "activityId", "shopIsTB", "couponAmount", "couponStartTime", "couponEndTime", "categoryId");
        return found.stream().map(g -> { JSONObject item = new JSONObject(true); fields.forEach(f -> item.put(f, g.get(f))); return item; })
                .collect(Collectors.toList());
    }

    // ---------------------------------------------------------------------------------------------- downloads, pictures, pages

    private Response download(Request r) throws IOException {
        JSONObject release = store.getJSONObject("releases");
        Matcher config = Pattern.compile("/mobile/android/union/version/(config|config_test)\\.json").matcher(r.path);
        Matcher apk = Pattern.compile("/mobile/android/union/apk/([\\w.]+)/[\\w.-]+\\.apk").matcher(r.path);
        Matcher patch = Pattern.compile("/mobile/android/union/patch/([^/]+)/patch\\.json").matcher(r.path);
        if (r.host.equals("download.app.example") && config.matches()) {
            JSONObject info = new JSONObject(true);
            info.putAll(release.getJSONObject(config.group(1)));
            info.put("needUpdate", true);
            info.put("downloadUrl", "https://download.app.example/mobile/android/union/apk/");
            return json(200, envelope(0, info, null));
        }
        if (r.host.equals("download.app.example") && apk.matches()) {
            JSONObject info = release.values().stream().map(v -> (JSONObject) v).filter(v -> v.getString("version").equals(apk.group(1))).findFirst().orElse(null);
            if (info == null) return notFound(r);
            // The package served here is a zip holding only META-INF/release.txt, with the version
            // and its description. A real download host would send an installable Android package
            // instead.
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("META-INF/release.txt"));
                out.write(("union " + info.getString("version") + "\n" + info.getString("versionDesc") + "\n").getBytes(UTF_8));
                out.closeEntry();
            }
            return new Response(200, "application/vnd.android.package-archive", zip.toByteArray());
        }
        if (r.host.equals("download.appvendor.example") && patch.matches()) {
            JSONObject published = store.getJSONObject("patches").getJSONObject(URLDecoder.decode(patch.group(1), UTF_8));
            return published != null ? json(200, published) : json(404, envelope(404, null, "该版本没有补丁：" + patch.group(1)));
        }
        return notFound(r);
    }

    /** A plain picture in a colour taken from its name, so each link shows something of its own. */
    private static Response image(String path) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF | 0x404040;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) picture.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return new Response(200, "image/png", png.toByteArray());
    }

    /** h5/course/<id>: the course's page; h5/<name>: a page of the store's "pages". */
    private Response page(String name) {
        String title, body;
        if (name.startsWith("course/")) {
            JSONObject course = find("courses", x -> x.getString("courseId").equals(name.substring(7)));
            if (course == null) return new Response(404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(UTF_8));
            title = course.getString("title");
            body = "<img src=\"" + course.getString("image") + "\"><p>" + course.getString("desc") + "</p><p>¥" + yuan(course.getLongValue("price")) + "</p>";
        } else {
            JSONObject page = store.getJSONObject("pages").getJSONObject(name);
            if (page == null) return new Response(404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(UTF_8));
            title = page.getString("title");
            body = page.getString("body");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Response(200, "text/html; charset=utf-8", html.replace("{server}", base).getBytes(UTF_8));
    }

    // ---------------------------------------------------------------------------------------------- store helpers

    /** page/nextPage/hasNext/list over the whole list, store.pageSize to a page; page 1 when not sent. */
    private JSONObject paged(List<?> all, Call c) {
        long page = c.num("page", 1);
        if (page < 1) throw new BizError(BAD_INPUT, "页码错误");
        int size = store.getIntValue("pageSize");
        int from = (int) Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        boolean hasNext = to < all.size();
        return obj("page", page, "nextPage", hasNext ? page + 1 : page, "hasNext", hasNext, "list", new ArrayList<>(all.subList(from, to)));
    }

    /** The store's list itself (changes stay in the store). */
    @SuppressWarnings("unchecked")
    private List<JSONObject> list(String name) { return (List<JSONObject>) (List<?>) store.getJSONArray(name); }

    private List<JSONObject> list(String name, Predicate<JSONObject> which) {
        return list(name).stream().filter(which).collect(Collectors.toList());
    }

    private JSONObject find(String name, Predicate<JSONObject> which) {
        return list(name).stream().filter(which).findFirst().orElse(null);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONArray arr(Object... values) { return new JSONArray(new ArrayList<>(Arrays.asList(values))); }

    private static String yuan(long thousandths) { return String.format(Locale.ROOT, "%.2f", thousandths / 1000.0); }

    private static String now() { return LocalDateTime.now().format(MINUTES); }

    /** "yyyy-MM" from the date the client sends (any of yyyy-MM, yyyy/MM, yyyyMM, with or without a day); this month if empty. */
    private static String month(String date) {
        String digits = date.replaceAll("\\D", "");
        if (digits.isEmpty()) return now().substring(0, 7);
        if (digits.length() < 6) throw new BizError(BAD_INPUT, "日期格式错误");
        return digits.substring(0, 4) + "-" + digits.substring(4, 6);
    }

    /** "yyyy-MM-dd" from the day the client sends; "" (every day) if empty. */
    private static String day(String date) {
        String digits = date.replaceAll("\\D", "");
        if (digits.isEmpty()) return "";
        if (digits.length() < 8) throw new BizError(BAD_INPUT, "日期格式错误");
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /**
     * Store dates are written "@k/d HH:mm": day d of the month k months before this one (no later than now), so the
     * seed stays on the screens that show this month and today by default.
     */
    private static Object resolveDates(Object value) {
        if (value instanceof JSONObject) ((JSONObject) value).replaceAll((k, v) -> resolveDates(v));
        if (value instanceof JSONArray) ((JSONArray) value).replaceAll(AppServer::resolveDates);
        if (value instanceof String) {
            Matcher m = RELATIVE_DATE.matcher((String) value);
            if (m.matches()) {
                LocalDate today = LocalDate.now(), month = today.minusMonths(Long.parseLong(m.group(1))).withDayOfMonth(1);
                int day = Math.min(Integer.parseInt(m.group(2)), month.equals(today.withDayOfMonth(1)) ? today.getDayOfMonth() : month.lengthOfMonth());
                LocalDateTime at = LocalDateTime.parse(month.withDayOfMonth(day) + " " + m.group(3), MINUTES);
                return (at.isAfter(LocalDateTime.now()) ? LocalDateTime.now() : at).format(MINUTES);
            }
        }
        return value;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
