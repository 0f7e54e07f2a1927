package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.engine.api;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.engine.configuration;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.expl.explc_assumption;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.expli_assumption;
import com.sap.sce.engine.stat_config_listener;
import com.sap.sce.front.base.event.ConfigEvent;
import com.sap.sce.front.base.event.ConfigListener;
import com.sap.sce.front.base.event.EventMulticaster;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_desc_package_info;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.tmsc_assumption;
import com.sap.sxe.trc.trace;
import com.sap.util.monitor.jarm.IMonitor;
import com.sap.util.monitor.jarm.TaskMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A configuration reflects a user choice, that is, a composition of
 * product instances according to a well formed product structure, together
 * with some modeling elements. Technically it is a tree of instances.
 * A Config may also contain non-part instances - instances that are
 * neither the root instance nor part of the tree.
 *
 * @see Instance
 */
public class Config implements SceConstants, stat_config_listener {

  private static final String jarmComponentCheck = "AP:CFG:Check";
  private static final String jarmRequestName = "AP:CFG:GetCheck";

  private static final long serialVersionUID = 1L;
  private static final Collection C_EMPTY_COLLECTION = new Vector();

  protected configuration _sceConfig;
  protected EalSession _session;
  protected KnowledgeBase _kb;

  private String _profileName;
  private boolean _isLoaded;
  protected expl_owner _owner;
  protected Instance _rootInstance;
  protected Instance[] _nonPartInstances;
  protected hashtable _instances;
  protected InstanceTypeManager _typeManager;
  protected Price _price;
  protected boolean _isClassical;
  protected boolean _autoCheck;
  protected String _name;
  private EventMulticaster _listeners;
  protected Trace _trace;
  protected SCEItem _sceItem = new StandaloneSCEItem(this);
  private int _local_id = 0;

  protected Hashtable _facts = new Hashtable();
  protected Hashtable _justs = new Hashtable();
  protected Hashtable _assus = new Hashtable();
  private boolean _checkEnabled = true;

  private Object configSession;

  private KBOManager kboManager;
  private kb_desc_package_info packageInfo = null;

  private boolean isCloseInitiated = false;

  public KBOManager getKboManager() {
    return this.kboManager;
  }

  Config(EalSession session, KnowledgeBase kb, String profileName) {
    this(session, kb, profileName, null, null, null);
  }

  Config(EalSession session, KnowledgeBase kb, String profileName, Hashtable context, Trace trace, KBOManager kboManager) {

    this.kboManager = kboManager;

    _init(session, kb, profileName, trace);
    try {

      if (trace != null) {
        trace.setRelatedConfig(this);
      }
      // The kboManager is dereferenced here, so the three-argument constructor, which passes null,
      // ends up in the catch below.
      kboManager.createConfigName(this);

      _createAndLoad(this, context, trace);
    } catch (Exception e) {
      EalSession.error(Config.class, "ErrorCantLoadConfig", null, e);
    }

  }

  Config(EalSession session, KnowledgeBase kb, ext_configuration cfgExt, Hashtable context, Trace trace, int strategy, KBOManager kboManager) throws Exception {
    this.kboManager = kboManager;

    // A knowledge base name in the external data that differs from this one only produces a
    // warning, and loading continues with the given knowledge base.
    if (cfgExt.get_kb_name() != null
        && !kb.getKbName().equals(cfgExt.get_kb_name())) {
      EalSession.warning(this, "WarningKnowledgeBaseDidNotMatch", null, null);
    }
    String extProfile = cfgExt.get_kb_profile_name();
    // With no profile in the external data, the first profile that the knowledge base lists for
    // the root product's type and key is used. If there is none, the empty name is used.
    if (extProfile == null) {
      String productName = cfgExt.get_inst(cfgExt.get_root_id()).get_obj_key();
      String productType = cfgExt.get_inst(cfgExt.get_root_id()).get_obj_type();
      String[] profiles = kb.getProfiles(productType, productName);
      if (profiles.length > 0) {
        extProfile = profiles[0];
      } else {
        extProfile = "";
      }
    }
    _init(session, kb, extProfile, trace);
    _typeManager = _kb.getInstanceTypeManager();
    _sceConfig = api.cfg_from_ext_format(kb.getKb(), cfgExt, this, context,
        trace == null ? null : trace.getSceTrace(),
        strategy, kboManager);
    _sceConfig.maintainConfigMapping(kboManager);
    // The profile name is replaced by the one the engine configuration actually reports, which may
    // differ from the one chosen above.
    _profileName = _sceConfig.cfg_get_kb_profile().kb_get_name();
    _loadKb(kb);
  }

  Config(EalSession session, InputStream in, Trace trace, KBOManager _kboManager, boolean onlyLoadInstances)
      throws IOException, ClassNotFoundException {

    this.kboManager = _kboManager;

    trace sceTrace = trace == null ? null : trace.getSceTrace();
    cfg_object_input_stream cfg_in = new cfg_object_input_stream(in);
    // The KBO manager must be set on the stream before the knowledge base is read from it. This
    // variant of the stream reader sets it, the one further down does not.
    cfg_in.setKboManager(_kboManager);
    KnowledgeBase kb = _loadKbFromBlob(cfg_in);
    cfg_in.set_kb((kbrti_internal) kb.getKb());
    // onlyLoadInstances selects cfg_init_load instead of cfg_fast_load. In that case _loadKb is
    // not called, so no local Instance objects are created and isLoaded stays false.
    if (!onlyLoadInstances)
      _sceConfig = cfg_imp.cfg_fast_load(cfg_in, sceTrace);
    else {
      _sceConfig = cfg_imp.cfg_init_load(cfg_in, sceTrace);
    }
    _sceConfig.maintainConfigMapping(_kboManager);
    _sceConfig.setEalConfig(this);

    // This null test comes after _sceConfig has already been dereferenced twice, so a null result
    // fails above with an exception and never reaches the error report.
    if (_sceConfig == null) {
      EalSession.error(Config.class, "ErrorCreatingConfig1", null, null);
      return;
    }
    _profileName = _sceConfig.cfg_get_kb_profile().kb_get_name();
    // _init runs after loading, so it replaces _profileName with the same value and starts with
    // empty instance collections.
    _init(session, kb, _profileName, trace);

  }

  Config(EalSession session, InputStream in, Trace trace, KBOManager _kboManager) throws IOException, ClassNotFoundException {

    this.kboManager = _kboManager;

    trace sceTrace = trace == null ? null : trace.getSceTrace();
    cfg_object_input_stream cfg_in = new cfg_object_input_stream(in);
    KnowledgeBase kb = _loadKbFromBlob(cfg_in);
    cfg_in.set_kb((kbrti_internal) kb.getKb());
    _sceConfig = cfg_imp.cfg_fast_load(cfg_in, sceTrace);
    _sceConfig.maintainConfigMapping(_kboManager);
    _sceConfig.setEalConfig(this);

    if (_sceConfig == null) {
      EalSession.error(Config.class, "ErrorCreatingConfig1", null, null);
      return;
    }
    _profileName = _sceConfig.cfg_get_kb_profile().kb_get_name();
    // _init must run before _loadKb, because _loadKb fills the instance table and non-part array
    // that _init creates.
    _init(session, kb, _profileName, trace);
    _loadKb(kb);
  }

  private final KnowledgeBase _loadKbFromBlob(cfg_object_input_stream in) throws IOException {
    String version = in.readUTF();
    // Only the first three characters of the engine version and the blob version are compared, so
    // blobs whose versions differ only after that prefix still load. A version string shorter than
    // three characters makes substring throw before any comparison.
    if (!api.sce_get_version().substring(0, 3).equals(version.substring(0, 3))) {
      throw new IOException("Config load from blob: version mismatch - blob was created with SCE " + version);
    }

    // skipped field
    in.readUTF();
    String logsys = in.readUTF();
    String kbname = in.readUTF();
    String kbversion = in.readUTF();
    int build = in.readInt();

    // The knowledge base is looked up by logical system, name and version only. The build number
    // read above is checked separately below.
    KnowledgeBase result = kboManager.findOrLoadKnowledgeBase(null, logsys, kbname, kbversion, null, null, null, null, null);

    // A blob made against a different build of the same knowledge base is rejected, even when name
    // and version match.
    if (result.getBuild() != build) {
      throw new IOException("Mismatch of KB build numbers for " + kbname + " / "
          + kbversion + ": blob uses " + build
          + "  but kb has " + result.getBuild());
    }

    return result;
  }

