/*
 * Stand-in for the app's order service, which can't be had here: a small in-memory server on
 * com.sun.net.httpserver that answers every host, path and scheme the app names, told apart by the
 * "method" parameter. Every reply is computed from the seed data in Store and from earlier
 * requests. Its clock is settable, so a test can stand inside or outside the ordering window.
 * Nothing here takes payments: getPayInfo only builds the pay request of the chosen method.
 */
package backend;

import backend.Store.CartLine;
import backend.Store.Category;
import backend.Store.Goods;
import backend.Store.Line;
import backend.Store.Order;
import backend.Store.Settlement;
import backend.Store.Track;
import backend.Store.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class OrderService {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final LocalTime OPENS = LocalTime.of(8, 0);
    private static final LocalTime CLOSES = LocalTime.of(23, 0);
    private static final String[] STATUS_NAMES = {"待接单", "", "已接单", "待发货", "待验收", "", "已确认", "待复核", "", "已完成", "已取消"};

    private final HttpServer server;
    private final Store store;
    private LocalDateTime now;
    /** Start-page pictures; a test may empty the list. */
    public final List<String> pictures = new ArrayList<>();
    /** Every feedback text received, with the user who sent it. */
    public final List<String> advice = new ArrayList<>();

    private OrderService(HttpServer server, LocalDateTime now) {
        this.server = server;
        this.now = now;
        this.store = new Store(now);
    }

    /**
     * Starts a service on 127.0.0.1 at a free port, its clock standing at now.
     */
    public static OrderService start(LocalDateTime now) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final OrderService service = new OrderService(server, now);
        service.pictures.add(service.url() + "/img/start1.png");
        service.pictures.add(service.url() + "/img/start2.png");
        server.createContext("/", exchange -> service.handle(exchange));
        server.start();
        return service;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setNow(LocalDateTime now) {
        this.now = now;
    }

    /**
     * Logs in as the login method does, for tests that start behind the login screen.
     *
     * @return the new token, or null for a wrong user name or password
     */
    public synchronized String login(String userName, String password) {
        for (User user : store.users) {
            if (user.userName.equals(userName) && user.password.equals(password)) {
                String token = "tk" + (store.nextToken++) + Long.toHexString(Double.doubleToLongBits(Math.random()));
                store.tokens.put(token, user);
                return token;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type;
        if (exchange.getRequestURI().getPath().startsWith("/img/")) {
            body = PLAIN_PNG;
            type = "image/png";
        } else {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(form);
            params.putAll(parse(form.toString(StandardCharsets.UTF_8.name())));
            JSONObject reply;
            synchronized (this) {
                reply = answer(params);
            }
            body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JSONObject ok(String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "1");
        reply.put("msg", msg);
        return reply;
    }

    private static JSONObject refuse(String code, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    /** Thrown by a handler to answer with a refusal. */
    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private JSONObject answer(Map<String, String> p) {
        String method = String.valueOf(p.get("method"));
        try {
            switch (method) {
                case "login": return login(p);
                case "startPagePicture": return startPagePicture();
                case "getAllCategory": return getAllCategory();
                case "aboutUs": return html("<h3>关于我们</h3><p>" + Store.SUPPLIER + "为餐厅提供每日新鲜食材配送。</p>");
                case "serviceAgreement": return html("<h3>服务条款</h3><p>每天8:00至23:00下单，次日" + Store.DELIVERY_START + "至" + Store.DELIVERY_END + "配送。</p>");
                case "clearCache": return ok("清除成功");
                default: break;
            }
            User user = store.tokens.get(p.get("token"));
            if (user == null) {
                return refuse("10002", "登录已失效，请重新登录");
            }
            switch (method) {
                case "getUserInfo": return getUserInfo(user);
                case "goodsList": return goodsList(user, p);
                case "addCart": return addCart(user, p);
                case "cartList": return cartList(user);
                case "orderConfirmation": return orderConfirmation(user);
                case "comfirmCart": return comfirmCart(user);
                case "orderList": return orderList(user, p);
                case "orderCancel": return orderCancel(user, p);
                case "waitingList": return waitingList(user, p);
                case "orderTrack": return orderTrack(user, p);
                case "orderGoodsList": return orderGoodsList(user, p);
                case "modifyOrder": return modifyOrder(p);
                case "forTheGoods": return forTheGoods(user, p);
                case "cceptanceTheGoods": return cceptanceTheGoods(user, p);
                case "acceptanceOrder": return acceptanceOrder(user, p);
                case "recheckInfo": return recheckInfo(user, p);
                case "recheckOrder": return recheckOrder(user, p);
                case "haveTheGoods": return haveTheGoods(user, p);
                case "orderAgain": return orderAgain(user, p);
                case "orderUrge": return orderUrge(user, p);
                case "settlementCenter": return settlementCenter(user, p);
                case "settlementDetails": return settlementDetails(user, p);
                case "getPayInfo": return getPayInfo(user, p);
                case "updatePassword": return updatePassword(user, p);
                case "userAdvice": return userAdvice(user, p);
                default: return refuse("404", "未知的方法:" + method);
            }
        } catch (Refusal r) {
            return refuse(r.code, r.getMessage());
        }
    }

    // ---- account and start page ----

    private JSONObject login(Map<String, String> p) {
        String token = login(p.get("userName"), p.get("password"));
        if (token == null) {
            return refuse("10001", "账号或密码错误");
        }
        JSONObject reply = ok("登录成功");
        reply.put("token", token);
        return reply;
    }

    private JSONObject startPagePicture() {
        JSONObject reply = ok("");
        reply.put("infoList", new JSONArray(new ArrayList<Object>(pictures)));
        return reply;
    }

    private JSONObject getUserInfo(User user) {
        JSONObject info = new JSONObject(true);
        info.put("cartNumber", user.cart.size());
        JSONObject reply = ok("");
        reply.put("userInfo", info);
        return reply;
    }

    private JSONObject updatePassword(User user, Map<String, String> p) {
        if (!user.password.equals(p.get("oldPassword"))) {
            throw new Refusal("15001", "原密码错误");
        }
        String password = String.valueOf(p.get("newPassword"));
        if (!password.matches("[A-Za-z0-9]{6,18}")) {
            throw new Refusal("15002", "新密码须为6-18位字母或数字");
        }
        user.password = password;
        store.tokens.values().removeIf(u -> u == user);
        return ok("修改成功");
    }

    private JSONObject userAdvice(User user, Map<String, String> p) {
        String content = String.valueOf(p.get("adviceContent")).trim();
        if (content.length() < 5) {
            throw new Refusal("16001", "反馈内容不能少于5个字");
        }
        advice.add(user.userName + ":" + content);
        return ok("感谢您的反馈");
    }

    private static JSONObject html(String html) {
        JSONObject reply = ok("");
        reply.put("html", html);
        return reply;
    }

    // ---- catalogue and cart ----

    private JSONObject getAllCategory() {
        JSONArray tops = new JSONArray();
        for (Category top : store.categories) {
            if (top.parent != null) {
                continue;
            }
            JSONArray children = new JSONArray();
            for (Category child : store.categories) {
                if (child.parent == top) {
                    children.add(category(child));
                }
            }
            JSONObject o = category(top);
            o.put("children", children);
            tops.add(o);
        }
        JSONObject reply = ok("");
        reply.put("infoList", tops);
        return reply;
    }

    private static JSONObject category(Category c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.id);
        o.put("catName", c.name);
        return o;
    }

    private JSONObject goodsList(User user, Map<String, String> p) {
        String catId = String.valueOf(p.get("catId"));
        String search = p.get("search") == null ? "" : p.get("search");
        List<Goods> found = new ArrayList<>();
        for (Goods g : store.goods) {
            boolean inCategory = catId.isEmpty() || catId.equals("0") || String.valueOf(g.category.id).equals(catId)
                    || String.valueOf(g.category.parent.id).equals(catId);
            if (inCategory && g.name.contains(search)) {
                found.add(g);
            }
        }
        int pageSize = number(p.get("pageSize"), 10);
        JSONArray page = new JSONArray();
        for (Goods g : page(found, number(p.get("currentPage"), 1), pageSize)) {
            JSONObject o = new JSONObject(true);
            o.put("goodsId", String.valueOf(g.id));
            o.put("goodsName", g.name);
            o.put("goodsSpec", g.spec);
            o.put("unitName", g.unit);
            o.put("goodsThumb", thumb(g));
            CartLine line = user.cart.get(g.id);
            o.put("goodsCount", line == null ? "0" : count(line.count));
            page.add(o);
        }
        JSONObject reply = ok("");
        reply.put("total", found.size());
        reply.put("pageSize", String.valueOf(pageSize));
        reply.put("infoList", page);
        return reply;
    }

    private JSONObject addCart(User user, Map<String, String> p) {
        JSONArray lines = JSON.parseArray(p.get("infoList"));
        if (lines == null || lines.isEmpty()) {
            throw new Refusal("11001", "没有要加入的商品");
        }
        Map<Integer, CartLine> changes = new LinkedHashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject o = lines.getJSONObject(i);
            Goods g = store.findGoods(number(o.getString("goodsId"), -1));
            if (g == null) {
                throw new Refusal("11002", "商品不存在");
            }
            BigDecimal num = decimal(o.getString("goodsNum"));
            if (num == null || num.signum() < 0) {
                throw new Refusal("11003", "商品数量不正确");
            }
            CartLine old = user.cart.get(g.id);
            boolean chosen = o.containsKey("isChosed") ? "1".equals(o.getString("isChosed")) : old == null || old.chosen;
            changes.put(g.id, new CartLine(num, chosen));
        }
        for (Map.Entry<Integer, CartLine> change : changes.entrySet()) {
            CartLine line = change.getValue();
            if (line.count.signum() == 0) {
                user.cart.remove(change.getKey());
            } else if (user.cart.containsKey(change.getKey())) {
                user.cart.get(change.getKey()).count = line.count;
                user.cart.get(change.getKey()).chosen = line.chosen;
            } else {
                user.cart.put(change.getKey(), line);
            }
        }
        return ok("加入购物车成功");
    }

    private JSONObject cartList(User user) {
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, CartLine> e : user.cart.entrySet()) {
            Goods g = store.findGoods(e.getKey());
            JSONObject o = new JSONObject(true);
            o.put("goodsId", String.valueOf(g.id));
            o.put("goodsName", g.name);
            o.put("goodsThumb", thumb(g));
            o.put("goodsSpec", g.spec);
            o.put("goodsUnit", g.unit);
            o.put("goodsCount", count(e.getValue().count));
            o.put("chooseStatus", e.getValue().chosen ? 1 : 0);
            list.add(o);
        }
        JSONObject reply = ok("");
        reply.put("infoList", list);
        return reply;
    }

    private List<Map.Entry<Integer, CartLine>> chosenLines(User user) {
        List<Map.Entry<Integer, CartLine>> chosen = new ArrayList<>();
        for (Map.Entry<Integer, CartLine> e : user.cart.entrySet()) {
            if (e.getValue().chosen) {
                chosen.add(e);
            }
        }
        return chosen;
    }

    private JSONObject orderConfirmation(User user) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        List<Map.Entry<Integer, CartLine>> chosen = chosenLines(user);
        for (Map.Entry<Integer, CartLine> e : chosen) {
            Goods g = store.findGoods(e.getKey());
            JSONObject o = new JSONObject(true);
            o.put("goods_name", g.name);
            o.put("goodsSpec", g.spec);
            o.put("goodsCount", count(e.getValue().count));
            groups.computeIfAbsent(g.category.parent.name, k -> new JSONArray()).add(o);
        }
        JSONObject reply = supplierHeader(ok(""));
        reply.put("goodsCount", chosen.size());
        reply.put("goodsList", groups(groups));
        return reply;
    }

    private JSONObject comfirmCart(User user) {
        LocalTime time = now.toLocalTime();
        if (time.isBefore(OPENS) || !time.isBefore(CLOSES)) {
            throw new Refusal("12003", "还未到下单时间");
        }
        List<Map.Entry<Integer, CartLine>> chosen = chosenLines(user);
        if (chosen.isEmpty()) {
            throw new Refusal("12004", "请先选择商品");
        }
        Order order = new Order(store.nextOrderId++, user, now, -1, new BigDecimal("1.00"), BigDecimal.ZERO.setScale(2));
        for (Map.Entry<Integer, CartLine> e : chosen) {
            order.lines.add(new Line(store.nextDetailId++, store.findGoods(e.getKey()), e.getValue().count));
            user.cart.remove(e.getKey());
        }
        Store.track(order, "订单", "已提交", "等待供应商接单", now);
        store.orders.add(order);
        return ok("订单提交成功");
    }

    // ---- orders ----

    private Order order(User user, Map<String, String> p) {
        int id = number(p.get("orderId"), -1);
        for (Order o : store.orders) {
            if (o.id == id && o.user == user) {
                return o;
            }
        }
        throw new Refusal("13404", "订单不存在");
    }

    private static void expect(Order order, int status, String what) {
        if (order.status != status) {
            throw new Refusal("13001", "订单" + statusName(order.status) + "，不能" + what);
        }
    }

    /** Modify and cancel are taken until the goods ship: new (-1), accepted (1) or awaiting shipping (2). */
    private static void expectUnshipped(Order order, String what) {
        if (order.status != -1 && order.status != 1 && order.status != 2) {
            expect(order, -1, what);
        }
    }

    private static String statusName(int status) {
        return status + 1 >= 0 && status + 1 < STATUS_NAMES.length ? STATUS_NAMES[status + 1] : String.valueOf(status);
    }

    private JSONObject orderList(User user, Map<String, String> p) {
        List<Order> mine = new ArrayList<>();
        for (Order o : store.orders) {
            if (o.user == user) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> b.createTime.compareTo(a.createTime) != 0 ? b.createTime.compareTo(a.createTime) : b.id - a.id);
        int pageSize = number(p.get("pageSize"), 10);
        JSONArray list = new JSONArray();
        for (Order o : page(mine, number(p.get("currentPage"), 1), pageSize)) {
            JSONObject j = new JSONObject(true);
            j.put("childerOrderId", String.valueOf(o.id));
            j.put("supplierName", Store.SUPPLIER);
            j.put("orderNumber", o.number);
            j.put("goodsNumber", String.valueOf(o.lines.size()));
            j.put("createOrderTime", TIME.format(o.createTime));
            j.put("orderStatus", o.status);
            list.add(j);
        }
        JSONObject reply = ok("");
        reply.put("total", mine.size());
        reply.put("pageSize", String.valueOf(pageSize));
        reply.put("infoList", list);
        return reply;
    }

    private JSONObject orderCancel(User user, Map<String, String> p) {
        Order order = order(user, p);
        expectUnshipped(order, "取消");
        order.status = 9;
        Store.track(order, "订单", "已取消", "用户取消订单", now);
        return ok("订单已取消");
    }

    private JSONObject waitingList(User user, Map<String, String> p) {
        Order order = order(user, p);
        JSONObject reply = supplierHeader(ok(""));
        reply.put("createOrderTime", TIME.format(order.createTime));
        reply.put("goodsCount", order.lines.size());
        reply.put("goodsList", grouped(order, line -> lineName(line).fluentPut("goods_buy_count", count(line.buyCount))));
        return reply;
    }

    private JSONObject orderTrack(User user, Map<String, String> p) {
        Order order = order(user, p);
        JSONArray list = new JSONArray();
        for (Track t : order.track) {
            JSONObject o = new JSONObject(true);
            o.put("trackCat", t.cat);
            o.put("trackName", t.name);
            o.put("deliveryRoute", t.route);
            o.put("deliveryTime", TIME.format(t.time));
            list.add(o);
        }
        JSONObject reply = ok("");
        reply.put("orderNumber", order.number);
        reply.put("orderStatus", statusName(order.status));
        reply.put("supplierTitle", Store.SUPPLIER);
        reply.put("supplierusername", Store.COURIER);
        reply.put("supplierphone", Store.COURIER_PHONE);
        reply.put("deliveryIndex", Store.DELIVERY_INDEX);
        reply.put("deliveryList", list);
        return reply;
    }

    private JSONObject orderGoodsList(User user, Map<String, String> p) {
        Order order = order(user, p);
        expectUnshipped(order, "修改");
        store.editing.put(p.get("token"), order);
        JSONArray list = new JSONArray();
        for (Line line : order.lines) {
            JSONObject o = new JSONObject(true);
            o.put("goodsId", String.valueOf(line.goods.id));
            o.put("goodsName", line.goods.name);
            o.put("goodsThumb", thumb(line.goods));
            o.put("goodsSpec", line.goods.spec);
            o.put("goodsUnit", line.goods.unit);
            o.put("goodsCount", count(line.buyCount));
            o.put("chooseStatus", 0);
            list.add(o);
        }
        JSONObject reply = ok("");
        reply.put("infoList", list);
        return reply;
    }

    /**
     * Edits the order that this token last loaded with orderGoodsList: "del" removes a line and
     * "edit" sets its quantity. An order left with no lines is gone.
     */
    private JSONObject modifyOrder(Map<String, String> p) {
        Order order = store.editing.get(p.get("token"));
        if (order == null || !store.orders.contains(order)) {
            throw new Refusal("13404", "订单不存在");
        }
        expectUnshipped(order, "修改");
        JSONArray changes = JSON.parseArray(p.get("infoList"));
        List<Line> kept = new ArrayList<>(order.lines);
        Map<Line, BigDecimal> counts = new LinkedHashMap<>();
        for (int i = 0; i < changes.size(); i++) {
            JSONObject change = changes.getJSONObject(i);
            Line line = null;
            for (Line l : order.lines) {
                if (String.valueOf(l.goods.id).equals(change.getString("goodsId"))) {
                    line = l;
                }
            }
            if (line == null) {
                throw new Refusal("13003", "订单中没有该商品");
            }
            if ("del".equals(change.getString("status"))) {
                kept.remove(line);
            } else {
                BigDecimal num = decimal(change.getString("goodsNum"));
                if (num == null || num.signum() <= 0) {
                    throw new Refusal("11003", "商品数量不正确");
                }
                counts.put(line, num);
            }
        }
        counts.forEach((line, num) -> line.buyCount = num);
        order.lines.retainAll(kept);
        if (order.lines.isEmpty()) {
            store.orders.remove(order);
            store.editing.remove(p.get("token"));
            return ok("所有商品已删除，订单已删除");
        }
        Store.track(order, "订单", "已修改", "用户修改了订单商品", now);
        return ok("订单修改成功");
    }

    private JSONObject forTheGoods(User user, Map<String, String> p) {
        Order order = order(user, p);
        JSONObject reply = supplierHeader(ok(""));
        reply.put("createOrderTime", TIME.format(order.createTime));
        reply.put("goodsCount", order.lines.size());
        reply.put("childorder_amount", money(outAmount(order)));
        reply.put("goodsList", grouped(order, line -> lineName(line).fluentPut("goods_out_count", count(line.outCount))
                .fluentPut("goods_buy_price", money(line.goods.price))
                .fluentPut("goods_out_amount", money(line.outCount.multiply(line.goods.price)))));
        return reply;
    }

    private JSONObject cceptanceTheGoods(User user, Map<String, String> p) {
        Order order = order(user, p);
        expect(order, 3, "验收");
        JSONArray list = new JSONArray();
        for (Line line : order.lines) {
            JSONObject o = lineName(line);
            o.put("detailId", String.valueOf(line.detailId));
            o.put("goods_unit", line.goods.unit);
            o.put("goods_thumb", thumb(line.goods));
            o.put("goods_buy_price", money(line.goods.price));
            o.put("goods_out_count", count(line.outCount));
            o.put("goods_out_amount", money(line.outCount.multiply(line.goods.price)));
            o.put("status", 0);
            o.put("returnReason", "");
            list.add(o);
        }
        JSONObject reply = supplierHeader(ok(""));
        reply.put("goodsList", list);
        return reply;
    }

    /**
     * Records the received count of every line. An order received as delivered is confirmed (5);
     * one with a changed count or a returned line waits for the supplier's recheck (6).
     */
    private JSONObject acceptanceOrder(User user, Map<String, String> p) {
        Order order = order(user, p);
        expect(order, 3, "验收");
        JSONArray accepted = JSON.parseArray(p.get("infoList"));
        Map<Line, JSONObject> byLine = new LinkedHashMap<>();
        for (int i = 0; i < accepted.size(); i++) {
            JSONObject a = accepted.getJSONObject(i);
            for (Line line : order.lines) {
                if (String.valueOf(line.detailId).equals(a.getString("datailId"))) {
                    byLine.put(line, a);
                }
            }
        }
        if (byLine.size() != order.lines.size()) {
            throw new Refusal("13004", "请验收订单的全部商品");
        }
        boolean differs = false;
        for (Map.Entry<Line, JSONObject> e : byLine.entrySet()) {
            BigDecimal num = decimal(e.getValue().getString("detailNum"));
            if (num == null || num.signum() < 0) {
                throw new Refusal("11003", "商品数量不正确");
            }
            String reason = e.getValue().getString("returnReason") == null ? "" : e.getValue().getString("returnReason");
            Line line = e.getKey();
            line.realCount = num;
            line.returnReason = reason;
            line.recheckCount = num;
            line.recheckReason = reason;
            differs |= num.compareTo(line.outCount) != 0 || !reason.isEmpty();
        }
        order.status = differs ? 6 : 5;
        Store.track(order, "验收", differs ? "待复核" : "已验收", differs ? "收货数量与配送数量不符" : "收货完成", now);
        return ok("验收成功");
    }

    private JSONObject recheckInfo(User user, Map<String, String> p) {
        Order order = order(user, p);
        JSONObject reply = ok("");
        reply.put("supplierTitle", Store.SUPPLIER);
        reply.put("supplierName", Store.SUPPLIER_PERSON);
        reply.put("supplierMobile", Store.SUPPLIER_MOBILE);
        reply.put("deliveryStartTime", Store.DELIVERY_START);
        reply.put("delivery_end_time", Store.DELIVERY_END);
        reply.put("deliveryIndex", Store.DELIVERY_INDEX);
        reply.put("orderCreateTime", TIME.format(order.createTime));
        reply.put("count", order.lines.size());
        reply.put("infoList", grouped(order, line -> lineName(line).fluentPut("goodsOutCount", count(line.realCount))
                .fluentPut("goodsRecheckCount", count(line.recheckCount)).fluentPut("recheckReason", line.recheckReason)));
        return reply;
    }

    private JSONObject recheckOrder(User user, Map<String, String> p) {
        Order order = order(user, p);
        expect(order, 6, "复核");
        for (Line line : order.lines) {
            line.realCount = line.recheckCount;
        }
        order.status = 5;
        Store.track(order, "验收", "已复核", "复核完成，订单已确认", now);
        return ok("复核成功");
    }

    private JSONObject haveTheGoods(User user, Map<String, String> p) {
        Order order = order(user, p);
        JSONObject reply = supplierHeader(ok(""));
        reply.put("createOrderTime", TIME.format(order.createTime));
        reply.put("goodsCount", order.lines.size());
        reply.put("orderIndex", order.orderIndex.toPlainString());
        reply.put("childorder_amount", money(outAmount(order)));
        reply.put("indexReturn", money(rebate(order)));
        reply.put("childorder_real_amount", money(realAmount(order).subtract(rebate(order))));
        reply.put("goodsList", grouped(order, line -> lineName(line).fluentPut("goods_out_count", count(line.outCount))
                .fluentPut("goods_real_count", count(line.realCount)).fluentPut("goods_buy_price", money(line.goods.price))
                .fluentPut("goods_real_amount", money(line.realCount.multiply(line.goods.price)))));
        return reply;
    }

    private JSONObject orderAgain(User user, Map<String, String> p) {
        Order order = order(user, p);
        for (Line line : order.lines) {
            user.cart.put(line.goods.id, new CartLine(line.buyCount, true));
        }
        return ok("已加入购物车");
    }

    private JSONObject orderUrge(User user, Map<String, String> p) {
        Order order = order(user, p);
        if (order.status < 1 || order.status > 3) {
            throw new Refusal("13001", "订单" + statusName(order.status) + "，不能催单");
        }
        JSONObject courier = new JSONObject(true);
        courier.put("stuffName", Store.COURIER);
        courier.put("stuffPhone", Store.COURIER_PHONE);
        JSONObject reply = ok("已催单");
        reply.put("deliveryInfo", courier);
        return reply;
    }

    // ---- settlements and payment ----

    private JSONObject settlementCenter(User user, Map<String, String> p) {
        List<Settlement> mine = new ArrayList<>();
        for (Settlement s : store.settlements) {
            if (s.user == user) {
                mine.add(s);
            }
        }
        if (mine.isEmpty()) {
            return refuse("14001", "暂无结算单");
        }
        int pageSize = number(p.get("pageSize"), 10);
        JSONArray list = new JSONArray();
        for (Settlement s : page(mine, number(p.get("currentPage"), 1), pageSize)) {
            JSONObject o = settlementAmounts(s, new JSONObject(true));
            o.put("id_sys_settlement", String.valueOf(s.id));
            o.put("fk_sys_supplier", Store.SUPPLIER);
            o.put("pay_status", s.payStatus);
            list.add(o);
        }
        JSONObject reply = ok("");
        reply.put("total", mine.size());
        reply.put("pageSize", pageSize);
        reply.put("infoList", list);
        return reply;
    }

    private Settlement settlement(User user, String id) {
        for (Settlement s : store.settlements) {
            if (String.valueOf(s.id).equals(id) && s.user == user) {
                return s;
            }
        }
        throw new Refusal("14404", "结算单不存在");
    }

    private JSONObject settlementDetails(User user, Map<String, String> p) {
        Settlement s = settlement(user, p.get("settlementId"));
        JSONArray list = new JSONArray();
        for (Order o : s.orders) {
            JSONObject j = new JSONObject(true);
            j.put("orderId", String.valueOf(o.id));
            j.put("orderNumber", o.number);
            j.put("orderIndex", o.orderIndex.toPlainString());
            j.put("orderAmount", money(realAmount(o)));
            j.put("returnIndex", money(rebate(o)));
            j.put("orderRealAmount", money(realAmount(o).subtract(rebate(o))));
            j.put("orderCreateTime", TIME.format(o.createTime));
            list.add(j);
        }
        JSONObject reply = settlementAmounts(s, ok(""));
        reply.put("supplierName", Store.SUPPLIER);
        reply.put("orderCount", String.valueOf(s.orders.size()));
        reply.put("infoList", list);
        return reply;
    }

    private JSONObject settlementAmounts(Settlement s, JSONObject o) {
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        for (Order order : s.orders) {
            amount = amount.add(realAmount(order));
            discount = discount.add(rebate(order));
        }
        o.put("settlement_number", s.number);
        o.put("delivery_index", Store.DELIVERY_INDEX);
        o.put("payment_createtime", TIME.format(s.start));
        o.put("payment_endtime", TIME.format(s.end));
        o.put("accountperiod_amount", money(amount));
        o.put("return_discount", money(discount));
        o.put("actual_amount", money(amount.subtract(discount)));
        return o;
    }

    /**
     * Builds the pay request of the chosen method for an unpaid settlement. Nothing is paid here,
     * and no reply marks a settlement paid.
     */
    private JSONObject getPayInfo(User user, Map<String, String> p) {
        Settlement s = settlement(user, p.get("settId"));
        if ("1".equals(s.payStatus)) {
            throw new Refusal("14002", "该结算单已结算");
        }
        String payType = p.get("payType");
        String amount = settlementAmounts(s, new JSONObject()).getString("actual_amount");
        long timestamp = now.toEpochSecond(ZoneOffset.ofHours(8));
        JSONObject reply = ok("");
        if ("wxPay".equals(payType)) {
            Map<String, String> req = new LinkedHashMap<>();
            req.put("appid", "wxstandin0000001");
            req.put("noncestr", md5(s.number + timestamp).substring(0, 16));
            req.put("package", "Sign=WXPay");
            req.put("partnerid", "1900000109");
            req.put("prepayid", "wx" + s.number + timestamp);
            req.put("timestamp", String.valueOf(timestamp));
            JSONObject content = new JSONObject(true);
            req.forEach((k, v) -> content.put(k.equals("package") ? "packages" : k, v));
            // The sign is the upper-case MD5 of the sorted parameters alone, whereas WeChat Pay
            // hashes that text with the merchant's API key appended as &key=, so this request only
            // has the shape of a real one; appid and partnerid are fixed values here.
            content.put("sign", md5(signed(req)).toUpperCase());
            reply.put("content", content);
        } else if ("alipay".equals(payType)) {
            Map<String, String> req = new LinkedHashMap<>();
            req.put("app_id", "2021000000000001");
            req.put("biz_content", "{\"out_trade_no\":\"" + s.number + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"结算单" + s.number + "\"}");
            req.put("charset", "utf-8");
            req.put("method", "alipay.trade.app.pay");
            req.put("timestamp", TIME.format(now));
            req.put("version", "1.0");
            // The sign is an MD5 of the sorted parameters, with no sign_type field and no private
            // key, whereas Alipay's app payment expects an RSA or RSA2 signature named by
            // sign_type; PayTask in these stubs answers every request as failed regardless.
            reply.put("content", signed(req) + "&sign=" + md5(signed(req)));
        } else {
            throw new Refusal("14003", "暂不支持余额支付");
        }
        return reply;
    }

    // ---- shared parts of replies ----

    private static JSONObject supplierHeader(JSONObject o) {
        o.put("supplier_title", Store.SUPPLIER);
        o.put("supplier_username", Store.SUPPLIER_PERSON);
        o.put("supplier_mobile", Store.SUPPLIER_MOBILE);
        o.put("delivery_start_time", Store.DELIVERY_START);
        o.put("delivery_end_time", Store.DELIVERY_END);
        o.put("delivery_index", Store.DELIVERY_INDEX);
        return o;
    }

    private static JSONObject lineName(Line line) {
        JSONObject o = new JSONObject(true);
        o.put("goods_name", line.goods.name);
        o.put("goodsSpec", line.goods.spec);
        return o;
    }

    /** The order's lines, each as row makes it, grouped by top category. */
    private static JSONArray grouped(Order order, Function<Line, JSONObject> row) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (Line line : order.lines) {
            groups.computeIfAbsent(line.goods.category.parent.name, k -> new JSONArray()).add(row.apply(line));
        }
        return groups(groups);
    }

    private static JSONArray groups(Map<String, JSONArray> groups) {
        JSONArray list = new JSONArray();
        groups.forEach((name, children) -> {
            JSONObject g = new JSONObject(true);
            g.put("cateName", name);
            g.put("childList", children);
            list.add(g);
        });
        return list;
    }

    private static BigDecimal outAmount(Order order) {
        BigDecimal total = BigDecimal.ZERO;
        for (Line line : order.lines) {
            total = total.add(line.outCount.multiply(line.goods.price));
        }
        return total;
    }

    /** A cancelled order received nothing, so it earns no rebate. */
    private static BigDecimal rebate(Order order) {
        return order.status == 9 ? BigDecimal.ZERO : order.indexReturn;
    }

    private static BigDecimal realAmount(Order order) {
        BigDecimal total = BigDecimal.ZERO;
        for (Line line : order.lines) {
            total = total.add(line.realCount.multiply(line.goods.price));
        }
        return total;
    }

    private String thumb(Goods g) {
        return url() + "/img/goods" + g.id + ".png";
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size() || size <= 0) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String count(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    private static String money(BigDecimal n) {
        return n.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The parameters sorted by name and joined as k=v&k=v, the text that a pay request signs. */
    private static String signed(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(params.get(k));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16 by 16 plain grey PNG, served for every picture. */
    private static final byte[] PLAIN_PNG = plainPng(16, 0xC8);

    private static byte[] plainPng(int size, int grey) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size * 3; x++) {
                raw.write(grey);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[1024];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        int len = data.length;
        out.writeBytes(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
