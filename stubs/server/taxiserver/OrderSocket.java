/*
 * Stand-in for the company's order socket (Mina), part of the stand-in server TaxiServer.
 * The app sends JSON ending with "#end#" (and a line end); every answer and push goes out as
 * JSON ending with "+", written through a per-session queue with a gap between messages,
 * because the app's decoder takes each received chunk ending with '+' as one whole message.
 */
package taxiserver;

import static taxiserver.TaxiServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class OrderSocket extends IoHandlerAdapter {

    private static final long GAP_MS = 150;
    // 需要司机(按 phone/userCode/HackCode)的指令, 和需要该司机自己订单的指令
    private static final List<String> DRIVER_KEYS = Arrays.asList("setCity", "UploadCoordinatesBySJ", "StartOrder",
            "StopOrder", "getDriverOrder", "BookingOrder", "CanelOrder");
    private static final List<String> ORDER_KEYS = Arrays.asList("CanelOrder", "WaitCustom", "StartTrip",
            "getTripCost", "EndTrip", "ConfrimPayByHack", "callCustomOrDirver", "chart");
    private final TaxiServer s;
    private final Map<String, IoSession> sessions = new ConcurrentHashMap<>();
    private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor();

    OrderSocket(TaxiServer server) {
        s = server;
    }

    int start() throws IOException {
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8,
                new LineDelimiter("+"), new LineDelimiter("#end#"));
        codec.setDecoderMaxLineLength(1 << 20);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        acceptor.setHandler(this);
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        return acceptor.getLocalAddress().getPort();
    }

    /** Queues the text for the driver's latest session; dropped when he is not connected. */
    void push(String phone, String text) {
        push(phone, text, 0);
    }

    /** The same, not before delayMs from now (a notice that follows the HTTP answer). */
    void push(String phone, String text, long delayMs) {
        IoSession session = phone == null ? null : sessions.get(phone);
        if (session == null) {
            System.out.println("[taxiserver] no socket session for " + phone + ", dropped: " + text);
        } else {
            send(session, text, delayMs);
        }
    }

    private void send(final IoSession session, final String text) {
        send(session, text, 0);
    }

    private void send(final IoSession session, final String text, long delayMs) {
        synchronized (session) {
            long now = System.currentTimeMillis();
            Long next = (Long) session.getAttribute("next");
            long at = Math.max(now + delayMs, next == null ? 0 : next);
            session.setAttribute("next", at + GAP_MS);
            writer.schedule(new Runnable() {
                @Override
                public void run() {
                    if (session.isConnected()) {
                        session.write(text);
                    }
                }
            }, at - now, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
        sessions.values().remove(session);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        System.out.println("[taxiserver] socket: " + cause);
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        String text = message.toString().trim();
        JsonObject m;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            if (!text.isEmpty()) {
                send(session, refuse("", "消息格式错误"));
            }
            return;
        }
        String key = str(m, "socketkey"), answer;
        synchronized (s) {
            s.received.put(key, text);
            // 每条消息只带其中一个名字: 司机手机号 phone/userCode/HackCode, 订单号 DocNum/OrderNumber/Docnum/docnum
            Driver d = bind(session, str(m, "phone") + str(m, "userCode") + str(m, "HackCode"));
            Map<String, Object> o = own(session, str(m, "DocNum") + str(m, "OrderNumber") + str(m, "Docnum")
                    + str(m, "docnum"));
            if (DRIVER_KEYS.contains(key) && d == null) {
                answer = refuse(key, "用户不存在");
            } else if (ORDER_KEYS.contains(key) && o == null) {
                answer = refuse(key, "订单不存在");
            } else {
                answer = handle(key, m, d, o);
            }
        }
        send(session, answer);
    }

    private String handle(String key, JsonObject m, Driver d, Map<String, Object> o) {
        int st = o == null ? -1 : statusOf(o);
        switch (key) {
            case "HeartBit":
                return reply(key, map("phone", str(m, "phone"), "time", now()));
            case "setCity":
                d.city = str(m, "areaname");
                return reply(key, d.city);
            case "UploadCoordinatesBySJ":
                return position(key, d, str(m, "point_x"), str(m, "point_y"));
            case "StartOrder":
            case "StopOrder": {
                boolean start = key.equals("StartOrder");
                if (start && (!"1".equals(d.status) || d.deposit < DEPOSIT)) {
                    return refuse(key, "1".equals(d.status) ? "缴纳押金后才可出车" : "资料未通过审核，不能出车");
                }
                d.taking = start;
                return reply(key, start ? "已开始接单" : "已停止接单");
            }
            case "getDriverOrder": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> mine : s.ordersOf(d, 1, 2, 3)) {
                    list.add(new LinkedHashMap<>(mine));
                }
                return list.isEmpty() ? refuse(key, "暂无未完成订单") : reply(key, list);
            }
            case "BookingOrder": {
                o = s.orders.get(str(m, "DocNum"));
                String refused = o == null ? "订单不存在" : s.take(o, d);
                return refused != null ? refuse(key, refused) : reply(key, listOf(new LinkedHashMap<>(o)));
            }
            case "CanelOrder": {
                if (st != 1 && st != 2) {
                    return refuse(key, st == 3 ? "行程已开始，不能取消" : "订单不可取消");
                }
                setStatus(o, 5);
                o.putAll(map("caneldate", now(), "canelpersontype", "2", "canelmemo", "司机取消"));
                // 违约记录: 取消时的订单加上违约金, isbocontract 返回它直到付清(计费替身不会付清)
                Map<String, Object> b = HttpApi.capital(o);
                b.putAll(map("IsWy", 1, "WyAmount", BREACH, "WyType", "司机取消订单", "HackConfrim", 0,
                        "CusConfirm", 0, "StatusProcess", 0));
                s.breaches.add(b);
                return reply(key, listOf(new LinkedHashMap<>(o)));
            }
            case "WaitCustom":
            case "StartTrip": {
                boolean wait = key.equals("WaitCustom");
                if (wait ? st != 1 : st != 1 && st != 2) {
                    return refuse(key, "订单状态不允许此操作");
                }
                setStatus(o, wait ? 2 : 3);
                o.put(wait ? "arrivaltime" : "startdatetime", now());
                return reply(key, new LinkedHashMap<>(o));
            }
            case "getTripCost":
            case "EndTrip": {
                double km;
                try {
                    km = Math.max(0, Double.parseDouble(str(m, "Mileage")));
                } catch (NumberFormatException e) {
                    return refuse(key, "里程格式错误");
                }
                if (st != 3) {
                    return refuse(key, "行程未开始");
                }
                Map<String, Object> cost = s.cost(o, km);
                if (key.equals("EndTrip")) {
                    double money = Double.parseDouble((String) cost.get("Money"));
                    long minutes = (System.currentTimeMillis() - time((String) o.get("startdatetime"))) / 60000;
                    setStatus(o, 4);
                    o.putAll(map("enddatetime", now(), "realmileage", "" + km, "actualtime", "" + minutes,
                            "realprice", money, "payprice", money, "paystatus", "未支付"));
                }
                return reply(key, cost);
            }
            case "ConfrimPayByHack":
                if (st != 4) {
                    return refuse(key, "行程未结束");
                }
                o.putAll(map("paystatus", "待支付", "hackconfrim", 1));
                return reply(key, new LinkedHashMap<>(o));
            case "callCustomOrDirver": {
                JsonElement first = m.get("diyici");
                if (first == null || !first.isJsonObject()) {
                    return reply(key, o.get("docnum"));
                }
                return position(key, s.drivers.get((String) o.get("hackcode")),
                        str(first.getAsJsonObject(), "latitude"), str(first.getAsJsonObject(), "longitude"));
            }
            case "chart":
                if (empty(str(m, "messages"))) {
                    return refuse(key, "消息不能为空");
                }
                s.chat(o, "2", str(m, "messages"));
                List<Map<String, Object>> chat = s.chats.get((String) o.get("docnum"));
                return reply(key, chat.get(chat.size() - 1));
            default:
                return refuse(key, "未知指令");
        }
    }

    private static String position(String key, Driver d, String lat, String lon) {
        try {
            d.lat = Double.parseDouble(lat);
            d.lon = Double.parseDouble(lon);
        } catch (NumberFormatException e) {
            return refuse(key, "坐标格式错误");
        }
        return reply(key, map("point_x", lat, "point_y", lon));
    }

    /** Remembers the session as the driver's; null when the phone is no driver's. */
    private Driver bind(IoSession session, String phone) {
        Driver d = s.drivers.get(phone);
        if (d != null) {
            sessions.put(phone, session);
            session.setAttribute("phone", phone);
        }
        return d;
    }

    /** The order, if it has a driver and the session belongs to that driver (or to no one yet). */
    private Map<String, Object> own(IoSession session, String docnum) {
        Map<String, Object> o = s.orders.get(docnum);
        String driver = o == null ? null : (String) o.get("hackcode");
        Object phone = session.getAttribute("phone");
        if (driver == null || phone != null && !phone.equals(driver)) {
            return null;
        }
        bind(session, driver);
        return o;
    }

    static String str(JsonObject m, String name) {
        JsonElement e = m.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
