// Stand-in for the game's server: the SDK's endpoints on 127.0.0.1, everything held in memory, no sign checked.
// Start it by hand with: java stubs/java/stubs/server/GameServer.java [port]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameServer {
    public static final int DEFAULT_PORT = 18080; // the port of FG_DOMAIN_URL in src/main/assets/fgsdkconf.ini
    private static final String PHONE = "3"; // eLogin.PHONE's ordinal

    private final int port;
    private HttpServer server;
    private int gameType = 1; // eContentVersion.PLATFORM
    private long openTime; // epoch millis; open from then on
    private String phoneCode = "123456";
    private int seq;
    private final Map<String, String[]> users = new HashMap<>(); // username -> {usertype, openid}
    private final Map<String, String> tokens = new HashMap<>(); // api_token -> username
    private final Map<String, String> owners = new HashMap<>(); // type:openid -> username
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> roles = new HashMap<>(); // uid -> serverId:roleId -> role

    public GameServer(int port) {
        this.port = port;
    }

    public synchronized void setGameType(int gameType) { this.gameType = gameType; }
    public synchronized void setOpenTime(long millis) { this.openTime = millis; }
    public synchronized void setSecondsLeft(long seconds) { this.openTime = System.currentTimeMillis() + seconds * 1000; }
    public synchronized void setPhoneCode(String code) { this.phoneCode = code; }
    public synchronized String ownerOf(int type, String openid) { return owners.get(type + ":" + openid); }

    public int getPort() {
        return server == null ? port : server.getAddress().getPort();
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body;
                try {
                    body = answer(ex.getRequestURI().getPath(), form(ex.getRequestBody()));
                } catch (Exception e) {
                    body = json(reply(0, "请求参数错误：" + e, 400, map()));
                }
                byte[] out = body == null ? new byte[0] : body.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private synchronized String answer(String path, Map<String, String> p) {
        String uid = p.get("uid");
        switch (path) {
            case "/api/app/gametype":
                return String.valueOf(gameType);
            case "/api/appsdk/quickLogin":
                return json(reply(1001, "登陆成功", 200, map("api_token", token(newUser()))));
            case "/api/sdklogin": {
                String name = tokens.get(p.get("code"));
                if (name == null) {
                    return json(reply(0, "未查询到此会员信息", 302, map()));
                }
                String[] u = users.get(name);
                return json(reply(1001, "会员信息", 200, map("api_token", p.get("code"), "username", name, "usertype", u[0], "openid", u[1])));
            }
            case "/api/appsdk/login":
                return json(login(p));
            case "/api/appsdk/openprep": {
                long left = openTime - System.currentTimeMillis();
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(openTime));
                if (left <= 0) {
                    return json(reply(1001, "已开服", 200, map("date", date, "time", 0)));
                }
                return json(reply(0, "未开服", 302, map("date", date, "time", (left + 999) / 1000)));
            }
            case "/api/appsdk/createorder": {
                if (!users.containsKey(uid)) {
                    return json(reply(0, "登陆已过期，请重新登陆", 401, map()));
                }
                String no = "FG" + System.currentTimeMillis() + (++seq);
                orders.put(no, map("order_no", no, "money", Double.parseDouble(p.get("money")), "goodsnum", Integer.parseInt(p.get("goodsnum")),
                        "goodsdesc", p.get("goodsdesc"), "goodsname", p.get("goodsname"), "unpaid", true));
                return json(reply(1001, "创建订单成功", 200, map("order_no", no)));
            }
            case "/api/appsdk/getorder": {
                Map<String, Object> order = orders.get(p.get("order_no"));
                return json(order == null ? reply(0, "订单不存在", 302, map()) : reply(1001, "订单信息", 200, order));
            }
            case "/api/appsdk/realname":
                return known(tokens.containsKey(p.get("api_token")), "实名认证成功");
            case "/api/appsdk/mobilevice":
                return known(users.containsKey(p.get("username")) || tokens.containsKey(p.get("api_token")), "上传成功");
            case "/api/appsdk/gamerecord":
                return known(users.containsKey(uid), "上传成功");
            case "/api/appsdk/createrole": {
                if (users.containsKey(uid)) {
                    if (!roles.containsKey(uid)) {
                        roles.put(uid, new LinkedHashMap<String, Map<String, Object>>());
                    }
                    roles.get(uid).put(p.get("serverId") + ":" + p.get("roleId"), map("serverId", p.get("serverId"), "serverName", p.get("serverName"),
                            "roleId", p.get("roleId"), "roleName", p.get("roleName"), "vip", p.get("vip"), "level", p.get("level"), "partyName", p.get("partyName")));
                }
                return known(users.containsKey(uid), "上传成功");
            }
            case "/api/appsdk/roleinfo": {
                if (!users.containsKey(uid)) {
                    return json(reply(0, "会员不存在", 302, map()));
                }
                Collection<Map<String, Object>> list = roles.containsKey(uid) ? roles.get(uid).values() : new ArrayList<Map<String, Object>>();
                return json(reply(1001, "角色信息", 200, map("uid", uid, "roles", list)));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> login(Map<String, String> p) {
        String type = p.get("type"), openid = p.get("openid"), username = p.get("username");
        if (openid == null || openid.isEmpty()) {
            return reply(0, "缺少openid", 302, map());
        }
        if (PHONE.equals(type) && (phoneCode == null || !phoneCode.equals(p.get("code")))) {
            return reply(0, "验证码错误", 302, map());
        }
        String key = type + ":" + openid, name = owners.get(key);
        if (!"1".equals(p.get("logbind")) && users.containsKey(username)) {
            if (name != null && !name.equals(username)) {
                return reply(0, "该账号已被其他会员绑定", 109, map());
            }
            name = username;
        }
        if (name == null) {
            name = newUser();
        }
        owners.put(key, name);
        users.put(name, new String[] {type, openid});
        return reply(1001, "登陆成功", 200, map("api_token", token(name)));
    }

    private String known(boolean known, String msg) {
        return json(known ? reply(1001, msg, 200, map()) : reply(0, "会员不存在", 302, map()));
    }

    private String newUser() {
        String name = "fg" + (10000 + users.size() + 1);
        users.put(name, new String[] {"", ""});
        return name;
    }

    private String token(String name) {
        String token = Long.toHexString(System.nanoTime()) + Integer.toHexString(++seq);
        tokens.put(token, name);
        return token;
    }

    private static Map<String, Object> reply(int errno, String msg, int code, Map<String, Object> data) {
        return map("errno", errno, "msg", msg, "code", code, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    // Non-ASCII is escaped, since the SDK reads the reply in the platform's charset.
    private static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (e.getValue() == null) {
                    continue; // a field that was not sent
                }
                b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof Collection) {
            for (Object e : (Collection<?>) o) {
                b.append(b.length() == 0 ? "[" : ",").append(json(e));
            }
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        if (o == null || o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        }
        b.append('"');
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("Game server stand-in on http://127.0.0.1:" + server.getPort() + " (phone code " + server.phoneCode + ")");
    }
}
