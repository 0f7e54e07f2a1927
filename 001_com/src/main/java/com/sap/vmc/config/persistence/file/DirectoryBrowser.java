package com.sap.vmc.config.persistence.file;

import com.sap.vmc.config.impl.LoggingConstants;
import com.sap.vmc.config.persistence.ConfigBrowser;
import com.sap.vmc.config.persistence.ConfigInfoApp;
import com.sap.vmc.config.persistence.ConfigInfoConfig;
import com.sap.vmc.config.persistence.ConfigInfoServer;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.util.Utility;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * This <code>Parser</code> parses directories in the following structure and creates
 * <code>ConfigInfo</code> objects for the found configurations.
 * <pre>
 * 
 * [baseDir]
 *   app_1
 *     base
 *       version_000
 *         [Configuration Files]
 *       version_001
 *         [Configuration Files]
 *       ...
 *     custom
 *       version_000
 *         [Configuration Files]
 *       version_001
 *         [Configuration Files]
 *       ...
 * 
 *   app_2
 *   app_3
 *   ...
 * </pre>
 * </p>
 * <p>
 * The directory path, e.g. <code>app_1</code> is the name of the application,
 * <code>base</code> contains the base-configuration and <code>custom</code> the
 * customized version of this application.
 * </p>
 * <p>
 * In the subfolders <code>version_xxx</code> one can store different versions
 * of the configuration. These versions are represented by different
 * folders. The number behind the underscore has to consist of exactly 
 * {@link #VERSION_PRECISION} digits.
 * </p>
 * <p>
 * In versions that do not contain subdirectories, all files in this directory are read
 * and used as configuration.
 * <br>
 * In the following example version 0 will be read:
 * <pre>
 * [baseDir]
 *   base
 *     config.[xml|properties]
 * </pre>
 * </p>
 */
public class DirectoryBrowser implements ConfigBrowser, LoggingConstants {

  /**
   * Names must be this prefix followed by exactly VERSION_PRECISION characters, so with precision
   * 3 "version_007" matches while "version_7" and "version_0007" are skipped.
   */
  public static final String VERSION_PREFIX = "version_";
  /**
   * Not final, so changing it at runtime changes which version directories are accepted by later
   * parse calls.
   */
  public static int VERSION_PRECISION = 3;
  public static String BASE_NAME = "base";
  public static String CUSTOM_NAME = "custom";
  public static final Set CONFIG_EXTENSIONS;
  
  static {
    // The dot is part of each entry because readConfigs prepends "." to the extracted extension
    // before looking it up.
    Set set = new HashSet();
    set.add(".xml");
    set.add(".properties");
    CONFIG_EXTENSIONS = Collections.unmodifiableSet(set);
  }
   
  private static final Location location =
    Location.getLocation("com.sap.vmc.config.DirectoryBrowser");
  private static final LocalizableCategory category = 
    LocalizableCategory.getCategory(Category.SYS_SERVER, "ConfigManagement");

  /**
   * This is the directory from which the content will be read.
   */
  private File baseDir;

  /**
   * Rejects a null directory at construction; whether it exists is only checked when parse runs.
   */
  public DirectoryBrowser(File baseDir) {
    if (baseDir == null) {
      throw new NullPointerException("baseDir");
    }
    this.baseDir = baseDir;
  }

  /**
   * @see com.sap.vmc.config.persistence.ConfigBrowser#parse(com.sap.vmc.config.persistence.ConfigInfoServer)
   */

  public void parse(ConfigInfoServer configInfoServer)
    throws ConfigStorageException {
    // Reads the debug flag once per call so the many debug branches below don't query the location
    // repeatedly.
    boolean debug = location.beDebug();
    if (debug) {
      location.debugT(
        "parseDirectory",
        "Started parsing of directory <{0}>.",
        Args.set(baseDir.getName()));
    }
    // should not happen, but who knows what users do ...
    if (!baseDir.exists()) {
      // Logs and throws rather than returning an empty result, so a missing base directory is
      // never mistaken for one holding no applications.
      category.error(
        location,
        "SVMCRT_CONF_MGM",
        7,
        "Directory <&1> does not exist.",
        baseDir);
      ConfigStorageException ex =
        new ConfigStorageException(
          "Dir '"
            + baseDir
            + "' does not exist.");
      location.throwing(ex);
      throw ex;
    }
    if (!baseDir.isDirectory()) {
      category.error(
        location,
        "SVMCRT_CONF_MGM",
        8,
        "Directory exists <&1>, but is not a directory.",
        baseDir);
      ConfigStorageException ex =
        new ConfigStorageException(
          "Directory exists '" + baseDir + "', but is not a directory");
      location.throwing(ex);
      throw ex;
    }

    // Every readable subdirectory is taken as an application; its name becomes the application
    // name.
    File[] files = baseDir.listFiles();
    for (int i=0; i < files.length; i++) {
      File file = files[i];
      // skip all "unknown" files
      if (file.isDirectory() && file.canRead()) {
        String appName = file.getName();
        if (debug) {
          location.debugT(
            "parseDirectory",
            "Found directory for application <{0}>, reading content.",
            Args.set(appName));
        }
        // configSet is null in the case that the application directory
        // does not contain a base directory
        ConfigInfoApp configSet = 
          readApplicationDir(appName, file);
        // A null result means the application had no usable base directory; it is left out of the
        // server instead of being added empty.
        if (configSet != null) {
          configInfoServer.add(configSet);
        } else {
          if (debug) {
            location.debugT(
              "parseDirectory",
              "Content is not ok, not processing files for application <{0}>.",
              Args.set(appName));
          }
        }
      } else {
        if (debug) {
          location.debugT(
            "parseDirectory",
            "Ignoring directory entry <{0}>, because it does not match the criteria.",
            Args.set(file));
        }
      }
    }
    if (debug) {
      location.debugT(
        "parseDirectory",
        "Finished parsing of directory <{0}>.",
        Args.set(baseDir.getName()));
    }
  }
  
  /**
   * Returns null when base is missing, not a directory or unreadable; custom is read only after
   * base succeeds. The application name is upper-cased, so "app_1" and "APP_1" give the same key.
   */
  private ConfigInfoApp readApplicationDir(String appName, File dir) {
    boolean debug = location.beDebug();
    // generate the File objects for the base and custom dir
    File base = new File(dir, BASE_NAME);
    File custom = new File(dir, CUSTOM_NAME);

    // this is the object which uniquely identifies this app under this name
    ConfigInfoApp result = new ConfigInfoApp(appName.toUpperCase());

    // base is required, custom is only read if it is also there
    if (base.exists() && base.isDirectory() && base.canRead()) {
      // Base is read before custom, so base configs are registered on the application first.
      readVersions(base, result, true);
      // read customized files
      if (custom.exists() && custom.isDirectory() && custom.canRead()) {
        readVersions(custom, result, false);
      }
      // else there are no customized versions of this application,
      // so do nothing

    } else {
      if (debug) {
        location.debugT(
          "parseDirectory",
          "Ignoring directory entry <{0}>, because it does not contain a directory for the base configuration.",
          Args.set(dir));
      }
      // no base directory - ignore
      return null;
    }
    return result;
  }
  
  /**
   * If no version directories match, the files sitting directly in dir are read as version 0. The
   * base flag selects whether configs go to the base or custom list.
   */
  private void readVersions(File dir, ConfigInfoApp configSet, boolean base) {
    boolean debug = location.beDebug();
    FilenameFilter filter = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.startsWith(VERSION_PREFIX)
          && name.length() == VERSION_PREFIX.length() + VERSION_PRECISION;
      }
    };
    // The filter checks only the name; non-directories that match are dropped by the isDirectory
    // test below.
    File[] versionDirs = dir.listFiles(filter);
    if (versionDirs == null || versionDirs.length == 0) {
      // no version subdirs ... read configs from here
      readConfigs(dir, 0, configSet, base);
      return;
    }
    for (int i=0; i < versionDirs.length; i++) {
      File file = versionDirs[i];
      String versionNumberString = null;
      int versionNumber = 0;
      // Matching entries that are unreadable or not directories are skipped without logging.
      if (file.isDirectory() && file.canRead()) {
        // generate the version number as int
        versionNumberString = 
          file.getName().substring(VERSION_PREFIX.length());
        try {
          // A name like "version_abc" passes the length filter but fails here and is only warned
          // about, so the other versions still load.
          versionNumber = Integer.parseInt(versionNumberString);
          if (debug) {
            location.debugT(
              "findVersions",
              "Found version dir <{0}>, version number is <{1}>.",
              Args.set(file, versionNumberString));
          }
          // generate ConfigInfoConfig objects for each file in this dir
          // and add them to the application
          readConfigs(file, versionNumber, configSet, base);
        } catch (NumberFormatException ex) {
          category.warning(
            location,
            "SVMCRT_CONF_MGM",
            9,
            "Illegal version of directory name <&1> detected.",
            file);
        }
      }
    }
  }
  
  /**
   * Only files with a registered extension become configs; subdirectories are ignored unless their
   * names end in one.
   */
  private void readConfigs(File dir, int versionNumber, ConfigInfoApp configSet, boolean base) {
    boolean debug = location.beDebug();
    File[] files = dir.listFiles();
    for (int i=0; i < files.length; i++) {
      File file = files[i];
      String name = file.getName();
      // For "config.xml" this gives ".xml", and the logical name below becomes "config", then
      // "CONFIG".
      String extension = "." + Utility.getExtension(name);
      if (debug) {
        location.debugT(
          "readConfigs",
          "Examining file <{0}> (name=<{1}>, extension=<{2}>.)",
          Args.set(file, name, extension));
      }
      if (CONFIG_EXTENSIONS.contains(extension)) {
        String logicalName =
          name.substring(0, name.length() - extension.length());
        String appName = configSet.getAppName();
        // generate query string for this name
        String query = null;
        if (".xml".equals(extension)) {
          query = "xml";
        } else if (".properties".equals(extension)) {
          query = "properties";
        }
        
        URI fileURI = null;
        try {
          // The leading "/" plus the absolute path forms the URI path; the query carries the
          // format name without its dot.
          fileURI = new URI("file", "", "/" + file.getAbsolutePath(), query, null);
        } catch (URISyntaxException ex) {
          // On a syntax error fileURI stays null and the config is still registered with that null
          // URI.
          ex.printStackTrace();
        }
        
        // Application and logical names are upper-cased, so files differing only in case give
        // equal names.
        ConfigInfoConfig info =
          new ConfigInfoConfig(appName.toUpperCase(), logicalName.toUpperCase(), versionNumber, fileURI);
        if (debug) {
          location.debugT(
            "readConfigs",
            "Adding file <{0}> to the configuration for application <{1}> "
              + "with version number <{2}>.",
            Args.set(file, appName, new Integer(versionNumber)));
        }
        if (base) {
          configSet.addConfigInfoBase(info);
        } else {
          configSet.addConfigInfoCustom(info);
        }
      } else {
        if (debug) {
          location.debugT(
            "readConfigs",
            "Unknown extension <{0}>, ignoring file <{1}>.",
            Args.set(extension, file));
        }
      }
    }
  }  
}
