/*
 * Stand-in for the reader's HTTP server (the /x1 and /v2 API, the log service and static files),
 * which cannot be had. It runs in-process on loopback, answers from reader-data.json and keeps its
 * state in memory; tests read and change that state through the public fields below.
 */
package com.lzx.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;

public final class StubServer {

    /** A registered user, keyed by the client signature (appSign) it registered with. */
    public static final class User {
        public final long uid;
        /** Book coins. A new user has 0; no request credits it, only test code may. */
        public volatile int balance;
        public String username, avatar, slogen;
        public Long birthday, regionId;
        public Integer sex;
        public byte[] avatarImage;
        public final Set<Long> collects = Collections.synchronizedSet(new LinkedHashSet<Long>());
        public final Set<Integer> boughtChapters = Collections.synchronizedSet(new HashSet<Integer>());
        public final Set<Long> boughtNovels = Collections.synchronizedSet(new HashSet<Long>());

        User(long uid) {
            this.uid = uid;
        }
    }

    public static final Map<Long, User> users = new ConcurrentHashMap<>();
    public static final Map<String, User> usersBySign = new ConcurrentHashMap<>();
    /** Purchases (PayOrderBean keys plus uid, pid). */
    public static final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    /** Recharge orders by recordSN (RechargeOrderBean keys); never paid. */
    public static final Map<String, Map<String, Object>> recharges = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> adReports = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> giftClaims = new CopyOnWriteArrayList<>();
    /** Log groups posted to the log service, by "project/logStore", each body as received. */
    public static final Map<String, List<String>> logs = new ConcurrentHashMap<>();
    /** Security tokens issued by the STS endpoint. */
    public static final Set<String> stsTokens = ConcurrentHashMap.newKeySet();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final AtomicLong SEQ = new AtomicLong(100000);
    private static final long SIGN_WINDOW = 10 * 60 * 1000L;
    private static final int PAGE = 4;
    private static final Map<String, byte[]> PNGS = new HashMap<>();
    private static HttpServer server;
    private static String base;
    private static Data data;

    private StubServer() {
    }

