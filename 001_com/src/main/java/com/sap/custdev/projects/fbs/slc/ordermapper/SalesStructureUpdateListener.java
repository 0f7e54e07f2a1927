package com.sap.custdev.projects.fbs.slc.ordermapper;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.DeltaOrderMapperException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.DeltaOrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingIntegration;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBOException;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.event.ConfigEvent;
import com.sap.sce.front.base.event.ConfigListener;
import com.sap.sce.front.base.event.CsticDomainEvent;
import com.sap.sce.front.base.event.CsticNoinputEvent;
import com.sap.sce.front.base.event.CsticRequiredEvent;
import com.sap.sce.front.base.event.CsticValueEvent;
import com.sap.sce.front.base.event.CsticVisibilityEvent;
import com.sap.sce.front.base.event.InstanceConflictEvent;
import com.sap.sce.front.base.event.InstanceListener;
import com.sap.sce.front.base.event.InstancePriceEvent;
import com.sap.sce.front.base.event.InstanceTypeEvent;
import com.sap.sce.front.base.event.SessionEvent;
import com.sap.sce.front.base.event.SessionListener;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.List;

public class SalesStructureUpdateListener  implements SessionListener, ConfigListener, InstanceListener,IIPCConstants {

	private static Location location = Location.getLocation(SalesStructureUpdateListener.class);

	private ConfigSessionManager cfgSessionMgr;

	private KBOManager kboManager;

	// Optional config id; if null, the rich config id of the config session is used
	private String configId;

	public SalesStructureUpdateListener (ConfigSessionManager cfgSession) {
		this.cfgSessionMgr = cfgSession;
	}

	public SalesStructureUpdateListener (ConfigSessionManager cfgSession, String configId) {
		this(cfgSession);
		this.configId = configId;
	}

	/**
	 * Blank or null ids are ignored so an existing id is kept. A new id clears the cached KBO
	 * manager, so the next ensureKBOManager call fetches the manager for the new id.
	 */
	public void setConfigId (String configId) {
		if( configId != null  && !configId.trim().equals("") ) {
			this.configId = configId;
			kboManager = null;
		}
	}

	public void conflictAdded(InstanceConflictEvent event) {
		// Nothing to do.
	}

	public void conflictRemoved(InstanceConflictEvent event) {
		// Nothing to do.
	}

	public void csticDomainChanged(CsticDomainEvent event) {
		// Nothing to do.
	}

	public void csticNoinputChanged(CsticNoinputEvent event) {
		// Nothing to do.
	}

	public void csticRequiredChanged(CsticRequiredEvent event) {
		// Nothing to do.
	}

	public void csticVisibilityChanged(CsticVisibilityEvent event) {
		// Nothing to do.
	}

	/**
	 * Interactive pricing is refreshed for the instance whose type changed. Without a KBO manager
	 * the event is dropped.
	 */
	public void instanceTypeChanged(InstanceTypeEvent event) {
		try {
			ensureKBOManager();
		} catch (KBOException e) {
			location.throwing (e);
			location.warningT("Can not process csticValueChanged event without KBO Manager");
			return;
		}
		try {
			if (isIPEnabled()) {
				getIPIntegration().updateSalesHierachy(event.inst);
			}
		} catch (InteractivePricingException e) {
			// Log the exception and disable interactive pricing
			location.catching(e);
			// After this, isIPEnabled is expected to report false for this root config, so later
			// events skip pricing.
			disableIP();
		}
	}

	public void priceChanged(InstancePriceEvent event) {
		// Nothing to do.
	}

	public void completenessChanged(ConfigEvent event) {
		// Nothing to do.
	}

	public void configClosed(ConfigEvent event) {
		// Nothing to do.
	}

	public void languageChanged(SessionEvent event) {
		// Nothing to do.
	}

	public void instanceChanged(ConfigEvent event) {
		// Nothing to do.
	}

	/**
	 * The listener is attached to the new config even when the KBO manager is not yet available.
	 * That failure is only logged, and later events retry it.
	 */
	public void configCreated(SessionEvent event) {
		Config newConfig = event.getConfig();
		newConfig.addConfigListener(this);

		try {
			ensureKBOManager();
		} catch (KBOException e) {
			location.throwing (e);
		}
	}

	/**
	 * Caches the KBO manager for later events. If the session manager returns none, the field
	 * stays null and the exception is thrown, so the next event tries again instead of working
	 * with a null manager.
	 */
	private void ensureKBOManager() throws KBOException {
		if (null == this.kboManager) {
			String richConfigID = (this.configId == null ? cfgSessionMgr
					.getConfigSession().getRichConfigId() : this.configId);
			this.kboManager = cfgSessionMgr.getKBOManager(richConfigID);

			if( null == kboManager ) {
				location.warningT("KBO Manager is not yet initialized");
				throw new KBOException ("KBO Manager is not yet initialized");
			}
		}
	}

