// Local replacement of the app's backend (the real server cannot be had): one request as the
// handlers read it (query, token user, JSON / RSA-encrypted / multipart body).
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final LocalServer server;
    final State st;
    final String path;
    final String token;
    final byte[] body;
    final Map<String, String> query = new HashMap<>();

    Req(LocalServer server, HttpExchange ex, String path, byte[] body) throws UnsupportedEncodingException {
        this.server = server;
        this.st = server.state;
        this.path = path;
        this.body = body;
        this.token = ex.getRequestHeaders().getFirst("token");
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                query.put(k, v);
            }
        }
    }

    /** A query parameter, or null. */
    String q(String name) {
        return query.get(name);
    }

    /** A query parameter that must be given. */
    String need(String name, String message) {
        String v = query.get(name);
        if (v == null || v.trim().isEmpty()) throw new Envelope.Fault("SYS2001", message);
        return v.trim();
    }

    int qInt(String name, int dflt) {
        try {
            return Integer.parseInt(query.get(name).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** The user the token header names, or null. */
    JsonObject user() {
        String id = token == null ? null : st.tokens.get(token);
        return id == null ? null : st.find("users", "id", id);
    }

    JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) throw new Envelope.Fault("SYS2401", "登录状态失效，请重新登录");
        return u;
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object (an empty object for an empty body). */
    JsonObject json() {
        String t = text().trim();
        if (t.isEmpty()) return new JsonObject();
        return JsonParser.parseString(t).getAsJsonObject();
    }

    /** The body encrypted by the app's RSAUtils, decrypted and read as a JSON object. */
    JsonObject rsaJson() {
        try {
            return JsonParser.parseString(server.rsa.decrypt(text())).getAsJsonObject();
        } catch (Exception e) {
            throw new Envelope.Fault("SYS2005", "参数解密失败，请重新获取公钥");
        }
    }

    /** The content of the multipart part with this name, or null (the first body line is the boundary). */
    byte[] part(String name) {
        List<byte[]> all = parts(name);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The contents of all multipart parts with this name, in order. */
    List<byte[]> parts(String name) {
        List<byte[]> out = new ArrayList<>();
        int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (eol < 3 || body[0] != '-' || body[1] != '-') return out;
        byte[] delim = Arrays.copyOf(body, eol);
        int pos = 0;
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0) return out;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) out.add(Arrays.copyOfRange(body, headEnd + 4, next - 2));
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
