/*
 * Reads every row of the CONFIG table and turns each into a ConfigInfoConfig with a jdbc URI built
 * by ConfigKey.toURI. The rows are grouped into one ConfigInfoApp per application, which is added
 * to the given ConfigInfoServer. Because the query sorts by application, each application's rows
 * arrive together. Its entry is added when the run of rows ends, and the last one after the loop.
 * SQL and URI errors are rethrown as ConfigStorageException carrying only the message.
 */
package com.sap.vmc.config.persistence.db;

import com.sap.vmc.config.persistence.ConfigBrowser;
import com.sap.vmc.config.persistence.ConfigInfoApp;
import com.sap.vmc.config.persistence.ConfigInfoConfig;
import com.sap.vmc.config.persistence.ConfigInfoServer;
import com.sap.vmc.config.persistence.ConfigStorageException;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Lists the configurations stored in the CONFIG table.
 *
 * @see ConfigBrowser
 */
public class JdbcBrowser implements ConfigBrowser {

	/**
	 * Sorting by application is what lets parse group rows with a single lastApplication variable.
	 */
	private static final String SQL_SELECT_CONFIGS = 
	  "SELECT id, application, logical, version, base " 
		+"FROM CONFIG ORDER BY application, logical";

	/**
	 * The connection is supplied by the caller and is never closed here.
	 */
	private Connection cn;

	/**
	 * Creates a browser working on the given connection.
	 *
	 * @param cn
	 */
	public JdbcBrowser(Connection cn) {
		this.cn = cn;
	}

	/**
	 * @see ConfigBrowser#parse(ConfigInfoServer)
	 */
	public void parse(ConfigInfoServer infoServer)
		throws ConfigStorageException {
			
		try { 
			Statement stm = cn.createStatement();
			ResultSet rs = stm.executeQuery(SQL_SELECT_CONFIGS);
			
			String lastApplication = null;
			ConfigInfoApp infoApp = null;
			while (rs.next()) {
				int id = rs.getInt("id");
				String application = rs.getString("application");
				String logical = rs.getString("logical");
				int version = rs.getInt("version");
				int base    = rs.getInt("base");
				boolean baseFlag = (base != 0);
				// toURI writes the id only when it is positive. The info entry gets upper-cased
				// names, while the URI and the app lookup keep the stored case.
				URI location = ConfigKey.toURI(id, application, logical, baseFlag, version,  "jdbc", "CONFIG");
				ConfigInfoConfig infoConfig = 
					new ConfigInfoConfig(
						application.toUpperCase(),
						logical.toUpperCase(),
						version,
						location);
					
				if (infoApp == null) {
					infoApp = infoServer.get(application);
					if (infoApp == null) {
						infoApp = new ConfigInfoApp(application);						
					}
				}
					
				// A new application name adds the app built so far and continues with the entry
				// already registered for the new application, or a fresh one.
				if (!(application.equals(lastApplication))){
					// lastApplication is null only on the first row, so nothing is added before
					// any row has been grouped.
					if (lastApplication != null) {
						infoServer.add(infoApp);
					}
					infoApp = infoServer.get(application);
					if (infoApp == null) {
						infoApp = new ConfigInfoApp(application);
					}
				}
					
				// The base column decides whether the entry goes to the base list or the custom
				// list.
				if (baseFlag) {
					infoApp.addConfigInfoBase(infoConfig);			
				}
				else {
					infoApp.addConfigInfoCustom(infoConfig);			
				}
					
				lastApplication = application;
			}
				
			// infoApp is still null only when the table has no rows, so an empty table adds
			// nothing.
			if (infoApp != null) {
				infoServer.add(infoApp);
			}
			rs.close();
			stm.close();
				
		}
		catch (SQLException ex) {
			throw new ConfigStorageException(ex.getMessage());
		}
		catch (URISyntaxException ex) {
			throw new ConfigStorageException(ex.getMessage());
		}
		
	}

}
