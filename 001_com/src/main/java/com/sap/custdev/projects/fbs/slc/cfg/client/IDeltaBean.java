package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of the changes made to a configuration: changed cstics and
 * values, new, deleted and changed instances, and split/unsplit instances.
 */
public interface IDeltaBean {

	/**
	 * @return the changed cstics and values per instance
	 */
	public abstract HashMap<String, ICsticData[]> getChangedCsticsAndValues();

	/**
	 * @return the deletedInstances
	 */
	public abstract ArrayList<IInstanceData> getDeletedInstances();

	/**
	 * @return the newInstances
	 */
	public abstract ArrayList<IInstanceData> getNewInstances();

	/**
	 * @return the changedInstances
	 */
	public abstract ArrayList<IInstanceData> getChangedInstances();

	/**
	 * @return the splInstances
	 */
	public abstract HashMap getSplInstances();

	/**
	 * @return the unsplInstances
	 */
	public abstract HashMap getUnsplInstances();

	/**
	 * @param newInst
	 *            add the newInstanceData object to the list of new instances
	 */
	public abstract void addNewInstance(final IInstanceData newInst);

	/**
	 * @param newInst
	 *            add the newInstanceData object to the list of removed instances
	 */
	public abstract void addDeletedInstance(final IInstanceData newInst);

	/**
	 * @param newInst
	 *            add the newInstanceData object to the list of changed instances
	 */
	public abstract void addReplaceChangedInstance(final IInstanceData newInst);

	/**
	 * @param instanceId
	 *            id of instance to be added/updated
	 * @param newCstics
	 *            list of new/changed cstics
	 * @param replace
	 *            true:- update ; false:- insert
	 */
	public abstract void addReplaceChangedCsticValues(final String instanceId,
			final ICsticData[] newCstics, final boolean replace);

	/**
	 * @param instanceId
	 *            id of the instance
	 * @param instancePosAndSplFlags
	 *            position and split flags of the instance
	 */
	public abstract void addReplaceSplInst(final String instanceId,
			final ISplInfo instancePosAndSplFlags);

	/**
	 * @param instanceId
	 *            id of the instance
	 * @param instancePosAndSplFlags
	 *            position and split flags of the instance
	 */
	public abstract void addReplaceUnsplInst(final String instanceId,
			final ISplInfo instancePosAndSplFlags);

	public abstract String getConfigId();

	public abstract void setConfigId(String id);

	public abstract boolean isBlnInstanceDeleted();

	/**
	 * Paired with isBlnInstanceDeleted as state kept alongside the change lists.
	 */
	public abstract String getNewInstanceID();

	public abstract void setBlnInstanceDeleted(boolean blnInstanceDeleted);

	public abstract void setNewInstanceID(String newInstanceID);

	public abstract ISalesStructure<IInstanceData> getSalesStructure();

	/**
	 * Set the inherited conflict for the all the cstic values of a
	 * Characteristic from decomposition
	 *
	 * @param instPosition
	 *            Position Number of the instance to be updated
	 * @param isConflict
	 *            Flag inherited conflict of value from the decomposed instance
	 *            under an ADT characteristic.
	 */
	public abstract void updateCsticConflict(final String instPosition,
			final boolean isConflict, final ICsticData[] changedCstics,
			final boolean replace);

	/**
	 * Add cstic name to the list of the instances cstic changes
	 *
	 * @param csticName
	 *            Cstic Name that are dynamic value modified
	 */
	public abstract void addToChangedCsticList(final String instID,
			final String csticName);

	/**
	 * Add instance reference to the list of removed instances
	 */
	public abstract void addToDeletedInstancesList(
			final IInstanceData removedInstance);

	/**
	 * Add new Instance Position No to the list, indicating that it was
	 * created.
	 *
	 * @param instId
	 *            positionNo of the new instance
	 */
	public abstract void addToCreatedInstanceList(final String instId);

	public abstract void addToChangedInstancesList(final String instId);

	/**
	 * Maps an instance id to the set of names of its changed cstics, so each name is recorded once
	 * per instance.
	 */
	public abstract HashMap<String, Set<String>> getChangedCsticsIdsMap();

	public abstract Set<String> getChangedInstanceIdsSet();

	/**
	 * @return created instance id's
	 */
	public abstract Set<String> getCreatedInstanceIdsSet();

	public abstract void addChangedCstics(final String instId, final ICsticData[] csticVals);


	/**
	 * A mode flag the implementation can check to handle changes differently while it is set.
	 */
	public abstract boolean isContainerPopulateMode();

	public abstract void setContainerPopulateMode(boolean containerPopulateMode);

	/**
	 * Deleted instances keyed by a String, alongside the deleted-instances list.
	 */
	public abstract Map<String,IInstanceData> getDeletedInstanceMap();

}
