/* Part of the replacement backend (see Backend): one request, its query and form fields, multipart parts and token. */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Call {
    final String method;
    final String path;
    /** The address the request came from. */
    final String peer;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> parts = new HashMap<>();
    private final String token;
    private final Store store;

    Call(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        peer = exchange.getRemoteAddress().getAddress().getHostAddress();
        token = exchange.getRequestHeaders().getFirst("usertoken");
        parse(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.split(body, type, parts);
        }
    }

    private void parse(String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A query or form field, or null. */
    public String str(String name) {
        return params.get(name);
    }

    /** A field that must be there; its absence is a bad request. */
    public String need(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Backend.Status(400, "missing " + name);
        }
        return value;
    }

    public int integer(String name, int fallback) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Backend.Status(400, "bad " + name);
        }
    }

    public Map<String, String> params() {
        return params;
    }

    public byte[] part(String name) {
        return parts.get(name);
    }

    /** The token's student, sent in the usertoken header (or field); an unknown or missing token is refused. */
    public JsonObject student() {
        String sent = token != null ? token : params.get("usertoken");
        JsonObject student = store.studentByToken(sent);
        if (student == null) {
            throw new Backend.Status(Backend.TOKEN_INVALID, "user token is invalid");
        }
        return student;
    }
}