	/**
	 * An explicit config id takes precedence over the session's rich config id. A null result is
	 * thrown rather than passed on to the pricing lookups.
	 */
	private String getRootConfigId() throws InteractivePricingException {

		String rootConfigId = configId == null ? cfgSessionMgr.getConfigSession()
		.getRichConfigId() : configId;

		if (rootConfigId == null) {
			InteractivePricingException e = new InteractivePricingException("Could not fetch the interactive pricing integration instance. The root config id is null.");
			location.throwing(e);
			throw e;
		}
		return rootConfigId;
	}

	private InteractivePricingIntegration getIPIntegration()
	throws InteractivePricingException {
		return cfgSessionMgr.getInteractivePricingIntegration(getRootConfigId());
	}

	private boolean isIPEnabled()
	throws InteractivePricingException {
		return cfgSessionMgr.isInteractivePricingEnabled(getRootConfigId());
	}

	/**
	 * Failures while disabling are logged and swallowed, so a pricing error never escapes an event
	 * handler.
	 */
	private void disableIP() {

		try {
			cfgSessionMgr.setInteractivePricingEnabled(getRootConfigId(), false);
		} catch (InteractivePricingException e) {
			// There is nothing much we could do, but to ignore.
			location.catching(e);
		}
	}
	/**
	 * Handles value changes on top-level instances only. For each sales relevant ADT cstic, it
	 * updates the order mapper and the interactive pricing hierarchy with the HAS_PART values of
	 * the cstic's instance.
	 */
	public void csticValueChanged(CsticValueEvent event) {

//		1	Init the KBOManager
		try {
			ensureKBOManager();
		} catch (KBOException e) {
			location.throwing(e);
			location.warningT("Can not process csticValueChanged event without KBO Manager");
			return;
		}
		Instance inst = event.inst;
//		2	if no top-level instance, do nothing
		if( !isNotSubordinateInst (inst) ) {
			return;
		}

		Cstic[] cstics = event.cstics;
		for (Cstic cstic : cstics) {
//			3	Only process sales relevant ADT cstics
			if (cstic.getType().isADT() && isSalesRelevanctCstic(cstic)) {
//				4	Get all relevant cstic values that must be added to the order mapper
				List<String> hasPartOfValues = getHasPartCsticValues(cstic.getInstance());
//				5	if list not empty, update sales hierachy
				if(!DataUtil.isNullorEmpty(hasPartOfValues)) {
					try {
						cfgSessionMgr.getOmHandler(configId).updateSalesHierachy(inst, hasPartOfValues);
					} catch (InteractivePricingException e) {
						// Log the exception and stop processing further cstics
						location.catching(e);
						// An order mapper failure stops all remaining cstics, but the final
						// interactive pricing update below still runs.
						break;
					}
				}
				// This runs even when the value list is null or empty, provided interactive
				// pricing is enabled.
				try {
				 	if (isIPEnabled()) {
						getIPIntegration().updateSalesHierachy(inst,hasPartOfValues );
					}
				} catch (InteractivePricingException e) {
					// Log the exception, disable interactive pricing and stop processing further cstics
					location.catching(e);
					disableIP();
					break;
				}
			}
		}
		// Runs once after the loop, also when a break ended it early.
		try {
			if (isIPEnabled()) {
				getIPIntegration().updateSalesHierachy(inst );
			}
		} catch (InteractivePricingException e) {
			// Log the exception and disable interactive pricing
			location.catching(e);
			disableIP();
		}
	}
	/**
	 * Checks if the cstic is sales relevant cstic.
	 * Relevant cstics are the HAS_PART and IS_PART_OF cstics of SD_SOFT and SD_HARD.
	 * @param cstic the cstic to check
	 * @return true if the cstic is sales relevant
	 */
	private boolean isSalesRelevanctCstic(Cstic cstic) {

		// The names are compared exactly and case-sensitively; any other cstic name is not sales
		// relevant.
		String csticName = cstic.getName();
		if(!("HAS_PART_SD_SOFT".equals(csticName) ||
		   "HAS_PART_SD_HARD".equals(csticName) ||
		   "IS_PART_OF_SD_SOFT".equals(csticName) ||
		   "IS_PART_OF_SD_HARD".equals(csticName))) {
			 return false;
		}
		return true;
	}

