/* Replacement for the app's REST backend (http://api.edu-service.example/ and dev-api.; no such server can be had
 * here). An HTTP server on 127.0.0.1:80 — stubs/hosts points the app's host names at it — that keeps its data in
 * memory, seeded from the files in stubs/data, and computes each answer from that data and the request: codes are
 * issued per phone number (printed on the console, as an SMS gateway would deliver them), tokens are checked, lists
 * page, and what the app records changes what later calls return. Started by the start command and by the tests. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {
    /** The answer's status when the request's usertoken is missing or unknown; HttpResultFunc maps it. */
    public static final int TOKEN_INVALID = 1001;

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by a handler to answer with a status other than 200. */
    public static final class Status extends RuntimeException {
        final int code;

        public Status(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    private static Backend running;

    final Store store;
    private PresenceServer presence;
    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();

    private Backend(Store store) {
        this.store = store;
        new AccountApi(this);
        new LessonApi(this);
        new ShopApi(this);
        new ClassApi(this);
        new FileApi(this);
    }

    /** Starts the server once in this JVM and returns it. */
    public static synchronized Backend start() {
        if (running == null) {
            Backend backend = new Backend(Store.load());
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                server.createContext("/", backend::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "backend");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                System.out.println("[backend] listening on http://127.0.0.1:80/");
            } catch (IOException e) {
                throw new IllegalStateException("the replacement backend cannot listen on 127.0.0.1:80", e);
            }
            backend.presence = new PresenceServer(backend.store);
            running = backend;
        }
        return running;
    }

    void get(String path, Handler handler) {
        routes.put("GET " + normalize(path), handler);
    }

    void post(String path, Handler handler) {
        routes.put("POST " + normalize(path), handler);
    }

    /** The code the server last sent to a phone number, as the student reads it off the SMS (for tests). */
    public String issuedCode(String mobile) {
        return store.issuedCode(mobile);
    }

    /** Marks an order paid, as the payment provider's notification would (only a test's own call does this). */
    public void markPaid(String orderLid) {
        store.markPaid(orderLid);
    }

    /** What the server holds under a name, as JSON text (for tests: what the app recorded, e.g. "quiz_answers"). */
    public String records(String name) {
        synchronized (store) {
            return store.list(name).toString();
        }
    }

    /** The presence socket server started with this backend (for tests: what a student's connection sent). */
    public PresenceServer presence() {
        return presence;
    }

    /** Issues a VIP card code worth days of membership, as the shop's card batch would (only a test's own call does
     *  this); ShopApi's cardExchange redeems it. */
    public void addVipCard(String code, int days) {
        JsonObject card = new JsonObject();
        card.addProperty("card_pwd", code);
        card.addProperty("days", days);
        store.list("vip_cards").add(card);
    }

    /** Gives a student a coupon worth money (in fen) for a commodity ("" for any), usable for days from now (only a
     *  test's own call adds one); answers its lid. */
    public String addCoupon(String studentLid, int money, String commodityLid, int days) {
        JsonObject coupon = new JsonObject();
        String lid = store.newLid("coupon");
        coupon.addProperty("lid", lid);
        coupon.addProperty("student_lid", studentLid);
        coupon.addProperty("name", "优惠券");
        coupon.addProperty("money", money);
        coupon.addProperty("bind_commodity_lid", commodityLid);
        coupon.addProperty("valid_start_time", System.currentTimeMillis());
        coupon.addProperty("valid_end_time", System.currentTimeMillis() + days * 86_400_000L);
        coupon.addProperty("used", false);
        store.list("coupons").add(coupon);
        return lid;
    }

    /** Makes the next request to a path fail with an HTTP status, as a server in trouble answers (only a test's own
     *  call does this). */
    public void failNext(String path, int httpStatus) {
        failures.put(normalize(path), httpStatus);
    }

    private static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call;
        byte[] body;
        int httpStatus = 200;
        String type = "application/json; charset=utf-8";
        try {
            call = new Call(exchange, store);
            String path = normalize(exchange.getRequestURI().getPath());
            Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
            Integer failure = failures.remove(path);
            if (failure != null) {
                httpStatus = failure;
                body = envelope(failure, "server error", null);
            } else if (handler == null) {
                FileApi.Resource file = FileApi.find(exchange.getRequestURI().getPath());
                if (file == null) {
                    httpStatus = 404;
                    body = envelope(404, "not found", null);
                } else {
                    type = file.type;
                    body = file.bytes;
                }
            } else {
                Object data = handler.handle(call);
                body = envelope(200, "success", data);
            }
        } catch (Status status) {
            body = envelope(status.code, status.getMessage(), null);
        } catch (Exception e) {
            httpStatus = 500;
            body = envelope(500, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(httpStatus, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] envelope(int code, String text, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", code);
        answer.addProperty("statusText", text);
        if (data != null) {
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        answer.addProperty("requestId", UUID.randomUUID().toString());
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
