// Stand-in for the company's two TCP servers the driver app connects to: the sync order server (8-byte little-endian
// header, XOR-ed strings; protocol_sync) and the real chat/locate server (16-byte header, plain strings; protocol_real).
package norsaria.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static norsaria.standin.StandInServer.d;
import static norsaria.standin.StandInServer.n;
import static norsaria.standin.StandInServer.s;

final class StandInSockets {
    private StandInSockets() {
    }

    /** Little-endian body writer (TsUtil.setByteWith*, writeStringTo(Encrypt)Binary). */
    static final class Out {
        private final ByteArrayOutputStream m_buf = new ByteArrayOutputStream();

        Out i16(long v) {
            m_buf.write((int) v);
            m_buf.write((int) (v >> 8));
            return this;
        }

        Out i32(long v) {
            for (int i = 0; i < 4; i++) m_buf.write((int) (v >> (8 * i)));
            return this;
        }

        Out i64(long v) {
            for (int i = 0; i < 8; i++) m_buf.write((int) (v >> (8 * i)));
            return this;
        }

        Out f64(double v) { return i64(Double.doubleToRawLongBits(v)); }

        Out zeros(int n) {
            m_buf.write(new byte[n], 0, n);
            return this;
        }

        /** int32 length + UTF-8 bytes (real server strings). */
        Out str(String v) {
            byte[] b = v.getBytes(StandardCharsets.UTF_8);
            i32(b.length);
            m_buf.write(b, 0, b.length);
            return this;
        }

        /** int32 length + UTF-8 bytes each XOR-ed with the low byte of the length (sync server strings). */
        Out estr(String v) {
            byte[] b = v.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < b.length; i++) b[i] ^= (byte) b.length;
            i32(b.length);
            m_buf.write(b, 0, b.length);
            return this;
        }

