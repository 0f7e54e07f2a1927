package com.sap.vmc.cache.impl.spi.policy;

import com.sap.vmc.cache.core.ElementAttributes;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.impl.core.ElementConfigurationImpl;
import com.sap.vmc.cache.impl.spi.MetaDataHandler;
import com.sap.vmc.cache.impl.spi.MetaDataHandlerFactory;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.cache.spi.PluginContext;
import com.sap.vmc.cache.spi.policy.EvictionPolicy;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.Properties;
import java.util.Set;

/**
 * Plugin for eviction. It manages the actual eviction prediction. It bases its
 * decision on the meta-data and the last-access time of the keys for the region
 * to which it is assigned.
 */
public class HeuristicLruEvictionPolicy
    implements EvictionPolicy, Serializable {
  private static final Location location =
      Location.getLocation(HeuristicLruEvictionPolicy.class);

  private static final String EVICTION_POLICY_NAME = "HeuristicLruEvictionPolicy";

  private static final String EVICTION_POLICY_DESCRIPTION =
      "Eviction policy plugin based on least recently used paradigm";

  private static final String META_DATA = "Eviction";

  private String globalName;

  private String appContext;

  private String region;

  private String regDomain;

  /**
   * This field is transient, so a deserialized instance has no handler until start is called
   * again.
   */
  private transient MetaDataHandler metaDataHandler;

  /**
   * No-args constructor
   */
  public HeuristicLruEvictionPolicy() {
  }

  /**
   * Construct a new HeuristicLruEvictionPolicy to be started later.
   * 
   * @param appContext
   *          the context for the application using this plugin
   * @param regDomain
   *          the domain for the region using this plugin
   */
  public HeuristicLruEvictionPolicy(String appContext, String regDomain) {
    this.appContext = appContext;
    this.regDomain = regDomain;
  }

  /**
   * @see com.sap.vmc.cache.spi.Pluggable#getInstance()
   */
  public Pluggable getInstance() {
    // The copy shares only appContext and regDomain. It still needs init, setPluginContext and
    // start before use, and the handler is never shared.
    return new HeuristicLruEvictionPolicy(appContext, regDomain);
  }

  /**
   * This method throws an exception if the domain property is not set.
   * 
   * @see com.sap.vmc.cache.spi.Pluggable#init(String, Properties)
   */
  public void init(final String globalName, Properties props)
      throws PluginException {
    this.globalName = globalName;
    // init overwrites both values set by the constructor. A null appContext is accepted, but a
    // null domain is rejected below.
    regDomain = props.getProperty("domain");
    appContext = props.getProperty("appContext");

    if (regDomain == null) {
      location.errorT(
          "The \"{0}\" plugin cannot be initialized because the domain property is not set.",
          Args.set(globalName));
      // The log entry is written before throwing, so the failure is recorded even if the caller
      // swallows the exception.
      throw new PluginException("vmc_cache_0043", appContext, globalName);
    }
    if (location.beDebug()) {
      location.debugT(
          "The HeuristicLruEvictionPolicy plugin has been"
              + "successfully initialized"
              + " (global name=\"{0}\" properties=\"{1}\").", Args.set(globalName, props));
    }
  }

  /**
   * @see com.sap.vmc.cache.spi.Pluggable#setPluginContext(PluginContext)
   */
  public void setPluginContext(PluginContext context) {
    this.region = context.getRegionName();

    if (location.beDebug()) {
      location.debugT(
          "The plugin context for the HeuristicLruEvictionPolicy (global name=\"{0}\") has been set (region = \"{1}\").",
          Args.set(globalName, region));
    }
  }

  /**
   * @see com.sap.vmc.cache.spi.Pluggable#start()
   */
  public void start() {
    // region is read without a null check, so setPluginContext must run before start or this
    // throws a NullPointerException.
    String internalRegion = region;

    // ensure domain name contains no trailing "/"
    if (region.endsWith("/")) {
      internalRegion = region.substring(0, region.length() - 1);
    }

    String domainStr = "";
    // The meta-data domain name is built as domain, "/", region and "Eviction". A region of
    // "/users/" and a domain of "app" both give "app/usersEviction", so a leading slash on the
    // region never doubles the separator.
    if (internalRegion.startsWith("/")) {
      domainStr =
          regDomain + internalRegion + this.META_DATA;
    } else {
      domainStr =
          regDomain + "/" + internalRegion + this.META_DATA;
    }

    SharingDomain metaDomain =
        SharingDomain.getSharingDomainByFullName(domainStr);

    // The handler gets the untrimmed region, while the domain name uses the trimmed one. Until
    // this runs, every onPut, onAccess, choose and similar call throws a NullPointerException.
    metaDataHandler = MetaDataHandlerFactory.get(metaDomain, region);

    if (location.beDebug()) {
      location.debugT(
          "The HeuristicLruEvictionPolicy (global name=\"{0}\") has been successfully started for region"
              + "\"{1}\".", Args.set(globalName, region));
    }
  }

  /**
   * @see com.sap.vmc.cache.spi.Pluggable#stop()
   */
  public void stop() {

    if (location.beDebug()) {
      location.debugT(
          "The HeuristicLruEvictionPolicy (global name=\"{0}\") has been stopped for region"
              + "\"{1}\".", Args.set(globalName, region));
    }
  }

  /**
   * @see com.sap.vmc.cache.spi.Pluggable#shutdown()
   */
  public void shutdown() {
    // This deletes the shared meta-data for the region, not just this instance's view of it. It
    // needs start to have run first, because metaDataHandler is null before that and is not
    // restored after deserialization.
    metaDataHandler.delete();

    if (location.beDebug()) {
      location.debugT(
          "The HeuristicLruEvictionPolicy (global name=\"{0}\") has been shutdown for region"
              + "\"{1}\".", Args.set(globalName, region));
    }
  }

  /**
   * Return a compromise between user-friendly and unique. As it is easier to
   * check if two Strings are equal by using "==", the name is supposed to be a
   * static final String object.
   * 
   * @see com.sap.vmc.cache.spi.Pluggable#getName()
   */
  public String getName() {
    // This returns the same constant every time, so callers may compare names by reference.
    return EVICTION_POLICY_NAME;
  }

  /**
   * @see com.sap.vmc.cache.spi.Pluggable#getDescription()
   */
  public String getDescription() {
    return EVICTION_POLICY_DESCRIPTION;
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#onPut(String,
   *      ElementAttributes)
   */
  public void onPut(String key, ElementAttributes elmAttr) {
    // The group is passed as null, and the int result of the full overload is dropped.
    onPut(key, null, elmAttr.getSize(), elmAttr.getAttributesSize(), new ElementConfigurationImpl(
        elmAttr));
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#onPut(String, String, int, int, ElementConfiguration)
   */
  public int onPut(String key, String group, int size, int attrSize, ElementConfiguration elmConf) {
    return metaDataHandler.put(key, group, size, attrSize, elmConf);
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#onAccess(String)
   */
  public boolean onAccess(String key) {
    return metaDataHandler.update(key);
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#onRemove(String)
   */
  public int onRemove(String key) {
    return metaDataHandler.removeKey(key);
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#onInvalidate(String)
   */
  public int onInvalidate(String key) {
    return metaDataHandler.invalidate(key);
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#getCount()
   */
  public int getCount() {
    return metaDataHandler.getCount();
  }
  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#getSize()
   */
  public int getSize() {
    return metaDataHandler.getSize();
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#choose()
   */
  public String choose() {
    return metaDataHandler.chooseLru();
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#exists(String)
   */
  public boolean exists(String key) {
    return this.metaDataHandler.exists(key);
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#getElementAttributes(java.lang.String)
   */
  public ElementAttributes getElementAttributes(String key) {
    return this.metaDataHandler.getElementAttributes(key);
  }
  
  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#getLastUsedTime()
   */
  public long getLastUsedTime() {
    return metaDataHandler.getLastUsedTime();
  }

  /**
   * @see com.sap.vmc.cache.spi.policy.EvictionPolicy#update(Set)
   */
  public Set update(final Set oldElements) {
    return metaDataHandler.update(oldElements);
  }
}
