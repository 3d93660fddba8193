/*
 * Stand-in for the taxi company's server (not the real one): the app's HTTP API (HttpApi) and its
 * order socket (OrderSocket) on 127.0.0.1, with all state in memory, seeded from seed.json.
 * It runs inside the tests and the start example; the passenger and dispatcher side is the
 * public methods below (also reachable over HTTP under /control/...).
 */
package taxiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaxiServer {

    // 计价: 起步价10元含3公里, 之后每公里2元; 行程每满1分钟0.5元时长费; 预约单加收服务费
    static final double START_PRICE = 10, START_KM = 3, PER_KM = 2, PER_MINUTE = 0.5, BOOKING_FEE = 5;
    // 司机取消已接订单的违约金, 出车所需押金
    static final double BREACH = 10, DEPOSIT = 99;
    static final String[] STATUS = {"待接单", "已接单", "等待乘客", "行程中", "已完成", "已取消"};
    static final String INSTANT = "即时", BOOKING = "预约";

    private static TaxiServer instance;

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<String, Driver> drivers = new LinkedHashMap<>();              // by phone
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();  // by docnum
    final Map<String, List<Map<String, Object>>> chats = new HashMap<>();   // by docnum
    final Map<String, Map<String, String>> points = new HashMap<>();        // docnum -> PointType -> list
    final List<Map<String, Object>> trades = new ArrayList<>();
    final List<Map<String, Object>> breaches = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> received = new HashMap<>();                   // socketkey -> last message
    final Map<String, Boolean> failing = new HashMap<>();                   // API path -> broken reply
    Seed seed;
    String base;
    OrderSocket socket;
    int driverSeq;
    private int orderSeq, tradeSeq;

    static class Driver {
        String id, phone, token, name = "", idCard, status = "0", starLevel = "5.0", photo;
        String plate, carName, carBrand, carSeries, carLevel, carImage, carStatus;
        String orderMode = "0", sDate = "", eDate = "", city;
        double deposit, amount, numAmount, lat, lon;
        boolean taking;
        List<String> signIns = new ArrayList<>();
    }

    static class Seed {
        Map<String, String> app;
        List<Driver> drivers;
        List<Map<String, String>> headlines;
        List<Category> categories;
        List<Booking> bookings;
    }

    static class Category {
        String KName;
        List<Map<String, String>> entries;
    }

    static class Booking {
        String phone, start, end;
        double startX, startY, endX, endY, appointInHours;
    }

    /**
     * Starts the HTTP and socket servers once per JVM and points the app at them through the
     * taxi.* system properties; later calls return the same instance.
     */
    public static synchronized TaxiServer startForApp() {
        if (instance == null) {
            TaxiServer s = new TaxiServer();
            try {
                s.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            instance = s;
        }
        return instance;
    }

    private void start() throws IOException {
        try (Reader r = new InputStreamReader(TaxiServer.class.getResourceAsStream("/taxiserver/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        for (Driver d : seed.drivers) {
            d.id = "" + (++driverSeq);
            drivers.put(d.phone, d);
        }
        for (Booking b : seed.bookings) {
            String at = format(System.currentTimeMillis() + (long) (b.appointInHours * 3600000L));
            callCar(b.phone, b.start, b.startX, b.startY, b.end, b.endX, b.endY, at);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpApi(this));
        http.start();
        socket = new OrderSocket(this);
        int q = socket.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty("taxi.api.url", base);
        System.setProperty("taxi.html.url", base + "wap/html/custom/index.html?name=");
        System.setProperty("taxi.addcar.url", base + "wap/html/addcar/index.html");
        System.setProperty("taxi.socket.host", "127.0.0.1");
        System.setProperty("taxi.socket.port", "" + q);
        System.out.println("[taxiserver] http " + base + " socket 127.0.0.1:" + q);
    }

    // ---------------- passenger / dispatcher side and inspection ----------------

    /** The last login code sent to the phone (the SMS stand-in), or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /**
     * A passenger calls a car; points are latitude (x) and longitude (y). Without an appointment
     * time ("yyyy-MM-dd HH:mm:ss") it is an instant order, offered as CallCar to every driver
     * taking orders in real-time or full mode; with one it is a booking that waits in bookinglist.
     * Returns the order number.
     */
    public synchronized String callCar(String phone, String start, double startX, double startY,
                                       String end, double endX, double endY, String appointDateTime) {
        if (empty(phone) || empty(start) || empty(end)) {
            throw new IllegalArgumentException("乘客手机号、起点和终点不能为空");
        }
        boolean booking = !empty(appointDateTime);
        if (booking && time(appointDateTime) <= System.currentTimeMillis()) {
            throw new IllegalArgumentException("预约时间须晚于当前时间");
        }
        int id = ++orderSeq;
        String docnum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", id);
        double km = round(distanceKm(startX, startY, endX, endY), 1);
        Map<String, Object> o = map("id", id, "docnum", docnum, "cartype", "出租车", "ordertype",
                booking ? BOOKING : INSTANT, "appointdatetime", booking ? appointDateTime : null, "cuscode", phone,
                "telphone", phone, "cusname", "尾号" + phone.substring(Math.max(0, phone.length() - 4)) + "乘客",
                "startaddress", start, "startaddress_point_x", "" + startX, "startaddress_point_y", "" + startY,
                "endaddress", end, "endaddress_point_x", "" + endX, "endaddress_point_y", "" + endY,
                "evaluatingmileage", "" + km, "evaluatingprice", fare(km) + (booking ? BOOKING_FEE : 0),
                "adddatetime", now());
        setStatus(o, 0);
        orders.put(docnum, o);
        if (!booking) {
            String push = reply("CallCar", listOf(new LinkedHashMap<>(o)));
            for (Driver d : drivers.values()) {
                if (d.taking && !"1".equals(d.orderMode)) {
                    socket.push(d.phone, push);
                }
            }
        }
        return docnum;
    }

    /** The dispatcher gives an open order to the driver with this phone (PushOrder to him). */
    public synchronized void assign(String orderNumber, String phone) {
        Map<String, Object> o = orders.get(orderNumber);
        Driver d = drivers.get(phone);
        if (o == null || d == null) {
            throw new IllegalArgumentException(o == null ? "订单不存在" : "没有该司机");
        }
        String refused = take(o, d);
        if (refused != null) {
            throw new IllegalStateException(refused);
        }
        socket.push(phone, reply("PushOrder", listOf(new LinkedHashMap<>(o))));
    }

    /** The passenger writes in the order's chat; the driver gets a chart push. */
    public synchronized void passengerChat(String orderNumber, String text) {
        String phone = driverOf(orderNumber);
        chat(orders.get(orderNumber), "1", text);
        socket.push(phone, gson.toJson(map("socketkey", "chart", "docnum", orderNumber, "messages", text)));
    }

    /** The passenger asks where the driver is; the app answers with callCustomOrDirver. */
    public synchronized void requestPosition(String orderNumber) {
        socket.push(driverOf(orderNumber), gson.toJson(map("code", "1", "socketkey",
                "callLatitudeAndLongtitude", "ToTypePerson", "1", "OrderNumber", orderNumber)));
    }

    /** The last socket message received with this socketkey (raw JSON text), or null. */
    public synchronized String lastMessage(String socketkey) {
        return received.get(socketkey);
    }

    /**
     * The next request to the API path (such as "api/onew/infolist") fails: with broken, the reply
     * is no JSON, as from a broken network; else it is the refusal of a busy server.
     */
    public synchronized void failNext(String path, boolean broken) {
        failing.put(path, broken);
    }

    /** A copy of the driver's record (field names of the Driver class), or null. */
    public synchronized Map<String, Object> driver(String phone) {
        Driver d = drivers.get(phone);
        return d == null ? null : gson.<Map<String, Object>>fromJson(gson.toJson(d),
                new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** A copy of the order (ReceiveOrderBean field names), or null. */
    public synchronized Map<String, Object> order(String orderNumber) {
        Map<String, Object> o = orders.get(orderNumber);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    /** The chat of an order, oldest first (MessageBean field names). */
    public synchronized List<Map<String, Object>> chatOf(String orderNumber) {
        List<Map<String, Object>> list = chats.get(orderNumber);
        return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(list);
    }

    // ---------------- shared state logic ----------------

    /** The phone of the order's driver; refuses an unknown order or one nobody has taken. */
    private String driverOf(String orderNumber) {
        Map<String, Object> o = orders.get(orderNumber);
        if (o == null || o.get("hackcode") == null) {
            throw new IllegalStateException(o == null ? "订单不存在" : "订单还没有司机");
        }
        return (String) o.get("hackcode");
    }

    /** Gives the open order to the driver; returns the refusal text, or null when taken. */
    String take(Map<String, Object> o, Driver d) {
        if (statusOf(o) != 0) {
            return "订单已被其他司机接走";
        }
        if (!"1".equals(d.status)) {
            return "您尚未通过审核，目前不可接单";
        }
        if (d.numAmount < 1) {
            return "您的可接单次数为0，先充值才可接单";
        }
        d.numAmount -= 1;
        o.putAll(map("hackcode", d.phone, "hackid", d.id, "hackname", d.name, "carno", d.plate, "carinfo",
                join(d.carBrand, d.carSeries), "ordernum", Integer.parseInt(d.id), "star",
                (int) Double.parseDouble(d.starLevel), "headimage", d.photo, "getdatetime", now()));
        setStatus(o, 1);
        return null;
    }

    void chat(Map<String, Object> o, String toType, String text) {
        Driver d = drivers.get((String) o.get("hackcode"));
        Map<String, Object> c = map("HackPhoto", d.photo, "HackName", d.name, "HackId", d.id, "CusName",
                o.get("cusname"), "CusId", o.get("cuscode"), "ChatDate", now(), "ChatContent", text, "ToType", toType);
        String docnum = (String) o.get("docnum");
        if (!chats.containsKey(docnum)) {
            chats.put(docnum, new ArrayList<Map<String, Object>>());
        }
        chats.get(docnum).add(c);
    }

    void trade(Driver d, String typeName, double price, String payNum, String payStatus) {
        String no = "T" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", ++tradeSeq), amount = "" + round(price, 2);
        trades.add(map("Id", "" + tradeSeq, "TypeName", typeName, "CusCode", d.phone, "Price", amount,
                "PayNum", payNum == null ? no : payNum, "AddDateTime", now(), "PayModeName", "支付宝",
                "PayStatus", payStatus, "TraceNo", no, "TraceAmt", amount));
    }

    /** Money, ServiceCharge and TimeCharge of the order for the driven kilometres. */
    Map<String, Object> cost(Map<String, Object> o, double km) {
        long started = time((String) o.get("startdatetime"));
        long minutes = started > 0 ? (System.currentTimeMillis() - started) / 60000 : 0;
        double timeCharge = round(minutes * PER_MINUTE, 2);
        double service = BOOKING.equals(o.get("ordertype")) ? BOOKING_FEE : 0;
        return map("Money", "" + round(fare(km) + timeCharge + service, 2), "ServiceCharge", "" + service,
                "TimeCharge", "" + timeCharge);
    }

    static double fare(double km) {
        return round(START_PRICE + Math.max(0, km - START_KM) * PER_KM, 2);
    }

    Map<String, Object> login(Driver d) {
        return map("Token", d.token, "Id", d.id, "MobilePhone", d.phone, "HackName", d.name, "Deposit",
                "" + d.deposit, "Amount", "" + round(d.amount, 2), "Status", d.status, "NumAmount", "" + d.numAmount,
                "Photo", d.photo, "StarLevel", d.starLevel);
    }

    List<Map<String, Object>> ordersOf(Driver d, int... statuses) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            if (d.phone.equals(o.get("hackcode"))) {
                for (int s : statuses) {
                    if (statusOf(o) == s) {
                        list.add(o);
                    }
                }
            }
        }
        return list;
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static void setStatus(Map<String, Object> o, int s) {
        o.put("statusnum", s);
        o.put("status", STATUS[s]);
    }

    static int statusOf(Map<String, Object> o) {
        return (Integer) o.get("statusnum");
    }

    static String reply(String key, Object data) {
        return new Gson().toJson(map("Code", "200", "returnkey", key, "Data", data == null ? "" : data,
                "Message", "成功"));
    }

    static String refuse(String key, String message) {
        return new Gson().toJson(map("Code", "400", "returnkey", key, "Message", message));
    }

    /** A JSON object from key, value, key, value ... (null values left out). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    static <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    static String join(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Millis of a "yyyy-MM-dd HH:mm:ss" text, or -1 when it does not parse. */
    static long time(String s) {
        if (s == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
