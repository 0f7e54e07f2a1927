/*
 * Reads every configuration row of SVMCRT_CONF and registers it with the given server info,
 * grouped into one entry per application. Each row becomes a config info with upper-cased names
 * and a URI built from its columns, filed as a base or custom config. SQL and URI errors are
 * logged and rethrown as ConfigStorageException, and the connection is closed on every path.
 */
package com.sap.vmc.config.persistence.db;

import com.sap.vmc.config.persistence.ConfigBrowser;
import com.sap.vmc.config.persistence.ConfigInfoApp;
import com.sap.vmc.config.persistence.ConfigInfoConfig;
import com.sap.vmc.config.persistence.ConfigInfoServer;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OpenSQLBrowser extends OpenSQLBase implements ConfigBrowser {

  private static final Location location =
    Location.getLocation("com.sap.vmc.config.persistence.db.Browser");
  private static final LocalizableCategory category =
    LocalizableCategory.getCategory(Category.SYS_SERVER, "ConfigManagement");

  /**
   * Sorting by application keeps each application's rows together, so the loop only needs to
   * compare against the previous row's application to spot a new group.
   */
  public static final String SQL_SELECT_CONFIGS =
    "SELECT application, logical, base, version FROM SVMCRT_CONF ORDER BY application, logical";

  public void parse(ConfigInfoServer infoServer) throws ConfigStorageException {
    if (location.beDebug()) {
      location.debugT("parse", "Called for OpenSQL based configurations.");
    }
    Connection cn = null;
    try {
      cn = getConnection();
      PreparedStatement pstm = cn.prepareStatement(
        OpenSQLBrowser.SQL_SELECT_CONFIGS
      );
      ResultSet rs = pstm.executeQuery();

      String lastApplication = null;
      ConfigInfoApp infoApp = null;

      while (rs.next()) {
        String application  = rs.getString("application");
        String logical      = rs.getString("logical");
        String base         = rs.getString("base");
        String versionStr   = rs.getString("version");
        // The version column is read as text and trimmed, so " 3" gives 3; non-numeric text raises
        // NumberFormatException, which is not caught here.
        int    version      = Integer.parseInt(versionStr.trim());
        // Only the exact value "1" marks a base config; any other value is treated as custom.
        boolean baseFlag    = base.equals("1");
        URI uri = ConfigKey.toURI(application, logical, baseFlag, version, "opensql", "SVMCRT_CONF");
        ConfigInfoConfig infoConfig = new ConfigInfoConfig(application.toUpperCase(), logical.toUpperCase(), version, uri);
        if (location.beDebug()) {
          location.debugT("parse", "Information found for config <{0}>", Args.set(infoConfig));
        }
        // Seeds the entry on the first row from an existing server entry, or a new one when the
        // server has none.
        if (infoApp == null) {
          infoApp = infoServer.get(application);
          if (infoApp == null) {
            infoApp = new ConfigInfoApp(application);
          }
        }
        // On the first row lastApplication is null, so the seeded entry is added at once; later, a
        // change of application adds the finished group and switches to the new application's
        // entry.
        if (!application.equals(lastApplication)) {
          infoServer.add(infoApp);
          infoApp = infoServer.get(application);
          if (infoApp == null) {
            infoApp = new ConfigInfoApp(application);
          }
        }
        if (baseFlag) {
          infoApp.addConfigInfoBase(infoConfig);
        }
        else {
          infoApp.addConfigInfoCustom(infoConfig);
        }
        lastApplication = application;
      }
      // Adds the final group, which the loop never reaches; skipped when the query returned no
      // rows.
      if (infoApp != null) {
        infoServer.add(infoApp);
      }
      rs.close();
      pstm.close();
    }
    catch (SQLException ex) {
      // Only the message of the SQL error is carried over, not the exception itself.
      ConfigStorageException newEx = new ConfigStorageException(ex.getMessage());
      location.throwing("parse", newEx);
      throw newEx;
    }
    catch (URISyntaxException ex) {
      ConfigStorageException newEx = new ConfigStorageException(ex.getMessage());
      location.throwing("parse", newEx);
      throw newEx;
    }
    finally {
      if (cn != null) {
        try {
          cn.close();
        }
        catch (SQLException ex) {
          // Nothing more can be done when the connection cannot be closed.
        }
      }
    }
  }
}
