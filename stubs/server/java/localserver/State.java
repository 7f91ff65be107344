// Local replacement of the app's backend (the real server cannot be had): the in-memory state.
// Every top-level array of seed.json becomes a table of JSON records; other top-level values stay
// readable through seed. In seed strings "@N HH:mm:ss" means N days from today, and "files/x.png"
// becomes a URL on this server.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class State {
    private static final Pattern REL_DATE = Pattern.compile("^@(-?\\d+)( \\d\\d:\\d\\d:\\d\\d)?$");
    private final SecureRandom random = new SecureRandom();
    private long nextId = 90001;

    final String baseUrl;
    final JsonObject seed;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** token -> user id */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> last SMS code sent (the SMS gateway's outbox) */
    final Map<String, String> sms = new HashMap<>();
    /** uploaded files by name */
    final Map<String, byte[]> files = new HashMap<>();

    private State(JsonObject seed, String baseUrl) {
        this.seed = seed;
        this.baseUrl = baseUrl;
        resolve(seed);
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement el : e.getValue().getAsJsonArray()) rows.add(el.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
    }

    static State load(File file, String baseUrl) throws Exception {
        Reader in;
        if (file != null) {
            in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
        } else {
            InputStream res = State.class.getResourceAsStream("/seed.json");
            if (res == null) throw new IllegalStateException("seed.json not found (stubs/server/seed.json)");
            in = new InputStreamReader(res, StandardCharsets.UTF_8);
        }
        try (Reader r = in) {
            return new State(JsonParser.parseReader(r).getAsJsonObject(), baseUrl);
        }
    }

    /** Replaces relative dates and file names in the seed, in place. */
    private void resolve(JsonElement el) {
        if (el.isJsonObject()) {
            JsonObject o = el.getAsJsonObject();
            for (Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    e.setValue(new JsonPrimitive(resolve(v.getAsString())));
                } else {
                    resolve(v);
                }
            }
        } else if (el.isJsonArray()) {
            for (JsonElement v : el.getAsJsonArray()) resolve(v);
        }
    }

    private String resolve(String s) {
        Matcher m = REL_DATE.matcher(s);
        if (m.matches()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
            String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            return m.group(2) == null ? day : day + m.group(2);
        }
        return s.startsWith("files/") ? baseUrl + s : s;
    }

    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : table(table)) if (value.equals(str(o, key))) return o;
        return null;
    }

    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (value != null && value.equals(str(o, key))) out.add(o);
        return out;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Sends a 6-digit code to the phone: kept in the outbox and printed. */
    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, code);
        System.out.println("[localserver] SMS to " + mobile + ": code " + code);
        return code;
    }

    /** Checks the code last sent to the phone; a used code is gone. */
    void useSms(String mobile, String code, boolean consume) {
        String sent = sms.get(mobile);
        if (sent == null || !sent.equals(code)) throw new Envelope.Fault("SYS2010", "验证码错误");
        if (consume) sms.remove(mobile);
    }

    /** An uploaded file, or a plain placeholder picture named by the seed. */
    byte[] file(String name) throws Exception {
        byte[] b = files.get(name);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers for the handlers ----

    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** One page of rows in the paged form the beans read (total, size, current, pages, records). */
    static JsonObject page(List<JsonObject> rows, Req r) {
        int pageNum = Math.max(1, r.qInt("pageNum", 1));
        int pageSize = Math.max(1, r.qInt("pageSize", 10));
        JsonArray records = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < rows.size() && i < pageNum * pageSize; i++) records.add(rows.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("total", rows.size());
        p.addProperty("size", pageSize);
        p.addProperty("current", pageNum);
        p.addProperty("pages", (rows.size() + pageSize - 1) / pageSize);
        p.addProperty("searchCount", true);
        p.add("orders", new JsonArray());
        p.add("records", records);
        return p;
    }
}
