/*
 * Hands out Builder instances per business functionality, optional deviant functionality and
 * object type ID. One container per functionality combination is built on first request and cached
 * in the singleton; building it reads the "ENGINE" configuration of application "AP_PRC_" plus the
 * functionality, follows any "extends" chain, then lays the deviant functionality's configuration
 * on top. Each configured builder class is instantiated once when its entry is read, so callers
 * get shared instances.
 */
package com.sap.spe.base.cache;

import com.sap.spe.base.Constants;
import com.sap.spe.base.util.ClassFinder;
import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManagerFactory;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.logging.Location;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton. Represents the interface for clients to retrieve Builder
 * instances depending on the type of the business object.
 */
public class BuilderManager {


  // The Location for the logging
  protected static final Location LOCATION = Location.getLocation(BuilderManager.class);

  // Singleton instance
  private static final BuilderManager SINGELTON = new BuilderManager();

  // Requested Builders are stored in containers per business functionality
  private Map containers;

  /**
   * Initializes new instance.
   */
  private BuilderManager() {
    // Containers are created lazily on first request.
    containers = new HashMap(50);
  }


  /**
   * Returns the Builder for creating objects of the given id.
   */
  public Builder getConditionBuilder(String usage, String obejctTypeId) {
    return getBuilder("CON", usage, obejctTypeId);
  }

  /**
   * Returns the Builder for creating objects of the given id.
   */
  public Builder getBuilder(String businessFunctionality, String obejctTypeId) {
    return getBuilder(businessFunctionality, null, obejctTypeId);
  }

  /**
   * For example ("CON", "A", "X") resolves through the container cached under "CON|A" and returns
   * the builder registered under id "X", or null.
   */
  public Builder getBuilder(String businessFunctionality, String deviantBusinessFunctionality, String obejctTypeId) {
    BuilderContainer container = getBuilderContainer(businessFunctionality, deviantBusinessFunctionality);
    return container.getBuilder(obejctTypeId);
  }

  /**
   * Synchronized so two threads cannot both build and store a container for the same key; the
   * container constructor reads configuration while the lock is held.
   */
  private synchronized BuilderContainer getBuilderContainer(String businessFunctionality, String deviantBusinessFunctionality) {
    // Containers are cached under both functionalities when a deviant one is given, so each usage gets
    // its own container, apart from the plain container of a functionality of the same name.
    String functionality = (deviantBusinessFunctionality != null) ? businessFunctionality + "|" + deviantBusinessFunctionality : businessFunctionality;
    BuilderContainer container = (BuilderContainer) containers.get(functionality);
    if(container == null) {
      container = new BuilderContainer(businessFunctionality, deviantBusinessFunctionality);
      containers.put(functionality, container);
    }
    return container;
  }


  /**
   * Returns the singleton instance.
   */
  public static BuilderManager getInstance() {
    return SINGELTON;
  }


  /**
   * Holds the builders of one functionality combination, keyed by builder id; it is filled
   * completely in the constructor and only read afterwards.
   */
  public class BuilderContainer {

    private final static String ORGANIZATION = "AP_PRC";

    private final static String NAME = "ENGINE";

    private String businessFunctionality;

    private String deviantBusinessFunctionality;

    private String appName;

    private Map builders;

    public BuilderContainer(final String businessFunctionality,
                            final String deviantBusinessFunctionality) {
      this.businessFunctionality = businessFunctionality;
      this.deviantBusinessFunctionality = deviantBusinessFunctionality;
      this.builders = new HashMap(50);

      init();
    }

    public BuilderContainer(final String businessFunctionality) {
      this(businessFunctionality, null);
    }

    public Builder getBuilder(final String id) {
      BuilderInfo builder = (BuilderInfo) builders.get(id);
      if(builder != null) {
        return builder.getBuilder();
      }
      else {
        return null;
      }
    }

