// Stand-in for the app's backend (http://www.app-backend.example/... in CloudRequestUtils), for this
// project: a small HTTP server with only the endpoints the app's jobs call, answering in the shapes
// the callers parse. Content comes from a JSON data file; letters and users are kept in memory.
// Other paths are served from the folders beside the data file (the images the data names).
package appbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private final HttpServer server;
    // 数据文件: banners(按source), qrTypes, musics, loveChat(按directoryid), adConfigs(按包名)
    private final JsonObject data;
    // 数据文件所在的目录; 其下各文件夹里的文件 (如 static/banner1.png) 按路径原样提供
    private final Path folder;
    // 在线情书, 按标识保存
    private final Map<String, JsonObject> letters = new HashMap<>();
    // 用户, 按 identity_type + identifier 保存
    private final Map<String, JsonObject> users = new HashMap<>();
    private int nextUserId = 10001;

    private BackendServer(int port, JsonObject data, Path folder) throws IOException {
        this.data = data;
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        Path path = Paths.get(dataFile).toAbsolutePath();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        BackendServer backend = new BackendServer(port, JsonParser.parseString(text).getAsJsonObject(),
                path.getParent());
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // 经代理访问时 getRequestURI() 是完整 URL, getPath() 两种情况下都只给出路径
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            switch (path) {
                case "/api/bannerconfig/queryBannerConfig":
                    send(exchange, 200, listOf("banners", query.get("source")));
                    break;
                case "/api/loveskill/loveChatDetails":
                    send(exchange, 200, listOf("loveChat", query.get("directoryid")));
                    break;
                case "/qrcode/queryH5Type":
                    send(exchange, 200, wrap("qrTypes", arrayOf("qrTypes")));
                    break;
                case "/qrcode/queryChooseMusic":
                    send(exchange, 200, wrap("musics", arrayOf("musics")));
                    break;
                case "/api/adconfig/queryAdConfig":
                    send(exchange, 200, queryAdConfig(readBody(exchange)));
                    break;
                case "/qrcode/insertSingleQrText":
                    send(exchange, 200, insertSingleQrText(readBody(exchange)));
                    break;
                case "/api/user/thirdLoginOrRegister":
                    JsonObject answer = thirdLoginOrRegister(readBody(exchange));
                    send(exchange, answer.get("err_no").getAsInt() == 200 ? 200 : 400, answer);
                    break;
                default:
                    Path file = folder.resolve(path.substring(1)).normalize();
                    if (file.startsWith(folder) && file.getNameCount() > folder.getNameCount() + 1
                            && Files.isRegularFile(file)) {
                        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
                        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
                    } else {
                        send(exchange, 404, error(404, "接口不存在: " + path));
                    }
                    break;
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(400, "请求格式错误: " + e.getMessage()));
        }
    }

    /** 数据文件中 section 下以 key 为键的数组; 没有时为空数组。 */
    private JsonArray listOf(String section, String key) {
        JsonObject map = data.has(section) ? data.getAsJsonObject(section) : new JsonObject();
        return key != null && map.has(key) ? map.getAsJsonArray(key) : new JsonArray();
    }

    private JsonArray arrayOf(String section) {
        return data.has(section) ? data.getAsJsonArray(section) : new JsonArray();
    }

    /** {"data":{name: value}} */
    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject inner = new JsonObject();
        inner.add(name, value);
        JsonObject outer = new JsonObject();
        outer.add("data", inner);
        return outer;
    }

    /** 请求 {"pkg_name":...}; 答 {"data":{"config":"<该包的广告配置 JSON 字符串>"}}, 没有配置时为 "{}"。 */
    private JsonObject queryAdConfig(JsonObject request) {
        String pkg = stringOf(request, "pkg_name");
        JsonObject configs = data.has("adConfigs") ? data.getAsJsonObject("adConfigs") : new JsonObject();
        JsonElement config = pkg != null && configs.has(pkg) ? configs.get(pkg) : new JsonObject();
        JsonObject inner = new JsonObject();
        inner.addProperty("config", config.toString());
        JsonObject outer = new JsonObject();
        outer.add("data", inner);
        return outer;
    }

    /** 保存情书 (QrCodeRequest), 答 {"data":{"qrcodeUrl":"<新标识>"}}。 */
    private synchronized JsonObject insertSingleQrText(JsonObject request) {
        String identifier = UUID.randomUUID().toString().replace("-", "");
        letters.put(identifier, request);
        JsonObject inner = new JsonObject();
        inner.addProperty("qrcodeUrl", identifier);
        JsonObject outer = new JsonObject();
        outer.add("data", inner);
        return outer;
    }

    /** 按 identity_type + identifier 查找或注册用户, 更新资料, 答账户信息和 err_no 200。 */
    private synchronized JsonObject thirdLoginOrRegister(JsonObject request) {
        String identifier = stringOf(request, "identifier");
        String identityType = stringOf(request, "identity_type");
        if (identifier == null || identifier.isEmpty()) {
            JsonObject answer = error(400, "缺少用户标识 identifier");
            answer.addProperty("identity_type", identityType);
            return answer;
        }
        String key = identityType + "\n" + identifier;
        JsonObject user = users.get(key);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("inneruserid", String.valueOf(nextUserId++));
            user.addProperty("identity_type", identityType);
            user.addProperty("identifier", identifier);
            user.addProperty("balance", 0);
            user.addProperty("is_vip", 0);
            user.addProperty("is_forever_vip", 0);
            user.addProperty("vip_start_date", "");
            user.addProperty("vip_end_date", "");
            users.put(key, user);
        }
        for (String field : new String[]{"nickname", "avatar", "province", "city"}) {
            user.addProperty(field, stringOf(request, field));
        }
        user.addProperty("gender", request.has("gender") ? request.get("gender").getAsInt() : 0);

        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", 200);
        for (String field : new String[]{"identity_type", "nickname", "avatar", "inneruserid", "gender",
                "province", "city", "balance", "is_vip", "is_forever_vip", "vip_start_date", "vip_end_date"}) {
            answer.add(field, user.get(field));
        }
        return answer;
    }

    private static String stringOf(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject error(int errNo, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", errNo);
        answer.addProperty("err_msg", message);
        return answer;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        try (InputStream in = exchange.getRequestBody()) {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dataFile = args.length > 1 ? args[1] : "stubs/backend/sample-data.json";
        BackendServer backend = start(port, dataFile);
        System.out.println("BackendServer listening on 127.0.0.1:" + backend.getPort());
    }
}
