package com.sap.vmc.config.impl;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.ConfigNodeChanging;
import com.sap.vmc.config.ConfigNodeWriteAccess;
import com.sap.vmc.util.collection.Node;
import com.sap.vmc.util.collection.NodeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * A node of a configuration tree: a Node with a typed value. Values read from text (XML,
 * property files) are strings; the typed getters convert them, a string array being written as a
 * comma separated list. Paths name nodes from child to child, separated by '/'. Trees are merged,
 * subtracted and compared with other trees of ConfigNodeImpl nodes.
 */
public class ConfigNodeImpl extends Node implements ConfigNode {

    /**
     * A new node is empty until a value or properties are set.
     */
    private int type = TYPE_EMPTY;
    private Object data;
    private int state = STATE_NORMAL;

    public ConfigNodeImpl() {
        super(null, null);
    }

    public ConfigNodeImpl(String name) {
        super(name);
    }

    public ConfigNodeImpl(Object key, String name, int type) {
        super(key, name);
        this.type = type;
    }

    private static ConfigNode[] toArray(NodeList nodes) {
        return (ConfigNode[]) nodes.toArray(new ConfigNode[nodes.size()]);
    }

    private static String[] paths(List nodes) {
        String[] result = new String[nodes.size()];
        for (int i = 0; i < result.length; i++) {
            Object node = nodes.get(i);
            // An entry may be an array of nodes; the path of its first node is used.
            result[i] = ((Node) (node instanceof Node[] ? ((Node[]) node)[0] : node)).getAbsolutePath().toString();
        }
        return result;
    }

    // ---- read access