	/**
	 * Registers this listener on the new instance first, so the instance receives type changes
	 * even if collecting the relations fails below.
	 */
	public void instanceCreated(ConfigEvent event) {

//		1	Init the KBOManager
		try {
			ensureKBOManager();
		} catch (KBOException e) {
			location.throwing(e);
			location.warningT("Can not process instanceCreated event without KBO Manager");
			return;
		}
		Instance inst = event.inst;
//		2	Register SalesStructureUpdateListener for instance
		inst.addInstanceListener(this);

//		3	Collect the sales relevant instances (delegate to the DeltaOrderMapperHandler)
		List<DeltaOrderMapperHandler.InstanceRelation> toBeAdded = null;
		try {
			toBeAdded = cfgSessionMgr.getDeltaOrderMapperHandler(configId)
			.getSalesRelevantInstances(inst);
		} catch (DeltaOrderMapperException e) {
			location.catching(e);
			// The listener stays registered, but no relations are added to either hierarchy for
			// this instance.
			return;
		}

//		4	Add found instances to the sales hierarchy
		for (DeltaOrderMapperHandler.InstanceRelation relation : toBeAdded) {
			try {
				cfgSessionMgr.getOmHandler(configId).addToSalesHierarchy(relation.getChild(),
						relation.getParent());
			} catch (InteractivePricingException e) {
				// Log the exception and stop processing further instances
				location.catching(e);
				// Relations after a failed order mapper add are neither added to the order mapper
				// nor to interactive pricing.
				break;
			}
			try {
				// Add instance to the interactive pricing sales hierarchy
				if (isIPEnabled()) {
					getIPIntegration().addToSalesHierarchy(relation.getChild(),
							relation.getParent());
				}
			} catch (InteractivePricingException e) {
				// Log the exception, disable interactive pricing and stop processing further instances
				location.catching(e);
				disableIP();
				break;
			}
		}
	}

	/**
	 * The instance listener is removed before the hierarchy updates, so it is detached even if
	 * those updates fail.
	 */
	public void instanceDeleted(ConfigEvent event) {


//		1	Init the KBOManager
		try {
			ensureKBOManager();
		} catch (KBOException e) {
			location.throwing(e);
			location.warningT("Can not process instanceDeleted event without KBO Manager");
			return;
		}
		Instance inst = event.inst;
//		2 remove listener
		inst.removeInstanceListener(this);

//		3 remove from sales hierarchy (done for all instances, even if they are not in the hierarchy)
		try {
			cfgSessionMgr.getOmHandler(configId).removeFromSalesHierarchy(inst);
		} catch (InteractivePricingException e) {
			// An order mapper failure is logged but does not prevent the interactive pricing
			// removal below.
			location.catching(e);
		}

	try {
	 	// Only instances that have an item are removed from the interactive pricing hierarchy.
	 	if (inst.getItem()!=null && isIPEnabled()) {
	//		4	remove instance from interactive pricing sales hierarchy
			getIPIntegration().removeFromSalesHierarchy(inst);
		}

	} catch (InteractivePricingException e) {
		// Log the exception and disable interactive pricing
		location.catching(e);
		disableIP();
	}
	}

	public void priceChanged(ConfigEvent event) {
		// Nothing to do.
	}

	/**
	 * Merges the HAS_PART values of the hard and soft sales relationship cstics and of
	 * HAS_PART_PP, in that order. Later lists are appended to the first non-null list. Returns
	 * null when none of the three cstics exists as an ADT cstic or yields values.
	 */
	private List<String> getHasPartCsticValues(Instance inst) {
		List<String> allVals = null;
		Cstic csticHard = inst.getCstic(getHasPartSalesADTName("SALES_HARD"));
		if( null != csticHard ) {
			CsticType type = csticHard.getType();
			if (type.isADT()) {
				 allVals = getADTCsticValues (csticHard);
			}
		}
		Cstic csticSoft = inst.getCstic (getHasPartSalesADTName("SALES_SOFT"));
		if( null != csticSoft ) {
			CsticType type = csticSoft.getType();
			if (type.isADT()) {
				if( null != allVals ) {
					allVals.addAll (getADTCsticValues (csticSoft));
				}
				else {
					allVals = getADTCsticValues (csticSoft);
				}
			}
		}

		Cstic csticPP = inst.getCstic ("HAS_PART_PP");
		if( null != csticPP ) {
			CsticType type = csticPP.getType();
			if (type.isADT()) {
				if( null != allVals ) {
					allVals.addAll (getADTCsticValues (csticPP));
				}
				else {
					allVals = getADTCsticValues (csticPP);
				}
			}
		}
		return allVals;
	}

	private String getHasPartSalesADTName (String typeName) {
		IItemRelationshipTypeInfo typeInfo = getItemRelationShipTypeInfo(typeName);
		return (typeInfo == null ? null:typeInfo.getFromADTCsticName());
	}

