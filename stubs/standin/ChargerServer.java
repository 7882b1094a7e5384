/*
 * Stand-in for the app's server, a server that commands other machines (the chargers) and cannot
 * be had here. It answers every path of MainApi on loopback from in-memory state that the app's
 * calls change: customers with their SMS sessions, tokens, profiles, linked WeChat ids and log-off;
 * the chargers of chargers.txt (standin.Charger), who bound them, their live state and
 * reservations; charging records written when a charge ends; shares, cars, installation orders,
 * messages. Seeded: the chargers, the products and the questions. Answers are JSON
 * {"code":200,"msg":"...","result":...}; a wrong or missing token gets code 401.
 *
 * Start it alone with: mvn -q compile exec:java -Dexec.mainClass=standin.ChargerServer
 * [-Dserver.port=8080]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Each request is routed by its path after "/app/": picture and page paths are answered at once,
 * each from a method that locks the server, while every other path is answered as JSON by answer()
 * under the same lock, so the maps, lists and the shared nextId counter (record, share, car, order
 * and customer numbers) change one request at a time; a RuntimeException becomes a 500 plain-text
 * reply. Only getCode, appLogin, tripartiteLogin and autoLogin run without a token; appLogin needs
 * the sessionId from an earlier getCode, which it removes once used, and smsSent reads that code
 * back. For any other path the caller is the customer whose non-empty token equals the "token"
 * header, and the prefix then picks the account, services, shares or chargers handler. Charger
 * actions go through usable(), which admits the owner or a holder of a share that is active now,
 * and they change the same Charger objects that ChargerLink changes over Bluetooth.
 */
public class ChargerServer {
    static class Customer {
        String id;
        String phone;
        String token = "";
        String name;
        String headurl = "";
        String sex = "";
        String city = "";
        String borndate = "";
        String wechatId = "";
        String logoffStatus = "";
        String logofftime = "";
        final List<String> chargers = new ArrayList<>();
    }

    static class Record {
        int id;
        String customerId;
        Charger charger;
        long begin;
        long end;
        double degree;
    }

    static class Share {
        int id;
        String code;
        String customerId;
        String imei;
        String name;
        String begintime;
        String endtime;
        long createtime;
        boolean cancelled;
    }

    static class Car {
        int id;
        String customerId;
        String number;
        String brand;
        String color;
        String flag;
    }

    static class Order {
        String code;
        String customerId;
        String product;
        String address;
        long createTime;
        final List<String[]> process = new ArrayList<>();
    }

    private static final String[][] PRODUCTS = {{"1", "7kW交流充电桩"}, {"2", "11kW交流充电桩"},
            {"3", "20kW小直流充电桩"}};
    private static final String[][] QUESTIONS = {{"充电桩无法启动充电怎么办？", "1"},
            {"如何绑定充电桩？", "2"}, {"如何分享充电桩给好友？", "3"}, {"预约充电如何设置？", "4"}};

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, String[]> smsSessions = new LinkedHashMap<>();
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, String> chargeNames = new HashMap<>();
    private final Map<String, Long> boundAt = new HashMap<>();
    private final Map<String, String[]> reservations = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<Car> cars = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<String[]> messages = new ArrayList<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private int nextId = 1;

    private ChargerServer(int port) throws IOException {
        Charger.reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/", this::handle);
        server.start();
    }

    /** Starts the stand-in on loopback, with the chargers as chargers.txt gives them; port 0 takes a free one. */
    public static ChargerServer start(int port) throws IOException {
        return new ChargerServer(port);
    }

    public static void main(String[] args) throws IOException {
        ChargerServer server = start(Integer.getInteger("server.port", 8080));
        System.out.println("server stand-in at " + server.getBaseUrl());
    }

