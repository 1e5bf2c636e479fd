// Stand-in for the driver app's own company servers: the REST server (rest/brand, rest/where, rest/w_da/*.aspx,
// rest/upload/driver, rest/map), the company's file server (upload/driver_safety_health, upload/order_done and the stored
// photos), the sync TCP order server and the real TCP chat/locate server. All on 127.0.0.1,
// one in-memory order service behind all three, seeded from stubs/server/standin-data.json.
package norsaria.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves a driver app's REST procedures, file uploads and downloads, and two TCP socket endpoints
 * from one in-memory map that is read from a JSON data file, with every listener bound to
 * 127.0.0.1. Each HTTP request becomes a Req built from its query string, its form body and the
 * __ak/__pr/__lk/__et headers. The request is routed by path to where, brand, proc or a file
 * handler and answered as JSON, and a Fail sets a non-200 status with a plain-text message. Order,
 * ledger, message and chat changes go through methods that also send binary packets over
 * StandInSockets connections to drivers who are logged in. start must run before httpPort,
 * syncPort, realPort or restBase are called. Lines typed on stdin go to command, which calls the
 * same public methods.
 */
public class StandInServer {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
    static final String HOST = "127.0.0.1";
    static final String[] ORDER_STRINGS = {"order_num", "call_num", "shop_name", "customer_name", "shop_request_memo",
            "customer_additional_cost_memo", "customer_pay_step_memo", "dpt_locate_name", "dpt_locate_address",
            "dpt_locate_alternative_address", "dpt_locate_memo", "dpt_person_tel_num", "arv_locate_name", "arv_locate_address",
            "arv_locate_alternative_address", "arv_locate_memo", "arv_person_memo", "arv_person_tel_num", "driver_memo",
            "order_memo", "notify_memo", "order_proc_report_info", "date_5_plan_time"};
    static final String[] ORDER_NUMBERS = {"order_id", "order_flag", "order_type_cd", "state_cd", "state_flag", "driver_id",
            "company_company_level_1_id", "company_company_level_2_id", "company_id", "bind_order_id", "obtain_company_id",
            "shop_id", "shop_request_option", "shop_request_time", "customer_request_option", "customer_request_time", "shop_cost",
            "shop_cost_tax_amount", "shop_cost_pay_type_cd", "shop_order_fee", "shop_cost_company_support_amount", "customer_cost",
            "customer_additional_cost", "customer_additional_cost_flag", "customer_cost_tax_amount", "customer_pay_type_cd",
            "driver_order_fee", "driver_shop_cost_discount_amount", "dpt_locate_crypt_x", "dpt_locate_crypt_y",
            "arv_locate_crypt_x", "arv_locate_crypt_y", "date_2_ticks_sec", "date_4_ticks_sec", "date_5_ticks_sec",
            "date_6_ticks_sec", "date_7_ticks_sec", "locate_route_count", "order_distance", "extra_flag", "driver_order_flag",
            "shop_cost_company_take_amount", "shop_cost_fast_amount", "shop_cost_fast_time", "order_biz_date", "assign_step",
            "assign_step_data", "pick_up_plan_time_tick", "mod_ts"};

    final Map<String, Object> m_data;
    final Map<String, String> m_auth_codes = new HashMap<>();
    final Map<String, byte[]> m_files = new HashMap<>(); // by URL path: rest/download/<apk>, upload/<folder>/files/<photo>
    final List<StandInSockets.Conn> m_sync_conns = new CopyOnWriteArrayList<>();
    final List<StandInSockets.Conn> m_real_conns = new CopyOnWriteArrayList<>();
    private final Random m_random = new Random();
    private long m_seq = 10000;
    private HttpServer m_http;
    private ExecutorService m_executor;
    private ServerSocket m_sync_socket;
    private ServerSocket m_real_socket;

