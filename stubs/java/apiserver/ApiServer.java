// Stand-in for the app's API server (a server that can't be had here): a small local HTTP server on 127.0.0.1
// doing the work of the endpoints the app calls (upload, version, Alipay order string, login), answering
// {"status":1|0,"data":..,"msg":..} as com.fenbelix.util.JsonResultUtil reads it.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings (system properties): bmmy.api.port (default 18089), bmmy.api.dir (stored files, default
 * target/api-files), bmmy.api.version (version of the APK it holds, default "2"), bmmy.api.apk (an APK file to
 * serve; without it a small bmmy.apk is made).
 */
public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static File dir;
    private static String filesUrl;
    /** phone -> {password, uid}; a phone is registered on its first login */
    private static final Map<String, String[]> users = new HashMap<>();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            int port = Integer.getInteger("bmmy.api.port", 18089);
            dir = new File(System.getProperty("bmmy.api.dir", "target/api-files"));
            dir.mkdirs();
            File apk = new File(dir, "bmmy.apk");
            String configuredApk = System.getProperty("bmmy.api.apk");
            if (configuredApk != null) {
                Files.copy(new File(configuredApk).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else if (!apk.exists()) {
                Files.write(apk.toPath(), "bmmy.apk held by the API server stand-in".getBytes(StandardCharsets.UTF_8));
            }
            final HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            httpServer.createContext("/api/home/upload/upload", ApiServer::upload);
            httpServer.createContext("/api/home/User/version", ApiServer::version);
            httpServer.createContext("/Api/Pay/alipay", ApiServer::alipay);
            httpServer.createContext("/Api/Public/login", ApiServer::login);
            httpServer.createContext("/files/", ApiServer::file);
            httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "api-server");
                thread.setDaemon(true);
                return thread;
            }));
            // the server's dispatcher thread takes the daemon flag of the thread that starts it
            Thread starter = new Thread(httpServer::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = httpServer;
            filesUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/files/";
        } catch (BindException e) {
            // already listening: started by this JVM's copy of the class in another Robolectric sandbox
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    // multipart POST with a "file" part: stores it, answers {"path": its url}
    private static void upload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (boundaryMatcher.find()) {
            byte[] delimiter = ("--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                int next = indexOf(body, delimiter, start);
                int contentStart = indexOf(body, headerEnd, start);
                if (next < 0 || contentStart < 0 || contentStart > next) {
                    break;
                }
                String headers = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
                if (name.find() && name.group(1).equals("file")) {
                    Matcher fileName = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,8})?\"").matcher(headers);
                    String extension = fileName.find() && fileName.group(1) != null ? fileName.group(1) : "";
                    String stored = UUID.randomUUID() + extension;
                    Files.write(new File(dir, stored).toPath(), Arrays.copyOfRange(body, contentStart + 4, next - 2));
                    answer(exchange, 1, Collections.singletonMap("path", filesUrl + stored), "上传成功");
                    return;
                }
                pos = next;
            }
        }
        answer(exchange, 0, "", "没有上传文件");
    }

    // the version and the url of the APK it holds
    private static void version(HttpExchange exchange) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ver_number", System.getProperty("bmmy.api.version", "2"));
        data.put("apk", filesUrl + "bmmy.apk");
        answer(exchange, 1, data, "");
    }

    // the Alipay order string (alipay.trade.app.pay) for order_no; it is not signed: there is no merchant key here
    private static void alipay(HttpExchange exchange) throws IOException {
        String orderNo = form(exchange).get("order_no");
        if (orderNo == null || orderNo.isEmpty()) {
            answer(exchange, 0, "", "缺少订单编号");
            return;
        }
        // Alipay's alipay.trade.app.pay also requires total_amount and subject in biz_content, but
        // this stub sets only out_trade_no and product_code.
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", orderNo);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        // A real Alipay app order string also carries sign_type and sign parameters, which Alipay
        // checks before it shows the payment. This string has neither, and its app_id is a fixed
        // text rather than an issued id.
        String orderInfo = "app_id=YOUR_ALIPAY_APP_ID"
                + "&biz_content=" + URLEncoder.encode(GSON.toJson(biz), StandardCharsets.UTF_8)
                + "&charset=utf-8"
                + "&format=JSON"
                + "&method=alipay.trade.app.pay"
                + "&timestamp=" + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), StandardCharsets.UTF_8)
                + "&version=1.0";
        answer(exchange, 1, orderInfo, "");
    }

    // form POST phone + password; a new phone is registered with that password
    private static void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String phone = form.get("phone");
        String password = form.get("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            answer(exchange, 0, "", "请输入手机号和密码");
            return;
        }
        String[] user;
        synchronized (users) {
            user = users.get(phone);
            if (user == null) {
                user = new String[]{password, String.valueOf(users.size() + 1)};
                users.put(phone, user);
            }
        }
        if (!user[0].equals(password)) {
            answer(exchange, 0, "", "密码错误");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", UUID.randomUUID().toString());
        data.put("uid", Integer.valueOf(user[1]));
        answer(exchange, 1, data, "登录成功");
    }

    // GET /files/<name>: a stored file
    private static void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(dir, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    // parameters of the query string and of a url-encoded form body
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int status, Object data, String msg) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("data", data);
        result.put("msg", msg);
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // the pages call the login from file:///android_asset
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
