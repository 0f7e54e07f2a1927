package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Items for ConfigProvider.inspectItemColl
 */
public interface IConfigItemInfoContainer {

	/**
	 * @return {@link IConfigHeader}
	 */
	public abstract IConfigHeader[] getConfigHeader();

	/**
	 * @return {@link ICsticData}
	 */
	public abstract ICsticData[] getCsticsAndValues();

	/**
	 * These accessors keep the upper-case names of the result object fields: guid, id, logical
	 * system and type.
	 */
	public abstract String getEV_RESULT_OBJECT_GUID();

	public abstract String getEV_RESULT_OBJECT_ID();

	public abstract String getEV_RESULT_OBJECT_LOGSYS();

	/**
	 * The type goes with the id and logical system to name the result object.
	 */
	public abstract String getEV_RESULT_OBJECT_TYPE();

	/**
	 * @return {@link IInstanceData}
	 */
	public abstract IInstanceData[] getInstanceContainer();

	/**
	 * @return IVariantCondKeyData
	 */
	public abstract IVariantCondKeyData[] getVkCont();

	/**
	 * @param configHeader
	 *            {@link IConfigHeader}
	 */
	public abstract void setConfigHeader(IConfigHeader[] configHeader);

	/**
	 * @param csticsAndValues
	 *            {@link ICsticData}
	 */
	public abstract void setCsticsAndValues(ICsticData[] csticsAndValues);

	public abstract void setEV_RESULT_OBJECT_GUID(String evResultObjectGuid);

	public abstract void setEV_RESULT_OBJECT_ID(String evResultObjectId);

	public abstract void setEV_RESULT_OBJECT_LOGSYS(String evResultObjectLogsys);

	public abstract void setEV_RESULT_OBJECT_TYPE(String evResultObjectType);

	/**
	 * @param instanceContainer
	 *            {@link IInstanceData}
	 */
	public abstract void setInstanceContainer(IInstanceData[] instanceContainer);

	/**
	 * @param vkCont
	 *            {@link IVariantCondKeyData}
	 */
	public abstract void setVkCont(IVariantCondKeyData[] vkCont);

}