  /**
   * Called by one of the constructors. Main part of initialization.
   * Basic initialization for the Config Object.
   */
  protected void _init(EalSession session, KnowledgeBase kb1, String profileName, Trace trace) {
    _session = session;
    _kb = kb1;
    _typeManager = kb1.getInstanceTypeManager();
    _profileName = profileName;
    // Initial state: no non-part instances and an empty lookup table. The root instance is left as
    // it is, so _loadKb's check for a null root decides whether a root gets created.
    _nonPartInstances = new Instance[0];
    _instances = new hashtable();
    // The classical flag is fixed for the lifetime of this Config. It is never re-read when the
    // knowledge base changes.
    _isClassical = kb1.getKb().kb_has_classical_dep_p();
    _trace = trace;
  }

  /*
   * Called when this Config is unloaded from memory and no longer usable.
   * An event is sent to listeners.
   */
  public void close() {
    // The close flag is set first, even when nothing is loaded, so isCloseInitiated reports true
    // after any call to close.
    setCloseInitiated(true);
    if (_rootInstance == null)
      return;
    // Mappings are removed while the root still holds its engine instance, because it is cleared a
    // few lines below.
    kboManager.removeKboMappings((ddbc_inst) _rootInstance.getDdbInst());

    _rootInstance.localDelete();
    for (int i = 0; i < _nonPartInstances.length; i++) {
      _nonPartInstances[i].localDelete();
    }
    _rootInstance = null;
    _nonPartInstances = new Instance[0];
    _instances = null;

    ((cfg_imp) _sceConfig).clean();

    _sceConfig = null;

    _isLoaded = false;
    _kb = null;
    // 5: config closed
    fireEvent(new ConfigEvent(this), ConfigEvent.ID_CONFIG_CLOSED);
  }

  /**
   * Returns the SCE configuration corresponding to this configuration.
   *
   * @return sceConfig
   *        The SCE configuration
   */
  public configuration getSceConfig() {
    return _sceConfig;
  }

  /**
   * Sets the SCE configuration corresponding to this configuration.
   *
   * @param sceConfig
   *        The SCE configuration
   */
  public void setSceConfig(configuration sceConfig) {
    this._sceConfig = sceConfig;
  }

  /**
   *  Are partonomic relations (BOM tree) disabled for this KnowledgeBase?
   */
  public final boolean isClassical() {
    return _isClassical;
  }

  /**
   * This configuration is deemed to be single-level, if none of its instance
   * types maps to a BOM node with further sub-items.
   * If this configuration is based on a single-level KB, this call returns
   * <code>true</code>.
   */
  public boolean isSingleLevel() {
    Instance root = getRootInstance();
    if (root != null) {
      InstanceType type = root.getType();
      InstanceType[] types = {type};

      // Only the root's type and its subtypes are searched. A root with no decomposition anywhere
      // below it counts as single-level. With no root the result is false.
      return !_hasBOM(types);
    }
    return false;
  }

