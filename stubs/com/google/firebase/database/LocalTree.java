/*
 * Stand-in-only helper (the real Firebase Realtime Database client has no such class): the one JSON tree
 * behind the Database stand-in, written because the client is not served and its server can't be had here.
 * DatabaseReference, Query and DataSnapshot read and write through it, and the local REST server stand-in
 * uses its public static methods from its own threads, without waiting for the main thread.
 *
 * The tree is nested HashMaps of String, Long, Double and Boolean; lists are kept as maps keyed "0", "1"…,
 * and there are no empty maps and no nulls, as in Firebase. After each write it is saved as JSON in
 * <files folder>/firebase-stand-in/database.json. A new Application (a new Robolectric test) has its own files folder, so its own tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public final class LocalTree {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static final int[] lastPushRandom = new int[12];
    private static long lastPushTime;

    private static Object root;
    private static boolean loaded;
    private static File loadedFrom;

    private LocalTree() {
    }

    /** The value at path ("" is the root) as plain HashMaps, ArrayLists and values, a deep copy; null if none. */
    public static synchronized Object get(String path) {
        load();
        return export(at(root, split(path)));
    }

    /** Writes value (plain values, Maps, Lists or beans, as setValue takes them) at path; null removes. */
    public static synchronized void set(String path, Object value) {
        load();
        root = with(root, split(path), 0, ClassMapper.toTree(value));
        save();
    }

    /** Writes each value at its path, as one change (like updateChildren at the root). */
    public static synchronized void update(Map<String, Object> pathToValue) {
        load();
        for (Map.Entry<String, Object> entry : pathToValue.entrySet()) {
            root = with(root, split(entry.getKey()), 0, ClassMapper.toTree(entry.getValue()));
        }
        save();
    }

    /** A new unique key that sorts after the earlier ones, as DatabaseReference.push() makes them. */
    public static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastPushRandom[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            for (; lastPushRandom[i] == 63; i--) {
                lastPushRandom[i] = 0;
            }
            lastPushRandom[i]++;
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        }
        return new String(key);
    }

    // ---------------------------------------------------------------- for the Database stand-in classes

    /** The query's data in tree form (a deep copy), filtered by orderByChild + equalTo. */
    static synchronized Object read(Query query) {
        load();
        Object node = copy(at(root, split(query.path)));
        if (query.orderBy == null || query.equalTo == null || !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> matches = new HashMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            if (query.equalTo.equals(at(child.getValue(), split(query.orderBy)))) {
                matches.put(child.getKey(), child.getValue());
            }
        }
        return matches.isEmpty() ? null : matches;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** The last segment of path; null for the root. */
    static String key(String path) {
        List<String> parts = split(path);
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Tree form to what getValue() gives: HashMaps, and ArrayLists where the keys are mostly 0..n. */
    static Object export(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        for (String key : map.keySet()) {
            if (!key.matches("0|[1-9][0-9]{0,8}")) {
                max = -1;
                break;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        if (max >= 0 && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                list.set(Integer.parseInt(entry.getKey()), export(entry.getValue()));
            }
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            copy.put(entry.getKey(), export(entry.getValue()));
        }
        return copy;
    }

    /** Firebase's key order: keys that are integers first, by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean aInt = a.matches("-?[0-9]{1,9}");
            boolean bInt = b.matches("-?[0-9]{1,9}");
            if (aInt && bInt) {
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            }
            return aInt ? -1 : bInt ? 1 : a.compareTo(b);
        }
    };

    // ---------------------------------------------------------------- private

    /** node with value put at path (from index i on); empty maps left behind are dropped. */
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<String, Object>();
        Object child = with(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    private static void save() {
        File file = file();
        if (file != null) {
            file.getParentFile().mkdirs();
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                new Gson().toJson(root == null ? new HashMap<>() : root, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Loads the tree of the running Application's files folder, unless that is the one already held. */
    private static void load() {
        File file = file();
        if (loaded && Objects.equals(file, loadedFrom)) {
            return;
        }
        loaded = true;
        loadedFrom = file;
        root = null;
        if (file != null && file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                root = ClassMapper.toTree(fromJson(new JsonParser().parse(in)));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static File file() {
        android.content.Context context = FirebaseApp.getInstance().getApplicationContext();
        return context == null ? null : new File(new File(context.getFilesDir(), "firebase-stand-in"), "database.json");
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(fromJson(element));
            }
            return list;
        }
        if (json.isJsonNull()) {
            return null;
        }
        if (json.getAsJsonPrimitive().isNumber()) {
            String number = json.getAsString();
            return number.matches("-?[0-9]+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }
        return json.getAsJsonPrimitive().isBoolean() ? json.getAsBoolean() : json.getAsString();
    }
}
