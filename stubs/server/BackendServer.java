/*
 * Stand-in for the app's own backend (what com.garvera talks to; the real server can't be had). It listens on
 * 127.0.0.1 only, refuses requests whose signature (headers appKey, timestamp, sign) does not match, keeps what it
 * is sent (logs, activation reports, feedback texts, ad events: see received), and answers the rest from its data
 * file, each payload AES/CBC/PKCS5 encrypted with the data file's key and iv, in Base64 (what
 * ZszmHttpWrapper.decrypt reads). It serves the user agreement and privacy pages itself, under pages/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    /** Read from the project root, where the tests and the start command run. */
    public static final String DATA_FILE = "stubs/server/data/backend.json";

    private final HttpServer http;
    private final JsonObject data;
    private final String baseUrl;
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();

    private BackendServer(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port of baseUrl (the app's Constants.baseRequestURL). */
    public static BackendServer start(String baseUrl) throws IOException {
        return new BackendServer(baseUrl);
    }

    public void stop() {
        http.stop(0);
    }

    /** The request bodies sent to a path (such as "paydszs/app/advise/push"), oldest first. */
    public List<JsonObject> received(String path) {
        return received.getOrDefault(path, Collections.emptyList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("pages/")) {
                JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(path.substring("pages/".length()));
                if (page == null) {
                    reply(exchange, 404, "text/plain", "no such page");
                } else {
                    String title = page.get("title").getAsString();
                    reply(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><h1>" + title + "</h1><p>" + page.get("body").getAsString() + "</p></body></html>");
                }
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String appKey = data.get("appKey").getAsString();
            String sign = md5(appKey + exchange.getRequestHeaders().getFirst("timestamp") + body + data.get("appSecret").getAsString());
            if (!appKey.equals(exchange.getRequestHeaders().getFirst("appKey")) || !sign.equalsIgnoreCase(exchange.getRequestHeaders().getFirst("sign"))) {
                answer(exchange, "401", "签名错误", null);
                return;
            }
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonElement result;
            switch (path) {
                case "paydszs/app/review/prev":
                    result = new JsonObject();
                    result.getAsJsonObject().add("reviewStatus", data.get("reviewStatus"));
                    break;
                case "paydszs/app/data/init":
                    result = data.get("appData");
                    break;
                case "paydszs/ads/sdk/init":
                    result = data.get("adsSdk");
                    break;
                case "paydszs/ads/params/loading":
                    JsonElement slots = data.getAsJsonObject("adSlots").get(request.get("adsType").getAsString());
                    result = new JsonObject();
                    result.getAsJsonObject().add("adAttr", slots != null ? slots : new JsonArray());
                    break;
                case "paydszs/app/service/customer":
                case "paydszs/app/service/privacy":
                    result = new JsonObject();
                    result.getAsJsonObject().addProperty("url", baseUrl + "pages/" + path.substring("paydszs/app/service/".length()) + "Service");
                    break;
                case "paydszs/app/data/log":
                case "paydszs/app/active/main":
                case "paydszs/app/advise/push":
                case "paydszs/ads/addata/upload":
                    result = null;
                    break;
                default:
                    answer(exchange, "404", "无此接口", null);
                    return;
            }
            received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(request);
            answer(exchange, "200", "成功", result == null ? null : encrypt(result.toString()));
        } catch (Exception e) {
            answer(exchange, "500", String.valueOf(e), null);
        }
    }

    private void answer(HttpExchange exchange, String code, String msg, String resultData) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("resultData", resultData);
        reply(exchange, 200, "application/json; charset=utf-8", answer.toString());
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(data.get("keyString").getAsString().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(data.get("ivString").getAsString().getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
