package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesStructure;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.KboUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is default implementation of <code>IDeltaBean</code> interface, which
 * contains the delta yielded for a particular configuration
 * 
 * 
 */
public class DeltaBean implements Serializable, IDeltaBean {

	private String configId = null;
	/**
	 * Holds instances created in this delta; addDeletedInstance drops from here instead of
	 * recording a deletion.
	 */
	private ArrayList<IInstanceData> newInstances = new ArrayList<IInstanceData>();
	private ArrayList deletedInstances = new ArrayList();
	/**
	 * Created lazily through getOrInitChangedInstancesList, so getChangedInstances may return null
	 * before any change.
	 */
	private ArrayList<IInstanceData> changedInstances;
	/**
	 * Maps an instance id to its changed cstics; removed when that instance is deleted.
	 */
	private HashMap<String, ICsticData[]> changedCsticValues = new HashMap<String, ICsticData[]>();
	private HashMap splInstances = new HashMap();
	private HashMap unsplInstances = new HashMap();
	private boolean blnInstanceDeleted = false;
	private String newInstanceID = null;

	@Override
    public boolean isContainerPopulateMode() {
		return isContainerPopulateMode;
	}

	@Override
    public void setContainerPopulateMode(boolean isContainerPopulateMode) {
		this.isContainerPopulateMode = isContainerPopulateMode;
	}

	/**
	 * Defaults to true for a new bean.
	 */
	private boolean isContainerPopulateMode = true;

	public DeltaBean() {
	}

	/**
	 * This method returns changed values as Array of CsticValuesData.
	 * 
	 * @return changedCsticValues
	 */
	@Override
    public HashMap<String, ICsticData[]> getChangedCsticsAndValues() {
		return changedCsticValues;
	}

	/**
	 * This method get all the deleted instances
	 * 
	 * @return: ArrayList
	 */

	@Override
    public ArrayList getDeletedInstances() {
		return deletedInstances;
	}

	/**
	 * This method returns newly created instances as ArrayList
	 * 
	 * @return:ArrayList
	 */
	@Override
    public ArrayList getNewInstances() {

		// Get sorted instances in Natural order
		KboUtil.sortInstancesInNaturalOrder(newInstances);
		return newInstances;
	}

	/**
	 * Returns a HashMap containing the instanceId as the key and the
	 * specialization info as the value.
	 * 
	 * @return HashMap containing <instId, SplInfo> pair
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo
	 */
	@Override
    public HashMap getSplInstances() {

		return splInstances;
	}

	@Override
    public HashMap getUnsplInstances() {

		return unsplInstances;
	}

	/***
	 * this method provide add the new instance to the delta bean
	 * 
	 * @param inst
	 *            :Instance data to be created
	 */

	@Override
    public void addNewInstance(IInstanceData inst) {

		if (null != inst)
			this.newInstances.add(inst);
	}

	/***
	 * Add the instance to Delta Bean as the delete instance
	 * 
	 * @param inst
	 *            : instance to be deleted
	 */

	@Override
    public void addDeletedInstance(IInstanceData inst) {

		if (null == inst)
			return;

		// Remove instance from New Instance list if present and no need to add
		// it to deleted instance list

		IInstanceData replaceInstance = null;
		// Instances are matched by instance id, not by object identity.
		for (IInstanceData currInst : this.newInstances) {
			// To be Replaced
			if (null == currInst)
				continue;
			if (currInst.getInstId().equals(inst.getInstId())) {
				replaceInstance = currInst;
				if (null != changedCsticValues)
					changedCsticValues.remove(inst.getInstId());
				break;
			}
		}
		// Returning here keeps a created-then-deleted instance out of deletedInstances.
		if (null != replaceInstance) {
			this.newInstances.remove(replaceInstance);
			return;
		}

		// remove from changedInstances if present in there and add it to
		// deletedInstances list
		for (IInstanceData currInst : getOrInitChangedInstancesList()) {
			// To be Replaced
			if (null == currInst)
				continue;
			if (currInst.getInstId().equals(inst.getInstId())) {
				replaceInstance = currInst;
				if (null != changedCsticValues)
					changedCsticValues.remove(inst.getInstId());
				break;
			}
		}
		// A changed instance that is deleted is moved out of the changed list so it is never
		// reported as both changed and deleted.
		if (null != replaceInstance) {
			getOrInitChangedInstancesList().remove(replaceInstance);
		}

		// Finally insert the value
		this.deletedInstances.add(inst);
	}

