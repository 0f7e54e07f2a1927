/*
 * Reads stored values and properties into an already built tree of ConfigNode objects, using
 * prepared statements the caller supplies. readValues and readProperties each walk the tree
 * depth-first, parent before children, and reuse the same statements for every node. Before each
 * query, the node's ConfigKey is bound into the statement by setKeyIntoStatement. The node type
 * decides which statement runs and which setter stores the result. A row count that does not fit
 * the type is logged as a warning rather than thrown.
 */
package com.sap.vmc.config.persistence.db;

import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.impl.LoggingConstants;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Base class for reading values and properties of configuration nodes via JDBC.
 */
public abstract class ConfigReaderBase implements LoggingConstants {

	/**
	 * Debug tracing is always guarded by beDebug, so the argument arrays are only built when
	 * tracing is on.
	 */
	private final static Location location =
		Location.getLocation("com.sap.vmc.config.persistence.db.Reader");

	/**
	 * Receives the warnings logged when a node's type expects data but the rows read do not supply
	 * it.
	 */
	private final static LocalizableCategory category =
		LocalizableCategory.getCategory(Category.SYS_SERVER, "ConfigManagement");
		
	
	/**
	 * Reads the properties of the given node and all its children.
	 *	
	 * @param tree
	 * @param pstm
	 * @throws SQLException
	 */
	final protected void readProperties(ConfigNode tree, PreparedStatement pstm) throws SQLException {
		ConfigNode currentNode = tree;
	 	// getKey is cast to ConfigKey, so every node visited must carry a ConfigKey or a
	 	// ClassCastException ends the walk.
	 	ConfigKey pk           = (ConfigKey)currentNode.getKey();
	 	int       nodeType     = currentNode.getType();

	 	//set key into statement
		setKeyIntoStatement(pstm, pk);
		
		if(location.beDebug()){
	 			location.debugT("readProperties", "Called for configuration node [name=<{0}>, id=<{1}>, type=<{2}>]", Args.set(tree.getName(), pk, new Integer(nodeType)));
	 		}
	 	
		// properties node
		if (nodeType == ConfigNode.TYPE_PROPERTY) {
		
			// Only property nodes query the database; other nodes still get their key bound and
			// their children are still visited.
			ResultSet rs = pstm.executeQuery();

	 		// props stays null when no rows come back, so a node without stored properties keeps
	 		// what it had instead of receiving an empty set.
	 		Properties props = null;

	 		while (rs.next()) {
	 			if (props == null) {
	 				props = new Properties();
	 			}
	 			String name =  rs.getString("propname");
	 			String value = rs.getString("propvalue");
	 			// A later row with the same propname replaces the earlier one; a NULL name or
	 			// value makes setProperty throw NullPointerException.
	 			props.setProperty(name, value);
	 		}
	 		if(location.beDebug()){
	 			location.debugT("readProperties", "Properties found for node id=<{0}> are [{1}]", Args.set(pk, props));
	 		}
	 		
	 		if (props != null) {
	 			currentNode.setProperties(props);
	 		}
	 		// Only the result set is closed here; the statement stays open for the children and
	 		// for the caller.
	 		rs.close();
		}
	 	
		ConfigNode[] children = currentNode.getChildNodes();
	 	
		if (children != null) {
	 		for (int i = 0; i < children.length; i++) {
	 			readProperties(children[i], pstm);
	 		}
		}
	}

	/**
	 * Reads the properties of the whole tree using the given statement.
	 *
	 * @param cn
	 * @param sql
	 * @param tree
	 * @throws SQLException
	 */
	final protected void readProperties(Connection cn, String sql, ConfigNode tree) throws SQLException {
		// This overload owns its statement: it prepares it, walks the whole tree with it and
		// closes it afterwards.
		PreparedStatement pstm = cn.prepareStatement(sql);
		readProperties(tree, pstm);
		pstm.close();
	}
	
