/*
 * Stand-in for the company's HTTP API (part of the stand-in server TaxiServer): the api/... calls
 * of the app's ApiService, the update check and download, the two web pages, and /control/...
 * of the passenger/dispatcher side. Answers are computed from the in-memory state; a refused
 * request answers HTTP 200 with Code 400 and the Message the screen shows.
 */
package taxiserver;

import static taxiserver.TaxiServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class HttpApi implements HttpHandler {

    private static final String[] CAPS = {"Id", "DocNum", "CarType", "OrderType", "AppointDateTime", "CusCode",
            "TelPhone", "StartAddress", "StartAddress_Point_x", "StartAddress_Point_y", "EndAddress",
            "EndAddress_Point_x", "EndAddress_Point_y", "EvaluatingPrice", "EvaluatingMileage", "AddDateTime",
            "HackCode", "StartDateTime", "EndDateTime", "RealMileage", "ActualTime", "RealPrice", "Status",
            "StatusNum", "PayPrice", "HackId", "CanelDate", "CanelMemo", "CanelPersonType"};
    private final TaxiServer s;

    HttpApi(TaxiServer server) {
        s = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = read(ex.getRequestBody()), type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (type != null && type.contains("json")) {   // addin, mycars
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (type == null || type.contains("x-www-form-urlencoded")) {
                form(body, p);
            }
            synchronized (s) {
                answer = route(path, ex.getRequestMethod(), p);
            }
        } catch (RuntimeException e) {
            System.out.println("[taxiserver] " + ex.getRequestURI() + ": " + e);
            answer = fail("请求格式错误");
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : (answer instanceof String ? (String) answer
                : s.gson.toJson(answer == null ? fail("没有该接口") : answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/vnd.android.package-archive"
                : answer instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object route(String path, String method, Map<String, String> p) {
        String phone = p.get("MobilePhone");
        List<Map<String, Object>> list = new ArrayList<>();
        Boolean broken = s.failing.remove(path);
        if (broken != null) {
            return broken ? "服务器出错" : fail("服务器繁忙");
        }
        switch (path) {
            case "api/ohrd/validcode": {
                if (empty(phone)) {
                    return fail("请输入手机号");
                }
                String code = String.format(Locale.US, "%04d", s.random.nextInt(10000));
                s.codes.put(phone, code);
                System.out.println("[taxiserver] SMS to " + phone + ": 验证码 " + code);
                return ok("验证码已发送", null);
            }
            case "api/ohrd/login": {
                String code = s.codes.get(phone);
                if (code == null || !code.equals(p.get("Code"))) {
                    return fail("验证码错误");
                }
                s.codes.remove(phone);
                Driver d = s.drivers.get(phone);
                if (d == null) {
                    d = new Driver();
                    d.id = "" + (++s.driverSeq);
                    d.phone = phone;
                    s.drivers.put(phone, d);
                }
                d.token = s.newToken();
                return ok("登录成功", s.login(d));
            }
            case "api/ohrd/tokenLogin": {
                Driver d = s.drivers.get(phone);
                return d == null || d.token == null || !d.token.equals(p.get("Token"))
                        ? fail("登录已失效，请重新登录") : ok("登录成功", s.login(d));
            }
            case "api/onew/HeadLine":
                for (Map<String, String> h : s.seed.headlines) {
                    list.add(map("Title", h.get("Title"), "Url", s.base + "wap/html/custom/index.html?name="
                            + encode(h.get("Title"))));
                }
                return ok("", list);
            case "api/onew/infolist":
                for (Category c : s.seed.categories) {
                    list.add(map("KName", c.KName));
                }
                return ok("", list);
            case "api/onew/CusInfoList":
                for (Category c : s.seed.categories) {
                    for (Map<String, String> e : c.KName.equals(p.get("Name")) ? c.entries
                            : new ArrayList<Map<String, String>>()) {
                        list.add(map("Title", e.get("Title")));
                    }
                }
                return list.isEmpty() ? fail("没有该分类") : ok("", list);
            case "api/onew/applist":
                return ok("", map("VersionCode", s.seed.app.get("VersionCode"), "VersionName",
                        s.seed.app.get("VersionName"), "Url", s.base + "download/taxi.apk"));
            case "download/taxi.apk":
                // The bytes are a short text rather than an installable package, though handle
                // still serves them with the package content type.
                return ("placeholder package, taxi app " + s.seed.app.get("VersionName")).getBytes(StandardCharsets.UTF_8);
            case "wap/html/custom/index.html":
                return page(p.get("name"));
            case "wap/html/addcar/index.html":
                return method.equals("POST") ? addCar(p) : ADD_CAR_PAGE;
            case "api/ohrd/bookinglist": {
                List<Map<String, Object>> open = new ArrayList<>();
                for (Map<String, Object> o : s.orders.values()) {
                    if (BOOKING.equals(o.get("ordertype")) && statusOf(o) == 0) {
                        open.add(o);
                    }
                }
                int n = from(open.size(), p);
                for (Map<String, Object> o : page(open, p)) {
                    Map<String, Object> m = new LinkedHashMap<>(o);
                    m.put("N", ++n);
                    list.add(m);
                }
                return ok("", list);
            }
            case "api/ohrd/MsgDetaile":
                return s.orders.containsKey(p.get("OrderNum")) ? ok("", page(s.chatOf(p.get("OrderNum")), p))
                        : fail("订单不存在");
            case "api/orpt/addpoint": {
                String doc = p.get("OrderNum"), points = p.get("PointList");
                if (!s.orders.containsKey(doc) || empty(p.get("PointType")) || empty(points)
                        || !JsonParser.parseString(points).isJsonArray()) {
                    return fail("订单或坐标不正确");
                }
                if (!s.points.containsKey(doc)) {
                    s.points.put(doc, new HashMap<String, String>());
                }
                s.points.get(doc).put(p.get("PointType"), points);
                return ok("上传成功", null);
            }
            case "control/code": {
                String code = s.codes.get(p.get("phone"));
                return code == null ? fail("该手机号没有验证码") : ok("", code);
            }
            case "control/callcar":
            case "control/assign":
            case "control/chat":
                try {
                    if (path.endsWith("callcar")) {
                        return ok("", s.callCar(p.get("phone"), p.get("start"), num(p.get("startX")),
                                num(p.get("startY")), p.get("end"), num(p.get("endX")), num(p.get("endY")),
                                p.get("appoint")));
                    } else if (path.endsWith("assign")) {
                        s.assign(p.get("order"), p.get("phone"));
                    } else {
                        s.passengerChat(p.get("order"), p.get("text"));
                    }
                    return ok("成功", null);
                } catch (RuntimeException e) {
                    return fail(e.getMessage());
                }
            default:
                Driver d = null;
                for (Driver one : s.drivers.values()) {
                    d = one.id.equals(p.get("HackId")) || one.phone.equals(phone != null ? phone : p.get("CusCode"))
                            ? one : d;
                }
                if (d == null) {
                    return path.matches("api/(ohrd|osgi|ocvm|paytn)/.*") ? fail("用户不存在") : null;
                }
                return driverApi(path, p, d, list);
        }
    }

    /** Calls of a driver, found by HackId, MobilePhone or CusCode. */
    private Object driverApi(String path, Map<String, String> p, Driver d, List<Map<String, Object>> list) {
        String today = now().substring(0, 10);
        switch (path) {
            case "api/ohrd/register":
                if (empty(p.get("HackName")) || empty(p.get("IDCard")) || empty(p.get("CarNumber"))) {
                    return fail("请填写完整的资料");
                }
                d.name = p.get("HackName");
                d.idCard = p.get("IDCard");
                d.plate = p.get("CarNumber");
                d.carStatus = "审核中";
                d.status = "3";
                return ok("资料已提交，请等待审核", null);
            case "api/ohrd/ToDayOrdersInfo":
            case "api/ohrd/MyIncome":
            case "api/ohrd/MyItineraryDiverInfo": {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                String week = format(c.getTimeInMillis()).substring(0, 10);   // 本周一
                int n = 0, zn = 0, tn = 0;
                double sum = 0, zsum = 0, tsum = 0;
                for (Map<String, Object> o : s.ordersOf(d, 4)) {
                    String end = (String) o.get("enddatetime");
                    double price = (Double) o.get("realprice");
                    n++;
                    sum += price;
                    zn += end.compareTo(week) >= 0 ? 1 : 0;
                    zsum += end.compareTo(week) >= 0 ? price : 0;
                    tn += end.startsWith(today) ? 1 : 0;
                    tsum += end.startsWith(today) ? price : 0;
                }
                if (path.endsWith("ToDayOrdersInfo")) {
                    return ok("", map("Orders", tn, "OrdersAmount", round(tsum, 2)));
                }
                Map<String, Object> m = map("HackName", d.name, "CarLevel", d.carLevel, "PlateNum", d.plate,
                        "Orders", n);
                m.putAll(path.endsWith("MyIncome") ? map("OrdersAmount", round(sum, 2), "ZOrdersAmount",
                        round(zsum, 2), "ZOrders", zn) : map("CarBrand", d.carBrand, "CarSeries", d.carSeries));
                return ok("", listOf(m));
            }
            case "api/ohrd/MyItineraryOrderList": {
                List<Map<String, Object>> mine = s.ordersOf(d, 1, 2, 3, 4, 5);
                Collections.reverse(mine);
                for (Map<String, Object> o : page(mine, p)) {
                    list.add(capital(o));
                }
                return ok("", list);
            }
            case "api/ohrd/reorder":
                for (Map<String, Object> o : s.ordersOf(d, 1, 2, 3)) {
                    if (BOOKING.equals(o.get("ordertype"))) {
                        list.add(new LinkedHashMap<>(o));
                    }
                }
                return ok("", list);
            case "api/ohrd/isbocontract":
                for (Map<String, Object> b : s.breaches) {
                    if (d.id.equals(b.get("HackId"))) {
                        return ok("您有未缴纳的违约金", b);
                    }
                }
                return fail("没有违约记录");
            case "api/ohrd/balance":
                return ok("", listOf(map("Amount", "" + round(d.amount, 2))));
            case "api/ohrd/mycars":
                return d.carName == null && d.plate == null ? fail("还没有车辆信息，请先添加车辆")
                        : ok("", map("CarName", d.carName != null ? d.carName : join(d.carBrand, d.carSeries),
                        "PlateNum", d.plate, "Status", d.carStatus, "Carimage1", d.carImage));
            case "api/ohrd/OrderMode":
                return ok("", listOf(map("OrderMode", d.orderMode, "ImOrderSDate", d.sDate, "ImOrderEDate", d.eDate)));
            case "api/ohrd/UpdateOrderMode": {
                String mode = p.get("OrderMode"), from = p.get("ImOrderSDate"), to = p.get("ImOrderEDate");
                if (!"0".equals(mode) && !"1".equals(mode) && !"2".equals(mode)) {
                    return fail("接单模式不正确");
                }
                boolean booking = mode.equals("1");
                if (booking && (time(from) < 0 || time(to) <= time(from))) {
                    return fail("结束时间须晚于开始时间");
                }
                d.orderMode = mode;
                d.sDate = booking ? from : "";
                d.eDate = booking ? to : "";
                return ok("模式更新成功", null);
            }
            case "api/osgi/getlist":   // 签到记录, 有 Month (yyyy-MM) 时只给该月的
                for (String day : d.signIns) {
                    if (day.startsWith(p.containsKey("Month") ? p.get("Month") : "")) {
                        list.add(map("AddDateTime", day));
                    }
                }
                return ok("", list);
            case "api/osgi/addin":
                for (String day : d.signIns) {
                    if (day.startsWith(today)) {
                        return fail("今天已经签到过了");
                    }
                }
                d.signIns.add(now());
                return ok("签到成功", null);
            case "api/ocvm/transactionnotes":
                for (Map<String, Object> t : s.trades) {
                    if (d.phone.equals(t.get("CusCode"))) {
                        list.add(0, t);
                    }
                }
                return ok("", page(list, p));
            case "api/paytn/AliPay": {
                String type = p.get("Type");
                String name = "101".equals(type) ? "押金" : "102".equals(type) ? "充值" : "108".equals(type) ? "违约金" : null;
                if (name == null || num(p.get("PayAmount")) <= 0) {
                    return fail(name == null ? "支付类型不正确" : "支付金额不正确");
                }
                // 计费替身: 只记下待支付的交易, 没有任何东西会把它标为已支付
                s.trade(d, name, num(p.get("PayAmount")), p.get("PayNum"), "未支付");
                Map<String, Object> t = s.trades.get(s.trades.size() - 1);
                return ok("<html><head><meta charset=\"utf-8\"><title>支付宝收银台</title></head><body>"
                        + "<h3>支付宝收银台</h3><p>交易号：" + t.get("TraceNo") + "</p><p>项目：" + name + "</p><p>金额：¥"
                        + t.get("Price") + "</p><p>状态：等待付款</p><p>本环境未接入支付宝，付款无法完成。</p></body></html>", null);
            }
            case "api/paytn/depositrefund": {
                if (d.deposit <= 0 || !s.ordersOf(d, 1, 2, 3).isEmpty()) {
                    return fail(d.deposit <= 0 ? "没有可退的押金" : "有未完成的订单，暂不能退押金");
                }
                double amount = round(d.deposit, 2);
                d.deposit = 0;
                d.taking = false;
                s.trade(d, "押金退款", amount, null, "已退款");
                s.socket.push(d.phone, s.gson.toJson(map("Code", "200", "returnkey", "payStatus", "Message",
                        "押金退款成功，" + amount + "元已退回", "Data", map("Deposit", "" + d.deposit))), 500);
                return ok("退押金申请已受理，" + amount + "元将退回原账户", null);
            }
            case "api/paytn/alipaytransfercore": {
                double amount = num(p.get("Amount"));
                if (empty(p.get("AliAccount")) || empty(p.get("RealName")) || amount <= 0) {
                    return fail(amount <= 0 ? "请输入正确的金额" : "请填写支付宝账号和真实姓名");
                }
                if (amount > round(d.amount, 2)) {
                    return fail("余额不足");
                }
                d.amount -= amount;
                s.trade(d, "提现", amount, null, "已到账");
                return ok("提现成功", null);
            }
            default:
                return null;
        }
    }

    private String page(String name) {
        String content = "暂无内容";
        List<Map<String, String>> all = new ArrayList<>(s.seed.headlines);
        for (Category c : s.seed.categories) {
            all.addAll(c.entries);
        }
        for (Map<String, String> e : all) {
            content = e.get("Title").equals(name) ? e.get("Content") : content;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + html(name) + "</title></head><body><h3>" + html(name)
                + "</h3><p>" + html(content) + "</p><button onclick=\"window.external.show('已阅读');"
                + "window.external.finished()\">我知道了</button></body></html>";
    }

    // AddCarActivity calls shouji(phone) when the page has loaded; the form posts back to this address
    private static final String ADD_CAR_PAGE = "<html><head><meta charset=\"utf-8\"><title>添加车辆</title><script>"
            + "var phone='';function shouji(p){phone=p;}function save(){var b='phone='+encodeURIComponent(phone);"
            + "['CarBrand','CarSeries','PlateNum'].forEach(function(f){b+='&'+f+'='+encodeURIComponent("
            + "document.getElementById(f).value);});var x=new XMLHttpRequest();x.open('POST',location.pathname);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.onload=function(){"
            + "var r=JSON.parse(x.responseText);window.external.show(r.Message);if(r.Code==200){"
            + "window.external.finished();}};x.send(b);}</script></head><body><h3>添加车辆</h3>"
            + "<p>品牌 <input id=\"CarBrand\"></p><p>车系 <input id=\"CarSeries\"></p><p>车牌号 <input id=\"PlateNum\">"
            + "</p><button onclick=\"save()\">提交</button></body></html>";

    private Object addCar(Map<String, String> p) {
        Driver d = s.drivers.get(p.get("phone"));
        if (d == null || empty(p.get("CarBrand")) || empty(p.get("CarSeries")) || empty(p.get("PlateNum"))) {
            return fail(d == null ? "用户不存在" : "请填写品牌、车系和车牌号");
        }
        d.carBrand = p.get("CarBrand");
        d.carSeries = p.get("CarSeries");
        d.carName = d.carBrand + d.carSeries;
        d.plate = p.get("PlateNum");
        d.carStatus = "审核中";
        return ok("车辆已提交，请等待审核", null);
    }

    /** An order in the capitalised names of MyOrderBean / BocontractBean. */
    static Map<String, Object> capital(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : CAPS) {
            if (o.get(c.toLowerCase(Locale.ROOT)) != null) {
                m.put(c, o.get(c.toLowerCase(Locale.ROOT)));
            }
        }
        return m;
    }

    private static int from(int size, Map<String, String> p) {
        int rows = (int) num(p.get("Rows")), page = Math.max(1, (int) num(p.get("Page")));
        return rows <= 0 ? 0 : Math.min(size, (page - 1) * rows);
    }

    /** Page/Rows paging: page 1 is the first Rows items; without Rows the whole list. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int rows = (int) num(p.get("Rows")), start = from(all.size(), p);
        return new ArrayList<>(all.subList(start, rows <= 0 ? all.size() : Math.min(all.size(), start + rows)));
    }

    private static double num(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> ok(String message, Object data) {
        return map("Code", 200, "Message", message, "Data", data);
    }

    private static Map<String, Object> fail(String message) {
        return map("Code", 400, "Message", message);
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void form(String text, Map<String, String> p) throws UnsupportedEncodingException {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
