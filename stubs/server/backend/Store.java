/* Part of the replacement backend (see Backend): its data, held in memory and seeded from the files in stubs/data
 * (each file's top-level lists are merged). Everything the app records is written here. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    private static final Pattern RELATIVE_TIME = Pattern.compile("now([+-]\\d+)([mhd])");

    private final JsonObject data = new JsonObject();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextLid = 1;

    static Store load() {
        Store store = new Store();
        File[] files = new File("stubs/data").listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("stubs/data not found; run from the project's root");
        }
        Arrays.sort(files);
        for (File file : files) {
            try {
                JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                    store.data.add(entry.getKey(), resolveTimes(entry.getValue(), System.currentTimeMillis()));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return store;
    }

    /** Times in the seed are relative to the server's start: "now+90m", "now-2d", "now+1h" become epoch milliseconds. */
    private static JsonElement resolveTimes(JsonElement element, long now) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher time = RELATIVE_TIME.matcher(element.getAsString());
            if (time.matches()) {
                long unit = time.group(2).equals("m") ? 60_000L : time.group(2).equals("h") ? 3_600_000L : 86_400_000L;
                return new JsonPrimitive(now + Long.parseLong(time.group(1)) * unit);
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveTimes(array.get(i), now));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(resolveTimes(entry.getValue(), now));
            }
        }
        return element;
    }

    /** A seeded or recorded list (empty when there is none yet). */
    synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A seeded object such as the app's settings (empty when there is none). */
    synchronized JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first entry of a list whose field equals value, or null. */
    synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement element : list(list)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.has(field) && !entry.get(field).isJsonNull() && entry.get(field).getAsString().equals(value)) {
                return entry;
            }
        }
        return null;
    }

    /** A fresh id for something the app creates. */
    synchronized String newLid(String prefix) {
        return prefix + "-" + (900000 + nextLid++);
    }

    /** One page (1-based) of a list. */
    static JsonArray page(JsonArray all, int page, int pageSize) {
        JsonArray slice = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            slice.add(all.get(i));
        }
        return slice;
    }

    synchronized String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    synchronized String issuedCode(String mobile) {
        return codes.get(mobile);
    }

    /** Uses up the code sent to mobile; true when it matches. */
    synchronized boolean takeCode(String mobile, String code) {
        if (code != null && code.equals(codes.get(mobile))) {
            codes.remove(mobile);
            return true;
        }
        return false;
    }

    synchronized String newToken(JsonObject student) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, student.get("lid").getAsString());
        return token;
    }

    synchronized JsonObject studentByToken(String token) {
        String lid = token == null ? null : tokens.get(token);
        return lid == null ? null : find("students", "lid", lid);
    }

    synchronized void markPaid(String orderLid) {
        JsonObject order = find("orders", "order_lid", orderLid);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderLid);
        }
        order.addProperty("paid", true);
    }
}
