// Stand-in for the shop's backend (http://api.storefront.example/), which can't be had here:
// serves every api/ call the app makes over stubs/backend/shop.json, keeping orders in memory.
package storefront;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's api calls on the loopback address from stubs/backend/shop.json. The constructor
 * loads categories, products and seeded orders, then starts an HttpServer that sends every request
 * through exchange. exchange accepts only POST under /api/, decodes the form body with parseForm
 * and hands the call name to handle, which answers from the loaded data; a BadRequest becomes a
 * 400 and other failures a 500. handle is synchronized, so the pool threads never change orders or
 * nextOrderId at once. Saved orders stay in memory, and new ids start at 1001 or just past the
 * highest seeded id.
 */
public final class BackendServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    private final List<JSONObject> products = new ArrayList<>();
    private final Map<String, JSONObject> productById = new HashMap<>();
    private final Map<String, String> categoryNames = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextOrderId = 1001;

    private record Reply(int status, String type, String body) {}

    private static final class BadRequest extends Exception {
        BadRequest(String reason) { super(reason); }
    }

    private BackendServer(int port) throws IOException {
        try {
            data = new JSONObject(Files.readString(Path.of("stubs/backend/shop.json"), StandardCharsets.UTF_8));
            JSONArray cats = data.getJSONArray("categories");
            for (int i = 0; i < cats.length(); i++) {
                categoryNames.put(cats.getJSONObject(i).getString("categoryid"), cats.getJSONObject(i).getString("categoryname"));
            }
            JSONArray prods = data.getJSONArray("products");
            for (int i = 0; i < prods.length(); i++) {
                JSONObject p = prods.getJSONObject(i);
                products.add(p);
                productById.put(p.getString("itemid"), p);
            }
            JSONArray seeds = data.getJSONArray("orders");
            for (int i = 0; i < seeds.length(); i++) {
                JSONObject o = seeds.getJSONObject(i);
                JSONArray lines = new JSONArray();
                JSONArray raw = o.getJSONArray("lines");
                for (int j = 0; j < raw.length(); j++) {
                    JSONObject l = raw.getJSONObject(j);
                    lines.put(orderLine(productById.get(l.getString("itemid")), l.getString("qty"), l.getString("price")));
                }
                o.put("lines", lines);
                orders.add(o);
                nextOrderId = Math.max(nextOrderId, Integer.parseInt(o.getString("orderid")) + 1);
            }
        } catch (JSONException e) {
            throw new IOException("bad stubs/backend/shop.json: " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                reply = new Reply(405, TEXT, "method not allowed");
            } else if (!path.startsWith("/api/")) {
                reply = new Reply(404, TEXT, "not found");
            } else {
                reply = handle(path.substring(5), parseForm(body));
            }
        } catch (BadRequest e) {
            reply = new Reply(400, TEXT, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            reply = new Reply(500, TEXT, "server error: " + e);
        }
        byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private synchronized Reply handle(String name, Map<String, String> p) throws JSONException, BadRequest {
        String region = p.getOrDefault("regionid", "");
        switch (name) {
            case "getregion": return json(data.getJSONArray("regions"));
            case "get_productcategories": return json(data.getJSONArray("categories"));
            case "get_sliders": {
                JSONArray out = new JSONArray();
                JSONArray sliders = data.getJSONArray("sliders");
                for (int i = 0; i < sliders.length(); i++) {
                    JSONObject s = sliders.getJSONObject(i);
                    String cat = s.getString("categoryid");
                    out.put(new JSONObject().put("path", s.getString("path")).put("categoryid", cat)
                            .put("categoryname", categoryNames.getOrDefault(cat, "")));
                }
                return json(out);
            }
            case "get_productfeatures": {
                JSONArray out = new JSONArray();
                for (JSONObject prod : products) if (prod.optBoolean("featured")) out.put(brief(prod));
                return json(out);
            }
            case "get_productitems": {
                String cat = p.getOrDefault("categoryid", "");
                List<JSONObject> match = new ArrayList<>();
                for (JSONObject prod : products) {
                    if (inRegion(prod, region) && (cat.isEmpty() || cat.equals(prod.getString("categoryid")))) match.add(prod);
                }
                int size = data.getInt("page_size");
                int from = (Math.max(1, toInt(p.getOrDefault("curpage", ""), 1)) - 1) * size;
                JSONArray out = new JSONArray();
                for (int i = from; i < Math.min(from + size, match.size()); i++) {
                    JSONObject prod = match.get(i);
                    out.put(priced(prod, new JSONObject().put("itemid", prod.getString("itemid"))
                            .put("categoryid", prod.getString("categoryid")).put("categoryname", categoryName(prod))
                            .put("itemname", prod.getString("itemname")).put("sku", prod.getString("sku"))
                            .put("description", prod.getString("description")))
                            .put("stock", prod.getString("stock")).put("primary_img", firstImage(prod))
                            .put("primary_img_thumb", prod.getString("thumb")));
                }
                return json(out);
            }
            case "get_productdetailsbyitemid": {
                JSONObject prod = productById.get(p.getOrDefault("itemid", ""));
                if (prod == null) return new Reply(404, TEXT, "no such item"); // featured items show in every region
                JSONArray imgs = prod.getJSONArray("images");
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < imgs.length(); i++) paths.add(imgs.getString(i));
                return json(priced(prod, new JSONObject().put("itemid", prod.getString("itemid"))
                        .put("categoryid", prod.getString("categoryid")).put("categoryname", categoryName(prod))
                        .put("itemname", prod.getString("itemname")).put("description", prod.getString("description")))
                        .put("stock", prod.getString("stock")).put("sku", prod.getString("sku"))
                        .put("images", String.join(";", paths)));
            }
            case "get_product_related_items": {
                List<String> wanted = new ArrayList<>();
                for (String w : p.getOrDefault("searchtext", "").toLowerCase().split("[^\\p{L}]+")) {
                    if (w.length() >= 3) wanted.add(w);
                }
                String current = p.getOrDefault("current_productid", "");
                JSONArray out = new JSONArray();
                for (JSONObject prod : products) {
                    if (!inRegion(prod, region) || prod.getString("itemid").equals(current)) continue;
                    String[] nameWords = words(prod.getString("itemname"));
                    List<String> catWords = List.of(words(categoryName(prod)));
                    boolean hit = false;
                    for (String w : wanted) {
                        if (catWords.contains(w)) hit = true;
                        for (String nw : nameWords) if (nw.startsWith(w)) hit = true;
                    }
                    if (hit) out.put(brief(prod));
                }
                return json(out);
            }
            case "getautocompletetext": {
                String text = p.getOrDefault("searchtext", "").trim().toLowerCase();
                JSONArray out = new JSONArray();
                if (text.isEmpty()) return json(out);
                for (JSONObject prod : products) {
                    if (!inRegion(prod, region)) continue;
                    // same test as the AutoCompleteTextView's ArrayAdapter filter: whole name or a space-separated word starts with the text
                    String n = prod.getString("itemname").toLowerCase();
                    boolean hit = n.startsWith(text);
                    for (String w : n.split(" ")) if (w.startsWith(text)) hit = true;
                    if (hit) out.put(new JSONObject().put("itemid", prod.getString("itemid")).put("itemname", prod.getString("itemname"))
                            .put("sku", prod.getString("sku")).put("primary_img_thumb", prod.getString("thumb")));
                }
                return json(out);
            }
            case "getcancelreason": return json(data.getJSONArray("cancel_reasons"));
            case "get_country": return json(data.getJSONArray("countries"));
            case "getstates": return json(select(data.getJSONArray("states"), "countryid", p.getOrDefault("countryid", ""), "stateid", "statename"));
            case "get_homedeliverylocation": return json(data.getJSONArray("homedelivery_locations"));
            case "get_selfpickuplocation": return json(select(data.getJSONArray("selfpickup_locations"), "regionid", region, "pickupid", "pickuplocation"));
            case "get_shippingcharge": {
                JSONObject s = data.getJSONObject("shipping");
                return json(new JSONObject().put("shipping_charge", s.getString("shipping_charge")).put("shipping_checkvalue", s.getString("shipping_checkvalue")));
            }
            case "getsplash": return json(new JSONObject().put("base64_image", data.getString("splash")));
            case "is_cod_active": return new Reply(200, TEXT, String.valueOf(data.getInt("cod_active")));
            case "privacy_tnc": return new Reply(200, HTML, data.getString("privacy_tnc"));
            case "faq": return new Reply(200, HTML, data.getString("faq"));
            case "login": {
                JSONObject u = null;
                JSONArray users = data.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject c = users.getJSONObject(i);
                    if (c.getString("mobile").equals(p.getOrDefault("mobile", "").trim()) && c.getString("password").equals(p.getOrDefault("password", ""))) u = c;
                }
                if (u == null) return new Reply(200, TEXT, "0");
                return json(new JSONObject().put("user_regid", u.getString("user_regid")).put("name", u.getString("name")).put("email", u.getString("email")));
            }
            case "myprofile": {
                JSONObject u = user(p.getOrDefault("user_regid", ""));
                if (u == null) return new Reply(404, TEXT, "no such user");
                JSONObject out = new JSONObject();
                for (String k : new String[]{"name", "email", "mobile", "country", "state_province", "district", "stateid", "countryid", "pincode"}) {
                    out.put(k, u.getString(k));
                }
                return json(out);
            }
            case "save_cartorder": return new Reply(200, TEXT, saveOrder(p));
            case "myorders": {
                String uid = p.getOrDefault("user_regid", "");
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject o : orders) if (o.getString("user_regid").equals(uid)) mine.add(o);
                mine.sort((a, b) -> {
                    int c = b.optString("order_date").compareTo(a.optString("order_date"));
                    return c != 0 ? c : Integer.compare(b.optInt("orderid"), a.optInt("orderid"));
                });
                JSONArray out = new JSONArray();
                for (JSONObject o : mine) {
                    JSONObject row = new JSONObject();
                    for (String k : new String[]{"orderid", "order_date", "totalamount", "paymentstatus", "paymentrefno", "paymentmode", "orderstatusname"}) {
                        row.put(k, o.getString(k));
                    }
                    out.put(row);
                }
                return json(out);
            }
            case "myorders_details": {
                JSONObject o = order(p.getOrDefault("orderid", ""));
                return json(o == null ? new JSONArray() : o.getJSONArray("lines"));
            }
            case "update_cartorder": {
                JSONObject o = order(p.getOrDefault("orderid", ""));
                if (o == null) return new Reply(404, TEXT, "no such order");
                o.put("paymentrefno", p.getOrDefault("paymentrefno", "")).put("paymentstatus", p.getOrDefault("paymentstatus", ""));
                return new Reply(200, TEXT, "1");
            }
            case "cancelorder": {
                JSONObject o = order(p.getOrDefault("orderid", ""));
                if (o == null) return new Reply(200, TEXT, "0");
                String status = o.getString("orderstatusname");
                if (!status.isEmpty() && !status.equals("Processing")) return new Reply(200, TEXT, "0");
                o.put("orderstatusname", "Canceled").put("orderremark", p.getOrDefault("orderremark", ""));
                return new Reply(200, TEXT, "1");
            }
            default: return new Reply(404, TEXT, "unknown call " + name);
        }
    }

    private String saveOrder(Map<String, String> p) throws JSONException, BadRequest {
        String uid = p.getOrDefault("user_regid", "");
        if (user(uid) == null) throw new BadRequest("unknown user_regid");
        String mode = p.getOrDefault("deliverymode", "");
        if (!mode.equals("Home Delivery") && !mode.equals("Self Pickup")) throw new BadRequest("bad deliverymode");
        String pay = p.getOrDefault("paymentmode", "");
        if (!pay.equals("COD") && !pay.equals("Online")) throw new BadRequest("bad paymentmode");
        JSONArray lines = new JSONArray();
        long sum = 0;
        for (String entry : p.getOrDefault("cartitems", "").split(";")) {
            if (entry.trim().isEmpty()) continue;
            String[] f = entry.trim().split("\\|", -1);
            if (f.length != 5) throw new BadRequest("bad cart entry: " + entry);
            JSONObject prod = productById.get(f[0]);
            if (prod == null) throw new BadRequest("unknown itemid: " + f[0]);
            int price = toInt(f[3], -1), qty = toInt(f[4], 0);
            if (price < 0) throw new BadRequest("bad unit price: " + entry);
            if (qty < 1) throw new BadRequest("bad qty: " + entry);
            sum += (long) price * qty;
            lines.put(orderLine(prod, String.valueOf(qty), String.valueOf(price)));
        }
        if (lines.length() == 0) throw new BadRequest("empty cartitems");
        String ship = p.getOrDefault("shipping_charge", "").trim();
        int shipping = ship.isEmpty() ? 0 : toInt(ship, -1);
        if (shipping < 0) throw new BadRequest("bad shipping_charge");
        int total = toInt(p.getOrDefault("totalamount", "").trim(), -1);
        if (total != sum + shipping) throw new BadRequest("totalamount " + p.get("totalamount") + " != items " + sum + " + shipping " + shipping);

        JSONObject o = new JSONObject().put("orderid", String.valueOf(nextOrderId++)).put("user_regid", uid)
                .put("order_date", LocalDateTime.now().format(DATE)).put("totalamount", String.valueOf(total))
                .put("paymentmode", pay).put("paymentstatus", "").put("paymentrefno", "").put("orderstatusname", "")
                .put("deliverymode", mode).put("shipping_charge", String.valueOf(shipping));
        for (String k : new String[]{"cust_name", "cust_mobile", "mobilenoalt", "cust_email", "address", "cust_postal", "cust_city",
                "cust_state", "cust_street", "cust_shippingaddress", "deliverylocation", "countryid", "stateid", "district"}) {
            o.put(k, p.getOrDefault(k, ""));
        }
        o.put("lines", lines);
        orders.add(o);
        return o.getString("orderid");
    }

    private static JSONObject orderLine(JSONObject prod, String qty, String price) throws JSONException {
        return new JSONObject().put("itemid", prod.getString("itemid")).put("itemname", prod.getString("itemname"))
                .put("qty", qty).put("price", price).put("image", firstImage(prod)).put("colorname", "").put("sizename", "");
    }

    private JSONObject brief(JSONObject prod) throws JSONException {
        return priced(prod, new JSONObject().put("itemid", prod.getString("itemid")).put("itemname", prod.getString("itemname")))
                .put("primary_img", firstImage(prod));
    }

    // sellprice is derived: price less discount_pc percent, rounded to a whole number
    private static JSONObject priced(JSONObject prod, JSONObject out) throws JSONException {
        int price = Integer.parseInt(prod.getString("price")), pc = Integer.parseInt(prod.getString("discount_pc"));
        return out.put("price", String.valueOf(price)).put("discount_pc", String.valueOf(pc))
                .put("sellprice", String.valueOf(Math.round(price * (100 - pc) / 100.0)));
    }

    private static String firstImage(JSONObject prod) throws JSONException {
        return prod.getJSONArray("images").getString(0);
    }

    private String categoryName(JSONObject prod) throws JSONException {
        return categoryNames.getOrDefault(prod.getString("categoryid"), "");
    }

    private static boolean inRegion(JSONObject prod, String region) throws JSONException {
        JSONArray regions = prod.getJSONArray("regions");
        for (int i = 0; i < regions.length(); i++) if (regions.getString(i).equals(region)) return true;
        return false;
    }

    private static String[] words(String s) {
        return s.toLowerCase().split("[^\\p{L}\\p{N}]+");
    }

    private static JSONArray select(JSONArray rows, String key, String value, String idField, String nameField) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (r.getString(key).equals(value)) out.put(new JSONObject().put(idField, r.getString(idField)).put(nameField, r.getString(nameField)));
        }
        return out;
    }

    private JSONObject user(String id) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) if (users.getJSONObject(i).getString("user_regid").equals(id)) return users.getJSONObject(i);
        return null;
    }

    private JSONObject order(String id) throws JSONException {
        for (JSONObject o : orders) if (o.getString("orderid").equals(id)) return o;
        return null;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Reply json(Object value) {
        return new Reply(200, JSON, value.toString());
    }
}
