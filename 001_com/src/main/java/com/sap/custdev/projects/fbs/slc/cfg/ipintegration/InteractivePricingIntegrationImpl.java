/*
 * Couples a product configuration (a Config and its root Instance) to an interactive pricing
 * manager. It creates or reuses an SLC pricing document with a root item, then mirrors the
 * configuration's sales-relevant instance tree as pricing items and subitems.
 * initInteractivePricing must run first because it creates ipMgr, which the hierarchy operations
 * use, and destructInteractivePricing clears it again. Later changes go through
 * updateSalesHierachy, addToSalesHierarchy and removeFromSalesHierarchy. These compare instance
 * relations from the DeltaOrderMapperHandler with existing items, create or remove items, and
 * re-read prices from the root item. Errors are logged and rethrown as InteractivePricingException
 * through one helper.
 */
package com.sap.custdev.projects.fbs.slc.cfg.ipintegration;

import com.sap.custdev.projects.fbs.slc.pricing.ip.api.InteractivePricingMgr;
import com.sap.custdev.projects.fbs.slc.pricing.ip.api.InteractivePricingMgrFactory;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.custdev.projects.fbs.slc.pricing.util.PricingUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.front.base.StandaloneSCEItem;
import com.sap.spc.document.ISPCItem;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InteractivePricingIntegrationImpl implements
		InteractivePricingIntegration {

	private static Location location = Location
			.getLocation(InteractivePricingIntegrationImpl.class);

	/**
	 * Non-null exactly between a successful initInteractivePricing and destructInteractivePricing;
	 * isInteractivePricingInitialized reports this state.
	 */
	private InteractivePricingMgr ipMgr;

	private SLCPricing slcPricing;

	private DeltaOrderMapperHandler domHandler;

	private Config rootConfig;

	public InteractivePricingIntegrationImpl(SLCPricing slcPricing,
			DeltaOrderMapperHandler domHandler, Config rootConfig) {
		this.slcPricing = slcPricing;
		this.domHandler = domHandler;
		this.rootConfig = rootConfig;
	}

	public void initInteractivePricing(PricingContext pricingContext)
			throws InteractivePricingException {

		if (pricingContext == null) {
			throw new NullPointerException(
					"The passed parameter may not be null.");
		}

		// A second initialization without an intervening destruct is rejected, so the existing
		// manager and its item links stay untouched.
		if (ipMgr != null) {
			throwInteractivePricingException("Cannot initialize interactive pricing. "
					+ "There already exists an interactive pricing manger.");
			return;
		}

		try {

			this.slcPricing.setUseDummyProductOnUnavailability(true);

			Instance rootInst = this.rootConfig.getRootInstance();

			if (pricingContext.getDocumentContext() == null) {
				throwInteractivePricingException("The passed document context for the root item is null.");
			}

			ISLCDocument doc = null;
			String docId = pricingContext.getDocumentContext().getDocumentId();
			// An existing document with this id is reused. If the id is null, the lookup returns
			// null, or the lookup throws (logged only), a new document is created from the
			// document context.
			if (docId != null) {
				try {
					doc = this.slcPricing.getSLCDocument(docId);
				} catch (SPCPricingException e) {
					location.catching(e);
					location.infoT("Document with id " + docId
							+ " not found. Creating a new document.");
				}
			}

			if (doc == null) {
				doc = this.slcPricing
						.createSLCDocument(pricingContext
								.getDocumentContext());
			}

			SLCItemDataBean itemData = pricingContext.getItemContext();
			if (itemData == null) {
				throwInteractivePricingException("The passed item context for the root item is null.");
			}

			// The passed item bean itself is modified: it is bound to the chosen document and
			// flagged as an SLC product before the item is added.
			itemData.setDocumentId(doc.getId());
			itemData.setSlcProduct(true);

			ISLCItem slcItem = this.slcPricing.addSLCItem(itemData,
					null);

			// Item, root instance and root config are linked to each other here;
			// destructInteractivePricing undoes each of these links.
			slcItem.setInstance(rootInst);
			rootInst.setItem(slcItem);

			if (slcItem.isSLCProduct()) {
				slcItem.setConfig(this.rootConfig);
			}
			this.rootConfig.setItem(slcItem);

			// The manager is created only after the item is fully wired, and the root's condition
			// keys and quantities are set before child items are built.
			this.ipMgr = InteractivePricingMgrFactory.newInstance(slcItem,
					this.slcPricing);

			this.ipMgr.updateVariantConditionKeys(rootInst);
			this.ipMgr.updateSalesQuantities(rootInst);

			// Needs ipMgr to be set, so it must stay after the manager is created.
			rebuildInteractivePricingSalesHierarchy();

		} catch (SPCPricingException e) {
			location.catching(e);
			try {
				this.destructInteractivePricing();
			} catch (InteractivePricingException e1) {
				location.catching(e1);
			}
			throwInteractivePricingException(
					"Could not initialize interactive pricing.", e);
		} catch (InteractivePricingException e) {
			// Cleanup runs only when a manager was already created; the original exception is
			// rethrown as is.
			location.catching(e);
			if (this.ipMgr != null) {
				try {
					this.destructInteractivePricing();
				} catch (InteractivePricingException e1) {
					location.catching(e1);
				}
			}
			throw e;
		}

	}

	public void destructInteractivePricing() throws InteractivePricingException {

		if (this.ipMgr == null) {
			throwInteractivePricingException("Cannot destruct interactive pricing. "
					+ "No interactive pricing manager has been initialized.");
			return;
		}

		try {

			// If destroying the sales structure fails, the exception leaves all links and ipMgr in
			// place, so the state still counts as initialized.
			this.ipMgr.destructSalesStructure();

		} catch (SPCPricingException e) {
			location.catching(e);
			throwInteractivePricingException("Could not destruct interactive pricing. "
					+ "Could not destruct the sales structure.", e);
		}

		// The root instance loses its item and price, and the config gets a standalone item in
		// place of the pricing item.
		this.rootConfig.getRootInstance().setItem(null);
		this.rootConfig.getRootInstance().setPrice(null);
		this.rootConfig.setItem(new StandaloneSCEItem(this.rootConfig));
		this.rootConfig.setPrice(null);
		// The root item is removed from its document before ipMgr is cleared, because both are
		// reached through the manager.
		this.ipMgr.getDocument().removeItem(this.ipMgr.getRootItem().getId());
		this.ipMgr = null;
	}

	/**
	 * Rebuilds the whole item tree from scratch: the current structure is destroyed, relations are
	 * read from the root instance, and one item per related child is created and attached under
	 * its parent's item.
	 */
	public void rebuildInteractivePricingSalesHierarchy()
			throws InteractivePricingException {

		if (this.ipMgr == null) {
			throwInteractivePricingException("No interactive pricing manager has been initialized.");
			return;
		}

		try {
			this.ipMgr.destructSalesStructure();
		} catch (SPCPricingException e) {
			throwInteractivePricingException("Could not destruct the existing spc item structure.",
							e);
			return;
		}

		try {

			List<DeltaOrderMapperHandler.InstanceRelation> instRelations = this.domHandler
					.getSalesRelevantInstances(this.rootConfig
							.getRootInstance());

			List<String> inconsistencies = new ArrayList<String>();

			boolean isConsistent = this.domHandler.isSalesStructureConsistent(
					instRelations, inconsistencies);

			// When the relations are inconsistent, all collected messages are joined one per line
			// into a single exception, and no items are created. The previous structure has
			// already been destroyed by then.
			if (!isConsistent) {
				StringBuffer errors = new StringBuffer(
						"Cannot create the SPC sales structure. "
								+ "The instance relations are inconsistent. Details:\n\r");
				for (String error : inconsistencies) {
					errors.append(error).append("\r\n");
				}
				throwInteractivePricingException(errors.toString());
				return;
			}

			for (DeltaOrderMapperHandler.InstanceRelation relation : instRelations) {

				// For each relation the child's item is created, linked under the parent, and
				// given its own condition keys and sales quantities.
				this.ipMgr.createItemForInstance(relation.getChild());

				this.ipMgr.setSubitemRelationship(relation.getParent(),
						relation.getChild());

				this.ipMgr.updateVariantConditionKeys(relation.getChild());
				this.ipMgr.updateSalesQuantities(relation.getChild());
			}

			updatePricesOfInstances();

		} catch (SPCPricingException e) {

			throwInteractivePricingException("Could not rebuild the sales structure.", e);

		} catch (DeltaOrderMapperException e) {
			throwInteractivePricingException("Could not rebuild the sales structure.", e);
		}

	}

	public boolean isInteractivePricingInitialized() {
		return (this.ipMgr != null);
	}

	/**
	 * Unlike the other operations, an uninitialized state yields an explanatory text here rather
	 * than an exception.
	 */
	public StringBuffer dumpSalesStructure() throws InteractivePricingException {

		if (this.ipMgr == null) {
			return new StringBuffer(
					"No interactive pricing manager has been initialized.");
		}

		try {
			return this.ipMgr.dumpSalesStructure();
		} catch (SPCPricingException e) {
			throwInteractivePricingException("Could not dump the sales structure.", e);
			return null;
		}
	}

	/**
	 * Creates or repairs the item of inst under parent, then re-reads the root prices.
	 */
	public void addToSalesHierarchy(Instance inst, Instance parent)
			throws InteractivePricingException {

		if (inst == null || parent == null) {
			throw new NullPointerException(
					"Passed parameters may not be null.");
		}

		updateItemOfInstance(inst, parent);

		updatePricesOfInstances();
	}

	public void removeFromSalesHierarchy(Instance inst)
			throws InteractivePricingException {

		if (inst == null) {
			throw new NullPointerException("Passed parameter may not be null.");
		}

		Instance rootInst = this.rootConfig.getRootInstance();
		// The root item is owned by init and destruct, so it is never removed here.
		if (PricingUtil.areEqual(rootInst, inst)) {
			location
					.debugT("Processing of root instance is not required. Omitting it.");
			return;
		}

		// Removes the items of inst and of its sales-relevant descendants, then clears the price
		// held on inst.
		removeItemAndSubItems(inst);

		removePriceFromInstance(inst);

	}

	/**
	 * Brings inst's direct subitems in line with the target set. The target is the instances for
	 * the given characteristic values plus the BOM-only parts. Example: existing {A, B}, values
	 * resolving to {B, C}, BOM-only {D} gives adds C and D and removes A. Duplicate values
	 * collapse in the HashSet copy, and inst must already have an SLC item.
	 */
	public void updateSalesHierachy(Instance inst, List<String> hasPartOfValues)
			throws InteractivePricingException {

		if (inst == null || hasPartOfValues == null) {
			throw new NullPointerException(
					"Passed parameters may not be null.");
		}

		Set<Instance> existingChildren = getExistingDirectChildren(inst);

		Set<Instance> toBeChildren = getInstancesForADTCsticValues(new HashSet<String>(
				hasPartOfValues));

		Set<Instance> bomOnlyChildren = null;
		try {
			bomOnlyChildren = this.domHandler.getPartInstancesBOMOnly(inst);
		} catch (DeltaOrderMapperException e) {
			throwInteractivePricingException("Could not update the sales hierarchy.", e);
			return;
		}

		if (bomOnlyChildren != null && bomOnlyChildren.size() != 0) {
			toBeChildren.addAll(bomOnlyChildren);
		}

		Set<Instance> toBeAddedChildren = new HashSet<Instance>();
		for (Instance toBeChild : toBeChildren) {
			if (!existingChildren.contains(toBeChild))
				toBeAddedChildren.add(toBeChild);
		}

		Set<Instance> toBeRemovedChildren = new HashSet<Instance>();
		for (Instance existingChild : existingChildren) {
			if (!toBeChildren.contains(existingChild))
				toBeRemovedChildren.add(existingChild);
		}

		// All additions run before any removal.
		for (Instance toBeAddedChild : toBeAddedChildren) {
			addToSalesHierarchy(toBeAddedChild, inst);
		}

		for (Instance toBeRemovedChild : toBeRemovedChildren) {
			removeFromSalesHierarchy(toBeRemovedChild);
		}

	}

	public void updateSalesHierachy(Instance inst)
			throws InteractivePricingException {

		if (inst == null) {
			throw new NullPointerException("Passed parameter may not be null.");
		}

		Instance rootInst = this.rootConfig.getRootInstance();
		// For the root only its condition keys and quantities are refreshed; its place in the
		// structure never changes.
		if (PricingUtil.areEqual(rootInst, inst)) {
			try {
				this.ipMgr.updateVariantConditionKeys(inst);
				this.ipMgr.updateSalesQuantities(inst);
			} catch (SPCPricingException e) {
				throwInteractivePricingException("Could not update the condition keys "
								+ "and item quantity of the root item.", e);
			}

			location
					.debugT("Processing of root instance is not required. Omitting processing.");
			return;
		}

		Instance parentInst = this.domHandler.getParentInstance(inst);

		// An instance that no longer has a parent loses its item if it has one; otherwise nothing
		// happens.
		if (parentInst == null) {
			location.debugT("Instance " + inst.getName()
					+ " has no parent. Checking if it has an item assigned....");

			if (inst.getItem() != null) {
				location.debugT("...Item is assigned. Removing it...");
				removeFromSalesHierarchy(inst);
				location.debugT("...Item has been removed successfully.");
			} else {
				location.debugT("...No item is assigned. Doing nothing.");
			}
			return;
		}

		updateItemOfInstance(inst, parentInst);

		updatePricesOfInstances();

	}

	public InteractivePricingMgr getInteractivePricingManager() {
		return this.ipMgr;
	}

	/**
	 * Chooses the action by the item status. With no item, one is created under parent. A valid
	 * item is kept. An invalid item has its whole subtree's items removed and rebuilt. In every
	 * handled case, condition keys and quantities of inst are refreshed afterwards.
	 */
	private void updateItemOfInstance(Instance inst, Instance parent)
			throws InteractivePricingException {

		try {

			InteractivePricingMgr.ITEM_STATUS itemStatus = this.ipMgr
					.getAssignedItemStatus(inst);
			switch (itemStatus) {
			case NO_ITEM_EXISTENT:
				this.ipMgr.createItemForInstance(inst);
				this.ipMgr.setSubitemRelationship(parent, inst);

				break;

			case VALID_ITEM_EXISTENT:
				break;

			case INVALID_ITEM_EXISTENT:

				removeItemAndSubItems(inst);

				addItemAndSubItems(inst);

				break;

			default:

				throwInteractivePricingException("Could not update the item for instance "
								+ inst.getName() + ". Unkown item status.");
				break;
			}

			this.ipMgr.updateVariantConditionKeys(inst);
			this.ipMgr.updateSalesQuantities(inst);

		} catch (SPCPricingException e) {
			throwInteractivePricingException("Could not update the item for instance "
							+ inst.getName(), e);
		}

	}

	private void addItemAndSubItems(Instance inst)
			throws InteractivePricingException {

		try {
			List<DeltaOrderMapperHandler.InstanceRelation> instRelations = this.domHandler
					.getSalesRelevantInstances(inst);

			for (DeltaOrderMapperHandler.InstanceRelation relation : instRelations) {
				this.ipMgr.createItemForInstance(relation.getChild());
				this.ipMgr.setSubitemRelationship(relation.getParent(),
						relation.getChild());
			}

		} catch (SPCPricingException e) {
			throwInteractivePricingException("Could not delete the item structure.", e);
		} catch (DeltaOrderMapperException e) {
			throwInteractivePricingException("Could not delete the item structure.", e);
		}
	}

	/**
	 * The instance's item is read before any child mapping is removed and is passed explicitly to
	 * removeItemForInstance. Only the child mappings are dropped individually.
	 */
	private void removeItemAndSubItems(Instance inst)
			throws InteractivePricingException {

		try {
			SCEItem tmpItem = inst.getItem();

			List<DeltaOrderMapperHandler.InstanceRelation> instRelations = this.domHandler
					.getSalesRelevantInstances(inst);

			for (DeltaOrderMapperHandler.InstanceRelation relation : instRelations) {
				this.ipMgr.removeItemToInstanceMapping(relation.getChild());
			}

			this.ipMgr.removeItemForInstance(inst, tmpItem);

		} catch (SPCPricingException e) {
			throwInteractivePricingException("Could not delete the item structure.", e);
		} catch (DeltaOrderMapperException e) {
			throwInteractivePricingException("Could not delete the item structure.", e);
		}
	}

	/**
	 * Collects the instances behind the SPC subitems of inst's SLC item. It yields an empty set
	 * when there are no subitems and throws if any subitem has no instance.
	 */
	private Set<Instance> getExistingDirectChildren(Instance inst)
			throws InteractivePricingException {

		ISLCItem item = getSLCItemOfInstance(inst);
		ISPCItem[] subItems = item.getSPCSubItems();

		Set<Instance> directChildren = new HashSet<Instance>();
		Instance tmpSubInstance = null;

		for (ISPCItem subItem : subItems) {
			tmpSubInstance = subItem.getInstance();

			if (tmpSubInstance == null) {
				throwInteractivePricingException("Sub item has no instance assigned.");
				return null;
			}

			directChildren.add(tmpSubInstance);
		}

		return directChildren;
	}

	private ISLCItem getSLCItemOfInstance(Instance inst)
			throws InteractivePricingException {

		SCEItem sceItem = inst.getItem();

		if (sceItem == null) {
			throwInteractivePricingException("Instance " + inst.getName() + " has no item assigned.");
			return null;
		}

		return getSLCItem(sceItem);
	}

	/**
	 * Only items that are ISLCItem qualify; any other SCEItem type causes an exception.
	 */
	private ISLCItem getSLCItem(SCEItem item)
			throws InteractivePricingException {

		if (item instanceof ISLCItem) {
			return (ISLCItem) item;
		} else {
			throwInteractivePricingException("Item " + item.getItemId() + " is not a valid SLC item.");
			return null;
		}
	}

	/**
	 * Values that the handler cannot resolve are logged and skipped, so the result can hold fewer
	 * instances than there were values.
	 */
	private Set<Instance> getInstancesForADTCsticValues(Set<String> hasPartOfValues)
			throws InteractivePricingException {

		Set<Instance> instances = new HashSet<Instance>();

		for (String hasPartOfValue : hasPartOfValues) {

			try {
				instances.add(this.domHandler
						.getInstanceForADTCsticValue(hasPartOfValue));
			} catch (DeltaOrderMapperException e) {
				location.catching(e);
				location.debugT("No instance for cstic value "
						+ hasPartOfValue + " available. Omitting it.");
			}

		}

		return instances;
	}

	/**
	 * Relies only on the getPrices call on the root item; the returned prices are discarded.
	 */
	private void updatePricesOfInstances() {
		this.ipMgr.getRootItem().getPrices();
	}

	private void removePriceFromInstance(Instance inst) {
		inst.setPrice(null);
	}

	/**
	 * Logs the exception as thrown and its message as an error, then always throws, so statements
	 * after its call sites never run.
	 */
	private final void throwInteractivePricingException(String msg, Throwable t)
			throws InteractivePricingException {
		InteractivePricingException e = new InteractivePricingException(msg, t);
		location.throwing(e);
		location.errorT(e.getMessage());
		throw e;
	}

	/**
	 * Same as the two-argument form with no cause.
	 */
	private final void throwInteractivePricingException(String msg)
			throws InteractivePricingException {
		throwInteractivePricingException(msg, null);
	}
}