  /**
   * Checks if any of the given InstanceTypes has BOMItems.
   */
  protected boolean _hasBOM(InstanceType[] types) {
    // Returns on the first type, or any subtype at any depth, that has decomposition item types.
    // An empty array gives false.
    for (int i = 0; i < types.length; i++) {
      InstanceType curr = types[i];
      if (curr.getDecompItemTypes().length > 0) {
        return true;
      } else {
        InstanceType[] sub = curr.getSubTypes();
        if (_hasBOM(sub)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * This method checks if the specified instance type is a valid nonpart
   * specialization according to the KnowledgeBase.
   *
   * @param type
   *          The type of the instance to be checked
   *
   * @return <code>true</code> if the instance type is a valid nonpart type.
   */
  public boolean isValidNonPartSpec(InstanceType type) {
    if (type == null) {
      return false;
    }
    InstanceType[] instTypes = new InstanceType[1];
    instTypes[0] = type;
    return !_hasBOM(instTypes);
  }

  /**
   * Returns <code>true</code> if this configuration contains contradictory
   * parts, <code>false</code> otherwise.
   */
  public boolean isConflicting() {
    boolean result = false;
    if (_sceConfig != null) {
      // A null argument asks the engine about conflicts across the whole configuration rather than
      // for one instance.
      result = !_sceConfig.stat_inst_conflicts_empty_p(null);
    }
    return result;
  }

  /**
   * This method completely checks if the configuration is complete.
   *
   * @return <code>true</code> if the configuration is complete.
   */
  public boolean check() {
    IMonitor monitor = TaskMonitor.getRequestMonitor(Environment.get_user(), jarmRequestName);
    monitor.startComponent(jarmComponentCheck);

    // 1. Get current incomplete instances...
    ddb_inst_seq oldIncompleteSeq = _sceConfig.stat_get_incomplete_insts();

    // 2. ... and store in a set
    Hashtable updateRequiredInstances = new Hashtable();
    // Every instance that was incomplete before the check goes in with TRUE. After the check, the
    // entries still left mark instances whose completeness changed.
    Enumeration e = oldIncompleteSeq.elements();
    while (e.hasMoreElements()) {
      ddb_inst inst = (ddb_inst) e.nextElement();
      updateRequiredInstances.put(inst, Boolean.TRUE);
    }

    // 3. Do a complete check
    boolean complete = _sceConfig.stat_check_cfg();
    // Consistency is read after stat_check_cfg, so the completeness event carries the results of
    // this check.
    boolean consistent = _sceConfig.stat_inst_conflicts_empty_p(null);
    // 4: completeness changed
    fireEvent(new ConfigEvent(this, complete, consistent, ConfigEvent.CHANGE_COMPLETENESS), ConfigEvent.ID_COMPLETENESS_CHANGED);

    // 4. Get new incomplete instances
    ddb_inst_seq newIncompleteSeq = _sceConfig.stat_get_incomplete_insts();

    // 5. Update set
    Enumeration e1 = newIncompleteSeq.elements();
    while (e1.hasMoreElements()) {
      ddb_inst inst = (ddb_inst) e1.nextElement();
      // An instance incomplete both before and after is removed, because its state did not change.
      // One that is newly incomplete is added with FALSE. For example, before {A, B} and after {B,
      // C} leaves A and C, and only those two get an "instance changed" event.
      if (updateRequiredInstances.containsKey(inst)) {
        updateRequiredInstances.remove(inst);
      } else {
        updateRequiredInstances.put(inst, Boolean.FALSE);
      }
    }

    // 6. Map ddb instances to ealInstances
    Hashtable ddbInstToInstance = new Hashtable();
    // The map covers the part tree from the root and also the non-part instances. A changed engine
    // instance with no local counterpart here is skipped without an event.
    _collectDdbInstToInstanceMapping(getRootInstance(), ddbInstToInstance);
    for (int i=0; i<_nonPartInstances.length; i++) {
      ddbInstToInstance.put(_nonPartInstances[i].getDdbInst(), _nonPartInstances[i]);
    }

    // 7. Notify listeners (2: instance changed)
    Enumeration e2 = updateRequiredInstances.keys();
    while (e2.hasMoreElements()) {
      ddb_inst ddbInst = (ddb_inst) e2.nextElement();
      Instance ealInst = (Instance) ddbInstToInstance.get(ddbInst);
      if (ealInst != null)
        fireEvent(new ConfigEvent(this, ealInst, ConfigEvent.CHANGE_INST_COMPLETENESS), ConfigEvent.ID_INSTANCE_CHANGED);
    }

    // The component and the request are ended only on the normal path. An exception thrown by the
    // engine above leaves the monitor open.
    monitor.endComponent(jarmComponentCheck);
    monitor.endRequest(jarmRequestName);

    return complete;
  }

  private void _collectDdbInstToInstanceMapping(Instance root, Hashtable table) {
    table.put(root.getDdbInst(), root);
    Instance[] children = root.getPartInstances();
    for (int i=0; i<children.length; i++) {
      _collectDdbInstToInstanceMapping(children[i], table);
    }
  }

  /**
   * Will return true, if the configuration is already checked.
   */
  public boolean isChecked() {
    return _sceConfig.stat_check_is_current_p();
  }

  public void setAutoCheck(boolean flag) {
    _autoCheck = flag;
  }

  public final boolean isAutoCheck() {
    return _autoCheck;
  }

  public Hashtable getContext() {
    return _sceConfig.cfg_get_context();
  }

  public void setContext(Hashtable context) {
    if (_sceConfig != null) {
      _sceConfig.cfg_set_context(context);
    }
  }

  public void decompose() {
  }

  public boolean isDecomposed() {
    return false;
  }

  public void setAutoDecompose() {
  }

  public boolean isAutoDecompose() {
    return false;
  }

  public void price() {
  }

  public boolean isPriced() {
    return false;
  }

  public void setAutoPrice() {
  }

  /**
   * Returns true if price calculation is done automatically when an
   * instance gets modified.
   *
   * @return true if automatic price calculation is enabled
   */
  public boolean isAutoPrice() {
    return false;
  }

  public Price getPrice() {
    return _price;
  }

  public void setPrice(Price price) {
    // Identity comparison: setting the same Price object again sends no event, but an equal object
    // that is a different instance does.
    if (price != _price) {
      _price = price;
      // 3: price changed
      fireEvent(new ConfigEvent(this, null, ConfigEvent.CHANGE_PRICE), ConfigEvent.ID_INSTANCE_PRICE_CHANGED);
    }
  }

  public String getName() {
    if (this.kboManager != null) {
      // A name is produced by the KBO manager on every call and is not cached. Without a manager
      // the name is null.
      return this.kboManager.createConfigName(this);
    } else
      return null;
  }

  public boolean isLoaded() {
    return _isLoaded;
  }

  /**
   * Creates the SCE internal structure for the Configuration
   * from the profile of this config.
   *
   * @param config
   *          the config (unused)
   * @param context
   *          the context
   * @param trace
   *          the trace, may be <code>null</code>
   */
  protected void _createAndLoad(Config config, Hashtable context, Trace trace) throws Exception {
    trace sceTrace = trace == null ? null : trace.getSceTrace();

    kb kb = _kb.getKb();
    // Create a profile...
    kb_profile profile = kb.kb_get_profile(_profileName);

    // A profile name the knowledge base does not know aborts loading before any engine
    // configuration is created.
    if (profile == null) {
      throw new Exception("Profile " + _profileName + " not found");
    }

    // Create a new Config...
    _typeManager = _kb.getInstanceTypeManager();
    _sceConfig = api.cfg_new(kb, profile, this, context, sceTrace, kboManager);
    // The engine configuration has to exist before _loadKb, which reads its root, its subparts and
    // its non-part instances.
    _sceConfig.maintainConfigMapping(kboManager);
    // Called to initialize tms, uids and other stuff...
    _loadKb(_kb);

  }

  /**
   * Initialize this Configuration according to the sce_configuration
   *
   */
  protected void _loadKb(KnowledgeBase kb) {
    // Get the instances in the root config...
    // Set the name for the instances

    _owner = _sceConfig.tms_get_user_owner();
    ddb_inst inst = _sceConfig.ddb_get_root_inst();
    kb_type type = inst.ddb_get_inst_type();
    // A root that already exists is kept. One that is registered in the table but not yet assigned
    // is reused, and a new one is created only otherwise.
    if (_rootInstance == null) {
      // get the root instance
      if (null != getInstance(inst))
        _rootInstance = getInstance(inst);
      else
        _rootInstance = _localCreateInstance(inst, type, // ...create local
            // instance here
            null, null);
    }
    // Get the part instances in the root config...
    ddb_inst_seq seq = inst.ddb_get_subparts();
    Enumeration elts = seq.elements();
    while (elts.hasMoreElements()) {
      inst = (ddb_inst) elts.nextElement();
      type = inst.ddb_get_inst_type();
      ddb_inst parent = inst.ddb_get_parent();
      kb_decomp_item ditem = inst.ddb_get_decomp_item();
      _localCreateInstance(inst, type, // ...create local instance here
          parent, ditem);
    }

    // Get the non part instances in the configuration
    seq = _sceConfig.ddb_get_non_part_insts();
    elts = seq.elements();
    while (elts.hasMoreElements()) {
      inst = (ddb_inst) elts.nextElement();
      type = inst.ddb_get_inst_type();
      _localCreateInstance(inst, type, // ...create local instance here
          null, null);
    }
    _isLoaded = true;

  }

  /**
   * Store the configuration to a path
   *
   * @param path
   *          The path of the data object where to save config
   */
  public void save(String path) {
    _session.saveConfig(path, this);
  }

  /**
   * Create an instance that is a part of a parent instance.
   *
   * @param parent
   *          The parent instance that the instance is a part of.
   * @param pos
   *          The position item of the new decomposition node (kb_decomp_item).
   *          DecompItem (String position) of this instance - e.g. "06-0500"
   *
   * @return the new instance object
   */
  public Instance createInstance(Instance parent, String pos) {
    DecompItem di = null;
    DecompItem[] dis = parent.getDecompItems();
    for (int i = 0; i < dis.length; i++) {
      // The first decomposition item whose position string matches is used. When none matches, the
      // error is reported and null is returned.
      if (dis[i].getPosition().equals(pos)) {
        di = dis[i];
        break;
      }
    }
    if (di == null) {
      EalSession.error(Config.class, "ErrorCreatingInst1", new Object[]{pos, parent.getName()}, null);
      return null;
    }
    return createInstance(parent, di);
  }

  /**
   * Create an instance that is a part of a parent instance
   *
   * @param parent
   *          The parent instance that the instance is a part of
   * @param decompItem
   *          decomposition node (kb_decomp_item)
   *
   * @return the new instance object
   */
  public Instance createInstance(Instance parent, DecompItem decompItem) {
    ddb_inst ddbInst = null;
    boolean valid = false;
    DecompItem[] validDecompItems = parent.getDecompItems();
    for (int i = 0; i < validDecompItems.length; i++) {
      // Validity is checked by identity against the parent's items, so an equal DecompItem object
      // that is not the same instance counts as invalid. Only an error is reported, and execution
      // goes on.
      if (decompItem == validDecompItems[i]) {
        valid = true;
        break;
      }
    }
    if (!valid) {
      EalSession.error(Config.class, "ErrorCreatingInst2", null, null);
    }
    // Creation is refused when no slots are left. For example, max 3 and count 3 gives 0, so null
    // is returned.
    if (decompItem.getInstanceMax() - decompItem.getInstanceCount() <= 0) {
      EalSession.error(Config.class, "ErrorCreatingInst3", null, null);
      return null;
    }
    try {
      ddb_inst sceParent = parent.getDdbInst();
      // The engine reports the new part through stat_instance_created, which registers the local
      // Instance. That is why getInstance finds it straight afterwards.
      ddbInst = sceParent.ddb_make_part_inst(decompItem.getKbDecompItem(), _owner);
    } catch (exc_unknown_inst e) {
      throw new IllegalArgumentException("Parent instance is invalid");
    } catch (exc_access_error e) {
      throw new IllegalArgumentException("Parent instance is not decomposable");
    } catch (exc_not_found e) {
      throw new IllegalArgumentException("Internal error, type is incompatible with decomp item");
    }
    // A null here means the engine callback did not register the instance. The error is reported
    // and null is returned without a check.
    Instance newInst = getInstance(ddbInst);
    if (newInst == null) {
      EalSession.error(Config.class, "ErrorCreatingInst4", null, null);
    } else {
      if (isAutoCheck()) {
        check();
      }
    }
    return newInst;
  }

  /**
   * Create a nonpart instance in this configuration
   */
  public Instance createInstance(InstanceType type) {
    // Knowledge bases with classical dependencies refuse non-part instances.
    if (_isClassical) {
      EalSession.error(Config.class, "ErrorCreatingInst5", null, null);
      return null;
    }
    if (!type.isNonPartType()) {
      EalSession.error(Config.class, "ErrorCreatingInst6", new Object[]{type}, null);
      return null;
    }
    ddb_inst ddbInst = null;
    try {
      ddbInst = _sceConfig.ddb_make_non_part_inst((oo_class) type.getSceType(), getOwner());
    } catch (Exception e) {
      // When creation fails, ddbInst stays null. The lookup below then gives null, so a second
      // error follows this one.
      EalSession.error(Config.class, "ErrorCreatingInst7", null, e);
    }
    Instance newInst = getInstance(ddbInst);
    if (newInst == null) {
      EalSession.error(Config.class, "ErrorCreatingInst8", null, null);
    } else {
      if (isAutoCheck()) {
        check();
      }
    }
    return newInst;
  }

  /**
   * Deletes the instance. The instance must be registered in this
   * configuration, otherwise an error is reported.
   *
   * @param inst
   *          The instance that should be deleted.
   *
   * @return <code>true</code>, if the deletion was done.
   */
  public boolean deleteInstance(Instance inst) {
    // Membership is tested by identity against all part and non-part instances, so an Instance
    // belonging to another Config is rejected.
    if (!_isRegistered(inst)) {
      EalSession.error(Config.class, "ErrorInstNotInConfig", new Object[]{inst.getName()}, null);
      return false;
    }
    
    boolean deleted = false;
    try {
      // The engine performs the deletion. The local Instance is removed through the
      // stat_instance_deleted callback, not here.
      deleted = inst.getDdbInst().ddb_del_inst(_owner);
      if (isAutoCheck()) {
        check();
      }
    } catch (Exception e) {
      EalSession.error(Config.class, "ErrorDeletingInst", null, e);
    }
    return deleted;
  }

  /**
   * A KnowledgeBase object
   */
  public KnowledgeBase getKnowledgeBase() {
    return _kb;
  }

  /**
   * Creates a local instance by its constructor. But first checks if it already
   * exists in this config, in this case it returns null.
   *
   * @return the new instance, or <code>null</code> if it already exists or
   *         could not be created
   */
  public Instance _localCreateInstance(ddb_inst ddbInst, kb_type kbType, ddb_inst parent, kb_decomp_item item) {
    Instance inst = null;

    // An engine instance that already has a local counterpart is never wrapped twice. null means
    // "already present", not only "failed".
    if (null != getInstance(ddbInst)) {
      return null;
    }

    // A parent separates part instances from root and non-part instances. Only part construction
    // is guarded, and its failure gives null without registering anything.
    if (parent != null) {
      try {
        inst = new Instance(this, ddbInst, kbType, // ...create real
            parent, item); // instance
      } catch (Exception e) {
        EalSession.error(Config.class, "ErrorCreatingInst", null, e);
        return null;
      }
    } else {
      inst = new Instance(this, ddbInst, kbType); // create nonpart or root inst
    }

    _addInstance(inst);
    // 0: instance created
    fireEvent(new ConfigEvent(this, inst), ConfigEvent.ID_INSTANCE_CREATED);
    return inst;
  }

  protected boolean _isRegistered(Instance inst) {
    boolean isRegistered = false;

    Instance[] insts = getInstances();
    for (int i = 0; i < insts.length; i++) {
      if (insts[i] == inst) {
        isRegistered = true;
        break;
      }
    }

    return isRegistered;
  }

  @Override
  public String toString() {
    return "Profile:" + _profileName;
  }

  public EalSession getSession() {
    return _session;
  }

  public void addExternalRestrictions(String owner_type, String owner_id,
      String repository_type, String config_id) {
    /* Adds restrictions from an external resource (e.g. assistentcy repository
     * to the sce internal _sceConfiguration object.
     *
     * @param owner_type the type (e.g. the name of the business object class)
     *        of the owning object in this system environment.
     * @param owner_id the identifier of the owning object in this system environment.
     * @param repository_type the unique identification name of repository system of the external
     *        system environment.
     * @param config_id the unique identifier of the configuration in this
     *        external system environment.
     */
    ((cfg_imp) _sceConfig).cfg_add_external_restrictions(owner_type, owner_id,
        repository_type, config_id);
  }

  /**
   * Returns the root instance of the configuration or null if none is selected
   */
  public Instance getRootInstance() {
    return _rootInstance;
  }

  /**
   *
   * Get the assumptions that might conflict with source data of the
   * sce item of this config.
   */

  public Collection getConflictingAssumptions() {
    Collection result;

    read_only_sequence nogoods = _sceConfig.expl_get_nogoods();
    // A null or empty nogood list returns the one shared empty Vector. Callers must not add to it.
    if ((nogoods == null) || (nogoods.length() == 0)) {
      result = C_EMPTY_COLLECTION;
    } else {
      result = new Vector();

      Enumeration e = nogoods.elements();
      while (e.hasMoreElements()) {
        read_only_sequence nogood = (read_only_sequence) e.nextElement();

        // Each element of the result is an Assumption[] for one nogood, in the engine's order.
        Assumption[] assus = new Assumption[nogood.length()];

        int i = 0;
        Enumeration ee = nogood.elements();
        while (ee.hasMoreElements()) {
          tmsc_assumption assu_tms = (tmsc_assumption) ee.nextElement();

          expli_assumption assu_int = new explc_assumption(assu_tms);

          assus[i++] = Assumption.getAssumption(assu_int, this);
        }

        ((Vector) result).addElement(assus);

      }
    }

    return result;
  }

  /**
   * get next local_id
   */
  protected synchronized int getNextLocalId() {
    // Post-increment under the monitor: ids start at 0 and are handed out once each, even across
    // threads.
    return _local_id++;
  }

  /**
   * return the fact object for this config
   */
  public Fact getFact(int uid) {
    // All three tables are keyed by the decimal string of the uid. For example, uid 42 is stored
    // under "42".
    String aIntStr = Integer.toString(uid);
    return (Fact) this._facts.get(aIntStr);
  }

  /**
   * return the justification object for this config
   */
  public Justification getJustification(int uid) {
    String aIntStr = Integer.toString(uid);
    return (Justification) this._justs.get(aIntStr);
  }

  /**
   * return the assumption object for this config
   */
  public Assumption getAssumption(int uid) {
    String aIntStr = Integer.toString(uid);
    return (Assumption) this._assus.get(aIntStr);
  }

  protected void addToFactHashTable(Fact aFact) {
    _facts.put(Integer.toString(aFact.getUid()), aFact);
  }

  /**
   * This overload stores justifications, in _justs, even though its name refers to facts.
   */
  protected void addToFactHashTable(Justification aJust) {
    _justs.put(Integer.toString(aJust.getUid()), aJust);
  }

  protected void addToAssuHashTable(Assumption aAssu) {
    _assus.put(Integer.toString(aAssu.getUid()), aAssu);
  }

  protected void clearFactHashs() {
    // All three caches are emptied together. setCheckEnabled does this before the next check
    // repopulates them.
    _facts.clear();
    _justs.clear();
    _assus.clear();
  }

  /**
   * Returns the instance with the given uid, or <code>null</code> if there is none.
   *
   */
  public Instance getInstance(int uid) {
    // An unknown uid returns null. A known engine instance with no local wrapper also returns
    // null.
    ddb_inst inst = _sceConfig.ddb_get_inst_by_uid(new Integer(uid));
    if (inst == null) {
      return null;
    } else {
      return getInstance(inst);
    }
  }

  protected Instance getInstance(ddb_inst inst) {
    return (Instance) _instances.find(inst);
  }

  /**
   * Return the Instance corresponding to this name in this configuration.
   * @param name Name of the instance.
   * @return Instance corresponding to this name.
   */
  public Instance getInstance(String name) {
    Instance result = null;

    // Names must start with "$". Anything from the first '-' onwards is ignored when matching, so
    // "$12-ABC" is looked up as "$12".
    if (!name.startsWith("$")) {
      EalSession.error(Config.class, "ErrorInvalidNameFormat", new Object[]{name}, null);
    } else {
      int dash = name.indexOf('-');
      String id;
      if (dash != -1) {
        id = name.substring(0, dash);
      } else {
        id = name;
      }
      Instance insts[] = getInstances();
      for (int i = 0; i < insts.length; i++) {
        if (id.equals(insts[i].getName())) {
          result = insts[i];
          break;
        }
      }

      // A well-formed name that matches nothing gives a warning and null. A malformed name gives
      // an error and null.
      if (result == null) {
        EalSession.warning(Config.class, "WarningCantFindInst", new Object[]{name}, null);
      }
    }

    return result;
  }

  /**
   * Returns all instances stored in this Config
   *
   * @return a list of SCEInstance
   */
  public Instance[] getInstances() {
    Vector vect = new Vector();

    // The order is root, then its parts depth-first, then the non-part instances. With no root
    // only the non-part instances are returned.
    if (_rootInstance != null) {
      vect.addElement(_rootInstance);
      _getPartInstances(_rootInstance, vect);
    }

    for (int i = 0; i < _nonPartInstances.length; i++) {
      vect.addElement(_nonPartInstances[i]);
    }

    Instance[] insts = new Instance[vect.size()];
    vect.copyInto(insts);

    return insts;
  }

  /**
   * Returns non part instances stored in this Config
   *
   * @return a list of SCEInstance
   */
  public Instance[] getNonPartInstances() {
    // The internal array itself is returned. _addInstance and _removeInstance replace it instead
    // of changing it, so a returned array does not follow later changes.
    return _nonPartInstances;
  }

  /**
   * Returns all part instances stored in this Config
   *
   * @return a list of SCEInstance
   */
  public Instance[] getPartInstances() {
    Vector vect = new Vector();
    // _rootInstance is dereferenced by the helper, so this needs a loaded root.
    _getPartInstances(_rootInstance, vect);
    Instance[] insts = new Instance[vect.size()];
    vect.copyInto(insts);
    return insts;
  }

  /**
   * A Helpermethod for the recursive determination of all SceInstances.
   * Collects all instances in a vector.
   */
  private void _getPartInstances(Instance parent, Vector insts) {
    Instance[] children = parent.getPartInstances();
    // A null children array is treated as a leaf.
    if (null != children) {
      for (int i = 0; i < children.length; i++) {
        Instance child = children[i];
        insts.addElement(child);
        _getPartInstances(child, insts);
      }
    }
  }

  private void _addInstance(Instance inst) {
    // The first instance added always becomes the root, whatever its kind. _loadKb depends on this
    // by creating the root before any part or non-part instance.
    if (_rootInstance == null) {
      // Store root instance
      _rootInstance = inst;
      _instances.push(inst.getDdbInst(), inst);
      return;
    }

    if (!inst.isPartInstance()) {
      // The non-part array is copied into an array one slot longer on every addition, so adding n
      // non-part instances costs O(n²) copying in total.
      int count = _nonPartInstances.length;
      Instance[] tempInsts = new Instance[count + 1];
      for (int i = 0; i < count; i++) {
        tempInsts[i] = _nonPartInstances[i];
      }
      tempInsts[count] = inst;
      _nonPartInstances = tempInsts;
    }
    // Part instances are only put into the lookup table. They are reached through the root's part
    // tree, not through _nonPartInstances.
    _instances.push(inst.getDdbInst(), inst);

  }

  private void _removeInstance(Instance inst) {
    // The root is never removed here. Only an error is reported, and both the lookup table and the
    // instance stay untouched.
    if (inst == _rootInstance) {
      EalSession.error(Config.class, "ErrorCantDeleteRoot", null, null);
      return;
    }
    if (!inst.isPartInstance()) {
      Vector vect = new Vector();

      for (int i = 0; i < _nonPartInstances.length; i++) {
        if (_nonPartInstances[i] != inst) {
          vect.addElement(_nonPartInstances[i]);
        }
      }

      _nonPartInstances = new Instance[vect.size()];
      vect.copyInto(_nonPartInstances);
    }
    // The lookup entry is dropped before localDelete, so getInstance no longer finds the instance
    // while it is being torn down.
    _instances.delete(inst.getDdbInst());
    inst.localDelete();
  }

  public String getProfileName() {
    return _profileName;
  }

  public void setProfileName(String profileName) {
    this._profileName = profileName;
  }

  final expl_owner getOwner() {
    return _owner;
  }

  final expl_owner getExternalSystemOwner() {
    return _sceConfig.tms_get_external_system_owner();
  }

  final expl_owner getGenericDefaultOwner() {
    return _sceConfig.tms_get_generic_default_owner();
  }

  public Trace getTrace() {
    return _trace;
  }

  public void setTrace(Trace trace) {
    if (_trace == trace) {
      return;
    }
    _trace = trace;
    trace sceTrace = trace == null ? null : trace.getSceTrace();
    // The engine trace is updated only when the Trace object changes identity. Passing null clears
    // it in the engine too.
    _sceConfig.cfg_set_trace(sceTrace);
  }

  /**
   * Returns external format of configuration.
   */
  public ext_configuration toExternal() {
    language lang = _session.getLanguage();
    return _sceConfig.cfg_to_ext_format(lang);
  }

  /**
   * get Load Error Handler for this config.
   */
  public cfg_ext_load_error_handler getLoadErrorHandler() {
    return _sceConfig.cfg_get_load_error_handler();
  }

  /**
   * Initializes the internal config with defaults for not yet
   *  set VALUES, modelled in the knowledge base.
   */
  public void setDefaultValues() {

    try {
      // Failures, including those from the automatic check, are reported and swallowed.
      _sceConfig.ddb_set_static_defaults();
      if (isAutoCheck()) {
        check();
      }
    } catch (Exception e) {
      EalSession.error(Config.class, "ErrorCantSetCsticValue", null, e);
    }

  }

  protected InstanceTypeManager getTypeManager() {
    return _typeManager;
  }

  /**
   * Returns the instance type for the kb type identified by the given
   * sce type object.
   *
   * @param kbType
   *          the sce type
   * @return the instance type object
   */
  public InstanceType getType(kb_type kbType) {
    return _typeManager.getType(kbType);
  }

  /**
   * Returns the internal instance type list
   *
   * @return Instance types of this SCE::Config object
   */
  public InstanceType[] getInstanceTypes() {
    return _typeManager.getTypes();
  }

  /**
   * Returns the instance type with the given name.
   *
   * @param name
   * @return the instance type that corresponds to the given name
   */
  public InstanceType getInstanceType(String name) {
    return _typeManager.getType(name);
  }

  /**
   * Returns all instance types with the given name.
   *
   * @param name
   * @return the instance types that corresponds to the given name
   */
  public InstanceType[] getInstanceTypes(String name) {
    return _typeManager.getTypes(name);
  }

  /**
   * Returns all non-part instance types
   */
  public InstanceType[] getNonPartInstanceTypes() {
    Vector vect = new Vector();
    InstanceType[] types = getInstanceTypes();

    for (int i = 0; i < types.length; i++) {
      if (types[i].isNonPartType()) {
        vect.addElement(types[i]);
      }
    }

    InstanceType[] npTypes = new InstanceType[vect.size()];
    vect.copyInto(npTypes);

    return npTypes;
  }

  /**
   * @param item
   */
  public void setItem(SCEItem item) {
    _sceItem = item;
  }

  public SCEItem getItem() {
    return _sceItem;
  }

  public long getLastChangeTimestamp() {
    return ((cfg_imp)_sceConfig).cfg_get_ddb().ddb_get_timestamp_of_last_update();
  }


  /*************************************************************************************************************************
   *
   * Event related code.
   */

  /**
   * Fire events to listeners registered by addConfigListener.
   * Type: 0 instance created, 1 instance deleted, 2 instance changed,
   * 3 price changed, 4 completeness changed, 5 config closed.
   */
  protected void fireEvent(ConfigEvent event, int type) {
    /**
     * A null _listeners implies that no events should be fired.
     */
    if (_listeners == null) {
      return;
    }

    Object listeners[] = _listeners.getListenerList();

    // Process the listeners last to first, notifying
    // those that are interested in this event.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ConfigListener.class) {
        // A type outside 0..5 matches no case and notifies nobody.
        switch (type) {
          case ConfigEvent.ID_INSTANCE_CREATED:
            ((ConfigListener) listeners[i + 1]).instanceCreated(event);
            break;
          case ConfigEvent.ID_INSTANCE_DELETED:
            ((ConfigListener) listeners[i + 1]).instanceDeleted(event);
            break;
          case ConfigEvent.ID_INSTANCE_CHANGED:
            ((ConfigListener) listeners[i + 1]).instanceChanged(event);
            break;
          case ConfigEvent.ID_INSTANCE_PRICE_CHANGED:
            ((ConfigListener) listeners[i + 1]).priceChanged(event);
            break;
          case ConfigEvent.ID_COMPLETENESS_CHANGED:
            ((ConfigListener) listeners[i + 1]).completenessChanged(event);
            break;
          case ConfigEvent.ID_CONFIG_CLOSED:
            ((ConfigListener) listeners[i + 1]).configClosed(event);
            break;
        }

      }
    }
  }

  /**
   * Registers the given <code>ConfigListener</code> as a listener to this
   * Config.
   *
   * @param l
   */
  public void addConfigListener(ConfigListener l) {
    if (_listeners == null) {
      _listeners = new EventMulticaster();
    }
    _listeners.add(ConfigListener.class, l);
  }

  /**
   * Checks if the given listener is already registered as a listener to this
   * Config.
   *
   * @param l
   *          the listener to be checked
   *
   * @return <code>true</code> if the given listener is already registered as
   *         a listener to this Config, otherwise <code>false</code>.
   *         If the given listener is <code>null</code>, <code>false</code>
   *         is returned.
   */
  public boolean hasConfigListener(ConfigListener l) {
    if (_listeners == null) {
      return false;
    }

    Object[] listeners = _listeners.getListenerList();
    // Odd indices hold the listener objects of the (class, listener) pairs. Identity is compared,
    // so a null argument never matches a registered listener.
    for (int index = 1; index < listeners.length; index += 2) {
      Object listener = listeners[index];

      if (listener == l) {
        return true;
      }
    }
    return false;
  }

  /**
   * Removes the given <code>ConfigListener</code> from this Config.
   *
   * @param l
   *          the listener to be removed
   */
  public void removeConfigListener(ConfigListener l) {
    if (_listeners == null) {
      return;
    }
    _listeners.remove(ConfigListener.class, l);
  }

  @Override
  public void stat_instance_created(ddb_inst ddbInst, kb_type kbType,
      ddb_inst ddbParent, kb_decomp_item kbDecompItem) {
    // Engine callback: the local wrapper is created only if it does not already exist.
    EalSession.debug(this, "Instance created event: " + ddbInst);

    _localCreateInstance(ddbInst, kbType, ddbParent, kbDecompItem);
  }

  @Override
  public void stat_instance_deleted(ddb_inst ddbInst) {
    EalSession.debug(this, "Instance deleted event: " + ddbInst);

    // look for the instance
    Instance inst = getInstance(ddbInst);
    // and delete it (or at least the instance class), don't send an DDB message back ... ;-)
    _removeInstance(inst);
  }

  @Override
  public void stat_instance_changed(ddb_inst ddbInst, int id) {
    Instance inst = getInstance(ddbInst);
    int changeId;
    // Engine change codes are translated for the event: 0 stays 0, 1 stays 1, 2 becomes 5, and
    // anything else becomes -1.
    switch (id) {
      case C_INST_TYPE:
        changeId = ConfigEvent.CHANGE_TYPE;
        EalSession.debug(this, "Instance changed event: type changed");
        break;
      case C_INST_CONFLICT:
        changeId = ConfigEvent.CHANGE_CONFLICT;
        EalSession.debug(this, "Instance changed event: conflicts changed");
        break;

      case C_INST_QUANTITY:
        changeId = ConfigEvent.CHANGE_QUANTITY;
        EalSession.debug(this, "Instance changed event: quantity changed");
        break;

      default:
        changeId = ConfigEvent.CHANGE_UNDEFINED;
        EalSession
            .debug(this, "Instance changed event: undefined change");
        break;
    }
    ConfigEvent event = new ConfigEvent(this, inst, changeId);
    // Consistency is reported for this instance only, while completeness covers the whole
    // configuration: it is true only when no instance is incomplete.
    event.consistent = _sceConfig.stat_inst_conflicts_empty_p(ddbInst);
    event.complete = _sceConfig.stat_get_incomplete_insts().length() == 0;

    // 2: instance changed
    fireEvent(event, ConfigEvent.ID_INSTANCE_CHANGED);

  }


  /**
   * Returns all isntances with their corresponding document names.
   *
   * @param prefix for wam instance, it's the preceding text '/name1/name2' followed by it's own name
   * @return
   *     key: this is the type name<br>
   *     value: this is a vector of document names
   *
   *     each value element is a string, which represents a filename including the correct path
   */
  public Map getInstancesDocumentNames(String prefix) {
    Hashtable documents = new Hashtable();

    Instance[] instances = getInstances();

    if (instances == null) {
      return documents;
    }

    for (int i=0; i<instances.length; i++) {
      Instance inst = instances[i];
      // Instances with no document names are skipped. Entries are keyed by type name, so a later
      // instance of the same type replaces an earlier one's list.
      ArrayList documentNames = (ArrayList) inst.getDocumentNames(prefix);
      if (documentNames != null) {
        Collection c = (Collection) documentNames;
        Vector documentNamesVector = new Vector(c);
        documents.put(inst.getType().getName(), documentNamesVector);
      }
    }
    return documents;
  }
  /**
   * Returns the CsticDrivenConfiguration as a String.
   * Format of the header line is:
   * <code>rootitem/itemBOMPos/instanceID/item,itemDescription,groupDescription,cstic,csticDescription,
   * csticDocumentation,csticValue,unit,csticValueDescription,unitDescription,csticValueDocumentation,
   * csticValuePrice,csticValuePriceLanguageDependant,csticVisible,csticViews</code>
   * The tab separator can be specified by passing the appropriate String to the function.
   * Default separator is a "Comma", if null is passed separator will be taken as comma.
   * If the separator is comma then proper ,fields will be quoted by the function.
   * @param showInvisibleCstics Specify whether the Invisible Cstics to be included
   *
   * @return Returns the Configuration CSV String of Cstics.
   */
  public String getCsticDrivenConfigAsString(boolean showInvisibleCstics, String tabSeparator) {
    StringBuffer data = new StringBuffer("");
    int level = 0;
    // A null separator means comma. Any other separator omits the header line and changes how
    // fields are quoted.
    if (tabSeparator == null) {
      tabSeparator = ",";
    }
    String instSuccrsShortNames = null;
    addCsticDrivenInfo(_rootInstance, showInvisibleCstics,data,level,tabSeparator,instSuccrsShortNames);

    return data.toString();
  }

  /**
   * Collects info of cstics in cstic driven structure for the instance recursively.
   */
  private void addCsticDrivenInfo(Instance parent,boolean showInvisibleCstics, StringBuffer data, int level, String tabSeparator,
                                    String instSuccrsShortNames) {

    language lang = getSession().getLanguage();
    String newLine = "\r\n";
    String csvLineFeed = "\n";
    String instSeparator = "/";
    InstanceType insType = null;
    Cstic cstic = null;
    Cstic[] cstics = null;
    CsticType csticType = null;

    String instShortName = null;
    String instLongName = null;
    String instUid = null;
    String groupShortName = null;

    String csticShortName = null;
    String csticLongName = null;
    String csticDesc = null;
    String csticShortUoM = null;
    String csticLongUoM = null;
    String csticDescValue = null;
    String csticPrice = null;
    String csticPriceLangDep = null;
    String csticVisible = null;
    String csticViews = "";

    String[] csticDescLines = null;
    String[] csticDescValueLines = null;

    String[] csticShortValues = null;
    String[] csticLongValues = null;
    String[] csticDescValues = null;
    String[] csticConditions = null;
    String[] csticPrices = null;
    String[] csticPricesLangDep = null;

    // Add the headers
    if (level == 0 && tabSeparator.equals(",")) {
        data.append("rootitem/itemBOMPos/instanceID/item"+tabSeparator+
            "itemDescription"+tabSeparator+"groupDescription"+tabSeparator+
            "cstic"+tabSeparator+"csticDescription"+tabSeparator+
            "csticDocumentation"+tabSeparator+"csticValue"+tabSeparator+
            "unit"+tabSeparator+"csticValueDescription"+tabSeparator+
            "unitDescription"+tabSeparator+"csticValueDocumentation"+tabSeparator+
            "csticValuePrice"+tabSeparator+"csticValuePriceLanguageDependant"+tabSeparator+
            "csticVisible"+tabSeparator+"csticViews"+newLine);
    }

    insType = parent.getType();
    instShortName = _getQuotedStrForCSV(insType.getName(),tabSeparator);
    instLongName = _getQuotedStrForCSV(insType.getLangDepName(lang),tabSeparator);
    instUid = ""+parent.getUid();

    // The path of ancestors is empty for the root. Each row's first column becomes
    // ancestors/uid/typeName, for example "7/ROOT/12/PART" for a child with uid 12.
    String l_instSuccrsShortNames = instSuccrsShortNames;
    if (instSuccrsShortNames == null)
      l_instSuccrsShortNames = "";

    // Non-grouped cstics in the instance
    cstics = parent.getCstics();
    for (int z = 0; z < cstics.length; z++) {
      // This pass covers only characteristics with no group in the session language. Grouped ones
      // are handled in the second pass below.
      if (cstics[z].getType().getCsticGroup(lang) == null) {
        cstic = cstics[z];
        if (!cstic.isInvisible() || showInvisibleCstics) {
          csticType = cstic.getType();
          char[] views = csticType.getViews();
          csticViews = "";
          // View characters are joined with "/". For example, views {'A', 'B'} give "A/B".
          for (int v=0; v<views.length; v++) {
            if(v != 0)  {
              csticViews = csticViews + instSeparator;
            }
            csticViews = csticViews+views[v];
          }

          csticShortName = csticType.getName();
          csticLongName = csticType.getLangDependentName(lang);
          csticShortUoM = csticType.getUnit();
          csticLongUoM = csticType.getUnitDescription(lang);

          csticDescLines = csticType.getDescriptionLines(lang);
          csticDesc = "";
          // Description lines are joined with a bare "\n", so the field spans several lines inside
          // one CSV cell and relies on the quoting below.
          for(int i=0; i<csticDescLines.length; i++) {
            if(i == 0)
              csticDesc = csticDesc + csticDescLines[i];
            else
              csticDesc = csticDesc + csvLineFeed + csticDescLines[i];
          }

          csticVisible = cstic.isInvisible()?"F":"T";
          csticShortValues = cstic.getValues();
          csticLongValues = cstic.getValueLangDependentNames();

          csticDescValues = new String[csticShortValues.length];
          csticConditions = new String[csticShortValues.length];
          csticPrices = new String[csticShortValues.length];
          csticPricesLangDep = new String[csticShortValues.length];

          // The arrays line up by index, so a row i combines value i's name, description,
          // condition and prices.
          for (int i=0; i<csticShortValues.length; i++) {
            csticDescValueLines = csticType.getDescriptionLines(csticShortValues[i], lang);
            csticDescValue = "";
            for(int j=0; j<csticDescValueLines.length; j++) {
              if(j == 0)
                csticDescValue = csticDescValue + csticDescValueLines[j];
              else
                csticDescValue = csticDescValue + csvLineFeed + csticDescValueLines[j];
            }
            csticDescValues[i] = csticDescValue;

            csticConditions[i] = csticType.getCondition(csticShortValues[i]);

            csticPrice = cstic.getPrice(csticShortValues[i]);
            csticPriceLangDep = cstic.getPriceLangDep(csticShortValues[i]);
            csticPrice = csticPrice != null ? csticPrice: "";
            csticPriceLangDep = csticPriceLangDep != null ? csticPriceLangDep: "";
            csticPrices[i] = csticPrice;
            csticPricesLangDep[i] = csticPriceLangDep;
          }
          csticShortName = _getQuotedStrForCSV(csticShortName,tabSeparator);
          csticLongName = _getQuotedStrForCSV(csticLongName,tabSeparator);
          csticDesc = _getQuotedStrForCSV(csticDesc,tabSeparator);
          csticShortUoM = _getQuotedStrForCSV(csticShortUoM,tabSeparator);
          csticLongUoM = _getQuotedStrForCSV(csticLongUoM,tabSeparator);
          csticViews = _getQuotedStrForCSV(csticViews,tabSeparator);
          csticVisible = _getQuotedStrForCSV(csticVisible,tabSeparator);
          // Quoting happens before the null-to-empty step. _getQuotedStrForCSV already returns ""
          // for null or blank values.
          for (int i=0; i<csticShortValues.length; i++){
            csticShortValues[i] = _getQuotedStrForCSV(csticShortValues[i],tabSeparator);
            csticLongValues[i] = _getQuotedStrForCSV(csticLongValues[i],tabSeparator);
            csticDescValues[i] = _getQuotedStrForCSV(csticDescValues[i],tabSeparator);
            csticConditions[i] = _getQuotedStrForCSV(csticConditions[i],tabSeparator);
            csticPrices[i] = _getQuotedStrForCSV(csticPrices[i],tabSeparator);
            csticPricesLangDep[i] = _getQuotedStrForCSV(csticPricesLangDep[i],tabSeparator);
          }

          if(tabSeparator != null) {
            instShortName = instShortName == null ? "" : instShortName;
            String instPos = l_instSuccrsShortNames.length() == 0 ? instUid + instSeparator + instShortName :
                                    l_instSuccrsShortNames + instSeparator + instUid + instSeparator + instShortName;
            instLongName = instLongName == null ? "" : instLongName;
            // In this ungrouped pass groupShortName is still null and so is written as an empty
            // column.
            groupShortName = groupShortName == null ? "" : groupShortName;

            csticShortName = csticShortName == null ? "" : csticShortName;
            csticLongName = csticLongName == null ? "" : csticLongName;
            csticDesc = csticDesc == null ? "" : csticDesc;
            csticShortUoM = csticShortUoM == null ? "" : csticShortUoM;
            csticLongUoM = csticLongUoM == null ? "" : csticLongUoM;
            for (int i=0; i<csticShortValues.length; i++) {
              csticShortValues[i] = csticShortValues[i] == null ? "" : csticShortValues[i];
              csticLongValues[i] = csticLongValues[i] == null ? "" : csticLongValues[i];
              csticDescValues[i] = csticDescValues[i] == null ? "" : csticDescValues[i];
              csticConditions[i] = csticConditions[i] == null ? "" : csticConditions[i];
              csticPrices[i] = csticPrices[i] == null ? "" : csticPrices[i];
              csticPricesLangDep[i] = csticPricesLangDep[i] == null ? "" : csticPricesLangDep[i];
            }

            // One row is written per value, so a characteristic with no values gives no row at
            // all.
            for (int i=0; i<csticShortValues.length; i++) {
              data.append(instPos + tabSeparator + instLongName + tabSeparator);
              data.append(groupShortName + tabSeparator);
              data.append(csticShortName + tabSeparator+ csticLongName + tabSeparator+ csticDesc + tabSeparator);
              data.append(csticShortValues[i] + tabSeparator + csticShortUoM + tabSeparator);
              data.append(csticLongValues[i] + tabSeparator + csticLongUoM + tabSeparator);
              data.append(csticDescValues[i] + tabSeparator);
              data.append(csticConditions[i] + tabSeparator);
              data.append(csticPrices[i] + tabSeparator);
              data.append(csticPricesLangDep[i] + tabSeparator);

              data.append(csticVisible + tabSeparator);
              data.append(csticViews + newLine);
            }
          }
        }
      }
    }

    // Grouped cstics in the instance
    String[] cstisGroups = insType.getCsticGroups(lang);
    for (int m = 0; m < cstisGroups.length; m++) {
      // Groups are named in the session language, and characteristics are fetched by that
      // language-dependent group name.
      groupShortName = _getQuotedStrForCSV(cstisGroups[m],tabSeparator);

      cstics = parent.getCsticsWithLangDepGroupName(cstisGroups[m]);
      for (int n = 0;n < cstics.length; n++) {
        cstic = cstics[n];
        if (!cstic.isInvisible() || showInvisibleCstics) {
          csticType = cstic.getType();

          char[] views = csticType.getViews();
          csticViews = "";
          for (int v=0; v<views.length; v++) {
            if(v != 0) {
              csticViews = csticViews + instSeparator;
            }
            csticViews = csticViews+views[v];
          }


          csticShortName = csticType.getName();
          csticLongName = csticType.getLangDependentName(lang);
          csticShortUoM = csticType.getUnit();
          csticLongUoM = csticType.getUnitDescription(lang);

          csticDescLines = csticType.getDescriptionLines(lang);
          csticDesc = "";
          for(int i=0; i<csticDescLines.length; i++) {
            if(i == 0)
              csticDesc = csticDesc + csticDescLines[i];
            else
              csticDesc = csticDesc + csvLineFeed + csticDescLines[i];
          }
          csticVisible = cstic.isInvisible()?"F":"T";

          csticShortValues = cstic.getValues();
          csticLongValues = cstic.getValueLangDependentNames();

          csticConditions = new String[csticShortValues.length];
          csticDescValues = new String[csticShortValues.length];
          csticPrices = new String[csticShortValues.length];
          csticPricesLangDep = new String[csticShortValues.length];

          for (int i=0; i<csticShortValues.length; i++) {
            csticDescValueLines = csticType.getDescriptionLines(csticShortValues[i], lang);
            csticDescValue = "";
            for(int j=0; j<csticDescValueLines.length; j++) {
              if(j == 0)
                csticDescValue = csticDescValue + csticDescValueLines[j];
              else
                csticDescValue = csticDescValue + csvLineFeed + csticDescValueLines[j];
            }
            csticDescValues[i] = csticDescValue;
            csticConditions[i] = csticType.getCondition(csticShortValues[i]);
            csticPrice = cstic.getPrice(csticShortValues[i]);
            csticPriceLangDep = cstic.getPriceLangDep(csticShortValues[i]);
            csticPrice = csticPrice != null ? csticPrice: "";
            csticPriceLangDep = csticPriceLangDep != null ? csticPriceLangDep: "";
            csticPrices[i] = csticPrice;
            csticPricesLangDep[i] = csticPriceLangDep;
          }
          csticShortName = _getQuotedStrForCSV(csticShortName,tabSeparator);
          csticLongName = _getQuotedStrForCSV(csticLongName,tabSeparator);
          csticDesc = _getQuotedStrForCSV(csticDesc,tabSeparator);
          csticShortUoM = _getQuotedStrForCSV(csticShortUoM,tabSeparator);
          csticLongUoM = _getQuotedStrForCSV(csticLongUoM,tabSeparator);
          csticViews = _getQuotedStrForCSV(csticViews,tabSeparator);
          csticVisible = _getQuotedStrForCSV(csticVisible,tabSeparator);
          for (int i=0; i<csticShortValues.length; i++) {
            csticShortValues[i] = _getQuotedStrForCSV(csticShortValues[i],tabSeparator);
            csticLongValues[i] = _getQuotedStrForCSV(csticLongValues[i],tabSeparator);
            csticDescValues[i] = _getQuotedStrForCSV(csticDescValues[i],tabSeparator);
            csticConditions[i] = _getQuotedStrForCSV(csticConditions[i],tabSeparator);
            csticPrices[i] = _getQuotedStrForCSV(csticPrices[i],tabSeparator);
            csticPricesLangDep[i] = _getQuotedStrForCSV(csticPricesLangDep[i],tabSeparator);
          }

          if(tabSeparator != null) {
            instShortName = instShortName == null ? "" : instShortName;
            String instPos = l_instSuccrsShortNames.length() == 0 ? instUid + instSeparator + instShortName :
                                    l_instSuccrsShortNames + instSeparator + instUid + instSeparator + instShortName;
            instLongName = instLongName == null ? "" : instLongName;
            groupShortName = groupShortName == null ? "" : groupShortName;

            csticShortName = csticShortName == null ? "" : csticShortName;
            csticLongName = csticLongName == null ? "" : csticLongName;
            csticDesc = csticDesc == null ? "" : csticDesc;
            csticShortUoM = csticShortUoM == null ? "" : csticShortUoM;
            csticLongUoM = csticLongUoM == null ? "" : csticLongUoM;
            for (int i=0; i<csticShortValues.length; i++) {
              csticShortValues[i] = csticShortValues[i] == null ? "" : csticShortValues[i];
              csticLongValues[i] = csticLongValues[i] == null ? "" : csticLongValues[i];
              csticDescValues[i] = csticDescValues[i] == null ? "" : csticDescValues[i];
              csticPrices[i] = csticPrices[i] == null ? "" : csticPrices[i];
              csticConditions[i] = csticConditions[i] == null ? "" : csticConditions[i];
              csticPricesLangDep[i] = csticPricesLangDep[i] == null ? "" : csticPricesLangDep[i];
            }
            for (int i=0; i<csticShortValues.length; i++) {
              data.append(instPos + tabSeparator + instLongName + tabSeparator);
              data.append(groupShortName + tabSeparator);
              data.append(csticShortName + tabSeparator+ csticLongName + tabSeparator+ csticDesc + tabSeparator);
              data.append(csticShortValues[i] + tabSeparator + csticShortUoM + tabSeparator);
              data.append(csticLongValues[i] + tabSeparator + csticLongUoM + tabSeparator);
              data.append(csticDescValues[i] + tabSeparator);
              data.append(csticConditions[i] + tabSeparator);
              data.append(csticPrices[i] + tabSeparator);
              data.append(csticPricesLangDep[i] + tabSeparator);

              data.append(csticVisible + tabSeparator);
              data.append(csticViews + newLine);
            }
          }
        }
      }
    }

    // Children are visited depth-first after all rows of their parent, and each child receives the
    // parent's path extended by uid/typeName.
    Instance[] children = parent.getPartInstances();
    for (int i=0; i<children.length; i++) {
      Instance child = children[i];
      if(l_instSuccrsShortNames == null || l_instSuccrsShortNames.length() == 0)
        addCsticDrivenInfo(child, showInvisibleCstics, data, level+1,tabSeparator,instUid+instSeparator+instShortName);
      else
        addCsticDrivenInfo(child, showInvisibleCstics, data, level+1,tabSeparator,l_instSuccrsShortNames + instSeparator + instUid + instSeparator + instShortName);
    }

  }

  /**
   *  Returns true if automatic inference is enabled.
   */
  public boolean isCheckEnabled() {
    return _checkEnabled;
  }

  /**
   * Enables or disables automatic inference.
   */
  public void setCheckEnabled(boolean check) {
    // Without an engine configuration, the flag is left unchanged.
    if (null == _sceConfig){
      return;
    }
    _checkEnabled = check;
    if (_checkEnabled) {
      // Resuming inference invalidates the cached facts, justifications and assumptions, so they
      // are cleared before the full check rebuilds state.
      _sceConfig.pms_continue();
      clearFactHashs();
      check();
    } else {
      _sceConfig.pms_interrupt();
    }
  }

  public static class StringSplitter implements java.util.Enumeration {

    private String data;
    private int maxLen;

    /**
     * curIndex is the index of the last character already returned, so the next chunk starts at
     * curIndex + 1.
     */
    private int curIndex = -1;
    private int dataLen;

    StringSplitter(String data, int maxLen) {
      this.data = data;
      this.maxLen = maxLen;
      this.dataLen = data.length();
    }

    public boolean hasMoreElements() {
      // An empty string has no elements. maxLen must be positive, or curIndex never advances.
      if (this.curIndex < this.dataLen - 1)
        return true;
      return false;
    }

    public Object nextElement() {
      String nextElmt = null;
      // The final chunk is padded with spaces to maxLen. For example, "abcdefg" with maxLen 3
      // gives "abc", "def" and "g  ".
      if (this.curIndex + this.maxLen > this.dataLen - 1) {
        nextElmt = this.data.substring(this.curIndex + 1);
        String spaces = getSpaces(this.maxLen - nextElmt.length());
        nextElmt = nextElmt + spaces;
        this.curIndex = this.curIndex + this.maxLen;
      } else {
        nextElmt = this.data.substring(this.curIndex + 1, this.curIndex + this.maxLen + 1);
        this.curIndex = this.curIndex + this.maxLen;
      }
      return nextElmt;
    }

    private String getSpaces(int spcCnt) {
      StringBuffer spaces = new StringBuffer("");
      for (int i = 0; i < spcCnt; i++)
        spaces.append(" ");
      return spaces.toString();
    }
  }

  private static String _getQuotedStrForCSV(String fieldStr, String tabSeparator) {
    // Null, empty and whitespace-only fields all become "".
    if (fieldStr == null || fieldStr.trim().length() == 0)
      return "";
    String out = null;
    String comma = ",";
    char escapeChar = '"';
    // With a separator other than comma, only fields that contain a comma are quoted. With a comma
    // separator, every non-blank field is quoted.
    if (!tabSeparator.equals(comma) && fieldStr.indexOf(comma) == -1)
      return fieldStr;
    else
      out = escapeChar + _getExcapeCharAppendedStr(fieldStr, escapeChar) + escapeChar;
    return out;
  }

  private static String _getExcapeCharAppendedStr(String data, char escapeChar) {
    if (data.indexOf(escapeChar) != -1) {
      // " is present in data string
      StringBuffer out = new StringBuffer();
      int index = 0;
      int curIndex = 0;
      while ((curIndex = data.indexOf(escapeChar, index)) != -1) {
        // Every double quote is doubled. For example, a"b becomes a""b, and the caller then wraps
        // it as "a""b".
        out.append(data.substring(index, curIndex + 1) + escapeChar);
        index = curIndex + 1;
      }
      out.append(data.substring(index));
      return out.toString();
    } else
      return data;
  }

  private static String _getSpaces(int spcCnt) {
    StringBuffer spaces = new StringBuffer("");
    for (int i = 0; i < spcCnt; i++)
      spaces.append(" ");
    return spaces.toString();
  }

  public void resetPricer() {
    // resets the Pricer information for all Instances
    Instance[] instances = getInstances();
    if (instances != null) {
      for (int i = 0; i < instances.length; i++) {
        if (instances[i] != null)
          instances[i].resetPricer();
      }
    }
  }


  public void setConfigSession(Object configSessionObj) {
    this.configSession = configSessionObj;
  }

  public Object getConfigSession() {
    return this.configSession;
  }

  // return stored package information
  public kb_desc_package_info getPackageInfo() {
    return packageInfo;
  }

  // store package information
  public void setPackageInfo(kb_desc_package_info packageInfo) {
    this.packageInfo = packageInfo;
  }

  public boolean isCloseInitiated() {
    return isCloseInitiated;
  }

  public void setCloseInitiated(boolean isCloseInitiated) {
    this.isCloseInitiated = isCloseInitiated;
  }
}
