/*
 * Each request passes through handle: it is logged, its query and form body are merged into one
 * parameter map (body values replace query values of the same name), and it is answered in a fixed
 * order. Image paths come first and skip the token check. Then comes the 401 check, then any
 * override, then answer, which looks up the endpoint in the parsed catalogue. A runtime or JSON
 * error in answer becomes 500, an unknown endpoint 404, and an empty list "#001".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend, the PHP API at base_url, which can't be had. A JDK HTTP server
 * on loopback answers each endpoint that the app calls from the catalogue in
 * backend/catalogue.json (English and Hindi, picked by lang) and the request's parameters, and
 * serves placeholder images (SVG icons, PNG logos). It answers 401 when the token header is not
 * the key in the environment variable API_KEY (empty when unset).
 */
public final class StubBackend {
    private final HttpServer server;
    private final JSONObject catalogue;
    private volatile int overrideStatus;
    private volatile String overrideBody;

    /** Each request as "METHOD /path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The contact forms posted to postcontactmail.php. */
    public final List<Map<String, String>> contactMails = Collections.synchronizedList(new ArrayList<>());
    /** The suggestions posted to postsuggestion.php. */
    public final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<>());

    private StubBackend(int port) throws IOException {
        try {
            catalogue = new JSONObject(new String(resource("catalogue.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the backend on loopback at port (0 for any free port). */
    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    /** The base_url that reaches this backend. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** From now on every API request gets this status and body, as a failing server would; 0 ends it. */
    public void override(int status, String body) {
        overrideBody = body;
        overrideStatus = status;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestMethod() + " /" + path + (query == null ? "" : "?" + query));
            Map<String, String> params = parse(query);
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            if (path.startsWith("images/")) {
                String name = path.endsWith(".svg") ? "icon.svg" : "logo.png";
                send(exchange, 200, name.endsWith(".svg") ? "image/svg+xml" : "image/png", resource(name));
                return;
            }
            String key = System.getenv("API_KEY") == null ? "" : System.getenv("API_KEY");
            if (!key.equals(exchange.getRequestHeaders().getFirst("token"))) {
                send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (overrideStatus != 0) {
                send(exchange, overrideStatus, "text/html; charset=utf-8", overrideBody.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String answer;
            try {
                answer = answer(path, params);
            } catch (RuntimeException | JSONException e) {
                send(exchange, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "text/html; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private String answer(String endpoint, Map<String, String> params) throws JSONException {
        String lang = "hi".equals(params.get("lang")) ? "hi" : "en";
        switch (endpoint) {
            case "gethomecontent.php": {
                JSONObject home = new JSONObject();
                home.put("tagline", catalogue.getJSONObject("tagline").getString(lang));
                JSONArray categories = new JSONArray();
                JSONArray sections = new JSONArray();
                for (JSONObject category : list(catalogue, "categories")) {
                    categories.put(card(category, lang, "icon_url", "svg"));
                    JSONObject section = new JSONObject();
                    section.put("id", category.getString("id"));
                    section.put("name", name(category, lang));
                    JSONArray content = new JSONArray();
                    for (JSONObject subCategory : list(category, "sub_categories")) {
                        content.put(card(subCategory, lang, "icon_url", "svg"));
                    }
                    section.put("content", content);
                    sections.put(section);
                }
                home.put("categories", categories);
                home.put("subcategories", sections);
                return home.toString();
            }
            case "getallcategories.php": {
                JSONArray result = new JSONArray();
                for (JSONObject category : list(catalogue, "categories")) {
                    result.put(card(category, lang, "icon_url", "svg"));
                }
                return array(result);
            }
            case "getsubcategories.php": {
                JSONArray result = new JSONArray();
                for (JSONObject category : list(catalogue, "categories")) {
                    if (category.getString("id").equals(params.get("cat_id"))) {
                        for (JSONObject subCategory : list(category, "sub_categories")) {
                            result.put(card(subCategory, lang, "icon_url", "svg"));
                        }
                    }
                }
                return array(result);
            }
            case "getproducts.php":
            case "getbrandproducts.php": {
                boolean byBrand = endpoint.equals("getbrandproducts.php");
                String id = params.get(byBrand ? "brand_id" : "sub_cat_id");
                JSONArray result = new JSONArray();
                for (JSONObject subCategory : subCategories()) {
                    for (JSONObject product : list(subCategory, "products")) {
                        String owner = byBrand ? product.optString("brand_id") : subCategory.getString("id");
                        if (owner.equals(id)) {
                            result.put(card(product, lang, "logo_url", logo(brand(product.optString("brand_id")))));
                        }
                    }
                }
                return array(result);
            }
            case "getallbrands.php": {
                List<JSONObject> brands = list(catalogue, "brands");
                int start = Integer.parseInt(params.get("page_start"));
                JSONArray result = new JSONArray();
                for (int i = start; i < Math.min(start + 15, brands.size()); i++) {
                    result.put(card(brands.get(i), lang, "logo_url", logo(brands.get(i))));
                }
                return array(result);
            }
            case "getsearchresults.php": {
                String term = params.get("search_term").toLowerCase(Locale.ROOT);
                JSONArray result = new JSONArray();
                for (JSONObject category : list(catalogue, "categories")) {
                    addIfFound(result, category, lang, term, "category");
                    for (JSONObject subCategory : list(category, "sub_categories")) {
                        addIfFound(result, subCategory, lang, term, "sub-cat");
                        for (JSONObject product : list(subCategory, "products")) {
                            addIfFound(result, product, lang, term, "product");
                        }
                    }
                }
                return array(result);
            }
            case "getbrandssearchresults.php": {
                String term = params.get("search_term").toLowerCase(Locale.ROOT);
                JSONArray result = new JSONArray();
                for (JSONObject brand : list(catalogue, "brands")) {
                    if (name(brand, lang).toLowerCase(Locale.ROOT).contains(term)) {
                        result.put(new JSONObject().put("id", brand.getString("id")).put("name", name(brand, lang)));
                    }
                }
                return array(result);
            }
            case "getbrandinfo.php": {
                JSONObject brand = brand(params.get("brand_id"));
                if (brand == null) {
                    return "#001";
                }
                return new JSONObject()
                        .put("id", brand.getString("id"))
                        .put("name", name(brand, lang))
                        .put("logo_url", url(logo(brand)))
                        .put("description", text(brand, "description", lang))
                        .put("web_url", brand.isNull("web_url") ? "null" : brand.getString("web_url"))
                        .toString();
            }
            case "getproductinfo.php": {
                for (JSONObject subCategory : subCategories()) {
                    for (JSONObject product : list(subCategory, "products")) {
                        if (product.getString("id").equals(params.get("product_id"))) {
                            JSONObject brand = brand(product.optString("brand_id"));
                            return new JSONObject()
                                    .put("name", name(product, lang))
                                    .put("logo_url", url(logo(brand)))
                                    .put("brand_name", brand == null ? text(product, "brand_name", lang) : name(brand, lang))
                                    .put("brand_id", brand == null ? "null" : brand.getString("id"))
                                    .put("description", brand == null ? "null" : text(brand, "description", lang))
                                    .put("web_url", brand == null || brand.isNull("web_url") ? "null" : brand.getString("web_url"))
                                    .toString();
                        }
                    }
                }
                return "#001";
            }
            case "postcontactmail.php":
                return keep(contactMails, params, "email", "message", "datetime");
            case "postsuggestion.php":
                return keep(suggestions, params, "brand_name", "category", "datetime");
            default:
                return null;
        }
    }

    /** Keeps a posted form: "1" when it has every field, "0" when one is missing or empty. */
    private static String keep(List<Map<String, String>> forms, Map<String, String> params, String... fields) {
        Map<String, String> form = new HashMap<>();
        for (String field : fields) {
            String value = params.get(field);
            if (value == null || value.isEmpty()) {
                return "0";
            }
            form.put(field, value);
        }
        forms.add(form);
        return "1";
    }

    private void addIfFound(JSONArray result, JSONObject item, String lang, String term, String type) throws JSONException {
        if (name(item, lang).toLowerCase(Locale.ROOT).contains(term)) {
            result.put(new JSONObject().put("id", item.getString("id")).put("name", name(item, lang)).put("type", type));
        }
    }

    private JSONObject card(JSONObject item, String lang, String imageField, String image) throws JSONException {
        return new JSONObject().put("id", item.getString("id")).put("name", name(item, lang)).put(imageField, url(image));
    }

    /** An image's url, "null" when there is none. */
    private String url(String image) {
        return image == null ? "null" : baseUrl() + "images/placeholder." + image;
    }

    private static String logo(JSONObject brand) {
        return brand == null || brand.isNull("logo") ? null : brand.optString("logo");
    }

    private static String name(JSONObject item, String lang) throws JSONException {
        return item.getJSONObject("name").getString(lang);
    }

    private static String text(JSONObject item, String field, String lang) throws JSONException {
        return item.isNull(field) ? "null" : item.getJSONObject(field).getString(lang);
    }

    private JSONObject brand(String id) throws JSONException {
        for (JSONObject brand : list(catalogue, "brands")) {
            if (brand.getString("id").equals(id)) {
                return brand;
            }
        }
        return null;
    }

    private List<JSONObject> subCategories() throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject category : list(catalogue, "categories")) {
            all.addAll(list(category, "sub_categories"));
        }
        return all;
    }

    private static List<JSONObject> list(JSONObject parent, String field) throws JSONException {
        JSONArray array = parent.getJSONArray(field);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /** A list's answer: "#001" when it is empty, as the API says. */
    private static String array(JSONArray result) {
        return result.length() == 0 ? "#001" : result.toString();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("/backend/" + name)) {
            return readAll(in);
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
}