	/**
	 * This method adds a map of IInstanceId and CstcicValuesData Array. It
	 * checks the cstics and instance mapped to it. If present then replaces,
	 * else adds the cstic to map
	 * 
	 * @param instanceId
	 *            instanceId
	 * @param cstic
	 *            Array of CstcicValuesData
	 * @param isMappedSuperiorCstic
	 *            : condition for mapped ICsticData
	 */
	@Override
    public void addReplaceChangedCsticValues(String instanceId,
			ICsticData[] cstic, boolean isMappedSuperiorCstic) {
		addCsticData(changedCsticValues, instanceId, cstic,
				isMappedSuperiorCstic);
	}

	/**
	 * This method adds a pair of <instId, splInfo> to the specializedInstances.
	 * 
	 * @param instanceId
	 *            Instance ID of specialized instance
	 */

	@Override
    public void addReplaceSplInst(String instanceId, ISplInfo splInfo) {
		if (null != instanceId && null != splInfo)
			this.splInstances.put(instanceId, splInfo);
	}

	/**
	 * This method adds a pair of <instId, unSplInfo> to the unSpecializedInstances.
	 * 
	 * @param instanceId
	 *            Instance ID of unspecialized instance
	 */
	@Override
    public void addReplaceUnsplInst(String instanceId, ISplInfo unSplInfo) {
		if (null != instanceId && null != unSplInfo)
			this.unsplInstances.put(instanceId, unSplInfo);
	}

	/**
	 * Returns the configId which configuration is updated
	 */
	@Override
    public String getConfigId() {
		return configId;
	}

	@Override
    public void setConfigId(String configId) {
		this.configId = configId;
	}

	/**
	 * method returns instance deletion status. True in case of instance
	 * deletion ,else false
	 */
	@Override
    public boolean isBlnInstanceDeleted() {
		return blnInstanceDeleted;
	}

	@Override
    public String getNewInstanceID() {
		return newInstanceID;
	}

	@Override
    public void setBlnInstanceDeleted(boolean isInstanceDeleted) {
		this.blnInstanceDeleted = isInstanceDeleted;
	}

	@Override
    public void setNewInstanceID(String newInstanceID) {
		this.newInstanceID = newInstanceID;
	}

	/**
	 * For each incoming cstic, an equal entry in the existing array is kept, one with the same
	 * header is replaced only when isMappedSuperiorCstic is set, and one with no match is added.
	 * Example: existing [A,B] and incoming [B',C], with B' sharing B's header, give [C,A,B'] when
	 * mapped and [C,A,B] otherwise.
	 */
	private void addCsticData(HashMap changedCsticFacetMap, String instanceId,
			ICsticData[] cstic, boolean isMappedSuperiorCstic) {
		ICsticData[] data = null;
		ICsticData[] temp;
		if (changedCsticFacetMap.get(instanceId) != null) {
			List csticDataList = new ArrayList();
			temp = (ICsticData[]) changedCsticFacetMap
					.get(instanceId);
			if (temp == null)
				temp = new ICsticData[cstic.length];
			ArrayList csticList = new ArrayList();
			boolean isConsistent;
			boolean isComplete;
			int j = 0;
			for (int i = 0; i < cstic.length; i++) {
				if (cstic[i] != null) {
					for (j = 0; j < temp.length; j++) {
						if (!cstic[i].equals(temp[j])) {
							if (temp[j] != null
									&& cstic[i].getCsticHeader().equals(
											temp[j].getCsticHeader())) {
								// The merged cstic is consistent or complete only if both old and
								// new are, so one false flag wins.
								if (isMappedSuperiorCstic) { // if mapped
																// superior
																// cstic then
																// merge
									// cstic consistency and completeness values
									isConsistent = temp[j].getCsticConsistent()
											&& cstic[i].getCsticConsistent();
									isComplete = temp[j].getCsticComplete()
											&& cstic[i].getCsticComplete();
									temp[j] = cstic[i];
									temp[j].setCsticConsistent(isConsistent);
									temp[j].setCsticComplete(isComplete);
								}
								break;
							}

						} else {
							break;
						}

					}

					// j reaching temp.length means no equal or same-header entry was found, so the
					// cstic is new for this instance.
					if (j == temp.length && null != cstic[i]) {
						csticList.add(cstic[i]);
					}
				}
			}
			// New cstics come first in the result, followed by the existing array.
			csticDataList = Arrays.asList(temp);
			csticList.addAll(csticDataList);
			csticList.trimToSize();
			data = new ICsticData[csticList.size()];
			data = (ICsticData[]) csticList.toArray(data);
		} else {
			data = cstic;
		}

		if (null != instanceId && null != data)
			changedCsticFacetMap.put(instanceId, data);

	}

