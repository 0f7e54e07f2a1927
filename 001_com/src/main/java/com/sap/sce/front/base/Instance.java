package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.evcl_event;
import com.sap.sce.engine.fact;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.engine.stat_inst_conflict;
import com.sap.sce.engine.stat_inst_conflicts;
import com.sap.sce.engine.stat_instance_listener;
import com.sap.sce.front.base.event.ConfigEvent;
import com.sap.sce.front.base.event.CsticDomainEvent;
import com.sap.sce.front.base.event.CsticNoinputEvent;
import com.sap.sce.front.base.event.CsticRequiredEvent;
import com.sap.sce.front.base.event.CsticValueEvent;
import com.sap.sce.front.base.event.CsticVisibilityEvent;
import com.sap.sce.front.base.event.EventMulticaster;
import com.sap.sce.front.base.event.InstanceConflictEvent;
import com.sap.sce.front.base.event.InstanceEvent;
import com.sap.sce.front.base.event.InstanceListener;
import com.sap.sce.front.base.event.InstancePriceEvent;
import com.sap.sce.front.base.event.InstanceTypeEvent;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_design_group;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.util_api;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

public class Instance implements SceConstants, stat_instance_listener {
    private OrchestratedInstance orchestratedInstance;

    private static final long serialVersionUID = 1L;

    private static final String BASE_GROUP = "$BASE_GROUP";
    
    /**
     * Placeholder rate for empty keys and for keys the pricer returns no rate for. The string
     * getters give "" and the numeric getters give null, so callers must handle a null BigDecimal.
     */
    private static final PricingConditionRate nullRate = new PricingConditionRate() {
        private static final long serialVersionUID = 1L;
        public String getConditionRateValueAsString() {
            return "";
        }
        public BigDecimal getConditionRateValue() {
            return null;
        }
        public String getConditionRateUnitName() {
            return "";
        }
        public String getPricingUnitValueAsString() {
            return "";
        }
        public BigDecimal getPricingUnitValue() {
            return null;
        }
        public String getPricingUnitName() {
            return "";
        }
        public char getCalculationType() {
            return 'C';
        }
    };
    private ddb_inst _ddbInst;
    private Config _config;
    private EalSession _session;
    private InstanceType _primaryType;
    private InstanceType _type;
    private Instance _parent;
    private Instance[] _children;
    private Cstic[] _cstics;
    private DecompItem _decompItem;
    private DecompItem[] _decompItems;
    private boolean _deleted;
    private boolean _isConflicting;
    private boolean _isTypeConflicting;
    private Vector _conflictingObjects;
    private boolean _isRequired;
    private Price _price;
    private int _uid;
    private Object _userData;
    private Stack _specHistory;
    private EventMulticaster _listeners;
    private int _positionQuantity;
    private double _instanceQuantity;
    private HashMap _groups;
    private SCEItem _item = null;
    private PricingConnectable _pricer;

    private char[] _lastViews = null;

    private HashMap _groupIdToCsticsArrayForLastView = null;

    private Cstic[] _CsticsForLastView = null;
    private NumberFormat _getNumberFormat() {
        return Environment.get_number_format(_config.getSession().getLanguage());
    }

    // constructor for any instance but TOP
    Instance(final Config config, final ddb_inst ddbInst, final kb_type kbType,
            final ddb_inst parent, final kb_decomp_item dItem) throws Exception {

        // The parent wrapper must already be registered in the config, because the child resolves
        // its decomposition item and its slot in the parent's children from it.
        Instance pInst = config.getInstance(parent);
        if (pInst == null) {
            throw new Exception("Error: Trying to create a child instance before its parent"
                    + " is created");
        }

        DecompItem decompItem = null;
        DecompItem[] dis = pInst.getDecompItems();
        for (int i = 0; i < dis.length; i++) {
            kb_decomp_item kbItem = dis[i].getKbDecompItem();
            if (kbItem == dItem) {
                decompItem = dis[i];
                break;
            }
        }
        if (decompItem == null)
            throw new Exception("Invalid decomp item given for the new inst " + ddbInst);

        // The decomposition item must know this instance before _init runs, since _init again
        // looks up the parent's decomposition item for this instance.
        decompItem.addInstance(this);

        // _init registers this object as a state listener and reads conflicts, so it must run
        // before the child is linked into the parent's sorted children.
        this._init(config, kbType, ddbInst, pInst);
        if (pInst != null)
            pInst._localAddChild(this);

        // save the original instance quantity
        _instanceQuantity = ddbInst.ddb_get_inst_qty().get_value();
    }

    // constructor for TOP instance only
    Instance(final Config config, final ddb_inst ddbInst, final kb_type kbType) {
        this._init(config, kbType, ddbInst, null/* no parent */);
        // save the original instance quantity
        _instanceQuantity = ddbInst.ddb_get_inst_qty().get_value();
    }

