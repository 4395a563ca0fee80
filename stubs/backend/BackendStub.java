/*
 * BackendStub -- a stand-in for the app's HTTP backend, for tests and local runs only.
 * It is not the real service. Single-file program (JDK 17, no dependencies):
 *   java stubs/backend/BackendStub.java --seed stubs/backend/seed.json --run stubs/backend/run [--port 443] [--bind 127.0.0.1]
 * normally started by stubs/backend/start.sh (which also makes the TLS certificate) and stopped by stop.sh.
 *
 * Serves https://<host>/servercheck.php, https://<host>/api/<endpoint> (every call the app's collectors
 * make, plus product/getProductRules), https://<host>/media/<file> (generated PNG/PDF
 * files and uploaded files) and two test hooks: GET /_stub/state (the whole store as JSON) and
 * POST /_stub/reset (reload the seed). Every API answer is HTTP 200 with {"status":1|0,"error":...,"results":...}.
 * All data lives in one in-memory store loaded from seed.json; what the app uploads is stored there
 * (and written through to <run>/store.json); base64 uploads are decoded into <run>/uploads/.
 * Licensing: getUserInfo lists every module the app knows and refuses all of them; nothing here grants one.
 */
import com.sun.net.httpserver.*;

import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BackendStub {

    // =====================================================================================
    // JSON (LinkedHashMap / ArrayList / String / Long / Double / Boolean / null)
    // =====================================================================================
    static Object parseJson(String s) {
        JP p = new JP(s);
        Object v = p.value();
        p.ws();
        if (p.i < s.length()) throw p.err("trailing characters");
        return v;
    }

    static final class JP {
        final String s; int i;
        JP(String s) { this.s = s; }
        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        IllegalArgumentException err(String m) { return new IllegalArgumentException("JSON: " + m + " at offset " + i); }
        char next() { if (i >= s.length()) throw err("unexpected end"); return s.charAt(i++); }
        Object value() {
            ws();
            if (i >= s.length()) throw err("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++; Map<String, Object> m = new LinkedHashMap<>(); ws();
                if (i < s.length() && s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = str(); ws();
                    if (next() != ':') throw err("expected ':'");
                    m.put(k, value()); ws();
                    char d = next();
                    if (d == '}') return m;
                    if (d != ',') throw err("expected ',' or '}'");
                }
            }
            if (c == '[') {
                i++; List<Object> l = new ArrayList<>(); ws();
                if (i < s.length() && s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value()); ws();
                    char d = next();
                    if (d == ']') return l;
                    if (d != ',') throw err("expected ',' or ']'");
                }
            }
            if (c == '"') return str();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(st, i);
            if (t.isEmpty()) throw err("unexpected character '" + c + "'");
            if (t.matches("-?\\d{1,18}")) return Long.parseLong(t);
            return Double.parseDouble(t);
        }
        String str() {
            if (next() != '"') throw err("expected string");
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = next();
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = next();
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }
    }

    static String json(Object o) { StringBuilder b = new StringBuilder(); writeJson(b, o); return b.toString(); }

    static void writeJson(StringBuilder b, Object o) {
        if (o == null) b.append("null");
        else if (o instanceof String) quote(b, (String) o);
        else if (o instanceof Map) {
            b.append('{'); boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) b.append(','); first = false;
                quote(b, String.valueOf(e.getKey())); b.append(':'); writeJson(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('['); boolean first = true;
            for (Object v : (Collection<?>) o) { if (!first) b.append(','); first = false; writeJson(b, v); }
            b.append(']');
        } else if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            b.append(Double.isFinite(d) ? Double.toString(d) : "null");
        } else b.append(o);
    }

    static void quote(StringBuilder b, String s) {
        b.append('"');
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default: if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c);
            }
        }
        b.append('"');
    }

    // =====================================================================================
    // Small value helpers
    // =====================================================================================
    static Long asLong(Object o) {
        if (o == null) return null;
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Boolean) return ((Boolean) o) ? 1L : 0L;
        String s = o.toString().trim();
        if (s.isEmpty() || s.equals("null")) return null;
        try { return Long.parseLong(s); } catch (NumberFormatException e) {
            try { return (long) Double.parseDouble(s); } catch (NumberFormatException e2) { return null; }
        }
    }
    static Double asDouble(Object o) {
        if (o == null) return null;
        if (o instanceof Number) return ((Number) o).doubleValue();
        String s = o.toString().trim().replace(',', '.');
        if (s.isEmpty() || s.equals("null")) return null;
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return null; }
    }
    static String asString(Object o) { return o == null ? null : o.toString(); }
    static boolean same(Object a, Object b) { Long x = asLong(a), y = asLong(b); return x != null && x.equals(y); }
    static boolean contains(Object list, Object v) {
        if (!(list instanceof List)) return false;
        for (Object o : (List<?>) list) if (same(o, v)) return true;
        return false;
    }
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }
    static long now() { return System.currentTimeMillis() / 1000; }
    static long dayStart(long secs) {
        ZoneId z = ZoneId.systemDefault();
        return Instant.ofEpochSecond(secs).atZone(z).toLocalDate().atStartOfDay(z).toEpochSecond();
    }
    static List<Long> idList(String csv) {
        List<Long> r = new ArrayList<>();
        if (csv != null) for (String p : csv.split(",")) { Long l = asLong(p); if (l != null) r.add(l); }
        return r;
    }
    static String hex(byte[] d) { StringBuilder b = new StringBuilder(); for (byte x : d) b.append(String.format("%02x", x)); return b.toString(); }
    static String digest(String alg, byte[] data) {
        try { return hex(MessageDigest.getInstance(alg).digest(data)); } catch (Exception e) { throw new RuntimeException(e); }
    }

    // =====================================================================================
    // Store: one JSON document; collections are arrays of objects with an "id"
    // =====================================================================================
    static final Object LOCK = new Object();
    static Map<String, Object> db;
    static Path seedFile, runDir, uploadDir;
    static boolean dirty;
    static final AtomicLong uploadSeq = new AtomicLong();
    static final Pattern REL = Pattern.compile("@(now|today)((?:[+-]\\d+[dhms])*)");
    static final Pattern REL_PART = Pattern.compile("([+-])(\\d+)([dhms])");

    static Object resolveMacros(Object o, long base) {
        if (o instanceof Map) { ((Map<String, Object>) o).replaceAll((k, v) -> resolveMacros(v, base)); return o; }
        if (o instanceof List) { ((List<Object>) o).replaceAll(v -> resolveMacros(v, base)); return o; }
        if (o instanceof String) {
            Matcher m = REL.matcher((String) o);
            if (!m.matches()) return o;
            long t = m.group(1).equals("today") ? dayStart(base) : base;
            Matcher p = REL_PART.matcher(m.group(2));
            while (p.find()) {
                long n = Long.parseLong(p.group(2)) * switch (p.group(3)) { case "d" -> 86400; case "h" -> 3600; case "m" -> 60; default -> 1; };
                t += p.group(1).equals("-") ? -n : n;
            }
            return t;
        }
        return o;
    }

    static void loadSeed() throws IOException {
        long t = now();
        Map<String, Object> d = (Map<String, Object>) resolveMacros(parseJson(Files.readString(seedFile, StandardCharsets.UTF_8)), t);
        for (Object v : d.values())
            if (v instanceof List) for (Object r : (List<?>) v)
                if (r instanceof Map && ((Map<?, ?>) r).containsKey("id")) ((Map<String, Object>) r).putIfAbsent("_modified", t - 3600);
        db = d;
        dirty = true;
        save();
    }

    static void save() {
        if (!dirty) return;
        dirty = false;
        try {
            Path tmp = runDir.resolve("store.json.tmp");
            Files.writeString(tmp, json(db), StandardCharsets.UTF_8);
            Files.move(tmp, runDir.resolve("store.json"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) { System.err.println("store write failed: " + e); }
    }

    static List<Map<String, Object>> collection(String name) { return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>()); }
    static Map<String, Object> obj(String name) { Object o = db.get(name); return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }
    static Map<String, Object> find(String c, Object id) {
        if (asLong(id) == null) return null;
        for (Map<String, Object> m : collection(c)) if (same(m.get("id"), id)) return m;
        return null;
    }
    static Map<String, Object> need(String c, Object id, String what) {
        Map<String, Object> m = find(c, id);
        if (m == null) throw fail(what + " not found" + (id == null ? "" : ": " + id));
        return m;
    }
    static List<Map<String, Object>> where(String c, Predicate<Map<String, Object>> p) { return collection(c).stream().filter(p).collect(Collectors.toList()); }
    static Map<String, Object> byHash(String c, String hash) {
        if (hash == null || hash.isEmpty()) return null;
        for (Map<String, Object> m : collection(c)) if (hash.equals(m.get("_hash"))) return m;
        return null;
    }
    static long newId(String c) {
        long max = 999;
        for (Map<String, Object> m : collection(c)) { Long l = asLong(m.get("id")); if (l != null) max = Math.max(max, l); }
        return max + 1;
    }
    static Map<String, Object> insert(String c, Map<String, Object> rec) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", newId(c));
        r.putAll(rec);
        r.put("_modified", now());
        collection(c).add(r);
        dirty = true;
        return r;
    }
    static Map<String, Object> touch(Map<String, Object> rec) { if (rec != null) { rec.put("_modified", now()); dirty = true; } return rec; }
    static long mod(Map<String, Object> r) { Long l = asLong(r.get("_modified")); return l == null ? 0 : l; }
    static List<Long> ids(Collection<Map<String, Object>> l) { return l.stream().map(m -> asLong(m.get("id"))).collect(Collectors.toList()); }
    /** The getUpdates convention: "changed" = ids modified since date (0 = everything), "all" = every id. */
    static Map<String, Object> updates(List<Map<String, Object>> all, long since) {
        return map("changed", ids(all.stream().filter(m -> mod(m) >= since).collect(Collectors.toList())), "all", ids(all));
    }
    static List<Map<String, Object>> refs(String c, Object idList, boolean withParent) {
        List<Map<String, Object>> r = new ArrayList<>();
        if (idList instanceof List) for (Object id : (List<?>) idList) {
            Map<String, Object> m = find(c, id);
            if (m == null) continue;
            Map<String, Object> o = map("id", m.get("id"), "name", m.get("name"));
            if (withParent) o.put("parent_id", asLong(m.get("parent_id")) == null ? 0L : asLong(m.get("parent_id")));
            r.add(o);
        }
        return r;
    }
    static String userName(Object id) {
        Map<String, Object> u = find("users", id);
        return u == null ? null : (asString(u.get("first_name")) + " " + asString(u.get("last_name"))).trim();
    }
    static String customerName(Object id) { Map<String, Object> c = find("customers", id); return c == null ? null : asString(c.get("name")); }

    /** Deep copy for output: drops "_" keys, turns "/media/..." paths into absolute URLs on the requested host. */
    static Object out(Object o, Req r) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet())
                if (!e.getKey().startsWith("_")) m.put(e.getKey(), out(e.getValue(), r));
            return m;
        }
        if (o instanceof List) return ((List<?>) o).stream().map(v -> out(v, r)).collect(Collectors.toList());
        if (o instanceof String && ((String) o).startsWith("/media/")) return r.base() + o;
        return o;
    }
    static Map<String, Object> outMap(Map<String, Object> m, Req r) { return (Map<String, Object>) out(m, r); }

    // =====================================================================================
    // Uploaded base64 payloads and served media
    // =====================================================================================
    static final Map<String, byte[]> generated = new HashMap<>();

    /** §0.4 payloads: literal %2B stands for '+', whitespace is dropped. Returns the /media path of the stored file. */
    static String storeB64(String b64, String prefix) {
        if (b64 == null) return null;
        String clean = b64.replace("%2B", "+").replace("%2b", "+").replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        if (clean.isEmpty() || clean.equals("null")) return null;
        while (clean.length() % 4 != 0) clean += "=";
        byte[] data;
        try { data = Base64.getDecoder().decode(clean); } catch (IllegalArgumentException e) { throw fail("Invalid base64 payload"); }
        String ext = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? "png"
                : data.length > 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8 ? "jpg"
                : new String(data, 0, Math.min(15, data.length), StandardCharsets.ISO_8859_1).equals("SQLite format 3") ? "sqlite"
                : data.length > 4 && new String(data, 0, 4, StandardCharsets.ISO_8859_1).equals("%PDF") ? "pdf" : "bin";
        String name = prefix + "-" + uploadSeq.incrementAndGet() + "." + ext;
        try { Files.write(uploadDir.resolve(name), data); } catch (IOException e) { throw new RuntimeException(e); }
        return "/media/" + name;
    }

    static final Set<String> B64_KEYS = Set.of("downloadable_file", "signature_file", "file");

    /** Replaces base64 members inside uploaded JSON by the /media path of the decoded file. */
    static Object decodeNested(Object o, String prefix) {
        if (o instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                if (B64_KEYS.contains(e.getKey()) && e.getValue() instanceof String) e.setValue(storeB64((String) e.getValue(), prefix));
                else decodeNested(e.getValue(), prefix);
            }
        } else if (o instanceof List) for (Object v : (List<?>) o) decodeNested(v, prefix);
        return o;
    }

    static byte[] media(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty() || name.contains("..")) return null;
        Path up = uploadDir.resolve(name);
        try { if (Files.isRegularFile(up)) return Files.readAllBytes(up); } catch (IOException e) { return null; }
        synchronized (generated) {
            return generated.computeIfAbsent(name, n -> n.endsWith(".png") ? png(n) : n.endsWith(".pdf") ? pdf(n) : null);
        }
    }

    /** A 64x64 PNG whose colour derives from the name, with a lighter band. */
    static byte[] png(String name) {
        int w = 64, h = 64, c = name.hashCode();
        int r = 64 + (c & 0x7f), g = 64 + ((c >> 8) & 0x7f), b = 64 + ((c >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean band = y > 24 && y < 40;
                raw.write(band ? 255 : r); raw.write(band ? 255 : g); raw.write(band ? 255 : b);
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw.toByteArray()); def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        pngChunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        pngChunk(o, "IDAT", z.toByteArray());
        pngChunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }
    static void pngChunk(ByteArrayOutputStream o, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        o.writeBytes(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        long v = crc.getValue();
        o.writeBytes(t); o.writeBytes(data);
        o.writeBytes(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }

    /** A one-page PDF with the file name as text. */
    static byte[] pdf(String name) {
        String text = name.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 40 780 Td (" + text + ") Tj ET";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offs = new ArrayList<>();
        for (int k = 0; k < objs.length; k++) { offs.add(b.length()); b.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n"); }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offs) b.append(String.format("%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // =====================================================================================
    // Requests, errors, auth
    // =====================================================================================
    static final class Req {
        String method, path, host = "localhost";
        final Map<String, String> q = new LinkedHashMap<>(), f = new LinkedHashMap<>();
        Map<String, Object> user;
        String p(String k) { String v = f.get(k); return v != null ? v : q.get(k); }
        boolean has(String k) { return f.containsKey(k) || q.containsKey(k); }
        Long pl(String k) { return asLong(p(k)); }
        Long need(String k) { Long v = pl(k); if (v == null) throw fail("Missing parameter " + k); return v; }
        Object uid() { return user.get("id"); }
        String base() { return "https://" + host; }
        Object jsonParam(String k) {
            String v = p(k);
            if (v == null || v.isEmpty()) throw fail("Missing parameter " + k);
            try { return parseJson(v); } catch (RuntimeException e) { throw fail("Invalid JSON in " + k); }
        }
    }

    static final class ApiError extends RuntimeException { ApiError(String m) { super(m); } }
    static ApiError fail(String m) { return new ApiError(m); }
    static final class Raw { final byte[] data; Raw(byte[] d) { data = d == null ? new byte[0] : d; } }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Basic auth in either Base64 alphabet; errors use the exact texts the login screen maps. */
    static Map<String, Object> authenticate(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) throw fail("Invalid username");
        String b = header.substring(6).trim().replace('-', '+').replace('_', '/');
        while (b.length() % 4 != 0) b += "=";
        String dec;
        try { dec = new String(Base64.getDecoder().decode(b), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { throw fail("Invalid username"); }
        int c = dec.indexOf(':');
        String user = c < 0 ? dec : dec.substring(0, c), pass = c < 0 ? "" : dec.substring(c + 1);
        for (Map<String, Object> u : collection("users"))
            if (user.equalsIgnoreCase(asString(u.get("username")))) {
                if (pass.equals(asString(u.get("password")))) return u;
                throw fail("Invalid password");
            }
        throw fail("Invalid username");
    }

    // =====================================================================================
    // Endpoint table
    // =====================================================================================
    interface H { Object run(Req r) throws Exception; }
    static final Map<String, Object[]> API = new LinkedHashMap<>();
    static void get(String path, H h) { API.put(path, new Object[]{"GET", h}); }
    static void post(String path, H h) { API.put(path, new Object[]{"POST", h}); }

    static final String[] LICENCES = {"daily_calls", "new_products", "library", "free_stock", "orders",
            "asset_tracker", "morpheus_chat", "merchandiser", "customer_vouchers"};
    static final String[] CUSTOMER_FIELDS = {"name", "unique_code", "phone", "store_type", "group", "group_split",
            "detailed_group_split", "region", "branch", "account_number"};
    static final String[] CONTACT_FIELDS = {"first_name", "last_name", "email", "office_phone", "cell_phone", "fax"};
    static final String[] LOCATION_TEXT = {"description", "address_1", "address_2", "city", "zip"};
    static final Set<String> LIVE_EVENTS = Set.of("login", "logout", "store_entry", "store_exit", "track",
            "location_permission_denied", "power_off", "power_on");
    static final Set<String> SHIFT_EXCEPTIONS = Set.of("tracking_exception_permission", "tracking_exception_no_location",
            "tracking_exception_user_location", "tracking_exception_customer_location", "time_exception_early",
            "time_exception_late", "time_exception_no_checkout", "time_exception_no_attendance");

    static Map<String, Object> cfDefs(String table) {
        Object t = obj("custom_fields").get(table);
        return t instanceof Map ? (Map<String, Object>) t : new LinkedHashMap<>();
    }
    /** Stores submitted custom-field values (§0.5) with the type their definition says. */
    static void applyCustomFields(String table, Map<String, Object> rec, Req r) {
        for (Map.Entry<String, Object> e : cfDefs(table).entrySet()) {
            if (!r.has(e.getKey())) continue;
            String v = r.p(e.getKey()), type = asString(((Map<String, Object>) e.getValue()).get("type"));
            Object val = v == null || v.isEmpty() ? null
                    : "double".equals(type) || "percentage".equals(type) ? asDouble(v)
                    : "varchar".equals(type) ? v : asLong(v);
            rec.put(e.getKey(), val);
        }
    }
    /** Copies text parameters ("" = null); required texts (names, codes, gender) keep their old value when sent blank. */
    static final Set<String> KEEP_IF_BLANK = Set.of("name", "unique_code", "gender");
    static void setText(Map<String, Object> rec, Req r, String... keys) {
        for (String k : keys) if (r.has(k)) {
            String v = r.p(k);
            if (v != null && !v.isBlank()) rec.put(k, v);
            else if (!KEEP_IF_BLANK.contains(k)) rec.put(k, null);
            else if (rec.get(k) == null) rec.put(k, k.equals("gender") ? "" : null);
        }
    }

    static List<Map<String, Object>> customersOf(Object uid) { return where("customers", c -> contains(c.get("_users"), uid)); }

    static Map<String, Object> customerOut(Map<String, Object> c, Req r) {
        Object id = c.get("id");
        Map<String, Object> o = outMap(c, r);
        o.put("groups", refs("customer_groups", c.get("_groups"), false));
        List<Map<String, Object>> comments = where("comments", m -> same(m.get("customer_id"), id));
        comments.sort(Comparator.comparing((Map<String, Object> m) -> asLong(m.get("date")) == null ? 0L : asLong(m.get("date"))).reversed());
        o.put("comments", comments.stream().map(m -> map("user", m.get("user"), "date", m.get("date"), "comment", m.get("comment"))).collect(Collectors.toList()));
        if (!o.containsKey("default_carrier")) o.put("default_carrier", null);
        List<Long> pls = ids(where("price_lists", p -> contains(p.get("_customers"), id)));
        o.put("pricelist_ids", pls.isEmpty() ? null : pls);
        o.put("contacts", where("contacts", m -> same(m.get("customer_id"), id)).stream().map(m -> out(m, r)).collect(Collectors.toList()));
        o.put("locations", where("locations", m -> same(m.get("customer_id"), id)).stream().map(m -> out(m, r)).collect(Collectors.toList()));
        o.put("orders", where("orders", m -> same(m.get("customer_id"), id)).stream().map(m -> map("id", m.get("id"))).collect(Collectors.toList()));
        o.put("vouchers", where("customer_vouchers", m -> same(m.get("customer_id"), id)).stream().map(m -> map("voucher_id", m.get("id"),
                "voucher_description", m.get("voucher_description"), "redeemable_amount", m.get("redeemable_amount"),
                "unredeemable_amount", m.get("unredeemable_amount"))).collect(Collectors.toList()));
        return o;
    }

    static Map<String, Object> productOut(Map<String, Object> p, Req r) {
        return map("product", outMap(p, r), "categories", refs("categories", p.get("_categories"), true));
    }

    static Map<String, Object> taskOut(Map<String, Object> t, Req r) {
        Map<String, Object> o = outMap(t, r);
        o.put("customers", List.of(map(String.valueOf(asLong(t.get("customer_id"))), customerName(t.get("customer_id")))));
        String img = asString(t.get("default_image"));
        if (img != null && t.get("image_hash") == null) { byte[] d = media(img); if (d != null) o.put("image_hash", digest("SHA-1", d)); }
        return o;
    }

    /** Item (variant) id -> {product, variant, uom (or null)}; a product id is accepted too (its variant holding the UOM). */
    static Object[] findItem(Object itemId, Object uomId) {
        for (Map<String, Object> p : collection("products"))
            for (Object vo : (List<?>) p.getOrDefault("variants", List.of())) {
                Map<String, Object> v = (Map<String, Object>) vo, uom = null;
                Object uoms = v.get("units_of_measure");
                if (uoms instanceof List) for (Object u : (List<?>) uoms) if (same(((Map<?, ?>) u).get("id"), uomId)) uom = (Map<String, Object>) u;
                if (same(v.get("id"), itemId) || (same(p.get("id"), itemId) && uom != null)) return new Object[]{p, v, uom};
            }
        return null;
    }

    /** Unit price: the best-priority price list of the customer valid today, else the UOM price, else product price x units. */
    static double unitPrice(Object customerId, Map<String, Object> product, Map<String, Object> uom) {
        long t = now();
        Double best = null; long bestPrio = Long.MAX_VALUE;
        if (uom != null) for (Map<String, Object> pl : where("price_lists", p -> contains(p.get("_customers"), customerId))) {
            long prio = asLong(pl.get("priority")) == null ? 0 : asLong(pl.get("priority"));
            for (Object io : (List<?>) pl.getOrDefault("products", List.of())) {
                Map<String, Object> it = (Map<String, Object>) io;
                Long s = asLong(it.get("start_date")), e = asLong(it.get("end_date"));
                if (same(it.get("product_id"), uom.get("id")) && (s == null || s == 0 || s <= t) && (e == null || e == 0 || e >= t) && prio < bestPrio) {
                    best = asDouble(it.get("amount")); bestPrio = prio;
                }
            }
        }
        if (best != null) return best;
        if (uom != null && asDouble(uom.get("base_price")) != null) return asDouble(uom.get("base_price"));
        double base = asDouble(product.get("base_price")) == null ? 0 : asDouble(product.get("base_price"));
        return uom != null && asDouble(uom.get("quantity_of_base_units")) != null ? base * asDouble(uom.get("quantity_of_base_units")) : base;
    }

    /** Free-stock unit price, as the app prices it: free_stock_value x the base units of the item's default unit (the product's smallest unit, else the item's first), whatever unit is ordered. */
    static double freeStockPrice(Map<String, Object> product, Map<String, Object> variant) {
        List<Map<String, Object>> uoms = (List<Map<String, Object>>) variant.get("units_of_measure");
        Map<String, Object> def = uoms.stream().filter(u -> same(u.get("id"), product.get("smallest_unit_of_measure"))).findFirst().orElse(uoms.get(0));
        return asDouble(product.get("free_stock_value")) * asDouble(def.get("quantity_of_base_units"));
    }

    static Map<String, Object> assetTxn(Req r, String type, Map<String, Object> extra) {
        Map<String, Object> rec = map("type", type, "user_id", r.uid(), "time", now());
        for (Map.Entry<String, String> e : r.f.entrySet())
            if (!e.getKey().endsWith("image")) rec.put(e.getKey(), e.getValue());
        rec.putAll(extra);
        return insert("asset_transactions", rec);
    }

    /** Moves qty units of a batch asset into a new asset record (the one the transaction then changes). */
    static Map<String, Object> splitAsset(Map<String, Object> a, Long qty, List<Long> changed) {
        Long have = asLong(a.get("quantity"));
        changed.add(asLong(a.get("id")));
        if (qty == null || have == null || qty >= have || qty <= 0) return a;
        a.put("quantity", have - qty);
        a.put("modified", now());
        touch(a);
        Map<String, Object> copy = new LinkedHashMap<>(a);
        copy.remove("id");
        copy.put("quantity", qty);
        Map<String, Object> n = insert("assets", copy);
        changed.add(asLong(n.get("id")));
        return n;
    }

    static Map<String, Object> callOut(Map<String, Object> row, boolean override) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put(override ? "call_cycle_override_id" : "call_cycle_row_id", row.get("id"));
        o.put("was_requested", override ? 1 : 0);
        o.put("store_id", row.get("store_id"));
        o.put("audits", row.getOrDefault("audits", new ArrayList<>()));
        if (row.get("signatures") != null) o.put("signatures", row.get("signatures"));
        return o;
    }

    static Map<String, Object> auditSubmission(Map<String, Object> a, Req r, String collection, Map<String, Object> extra) {
        need("audits", a.get("audit_id"), "Audit");
        Object store = a.containsKey("store_id") ? a.get("store_id") : a.get("customer_id");
        need("customers", store, "Customer");
        Map<String, Object> rec = new LinkedHashMap<>((Map<String, Object>) decodeNested(a, "audit"));
        rec.put("user_id", r.uid());
        rec.put("store_id", asLong(store));
        rec.put("received", now());
        rec.putAll(extra);
        return insert(collection, rec);
    }

    static void registerEndpoints() {
        // ---------------- general / login ----------------
        get("general/getUserInfo", r -> {
            Map<String, Object> u = outMap(r.user, r);
            u.remove("username"); u.remove("password"); u.remove("role");
            Map<String, Object> lic = new LinkedHashMap<>();
            for (String k : LICENCES) lic.put(k, map("permanent", 0, "expires", 0));   // every module refused
            u.put("licensing", lic);
            u.put("company", out(obj("company"), r));
            if (r.p("app_version") != null) { r.user.put("_app_version", r.p("app_version")); r.user.put("_last_login", now()); dirty = true; }
            return u;
        });
        get("general/getCustomFields", r -> out(cfDefs(r.p("table") == null ? "" : r.p("table")), r));
        post("user/update", r -> {
            if (r.pl("id") != null && !same(r.pl("id"), r.uid())) throw fail("Cannot update another user");
            setText(r.user, r, "first_name", "last_name", "gender");
            applyCustomFields("user", r.user, r);
            touch(r.user);
            return map();
        });
        post("general/recordSuccessfulUpload", r -> { insert("upload_confirmations", map("user_id", r.uid(), "time", now())); return map(); });
        post("general/submitCrash", r -> {
            Object msgs = r.p("app_messages");
            try { if (msgs != null) msgs = parseJson((String) msgs); } catch (RuntimeException ignored) { }
            insert("crash_reports", map("user_id", r.uid(), "device_type", r.p("device_type"), "app_version", r.p("app_version"),
                    "db_version", r.p("db_version"), "app_messages", msgs, "time", now()));
            return map();
        });
        post("general/submitdb", r -> {
            String file = storeB64(r.p("db_file"), "db");
            if (file == null) throw fail("No database file received");
            Map<String, Object> rec = insert("db_uploads", map("user_id", r.uid(), "device_type", r.p("device_type"),
                    "app_version", r.p("app_version"), "db_version", r.p("db_version"), "file", file,
                    "size", (long) media(file).length, "time", now()));
            return map("id", rec.get("id"));
        });
        post("user/recordLocation", r -> {
            Object data = r.jsonParam("data");
            if (!(data instanceof List)) throw fail("data must be a JSON array");
            int n = 0;
            for (Object o : (List<?>) data) {
                if (!(o instanceof Map)) continue;
                Map<String, Object> e = new LinkedHashMap<>((Map<String, Object>) o);
                e.put("user_id", r.uid());
                insert("user_locations", e);
                n++;
                // location exceptions at a store entry/exit become shift exceptions for review (user/getUserExceptions)
                if (!(e.get("exceptions") instanceof List) || asLong(e.get("call_id")) == null || asLong(e.get("customer_id")) == null) continue;
                String ev = asString(e.get("event"));
                if (!"store_entry".equals(ev) && !"store_exit".equals(ev)) continue;
                for (Object xo : (List<?>) e.get("exceptions")) {
                    Map<String, Object> x = (Map<String, Object>) xo;
                    if (!SHIFT_EXCEPTIONS.contains(asString(x.get("exception_type")))) continue;
                    Map<String, Object> shift = collection("shifts").stream().filter(s -> same(s.get("call_id"), e.get("call_id"))
                            && same(s.get("user_id"), r.uid()) && s.get("resolution") == null).findFirst().orElse(null);
                    if (shift == null) shift = insert("shifts", map("call_id", asLong(e.get("call_id")), "user_id", r.uid(),
                            "customer_id", asLong(e.get("customer_id")), "is_resolvable", 1, "resolution", null, "exceptions", new ArrayList<>()));
                    List<Object> exs = (List<Object>) shift.get("exceptions");
                    long exId = 1 + collection("shifts").stream().flatMap(s -> ((List<Map<String, Object>>) s.get("exceptions")).stream())
                            .mapToLong(m -> asLong(m.get("id")) == null ? 0 : asLong(m.get("id"))).max().orElse(0);
                    exs.add(map("id", exId, "event", ev, "exception_type", x.get("exception_type"),
                            "expected_latitude", x.get("expected_latitude"), "expected_longitude", x.get("expected_longitude"),
                            "actual_latitude", e.get("latitude"), "actual_longitude", e.get("longitude"),
                            "expected_time", null, "actual_time", e.get("time"), "explanation", x.get("explanation")));
                    touch(shift);
                }
            }
            return map("recorded", n);
        });
        get("general/DownloadFile", r -> {
            Map<String, Object> f = find("files", r.pl("file_id"));
            return new Raw(f == null ? null : media(asString(f.get("_media"))));
        });

        // ---------------- customers ----------------
        get("customer/getUpdates", r -> {
            Object uid = r.pl("user_id") != null && find("users", r.pl("user_id")) != null ? r.pl("user_id") : r.uid();
            return updates(customersOf(uid), r.pl("date") == null ? 0 : r.pl("date"));
        });
        get("customer/detail", r -> customerOut(need("customers", r.need("id"), "Customer"), r));
        post("customer/list", r -> {
            int size = Math.max(1, r.pl("pageSize") == null ? 20 : r.pl("pageSize").intValue());
            int page = Math.max(1, r.pl("page") == null ? 1 : r.pl("page").intValue());
            List<String> terms = new ArrayList<>();
            if (r.p("filters") != null) for (String t : r.p("filters").split("[,\\s]+")) if (!t.isBlank()) terms.add(t.toLowerCase());
            List<Map<String, Object>> hits = where("customers", c -> {
                StringBuilder hay = new StringBuilder();
                for (String k : CUSTOMER_FIELDS) hay.append(' ').append(asString(c.get(k)));
                for (Map<String, Object> l : where("locations", l -> same(l.get("customer_id"), c.get("id")))) hay.append(' ').append(asString(l.get("city")));
                String h = hay.toString().toLowerCase();
                return terms.stream().allMatch(h::contains);
            });
            int from = Math.min(hits.size(), (page - 1) * size), to = Math.min(hits.size(), from + size);
            return map("currentPage", page, "totalPages", (hits.size() + size - 1) / size, "totalCount", hits.size(),
                    "records", hits.subList(from, to).stream().map(c -> map("id", c.get("id"), "unique_code", c.get("unique_code"),
                            "name", c.get("name"), "is_approved_for_orders", c.get("is_approved_for_orders"))).collect(Collectors.toList()));
        });
        post("customer/add", r -> {
            Map<String, Object> dup = byHash("customers", r.p("hash"));
            if (dup != null) return map("id", dup.get("id"));
            if (r.p("name") == null || r.p("name").isBlank()) throw fail("Customer name is required");
            Map<String, Object> c = new LinkedHashMap<>();
            setText(c, r, CUSTOMER_FIELDS);
            c.putAll(map("created_date", now(), "default_lead_time", null, "is_approved_for_orders", 1, "payment_term", null,
                    "default_carrier", null, "required_merchandiser_tasks", null, "_groups", new ArrayList<>(),
                    "_users", new ArrayList<>(List.of(r.uid())), "_hash", r.p("hash"), "_created_by", r.uid()));
            applyCustomFields("customer", c, r);
            c = insert("customers", c);
            if (c.get("unique_code") == null) c.put("unique_code", "APP-" + c.get("id"));
            return map("id", c.get("id"));
        });
        post("customer/update", r -> {
            Map<String, Object> c = need("customers", r.need("id"), "Customer");
            setText(c, r, CUSTOMER_FIELDS);
            applyCustomFields("customer", c, r);
            touch(c);
            return map();
        });
        post("customer/addContact", r -> {
            Map<String, Object> dup = byHash("contacts", r.p("hash"));
            if (dup != null) return map("id", dup.get("id"));
            Map<String, Object> c = need("customers", r.need("customer_id"), "Customer");
            Map<String, Object> k = map("customer_id", c.get("id"), "_hash", r.p("hash"));
            setText(k, r, CONTACT_FIELDS);
            applyCustomFields("customer_contact", k, r);
            k = insert("contacts", k);
            touch(c);
            return map("id", k.get("id"));
        });
        post("customer/updateContact", r -> {
            Map<String, Object> k = need("contacts", r.need("id"), "Contact");
            setText(k, r, CONTACT_FIELDS);
            applyCustomFields("customer_contact", k, r);
            touch(k); touch(find("customers", k.get("customer_id")));
            return map();
        });
        post("customer/deleteContact", r -> {
            Map<String, Object> k = need("contacts", r.need("customer_contact_id"), "Contact");
            collection("contacts").remove(k); dirty = true;
            touch(find("customers", k.get("customer_id")));
            return map();
        });
        H saveLocation = r -> {
            boolean add = r.has("customer_id") && !r.has("id");
            Map<String, Object> l;
            if (add) {
                Map<String, Object> dup = byHash("locations", r.p("hash"));
                if (dup != null) return map("location_id", dup.get("id"));
                l = new LinkedHashMap<>(map("customer_id", need("customers", r.need("customer_id"), "Customer").get("id"), "_hash", r.p("hash")));
            } else l = need("locations", r.need("id"), "Location");
            setText(l, r, LOCATION_TEXT);
            if (r.has("country_id")) l.put("country_id", r.pl("country_id") == null ? 47L : r.pl("country_id"));
            if (r.has("latitude")) l.put("latitude", asDouble(r.p("latitude")));
            if (r.has("longitude")) l.put("longitude", asDouble(r.p("longitude")));
            for (String k : new String[]{"is_primary_billing", "is_primary_shipping"}) {
                if (r.has(k) || add) l.put(k, r.pl(k) == null ? 0L : r.pl(k));
                if (same(l.get(k), 1)) for (Map<String, Object> o : collection("locations"))
                    if (o != l && same(o.get("customer_id"), l.get("customer_id"))) { o.put(k, 0L); touch(o); }
            }
            applyCustomFields("location", l, r);
            if (add) l = insert("locations", l); else touch(l);
            touch(find("customers", l.get("customer_id")));
            return add ? map("location_id", l.get("id")) : map();
        };
        post("customer/addAddress", saveLocation);
        post("customer/updateAddress", saveLocation);
        post("customer/deleteAddress", r -> {
            Map<String, Object> l = need("locations", r.need("location_id"), "Location");
            collection("locations").remove(l); dirty = true;
            touch(find("customers", l.get("customer_id")));
            return map();
        });
        post("customer/addComment", r -> {
            Map<String, Object> c = need("customers", r.need("customer_id"), "Customer");
            if (r.p("comment") == null || r.p("comment").isBlank()) throw fail("Comment is empty");
            Map<String, Object> k = insert("comments", map("customer_id", c.get("id"), "user_id", r.uid(), "user", userName(r.uid()),
                    "date", r.pl("date") == null ? now() : r.pl("date"), "comment", r.p("comment")));
            touch(c);
            return map("id", k.get("id"));
        });
        get("customer/getCustomerSelectionCriteria", r -> {
            Map<String, Object> res = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : obj("customer_filter_labels").entrySet()) {
                TreeSet<String> vals = new TreeSet<>();
                for (Map<String, Object> c : collection("customers")) { String v = asString(c.get(e.getKey())); if (v != null && !v.isBlank()) vals.add(v); }
                res.put(e.getKey(), map("label", e.getValue(), "values", new ArrayList<>(vals)));
            }
            return res;
        });

        // ---------------- sales: options, orders, products ----------------
        for (String[] o : new String[][]{{"admin/paymentTerms", "payment_terms"}, {"admin/taxClasses", "tax_classes"},
                {"admin/carriers", "carriers"}, {"admin/currencies", "currencies"}})
            get(o[0], r -> out(collection(o[1]), r));
        get("order/getUpdates", r -> {
            Object uid = r.pl("user_id") != null && find("users", r.pl("user_id")) != null ? r.pl("user_id") : r.uid();
            Set<Long> mine = new HashSet<>(ids(customersOf(uid)));
            return updates(where("orders", o -> mine.contains(asLong(o.get("customer_id")))), r.pl("date") == null ? 0 : r.pl("date"));
        });
        get("order/getOrder", r -> out(need("orders", r.need("id"), "Order"), r));
        get("order/getOrderBatch", r -> {
            List<Object> ok = new ArrayList<>(), missing = new ArrayList<>();
            for (Long id : idList(r.p("ids"))) { Map<String, Object> o = find("orders", id); if (o == null) missing.add(id); else ok.add(out(o, r)); }
            return map("successes", ok, "failures", missing);
        });
        post("order/createOrder", r -> {
            Map<String, Object> dup = byHash("orders", r.p("hash"));
            if (dup != null) return map("orderID", dup.get("id"));
            Map<String, Object> cust = need("customers", r.need("customer_id"), "Customer");
            Object itemsJson = r.jsonParam("order_items");
            if (!(itemsJson instanceof List) || ((List<?>) itemsJson).isEmpty()) throw fail("Order has no items");
            Map<String, Object> items = new LinkedHashMap<>();
            long itemId = 1 + collection("orders").stream().flatMap(o -> ((Map<String, Object>) o.getOrDefault("items", map())).values().stream())
                    .mapToLong(i -> asLong(((Map<String, Object>) i).get("id")) == null ? 0 : asLong(((Map<String, Object>) i).get("id"))).max().orElse(0);
            for (Object io : (List<?>) itemsJson) {
                Map<String, Object> it = (Map<String, Object>) io;
                Object[] found = findItem(it.get("product_id"), it.get("uom_id"));
                if (found == null) throw fail("Unknown product " + it.get("product_id"));
                if (found[2] == null) throw fail("Unknown unit of measure " + it.get("uom_id"));
                Map<String, Object> product = (Map<String, Object>) found[0];
                double qty = asDouble(it.get("qty")) == null ? 0 : asDouble(it.get("qty"));
                double price = asDouble(it.get("price")) != null ? asDouble(it.get("price")) : same(r.pl("is_free_stock_order"), 1)
                        ? freeStockPrice(product, (Map<String, Object>) found[1]) : unitPrice(cust.get("id"), product, (Map<String, Object>) found[2]);
                Long tax = asLong(product.get("tax_class_id"));
                items.put(String.valueOf(itemId), map("id", itemId, "product_id", asLong(((Map<String, Object>) found[1]).get("id")), "unit_of_measure", asLong(it.get("uom_id")),
                        "qty", qty, "discount_price", price, "total", Math.round(qty * price * 100) / 100.0, "tax_class_id", tax == null ? 0L : tax));
                itemId++;
            }
            List<Object> vouchers = new ArrayList<>();
            if (r.p("vouchers") != null && !r.p("vouchers").isEmpty()) for (Object vo : (List<?>) r.jsonParam("vouchers")) {
                Map<String, Object> v = (Map<String, Object>) vo;
                Map<String, Object> cv = find("customer_vouchers", v.get("voucher_id"));
                if (cv == null || !same(cv.get("customer_id"), cust.get("id"))) throw fail("Unknown voucher " + v.get("voucher_id"));
                double amt = asDouble(v.get("redeemed_amount")) == null ? 0 : asDouble(v.get("redeemed_amount"));
                double avail = asDouble(cv.get("redeemable_amount")) == null ? 0 : asDouble(cv.get("redeemable_amount"));
                if (amt > avail + 1e-9) throw fail("Voucher " + cv.get("id") + " has only " + avail + " available");
                cv.put("redeemable_amount", avail - amt);
                touch(cv);
                vouchers.add(map("voucher_id", cv.get("id"), "voucher_description", cv.get("voucher_description"), "voucher_value", amt));
            }
            Map<String, Object> o = new LinkedHashMap<>(map("customer_id", cust.get("id"), "status", 2,
                    "expected_date", r.pl("expected_date") == null ? dayStart(now()) + 86400 : r.pl("expected_date"),
                    "adjustment_amount", asDouble(r.p("adjustment_amount")), "shipping_amount", asDouble(r.p("shipping_amount")),
                    "billing_location_id", r.pl("billing_location_id"), "shipping_location_id", r.pl("shipping_location_id"),
                    "carrier_id", r.pl("carrier_id"), "currency", r.pl("currency_id") == null ? null : map("id", r.pl("currency_id")),
                    "PO", r.p("po") == null ? "" : r.p("po"), "payment_term_id", r.pl("payment_terms_id"), "tax_class_id", r.pl("tax_class_id"),
                    "review", r.p("review") == null ? "" : r.p("review"), "created_by", r.uid(), "create_date", now(),
                    "is_free_stock_order", r.pl("is_free_stock_order") == null ? 0L : r.pl("is_free_stock_order"),
                    "items", items, "vouchers", vouchers, "_hash", r.p("hash"), "_signature", storeB64(r.p("signature"), "signature")));
            applyCustomFields("customer_order", o, r);
            o = insert("orders", o);
            insert("comments", map("customer_id", cust.get("id"), "user_id", r.uid(), "user", userName(r.uid()), "date", now(),
                    "comment", "Submitted order ID " + o.get("id") + " from App for " + userName(r.uid())));
            touch(cust);
            return map("orderID", o.get("id"));
        });
        get("category/tree", r -> {
            Map<Long, List<Map<String, Object>>> kids = new HashMap<>();
            for (Map<String, Object> c : collection("categories")) kids.computeIfAbsent(asLong(c.get("parent_id")) == null ? 0L : asLong(c.get("parent_id")), k -> new ArrayList<>()).add(c);
            return categoryTree(kids, 0L, r);
        });
        get("product/getUpdates", r -> updates(collection("products"), r.pl("date") == null ? 0 : r.pl("date")));
        get("product/detailBatch", r -> {
            Map<String, Object> ok = new LinkedHashMap<>(); List<Object> missing = new ArrayList<>();
            for (Long id : idList(r.p("ids"))) { Map<String, Object> p = find("products", id); if (p == null) missing.add(id); else ok.put(String.valueOf(id), productOut(p, r)); }
            return map("successes", ok, "failures", missing);
        });
        get("product/getProductRules", r -> {
            long since = r.pl("date") == null ? 0 : r.pl("date");
            return out(where("product_rules", p -> mod(p) >= since), r);
        });
        get("pricelist/getUpdates", r -> updates(collection("price_lists"), r.pl("date") == null ? 0 : r.pl("date")));
        get("pricelist/detailBatch", r -> {
            List<Object> l = new ArrayList<>();
            for (Long id : idList(r.p("ids"))) { Map<String, Object> p = find("price_lists", id); if (p != null) l.add(out(p, r)); }
            return map("pricelist", l);
        });

        // ---------------- assets ----------------
        get("asset/getAssetTypes", r -> collection("asset_types").stream().map(t -> {
            Map<String, Object> o = outMap(t, r);
            o.put("categories", refs("asset_categories", t.get("_categories"), false));
            return o;
        }).collect(Collectors.toList()));
        get("asset/getUserAssetUpdates", r -> updates(where("assets", a -> same(a.get("user_id"), r.uid())), r.pl("date") == null ? 0 : r.pl("date")));
        get("asset/getCustomerAssetUpdates", r -> {
            Long cid = r.need("customer_id");
            return updates(where("assets", a -> same(a.get("customer_id"), cid)), r.pl("date") == null ? 0 : r.pl("date"));
        });
        get("asset/getAssets", r -> {
            List<Object> l = new ArrayList<>();
            for (Long id : idList(r.p("asset_ids"))) { Map<String, Object> a = find("assets", id); if (a != null) l.add(out(a, r)); }
            return l;
        });
        get("asset/getTransferUsers", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map<String, Object> u : collection("users")) if (!same(u.get("id"), r.uid())) m.put(String.valueOf(u.get("id")), userName(u.get("id")));
            return m;
        });
        get("asset/getAssetRecallStatuses", r -> db.getOrDefault("asset_recall_statuses", new ArrayList<>()));
        H placeOrRecall = r -> {
            boolean place = r.path.endsWith("/place");
            Map<String, Object> a = need("assets", r.need("asset_id"), "Asset");
            if ("Inactive".equals(a.get("asset_status"))) throw fail("Asset " + a.get("id") + " is inactive");
            List<Long> changed = new ArrayList<>();
            Map<String, Object> t = splitAsset(a, r.pl("quantity"), changed);
            if (place) {
                Map<String, Object> cust = need("customers", r.need("customer_id"), "Customer");
                t.putAll(map("asset_status", "Placed", "customer_id", cust.get("id"), "location_id", r.pl("location_id"),
                        "recall_status", null, "start_date", t.get("start_date") == null || !same(t.get("customer_id"), cust.get("id")) ? now() : t.get("start_date"),
                        "end_date", null));
            } else {
                t.putAll(map("asset_status", "Recalled", "recall_status", r.p("recall_status"), "customer_id", null, "location_id", null, "end_date", now()));
            }
            t.putAll(map("user_id", r.uid(), "is_pending", 0, "modified", now()));
            if (r.has("latitude")) { t.put("latitude", asDouble(r.p("latitude"))); t.put("longitude", asDouble(r.p("longitude"))); }
            if (r.p("serial") != null) t.put("serial_number", r.p("serial"));
            if (r.p("manufacturer_serial") != null) t.put("manufacturer_serial_number", r.p("manufacturer_serial"));
            String img = storeB64(r.p("image"), "asset");
            if (img != null) t.put("default_image", img);
            touch(t);
            assetTxn(r, place ? "place" : "recall", map("asset_id", t.get("id"), "image", img, "scan_override_image", storeB64(r.p("scan_override_image"), "asset")));
            return map("changed", changed);
        };
        post("asset/place", placeOrRecall);
        post("asset/recall", placeOrRecall);
        post("asset/transfer", r -> {
            Map<String, Object> a = need("assets", r.need("asset_id"), "Asset");
            Map<String, Object> to = need("users", r.need("to_user_id"), "User");
            // to yourself only with a customer: the app's reassign (the holder stays, the customer changes)
            boolean reassign = same(to.get("id"), r.uid()) && r.pl("to_customer_id") != null;
            if (same(to.get("id"), r.uid()) && !reassign) throw fail("Cannot transfer an asset to yourself");
            List<Long> changed = new ArrayList<>();
            Map<String, Object> t = splitAsset(a, r.pl("quantity"), changed);
            if (!reassign) t.putAll(map("user_id", to.get("id"), "from_user_id", r.uid(), "from_user_name", userName(r.uid()), "is_pending", 1));
            t.put("modified", now());
            if (r.pl("to_customer_id") != null) t.put("customer_id", need("customers", r.pl("to_customer_id"), "Customer").get("id"));
            String img = storeB64(r.p("image"), "asset");
            if (img != null) t.put("default_image", img);
            touch(t);
            assetTxn(r, "transfer", map("asset_id", t.get("id"), "image", img, "scan_override_image", storeB64(r.p("scan_override_image"), "asset")));
            return map("changed", changed);
        });
        post("asset/reject", r -> {
            Map<String, Object> a = need("assets", r.need("asset_id"), "Asset");
            if (!same(a.get("is_pending"), 1) || !same(a.get("user_id"), r.uid())) throw fail("Asset " + a.get("id") + " is not pending for you");
            a.putAll(map("user_id", a.get("from_user_id"), "from_user_id", null, "from_user_name", null, "is_pending", 0, "modified", now()));
            touch(a);
            assetTxn(r, "reject", map("asset_id", a.get("id")));
            return map("changed", List.of(asLong(a.get("id"))));
        });
        post("asset/discover", r -> {
            Map<String, Object> type = need("asset_types", r.need("type_id"), "Asset type");
            Map<String, Object> cust = need("customers", r.need("customer_id"), "Customer");
            String img = storeB64(r.p("image"), "asset");
            Map<String, Object> a = insert("assets", map("type", map("id", type.get("id")), "batch", null, "asset_status", "Discovered",
                    "recall_status", null, "is_pending", 0, "quantity", 1, "serial_number", r.p("serial"), "manufacturer_serial_number", null,
                    "default_image", img == null ? "" : img, "modified", now(), "start_date", now(), "end_date", null, "user_id", r.uid(),
                    "customer_id", cust.get("id"), "location_id", null, "latitude", null, "longitude", null, "from_user_id", null, "from_user_name", null));
            assetTxn(r, "discover", map("asset_id", a.get("id"), "image", img));
            return map("changed", List.of(asLong(a.get("id"))));
        });

        // ---------------- audits and daily calls ----------------
        get("audit/fetch", r -> out(need("audits", r.need("audit_id"), "Audit"), r));
        get("audit/getLastAnswers", r -> {
            Long store = r.need("store_id"), audit = r.need("audit_id");
            Map<String, Object> last = null;
            for (Map<String, Object> s : collection("audit_submissions"))
                if (same(s.get("store_id"), store) && same(s.get("audit_id"), audit)
                        && (last == null || asLong(s.get("date_of_visit")) != null && asLong(s.get("date_of_visit")) >= asLong(last.get("date_of_visit")))) last = s;
            if (last == null) return map("last_audit_date", null, "comment", null, "score", null, "answers", new ArrayList<>());
            List<Object> answers = new ArrayList<>();
            for (Object ao : (List<?>) last.getOrDefault("answers", List.of())) {
                Map<String, Object> a = (Map<String, Object>) ao;
                if (a.get("answer") == null) continue;
                Map<String, Object> x = map("question_id", a.get("audit_question_id"), "answer", asString(a.get("answer")));
                if (a.get("price") != null) x.put("price", a.get("price"));
                if (a.get("facings") != null) x.put("facings", a.get("facings"));
                answers.add(x);
            }
            Double score = asDouble(last.get("final_score"));
            return map("last_audit_date", last.get("date_of_visit"), "comment", last.get("comment"),
                    "score", score == null ? null : Math.round(score), "answers", answers);
        });
        post("audit/saveAuditAnswers", r -> {
            Object a = r.jsonParam("audit_answers");
            List<Object> ids = new ArrayList<>();
            for (Object one : a instanceof List ? (List<?>) a : List.of(a))
                ids.add(auditSubmission((Map<String, Object>) one, r, "audit_submissions", map("entry", r.pl("entry"), "exit", r.pl("exit"))).get("id"));
            return map("ids", ids);
        });
        post("audit/saveOrderAuditAnswers", r -> {
            Map<String, Object> a = (Map<String, Object>) r.jsonParam("audit_answers");
            need("orders", a.get("customer_order_id"), "Order");
            return map("id", auditSubmission(a, r, "order_audit_submissions", map()).get("id"));
        });
        get("audit/getUsersCallCycle", r -> {
            long date = r.pl("date") == null ? now() : r.pl("date"), day = dayStart(date);
            int weekday = Instant.ofEpochSecond(date).atZone(ZoneId.systemDefault()).getDayOfWeek().getValue();
            List<Object> stores = new ArrayList<>();
            for (Map<String, Object> row : collection("call_cycle_rows"))
                if (same(row.get("user_id"), r.uid()) && contains(row.get("weekdays"), weekday) && find("customers", row.get("store_id")) != null)
                    stores.add(callOut(row, false));
            for (Map<String, Object> o : collection("call_overrides"))
                if (same(o.get("user_id"), r.uid()) && same(o.get("date"), day)) stores.add(callOut(o, true));
            return map("stores", stores);
        });
        get("audit/requestStore", r -> {
            Map<String, Object> c = need("customers", r.need("store_id"), "Customer");
            Object uid = r.uid();
            long day = dayStart(r.pl("date") == null ? now() : r.pl("date"));
            if (!contains(c.get("_users"), uid)) { ((List<Object>) c.computeIfAbsent("_users", k -> new ArrayList<>())).add(uid); touch(c); }
            boolean exists = collection("call_overrides").stream().anyMatch(o -> same(o.get("user_id"), uid) && same(o.get("store_id"), c.get("id")) && same(o.get("date"), day));
            if (!exists) insert("call_overrides", map("user_id", uid, "store_id", c.get("id"), "date", day,
                    "audits", obj("company").getOrDefault("_requested_call_audits", new ArrayList<>()), "requested_at", now()));
            return map();
        });
        post("user/recordCustomerVisit", r -> {
            Object data = r.jsonParam("data");
            if (!(data instanceof List)) throw fail("data must be a JSON array");
            List<Object> ids = new ArrayList<>();
            for (Object o : (List<?>) data) {
                Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) decodeNested(o, "visit"));
                need("customers", v.get("customer_id"), "Customer");
                v.put("user_id", r.uid());
                ids.add(insert("visits", v).get("id"));
            }
            return map("ids", ids);
        });

        // ---------------- library ----------------
        get("file/getCategoryIndex", r -> {
            // The whole index is always returned: the app prunes local files that are absent from it.
            Long store = r.pl("store_id");
            List<Object> res = new ArrayList<>();
            for (Map<String, Object> cat : collection("library_categories")) {
                List<Object> files = new ArrayList<>();
                for (Map<String, Object> f : collection("files")) {
                    if (!contains(f.get("_categories"), cat.get("id"))) continue;
                    boolean forCustomer = f.get("_customers") instanceof List && !((List<?>) f.get("_customers")).isEmpty();
                    if (store == null ? forCustomer : !contains(f.get("_customers"), store)) continue;
                    byte[] d = media(asString(f.get("_media")));
                    if (d == null) continue;
                    files.add(map("id", f.get("id"), "name", f.get("name"), "extension", f.get("extension"), "size", (long) d.length,
                            "checksum", digest("MD5", d), "download_immediately", f.get("download_immediately"), "description", f.get("description")));
                }
                res.add(map("category_id", cat.get("id"), "name", cat.get("name"), "parent_id", cat.get("parent_id"), "files", files.size(), "file_list", files));
            }
            return res;
        });

        // ---------------- merchandisers ----------------
        get("liveView", r -> {
            long today = dayStart(now());
            List<Object> res = new ArrayList<>();
            for (Map<String, Object> u : collection("users")) {
                if (same(u.get("id"), r.uid()) || "manager".equals(u.get("role"))) continue;
                List<Map<String, Object>> locs = where("user_locations", l -> same(l.get("user_id"), u.get("id")));
                locs.sort(Comparator.comparing(l -> asLong(l.get("time")) == null ? 0L : asLong(l.get("time"))));
                Map<String, Object> last = locs.isEmpty() ? null : locs.get(locs.size() - 1);
                Long start = locs.stream().map(l -> asLong(l.get("time"))).filter(t -> t != null && t >= today).findFirst().orElse(null);
                Map<String, Object> m = map("id", u.get("id"), "user_name", userName(u.get("id")), "xmpp_username", u.get("xmpp_username"),
                        "start_time", start, "latitude", null, "longitude", null, "event", null, "time", null,
                        "customer_id", null, "customer_name", null, "task_name", null, "task_status", "no task");
                if (last != null) {
                    String ev = asString(last.get("event")), e = ev == null ? "track" : ev.toLowerCase();
                    e = LIVE_EVENTS.contains(e) ? e : e.contains("power_down") ? "power_off" : e.contains("power_up") ? "power_on" : e.contains("permission") ? "location_permission_denied" : "track";
                    m.putAll(map("latitude", last.get("latitude"), "longitude", last.get("longitude"), "event", e, "time", last.get("time")));
                    if ("store_entry".equals(e) && asLong(last.get("customer_id")) != null)
                        m.putAll(map("customer_id", asLong(last.get("customer_id")), "customer_name", customerName(last.get("customer_id"))));
                }
                Map<String, Object> wf = null, wfTask = null;
                for (Map<String, Object> t : collection("tasks"))
                    for (Object wo : (List<?>) t.getOrDefault("workflows", List.of())) {
                        Map<String, Object> w = (Map<String, Object>) wo;
                        if (same(w.get("user_id"), u.get("id")) && (wf == null || (asLong(w.get("start_time")) != null && asLong(wf.get("start_time")) != null && asLong(w.get("start_time")) > asLong(wf.get("start_time"))))) { wf = w; wfTask = t; }
                    }
                if (wf != null && Set.of("started", "reminded", "completed", "paused", "unpaused").contains(asString(wf.get("status"))))
                    m.putAll(map("task_name", wfTask.get("name"), "task_status", wf.get("status")));
                res.add(m);
            }
            return res;
        });
        get("task/getPriorityTypes", r -> out(collection("task_types"), r));
        get("task/getPriorityUpdates", r -> {
            boolean manager = "manager".equals(r.user.get("role"));
            Set<Long> mine = new HashSet<>(ids(customersOf(r.uid())));
            return updates(where("tasks", t -> !same(t.get("archived"), 1) && (manager || same(t.get("created_by"), r.uid()) || mine.contains(asLong(t.get("customer_id"))))),
                    r.pl("date") == null ? 0 : r.pl("date"));
        });
        get("task/getPriorityTask", r -> taskOut(need("tasks", r.need("task_id"), "Task"), r));
        post("task/create", r -> {
            Map<String, Object> dup = byHash("tasks", r.p("hash"));
            if (dup != null) return map("id", dup.get("id"));
            Map<String, Object> c = need("customers", r.need("customer_id"), "Customer");
            need("task_types", r.need("type"), "Task type");
            String beh = r.p("behaviour");
            if (!Set.of("Standard", "Yes/No", "Free Text").contains(beh)) throw fail("Unknown behaviour " + beh);
            if (r.p("name") == null || r.p("name").isBlank()) throw fail("Task name is required");
            String img = storeB64(r.p("downloadable_file"), "task");
            Map<String, Object> t = insert("tasks", map("customer_id", c.get("id"), "behaviour", beh, "name", r.p("name"),
                    "description", r.p("description") == null ? "" : r.p("description"), "type", r.pl("type"),
                    "request_photo", r.pl("request_photo") == null ? 0L : r.pl("request_photo"), "created", now(),
                    "default_image", img, "image_hash", img == null ? null : digest("SHA-1", media(img)),
                    "created_by", r.uid(), "archived", 0, "workflows", new ArrayList<>(), "_hash", r.p("hash")));
            return map("id", t.get("id"));
        });
        post("task/review", r -> {
            Map<String, Object> t = need("tasks", r.need("task_id"), "Task");
            t.put("archived", 1);
            touch(t);
            insert("task_reviews", map("task_id", t.get("id"), "user_id", r.uid(), "time", now()));
            return map();
        });
        get("user/getUserExceptions", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> s : collection("shifts")) {
                if (s.get("resolution") != null || same(s.get("user_id"), r.uid())) continue;
                for (Object xo : (List<?>) s.getOrDefault("exceptions", List.of())) {
                    Map<String, Object> row = map("call_id", s.get("call_id"), "user_id", s.get("user_id"), "user_name", userName(s.get("user_id")),
                            "customer_id", s.get("customer_id"), "customer_name", customerName(s.get("customer_id")), "is_resolvable", s.get("is_resolvable"));
                    row.putAll((Map<String, Object>) xo);
                    rows.add(row);
                }
            }
            return rows;
        });
        post("user/reviewException", r -> {
            String res = r.p("resolution");
            if (!Set.of("fully_authorised", "worked_time_authorised", "not_authorised").contains(res)) throw fail("Unknown resolution " + res);
            Long call = r.need("call_id");
            List<Map<String, Object>> open = where("shifts", s -> same(s.get("call_id"), call) && s.get("resolution") == null);
            if (open.isEmpty()) throw fail("No open shift for call " + call);
            for (Map<String, Object> s : open) { s.putAll(map("resolution", res, "resolved_by", r.uid(), "resolved_at", now())); touch(s); }
            insert("shift_resolutions", map("call_id", call, "resolution", res, "user_id", r.uid(), "time", now()));
            return map();
        });
    }

    static List<Object> categoryTree(Map<Long, List<Map<String, Object>>> kids, Long parent, Req r) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : kids.getOrDefault(parent, List.of())) {
            Map<String, Object> o = outMap(c, r);
            o.put("parent_id", parent);
            if (kids.containsKey(asLong(c.get("id")))) o.put("children", categoryTree(kids, asLong(c.get("id")), r));
            l.add(o);
        }
        return l;
    }

    // =====================================================================================
    // HTTP plumbing
    // =====================================================================================
    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(body); }
        x.close();
    }
    static void sendJson(HttpExchange x, Object o) throws IOException { send(x, 200, "application/json; charset=utf-8", json(o).getBytes(StandardCharsets.UTF_8)); }
    static Map<String, Object> envelope(int status, String error, Object results) { return map("status", status, "error", error, "results", results); }

    static void handle(HttpExchange x) throws IOException {
        Req r = new Req();
        r.method = x.getRequestMethod().toUpperCase();
        r.path = x.getRequestURI().getRawPath();
        String host = x.getRequestHeaders().getFirst("Host");
        if (host != null && !host.isBlank()) r.host = host;
        String outcome = "";
        try {
            parseForm(x.getRequestURI().getRawQuery(), r.q);
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (ct == null || !(ct.toLowerCase().startsWith("application/json") || ct.toLowerCase().startsWith("multipart/"))))
                parseForm(new String(body, StandardCharsets.UTF_8), r.f);
            if (r.path.equals("/servercheck.php")) { sendJson(x, map("status", 1)); outcome = "ok"; return; }
            if (r.path.startsWith("/_stub/")) { outcome = stubHook(x, r); return; }
            if (r.path.startsWith("/media/")) {
                byte[] d;
                synchronized (LOCK) {
                    try { authenticate(x.getRequestHeaders().getFirst("Authorization")); }
                    catch (ApiError e) { send(x, 401, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8)); outcome = "401"; return; }
                }
                d = media(URLDecoder.decode(r.path, StandardCharsets.UTF_8));
                if (d == null) { send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); outcome = "404"; return; }
                send(x, 200, r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", d);
                outcome = d.length + " bytes"; return;
            }
            if (!r.path.startsWith("/api/")) { send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); outcome = "404"; return; }
            Object[] ep = API.get(r.path.substring(5));
            Object result;
            synchronized (LOCK) {
                try {
                    if (ep == null) throw fail("Unknown endpoint " + r.path.substring(5));
                    if (!ep[0].equals(r.method)) throw fail("Method " + r.method + " not allowed, use " + ep[0]);
                    r.user = authenticate(x.getRequestHeaders().getFirst("Authorization"));
                    result = ((H) ep[1]).run(r);
                } catch (ApiError e) {
                    result = envelope(0, e.getMessage(), map());
                    outcome = "status 0: " + e.getMessage();
                } finally { save(); }
            }
            if (result instanceof Raw) { send(x, 200, "application/octet-stream", ((Raw) result).data); outcome = ((Raw) result).data.length + " bytes"; return; }
            if (!outcome.startsWith("status 0")) { result = envelope(1, "", result); outcome = "status 1"; }
            sendJson(x, result);
        } catch (Exception e) {
            e.printStackTrace();
            outcome = "error " + e;
            try { sendJson(x, envelope(0, "Server error: " + e, map())); } catch (IOException ignored) { }
        } finally {
            System.out.println(Instant.now() + " " + r.method + " " + r.path + (r.q.isEmpty() ? "" : "?" + r.q.keySet()) + " -> " + outcome);
        }
    }

    static String stubHook(HttpExchange x, Req r) throws IOException {
        synchronized (LOCK) {
            if (r.path.equals("/_stub/state") && r.method.equals("GET")) { sendJson(x, db); return "state"; }
            if (r.path.equals("/_stub/reset") && r.method.equals("POST")) { loadSeed(); sendJson(x, map("status", 1)); return "reset"; }
        }
        send(x, 404, "text/plain", "unknown stub hook".getBytes(StandardCharsets.UTF_8));
        return "404";
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>(Map.of("--port", "443", "--bind", "127.0.0.1", "--storepass", "changeit"));
        for (int k = 0; k + 1 < args.length; k += 2) opt.put(args[k], args[k + 1]);
        Path here = Paths.get(System.getProperty("user.dir"));
        seedFile = Paths.get(opt.getOrDefault("--seed", here.resolve("seed.json").toString())).toAbsolutePath();
        runDir = Paths.get(opt.getOrDefault("--run", here.resolve("run").toString())).toAbsolutePath();
        uploadDir = runDir.resolve("uploads");
        Path ksFile = Paths.get(opt.getOrDefault("--keystore", runDir.resolve("keystore.p12").toString()));
        Files.createDirectories(uploadDir);
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(uploadDir)) { for (Path p : ds) Files.deleteIfExists(p); }
        loadSeed();
        registerEndpoints();

        char[] pass = opt.get("--storepass").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ksFile)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = Integer.parseInt(opt.get("--port"));
        List<String> binds = new ArrayList<>(List.of(opt.get("--bind")));
        if (opt.get("--bind").equals("127.0.0.1")) binds.add("::1");   // "localhost" may resolve to either
        for (String b : binds) {
            try {
                HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(b), port), 64);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.createContext("/", BackendStub::handle);
                s.setExecutor(Executors.newFixedThreadPool(8));
                s.start();
                System.out.println("BackendStub (test stand-in) listening on https://" + (b.contains(":") ? "[" + b + "]" : b) + ":" + port
                        + " with " + API.size() + " API endpoints, seed " + seedFile);
            } catch (IOException e) {
                if (b.equals(binds.get(0))) throw e;
                System.out.println("not listening on " + b + ": " + e.getMessage());
            }
        }
    }
}
