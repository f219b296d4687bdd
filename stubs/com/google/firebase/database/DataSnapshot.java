/*
 * Stand-in for Firebase Realtime Database's DataSnapshot, whose client is not served and whose server
 * can't be had here. It holds a copy of the data in LocalTree's tree form; getValue() gives HashMaps (or
 * ArrayLists for keys 0..n), Strings, Longs, Doubles and Booleans, and getValue(Class) fills a bean from
 * the JSON keys by its public setters and fields, as the real one does.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    public Object getValue() {
        return LocalTree.export(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return (T) ClassMapper.convert(LocalTree.export(node), valueType);
    }

    /** path may hold several levels, e.g. "a/b". */
    public DataSnapshot child(String path) {
        return new DataSnapshot(LocalTree.at(node, LocalTree.split(path)));
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** In key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            Map<String, Object> sorted = new TreeMap<>(LocalTree.KEY_ORDER);
            sorted.putAll((Map<String, Object>) node);
            for (Map.Entry<String, Object> child : sorted.entrySet()) {
                children.add(new DataSnapshot(child.getValue()));
            }
        }
        return children;
    }
}
