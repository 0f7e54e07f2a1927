package com.er.platform.context;

import com.google.common.base.Optional;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A map whose keys carry the type of their value, so that values of different types are stored
 * and read back type-safe. Null values are not held.
 */
public final class HeterogeneousMap {

    /**
     * A named key for values of type T; keys are equal only to themselves.
     */
    public static final class Key<T> {
        public final String name;
        /**
         * Used to cast on every get and set, so a value of the wrong class fails with
         * ClassCastException.
         */
        private final Class<T> type;

        private Key(final String name, final Class<T> type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Each call makes a new key; Key keeps identity equality, so two keys with the same name and
     * type still reach different values.
     */
    public static <T> Key<T> key(final String name, final Class<T> type) {
        return new Key<T>(name, type);
    }

    /**
     * Views a raw class as the class of a generic type, for keys of generic values.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> uncheckedCast(final Class<?> type) {
        return (Class<T>) type;
    }

    private final Map<Key<?>, Object> values;

    public HeterogeneousMap() {
        values = new ConcurrentHashMap<>();
    }

    public HeterogeneousMap(final HeterogeneousMap template) {
        // The new map has its own entries; the values themselves are shared with the template.
        values = new ConcurrentHashMap<>(template.values);
    }

    public <T> Optional<T> get(final Key<T> key) {
        return Optional.fromNullable(key.type.cast(values.get(key)));
    }

    /**
     * @return the value the key held before
     */
    public <T> Optional<T> set(final Key<T> key, final T value) {
        // ConcurrentHashMap rejects null, so a null value throws NullPointerException instead of
        // removing the key.
        return Optional.fromNullable(key.type.cast(values.put(key, key.type.cast(value))));
    }

    public void clear() {
        values.clear();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }
}
