/*
 * Stand-in for the app's cloud server at https://203.0.113.10 (a documentation address nobody can reach).
 * One JDK-only program: java stubs/server/YtbzServer.java <port> [latestVersionCode]
 * The app reaches it when the system property ytbz.server is set, e.g. -Dytbz.server=http://127.0.0.1:8765
 * (app.util.HttpUtils.serverUrl replaces the host). Records live in memory, per deviceId and record id.
 * Every JSON answer has result 1 on success, otherwise result 0 and msg.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class YtbzServer {
    static int latestVersion = 1;
    static final Map<String, Map<String, Object>> devices = new LinkedHashMap<>(); // deviceId -> (record id -> record)

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        if (args.length > 1) latestVersion = Integer.parseInt(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", YtbzServer::handle);
        server.start();
        System.out.println("YtbzServer on http://127.0.0.1:" + port + " (latest versionCode " + latestVersion + ")");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "application/json; charset=UTF-8";
        String out;
        try {
            if (path.equals("/member/bindAccount/index.do")) {
                type = "text/html; charset=UTF-8";
                out = "<html><head><meta charset=\"utf-8\"><title>绑定账号</title></head><body>"
                        + "<h3>绑定账号</h3><p>这是云端服务器的替身：本应用没有账号，无需绑定。</p></body></html>";
            } else {
                Object parsed = body.isBlank() ? null : new Json(body).value();
                if (!(parsed instanceof Map)) throw new IllegalArgumentException("请求不是JSON对象");
                out = answer(path, (Map<String, Object>) parsed, ex.getRequestHeaders().getFirst("Host"));
            }
        } catch (Exception e) {
            out = "{\"result\":0,\"msg\":" + Json.write(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    static synchronized String answer(String path, Map<String, Object> req, String host) {
        switch (path) {
            case "/ytbz/mingLi/add.do": {
                List<Object> list = new ArrayList<>();
                if (req.get("mingLiArray") instanceof List) list.addAll((List<Object>) req.get("mingLiArray"));
                else if (req.get("mingLiVo") instanceof String) list.add(new Json((String) req.get("mingLiVo")).value());
                else throw new IllegalArgumentException("缺少mingLiArray或mingLiVo");
                Map<String, Object> records = device(req);
                for (Object o : list) {
                    if (!(o instanceof Map) || ((Map<?, ?>) o).get("id") == null) throw new IllegalArgumentException("命例缺少id");
                }
                for (Object o : list) {
                    Map<String, Object> r = (Map<String, Object>) o;
                    r.put("syncTag", true);
                    records.put(String.valueOf(r.get("id")), r);
                }
                return "{\"result\":1,\"msg\":\"已保存" + list.size() + "个命例\"}";
            }
            case "/ytbz/mingLi/download.do":
                return "{\"result\":1,\"data\":" + Json.write(Json.write(new ArrayList<>(device(req).values()))) + "}";
            case "/ytbz/mingLi/delete.do": {
                Object id = req.get("mingLiId");
                if (id == null) throw new IllegalArgumentException("缺少mingLiId");
                boolean removed = device(req).remove(String.valueOf(id)) != null;
                return "{\"result\":1,\"msg\":\"" + (removed ? "已删除" : "云端无此命例") + "\"}";
            }
            case "/ytbz/analyse/analyse.do":
                return "{\"result\":1,\"html\":" + Json.write(analyse(req.get("bzVo"))) + "}";
            case "/ytbz/version/check.do": {
                if (!(req.get("versionCode") instanceof Number)) throw new IllegalArgumentException("缺少versionCode");
                int current = ((Number) req.get("versionCode")).intValue();
                boolean upgrade = current < latestVersion;
                return "{\"result\":1,\"upgradeTag\":" + (upgrade ? 1 : 0)
                        + ",\"downloadPath\":" + Json.write("http://" + host + "/ytbz/download/ytbz-" + latestVersion + ".apk")
                        + ",\"upgradeMsg\":" + Json.write(upgrade ? "发现新版本 " + latestVersion + "（当前版本 " + current + "）" : "已是最新版本") + "}";
            }
            default:
                throw new IllegalArgumentException("未知接口：" + path);
        }
    }

    static Map<String, Object> device(Map<String, Object> req) {
        Object id = req.get("deviceId");
        if (id == null) throw new IllegalArgumentException("缺少deviceId");
        return devices.computeIfAbsent(String.valueOf(id), k -> new LinkedHashMap<>());
    }

    // 分析的替身：引用收到的四柱，数出八字的五行
    static String analyse(Object vo) {
        if (!(vo instanceof Map)) throw new IllegalArgumentException("缺少bzVo");
        Map<?, ?> bz = (Map<?, ?>) vo;
        String[] keys = {"yearGz", "monthGz", "dayGz", "hourGz"};
        String chars = "";
        for (String k : keys) {
            if (!(bz.get(k) instanceof String) || ((String) bz.get(k)).length() < 2) throw new IllegalArgumentException("bzVo缺少" + k);
            chars += bz.get(k);
        }
        String wx = "木火土金水", stems = "甲乙丙丁戊己庚辛壬癸", branches = "寅卯巳午辰戌丑未申酉亥子";
        int[] counts = new int[5];
        for (char c : chars.toCharArray()) {
            int s = stems.indexOf(c), b = branches.indexOf(c);
            if (s >= 0) counts[s / 2]++;
            else if (b >= 0) counts[b < 4 ? b / 2 : b < 8 ? 2 : b / 2 - 1]++;
        }
        String html = "<div class=\"group_panel\"><span class=\"group_title\">云端分析</span></div>"
                + "<div class=\"table_section text-content\" id=\"cloud_analyse_container\">"
                + "<p>四柱：" + bz.get("yearGz") + " " + bz.get("monthGz") + " " + bz.get("dayGz") + " " + bz.get("hourGz") + "</p>"
                + "<p>日主：" + ((String) bz.get("dayGz")).charAt(0) + "</p><p>五行：";
        for (int i = 0; i < 5; i++) html += wx.charAt(i) + "" + counts[i] + (i < 4 ? "，" : "</p>");
        return html + "</div>";
    }

    /** Minimal JSON reader/writer: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (ws() == '}') { i++; return m; }
                do { String k = (String) value(); expect(':'); m.put(k, value()); } while (sep('}'));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (ws() == ']') { i++; return l; }
                do { l.add(value()); } while (sep(']'));
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c != '\\') { b.append(c); continue; }
                    c = s.charAt(i++);
                    if (c == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    else b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                }
                return b.toString();
            }
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON格式错误，位置" + start);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        char ws() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        void expect(char c) {
            if (ws() != c) throw new IllegalArgumentException("JSON格式错误，位置" + i);
            i++;
        }

        boolean sep(char close) {
            char c = ws();
            i++;
            if (c == ',') return true;
            if (c == close) return false;
            throw new IllegalArgumentException("JSON格式错误，位置" + (i - 1));
        }

        static String write(Object v) {
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                    b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) b.append(b.length() > 1 ? "," : "").append(write(o));
                return b.append(']').toString();
            }
            if (!(v instanceof String)) return String.valueOf(v);
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }
    }
}
