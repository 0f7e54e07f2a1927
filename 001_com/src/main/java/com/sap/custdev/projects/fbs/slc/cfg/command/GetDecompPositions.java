/*
 * Collects the decomposition items of one configuration instance, with each item's position,
 * minimum, maximum and current instance counts, and its type's name, English description and uid.
 * The instance is found in one of two ways. On the classical path, used when the model is
 * classical or the session's KBO switch is off, it is looked up in the config by numeric id.
 * Otherwise it is found through the KBO manager by string id. Both paths fill one shared list
 * through formDecompTypeList, and executeCommand turns that list into an array, or returns null
 * when it is empty.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDecompTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DecompTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.DecompItem;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.sys.language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * this class retrieves decomp positions details
 *
 */
public class GetDecompPositions extends SCECommand {

	private static String compGetDecompPositions = GetDecompPositions.class
			.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetDecompPositions);

	public GetDecompPositions(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * This method retrives details about decomp positions
	 *
	 * @params ConfigID , InstanceID
	 * @return IDecompTypeData
	 */
	public IDecompTypeData[] executeCommand(String configId, String strInstanceId) throws IpcCommandException{
		startMonitoring(compGetDecompPositions);
		String subLocation = compGetDecompPositions
				+ " executeCommand{..}";
		logging.entering(subLocation);
		Config config = getConfig(configId);
		checkIfConfigNull(config, logging);
		KBOManager kboMgr = getKBOManager(configId);
		if(!DataUtil.isNullorEmpty(kboMgr))
		{
			// Runs whenever a KBO manager exists, before either lookup path is chosen.
			kboMgr.resetDelta();
		}
		boolean isModelClassical = config.isClassical();
		// With the KBO switch off, the classical path is forced even for a non-classical config.
		if(!configSessionManager.isKboSwitchBoo())
		{
			isModelClassical = true;
		}
		Instance inst= null;
		List decompTypeList = new ArrayList();
		if (isModelClassical) {
		// The id is checked before the Integer parse below, which would otherwise fail on a
		// non-numeric id.
		checkIfInstIsNumber(strInstanceId);
		Integer instanceId = new Integer(strInstanceId);
		inst = config.getInstance(instanceId.intValue());
		checkIfInstanceNull(inst, logging, strInstanceId);
		formDecompTypeList(inst, inst.getDecompItems(), decompTypeList);
		}else {
			// Without a KBO manager the list stays empty, so the method returns null.
			if(!DataUtil.isNullorEmpty(kboMgr))
			{
				inst = kboMgr.getInstance(strInstanceId);
				checkIfInstanceNull(inst, logging, strInstanceId);
				DecompItem[] decompItem = kboMgr.getDecompItems(inst);
				formDecompTypeList(inst, decompItem, decompTypeList);
			}
		}
		if(!decompTypeList.isEmpty()){
			return (IDecompTypeData[])decompTypeList.toArray(new IDecompTypeData[decompTypeList.size()]);
		}
		// Callers get null, not an empty array, for example when an instance has zero
		// decomposition items.
		return null;

	}

	/**
	 * Appends one bean per item in array order, so list positions follow the order of decompItems.
	 */
	private void formDecompTypeList(Instance inst, DecompItem[] decompItems, List decompTypeList) {
		int size = decompItems.length;
		IDecompTypeData decompTypeData = null;
		IInstanceTypeData instanceType = null;
			for (int i = 0; i < size; i++) {
				decompTypeData = new DecompTypeData();
				instanceType = new InstanceTypeData();
				decompTypeData.setPosition(decompItems[i].getPosition());
				instanceType.setName(decompItems[i].getType().getName());
				// The description is always in English: Locale.ENGLISH gives "en", which is
				// uppercased to "EN" and looked up as a two-letter language id.
				instanceType.setDescription(decompItems[i].getType().getDescription(
										language.find_language_for_id2(Locale.ENGLISH
												.getLanguage().toUpperCase())));
				instanceType.setUid(new Integer(decompItems[i].getType().getUid()));
				decompTypeData.setInstanceMin(decompItems[i].getInstanceMin());
				decompTypeData.setInstanceMax(decompItems[i].getInstanceMax());
				decompTypeData.setInstanceCount(decompItems[i]
						.getInstanceCount());
				decompTypeData.setInstanceType(instanceType);
				decompTypeList.add(decompTypeData);
			}
	}

}