	private String getIsPartOfSalesADTName (String typeName) {
		IItemRelationshipTypeInfo typeInfo = getItemRelationShipTypeInfo(typeName);
		return (typeInfo == null ? null:typeInfo.getToADTCsticName());
	}

	/**
	 * Reads the config session from the cached KBO manager, so ensureKBOManager must have
	 * succeeded first. Returns null and logs when the session object is not an IConfigSession or
	 * the type is unknown.
	 */
	private IItemRelationshipTypeInfo getItemRelationShipTypeInfo(String typeName) {
		Object configSessObj = this.kboManager.getConfigSession();
		if (configSessObj != null && configSessObj instanceof IConfigSession) {
			IConfigSession configSess = (IConfigSession) configSessObj;
			IItemRelationshipTypeInfo typeInfo = configSess
					.getConfigSessionManager().getItemRelationship(typeName);
			if (typeInfo == null) {
				location.infoT("Cannot find the Sales ADT name for type "
						+ typeName);
			}
			return typeInfo;
		} else {
			location.errorT("Cannot fetch the Sales ADT name. A config session object cannot be obtained.");
			return null;
		}
	}

	/**
	 * Collects the fully qualified values of the cstic itself, of the same-named cstic in the
	 * subordinate configuration, and, for root instances, of the same-named cstic on the first
	 * shared instance. Returns null when the cstic is not ADT or no KBO manager can be obtained.
	 */
	private List<String> getADTCsticValues (Cstic cstic) {

		if( null != cstic && cstic.getType().isADT() ) {
			Instance csticInst = cstic.getInstance();

			// Ensure the KBOManager is available
			try {
				// A failure here is only logged; the null check below then makes the method return
				// null.
				ensureKBOManager();
			} catch (KBOException e) {
				location.throwing(e);
			}
			if (null != kboManager) {
				kboManager.getFullyQualifiedInstanceName(csticInst);
				String[] csticVals = cstic.getValues();
				List<String> allVals = getFullyQualifiedADTValues(csticVals, cstic);

				// Consider cstic values in the sub configuration as well.
				Config subConfig = kboManager.getSubordinateConfiguration(csticInst);
				if (!DataUtil.isNullorEmpty(subConfig)){
					Cstic subConfigCstic = subConfig.getRootInstance().getCstic(cstic.getName());
					if (!DataUtil.isNullorEmpty(subConfigCstic)) {
						String[] csticValsSub = subConfigCstic.getValues();
						if (null != allVals) {
							allVals.addAll(getFullyQualifiedADTValues(csticValsSub, subConfigCstic));
						} else {
							allVals = getFullyQualifiedADTValues(csticValsSub, subConfigCstic);
						}
					}
				}

				// For root instances, consider cstic values of the first shared instance as well.
				if (csticInst.isRootInstance()) {
					OrchestratedInstance orchestratedInstance = kboManager.getOrchestratedInstanceManager().getOrchestratedInstance(csticInst);
					if( !DataUtil.isNullorEmpty(orchestratedInstance) ) {
						if (orchestratedInstance.getFirstSharedInstance() != null) {
							String mappedParentInstName = this.kboManager.getFullyQualifiedInstanceName
							(orchestratedInstance.getFirstSharedInstance());
							if (!DataUtil.isNullorEmpty(mappedParentInstName)) {
								Instance mappedParentInstance = kboManager.getInstance (mappedParentInstName);
								Cstic superConfigCstic = mappedParentInstance.getCstic(cstic.getName());
								if (!DataUtil.isNullorEmpty(superConfigCstic)) {
									String[] csticValsSuper = superConfigCstic.getValues();
									if (null != allVals) {
										allVals.addAll(getFullyQualifiedADTValues(csticValsSuper, superConfigCstic));
									} else {
										allVals = getFullyQualifiedADTValues(csticValsSuper, superConfigCstic);
									}
								}
							}
						}
					}
				}
				return allVals;
			}
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, when vals is null. Values equal to a single blank are
	 * skipped, and each remaining value is mapped through the KBO manager, so kboManager must
	 * already be set.
	 */
	private List<String> getFullyQualifiedADTValues (String[] vals, Cstic cstic) {

		if( null == vals ) {
			return null;
		}
		List<String> list = new ArrayList<String>();

		for (String value : vals) {
			if( value.equals(" ") ) {
				continue;
			}
			list.add (this.kboManager.getActualADTValue (cstic, value));
		}
		return list;
	}

	/**
	 * The root instance of the root config always counts as top-level. Any other instance counts
	 * unless its name is exactly "$1", so callers skip instances with that name.
	 */
	private boolean isNotSubordinateInst (Instance inst) {

		if (inst == kboManager.getRootConfig().getRootInstance()) {
			return true;
		}
		return !(inst.getName().equals ("$1"));
	}
}
