// Stand-in for the app's server (and for its SMS gateway), for local runs and tests.
// It answers every DingCanApi call over HTTP from in-memory state that is loaded from a JSON seed
// at each start. SMS codes are printed on System.out as "SMS <mobile> <code>".
package com.order.fastcadence.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DingCanServer {

    public static final String DEFAULT_SEED = "stubs/server-seed.json";

    static final String[] MEAL_TYPES = {"53", "54", "68"};
    static final String[] MEAL_PREFIXES = {"b", "l", "p"};
    static final String[] MEAL_NAMES = {"早餐", "中餐", "私人订制"};
    static final int NOT_ACCEPTED = 34, ACCEPTED = 35, DELIVERED = 36, CONFIRMED = 65, CANCELLED = 37;
    static final int COUPON_USABLE = 60, COUPON_USED = 58;
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private static HttpServer running;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        System.out.println("DingCanServer listening on port " + launch(port, seed));
    }

    /** Starts on the port (0 = a free one) with fresh state from the default seed; returns the bound port. */
    public static int start(int port) {
        try {
            return launch(port, DEFAULT_SEED);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
            running = null;
        }
    }

    private static synchronized int launch(int port, String seedPath) throws IOException {
        stop();
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        DingCanServer state = new DingCanServer(JSON.parseObject(text));
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", state::serve);
        http.start();
        running = http;
        return http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- state

    // Records are public-field classes so that fastjson can fill them from the seed.
    public static class Rec {
        public int id;
        public int userid;
    }

    public static class User extends Rec {
        public String mobile, password, nickname, headimg, description, ticket, profession;
        public int gender, age, isMessage, status;
    }

    public static class Address extends Rec {
        public String province, city, address, truename, zcode, tel, mobile;
        public int isdefault;
    }

    public static class Coupon extends Rec {
        public String name, money, full, pastdate, description, createtime, usedtime;
        public int isused;
    }

    public static class Prize extends Rec {
        public String type, title, content, picture, timelimit, range, isUse;
    }

    public static class Message extends Rec {
        public String title, content;
    }

    /** A dish comment (target = dish id) or an interest-life comment (target = info id). */
    static class Comment extends Rec {
        int target, star;
        String orderid, content, createtime;
    }

    static class Meal {
        String type, date, time;
        int status;
    }

    static class Item {
        int caiId, num;
        double price;
        String title, picture, content, canyintype;
    }

    static class Order extends Rec {
        String orderid, payType, city, truename, mobile, address, provincecode, citycode;
        String note, sendDate, sendTime, createtime, updatetime, paytime, transactionid;
        int status, ispay, commentStatus, isShow, center, couponid, total;
        double payPrice, couponPrice, payNeed;
        List<Meal> meals = new ArrayList<>();
        List<Item> items = new ArrayList<>();
        List<Prize> prizes = new ArrayList<>();
    }

    private final LocalDate startDay = LocalDate.now();
    private final JSONObject seed;
    private final Map<Integer, JSONObject> dishes = new TreeMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Prize> prizes = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Comment> dishComments = new ArrayList<>();
    private final List<Comment> infoComments = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    private DingCanServer(JSONObject seed) {
        this.seed = seed;
        for (JSONObject d : objects("dishes")) {
            dishes.put(d.getIntValue("id"), d);
        }
        loadRecords();
        addRoutes();
    }

    private List<JSONObject> objects(String key) {
        JSONArray array = seed.getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private String dayTime(int dayOffset, String time) {
        return startDay.plusDays(dayOffset).toString() + " " + time;
    }

    private <T> List<T> records(String key, Class<T> type) {
        JSONArray array = seed.getJSONArray(key);
        return array == null ? new ArrayList<T>() : array.toJavaList(type);
    }

    private void loadRecords() {
        users.addAll(records("users", User.class));
        addresses.addAll(records("addresses", Address.class));
        messages.addAll(records("messages", Message.class));
        coupons.addAll(records("coupons", Coupon.class));
        prizes.addAll(records("prizes", Prize.class));
        List<JSONObject> couponSeeds = objects("coupons");
        for (int i = 0; i < coupons.size(); i++) {
            Coupon c = coupons.get(i);
            c.createtime = dayTime(-40, "10:00:00");
            c.pastdate = dayTime(couponSeeds.get(i).getIntValue("day"), "23:59:59");
            c.usedtime = c.isused == COUPON_USED ? dayTime(-1, "12:00:00") : "";
        }
        List<JSONObject> prizeSeeds = objects("prizes");
        for (int i = 0; i < prizes.size(); i++) {
            prizes.get(i).timelimit = dayTime(prizeSeeds.get(i).getIntValue("day"), "23:59:59");
        }
        for (JSONObject s : objects("orders")) {
            orders.add(seedOrder(s));
        }
        for (JSONObject s : objects("dishComments")) {
            Comment c = seedComment(s, "caipinid");
            c.star = s.getIntValue("star");
            Order o = byId(orders, s.getIntValue("order"));
            c.orderid = o == null ? "" : o.orderid;
            dishComments.add(c);
        }
        for (JSONObject s : objects("infoComments")) {
            infoComments.add(seedComment(s, "infoid"));
        }
    }

    private Comment seedComment(JSONObject s, String targetKey) {
        Comment c = new Comment();
        c.id = s.getIntValue("id");
        c.userid = s.getIntValue("userid");
        c.target = s.getIntValue(targetKey);
        c.content = s.getString("content");
        c.orderid = "";
        c.createtime = dayTime(s.getIntValue("day"), "12:30:00");
        return c;
    }

    /** A seeded order is built as saveOrder builds one; the seed then sets its states. */
    private Order seedOrder(JSONObject s) {
        Map<Integer, Integer> menu = new LinkedHashMap<>();
        JSONArray items = s.getJSONArray("items");
        for (int i = 0; i < items.size(); i++) {
            JSONArray item = items.getJSONArray(i);
            menu.put(item.getIntValue(0), item.getIntValue(1));
        }
        Map<String, String[]> when = new HashMap<>();
        Map<String, Integer> mealStates = new HashMap<>();
        JSONArray meals = s.getJSONArray("meals");
        for (int i = 0; i < meals.size(); i++) {
            JSONObject m = meals.getJSONObject(i);
            when.put(m.getString("type"), new String[]{startDay.plusDays(m.getIntValue("day")).toString(), m.getString("time")});
            mealStates.put(m.getString("type"), m.getIntValue("status"));
        }
        User u = byId(users, s.getIntValue("userid"));
        Address a = byId(addresses, s.getIntValue("addressid"));
        LocalDateTime created = startDay.plusDays(s.getIntValue("day")).atTime(9, 30);
        Order o = newOrder(s.getIntValue("id"), u, a, s.getIntValue("center"), s.getString("city"),
                s.getString("pay_type"), menu, when, null, Collections.<Prize>emptyList(), s.getString("remark"), created);
        for (Meal m : o.meals) {
            m.status = mealStates.get(m.type);
        }
        o.status = s.getIntValue("status");
        o.ispay = s.getIntValue("ispay");
        o.paytime = o.ispay == 1 ? o.createtime : "";
        o.commentStatus = s.getIntValue("comment_status");
        return o;
    }

    // ---------------------------------------------------------------- routing

    private interface Handler {
        JSONObject handle(Request r);
    }

    private static final class Route {
        final String method;
        final String path;
        final Set<String> keys;
        final boolean needsAuth;
        final Handler handler;

        Route(String method, String path, String keys, boolean needsAuth, Handler handler) {
            this.method = method;
            this.path = path;
            this.keys = new HashSet<>(Arrays.asList(keys.split(" ")));
            this.needsAuth = needsAuth;
            this.handler = handler;
        }
    }

    private static final class Request {
        final String host;
        User user;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Request(String host) {
            this.host = host;
        }

        String get(String key) {
            return params.get(key);
        }

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private void get(String path, String keys, Handler handler) {
        routes.add(new Route("GET", path, keys, false, handler));
    }

    private void post(String path, Handler handler) {
        routes.add(new Route("POST", path, "", false, handler));
    }

    /** A route that needs userid + ticket. */
    private void authGet(String path, String keys, Handler handler) {
        routes.add(new Route("GET", path, "userid ticket " + keys, true, handler));
    }

    private void authPost(String path, Handler handler) {
        routes.add(new Route("POST", path, "", true, handler));
    }

    private void addRoutes() {
        get("/home/index/getIndexPic", "", this::banners);
        get("/home/index/getCaiPinList", "city flag canyintype page", this::caiPinList);
        get("/home/index/getCPByCategoryID", "categoryid", this::dishesOfCategory);
        get("/home/index/getCategoryByTag", "canyintag city page", this::categoriesByTag);
        get("/home/index/getCities", "", this::cities);
        get("/home/index/getCanPinById", "id", this::dishDetail);
        get("/home/index/getCPRecommendList", "city num", this::recommended);
        get("/home/index/getSingleInfo", "id", this::singleInfo);
        get("/home/index/getLastVersion", "", this::lastVersion);
        post("/home/index/sms", this::sms);
        get("/home/index/checkCode", "type mobile code", this::checkCode);
        get("/home/index/sendCoupon", "userid money name description", this::sendCoupon);
        authGet("/home/index/sendMessage", "title content", this::sendMessage);
        post("/home/user/reg", this::register);
        post("/home/user/login", this::login);
        authGet("/home/user/getUserinfo", "", this::userInfo);
        get("/home/user/updateUserPassword", "mobile password", this::resetPassword);
        post("/home/user/updateUserPassword", this::changePassword);
        authGet("/home/user/updateUserMobile", "mobile smscode", this::changeMobile);
        authGet("/home/user/updateUserInfo", "nickname gender description", this::changeInfo);
        authPost("/home/user/upateUserHeadimg", this::uploadHeadImage);
        authGet("/home/user/couponsList", "page type money", this::couponList);
        authGet("/home/user/getMessageList", "page", this::messageList);
        authPost("/home/address/addAddress", this::saveAddress);
        authGet("/home/address/addressList", "page", this::addressList);
        authGet("/home/address/delAddress", "id", this::deleteAddress);
        authGet("/home/address/setDefaultAddress", "id", this::setDefaultAddress);
        authGet("/home/address/getAddressById", "id", this::addressDetail);
        authGet("/home/address/getDefaultAddress", "", this::defaultAddress);
        get("/home/address/getZoneData", "code id", this::zone);
        post("/home/address/getCenter", this::center);
        authPost("/home/order/saveOrder", this::saveOrder);
        post("/home/order/paidCallBack", this::paidCallBack);
        authGet("/home/order/orderList", "status page", this::orderList);
        authGet("/home/order/orderDetail", "id", this::orderDetail);
        authGet("/home/order/cancelOrder", "id", this::cancelOrder);
        authGet("/home/order/setConfirm", "id type", this::confirmOrder);
        authGet("/home/order/delOrde", "id", r -> deleteOrder(r, false));
        authGet("/home/order/orderDel", "orderid", r -> deleteOrder(r, true));
        get("/home/order/getWxPrepayId", "orderid totalprice", this::weixinPrepay);
        post("/alipay/api.php", this::aliPayParam);
        post("/upacp/api/getTn.php", this::unionPayTn);
        authPost("/home/comment/caiPinComment", this::commentOrder);
        get("/home/comment/getCommentByList", "caipinid page", this::dishCommentPage);
        get("/home/comment/getCpCommentForDetail", "caipinid num", this::dishCommentNewest);
        authGet("/home/comment/QshComment", "city infoid content", this::commentInfo);
        get("/home/comment/getQshCommentByList", "infoid page", this::infoCommentPage);
        get("/home/comment/getQshCommentForDetail", "infoid num", this::infoCommentNewest);
        get("/home/Qushenghuo/getQshChannelList", "city", this::channels);
        get("/home/Qushenghuo/getQshByCategoryId", "categoryId city page", this::channelInfos);
        get("/home/Qushenghuo/getQshDetail", "id", this::infoDetail);
        authGet("/home/prize/myPrizeList", "type", this::prizeList);
        get("/home/prize/getStartPrice", "type", this::startPrices);
        get("/home/prize/buynotes", "", this::notes);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            if ("GET".equals(method) && path.startsWith("/uploads/")) {
                sendFile(ex, uploads.get(path.substring("/uploads/".length())), "image/png");
                return;
            }
            if ("GET".equals(method) && path.startsWith("/download/")) {
                boolean known = path.substring("/download/".length()).equals(packageName());
                sendFile(ex, known ? packageBytes() : null, "application/vnd.android.package-archive");
                return;
            }
            Route route = null;
            for (Route candidate : routes) {
                if (candidate.method.equals(method) && path.startsWith(candidate.path)
                        && (route == null || candidate.path.length() > route.path.length())) {
                    route = candidate;
                }
            }
            if (route == null) {
                sendJson(ex, 404, fail("未找到接口"));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Request r = new Request(host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("GET".equals(method)) {
                readPathParams(route, path.substring(route.path.length()), r);
            } else if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                readMultipart(type, body, r);
            } else {
                readForm(body, r.params);
            }
            JSONObject reply;
            try {
                r.user = auth(r);
                reply = route.needsAuth && r.user == null ? denied() : route.handler.handle(r);
            } catch (Refusal e) {
                reply = fail(e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail("服务器错误");
            }
            sendJson(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    /** GET parameters follow the route as key/value/ segments, each value encoded once by the client. */
    private static void readPathParams(Route route, String rest, Request r) {
        if (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        String[] segments = rest.split("/", -1);
        int count = segments.length;
        if (segments[count - 1].isEmpty()) {
            count--;
        }
        for (int i = 0; i < count; i++) {
            String segment = decode(segments[i], false);
            if (route.keys.contains(segment)) {
                r.params.put(segment, i + 1 < count ? decode(segments[i + 1], false) : "");
                i++;
            }
        }
    }

    private static void readForm(byte[] body, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1), true));
        }
    }

    private static void readMultipart(String contentType, byte[] body, Request r) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= headerEnd + 4 ? next - 2 : headerEnd + 4;
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
                String name = headerValue(headers, "name");
                if (name != null) {
                    r.files.put(name, content);
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String headerValue(String headers, String attribute) {
        Matcher m = Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Raw chars as ISO-8859-1 bytes, percent-decoded (a lone "%" stays), then read as UTF-8. */
    static String decode(String raw, boolean plusIsSpace) {
        byte[] in = raw.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            int b = in[i];
            if (b == '%' && i + 2 < in.length && digit(in[i + 1]) >= 0 && digit(in[i + 2]) >= 0) {
                out.write(digit(in[i + 1]) * 16 + digit(in[i + 2]));
                i += 2;
            } else if (b == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int digit(byte b) {
        return Character.digit((char) b, 16);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject reply) throws IOException {
        byte[] body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, body);
    }

    private static void sendFile(HttpExchange ex, byte[] content, String type) throws IOException {
        if (content == null) {
            sendJson(ex, 404, fail("文件不存在"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, 200, content);
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- reply helpers

    /** An ordered JSONObject from literal key/value pairs. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** Copies the named keys of a seed object into a new ordered JSONObject. */
    static JSONObject pick(JSONObject source, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) {
            o.put(key, source.get(key));
        }
        return o;
    }

    static JSONObject reply(String status, String info, Object data) {
        return obj("status", status, "info", info, "data", data);
    }

    static JSONObject ok(Object data) {
        return reply("0", "", data);
    }

    static JSONObject fail(String info) {
        return reply("1", info, null);
    }

    /** Ends the request with status "1" and the message when the condition holds. */
    static void failIf(boolean condition, String info) {
        if (condition) {
            throw new Refusal(info);
        }
    }

    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String info) {
            super(info, null, false, false);
        }
    }

    static JSONObject denied() {
        return reply("-2", "登录已失效，请重新登录", null);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static double parseMoney(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static boolean sameMoney(double a, double b) {
        return Math.abs(a - b) <= 0.01 + 1e-9;
    }

    static <T extends Rec> T byId(List<T> list, int id) {
        for (T t : list) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    static <T extends Rec> List<T> ofUser(List<T> list, int userid) {
        List<T> mine = new ArrayList<>();
        for (T t : list) {
            if (t.userid == userid) {
                mine.add(t);
            }
        }
        mine.sort(Comparator.comparingInt((Rec t) -> t.id).reversed());
        return mine;
    }

    static int nextId(List<? extends Rec> list) {
        int max = 0;
        for (Rec t : list) {
            max = Math.max(max, t.id);
        }
        return max + 1;
    }

    /** Page n (below 1 counts as 1) of 10 items. */
    static <T> List<T> page(List<T> list, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    static <T> List<T> first(List<T> list, int num) {
        return list.subList(0, Math.max(0, Math.min(num, list.size())));
    }

    private User auth(Request r) {
        User u = byId(users, r.num("userid", -1));
        return u != null && u.ticket.equals(r.str("ticket")) ? u : null;
    }

    private User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- catalogue

    private JSONObject dishView(JSONObject d) {
        return pick(d, "id", "canyintype", "cname", "title", "price", "cai_unit", "cai_status", "content", "picture", "flag");
    }

    private List<JSONObject> dishViews(int city, String field, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : dishes.values()) {
            if ((city < 0 || d.getIntValue("city") == city) && value.equals(d.getString(field))) {
                list.add(dishView(d));
            }
        }
        return list;
    }

    private JSONObject banners(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : objects("banners")) {
            list.add(pick(b, "id", "picture", "url"));
        }
        return ok(list);
    }

    private JSONObject caiPinList(Request r) {
        int city = r.num("city", 0);
        List<JSONObject> list = r.get("flag") != null
                ? dishViews(city, "flag", String.valueOf(r.num("flag", -1)))
                : dishViews(city, "canyintype", r.str("canyintype"));
        return ok(page(list, r.num("page", 1)));
    }

    private JSONObject dishesOfCategory(Request r) {
        return ok(dishViews(-1, "category", String.valueOf(r.num("categoryid", -1))));
    }

    private JSONObject categoriesByTag(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : objects("categories")) {
            if (c.getIntValue("canyintag") == r.num("canyintag", -1) && c.getIntValue("city") == r.num("city", 0)) {
                JSONObject category = pick(c, "id", "cname", "content", "picture");
                category.put("data", dishViews(-1, "category", c.getString("id")));
                list.add(category);
            }
        }
        return ok(page(list, r.num("page", 1)));
    }

    private JSONObject cities(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : objects("cities")) {
            list.add(pick(c, "id", "name", "sort"));
        }
        list.sort(Comparator.comparingInt(c -> c.getIntValue("sort")));
        return ok(list);
    }

    private JSONObject dishDetail(Request r) {
        JSONObject d = dishes.get(r.num("id", -1));
        return d == null ? fail("菜品不存在") : ok(dishView(d));
    }

    private JSONObject recommended(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : dishes.values()) {
            if (d.getIntValue("city") == r.num("city", 0) && d.getBooleanValue("recommended")) {
                list.add(dishView(d));
            }
        }
        return ok(first(list, r.num("num", 0)));
    }

    private JSONObject singleInfo(Request r) {
        for (JSONObject p : objects("pages")) {
            if (p.getIntValue("id") == r.num("id", -1)) {
                return ok(pick(p, "id", "title", "content"));
            }
        }
        return fail("内容不存在");
    }

    private String packageName() {
        return "app-" + seed.getJSONObject("version").getString("version_id") + ".apk";
    }

    private byte[] packageBytes() {
        return ("Stand-in download " + packageName() + ", not an installable package.\n").getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject lastVersion(Request r) {
        JSONObject v = seed.getJSONObject("version");
        return ok(obj("Id", v.getIntValue("Id"), "version_id", v.getString("version_id"),
                "version_url", "http://" + r.host + "/download/" + packageName(),
                "version_ios_url", v.getString("version_ios_url"), "version_content", v.getString("version_content")));
    }

    private JSONObject startPrices(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : objects("startPrices")) {
            if (p.getString("seedtype").equals(r.str("type"))) {
                list.add(pick(p, "id", "seedtype", "seedprice"));
            }
        }
        return ok(list);
    }

    private JSONObject notes(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : objects("notes")) {
            list.add(pick(n, "id", "content"));
        }
        list.sort(Comparator.comparingInt(n -> n.getIntValue("id")));
        return ok(list);
    }

    // ---------------------------------------------------------------- account

    private JSONObject loginView(User u) {
        return obj("userid", u.id, "Status", u.status, "username", u.mobile, "nickname", u.nickname,
                "headimg", u.headimg, "password", "", "mobile", u.mobile, "ticket", u.ticket,
                "profession", u.profession, "user_account", u.mobile, "gender", u.gender, "age", u.age,
                "address", "", "description", u.description, "is_message", u.isMessage);
    }

    private JSONObject sms(Request r) {
        String mobile = r.str("mobile");
        failIf(!mobile.matches("\\d{11}"), "手机号格式不正确");
        String type = r.str("type");
        boolean registered = byMobile(mobile) != null;
        failIf(!Arrays.asList("1", "2", "3", "4").contains(type), "短信类型有误");
        failIf(registered && (type.equals("1") || type.equals("4")), "该手机号已注册");
        failIf(!registered && (type.equals("2") || type.equals("3")), "该手机号未注册");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        System.out.flush();
        return ok(null);
    }

    private JSONObject checkCode(Request r) {
        String mobile = r.str("mobile");
        String code = smsCodes.get(mobile);
        failIf(code == null || !code.equals(r.str("code")), "验证码错误");
        smsCodes.remove(mobile);
        verified.add(mobile);
        return ok(null);
    }

    private JSONObject register(Request r) {
        String mobile = r.str("mobile");
        failIf(!verified.contains(mobile), "请先验证手机号");
        failIf(byMobile(mobile) != null, "该手机号已注册");
        failIf(r.str("password").length() < 6, "密码不能少于6位");
        User u = new User();
        u.id = u.userid = nextId(users);
        u.mobile = mobile;
        u.password = r.str("password");
        u.nickname = "";
        u.headimg = "";
        u.description = "";
        u.profession = "";
        u.ticket = UUID.randomUUID().toString().replace("-", "");
        u.status = 1;
        users.add(u);
        verified.remove(mobile);
        return ok(loginView(u));
    }

    private JSONObject login(Request r) {
        User u = byMobile(r.str("account_mobile"));
        failIf(u == null || !u.password.equals(r.str("password")), "账号或密码错误");
        return ok(loginView(u));
    }

    private JSONObject userInfo(Request r) {
        return ok(loginView(r.user));
    }

    private JSONObject resetPassword(Request r) {
        String mobile = r.str("mobile");
        User u = byMobile(mobile);
        failIf(u == null, "该手机号未注册");
        failIf(!verified.contains(mobile), "请先验证手机号");
        failIf(r.str("password").length() < 6, "密码不能少于6位");
        u.password = r.str("password");
        verified.remove(mobile);
        return ok(null);
    }

    private JSONObject changePassword(Request r) {
        User u = byMobile(r.str("mobile"));
        failIf(u == null, "该手机号未注册");
        failIf(!u.password.equals(r.str("oldpass")), "原密码错误");
        failIf(r.str("password").length() < 6, "密码不能少于6位");
        u.password = r.str("password");
        return ok(null);
    }

    private JSONObject changeMobile(Request r) {
        String mobile = r.str("mobile");
        failIf(byMobile(mobile) != null, "该手机号已注册");
        String code = smsCodes.get(mobile);
        failIf(code == null || !code.equals(r.str("smscode")), "验证码错误");
        smsCodes.remove(mobile);
        r.user.mobile = mobile;
        return ok(null);
    }

    private JSONObject changeInfo(Request r) {
        int gender = r.num("gender", -1);
        failIf(gender < 0, "性别有误");
        r.user.nickname = r.str("nickname");
        r.user.gender = gender;
        r.user.description = r.str("description");
        return ok(null);
    }

    private JSONObject uploadHeadImage(Request r) {
        byte[] image = r.files.get("headimg");
        failIf(image == null, "请选择头像");
        String name = r.user.id + "-" + (uploads.size() + 1) + ".png";
        uploads.put(name, image);
        r.user.headimg = "http://" + r.host + "/uploads/" + name;
        return ok(r.user.headimg);
    }

    // ---------------------------------------------------------------- coupons, prizes, messages

    private JSONObject couponList(Request r) {
        List<JSONObject> list = new ArrayList<>();
        String type = r.str("type");
        double limit = parseMoney(r.str("money"));
        failIf("full".equals(type) && (Double.isNaN(limit) || r.str("money").trim().isEmpty()), "金额有误");
        failIf(!"full".equals(type) && !"all".equals(type), "类型有误");
        for (Coupon c : ofUser(coupons, r.user.id)) {
            if ("all".equals(type) || usable(c, limit)) {
                list.add(obj("id", c.id, "userid", c.userid, "name", c.name, "money", c.money, "full", c.full,
                        "pastdate", c.pastdate, "description", c.description, "createtime", c.createtime,
                        "usedtime", c.usedtime, "isused", c.isused));
            }
        }
        return ok(page(list, r.num("page", 1)));
    }

    private static boolean usable(Coupon c, double goods) {
        double full = parseMoney(c.full);
        return c.isused == COUPON_USABLE && c.pastdate.compareTo(now()) > 0 && !Double.isNaN(full) && full <= goods + 1e-9;
    }

    private JSONObject sendCoupon(Request r) {
        User u = byId(users, r.num("userid", -1));
        failIf(u == null, "用户不存在");
        int money = r.num("money", -1);
        failIf(money <= 0, "金额有误");
        Coupon c = new Coupon();
        c.id = nextId(coupons);
        c.userid = u.id;
        c.name = r.str("name");
        c.money = money + ".00";
        c.full = "0";
        c.description = r.str("description");
        c.createtime = now();
        c.pastdate = LocalDateTime.now().plusDays(30).format(TIME);
        c.usedtime = "";
        c.isused = COUPON_USABLE;
        coupons.add(c);
        return ok(null);
    }

    private JSONObject prizeList(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (Prize p : ofUser(prizes, r.user.id)) {
            if (r.get("type") == null || p.type.equals(r.get("type"))) {
                list.add(obj("id", p.id, "title", p.title, "content", p.content, "picture", p.picture,
                        "timelimit", p.timelimit, "range", p.range, "is_use", p.isUse));
            }
        }
        return ok(list);
    }

    private JSONObject messageList(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (Message m : ofUser(messages, r.user.id)) {
            list.add(obj("id", m.id, "title", m.title, "content", m.content));
        }
        return ok(page(list, r.num("page", 1)));
    }

    private JSONObject sendMessage(Request r) {
        Message m = new Message();
        m.id = nextId(messages);
        m.userid = r.user.id;
        m.title = r.str("title");
        m.content = r.str("content");
        messages.add(m);
        return ok(null);
    }

    // ---------------------------------------------------------------- addresses and centre

    private JSONObject addressView(Address a, User u) {
        return obj("id", a.id, "username", u.mobile, "truename", a.truename, "mobile", a.mobile,
                "address", a.address, "userid", a.userid, "isdefault", a.isdefault, "tel", a.tel);
    }

    private JSONObject saveAddress(Request r) {
        failIf(r.str("address").trim().isEmpty(), "请填写详细地址");
        int id = r.num("id", 0);
        Address a;
        if (id == 0) {
            a = new Address();
            a.id = nextId(addresses);
            a.userid = r.user.id;
            a.isdefault = ofUser(addresses, r.user.id).isEmpty() ? 1 : 0;
            addresses.add(a);
        } else {
            a = byId(ofUser(addresses, r.user.id), id);
            failIf(a == null, "地址不存在");
        }
        a.province = r.str("province");
        a.city = r.str("city");
        a.address = r.str("address");
        a.truename = r.str("truename");
        a.zcode = r.str("zcode");
        a.tel = r.str("tel");
        a.mobile = r.str("mobile");
        return ok(null);
    }

    private JSONObject addressList(Request r) {
        List<Address> mine = ofUser(addresses, r.user.id);
        mine.sort(Comparator.comparingInt((Address a) -> -a.isdefault));
        List<JSONObject> list = new ArrayList<>();
        for (Address a : mine) {
            list.add(addressView(a, r.user));
        }
        return ok(page(list, r.num("page", 1)));
    }

    private JSONObject deleteAddress(Request r) {
        Address a = byId(ofUser(addresses, r.user.id), r.num("id", -1));
        failIf(a == null, "地址不存在");
        addresses.remove(a);
        List<Address> rest = ofUser(addresses, r.user.id);
        if (a.isdefault == 1 && !rest.isEmpty()) {
            rest.get(0).isdefault = 1;
        }
        return ok(null);
    }

    private JSONObject setDefaultAddress(Request r) {
        List<Address> mine = ofUser(addresses, r.user.id);
        Address a = byId(mine, r.num("id", -1));
        failIf(a == null, "地址不存在");
        for (Address other : mine) {
            other.isdefault = other == a ? 1 : 0;
        }
        return ok(null);
    }

    private JSONObject addressDetail(Request r) {
        Address a = byId(ofUser(addresses, r.user.id), r.num("id", -1));
        failIf(a == null, "地址不存在");
        return ok(obj("id", a.id, "truename", a.truename, "mobile", a.mobile, "address", a.address,
                "userid", a.userid, "isdefault", a.isdefault, "tel", a.tel));
    }

    private JSONObject defaultAddress(Request r) {
        for (Address a : ofUser(addresses, r.user.id)) {
            if (a.isdefault == 1) {
                return ok(addressView(a, r.user));
            }
        }
        return ok(null);
    }

    private JSONObject zone(Request r) {
        for (JSONObject z : objects("zones")) {
            if (z.getIntValue("code") == r.num("code", -1)) {
                return ok(pick(z, "code", "name"));
            }
        }
        return fail("地区不存在");
    }

    private JSONObject centerFor(String address) {
        for (JSONObject c : objects("centers")) {
            JSONArray keywords = c.getJSONArray("keywords");
            for (int i = 0; i < keywords.size(); i++) {
                if (address.contains(keywords.getString(i))) {
                    return c;
                }
            }
        }
        return null;
    }

    private JSONObject center(Request r) {
        JSONObject c = centerFor(r.str("address"));
        if (c == null) {
            return reply("2", "该区域不在配送范围", null);
        }
        JSONObject center = pick(c, "Id", "name", "address", "start_time", "end_time", "longitude", "latitude", "city");
        center.put("distance", "");
        return ok(center);
    }

    // ---------------------------------------------------------------- orders

    /** Builds an order at status NOT_ACCEPTED from a checked menu; money, number and send time are computed here. */
    private Order newOrder(int id, User u, Address a, int center, String city, String payType, Map<Integer, Integer> menu,
                           Map<String, String[]> when, Coupon coupon, List<Prize> used, String remark, LocalDateTime created) {
        Order o = new Order();
        o.id = id;
        o.userid = u.id;
        o.orderid = created.format(DAY) + String.format(Locale.ROOT, "%06d", id);
        o.createtime = created.format(TIME);
        o.updatetime = o.createtime;
        o.paytime = "";
        o.transactionid = "";
        o.truename = a.truename;
        o.mobile = a.mobile;
        o.address = a.address;
        o.provincecode = a.province;
        o.citycode = a.city;
        o.center = center;
        o.city = city;
        o.payType = payType;
        o.note = remark == null ? "" : remark;
        double goods = 0;
        for (Map.Entry<Integer, Integer> e : menu.entrySet()) {
            JSONObject d = dishes.get(e.getKey());
            Item item = new Item();
            item.caiId = e.getKey();
            item.num = e.getValue();
            item.price = d.getDoubleValue("price");
            item.title = d.getString("title");
            item.picture = d.getString("picture");
            item.content = d.getString("content");
            item.canyintype = d.getString("canyintype");
            o.items.add(item);
            goods += item.price * item.num;
            o.total += item.num;
        }
        for (String type : MEAL_TYPES) {
            if (when.containsKey(type)) {
                Meal m = new Meal();
                m.type = type;
                m.date = when.get(type)[0];
                m.time = when.get(type)[1];
                m.status = NOT_ACCEPTED;
                o.meals.add(m);
            }
        }
        Meal earliest = Collections.min(o.meals, Comparator.comparing((Meal m) -> m.date + " " + m.time));
        o.sendDate = earliest.date.substring(5);
        o.sendTime = earliest.time;
        o.couponid = coupon == null ? 0 : coupon.id;
        o.couponPrice = coupon == null ? 0 : parseMoney(coupon.money);
        o.payPrice = round2(goods);
        o.payNeed = Math.max(0, round2(goods - o.couponPrice));
        o.prizes.addAll(used);
        o.status = NOT_ACCEPTED;
        o.ispay = o.payNeed == 0 ? 1 : 0;
        o.commentStatus = 0;
        o.isShow = 1;
        return o;
    }

    private JSONObject saveOrderView(Order o) {
        return obj("userid", o.userid, "orderid", o.orderid, "ispay", String.valueOf(o.ispay), "truename", o.truename,
                "mobile", o.mobile, "coupon_price", money(o.couponPrice), "status", String.valueOf(o.status),
                "adminid", 0, "city", o.city, "provincecode", o.provincecode, "citycode", o.citycode,
                "comment_status", String.valueOf(o.commentStatus), "user_note", o.note, "send_time", o.sendTime,
                "send_date", o.sendDate, "createtime", o.createtime, "updatetime", o.updatetime, "paytime", o.paytime,
                "pay_type", o.payType, "pay_price_need", o.payNeed, "transactionid", o.transactionid,
                "is_show", String.valueOf(o.isShow), "total", (double) o.total, "id", o.id, "couponid", o.couponid,
                "address", o.address, "pay_price", o.payPrice, "center", o.center);
    }

    private JSONObject saveOrder(Request r) {
        Address address = byId(ofUser(addresses, r.user.id), r.num("addressid", -1));
        failIf(address == null, "请选择收货地址");
        int center = r.num("center", -1);
        boolean knownCenter = false;
        for (JSONObject c : objects("centers")) {
            knownCenter |= c.getIntValue("Id") == center;
        }
        failIf(!knownCenter, "配送中心有误");
        String payType = r.str("pay_type");
        failIf(!Arrays.asList("47", "48", "49", "50").contains(payType), "请选择支付方式");
        Map<Integer, Integer> menu = new LinkedHashMap<>();
        for (String piece : r.str("menu").split(",")) {
            if (piece.trim().isEmpty()) {
                continue;
            }
            String[] parts = piece.trim().split("-");
            int dish;
            int qty;
            try {
                dish = Integer.parseInt(parts[0]);
                qty = parts.length == 2 ? Integer.parseInt(parts[1]) : 0;
            } catch (NumberFormatException e) {
                return fail("菜品有误");
            }
            failIf(!dishes.containsKey(dish) || qty < 1, "菜品有误");
            menu.merge(dish, qty, Integer::sum);
        }
        failIf(menu.isEmpty(), "请选择菜品");
        Map<String, String[]> when = new HashMap<>();
        double goods = 0;
        for (Map.Entry<Integer, Integer> e : menu.entrySet()) {
            String type = dishes.get(e.getKey()).getString("canyintype");
            goods += dishes.get(e.getKey()).getDoubleValue("price") * e.getValue();
            int meal = Arrays.asList(MEAL_TYPES).indexOf(type);
            failIf(meal < 0, "菜品有误");
            if (when.containsKey(type)) {
                continue;
            }
            String date = r.str(MEAL_PREFIXES[meal] + "_send_date");
            String time = r.str(MEAL_PREFIXES[meal] + "_send_time");
            failIf(!validDate(date) || !validTime(time), "请选择" + MEAL_NAMES[meal] + "配送时间");
            when.put(type, new String[]{date, time});
        }
        Coupon coupon = null;
        String couponId = r.str("couponid");
        if (!payType.equals("50") && !couponId.isEmpty() && !couponId.equals("0")) {
            coupon = byId(ofUser(coupons, r.user.id), r.num("couponid", -1));
            failIf(coupon == null || !usable(coupon, goods), "优惠券不可用");
        }
        List<Prize> used = new ArrayList<>();
        String[] prizeKeys = {"bprize", "lprize", "prize"};
        for (int i = 0; i < prizeKeys.length; i++) {
            String value = r.str(prizeKeys[i]);
            if (value.isEmpty() || value.equals("0")) {
                continue;
            }
            Prize p = byId(ofUser(prizes, r.user.id), r.num(prizeKeys[i], -1));
            failIf(p == null || !"1".equals(p.isUse) || !String.valueOf(i + 1).equals(p.type), "奖品不可用");
            used.add(p);
        }
        double couponMoney = coupon == null ? 0 : parseMoney(coupon.money);
        double sent = parseMoney(r.str("totalprices"));
        failIf(Double.isNaN(sent) || !sameMoney(sent, goods - couponMoney), "订单金额有误，请重新下单");
        Order o = newOrder(nextId(orders), r.user, address, center, r.str("city"), payType, menu, when, coupon, used,
                r.str("remark"), LocalDateTime.now());
        if (coupon != null) {
            coupon.isused = COUPON_USED;
            coupon.usedtime = o.createtime;
        }
        for (Prize p : used) {
            p.isUse = "2";
        }
        orders.add(o);
        return ok(saveOrderView(o));
    }

    private static boolean validDate(String text) {
        try {
            return text.matches("\\d{4}-\\d{2}-\\d{2}") && LocalDate.parse(text) != null;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static boolean validTime(String text) {
        try {
            return text.matches("\\d{2}:\\d{2}") && LocalTime.parse(text) != null;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private int mealStatus(Order o, String type) {
        for (Meal m : o.meals) {
            if (m.type.equals(type)) {
                return m.status;
            }
        }
        return 0;
    }

    private Order visibleOrder(User u, String orderid) {
        for (Order o : orders) {
            if (o.userid == u.id && o.isShow == 1 && o.orderid.equals(orderid)) {
                return o;
            }
        }
        return null;
    }

    private static boolean inTab(Order o, int tab) {
        switch (tab) {
            case 1:
                return o.status == NOT_ACCEPTED || o.status == ACCEPTED || o.status == DELIVERED;
            case 2:
                return o.status == CONFIRMED && o.commentStatus == 1;
            case 3:
                return o.status == CANCELLED || o.status == CONFIRMED && o.commentStatus == 0;
            default:
                return false;
        }
    }

    private JSONObject orderList(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (Order o : ofUser(orders, r.user.id)) {
            if (o.isShow != 1 || !inTab(o, r.num("status", 0))) {
                continue;
            }
            List<JSONObject> cais = new ArrayList<>();
            for (Item item : o.items) {
                cais.add(obj("canyintype", item.canyintype, "cai_id", item.caiId, "cai_picture", item.picture));
            }
            list.add(obj("id", String.valueOf(o.id), "orderid", o.orderid, "breakfast", mealStatus(o, "53"),
                    "lunch", mealStatus(o, "54"), "personal", mealStatus(o, "68"), "total", o.total, "ispay", o.ispay,
                    "pay_type", o.payType, "pay_price_need", o.payNeed, "status", o.status, "userid", o.userid,
                    "comment_status", o.commentStatus, "data", cais));
        }
        return ok(page(list, r.num("page", 1)));
    }

    private JSONObject orderDetail(Request r) {
        Order o = visibleOrder(r.user, r.str("id"));
        failIf(o == null, "订单不存在");
        List<JSONObject> cais = new ArrayList<>();
        for (Item item : o.items) {
            cais.add(obj("title", item.title, "cai_id", item.caiId, "cai_num", item.num, "picture", item.picture,
                    "content", item.content, "canyintype", item.canyintype, "cai_price", money(item.price)));
        }
        return ok(obj("ispay", String.valueOf(o.ispay), "pay_type", o.payType, "address", o.address,
                "truename", o.truename, "mobile", o.mobile, "citycode", o.citycode, "provincecode", o.provincecode,
                "status", o.status, "comment_status", o.commentStatus, "send_time", o.sendTime,
                "send_date", o.sendDate, "pay_price_need", o.payNeed, "total", o.total, "userid", o.userid,
                "id", o.orderid, "data", cais));
    }

    private JSONObject cancelOrder(Request r) {
        Order o = visibleOrder(r.user, r.str("id"));
        failIf(o == null, "订单不存在");
        failIf(o.status != NOT_ACCEPTED && o.status != ACCEPTED, "该订单不能取消");
        o.status = CANCELLED;
        for (Meal m : o.meals) {
            m.status = CANCELLED;
        }
        Coupon c = byId(coupons, o.couponid);
        if (c != null) {
            c.isused = COUPON_USABLE;
            c.usedtime = "";
        }
        for (Prize p : o.prizes) {
            p.isUse = "1";
        }
        o.updatetime = now();
        return ok(null);
    }

    private JSONObject confirmOrder(Request r) {
        Order o = visibleOrder(r.user, r.str("id"));
        failIf(o == null, "订单不存在");
        String type = r.get("type");
        if (type != null) {
            Meal meal = null;
            for (Meal m : o.meals) {
                meal = m.type.equals(type) ? m : meal;
            }
            failIf(meal == null || meal.status != DELIVERED, "该餐尚未送达");
            meal.status = CONFIRMED;
        } else {
            failIf(o.status != DELIVERED, "该订单尚未送达");
            for (Meal m : o.meals) {
                m.status = m.status == CANCELLED ? CANCELLED : CONFIRMED;
            }
        }
        boolean finished = true;
        for (Meal m : o.meals) {
            finished &= m.status == CONFIRMED || m.status == CANCELLED;
        }
        if (finished) {
            o.status = CONFIRMED;
            o.commentStatus = 1;
        }
        o.updatetime = now();
        return ok(null);
    }

    private JSONObject deleteOrder(Request r, boolean byNumber) {
        Order o = null;
        for (Order candidate : ofUser(orders, r.user.id)) {
            boolean match = byNumber ? candidate.orderid.equals(r.str("orderid")) : candidate.id == r.num("id", -1);
            o = match && candidate.isShow == 1 ? candidate : o;
        }
        failIf(o == null, "订单不存在");
        failIf(o.status != CANCELLED && !(o.status == CONFIRMED && o.commentStatus == 0), "该订单不能删除");
        o.isShow = 0;
        return ok(null);
    }

    // ---------------------------------------------------------------- payment

    /** An existing, unpaid order not CANCELLED, whose amount is within 0.01 of pay_price_need; else null. */
    private Order payable(String orderid, String amount) {
        double value = parseMoney(amount);
        for (Order o : orders) {
            if (o.orderid.equals(orderid)) {
                boolean fits = o.ispay == 0 && o.status != CANCELLED && !Double.isNaN(value) && sameMoney(value, o.payNeed);
                return fits ? o : null;
            }
        }
        return null;
    }

    private JSONObject weixinPrepay(Request r) {
        Order o = payable(r.str("orderid"), r.str("totalprice"));
        if (o == null) {
            return reply("1", "订单不可支付", obj("appid", "", "partnerid", "", "prepayid", "", "noncestr", "",
                    "timestamp", "", "sign", ""));
        }
        JSONObject wechat = seed.getJSONObject("wechat");
        // Not signed: nothing here checks the signature.
        return ok(obj("appid", wechat.getString("appid"), "partnerid", wechat.getString("partnerid"),
                "prepayid", "wx" + o.orderid, "noncestr", o.orderid,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
    }

    private JSONObject aliPayParam(Request r) {
        Order o = payable(r.str("orderId"), r.str("totalPrice"));
        failIf(o == null, "订单不可支付");
        return ok(obj("param", "out_trade_no=" + o.orderid + "&total_fee=" + r.str("totalPrice")
                + "&subject=" + o.items.get(0).title));
    }

    private JSONObject unionPayTn(Request r) {
        Order o = payable(r.str("orderId"), r.str("txnAmt"));
        failIf(o == null, "订单不可支付");
        return ok(obj("tn", r.str("txnTime") + String.format(Locale.ROOT, "%07d", o.id)));
    }

    private JSONObject paidCallBack(Request r) {
        for (Order o : orders) {
            if (o.orderid.equals(r.str("orderid"))) {
                failIf(o.status == CANCELLED, "订单已取消");
                if (o.ispay == 0) {
                    o.ispay = 1;
                    o.paytime = now();
                    o.updatetime = o.paytime;
                    o.transactionid = r.str("transactionid");
                    if (!r.str("paytype").isEmpty()) {
                        o.payType = r.str("paytype");
                    }
                }
                return ok(null);
            }
        }
        return fail("订单不存在");
    }

    // ---------------------------------------------------------------- dish comments

    private JSONObject commentOrder(Request r) {
        Order o = visibleOrder(r.user, r.str("orderid"));
        failIf(o == null, "订单不存在");
        failIf(o.status != CONFIRMED || o.commentStatus != 1, "该订单不能评价");
        List<Comment> made = new ArrayList<>();
        int id = nextId(dishComments);
        for (String entry : r.str("cp").split(",(?=\\d+\\|\\|\\|)")) {
            String[] f = entry.split("\\|\\|\\|", -1);
            failIf(f.length < 7, "评价内容有误");
            int caiId;
            try {
                caiId = Integer.parseInt(f[0].trim());
            } catch (NumberFormatException e) {
                return fail("评价内容有误");
            }
            boolean inOrder = false;
            for (Item item : o.items) {
                inOrder |= item.caiId == caiId;
            }
            failIf(!inOrder, "该菜品不在订单中");
            Comment c = new Comment();
            c.id = id++;
            c.userid = r.user.id;
            c.target = caiId;
            c.orderid = o.orderid;
            c.content = f[2];
            c.star = (int) Math.round(Double.isNaN(parseMoney(f[1])) ? 0 : parseMoney(f[1]));
            c.createtime = now();
            made.add(c);
        }
        dishComments.addAll(made);
        o.commentStatus = 0;
        return ok(null);
    }

    private List<JSONObject> dishComments(int caipinid) {
        List<JSONObject> list = new ArrayList<>();
        for (Comment c : newestFirst(dishComments)) {
            if (c.target == caipinid) {
                User u = byId(users, c.userid);
                list.add(obj("id", c.id, "orderid", c.orderid, "caipinid", c.target, "userid", c.userid,
                        "heading", u == null ? "" : u.headimg, "content", c.content, "star", c.star,
                        "createtime", c.createtime, "nickname", u == null ? "" : u.nickname,
                        "mobile", u == null ? "" : u.mobile));
            }
        }
        return list;
    }

    private static List<Comment> newestFirst(List<Comment> list) {
        List<Comment> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingInt((Comment c) -> c.id).reversed());
        return sorted;
    }

    private JSONObject dishCommentPage(Request r) {
        return ok(page(dishComments(r.num("caipinid", -1)), r.num("page", 1)));
    }

    private JSONObject dishCommentNewest(Request r) {
        return ok(first(dishComments(r.num("caipinid", -1)), r.num("num", 0)));
    }

    // ---------------------------------------------------------------- interest life

    private JSONObject info(int id) {
        for (JSONObject i : objects("infos")) {
            if (i.getIntValue("id") == id) {
                return i;
            }
        }
        return null;
    }

    private static JSONObject infoView(JSONObject i) {
        return pick(i, "id", "title", "content", "logo", "videopath");
    }

    private List<JSONObject> infosOf(int channel) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject i : objects("infos")) {
            if (i.getIntValue("channel") == channel) {
                list.add(infoView(i));
            }
        }
        list.sort(Comparator.comparingInt((JSONObject i) -> i.getIntValue("id")).reversed());
        return list;
    }

    private JSONObject channels(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : objects("channels")) {
            if (c.getJSONArray("cities").contains(r.num("city", 0))) {
                JSONObject channel = pick(c, "id", "cname", "content", "logo");
                channel.put("list", first(infosOf(c.getIntValue("id")), 3));
                list.add(channel);
            }
        }
        return ok(list);
    }

    private JSONObject channelInfos(Request r) {
        for (JSONObject c : objects("channels")) {
            if (c.getIntValue("id") == r.num("categoryId", -1)) {
                List<JSONObject> list = page(infosOf(c.getIntValue("id")), r.num("page", 1));
                JSONObject channel = pick(c, "id", "cname", "content", "logo");
                channel.put("list", list.isEmpty() ? null : list);
                return ok(channel);
            }
        }
        return reply("1", "频道不存在", obj("id", 0, "cname", "", "content", "", "logo", "", "list", null));
    }

    private JSONObject infoDetail(Request r) {
        JSONObject i = info(r.num("id", -1));
        return i == null ? fail("内容不存在") : ok(infoView(i));
    }

    private JSONObject commentInfo(Request r) {
        JSONObject i = info(r.num("infoid", -1));
        failIf(i == null, "内容不存在");
        // The app URL-encodes the text itself before the request encodes the value: decoded once more, "+" as a space.
        String content = decode(r.str("content"), true);
        failIf(content.trim().isEmpty(), "评论不能为空!");
        Comment c = new Comment();
        c.id = nextId(infoComments);
        c.userid = r.user.id;
        c.target = i.getIntValue("id");
        c.orderid = "";
        c.content = content;
        c.createtime = now();
        infoComments.add(c);
        return ok(null);
    }

    private List<Comment> infoComments(int infoid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : newestFirst(infoComments)) {
            if (c.target == infoid) {
                list.add(c);
            }
        }
        return list;
    }

    private JSONObject infoCommentPage(Request r) {
        int infoid = r.num("infoid", -1);
        failIf(info(infoid) == null, "内容不存在");
        List<JSONObject> list = new ArrayList<>();
        for (Comment c : page(infoComments(infoid), r.num("page", 1))) {
            User u = byId(users, c.userid);
            list.add(obj("id", c.id, "orderid", "", "caipinid", c.target, "userid", c.userid, "content", c.content,
                    "star", 0, "createTime", c.createtime, "nickname", u == null ? "" : u.nickname,
                    "headimg", u == null ? "" : u.headimg, "mobile", u == null ? "" : u.mobile));
        }
        return ok(list.isEmpty() ? null : list);
    }

    private JSONObject infoCommentNewest(Request r) {
        int infoid = r.num("infoid", -1);
        List<JSONObject> list = new ArrayList<>();
        for (Comment c : first(infoComments(infoid), r.num("num", 0))) {
            User u = byId(users, c.userid);
            list.add(obj("id", c.id, "qushenghuoid", c.target, "userrid", c.userid, "content", c.content,
                    "createtime", c.createtime, "nickname", u == null ? "" : u.nickname,
                    "headimg", u == null ? "" : u.headimg, "mobile", u == null ? "" : u.mobile));
        }
        return info(infoid) == null ? reply("1", "内容不存在", list) : ok(list);
    }
}
