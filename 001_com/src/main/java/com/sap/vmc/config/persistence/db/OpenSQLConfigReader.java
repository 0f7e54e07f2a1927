/*
 * Reads one stored configuration tree from the OpenSQL node, value and property tables, over a
 * connection from the "jdbc/DEFAULT" data source. Both URI entry points parse the URI into a
 * ConfigKey and end in readConfig(ConfigKey, Properties). That method builds the node tree with
 * readTree, then hands it to readValues with one prepared statement per value table and to
 * readProperties. The connection is closed in a finally block, and any SQLException becomes a
 * ConfigStorageException carrying only its message.
 */
package com.sap.vmc.config.persistence.db;

import com.sap.sql.connect.JTSDataSource;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.impl.ConfigNodeImpl;
import com.sap.vmc.config.persistence.ConfigReader;
import com.sap.vmc.config.persistence.ConfigStorageException;

import java.net.URI;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads configurations from the OpenSQL tables of the system database. Each node is keyed by a
 * ConfigKey of its configuration and its node id; the version column may hold the version left
 * or right justified.
 */
public class OpenSQLConfigReader extends ConfigReaderBase implements ConfigReader {

    /**
     * Every query binds the same five leading parameters: application, logical name, base flag and
     * the version in two string forms. A row matches whether its version column holds the plain
     * form or the form getRightJustifiedVersionStr gives.
     */
    private static final String WHERE_CONFIG =
        " WHERE application=? AND logical=? AND base=? AND (version=? OR version=?)";

    /**
     * Rows come in node id order, which decides which parentless row readTree takes as the root.
     */
    private static final String SQL_SELECT_NODES = "SELECT node_id, parent_id, name, nodetype FROM "
        + OpenSQLConstants.NODE_TABLE_NAME + WHERE_CONFIG + " ORDER BY node_id";

    /**
     * The three value selects and the property select add the node id as a sixth parameter.
     */
    private static final String SQL_SELECT_VALUES_S = "SELECT nodevalue FROM "
        + OpenSQLConstants.VALUE_TABLE_NAME_S + WHERE_CONFIG + " AND node_id=?";

    private static final String SQL_SELECT_VALUES_I = "SELECT nodevalue FROM "
        + OpenSQLConstants.VALUE_TABLE_NAME_I + WHERE_CONFIG + " AND node_id=?";

    private static final String SQL_SELECT_VALUES_B = "SELECT nodevalue FROM "
        + OpenSQLConstants.VALUE_TABLE_NAME_B + WHERE_CONFIG + " AND node_id=?";

    private static final String SQL_SELECT_PROPERTIES = "SELECT propname, propvalue FROM "
        + OpenSQLConstants.PROPS_TABLE_NAME + WHERE_CONFIG + " AND node_id=?";

    public ConfigNode readConfig(URI uri) throws ConfigStorageException {
        return readConfig(uri, new Properties());
    }

    public ConfigNode readConfig(URI uri, Properties props) throws ConfigStorageException {
        return readConfig(ConfigKey.parseURI(uri), props);
    }

    /**
     * @return the root of the configuration, or null if it is not stored
     */
    public ConfigNode readConfig(ConfigKey key, Properties props) throws ConfigStorageException {
        try {
            // The finally block below closes this connection whether reading succeeds, returns
            // null or throws.
            Connection cn = JTSDataSource.getDataSource("jdbc/DEFAULT").getConnection();
            try {
                ConfigNode tree = readTree(cn, key);
                // With no matching node rows readTree gives null, so no value or property query
                // runs and the caller gets null.
                if (tree != null) {
                    PreparedStatement pstmS = cn.prepareStatement(SQL_SELECT_VALUES_S);
                    PreparedStatement pstmI = cn.prepareStatement(SQL_SELECT_VALUES_I);
                    PreparedStatement pstmB = cn.prepareStatement(SQL_SELECT_VALUES_B);
                    readValues(tree, pstmS, pstmI, pstmB);
                    pstmS.close();
                    pstmI.close();
                    pstmB.close();
                    readProperties(cn, SQL_SELECT_PROPERTIES, tree);
                }
                return tree;
            } finally {
                cn.close();
            }
        } catch (SQLException ex) {
            throw new ConfigStorageException(ex.getMessage());
        }
    }

    private ConfigNode readTree(Connection cn, ConfigKey key) throws SQLException {
        // For version 3, parameter 4 is "3" and parameter 5 is the right-justified form of "3".
        String version = String.valueOf(key.getVersion());
        PreparedStatement pstm = cn.prepareStatement(SQL_SELECT_NODES);
        pstm.setString(1, key.getApplication());
        pstm.setString(2, key.getLogical());
        // The base flag is stored as the string "1" or "0", not as a number.
        pstm.setString(3, key.isBase() ? "1" : "0");
        pstm.setString(4, version);
        pstm.setString(5, getRightJustifiedVersionStr(version));
        ResultSet rs = pstm.executeQuery();
        Map nodes = new HashMap();
        List rows = new ArrayList();
        while (rs.next()) {
            int nodeId = rs.getInt("node_id");
            // Each node's key repeats the configuration's fields with its own node id, and its
            // name is trimmed of surrounding blanks.
            ConfigNodeImpl node = new ConfigNodeImpl(new ConfigKey(nodeId, key.getApplication(), key.getLogical(),
                key.getVersion(), key.isBase()), rs.getString("name").trim(), rs.getInt("nodetype"));
            nodes.put(Integer.valueOf(nodeId), node);
            // Links wait for a second pass so that a child can find its parent whatever order the
            // rows arrive in.
            rows.add(new Object[] {node, Integer.valueOf(rs.getInt("parent_id"))});
        }
        rs.close();
        pstm.close();
        ConfigNodeImpl root = null;
        // A row whose parent id names a node read here becomes that node's child. The first row
        // whose parent matches none becomes the root, and later such rows are left out. Rows (1,
        // parent 0), (2, parent 1), (3, parent 1) give root 1 with children 2 and 3.
        for (Iterator it = rows.iterator(); it.hasNext();) {
            Object[] row = (Object[]) it.next();
            ConfigNodeImpl parent = (ConfigNodeImpl) nodes.get(row[1]);
            if (parent != null) {
                parent.addChild((ConfigNodeImpl) row[0]);
            } else if (root == null) {
                root = (ConfigNodeImpl) row[0];
            }
        }
        return root;
    }
}
