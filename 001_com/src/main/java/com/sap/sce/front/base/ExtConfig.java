package com.sap.sce.front.base;

import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_price_key;
import com.sap.sce.kbrt.ext_config_writable;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The class <code>ExtConfig</code> describes a configuration.
 * A configuration is based on a knowledge base and
 * consists of a hierarchical set of configuration instances.
 */
public class ExtConfig implements Serializable {

  private ext_configuration _sceConfig;
  private Hashtable _instancesByName;
  private Hashtable _instancesById;
  private ExtInstance[] _instances;
  private Vector _conditions;
  private String _logsys;

 /**
  * Creates a configuration from the external representation
  * of an engine configuration.
  * @param c     the engine configuration
  */
  public ExtConfig(Config c) {
    this(c, false);
  }

  public ExtConfig(Config c, boolean removeInvisibleOrSystemSet) {
    // The logical system is only set by the Config constructors. Configurations built from an
    // ext_configuration or an XML file keep it null, and that null reaches ExtInstance.getName.
    _logsys = c.getKnowledgeBase().getKbLogsys();
    _sceConfig = c.toExternal();
    _init(removeInvisibleOrSystemSet);
  }

 /**
  * Creates a configuration that is a view of an external engine configuration.
  * I.e. modifying <code>cfg_ext_inst</code>s that are held by the
  * engine configuration destroys the consistency of the
  * <CODE>ExtConfig</CODE> and it's related objects.
  * @param c     the <code>ext_configuration</code> that should be adapted
  */
  public ExtConfig(ext_configuration c) {
    this(c, false);
  }

  public ExtConfig(ext_configuration c, boolean removeInvisibleOrSystemSet) {
    _sceConfig = c;
    _init(removeInvisibleOrSystemSet);
  }

 /**
  * Creates a configuration that is read from an XML persistent
  * representation.
  * @param xmlFileName    the file name of the XML representation
  */
  public ExtConfig(String xmlFileName) throws FileNotFoundException {
    // Any failure to read or parse the file is whatever cfg_ext_read_data throws. The declared
    // FileNotFoundException is its only checked case.
    _sceConfig = c_ext_cfg_imp.cfg_ext_read_data(xmlFileName);
    _init(false);
  }

  private void _init(boolean removeInvisibleOrSystemSet) {
    // Each ExtInstance filters its cstic values when it is built, so the flag takes effect once,
    // here. Later calls never see the removed values again.
    _buildInstances(removeInvisibleOrSystemSet);
    // The lazy caches are reset after the id table is rebuilt, so none of them can reflect an
    // earlier instance set.
    _instancesByName = null;
    _instances = null;
    _conditions = null;
  }

  private void _buildInstances(boolean removeInvisibleOrSystemSet) {
    _instancesById = new Hashtable();
    Enumeration e = _sceConfig.get_insts().elements();
    while (e.hasMoreElements()) {
      cfg_ext_inst engineInst = (cfg_ext_inst) e.nextElement();
      ExtInstance extInst = new ExtInstance(this, engineInst, removeInvisibleOrSystemSet);
      _instancesById.put(engineInst.get_inst_id(), extInst);
    }
  }

  /**
   * Price keys whose instance id has no ExtInstance are logged and dropped rather than failing.
   * The condition list can therefore be shorter than the engine's price key list.
   */
  private void _ensureConditions() {
    if (_conditions == null) {
      _conditions = new Vector();
      Enumeration e = _sceConfig.get_price_keys().elements();
      while (e.hasMoreElements()) {
        cfg_ext_price_key key = (cfg_ext_price_key) e.nextElement();
        ExtInstance inst = (ExtInstance) _instancesById.get(key.get_inst_id());
        if (inst == null) {
          // log error
          EalSession.error(ExtConfig.class, "ErrorExtCfgInstNotFound",
                           new Object[]{ key.get_inst_id().toString(), "condition" }, null);
        }
        else {
          _conditions.addElement(new ExtCondition(inst, key.get_key(), key.get_factor()));
        }
      }
    }
  }

  public String getName() {
    return _sceConfig.get_name();
  }

 /**
  * Returns the SCE version the configuration is based upon.
  */  
  public String getSceVersion() {
    return _sceConfig.get_sce_version();
  }

  public String getKbName() {
    return _sceConfig.get_kb_name();
  }

 /**
  * Sets the knowledge base for the configuration. I.e. the knowledge base
  * name, version and profile name are set.
  */  
  public void setKnowledgeBase(KnowledgeBase kb) {
    // The writable interface is checked first. The c_ext_cfg_imp branch covers objects read from
    // XML that do not implement it. Any other implementation cannot be changed and only an error
    // is logged.
    if (_sceConfig instanceof ext_config_writable) {
      ext_config_writable wconfig = (ext_config_writable) _sceConfig;
      wconfig.set_kb_name(kb.getKbName());
      wconfig.set_kb_version(kb.getVersion());
      // Only the first profile found for the root object is stored. getRootInstance can return
      // null, so a missing root causes a NullPointerException here.
      String[] profiles = kb.getProfiles(getRootInstance().getObjectType(),  getRootInstance().getName());
      if (profiles.length > 0) wconfig.set_kb_profile_name(profiles[0]);
      else EalSession.error(this, "ErrorProfileNotFound", new String[]{ kb.getKbName(), kb.getVersion(), getRootInstance().getName() }, null);
    }
    else if (_sceConfig instanceof c_ext_cfg_imp) {
      c_ext_cfg_imp wconfig = (c_ext_cfg_imp) _sceConfig;
      wconfig.set_kb_name(kb.getKbName());
      wconfig.set_kb_version(kb.getVersion());
      String[] profiles = kb.getProfiles(getRootInstance().getObjectType(),  getRootInstance().getName());
      if (profiles.length > 0) wconfig.set_kb_profile_name(profiles[0]);
      else EalSession.error(this, "ErrorProfileNotFound", new String[]{ kb.getKbName(), kb.getVersion(), getRootInstance().getName() }, null);
    }
    else {
      EalSession.error(this, "ErrorCantChangeExtConfig", new String[0], null);
    }
  }

