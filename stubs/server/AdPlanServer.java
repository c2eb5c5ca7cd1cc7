/*
 * REPLACEMENT of the ad-plan and update server, which cannot be had: a small working server for
 * this machine. It answers the SDK's two requests from the files in data/ and serves the files
 * that the plans name.
 *
 *   POST /advertisement/getByProduct  {"productId":N}  -> the plan of data/plans/N.json
 *   POST /check  {"game":..,"channel":..,"deviceInfo":{..}}  -> {"version":V,"url":".."} from
 *        data/updates.properties (key game.channel, value "version url"); the report is recorded
 *   GET  /files/NAME  -> data/files/NAME
 *
 * "${base}" in the data stands for this server's own address. The update port speaks only TLS,
 * with the test certificate data/update-server.p12 (for 127.0.0.1 and localhost, password
 * "changeit"), since the update check carries the device report. Run from the project's root:
 *   java stubs/server/AdPlanServer.java [dataDir] [planPort] [updatePort]   (defaults: stubs/server/data 9003 9527)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdPlanServer {
    public static final String OK = "\u64cd\u4f5c\u6210\u529f";
    public static final String BAD_PARAMETER = "\u53c2\u6570\u9519\u8bef";
    public static final String NO_ADS = "\u6b64\u4ea7\u54c1\u6ca1\u6709\u5e7f\u544a\u6570\u636e";
    public static final String NO_PLAN = "\u6b64\u4ea7\u54c1\u6ca1\u6709\u5e7f\u544a\u8ba1\u5212\u6570\u636e";

    /** Every update report received, as its JSON text. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private final Path data;
    private final List<HttpServer> servers = new ArrayList<>();

    public AdPlanServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        AdPlanServer server = new AdPlanServer(data);
        int planPort = server.start(args.length > 1 ? Integer.parseInt(args[1]) : 9003);
        int updatePort = server.startTls(args.length > 2 ? Integer.parseInt(args[2]) : 9527);
        System.out.println("AdPlanServer listening on http://127.0.0.1:" + planPort + " and https://127.0.0.1:"
                + updatePort + " with " + data.toAbsolutePath());
    }

    /** Listens on the port of 127.0.0.1 (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        return listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    /** The same over TLS, with the certificate of data/update-server.p12. */
    public int startTls(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        char[] password = "changeit".toCharArray();
        try (InputStream in = Files.newInputStream(data.resolve("update-server.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return listen(server);
    }

    private int listen(HttpServer server) {
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals("/advertisement/getByProduct")) {
                send(exchange, 200, "application/json; charset=utf-8", plan(body).replace("${base}", base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/check")) {
                send(exchange, 200, "application/json; charset=utf-8", check(body).replace("${base}", base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && !path.contains("..") && Files.isRegularFile(data.resolve(path.substring(1)))) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(data.resolve(path.substring(1))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer to a plan request: the product's plan, or the code that says why there is none. */
    String plan(String body) throws IOException {
        Matcher m = Pattern.compile("\"productId\"\\s*:\\s*(\\d+)").matcher(body);
        if (!m.find()) {
            return answer(BAD_PARAMETER, null);
        }
        Path file = data.resolve("plans").resolve(m.group(1) + ".json");
        if (!Files.isRegularFile(file)) {
            return answer(NO_ADS, null);
        }
        String plan = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        return plan.isEmpty() ? answer(NO_PLAN, null) : answer(OK, plan);
    }

    private static String answer(String code, String data) {
        return "{\"code\":\"" + code + "\",\"data\":" + data + "}";
    }

    /** Records the report and answers the latest version of its game on its channel. */
    String check(String body) throws IOException {
        reports.add(body);
        System.out.println("update report: " + body);
        Properties updates = new Properties();
        try (Reader in = Files.newBufferedReader(data.resolve("updates.properties"), StandardCharsets.UTF_8)) {
            updates.load(in);
        }
        String latest = updates.getProperty(field(body, "game") + "." + field(body, "channel"));
        if (latest == null) {
            return "{\"version\":0}";
        }
        String[] versionAndUrl = latest.trim().split("\\s+", 2);
        return "{\"version\":" + Integer.parseInt(versionAndUrl[0]) + ",\"url\":\"" + versionAndUrl[1] + "\"}";
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