        byte[] bytes() { return m_buf.toByteArray(); }
    }

    static final class In {
        private final byte[] m_b;
        private int m_p;

        In(byte[] b) { m_b = b; }

        long le(int size) {
            long v = 0;
            for (int i = 0; i < size; i++) v |= (m_b[m_p + i] & 0xFFL) << (8 * i);
            m_p += size;
            return v;
        }

        int i32() { return (int) le(4); }

        long i64() { return le(8); }

        double f64() { return Double.longBitsToDouble(le(8)); }

        byte[] raw(int len) {
            byte[] b = new byte[Math.max(0, len)];
            System.arraycopy(m_b, m_p, b, 0, b.length);
            m_p += b.length;
            return b;
        }

        String str() { return new String(raw(i32()), StandardCharsets.UTF_8); }

        String estr() {
            byte[] b = raw(i32());
            for (int i = 0; i < b.length; i++) b[i] ^= (byte) b.length;
            return new String(b, StandardCharsets.UTF_8);
        }
    }

    static final class Conn {
        final Socket socket;
        final boolean real;
        volatile Map<String, Object> driver;
        volatile boolean list_served;
        volatile boolean watching;

        Conn(Socket socket, boolean real) {
            this.socket = socket;
            this.real = real;
        }

        /** Header and body go out in one write, as the app's receiver wants. */
        synchronized void send(int cmd, byte[] body) {
            Out p = real ? new Out().i32(0x1583).i32(0x1400).i32(cmd).i32(body.length) : new Out().i16(-3299).i16(-19823).i16(cmd).i16(body.length);
            byte[] head = p.bytes();
            byte[] all = new byte[head.length + body.length];
            System.arraycopy(head, 0, all, 0, head.length);
            System.arraycopy(body, 0, all, head.length, body.length);
            try {
                OutputStream os = socket.getOutputStream();
                os.write(all);
                os.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static void accept(StandInServer server, ServerSocket ss, boolean real) {
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Conn c = new Conn(ss.accept(), real);
                    Thread r = new Thread(() -> serve(server, c), real ? "standin-real" : "standin-sync");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, real ? "standin-real-accept" : "standin-sync-accept");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(StandInServer server, Conn c) {
        (c.real ? server.m_real_conns : server.m_sync_conns).add(c);
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            int head_len = c.real ? 16 : 8;
            byte[] head = new byte[head_len];
            in.readFully(head);
            while (true) {
                In h = new In(head);
                long soh = c.real ? h.i32() : (short) h.le(2);
                if (soh != (c.real ? 0x1583 : -3299)) {
                    System.arraycopy(head, 1, head, 0, head_len - 1);
                    head[head_len - 1] = in.readByte();
                    continue;
                }
                if (c.real) h.i32();
                else h.le(2);
                int cmd = (int) (c.real ? h.i32() : h.le(2));
                int len = (int) (c.real ? h.i32() : h.le(2));
                byte[] body = new byte[len];
                in.readFully(body);
                synchronized (server) {
                    if (c.real) onReal(server, c, cmd, new In(body));
                    else onSync(server, c, cmd, new In(body));
                }
                in.readFully(head);
            }
        } catch (IOException | RuntimeException e) {
            c.close();
        } finally {
            synchronized (server) {
                (c.real ? server.m_real_conns : server.m_sync_conns).remove(c);
                Map<String, Object> drv = c.driver;
                if (c.real && drv != null && server.realConn(drv) == null) {
                    byte[] body = new Out().i32(n(drv, "driver_key")).i32(n(drv, "company_id")).bytes();
                    for (Conn o : server.m_real_conns) if (o.driver != null && n(o.driver, "company_id") == n(drv, "company_id")) o.send(1212, body);
                }
            }
        }
    }

    // ---------------------------------------------------------------- sync server (ProtocolSyncDriverApp)

    private static void onSync(StandInServer server, Conn c, int cmd, In in) {
        if (cmd == 1001) {
            Map<String, Object> drv = server.driverByKey(in.estr());
            if (drv == null) {
                c.send(1002, new Out().i32(0).i32(0).i32(StandInServer.now()).i32(0).i32(0).i32(0).i32(0)
                        .estr("로그인 실패").estr("로그인 정보가 없습니다. 다시 로그인 하세요.").bytes());
                c.close();
                return;
            }
            for (Conn old : server.m_sync_conns) if (old != c && old.driver == drv) old.close();
            c.driver = drv;
            c.list_served = false;
            c.send(1002, new Out().i32(1).i32(0).i32(StandInServer.now()).i32(10).i32(n(drv, "company_id")).i32(0).i32(0).estr("").estr("").bytes());
            return;
        }
        Map<String, Object> me = c.driver;
        if (me == null) return;
        switch (cmd) {
            case 7001:
                c.send(7001, new Out().i32(in.i32()).i32(in.i32()).bytes());
                return;
            case 7012: {
                in.i32();
                in.i32();
                me.put("locate_flag", (long) in.i32());
                me.put("locate_x", in.f64());
                me.put("locate_y", in.f64());
                me.put("locate_name", in.estr());
                me.put("gps_time", System.currentTimeMillis());
                return;
            }
            case 1301:
                c.send(1302, server.stateInfo(me));
                return;
            case 1216: {
                Map<String, Object> o = server.order(in.i64());
                String err = server.changeState(me, o, 2, 3, 0, 0);
                c.send(1212, result(o, err));
                if (err == null) server.pushOrder(o, n(me, "driver_key"));
                return;
            }
            case 1213:
            case 1202: {
                Map<String, Object> o = server.order(in.i64());
                String err = server.changeState(me, o, -1, 2, 0, 0);
                if (cmd == 1202) c.send(1203, result(o, err));
                if (err == null) server.pushOrder(o, 0);
                return;
            }
            case 1226: {
                long id = in.i64();
                int plan = in.i32();
                Map<String, Object> o = server.order(id);
                String err = server.changeState(me, o, -1, 4, 0, 0);
                if (err == null && plan > 0) o.put("pick_up_plan_time_tick", StandInServer.now() + plan * 60L);
                c.send(1222, result(o, err));
                if (err == null) server.pushOrder(o, n(me, "driver_key"));
                return;
            }
            case 1231:
            case 1241: {
                Map<String, Object> o = server.order(in.i64());
                in.estr();
                double x = in.f64(), y = in.f64();
                String err = server.changeState(me, o, cmd == 1231 ? 4 : 5, cmd == 1231 ? 5 : 6, x, y);
                c.send(cmd == 1231 ? 1232 : 1242, result(o, err));
                if (err == null) server.pushOrder(o, n(me, "driver_key"));
                else if (o != null && server.visible(me, o)) c.send(1101, orderBody(o));
                return;
            }
            default:
        }
    }

    /** Body of the *_RES packets: long order_id, int result, estr head, estr body. */
    private static byte[] result(Map<String, Object> o, String err) {
        return new Out().i64(n(o, "order_id")).i32(err == null ? 1 : 0).estr(err == null ? "" : "알림").estr(err == null ? "" : err).bytes();
    }

    /** PK_ORDER_ADD / PK_SERVER_BAECHA_ASSIGN layout, field by field as parsingNetBuffer reads it. */
    static byte[] orderBody(Map<String, Object> o) {
        Out p = new Out().i64(n(o, "order_id")).i32(n(o, "order_type_cd")).i32(n(o, "order_flag")).estr(s(o, "order_num"))
                .i32(n(o, "state_cd")).i32(n(o, "state_flag")).i32(n(o, "driver_id")).i32(n(o, "company_company_level_1_id"))
                .i32(n(o, "company_company_level_2_id")).i32(n(o, "company_id")).i64(n(o, "bind_order_id")).i32(n(o, "obtain_company_id"))
                .estr(s(o, "shop_name")).estr(s(o, "customer_name"));
        for (String k : new String[]{"shop_request_option", "shop_request_time", "customer_request_option", "customer_request_time", "shop_cost",
                "shop_cost_tax_amount", "shop_cost_pay_type_cd", "shop_order_fee", "shop_cost_company_support_amount", "customer_cost",
                "customer_additional_cost", "customer_additional_cost_flag"}) p.i32(n(o, k));
        p.estr(s(o, "customer_additional_cost_memo")).i32(n(o, "customer_cost_tax_amount")).i32(n(o, "customer_pay_type_cd"))
                .estr(s(o, "customer_pay_step_memo")).i32(n(o, "driver_order_fee")).i32(n(o, "driver_shop_cost_discount_amount"));
        for (String k : new String[]{"dpt", "arv"}) {
            p.estr(s(o, k + "_locate_name")).estr(s(o, k + "_locate_address")).estr(s(o, k + "_locate_alternative_address"))
                    .f64(d(o, k + "_locate_crypt_x")).f64(d(o, k + "_locate_crypt_y")).estr(s(o, k + "_locate_memo"));
            if (k.equals("dpt")) p.estr(s(o, "shop_request_memo")).estr(s(o, "dpt_person_tel_num"));
            else p.estr(s(o, "arv_person_memo")).estr(s(o, "arv_person_tel_num"));
        }
        p.i32(n(o, "date_2_ticks_sec")).i32(n(o, "date_4_ticks_sec")).i32(n(o, "date_5_ticks_sec")).i32(n(o, "date_6_ticks_sec"))
                .estr(s(o, "driver_memo")).estr(s(o, "order_memo")).estr(s(o, "notify_memo")).i32(n(o, "locate_route_count"))
                .i32(n(o, "order_distance")).i32(n(o, "extra_flag")).i32(n(o, "driver_order_flag")).i32(0).i32(0).i32(0).estr("")
                .i32(n(o, "assign_step")).i32(n(o, "assign_step_data"));
        return p.bytes();
    }

    // ---------------------------------------------------------------- real server (ProtocolRealDriverApp)

    private static void onReal(StandInServer server, Conn c, int cmd, In in) {
        if (cmd == 1201) {
            Map<String, Object> drv = server.driverByKey(in.str());
            if (drv == null) {
                c.send(1203, new Out().i32(0).i32(0).i32(0).str("로그인 실패").str("로그인 정보가 없습니다.").bytes());
                c.close();
                return;
            }
            boolean was_in = server.realConn(drv) != null;
            c.driver = drv;
            c.send(1203, new Out().i32(1).i32(0).i32(0).str("").str("").bytes());
            if (!was_in) {
                byte[] body = new Out().i32(n(drv, "driver_key")).i32(n(drv, "company_id")).str(s(drv, "driver_name")).str(s(drv, "driver_num"))
                        .str(s(drv, "mobile_num")).str(s(drv, "device_num")).bytes();
                for (Conn o : server.m_real_conns) if (o != c && o.driver != null && n(o.driver, "company_id") == n(drv, "company_id")) o.send(1211, body);
            }
            return;
        }
        Map<String, Object> me = c.driver;
        if (me == null) return;
        switch (cmd) {
            case 1221: {
                in.i32();
                String text = in.str();
                server.addChat(n(me, "company_id"), n(me, "driver_key"), 1, s(me, "driver_name"), s(me, "driver_num"), s(me, "mobile_num"), text, in.i32());
                return;
            }
            case 1231: {
                in.i32();
                in.i32();
                in.i32();
                for (String k : new String[]{"baecha_count", "pickup_count", "done_count"}) me.put(k, (long) in.i32());
                me.put("locate_x", in.f64());
                me.put("locate_y", in.f64());
                me.put("locate_name", in.str());
                me.put("gps_time", in.i64());
                me.put("locate_flag", (long) in.i32());
                byte[] body = locateList(server, List.of(me), false);
                for (Conn o : server.m_real_conns) if (o != c && o.watching && n(o.driver, "company_id") == n(me, "company_id")) o.send(1232, body);
                return;
            }
            case 1241: {
                c.watching = true;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> d : server.table("drivers")) if (n(d, "company_id") == n(me, "company_id")) list.add(d);
                c.send(1233, locateList(server, list, true));
                return;
            }
            case 1242:
                c.watching = false;
                return;
            case 1202:
                c.close();
                return;
            default:
        }
    }

    /** PK_DRIVER_LOCATE_TO_CLIENT (1232) items; with_names adds the three strings of PK_DRIVER_LOCATE_LIST_TO_CLIENT (1233). */
    private static byte[] locateList(StandInServer server, List<Map<String, Object>> drivers, boolean with_names) {
        Out p = new Out().i32(drivers.size());
        for (Map<String, Object> d : drivers) {
            Map<String, Object> dc = server.driverControl(d);
            for (String k : new String[]{"driver_id", "company_level_0_id", "company_level_1_id", "company_level_2_id", "company_level_3_id",
                    "company_level_4_id", "company_parent_id", "company_id", "is_login", "baecha_count", "pickup_count", "done_count"}) p.i32(n(dc, k));
            p.f64(d(dc, "locate_x")).f64(d(dc, "locate_y")).str(s(dc, "locate_name")).i64(n(dc, "gps_time")).i32(n(dc, "locate_flag"));
            if (with_names) p.str(s(dc, "driver_name")).str(s(dc, "driver_num")).str(s(dc, "driver_contact_num"));
        }
        return p.bytes();
    }
}
