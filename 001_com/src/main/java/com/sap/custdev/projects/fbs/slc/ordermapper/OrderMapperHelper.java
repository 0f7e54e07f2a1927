/*
 * Converts configuration-engine instances into InstanceData containers for sales hierarchies and
 * item-relationship graphs, and collects ADT characteristic values for an instance.
 * getSalesStructure and getItemRelationData build a new container through ContainerUtil each time
 * an instance is met, using the KBOManager for lookups. getHasPartInstances reads the hard and
 * soft has-part characteristics through getHasPartCsticValues and getADTCsticValues, then turns
 * each returned name back into an Instance through the same manager. getADTCsticValues merges
 * values from the characteristic itself, from its subordinate configuration and, for root
 * instances, from the first shared instance of its orchestration.
 */
package com.sap.custdev.projects.fbs.slc.ordermapper;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipNode;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesRelationship;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesStructure;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.SalesRelationShip;
import com.sap.custdev.projects.fbs.slc.cfg.exception.InvalidSalesItem;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrderMapperHelper {

    /**
     * Converts the instances of the sales hierarchy to InstanceData objects, keeping the parent relations.
     * 
     * @param salesHierarchy
     *            the sales hierarchy of instances
     * @param localDeltaBeanUsed
     *            not evaluated
     * @param kboManager
     *            manager used to build the instance containers
     * @return the converted sales structure, or null if salesHierarchy or kboManager is null
     * @throws InvalidSalesItem
     */
    public static ISalesStructure<IInstanceData> getSalesStructure(final ISalesRelationship<Instance> salesHierarchy,
	    boolean localDeltaBeanUsed, KBOManager kboManager) throws InvalidSalesItem {

	// A null hierarchy or manager yields null rather than an empty structure.
	if ((null == salesHierarchy) || (null == kboManager)) {
	    return null;
	}

	ISalesRelationship<IInstanceData> salesStructData = new SalesRelationShip<IInstanceData>();

	List<Instance> allItems = salesHierarchy.getAllItems();
	if (null != allItems) {
	    for (Instance inst : allItems) {
		// A separate container is created for the item and another for its parent, so a parent
		// reached both as an item and as a parent is converted twice.
		InstanceData instData = ContainerUtil.createInstanceCont(inst, false, kboManager);
		Instance parentInst = salesHierarchy.getParentItem(inst);
		InstanceData parentInstData = null;
		if (null != parentInst) {
		    parentInstData = ContainerUtil.createInstanceCont(parentInst, false, kboManager);
		    // The child stores the parent's instance id as its instPid before the relation is
		    // added; items without a parent are added as top-level items.
		    instData.setInstPid(parentInstData.getInstId());
		    salesStructData.addItemRelation(instData, parentInstData);
		} else {
		    salesStructData.addItem(instData);
		}
	    }
	}

	return salesStructData;
    }

    public static IItemRelationshipData<InstanceData> getItemRelationData(
	    IItemRelationshipData<Instance> itemRelations, boolean locaDeltaBeanUsed, KBOManager kboManager) {

	if ((null == itemRelations) || (null == kboManager)) {
	    return null;
	}

	Collection<IItemRelationshipNode<Instance>> relatedItems = itemRelations.getAllRelatedItems();
	// A null or empty relation collection ends with null (at the final return), not with an empty
	// graph.
	if (!DataUtil.isNullorEmpty(relatedItems)) {
	    IItemRelationshipData<InstanceData> itemRelData = new ItemRelationshipData<InstanceData>();

	    for (IItemRelationshipNode<Instance> relNode : relatedItems) {

		InstanceData nodeData = ContainerUtil.createInstanceCont(relNode.getNodeValue(), false,
			kboManager);

		// Only outgoing edges are copied: the source node is converted once per node and each
		// target once per edge, so a target with three incoming edges is converted three times.
		List<IItemRelationshipNode<Instance>> outNodesList = relNode.getOutgoingItems();
		// Add to OUTGOING edge data
		if (!DataUtil.isNullorEmpty(outNodesList)) {
		    for (IItemRelationshipNode<Instance> outNode : outNodesList) {
			InstanceData outNodeData = ContainerUtil.createInstanceCont(outNode.getNodeValue(),
				false, kboManager);
			itemRelData.addItemRelationship(nodeData, outNodeData);
		    }
		}
	    }
	    return itemRelData;
	}

	return null;
    }

    public static List<String> getADTCsticValues(Cstic cstic, KBOManager kboManager) {
	// Method to get the ADT Value of the characteristic
	// Get all the values of the ADT cstic first
	if ((null != cstic) && (cstic.getType().isADT())) {
	    Instance csticInst = cstic.getInstance();
	    if (kboManager != null) {

		kboManager.getFullyQualifiedInstanceName(csticInst);

		String[] csticVals = cstic.getValues();
		// Values are gathered in a fixed order and concatenated with duplicates kept: the
		// characteristic's own values, then the same-named characteristic on the subordinate
		// configuration's root instance, then the same-named one on the first shared instance.
		List<String> allVals = getFullyQualifiedADTValues(csticVals, cstic, kboManager);

		// get the sub-configuration value of this cstic..
		Config subConfig = kboManager.getSubordinateConfiguration(csticInst);
		if (!DataUtil.isNullorEmpty(subConfig)) {
		    Cstic subConfigCstic = subConfig.getRootInstance().getCstic(cstic.getName());
		    if (!DataUtil.isNullorEmpty(subConfigCstic)) {
			String[] csticValsSub = subConfigCstic.getValues();
			// If the characteristic's own values were null, the subordinate values become the
			// whole result instead of being appended.
			if (null != allVals) {
			    allVals.addAll(getFullyQualifiedADTValues(csticValsSub, subConfigCstic, kboManager));
			} else {
			    allVals = getFullyQualifiedADTValues(csticValsSub, subConfigCstic, kboManager);
			}

		    }
		}

		// get the super configuration value of this cstic..
		if (csticInst.isRootInstance()) {
		    // The super-configuration lookup runs only for root instances and only when an
		    // orchestrated instance with a first shared instance exists.
		    OrchestratedInstanceManager orchestratedInstanceManager = kboManager
			    .getOrchestratedInstanceManager();
		    OrchestratedInstance orchestratedInstance = orchestratedInstanceManager
			    .getOrchestratedInstance(csticInst);

		    if (!DataUtil.isNullorEmpty(orchestratedInstance)) {
			if (orchestratedInstance.getFirstSharedInstance() != null) {
			    String mappedParentInstName = kboManager
				    .getFullyQualifiedInstanceName(orchestratedInstance.getFirstSharedInstance());
			    if (!DataUtil.isNullorEmpty(mappedParentInstName)) {
				Instance mappedParentInstance = kboManager.getInstance(mappedParentInstName);
				if (mappedParentInstance != null) {
				    Cstic superConfigCstic = mappedParentInstance.getCstic(cstic.getName());
				    if (!DataUtil.isNullorEmpty(superConfigCstic)) {
					String[] csticValsSuper = superConfigCstic.getValues();
					if (null != allVals) {
					    allVals.addAll(getFullyQualifiedADTValues(csticValsSuper, superConfigCstic,
						    kboManager));
					} else {
					    allVals = getFullyQualifiedADTValues(csticValsSuper, superConfigCstic,
						    kboManager);
					}

				    }
				}
			    }
			}
		    }
		}
		// The result is null if every consulted value array was null, and an empty list if the
		// arrays held only blank entries.
		return allVals;
	    }
	}
	return null;
    }

    public static List<String> getFullyQualifiedADTValues(String[] vals, Cstic cstic, KBOManager kboManager) {
	// A null array gives null rather than an empty list, which callers treat as "no values".
	if (null == vals) {
	    return null;
	}

	List<String> list = new ArrayList<String>();
	// Entries equal to a single space are skipped and every other value is mapped through
	// getActualADTValue; for example, {"A", " ", "B"} yields two mapped values.
	for (String value : vals) {
	    // fill the next values in the new collection
	    if (!value.equals(" ")) {
		list.add(kboManager.getActualADTValue(cstic, value));
	    }
	}
	return list;
    }

    public List<Instance> getHasPartInstances(Instance inst, String hsPartCsticName, KBOManager kboManager) {

	if (null != inst) {
	    List<String> hasParts = getHasPartCsticValues(inst, hsPartCsticName, kboManager);
	    if (!DataUtil.isNullorEmpty(hasParts)) {
		List<Instance> instList = new ArrayList<Instance>();

		for (String instName : hasParts) {
		    // Names equal to a single space are skipped; every other name is looked up through the
		    // manager and added to the list.
		    if (!instName.equals(" ")) {
			instList.add(kboManager.getInstance(instName));
		    }
		}
		return instList;
	    }
	}

	return null;
    }

    private List<String> getHasPartCsticValues(Instance inst, String hsPartCsticName, KBOManager kboManager) {

	List<String> allVals = null;

	CsticType type;
	// Both has-part characteristics are read by fixed names; a characteristic that is missing or
	// not of ADT type contributes nothing.
	Cstic csticHard = inst.getCstic("HAS_PART_SD_HARD");
	if (null != csticHard) {
	    type = csticHard.getType();
	    if (type.isADT()) {
		allVals = getADTCsticValues(csticHard, kboManager);
	    }
	}

	Cstic csticSoft = inst.getCstic("HAS_PART_SD_SOFT");
	if (null != csticSoft) {
	    type = csticSoft.getType();

	    if (type.isADT()) {
		List<String> softVals = getADTCsticValues(csticSoft, kboManager);
		// Soft values are appended to the hard values; if the hard lookup produced null, the soft
		// list, which may itself be null, becomes the result.
		if (null != allVals) {
		    // A null result from getADTCsticValues adds nothing.
		    if (null != softVals) {
			allVals.addAll(softVals);
		    }
		} else {
		    allVals = softVals;
		}
	    }
	}

	return allVals;
    }
}
