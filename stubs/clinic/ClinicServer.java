/*
 * Answers each proxied http request from the JSON data file. The host plus path picks a route, and
 * query and body parameters are merged, with body values winning. Every request is logged to
 * requests. Drug routes match trade names ignoring case and sort pharmacy rows by great-circle
 * distance unless the position does not parse. Doctor, login and reservation routes look up the
 * same data, and reservation numbers are counted per doctor in memory, starting at 1 in each
 * process. Any other path serves a matching doctor image from the images folder or returns 404
 * with no body.
 */
package clinic;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's clinic servers (clinic-server.example and medsearch.example), which can't
 * be reached here: one HTTP server on 127.0.0.1 that the JVM's http.proxyHost/http.proxyPort send
 * the app's requests to. It computes each answer from the request, stubs/clinic-data.json and
 * stubs/images/; reservations are kept in memory.
 */
public class ClinicServer {

    private static final Path DIR = Paths.get("stubs");
    private static ClinicServer instance;

    /** Every request seen, as "METHOD absolute-uri body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final Map<String, Integer> queues = new HashMap<>();

    private ClinicServer() throws IOException {
        data = JsonParser.parseString(Files.readString(DIR.resolve("clinic-data.json"))).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Starts the server once and points the JVM's http:// requests at it. */
    public static synchronized ClinicServer start() throws IOException {
        if (instance == null) {
            instance = new ClinicServer();
        }
        return instance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + uri + " " + body);
        Map<String, String> params = decode(uri.getRawQuery());
        params.putAll(decode(body));
        String route = uri.getHost() + uri.getPath().replace("/health_app/", "/");
        JsonElement answer;
        switch (route) {
            case "clinic-server.example/users/Api_for_get_drug.php":
                answer = new JsonArray();
                for (JsonObject row : stock(params.get("searchQuery"), params.get("latitude"), params.get("longitude"))) {
                    row.remove("distance_in_km");
                    answer.getAsJsonArray().add(row);
                }
                break;
            case "medsearch.example/getMedicinesData.php":
                answer = nearestDrug(stock(params.get("TradeName"), params.get("Latitude"), params.get("Longitude")));
                break;
            case "clinic-server.example/doctors/Api_for_get_doctors.php":
                answer = doctors(params.get("doctor_id"), params.getOrDefault("SpecialNameForDoctor", ""));
                break;
            case "clinic-server.example/users/login.php":
                answer = login(params.get("email"), params.get("password"));
                break;
            case "clinic-server.example/users/reservation.php":
                answer = reserve(params.get("doctor_id"), params.get("user_id"));
                break;
            default:
                Path file = DIR.resolve("images").resolve(Paths.get(uri.getPath()).getFileName().toString());
                boolean found = route.startsWith("clinic-server.example/doctors/doctor_image/") && Files.isRegularFile(file);
                send(exchange, found ? 200 : 404, "image/png", found ? Files.readAllBytes(file) : new byte[0]);
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The pharmacies' stock rows of the drugs whose trade name holds the query, nearest first. */
    private List<JsonObject> stock(String query, String latitude, String longitude) {
        double lat = number(latitude), lon = number(longitude);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement d : data.getAsJsonArray("drugs")) {
            JsonObject drug = d.getAsJsonObject();
            if (!drug.get("tradeName").getAsString().toLowerCase(Locale.ROOT).contains(String.valueOf(query).toLowerCase(Locale.ROOT))) {
                continue;
            }
            for (JsonElement name : drug.getAsJsonArray("pharmacies")) {
                JsonObject pharmacy = find("pharmacies", "name", name.getAsString());
                JsonObject row = drug.deepCopy();
                row.remove("tradeName");
                row.remove("pharmacies");
                row.add("pharmacyName", name);
                row.addProperty("locationLength", pharmacy.get("longitude").getAsString());
                row.addProperty("locationWidth", pharmacy.get("latitude").getAsString());
                row.addProperty("distance_in_km", distance(lat, lon,
                        pharmacy.get("latitude").getAsDouble(), pharmacy.get("longitude").getAsDouble()));
                rows.add(row);
            }
        }
        if (!Double.isNaN(lat + lon)) {
            rows.sort(Comparator.comparingDouble(row -> row.get("distance_in_km").getAsDouble()));
        }
        return rows;
    }

    /** The nearest row, or one whose every value is null. */
    private static JsonArray nearestDrug(List<JsonObject> rows) {
        JsonObject answer = new JsonObject();
        JsonObject first = rows.isEmpty() ? new JsonObject() : rows.get(0);
        answer.addProperty("code", rows.isEmpty() ? null : "found");
        for (String key : new String[]{"scientificNname", "concentration", "form", "price", "locationLength", "locationWidth"}) {
            answer.add(key, first.get(key));
        }
        answer.add("Pharmacy_id", first.get("pharmacyName"));
        answer.addProperty("distance_in_km", rows.isEmpty() ? null
                : String.format(Locale.ROOT, "%.2f", first.get("distance_in_km").getAsDouble()));
        JsonArray array = new JsonArray();
        array.add(answer);
        return array;
    }

    /** All doctors for the id "null", else that one; only the given specialization's when one is given. */
    private JsonArray doctors(String id, String special) {
        JsonArray answer = new JsonArray();
        for (JsonElement d : data.getAsJsonArray("doctors")) {
            JsonObject doctor = d.getAsJsonObject();
            if (("null".equals(id) || doctor.get("DoctorId").getAsString().equals(id))
                    && (special.isEmpty() || doctor.get("SpecialNameForDoctor").getAsString().equals(special))) {
                answer.add(doctor);
            }
        }
        return answer;
    }

    private JsonObject login(String email, String password) {
        JsonObject user = find("users", "email", email);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return status(false, "البريد الإلكتروني أو كلمة المرور غير صحيحة");
        }
        JsonObject answer = status(true, "تم تسجيل الدخول بنجاح");
        answer.add("user_id", user.get("user_id"));
        answer.add("email", user.get("email"));
        return answer;
    }

    /** Records the reservation; its message holds its number in the doctor's queue. */
    private synchronized JsonObject reserve(String doctorId, String userId) {
        if (find("users", "user_id", userId) == null || find("doctors", "DoctorId", doctorId) == null) {
            return status(false, "المستخدم أو الطبيب غير معروف");
        }
        return status(true, "تم الحجز بنجاح، رقمك في قائمة الانتظار: " + queues.merge(doctorId, 1, Integer::sum));
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", String.valueOf(ok));
        answer.addProperty("message", message);
        return answer;
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