	/**
	 * method prints the Delta info
	 */
	@Override
    public String toString() {
		StringBuffer returnString = new StringBuffer();
		returnString.append("\n");
		returnString.append("\n");
		returnString.append("\n==================DELTA PRINTING STARTS===================");
		returnString.append("\n==========================================================");
		returnString.append("\n");
		returnString.append("CONFIG ID IS \t\t\t\t\t::" + configId);

		/**
		 * print the new instances
		 */
		returnString.append("\n"
				+ "====================TOTAL NEW INSTANCE CREATED ARE :: "
				+ newInstances.size());
		for (int i = 0; i < newInstances.size(); i++) {
			IInstanceData instContainer = newInstances.get(i);
			returnString.append("\n" + i + " INSTANCE is "
					+ instContainer.toString());
			returnString.append("\n");
		}
		returnString.append("\n");
		returnString
				.append("\n*******************************************************************");
		returnString.append("\n");
		/**
		 * Print the deleted instances
		 */

		returnString.append("\n"
				+ "====================TOTAL DELETED INSTANCES ARE :: "
				+ deletedInstances.size());
		for (int i = 0; i < deletedInstances.size(); i++) {
			IInstanceData instContainer = (IInstanceData) deletedInstances
					.get(i);
			returnString.append("\n element at " + i + "th location"
					+ instContainer.toString());
		}
		returnString.append("\n");
		returnString.append("*******************************");
		returnString.append("*******************************");
		returnString
				.append("***************************************************");
		returnString.append("*******************************");
		returnString.append("\n");

		/**
		 * print spl instances
		 */
		HashMap hmSplInstances = getSplInstances();
		returnString.append("\n"
				+ " NUMBER OF SPECILIZED INSTANCES ARE ::"
				+ hmSplInstances.size());
		for (Iterator it = hmSplInstances.entrySet().iterator(); it.hasNext();) {
			Map.Entry changedvalueentry = (Map.Entry) it.next();
			returnString.append("\n SPLEACIALIZED INSTANCES FOR INSTANCE  ::"
					+ changedvalueentry.getKey() + " IS ::");
			// Only the key is printed for a non-null value; the value itself is not written.
			if (changedvalueentry.getValue() != null)
				continue;
			else
				returnString.append("null");
		}
		returnString.append("\n");
		returnString.append("*******************************");
		returnString.append("*******************************");
		returnString.append("\n");
		/**
		 * Printing Un special instances
		 */
		HashMap hmUnsplInstances = getUnsplInstances();
		returnString.append("\n" + " NUMBER OF UNSPECILIZED INSTANCES ARE  "
				+ hmUnsplInstances.size());
		for (Iterator it = hmUnsplInstances.entrySet().iterator(); it.hasNext();) {
			Map.Entry changedvalueentry = (Map.Entry) it.next();
			returnString.append("\n UNSPLEACIALIZED INSTANCES FOR INSTANCE ::"
					+ changedvalueentry.getKey() + " is ::");
			if (changedvalueentry.getValue() != null)
				continue;
			else
				returnString.append("null");
		}
		returnString.append("\n new instance created with createInstance ::"
				+ getNewInstanceID());
		returnString.append("\n");
		returnString
				.append("==================DELTA PRINTING ENDS===================");
		returnString
				.append("========================================================");
		returnString.append("\n");
		return returnString.toString();
	}

