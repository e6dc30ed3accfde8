// Stand-in for the app's backend, which can't be had: a small working server on the JDK's
// com.sun.net.httpserver that answers every action the services post (POST
// <root>/android/<service>/<action>, gzip'd MobileRequest/MobileResponse JSON, AES when the request
// header "enc" is true) from an in-memory store seeded by data.json beside this file. It speaks
// through the project's own codec, type ids and Encryption; users, ratings, check-ins and the rest
// come from what the app sends.
package com.tallevex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tallevex.api.ApiConstants;
import com.tallevex.api.Badge;
import com.tallevex.api.CheckInResult;
import com.tallevex.api.CreateUserResult;
import com.tallevex.api.LoginResult;
import com.tallevex.api.MobileResponse;
import com.tallevex.api.domain.AlcoholType;
import com.tallevex.api.domain.CheckInView;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.api.domain.FriendRequest;
import com.tallevex.api.domain.Glass;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.domain.Measurement;
import com.tallevex.api.domain.RatingView;
import com.tallevex.api.domain.User;
import com.tallevex.api.drinks.DrinksByNameRequest;
import com.tallevex.api.drinks.DrinksByNameResult;
import com.tallevex.api.drinks.SaveDrinkResult;
import com.tallevex.api.location.PlacesSearchResult;
import com.tallevex.api.search.SearchResult;
import com.tallevex.api.sync.SyncData;
import com.tallevex.api.util.LongIntegerHashMap;
import com.tallevex.codec.JsonArray;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.TypeIdRegistry;
import com.tallevex.util.Encryption;
import com.tallevex.util.ErrorDetails;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in: {@code ApiServer.start(0)} listens on 127.0.0.1 on a free port, {@link #port()}
 * tells which, {@link #stop()} ends it; {@link #main} runs it alone. Records are kept in the wire shape
 * of the api classes (JsonObject without "type") and rendered per caller.
 */
public final class ApiServer implements HttpHandler {
    /** Seed data, relative to the project directory. */
    public static final String DATA = "stubs/com/tallevex/server/data.json";
    /** A page of this many drinks makes the browse screen ask for the next one. */
    static final int PAGE = 50;

    /** One registered user and what the app syncs for them. */
    static final class Account {
        JsonObject user;
        String password, device;
        final Map<Long, String> favorites = new LinkedHashMap<>();
        final Set<Long> bar = new LinkedHashSet<>(), offline = new LinkedHashSet<>(), hidden = new LinkedHashSet<>(),
                friends = new LinkedHashSet<>();
        final Set<String> social = new LinkedHashSet<>();
    }

    private final HttpServer http;
    private final Map<Long, JsonObject> drinks = new LinkedHashMap<>(), ingredients = new LinkedHashMap<>(),
            glasses = new LinkedHashMap<>(), measurements = new LinkedHashMap<>(), alcoholTypes = new LinkedHashMap<>();
    private final List<JsonObject> places = new ArrayList<>(), badges = new ArrayList<>(), ratings = new ArrayList<>(),
            checkIns = new ArrayList<>(), requests = new ArrayList<>(), errors = new ArrayList<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    private ApiServer(int port, File data) throws IOException {
        JsonObject seed;
        try {
            seed = new JsonObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
        } catch (com.tallevex.codec.CodecException ex) {
            throw new IOException(ex);
        }
        load(seed, "drinks", drinks);
        load(seed, "ingredients", ingredients);
        load(seed, "glasses", glasses);
        load(seed, "measurements", measurements);
        load(seed, "alcoholTypes", alcoholTypes);
        for (Object o : items(seed.get("places"))) places.add((JsonObject) o);
        for (Object o : items(seed.get("badges"))) badges.add((JsonObject) o);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server with the default seed data; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        return start(port, new File(DATA));
    }

    public static ApiServer start(int port, File data) throws IOException {
        return new ApiServer(port, data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The reports received through error/log, oldest first. */
    public synchronized List<JsonObject> errors() {
        return new ArrayList<>(errors);
    }

    /** Usage: ApiServer [port [data.json]]; runs until killed. */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : DATA));
        System.out.println("TalleVex server listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/link-social.html")) {
                linkSocial(exchange);
                return;
            }
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            boolean encrypted = "true".equals(exchange.getRequestHeaders().getFirst("enc"));
            String body = new String(in.readAllBytes(), ApiConstants.CHARSET);
            JsonObject request = new JsonObject(encrypted ? Encryption.decrypt(body) : body);
            JsonObject auth = request.getJsonObject("a");
            Long caller = auth == null || auth.getString("uid") == null ? null : Long.valueOf(Encryption.decrypt(auth.getString("uid")));
            if (caller != null && !accounts.containsKey(caller)) {
                caller = null;
            }
            String[] parts = path.split("/");
            Object result = answer(parts[parts.length - 2] + "/" + parts[parts.length - 1], request.get("d"), caller);
            // The JSON layer writes 4.0 as 4, which the client would read back as an Integer.
            String text = result instanceof Double ? "{\"type\":" + tid(MobileResponse.class) + ",\"d\":" + result + "}"
                    : obj("type", tid(MobileResponse.class), "d", result).toString();
            if (encrypted) {
                text = Encryption.encrypt(text);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(text.getBytes(ApiConstants.CHARSET));
            }
            out = bytes.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.getResponseHeaders().set("Content-Type", "text/json;ISO-8859-1");
        } catch (Exception ex) {
            // The client turns any status but 200 into an ApiException.
            status = 500;
            out = String.valueOf(ex).getBytes("UTF-8");
        }
        // Chunked, with no Content-Length, as servers that gzip their answers on the fly send them.
        exchange.sendResponseHeaders(status, 0);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** The page SocialLinkDialog opens: links the provider for the user in auth_token and goes to successRedirect. */
    private void linkSocial(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, Math.max(eq, 0)), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        account(tokenUser(query.get("auth_token"))).social.add(query.get("provider"));
        exchange.getResponseHeaders().set("Location", query.get("successRedirect"));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** The user id in Encryption.generateToken's token: "cipher|iv" whose inner key is every other byte of iv. */
    private static long tokenUser(String token) throws IOException {
        String plain = Encryption.decrypt(token);
        int bar = plain.indexOf('|');
        byte[] iv = plain.substring(bar + 1).getBytes(), key = new byte[16], text = new byte[bar / 2];
        for (int i = 0; i < iv.length; i += 2) key[i / 2] = iv[i];
        for (int i = 0; i < text.length; i++) text[i] = (byte) Integer.parseInt(plain.substring(2 * i, 2 * i + 2), 16);
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Long.parseLong(new String(cipher.doFinal(text)));
        } catch (java.security.GeneralSecurityException ex) {
            throw new IOException(ex);
        }
    }

    // ---- actions ----

    private Object answer(String action, Object d, Long caller) throws Exception {
        switch (action) {
            // drinks
            case "drinks/get":
                if (d instanceof Number) {
                    return typed(Drink.class, drink(drink(num(d)), caller));
                }
                if (((JsonObject) d).getInt("type") == tid(DrinksByNameRequest.class)) {
                    return drinksByName((JsonObject) d, caller);
                }
                List<JsonObject> byIds = new ArrayList<>();
                for (Long id : ids(d)) {
                    if (drinks.containsKey(id)) byIds.add(drink(drinks.get(id), caller));
                }
                return coll(Drink.class, byIds);
            case "drinks/search":
                return search((JsonObject) d, caller);
            case "drinks/random": {
                List<JsonObject> all = listed(caller);
                return all.isEmpty() ? null : typed(Drink.class, drink(all.get(random.nextInt(all.size())), caller));
            }
            case "drinks/getTop10RatedDrinks":
            case "drinks/getTop10NewestDrinks": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject rec : listed(caller)) all.add(drink(rec, caller));
                all.sort(action.contains("Rated") ? Comparator.comparingDouble((JsonObject x) -> -((Number) x.get("or")).doubleValue())
                        .thenComparingLong(x -> -num(x.get("rc"))) : Comparator.comparingLong(x -> -num(x.get("i"))));
                return coll(Drink.class, all.subList(0, Math.min(10, all.size())));
            }
            case "drinks/saveRating": {
                JsonObject in = (JsonObject) d;
                long did = num(drink(num(in.get("did"))).get("i"));
                JsonObject rating = myRating(did, account(caller).user);
                if (rating == null) {
                    ratings.add(rating = obj("i", nextId++, "did", did, "uid", caller));
                }
                rating.put("r", in.getInt("r"));
                rating.put("c", in.getString("c"));
                return drink(drinks.get(did), caller).get("or");
            }
            case "drinks/customize": {
                JsonObject copy = new JsonObject(drink(num(d)).toString());
                copy.put("i", nextId++);
                copy.put("c", true);
                copy.put("ui", account(caller).user.get("i"));
                drinks.put(num(copy.get("i")), copy);
                return typed(Drink.class, drink(copy, caller));
            }
            case "drinks/saveDrink":
                return saveDrink((JsonObject) d, caller);
            case "drinks/delete": {
                JsonObject rec = drink(num(d));
                if (!owns(rec, caller)) {
                    throw new IllegalStateException("Only its owner can delete drink " + num(d));
                }
                drinks.remove(num(d));
                return null;
            }
            case "drinks/getAllGlasses":
                return coll(Glass.class, glasses.values());

            // ingredient
            case "ingredient/get": {
                List<JsonObject> all = new ArrayList<>();
                for (Long id : ingredients.keySet()) all.add(ingredient(id));
                return coll(Ingredient.class, all);
            }
            case "ingredient/alcoholTypes":
                return coll(AlcoholType.class, alcoholTypes.values());
            case "ingredient/getMeasurements":
                return coll(Measurement.class, measurements.values());
            case "ingredient/getDrinkCountForIngredient":
                return drinkCount(num(d));
            case "ingredient/getDrinkCounts": {
                JsonObject counts = obj("type", tid(LongIntegerHashMap.class));
                for (Long id : ids(d)) counts.put(id.toString(), drinkCount(id));
                return counts;
            }
            case "ingredient/processBarcode":
                for (JsonObject rec : ingredients.values()) {
                    if (d.equals(rec.getString("bc"))) return typed(Ingredient.class, ingredient(num(rec.get("i"))));
                }
                return null;
            case "ingredient/updateIngredient": {
                JsonObject in = (JsonObject) d;
                JsonObject rec = ingredients.get(num(in.get("i")));
                if (rec == null) {
                    ingredients.put(nextId, rec = obj("i", nextId++));
                }
                for (String key : new String[] { "n", "d", "aid", "bc", "bcd" }) {
                    if (in.has(key)) rec.put(key, in.get(key));
                }
                return null;
            }

            // user
            case "user/create":
                return createUser((JsonObject) d);
            case "user/login": {
                JsonObject in = (JsonObject) d;
                for (Account a : accounts.values()) {
                    if (a.user.getString("u").equalsIgnoreCase(in.getString("u")) && a.password.equals(in.getString("p"))) {
                        return typed(LoginResult.class, obj("s", true, "u", user(a, num(a.user.get("i")))));
                    }
                }
                return typed(LoginResult.class, obj("s", false, "e", "Invalid username or password",
                        "c", String.valueOf(ErrorDetails.InvalidCredentials.getCode())));
            }
            case "user/sync":
                return sync(((JsonObject) d).getJsonObject("d"), account(caller));
            case "user/checkin":
                return checkIn((JsonObject) d, caller);
            case "user/getMyCheckins":
                return coll(CheckInView.class, checkInsOf(account(caller)));
            case "user/deleteCheckIn":
                for (JsonObject c : checkIns) {
                    if (num(c.get("i")) == num(d) && num(c.get("uid")) == num(account(caller).user.get("i"))) {
                        checkIns.remove(c);
                        return null;
                    }
                }
                throw new IllegalStateException("No check-in " + num(d) + " of yours");
            case "user/getMyDrinks": {
                long owner = num(d) > 0 ? num(d) : num(account(caller).user.get("i"));
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject rec : drinks.values()) {
                    if (rec.has("ui") && num(rec.get("ui")) == owner) mine.add(drink(rec, caller));
                }
                return coll(Drink.class, mine);
            }
            case "user/getUserLoaded": {
                Account a = account(num(d));
                JsonObject u = user(a, caller);
                List<JsonObject> favorites = new ArrayList<>(), rated = new ArrayList<>();
                for (Long id : a.favorites.keySet()) {
                    if (drinks.containsKey(id)) favorites.add(drink(drinks.get(id), caller));
                }
                for (JsonObject r : ratings) {
                    JsonObject rec = drinks.get(num(r.get("did")));
                    if (rec != null && num(r.get("uid")) == num(d)) {
                        rated.add(obj("i", r.get("i"), "did", r.get("did"), "uid", r.get("uid"), "dn", rec.getString("n"),
                                "dt", rec.get("t"), "r", r.get("r"), "c", r.getString("c"), "un", a.user.getString("u"), "sn", true));
                    }
                }
                u.put("f", coll(Drink.class, favorites));
                u.put("c", coll(CheckInView.class, checkInsOf(a)));
                u.put("r", coll(RatingView.class, rated));
                return typed(User.class, u);
            }
            case "user/searchUsers": {
                String text = String.valueOf(d).toLowerCase(Locale.US);
                List<JsonObject> found = new ArrayList<>();
                for (Account a : accounts.values()) {
                    String names = a.user.getString("u") + " " + a.user.getString("fn") + " " + a.user.getString("ln") + " " + a.user.getString("e");
                    if (!a.user.get("i").equals(caller) && names.toLowerCase(Locale.US).contains(text)) found.add(user(a, caller));
                }
                return coll(User.class, found);
            }
            case "user/hideDrink":
                account(caller).hidden.add(num(drink(num(d)).get("i")));
                return null;
            case "user/unhideDrink":
                account(caller).hidden.remove(num(d));
                return null;
            case "user/getHiddenDrinks": {
                List<JsonObject> hidden = new ArrayList<>();
                for (Long id : account(caller).hidden) {
                    if (drinks.containsKey(id)) hidden.add(drink(drinks.get(id), caller));
                }
                return coll(Drink.class, hidden);
            }
            case "user/registerC2DM":
                account(caller).device = (String) d;
                return null;
            case "user/unregisterC2DM":
                account(caller).device = null;
                return null;
            case "user/removeSocialProvider":
                account(caller).social.removeAll(items(d));
                return null;
            case "user/getLoggedInUserId":
                return caller;

            // friends
            case "friends/addFriendRequest": {
                JsonObject in = (JsonObject) d;
                Account me = account(caller), to = account(num(in.get("i")));
                if (me != to && !me.friends.contains(num(in.get("i"))) && pending(caller, num(in.get("i"))) == null) {
                    requests.add(obj("i", nextId++, "uid", caller, "to", in.get("i"), "m", in.getString("m"), "t", now(), "s", 1));
                }
                return null;
            }
            case "friends/revokeFriendRequest":
                requests.remove(pending(account(caller).user.get("i"), num(d)));
                return null;
            case "friends/getPendingRequests":
                return coll(FriendRequest.class, requestsTo(account(caller), 0));
            case "friends/updateFriendRequest": {
                JsonObject in = (JsonObject) d;
                for (JsonObject r : requests) {
                    if (num(r.get("i")) == num(in.get("i")) && num(r.get("to")) == num(account(caller).user.get("i"))) {
                        r.put("s", in.getInt("s"));
                        if (in.getInt("s") == 2) befriend(caller, num(r.get("uid")), true);
                        return null;
                    }
                }
                throw new IllegalStateException("No friend request " + num(in.get("i")) + " to you");
            }
            case "friends/getFriends": {
                List<JsonObject> friends = new ArrayList<>();
                for (Long id : account(num(d)).friends) friends.add(user(account(id), caller));
                return coll(User.class, friends);
            }
            case "friends/removeFriend":
                befriend(num(account(caller).user.get("i")), num(d), false);
                return null;

            // location and error
            case "location/locationSearch":
                return locationSearch((JsonObject) d);
            case "error/log":
                errors.add((JsonObject) d);
                return Boolean.TRUE;
            default:
                throw new IllegalArgumentException("Unknown action " + action);
        }
    }

    private JsonObject drinksByName(JsonObject in, Long caller) {
        int index = in.optInt("i");
        String name = in.getString("n") == null ? "" : in.getString("n").toLowerCase(Locale.US);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : listed(caller)) {
            String n = rec.getString("n").toLowerCase(Locale.US);
            // Index -1 browses by first letter, "0-9" standing for any digit.
            boolean match = index < 0 ? (name.equals("0-9") ? Character.isDigit(n.charAt(0)) : n.startsWith(name)) : n.contains(name);
            if (match && (!in.has("t") || in.getInt("t") == rec.getInt("t"))) found.add(rec);
        }
        found.sort(Comparator.comparing((JsonObject x) -> x.getString("n").toLowerCase(Locale.US)));
        List<JsonObject> page = new ArrayList<>();
        int from = Math.max(index, 0), to = index < 0 ? found.size() : Math.min(from + PAGE, found.size());
        for (int i = from; i < to; i++) page.add(drink(found.get(i), caller));
        return typed(DrinksByNameResult.class, obj("c", (long) found.size(), "d", coll(Drink.class, page)));
    }

    /** Name, type and glass filters; "is" ingredients: the drink's all among them (ft 1) or any of them (ft 2); "as" alcohol types to leave out. */
    private JsonObject search(JsonObject in, Long caller) {
        String name = in.getString("n") == null ? "" : in.getString("n").toLowerCase(Locale.US);
        List<Long> included = ids(in.get("is")), excluded = ids(in.get("as"));
        boolean all = in.has("ft") && in.getInt("ft") == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : listed(caller)) {
            Set<Long> has = new LinkedHashSet<>(), alcohol = new LinkedHashSet<>();
            for (Object o : items(rec.get("di"))) {
                JsonObject ingredient = ingredients.get(num(((JsonObject) o).get("iid")));
                has.add(num(((JsonObject) o).get("iid")));
                if (ingredient != null && ingredient.has("aid")) alcohol.add(num(ingredient.get("aid")));
            }
            int hits = 0;
            for (Long id : included) hits += has.contains(id) ? 1 : 0;
            alcohol.retainAll(excluded);
            if (!rec.getString("n").toLowerCase(Locale.US).contains(name) || in.has("dt") && in.getInt("dt") != rec.getInt("t")
                    || in.has("gi") && num(in.get("gi")) != num(rec.get("gi")) || !alcohol.isEmpty()
                    || !included.isEmpty() && (all ? !included.containsAll(has) : hits == 0)) {
                continue;
            }
            found.add(obj("d", drink(rec, caller), "w", included.isEmpty() ? 1.0 : (double) hits / included.size()));
        }
        found.sort(Comparator.comparingDouble((JsonObject x) -> -((Number) x.get("w")).doubleValue())
                .thenComparing(x -> x.getJsonObject("d").getString("n")));
        int from = Math.min(in.optInt("cp") * PAGE, found.size());
        return coll(SearchResult.class, found.subList(from, Math.min(from + PAGE, found.size())));
    }

    private JsonObject saveDrink(JsonObject in, Long caller) {
        if (caller == null || in.getString("n") == null || in.getString("n").trim().isEmpty()) {
            return typed(SaveDrinkResult.class, obj("s", false, "e", caller == null ? "Please log in to save drinks" : "The drink needs a name"));
        }
        JsonObject rec = drinks.get(in.optLong("i"));
        if (rec == null || !owns(rec, caller)) {
            drinks.put(nextId, rec = obj("i", nextId++, "c", true, "ui", caller));
        }
        JsonArray parts = new JsonArray();
        for (Object o : items(in.get("di"))) {
            JsonObject di = (JsonObject) o;
            JsonObject ingredient = di.getJsonObject("in"), measurement = di.getJsonObject("m");
            parts.add(obj("iid", di.optLong("iid") != 0 || ingredient == null ? di.optLong("iid") : ingredient.optLong("i"), "a", di.getString("a"),
                    "mi", di.has("mi") || measurement == null ? di.get("mi") : measurement.get("i"), "b", di.getString("b")));
        }
        JsonObject glass = in.getJsonObject("g");
        rec.put("n", in.getString("n"));
        rec.put("t", in.has("t") ? in.getInt("t") : 1);
        rec.put("d", in.getString("d"));
        rec.put("h", in.getString("h"));
        rec.put("gi", in.has("gi") || glass == null ? in.get("gi") : glass.get("i"));
        rec.put("di", parts);
        return typed(SaveDrinkResult.class, obj("d", drink(rec, caller), "s", true));
    }

    private JsonObject createUser(JsonObject in) {
        String username = in.getString("u"), password = in.getString("pw");
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            return typed(CreateUserResult.class, obj("s", false, "ec", ErrorDetails.AllFieldRequired.getCode(), "e", "Username and password are required"));
        }
        for (Account a : accounts.values()) {
            if (a.user.getString("u").equalsIgnoreCase(username)) {
                return typed(CreateUserResult.class, obj("s", false, "ec", ErrorDetails.UserAlreadyExists.getCode(), "e", "That username is taken"));
            }
        }
        Account a = new Account();
        a.user = obj("i", nextId++, "uid", UUID.randomUUID().toString(), "fn", in.getString("fn"), "ln", in.getString("ln"),
                "u", username, "p", in.getString("p"), "e", in.getString("e"));
        a.password = password;
        accounts.put(num(a.user.get("i")), a);
        return typed(CreateUserResult.class, obj("u", user(a, num(a.user.get("i"))), "s", true));
    }

    /** Applies each operation's "n" (added) and "d" (removed) and answers the full state "s" per key. */
    private JsonObject sync(JsonObject operations, Account a) {
        JsonObject answers = new JsonObject();
        for (Iterator keys = operations.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            JsonObject op = operations.getJsonObject(key);
            List<Object> added = items(op.get("n")), removed = items(op.get("d"));
            List<JsonObject> state = new ArrayList<>();
            Object s;
            switch (key) {
                case "1":
                    for (Object o : added) a.favorites.put(num(((JsonObject) o).get("did")), ((JsonObject) o).getString("c"));
                    for (Object o : removed) a.favorites.remove(num(((JsonObject) o).get("did")));
                    for (Long id : a.favorites.keySet()) {
                        if (drinks.containsKey(id)) state.add(drink(drinks.get(id), num(a.user.get("i"))));
                    }
                    s = coll(Drink.class, state);
                    break;
                case "2":
                    for (Object o : added) a.bar.add(num(((JsonObject) o).get("iid")));
                    for (Object o : removed) a.bar.remove(num(((JsonObject) o).get("iid")));
                    for (Long id : a.bar) {
                        if (ingredients.containsKey(id)) state.add(ingredient(id));
                    }
                    s = coll(Ingredient.class, state);
                    break;
                case "3":
                    for (Object o : added) a.offline.add(num(o));
                    for (Object o : removed) a.offline.remove(num(o));
                    for (Long id : a.offline) {
                        if (drinks.containsKey(id)) state.add(drink(drinks.get(id), num(a.user.get("i"))));
                    }
                    s = coll(Drink.class, state);
                    break;
                case "4":
                    s = coll(FriendRequest.class, requestsTo(a, num(op.get("c"))));
                    break;
                case "5":
                    s = coll(String.class, a.social);
                    break;
                default:
                    continue;
            }
            answers.put(key, obj("s", s));
        }
        return typed(SyncData.class, obj("d", answers));
    }

    /** Stores the check-in, awards the badges whose count it reaches; providers the user has not linked fail it. */
    private JsonObject checkIn(JsonObject in, Long caller) {
        if (caller == null) {
            return typed(CheckInResult.class, obj("i", 0L, "s", false, "ec", ErrorDetails.NotLoggedIn.getCode(), "e", "Please log in to check in"));
        }
        Account a = account(caller);
        JsonObject rec = drink(num(in.get("d"))), location = in.getJsonObject("l"), place = null;
        for (JsonObject p : places) {
            if (location != null && p.getString("i").equals(location.getString("i"))) place = p;
        }
        JsonObject checkIn = obj("i", nextId++, "uid", caller, "did", rec.get("i"), "dn", rec.getString("n"), "dt", rec.get("t"),
                "c", in.getString("c"), "d", now());
        if (place != null) {
            checkIn.put("lid", Long.valueOf(place.getString("i")));
            checkIn.put("ln", place.getString("n"));
            checkIn.put("a", place.getString("a"));
        }
        checkIns.add(checkIn);
        List<Object> failed = new ArrayList<>(items(in.get("p")));
        failed.removeAll(a.social);
        List<JsonObject> earned = new ArrayList<>();
        int count = checkInsOf(a).size();
        for (JsonObject b : badges) {
            if (b.getInt("at") == count) earned.add(obj("n", b.getString("n"), "d", b.getString("d"), "e", true));
        }
        return typed(CheckInResult.class, obj("i", checkIn.get("i"), "s", failed.isEmpty(),
                "fp", failed.isEmpty() ? null : coll(String.class, failed), "be", coll(Badge.class, earned)));
    }

    /** Places whose name holds the term "t" and name "n", nearest to "l"/"lg" first when those are given. */
    private JsonObject locationSearch(JsonObject in) {
        double lat = in.optDouble("l"), lng = in.optDouble("lg");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : places) {
            String name = p.getString("n").toLowerCase(Locale.US);
            if (name.contains(lower(in.getString("t"))) && name.contains(lower(in.getString("n")))) found.add(p);
        }
        if (lat != 0 || lng != 0) {
            found.sort(Comparator.comparingDouble(p -> Math.hypot(p.optDouble("l") - lat, p.optDouble("lg") - lng)));
        }
        return coll(PlacesSearchResult.class, found);
    }

    // ---- store ----

    /** A drink with its ratings, glass, ingredients and owner filled in as the given user sees it. */
    private JsonObject drink(JsonObject rec, Long viewer) {
        long id = num(rec.get("i"));
        double sum = 0;
        int count = 0;
        for (JsonObject r : ratings) {
            if (num(r.get("did")) == id) {
                sum += num(r.get("r"));
                count++;
            }
        }
        JsonObject mine = viewer == null ? null : myRating(id, account(viewer).user);
        List<JsonObject> parts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Object o : items(rec.get("di"))) {
            JsonObject di = (JsonObject) o;
            JsonObject ingredient = ingredient(num(di.get("iid")));
            names.add(ingredient.getString("n"));
            parts.add(obj("did", id, "iid", di.get("iid"), "a", di.getString("a"), "mi", di.get("mi"), "b", di.getString("b"),
                    "in", ingredient, "m", di.get("mi") == null ? null : measurements.get(num(di.get("mi")))));
        }
        long owner = rec.has("ui") ? num(rec.get("ui")) : 0;
        return obj("i", id, "n", rec.getString("n"), "t", rec.get("t"), "d", rec.getString("d"), "h", rec.getString("h"),
                "or", count == 0 ? 0.0 : sum / count, "rc", count, "mr", mine == null ? 0 : mine.get("r"),
                "mrc", mine == null ? null : mine.getString("c"), "c", rec.has("c") && Boolean.TRUE.equals(rec.get("c")),
                "ui", owner, "u", accounts.containsKey(owner) ? user(accounts.get(owner), viewer) : null,
                "gi", rec.get("gi"), "g", rec.get("gi") == null ? null : glasses.get(num(rec.get("gi"))),
                "di", coll(DrinkIngredient.class, parts), "dih", coll(String.class, names));
    }

    private JsonObject drink(long id) {
        JsonObject rec = drinks.get(id);
        if (rec == null) {
            throw new IllegalArgumentException("No drink " + id);
        }
        return rec;
    }

    /** Drinks the user may list: house drinks and their own, less those they hid. */
    private List<JsonObject> listed(Long viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : drinks.values()) {
            boolean hidden = viewer != null && account(viewer).hidden.contains(num(rec.get("i")));
            if (!hidden && (!Boolean.TRUE.equals(rec.get("c")) || owns(rec, viewer))) out.add(rec);
        }
        return out;
    }

    private boolean owns(JsonObject rec, Long user) {
        return user != null && Boolean.TRUE.equals(rec.get("c")) && rec.has("ui") && num(rec.get("ui")) == user;
    }

    private JsonObject myRating(long drinkId, JsonObject user) {
        for (JsonObject r : ratings) {
            if (num(r.get("did")) == drinkId && num(r.get("uid")) == num(user.get("i"))) return r;
        }
        return null;
    }

    private JsonObject ingredient(long id) {
        JsonObject rec = ingredients.get(id);
        if (rec == null) {
            throw new IllegalArgumentException("No ingredient " + id);
        }
        return obj("i", id, "n", rec.getString("n"), "d", rec.getString("d"), "aid", rec.get("aid"),
                "a", rec.get("aid") == null ? null : alcoholTypes.get(num(rec.get("aid"))), "bc", rec.getString("bc"),
                "bcd", rec.getString("bcd"), "dc", drinkCount(id));
    }

    private int drinkCount(long ingredientId) {
        int count = 0;
        for (JsonObject rec : drinks.values()) {
            for (Object o : items(rec.get("di"))) {
                if (num(((JsonObject) o).get("iid")) == ingredientId) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    private Account account(Long id) {
        Account a = id == null ? null : accounts.get(id);
        if (a == null) {
            throw new IllegalStateException(id == null ? "Not logged in" : "No user " + id);
        }
        return a;
    }

    /** A user as the viewer sees them: "if" is friendship, "pr" a pending request from the viewer. */
    private JsonObject user(Account a, Long viewer) {
        long id = num(a.user.get("i"));
        boolean self = viewer != null && viewer == id;
        return obj("i", id, "uid", a.user.getString("uid"), "fn", a.user.has("fn") ? a.user.getString("fn") : "",
                "ln", a.user.has("ln") ? a.user.getString("ln") : "", "u", a.user.getString("u"),
                "p", self ? a.user.getString("p") : null, "e", self ? a.user.getString("e") : null,
                "if", viewer != null && a.friends.contains(viewer), "pr", viewer != null && pending(viewer, id) != null);
    }

    private List<JsonObject> checkInsOf(Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : checkIns) {
            if (num(c.get("uid")) == num(a.user.get("i"))) out.add(0, c);
        }
        return out;
    }

    private JsonObject pending(Object from, long to) {
        for (JsonObject r : requests) {
            if (num(r.get("uid")) == num(from) && num(r.get("to")) == to && r.getInt("s") == 1) return r;
        }
        return null;
    }

    /** Pending requests to the user newer than the given id, oldest first, with the sender's full name. */
    private List<JsonObject> requestsTo(Account a, long after) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : requests) {
            if (num(r.get("to")) == num(a.user.get("i")) && r.getInt("s") == 1 && num(r.get("i")) > after) {
                JsonObject from = account(num(r.get("uid"))).user;
                String name = ((from.has("fn") ? from.getString("fn") : "") + " " + (from.has("ln") ? from.getString("ln") : "")).trim();
                out.add(obj("i", r.get("i"), "uid", r.get("uid"), "fn", name.isEmpty() ? from.getString("u") : name,
                        "m", r.getString("m"), "t", r.getString("t")));
            }
        }
        return out;
    }

    private void befriend(long one, long other, boolean friends) {
        if (friends) {
            account(one).friends.add(other);
            account(other).friends.add(one);
        } else {
            account(one).friends.remove(other);
            account(other).friends.remove(one);
        }
    }

    // ---- JSON helpers ----

    private static void load(JsonObject seed, String key, Map<Long, JsonObject> into) {
        for (Object o : items(seed.get(key))) into.put(num(((JsonObject) o).get("i")), (JsonObject) o);
    }

    static int tid(Class type) {
        return TypeIdRegistry.getInstance().getId(type);
    }

    /** An object from key/value pairs; null values are left out, as the api classes' toJson does. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static JsonObject typed(Class type, JsonObject o) {
        o.put("type", tid(type));
        return o;
    }

    /** An ApiCollection: {"type":100, "itype": element type (only when not empty), "l": elements without "type"}. */
    static JsonObject coll(Class type, Collection<?> elements) {
        JsonArray l = new JsonArray();
        for (Object e : elements) l.add(e);
        return obj("type", tid(com.tallevex.api.util.ApiCollection.class), "itype", elements.isEmpty() ? null : tid(type), "l", l);
    }

    /** The elements of an ApiCollection or a plain array; none for null. */
    static List<Object> items(Object collection) {
        List<Object> out = new ArrayList<>();
        JsonArray l = collection instanceof JsonObject ? ((JsonObject) collection).getJsonArray("l") : (JsonArray) collection;
        for (int i = 0; l != null && i < l.size(); i++) out.add(l.get(i));
        return out;
    }

    static List<Long> ids(Object collection) {
        List<Long> out = new ArrayList<>();
        for (Object o : items(collection)) out.add(num(o));
        return out;
    }

    static long num(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
    }
}