    @SuppressWarnings("unchecked")
    public StandInServer(String data_file) throws IOException {
        m_data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(data_file)), StandardCharsets.UTF_8), Map.class);
        for (Map<String, Object> o : table("orders")) fillOrder(o);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 3 ? args[3] : "stubs/server/standin-data.json");
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 17101,
                args.length > 2 ? Integer.parseInt(args[2]) : 17201);
        System.out.println("REST " + server.restBase() + "  sync " + HOST + ":" + server.syncPort() + "  real " + HOST + ":" + server.realPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.println(server.command(line.trim()));
        }
        server.stop();
    }

    /** Port 0 = any free port; read the bound ports back with httpPort()/syncPort()/realPort(). */
    public void start(int http_port, int sync_port, int real_port) throws IOException {
        InetAddress lo = InetAddress.getByName(HOST);
        m_http = HttpServer.create(new InetSocketAddress(lo, http_port), 0);
        m_http.createContext("/rest/", this::handleHttp);
        m_http.createContext("/upload/", this::handleHttp);
        m_http.setExecutor(m_executor = Executors.newCachedThreadPool());
        m_http.start();
        m_sync_socket = new ServerSocket(sync_port, 50, lo);
        m_real_socket = new ServerSocket(real_port, 50, lo);
        StandInSockets.accept(this, m_sync_socket, false);
        StandInSockets.accept(this, m_real_socket, true);
    }

    public void stop() {
        if (m_http != null) m_http.stop(0);
        if (m_executor != null) m_executor.shutdownNow();
        try {
            if (m_sync_socket != null) m_sync_socket.close();
            if (m_real_socket != null) m_real_socket.close();
        } catch (IOException ignored) {
        }
        for (StandInSockets.Conn c : m_sync_conns) c.close();
        for (StandInSockets.Conn c : m_real_conns) c.close();
    }

    public int httpPort() { return m_http.getAddress().getPort(); }

    public int syncPort() { return m_sync_socket.getLocalPort(); }

    public int realPort() { return m_real_socket.getLocalPort(); }

    /** The b_rest value the where/brand pages hand out (no trailing slash; the app appends /w_da/). */
    public String restBase() { return "http://" + HOST + ":" + httpPort() + "/rest"; }

    // ---------------------------------------------------------------- console (stdin lines and the same as methods)

    public synchronized String command(String line) {
        String[] w = line.split("\\s+", 8);
        try {
            switch (w[0]) {
                case "order":
                    return "order " + addOrder(Long.parseLong(w[1]), w[2].replace('_', ' '), w[3].replace('_', ' '), Integer.parseInt(w[4]),
                            w.length > 5 ? w[5].replace('_', ' ') : "", w.length > 7 ? Double.parseDouble(w[6]) : 0, w.length > 7 ? Double.parseDouble(w[7]) : 0) + " added";
                case "cancel":
                    return cancelOrder(Long.parseLong(w[1])) ? "cancelled" : "no such open order";
                case "assign":
                    return assignOrder(Long.parseLong(w[1]), Long.parseLong(w[2])) ? "assigned" : "cannot assign";
                case "offer":
                    return offerOrder(Long.parseLong(w[1]), Integer.parseInt(w[2])) ? "offered" : "no such open order";
                case "msg":
                    return "message " + sendMessage(Long.parseLong(w[1]), 0, line.split("\\s+", 3)[2]) + " sent";
                case "shopmsg":
                    return "message " + sendMessage(Long.parseLong(w[1]), Long.parseLong(w[2]), line.split("\\s+", 4)[3]) + " sent";
                case "notice":
                    return "notice " + addNotice(line.substring(7)) + " added";
                case "sysmsg":
                    return "system message " + sendSystemMessage(Long.parseLong(w[1]), Integer.parseInt(w[2]), line.split("\\s+", 4)[3]) + " sent";
                case "chat":
                    return "chat " + companyChat(Long.parseLong(w[1]), line.split("\\s+", 3)[2]) + " sent";
                case "config":
                    return configCommand(Long.parseLong(w[1]), w[2], Long.parseLong(w[3]));
                case "cash":
                    return ledgerCommand(Long.parseLong(w[1]), Long.parseLong(w[2]), w.length > 3 ? line.split("\\s+", 4)[3] : "");
                case "kick":
                    return kick(Long.parseLong(w[1]), w.length > 2 ? line.split("\\s+", 3)[2] : "관리자에 의해 접속이 종료되었습니다.") ? "kicked" : "not connected";
                case "orders":
                    StringBuilder sb = new StringBuilder();
                    for (Map<String, Object> o : table("orders"))
                        sb.append(n(o, "order_id")).append(" state ").append(n(o, "state_cd")).append(" driver ").append(n(o, "driver_id"))
                                .append(" ").append(s(o, "dpt_locate_name")).append(" -> ").append(s(o, "arv_locate_name")).append('\n');
                    return sb.toString().trim();
                default:
            }
        } catch (RuntimeException e) {
            return "error: " + e;
        }
        return "commands: order <company> <shop id|from> <to> <cost> [<to address> [<lat> <lng>]] (_ = space) | cancel <order> | assign <order> <driver> | offer <order> <metres>"
                + " | msg <driver> <text>"
                + " | shopmsg <driver> <shop> <text> | notice <text> | sysmsg <driver|0> <option_flag> <text> | chat <company> <text>"
                + " | kick <driver> [text] | cash <driver> <amount> [memo] | config <driver> <login key> <value> | orders";
    }

    /** A new state-2 order of the company to the destination (lat/lng 0: no position), pushed (1101) to every driver whose list is loaded. */
    public synchronized long addOrder(long company_id, String from, String to, int shop_cost, String to_address, double lat, double lng) {
        if (company(company_id) == null) throw new IllegalArgumentException("no company " + company_id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_id", ++m_seq);
        o.put("company_id", company_id);
        o.put("state_cd", 2L);
        for (Map<String, Object> shop : table("shops"))
            if (s(shop, "shop_name").equals(from) || String.valueOf(n(shop, "shop_id")).equals(from)) o.put("shop_id", n(shop, "shop_id"));
        if (!o.containsKey("shop_id")) o.put("dpt_locate_name", from);
        o.put("arv_locate_name", to);
        o.put("arv_locate_address", to_address);
        o.put("arv_locate_crypt_x", lng);
        o.put("arv_locate_crypt_y", lat);
        o.put("shop_cost", (long) shop_cost);
        o.put("customer_pay_type_cd", 2L);
        fillOrder(o);
        table("orders").add(o);
        pushOrder(o, 0);
        return n(o, "order_id");
    }

    public synchronized boolean cancelOrder(long order_id) {
        Map<String, Object> o = order(order_id);
        if (o == null || n(o, "state_cd") >= 6) return false;
        o.put("state_cd", 7L);
        o.put("date_7_ticks_sec", now());
        pushOrder(o, 0);
        return true;
    }

    /** Company assignment: the order goes to the driver at state 4 (forced), 1201 to that driver, 1102 to the others. */
    public synchronized boolean assignOrder(long order_id, long driver_key) {
        Map<String, Object> o = order(order_id);
        Map<String, Object> drv = driver(driver_key);
        if (o == null || drv == null || n(o, "state_cd") != 2) return false;
        setState(o, drv, 4);
        o.put("driver_order_flag", n(o, "driver_order_flag") | 2);
        for (StandInSockets.Conn c : m_sync_conns)
            if (c.driver == drv && c.list_served) c.send(1201, StandInSockets.orderBody(o));
        pushOrder(o, driver_key);
        return true;
    }

    /** Auto-assign offer (assign_step 1): the open order is pushed again; apps of drivers within metres of its pickup show it. */
    public synchronized boolean offerOrder(long order_id, int metres) {
        Map<String, Object> o = order(order_id);
        if (o == null || n(o, "state_cd") != 2) return false;
        o.put("assign_step", 1L);
        o.put("assign_step_data", (long) metres);
        pushOrder(o, 0);
        return true;
    }

    /** A message (쪽지) from the driver's company (shop_id 0) or from a shop; 1401 type 0/1 tells the app to load it. */
    public synchronized long sendMessage(long driver_key, long shop_id, String text) {
        Map<String, Object> drv = driver(driver_key);
        Map<String, Object> shop = shop_id > 0 ? find("shops", "shop_id", shop_id) : null;
        if (drv == null || (shop_id > 0 && shop == null)) throw new IllegalArgumentException("no such driver or shop");
        Map<String, Object> from = shop != null ? shop : company(n(drv, "company_id"));
        Map<String, Object> m = row("nid", ++m_seq, "driver_key", driver_key, "msg_type", 0L, "user_type", shop != null ? 1L : 0L,
                "user_id", shop != null ? shop_id : n(drv, "company_id"), "reg_person", s(from, shop != null ? "shop_name" : "company_name"),
                "head", shop != null ? "상점 쪽지" : "회사 쪽지", "body", text, "reg_date", dateTime(now()));
        table("messages").add(m);
        common(driver_key, shop != null ? 1 : 0, n(m, "nid"));
        return n(m, "nid");
    }

    public synchronized long addNotice(String text) {
        Map<String, Object> m = row("nid", ++m_seq, "company_id", 0L, "target_id", 0L, "head", "공지사항", "body", text,
                "reg_person", "관리자", "img_url", "", "reg_date", dateTime(now()).substring(0, 10));
        table("notices").add(m);
        common(0, 3, n(m, "nid"));
        return n(m, "nid");
    }

    /** option_flag 1 shutdown, 2 restart, 4 reload login info (ObjSystemMessageToClient.OPTION_FLAG); driver 0 = everyone. */
    public synchronized long sendSystemMessage(long driver_key, int option_flag, String text) {
        Map<String, Object> m = row("nid", ++m_seq, "message_type_cd", 0L, "job_type", 0L, "company_id", 0L, "target_id", driver_key,
                "option_flag", (long) option_flag, "message_head", "시스템 메시지", "message_body", text, "reg_user_name", "관리자",
                "reg_datetime", dateTime(now()));
        table("system_messages").add(m);
        common(driver_key, 2, n(m, "nid"));
        return n(m, "nid");
    }

    public synchronized long companyChat(long company_id, String text) {
        Map<String, Object> c = company(company_id);
        if (c == null) throw new IllegalArgumentException("no company " + company_id);
        return addChat(company_id, 0, 0, s(c, "company_name"), "", s(c, "company_num"), text, 0);
    }

    /** The company sets a login value of one driver (e.g. driver_config_flag), sent with the next Driver_Login4/Driver_LoginInfo3. */
    @SuppressWarnings("unchecked")
    private String configCommand(long driver_key, String key, long value) {
        Map<String, Object> drv = driver(driver_key);
        if (drv == null) throw new IllegalArgumentException("no driver " + driver_key);
        ((Map<String, Object>) drv.computeIfAbsent("login_info", k -> new HashMap<String, Object>())).put(key, value);
        return "driver " + driver_key + " " + key + " = " + value;
    }

    /** The company credits (or debits) a driver's cash points; the bankbook (Driver_CashPointList) shows the entry. */
    private String ledgerCommand(long driver_key, long amount, String memo) {
        Map<String, Object> drv = driver(driver_key);
        if (drv == null) throw new IllegalArgumentException("no driver " + driver_key);
        ledger(drv, amount, amount >= 0 ? "캐시 충전" : "캐시 차감", memo);
        return "cash " + n(drv, "call_money") + " left";
    }

    public synchronized boolean kick(long driver_key, String text) {
        boolean done = false;
        for (StandInSockets.Conn c : m_sync_conns)
            if (c.driver != null && n(c.driver, "driver_key") == driver_key) {
                c.send(9091, new StandInSockets.Out().estr(s(c.driver, "login_key")).estr("접속 종료").estr(text).bytes());
                done = true;
            }
        return done;
    }

    /** A new app release: Application_InfoGet2 announces it, rest/download/<file_name> serves the APK. */
    public synchronized void publishApp(int app_version, String file_name, byte[] apk) {
        Map<String, Object> a = map("application");
        a.put("app_version", (long) app_version);
        a.put("down_url", restBase() + "/download");
        a.put("down_file_name", file_name);
        m_files.put("/rest/download/" + file_name, apk);
    }

    /** The live data (tables and settings by name, as in the data file) for a test to read or change. */
    public Map<String, Object> data() { return m_data; }

    /** The SMS code last issued for a phone number by TcmAuthorityNumber_Request (also printed on stdout). */
    public synchronized String authCode(String phone) { return m_auth_codes.get(digits(phone)); }

    // ---------------------------------------------------------------- HTTP

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();

        String s(String k) { return p.getOrDefault(k, ""); }

        long n(String k) {
            try {
                return (long) Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private void handleHttp(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/rest/download/") || ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().startsWith("/upload/")) {
            download(ex);
            return;
        }
        int code = 200;
        String out;
        try {
            Req r = new Req();
            byte[] body = ex.getRequestBody().readAllBytes();
            parseForm(r, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parseForm(r, new String(body, StandardCharsets.UTF_8));
            for (String h : new String[]{"__ak", "__pr", "__lk", "__et"}) {
                String v = ex.getRequestHeaders().getFirst(h);
                if (v != null) r.p.put(h, v);
            }
            String path = ex.getRequestURI().getPath().substring("/rest/".length()).replaceAll("/{2,}", "/"); // as IIS reads "map//x.aspx"
            Object res;
            if (ex.getRequestURI().getPath().startsWith("/upload/")) res = fileSave(r, ex.getRequestURI().getPath(), body);
            else if (path.equals("where")) res = where(r);
            else if (path.equals("brand")) res = brand(r);
            else if (path.startsWith("w_da/") && path.endsWith(".aspx")) res = proc(r.s("__pr").trim(), r);
            else if (path.startsWith("upload/driver/")) res = pictureSave(r, body);
            else if (path.equals("map/WebMapSearchAPI.aspx")) res = mapSearch(r, body);
            else throw new Fail(404, "no page " + path);
            out = GSON.toJson(res);
        } catch (Fail f) {
            code = f.code;
            out = f.getMessage();
        } catch (RuntimeException e) {
            code = 500;
            out = e.toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (code == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void download(HttpExchange ex) throws IOException {
        byte[] file;
        synchronized (this) {
            file = m_files.get(ex.getRequestURI().getPath());
        }
        String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/vnd.android.package-archive");
        ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (file != null) os.write(file);
        }
    }

    private static void parseForm(Req r, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private synchronized Object where(Req r) {
        Map<String, Object> b = map("brand");
        if (!s(b, "app_key").equals(r.s("uak"))) throw new Fail(404, "unknown app key");
        return brandReply(b, false);
    }

    private synchronized Object brand(Req r) {
        Map<String, Object> b = map("brand");
        if (!s(b, "brand_code").equals(r.s("ubc"))) return row("b_state", 0L);
        return brandReply(b, true);
    }

    private Map<String, Object> brandReply(Map<String, Object> b, boolean with_key) {
        Map<String, Object> m = row("b_name ", s(b, "b_name"), "b_tel", s(b, "b_tel"), "b_rest", restBase(), "b_copy ", s(b, "b_copy"),
                "b_notify", s(b, "b_notify"), "is_dev_mode", 0L);
        if (with_key) {
            m.put("b_state", 1L);
            m.put("a_key", s(b, "app_key"));
            m.put("b_img", s(b, "b_img"));
        }
        return m;
    }

    /** PICTURE_SAVE body: long 0, int picture_type, int company_id, int image_size, image bytes (little-endian). */
    private synchronized Object pictureSave(Req r, byte[] body) {
        Map<String, Object> me = driverByKey(r.s("__lk"));
        if (me == null) throw new Fail(401, "로그인이 필요합니다");
        StandInSockets.In in = new StandInSockets.In(body);
        in.i64();
        int type = in.i32();
        in.i32();
        int size = in.i32();
        if (size <= 0 || size > body.length - 20) return pr(0, "이미지 정보가 없습니다.", 0, 0);
        me.put("license_image_size", (long) size);
        me.put("license_image_type", (long) type);
        return pr(1, "저장되었습니다.", 0, n(me, "driver_key"));
    }

    /**
     * The file server's upload/<folder>/<folder>.aspx (TsUtil.getOrderDoneImageHttpPostData): int driver key, int type (photo
     * index or report flag), int + name, int + image type, int + image bytes. Kept as upload/<folder>/files/<name>.<type>.
     */
    private synchronized Object fileSave(Req r, String path, byte[] body) {
        if (driverByKey(r.s("__lk")) == null) throw new Fail(401, "로그인이 필요합니다");
        StandInSockets.In in = new StandInSockets.In(body);
        in.i32();
        int type = in.i32();
        String name = in.str() + "." + in.str();
        byte[] image = in.raw(in.i32());
        if (image.length == 0) return row("returnCode", 0L, "returnValue", 0L, "returnMessage", "사진 정보가 없습니다.", "fileName", "");
        m_files.put(path.substring(0, path.lastIndexOf('/')) + "/files/" + name, image);
        return row("returnCode", 1L, "returnValue", (long) type, "returnMessage", "저장되었습니다.", "fileName", name);
    }

    /** WebMapSearchAPI: places (shops and order addresses) whose name or address contains search_text. */
    @SuppressWarnings("unchecked")
    private synchronized Object mapSearch(Req r, byte[] body) {
        if (driverByKey(r.s("__lk")) == null) throw new Fail(401, "로그인이 필요합니다");
        String text = String.valueOf(GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class).getOrDefault("search_text", "")).trim();
        List<Object> out = new ArrayList<>();
        Map<String, Boolean> seen = new HashMap<>();
        for (Map<String, Object> o : table("orders"))
            for (String k : new String[]{"dpt", "arv"}) {
                String name = s(o, k + "_locate_name"), addr = s(o, k + "_locate_address");
                if (!text.isEmpty() && (name.contains(text) || addr.contains(text)) && seen.put(name + addr, true) == null)
                    out.add(row("name", name, "address", addr, "road_address", s(o, k + "_locate_alternative_address"),
                            "x", d(o, k + "_locate_crypt_x"), "y", d(o, k + "_locate_crypt_y"), "search_type", 0L, "search_text", text, "source_type", 0L));
            }
        return row("resultList", out);
    }

    // ---------------------------------------------------------------- procedures

    @SuppressWarnings("unchecked")
    synchronized Object proc(String name, Req r) {
        switch (name) {
            case "Application_InfoGet2":
                return map("application");
            case "Company_List": {
                List<Object> out = new ArrayList<>();
                Map<String, Object> drv = driverByPhone(r.s("__lk"));
                if (drv != null)
                    for (Object id : (List<Object>) drv.get("company_ids")) out.add(companyItem(company(((Number) id).longValue())));
                return row("list", out);
            }
            case "Driver_Login4":
                return login(driverByPhone(r.s("__lk")), r.n("company_id"));
            case "TcmAuthorityNumber_Request": {
                String phone = phoneOf(r.s("__lk"));
                if (driverByPhone(phone) == null) return pr(0, "등록되지 않은 전화번호입니다.", 0, 0);
                String code = String.format("%06d", m_random.nextInt(1000000));
                m_auth_codes.put(phone, code);
                System.out.println("[SMS] " + phone + " 인증번호 " + code);
                return pr(1, "인증번호를 발송했습니다.", 0, 0);
            }
            case "TcmAuthorityNumber_Confirm": {
                String phone = phoneOf(r.s("__lk"));
                String code = m_auth_codes.get(phone);
                if (code == null || !code.equals(r.s("authority_num").trim())) return pr(0, "인증번호가 일치하지 않습니다.", 0, 0);
                m_auth_codes.remove(phone);
                return pr(1, phone, 0, 0);
            }
            default:
        }
        Map<String, Object> me = driverByKey(r.s("__lk"));
        if (name.equals("Driver_LoginInfo3"))
            return me != null ? loginInfo(me) : row("login_key", "", "error_login_key", "empty_login_key", "result_msg", "로그인 정보가 없습니다.");
        if (me == null) throw new Fail(401, "로그인이 필요합니다");
        long my_id = n(me, "driver_key");
        long my_company = n(me, "company_id");
        switch (name) {
            case "Call_Company_List": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : table("companies")) out.add(companyItem(c));
                return row("list", out);
            }
            case "DriverDeliveryLocateArea_List":
                return row("list", rows("areas", "driver_key", my_id));
            case "DriverDeliveryLocateArea_ObjAdd": {
                if (r.s("arv_area_polygon_string").isEmpty()) return pr(0, "구역 정보가 없습니다.", 0, 0);
                Map<String, Object> a = find("areas", "nid", r.n("nid"));
                if (a == null || n(a, "driver_key") != my_id) table("areas").add(a = row("nid", ++m_seq, "driver_key", my_id));
                a.put("arv_area_name", r.s("arv_area_name"));
                a.put("arv_area_polygon_string", r.s("arv_area_polygon_string"));
                a.put("arv_area_info_flag", r.n("arv_area_info_flag"));
                return pr(1, s(a, "arv_area_name"), n(a, "nid"), n(a, "nid")); // the app lists ret_val/ret_msg as the new area (SaveResultHandler)
            }
            case "DriverDeliveryLocateArea_ObjDel": {
                Map<String, Object> a = find("areas", "nid", r.n("nid"));
                if (a == null || n(a, "driver_key") != my_id) return pr(0, "구역 정보가 없습니다.", 0, 0);
                table("areas").remove(a);
                return pr(1, "삭제되었습니다.", n(a, "nid"), n(a, "nid")); // DeleteResultHandler drops the area whose nid is ret_val
            }
            case "DriverDeliveryLocateArea_CopyFromOther": { // src_object_type 0: the company's areas (no driver_key), else a driver's
                List<Map<String, Object>> src = new ArrayList<>();
                for (Map<String, Object> a : rows("areas", "driver_key", r.n("src_object_type") == 0 ? 0 : r.n("src_object_id")))
                    if (r.n("src_object_type") != 0 || n(a, "company_id") == r.n("src_object_id")) src.add(a);
                if (src.isEmpty()) return pr(0, "복사할 구역이 없습니다.", 0, 0);
                for (Map<String, Object> a : src) {
                    Map<String, Object> copy = new LinkedHashMap<>(a);
                    copy.put("nid", ++m_seq);
                    copy.put("driver_key", my_id);
                    table("areas").add(copy);
                }
                return pr(1, src.size() + "개 구역을 복사했습니다.", src.size(), 0);
            }
            case "DriverSafety_ObjLoad2":
                return row("bike_checked_at", s(me, "bike_checked_at"), "bike_checked_expired", n(me, "bike_checked_expired"),
                        "rule_checked_at", s(me, "rule_checked_at"), "rule_checked_expired", n(me, "rule_checked_expired"));
            case "DriverSafety_ObjSave": {
                if (r.s("license_num").isBlank() || r.s("license_img").isEmpty() || r.s("helmet_img").isEmpty())
                    return pr(0, "점검 내용을 확인하세요.", 0, 0);
                for (Map.Entry<String, String> e : r.p.entrySet()) if (!e.getKey().startsWith("__")) me.put("safety_" + e.getKey(), e.getValue());
                for (String k : new String[]{"bike", "rule"}) {
                    me.put(k + "_checked_at", dateTime(now()));
                    me.put(k + "_checked_expired", 0L);
                }
                return pr(1, "저장되었습니다.", 0, my_id);
            }
            case "NoticeBoard_List2": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : notices(me)) {
                    Map<String, Object> item = new LinkedHashMap<>(m);
                    item.put("notice_last_nid", n(me, "notice_last_nid"));
                    out.add(item);
                }
                return row("list", out);
            }
            case "Notice_DetailGet":
            case "NoticeBoard_ObjLoad": {
                for (Map<String, Object> m : notices(me))
                    if (n(m, "nid") == r.n("nid")) return row("nid", n(m, "nid"), "head", s(m, "head"), "body", s(m, "body"), "target_id", n(m, "target_id"));
                throw new Fail(404, "공지사항이 없습니다.");
            }
            case "NoticeBoard_ObjRead":
                me.put("notice_last_nid", Math.max(n(me, "notice_last_nid"), r.n("notice_nid")));
                return pr(1, "", 0, r.n("notice_nid"));
            case "NoticeBoard_ObjSkip2":
                for (Map<String, Object> m : notices(me)) me.put("notice_last_nid", Math.max(n(me, "notice_last_nid"), n(m, "nid")));
                return pr(1, "", 0, 0);
            case "Driver_AppOptionSet3":
                for (Map.Entry<String, String> e : r.p.entrySet()) if (!e.getKey().startsWith("__")) me.put("app_" + e.getKey(), e.getValue());
                return pr(1, "", 0, 0);
            case "Driver_CallMoneyGet":
                return row("call_money", money(n(me, "call_money")) + " 원");
            case "Driver_Attend": {
                long t = r.n("attend_type");
                if (t < 0 || t > 2 || r.s("attend_type").isEmpty()) return pr(0, "잘못된 근무 상태입니다.", n(me, "attend"), 0);
                me.put("attend", t);
                return pr(1, "", t, 0);
            }
            case "Order_List":
            case "Order_List2": {
                long since = name.equals("Order_List2") && !r.s("recv_date_time").isEmpty() ? parseTime(r.s("recv_date_time")) : 0;
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : table("orders")) if (visible(me, o) && n(o, "mod_ts") >= since) out.add(o);
                for (StandInSockets.Conn c : m_sync_conns) if (c.driver == me) c.list_served = true;
                return row("list", out);
            }
            case "Order_ObjGet":
            case "Driver_ControlOrderList": {
                if (name.equals("Order_ObjGet")) return shownOrder(me, r.n("order_id"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : table("orders"))
                    if (n(o, "driver_id") == r.n("sel_driver_id") && n(o, "state_cd") >= 3 && n(o, "state_cd") <= 6) out.add(o);
                return row("list", out);
            }
            case "Order_DetailGet":
                return detail(myOrder(me, r.n("order_id"), true));
            case "Order_StateChange3": {
                long id = r.n("order_id");
                Map<String, Object> o = order(id);
                String err = changeState(me, o, (int) r.n("req_old_state_cd"), (int) r.n("req_new_state_cd"), r.d("locate_crypt_x"), r.d("locate_crypt_y"));
                Map<String, Object> to = driver(r.n("extra_data_int"));
                if (err == null && r.n("req_new_state_cd") == 4 && to != null && to != me && n(to, "company_id") == n(o, "company_id"))
                    setState(o, to, 4); // 선배송: the order goes on to the driver picked in the app
                Map<String, Object> res = pr(err == null ? 1 : 0, err == null ? "" : err, 0, id);
                res.put("new_state_cd", o == null ? 0L : n(o, "state_cd"));
                if (err == null) pushOrder(o, my_id);
                return res;
            }
            case "Order_MultiBaecha": {
                int done = 0;
                String err = "";
                for (int i = 1; i <= 10; i++) {
                    Map<String, Object> o = order(r.n(String.format("order_id_%02d", i)));
                    if (o == null) continue;
                    String e = changeState(me, o, 2, 4, r.d("locate_crypt_x"), r.d("locate_crypt_y"));
                    if (e == null) {
                        done++;
                        pushOrder(o, 0);
                    } else err = e;
                }
                return pr(done, done > 0 ? done + "건 배차되었습니다." : err.isEmpty() ? "선택된 주문이 없습니다." : err, done, 0);
            }
            case "Order_RunningCancel2": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), false);
                String err = o == null ? "주문 정보가 없습니다." : changeState(me, o, -1, 2, 0, 0);
                if (err == null) pushOrder(o, 0);
                return pr(err == null ? 1 : 0, err == null ? "배차가 취소되었습니다." : err, 0, r.n("order_id"));
            }
            case "Driver_BaechaConfim": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), false);
                if (o == null) return pr(0, "주문 정보가 없습니다.", 0, r.n("order_id"));
                o.put("driver_order_flag", n(o, "driver_order_flag") | r.n("driver_order_flag"));
                return pr(1, "", 0, n(o, "order_id"));
            }
            case "Driver_LocateSet":
            case "Driver_LocateEventSet":
                me.put("locate_x", r.d("locate_crypt_x"));
                me.put("locate_y", r.d("locate_crypt_y"));
                me.put("gps_time", System.currentTimeMillis());
                return pr(1, "", 0, r.n("data_key"));
            case "Order_ApproachArrivePlace":
            case "Order_ArrivePickupPlace": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), false);
                if (o == null) return pr(0, "주문 정보가 없습니다.", 0, r.n("order_id"));
                o.put("state_flag", n(o, "state_flag") | (name.equals("Order_ApproachArrivePlace") ? 4 : 2));
                return pr(1, "", n(o, "state_flag"), n(o, "order_id"));
            }
            case "DriverApp_RecvOrderLog":
            case "DriverApp_ErrorLog":
            case "OrderDoneFailLog":
                table("logs").add(row("proc", name, "driver_key", my_id, "reg_date", dateTime(now()), "params", new TreeMap<>(r.p).toString()));
                return pr(1, "", 0, 0);
            case "Order_PlanDateObjSave": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), false);
                if (o == null || r.n("plan_date_5") < 0) return pr(0, "픽업 예정 시간을 저장할 수 없습니다.", 0, r.n("order_id"));
                long plan = now() + r.n("plan_date_5") * 60; // minutes from now (AppDoc.mDlgSelListPickUpPlanTime: 0 즉시), as packet 1226
                o.put("pick_up_plan_time_tick", plan);
                o.put("date_5_plan_time", dateTime(plan).substring(11, 16));
                return pr(1, "저장되었습니다.", 0, n(o, "order_id"));
            }
            case "OrderProcessReport_ObjSave": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), true);
                Map<String, Object> rep = row("nid", ++m_seq, "order_id", n(o, "order_id"), "report_type_cd", r.n("report_type_cd"),
                        "report_flag", r.n("report_flag"), "report_text", r.s("report_text"), "x", r.d("report_locate_crypt_x"), "y", r.d("report_locate_crypt_y"));
                table("reports").add(rep);
                if (r.n("report_type_cd") == 2) o.put("accident_memo", "사고접수 " + dateTime(now()));
                else if (r.n("report_type_cd") == 1) o.put("order_proc_report_info", r.s("report_text"));
                Map<String, Object> res = pr(1, "저장되었습니다.", r.n("report_type_cd"), n(rep, "nid")); // the app reads ret_val as the type
                res.put("ret_str", r.n("report_type_cd") == 2 ? s(o, "accident_memo") : r.s("report_text"));
                return res;
            }
            case "OrderProcessReport_List": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> rep : rows("reports", "order_id", r.n("order_id")))
                    if (n(rep, "report_type_cd") == r.n("report_type_cd")) out.add(rep);
                return row("list", out);
            }
            case "Order_LocateRouteList":
                shownOrder(me, r.n("order_id"));
                return row("list", rows("routes", "order_id", r.n("order_id")));
            case "Order_LocateRouteDone": {
                myOrder(me, r.n("order_id"), true);
                Map<String, Object> route = find("routes", "route_id", r.n("route_id"));
                if (route == null || n(route, "order_id") != r.n("order_id")) return pr(0, "경유지 정보가 없습니다.", 0, 0);
                route.put("route_state_cd", 3L);
                return pr(1, "", 0, r.n("route_id"));
            }
            case "Order_ChangeShopCost":
            case "Order_ChangeCustomerCost":
            case "Order_ChangeCustomerPayType":
            case "Order_ChangeArvLocateMemo":
            case "Order_ChangeAddress":
                return changeOrder(me, name, r);
            case "SendCashToShop2":
            case "SendMileageToShop": {
                myOrder(me, r.n("order_id"), true);
                Map<String, Object> shop = find("shops", "shop_id", r.n("shop_id"));
                long amount = r.n(name.equals("SendCashToShop2") ? "send_cash" : "send_mileage");
                if (shop == null) return pr(0, "상점 정보가 없습니다.", 0, 0);
                if (amount <= 0 || amount > n(me, "call_money")) return pr(0, "금액을 확인하세요.", 0, 0);
                String key = name.equals("SendCashToShop2") ? "cash" : "mileage";
                shop.put(key, n(shop, key) + amount);
                ledger(me, -amount, name.equals("SendCashToShop2") ? "상점 캐시 전송" : "상점 마일리지 전송", s(shop, "shop_name"));
                return pr(1, money(amount) + "원을 전송했습니다.", amount, r.n("shop_id"));
            }
            case "Login_CompanyUser_Contact": {
                Map<String, Object> c = company(r.n("company_id"));
                return row("list", c == null ? new ArrayList<>() : c.getOrDefault("contacts", new ArrayList<>()));
            }
            case "Driver_List": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : table("drivers")) {
                    boolean online = syncConn(d) != null;
                    if (d != me && n(d, "company_id") == my_company && (r.n("is_online") != 1 || online))
                        out.add(row("driver_id", n(d, "driver_key"), "driver_name", s(d, "driver_name"), "driver_num", s(d, "driver_num"), "driver_contact_num", s(d, "mobile_num")));
                }
                return row("list", out);
            }
            case "SendCashToDriver2": {
                Map<String, Object> to = driver(r.n("target_id"));
                long amount = r.n("send_cash");
                if (to == null || to == me || n(to, "company_id") != my_company) return pr(0, "받는 기사 정보가 없습니다.", 0, 0);
                if (amount <= 0 || amount > n(me, "call_money")) return pr(0, "보낼 금액을 확인하세요.", 0, 0);
                ledger(me, -amount, "기사 캐시 전송", s(to, "driver_name"));
                ledger(to, amount, "기사 캐시 수신", s(me, "driver_name"));
                return pr(1, money(amount) + "원을 전송했습니다.", n(me, "call_money"), n(to, "driver_key"));
            }
            case "Order_ReceiptList":
            case "Order_ReceiptListDev": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), true);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : rows("payments", "order_id", n(o, "order_id")))
                    if (!s(p, "res_approval_num").isEmpty() && n(p, "pay_type_category") > 0)
                        out.add(row("nid", n(p, "nid"), "order_id", n(o, "order_id"), "receipt_name", "카드영수증", "card_name", s(p, "res_card_name"),
                                "card_num", s(p, "res_card_num"), "customer_name", s(o, "customer_name"), "customer_tel", s(o, "arv_person_tel_num"),
                                "approval_date", s(p, "res_approval_date"), "approval_num", s(p, "res_approval_num"), "res_installment", s(p, "res_installment"),
                                "res_tran_type", s(p, "res_tran_type"), "res_total_amount", n(p, "pay_amount"), "res_shop_name", s(p, "res_shop_name"),
                                "res_shop_biz_num", s(p, "res_shop_biz_num"), "res_shop_owner", s(p, "res_shop_owner"), "res_shop_tel", s(p, "res_shop_tel")));
                return row("list", out);
            }
            case "Order_PastList2": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : doneOrders(me, r.n("search_df"), r.n("search_dt"), true))
                    out.add(row("date", dateTime(doneTime(o)).substring(0, 10), "order_id", n(o, "order_id"), "order_num", s(o, "order_num"),
                            "state_cd", n(o, "state_cd"), "customer_pay_type_cd", n(o, "customer_pay_type_cd"), "customer_cost", n(o, "customer_cost"),
                            "driver_order_fee", n(o, "driver_order_fee"), "employment_insurance_amount", 0L, "shop_name", s(o, "shop_name"),
                            "dpt_locate_name", s(o, "dpt_locate_name"), "arv_locate_name", s(o, "arv_locate_name"),
                            "req_time", hm(n(o, "date_2_ticks_sec")), "done_time", hm(doneTime(o)), "shop_cost", n(o, "shop_cost"),
                            "shop_cost_tax_amount", n(o, "shop_cost_tax_amount"), "driver_shop_cost_tax_amount", 0L,
                            "shop_cost_fast_amount", n(o, "shop_cost_fast_amount"), "driver_shop_cost_discount_amount", n(o, "driver_shop_cost_discount_amount")));
                return row("list", out);
            }
            case "Shop_OrderDeliveryCostGet3": {
                Map<String, Object> shop = find("shops", "shop_id", r.n("shop_id"));
                if (shop == null) throw new Fail(404, "상점 정보가 없습니다.");
                Map<String, Object> c = company(n(shop, "company_id"));
                long dist = distance(r.d("dpt_locate_crypt_x"), r.d("dpt_locate_crypt_y"), r.d("arv_locate_crypt_x"), r.d("arv_locate_crypt_y"));
                long cost = n(c, "delivery_base_cost") + n(c, "delivery_km_cost") * (dist / 1000);
                return row("delivery_cost", cost, "delivery_distance", dist, "delivery_ratio_distance", dist, "cost_info_message",
                        "기본 " + money(n(c, "delivery_base_cost")) + "원 + km당 " + money(n(c, "delivery_km_cost")) + "원", "calculate_info_flag", 0L,
                        "in_additional_cost_amount", 0L, "in_additional_cost_memo", "", "in_additional_company_support_amount", 0L,
                        "in_additional_shop_order_fee", 0L, "shop_order_fee", n(c, "shop_order_fee"), "shop_cost_company_take_amount", 0L);
            }
            case "Order_ObjSave4": {
                Map<String, Object> shop = find("shops", "shop_id", r.n("shop_id"));
                if (shop == null || r.s("arv_locate_name").isEmpty()) return pr(0, "주문 정보를 확인하세요.", 0, 0);
                Map<String, Object> o = new LinkedHashMap<>();
                for (String k : ORDER_STRINGS) if (r.p.containsKey(k)) o.put(k, r.s(k));
                for (String k : ORDER_NUMBERS) if (r.p.containsKey(k)) o.put(k, k.endsWith("_crypt_x") || k.endsWith("_crypt_y") ? (Object) r.d(k) : (Object) r.n(k));
                o.put("order_id", ++m_seq);
                o.put("company_id", n(shop, "company_id"));
                o.put("order_distance", r.n("locate_distance"));
                o.put("state_cd", 2L);
                fillOrder(o);
                table("orders").add(o);
                if (r.n("state_cd") == 4) setState(o, me, 4);
                pushOrder(o, 0);
                return pr(1, "주문이 등록되었습니다.", 0, n(o, "order_id"));
            }
            case "RecvMessageList": {
                List<Object> out = new ArrayList<>();
                String from = ymd(r.n("search_df"));
                for (Map<String, Object> m : rows("messages", "driver_key", my_id))
                    if (s(m, "reg_date").compareTo(from) >= 0) out.add(m);
                return row("list", out);
            }
            case "SendMessageToCompany":
            case "SendMessageToShop": {
                boolean to_shop = name.equals("SendMessageToShop");
                Map<String, Object> to = to_shop ? find("shops", "shop_id", r.n("target_id")) : company(r.n("target_id"));
                if (to == null) return pr(0, "받는 곳 정보가 없습니다.", 0, 0);
                if (r.s("msg_body").isBlank()) return pr(0, "내용을 입력하세요.", 0, 0);
                table("messages").add(row("nid", ++m_seq, "driver_key", my_id, "msg_type", 1L, "user_type", to_shop ? 1L : 0L,
                        "user_id", r.n("target_id"), "reg_person", s(to, to_shop ? "shop_name" : "company_name"), "head", "보낸 쪽지",
                        "body", r.s("msg_body"), "reg_date", dateTime(now())));
                System.out.println("[MSG] " + s(me, "driver_name") + " -> " + s(to, to_shop ? "shop_name" : "company_name") + ": " + r.s("msg_body"));
                return pr(1, "쪽지를 보냈습니다.", 0, m_seq);
            }
            case "StandardTextList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : rows("standard_texts", "standard_type", r.n("standard_type")))
                    out.add(row("key", n(t, "key"), "value", s(t, "value")));
                return row("list", out);
            }
            case "RecvFromCompanyMessageGet":
            case "RecvFromShopMessageGet": {
                Map<String, Object> m = find("messages", "nid", r.n("msg_id"));
                if (m == null || n(m, "driver_key") != my_id || n(m, "msg_type") != 0
                        || n(m, "user_type") != (name.equals("RecvFromShopMessageGet") ? 1 : 0)) throw new Fail(404, "쪽지가 없습니다.");
                return row("nid", n(m, "nid"), "target_user_id", my_id, "user_id", n(m, "user_id"), "head", s(m, "head"),
                        "body", s(m, "body"), "reg_prsn", s(m, "reg_person"), "reg_date", s(m, "reg_date"));
            }
            case "SystemMessageToClient_ObjLoad": {
                Map<String, Object> m = find("system_messages", "nid", r.n("nid"));
                if (m == null || (n(m, "target_id") != 0 && n(m, "target_id") != my_id)) throw new Fail(404, "메시지가 없습니다.");
                return m;
            }
            case "Chat_UserList":
            case "Driver_ControlList4": {
                long company_id = name.equals("Chat_UserList") ? my_company : r.n("company_id");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : table("drivers")) if (n(d, "company_id") == company_id) out.add(driverControl(d));
                return row("list", out);
            }
            case "Chat_DataList": {
                long min = r.n("chat_min_nid"), max = r.n("chat_max_nid");
                List<Map<String, Object>> all = rows("chats", "company_id", my_company), out = new ArrayList<>();
                for (Map<String, Object> c : all)
                    if ((min <= 0 || n(c, "nid") < min) && (max <= 0 || n(c, "nid") > max)) out.add(c);
                return row("list", out.subList(Math.max(0, out.size() - 30), out.size()));
            }
            case "Driver_AroundLocateList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : table("drivers"))
                    if (d != me && n(d, "company_id") == my_company && d(d, "locate_x") != 0)
                        out.add(row("driver_id", n(d, "driver_key"), "driver_name", s(d, "driver_name"), "driver_num", s(d, "driver_num"),
                                "driver_contact_num", s(d, "mobile_num"), "req_locate_crypt_x", d(d, "locate_x"), "req_locate_crypt_y", d(d, "locate_y")));
                return row("list", out);
            }
            case "Driver_InfoGet2": {
                Map<String, Object> c = company(my_company);
                String[][] rows = {{"이름", s(me, "driver_name")}, {"기사번호", s(me, "driver_num")}, {"전화번호", s(me, "mobile_num")},
                        {"소속", s(c, "company_name")}, {"보유 캐시", money(n(me, "call_money")) + " 원"},
                        {"출금 계좌", s(me, "bank_name") + " " + s(me, "account_num")}, {"오늘 완료", doneOrders(me, today(), today(), false).size() + " 건"}};
                Map<String, Object> m = row("license_url", "");
                for (int i = 0; i < rows.length; i++) {
                    m.put("head_" + i, rows[i][0]);
                    m.put("body_" + i, rows[i][1]);
                }
                return m;
            }
            case "Help_InfoGet2": {
                Map<String, Object> m = row("extern_driver_code", s(me, "extern_driver_code"), "license_url", "", "trans_form", "");
                m.putAll((Map<String, Object>) m_data.getOrDefault("insurance", new HashMap<>())); // coopfimaps_* / spidor_* of the insurer
                List<Map<String, Object>> help = (List<Map<String, Object>>) m_data.getOrDefault("help", new ArrayList<>());
                for (int i = 0; i < help.size() && i < 13; i++) {
                    m.put("head_" + i, s(help.get(i), "head"));
                    m.put("body_" + i, s(help.get(i), "body"));
                }
                return m;
            }
            case "Driver_BohumTerms_Approval2": {
                if (r.n("bohum_type_cd") <= 0) return pr(0, "보험 종류가 없습니다.", 0, 0);
                me.put("extern_driver_code", "D" + my_id + "-" + r.n("bohum_type_cd"));
                Map<String, Object> res = pr(1, "약관에 동의했습니다.", r.n("bohum_type_cd"), my_id); // ret_val: the insurer's type (2 coopfimaps)
                res.put("ret_str", s(me, "extern_driver_code"));
                return res;
            }
            case "Driver_GetDrivingStatisticsDoneOrderInfo": {
                int len = r.n("return_type") == 1 ? 6 : 8;
                Map<String, long[]> by = new TreeMap<>();
                for (Map<String, Object> o : doneOrders(me, r.n("search_df"), r.n("search_dt"), false)) {
                    long[] v = by.computeIfAbsent(ymd8(doneTime(o)).substring(0, len), k -> new long[2]);
                    v[0] += n(o, "shop_cost");
                    v[1]++;
                }
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, long[]> e : by.entrySet()) out.add(row("date", e.getKey(), "total_order_cost", e.getValue()[0], "count", e.getValue()[1]));
                return row("list", out);
            }
            case "Driver_DailyReport4": {
                Map<String, long[]> by = new TreeMap<>();
                for (Map<String, Object> o : doneOrders(me, r.n("search_df"), r.n("search_dt"), false)) {
                    long[] v = by.computeIfAbsent(dateTime(doneTime(o)).substring(0, 10), k -> new long[3]);
                    v[0]++;
                    v[1] += n(o, "shop_cost");
                    v[2] += n(o, "driver_order_fee");
                }
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, long[]> e : by.entrySet())
                    out.add(row("date", e.getKey(), "total_done_cnt", e.getValue()[0], "total_shop_cost", e.getValue()[1],
                            "total_driver_order_fee", e.getValue()[2], "total_benefit", e.getValue()[1] - e.getValue()[2],
                            "total_driver_shop_cost_tax_amount", 0L, "total_employment_insurance_amount", 0L, "total_accident_insurance_amount", 0L,
                            "driver_daily_deduct_amount", 0L, "company_shop_cost_company_support_amount", 0L));
                return row("list", out);
            }
            // withdrawable_money is the balance that has to stay (CashPotintRequestFragment refuses a request leaving less)
            case "CashPointRequest_Info":
                return row("bank_code", n(me, "bank_code"), "bank_name", s(me, "bank_name"), "account_num", s(me, "account_num"),
                        "account_onwer", s(me, "account_onwer"), "payment_info", "출금 신청은 보유 캐시 안에서 가능합니다.",
                        "driver_money", n(me, "call_money"), "withdrawable_money", n(me, "cash_keep_min"), "is_info_update_block", 0L);
            case "CashPointRequest_ObjSave2": {
                long amount = r.n("req_cash_point_amount");
                if (r.s("account_num").isBlank() || r.s("account_bank_name").isBlank()) return pr(0, "계좌 정보를 입력하세요.", 0, 0);
                if (amount <= 0 || amount > n(me, "call_money")) return pr(0, "출금 가능 금액을 확인하세요.", 0, 0);
                me.put("bank_name", r.s("account_bank_name"));
                me.put("account_num", r.s("account_num"));
                me.put("account_onwer", r.s("account_person_name"));
                table("cash_requests").add(row("req_id", ++m_seq, "driver_key", my_id, "account_info",
                        r.s("account_bank_name") + " " + r.s("account_num") + " " + r.s("account_person_name"), "req_cash_point_amount", amount,
                        "reg_date_time", dateTime(now()), "proc_state", 0L, "proc_memo", r.s("reg_memo")));
                ledger(me, -amount, "출금 신청", "");
                return pr(1, "출금 신청이 접수되었습니다.", amount, m_seq);
            }
            case "CashPointRequest_ObjLoad":
                return row("list", rows("cash_requests", "driver_key", my_id));
            case "Driver_CashPointList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> e : rows("ledger", "driver_key", my_id))
                    if (inRange(Long.parseLong(s(e, "reg_date").substring(0, 10).replace("-", "")), r.n("search_df"), r.n("search_dt"))) out.add(e);
                return row("list", out);
            }
            case "CashMisu_List":
                return row("list", rows("misu", "driver_key", my_id));
            case "Order_CardPayInfoGet": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), true);
                Map<String, Object> shop = find("shops", "shop_id", n(o, "shop_id"));
                Map<String, Object> van = null;
                for (Map<String, Object> v : (List<Map<String, Object>>) company(n(o, "company_id")).getOrDefault("vans", new ArrayList<>()))
                    if (n(v, "van_type_cd") == r.n("van_id")) van = v;
                if (van == null) throw new Fail(404, "결제 단말 정보가 없습니다.");
                return row("order_id", n(o, "order_id"), "order_num", s(o, "order_num"), "customer_cost", n(o, "customer_cost"),
                        "customer_pay_remain_amount", remain(o), "customer_pay_tax_free_remain_amount", 0L, "customer_name", s(o, "customer_name"),
                        "customer_tel_num", s(o, "arv_person_tel_num"), "customer_email", "", "van_type_cd", n(van, "van_type_cd"),
                        "van_type_name", s(van, "van_type_name"), "van_tid", s(van, "van_tid"), "van_sub_id", s(van, "van_sub_id"), "van_info", "",
                        "shop_biz_num", s(shop, "biz_num"), "shop_name", s(shop, "shop_name"), "shop_ceo_name", s(shop, "ceo_name"),
                        "shop_address", s(shop, "address"), "shop_tel_num", s(shop, "tel"), "is_use_dup_check", 0L);
            }
            case "Order_CardPayStartLogSet4": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), true);
                long amount = r.n("pay_amount"), most = r.n("pay_type_cd") == 2 ? 0 : remain(o); // a cancel (pay_type_cd 2) is bounded by a card payment
                if (r.n("pay_type_cd") == 2) for (Map<String, Object> q : rows("payments", "order_id", n(o, "order_id"))) if (paid(q) && n(q, "van_company_id") > 0) most = Math.max(most, n(q, "pay_amount"));
                if (amount <= 0 || amount > most) return pr(0, "결제 금액을 확인하세요.", remain(o), 0);
                Map<String, Object> p = row("nid", ++m_seq, "order_id", n(o, "order_id"), "type_category", r.n("pay_type_category"),
                        "pay_type_category", r.n("pay_type_category"), "pay_type_cd", r.n("pay_type_cd"), "pay_type_name", r.s("pay_type_name"),
                        "pay_amount", amount, "pay_request_amount", amount, "pay_request_tax_free_object_amount", r.n("pay_request_tax_free_object_amount"),
                        "van_company_id", r.n("van_company_id"), "tran_type", 0L, "res_approval_num", "");
                table("payments").add(p);
                Map<String, Object> res = new LinkedHashMap<>(p);
                res.putAll(pr(r.n("van_company_id"), "", n(p, "nid"), n(p, "nid"))); // the app starts the VAN named in ret_cd, keeps ret_val as nid
                return res;
            }
            case "Order_CardPayResultSet4": {
                Map<String, Object> p = find("payments", "nid", r.n("nid"));
                if (p == null || n(p, "order_id") != r.n("order_id")) return pr(0, "결제 요청 정보가 없습니다.", 0, r.n("nid"));
                for (Map.Entry<String, String> e : r.p.entrySet()) if (e.getKey().startsWith("res_")) p.put(e.getKey(), e.getValue());
                p.put("card_name", r.s("res_card_name"));
                if (!r.s("res_approval_num").isEmpty() && r.n("pay_amount") > 0) p.put("pay_amount", r.n("pay_amount"));
                Map<String, Object> o = order(n(p, "order_id")), org = null; // a cancel names the approval it cancels
                if (n(p, "pay_type_cd") == 2) for (Map<String, Object> q : rows("payments", "order_id", n(o, "order_id")))
                    if (paid(q) && n(q, "van_company_id") > 0 && s(q, "res_approval_num").equals(r.s("res_org_approval_num"))) org = q;
                if (r.s("res_approval_num").isEmpty() || n(p, "pay_type_cd") == 2 && (org == null || n(p, "pay_amount") > n(org, "pay_amount")))
                    return pr(2, "", remain(o), n(o, "order_id")); // 미승인 (NG): the app shows the VAN's message
                if (org != null) org.put("cancel_date", dateTime(now()));
                return pr(1, "", payState(o), n(o, "order_id"));
            }
            case "Order_CashPayResultSet": {
                Map<String, Object> o = myOrder(me, r.n("order_id"), true);
                long amount = r.n("pay_amount");
                if (r.n("state_cd") == 2) { // cancels the cash part named by nid
                    Map<String, Object> p = find("payments", "nid", r.n("nid"));
                    if (p == null || n(p, "order_id") != n(o, "order_id") || !paid(p) || n(p, "van_company_id") > 0)
                        return pr(0, "취소할 결제를 확인하세요.", remain(o), 0);
                    p.put("cancel_date", dateTime(now()));
                } else if (amount <= 0 || amount > remain(o)) return pr(0, "결제 금액을 확인하세요.", remain(o), 0);
                else table("payments").add(row("nid", ++m_seq, "order_id", n(o, "order_id"), "pay_type_category", 0L, "pay_amount", amount,
                        "pay_request_amount", amount, "res_approval_num", "CASH" + m_seq, "res_approval_date", dateTime(now()), "card_name", "현금"));
                return pr(1, "", payState(o), n(o, "order_id"));
            }
            case "Order_CardPayApprovalList":
            case "Order_DivisionPayApprovalList": { // the approved parts; a card part names its VAN and its payment (card_nid)
                Map<String, Object> o = myOrder(me, r.n("order_id"), true);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : rows("payments", "order_id", n(o, "order_id")))
                    if (paid(p)) {
                        Map<String, Object> m = new LinkedHashMap<>(p);
                        m.putAll(row("pay_request_category_company_id", n(p, "van_company_id"), "pay_request_type_cd", n(p, "pay_type_cd"),
                                "card_nid", n(p, "van_company_id") > 0 ? n(p, "nid") : 0L));
                        out.add(m);
                    }
                return row("list", out);
            }
            default:
                throw new Fail(404, "unknown procedure " + name);
        }
    }

    private Map<String, Object> login(Map<String, Object> drv, long company_id) {
        if (drv == null) return row("login_key", "", "result_msg", "등록되지 않은 전화번호입니다.");
        boolean member = false;
        for (Object id : (List<?>) drv.get("company_ids")) member |= ((Number) id).longValue() == company_id;
        if (!member) return row("login_key", "", "result_msg", "소속 회사가 아닙니다.");
        drv.put("company_id", company_id);
        drv.put("login_key", Long.toHexString(m_random.nextLong() | 1L << 62) + Long.toHexString(System.nanoTime()));
        return loginInfo(drv);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> loginInfo(Map<String, Object> drv) {
        Map<String, Object> c = company(n(drv, "company_id"));
        Map<String, Object> m = new LinkedHashMap<>(map("login_info"));
        m.putAll((Map<String, Object>) drv.getOrDefault("login_info", new HashMap<>()));
        for (String k : new String[]{"company_driver_config_flag", "company_shop_config_flag", "company_driver_app_config_flag", "company_config_flag"})
            m.put(k, n(c, k));
        m.put("company_van_setup_flag", vanSetupFlag(c));
        m.putAll(row("login_key", s(drv, "login_key"), "driver_key", n(drv, "driver_key"), "driver_name", s(drv, "driver_name"),
                "mobile_num", s(drv, "mobile_num"), "company_id", n(c, "company_id"), "company_lev1_id", n(c, "company_level_1_id"),
                "company_name", s(c, "company_name"), "driver_attend", n(drv, "attend"), "sync_server_ip", HOST, "sync_server_port", (long) syncPort(),
                "real_server_ip", HOST, "real_server_port", (long) realPort(), "order_biz_date", today(), "error_login_key", "",
                "locate_crypt_x", d(drv, "locate_x"), "locate_crypt_y", d(drv, "locate_y")));
        return m;
    }

    private Map<String, Object> changeOrder(Map<String, Object> me, String name, Req r) {
        Map<String, Object> o = myOrder(me, r.n("order_id"), false);
        if (o == null || n(o, "state_cd") > 5) return pr(0, "변경할 수 없는 주문입니다.", 0, r.n("order_id"));
        switch (name) {
            case "Order_ChangeShopCost":
                if (r.n("shop_cost") < 0 || r.s("shop_cost").isEmpty()) return pr(0, "금액을 확인하세요.", 0, 0);
                o.put("shop_cost", r.n("shop_cost"));
                break;
            case "Order_ChangeCustomerCost":
                if (r.n("new_cost") < 0 || r.s("new_cost").isEmpty()) return pr(0, "금액을 확인하세요.", 0, 0);
                o.put("customer_cost", r.n("new_cost"));
                break;
            case "Order_ChangeCustomerPayType":
                o.put("customer_pay_type_cd", r.n("new_type"));
                break;
            case "Order_ChangeArvLocateMemo":
                o.put("arv_locate_memo", r.s("arv_locate_memo"));
                break;
            default: {
                String k = r.n("locate_type") == 1 ? "dpt" : r.n("locate_type") == 2 ? "arv" : null;
                if (k == null || r.s("address").isEmpty()) return pr(0, "주소를 확인하세요.", 0, 0);
                o.put(k + "_locate_name", r.s("locate_name"));
                o.put(k + "_locate_address", r.s("address"));
                o.put(k + "_locate_alternative_address", r.s("road_address"));
                o.put(k + "_locate_crypt_x", r.d("lon"));
                o.put(k + "_locate_crypt_y", r.d("lat"));
                o.put("order_distance", distance(d(o, "dpt_locate_crypt_x"), d(o, "dpt_locate_crypt_y"), d(o, "arv_locate_crypt_x"), d(o, "arv_locate_crypt_y")));
            }
        }
        o.put("mod_ts", now());
        return pr(1, "변경되었습니다.", 0, n(o, "order_id"));
    }

    private Map<String, Object> detail(Map<String, Object> o) {
        Map<String, Object> c = company(n(o, "company_id"));
        Map<String, Object> shop = find("shops", "shop_id", n(o, "shop_id"));
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.putAll(row("owner_company_id", n(o, "company_id"), "customer_pay_remain_amount", remain(o), "shop_memo", shop == null ? "" : s(shop, "memo"),
                "center_tel_num", s(c, "company_num"), "company_name", s(c, "company_name"), "company_tel", s(c, "company_num"),
                "req_time", hm(n(o, "date_2_ticks_sec")), "baecha_time", hm(n(o, "date_4_ticks_sec")), "pickup_time", hm(n(o, "date_5_ticks_sec")),
                "done_time", hm(n(o, "date_6_ticks_sec")), "shop_locate_x", d(o, "dpt_locate_crypt_x"), "shop_locate_y", d(o, "dpt_locate_crypt_y"),
                "order_time_info", "접수 " + hm(n(o, "date_2_ticks_sec"))));
        m.put("van_setup_flag", vanSetupFlag(c));
        return m;
    }

    /** ObjOrderDetail.van_setup_flag: bit (1 << van_type_cd) for each card terminal (VAN) the company has set up. */
    @SuppressWarnings("unchecked")
    private static long vanSetupFlag(Map<String, Object> c) {
        long flag = 0;
        for (Map<String, Object> v : (List<Map<String, Object>>) c.getOrDefault("vans", new ArrayList<>())) flag |= 1L << n(v, "van_type_cd");
        return flag;
    }

    // ---------------------------------------------------------------- order service (REST, sync and console all come here)

    /** Moves the order one step for the driver; null when done, else the text the app shows. */
    String changeState(Map<String, Object> drv, Map<String, Object> o, int old_state, int new_state, double x, double y) {
        if (o == null) return "주문 정보가 없습니다.";
        long st = n(o, "state_cd");
        boolean own = n(o, "driver_id") == n(drv, "driver_key");
        if (old_state >= 0 && st != old_state) {
            if (st == 7) return "취소된 주문입니다.";
            return st >= 3 && !own ? "이미 배차된 주문입니다." : "주문 상태가 변경되었습니다.";
        }
        boolean ok = (new_state == 3 && st == 2) || (new_state == 4 && (st == 2 || (st >= 3 && st <= 5 && own)))
                || (new_state == 5 && (st == 4 || st == 6) && own) || (new_state == 6 && st == 5 && own) || (new_state == 2 && own && (st == 3 || st == 4));
        if (!ok) return st >= 3 && !own ? "이미 배차된 주문입니다." : "처리할 수 없는 주문 상태입니다.";
        if (x != 0 || y != 0) {
            drv.put("locate_x", x);
            drv.put("locate_y", y);
        }
        setState(o, drv, new_state);
        if (new_state == 6 || st == 6) { // done, or its cancel
            long amount = (n(o, "shop_cost_pay_type_cd") == 0 ? n(o, "shop_cost") : 0) - n(o, "driver_order_fee");
            ledger(drv, st == 6 ? -amount : amount, st == 6 ? "배달 완료 취소" : "배달 완료", s(o, "order_num"));
        }
        return null;
    }

    private void setState(Map<String, Object> o, Map<String, Object> drv, int state) {
        o.put("state_cd", (long) state);
        o.put("driver_id", state == 2 ? 0L : n(drv, "driver_key"));
        if (state == 2) {
            o.put("date_4_ticks_sec", 0L);
            o.put("driver_order_flag", 0L);
        } else if (state >= 4) o.put("date_" + state + "_ticks_sec", now());
    }

    /**
     * 1101 to every list-loaded driver who may see the order, 1102 to the others; the acting driver is skipped (its reply says it),
     * but for a done order (the reply has no done time; the app's done tab reads date_6 from the order).
     */
    void pushOrder(Map<String, Object> o, long except_driver) {
        o.put("mod_ts", now());
        for (StandInSockets.Conn c : m_sync_conns) {
            if (c.driver == null || !c.list_served || (n(c.driver, "driver_key") == except_driver && n(o, "state_cd") != 6)) continue;
            if (visible(c.driver, o)) c.send(1101, StandInSockets.orderBody(o));
            else c.send(1102, new StandInSockets.Out().i64(n(o, "order_id")).i32(n(o, "driver_id")).i32(n(o, "state_cd")).bytes());
        }
    }

    boolean visible(Map<String, Object> drv, Map<String, Object> o) {
        long st = n(o, "state_cd");
        if (st == 2) return (n(o, "extra_flag") & 0x4000) == 0;
        if (st == 6 && !ymd8(n(o, "date_6_ticks_sec")).equals(String.valueOf(today()))) return false;
        return st >= 3 && st <= 6 && n(o, "driver_id") == n(drv, "driver_key");
    }

    /** An order the driver may look at: an open one shown to it, or its own. */
    private Map<String, Object> shownOrder(Map<String, Object> me, long order_id) {
        Map<String, Object> o = order(order_id);
        if (o == null || !(visible(me, o) || n(o, "driver_id") == n(me, "driver_key"))) throw new Fail(404, "주문 정보가 없습니다.");
        return o;
    }

    private Map<String, Object> myOrder(Map<String, Object> me, long order_id, boolean must) {
        Map<String, Object> o = order(order_id);
        if (o != null && n(o, "driver_id") == n(me, "driver_key")) return o;
        if (must) throw new Fail(404, "주문 정보가 없습니다.");
        return null;
    }

    private long remain(Map<String, Object> o) {
        long paid = 0;
        for (Map<String, Object> p : rows("payments", "order_id", n(o, "order_id"))) if (paid(p)) paid += n(p, "pay_amount");
        return Math.max(0, n(o, "customer_cost") + n(o, "customer_additional_cost") - paid);
    }

    // an approved payment that counts: not a cancel (pay_type_cd 2) and not cancelled since
    private static boolean paid(Map<String, Object> p) {
        return !s(p, "res_approval_num").isEmpty() && n(p, "pay_type_cd") != 2 && !p.containsKey("cancel_date");
    }

    // ret_val of a payment's answer: 2 paid in full, 1 partly paid, 0 nothing paid (after a cancel the app closes the order's screen)
    private long payState(Map<String, Object> o) {
        long left = remain(o);
        return left == 0 ? 2 : left < n(o, "customer_cost") + n(o, "customer_additional_cost") ? 1 : 0;
    }

    private List<Map<String, Object>> doneOrders(Map<String, Object> me, long df, long dt, boolean with_cancel) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : table("orders")) {
            long st = n(o, "state_cd");
            if (n(o, "driver_id") != n(me, "driver_key") || !(st == 6 || (with_cancel && st == 7))) continue;
            if (inRange(Long.parseLong(ymd8(doneTime(o))), df, dt)) out.add(o);
        }
        return out;
    }

    /** yyyyMMdd day within the app's search_df..search_dt (0: open). */
    private static boolean inRange(long day, long df, long dt) {
        return (df <= 0 || day >= df) && (dt <= 0 || day <= dt);
    }

    private static long doneTime(Map<String, Object> o) {
        return n(o, "state_cd") == 7 ? n(o, "date_7_ticks_sec") : n(o, "date_6_ticks_sec");
    }

    void ledger(Map<String, Object> drv, long amount, String type, String memo) {
        drv.put("call_money", n(drv, "call_money") + amount);
        table("ledger").add(row("driver_key", n(drv, "driver_key"), "reg_date", dateTime(now()), "type_name", type, "amount", amount,
                "remain", n(drv, "call_money"), "departure", "", "arrive", "", "memo", memo));
        StandInSockets.Conn c = syncConn(drv);
        if (c != null) c.send(1302, stateInfo(drv));
    }

    byte[] stateInfo(Map<String, Object> drv) {
        long open = 0, running = 0, done = 0;
        for (Map<String, Object> o : table("orders")) {
            long st = n(o, "state_cd");
            if (st == 2 && visible(drv, o)) open++;
            if (n(o, "driver_id") == n(drv, "driver_key") && st >= 3 && st <= 5) running++;
            if (n(o, "driver_id") == n(drv, "driver_key") && st == 6 && ymd8(n(o, "date_6_ticks_sec")).equals(String.valueOf(today()))) done++;
        }
        return new StandInSockets.Out().i32(n(drv, "call_money")).i32(open).i32(running).i32(done).i32(running + done).i32(0).i32(0).bytes();
    }

    /** 1401: data_type 0 company message, 1 shop message, 2 system message, 3 notice; driver 0 = every connected driver. */
    private void common(long driver_key, int type, long key) {
        byte[] body = new StandInSockets.Out().i32(type).i64(key).zeros(40).estr("").bytes();
        for (StandInSockets.Conn c : m_sync_conns)
            if (c.driver != null && (driver_key == 0 || n(c.driver, "driver_key") == driver_key)) c.send(1401, body);
    }

    /** Stores a chat line and sends 1222 to every real connection of the company, the sender included. */
    long addChat(long company_id, long user_id, long user_type, String name, String num, String contact, String text, long flag) {
        Map<String, Object> m = row("nid", ++m_seq, "company_id", company_id, "user_id", user_id, "user_type_cd", user_type, "user_name", name,
                "user_num", num, "user_contact_num", contact, "chat_data", text, "chat_flag", flag, "reg_date_time_tick", now());
        table("chats").add(m);
        byte[] body = new StandInSockets.Out().i64(n(m, "nid")).i32(company_id).i32(user_id).i32(user_type).str(name).str(num).str(contact)
                .str(text).i32(flag).bytes();
        for (StandInSockets.Conn c : m_real_conns) if (c.driver != null && n(c.driver, "company_id") == company_id) c.send(1222, body);
        return n(m, "nid");
    }

    Map<String, Object> driverControl(Map<String, Object> d) {
        Map<String, Object> c = company(n(d, "company_id"));
        return row("company_level_0_id", 0L, "company_level_1_id", n(c, "company_level_1_id"), "company_level_2_id", 0L, "company_level_3_id", 0L,
                "company_level_4_id", 0L, "company_parent_id", n(c, "company_level_1_id"), "company_id", n(d, "company_id"),
                "driver_id", n(d, "driver_key"), "driver_name", s(d, "driver_name"), "driver_num", s(d, "driver_num"),
                "driver_contact_num", s(d, "mobile_num"), "driver_device_num", s(d, "device_num"), "is_login", realConn(d) != null ? 1L : 0L,
                "locate_x", d(d, "locate_x"), "locate_y", d(d, "locate_y"), "locate_name", s(d, "locate_name"), "locate_address", s(d, "locate_name"),
                "baecha_count", n(d, "baecha_count"), "pickup_count", n(d, "pickup_count"), "done_count", n(d, "done_count"),
                "gps_time", n(d, "gps_time"), "locate_flag", n(d, "locate_flag"));
    }

    // ---------------------------------------------------------------- data helpers

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) m_data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(String name) {
        return (Map<String, Object>) m_data.get(name);
    }

    Map<String, Object> find(String table, String key, long id) {
        for (Map<String, Object> m : table(table)) if (n(m, key) == id) return m;
        return null;
    }

    private List<Map<String, Object>> rows(String table, String key, long id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : table(table)) if (n(m, key) == id) out.add(m);
        return out;
    }

    Map<String, Object> order(long id) { return find("orders", "order_id", id); }

    Map<String, Object> driver(long key) { return find("drivers", "driver_key", key); }

    public Map<String, Object> company(long id) { return find("companies", "company_id", id); }

    Map<String, Object> driverByKey(String login_key) {
        for (Map<String, Object> d : table("drivers")) if (!login_key.isEmpty() && login_key.equals(s(d, "login_key"))) return d;
        return null;
    }

    private Map<String, Object> driverByPhone(String lk) {
        String phone = phoneOf(lk);
        for (Map<String, Object> d : table("drivers")) if (!phone.isEmpty() && phone.equals(digits(s(d, "mobile_num")))) return d;
        return null;
    }

    /** Before login __lk is the phone number with 0..8 turned into k..s, then Base64 (IntroActivity.encodeMobileNumber). */
    static String phoneOf(String lk) {
        if (lk.matches("[0-9-]+")) return digits(lk);
        try {
            String plain = new String(Base64.getMimeDecoder().decode(lk), StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            for (char ch : plain.toCharArray()) sb.append(ch >= 'k' && ch <= 's' ? (char) ('0' + ch - 'k') : ch);
            return digits(sb.toString());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    StandInSockets.Conn syncConn(Map<String, Object> drv) {
        for (StandInSockets.Conn c : m_sync_conns) if (c.driver == drv) return c;
        return null;
    }

    StandInSockets.Conn realConn(Map<String, Object> drv) {
        for (StandInSockets.Conn c : m_real_conns) if (c.driver == drv) return c;
        return null;
    }

    private List<Map<String, Object>> notices(Map<String, Object> me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : table("notices"))
            if ((n(m, "company_id") == 0 || n(m, "company_id") == n(me, "company_id")) && (n(m, "target_id") == 0 || n(m, "target_id") == n(me, "driver_key")))
                out.add(m);
        return out;
    }

    private Map<String, Object> companyItem(Map<String, Object> c) {
        return row("company_level_1_id", n(c, "company_level_1_id"), "company_level_1_name", s(c, "company_level_1_name"), "company_id", n(c, "company_id"),
                "company_name", s(c, "company_name"), "company_num", s(c, "company_num"), "share_config_flag", n(c, "share_config_flag"),
                "order_click_lock_sec", n(c, "order_click_lock_sec"));
    }

    /** Completes an order row with the shop's place, the company, numbers and dates the app reads (ObjOrder field names). */
    private void fillOrder(Map<String, Object> o) {
        Map<String, Object> shop = find("shops", "shop_id", n(o, "shop_id"));
        if (shop != null) {
            o.putIfAbsent("shop_name", s(shop, "shop_name"));
            o.putIfAbsent("dpt_locate_name", s(shop, "shop_name"));
            o.putIfAbsent("dpt_locate_address", s(shop, "address"));
            o.putIfAbsent("dpt_locate_crypt_x", d(shop, "x"));
            o.putIfAbsent("dpt_locate_crypt_y", d(shop, "y"));
            o.putIfAbsent("dpt_person_tel_num", s(shop, "tel"));
            o.putIfAbsent("call_num", s(shop, "tel"));
        }
        long id = n(o, "order_id");
        long age = n(o, "age_min") * 60;
        o.remove("age_min");
        o.putIfAbsent("order_num", "ES" + id);
        o.putIfAbsent("company_company_level_1_id", n(company(n(o, "company_id")), "company_level_1_id"));
        o.putIfAbsent("order_type_cd", 10L);
        o.putIfAbsent("date_2_ticks_sec", now() - age);
        if (n(o, "state_cd") >= 4) o.putIfAbsent("date_4_ticks_sec", now() - age + 120);
        if (n(o, "state_cd") >= 5) o.putIfAbsent("date_5_ticks_sec", now() - age + 600);
        if (n(o, "state_cd") >= 6) o.putIfAbsent("date_6_ticks_sec", now() - age + 1500);
        o.putIfAbsent("order_distance", distance(d(o, "dpt_locate_crypt_x"), d(o, "dpt_locate_crypt_y"), d(o, "arv_locate_crypt_x"), d(o, "arv_locate_crypt_y")));
        o.putIfAbsent("locate_route_count", (long) rows("routes", "order_id", id).size());
        o.putIfAbsent("order_biz_date", Long.parseLong(ymd8(n(o, "date_2_ticks_sec"))));
        for (String k : ORDER_STRINGS) o.putIfAbsent(k, "");
        for (String k : ORDER_NUMBERS) o.putIfAbsent(k, k.contains("crypt") ? (Object) 0.0 : (Object) 0L);
        o.put("mod_ts", now());
    }

    static Map<String, Object> pr(long cd, String msg, long val, long key) {
        return row("ret_cd", cd, "ret_msg", msg, "ret_val", val, "ret_key", key, "ret_str", "");
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof Integer ? (Object) ((Integer) kv[i + 1]).longValue() : kv[i + 1]);
        return m;
    }

    static long n(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String dateTime(long sec) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(sec), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String ymd8(long sec) { return dateTime(sec).substring(0, 10).replace("-", ""); }

    static long today() { return Long.parseLong(ymd8(now())); }

    /** yyyymmdd int → "yyyy-MM-dd" (0 = from the beginning). */
    static String ymd(long v) { return v <= 0 ? "" : String.format("%04d-%02d-%02d", v / 10000, v / 100 % 100, v % 100); }

    static String hm(long sec) { return sec <= 0 ? "" : dateTime(sec).substring(11, 16); }

    /** "yyyy-MM-dd HH:mm" (Order_List2 recv_date_time) → epoch seconds. */
    static long parseTime(String t) {
        return LocalDateTime.parse(t.trim().replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static String money(long v) { return String.format("%,d", v); }

    /** Metres between two lng/lat points. */
    static long distance(double x1, double y1, double x2, double y2) {
        if (x1 == 0 || x2 == 0) return 0;
        double r = Math.PI / 180, a = Math.pow(Math.sin((y2 - y1) * r / 2), 2) + Math.cos(y1 * r) * Math.cos(y2 * r) * Math.pow(Math.sin((x2 - x1) * r / 2), 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
