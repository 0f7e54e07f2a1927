/*
 * Builds configuration resource names, and reads one stored configuration version and serializes
 * it as indented XML bytes.
 */
package com.sap.vmc.classload.admin.impl;

import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.impl.Converter;
import com.sap.vmc.config.persistence.db.ConfigKey;
import com.sap.vmc.config.persistence.db.OpenSQLConfigReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;

public class ConfigHelper {

    public static String getConfigurationName(String application, String logical, boolean base) {
        // Example: (app, log, true) gives "base/app/log.xml", and base false gives
        // "custom/app/log.xml".
        return new StringBuffer().append(base ? "base" : "custom").append("/").append(application).append("/").append(logical).append(".xml").toString();
    }

    public static byte[] getConfigurationBytes(String application, String logical, boolean base, int version) throws IOException, ConfigException {
        ConfigKey key = new ConfigKey(application, logical, base, version);
        OpenSQLConfigReader reader = new OpenSQLConfigReader();
        // The read uses empty properties, and a missing configuration makes the method return null
        // instead of throwing.
        ConfigNode node = reader.readConfig(key, new Properties());
        if (node == null) {
            return null;
        }
        Document doc = Converter.toDocument(node);
        // The DOM is written with a two-space indent into a buffer that starts at 4 KB and grows
        // as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024*4);
        DOMSerializer serializer = new DOMSerializer();
        serializer.setIndent("  ");
        serializer.serialize(doc, baos);
        baos.flush();
        return baos.toByteArray();
    }

    public static String CFG_MODULE_POSTFIX = "_CFG";
    public static String CFG_X_MODULE_POSTFIX = "_CFX";
}