	@Override
    public ISalesStructure<IInstanceData> getSalesStructure() {
		// dummy implementation
		return null;
	}

	/**
	 * This method takes deltaInstId and isInstConflicting. Also takes
	 * conflictingCstics and isCsticConflicting. For nested delta, it already
	 * has the instance and cstic data in the new or changed instance and
	 * changed cstics map. It either adds them or updates the same.
	 */
	@Override
    public void updateCsticConflict(String deltaInstId,
			boolean isInstConflicting, ICsticData[] conflictingCstics,
			boolean isCsticConflicting) {
		// if it is a new instance, set the consistency
		for (IInstanceData inst : newInstances) {
			if (inst.getInstId().equals(deltaInstId)) {
				inst.setIsInstConflicting(isInstConflicting);
				break;
			}
		}
		// if there is anychanged cstics
		ICsticData[] changedCstics = changedCsticValues
				.get(deltaInstId);
		// Cstics with a matching header only get their consistency updated in place; those with no
		// match are appended.
		if (!DataUtil.isNullorEmpty(changedCstics)
				&& !DataUtil.isNullorEmpty(conflictingCstics)) {
			ArrayList<ICsticData> csticList = new ArrayList<ICsticData>();
			List<ICsticData> csticDataList = Arrays.asList(changedCstics);
			csticList.addAll(csticDataList);

			// compare each existing cstic to the given cstic
			for (ICsticData conflictingCstic : conflictingCstics) {
				if (null != conflictingCstic) {
					boolean csticFound = false;
					for (ICsticData changedCstic : changedCstics) {
						if (changedCstic != null
								&& conflictingCstic.getCsticHeader().equals(
										changedCstic.getCsticHeader())) {
							csticFound = true;
							// set the conflicting cstic consistency
							changedCstic.setCsticConsistent(!isCsticConflicting);
							break;
						}
					}
					if (!csticFound) {
						// add cstic to the changed cstic list
						csticList.add(conflictingCstic);
					}
				}
			}
			changedCsticValues.put(deltaInstId,
					csticList.toArray(new ICsticData[csticList.size()]));
		} else if (DataUtil.isNullorEmpty(changedCstics)
				&& null != conflictingCstics) {
			// no changed cstics are present, just add the conflicting cstics as
			// changed cstic list
			ArrayList<ICsticData> csticList = new ArrayList<ICsticData>();
			List<ICsticData> csticDataList = Arrays.asList(conflictingCstics);
			csticList.addAll(csticDataList);
			csticList.trimToSize();
			ICsticData[] csticArray = csticList
					.toArray(new ICsticData[csticList.size()]);
			changedCsticValues.put(deltaInstId, csticArray);
		}
	}

	/**
	 * @apiviz.exclude
	 */
	@Override
    public void addReplaceChangedInstance(IInstanceData inst) {

		if (null == inst)
			return;

		// Check if the instance present in
		// 1) in newinstances list ,replace it
		// 2) already present in changedInstances list to be replaced and add
		// instance to changedInstances
		// Nowhere

		/** Step 1: newinstances */
		IInstanceData replaceInstance = null;
		for (IInstanceData currInst : this.newInstances) {
			// To be Replaced
			if (null == currInst)
				continue;
			if (currInst.getInstId().equals(inst.getInstId())) {
				replaceInstance = currInst;
				break;
			}
		}
		if (null != replaceInstance) {
			// remove the old instance and add new one
			this.newInstances.remove(replaceInstance);
			this.newInstances.add(inst);
			return;
		}

		/** Step 2 changedInstances */
		for (IInstanceData currInst : getOrInitChangedInstancesList()) {
			// To be Replaced
			if (null == currInst)
				continue;
			if (currInst.getInstId().equals(inst.getInstId())) {
				replaceInstance = currInst;
				break;
			}
		}
		if (null != replaceInstance) {
			getOrInitChangedInstancesList().remove(replaceInstance);
			getOrInitChangedInstancesList().add(inst);
			return;
		}

		// Nowhere
		// Finally insert the value
		getOrInitChangedInstancesList().add(inst);

	}