	/**
	 *
	 * @param tree
	 * @param pstmS
	 * @param pstmI
	 * @param pstmB
	 */
	final protected void readValues(
		ConfigNode tree,
		PreparedStatement pstmS,
		PreparedStatement pstmI,
		PreparedStatement pstmB)
		throws SQLException {
		ConfigNode currentNode = tree;
	 	int       nodeType = currentNode.getType();

		// STRING and STRINGARRAY use pstmS, BINARY uses pstmB, and the five numeric and boolean
		// types use pstmI; any other type reads no value, but its children are still visited
		// below.
		switch (nodeType) {
	 		case ConfigNode.TYPE_STRING :
	 		case ConfigNode.TYPE_STRINGARRAY :
	 			readStringValues(pstmS, currentNode);
	 			break;
	 		case ConfigNode.TYPE_BINARY :
	 			readBinaryValues(pstmB, currentNode);
	 			break;
	 		case ConfigNode.TYPE_INT :
	 		case ConfigNode.TYPE_INTARRAY :
	 		case ConfigNode.TYPE_BOOLEAN :
	 		case ConfigNode.TYPE_LONG :
	 		case ConfigNode.TYPE_LONGARRAY :
	 			readLongValues(pstmI, currentNode);
	 			break;
	 	}
	 	
		ConfigNode[] children = currentNode.getChildNodes();
	 	
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				readValues(children[i], pstmS, pstmI, pstmB);
			}
		}
	}

	/**
		 *
		 * @param pstm
		 * @param currentNode
		 */
		private void readBinaryValues(PreparedStatement pstm, ConfigNode currentNode) throws SQLException {
	 	ConfigKey pk = (ConfigKey)currentNode.getKey();
	 		
		setKeyIntoStatement(pstm, pk);
		
		if(location.beDebug()){
	 			location.debugT("readBinaryValues", "Called for configuration node [name=<{0}>, id=<{1}>]", Args.set(currentNode.getName(), pk));
	 	}
		
	 	ResultSet rs = pstm.executeQuery();
	 	// Only the first row is used; with no row the node's binary value is left unset and a
	 	// warning is logged.
	 	if (rs.next()) {
	 		byte[] data = rs.getBytes("nodevalue");
	 		currentNode.setBinary(data);
	 		if(location.beDebug()){
	 			// getBytes can return null for a SQL NULL; the length is then logged as null.
	 			location.debugT("readBinaryValues",  "Binary data found for node [name=<{0}>, id=<{1}>] has length of <{2}> bytes", 
					Args.set(currentNode.getName(), pk ,data == null ? null : new Integer(data.length))	); 
				}
	 	 	}
	 	else { 
			category.warning(location,
					"SVMCRT_CONF_MGM", 6,
					"For node [<&1> id=<&2>] no data was found although it should be present.", 
					currentNode.getName(), pk);
	 	}
	}
	
	
	/**
	 *
	 * @param pstm PreparedStatement
	 * @param currentNode ConfigNode
	 */
	private void readLongValues(PreparedStatement pstm, ConfigNode currentNode) throws SQLException {
		ConfigKey pk = (ConfigKey)currentNode.getKey();
	 	int       nodeType = currentNode.getType();

	 	setKeyIntoStatement(pstm, pk);
		
		if(location.beDebug()){
	 			location.debugT("readLongValues", "Called for configuration node [name=<{0}>, id=<{1}>, type=<{2}>]", 
					Args.set(currentNode.getName(), pk, new Integer(nodeType)));
	 		}
	 	
	 	ResultSet rs = pstm.executeQuery();
	 	// The buffer starts with room for one value and grows by one per extra row, e.g. three
	 	// rows copy it from 1 to 2 to 3 slots.
	 	long[] values = new long[1];
	 	int number = 0;
	 	while (rs.next()) {
	 		if (number >= values.length) {
	 			long[] newValues = new long[values.length + 1];
	 			System.arraycopy(values, 0, newValues, 0, values.length);
	 			values = newValues;
	 		}
	 		
	 		values[number] = rs.getLong("nodevalue");
	 		number++;
	 	}
	 	
	 	
		if(location.beDebug()){
	 		location.debugT("readLongValues",  "For node [name=<{0}>, id=<{1}>] <{2}> rows where read", 
				Args.set(currentNode.getName(), pk, new Integer(number))	);
		}
	 	
	 	// Trims to the exact row count, so zero rows give an empty array.
	 	long[] result = new long[number];
	 	System.arraycopy(values, 0, result, 0, number);
	 	
	 	// Array types accept any row count, zero included, while scalar types need exactly one row
	 	// or fall through to the warning. Each long is narrowed by cast, so 4294967297 becomes 1.
	 	if (nodeType == ConfigNode.TYPE_INTARRAY) {
	 		int [] intArray = new int[result.length];
			for (int i= 0; i < result.length; i++) {
				intArray[i] = (int) result[i]; 			
			}
	 		currentNode.setIntArray(intArray); 			
	 		} 
	 	else if (nodeType == ConfigNode.TYPE_INT && number == 1) {
	 		currentNode.setInt((int)result[0]);
	 	}
	 	else if (nodeType == ConfigNode.TYPE_LONGARRAY) {
	 	  currentNode.setLongArray(result);
	 	}
	 	else if (nodeType == ConfigNode.TYPE_LONG && number == 1) {
	 	currentNode.setInt((int)result[0]);
	 	}
	 	else if (nodeType == ConfigNode.TYPE_BOOLEAN && number == 1) {
	 		// Any nonzero stored number counts as true, e.g. 2 gives true and 0 gives false.
	 		currentNode.setBoolean(result[0] != 0);
	 		}
	 	else {
			category.warning(location,
					"SVMCRT_CONF_MGM", 6,
					"For node [<&1> id=<&2>] no data was found although it should be present.", 
					currentNode.getName(), pk);
			
	 	}
	}
	/**
	 *
	 * @param pstm PreparedStatement
	 * @param currentNode ConfigNode
	 */
	private void readStringValues(PreparedStatement pstm, ConfigNode currentNode) throws SQLException {
	 	ConfigKey pk = (ConfigKey)currentNode.getKey();
	 	int       nodeType = currentNode.getType();

	 	setKeyIntoStatement(pstm, pk);
		
		if(location.beDebug()){
	 			location.debugT("readStringValues", "Called for configuration node [name=<{0}>, id=<{1}>]", 
					Args.set(currentNode.getName(), pk));
	 		}
	 	
	 	ResultSet rs = pstm.executeQuery();
	 	// Rows are kept in result order; a SQL NULL becomes a null element.
	 	List values = new ArrayList();
	 	while (rs.next()) {
	 		values.add(rs.getString("nodevalue"));
	 	}
	 	
		if(location.beDebug()){
			location.debugT("readLongValues",  "For node [name=<{0}>, id=<{1}>] <{2}> rows where read, values <{3}>", 
				Args.set(currentNode.getName(), pk, new Integer(values.size()), values)	);
		
	 		}
	 	
	 	// A string array takes every row, even none; a single string needs exactly one row.
	 	if (nodeType == ConfigNode.TYPE_STRINGARRAY) {
	 		currentNode.setStringArray((String[])values.toArray(new String[values.size()]));
	 	}
	 	else if (values.size() == 1) {
	 		currentNode.setString((String)values.get(0));
	 	}
	 	else {
	 		
			category.warning(location,
					"SVMCRT_CONF_MGM", 6,
					"For node [<&1> id=<&2>] no data was found although it should be present.", 
					currentNode.getName(), pk);
			
	 	}
	 	rs.close();
	}
	
	
	
	/**
	 *
	 * @param pstm
	 * @param pk
	 * @throws SQLException
	 */
	private void setKeyIntoStatement(PreparedStatement pstm, ConfigKey pk) throws SQLException {
		// get values for parameter substitution 
		String application = pk.getApplication();
	 	// Binds six parameters in a fixed order (application, logical, base as "1" or "0",
	 	// version, right-justified version, primary key), so any statement passed in must accept
	 	// that many.
	 	String logical     = pk.getLogical();
	 	boolean base       = pk.isBase();
	 	String  baseStr    = base ? "1" : "0";
	 	int version        = pk.getVersion();
	 	String  versionStrL   = String.valueOf(version);
	 	// The version is bound both plainly and padded to five characters, e.g. 42 gives "42" and
	 	// "   42".
	 	String  versionStrR   = getRightJustifiedVersionStr(versionStrL);    
		int primaryKey     = pk.getPrimaryKey();

	 	// set parameter substitution
	 	pstm.setString(1, application);
	 	pstm.setString(2, logical);
	 	pstm.setString(3, baseStr);
	 	pstm.setString(4, versionStrL);
	 	pstm.setString(5, versionStrR);
		pstm.setInt(6, primaryKey);
	}
	
	/**
	 *
	 * @param versionStr String
	 * @return String
	 */
	protected static String getRightJustifiedVersionStr(String versionStr) {
		// Pads by taking the tail of a five-space string, e.g. "42" gives substring(2) of three
		// spaces plus "42"; an input longer than five characters makes substring throw
		// StringIndexOutOfBoundsException.
		String versionStrL = versionStr.trim();
	 	return "     ".substring(versionStr.length()) + versionStrL;   	
	}
}