    /** The last SMS code sent to this phone, as the phone's inbox would show it. */
    public synchronized String smsSent(String phone) {
        String code = null;
        for (String[] session : smsSessions.values()) {
            if (session[0].equals(phone)) {
                code = session[1];
            }
        }
        return code;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/app/".length());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("upload/") || path.equals("qrcode") || path.equals("pic")) {
                send(exchange, 200, "image/png", image(path, q));
                return;
            }
            if (path.startsWith("chart/") || path.startsWith("page/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path, q).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, q, exchange.getRequestHeaders().getFirst("token"), body);
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static JsonObject reply(int code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    private static JsonObject ok(JsonElement result) {
        return reply(200, "success", result);
    }

    private static JsonObject fail(String msg) {
        return reply(500, msg, null);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String duration(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private JsonObject answer(String path, Map<String, String> q, String token, byte[] body) {
        switch (path) {
            case "login/getCode":
                return getCode(q.getOrDefault("phone", ""));
            case "login/appLogin":
                return appLogin(q);
            case "login/tripartiteLogin":
                return tripartiteLogin(q);
            case "login/autoLogin": {
                Customer c = customers.get(q.getOrDefault("customerId", ""));
                if (c == null || !c.logoffStatus.isEmpty()) {
                    return fail("用户不存在");
                }
                if (c.token.isEmpty()) {
                    c.token = UUID.randomUUID().toString();
                }
                return ok(loginResult(c));
            }
            default:
                break;
        }
        Customer me = null;
        for (Customer c : customers.values()) {
            if (!c.token.isEmpty() && c.token.equals(token)) {
                me = c;
            }
        }
        if (me == null) {
            return reply(401, "token失效", null);
        }
        if (path.startsWith("login/")) {
            return account(path, me, q, body);
        }
        if (path.startsWith("services/")) {
            return services(path, me, q);
        }
        if (path.startsWith("index/") && path.contains("hare")) {
            return shares(path, me, q);
        }
        if (path.startsWith("index/")) {
            return chargers(path, me, q);
        }
        if (path.equals("push/bindCid")) {
            return ok(null);
        }
        return reply(404, "没有这个接口", null);
    }

    // ---- login and account ----

    private JsonObject getCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        String sessionId = UUID.randomUUID().toString();
        String code = code(6);
        smsSessions.put(sessionId, new String[]{phone, code});
        JsonObject r = new JsonObject();
        // The code goes to the phone by SMS only (smsSent), so owning the number is proven.
        r.addProperty("phone", phone);
        r.addProperty("sessionId", sessionId);
        return ok(r);
    }

    private JsonObject appLogin(Map<String, String> q) {
        String[] session = smsSessions.get(q.getOrDefault("sessionId", ""));
        if (session == null || !session[0].equals(q.get("checkSMSPhone"))
                || !session[1].equals(q.get("checkSMSCode"))) {
            return fail("验证码错误");
        }
        smsSessions.remove(q.get("sessionId"));
        Customer c = null;
        for (Customer each : customers.values()) {
            if (each.phone.equals(session[0])) {
                c = each;
            }
        }
        boolean first = c == null;
        if (first) {
            c = new Customer();
            c.id = String.valueOf(1000 + nextId++);
            c.phone = session[0];
            c.name = "用户" + session[0].substring(7);
            customers.put(c.id, c);
        }
        String appCode = q.getOrDefault("appCode", "");
        if (!appCode.isEmpty()) {
            c.wechatId = appCode;
            if (first) {
                c.name = q.getOrDefault("customName", c.name);
                c.headurl = q.getOrDefault("headimg", "");
            }
        }
        c.token = UUID.randomUUID().toString();
        JsonObject r = loginResult(c);
        r.addProperty("isfirst", first);
        return ok(r);
    }

    private JsonObject tripartiteLogin(Map<String, String> q) {
        String appCode = q.getOrDefault("appCode", "");
        for (Customer c : customers.values()) {
            if (!appCode.isEmpty() && c.wechatId.equals(appCode)) {
                c.token = UUID.randomUUID().toString();
                JsonObject r = loginResult(c);
                r.addProperty("status", c.logoffStatus);
                r.addProperty("logofftime", c.logofftime);
                return ok(r);
            }
        }
        return fail("该微信未绑定手机号");
    }

    private JsonObject loginResult(Customer c) {
        JsonObject r = new JsonObject();
        r.addProperty("customerId", c.id);
        r.addProperty("token", c.token);
        r.addProperty("customername", c.name);
        r.addProperty("headurl", c.headurl);
        r.addProperty("charge", c.chargers.isEmpty() ? "0" : "1");
        if (!c.chargers.isEmpty()) {
            Charger charger = Charger.find(c.chargers.get(0));
            r.addProperty("imei", charger.imei);
            r.addProperty("chargeway", charger.chargeway.isEmpty() ? null : charger.chargeway);
            r.addProperty("bleSw", charger.bleSw);
            r.addProperty("electricV", charger.voltage);
        }
        return r;
    }

    private JsonObject account(String path, Customer me, Map<String, String> q, byte[] body) {
        switch (path) {
            case "login/queryCustomer": {
                JsonObject r = new JsonObject();
                r.addProperty("headurl", me.headurl);
                r.addProperty("customername", me.name);
                r.addProperty("purePhoneNumber", me.phone);
                r.addProperty("city", me.city);
                r.addProperty("borndate", me.borndate);
                r.addProperty("sex", me.sex);
                return ok(r);
            }
            case "login/updatePersonName":
                me.name = q.getOrDefault("name", me.name);
                me.sex = q.getOrDefault("sex", me.sex);
                me.city = q.getOrDefault("city", me.city);
                me.borndate = q.getOrDefault("borndate", me.borndate);
                return ok(null);
            case "login/updateCustomer": {
                int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
                int end = indexOf(body, "\r\n--".getBytes(StandardCharsets.ISO_8859_1), start);
                if (start < 4 || end < start) {
                    return fail("请选择图片");
                }
                byte[] picture = new byte[end - start];
                System.arraycopy(body, start, picture, 0, picture.length);
                uploads.add(picture);
                me.headurl = getBaseUrl() + "upload/" + (uploads.size() - 1);
                // The picture comes with an empty name, which keeps the name.
                me.name = q.getOrDefault("customername", "").isEmpty() ? me.name : q.get("customername");
                JsonObject r = new JsonObject();
                r.addProperty("headurl", me.headurl);
                return ok(r);
            }
            case "login/logoff":
                me.logoffStatus = "1";
                me.logofftime = time(System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
                me.token = "";
                return ok(null);
            case "login/cancellogoff":
                me.logoffStatus = "";
                me.logofftime = "";
                return ok(null);
            case "login/updateChargeName": {
                String name = q.getOrDefault("name", "");
                if (name.isEmpty()) {
                    return fail("名称不能为空");
                }
                if (!me.id.equals(owners.get(q.get("imei")))) {
                    return fail("无权操作此充电桩");
                }
                chargeNames.put(q.get("imei"), name);
                return ok(null);
            }
            default:
                return reply(404, "没有这个接口", null);
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(0, from); i + part.length <= data.length; i++) {
            boolean match = true;
            for (int j = 0; j < part.length && match; j++) {
                match = data[i + j] == part[j];
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }

    // ---- chargers ----

    private String chargeName(Charger c) {
        return chargeNames.getOrDefault(c.imei, c.name);
    }

    /** What the app keeps of a charger to pick its home tab and Bluetooth use. */
    private static JsonObject chargerKind(Charger c) {
        JsonObject r = new JsonObject();
        r.addProperty("chargeiemi", c.imei);
        r.addProperty("bleSw", c.bleSw);
        r.addProperty("electricV", c.voltage);
        r.addProperty("chargeway", c.chargeway);
        return r;
    }

    /** The charger the customer owns or holds an active share for; null otherwise. */
    private Charger usable(Customer me, String imei) {
        Charger c = Charger.find(imei == null ? "" : imei);
        if (c == null) {
            return null;
        }
        if (me.id.equals(owners.get(imei))) {
            return c;
        }
        String now = time(System.currentTimeMillis());
        for (Share s : shares) {
            if (s.imei.equals(imei) && !s.cancelled && s.begintime.compareTo(now) <= 0
                    && s.endtime.compareTo(now) > 0 && !s.customerId.equals(me.id)) {
                return c;
            }
        }
        return null;
    }

    private static String status(Charger c) {
        if (!c.online) {
            return "4";
        }
        if (!"0".equals(c.error)) {
            return "3";
        }
        if (c.connectStatus().equals("3")) {
            return "1";
        }
        return c.plugged ? "2" : "0";
    }

    private JsonObject chargers(String path, Customer me, Map<String, String> q) {
        String imei = q.containsKey("iemi") ? q.get("iemi") : q.get("imei");
        switch (path) {
            case "index/myChargingHardWares": {
                JsonArray list = new JsonArray();
                for (String each : me.chargers) {
                    Charger c = Charger.find(each);
                    JsonObject o = chargerKind(c);
                    o.addProperty("chargename", chargeName(c));
                    o.addProperty("power", Charger.fmt(c.ratedPower()));
                    o.addProperty("pillarpic", getBaseUrl() + "pic?imei=" + c.imei);
                    o.addProperty("currentstatus", status(c));
                    o.addProperty("msg", c.online ? "在线" : "离线");
                    list.add(o);
                }
                return ok(list);
            }
            case "index/bindhardware": {
                Charger c = Charger.find(imei == null ? "" : imei);
                if (c == null) {
                    return fail("充电桩不存在");
                }
                String owner = owners.get(c.imei);
                if (owner != null && !owner.equals(me.id)) {
                    return fail("该充电桩已被绑定");
                }
                if (owner == null) {
                    owners.put(c.imei, me.id);
                    me.chargers.add(c.imei);
                    boundAt.put(c.imei, System.currentTimeMillis());
                }
                return ok(chargerKind(c));
            }
            case "index/firstdata": {
                Charger c = usable(me, imei);
                if (c == null && !me.chargers.isEmpty()) {
                    c = Charger.find(me.chargers.get(0));
                }
                if (c == null) {
                    return ok(null);
                }
                JsonObject r = new JsonObject();
                r.addProperty("chargeiemi", c.imei);
                r.addProperty("chargename", chargeName(c));
                r.addProperty("electricV", c.voltage);
                r.addProperty("currentstatus", status(c));
                r.addProperty("chargeposition", c.position);
                r.addProperty("bleSw", c.bleSw);
                double total = 0;
                Record last = null;
                for (Record each : records) {
                    if (each.charger == c) {
                        total += each.degree;
                        last = each;
                    }
                }
                r.addProperty("lastchargingdata", last == null ? "0.00" : Charger.fmt(last.degree));
                r.addProperty("lastchargingtime", duration(last == null ? 0 : last.end - last.begin));
                r.addProperty("totalchargingdata", Charger.fmt(total));
                // The dashboard shows msg as the state of a faulty or offline charger.
                return reply(200, status(c).equals("4") ? "设备离线" : faultOrSuccess(c), r);
            }
            case "index/getChargingRecord":
                return chargingRecords(me, q);
            case "index/getChargeRecordDetail":
                for (Record each : records) {
                    if (String.valueOf(each.id).equals(q.get("chargerecordid"))) {
                        JsonObject r = new JsonObject();
                        r.addProperty("chargebegintime", time(each.begin));
                        r.addProperty("chargeendtime", time(each.end));
                        r.addProperty("chargerecordnum", recordNumber(each));
                        r.addProperty("chargetime", duration(each.end - each.begin));
                        r.addProperty("charge_degree", Charger.fmt(each.degree));
                        return ok(r);
                    }
                }
                return fail("记录不存在");
            default:
                break;
        }
        Charger c = usable(me, imei);
        if (c == null) {
            return fail("无权操作此充电桩");
        }
        switch (path) {
            case "index/unbindhardware": {
                if (!me.id.equals(owners.get(c.imei))) {
                    return fail("无权操作此充电桩");
                }
                if (c.plugged || c.charging) {
                    return fail("已插枪，无法解绑此充电桩");
                }
                owners.remove(c.imei);
                me.chargers.remove(c.imei);
                c.bleUid = "";
                reservations.remove(c.imei);
                c.alarm = "0";
                JsonObject r = me.chargers.isEmpty() ? new JsonObject() : chargerKind(Charger.find(me.chargers.get(0)));
                r.addProperty("charge", me.chargers.isEmpty() ? "0" : "1");
                return ok(r);
            }
            case "index/chargeHardwareDetail": {
                JsonObject r = new JsonObject();
                r.addProperty("chargename", chargeName(c));
                r.addProperty("productname", c.isDc() ? PRODUCTS[2][1] : c.isThreePhase() ? PRODUCTS[1][1] : PRODUCTS[0][1]);
                r.addProperty("color", "白色");
                r.addProperty("chargeiemi", c.imei);
                r.addProperty("imeiservice", c.online ? 1 : 0);
                r.addProperty("version", "V1.0.3");
                r.addProperty("chargecode", c.imei);
                r.addProperty("qrcodeurl", getBaseUrl() + "qrcode?imei=" + c.imei);
                r.addProperty("activetime", time(boundAt.getOrDefault(c.imei, 0L)));
                r.addProperty("currentstatus", status(c));
                r.addProperty("chargeposition", c.position);
                r.addProperty("electricV", c.voltage);
                r.addProperty("bleSw", c.bleSw);
                return ok(r);
            }
            case "index/chargingdata":
                return reply(200, faultOrSuccess(c), chargingData(c));
            case "index/chargingdatafast":
                return reply(200, faultOrSuccess(c), chargingDataFast(c));
            case "index/startcharging":
            case "index/startchargingfast":
                if (!c.online) {
                    return fail("设备离线");
                }
                if (!"0".equals(c.error)) {
                    return fail("设备故障");
                }
                if (!c.plugged) {
                    return fail("请先插枪");
                }
                return c.start() ? ok(null) : fail("充电桩正在充电");
            case "index/stopcharging":
            case "index/stopchargingfast": {
                double degree = c.stop();
                if (degree < 0) {
                    return fail("充电桩未在充电");
                }
                Record r = new Record();
                r.id = nextId++;
                r.customerId = me.id;
                r.charger = c;
                r.begin = c.startedAt;
                r.end = c.stoppedAt;
                r.degree = degree;
                records.add(r);
                return ok(null);
            }
            case "index/openPNP":
            case "index/openBLE":
                if (!c.online) {
                    return fail("设备离线");
                }
                if (!"0".equals(c.error)) {
                    return fail("设备故障");
                }
                if (path.endsWith("PNP")) {
                    c.pnp = q.getOrDefault("type", "0");
                } else {
                    c.wireless = q.getOrDefault("type", "0");
                }
                return ok(null);
            case "index/reservatecharging":
            case "index/reservatechargingfast": {
                String[] r = {q.getOrDefault("types", "1"), q.getOrDefault("startTime", ""),
                        q.getOrDefault("endTime", ""), q.getOrDefault("dates", "")};
                if (r[1].isEmpty()) {
                    return fail("请选择开始时间");
                }
                reservations.put(c.imei, r);
                c.alarm = r[0] + "," + r[1] + "," + r[2] + "," + r[3];
                return ok(null);
            }
            case "index/reservationclosecharging":
            case "index/reservationclosechargingfast":
                reservations.remove(c.imei);
                c.alarm = "0";
                return ok(null);
            default:
                return reply(404, "没有这个接口", null);
        }
    }

    /** A faulty charger's report says what is wrong, as the dashboards show it. */
    private static String faultOrSuccess(Charger c) {
        return status(c).equals("3") ? "设备故障，错误码：" + c.error : "success";
    }

    private JsonObject chargingData(Charger c) {
        JsonObject r = new JsonObject();
        r.addProperty("currentstatus", status(c));
        r.addProperty("chargename", chargeName(c));
        r.addProperty("chargeiemi", c.imei);
        r.addProperty("chargeposition", c.position);
        r.addProperty("electricV", c.voltage);
        r.addProperty("bleSw", c.bleSw);
        r.addProperty("PNP_SW", c.pnp);
        r.addProperty("ALARM", c.alarm);
        r.addProperty("BLE_Wireless_SW", c.wireless);
        r.addProperty("CONNECT_STA", c.connectStatus());
        r.addProperty("NET_STA", c.online ? "3" : "0");
        r.addProperty("BLE_BOUND", c.bleUid.isEmpty() ? "0" : "1");
        r.addProperty("BLE_MAC", c.address);
        r.addProperty("BLE_UID", c.bleUid);
        r.addProperty("BLE_NAME", c.name);
        r.addProperty("endtime", c.finished ? c.stoppedAt : 0);
        r.addProperty("alreadychargingtime", c.charging || c.finished ? c.startedAt : 0);
        r.addProperty("alreadychargingdata", Charger.fmt(c.energy()));
        r.addProperty("ITemp", c.temperature());
        r.addProperty("UABC", c.voltages());
        r.addProperty("IABC", c.currents());
        r.addProperty("PABC", c.powers());
        r.addProperty("offline", c.online ? ""
                : (System.currentTimeMillis() - c.offlineSince) / 60000 + "分钟");
        addReservation(r, c);
        return r;
    }

    private JsonObject chargingDataFast(Charger c) {
        JsonObject r = new JsonObject();
        r.addProperty("currentstatus", status(c));
        r.addProperty("chargename", chargeName(c));
        r.addProperty("chargeiemi", c.imei);
        r.addProperty("soc", String.valueOf((int) c.socNow()));
        r.addProperty("alreadyenergy", Charger.fmt(c.energy()));
        r.addProperty("temperature", c.temperature());
        r.addProperty("UABC", c.charging ? "400.0" : "0.0");
        r.addProperty("IABC", c.charging ? "50.0" : "0.0");
        r.addProperty("POW", Charger.fmt(c.power()));
        r.addProperty("remaincots", c.charging ? (int) ((100 - c.socNow()) / 100 * 60 / 20 * 3600) : 0);
        r.addProperty("alreadychargingtime", c.charging || c.finished ? c.startedAt : 0);
        addReservation(r, c);
        return r;
    }

    private void addReservation(JsonObject r, Charger c) {
        String[] reservation = reservations.get(c.imei);
        r.addProperty("reservationflag", reservation == null ? "0" : "1");
        r.addProperty("types", reservation == null ? "" : reservation[0]);
        r.addProperty("reservationstarttime", reservation == null ? "" : reservation[1]);
        r.addProperty("reservationendtime", reservation == null ? "" : reservation[2]);
        r.addProperty("dates", reservation == null ? "" : reservation[3]);
    }

    private static String recordNumber(Record r) {
        return "CD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(r.begin)) + r.id;
    }

    private JsonObject chargingRecords(Customer me, Map<String, String> q) {
        String imei = q.getOrDefault("imei", "");
        List<Record> mine = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if (r.customerId.equals(me.id) && (imei.isEmpty() || r.charger.imei.equals(imei))) {
                mine.add(r);
            }
        }
        double total = 0;
        Set<String> days = new HashSet<>();
        for (Record r : mine) {
            total += r.degree;
            days.add(time(r.begin).substring(0, 10));
        }
        JsonArray list = new JsonArray();
        for (Record r : page(mine, q)) {
            JsonObject o = new JsonObject();
            o.addProperty("chargerecordid", r.id);
            o.addProperty("chargename", chargeName(r.charger));
            o.addProperty("chargebegintime", time(r.begin));
            o.addProperty("chargeendtime", time(r.end));
            o.addProperty("iemi", r.charger.imei);
            o.addProperty("chargerecordnum", recordNumber(r));
            o.addProperty("chargetime", duration(r.end - r.begin));
            o.addProperty("degree", Charger.fmt(r.degree));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", String.valueOf(mine.size()));
        result.addProperty("totalcount", String.valueOf(mine.size()));
        result.addProperty("totaldegree", Charger.fmt(total));
        result.addProperty("totalday", days.size());
        result.add("list", list);
        return ok(result);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    // ---- shares ----

    private JsonObject shares(String path, Customer me, Map<String, String> q) {
        switch (path) {
            case "index/addShareRecord": {
                Charger c = Charger.find(q.getOrDefault("imei", ""));
                if (c == null || !me.id.equals(owners.get(c.imei))) {
                    return fail("无权操作此充电桩");
                }
                String begin = q.getOrDefault("begintime", "");
                String end = q.getOrDefault("endtime", "");
                if (begin.isEmpty() || end.isEmpty() || end.compareTo(begin) <= 0) {
                    return fail("请选择正确的使用时间");
                }
                Share s = new Share();
                s.id = nextId++;
                s.code = code(8);
                s.customerId = me.id;
                s.imei = c.imei;
                s.name = q.getOrDefault("name", "");
                s.begintime = begin;
                s.endtime = end;
                s.createtime = System.currentTimeMillis();
                shares.add(s);
                return ok(new JsonPrimitive(s.code));
            }
            case "index/getShareList": {
                List<Share> mine = new ArrayList<>();
                for (int i = shares.size() - 1; i >= 0; i--) {
                    if (shares.get(i).customerId.equals(me.id)) {
                        mine.add(shares.get(i));
                    }
                }
                String now = time(System.currentTimeMillis());
                JsonArray list = new JsonArray();
                for (Share s : page(mine, q)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(s.id));
                    o.addProperty("name", s.name);
                    o.addProperty("chargename", chargeName(Charger.find(s.imei)));
                    o.addProperty("begintime", s.begintime);
                    o.addProperty("endtime", s.endtime);
                    o.addProperty("createtime", time(s.createtime));
                    o.addProperty("status", !s.cancelled && s.endtime.compareTo(now) > 0 ? "1" : "0");
                    list.add(o);
                }
                JsonObject result = new JsonObject();
                result.addProperty("count", String.valueOf(mine.size()));
                result.add("list", list);
                return ok(result);
            }
            case "index/cancelShare":
                for (Share s : shares) {
                    if (String.valueOf(s.id).equals(q.get("id")) && s.customerId.equals(me.id)) {
                        s.cancelled = true;
                        return ok(null);
                    }
                }
                return fail("分享不存在");
            case "index/deleteShareRecord":
                for (Share s : shares) {
                    if (s.code.equals(q.get("code")) && s.customerId.equals(me.id)) {
                        shares.remove(s);
                        return ok(null);
                    }
                }
                return fail("分享不存在");
            default:
                return reply(404, "没有这个接口", null);
        }
    }

    // ---- services: installation, cars, help ----

    private JsonObject services(String path, Customer me, Map<String, String> q) {
        switch (path) {
            case "services/queryProduct": {
                JsonArray list = new JsonArray();
                for (String[] p : PRODUCTS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("product_id", Integer.parseInt(p[0]));
                    o.addProperty("product_name", p[1]);
                    list.add(o);
                }
                return ok(list);
            }
            case "services/preInstall": {
                for (String key : new String[]{"province", "city", "area", "detail", "contact", "phone", "productId"}) {
                    if (q.getOrDefault(key, "").isEmpty()) {
                        return fail("请填写完整的预约信息");
                    }
                }
                Order o = new Order();
                o.code = "AZ" + System.currentTimeMillis() + nextId++;
                o.customerId = me.id;
                for (String[] p : PRODUCTS) {
                    if (p[0].equals(q.get("productId"))) {
                        o.product = p[1];
                    }
                }
                if (o.product == null) {
                    return fail("设备型号不存在");
                }
                o.address = q.get("province") + q.get("city") + q.get("area") + q.get("detail");
                o.createTime = System.currentTimeMillis();
                orders.add(o);
                return ok(null);
            }
            case "services/queryInstallList": {
                JsonArray list = new JsonArray();
                for (Order o : orders) {
                    if (o.customerId.equals(me.id)) {
                        JsonObject j = new JsonObject();
                        j.addProperty("cityEleCode", o.code);
                        j.addProperty("productName", o.product);
                        j.addProperty("statusName", statusName(o));
                        j.addProperty("address", o.address);
                        j.addProperty("createTime", time(o.createTime));
                        j.addProperty("pillarPic", getBaseUrl() + "pic?order=" + o.code);
                        list.add(j);
                    }
                }
                return ok(list);
            }
            case "services/queryInstallDetail":
                for (Order o : orders) {
                    if (o.code.equals(q.get("cityEleCode")) && o.customerId.equals(me.id)) {
                        JsonArray process = new JsonArray();
                        for (String[] step : o.process) {
                            JsonObject s = new JsonObject();
                            s.addProperty("status", step[0]);
                            s.addProperty("title", step[1]);
                            s.addProperty("createTime", step[2]);
                            process.add(s);
                        }
                        JsonObject info = new JsonObject();
                        info.addProperty("statusName", statusName(o));
                        info.addProperty("createTime", time(o.createTime));
                        JsonObject r = new JsonObject();
                        r.add("process", process);
                        r.add("installInfo", info);
                        return ok(r);
                    }
                }
                return fail("订单不存在");
            case "services/queryCarListByCustomerId":
            case "services/getCarList": {
                JsonArray list = new JsonArray();
                for (Car c : cars) {
                    if (c.customerId.equals(me.id)) {
                        list.add(car(c));
                    }
                }
                return ok(list);
            }
            case "services/addCar": {
                String number = q.getOrDefault("carNumber", "");
                if (number.isEmpty()) {
                    return fail("请输入车牌号");
                }
                Car c = new Car();
                c.id = nextId++;
                c.customerId = me.id;
                c.number = number;
                c.brand = q.getOrDefault("carBrand", "");
                c.color = q.getOrDefault("carColor", "");
                c.flag = "1";
                cars.add(c);
                return ok(null);
            }
            case "services/queryCarInfoById": {
                Car c = findCar(me, q.get("id"));
                return c == null ? fail("车辆不存在") : ok(car(c));
            }
            case "services/updateCarInfo": {
                Car c = findCar(me, q.get("id"));
                if (c == null) {
                    return fail("车辆不存在");
                }
                c.number = q.getOrDefault("carNumber", c.number);
                c.brand = q.getOrDefault("carBrand", c.brand);
                c.color = q.getOrDefault("carColor", c.color);
                return ok(null);
            }
            case "services/updateCarFlag": {
                Car c = findCar(me, q.get("id"));
                if (c == null) {
                    return fail("车辆不存在");
                }
                String flag = q.getOrDefault("flag", "1");
                if (flag.equals("0")) {
                    for (Car other : cars) {
                        if (other.customerId.equals(me.id)) {
                            other.flag = "1";
                        }
                    }
                }
                c.flag = flag;
                return ok(null);
            }
            case "services/deleteCarById": {
                Car c = findCar(me, q.get("id"));
                if (c == null) {
                    return fail("车辆不存在");
                }
                cars.remove(c);
                return ok(null);
            }
            case "services/saveCustomerMessage": {
                String message = q.getOrDefault("message", "");
                if (message.isEmpty()) {
                    return fail("请输入留言信息");
                }
                messages.add(new String[]{me.id, message});
                return ok(null);
            }
            case "services/getAppQuestionList": {
                JsonArray list = new JsonArray();
                for (String[] question : QUESTIONS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", question[0]);
                    o.addProperty("type", question[1]);
                    list.add(o);
                }
                return ok(list);
            }
            case "services/returnUrl": {
                JsonObject r = new JsonObject();
                r.addProperty("url", getBaseUrl() + "page/question?type=" + q.getOrDefault("type", ""));
                return ok(r);
            }
            case "services/getMyInfo": {
                JsonObject r = new JsonObject();
                r.addProperty("customername", me.name);
                r.addProperty("headurl", me.headurl);
                r.addProperty("chargecount", me.chargers.size());
                return ok(r);
            }
            default:
                return reply(404, "没有这个接口", null);
        }
    }

    private static String statusName(Order o) {
        return o.process.isEmpty() ? "待派单" : o.process.get(o.process.size() - 1)[1];
    }

    private Car findCar(Customer me, String id) {
        for (Car c : cars) {
            if (String.valueOf(c.id).equals(id) && c.customerId.equals(me.id)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject car(Car c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("car_number", c.number);
        o.addProperty("car_brand", c.brand);
        o.addProperty("car_color", c.color);
        o.addProperty("flag", c.flag);
        return o;
    }

    // ---- pages and pictures ----

    private synchronized String page(String path, Map<String, String> q) {
        StringBuilder html = new StringBuilder("<html><body>");
        if (path.equals("chart/recordDetailChart")) {
            for (Record r : records) {
                if (String.valueOf(r.id).equals(q.get("chargerecordid"))) {
                    html.append("<h3>").append(recordNumber(r)).append("</h3><p>")
                            .append(Charger.fmt(r.degree)).append(" kWh, ").append(duration(r.end - r.begin))
                            .append("</p>");
                }
            }
        } else if (path.equals("page/question")) {
            for (String[] question : QUESTIONS) {
                if (question[1].equals(q.get("type"))) {
                    html.append("<h3>").append(question[0]).append("</h3>");
                }
            }
        } else {
            html.append("<h3>").append(path.substring(path.indexOf('/') + 1)).append("</h3>");
        }
        return html.append("</body></html>").toString();
    }

    private synchronized byte[] image(String path, Map<String, String> q) throws IOException {
        if (path.startsWith("upload/")) {
            return uploads.get(Integer.parseInt(path.substring("upload/".length())));
        }
        BufferedImage image;
        if (path.equals("qrcode")) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(q.getOrDefault("imei", ""), BarcodeFormat.QR_CODE, 240, 240);
                image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 240; x++) {
                    for (int y = 0; y < 240; y++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
            } catch (WriterException e) {
                throw new IOException(e);
            }
        } else {
            image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 160; y++) {
                    image.setRGB(x, y, 0x2E7DDB);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