    /**
     * Missing base configuration is logged as fatal but the container is still created, empty
     * unless the deviant configuration adds builders.
     */
    private void init() {
      Configuration configuration = null;
        appName = ORGANIZATION + "_" + businessFunctionality;
        try {
          configuration = ConfigManagerFactory.getInstance().retrieveConfig(appName, NAME);
        }
        catch (ConfigException ex) {
          Constants.CATEGORY.logThrowable(600, LOCATION, Constants.MESSAGE_CLASS, 12,
                                  "Config for \"&1\" \"&2\" could not be retrieved",
                                  new Object[] {appName, NAME}, ex);
        }
        if(configuration != null) {
          init(configuration, false);
        }
        else {
          Constants.CATEGORY.fatal(LOCATION, Constants.MESSAGE_CLASS, 12, new Object[] {appName, NAME} );
        }

        // Deviant builders are loaded after the base ones, so they can replace base builders of
        // the same name.
        if(deviantBusinessFunctionality != null) {
          appName = ORGANIZATION + "_" + deviantBusinessFunctionality;
          init(deviantBusinessFunctionality);
        }
    }

    /**
     * A missing configuration here is logged at level 600 and skipped silently, unlike the base
     * configuration.
     */
    private void init(final String functionality) {
      Configuration configuration = null;
      String applicationName = ORGANIZATION + "_" + functionality;
      try {
        configuration = ConfigManagerFactory.getInstance().retrieveConfig(applicationName, NAME);
      }
      catch (ConfigException ex) {
        Constants.CATEGORY.logThrowable(600, LOCATION, Constants.MESSAGE_CLASS, 12,
                                "Config for \"&1\" \"&2\" could not be retrieved",
                                new Object[] {applicationName, NAME}, ex);
      }
      if(configuration != null) {
        init(configuration, true);
      }
    }

    /**
     * The "extends" parent is loaded first and always in overwrite mode, so entries of the
     * inheriting configuration, read afterwards, replace parent builders with the same id.
     */
    private void init(final Configuration configuration, final boolean overwriteBuilders) {
      ConfigNode rootNode = configuration.getConfigNode();
      String functionality = rootNode.getProperty("extends");
      if(functionality != null) {
        init(functionality);
      }

      ConfigNode buildersNode = rootNode.findConfiguration("builders");
      ConfigNode[] builderNodes = buildersNode.getChildNodes();
      for(int i = 0; i < builderNodes.length; i++) {
        if(builderNodes[i].getName().equals("builder")) {
          ConfigNode[] childNodes = builderNodes[i].getChildNodes();

          String name = builderNodes[i].getProperty("name");

          String id = null, className = null;
          for(int j = 0; j < childNodes.length; j++) {
            if(childNodes[j].getName().equals("id")) {
              id = childNodes[j].getString();
            }
            else if(childNodes[j].getName().equals("class")) {
              className = childNodes[j].getString();
            }
          }

          // Entries without a name or class are ignored; without overwriting, an entry also needs
          // its own id.
          if(name != null && className != null) {
            if(id != null || overwriteBuilders) {
              if(overwriteBuilders) {
                // an overwriting builder takes the id of the builder with the same name
                for(Iterator iter = builders.values().iterator(); iter.hasNext(); ) {
                  BuilderInfo oldBuilder = (BuilderInfo) iter.next();
                  if(name.equals(oldBuilder.getName())) {
                    id = oldBuilder.getId();
                    break;
                  }
                }
              }
              if(id != null) {
                BuilderInfo builder = new BuilderInfo(id, name, className);
                builders.put(id, builder);
              }
            }
          }
        }
      }
    }

  }

  /**
   * Couples a builder id and name with the instance created from the configured class name.
   */
  public class BuilderInfo {

    private String id, name, className;
    private Builder builder;

    public BuilderInfo(final String id, final String name, final String className) {
      this.id = id;
      this.name = name;
      this.className = className;

      init();
    }

    /**
     * The class is instantiated as soon as the entry is read; if the object is not a Builder, a
     * fatal message is logged and getBuilder returns null for this id.
     */
    private void init() {
      Object object = ClassFinder.newInstance(className);
      if(object instanceof Builder) {
        this.builder = (Builder) object;
      }
      else {
        Constants.CATEGORY.fatal(LOCATION, Constants.MESSAGE_CLASS, 15, new Object[] {className, "Builder"});
      }
    }

    public Builder getBuilder() {
      return builder;
    }

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

  }

}