 /**
  * Returns the knowledge base version that the configuration is
  * based upon.
  */  
  public String getKbVersion() {
    return _sceConfig.get_kb_version();
  }

 /**
  * Returns the name of the profile that is
  * associated with the configuration.
  */
  public String getProfileName() {
    return _sceConfig.get_kb_profile_name();
  }

  public String getInfo() {
    return _sceConfig.get_cfg_info();
  }

 /**
  * Returns the name of the configuration's language. Returns <code>null</code>
  * if the SCE language is blank.
  */
  public String getLanguage() {
    String engineLang = _sceConfig.get_language();
    // The engine uses a single blank for "no language". An empty string is not mapped to null, and
    // a null from the engine would throw here.
    if (engineLang.equals(" ")) {
      return null;
    }
    else {
      return engineLang;
    }
  }

 /**
  * Returns the root instance of the configuration, i.e. the instance
  * by which the configuration is rooted.
  * @return the root instance
  */
  public ExtInstance getRootInstance() {
    // The root is looked up only among the built instances. A root id without an instance logs an
    // error and returns null instead of throwing.
    ExtInstance inst = (ExtInstance) _instancesById.get(_sceConfig.get_root_id());
    if (inst == null) {
      EalSession.error(ExtConfig.class, "ErrorExtCfgInstNotFound",
                       new Object[]{ _sceConfig.get_root_id().toString(), "root instance" }, null);
      return null;
    }
    else {
      return inst;
    }
  }

 /**
  * Returns a list of all instances that are part of the configuration.
  */
  public ExtInstance[] getInstances() {
    // The array is built once from the unordered Hashtable, so its order is not defined. A clone
    // is returned so callers cannot change the cached array.
    if (_instances == null) {
      _instances = new ExtInstance[_instancesById.size()];
      int i = 0;
      Enumeration e = _instancesById.elements();
      while (e.hasMoreElements()) {
        ExtInstance extInst = (ExtInstance) e.nextElement();
        _instances[i] = extInst;
        i++;
      }
    }
    return _instances.clone();
  }

 /**
  * Returns <code>true</code> if the configuration is complete, otherwise <code>false</code>.
  */
  public boolean isComplete() {
    return _sceConfig.is_complete_p();
  }

 /**
  * Returns <code>true</code> if the configuration is consistent, otherwise <code>false</code>.
  */
  public boolean isConisistent() {
    return _sceConfig.is_consistent_p();
  }

 /**
  * Returns the instance with a given id.
  * @return the instance (null if not existing)
  */
  public ExtInstance getInstance(Integer id) {
    return (ExtInstance) _instancesById.get(id);
  }

 /**
  * Returns the instance with a given name. If multiple instances with this
  * name exists, only one will be returned.
  */
  public ExtInstance getInstance(String name) {
    // When names repeat, the later put wins. Which instance that is depends on Hashtable
    // enumeration order.
    _ensureInstancesByName();
    return (ExtInstance) _instancesByName.get(name);
  }

  private void _ensureInstancesByName() {
    if (_instancesByName == null) {
      _instancesByName = new Hashtable();
      Enumeration e = _instancesById.elements();
      while (e.hasMoreElements()) {
        ExtInstance inst = (ExtInstance) e.nextElement();
        // The name comes from ExtInstance.getName, which converts the object key to an external id
        // using the logical system. The key therefore depends on _logsys.
        _instancesByName.put(inst.getName(), inst);
      }
    }
  }

 //&-- Price dependence

 /**
  * Returns an array containing all conditions that are maintained
  * in the configuration. Does not return <code>null</code>, but
  * an empty array, if no conditions are maintained.
  */
  public ExtCondition[] getConditions() {
    // The result is always a fresh array, empty when there are no price keys or none of them match
    // an instance.
    _ensureConditions();
    ExtCondition[] result = new ExtCondition[_conditions.size()];
    _conditions.copyInto(result);
    return result;
  }

 /**
  * Returns the engine structure that describes the configuration.
  * I.e. this method allows to perform engine based functions on the
  * external configuration.
  */  
  public ext_configuration getSceConfig() {
    return _sceConfig;
  }

 /**
  * Checks whether the structure of the configuration and it's values equals another configuration's
  * structure and values.
  * @return <code>true</code>, if every instance of this configuration has an equal
  *         instance with the same id in the other configuration
  */
  public boolean equalsConfig(ExtConfig other) {
    // The check runs one way only: instances that exist only in the other configuration are not
    // found. Use it in both directions to test full equality.
    Enumeration e = _instancesById.keys();
    while (e.hasMoreElements()) {
      Integer key = (Integer) e.nextElement();
      ExtInstance myInstance = (ExtInstance) _instancesById.get(key);
      ExtInstance theirInstance = other.getInstance(key);
      if (theirInstance == null) {
        return false;
      }
      if (!myInstance.equalsInstance(theirInstance)) {
        return false;
      }
    }
    return true;
  }
  
 /**
  * Returns logical system the configuration comes from
  */
  public String getLogsys() {
    return this._logsys;
  }

}
