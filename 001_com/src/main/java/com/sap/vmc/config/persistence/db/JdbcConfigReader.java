package com.sap.vmc.config.persistence.db;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.impl.ConfigNodeImpl;
import com.sap.vmc.config.persistence.ConfigReader;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.util.collection.NodeList;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads an ConfigNode from configration tables.
 *
 * @see ConfigReader
 * 
 */
public class JdbcConfigReader extends ConfigReaderBase implements ConfigReader {
 
	private static final String SQL_SELECT_CONFIG_NODES =
	  "SELECT id, parent_id, name, type " +
	  	"FROM CONFIG_NODE " +
	  	"WHERE config_id=?";

	private static final String SQL_SELECT_CONFIG_VALUES_S =
	  "SELECT nodevalue " +
	  	"FROM CONFIG_NODEVALUE_S " +
	  	"WHERE node_id=?";

	private static final String SQL_SELECT_CONFIG_VALUES_I =
	  "SELECT nodevalue " +
	  	"FROM CONFIG_NODEVALUE_I " +
	  	"WHERE node_id=?";

	private static final String SQL_SELECT_CONFIG_VALUES_B =
	  "SELECT nodevalue " +
	  	"FROM CONFIG_NODEVALUE_B " +
	  	"WHERE node_id=?";

	private static final String SQL_SELECT_CONFIG_PROPERTIES =
	  "SELECT propname, propvalue " +
	  	"FROM CONFIG_NODEPROP " +
  		"WHERE node_id=?";
	  	
  	private static final String SQL_SELECT_CONFIG = "SELECT id FROM CONFIG WHERE application=? AND logical=? AND version=? AND base=?";
	
	private Connection cn;

	public JdbcConfigReader(Connection cn) {
		this.cn = cn;
	}
	
	/**
	 * @see ConfigReader#readConfig(URI)
	*/
	public ConfigNode readConfig(URI uri)
		throws ConfigStorageException {
		  
		return readConfig(uri, new Properties());
	}
		
	public ConfigNode readConfig(String application, String logical, int version, boolean base)
		throws ConfigStorageException {
		
		try {
			URI uri = ConfigKey.toURI(application, logical, base, version,  "jdbc", "CONFIG");
			return readConfig(uri);
		}
		catch (URISyntaxException ex) {
			throw new ConfigStorageException(ex.getMessage());
		}
		
	}
	
	/**
	 * Returns -1 when no matching CONFIG row exists; if several rows match, the first is used.
	 */
	private int readConfigPrimaryKey(ConfigKey key) throws SQLException {
		PreparedStatement pstm = cn.prepareStatement(SQL_SELECT_CONFIG);
		
		pstm.setString(1, key.getApplication());
		pstm.setString(2, key.getLogical());
		pstm.setInt(3, key.getVersion());
		pstm.setInt(4, (key.isBase() ? 1 : 0));
		
		ResultSet rs = pstm.executeQuery();
		int pk = -1;
		if (rs.next()) {
			pk = rs.getInt(1);
		}
		
		rs.close();
		pstm.close();
		
		return pk;
	}

	/**
	 * Reads and returns tree.
	 *
	 * @param uri URI
	 * @param props Properties 
	 * @return ConfigNode Node of configuration tree, <code>null</code> if not found
	 * @throws ConfigStorageException storage error occured
	 */
	public ConfigNode readConfig(URI uri, Properties props)
	    throws ConfigStorageException {
		ConfigKey key = ConfigKey.parseURI(uri);
		int pk = key.getPrimaryKey();
		// Looks up the id only when the URI carries none.
		if (pk <= 0) {
			try {
				pk = readConfigPrimaryKey(key);
			}
			catch (SQLException ex) {
				throw new ConfigStorageException(ex.getMessage());
			}			
		}
		// A configuration that is not found returns null rather than throwing.
		if (pk <= 0) {
			return null;
		}
		
		int version = key.getVersion();
		int base = key.isBase() ? 1 : 0;
		return readConfig(pk, version, base, props);
	}
	
	/**
	 * Reads and returns configuration tree for the given application and configuration.
	 *
	 * @param pk int
	 * @param version int
	 * @param base int
	 * @return ConfigNode root node of configuration tree, <code>null</code> if not found
	 */
	public ConfigNode readConfig(int pk, int version, int base, Properties props) 
			throws ConfigStorageException {
		try {
			// root node - read config node
			ConfigNode tree = readTree(pk);
			// read values
			readValues(tree);
			// read properties
			readProperties(cn, SQL_SELECT_CONFIG_PROPERTIES, tree);
			return tree;
		}
		catch (SQLException ex) {
			throw new ConfigStorageException(ex.getMessage());
		}
	}

	/**
	 * Reads values for all nodes of tree.
	 *
	 * @param tree ConfigNode
	 * @throws SQLException
	 */
	private void readValues(ConfigNode tree)
		throws SQLException {
		PreparedStatement pstmS =
			cn.prepareStatement(SQL_SELECT_CONFIG_VALUES_S);
		PreparedStatement pstmI =
			cn.prepareStatement(SQL_SELECT_CONFIG_VALUES_I);
		PreparedStatement pstmB =
			cn.prepareStatement(SQL_SELECT_CONFIG_VALUES_B);
		readValues(tree, pstmS, pstmI, pstmB);
		pstmS.close();
		pstmI.close();
		pstmB.close();
	}

	/**
	 * Reads and returns tree.
	 *
	 * @param pk int primary key
	 * @return ConfigNode root node of configuration tree
	 * @throws SQLException 
	 */
	private ConfigNode readTree(int pk) throws SQLException {

		PreparedStatement pstm = cn.prepareStatement(SQL_SELECT_CONFIG_NODES);
		pstm.setInt(1, pk);
		ResultSet rs = pstm.executeQuery();

		// iterate over rows and create node
		// objects.
		// map is used to temporarily holds all nodes
		Map nodeMap = new HashMap();
		NodeList nodeList = new NodeList();
		while (rs.next()) {

			// get node parameters from resultset
			int id = rs.getInt("id");
			int type = rs.getInt("type");
			int parent = rs.getInt("parent_id");
			// A null name throws NullPointerException here.
			String name = rs.getString("name").trim();

			// get objects keys for maps
			Integer parentId = new Integer(parent);
			Integer nodeId = new Integer(id);

			// NODE: if no parent create object otherwise return
			// existing one (saved in map)
			ConfigNodeImpl parentNode = (ConfigNodeImpl)nodeMap.get(parentId);
			// Parent 0 marks a root. A parent that has not been seen yet gets a placeholder that
			// is filled in when its own row arrives.
			if ((parentNode == null) && (parent != 0)) {
				parentNode = new ConfigNodeImpl();
				// store parent node in map
				nodeMap.put(parentId, parentNode);
			}

			ConfigNodeImpl node = (ConfigNodeImpl)nodeMap.get(nodeId);
			if (node == null) {
				// create new object
				node = new ConfigNodeImpl(nodeId, name, type);
				nodeMap.put(nodeId, node);
			}
			else {
				// node object was created earlier, set values now
				node.setKey(nodeId);
				node.setName(name);
				node.setType(type);
				// Resets the placeholder's state once its real row has been read.
				node.setState(ConfigNode.STATE_NORMAL);
			}

			// link parent object
			if (parentNode != null) {
					parentNode.addChild(node);
			}
			else {
				nodeList.add(node);
			}
		}

		rs.close();
		pstm.close();

		if (nodeList.size() > 0) {
			// Only the first root is returned; any other roots are dropped.
			return (ConfigNodeImpl)nodeList.get(0);
		}
		else {
			return null;
		}
	}
}
