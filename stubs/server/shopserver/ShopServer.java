// Stand-in for the app's shop server: a small working replacement (accounts, codes, catalogue from seed.json, carts,
// orders, payments, coupons, messages, version) answering in the shapes the app's http/Json.java and beans read.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Start in-process with {@link #start()}, hand {@link #baseUrl()} to the app, {@link #stop()} at the end. Every API path
 * is matched by its ending, so it answers under any prefix (".../api/account/login", "/account/login"). Tests can read
 * the codes sent ({@link #smsCode}, {@link #picCode}), mark an order paid ({@link #markPaid}) or done
 * ({@link #finishOrder}) and set the version offered ({@link #setVersion}).
 */
public class ShopServer {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The optional service ProductAdapter shows as "own address or this one". */
    private static final String ADDRESS_SERVICE = "00e17293-ba23-4c00-9027-23c50b2b36a4";
    /** Order states: the first two are ids the app's OrderListAdapter lets pay (and cancel, the first). */
    private static final String UNPAID = "ed056114-3457-4fe3-a343-1a092e4be66d", PART_PAID = "caaf1ff2-4017-45e6-b7b9-bec1ba2d02eb",
            PAID = "5b0c2a51-7d1e-4c4a-9a55-0a6f0d3e7a01", DONE = "5b0c2a51-7d1e-4c4a-9a55-0a6f0d3e7a02",
            CANCELLED = "5b0c2a51-7d1e-4c4a-9a55-0a6f0d3e7a03";
    private static final Map<String, String> STATUS_NAMES = Map.of(UNPAID, "待付款", PART_PAID, "部分付款", PAID, "办理中",
            DONE, "已完成", CANCELLED, "已取消");

    private interface Handler {
        Object handle(Http.Req r, Account me) throws Exception;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private static final class Account {
        String id, phone, password, realname = "", photourl = "", openid = "", servername = "";
        int sex;
        final List<Msg> messages = new ArrayList<>();
        final List<CartItem> cart = new ArrayList<>();
        final List<Bound> coupons = new ArrayList<>();
    }

    private static final class Msg {
        String id, title, content, settime;
        int type;
        boolean read;
    }

    private static final class CartItem {
        String id, productid, cityid, priceids;
    }

    /** A coupon code bound to one account. */
    private static final class Bound {
        String no, code, sid = "";
        boolean used;
    }

    private static final class Line {
        String id, productid, productname, imageurl, cityname;
        double price;
        final JsonArray items = new JsonArray();
    }

    private static final class Order {
        String id, sid, name, status = UNPAID, settime, paidtime;
        Account owner;
        double total, discount, paid;
        final List<Line> lines = new ArrayList<>();
        final List<String[]> traces = new ArrayList<>();
    }

    private static final class Payment {
        String no, orderId, bankcode;
        Bound coupon;
        double amount, discount;
        boolean paid;
    }

    private final JsonObject seed;
    /** The seed as loaded, where the picture names it gives are looked up (copied products keep their pictures). */
    private final String seedText;
    private final Http http;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), picCodes = new HashMap<>();
    private final Set<String> resetAllowed = new HashSet<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Payment> payments = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;
    private String version = "2.1.0", apkpath = "", versionContent = "";
    private boolean forced;

    private ShopServer(int port) throws Exception {
        try (Reader in = new InputStreamReader(ShopServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        seedText = seed.toString();
        // user
        on("/account/login", false, this::login);
        on("/account/regist", false, this::register);
        on("/account/sendmsgcode", false, this::sendSms);
        on("/account/registcodeisright", false, (r, me) -> codeIs("1", r) ? ok() : fail("验证码错误"));
        on("/account/findpwdcodeisright", false, this::findCode);
        on("/account/savefindpwd", false, this::saveFindPwd);
        on("/account/modyfypassword", true, this::changePwd);
        on("/account/modyfyrealname", true, this::changeName);
        on("/account/uploadphoto", true, this::uploadPhoto);
        on("/v1/account/isotherway", false, this::isBound);
        on("/account/oauthloginsubmitcodeisright", false,
                (r, me) -> codeIs("3", r) ? ok(obj("isright", true)) : fail("验证码错误"));
        on("/account/oauthloginsubmit", false, this::oauthBind);
        on("/account/oauthlogin", false, this::oauthLogin);
        on("/v1/account/getcheckcode", false, this::picture);
        // home, discovery, messages, version
        on("/home/getdata", false, this::home);
        on("/home/discovery", false, (r, me) -> ok(select(arr("discovery"), "id", "title", "isdefault", "ishot")));
        on("/v1/home/discoverycolumn", false, this::column);
        on("/v1/home/getdiscoveryinfobyid", false, this::article);
        on("/v1/home/discoverycolumndetails", false, this::articleWithProduct);
        on("/account/ishasunreadmessage", true,
                (r, me) -> ok(obj("ishasunread", me.messages.stream().anyMatch(m -> !m.read))));
        on("/account/getmessagebytypeid", true, this::messages);
        on("/account/deletemessagebyid", true, this::deleteMessages);
        on("/home/getversion", false, this::version);
        // catalogue
        on("/product/gettypes", false, this::types);
        on("/product/getbytypeid", false, this::productsOfType);
        on("/product/gethotdatas", false, (r, me) -> ok(obj("data", page(r, products(p -> bool(p, "hot"))))));
        on("/home/search", false, this::search);
        on("/hotword/getdata", false, this::hotwords);
        on("/product/getbyid", false, this::product);
        on("/product/gettransactionrecords", false, this::records);
        on("/product/getpricecitybyproductid", false, this::productCities);
        on("/packageinfo/gettypebyid", false, this::packageType);
        on("/packageinfo/getcitybypack", false, this::packageCities);
        on("/packageinfo/gettypebyparentid", false, this::sets);
        on("/packageinfo/getbytypecityid", false, this::setInfos);
        // cart, orders, payment, coupons
        on("/cartinfo/add", true, this::addCart);
        on("/cartinfo/getlist", true, this::cartList);
        on("/cartinfo/delete", true, this::deleteCart);
        on("/cartinfo/settleorder", true, this::settleCart);
        on("/order/addorderInfo", true, this::addOrder);
        on("/packageinfo/addpackorder", true, this::addPackageOrder);
        on("/order/getorderlist", true, this::orderList);
        on("/order/getorderbyid", true, (r, me) -> mine(me, r.p("orderid")) == null ? fail("订单不存在") : ok(orderJson(mine(me, r.p("orderid")))));
        on("/order/getorderdetailbyodid", true, this::progress);
        on("/order/cancelorderbyid", true, this::cancel);
        on("/order/getbyidforpay", true, this::orderForPay);
        on("/pay/confirmpay", true, this::confirmPay);
        on("/basedatapreferential/bindingcode", true, this::bindCoupon);
        on("/basedatapreferential/getmydata", true, this::coupons);
        // the web-shell generation (Retrofit 2, replies {code, msg, data})
        on("/getadvertising2.api", false, (r, me) -> obj("code", 0, "msg", "成功", "data", seed.get("ads")));
        on("/getadvertising.api", false, (r, me) -> obj("code", 0, "msg", "成功", "data", obj("code", "0", "msg", "成功", "data", seed.get("ads"))));
        on("/belsaren-web/web/pay/pay", false, this::webPay);
        http = new Http(port, this::handle);
    }

    /** Starts on 127.0.0.1 on a free port. */
    public static ShopServer start() throws Exception {
        return new ShopServer(0);
    }

    /** The API base to give the app, e.g. http://127.0.0.1:41234/api (paths such as /account/login follow it). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.port() + "/api";
    }

    public void stop() {
        http.stop();
    }

    /** Stops this server and starts an empty one on its port: for a test whose network comes back. */
    public ShopServer restart() throws Exception {
        stop();
        return new ShopServer(http.port());
    }

    /** The last SMS code sent to the phone for the type (1 register, 2 find password, 3 bind phone), or null. */
    public synchronized String smsCode(String phone, int type) {
        return smsCodes.get(type + ":" + phone);
    }

    /** The last picture code handed out for the types (1 register, 2 find password, 3 bind phone), or null. */
    public synchronized String picCode(String types) {
        return picCodes.get(types);
    }

    /** The version the server offers; an empty apkpath means no update. */
    public synchronized void setVersion(String versionno, String apkpath, boolean forced, String content) {
        this.version = versionno;
        this.apkpath = apkpath;
        this.forced = forced;
        this.versionContent = content;
    }

    /** Completes the order's last pending payment (or pays what is due) as the payment provider would; false if unknown. */
    public synchronized boolean markPaid(String orderId) {
        Payment pending = null;
        for (Payment p : payments) {
            if (p.orderId.equals(orderId) && !p.paid) {
                pending = p;
            }
        }
        Order o = orders.get(orderId);
        if (pending == null) {
            if (o == null || !payable(o)) {
                return false;
            }
            pending = payment(o, "测试支付", null, 0, due(o));
        }
        settle(pending);
        return true;
    }

    /** Registers an account as the register screens would and logs it in: the login reply's user, as JSON. */
    public synchronized String addUser(String phone, String password) {
        Account a = newAccount(phone);
        a.password = password;
        return user(a).toString();
    }

    /** Moves a paid order on to done (the staff's side of the business). */
    public synchronized boolean finishOrder(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !PAID.equals(o.status)) {
            return false;
        }
        o.status = DONE;
        trace(o, "服务已完成");
        return true;
    }

    /** Adds count copies of a product (ids id-1.., names name1..), for lists longer than a page. */
    public synchronized void copyProduct(String id, int count) {
        JsonObject p = find(arr("products"), id);
        for (int i = 1; i <= count; i++) {
            JsonObject c = p.deepCopy();
            c.addProperty("id", id + "-" + i);
            c.addProperty("name", str(p, "name") + i);
            arr("products").add(c);
        }
    }

    /** Runs the server alone: java shopserver.ShopServer [port]. */
    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[shop server] API base " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void on(String path, boolean login, Handler handler) {
        routes.put(path, new Route(login, handler));
    }

    private synchronized Http.Reply handle(Http.Req r) throws Exception {
        String path = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/img/") && seedText.contains("img/" + last)) {
            return new Http.Reply(200, "image/png", Png.placeholder(last));
        }
        if (path.contains("/upload/") && uploads.containsKey("upload/" + last)) {
            return new Http.Reply(200, "image/jpeg", uploads.get("upload/" + last));
        }
        if (path.contains("/article/")) {
            JsonObject a = find(arr("articles"), last);
            String html = a == null ? "<html><body>文章不存在</body></html>" : "<html><head><meta charset=\"utf-8\"><title>"
                    + str(a, "title") + "</title></head><body><h3>" + str(a, "title") + "</h3>" + str(a, "content") + "</body></html>";
            return new Http.Reply(a == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        Route route = null;
        String key = "";
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (path.endsWith(e.getKey()) && e.getKey().length() > key.length()) {
                key = e.getKey();
                route = e.getValue();
            }
        }
        if (route == null) {
            return json(404, fail("接口不存在"));
        }
        String token = r.header("X-TOKEN");
        Account me = token == null ? null : tokens.get(token);
        if (route.login && me == null) {
            return json(200, fail(token == null || token.isEmpty() ? "请先登录" : "登录已失效，请重新登录"));
        }
        Object out = route.handler.handle(r, me);
        return out instanceof Http.Reply ? (Http.Reply) out : json(200, (JsonElement) out);
    }

    /** Non-ASCII is sent as \\u escapes: the app decodes bodies with the platform charset, whatever it is. */
    private Http.Reply json(int status, JsonElement body) {
        String text = GSON.toJson(body).replace("{base}", baseUrl());
        StringBuilder ascii = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            ascii.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return new Http.Reply(status, "application/json; charset=utf-8", ascii.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject ok() {
        return obj("status", true, "message", "成功");
    }

    private static JsonObject fail(String message) {
        return obj("status", false, "message", message);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    // ---- accounts and codes ----

    private Object login(Http.Req r, Account me) {
        Account a = byPhone(r.p("name"));
        if (a == null) {
            return fail("该用户不存在");
        }
        if (a.password == null) {
            return fail("该账号尚未设置密码，请找回密码");
        }
        return a.password.equals(r.p("password")) ? ok(user(a)) : fail("密码错误");
    }

    private Object register(Http.Req r, Account me) {
        String phone = r.p("phone");
        if (!codeIs("1", phone, r.p("code"))) {
            return fail("验证码错误");
        }
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (r.p("password").isEmpty()) {
            return fail("请输入密码");
        }
        newAccount(phone).password = r.p("password");
        smsCodes.remove("1:" + phone);
        return ok();
    }

    private Object sendSms(Http.Req r, Account me) {
        String phone = r.p("phone"), type = r.p("type"), picture = picCodes.get(type);
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (picture == null || !picture.equalsIgnoreCase(r.p("pictruecode"))) {
            return fail("图片验证码错误");
        }
        if (type.equals("1") && byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (type.equals("2") && byPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + ":" + phone, code);
        System.out.println("[shop server] 短信验证码 " + phone + " (type " + type + "): " + code);
        return ok();
    }

    private Object picture(Http.Req r, Account me) {
        String code = String.format("%04d", random.nextInt(10000));
        picCodes.put(r.p("types"), code);
        System.out.println("[shop server] 图片验证码 (types " + r.p("types") + "): " + code);
        Http.Reply reply = new Http.Reply(200, "image/png", Png.code(code));
        reply.headers.put("code", code);
        return reply;
    }

    private boolean codeIs(String type, Http.Req r) {
        return codeIs(type, r.p("phone"), r.p("code"));
    }

    private boolean codeIs(String type, String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(type + ":" + phone));
    }

    private Object findCode(Http.Req r, Account me) {
        if (!codeIs("2", r)) {
            return fail("验证码错误");
        }
        resetAllowed.add(r.p("phone"));
        return ok();
    }

    private Object saveFindPwd(Http.Req r, Account me) {
        String phone = r.p("phone");
        Account a = byPhone(phone);
        if (a == null || !resetAllowed.contains(phone)) {
            return fail("请先验证手机号");
        }
        String error = newPassword(r.p("password"), r.p("repeatpassword"));
        if (error != null) {
            return fail(error);
        }
        a.password = r.p("password");
        resetAllowed.remove(phone);
        smsCodes.remove("2:" + phone);
        return ok();
    }

    private Object changePwd(Http.Req r, Account me) {
        if (me.password != null && !me.password.equals(r.p("oldpassword"))) {
            return fail("原密码错误");
        }
        String error = newPassword(r.p("newpassword"), r.p("repeatnewpassword"));
        if (error != null) {
            return fail(error);
        }
        me.password = r.p("newpassword");
        return ok();
    }

    private static String newPassword(String password, String repeat) {
        return password.isEmpty() ? "请输入新密码" : password.equals(repeat) ? null : "两次输入的密码不一致";
    }

    private Object changeName(Http.Req r, Account me) {
        if (r.p("realname").isEmpty()) {
            return fail("请输入姓名");
        }
        me.realname = r.p("realname");
        me.sex = r.p("sex").matches("\\d+") ? Integer.parseInt(r.p("sex")) : me.sex;
        return ok();
    }

    private Object uploadPhoto(Http.Req r, Account me) {
        byte[] photo = r.parts.get("fileContent");
        if (photo == null || photo.length == 0) {
            return fail("请选择图片");
        }
        String name = "upload/" + me.id + "-" + (++seq) + ".jpg";
        uploads.put(name, photo);
        me.photourl = name;
        return ok(obj("photourl", name));
    }

    /** type "1" (login): the phone's account was made by a third-party sign-in and has no password; else: registered. */
    private Object isBound(Http.Req r, Account me) {
        Account a = byPhone(r.p("phone"));
        return ok(obj("isbinding", a != null && (!r.p("type").equals("1") || a.password == null)));
    }

    private Object oauthBind(Http.Req r, Account me) {
        String phone = r.p("mobilephone");
        if (!codeIs("3", phone, r.p("checkcode"))) {
            return fail("验证码错误");
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(phone);
            a.realname = r.p("nickname");
            a.photourl = r.p("headurl");
            a.sex = r.p("sex").matches("\\d+") ? Integer.parseInt(r.p("sex")) : 0;
        }
        a.openid = r.p("openid");
        a.servername = r.p("servername");
        smsCodes.remove("3:" + phone);
        // the app keeps this id as its token
        return ok(obj("accountid", token(a)));
    }

    private Object oauthLogin(Http.Req r, Account me) {
        for (Account a : accounts) {
            if (!a.openid.isEmpty() && a.openid.equals(r.p("openid")) && a.servername.equals(r.p("servername"))) {
                return ok(user(a));
            }
        }
        return fail("该账号尚未绑定手机号");
    }

    private Account byPhone(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Account newAccount(String phone) {
        Account a = new Account();
        a.id = "u" + (++seq);
        a.phone = phone;
        a.realname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        accounts.add(a);
        for (JsonElement e : arr("welcome")) {
            JsonObject w = e.getAsJsonObject();
            message(a, w.get("type").getAsInt(), str(w, "title"), str(w, "content"));
        }
        return a;
    }

    private String token(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    /** A fresh token with the account, the User bean's keys. */
    private JsonObject user(Account a) {
        return obj("token", token(a), "realname", a.realname, "mobilephone", a.phone, "photourl", a.photourl, "sex", a.sex,
                "openid", a.openid, "servername", a.servername);
    }

    private void message(Account a, int type, String title, String content) {
        Msg m = new Msg();
        m.id = "m" + (++seq);
        m.type = type;
        m.title = title;
        m.content = content;
        m.settime = now();
        a.messages.add(0, m);
    }

    private Object messages(Http.Req r, Account me) {
        List<Msg> of = new ArrayList<>();
        for (Msg m : me.messages) {
            if (String.valueOf(m.type).equals(r.p("messagetypeid"))) {
                of.add(m);
            }
        }
        JsonArray page = new JsonArray();
        for (Msg m : page(r, of)) {
            m.read = true;
            page.add(obj("id", m.id, "title", m.title, "settime", m.settime, "content", m.content));
        }
        return ok(obj("data", page));
    }

    private Object deleteMessages(Http.Req r, Account me) {
        List<String> ids = Arrays.asList(r.p("messageid").split(","));
        return me.messages.removeIf(m -> ids.contains(m.id)) ? ok() : fail("消息不存在");
    }

    private Object version(Http.Req r, Account me) {
        boolean update = !apkpath.isEmpty() && newer(version, r.p("versionno"));
        return ok(obj("versionno", version, "apkpath", update ? apkpath : "", "content", update ? versionContent : "当前已是最新版本",
                "isforcedtoupdate", update && forced));
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int number(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    // ---- home and discovery ----

    private Object home(Http.Req r, Account me) {
        JsonObject home = seed.getAsJsonObject("home");
        JsonArray rows = new JsonArray();
        for (String part : new String[] {"banners", "grid", "rows"}) {
            rows.add(obj("items", home.get(part)));
        }
        return ok(rows);
    }

    private Object column(Http.Req r, Account me) {
        JsonObject d = find(arr("discovery"), r.p("id"));
        return d == null ? fail("栏目不存在") : ok(obj("data", d.get("items")));
    }

    private Object article(Http.Req r, Account me) {
        JsonObject a = find(arr("articles"), r.p("id"));
        return a == null ? fail("文章不存在") : ok(obj("title", str(a, "title"), "settime", str(a, "settime"), "content", str(a, "content")));
    }

    private Object articleWithProduct(Http.Req r, Account me) {
        JsonObject a = find(arr("articles"), r.p("discoveryid")), p = find(arr("products"), r.p("proid"));
        if (a == null || p == null) {
            return fail("文章不存在");
        }
        return ok(obj("discoverydetailsdata", obj("title", str(a, "title"), "settime", str(a, "settime")),
                "productdata", obj("name", str(p, "name"), "showprice", "￥" + money(fromPrice(p)) + "起", "imageurl", "/" + str(p, "imageurl"))));
    }

    // ---- catalogue ----

    private JsonArray arr(String key) {
        return seed.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray in, String id) {
        for (JsonElement e : in) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static JsonArray select(JsonArray in, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = new JsonObject();
            for (String k : keys) {
                if (e.getAsJsonObject().has(k)) {
                    o.add(k, e.getAsJsonObject().get(k));
                }
            }
            out.add(o);
        }
        return out;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private <T> List<T> page(Http.Req r, List<T> all) {
        int size = number(r.p("pagesize")) > 0 ? number(r.p("pagesize")) : 10, index = Math.max(1, number(r.p("pageindex")));
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private interface Test {
        boolean of(JsonObject product);
    }

    private List<JsonObject> products(Test test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("products")) {
            if (test.of(e.getAsJsonObject())) {
                out.add(summary(e.getAsJsonObject()));
            }
        }
        return out;
    }

    private JsonObject summary(JsonObject p) {
        return obj("id", str(p, "id"), "name", str(p, "name"), "imageurl", str(p, "imageurl"), "price", money(fromPrice(p)));
    }

    /** The price the product starts from: its required services in the cheapest city. */
    private double fromPrice(JsonObject p) {
        double best = Double.MAX_VALUE;
        for (String city : leafCities()) {
            Double sum = 0.0;
            for (JsonElement e : p.getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (bool(s, "must")) {
                    Double price = price(s, city);
                    sum = price == null || sum == null ? null : sum + price;
                }
            }
            if (sum != null && sum < best) {
                best = sum;
            }
        }
        return best == Double.MAX_VALUE ? 0 : best;
    }

    private static Double price(JsonObject service, String city) {
        JsonObject prices = service.getAsJsonObject("prices");
        return prices.has(city) ? prices.get(city).getAsDouble() : null;
    }

    private boolean offered(JsonObject p, String city) {
        for (JsonElement e : p.getAsJsonArray("services")) {
            if (bool(e.getAsJsonObject(), "must") && price(e.getAsJsonObject(), city) == null) {
                return false;
            }
        }
        return true;
    }

    private JsonObject service(JsonObject p, String id) {
        return find(p.getAsJsonArray("services"), id);
    }

    private Object types(Http.Req r, Account me) {
        JsonArray out = new JsonArray();
        if (r.p("parentid").isEmpty()) {
            for (JsonElement e : arr("types")) {
                JsonObject t = e.getAsJsonObject();
                out.add(obj("id", str(t, "id"), "name", str(t, "name"), "imageurl", str(t, "imageurl"), "ishasson", t.has("children")));
            }
        } else {
            JsonObject parent = find(arr("types"), r.p("parentid"));
            if (parent != null && parent.has("children")) {
                for (JsonElement e : parent.getAsJsonArray("children")) {
                    JsonObject t = e.getAsJsonObject();
                    out.add(obj("id", str(t, "id"), "name", str(t, "name"), "imageurl", str(t, "imageurl"), "price", ""));
                }
            }
        }
        return ok(out);
    }

    private Object productsOfType(Http.Req r, Account me) {
        String type = r.p("typeid");
        JsonObject parent = find(arr("types"), type);
        Set<String> of = new HashSet<>(List.of(type));
        if (parent != null && parent.has("children")) {
            for (JsonElement e : parent.getAsJsonArray("children")) {
                of.add(str(e.getAsJsonObject(), "id"));
            }
        }
        return ok(obj("data", page(r, products(p -> of.contains(str(p, "typeid"))))));
    }

    private Object search(Http.Req r, Account me) {
        String word = r.p("keyword");
        return ok(obj("data", page(r, products(p -> str(p, "name").contains(word) || typeName(str(p, "typeid")).contains(word)))));
    }

    private String typeName(String id) {
        for (JsonElement e : arr("types")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "id").equals(id)) {
                return str(t, "name");
            }
            JsonObject child = t.has("children") ? find(t.getAsJsonArray("children"), id) : null;
            if (child != null) {
                return str(t, "name") + str(child, "name");
            }
        }
        return "";
    }

    private Object hotwords(Http.Req r, Account me) {
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : arr("hotwords")) {
            words.add(obj("name", e.getAsString()));
        }
        return ok(obj("data", page(r, words)));
    }

    private Object product(Http.Req r, Account me) {
        JsonObject p = find(arr("products"), r.p("id"));
        if (p == null) {
            return fail("产品不存在");
        }
        JsonObject out = summary(p);
        out.addProperty("detailinfo", str(p, "detailinfo"));
        out.addProperty("purchasingnotice", str(p, "purchasingnotice"));
        return ok(out);
    }

    /** Paid orders of the product, newest first, then the seeded ones. */
    private Object records(Http.Req r, Account me) {
        JsonObject p = find(arr("products"), r.p("productid"));
        if (p == null) {
            return fail("产品不存在");
        }
        JsonArray out = new JsonArray();
        List<Order> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            if (o.paidtime != null && o.lines.stream().anyMatch(l -> l.productid.equals(str(p, "id")))) {
                String phone = o.owner.phone;
                out.add(obj("photourl", o.owner.photourl.isEmpty() ? "img/user.png" : o.owner.photourl,
                        "name", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone, "settime", o.paidtime));
            }
        }
        out.addAll(p.getAsJsonArray("records"));
        return ok(obj("data", out));
    }

    private List<String> leafCities() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr("regions")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                out.add(str(c.getAsJsonObject(), "id"));
            }
        }
        return out;
    }

    /** "广东省|深圳市|" as the app's City.fullname (it turns | into -). */
    private String fullname(String city) {
        for (JsonElement e : arr("regions")) {
            JsonObject province = e.getAsJsonObject(), c = find(province.getAsJsonArray("children"), city);
            if (c != null) {
                return str(province, "name") + "|" + str(c, "name") + "|";
            }
        }
        return "";
    }

    private String cityname(String city) {
        String full = fullname(city);
        return full.isEmpty() ? "" : full.substring(0, full.length() - 1).replace("|", "-");
    }

    /** One level of regions (provinces for parentid "") holding a city the test accepts. */
    private JsonArray regions(String parentid, Test cityOk, String productForPrices) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("regions")) {
            JsonObject province = e.getAsJsonObject();
            for (JsonElement c : province.getAsJsonArray("children")) {
                String id = str(c.getAsJsonObject(), "id");
                if (!cityOk.of(obj("id", id))) {
                    continue;
                }
                if (parentid.isEmpty()) {
                    out.add(obj("id", str(province, "id"), "name", str(province, "name"), "fullname", str(province, "name") + "|",
                            "ishasson", true, "serpricelist", new JsonArray()));
                    break;
                }
                if (parentid.equals(str(province, "id"))) {
                    JsonObject city = obj("id", id, "name", str(c.getAsJsonObject(), "name"), "fullname", fullname(id), "ishasson", false);
                    if (productForPrices != null) {
                        city.add("serpricelist", serprices(find(arr("products"), productForPrices), id));
                    }
                    out.add(city);
                }
            }
        }
        return out;
    }

    private Object productCities(Http.Req r, Account me) {
        JsonObject p = find(arr("products"), r.p("productid"));
        if (p == null) {
            return fail("产品不存在");
        }
        return ok(obj("citylist", regions(r.p("parentid"), c -> offered(p, str(c, "id")), str(p, "id"))));
    }

    private String priceId(JsonObject p, JsonObject s, String city) {
        return str(p, "id") + ":" + str(s, "id") + ":" + city;
    }

    /** The product's services in the city, the Serprice bean's keys; required ones start at one. */
    private JsonArray serprices(JsonObject p, String city) {
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            Double price = price(s, city);
            if (price != null) {
                out.add(obj("serviceid", str(s, "id"), "priceid", priceId(p, s, city), "unitid", "unit-" + str(s, "id"),
                        "servicename", str(s, "name"), "unitname", str(s, "unit"), "price", price, "ismust", bool(s, "must"),
                        "isbuymore", s.get("more").getAsInt(), "num", bool(s, "must") ? 1 : 0));
            }
        }
        return out;
    }

    // ---- packages ----

    private JsonObject packageTypeOf(String typeid) {
        return find(arr("packagetypes"), typeid);
    }

    private List<JsonObject> setsOf(String typeid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject type = packageTypeOf(typeid);
        if (type != null) {
            type.getAsJsonArray("sets").forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject set(String setid) {
        for (JsonElement t : arr("packagetypes")) {
            JsonObject s = find(t.getAsJsonObject().getAsJsonArray("sets"), setid);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    private static boolean inCity(JsonObject set, String city) {
        for (JsonElement c : set.getAsJsonArray("cities")) {
            if (c.getAsString().equals(city)) {
                return true;
            }
        }
        return false;
    }

    private Object packageType(Http.Req r, Account me) {
        JsonObject type = packageTypeOf(r.p("typeid"));
        return type == null ? fail("套餐不存在") : ok(obj("imageurl", str(type, "imageurl")));
    }

    private Object packageCities(Http.Req r, Account me) {
        List<JsonObject> sets = setsOf(r.p("typeid"));
        return ok(regions(r.p("parentid"), c -> sets.stream().anyMatch(s -> inCity(s, str(c, "id"))), null));
    }

    private Object sets(Http.Req r, Account me) {
        JsonArray out = new JsonArray();
        if (r.p("parentid").isEmpty()) {
            for (JsonObject s : setsOf(r.p("id"))) {
                if (inCity(s, r.p("cityid"))) {
                    out.add(obj("id", str(s, "id"), "name", str(s, "name"), "imageurl", str(s, "imageurl"), "ishasson", false));
                }
            }
        }
        return ok(out);
    }

    private Object setInfos(Http.Req r, Account me) {
        JsonObject set = set(r.p("packtypeid"));
        JsonArray out = new JsonArray();
        if (set != null && inCity(set, r.p("cityid"))) {
            for (boolean self : new boolean[] {false, true}) {
                JsonObject info = setInfo(set, r.p("cityid"), self);
                if (info != null) {
                    out.add(info);
                }
            }
        }
        return ok(out);
    }

    private boolean hasAddress(JsonObject set) {
        for (JsonElement item : set.getAsJsonArray("items")) {
            if (item.getAsJsonObject().getAsJsonObject("services").has(ADDRESS_SERVICE)) {
                return true;
            }
        }
        return false;
    }

    /** One variant of a package in a city: with the address service, or (self) with the buyer's own address. */
    private JsonObject setInfo(JsonObject set, String city, boolean self) {
        if (self && !hasAddress(set)) {
            return null;
        }
        JsonArray products = new JsonArray();
        double sum = 0;
        for (Line line : setLines(set, city, self)) {
            if (line == null) {
                return null;
            }
            JsonArray services = new JsonArray();
            for (JsonElement e : line.items) {
                JsonObject item = e.getAsJsonObject();
                String sid = str(item, "serviceid");
                services.add(obj("serpriceid", line.productid + ":" + sid + ":" + city, "serviceid", sid, "unitid", "unit-" + sid,
                        "addressid", city, "quantity", item.get("quantity").getAsInt(), "productservicetaxis", sid,
                        "productunittaxis", "unit-" + sid, "servicename", str(item, "servicename"), "unitname", str(item, "unitname"),
                        "servicetypename", "套餐服务", "price", item.get("price").getAsDouble()));
            }
            sum += line.price;
            products.add(obj("productname", line.productname, "servicelist", services));
        }
        JsonObject type = null;
        for (JsonElement t : arr("packagetypes")) {
            if (find(t.getAsJsonObject().getAsJsonArray("sets"), str(set, "id")) != null) {
                type = t.getAsJsonObject();
            }
        }
        return obj("id", str(set, "id") + "-" + city + "-" + (self ? "self" : "addr"), "packagetypeid", str(type, "id"),
                "packagetypename", str(set, "name") + (self ? "(自有地址)" : ""), "cityid", city, "cityname", cityname(city),
                "isselfhasaddress", self, "showprice", Math.max(0, sum - set.get("discount").getAsDouble()), "productlist", products);
    }

    private List<Line> setLines(JsonObject set, String city, boolean self) {
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : set.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> s : item.getAsJsonObject("services").entrySet()) {
                if (!(self && s.getKey().equals(ADDRESS_SERVICE))) {
                    counts.put(s.getKey(), s.getValue().getAsInt());
                }
            }
            lines.add(line(find(arr("products"), str(item, "productid")), city, counts));
        }
        return lines;
    }

    // ---- cart and orders ----

    /** An order line of the product in the city; counts are service id → quantity. Null if anything is unknown. */
    private Line line(JsonObject p, String city, Map<String, Integer> counts) {
        if (p == null || counts.isEmpty() || !offered(p, city)) {
            return null;
        }
        Line l = new Line();
        l.id = "od" + (++seq);
        l.productid = str(p, "id");
        l.productname = str(p, "name");
        l.imageurl = str(p, "imageurl");
        l.cityname = cityname(city);
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject s = service(p, c.getKey());
            Double price = s == null ? null : price(s, city);
            if (price == null) {
                return null;
            }
            l.price += price * c.getValue();
            l.items.add(obj("serviceid", str(s, "id"), "servicename", str(s, "name"), "quantity", c.getValue(), "price", price,
                    "unitname", str(s, "unit")));
        }
        return l;
    }

    /** A line from the app's price ids ("a,a,b": a service taken twice is listed twice). */
    private Line line(String productid, String city, String priceids) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String id : priceids.split(",")) {
            String[] part = id.trim().split(":");
            if (id.trim().isEmpty()) {
                continue;
            }
            if (part.length != 3 || !part[0].equals(productid) || !part[2].equals(city)) {
                return null;
            }
            counts.merge(part[1], 1, Integer::sum);
        }
        return line(find(arr("products"), productid), city, counts);
    }

    private Object addCart(Http.Req r, Account me) {
        if (line(r.p("productid"), r.p("cityid"), r.p("serpriceids")) == null) {
            return fail("请选择服务项目");
        }
        CartItem c = new CartItem();
        c.id = "c" + (++seq);
        c.productid = r.p("productid");
        c.cityid = r.p("cityid");
        c.priceids = r.p("serpriceids");
        me.cart.add(0, c);
        return ok();
    }

    private Object cartList(Http.Req r, Account me) {
        JsonArray out = new JsonArray();
        for (CartItem c : page(r, me.cart)) {
            Line l = line(c.productid, c.cityid, c.priceids);
            out.add(obj("id", c.id, "imageurl", l.imageurl, "productname", l.productname, "price", l.price, "cityname", l.cityname));
        }
        return ok(obj("data", out));
    }

    private Object deleteCart(Http.Req r, Account me) {
        List<String> ids = Arrays.asList(r.p("idlist").split(","));
        return me.cart.removeIf(c -> ids.contains(c.id)) ? ok() : fail("请选择商品");
    }

    private Object settleCart(Http.Req r, Account me) {
        List<String> ids = Arrays.asList(r.p("cartidlist").split(","));
        List<Line> lines = new ArrayList<>();
        for (CartItem c : me.cart) {
            if (ids.contains(c.id)) {
                lines.add(line(c.productid, c.cityid, c.priceids));
            }
        }
        if (lines.isEmpty()) {
            return fail("请选择商品");
        }
        me.cart.removeIf(c -> ids.contains(c.id));
        String name = lines.get(0).productname + (lines.size() > 1 ? "等" + lines.size() + "件商品" : "");
        return ok(obj("orderid", newOrder(me, name, lines, lines.stream().mapToDouble(l -> l.price).sum()).id));
    }

    private Object addOrder(Http.Req r, Account me) {
        Line l = line(r.p("productid"), r.p("cityid"), r.p("serverpriceids"));
        return l == null ? fail("请选择服务项目") : ok(obj("orderid", newOrder(me, l.productname, List.of(l), l.price).id));
    }

    /** packid is a SetInfo id: set-city-addr or set-city-self. */
    private Object addPackageOrder(Http.Req r, Account me) {
        String[] part = r.p("packid").split("-");
        JsonObject set = part.length == 3 ? set(part[0]) : null;
        JsonObject info = set == null || !inCity(set, part[1]) ? null : setInfo(set, part[1], part[2].equals("self"));
        if (info == null) {
            return fail("请选择套餐");
        }
        Order o = newOrder(me, str(info, "packagetypename"), setLines(set, part[1], part[2].equals("self")), info.get("showprice").getAsDouble());
        return ok(obj("orderid", o.id));
    }

    private Order newOrder(Account me, String name, List<Line> lines, double total) {
        Order o = new Order();
        o.id = "o" + (++seq);
        o.sid = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + seq;
        o.owner = me;
        o.name = name;
        o.total = total;
        o.settime = now();
        o.lines.addAll(lines);
        trace(o, "订单已提交，等待付款");
        orders.put(o.id, o);
        return o;
    }

    private Order mine(Account me, String orderid) {
        Order o = orders.get(orderid);
        return o != null && o.owner == me ? o : null;
    }

    private void trace(Order o, String info) {
        o.traces.add(0, new String[] {info, now()});
    }

    private static double due(Order o) {
        return Math.max(0, o.total - o.discount - o.paid);
    }

    private static boolean payable(Order o) {
        return UNPAID.equals(o.status) || PART_PAID.equals(o.status);
    }

    private JsonObject orderJson(Order o) {
        return obj("id", o.id, "sid", o.sid, "ordername", o.name, "statusid", o.status, "statusname", STATUS_NAMES.get(o.status),
                "totalprice", money(o.total - o.discount), "totalpriceproduct", money(o.total), "preferentialprice", money(o.discount),
                "settime", o.settime, "orderdetaillist", linesJson(o));
    }

    private JsonArray linesJson(Order o) {
        JsonArray out = new JsonArray();
        for (Line l : o.lines) {
            out.add(obj("id", l.id, "productname", l.productname, "imageurl", l.imageurl, "cityname", l.cityname,
                    "productprice", money(l.price), "orderdetailitems", l.items, "sericepricelist", l.items));
        }
        return out;
    }

    /** type 2 all, 1 to pay, 3 in progress (paid), 0 done. */
    private Object orderList(Http.Req r, Account me) {
        List<JsonObject> out = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            String type = r.p("type");
            boolean shown = type.equals("2") || type.equals("1") && payable(o) || type.equals("3") && PAID.equals(o.status)
                    || type.equals("0") && DONE.equals(o.status);
            if (o.owner == me && shown) {
                out.add(orderJson(o));
            }
        }
        return ok(obj("data", page(r, out)));
    }

    private Object progress(Http.Req r, Account me) {
        for (Order o : orders.values()) {
            for (Line l : o.lines) {
                if (o.owner == me && l.id.equals(r.p("orderdetailid"))) {
                    JsonArray out = new JsonArray();
                    o.traces.forEach(t -> out.add(obj("info", t[0], "settime", t[1])));
                    return ok(obj("orderdetailtracellist", out));
                }
            }
        }
        return fail("订单不存在");
    }

    private Object cancel(Http.Req r, Account me) {
        Order o = mine(me, r.p("orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!UNPAID.equals(o.status)) {
            return fail("该订单不能取消");
        }
        o.status = CANCELLED;
        trace(o, "订单已取消");
        message(me, 2, "订单已取消", "订单 " + o.sid + " 已取消。");
        return ok();
    }

    private Object orderForPay(Http.Req r, Account me) {
        Order o = mine(me, r.p("orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        JsonArray usable = new JsonArray();
        for (Bound b : me.coupons) {
            if (o.discount == 0 && usable(b, o)) {
                usable.add(couponJson(b));
            }
        }
        return ok(obj("id", o.id, "sid", o.sid, "totalprice", money(o.total - o.discount), "accountpaid", money(o.paid),
                "nonpayment", money(due(o)), "orderdetaillist", linesJson(o), "preferentialcodelist", usable,
                "isfullpay", due(o) < 0.005 && !CANCELLED.equals(o.status)));
    }

    /** Records what is to be paid now; it stays unpaid until the payment provider (markPaid) confirms. */
    private Object confirmPay(Http.Req r, Account me) {
        Order o = mine(me, r.p("orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!payable(o)) {
            return fail("该订单无需支付");
        }
        Bound coupon = null;
        if (!r.p("preferentialcodes").isEmpty()) {
            for (Bound b : me.coupons) {
                if (b.code.equals(r.p("preferentialcodes")) && o.discount == 0 && usable(b, o)) {
                    coupon = b;
                }
            }
            if (coupon == null) {
                return fail("优惠券不可用");
            }
        }
        double off = coupon == null ? 0 : Math.min(due(o), Double.parseDouble(str(coupon(coupon.code), "preferential")));
        double amount = due(o) - off;
        if (!"true".equals(r.p("isonepay")) && !r.p("amount").isEmpty()) {
            double wanted = r.p("amount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.p("amount")) : -1;
            if (wanted <= 0 || wanted > amount) {
                return fail("请输入正确的支付金额");
            }
            amount = wanted;
        }
        Payment pay = payment(o, r.p("bankcode"), coupon, off, amount);
        if (amount <= 0) {
            settle(pay);
        }
        return ok(obj("payinfono", pay.no, "orderno", o.sid, "IsNeedPay", amount > 0,
                "alipaytxt", pay.bankcode.contains("ALIPAY") ? alipayOrder(pay, o.name) : "wx" + pay.no));
    }

    private Payment payment(Order o, String bankcode, Bound coupon, double discount, double amount) {
        Payment pay = new Payment();
        pay.no = "PAY" + (++seq);
        pay.orderId = o.id;
        pay.bankcode = bankcode;
        pay.coupon = coupon;
        pay.discount = discount;
        pay.amount = amount;
        payments.add(pay);
        return pay;
    }

    private static String alipayOrder(Payment pay, String subject) {
        return "partner=\"shop\"&out_trade_no=\"" + pay.no + "\"&subject=\"" + subject + "\"&total_fee=\"" + money(pay.amount) + "\"";
    }

    private void settle(Payment pay) {
        pay.paid = true;
        Order o = orders.get(pay.orderId);
        if (o == null) {
            return;
        }
        o.paid += pay.amount;
        if (pay.coupon != null) {
            o.discount += pay.discount;
            pay.coupon.used = true;
            pay.coupon.sid = o.sid;
        }
        trace(o, "已支付 ￥" + money(pay.amount) + (pay.bankcode == null || pay.bankcode.isEmpty() ? "" : "（" + pay.bankcode + "）"));
        if (due(o) < 0.005) {
            o.status = PAID;
            o.paidtime = now();
            trace(o, "订单已支付，服务办理中");
            message(o.owner, 2, "支付成功", "订单 " + o.sid + " 已支付，我们将尽快为您办理。");
        } else {
            o.status = PART_PAID;
        }
    }

    /** The web shell's pay call (JSON PayHttp body); the reply carries the provider's parameters. */
    private Object webPay(Http.Req r, Account me) {
        JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String orderId = str(body, "orderIdStr");
        Order o = orders.get(orderId);
        for (Order each : orders.values()) {
            o = o == null && each.sid.equals(orderId) ? each : o;
        }
        if (o == null || !payable(o)) {
            return obj("code", 1, "msg", o == null ? "订单不存在" : "该订单无需支付");
        }
        Payment pay = payment(o, str(body, "bankCode"), null, 0, due(o));
        String result = "wx".equals(str(body, "payChannels"))
                ? GSON.toJson(obj("appid", "wx-shop", "noncestr", Long.toHexString(random.nextLong()), "package", "Sign=WXPay",
                        "partnerId", "shop", "prepayid", "wx" + pay.no, "sign", Long.toHexString(random.nextLong()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000)))
                : alipayOrder(pay, o.name);
        return obj("code", 0, "msg", "成功", "data", obj("result", result, "payIdStr", pay.no));
    }

    // ---- coupons ----

    private JsonObject coupon(String code) {
        for (JsonElement e : arr("coupons")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean expired(JsonObject c) {
        return LocalDate.parse(str(c, "enddate")).isBefore(LocalDate.now());
    }

    /** Not used, not expired, the order reaches its limit and holds one of its products (if it names any). */
    private boolean usable(Bound b, Order o) {
        JsonObject c = coupon(b.code);
        if (b.used || expired(c) || o.total < Double.parseDouble(str(c, "amountlimit"))) {
            return false;
        }
        JsonArray products = c.getAsJsonArray("products");
        return products.size() == 0 || o.lines.stream().anyMatch(l -> products.contains(new JsonPrimitive(l.productname)));
    }

    private JsonObject couponJson(Bound b) {
        JsonObject c = coupon(b.code);
        JsonArray products = new JsonArray();
        c.getAsJsonArray("products").forEach(p -> products.add(obj("name", p.getAsString())));
        return obj("no", b.no, "codeno", b.code, "sid", b.sid, "preferential", str(c, "preferential"),
                "amountlimit", str(c, "amountlimit"), "products", products, "preferentialcodecype", 1,
                "startdate", str(c, "startdate"), "enddate", str(c, "enddate"));
    }

    private Object bindCoupon(Http.Req r, Account me) {
        JsonObject c = coupon(r.p("code"));
        if (c == null) {
            return fail("优惠券不存在");
        }
        for (Bound b : me.coupons) {
            if (b.code.equals(str(c, "code"))) {
                return fail("该优惠券已绑定");
            }
        }
        Bound b = new Bound();
        b.no = "cp" + (++seq);
        b.code = str(c, "code");
        me.coupons.add(0, b);
        return ok();
    }

    /** codetypes 0 unused, 1 used, 2 expired. */
    private Object coupons(Http.Req r, Account me) {
        List<JsonObject> out = new ArrayList<>();
        for (Bound b : me.coupons) {
            int state = b.used ? 1 : expired(coupon(b.code)) ? 2 : 0;
            if (String.valueOf(state).equals(r.p("codetypes"))) {
                out.add(couponJson(b));
            }
        }
        return ok(obj("data", page(r, out)));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