    /** Starts the server at the port of LZX_API_HOST once; later calls reuse it. Returns the base URL. */
    public static synchronized String start() {
        if (server != null) return base;
        String host = env("LZX_API_HOST", "http://127.0.0.1:8787");
        int port = URI.create(host).getPort();
        if (port < 0) port = 80;
        base = "http://127.0.0.1:" + port;
        try (InputStream in = StubServer.class.getResourceAsStream("reader-data.json")) {
            String json = new String(readAll(in), StandardCharsets.UTF_8)
                    .replace("\"/static/", "\"" + base + "/static/").replace("\"/html/", "\"" + base + "/html/");
            data = GSON.fromJson(json, Data.class);
            for (Novel n : data.novels) {
                for (int i = 0; i < n.chapters.size(); i++) n.chapters.get(i).id = (int) n.id * 100 + i + 1;
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
        return base;
    }

    public static String baseUrl() {
        return base;
    }

    public static User userBySign(String appSign) {
        return usersBySign.get(appSign);
    }

    public static List<String> logs(String project, String logStore) {
        List<String> list = logs.get(project + "/" + logStore);
        return list == null ? Collections.<String>emptyList() : list;
    }

    // ---------------------------------------------------------------- data file

    static final class Data {
        List<Classify> classifies;
        List<Novel> novels;
        List<Column> columns;
        String homeColumnId;
        List<Long> bookshelfRecommend;
        List<String> pushTags;
        List<Card> batchCards;
        JsonArray hotWords, userMenu, recharge, payMethods, regions, ads;
        JsonObject appVersion;
    }

    static final class Classify {
        int id, level, parentId;
        String name;
    }

    static final class Novel {
        long id, textCount, ctime;
        String title, author, desc, introduction, score, copyright, discount, sourceUrl;
        int classifyId, channel, novelType, isFinish, paymentType, price, sales, reads;
        List<Chapter> chapters;
    }

    static final class Chapter {
        String title, text;
        int price;
        transient int id;
    }

    static final class Column {
        long id;
        String name;
        JsonArray banners, menus;
        List<Block> blocks;
    }

    static final class Block {
        long id;
        String title;
        int template, more, defaultBlock;
        List<Long> novels;
        JsonArray items;
    }

    static final class Card {
        String columnName, discountName;
        int chapterCount, discount;
    }

    /** Thrown by a handler; answered as a V1 errcode or a V2 code by the path. */
    static final class Fail extends RuntimeException {
        final int errcode;
        final String code;

        Fail(int errcode, String code, String msg) {
            super(msg);
            this.errcode = errcode;
            this.code = code;
        }
    }

    static Fail notFound(String what) {
        return new Fail(4000404, "404", what + "不存在");
    }

    static Fail bad(String msg) {
        return new Fail(4000400, "400", msg);
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Object reply;
            synchronized (StubServer.class) {
                if (path.startsWith("/logstores/")) {
                    status = postLogs(ex, path, body);
                    // Log Service answers a refused post with a JSON body giving errorCode and
                    // errorMessage. Here every outcome of postLogs, refused or not, goes back as a
                    // bare status with an empty body.
                    reply = "";
                } else if (path.startsWith("/static/") || path.startsWith("/html/")) {
                    reply = staticFile(path, p);
                } else {
                    parseBody(ctype, body, p, files);
                    reply = api(ex, path, p, files);
                }
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = path.endsWith(".png") ? "image/png" : path.startsWith("/static/avatar/") ? "image/jpeg" : "application/octet-stream";
            } else if (reply instanceof String) {
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = path.startsWith("/html/") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
                if (reply == NO_ACCESS) status = 403;
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private static Object api(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> files) {
        boolean v2 = path.startsWith("/v2");
        try {
            if (v2 && !path.startsWith("/v2/sys/time")) {
                String err = checkSign(ex.getRequestHeaders().getFirst("sign-code"), path);
                if (err != null) throw new Fail(4000401, "401", err);
            }
            Object result = route(path, p, files);
            Map<String, Object> env = new LinkedHashMap<>();
            if (v2) {
                env.put("code", "200");
                env.put("msg", "success");
            } else {
                env.put("errcode", 0);
                env.put("errmsg", "ok");
            }
            env.put("data", result);
            return env;
        } catch (Fail f) {
            return error(v2, f);
        }
    }

    private static Map<String, Object> error(boolean v2, Fail f) {
        Map<String, Object> env = new LinkedHashMap<>();
        if (v2) {
            env.put("code", f.code);
            env.put("msg", f.getMessage());
        } else {
            env.put("errcode", f.errcode);
            env.put("errmsg", f.getMessage());
        }
        return env;
    }

    /** Recomputes md5(M + T + P) of SignInterceptor's sign-code and checks that T is recent. */
    static String checkSign(String sign, String path) {
        if (sign == null || sign.isEmpty()) return "缺少签名";
        String[] s = sign.split("/");
        if (s.length < 6 || s[s.length - 2].length() <= 32) return "签名格式错误";
        String digest = s[s.length - 2].substring(0, 32);
        long time;
        try {
            time = Long.parseLong(s[s.length - 2].substring(32), 16);
        } catch (NumberFormatException e) {
            return "签名格式错误";
        }
        if (Math.abs(System.currentTimeMillis() - time) > SIGN_WINDOW) return "签名已过期";
        if (!md5(s[s.length - 3] + time + path.substring(path.indexOf("/v2"))).equalsIgnoreCase(digest)) {
            return "签名错误";
        }
        return null;
    }

    /** Routing: every API path the client calls, in one place. */
    private static Object route(String path, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            // ---- user
            case "/x1/api/user/sdkPartyReg":
                return register(p).uid;
            case "/x1/api/user/queryUserInfo":
                return userJson(user(p));
            case "/x1/api/user/updateUserInfo":
                return updateUser(p, files);
            case "/x1/api/user/feedback/add":
                if (str(p, "content").trim().isEmpty()) throw bad("内容不能为空");
                user(p);
                feedback.add(new LinkedHashMap<>(p));
                return "ok";
            case "/x1/api/region/queryRegion":
                return regions(intOf(p, "parentId", 999999));
            case "/x1/api/app/upgrade/check":
                return version(str(p, "version"));
            // ---- novels
            case "/v2/sys/time":
                return String.valueOf(System.currentTimeMillis());
            case "/v2/api/homepage/column-id":
                return data.homeColumnId;
            case "/v2/api/homepage1/columns":
                return columns();
            case "/v2/api/homepage1":
                return columnData(longOf(p, "columnId", -1));
            case "/v2/novel/info/block-novels":
                return blockNovels(longOf(p, "blockId", -1), intOf(p, "defaultBlock", 0), intOf(p, "page", 1));
            case "/v2/bi/classify/new/query-initialization":
                return classifyList(intOf(p, "level", 1), null);
            case "/v2/bi/classify/new/query-selectLowerLevelNovelClassifyList":
                return lowerClassify(p);
            case "/v2/novel/info/query-selectNovelInfoByClassId":
                return novelsByClassify(p);
            case "/v2/novel/dynamic/query-selectNovelRankList":
                return rank(intOf(p, "channel", 0), intOf(p, "type", 0));
            case "/v2/novel/bookshelf/recommendation":
                return novelList(data.bookshelfRecommend);
            case "/x1/api/homepage/queryhotWord":
                return data.hotWords;
            case "/x1/api/recommend/queryRecommend":
                return recommend(intOf(p, "novelType", 1));
            case "/v2/novel/info/query-selectNovelInfoMatch":
                return search(str(p, "keyword"));
            case "/v2/novel/info/query-queryNovelById":
                return novelJson(novel(longOf(p, "id", -1)), optUser(p));
            case "/v2/novel/info/query-queryNovelChapterDirectory":
                return chapterDirectory(novel(longOf(p, "id", -1)), optUser(p));
            case "/x1/api/novel/queryNovelChapterByChapterId":
                return chapterContent(p);
            // ---- collections
            case "/x1/api/collect/addCollect":
                user(p).collects.add(novel(longOf(p, "nid", -1)).id);
                return "ok";
            case "/x1/api/collect/deleteCollects":
                return deleteCollects(user(p), str(p, "ids"));
            // ---- purchases
            case "/x1/api/order/addOrder":
                return addOrder(p);
            case "/x1/api/order/queryUserOrderList":
                return userRecords(orders, user(p).uid);
            case "/v2/batch/buy/query-selectNovelPriceAndUserBalance":
                return novelPrice(p);
            case "/v2/batch/buy/query-selectNovelBatchBuyInitialization":
                return batchPrice(p);
            case "/v2/batch/buy/query-selectNovelBatchBuyInitializationCard":
                return batchCards(p);
            case "/v2/batch/buy/insert-NovelBatchBuy":
                return batchBuy(p);
            // ---- recharge (never paid)
            case "/v2/api/pay/rechargeMoney":
                return data.recharge;
            case "/v2/payment/choice":
                return data.payMethods;
            case "/v2/api/pay/saveRecord":
                return saveRecord(p);
            case "/x1/api/pay/wxpayH5":
                return payH5(p, 2);
            case "/x1/api/pay/aliWapPay":
                return GSON.toJson(payH5(p, 1));
            case "/x1/api/pay/alipayQuery":
                recharge(p);
                throw new Fail(4000402, "402", "订单未支付");
            case "/x1/api/pay/walletList":
                return userRecords(new ArrayList<>(recharges.values()), user(p).uid);
            // ---- menus, push, log token, ads
            case "/v2/api/menu/user-menu":
                return data.userMenu;
            case "/v2/api/push/getTag":
                return pushTags(str(p, "id"));
            case "/v2/api/sts/log-token":
                return stsToken();
            case "/v2/api/ad/xiaozi/ad-Info":
                return adConfig(intOf(p, "adPosition", 0));
            case "/v2/api/ad/xiaozi/statistics":
                if (intOf(p, "adPosition", 0) < 1 || intOf(p, "adPosition", 0) > 12) throw bad("广告位错误");
                adReports.add(new LinkedHashMap<>(p));
                return null;
            case "/v2/api/ad/xiaozi/click-gift":
                return claimGift(p);
            default:
                throw notFound("接口 " + path + " ");
        }
    }

    // ---------------------------------------------------------------- users

    private static User register(Map<String, String> p) {
        String sign = str(p, "appSign");
        if (sign.isEmpty() || "null".equals(sign)) sign = str(p, "clientSignature");
        if (sign.isEmpty() || "null".equals(sign)) throw bad("缺少签名");
        User u = usersBySign.get(sign);
        if (u == null) {
            u = new User(SEQ.incrementAndGet());
            u.username = str(p, "nickName");
            u.avatar = str(p, "absoluteImageUrl");
            int gender = intOf(p, "gender", -1);
            u.sex = gender == 0 ? Integer.valueOf(1) : gender == 1 ? Integer.valueOf(2) : null;
            users.put(u.uid, u);
            usersBySign.put(sign, u);
        }
        return u;
    }

    private static User optUser(Map<String, String> p) {
        return users.get(longOf(p, "uid", -1));
    }

    private static User user(Map<String, String> p) {
        User u = optUser(p);
        if (u == null) throw notFound("用户");
        return u;
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("username", u.username);
        m.put("avatar", u.avatar);
        m.put("userMoney", u.balance);
        m.put("birthday", u.birthday);
        m.put("sex", u.sex);
        m.put("slogen", u.slogen);
        for (JsonElement r : data.regions) {
            if (u.regionId != null && r.getAsJsonObject().get("id").getAsLong() == u.regionId) m.put("region", r);
        }
        return m;
    }

    private static Object updateUser(Map<String, String> p, Map<String, byte[]> files) {
        User u = user(p);
        if (files.containsKey("avatar")) {
            u.avatarImage = files.get("avatar");
            u.avatar = base + "/static/avatar/" + u.uid + "?v=" + System.currentTimeMillis();
        }
        if (p.containsKey("userName")) u.username = str(p, "userName");
        if (p.containsKey("slogen")) u.slogen = str(p, "slogen");
        if (p.containsKey("sex")) u.sex = intOf(p, "sex", 0);
        if (p.containsKey("regionId")) u.regionId = longOf(p, "regionId", 0);
        if (p.containsKey("birthday")) {
            try {
                u.birthday = new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(str(p, "birthday")).getTime();
            } catch (java.text.ParseException e) {
                throw bad("生日格式错误");
            }
        }
        return "ok";
    }

    private static List<JsonElement> regions(int parentId) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement r : data.regions) {
            if (parentId == 999999 || r.getAsJsonObject().get("parentId").getAsInt() == parentId) list.add(r);
        }
        return list;
    }

    private static JsonObject version(String version) {
        JsonObject v = data.appVersion.deepCopy();
        if (compareVersions(version, v.get("ver").getAsString()) >= 0) v.addProperty("type", 0);
        return v;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---------------------------------------------------------------- novels

    private static Novel novel(long id) {
        for (Novel n : data.novels) if (n.id == id) return n;
        throw notFound("小说");
    }

    private static Classify classify(int id) {
        for (Classify c : data.classifies) if (c.id == id) return c;
        return null;
    }

    /** True when the novel's classify or one of its ancestors is classifyId. */
    private static boolean inClassify(Novel n, int classifyId) {
        for (Classify c = classify(n.classifyId); c != null; c = classify(c.parentId)) {
            if (c.id == classifyId) return true;
        }
        return false;
    }

    private static boolean isFree(Novel n) {
        for (Chapter c : n.chapters) if (c.price > 0) return false;
        return true;
    }

    private static boolean canRead(User u, Novel n, Chapter c) {
        return c.price == 0 || u != null && (u.boughtChapters.contains(c.id) || u.boughtNovels.contains(n.id));
    }

    /** One novel under the keys of Novel, NovelV2Bean and NovelDetailBean; collectStatus when u is given. */
    private static Map<String, Object> novelJson(Novel n, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("novelId", n.id);
        m.put("title", n.title);
        m.put("author", n.author);
        m.put("coverUrl", base + "/static/cover.png");
        m.put("introduction", n.introduction);
        m.put("desc", n.desc);
        m.put("classifyName", classify(n.classifyId).name);
        m.put("chapterCount", n.chapters.size());
        m.put("textCount", n.textCount);
        m.put("isFinish", n.isFinish);
        m.put("isFree", isFree(n) ? 1 : 0);
        m.put("status", 1);
        m.put("novelType", n.novelType);
        m.put("utime", n.ctime);
        m.put("score", n.score);
        m.put("copyright", n.copyright);
        m.put("copyrightNotice", "本书为本地示例内容，仅供测试阅读。");
        m.put("sourceUrl", n.sourceUrl == null ? "" : n.sourceUrl);
        m.put("theFirstChapterId", String.valueOf(n.chapters.get(0).id));
        m.put("theFirstChapterName", n.chapters.get(0).title);
        m.put("theLatestChapterName", n.chapters.get(n.chapters.size() - 1).title);
        m.put("paymentType", n.paymentType);
        m.put("price", n.price);
        m.put("discount", n.discount);
        if (u != null) m.put("collectStatus", u.collects.contains(n.id) ? 1 : 0);
        return m;
    }

    private static List<Object> novelList(List<Long> ids) {
        List<Object> list = new ArrayList<>();
        for (Long id : ids) list.add(novelJson(novel(id), null));
        return list;
    }

    private static List<Object> toJson(List<Novel> novels) {
        List<Object> list = new ArrayList<>();
        for (Novel n : novels) list.add(novelJson(n, null));
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static List<Novel> sorted(List<Novel> novels, Comparator<Novel> order) {
        List<Novel> list = new ArrayList<>(novels);
        list.sort(order);
        return list;
    }

    private static final Comparator<Novel> BY_READS = (a, b) -> Integer.compare(b.reads, a.reads);
    private static final Comparator<Novel> BY_NEW = (a, b) -> Long.compare(b.ctime, a.ctime);

    private static List<Object> columns() {
        List<Object> list = new ArrayList<>();
        for (Column c : data.columns) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", c.name);
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> columnData(long columnId) {
        for (Column c : data.columns) {
            if (c.id != columnId) continue;
            List<Object> blocks = new ArrayList<>();
            for (Block b : c.blocks) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", b.id);
                m.put("title", b.title);
                m.put("template", b.template);
                boolean known = b.template >= 1 && b.template <= 10 || b.template >= 10002 && b.template <= 10008;
                m.put("itemType", known ? b.template : -255);
                m.put("more", b.more);
                m.put("defaultBlock", b.defaultBlock);
                if (b.novels != null) m.put("topicItemList", novelList(b.novels));
                if (b.items != null) m.put("multiFunctionItemList", b.items);
                blocks.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("topicBlocks", blocks);
            m.put("banners", c.banners);
            m.put("menus", c.menus);
            return m;
        }
        throw notFound("栏目");
    }

    /** A block's novels page by page; a default block lists the whole catalogue by reads. */
    private static List<Object> blockNovels(long blockId, int defaultBlock, int page) {
        for (Column c : data.columns) {
            for (Block b : c.blocks) {
                if (b.id != blockId) continue;
                if (defaultBlock == 1 || b.defaultBlock == 1) return toJson(page(sorted(data.novels, BY_READS), page, PAGE));
                return page(novelList(b.novels == null ? new ArrayList<Long>() : b.novels), page, PAGE);
            }
        }
        throw notFound("区块");
    }

    private static Map<String, Object> classifyJson(Classify c) {
        int count = 0;
        for (Novel n : data.novels) if (inClassify(n, c.id)) count++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("classifyName", c.name);
        m.put("coverUrl", base + "/static/classify.png");
        m.put("count", count);
        m.put("select", 0);
        m.put("level", c.level);
        m.put("parentId", c.parentId);
        return m;
    }

    /** {list} of the classifies at a level, or of parent's children. */
    private static Map<String, Object> classifyList(int level, Classify parent) {
        List<Object> list = new ArrayList<>();
        for (Classify c : data.classifies) {
            if (parent != null ? c.parentId == parent.id : c.level == level) {
                list.add(classifyJson(c));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (parent != null) {
            m.put("id", parent.id);
            m.put("classifyName", parent.name);
        }
        m.put("list", list);
        return m;
    }

    private static Map<String, Object> lowerClassify(Map<String, String> p) {
        Classify parent = classify(intOf(p, "classifyId", -1));
        if (parent == null) throw notFound("分类");
        return classifyList(0, parent);
    }

    /** {list} of a classify's novels; type 0 = most read, 1 = newest; paged by currentPage/pageSize. */
    private static Map<String, Object> novelsByClassify(Map<String, String> p) {
        int classifyId = intOf(p, "classifyId", -1);
        List<Novel> found = new ArrayList<>();
        for (Novel n : data.novels) if (inClassify(n, classifyId)) found.add(n);
        found = sorted(found, intOf(p, "type", 0) == 1 ? BY_NEW : BY_READS);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", toJson(page(found, intOf(p, "currentPage", 1), intOf(p, "pageSize", 20))));
        m.put("total", found.size());
        return m;
    }

    /** Rank types as the rank screen labels them: 0 sales, 1 reads, 2 finished, 3 new, 4 free. */
    private static List<Object> rank(int channel, int type) {
        List<Novel> list = new ArrayList<>();
        for (Novel n : data.novels) {
            if (channel > 0 && n.channel != channel) continue;
            if (type == 2 && n.isFinish != 1 || type == 4 && !isFree(n)) continue;
            list.add(n);
        }
        Comparator<Novel> order = type == 0 ? (a, b) -> Integer.compare(b.sales, a.sales) : type == 3 ? BY_NEW : BY_READS;
        return toJson(page(sorted(list, order), 1, 20));
    }

    private static List<Object> recommend(int novelType) {
        List<Novel> list = new ArrayList<>();
        for (Novel n : data.novels) if (n.novelType == novelType) list.add(n);
        return toJson(sorted(list, BY_READS));
    }

    /** The novels whose title or author contains the keyword, most read first. */
    private static List<Object> search(String keyword) {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<Novel> found = new ArrayList<>();
        for (Novel n : sorted(data.novels, BY_READS)) {
            if (!key.isEmpty() && (n.title.toLowerCase(Locale.ROOT).contains(key) || n.author.toLowerCase(Locale.ROOT).contains(key))) {
                found.add(n);
            }
        }
        return toJson(found);
    }

    /** {novelChapterList, totalPrice}: isFree 1 free, 0 paid, 2 bought by this uid. */
    private static Map<String, Object> chapterDirectory(Novel n, User u) {
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (Chapter c : n.chapters) {
            boolean readable = canRead(u, n, c);
            if (!readable) total += c.price;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("chapter", c.title);
            m.put("isFree", c.price == 0 ? 1 : readable ? 2 : 0);
            m.put("price", c.price);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("novelChapterList", list);
        m.put("totalPrice", total);
        return m;
    }

    private static Object[] findChapter(int chapterId) {
        for (Novel n : data.novels) {
            for (Chapter c : n.chapters) if (c.id == chapterId) return new Object[]{n, c};
        }
        return null;
    }

    /** content is the text URL when readable, empty for a locked chapter (then price tells its cost). */
    private static Map<String, Object> chapterContent(Map<String, String> p) {
        Object[] found = findChapter(intOf(p, "chapterId", -1));
        if (found == null) throw new Fail(-1, "404", "章节不存在");
        Novel n = (Novel) found[0];
        Chapter c = (Chapter) found[1];
        User u = optUser(p);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chapterId", c.id);
        m.put("chapter", c.title);
        m.put("novelId", n.id);
        m.put("content", canRead(u, n, c) ? base + "/static/chapter/" + c.id + ".txt?uid=" + (u == null ? "" : u.uid) : "");
        m.put("price", c.price);
        return m;
    }

    private static Object deleteCollects(User u, String ids) {
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) u.collects.remove((long) intOf(id.trim(), -1));
        }
        return "ok";
    }

    // ---------------------------------------------------------------- purchases

    private static void charge(User u, int price, Fail poor) {
        if (u.balance < price) throw poor;
        u.balance -= price;
    }

    private static void order(User u, Novel n, String pid, int type, String chapter, int amount) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("uid", u.uid);
        o.put("pid", pid);
        o.put("orderType", type);
        o.put("pname", n.title);
        o.put("chapter", chapter);
        o.put("coverUrl", base + "/static/cover.png");
        o.put("amount", amount);
        o.put("modifiedTime", System.currentTimeMillis());
        orders.add(o);
    }

    /** orderType 1 buys the whole book (pid = novel id), 2 one chapter (pid = chapter id). */
    private static Object addOrder(Map<String, String> p) {
        User u = user(p);
        Fail poor = new Fail(5000404, "7005", "余额不足");
        int type = intOf(p, "orderType", 0);
        if (type == 1) {
            Novel n = novel(longOf(p, "pid", -1));
            if (!u.boughtNovels.contains(n.id)) {
                int price = n.price;
                if (price == 0) for (Chapter c : n.chapters) if (!canRead(u, n, c)) price += c.price;
                charge(u, price, poor);
                u.boughtNovels.add(n.id);
                order(u, n, String.valueOf(n.id), 1, "", price);
            }
        } else if (type == 2) {
            Object[] found = findChapter(intOf(p, "pid", -1));
            if (found == null) throw new Fail(4000404, "404", "章节不存在");
            Novel n = (Novel) found[0];
            Chapter c = (Chapter) found[1];
            if (!canRead(u, n, c)) {
                charge(u, c.price, poor);
                u.boughtChapters.add(c.id);
                order(u, n, String.valueOf(c.id), 2, c.title, c.price);
            }
        } else {
            throw new Fail(4000404, "404", "订单类型错误");
        }
        return userJson(u);
    }

    private static List<Object> userRecords(List<Map<String, Object>> records, long uid) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : records) if (Long.valueOf(uid).equals(r.get("uid"))) list.add(r);
        return list;
    }

    private static Map<String, Object> novelPrice(Map<String, String> p) {
        User u = user(p);
        Novel n = novel(longOf(p, "novelId", -1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("novelMoney", String.valueOf(n.price));
        m.put("userMoney", String.valueOf(u.balance));
        return m;
    }

    /** The paid chapters this uid has not bought, from startChapterId on. */
    private static List<Chapter> remaining(User u, Novel n, int startChapterId) {
        List<Chapter> list = new ArrayList<>();
        boolean started = false;
        for (Chapter c : n.chapters) {
            started |= c.id == startChapterId;
            if (started && !canRead(u, n, c)) list.add(c);
        }
        return list;
    }

    /** The largest card that fits count, or none. */
    private static Card card(int count) {
        Card best = null;
        for (Card c : data.batchCards) if (c.chapterCount <= count && (best == null || c.chapterCount > best.chapterCount)) best = c;
        return best;
    }

    private static int[] batchCost(List<Chapter> chapters) {
        int original = 0;
        for (Chapter c : chapters) original += c.price;
        Card card = card(chapters.size());
        return new int[]{original, card == null ? original : (int) Math.round(original * card.discount / 100.0)};
    }

    private static Map<String, Object> batchPrice(Map<String, String> p) {
        User u = user(p);
        List<Chapter> rest = remaining(u, novel(longOf(p, "novelId", -1)), intOf(p, "startChapterId", -1));
        int[] cost = batchCost(rest.subList(0, Math.max(0, Math.min(rest.size(), intOf(p, "chapterNum", 1)))));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", u.balance);
        m.put("originalBuyMoney", cost[0]);
        m.put("reallyBuyMoney", cost[1]);
        m.put("remainChapterCount", rest.size());
        m.put("theLeastChapterCount", rest.isEmpty() ? 0 : 1);
        return m;
    }

    private static List<Card> batchCards(Map<String, String> p) {
        int rest = remaining(user(p), novel(longOf(p, "novelId", -1)), intOf(p, "startChapterId", -1)).size();
        List<Card> list = new ArrayList<>();
        for (Card c : data.batchCards) if (c.chapterCount <= rest) list.add(c);
        return list;
    }

    /** Buys chapterNum unbought chapters from startChapterId; answers the new balance. */
    private static String batchBuy(Map<String, String> p) {
        User u = user(p);
        Novel n = novel(longOf(p, "novelId", -1));
        List<Chapter> rest = remaining(u, n, intOf(p, "startChapterId", -1));
        int count = Math.min(rest.size(), intOf(p, "chapterNum", 0));
        if (count <= 0) throw bad("没有可购买的章节");
        List<Chapter> buy = rest.subList(0, count);
        int[] cost = batchCost(buy);
        charge(u, cost[1], new Fail(5000404, "7005", "余额不足"));
        for (Chapter c : buy) u.boughtChapters.add(c.id);
        order(u, n, str(p, "startChapterId"), 4, buy.get(0).title + (count > 1 ? " 等" + count + "章" : ""), cost[1]);
        return String.valueOf(u.balance);
    }

    // ---------------------------------------------------------------- recharge

    private static String saveRecord(Map<String, String> p) {
        User u = user(p);
        double money;
        try {
            money = Double.parseDouble(str(p, "money"));
        } catch (NumberFormatException e) {
            throw bad("金额错误");
        }
        for (JsonElement e : data.recharge) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("money").getAsDouble() != money) continue;
            Map<String, Object> record = new LinkedHashMap<>();
            String sn = "R" + System.currentTimeMillis() + SEQ.incrementAndGet();
            record.put("recordSN", sn);
            record.put("uid", u.uid);
            record.put("money", money);
            record.put("amount", r.get("amount").getAsInt());
            record.put("gift", r.get("gift").getAsInt());
            record.put("payType", intOf(p, "payType", 0));
            record.put("payStatus", 0);
            record.put("fetchStatus", 0);
            record.put("payTime", System.currentTimeMillis());
            recharges.put(sn, record);
            return sn;
        }
        throw bad("充值金额不存在");
    }

    private static Map<String, Object> recharge(Map<String, String> p) {
        Map<String, Object> r = recharges.get(str(p, "recordSN"));
        if (r == null) throw notFound("订单");
        return r;
    }

    /** An H5 order page that never pays; payType as RechargeOrderBean: 1 Alipay, 2 WeChat. */
    private static Map<String, Object> payH5(Map<String, String> p, int payType) {
        Map<String, Object> r = recharge(p);
        r.put("payType", payType);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mweb_url", base + "/html/pay.html?recordSN=" + r.get("recordSN") + "&payType=" + payType);
        m.put("referer", base);
        return m;
    }

    // ---------------------------------------------------------------- push, logs, ads

    private static List<String> pushTags(String id) {
        List<String> tags = new ArrayList<>(data.pushTags);
        if (!id.isEmpty()) tags.add("uid_" + id);
        return tags;
    }

    private static Map<String, Object> stsToken() {
        Map<String, Object> m = new LinkedHashMap<>();
        String token = UUID.randomUUID().toString().replace("-", "");
        stsTokens.add(token);
        m.put("accessKeyId", "STS.local" + token.substring(0, 8));
        m.put("accessKeySecret", md5(token));
        m.put("securityToken", token);
        return m;
    }

    private static int postLogs(HttpExchange ex, String path, byte[] body) {
        // Only the security token is checked, and it need only be one that stsToken handed out in
        // this run. Log Service also verifies the Authorization header's signature, made with the
        // access key secret, and refuses expired tokens. Here no signature is read and a token
        // never expires.
        String token = ex.getRequestHeaders().getFirst("x-acs-security-token");
        if (token == null || token.isEmpty()) return 401;
        if (!stsTokens.contains(token)) return 403;
        String[] parts = path.split("/");
        if (!"POST".equals(ex.getRequestMethod()) || parts.length != 5 || !path.endsWith("/shards/lb")) return 404;
        String key = ex.getRequestHeaders().getFirst("x-log-project") + "/" + parts[2];
        // The body is stored as UTF-8 text exactly as sent. Log Service unpacks a body marked with
        // x-log-compresstype before it stores the logs, but no compression header is read here.
        logs.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(new String(body, StandardCharsets.UTF_8));
        return 200;
    }

    private static JsonObject adConfig(int position) {
        for (JsonElement e : data.ads) {
            if (e.getAsJsonObject().get("adPosition").getAsInt() == position) return e.getAsJsonObject();
        }
        JsonObject closed = new JsonObject();
        closed.addProperty("adPosition", position);
        closed.addProperty("swtichStatus", 0);
        return closed;
    }

    /** sign = md5(adPosition&cno&timestamp&uid&key); the claim is recorded, no coins are credited. */
    private static String claimGift(Map<String, String> p) {
        String key = env("LZX_AD_KEY", "local-ad-key");
        String expected = md5(str(p, "adPosition") + "&" + str(p, "cno") + "&" + str(p, "timestamp") + "&" + str(p, "uid") + "&" + key);
        if (!expected.equalsIgnoreCase(str(p, "sign"))) throw new Fail(4000401, "401", "签名错误");
        user(p);
        giftClaims.add(new LinkedHashMap<>(p));
        return "已记录本次点击";
    }

    // ---------------------------------------------------------------- static files

    private static final String NO_ACCESS = "未购买该章节";

    private static Object staticFile(String path, Map<String, String> p) {
        if (path.startsWith("/static/chapter/")) {
            Object[] found = findChapter(intOf(path.substring(16).replace(".txt", ""), -1));
            if (found == null) return NO_ACCESS;
            Chapter c = (Chapter) found[1];
            return canRead(optUser(p), (Novel) found[0], c) ? c.text : NO_ACCESS;
        }
        if (path.startsWith("/static/avatar/")) {
            User u = users.get((long) intOf(path.substring(15), -1));
            return u == null || u.avatarImage == null ? png("avatar") : u.avatarImage;
        }
        if (path.endsWith(".png")) return png(path);
        String sn = str(p, "recordSN");
        return "<html><body><p>" + (sn.isEmpty() ? "本地页面 " + path : "订单 " + sn + " 未支付") + "</p></body></html>";
    }

    /** A small solid PNG whose colour follows the name. */
    private static byte[] png(String name) {
        return PNGS.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    // ---------------------------------------------------------------- request parsing

    private static void parseQuery(String raw, Map<String, String> p) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Form, JSON (top level and one nested object) and multipart bodies all become parameters. */
    private static void parseBody(String ctype, byte[] body, Map<String, String> p, Map<String, byte[]> files) {
        if (body.length == 0) return;
        if (ctype.startsWith("multipart/")) {
            parseMultipart(ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""), body, p, files);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) {
            parseQuery(text, p);
            return;
        }
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) putJson(p, f.getKey(), f.getValue());
            } else {
                putJson(p, e.getKey(), e.getValue());
            }
        }
    }

    private static void putJson(Map<String, String> p, String key, JsonElement v) {
        if (v.isJsonPrimitive()) p.put(key, v.getAsString());
    }

    private static void parseMultipart(String boundary, byte[] body, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, head).contains("filename=")) {
                files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                p.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** Numbers may arrive as "5" or, after a Gson round trip, "5.0". */
    private static long longOf(Map<String, String> p, String key, long def) {
        try {
            return (long) Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int intOf(Map<String, String> p, String key, int def) {
        return (int) longOf(p, key, def);
    }

    private static int intOf(String value, int def) {
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? def : v;
    }
}
