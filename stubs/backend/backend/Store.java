/*
 * Part of the stand-in order service (see OrderService): its data, kept in memory and seeded
 * afresh for every instance.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

    static class User {
        final String userName;
        String password;
        /** goodsId to cart line, in the order the lines were added. */
        final Map<Integer, CartLine> cart = new LinkedHashMap<>();

        User(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }
    }

    static class CartLine {
        BigDecimal count;
        boolean chosen;

        CartLine(BigDecimal count, boolean chosen) {
            this.count = count;
            this.chosen = chosen;
        }
    }

    static class Category {
        final int id;
        final String name;
        final Category parent;

        Category(int id, String name, Category parent) {
            this.id = id;
            this.name = name;
            this.parent = parent;
        }
    }

    static class Goods {
        final int id;
        final String name;
        final String spec;
        final String unit;
        final BigDecimal price;
        final Category category;

        Goods(int id, String name, String spec, String unit, String price, Category category) {
            this.id = id;
            this.name = name;
            this.spec = spec;
            this.unit = unit;
            this.price = new BigDecimal(price);
            this.category = category;
        }
    }

    static class Line {
        final int detailId;
        final Goods goods;
        BigDecimal buyCount;
        BigDecimal outCount = BigDecimal.ZERO;
        BigDecimal realCount = BigDecimal.ZERO;
        BigDecimal recheckCount = BigDecimal.ZERO;
        String returnReason = "";
        String recheckReason = "";

        Line(int detailId, Goods goods, BigDecimal buyCount) {
            this.detailId = detailId;
            this.goods = goods;
            this.buyCount = buyCount;
        }
    }

    static class Track {
        final String cat;
        final String name;
        final String route;
        final LocalDateTime time;

        Track(String cat, String name, String route, LocalDateTime time) {
            this.cat = cat;
            this.name = name;
            this.route = route;
            this.time = time;
        }
    }

    static class Order {
        final int id;
        final String number;
        final User user;
        final LocalDateTime createTime;
        int status;
        final List<Line> lines = new ArrayList<>();
        /** Newest first. */
        final List<Track> track = new ArrayList<>();
        final BigDecimal orderIndex;
        final BigDecimal indexReturn;

        Order(int id, User user, LocalDateTime createTime, int status, BigDecimal orderIndex, BigDecimal indexReturn) {
            this.id = id;
            this.number = String.format("DD%tY%<tm%<td%04d", createTime, id);
            this.user = user;
            this.createTime = createTime;
            this.status = status;
            this.orderIndex = orderIndex;
            this.indexReturn = indexReturn;
        }
    }

    static class Settlement {
        final int id;
        final String number;
        final User user;
        final LocalDateTime start;
        final LocalDateTime end;
        final List<Order> orders = new ArrayList<>();
        String payStatus;

        Settlement(int id, User user, LocalDateTime start, LocalDateTime end, String payStatus) {
            this.id = id;
            this.number = String.format("JS%tY%<tm%04d", start, id);
            this.user = user;
            this.start = start;
            this.end = end;
            this.payStatus = payStatus;
        }
    }

    static final String SUPPLIER = "鲜达食材供应中心";
    static final String SUPPLIER_PERSON = "王经理";
    static final String SUPPLIER_MOBILE = "13900000001";
    static final String COURIER = "李师傅";
    static final String COURIER_PHONE = "13700000002";
    static final String DELIVERY_START = "06:00";
    static final String DELIVERY_END = "09:00";
    static final String DELIVERY_INDEX = "4.8";

    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Settlement> settlements = new ArrayList<>();
    /** Order that the next modifyOrder of a token edits, set by orderGoodsList. */
    final Map<String, Order> editing = new LinkedHashMap<>();
    int nextOrderId = 1;
    int nextDetailId = 1;
    int nextToken = 1;

    Store(LocalDateTime now) {
        User user = new User("13800000000", "abc123");
        users.add(user);
        seedGoods();
        user.cart.put(1, new CartLine(new BigDecimal("2"), false));
        user.cart.put(13, new CartLine(new BigDecimal("3"), false));
        user.cart.put(20, new CartLine(new BigDecimal("1"), false));
        seedOrders(user, now);
    }

    private Category category(int id, String name, Category parent) {
        Category c = new Category(id, name, parent);
        categories.add(c);
        return c;
    }

    private void seedGoods() {
        Category veg = category(1, "蔬菜类", null);
        Category leaf = category(11, "叶菜", veg);
        Category root = category(12, "根茎", veg);
        Category meat = category(2, "鲜肉类", null);
        Category pork = category(21, "猪肉", meat);
        Category seasoning = category(3, "调料类", null);
        Category sauce = category(31, "酱料", seasoning);
        Category fish = category(4, "水产类", null);
        Category sea = category(41, "海鲜", fish);
        Category bean = category(5, "豆制品", null);
        Category tofu = category(51, "豆腐", bean);
        String[] leaves = {"白菜", "菠菜", "生菜", "油麦菜", "空心菜", "芹菜", "韭菜", "小白菜", "茼蒿菜", "芥菜", "菜心", "香菜"};
        for (String name : leaves) {
            goods.add(new Goods(goods.size() + 1, name, "500g", "斤", "3.50", leaf));
        }
        String[][] others = {
                {"土豆", "1kg", "袋", "4.00", "12"}, {"胡萝卜", "500g", "斤", "2.80", "12"}, {"山药", "500g", "斤", "6.50", "12"},
                {"五花肉", "500g", "斤", "16.00", "21"}, {"排骨", "500g", "斤", "28.00", "21"},
                {"生抽", "500ml", "瓶", "9.90", "31"}, {"老抽", "500ml", "瓶", "10.50", "31"},
                {"草鱼", "1条", "条", "22.00", "41"}, {"基围虾", "500g", "斤", "45.00", "41"},
                {"老豆腐", "1块", "块", "2.50", "51"}, {"腐竹", "250g", "包", "8.00", "51"}};
        for (String[] g : others) {
            goods.add(new Goods(goods.size() + 1, g[0], g[1], g[2], g[3], findCategory(Integer.parseInt(g[4]))));
        }
    }

    /** Adds a track entry as the newest. */
    static void track(Order order, String cat, String name, String route, LocalDateTime time) {
        order.track.add(0, new Track(cat, name, route, time));
    }

    Category findCategory(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Goods findGoods(int id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /**
     * One order in each status, newest first, then a year of finished orders with their monthly
     * settlements: the newest settlement unpaid, the next one with a failed payment, the rest paid.
     */
    private void seedOrders(User user, LocalDateTime now) {
        int[] statuses = {-1, 1, 2, 3, 5, 6, 8, 9};
        for (int i = 0; i < statuses.length; i++) {
            newSeedOrder(user, now.minusHours(i + 1), statuses[i], i);
        }
        for (int month = 1; month <= 12; month++) {
            LocalDateTime start = now.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0).withNano(0).minusMonths(month);
            Order order = newSeedOrder(user, start.plusDays(4).plusHours(10), 8, month);
            Settlement s = new Settlement(settlements.size() + 1, user, start, start.plusMonths(1).minusSeconds(1),
                    month == 1 ? "0" : month == 2 ? "2" : "1");
            s.orders.add(order);
            settlements.add(s);
        }
    }

    private Order newSeedOrder(User user, LocalDateTime time, int status, int seed) {
        Order order = new Order(nextOrderId++, user, time, status, new BigDecimal("1.0" + seed % 10), new BigDecimal(seed % 3 + ".00"));
        int[][] picks = {{1, 2}, {13, 16}, {18, 22}};
        for (int pick : picks[seed % picks.length]) {
            Line line = new Line(nextDetailId++, findGoods(pick), new BigDecimal(2 + seed % 4));
            order.lines.add(line);
            if (status == 3 || status == 5 || status == 6 || status == 8) {
                line.outCount = line.buyCount;
                line.realCount = status == 3 ? BigDecimal.ZERO : line.buyCount;
            }
        }
        track(order, "订单", "已提交", "等待供应商接单", time);
        if (status == 9) {
            track(order, "订单", "已取消", "用户取消订单", time.plusMinutes(5));
        } else if (status != -1) {
            track(order, "订单", "已接单", "供应商已接单", time.plusMinutes(10));
            if (status != 1) {
                track(order, "配送", "待发货", "正在配货", time.plusMinutes(20));
            }
            if (status != 1 && status != 2) {
                track(order, "配送", "已发货", "配送员" + COURIER + "正在送货", time.plusMinutes(30));
            }
            if (status == 5 || status == 8) {
                track(order, "验收", "已验收", "收货完成", time.plusMinutes(40));
            }
            if (status == 6) {
                Line changed = order.lines.get(0);
                changed.realCount = changed.outCount.subtract(BigDecimal.ONE);
                changed.recheckReason = "少送一份";
                for (Line line : order.lines) {
                    line.recheckCount = line.realCount;
                }
                track(order, "验收", "待复核", "收货数量与配送数量不符", time.plusMinutes(40));
            }
        }
        orders.add(order);
        return order;
    }
}