    public int getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == TYPE_EMPTY;
    }

    public String getString() {
        // Array and binary values give null.
        return data instanceof String || data instanceof Boolean || data instanceof Number ? data.toString() : null;
    }

    public String getString(String defaultValue) {
        String value = getString();
        return value == null ? defaultValue : value;
    }

    public String[] getStringArray() {
        if (data instanceof String[]) {
            // The stored array itself is returned, so changes to it change the node.
            return (String[]) data;
        }
        if (data instanceof String) {
            // " a, b ,c" gives "a", "b", "c". An empty string gives one empty element.
            String[] values = ((String) data).split(",");
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();
            }
            return values;
        }
        return null;
    }

    public String[] getStringArray(String[] defaultValue) {
        String[] value = getStringArray();
        return value == null ? defaultValue : value;
    }

    public Properties getProperties() {
        return properties;
    }

    public Properties getProperties(Properties defaultValue) {
        return properties == null ? defaultValue : properties;
    }

    public byte[] getBinary() {
        return data instanceof byte[] ? (byte[]) data : null;
    }

    public byte[] getBinary(byte[] defaultValue) {
        byte[] value = getBinary();
        return value == null ? defaultValue : value;
    }

    public Boolean getBoolean() {
        if (data instanceof Boolean) {
            return (Boolean) data;
        }
        // Any text other than "true" (in any case) gives false.
        return data instanceof String ? Boolean.valueOf(((String) data).trim()) : null;
    }

    public Boolean getBoolean(Boolean defaultValue) {
        Boolean value = getBoolean();
        return value == null ? defaultValue : value;
    }

    public Integer getInteger() {
        Long value = getLong();
        // Truncates to the low 32 bits: 4294967297 gives 1.
        return value == null ? null : Integer.valueOf(value.intValue());
    }

    public Integer getInteger(Integer defaultValue) {
        Integer value = getInteger();
        return value == null ? defaultValue : value;
    }

    public int intValue(int defaultValue) {
        Integer value = getInteger();
        return value == null ? defaultValue : value.intValue();
    }

    public int intValue() {
        return intValue(0);
    }

    public long longValue(long defaultValue) {
        Long value = getLong();
        return value == null ? defaultValue : value.longValue();
    }

    public long longValue() {
        return longValue(0L);
    }

    public boolean booleanValue(boolean defaultValue) {
        Boolean value = getBoolean();
        return value == null ? defaultValue : value.booleanValue();
    }

    public boolean booleanValue() {
        return booleanValue(false);
    }

    public int[] getIntegerArray() {
        if (data instanceof int[]) {
            return (int[]) data;
        }
        long[] values = getLongArray();
        if (values == null) {
            return null;
        }
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // Cast keeps the low 32 bits, as in getInteger.
            result[i] = (int) values[i];
        }
        return result;
    }

    public int[] getIntegerArray(int[] defaultValue) {
        int[] value = getIntegerArray();
        return value == null ? defaultValue : value;
    }

    public Long getLong() {
        if (data instanceof Number) {
            return Long.valueOf(((Number) data).longValue());
        }
        // Boolean values give null. Text that is no number throws NumberFormatException.
        return data instanceof String ? Long.valueOf(((String) data).trim()) : null;
    }

    public Long getLong(Long defaultValue) {
        Long value = getLong();
        return value == null ? defaultValue : value;
    }

    public long[] getLongArray() {
        if (data instanceof long[]) {
            return (long[]) data;
        }
        if (data instanceof int[]) {
            int[] values = (int[]) data;
            long[] result = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                result[i] = values[i];
            }
            return result;
        }
        String[] values = data instanceof String ? getStringArray() : null;
        if (values == null) {
            return null;
        }
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            // An item that is no number, also an empty one as in "1,,2", throws
            // NumberFormatException.
            result[i] = Long.parseLong(values[i]);
        }
        return result;
    }

    public long[] getLongArray(long[] defaultValue) {
        long[] value = getLongArray();
        return value == null ? defaultValue : value;
    }

    // ---- navigation

    public ConfigNode getParentNode() {
        return (ConfigNode) getParent();
    }

    public ConfigNode[] getChildNodes() {
        return toArray(getChildren());
    }

    public ConfigNode getChildNode(String childName) {
        return (ConfigNode) getChild(childName);
    }

    public ConfigNode[] getChildNodes(String childName) {
        return toArray(getChildren(childName));
    }

    /**
     * @return the first node at the path below this one, or null
     */
    public ConfigNode findConfiguration(String path) {
        return (ConfigNode) findSubNode(path);
    }

    /**
     * @return the nodes at the path below this one
     */
    public ConfigNode[] findConfigurations(String path) {
        return toArray(findSubNodes(path));
    }

    public ConfigNode getChildNode(int n) {
        return (ConfigNode) getChild(n);
    }

    /**
     * @return the paths of the nodes of both trees whose values or properties differ
     */
    public String[] findChangedNodes(ConfigNode reference) {
        List[] lists = compareTrees(reference);
        // compareTrees lists are in the order added, equal, removed, changed.
        return paths(lists[3]);
    }

    /**
     * @return the paths of the nodes of both trees that are equal
     */
    public String[] findUnchangedNodes(ConfigNode reference) {
        return paths(compareTrees(reference)[1]);
    }

    /**
     * @return the paths of the nodes of this tree missing in the reference
     */
    public String[] findDeletedNodes(ConfigNode reference) {
        return paths(compareTrees(reference)[2]);
    }

    /**
     * @return the paths of the nodes of the reference missing in this tree
     */
    public String[] findAddedNodes(ConfigNode reference) {
        return paths(compareTrees(reference)[0]);
    }

    /** @return the added, equal, removed and changed nodes */
    private List[] compareTrees(ConfigNode reference) {
        List[] lists = {new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList()};
        compareTrees((Node) reference, lists[0], lists[1], lists[2], lists[3]);
        return lists;
    }

    protected void mergeNode(Node otherNode) {
        // Children are merged by the base class before this node takes the other's value.
        super.mergeNode(otherNode);
        ConfigNodeImpl other = (ConfigNodeImpl) otherNode;
        // The other node's value replaces this one unless the other is empty. A property-only node
        // does not overwrite a value that is already here.
        if (!other.isEmpty() && (other.type != TYPE_PROPERTY || isEmpty())) {
            setData(other.type, other.data);
        }
        // Properties already here are kept; the other's are taken only when this node has none.
        if (properties == null && other.properties != null) {
            properties = other.properties;
        }
    }

    public boolean equals(Object o) {
        return super.equals(o) && o instanceof ConfigNodeImpl && type == ((ConfigNodeImpl) o).type
            && Arrays.deepEquals(new Object[] {data}, new Object[] {((ConfigNodeImpl) o).data});
    }

    public int hashCode() {
        // The value is left out of the hash, so equal nodes still hash alike.
        return super.hashCode() ^ type;
    }

    protected String nodeToString() {
        // getString gives null for arrays and binaries, so they show as "= null".
        return super.nodeToString() + (data == null ? "" : " = " + getString());
    }

    // ---- changing

    public ConfigNodeChanging createNode() {
        return new ConfigNodeImpl();
    }

    public boolean addConfig(String childName, ConfigNode node) {
        ((Node) node).setName(childName);
        return addConfig(node);
    }

    /**
     * Adds the node, a ConfigNodeImpl, as the last child.
     */
    public boolean addConfig(ConfigNode node) {
        addChild((Node) node);
        return true;
    }

    /**
     * Takes the values and properties of the nodes of conf, a tree of ConfigNodeImpl nodes with
     * a root of the same name, into the nodes of the same paths here, and its nodes missing here.
     */
    public void mergeConfig(ConfigNode conf) {
        merge((Node) conf);
    }

    /**
     * Removes the nodes whose paths are leaves in conf, a tree of ConfigNodeImpl nodes with a
     * root of the same name.
     */
    public void subtractConfig(ConfigNode conf) {
        subtract((Node) conf);
    }

    public ConfigNodeWriteAccess getWritableConfiguration() {
        return this;
    }

    // ---- write access

    public void setData(int newType, Object newData) {
        // The type is not checked against the value. The getters go by the value's class, not by
        // type.
        type = newType;
        data = newData;
    }

    public void setString(String content) {
        setData(TYPE_STRING, content);
    }

    public void setStringArray(String[] content) {
        setData(TYPE_STRINGARRAY, content);
    }

    public void setLong(long content) {
        setData(TYPE_LONG, Long.valueOf(content));
    }

    public void setLong(Long content) {
        setData(TYPE_LONG, content);
    }

    public void setLongArray(long[] content) {
        setData(TYPE_LONGARRAY, content);
    }

    public void setInt(int content) {
        setData(TYPE_INT, Integer.valueOf(content));
    }

    public void setInteger(Integer content) {
        setData(TYPE_INT, content);
    }

    public void setIntArray(int[] content) {
        setData(TYPE_INTARRAY, content);
    }

    public void setBinary(byte[] content) {
        setData(TYPE_BINARY, content);
    }

    public void setBoolean(boolean content) {
        setData(TYPE_BOOLEAN, Boolean.valueOf(content));
    }

    /**
     * Sets the properties; a node without a value becomes a property node.
     */
    public void setProperties(Properties content) {
        properties = content;
        // A node that already has a value keeps its type.
        if (type == TYPE_EMPTY) {
            type = TYPE_PROPERTY;
        }
    }

    public void setProperty(String propertyKey, String value) {
        if (properties == null) {
            // Created on first use, which also makes an empty node a property node.
            setProperties(new Properties());
        }
        addProperty(propertyKey, value);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