    private void _init(final Config config, final kb_type kbType,
            final ddb_inst ddbInst, final Instance parent) {
        _config = config;
        _session = config.getSession();
        _ddbInst = ddbInst;
        _primaryType = _config.getType(kbType);
        _type = _primaryType;
        _parent = parent;
        _children = new Instance[0];
        _deleted = false;
        _uid = ddbInst.ddb_get_inst_uid();
        this._resetType(kbType);

        // Only non-root instances have a decomposition item. A failed lookup is logged and leaves
        // _decompItem null, which later calls such as isUserCreated dereference.
        if (parent != null) {
            try {
                kb_decomp_item kbItem = ddbInst.ddb_get_decomp_item();
                if (kbItem != null) {
                    DecompItem[] items = parent.getDecompItems();
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].getKbDecompItem() == kbItem) {
                            _decompItem = items[i];
                            break;
                        }
                    }
                }
                if (_decompItem == null) {
                    EalSession.error(Instance.class, "ErrorCantGetDecompItem", new Object[]{this.toString()}, null);
                }
            } catch (final Exception e) {
                EalSession.error(Instance.class, "ErrorCantGetDecompItem", new Object[]{this.toString()}, e);
            }
        }
        // The first conflict snapshot is kept here so that stat_conflicts_changed can report
        // differences against it. If the snapshot were missing, the first change event would fail
        // on a null vector.
        this._conflictingObjects = this._getConflictingObjects();
        this.isConflicting();

        // Listener registration comes last, after cstics, decomposition items and conflicts exist,
        // because the engine's callbacks use all of them.
        try {
            this.getConfig().getSceConfig().stat_add_instance_listener(_ddbInst,
                    this);
        } catch (final Exception e) {
            EalSession.error(Instance.class, "ErrorCantInstallListener", new Object[]{_ddbInst.ddb_get_inst_external_form()}, e);
        }
    }

    /*****************************************************************************
     * Public Methods ...
     ****************************************************************************/

    public final ddb_inst getDdbInst() {
        return _ddbInst;
    }

    /**
     * Returns the Config this Instance belongs to.
     *
     * @return config the configurable object that owns this instance
     */
    public Config getConfig() {
        return _config;
    }

    /**
     * Returns the current type of the Instance.
     *
     * @return type the current type of this instance
     */
    public InstanceType getType() {
        return _type;
    }

    /**
     * Returns the original (primary) type of the Instance.
     *
     * @return the original (primary) type of this instance
     */
    public InstanceType getPrimaryType() {
        return _primaryType;
    }

    /**
     * Returns the possible types into which this instance's primary
     * type can be specialized. If there are no possible types an empty
     * array is returned
     *
     * @return possible types into which this instance can be specialized
     */
    public InstanceType[] getSubTypes() {
        try {
            oo_class_seq seq = this._ddbInst.ddb_get_inst_valid_subclasses(null);
            InstanceType[] types = new InstanceType[seq.length()];
            Enumeration elts = seq.elements();
            int i = 0;
            while (elts.hasMoreElements()) {
                oo_class cls = (oo_class) elts.nextElement();
                types[i] = _config.getType(cls);
                i++;
            }
            return types;
        } catch (final Exception e) {
            EalSession.error(Instance.class, "ErrorCantGetSubtypes", new Object[]{this.toString()}, e);
            return new InstanceType[0];
        }
    }

    /**
     * returns the quantity assigned to this instance
     */
    public int getDecompItemQuantity() {
      // Re-reads the quantity from the engine each time; the cached field is only returned as-is
      // when there is no engine instance or no decomposition item.
      if (_ddbInst != null && _decompItem != null) {
        _positionQuantity = _ddbInst.ddb_get_decomp_item_qty(_decompItem.getKbDecompItem()).get_value(); 
      }
      return _positionQuantity; 
    }

    public double getInstanceQuantity() {
        return _instanceQuantity;
    }

    public DecompItem getDecompItem() {
        return _decompItem;
    }

    public DecompItem[] getDecompItems() {
        return _decompItems;
    }

    /**
     * Returns the name of the Instance.
     *
     * @return name the name of the instance
     */
    public String getName() {
        return _ddbInst.ddb_get_inst_external_form();
    }

    /**
     * Return the full name of the instance that includes its name and type name.
     * This means that instances for example could also be compared by comparing
     * the result of this method. The full name is unique for the instance, but
     * it might change if the instance type is changed.
     *
     * @return full name of the instance
     */
    public String getFullName() {
        String fullName = _ddbInst.ddb_get_inst_external_form() + "-" + _type.getName();

        // The concatenation never yields null, so the result is always interned. Interning lets
        // equal full names be compared by identity.
        if (fullName != null) {
            // our full name *could* be unique, so internalize it
            // This can help in case the full name is compared to allow equality
      // of instances by formal comparing their full name
            fullName = fullName.intern();
        }

        return fullName;
    }

    /**
     * Return the language dependent name of the instance. This name includes
     * the name of the instance itself and its language dependent type name.
     * Note: This name is not unique - beware not to compare instances by
     * comparing their language dependent names.
     * @return language dependent name
     */
    public String getLangDepName() {
        return  _ddbInst.ddb_get_inst_external_form() + "-" + _type.getLangDepName(_session.getLanguage());
    }

    /**
     * Returns the internal representation of the instance
     *
     * @return uid internal representation
     */
    public int getUid() {
      return _uid;
    }

    /**
     * Returns the current price of the Instance.
     *
     * @return the current price of this instance
     */
    public Price getPrice() {
        return _price;
    }
    
    /**
     * Sets the current price of the Instance.
     */
    public void setPrice(Price price) {
    	// Events fire only when a different Price object is set; an equal but distinct object
    	// still counts as a change. The config event fires before the instance price event.
    	if(price!=_price){
    		_price = price;
    		_config.fireEvent(new ConfigEvent(_config,this,
    		                                  ConfigEvent.CHANGE_PRICE
    		                                  ),ConfigEvent.ID_INSTANCE_PRICE_CHANGED);
    		fireEvent (
    		        new InstancePriceEvent(this, this, price), InstanceEvent.ID_INSTANCE_PRICE_CHANGED
    		);
    		
    	}
    	
    }

    public String toString() {
        return this.getFullName();
    }

    /**
     * Determines if this instance was manually added by the user or
     * was generated as part of a decomposition.
     *
     * @return true if the Instance is user created, false otherwise
     */
    public boolean isUserCreated() {
        // Part instances take their origin from the parent's value fact for this decomposition
        // item, while non-part instances use the specialization fact of their first expanded type.
        if (this.isPartInstance()) {
            //  the top instance is never created by the user...
            if (_config.getRootInstance() == this) {
                return false;
            }

            // get knowledge type of the instance object
            knowledge_type ktype = _parent.getDdbInst().ddb_get_eff_knowledge_type(
                    _decompItem.getDecompItemType().getKbDecompItem(), ddbc_facet.C_VAL,
                    _ddbInst);
            if (ktype == knowledge_type.C_USER) {
                return true;
            }
            else {
                return false;
            }
        } else {
            // if its effective type was from a USER then this is USER SPEC
            oo_class_seq ocs = this._type.getKbType().kb_expand_type();
            oo_class eff_type = (oo_class) ocs.first();

            knowledge_type ktype = this.getDdbInst().ddb_get_eff_knowledge_type(
                    kb_type_observable.C_TYPE, ddbc_facet.C_SPEC,
                    eff_type);
            if (ktype == knowledge_type.C_USER)
                return true;
            else
                return false;
        }
    }

    public boolean isUserSpecialized() {
        try {
            knowledge_type ktype = this.getDdbInst().ddb_get_eff_knowledge_type(
                    kb_type_observable.C_TYPE, ddbc_facet.C_SPEC,
                    this._type.getKbType());

            if (ktype != knowledge_type.C_USER)
                return false;
            else
                return true;
        } catch (final Exception e) {
            EalSession.error(Instance.class, "ErrorCantFindSpecializationOwner", null, e);
            return false;
        }
    }

    /**
     * Returns the conflict status of the Instance.
     *
     * @return whether an Instance is conflicting
     */
    public boolean isConflicting() {
        // Recomputes the flag from the engine on every call and caches it in _isConflicting as a
        // side effect.
        _isConflicting = this._config.getSceConfig().stat_get_inst_conflicts(this.getDdbInst()).elements().hasMoreElements();
        return _isConflicting;
    }

    /**
     * Returns the type conflict status of the Instance.
     *
     * @return whether an Instance is conflicting with a type conflict
     */
    public boolean isTypeConflicting() {
        return _isTypeConflicting;
    }

    /**
     * Returns the complete status of the Instance.
     *
     * @return whether an Instance is complete
     */
    public boolean isComplete() {
        boolean result = false;
        if (_config != null && _ddbInst != null)
            result = _config.getSceConfig().stat_inst_incompls_empty_p(_ddbInst);
        return result;
    }

    /**
     * Returns the requiredness of the Instance.
     * An instance is required if at least one of its cstics is required.
     *
     * @return whether an instance is required
     */
    public boolean isRequired() {
        // In on-demand mode _cstics may be null, so the check works on freshly created cstics.
        this.updateRequired();
        return _isRequired;
    }

    /**
     * An instance counts as required as soon as any one of its cstics is required. With no cstics,
     * it is not required.
     */
    void updateRequired() {
        _isRequired = false;
        Cstic[] cstics = this.getCstics();
        for (int i = 0; i < cstics.length; i++) {
            if (cstics[i].isRequired()) {
                _isRequired = true;
                break;
            }
        }
    }

    public boolean isPartInstance() {
        return ((_parent != null) || (_config.getRootInstance() == this));
    }

    public boolean isRootInstance() {
        return _config.getRootInstance() == this;
    }

    public boolean isDecomposable() {
        if (_decompItems.length == 0)
            return false;
        else
            return true;
    }

    public Instance getParent() {
        return _parent;
    }

    public Instance[] getPartInstances() {
        return _children;
    }

    /**
     * Returns the list of subinstances that have the specified type
     * associated with their decompositio position. If there are no
     * such subinstances an empty list is retrieved.
     *
     * @param name  type name
     * @return an array of the matching subinstances
     */
    public Instance[] getPartInstances(final String name) {
        InstanceType type = _config.getInstanceType(name);
        if (type == null)
            return new Instance[0];

        Vector vect = new Vector();

        for (int i = 0; i < _children.length; i++)
            if (_children[i].getType().isSubTypeOf(type))
                vect.addElement(_children[i]);

        if (vect.size() == 0) {
            EalSession.warning(Instance.class, "WarningCantFindPartInst", new Object[]{name, this.toString()}, null);
        }

        Instance[] insts = new Instance[vect.size()];
        vect.copyInto(insts);
        return insts;
    }

    /**
     * Returns the list of subinstances specified at the decompositio position passed
     * as argument. If there are no such subinstances an empty list is retrieved.
     *
     * @param pos  decompositio position
     * @return an array of the matching subinstances
     */
    public Instance[] getPartInstancesAt(final String pos) {
        Vector vect = new Vector();

        for (int i = 0; i < _children.length; i++)
            if (_children[i].getDecompItem().getPosition().equals(pos))
                vect.addElement(_children[i]);

        if (vect.size() == 0) {
            EalSession.warning(Instance.class, "WarningCantFindPartInstAt", new Object[]{pos, this.toString()}, null);
        }
        Instance[] insts = new Instance[vect.size()];
        vect.copyInto(insts);
        return insts;
    }

    /**
     * Returns all cstics for the Instance.
     *
     * @return an array of the cstics
     */
    public Cstic[] getCstics() {
        // With on-demand creation, every call builds new Cstic objects, so callers cannot rely on
        // identity between calls.
        if (!csticOnDemandIsOn())
            return _cstics;
        else
            return _createCstics(_type);
    }

    public Cstic[] getCstics(final String group) {
        List cList = (null == group) ? _getCsticsWithNoGroup() : _getCsticsInGroup(group);
        Cstic[] cstics = new Cstic[cList.size()];
        return (Cstic[]) cList.toArray(cstics);
    }

    /**
     * Returns all cstics for the instance and the group addressed
     * with its language dependent name.
     *
     * @param group the language dependent group name
     * @return array of cstics
     */
    public Cstic[] getCsticsWithLangDepGroupName(final String group) {
        return this.getCstics(_findGroupWithLangDepName(group));
    }

    /**
     * The result for the current view array is cached. The cache is dropped when a different view
     * array is passed, and also by _resetType.
     */
    public Cstic[] getCstics(final char[] viewIds) {
        if (!csticOnDemandIsOn()) {
            _checkViewCache(viewIds);

            if (_CsticsForLastView != null) {
                return _CsticsForLastView;
            }
            ArrayList cstics = new ArrayList(_cstics.length);
            for (int i = 0; i < _cstics.length; i++) {
                if (_cstics[i].getType().isInViews(viewIds)) {
                    cstics.add(_cstics[i]);
                }
            }
            Cstic[] result = new Cstic[cstics.size()];
            result = (Cstic[]) cstics.toArray(result);

            // cache the results
            _CsticsForLastView = result;

            return result;
        }
        else {    // on demand cstic creation
            Cstic[] cstics = this._createCstics(_type);
            ArrayList csticsList = new ArrayList(cstics.length);
            for (int i = 0; i < cstics.length; i++) {
                if (cstics[i].getType().isInViews(viewIds)) {
                    csticsList.add(cstics[i]);
                }
            }
            Cstic[] result = new Cstic[csticsList.size()];
            result = (Cstic[]) csticsList.toArray(result);
            return result;
        }
    }

    private void _checkViewCache(final char[] viewIds) {
        // do we have a cache for this view
        if ((null == _lastViews) || (!(viewIds.equals(_lastViews)))) {
            // viewIds changed
            _groupIdToCsticsArrayForLastView = new HashMap();
            _CsticsForLastView = null;
            _lastViews = viewIds;
        }
    }

    /**
     * Returns all cstics for the instance and the given group.
     * If the group is not specified or corresponds to the basic
     * group, then all cstics that do not belong to any group are returned.
     * Only those, which are invisible in the given view are excluded from
     * this list.
     *
     * @param   groupName group name for cstics to be retrieved
     * @param   viewIds Array of View Ids
     * @return  array of cstics
     */
    public Cstic[] getCstics(final String groupName, final char[] viewIds) {
        // A null group is cached under the BASE_GROUP key, and the lookup passes the original
        // group name on to _getCsticsInGroup.
        String group = groupName;
        if (group == null) {
            group = BASE_GROUP;
        }

        this._checkViewCache(viewIds);

        // does the instance have a cache for this group
        Cstic[] cachedData = (Cstic[]) _groupIdToCsticsArrayForLastView.get(group);
        if (cachedData != null) {
            return cachedData;
        }

        // we don't have the result in our cache so we calculate it
        List csticsInGroup = this._getCsticsInGroup(groupName);
        ArrayList csticsInGroupAndView = new ArrayList(csticsInGroup.size());
        for (int i = 0; i < csticsInGroup.size(); i++) {
            if (((Cstic) csticsInGroup.get(i)).getType().isInViews(viewIds)) {
                csticsInGroupAndView.add(csticsInGroup.get(i));
            }
        }

        // create an array of the correct type and size
        Cstic[] result = new Cstic[csticsInGroupAndView.size()];
        result = (Cstic[]) csticsInGroupAndView.toArray(result);

        // In on-demand mode nothing is cached, because new Cstic objects are created on every
        // call.
        if (!csticOnDemandIsOn()) {
            // cache the results
            _groupIdToCsticsArrayForLastView.put(group, result);
        }

        // and return the result
        return result;
    }

    /**
     * In on-demand mode _cstics is filled only for the duration of this call and then set back to
     * null; the grouped list is still cached in _groups.
     */
    private List _getCsticsWithNoGroup() {
        if (null == _groups) {
            _groups = new HashMap();
        }
        List result = (List) _groups.get(BASE_GROUP);
        
        if(csticOnDemandIsOn()){
            _cstics = _createCstics(_type);
        }

        if (null == result) {
            result = new ArrayList();

            for (int i = 0; i < _cstics.length; i++) {
                CsticType cType = _cstics[i].getType();
                // A cstic belongs to the base group only when its type reports no groups at all
                // (null).
                if ((null != cType) && (null == cType.getCsticGroups())) {
                    result.add((_cstics[i]));
                }
            }

            _groups.put(BASE_GROUP, result);
        }

        if(csticOnDemandIsOn()){
            _cstics = null;
        }
        
        return result;
    }

    private List _getCsticsInGroup(final String group) {
        if (null == group) {
            return _getCsticsWithNoGroup();
        }

        if (null == _groups) {
            _groups = new HashMap();
        }

        List result = (List) _groups.get(group);

        if (null == result) {
            result = new ArrayList();

            kb_design_group sceGroup = this.getType()._getSceDesignGroup(group);
            // An unknown group gives an empty list, which is not cached, so the lookup is repeated
            // on later calls.
            if (null == sceGroup) {
                return result;
            }

            Enumeration e = sceGroup.get_cstics().elements();
            while (e.hasMoreElements()) {
                kb_cstic kbCstic = (kb_cstic) e.nextElement();
                Cstic cstic = this._getCstic(kbCstic);
                if (null != cstic) {
                    result.add(cstic);
                }
            }

            // in csticOnDemand mode we do not cache the list of value
            // objects because we are creating cstics value objects
            // each time we need them
            if (!csticOnDemandIsOn()) {
                _groups.put(group, result);
            }
        }

        return result;
    }

    /**
     * Returns the named cstic for the Instance.
     *
     * @param name The name of the cstic
     * @return the named cstic
     */
    public Cstic getCstic(final String name) {
        Cstic cstic = null;
        // When cstics are created on demand, every call returns a new Cstic, and it is only found
        // if the current type has it.
        if (null == this._cstics || csticOnDemandIsOn()) {
            // look in instance type if we don't have cstics or
            // we create them on demand
            if (this._type != null) {

                CsticType csticType = this._type.getCsticType(name);

                if (csticType == null) {
                    EalSession.warning(Instance.class, "WarningCantFindCstic", new Object[]{name, this.toString()}, null);
                    return cstic;
                }
                else {
                    cstic = new Cstic(csticType, this);
                    return cstic;
                }
            }
        } else { // cstics array is available locally
            for (int i = 0; i < this._cstics.length; i++) {

                // Matching against the local array ignores case.
                if (this._cstics[i].getName().equalsIgnoreCase(name)) {
                    cstic = this._cstics[i];
                    break;
                }
            }

            if (cstic == null) {
                EalSession.warning(Instance.class, "WarningCantFindCstic", new Object[]{name, this.toString()}, null);
            }
            return cstic;
        }
        return cstic;
    }

    private boolean csticOnDemandIsOn() {
        ddbc_inst ddbcInst = (ddbc_inst) this._ddbInst;
        // Without a KBO manager reference, cstics are always created eagerly.
        if (ddbcInst.ddb_get_ddb().getKBOManagerRef() != null )    
        return ddbcInst.ddb_get_ddb().getKBOManagerRef().onDemandCsticCreation;
        else
          return false;  
    }

    /**
     * Implements the core logic of mapping a kb_cstic to an SCE Cstic object.
     * To avoid code duplication this logic is implemented only once in this
     * method and all of the public methods and Listener methods in Instance
     * use this method to map between kb_cstic and SCE Cstic.
     *
     * @param kbCstic the knowledge base cstic to map
     * @return the corresponding SCE Cstic object for the kb_cstic
     */
    private Cstic _getCstic(final kb_cstic kbCstic) {
        Cstic cstic = null;

        // In eager mode an unknown kb_cstic yields null. Event handlers such as
        // stat_cstic_value_changed dereference the result without checking.
        if (! this.csticOnDemandIsOn()) {
            for (int i = 0; i < _cstics.length; i++) {
                kb_cstic tmpCstic = _cstics[i].getKbCstic();
                if (tmpCstic == kbCstic) {
                    cstic = _cstics[i];
                    return cstic;
                }
            }
        } else {
            // on demand cstic creation
            CsticType csticType = this._type.getCsticType(kbCstic
                    .kb_get_cstic_ext_form());
            cstic = new Cstic(csticType, this);
        }
        return cstic;
    }

    /**
     * Specializes the Instance to the given InstanceType. The InstanceType
     * has to be a sub instance type possible for the primary type of the
     * instance.
     *
     * @param newType the new type to which we want to specialize
     */
    public void specialize(final InstanceType newType) {
        if (newType == this._type)
            return;

        try {
            // Group caches are cleared before the engine call because the new type may have
            // different groups and cstics.
            if (_groups != null) {
                _groups.clear();
            }

            _ddbInst.ddb_specialize_inst((oo_class)newType.getKbType(), this._config.getOwner());
            if (_specHistory == null)
                _specHistory = new Stack();
            // Each successful specialization is pushed so that unspecialize undoes them last-in
            // first-out. When the engine call throws, nothing is pushed.
            _specHistory.push(newType);
            this.performCheck();
        } catch (final Exception e) {
            EalSession.error(Instance.class, "ErrorCantSpecialize", new Object[]{newType.toString()}, e);
        }
    }

    /**
     * Specializes the Instance to the InstanceType with the given id
     *
     * @param id of the new instance type to which we want to specialize
     */
    public void specialize(final int id) {
        // findSubType may return null for an unknown id, and specialize would then fail on
        // newType.toString() only if the engine call throws.
        if (_type.getUid() == id)
            return;
        InstanceType subType = _type.findSubType(id);
        this.specialize(subType);
    }

    /**
     * Unspecializes the Instance.
     * That means that if there was an active specialization, which changed
     * the type of the instance, it will be undone.
     */
    public void unspecialize() {
        if (_specHistory == null || _specHistory.empty())
            return;
        // The entry is popped before the engine call, so a failed unspecialize still removes it
        // from the history.
        InstanceType type = (InstanceType) _specHistory.pop();

        try {
            if (_groups != null) {
                _groups.clear();
            }

            _ddbInst.ddb_unspecialize_inst((oo_class)type.getKbType(), this._config.getOwner());
            this.performCheck();
        } catch (final Exception e) {
            EalSession.error(Instance.class, "ErrorCantUnspecialize", new Object[]{this.toString()}, e);
        }
    }

    /**
     * Resets all cstics values to the default values
     * that are specified in the model.
     */
    public void resetCsticsToDefault() {
        // Values are deleted first and then static defaults are applied, so defaults are not mixed
        // with the previous values.
        _ddbInst.ddb_del_cstics_values(_config.getOwner());
        _ddbInst.ddb_set_static_defaults();
        this.performCheck();
    }

    /**
     * Fact caches are cleared before any check. In classical mode without auto-check, only an
     * enter event is signalled to the engine instead of running a full check.
     */
    void performCheck() {
        if (_config.isCheckEnabled()) {
            this._config.clearFactHashs();

            if (this._config.isClassical()) {
                if (this._config.isAutoCheck()) {
                    _config.check();
                } else {
                    _config.getSceConfig().evcl_signal_inst_event(this.getDdbInst(), evcl_event.C_ENTER);
                }
            } else {
                if (this._config.isAutoCheck()) {
                    this._config.check();
                }
            }
        }
    }

    /**
     * Returns whether an instance is unspecializable by the user
     */
    public boolean isUnspecializable() {
        if (_specHistory == null)
            return false;
        return !_specHistory.empty();
    }

    /**
     * Called on construction and on engine type changes. It rebuilds cstics (or only warms the
     * type's cstic types in on-demand mode) and decomposition items, and drops all view caches,
     * because these depend on the type.
     */
    private void _resetType(final kb_type kbType) {
        if (_groups != null) {
            _groups.clear();
        }

        _type = _config.getType(kbType);
        if (! this.csticOnDemandIsOn()) {
            this._cstics = this._createCstics(_type);
        } else {
            this._type.getCsticTypes();
        }

        _decompItems = _createDecompItems(_type);

        _lastViews = null;
        _groupIdToCsticsArrayForLastView = null;
        _CsticsForLastView = null;
    }

    /**
     * Returns whether the Instance is deleted,
     *
     * @return true if deleted
     */
    public boolean isDeleted() {
        return _deleted;
    }

    /**
     * Returns whether this Instance can be deleted.
     * This is true only for user created instances.
     *
     * @return true if instance can be deleted
     */
    public boolean isDeletable() {
        return this.isUserCreated();
    }

    /**
     * Deletes this Instance and all its subinstances from the Configuration.
     */
    public boolean delete() {
        return _config.deleteInstance(this);
    }

    /**
     * Order matters: the listener is removed first, so no engine callbacks reach a half-reset
     * object. Then deletion events go out while children are still reachable. Then the instance is
     * unlinked from its parent and finally reset.
     */
    void localDelete() {
        try {
            this._config.getSceConfig().stat_remove_instance_listener(_ddbInst, this);
        } catch (final Exception e) {
            EalSession.error(Instance.class, "ErrorCantRemoveListener", new Object[]{this.toString()}, e);
        }

        this._config.fireEvent(new ConfigEvent(_config, this), ConfigEvent.ID_INSTANCE_DELETED);

        if (_children != null) {
            // Only direct children get a config event; deeper descendants are reset without events
            // of their own.
            for (int i = 0; i < _children.length; i++) {
                this._config.fireEvent(new ConfigEvent(_config, _children[i]), ConfigEvent.ID_INSTANCE_DELETED);
                _children[i]._localDeleteChildren();
            }
            _children = null;
        }
        if (_parent != null) {
            _parent._removeChild(this);
        }

        this._localReset();
    }

    private void _localDeleteChildren() {
        for (int i = 0; i < _children.length; i++) {
          _children[i]._localDeleteChildren();
        }
        this._localReset();
    }

    private void _localReset() {
        this._primaryType = null;
        this._type = null;
        this._parent = null;
        this._children = null;
        this._cstics = null;
        this._deleted = true;
        this._userData = null;
        // _decompItems is cleared only together with _decompItem, so the root instance keeps its
        // decomposition items after a reset.
        if (_decompItem != null) {
            _decompItem.removeInstance(this);
            this._decompItem = null;
            this._decompItems = null;
        }
    }

    private void _removeChild(final Instance child) {
        Vector vect = new Vector();

        for (int i = 0; i < this._children.length; i++)
            if (_children[i] != child)
                vect.addElement(_children[i]);

        _children = new Instance[vect.size()];
        vect.copyInto(_children);
    }

    /**
     * Inserts the child sorted by the numeric decomposition position, before the first sibling
     * with a larger position. A position that is not a number is treated as 0, and equal positions
     * keep insertion order, so the new child goes after existing siblings with the same position.
     */
    private void _localAddChild(final Instance child) {
        boolean inserted = false;
        int pos = 0;
        try {
            pos = Integer.parseInt(child.getDecompItem().getPosition());
        } catch (final NumberFormatException e) {
            EalSession.warning(Instance.class, "WarningDecompPosToNumber", null, null);
        }

        Vector insts = new Vector();

        for (int i = 0; i < (_children.length); i++) {
            int curPos = 0;
            try {
                String posStr = _children[i].getDecompItem().getPosition();
                curPos = Integer.parseInt(posStr);
            } catch (final NumberFormatException e) {
                EalSession.warning(Instance.class, "WarningDecompPosToNumber", null, null);
            }
            // The comparison is strictly less than, so a new child goes after existing children
            // with an equal position.
            if (!inserted && pos < curPos) {
                insts.addElement(child);
                inserted = true;
            }

            insts.addElement(_children[i]);
        }

        if (!inserted)
            insts.addElement(child);

        Instance[] children = new Instance[insts.size()];
        insts.copyInto(children);
        _children = children;
    }

    /**
     * converts an SCE array of cstic types into a local TUI array
     * of Cstics
     *
     * @param newType InstanceType for which the cstics are created
     * @return Array of Cstics for the respective InstanceType
     */
    private Cstic[] _createCstics(final InstanceType newType) {
        CsticType[] csticTypes = newType.getCsticTypes();
        Cstic[] cstics = new Cstic[csticTypes.length];
        for (int i = 0; i < csticTypes.length; i++) {
            cstics[i] = new Cstic(csticTypes[i], this);
        }
        return cstics;
    }

    private DecompItem[] _createDecompItems(final InstanceType newType) {
        DecompItemType diTypes[] = newType.getDecompItemTypes();
        DecompItem dis[] = new DecompItem[diTypes.length];
        for (int i = 0; i < dis.length; i++)
            dis[i] = new DecompItem(diTypes[i], this);
        return dis;
    }

    /**
     * Stores a free to use data with the instance.
     *
     * @param data user supplied data to be associated with the instance
     */
    public void setUserData(final Object data) {
        _userData = data;
    }

    /**
     * Stores the partially pre-configured item with the Instance.
     *
     * @param item the partially pre-configured item
     */
    public void setItem(final SCEItem item) {
        _item = item;
        _pricer = null;
    }

    /**
     * Returns the stored partially pre-configured item of the Instance.
     *
     * @return a partially configured item or null if no item is assigned to the Instance
     */
    public SCEItem getItem() {
        return _item;
    }

    /**
     * Retrieves the stored data from the instance.
     *
     * @return user supplied data associated with the instance
     */
    public Object getUserData() {
        return _userData;
    }

    /******************************************************************************
     * Event Methods ...
     *****************************************************************************/

    void fireEvent(final InstanceEvent event, final int type) {
        if (_listeners == null)
            return;

        Object[] listeners = _listeners.getListenerList();
        // The listener list holds pairs of class and listener. Walking backwards in steps of 2
        // notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == InstanceListener.class) {
                // The type code chooses the callback and must match the event class passed in, or
                // the cast fails: 0 type, 1 price, 2 value, 3 domain, 4 visibility, 5 required, 6
                // conflict added, 7 conflict removed, 8 noinput.
                switch (type) {
                case InstanceEvent.ID_INSTANCE_TYPE_CHANGED:
                    ((InstanceListener) listeners[i + 1])
                            .instanceTypeChanged((InstanceTypeEvent) event);
                    break;
                case InstanceEvent.ID_INSTANCE_PRICE_CHANGED:
                    ((InstanceListener) listeners[i + 1])
                            .priceChanged((InstancePriceEvent) event);
                    break;
                case InstanceEvent.ID_CSTIC_VALUE_CHANGED:
                    ((InstanceListener) listeners[i + 1])
                            .csticValueChanged((CsticValueEvent) event);
                    break;
                case InstanceEvent.ID_CSTIC_DOMAIN_CHANGED:
                    ((InstanceListener) listeners[i + 1])
                            .csticDomainChanged((CsticDomainEvent) event);
                    break;
                case InstanceEvent.ID_CSTIC_VISIBILITY_CHANGED:
                    ((InstanceListener) listeners[i + 1])
                            .csticVisibilityChanged((CsticVisibilityEvent) event);
                    break;
                case InstanceEvent.ID_CSTIC_REQUIRED_CHANGED:
                    ((InstanceListener) listeners[i + 1])
                            .csticRequiredChanged((CsticRequiredEvent) event);
                    break;
                case InstanceEvent.ID_CONFLICT_ADDED:
                    ((InstanceListener) listeners[i + 1])
                            .conflictAdded((InstanceConflictEvent) event);
                    break;
                case InstanceEvent.ID_CONFLICT_REMOVED:
                    ((InstanceListener) listeners[i + 1])
                            .conflictRemoved((InstanceConflictEvent) event);
                    break;
                case InstanceEvent.ID_CSTIC_NOINPUT_CHANGED:
                    ((InstanceListener) listeners[i + 1])
                            .csticNoinputChanged((CsticNoinputEvent) event);
                    break;

                }
            }
        }
    }

    public void addInstanceListener(final InstanceListener l) {
        if (_listeners == null)
            _listeners = new EventMulticaster();
        _listeners.add(InstanceListener.class, l);
    }

    public void removeInstanceListener(final InstanceListener l) {
        if (_listeners == null)
            return;
        _listeners.remove(InstanceListener.class, l);
    }

    public void stat_instance_type_changed(final kb_type kbType) {
        EalSession.debug(Instance.class, "Instance type changed event: new type= " + kbType, null);

        this._resetType(kbType);

        ConfigEvent event = new ConfigEvent(this._config, this,
                ConfigEvent.CHANGE_TYPE);
        // The event is marked consistent only when the engine reports no conflicts for this
        // instance after the type change.
        event.consistent = this._config.getSceConfig()
                .stat_inst_conflicts_empty_p(this._ddbInst);

        this._config.fireEvent(event, ConfigEvent.ID_INSTANCE_CHANGED);
        this
                .fireEvent(new InstanceTypeEvent(this, this, this._type),
                        InstanceEvent.ID_INSTANCE_TYPE_CHANGED);
    }

    public void stat_quantity_changed(final float_value quantity) {
        EalSession.debug(Instance.class, "Instance quantity changed event: new quantity = " + quantity, null);

        _instanceQuantity = quantity.get_value();
    }

    public void stat_cstic_value_changed(final kb_cstic[] kbCstics,
            final cstic_value[][] csticValues) {
        EalSession.debug(Instance.class, "Cstics value changed event", null);

        // Can we speed it up? Do we need the global arrays?
        Vector vectCstics = new Vector();
        Vector vectValues = new Vector();

        for (int i = 0; i < kbCstics.length; i++) {
            Cstic cstic = _getCstic(kbCstics[i]);
            // Local values are updated before the event is built, so listeners read the new values
            // from both the event and the cstic.
            cstic.localSetValues(csticValues[i]);
            vectCstics.addElement(cstic);
            vectValues.addElement(cstic.getValues());
        }

        Cstic[] cstics = new Cstic[kbCstics.length];
        vectCstics.copyInto(cstics);
        String[][] values = new String[kbCstics.length][];
        vectValues.copyInto(values);

        this.fireEvent(new CsticValueEvent(this, this, cstics, values),
                InstanceEvent.ID_CSTIC_VALUE_CHANGED);
    }

    public void stat_cstic_domain_changed(final kb_cstic[] kbCstics, final domain[] domains) {

        EalSession.debug(Instance.class, "Cstics domain changed event", null);

        // Can we speed it up? Do we need the global arrays?
        Vector vectCstics = new Vector();
        Vector vectValues = new Vector();

        for (int i = 0; i < kbCstics.length; i++) {
            Cstic cstic = _getCstic(kbCstics[i]);
            vectCstics.addElement(cstic);
        }

        Cstic[] cstics = new Cstic[vectCstics.size()];
        vectCstics.copyInto(cstics);

        this.fireEvent(new CsticDomainEvent(this, this, cstics, (String[][]) null),
                InstanceEvent.ID_CSTIC_DOMAIN_CHANGED);
    }

    public void stat_cstic_visibility_changed(final kb_cstic[] kbCstics,
            final boolean[] visibilities) {

        EalSession.debug(Instance.class, "Cstics visibility changed event", null);

        Cstic[] cstics = new Cstic[kbCstics.length];
        for (int i = 0; i < kbCstics.length; i++) {
            cstics[i] = _getCstic(kbCstics[i]);
        }//for

        this.fireEvent(new CsticVisibilityEvent(this, this, cstics, visibilities),
                InstanceEvent.ID_CSTIC_VISIBILITY_CHANGED);
    }

    public void stat_cstic_required_changed(final kb_cstic[] kbCstics,
            final boolean[] requireds) {

        EalSession.debug(Instance.class, "Cstics required changed event", null);

        // Can we speed it up? Do we need the global arrays?
        Vector vectCstics = new Vector();
        
        for (int i = 0; i < kbCstics.length; i++) {
            Cstic cstic = _getCstic(kbCstics[i]);
            vectCstics.addElement(cstic);
        }

        Cstic[] cstics = new Cstic[vectCstics.size()];
        vectCstics.copyInto(cstics);

        this.fireEvent(new CsticRequiredEvent(this, this, cstics, requireds),
                InstanceEvent.ID_CSTIC_REQUIRED_CHANGED);
    }

    public void stat_cstic_noinput_changed(final kb_cstic[] kbCstics,
            final boolean[] noinputs) {

        EalSession.debug(Instance.class, "Cstics noinput changed event", null);

        // Can we speed it up? Do we need the global arrays?
        Vector vectCstics = new Vector();
        for (int i = 0; i < kbCstics.length; i++) {
            Cstic cstic = _getCstic(kbCstics[i]);
            vectCstics.addElement(cstic);
            // for fb - nil indicates that there can only be the nil value 
            noinputs[i] = noinputs[i] || this.getDdbInst().ddb_cstic_nil_p(kbCstics[i]);
        }

        Cstic[] cstics = new Cstic[vectCstics.size()];
        vectCstics.copyInto(cstics);

        this.fireEvent(new CsticNoinputEvent(this, this, cstics, noinputs),
                InstanceEvent.ID_CSTIC_NOINPUT_CHANGED);
    }

    public void stat_cstic_nil_changed(final kb_cstic[] kbCstics, final boolean[] nils) {

        EalSession.debug(Instance.class, "Cstics nil changed event", null);

        // Can we speed it up? Do we need the global arrays?
        Vector vectCstics = new Vector();

        for (int i = 0; i < kbCstics.length; i++) {
            Cstic cstic = _getCstic(kbCstics[i]);
            vectCstics.addElement(cstic);
            // for fb - noinput indicates that the value is nil and cannot be changed 
            nils[i] = nils[i] || this.getDdbInst().ddb_cstic_noinput_p(kbCstics[i]);
        }

        Cstic[] cstics = new Cstic[vectCstics.size()];
        vectCstics.copyInto(cstics);

        this.fireEvent(new CsticNoinputEvent(this, this, cstics, nils),
                InstanceEvent.ID_CSTIC_NOINPUT_CHANGED);
    }

    public void stat_decomp_item_domain_changed(final kb_decomp_item[] dis,
            final domain[] domains) {

        EalSession.debug(Instance.class, "Decomp items domain changed event", null);
    }

    public void stat_conflicts_changed() {

        EalSession.debug(Instance.class, "Conflicts changed event", null);

        // get all confict objects
        Vector conflicts = _getConflictingObjects();

        // Elements are removed from the clone while iterating the clone's own enumeration, so an
        // element right after a removed one can be skipped and then be reported as both removed
        // and added.
        Vector newConflicts = (Vector) conflicts.clone();

        Vector oldConflicts = _conflictingObjects;
        Enumeration newElts = newConflicts.elements();
        while (newElts.hasMoreElements()) {
            Object obj = newElts.nextElement();
            if (oldConflicts.contains(obj)) {
                newConflicts.removeElement(obj);
                // This also changes _conflictingObjects in place; it is replaced by the fresh
                // vector below.
                oldConflicts.removeElement(obj);
            }
        }

        // old conflicting objects that are conflicting no longer
        Vector oldCsticVect = new Vector();
        Vector oldDecompVect = new Vector();

        Enumeration elts = oldConflicts.elements();
        while (elts.hasMoreElements()) {
            Object obj = elts.nextElement();
            if (obj instanceof Cstic) {
                oldCsticVect.addElement(obj);
            } else if (obj instanceof DecompItem) {
                DecompItem item = (DecompItem)obj;
                item.setConflicting(false);
                oldDecompVect.addElement(obj);
            } else if (obj instanceof InstanceType) {
                // A type conflict only changes the flag. No event carries it, because the events
                // pass empty string arrays.
                _isTypeConflicting = false;
            } // if    
        } // while	
        Cstic[] oldCstics = new Cstic[oldCsticVect.size()];
        oldCsticVect.copyInto(oldCstics);
        DecompItem[] oldDecompItems = new DecompItem[oldDecompVect.size()];
        oldDecompVect.copyInto(oldDecompItems);

        // new conflicting objects that are not conflicting before
        Vector newCsticVect = new Vector();
        Vector newDecompVect = new Vector();

        elts = newConflicts.elements();
        while (elts.hasMoreElements()) {
            Object obj = elts.nextElement();
            if (obj instanceof Cstic) {
                newCsticVect.addElement(obj);
            } else if (obj instanceof DecompItem) {
                DecompItem item = (DecompItem)obj;
                item.setConflicting(true);
                newDecompVect.addElement(obj);
            } else if (obj instanceof InstanceType) {
                _isTypeConflicting = true;
            } // if      
        } // while

        Cstic[] newCstics = new Cstic[newCsticVect.size()];
        newCsticVect.copyInto(newCstics);
        DecompItem[] newDecompItems = new DecompItem[newDecompVect.size()];
        newDecompVect.copyInto(newDecompItems);

        // The snapshot is replaced before the events fire, so listeners querying the instance see
        // the new conflict state.
        this._conflictingObjects = conflicts;

        // Removals are reported before additions.
        this.fireEvent(new InstanceConflictEvent(this, this, oldCstics, oldDecompItems,
                new String[0]), 
                InstanceEvent.ID_CONFLICT_REMOVED);
        this.fireEvent(new InstanceConflictEvent(this, this, newCstics, newDecompItems,
                new String[0]), 
                InstanceEvent.ID_CONFLICT_ADDED);
    }

    public Vector _getConflictingObjects() {
        stat_inst_conflicts seq = this._config.getSceConfig().stat_get_inst_conflicts(
                this._ddbInst);
        Vector vect = new Vector(1);

        Enumeration elts = seq.elements();
        while (elts.hasMoreElements()) {
            stat_inst_conflict conflict = (stat_inst_conflict) elts
                    .nextElement();

            read_only_sequence seq2 = conflict.get_observables();
            Enumeration elts2 = seq2.elements();
            while (elts2.hasMoreElements()) {
                kb_observable observ = (kb_observable) elts2.nextElement();
                Object obj = _getEalObject(observ);
                // Each object is listed once even when it takes part in several conflicts. Unknown
                // observables map to null, and null can be added once.
                if (!vect.contains(obj)) {
                    vect.addElement(obj);
                }
            }
        }
        return vect;
    }

    private Object _getEalObject(final kb_observable observ) {
        Object obj = null;

        if (observ instanceof kb_cstic) {
            obj = this._getCstic((kb_cstic) observ);
        } else if (observ instanceof kb_decomp_item) {
            // look for the decomp item
            for (int j = 0; j < _decompItems.length; j++) {
                DecompItem item = _decompItems[j];
                if (item.getKbDecompItem() == (kb_decomp_item) observ) {
                    obj = item;
                    break;
                }
            }
        } else if (observ instanceof kb_type_observable) {
            obj = this._type;
        } else {
            EalSession.warning(Instance.class, "WarningUnknownConflict", new Object[]{observ}, null);
        }

        return obj;
    }

    /**
     * Determines the conflict justification of the instance.
     * If  this Object is not in conflict an empty array is returned.
     * @return array of conflict justifications
     */
    public Justification[] getConflictJustifications() {
        Justification[] conflicts = new Justification[0];
        if (this.isConflicting()) {
            Vector v = new Vector();
            Enumeration enume = this._config.getSceConfig().stat_get_inst_conflicts(
                    this.getDdbInst()).elements();
            while (enume.hasMoreElements()) {
                stat_inst_conflict conflict = (stat_inst_conflict) enume
                        .nextElement();
                v.addElement(Justification.getJustification(conflict
                        .get_conflict(), this._config));

            }
            conflicts = new Justification[v.size()];
            v.copyInto(conflicts);
        }
        return conflicts;
    }

    /**
     * Determines if there an existance fact attached for the decomposition
     * of this instance.
     *
     * @return <code>true</code> if there is an existance fact
     */
    public boolean hasExistanceFact() {
        return null != this.getExistanceFact();
    }

    /**
     * Returns the existance fact of this instance that is
     * responsible for the instance to exist (e.g. because its
     * decomposition requires it.
     * If there is no such fact null is retrieved.
     *
     * @return existance fact
     */
    public Fact getExistanceFact() {
        if (isPartInstance()) {
            Instance parent = getParent();
            // A root instance is a part instance without a parent, so it has no existence fact.
            if (parent == null) {
                return null;
            }
            fact fact = this.getConfig()
                    .getSceConfig()
                    .ddb_find_fact(parent.getDdbInst(), getDecompItem().getKbDecompItem(), ddbc_facet.C_VAL, this.getDdbInst());
            return Fact.getFact(fact, _config);
        }
        return null;
    }

    /**
     * Returns the type fact of this instance that is responsible
     * for the instance type.
     *
     * @return type fact
     */
    public Fact getTypeFact() {
        fact fact = this.getConfig()
                .getSceConfig()
                .ddb_find_fact(getDdbInst(), kb_type_observable.C_TYPE, ddbc_facet.C_SPEC, this.getType().getSceType());
        return Fact.getFact(fact, _config);
    }

    /**
     * Returns the pricing keys for the instance.
     * @return the array of keys
     */
    public String[] getPricingKeys() {
    	try {
    		final OrchestratedInstance orchestratedInstance = 
    	    	_ddbInst.ddb_get_orch_inst();
    		
			// For an orchestrated instance, the pricing keys of all shared engine instances are
			// merged without duplicates. Their order follows the HashSet, not the order of the
			// instances.
			if (orchestratedInstance != null
					&& orchestratedInstance.getSharedDdbcInsts() != null) {
				HashSet<String> pricingKeys = new HashSet<String>();
				final ddbc_inst[] sharedInsts = orchestratedInstance.getSharedDdbcInsts();
				for (int i = 0, count = sharedInsts.length; i < count; i++) {
					final ddb_inst inst = sharedInsts[i];
					final String[] instancePricingKeys = 
						getPricingKeysForInstance(inst);

					if (instancePricingKeys != null) {
						for (String key : instancePricingKeys) {
							pricingKeys.add(key);
						}
					}
				}

				return pricingKeys.size() > 0 ? pricingKeys.toArray(new String[0]) : new String[0];
			} else {
				return getPricingKeysForInstance(_ddbInst);
			}
		} catch (Exception e) {
            EalSession.error(this, null, null, e);
            return new String[0];
        }
    }
    
    private String[] getPricingKeysForInstance(final ddb_inst inst) {
        try {
            // check whether there is a unique pricing cstic available
            kb_cstic kbCstic = inst.ddb_has_unique_pricing_cstic();
            // A unique pricing cstic takes precedence: its current values are the keys. If it is
            // missing locally, the design-class conditions are used instead.
            if (kbCstic != null) {
                Cstic cstic = this._getCstic(kbCstic);

                if (cstic != null) {
                    return cstic.getValues();
                }
            }

            // get back the pricing conditions for the instance's design class
            read_only_sequence keys = inst.ddb_get_pricing_condition_keys();
            if (keys.length() == 0){
            	// no pricing conditions available
                return new String[0];
            }

            String result[] = new String[keys.length()];
            int i = 0;

            Enumeration e = keys.elements();
            while (e.hasMoreElements()) {
                result[i++] = e.nextElement().toString();
            }
            return result;
        } catch (final Exception e) {
            EalSession.error(this, null, null, e);
            return new String[0];
        }
    }

    /**
     * Returns the pricing factor of this instance for the given pricing key.
     * The pricing factor must be the weight for the corresponding pricing condition
     * (cstic value) that is responsible for the pricing condition.
     *
     * @param pricingKey pricing key of the pricing condition for which the pricing
     *                 factor is requested
     * @return the pricing factor
     */
    public double getPricingFactor(final String pricingKey) {
    	ddb_inst instanceForPricing = _ddbInst;
    	// Non-classical configurations price a non-part instance through the first shared part
    	// instance of its orchestrated instance, if there is one.
    	if (!instanceForPricing.ddb_is_part_inst_p() && !instanceForPricing.ddb_get_cfg().getEALConfig().isClassical()){
    		instanceForPricing = getNonPartInstanceForOrchInstance(instanceForPricing);
    	}
        symbol_value key = util_api.util_get_symbol_value(pricingKey);
        return instanceForPricing.ddb_get_pricing_factor(key).get_value();
    }

	private ddb_inst getNonPartInstanceForOrchInstance(
			ddb_inst instanceForPricing) {
		final OrchestratedInstance orchestratedInstance = getOrchestratedInstance();
		if (orchestratedInstance != null && orchestratedInstance.getSharedDdbcInsts() != null) {
			ddb_inst[] sharedInstances = orchestratedInstance.getSharedDdbcInsts();
			for (ddb_inst sharedInst : sharedInstances) {
				if (sharedInst != null && sharedInst.ddb_is_part_inst_p()){
					return instanceForPricing = sharedInst;
				}
			}
			
		}
		return instanceForPricing;
	}

    /**
     * Returns the document names of the instance type, with the prefix
     * added in front of every second entry (the paths).
     *
     * @param prefix the prefix to be added in front of the urls
     *
     * @return List of the document entries of the instance type, or an
     *         empty List if there are none
     */
    public List getDocumentNames(final String prefix) {
        ArrayList documents;
        String path;

        documents = (ArrayList) this.getType().getDocumentNames();
        if (documents == null) {
            return new ArrayList();
        } //if
        else {
            // The document list alternates name and path, so only the odd indices (the paths) get
            // the prefix. The type's list is changed in place, and repeated calls prefix the paths
            // again.
            for (int j = 1; j < documents.size(); j += 2) {
                path = (String) documents.get(j);
                path = prefix + path;
                documents.set(j, path);
            } //for
            return documents;
        }
    }

    /**
     * Returns a Map of documents for all instances cstics.
     *
     * @param prefix the prefix to be added in front of the urls
     *
     * @return Map, which contains a List of Lists with [[url, title],
     *         ...] for each cstic. The map contains an entry for each
     *         cstic. Cstics with no documents are still represented
     *         with an empty List.
     */
    public Map getCsticsDocumentNames(final String prefix) {
        HashMap documents = new HashMap();
        List csticDocumentNames;

        Cstic[] cstics = this.getCstics();
        if (cstics == null) {
            return documents;
        } // if
        else {
            for (int i = 0; i < cstics.length; i++) {
                Cstic cstic = cstics[i];
                csticDocumentNames = cstic.getDocumentNames(prefix);
                documents.put(cstic.getName(), csticDocumentNames);
            } // for
        } // else
        return documents;
    }

    /**
     * Returns a Map of maps of documents for all instances cstics
     * and their values.
     *
     * @param prefix the prefix to be added in front of the urls
     *
     * @return Map of Maps of Lists,
     *
     *         where the values of the top level Map are Maps. For each
     *         cstic the top level Map contains an entry. Keys of these
     *         entries are values of their respective cstic and values of
     *         the entries are Maps. For each of these Maps, its keys are
     *         documents attached to the respective cstic value and its
     *         values are Lists containing URL and document title strings.
     */
    public Map getCsticsValuesDocumentNames(final String prefix) {
        HashMap documents = new HashMap();
        HashMap valueDocumentNames;

        Cstic[] cstics = this.getCstics();
        if (cstics == null) {
            return documents;
        } // if
        else {
            for (int i = 0; i < cstics.length; i++) {
                Cstic cstic = cstics[i];
                valueDocumentNames = cstic.getValuesDocumentNames(prefix);
                documents.put(cstic.getName(), valueDocumentNames);
            } // for
        } // else
        return documents;
    }
    
    public void ensure() {
        this._ddbInst.ddb_ensure_inst_type(this._ddbInst.ddb_get_inst_type());
    }

    public void unensure() {
        this._ddbInst.ddb_unensure_inst();
    }

    /**
     * Checks if a given group is incomplete. It is incomplete if there is
     * a required cstic, which doesn't have a value or if there is a cstic
     * which is balanced and the offer quantity (value) is less then the
     * require quantity of the cstic.
     * This function determines if a group has incomplete cstics.
     *
     * @param group for which the check should be performed
     * @return true if the group has incomplete cstics
     */
    public boolean isGroupIncomplete(final String group) {
        Cstic[] cstics = null;
        cstics = getCstics(group);
        int size = cstics.length;
        Cstic cstic = null;
        boolean required;
        double difference;
        for(int i=0; i < size; i++) {
            cstic = cstics[i];
            required = cstic.isRequired();
            if(required){
                // A required cstic counts as incomplete only when its value equals the nil string.
                if(cstic.getValue().equals(CsticType.getNilString())) {
                    return true;
                }
            }
            if(cstic.isBalanced()) {
                // A balanced cstic is incomplete when the offer is below the requirement; equal
                // values count as complete. Example: offer 3, require 5 gives -2, which is
                // incomplete.
                difference = Double.valueOf(cstic.getOfferValue()).doubleValue() -
                Double.valueOf(cstic.getRequireValue()).doubleValue();
                if(difference < 0.0)
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a given group is conflicting. It is conflicting if there is a
     * cstic that is part of a current conflict with other instance parts.
     * This function determines if a group has conflicting cstics.
     *
     * @param group for which the check should be performed
     * @return true if the group has conflicting cstics
     */
    public boolean isGroupConflicting(final String group) {
        Cstic[] cstics = null;
        cstics = getCstics(group);
        int size = cstics.length;
        Cstic cstic = null;
        for(int i=0; i < size; i++) {
            cstic = cstics[i];
            if(cstic.isConflicting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a given group is incomplete. It is incomplete if there is
     * a required cstic, which doesn't have a value or if there is a cstic
     * which is balanced and the offer quantity is less then the
     * require quantity.
     * This function determines if a group has incomplete cstics. The
     * group is addressed with its language dependent name.
     *
     * @param group name, language dependent
     * @return true if the group has incomplete cstics
     */
    public boolean isGroupIncompleteWithLangDepGroupName(final String group) {
        return this.isGroupIncomplete(_findGroupWithLangDepName(group));
    }

    /**
     * Checks if a given group is conflicting. It is conflicting if there is a
     * cstic that is part of a current conflict with other instance parts.
     * This function determines if a group has conflicting cstics. The
     * group is addressed with its language dependent name.
     *
     * @param group name, language dependent
     * @return true if the group has conflicting cstics
     */
    public boolean isGroupConflictingWithLangDepGroup(final String group) {
        return this.isGroupConflicting(_findGroupWithLangDepName(group));
    }

    /**
     * Runs at most once per pricer; setItem and resetPricer clear _pricer, which forces the
     * variant conditions to be re-sent for the new item.
     */
    private void _initPricer()  throws ClassNotFoundException {
        if (this._pricer != null) {
            return;
        }

        _pricer = EalSession.getPricer();
        // If the pricer is unavailable, it is still kept in _pricer. Later calls therefore do not
        // retry, and variant conditions are never initialised for it.
        if (!this._pricer.isAvailable()) {
            EalSession.error(this, "ErrorCannotInstantiatePricer");
        }
        else {
            Vector conditions = this._collectVariantConditions();
            _pricer.initVariantConditions(this.getItem(), conditions);
        }
    }

    private Vector _collectVariantConditions() {
        CsticType[] cstics = this.getType().getCsticTypes();
        Vector result = new Vector();

        for (int i = 0; i < cstics.length; i++) {
            CsticType currCstic = cstics[i];

            // only cstics of value type 0 are considered
            if (currCstic.getValueType() != TYPE_STRING) {
                continue;
            }

            String[] values = currCstic.getStaticDomain();
            for (int j = 0; j < values.length; j++) {
                String condition = currCstic.getCondition(values[j]);
                if (condition != null) {
                    result.addElement(condition);
                }

            }
        }

        return result;
    }

    /**
     * Retrieves an pointer to the PricingConnectable interface.
     * @return instance of the PricingConnectable interface
     */
    public PricingConnectable getPricingConnectable() {
        if (this._pricer == null) {
            try {
                _initPricer();
            }
            catch (ClassNotFoundException e) {
                this._pricer = null;
            }
        }
        return this._pricer;
    }

    /**
     * Gets the price of a condition by querying the pricer.
     *
     * @param key
     * @return price
     */
    public String getPriceOfCondition(final String key) throws ClassNotFoundException {
        if (this._pricer == null) {
            _initPricer();
        }
        if (this._pricer == null) {
            return null;
        }

        // The single key is wrapped in a one-element array; _getPricingConditionRates then returns
        // exactly one rate for it, the placeholder if the key is empty.
        String price = this._getPricingConditionRates(new String[] {key})[0].getConditionRateValueAsString();
        if (price == null) {
            // A null rate string gives a marker of "?:" followed by the key, instead of null. The
            // placeholder rate returns "", not null, so this branch is reached only for real rates
            // with no string value.
            return "?:" + key;
        }
        return price;
    }

    /**
     * Gets the prices of a number of conditions by querying the pricer.
     *
     * @param keys
     * @return prices
     */
    public String[] getPricesOfConditions(final String[] keys) throws ClassNotFoundException {
        if (this._pricer == null) {
            _initPricer();
        }
        if (this._pricer == null) {
            // Without a pricer the caller still gets one slot per key, all null.
            return new String[keys.length];
        }

        PricingConditionRate[] pricingConditionRates = this._getPricingConditionRates(keys);
        if (pricingConditionRates == null) {
            return new String[keys.length];
        }
        
        String[] prices = new String[pricingConditionRates.length];
        for (int i = 0 ; i < pricingConditionRates.length ; i++) {
        	prices[i] = pricingConditionRates[i].getConditionRateValueAsString();
        }
        return prices;
    }


    /**
     * Gets the prices of a number of conditions by querying the pricer.
     *
     * The keys are passed to the pricer, which retrieves all keys,
     * that are not deeper nested then any other in this list. So
     * cstic value keys of higher levels will include those of lower
     * levels.
     *
     * Without addCompatible, the resulting prices array has the same
     * number of elements as the conditions list has.
     * An Exception is thrown in case of an error in the sequence of
     * passing pricing information from the pricer.
     *
     * @param conditions
     * @return prices
     */
    public String[] getPricesOfConditions(final List conditions, final boolean addCompatible) throws ClassNotFoundException {
        // Uses the default pattern "price currency / unit value unit name".
        return this.getPricesOfConditions(conditions, addCompatible, "%P %C / %V %U");
    }

    /**
     * The keys are passed to the pricer, which retrieves all keys,
     * that are not deeper nested then any other in this list. So
     * cstic value keys of higher levels will include those of lower
     * levels.
     *
     * Without addCompatible, the resulting prices array has the same
     * number of elements as the conditions list has.
     * An Exception is thrown in case of an error in the sequence of
     * passing pricing information from the pricer.
     *
     * @param conditions
     * @return prices
     */
    public String[] getPricesOfConditions(final List conditions, final boolean addCompatible, final String pattern)  {

        PricingConditionRate[] pricingConditionRates;

        try {
            _initPricer();
        } catch (ClassNotFoundException cne) {
            this._pricer = null;
        }
        if (this._pricer != null) {

            // init all vectors to transport all information
            Hashtable keyToSum = new Hashtable();
            Vector unitNames   = new Vector();
            Vector unitValues  = new Vector();
            Vector currencies  = new Vector();
            String[] keys      = new String[conditions.size()];
            for (int i = 0; i < conditions.size(); i++) {
                keys[i]     = (String) conditions.get(i);
            }

            pricingConditionRates = this._getPricingConditionRates(keys);

            // do we need any compatible behaviour, that means do we have
            // to add pretices that are compatible
            if (addCompatible == true) {

                // fill the hash table with the respective pretices,
                // that are compatible
                for (int j = 0; pricingConditionRates != null && j < pricingConditionRates.length; j++) {
                    BigDecimal BDvalue = pricingConditionRates[j].getConditionRateValue();
                    double price       = BDvalue != null
                                       ? BDvalue.doubleValue()
                                       : 0.0;
                    String unitName    = pricingConditionRates[j].getPricingUnitName();
                    String unitValue   = pricingConditionRates[j].getPricingUnitValueAsString();
                    String currency    = pricingConditionRates[j].getConditionRateUnitName();
                    // Rates are summed per combination of pricing unit name, unit value and
                    // currency. The "*%" separator keeps the three parts apart in one key.
                    // Example: two rates of 10 and 5 with the same unit, value and currency give a
                    // single entry of 15.
                    String key = unitName + "*%" + unitValue + "*%" + currency;
                    Double oldPrice = (Double)keyToSum.get(key);
                    if (oldPrice == null) {
                        keyToSum.put(key, new Double(price));
                        // The three parallel vectors record each distinct key once, in first-seen
                        // order; the output loop below relies on them staying the same length and
                        // order.
                        unitNames.addElement(unitName);
                        unitValues.addElement(unitValue);
                        currencies.addElement(currency);
                    } else {
                        keyToSum.put(key, new Double(price + oldPrice.doubleValue()));
                    }
                }

                // retrieve the prices for the compatible condition; retrive
                // this by the key that is used, which is a concatenation of
                // the unit name, the unit value and the currency
                String[] result = new String[unitNames.size()];
                Enumeration unitNameEnum  = unitNames.elements();
                Enumeration unitValueEnum = unitValues.elements();
                Enumeration currencyEnum  = currencies.elements();

                for (int i = 0; unitNameEnum.hasMoreElements(); i++) {
                    String unitName  = (String) unitNameEnum.nextElement();
                    String unitValue = (String) unitValueEnum.nextElement();
                    String currency  = (String) currencyEnum.nextElement();

                    // get the current key and retrieve the related price
                    String key = unitName + "*%" + unitValue + "*%" + currency;
                    Object priceObj = keyToSum.get(key);
                    Double price = (Double) priceObj;

                    // process result
                    String priceString = this._getNumberFormat().format(price.doubleValue());
                    StringBuffer resultData = new StringBuffer(pattern);
                    resultData = this._replacePatterns(resultData, priceString, currency, unitValue, unitName);
                    result[i] = resultData.toString();
                }
                return result;
            } else {

                // init result array
                String[] result = new String[conditions.size()];

                // process pretices
                for (int i = 0, j = 0; ((pricingConditionRates != null) && (j < pricingConditionRates.length)); i++, j++) {

                	// get all cpmmon values from price conditions
                    String priceString = pricingConditionRates[j].getConditionRateValueAsString();
                    String unitName    = pricingConditionRates[j].getPricingUnitName();
                    String unitValue   = pricingConditionRates[j].getPricingUnitValueAsString();
                    String currency    = pricingConditionRates[j].getConditionRateUnitName();

                    // Conditions with no price string give a null entry instead of a formatted
                    // pattern, so the array length still matches the number of conditions.
                    if (priceString != null && !priceString.equals("")) {
                        StringBuffer resultData = new StringBuffer(pattern);
                        resultData = this._replacePatterns(resultData, priceString, currency, unitValue, unitName);
                        result[i] = resultData.toString();
                    } else {
                        result[i] = null;
                    }
                }
                return result;
            }
        }

        return new String[0];
    }

    /**
     * Expands the placeholders %P (price), %C (currency), %V (unit value) and %U (unit name). Any
     * other character after '%' is copied unchanged together with the '%', and a trailing lone '%'
     * is kept. Example: "%P %C / %V %U" with 12.5, EUR, 1, PC gives "12.5 EUR / 1 PC".
     */
    private StringBuffer _replacePatterns(StringBuffer b, String price, String currency, String unitValue, String unitName) {
        int i;
        int length = b.length();
        StringBuffer result = new StringBuffer(length + 20);
        char[] data = new char[length];
        b.getChars(0,length,data,0);

        for (i = 0; i < length; i++) {
            char ch = data[i];
            switch (ch) {
                case '%' :
                    if (i < (length - 1)) {
                        i++;
                        ch = data[i];
                        switch (ch) {
                            case 'P' : result.append(price)           ; break;
                            case 'C' : result.append(currency)        ; break;
                            case 'V' : result.append(unitValue)       ; break;
                            case 'U' : result.append(unitName)        ; break;
                            default :  result.append('%'); result.append(ch);
                        }
                    } else {
                        result.append(ch);
                    }
                    break;
                default :
                    result.append(ch);
            }
        }
        return result;
    }

    /*****************************************************************************
     * public methods allowing access via the iterators ...
     ****************************************************************************/

    /**
     * Gets the description format info of this instance type.
     * @return an array of formating rule lines
     */
    public String[] getDescriptionFormatInfo() {
        return this.getType().getDescriptionFormatInfo(this._session.getLanguage());
    }

    /**
     * Gets the description of this instance type.
     * @return the descrption text
     */
    public String getDescription() {
        return this.getType().getDescription(this._session.getLanguage());
    }


    /**
     * Gets the description lines of this instance type.
     * @return the descrption text
     */
    public String[] getDescriptionLines() {
        return this.getType().getDescriptionLines(this._session.getLanguage());
    }

    /**
     * Gets the design groups of this instance type.
     * @return an array of design groups
     */
    public String[] getCsticGroups() {
        return this.getCsticGroups(false);
    }

    /**
     * Gets the design groups of this instance type.
     * @param langDependent determines whether to get the language dependent
     * @return an array of design groups
     */
    public String[] getCsticGroups(final boolean langDependent) {
        if (langDependent) {
            return this.getType().getCsticGroups(this._session.getLanguage());
        }
        return this.getType().getCsticGroups(null);
    }

    /**
     * Gets the language dependent names for design groups of this instance type.
     * @return an array of design group names
     */
    public String[] getCsticGroupsLangDepNames() {
        return this.getType().getCsticGroups(this._session.getLanguage());
    }


    /**
     * helper to repesolve a design group with the language dependent name
     * @return the group name
     */
    private String _findGroupWithLangDepName(final String langDepGroup) {
        kb_design_group group = this.getType()._getSceDesignGroup(langDepGroup, this._session.getLanguage());
        // Returns the text of the matching design group, or null. A null result makes the callers
        // treat it as the base group.
        return (group == null) ? null : group.expl_get_text();
    }



    /**
     * helper to retrieve price conditions
     * @return the condition rates, one per key, or null if there is no
     *         pricer or no keys
     */
    private PricingConditionRate[] _getPricingConditionRates(String[] keys) {
        if (this._pricer == null) {
            try {
                _initPricer();
            }
            catch (ClassNotFoundException e) {
                this._pricer = null;
            }
        }
        
        
        if (this._pricer == null || keys == null || keys.length == 0){
            return null;
        }
        // A single empty or null key short-circuits to the placeholder rate without calling the
        // pricer, so a one-element request always yields one element.
        if (keys.length == 1 && _checkEmptyString(keys[0])){
            PricingConditionRate[] rates = {nullRate};
            return rates;
        }
        
        List relevantKeyList = new LinkedList();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (!_checkEmptyString(key)){
                relevantKeyList.add(keys[i]);
            }
        }
        String[] relevantKeys = new String[relevantKeyList.size()];
        String[] relevantKeysArray = (String[]) relevantKeyList.toArray(relevantKeys);
        PricingConditionRate[] rates = this._pricer.getPricingConditionRate(relevantKeysArray);
        
        // The result keeps one slot per input key, in input order; empty or null keys get the
        // placeholder rate so callers can index the result by the position of their key.
        PricingConditionRate[] allRates = new PricingConditionRate[keys.length];
        
        // j walks the pricer's result, which only covers the non-empty keys, while i walks all
        // keys. Example: keys {"A", "", "B"} send {"A", "B"} to the pricer; allRates becomes
        // {rate(A), nullRate, rate(B)}.
        int j = 0;
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // If the pricer returns null, every slot, including those for non-empty keys, falls
            // back to the placeholder rate.
            if (!_checkEmptyString(key) && rates != null){
                // The pricer must return at least one rate per non-empty key; fewer rates raise an
                // internal error rather than silently shifting prices onto the wrong keys.
                if (j >= rates.length){
                    throw new exc_internal_error("During calculation of conditions an error happened. The Arrays lengths did not match");
                }
                // A null rate from the pricer is replaced by the placeholder, so callers never see
                // a null element in the returned array.
                allRates[i] = rates[j] == null ? nullRate : rates[j];  
                j++;
            }else{
                allRates[i] = nullRate;
            }
            
        }
        return allRates;
    }
    
    
    /**
     * Gets the prices of a number of conditions by querying the pricer.
     *
     * @param keys the conditions to get the prices for
     * @return PricingConditionRate s with the info for the prices
     */
	public PricingConditionRate[] getPricingConditionRates(String[] keys) {
		return _getPricingConditionRates(keys);
	}


    private boolean _checkEmptyString(String key) {
        return key == null || key.length() == 0;
    }

    /**
     * Reset pricer object - used to reinitialize pricer object during
     *                       set of new item. 
     */
    protected void resetPricer(){
        _pricer = null;
    }
    
    
    public void setOrchestratedInstance(
			OrchestratedInstance orchestratedInstance) {
		this.orchestratedInstance = orchestratedInstance;
	}

	public OrchestratedInstance getOrchestratedInstance() {
		return orchestratedInstance;
	}
	
}
