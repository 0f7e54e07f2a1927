/*
 * Groups one or more configuration-engine instances, with their ddbc_inst counterparts, behind one
 * object so callers can treat them as a single instance. Most queries go to one shared instance.
 * Placement facts such as parent, quantity, decomposition item and the root, part and required
 * flags come from the first shared instance. Type, descriptions, part instances and specialization
 * come from the last one. Characteristics from several instances are merged by name into
 * OrchestratedCstic objects, and parents and parts are resolved back through
 * OrchestratedInstanceManager. getInstanceData flattens the combined view into an InstanceData
 * bean.
 */
package com.sap.custdev.projects.fbs.slc.kbo.local;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.DecompItem;
import com.sap.sce.front.base.Fact;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.tms.imp.tmsc_trigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class OrchestratedInstance {

    /**
     * Only written by the constructors and setOrchestrationType, and only read back through the
     * getter; nothing in this class branches on it.
     */
    private int orchestrationType;

    /**
     * Ordered list of backing instances. The distinction between first and last element decides
     * which instance answers each delegated query. It stays null until an add or lazy accessor
     * creates it.
     */
    private LinkedList<Instance> sharedInstances;

    /**
     * Parallel ddbc_inst list. Its first element supplies getName, which is also the key
     * removeSharedDdbcInst uses against the manager's map.
     */
    private LinkedList<ddbc_inst> sharedDdbcInsts;

    private KBOManager kboManager;

    private OrchestratedInstanceManager orchestratedInstanceManager;

    /**
     * Stays null until addSharedAggCstic runs, which is why getSharedAggCstic can return null
     * instead of an empty array.
     */
    private LinkedList<OrchestratedCstic> sharedAggCstics;

    private String mciGroupId;
    
    /**
     * Created on first addStoredOrchestratedCstic. Lookups before that return null.
     */
    private Map<String, OrchestratedCstic> storedOrchestratedCstic; //OrchestratedCstic stored by the external form of its KbCstic

    /**
     * Each instance's ddb object is cast to ddbc_inst and passed with the instance to the manager,
     * in array order. An empty array leaves this object with no backing instances.
     */
    public OrchestratedInstance(Instance[] instances, int orchType, KBOManager manager) {
        orchestrationType = orchType;
        kboManager = manager;
        orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
        for (int i=0; i<instances.length; i++){
        	 ddbc_inst ddbInst = (ddbc_inst)instances[i].getDdbInst();
        	 initializeOrchestratedInstance(instances[i],ddbInst);
        }
    }
    
    
    /**
     * Shared hand-off for every constructor that receives instances. The static manager call gets
     * this object while its constructor is still running.
     */
    private void initializeOrchestratedInstance(Instance instance , ddbc_inst ddbInst){
    	OrchestratedInstanceManager.assignInstToOrchInstUnidirectionally(ddbInst, instance, this);
    }

    /**
     * Single-instance form. The orchestration type is fixed to UNSHARED instead of being passed
     * in.
     */
    public OrchestratedInstance(Instance instance, KBOManager manager) {
        orchestrationType = KnowledgeBaseConstants.UNSHARED;
        kboManager = manager;
        orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
        ddbc_inst ddbInst = (ddbc_inst)instance.getDdbInst();
	 	initializeOrchestratedInstance(instance,ddbInst);
    }
    
    
	/**
	 * Leaves orchestrationType at 0 and both shared lists null, so instances must be attached
	 * afterwards through the add methods.
	 */
	public OrchestratedInstance(KBOManager manager) {
		kboManager = manager;
		orchestratedInstanceManager = kboManager
				.getOrchestratedInstanceManager();
	}
	
    /**
     * Engine-side form. Each ddbc_inst is mapped to its EAL Instance by looking up its uid in the
     * owning config's EAL view, then handed to the manager.
     */
    public OrchestratedInstance(ddbc_inst[] instances, int orchType, KBOManager manager) {
        orchestrationType = orchType;
        kboManager = manager;
        orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
        for(int i =0; i<instances.length; i++){
        	Instance ealInstance = instances[i].ddb_get_cfg().getEALConfig().getInstance(instances[i].ddb_get_inst_uid().intValue());
        	initializeOrchestratedInstance(ealInstance,instances[i]);
        }
    }
    
    /**
     * Same single-instance lookup as the array form, with the orchestration type set to the
     * literal 1.
     */
    public OrchestratedInstance(ddbc_inst instance, KBOManager manager) {
        orchestrationType = 1;
        kboManager = manager;
        orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
        Instance ealInstance = instance.ddb_get_cfg().getEALConfig().getInstance(instance.ddb_get_inst_uid().intValue());
		initializeOrchestratedInstance(ealInstance, instance);

    }
    
    

    /**
     * Skips null and instances already present, so each instance appears once, in order of first
     * addition.
     */
    private void _addSharedInstance(Instance instance) {
        if (null==sharedInstances) sharedInstances = new LinkedList<Instance>();
        if (instance!=null && !sharedInstances.contains(instance))
            sharedInstances.add(instance);
    }
    
    
    /**
     * Same null and duplicate rules, but inserts at index. LinkedList requires 0 <= index <= size
     * and throws otherwise. Inserting at 0 makes the instance the new first one, changing which
     * instance answers the first-instance queries.
     */
    public void addSharedInstance(int index, Instance instance) {
        if (null==sharedInstances) sharedInstances = new LinkedList<Instance>();
        if (instance!=null && !sharedInstances.contains(instance))
            sharedInstances.add(index, instance);
    }
    

    /**
     * Creates the list when needed, so an object with nothing added yields null here instead of
     * failing. Callers that dereference the result still need a non-empty list.
     */
    private Instance _getFirstSharedInstance() {
        if (null==sharedInstances) sharedInstances = new LinkedList<Instance>();
        if (sharedInstances.isEmpty()) return null;
        else return sharedInstances.getFirst();
    }

    private Instance _getLastSharedInstance() {
        if (null==sharedInstances) sharedInstances = new LinkedList<Instance>();
        if (sharedInstances.isEmpty()) return null;
        else return sharedInstances.getLast();
    }
    
    
    /**
     * Used only by the event-instance form of getInstanceData, where it decides whether a root
     * instance is reported with the root placement values.
     */
    private Instance getVisibleInstance(){
    	//if the last shared instance is a root instance, the first shared instance is the visible one
    	if(_getLastSharedInstance() != null && _getLastSharedInstance().isRootInstance())
    		return getFirstSharedInstance();
    	else
    		return 	_getLastSharedInstance();
    }

    /**
     * Groups cstics by name, appending to any existing list. For example, instance A giving X,Y
     * and instance B giving Y,Z yields X->[A.X], Y->[A.Y,B.Y], Z->[B.Z]. Within each list, cstics
     * keep the order of the instances.
     */
    private void _buildSharedCsticsMap(HashMap<String, LinkedList<Cstic>> csticsMap, Cstic[] instanceCstics) {
        for (int i=0; i<instanceCstics.length; i++) {
            String csticName = instanceCstics[i].getName();
            if (csticsMap.containsKey(csticName)) {
                LinkedList<Cstic> cstics = csticsMap.get(csticName);
                cstics.add(instanceCstics[i]);
            } else {
                LinkedList<Cstic> cstics = new LinkedList<Cstic>();
                cstics.add(instanceCstics[i]);
                csticsMap.put(csticName, cstics);
            }
        }
    }

    /**
     * Single-instance path: one OrchestratedCstic per engine cstic, created through the manager,
     * in the engine's order.
     */
    private OrchestratedCstic[] _buildOrchestratedCsticsArray(Cstic[] cstics) {
        OrchestratedCstic[] orchestratedCstics = new OrchestratedCstic[cstics.length];
        for (int i=0; i<cstics.length; i++) {
            orchestratedCstics[i] = orchestratedInstanceManager.createOrchestratedCstic(cstics[i], this);
        }
        return orchestratedCstics;
    }

    /**
     * Merged path: one OrchestratedCstic per distinct name, wrapping every same-named cstic, built
     * directly instead of through the manager. The result follows the map's iteration order, so
     * the three entries of the X,Y,Z example become three objects.
     */
    private OrchestratedCstic[] _buildOrchestratedCsticsArray(HashMap<String, LinkedList<Cstic>> csticsMap) {
        ArrayList<OrchestratedCstic> orchestratedCstics = new ArrayList<OrchestratedCstic>();
        Iterator<Map.Entry<String,LinkedList<Cstic>>> csticsIterator = csticsMap.entrySet().iterator();
        while (csticsIterator.hasNext()) {
            LinkedList<Cstic> cstics = csticsIterator.next().getValue();
            Cstic[] sharedCstics = new Cstic[cstics.size()];
            cstics.toArray(sharedCstics);
            OrchestratedCstic orchestratedCstic = new OrchestratedCstic(sharedCstics, this, kboManager);
            orchestratedCstics.add(orchestratedCstic);
        }
        return orchestratedCstics.toArray(new OrchestratedCstic[orchestratedCstics.size()]);
    }

    /**
     * Each part instance is resolved to its existing orchestrated wrapper or a new one, keeping
     * the engine's order and length.
     */
    private OrchestratedInstance[] _makeOrchInstsForPartInsts(Instance[] partInstances) {
        ArrayList<OrchestratedInstance> orchestratedInstances = new ArrayList<OrchestratedInstance>();
        for (int i=0; i<partInstances.length; i++) {
            OrchestratedInstance orchestratedInstance = orchestratedInstanceManager.findOrCreateOrchestratedInstance(partInstances[i]);
            orchestratedInstances.add(orchestratedInstance);
        }
        return orchestratedInstances.toArray(new OrchestratedInstance[orchestratedInstances.size()]);
    }

    
    public void addSharedInstance(Instance instance) {
        _addSharedInstance(instance);
    }

    /**
     * With exactly one backing instance, the manager wraps that instance's own cstic. Otherwise
     * only the name is passed, leaving the lookup across instances to the manager. sharedInstances
     * is read directly, so it must already exist.
     */
    public OrchestratedCstic getCstic(String name) {
        if (sharedInstances.size()==1) {
            return orchestratedInstanceManager.createOrchestratedCstic(getFirstSharedInstance().getCstic(name), this);
        } else {
            return orchestratedInstanceManager.createOrchestratedCstic(name, this);
        }
    }

    public String[] getCsticGroups() {
        return this.getCsticGroups(false);
    }

    public String[] getCsticGroups(boolean langDependent) {
        // Groups are read from the last shared instance only, even when several instances are
        // shared.
        return _getLastSharedInstance().getCsticGroups(langDependent);
    }

    /**
     * The merge uses a LinkedHashMap, so merged results list names in first-seen order across the
     * instances. The filtered overloads below use a plain HashMap and give no order guarantee.
     */
    public OrchestratedCstic[] getCstics() {
        if (sharedInstances.size()==1) {
            return _buildOrchestratedCsticsArray(getFirstSharedInstance().getCstics());
        } else {
            LinkedHashMap<String, LinkedList<Cstic>> csticsMap = new LinkedHashMap<String, LinkedList<Cstic>>();
            ListIterator<Instance> sharedInstsIterator = sharedInstances.listIterator();
            while (sharedInstsIterator.hasNext()) {
                Instance sharedInstance = sharedInstsIterator.next();
                _buildSharedCsticsMap(csticsMap, sharedInstance.getCstics());
            }
            return _buildOrchestratedCsticsArray(csticsMap);
        }
    }

    /**
     * Same single and merged split as getCstics(), filtered by view ids on each backing instance
     * before grouping.
     */
    public OrchestratedCstic[] getCstics(char[] viewIds) {
        if (sharedInstances.size()==1) {
            return _buildOrchestratedCsticsArray(getFirstSharedInstance().getCstics(viewIds));
        } else {
            HashMap<String, LinkedList<Cstic>> csticsMap = new HashMap<String, LinkedList<Cstic>>();
            ListIterator<Instance> sharedInstsIterator = sharedInstances.listIterator();
            while (sharedInstsIterator.hasNext()) {
                Instance sharedInstance = sharedInstsIterator.next();
                _buildSharedCsticsMap(csticsMap, sharedInstance.getCstics(viewIds));
            }
            return _buildOrchestratedCsticsArray(csticsMap);
        }
    }

    /**
     * Filters by group on each backing instance. A name present in only some instances still
     * yields a merged cstic with just those members.
     */
    public OrchestratedCstic[] getCstics(String group) {
        if (sharedInstances.size()==1) {
            return _buildOrchestratedCsticsArray(getFirstSharedInstance().getCstics(group));
        } else {
            HashMap<String, LinkedList<Cstic>> csticsMap = new HashMap<String, LinkedList<Cstic>>();
            ListIterator<Instance> sharedInstsIterator = sharedInstances.listIterator();
            while (sharedInstsIterator.hasNext()) {
                Instance sharedInstance = sharedInstsIterator.next();
                _buildSharedCsticsMap(csticsMap, sharedInstance.getCstics(group));
            }
            return _buildOrchestratedCsticsArray(csticsMap);
        }
    }

    
    /**
     * Applies the group and view-id filters together per instance, then merges by name as above.
     */
    public OrchestratedCstic[] getCstics(String igroup, char[] viewIds) {
        if (sharedInstances.size()==1) {
            return _buildOrchestratedCsticsArray(getFirstSharedInstance().getCstics(igroup, viewIds));
        } else {
            HashMap<String, LinkedList<Cstic>> csticsMap = new HashMap<String, LinkedList<Cstic>>();
            ListIterator<Instance> sharedInstsIterator = sharedInstances.listIterator();
            while (sharedInstsIterator.hasNext()) {
                Instance sharedInstance = sharedInstsIterator.next();
                _buildSharedCsticsMap(csticsMap, sharedInstance.getCstics(igroup, viewIds));
            }
            return _buildOrchestratedCsticsArray(csticsMap);
        }
    }

    /**
     * Decomposition item, quantity, existence fact and item describe where the instance sits, so
     * they are taken from the first shared instance.
     */
    public DecompItem getDecompItem() {
        return _getFirstSharedInstance().getDecompItem();
    }

    public int getDecompItemQuantity() {
        return _getFirstSharedInstance().getDecompItemQuantity();
    }

    /**
     * Decomposition items, descriptions and document names come from the last shared instance.
     */
    public DecompItem[] getDecompItems() {
        return _getLastSharedInstance().getDecompItems();
    }

    public String getDescription() {
        return _getLastSharedInstance().getDescription();
    }

    public String[] getDescriptionFormatInfo() {
        return _getLastSharedInstance().getDescriptionFormatInfo();
    }

    public String[] getDescriptionLines() {
        return _getLastSharedInstance().getDescriptionLines();
    }

    public List getDocumentNames(String prefix) {
        return _getLastSharedInstance().getDocumentNames(prefix);
    }

    public Fact getExistanceFact() {
        return _getFirstSharedInstance().getExistanceFact();
    }

    /**
     * The qualified name is built from the first shared instance. toString uses it as its prefix.
     */
    public String getFullName() {
        return kboManager.getFullyQualifiedInstanceName(_getFirstSharedInstance());
    }

    public double getInstanceQuantity() {
        return _getFirstSharedInstance().getInstanceQuantity();
    }

    public SCEItem getItem() {
        return _getFirstSharedInstance().getItem();
    }

    public String getLangDepName() {
        return _getLastSharedInstance().getLangDepName();
    }

    /**
     * Derived from the first ddbc_inst, not from sharedInstances. This value is also the key under
     * which removeSharedDdbcInst removes this object from the manager's map.
     */
    public String getName() {
        if (this.getFirstSharedDdbcInst()==null){
        		return null;
        }else
            return kboManager.getSemiInstName(this.getFirstSharedDdbcInst());
    }

    public int getOrchestrationType() {
        return orchestrationType;
    }

    
    /**
     * Returns null when there is no shared instance or the first one has no parent. Otherwise the
     * parent is wrapped through the manager, so repeated calls can return the same wrapper.
     */
    public OrchestratedInstance getParent() {
        Instance sharedInstance = _getFirstSharedInstance();
        if (sharedInstance==null) return null;
        Instance parentInstance = sharedInstance.getParent();
        if (parentInstance==null) return null;
        return orchestratedInstanceManager.findOrCreateOrchestratedInstance(parentInstance);
    }

    /**
     * Part instances come from the last shared instance. The name and position overloads below
     * follow the same path.
     */
    public OrchestratedInstance[] getPartInstances() {
        Instance lastSharedInstance = _getLastSharedInstance();
        Instance[] partInstances = lastSharedInstance.getPartInstances();
        return _makeOrchInstsForPartInsts(partInstances);
    }

    public OrchestratedInstance[] getPartInstances(String name) {
        Instance lastSharedInstance = _getLastSharedInstance();
        Instance[] partInstances = lastSharedInstance.getPartInstances(name);
        return _makeOrchInstsForPartInsts(partInstances);
    }

    public OrchestratedInstance[] getPartInstancesAt(String pos) {
        Instance lastSharedInstance = _getLastSharedInstance();
        Instance[] partInstances = lastSharedInstance.getPartInstancesAt(pos);
        return _makeOrchInstsForPartInsts(partInstances);
    }

    public InstanceType getPrimaryType() {
        return _getFirstSharedInstance().getPrimaryType();
    }

    /**
     * Returns a new array in list order, so changing it does not alter the shared list.
     */
    public Instance[] getSharedInstances() {
        return sharedInstances.toArray(new Instance[sharedInstances.size()]);
    }

    public InstanceType[] getSubTypes() {
        return _getLastSharedInstance().getSubTypes();
    }

    public InstanceType getType() {
        return _getLastSharedInstance().getType();
    }

    public Fact getTypeFact() {
        return _getLastSharedInstance().getTypeFact();
    }

    public boolean hasExistanceFact() {
        return _getFirstSharedInstance().hasExistanceFact();
    }

    /**
     * Stops at the first incomplete instance. An empty list yields true, because the flag starts
     * true and is only lowered inside the loop.
     */
    public boolean isComplete() {
        boolean isComplete=true;
        ListIterator<Instance> sharedInstancesIterator = sharedInstances.listIterator(0);
        while (sharedInstancesIterator.hasNext()) {
            Instance sharedInstance = sharedInstancesIterator.next();
            if (!sharedInstance.isComplete()) {
                isComplete=sharedInstance.isComplete();
                break;
            }
        }
        return isComplete;
    }

    /**
     * Stops at the first conflicting instance. An empty list yields false.
     */
    public boolean isConflicting() {
        boolean isConflicting=false;
        ListIterator<Instance> sharedInstancesIterator = sharedInstances.listIterator(0);
        while (sharedInstancesIterator.hasNext()) {
            Instance sharedInstance = sharedInstancesIterator.next();
            if (sharedInstance.isConflicting()){
                isConflicting = sharedInstance.isConflicting();
                break;
            }
        }
        return isConflicting;
    }

    boolean isDecomposable() {
        return _getLastSharedInstance().isDecomposable();
    }

    public boolean isPartInstance() {
        return _getFirstSharedInstance().isPartInstance();
    }

    public boolean isRequired() {
        return _getFirstSharedInstance().isRequired();
    }

    public boolean isRootInstance() {
        return _getFirstSharedInstance().isRootInstance();
    }

    public boolean isTypeConflicting() {
        return _getLastSharedInstance().isTypeConflicting();
    }

    public boolean isUnspecializable() {
        return _getLastSharedInstance().isUnspecializable();
    }

    public boolean isUserCreated() {
        return _getFirstSharedInstance().isUserCreated();
    }

    public boolean isUserSpecialized() {
        return _getLastSharedInstance().isUserSpecialized();
    }

    public void setOrchestrationType(int orchType) {
        orchestrationType = orchType;
    }

    /**
     * Works on the ddbc_inst of the last shared instance directly, casting the type's
     * knowledge-base type to oo_class and passing owner, trigger and jtype through. The overloads
     * below go through Instance.specialize instead.
     */
    public void specialize(InstanceType newType, explc_owner owner, tmsc_trigger trigger, int jtype) {
        ((ddbc_inst)_getLastSharedInstance().getDdbInst()).ddb_specialize_inst((oo_class) newType.getKbType(),
                                                                              owner, trigger, jtype);
    }

    public void specialize(InstanceType newType) {
        _getLastSharedInstance().specialize(newType);
    }

    void specialize(int id) {
        _getLastSharedInstance().specialize(id);
    }

    /**
     * Full name followed by ",semi-name" for each shared instance. With two instances the result
     * looks like "FULL,a,b".
     */
    @Override
    public String toString() {
        String _toString = getFullName();
        ListIterator<Instance> sharedInstancesIterator = sharedInstances.listIterator(0);
        while (sharedInstancesIterator.hasNext()) {
            Instance sharedInstance = sharedInstancesIterator.next();
            ddbc_inst ddbcInst = (ddbc_inst) sharedInstance.getDdbInst();
            String _subString = ","+kboManager.getSemiInstName(ddbcInst);
            _toString = _toString.concat(_subString);
        }
        return _toString;
    }


    public void unspecialize() {
        _getLastSharedInstance().unspecialize();
    }


    public Instance getFirstSharedInstance() {
        return _getFirstSharedInstance();
    }

    
    public Instance getLastSharedInstance() {
        return _getLastSharedInstance();
    }


	/**
	 * Ignores null and duplicates, so the list's first element stays fixed until it is removed.
	 */
	public void addSharedDdbcInst(ddbc_inst ddbcInst) {
        if (null==sharedDdbcInsts) sharedDdbcInsts = new LinkedList<ddbc_inst>();
        if (ddbcInst!=null && !sharedDdbcInsts.contains(ddbcInst))
        	sharedDdbcInsts.add(ddbcInst);
	}
	
    /**
     * Also clears the instance's back-reference to this object, even when the instance was not in
     * the list.
     */
    public void removeSharedInstance(Instance instance) {
        if (null==sharedInstances) sharedInstances = new LinkedList<Instance>();
        sharedInstances.remove(instance);
        instance.setOrchestratedInstance(null);
    }

	
	/**
	 * LinkedList.getFirst throws NoSuchElementException on an empty list, and the field is null
	 * until addSharedDdbcInst runs. Both cases reach getName.
	 */
	public ddbc_inst getFirstSharedDdbcInst(){
		return sharedDdbcInsts.getFirst();
	}
	
    public ddbc_inst getLastSharedDdbcInst() {
        return sharedDdbcInsts.getLast();
    }
    
    public ddbc_inst[] getSharedDdbcInsts() {
        return sharedDdbcInsts.toArray(new ddbc_inst[sharedDdbcInsts.size()]);
    }

    
	/**
	 * Deduplicates via equals. Null is not filtered out here.
	 */
	public void addSharedAggCstic(OrchestratedCstic cstic) {
        if (null==sharedAggCstics) sharedAggCstics = new LinkedList<OrchestratedCstic>();
        if (!sharedAggCstics.contains(cstic))
        	sharedAggCstics.add(cstic);
	}
	
	
	/**
	 * Returns null, not an empty array, when no aggregate cstic was ever added.
	 */
	public OrchestratedCstic[] getSharedAggCstic() {
		if(sharedAggCstics != null)
			return sharedAggCstics.toArray(new OrchestratedCstic[sharedAggCstics.size()]);
		else
			return null;
	}
	
	
	public void setMciGroupId(String mciGroupID) {
		mciGroupId = mciGroupID;
	}
	
	public String getMciGroupId() {
		return mciGroupId;
	}
	
	/**
	 * Type, ids, texts and flags come from the last shared instance. Parent, quantity and position
	 * go through getParent, getInstanceQuantity and getDecompItem, which read the first shared
	 * instance.
	 */
	public InstanceData getInstanceData(boolean getMimeObjects) {

		InstanceData instanceData = new com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData();
		Instance lastInstance = _getLastSharedInstance();
		
		instanceData.setInstName(getType().getName());
		// Drops as many leading characters as the instance name has, plus one. With a name of
		// length 4 the text starts at index 5, so the language-dependent name must be longer than
		// the name.
		instanceData.setInstLname(getLangDepName().substring(lastInstance.getName().length()+1));
		instanceData.setInstId(kboManager.getSemiInstName((ddbc_inst)lastInstance.getDdbInst()));
		instanceData.setConfigId(kboManager.getConfigName(lastInstance.getConfig()));

		// Placement encoding: a root part instance or a part without a resolvable parent gets "0"
		// for pid, position and quantity. A non-part instance gets "-1". Only a part with a parent
		// gets real values.
		if (lastInstance.isPartInstance()){
			if(lastInstance.isRootInstance()){	
				instanceData.setInstPid("0");
				instanceData.setInstPosition("0");
				instanceData.setInstQty("0");
			}
			else{
			OrchestratedInstance newPartInstance = getParent(); 
				if (newPartInstance == null){
					instanceData.setInstPid("0");
					instanceData.setInstPosition("0");
					instanceData.setInstQty("0");
				}
				else{
				instanceData.setInstPid(newPartInstance.getName());
				// A quantity of 2 becomes "2.0", because Double.toString is used.
				instanceData.setInstQty(""+Double.toString(getInstanceQuantity()));
				instanceData.setInstPosition(""+ getDecompItem().getPosition());
				}
			}
		}else{
				instanceData.setInstPid("-1");
				instanceData.setInstPosition("-1");
				instanceData.setInstQty("-1");
		}
		instanceData.setIsInstUnspecable(new Boolean(lastInstance.isUserSpecialized()));
		instanceData.setIsRootInstance(new Boolean (lastInstance.isRootInstance()));

		if(lastInstance.isUserCreated())
			instanceData.setInstAuthor(" ");

		if (getMimeObjects) {
			List mimeObjects = lastInstance.getDocumentNames("ipc/mimes/documents/");
			instanceData.setInstMimeObjects(ContainerUtil.getMimeObjects(mimeObjects));
		}

		String[] format= lastInstance.getDescriptionFormatInfo();
		String[] description= lastInstance.getDescriptionLines();

		instanceData.setInstTextDescription(ContainerUtil.getDescription(format,description));

		instanceData.setClassType(getType().getClassType());
		instanceData.setObjType(getType().getObjectType());
		instanceData.setObjKey(getType().getName());
		
		// In non-classical sessions the type id joins config name, type name and uid with "|", so
		// config C1, type PUMP and uid 7 give "C1|PUMP|7". Classical sessions store only "7".
		if(!KBOManager.configSessionClassical){
			String configID = kboManager.getConfigName(lastInstance.getConfig());
			instanceData.setInstanceTypeId(configID+"|"+getType().getName()+"|"+getType().getUid());
			Config subConfig = lastInstance.getConfig();
			//Sub config support
			if(!DataUtil.isNullorEmpty(subConfig)){
				instanceData.setSubConfigId(kboManager.getConfigName(subConfig));
				instanceData.setSubInstId(kboManager.getFullyQualifiedInstanceName(subConfig.getRootInstance()));
			}	
		}else
			instanceData.setInstanceTypeId(String.valueOf(getType().getUid()));

		
		// Consistency is the negation of the conflict flag computed over all shared instances, and
		// completeness is computed across all of them too, not just the last.
		instanceData.setIsInstConflicting(new Boolean(this.isConflicting()));
		instanceData.setIsInstConsistent(new Boolean(!this.isConflicting()));
		instanceData.setIsInstComplete(new Boolean(isComplete()));
		instanceData.setIsInstUnspecable(new Boolean(isUserSpecialized()));
		
		return instanceData;
	}
	
	
	 /**
	  * Same mapping as the form above, except that every field read from lastInstance uses
	  * eventInstance when there is no typed last shared instance. getParent, quantity, position
	  * and the conflict and completeness flags still come from this object's shared list.
	  */
	 public InstanceData getInstanceData(boolean getMimeObjects, Instance eventInstance) {
		 	InstanceData instanceData = new com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData();
			Instance lastInstance = _getLastSharedInstance();
			
			//Fall back to the event instance when no typed shared instance is available
			if (lastInstance == null || lastInstance.getType() == null)
				lastInstance = eventInstance;
			
			instanceData.setInstName(lastInstance.getType().getName());
			instanceData.setInstLname(lastInstance.getLangDepName().substring(lastInstance.getName().length()+1));
			instanceData.setInstId(kboManager.getSemiInstName((ddbc_inst)lastInstance.getDdbInst()));
			instanceData.setConfigId(kboManager.getConfigName(lastInstance.getConfig()));
			
			if (lastInstance.isPartInstance()){
				// A root part is reported as root only when it is also the visible instance. If
				// the last instance is a root, the visible one is the first, so a root that is not
				// first falls through to the parent lookup.
				if(lastInstance.isRootInstance() && lastInstance.equals(getVisibleInstance())){	
					instanceData.setInstPid("0");
					instanceData.setInstPosition("0");
					instanceData.setInstQty("0");
				}
				else{
				// getParent reads the first shared instance, not the possibly substituted
				// lastInstance.
				OrchestratedInstance newPartInstance = getParent(); 
					//Parent is unknown to this orchestrated instance, so it is treated like a root
					if (newPartInstance == null){
						instanceData.setInstPid("0");
						instanceData.setInstPosition("0");
						instanceData.setInstQty("0");
					}
					else{
						instanceData.setInstPid(newPartInstance.getName());
						instanceData.setInstQty(""+Double.toString(getInstanceQuantity()));
						instanceData.setInstPosition(""+ getDecompItem().getPosition());
					}	
				}
			}else{
					instanceData.setInstPid("-1");
					instanceData.setInstPosition("-1");
					instanceData.setInstQty("-1");
			}

			instanceData.setIsInstUnspecable(new Boolean(lastInstance.isUserSpecialized()));
			instanceData.setIsRootInstance(new Boolean (lastInstance.isRootInstance()));
			if(lastInstance.isUserCreated())
				instanceData.setInstAuthor(" ");

			if (getMimeObjects) {
				List mimeObjects = lastInstance.getDocumentNames("ipc/mimes/documents/");
				instanceData.setInstMimeObjects(ContainerUtil.getMimeObjects(mimeObjects));
			}

			String[] format= lastInstance.getDescriptionFormatInfo();
			String[] description= lastInstance.getDescriptionLines();

			instanceData.setInstTextDescription(ContainerUtil.getDescription(format,description));

			instanceData.setClassType(lastInstance.getType().getClassType());
			instanceData.setObjType(lastInstance.getType().getObjectType());
			instanceData.setObjKey(lastInstance.getType().getName());
			if(!KBOManager.configSessionClassical){
				String configID = kboManager.getConfigName(lastInstance.getConfig());
				instanceData.setInstanceTypeId(configID+"|"+lastInstance.getType().getName()+"|"+lastInstance.getType().getUid());
				Config subConfig = lastInstance.getConfig();
				//Sub config support
				if(!DataUtil.isNullorEmpty(subConfig)){
					instanceData.setSubConfigId(kboManager.getConfigName(subConfig));
					instanceData.setSubInstId(kboManager.getFullyQualifiedInstanceName(subConfig.getRootInstance()));
				}
			}else
				instanceData.setInstanceTypeId(String.valueOf(lastInstance.getType().getUid()));

			instanceData.setIsInstConflicting(new Boolean(this.isConflicting()));
			instanceData.setIsInstConsistent(new Boolean(!this.isConflicting()));
			instanceData.setIsInstComplete(new Boolean(this.isComplete()));
			instanceData.setIsInstUnspecable(new Boolean(lastInstance.isUserSpecialized()));
			
			return instanceData;
		}

	/**
	 * indexOf returns -1 for an instance not in the list, so that case returns the first element
	 * whenever the list is non-empty. For [A,B], asking for B returns null, and asking for C
	 * returns A.
	 */
	public Instance getNextInstance(Instance instance) {
		int index = sharedInstances.indexOf(instance);
		if (sharedInstances.size() > index+1)
			return sharedInstances.get((index+1));
		else
			return null;
	}
	
	/**
	 * When inst is the only entry, this object is removed from the manager's map under getName.
	 * That must happen before the list is emptied, because getName reads the first ddbc_inst and
	 * would throw on an empty list.
	 */
	public void removeSharedDdbcInst(ddbc_inst inst) {
        if (null==sharedDdbcInsts) sharedDdbcInsts = new LinkedList<ddbc_inst>();
        if (sharedDdbcInsts.contains(inst))
        	if(sharedDdbcInsts.size() == 1)
        	/*The Orch inst which has no backing instance object collection 
        	should be removed from the orchestratedInstances in orchestratedInstanceManager*/
        	orchestratedInstanceManager.getOrchestratedInstances().remove(getName());
        sharedDdbcInsts.remove(inst);
        // The back-reference on inst is cleared whether or not inst was in the list.
        inst.ddbx_set_orch_inst(null);
	}
	
	
	/**
	 * Keyed by the cstic's external form, so distinct kb_cstic objects with the same external form
	 * share one entry. A null argument or an empty store gives null.
	 */
	public OrchestratedCstic getStoredOrchestratedCstic(kb_cstic kbCstic){
	 if(kbCstic == null) return null;
		if(storedOrchestratedCstic == null) return null;
	  	  return storedOrchestratedCstic.get(kbCstic.kb_get_cstic_ext_form());
	} 
	
	/**
	 * Putting under an existing external form replaces the earlier value.
	 */
	public void addStoredOrchestratedCstic(kb_cstic cstic,OrchestratedCstic value){
		if(storedOrchestratedCstic == null){
			storedOrchestratedCstic = new HashMap<String,OrchestratedCstic>();
		}
		storedOrchestratedCstic.put(cstic.kb_get_cstic_ext_form(),value);
	}
	
	
}