	/**
	 * @apiviz.exclude
	 */
	@Override
    public ArrayList<IInstanceData> getChangedInstances() {
		return changedInstances;
	}

	private ArrayList<IInstanceData> getOrInitChangedInstancesList() {
		if (null == changedInstances)
			changedInstances = new ArrayList<IInstanceData>();
		return changedInstances;
	}

	/**
	 * These id-based collections track changes separately from the instance-data lists above.
	 */
	HashMap<String, Set<String>> changedCsticsForInstance = new HashMap<String, Set<String>>();
	Set<String> changedInstanceIdsSet = new HashSet<String>();
	Set<String> createdInstanceIdsSet = new HashSet<String>();
	Map<String, IInstanceData> deletedInstanceMap = new HashMap<String, IInstanceData>();

	@Override
    public Map<String, IInstanceData> getDeletedInstanceMap() {
		return deletedInstanceMap;
	}

	@Override
    public Set<String> getChangedInstanceIdsSet() {
		return changedInstanceIdsSet;
	}

	@Override
    public HashMap<String, Set<String>> getChangedCsticsIdsMap() {
		return changedCsticsForInstance;
	}

	@Override
    public Set<String> getCreatedInstanceIdsSet() {
		return createdInstanceIdsSet;
	}

	@Override
    public void addToChangedCsticList(String instanceName, String csticName) {

		if (null == instanceName)
			return;
		// Ids are normalised through getSemiInstId so created, changed and cstic entries share one
		// key form.
		instanceName = KboUtil.getSemiInstId(instanceName); // Convert to
															// specialized
															// instance
		Set<String> csticSet = changedCsticsForInstance.get(instanceName);

		if (csticSet == null) {
			csticSet = new HashSet<String>();
			changedCsticsForInstance.put(instanceName, csticSet);
		}
		csticSet.add(csticName);
	}

	/**
	 * Records a deletion by id; an instance created in the same step is only removed from the
	 * created set and never listed as deleted.
	 */
	@Override
    public void addToDeletedInstancesList(IInstanceData instCont) {

		if (null == instCont)
			return;

		// Step 1: Remove it from changed cstics list changedCsticsForInstance
		if (null != changedCsticsForInstance)
			changedCsticsForInstance.remove(instCont.getInstId());

		// 2. remove if present newly created in recently added
		if (null != createdInstanceIdsSet
				&& createdInstanceIdsSet.contains(instCont.getInstId())) {
			createdInstanceIdsSet.remove(instCont.getInstId());

			return;// This instance is formed and deleted in the same step.
					// Don't do anything.
		}

		getOrInitChangedInstancesIds().remove(instCont.getInstId());

		// Adding to deleted list
		this.deletedInstanceMap.put(instCont.getInstId(), instCont);
	}

	private Set<String> getOrInitChangedInstancesIds() {
		if (null == changedInstanceIdsSet)
			changedInstanceIdsSet = new HashSet<String>();
		return changedInstanceIdsSet;
	}

	@Override
    public void addToCreatedInstanceList(String instanceName) {

		if (null == instanceName)
			return;
		instanceName = KboUtil.getSemiInstId(instanceName); // Convert to
															// specialized
															// instance
		this.createdInstanceIdsSet.add(instanceName);

	}

	@Override
    public void addToChangedInstancesList(String instanceName) {

		if (null == instanceName)
			return;
		instanceName = KboUtil.getSemiInstId(instanceName); // Convert to
															// specialized
															// instance
		// avoid adding it to changed instance list if it is present in created
		// instances list
		if (null != createdInstanceIdsSet
				&& createdInstanceIdsSet.contains(instanceName))
			return;

		// avoid adding it to changed instance list if it already present in
		// there
		if (null != changedInstanceIdsSet
				&& changedInstanceIdsSet.contains(instanceName))
			return;

		changedInstanceIdsSet.add(instanceName);
	}

	@Override
    public void addChangedCstics(String instName, ICsticData[] csticDataArray) {
		// Overwrites any earlier cstics for the instance instead of merging them; a null id or an
		// empty array is ignored.
		if (null != instName && !DataUtil.isNullorEmpty(csticDataArray))
			changedCsticValues.put(instName, csticDataArray);
	}

}
