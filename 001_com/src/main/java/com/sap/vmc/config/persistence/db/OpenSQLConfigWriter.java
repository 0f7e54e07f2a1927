/*
 * Persists a ConfigNode tree into relational tables under a key made of application, logical name,
 * base flag and version, within one connection. writeConfig looks up the key's header row. If the
 * row exists, the key's node, property and value rows are deleted; if not, a header row is
 * inserted, optionally with component, change stamp and user. It then seeds an id generator one
 * above the highest stored node id and walks the tree three times: writeTree inserts nodes and
 * stores each node's new id as its key, and writeProperties and writeValues then read those ids.
 * An SQLException triggers a rollback attempt and surfaces as ConfigStorageException.
 */
package com.sap.vmc.config.persistence.db;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.impl.ConfigNodeImpl;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.config.persistence.ConfigWriter;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class OpenSQLConfigWriter extends OpenSQLBase implements
		ConfigWriter {

	private final static Location location = Location.getLocation("com.sap.vmc.config.persistence.db.Writer");
	private final static LocalizableCategory category = LocalizableCategory.getCategory(Category.SYS_SERVER, "ConfigManagement");

	/**
	 * Every statement below starts with the same four key columns in the same order, so
	 * providePrimaryKey can fill parameters 1 to 4 of any of them; inserts then continue at
	 * parameter 5.
	 */
	private final static String SQL_SELECT_CONFIG = "SELECT * FROM " + OpenSQLConstants.CONFIG_TABLE_NAME + " WHERE application=? AND logical=? AND base=? AND version=?";
    private final static String SQL_INSERT_NODE = "INSERT INTO " + OpenSQLConstants.NODE_TABLE_NAME + " (application, logical, base, version, parent_id, node_id,  name, nodetype) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"; 
    private final static String SQL_INSERT_PROPERTIES = "INSERT INTO " + OpenSQLConstants.PROPS_TABLE_NAME + " (application, logical, base, version, node_id,   propname, propvalue) VALUES (?, ?, ?, ?, ?, ?, ?)"; 
    private final static String SQL_INSERT_VALUE_S = "INSERT INTO " + OpenSQLConstants.VALUE_TABLE_NAME_S + " (application, logical, base, version, node_id, nodevalue) VALUES (?, ?, ?, ?, ?, ?)"; 
    private final static String SQL_INSERT_VALUE_B = "INSERT INTO " + OpenSQLConstants.VALUE_TABLE_NAME_B + " (application, logical, base, version, node_id, nodevalue) VALUES (?, ?, ?, ?, ?, ?)"; 
    private final static String SQL_INSERT_VALUE_I = "INSERT INTO " + OpenSQLConstants.VALUE_TABLE_NAME_I + " (application, logical, base, version, node_id, nodevalue) VALUES (?, ?, ?, ?, ?, ?)"; 
	private final static String SQL_INSERT_CONFIG1 = "INSERT INTO " + OpenSQLConstants.CONFIG_TABLE_NAME + " (application, logical, base, version) VALUES (?, ?, ?, ?)";
	private final static String SQL_INSERT_CONFIG2 = "INSERT INTO " + OpenSQLConstants.CONFIG_TABLE_NAME + " (application, logical, base, version, component, change_date, change_time, change_user) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	private final static String SQL_DELETE_PROPERTIES = "DELETE FROM "+ OpenSQLConstants.PROPS_TABLE_NAME + " WHERE application=? AND logical=? AND base=? AND version=?"; 
	private final static String SQL_DELETE_VALUE_S = "DELETE FROM "+ OpenSQLConstants.VALUE_TABLE_NAME_S + " WHERE application=? AND logical=? AND base=? AND version=?"; 
	private final static String SQL_DELETE_VALUE_B = "DELETE FROM "+ OpenSQLConstants.VALUE_TABLE_NAME_B + " WHERE application=? AND logical=? AND base=? AND version=?"; 
	private final static String SQL_DELETE_VALUE_I = "DELETE FROM "+ OpenSQLConstants.VALUE_TABLE_NAME_I + " WHERE application=? AND logical=? AND base=? AND version=?"; 
    private final static String SQL_DELETE_NODE = "DELETE FROM "+ OpenSQLConstants.NODE_TABLE_NAME + " WHERE application=? AND logical=? AND base=? AND version=?"; 
	/**
	 * The maximum is taken over the whole node table, not just the current key, so newly assigned
	 * ids sit above every id stored for any configuration.
	 */
	private final static String SQL_FIND_NODEID = "SELECT max(node_id) FROM " + OpenSQLConstants.NODE_TABLE_NAME;

	
	/**
	 * Binds the key to parameters 1 to 4. Application and logical are upper-cased, the base flag
	 * becomes "1" or "0", and the version is bound as a string, e.g. version 3 as "3". Lookups and
	 * deletes therefore match rows written with this same conversion.
	 */
	private void providePrimaryKey(ConfigKey key, PreparedStatement pstm) throws java.sql.SQLException {
		String application	= key.getApplication().toUpperCase();
        String logical		= key.getLogical().toUpperCase();
        String base 		= key.isBase() ? "1" : "0";
        int    version 		= key.getVersion();
        
     	pstm.setString(1, application);
        pstm.setString(2, logical);
        pstm.setString(3, base);
        pstm.setString(4, String.valueOf(version));
	}
	
	

       

	/**
	 * Builds an opensql URI from the key parts and delegates; a malformed URI is reported as
	 * ConfigStorageException carrying only the original message.
	 */
	public void writeConfig(String application, String logical, int version, boolean base, ConfigNode config, String compName)
			throws ConfigStorageException {
		try {
			URI uri = ConfigKey.toURI(application, logical, base, version, OpenSQLConstants.PROTOCOL_TYPE, "SVMCRT_CONF");
			writeConfig(uri, config, compName);
		} catch (URISyntaxException ex){
			throw new ConfigStorageException(ex.getMessage());
		}
	}
	

	/**
	 * Delegates with an empty Properties object.
	 */
	public void writeConfig(URI uri, ConfigNode config, String compName) throws ConfigStorageException {
		writeConfig(uri, config, new Properties(),compName);
	}

	/**
	 * Clears the value, property and node rows of one key but leaves its header row in place, so a
	 * rewrite reuses that row. The five statements are closed only after all deletes have run.
	 */
	private void deleteConfig(Connection cn, ConfigKey key) throws java.sql.SQLException {
		PreparedStatement pstmDeleteValueS			= cn.prepareStatement(SQL_DELETE_VALUE_S);
		PreparedStatement pstmDeleteValueB			= cn.prepareStatement(SQL_DELETE_VALUE_B);
		PreparedStatement pstmDeleteValueI			= cn.prepareStatement(SQL_DELETE_VALUE_I);
		PreparedStatement pstmDeleteProps 			= cn.prepareStatement(SQL_DELETE_PROPERTIES);
		PreparedStatement pstmDeleteNode  			= cn.prepareStatement(SQL_DELETE_NODE);

		providePrimaryKey(key, pstmDeleteValueS);
		providePrimaryKey(key, pstmDeleteValueB);
		providePrimaryKey(key, pstmDeleteValueI);
		providePrimaryKey(key, pstmDeleteProps);
		providePrimaryKey(key, pstmDeleteNode);
		
		int rowsValueS   = pstmDeleteValueS.executeUpdate();
		int rowsValueB   = pstmDeleteValueB.executeUpdate();
		int rowsValueI   = pstmDeleteValueI.executeUpdate();
		int rowsProps	 = pstmDeleteProps.executeUpdate();
		int rowsNode     = pstmDeleteNode.executeUpdate();
        if(location.beDebug()){
            location.debugT("deleteConfig","Deleted <{0}> rows from valueS, <{1}> rows from valueB, <{2}> rows from valueI, <{3}> rows from properties and <{4}> rows from nodes",
                            Args.set(new Integer(rowsValueS), new Integer(rowsValueB), new Integer(rowsValueI), new Integer(rowsProps), new Integer(rowsNode)));
        }
        
		pstmDeleteValueS.close();
		pstmDeleteValueB.close();
		pstmDeleteValueI.close();
		pstmDeleteProps.close();
		pstmDeleteNode.close();
	}

	/**
	 * All inserts and deletes run on one connection, and commit is called only after the last
	 * statement has been closed; on SQLException a rollback is attempted before the error is
	 * rethrown.
	 */
	public void writeConfig(URI uri, ConfigNode config, Properties props,String compName) throws ConfigStorageException {
        final boolean debug = location.beDebug();
		if (debug) location.debugT("writeConfig", "Writing configuration for uri=<{0}>", Args.set(uri));

        Connection cn = null;
        
		try {
			cn = getConnection();
            ConfigKey key  = ConfigKey.parseURI(uri);

			boolean found = false;

			// check if config for this key is found
			PreparedStatement pstmFindConfig = cn.prepareStatement(SQL_SELECT_CONFIG);
			providePrimaryKey(key, pstmFindConfig);
			ResultSet rs = pstmFindConfig.executeQuery();
			// Only existence matters; the first row for the key is enough to count as found.
			found = rs.next(); 
			rs.close();
			pstmFindConfig.close();
			if (debug) location.debugT("writeConfig", found ? "Found existing config for key=<{0}>" : "No configuration found for key=<{0}>",Args.set(key));

			// With no component name, the short insert fills just the four key columns; otherwise
			// the eight-column variant also records component and change stamp. The statement is
			// prepared either way but executed only when the key is new.
			PreparedStatement pstmInsertConfig  = cn.prepareStatement(compName == null ? SQL_INSERT_CONFIG1 : SQL_INSERT_CONFIG2);
			PreparedStatement pstmInsertNode    = cn.prepareStatement(SQL_INSERT_NODE);
           
            PreparedStatement pstmInsertProp    = cn.prepareStatement(SQL_INSERT_PROPERTIES);
			PreparedStatement pstmInsertValueS  = cn.prepareStatement(SQL_INSERT_VALUE_S);
			PreparedStatement pstmInsertValueB  = cn.prepareStatement(SQL_INSERT_VALUE_B);
			PreparedStatement pstmInsertValueI  = cn.prepareStatement(SQL_INSERT_VALUE_I);

			// An existing header row is kept, so its component and change columns are not
			// refreshed on a rewrite; only its dependent rows are cleared.
			if (found) {
				deleteConfig(cn, key);
			} else {
				providePrimaryKey(key, pstmInsertConfig);
                if(compName != null){
                    // The 14-character stamp is split below: the first 8 characters (yyyyMMdd) go
                    // to change_date and the remaining 6 (HHmmss) to change_time.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String changeTime = format.format(new Date(System.currentTimeMillis()));
                    String changeUser = RuntimeInformation.getInstance().getUserInfo().getUsername().trim();
                    pstmInsertConfig.setString(5,compName);
                    pstmInsertConfig.setString(6,changeTime.substring(0,8));
                    pstmInsertConfig.setString(7,changeTime.substring(8));
                    pstmInsertConfig.setString(8,changeUser);
                }
				pstmInsertConfig.executeUpdate();
			}

            OpenSQLIdGenerator idg = null;

			PreparedStatement pstmFindNextId = cn.prepareStatement(SQL_FIND_NODEID);
			ResultSet rsId = pstmFindNextId.executeQuery();
			int nextId;
            // An aggregate query returns one row even on an empty table, and getInt yields 0 for
            // the SQL NULL, so ids then start at 1. With a stored maximum of 41, the generator
            // starts at 42.
            if(rsId.next()){
				nextId = rsId.getInt(1);
			}else{
				nextId = 1;
			}
			idg = new OpenSQLIdGenerator(nextId+1);
			rsId.close();
			pstmFindNextId.close();
			if(debug) location.debugT("writeConfig", "Calculated next free node id to be <{0}>", Args.set(new Integer(nextId)));
			
            // writeTree must run first, because it assigns each node its database id via setKey,
            // and writeProperties and writeValues read that id from getKey. With a null tree, the
            // header insert or the deletion of old rows is still committed, leaving the key with
            // no nodes.
            if (config != null) {
                writeTree(key, config, pstmInsertNode, idg);
                writeProperties(key, config, pstmInsertProp);
                writeValues(key, config, pstmInsertValueS, pstmInsertValueI, pstmInsertValueB);
            }
           
			pstmInsertConfig.close();
			pstmInsertNode.close();
			pstmInsertProp.close();
			pstmInsertValueS.close();
			pstmInsertValueB.close();
			pstmInsertValueI.close();
	
            if (debug) location.debugT("writeConfig", "Committing transaction");
            cn.commit();
            if (debug) location.debugT("writeConfig", "Transaction committed");
		} catch (java.sql.SQLException ex) {
			location.catching("writeConfig", ex);
			try { if (cn != null) cn.rollback(); } catch (java.sql.SQLException noex) { }
			ConfigStorageException newEx = new ConfigStorageException(ex.getMessage());
			location.throwing("writeConfig", newEx);
			throw newEx;
		}

	}
    
    	/**
    	 * Inserts the value rows for this node, then recurses over its children in order. Node ids
    	 * come from getKey, so writeTree must already have replaced them.
    	 */
    	private void writeValues(ConfigKey key, ConfigNode config, PreparedStatement pstmInsertValueS, PreparedStatement pstmInsertValueI, PreparedStatement pstmInsertValueB) throws java.sql.SQLException {

		long[] longValues= null;
		int[] intValues = null;
		String[] stringValues = null;
		byte[] byteValues = null;

		int nodeKey = ((Integer) config.getKey()).intValue();

		int type = config.getType();

		// node types: 1 string, 2 string array, 3 binary, 5 int, 6 int array, 7 boolean, 8 long, 9 long array
		switch (type) {
			case ConfigNode.TYPE_STRING:
				stringValues = new String[] { config.getString() };
				break;
			case ConfigNode.TYPE_STRINGARRAY:
				stringValues = config.getStringArray();
				break;
			case ConfigNode.TYPE_BINARY:
				byteValues = config.getBinary();
				break;
			case ConfigNode.TYPE_INT :
				intValues = new int[]{ config.intValue()};
				break;
			case ConfigNode.TYPE_INTARRAY :
				intValues = config.getIntegerArray();
				break;
			case ConfigNode.TYPE_BOOLEAN :
				longValues = new long[]{config.booleanValue() ? 1L : 0L };
				break;
			case ConfigNode.TYPE_LONG :
				longValues = new long[]{config.longValue()};
				break;
			case ConfigNode.TYPE_LONGARRAY :
				longValues = config.getLongArray();
				break;
		}
		// Booleans, ints and longs all go to the integer table, with booleans stored as 1 or 0.
		// Arrays produce one row per element under the same node id, e.g. an int array {4, 5, 6}
		// gives three rows and an empty array gives none. A type outside the switch, such as a
		// property node, gets no value row but its children are still visited.
		if (longValues != null) {
			for (int i = 0; i < longValues.length; i++) {
				providePrimaryKey(key, pstmInsertValueI);
				pstmInsertValueI.setInt(5, nodeKey);
				pstmInsertValueI.setLong(6, longValues[i]);
				pstmInsertValueI.executeUpdate();
			}
		}
		else if (intValues != null) {
			for (int i = 0; i < intValues.length; i++) {
				providePrimaryKey(key, pstmInsertValueI);
				pstmInsertValueI.setInt(5, nodeKey);
				pstmInsertValueI.setInt(6, intValues[i]);
				pstmInsertValueI.executeUpdate();
			}
		}
		else if (stringValues != null) {
			for (int i = 0; i < stringValues.length; i++) {
				providePrimaryKey(key, pstmInsertValueS);
				pstmInsertValueS.setInt(5, nodeKey);
				pstmInsertValueS.setString(6, stringValues[i]);
				pstmInsertValueS.executeUpdate();
			}
		}
		else
		if (byteValues != null) {
			providePrimaryKey(key, pstmInsertValueB);
			pstmInsertValueB.setInt(5, nodeKey);
			pstmInsertValueB.setBytes(6, byteValues);
			pstmInsertValueB.executeUpdate();
		}
        ConfigNode[] children = config.getChildNodes();
        for (int i = 0; i < children.length; i++) {
            writeValues(key,children[i], pstmInsertValueS, pstmInsertValueI, pstmInsertValueB);
        }        
    }

    /**
     * Inserts one row per property for every property-type node in the subtree, handling each node
     * before its children.
     */
    private void writeProperties(ConfigKey key, ConfigNode config, PreparedStatement pstmInsertProp) throws java.sql.SQLException {

        final boolean debug = location.beDebug();

		// type 4 marks a properties node
		if (config.getType() == ConfigNode.TYPE_PROPERTY) {
			Properties props = config.getProperties();
			if(props != null){
				if (debug) location.debugT("writeProperties", "Writing properties for node name=<{0}>, id=<{1}>, properties=<{2}>", Args.set(config.getName(), config.getKey(), props));
                int id = ((Integer) config.getKey()).intValue();
                Enumeration e = props.keys();
                while(e.hasMoreElements()){
                    String name = (String) e.nextElement();
                    String value = props.getProperty(name);
                    // A property whose value is an empty string produces no row.
                    if(value.length() > 0){
                        providePrimaryKey(key, pstmInsertProp);
                        pstmInsertProp.setInt(5, id);
                        pstmInsertProp.setString(6, name);
                        pstmInsertProp.setString(7, value);
                        int rows = pstmInsertProp.executeUpdate();
                        if (debug) location.debugT("writeProperties",
                                "Written property [name=<{0}>, value=<{1}>]. <{2}> rows affected",
                                                   Args.set(name, value, new Integer(rows)));
                    }
                }
			}
		} else {
			if (debug) location.debugT("writeProperties", "Node does not contain properties, name=<{0}>, id=<{1}>", Args.set(config.getName(), config.getKey()));
		}
        ConfigNode[] children = config.getChildNodes();
        for (int i = 0; i < children.length; i++) {
            writeProperties(key,children[i], pstmInsertProp);
        }
	}

	
	/**
	 * Inserts this node and then its subtree in pre-order, so a parent's id is already set via
	 * setKey when each child reads parent.getKey(). The root gets parent_id 0. Ids come from the
	 * shared generator: with a seed of 42, a root with two leaf children gets 42 and the children
	 * get 43 and 44.
	 */
	private void writeTree(ConfigKey key, ConfigNode config, PreparedStatement pstm, OpenSQLIdGenerator idg) throws java.sql.SQLException {
		boolean debug = location.beDebug();

		ConfigNode parent = config.getParentNode();
		String name = config.getName();
		int type    = config.getType();
		int nodeId  = idg.nextId();

		providePrimaryKey(key, pstm);
		if (parent == null)
			pstm.setInt(5,0);
		else
			pstm.setInt(5, ((Integer) parent.getKey()).intValue());
		pstm.setInt(6, nodeId);
		pstm.setString(7, name);
		pstm.setInt(8, type);
		
		((ConfigNodeImpl) config).setKey(new Integer(nodeId));
		int rows = pstm.executeUpdate();
		if(debug) location.debugT("writeTree", "Written node [name=<{0}>, id=<{1}>] to database. <{2}> rows affected.", Args.set(config.getName(), config.getKey(), new Integer(rows)));

		ConfigNode[] children = config.getChildNodes();
        for (int i = 0; i < children.length; i++) {
            writeTree(key,children[i],pstm, idg);
        }
	}
}
