package com.er.util;

import java.util.UUID;

/**
 * Source of fresh identifiers for new objects and temporary resources.
 */
public final class UUIDProvider {

    private UUIDProvider() {
    }

    /**
     * A random UUID in its standard string form.
     */
    public static String getUUID() {
        // A random version 4 UUID: 36 characters including four hyphens.
        return UUID.randomUUID().toString();
    }
}
