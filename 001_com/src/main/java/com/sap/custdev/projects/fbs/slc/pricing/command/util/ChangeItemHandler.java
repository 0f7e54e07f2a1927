/*
 * Creates new pricing items, or changes existing ones, on an SLC document from an array of item
 * inputs, and returns the ids of the items it processed. The public method delegates to a private
 * worker. The worker loads the document and opens group processing unless pricing is suppressed,
 * then handles each input, then prices the document and closes group processing. Each input takes
 * one of two paths: the classic KBO path adds or changes the SLC item and registers its
 * configuration, while the interactive pricing path creates, recreates or reuses a configuration
 * and binds a pricing session to it. All state is shared through the calling command's config
 * session manager, which keys configurations, KBO managers, order mapper handlers and interactive
 * pricing maps by config id.
 */
package com.sap.custdev.projects.fbs.slc.pricing.command.util;

import com.sap.custdev.projects.fbs.slc.cfg.OrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemConfigData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.PricingCommand;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.DeltaOrderMapperHandler;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.ordermapper.SalesStructureUpdateListener;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCConfigData;
import com.sap.custdev.projects.fbs.slc.pricing.util.PricingUtil;
import com.sap.sce.front.base.Config;
import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.sys.SAPDate;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared handler class for changeItems...commands. Here the shared functionality is centralized to
 * avoid duplicated code.
 */
public class ChangeItemHandler {
	/**
	 * Logging location, used for warnings and for tracing each exception just before it is thrown.
	 */
	private static final Location location = Location.getLocation(ChangeItemHandler.class);
	/**
	 * Builds the key under which the session manager stores an item's configuration; for example,
	 * document "D1" and item "7" give "ID1/7".
	 */
	static private String assembleConfigId(String documentId, String itemId) {
		return "I" + documentId + "/" + itemId;
	}

	/**
	 * Creates new items or changes existing items of the given document.
	 * @param callingPricingCmd
	 *            The PricingCommand instance which initiated this method
	 * @param inputBeans
	 *            The input beans for the items that need to be created or changed
	 * @param suppressPricing
	 *            True if pricing need to be suppressed, false otherwise
	 * @param documentId
	 *            The item will be added to this one.
	 * @param doCreate
	 *            true if item needs to be created otherwise, changed
	 * @return String[]
	 *         An array of the ids of the created or changed item(s).
	 * @throws PricingCommandException
	 *             An error occurred while creating, changing or pricing the items
	 */
	// TODO implement general approach with independent mapper from item input data bean onto SLC input bean!!!
	// Until then the following implementation is a patch implementation.
	@SuppressWarnings("unchecked")
	public static String[] createOrChangeItems(PricingCommand callingPricingCmd, IItemInfo[] inputBeans, boolean suppressPricing, String documentId, boolean doCreate) throws PricingCommandException {
		// Pure delegation; the flags and the inputs are passed through unchanged.
		return createOrChangeItemsIMCPatch(callingPricingCmd, inputBeans, suppressPricing, documentId, doCreate);
	}

	// TODO implement general approach with independent mapper from item input data bean onto SLC input bean!!!
	// Until then the following implementation is a patch implementation.
	@SuppressWarnings({"deprecation", "unchecked"})
	private static String[] createOrChangeItemsIMCPatch(PricingCommand callingPricingCmd,
														IItemInfo[] inputBeans,
														boolean suppressPricing,
														String documentId,
														boolean doCreate) throws PricingCommandException {

		// The session manager supplies the pricing engine, the configuration session and every
		// config-id keyed registry used below.
		ConfigSessionManager configSessionManager = callingPricingCmd.getConfigSessionManager();
		// Collects the processed ISLCItem objects in input order; their ids become the return
		// value.
		List items = new ArrayList();
		ISLCItem slcItem = null;
		// A null or empty input array skips all work, including the document id check, and yields
		// an empty array.
		if (inputBeans != null && inputBeans.length > 0) {
			SLCPricing slcPricingImpl = null;
			try {
				slcPricingImpl = configSessionManager.getSlcPricing();
			} catch (PricingException e) {
				PricingCommandException ex = PricingCommandUtil.getRelevantException(e, "Pricing exception while getting SLCPricingImpl");
				throw ex;
			}
			ISLCDocument doc = null;
			// The document id is checked only after the pricing object is fetched; a null, empty
			// or whitespace-only id throws.
			if (documentId == null || documentId.trim().equals("")) {
				throw new PricingCommandException("Can't proceed with item creation with a null or empty document id!", "E");
			}
			// Both branches fetch the document, but only the pricing branch opens group
			// processing; the matching end call comes after the item loop.
			if (!suppressPricing) {
				try {
					doc = slcPricingImpl.getSLCDocument(documentId);
				} catch (SPCPricingException e) {
					PricingCommandException ex = PricingCommandUtil.getRelevantException(e, "Error while getting document for id:'" + documentId + "'.");
					throw ex;
				}
				if (doc != null)
					callingPricingCmd.setGroupProcessingBegin(doc);
			} else {
				try {
					doc = slcPricingImpl.getSLCDocument(documentId);
				} catch (SPCPricingException e) {
					PricingCommandException ex = PricingCommandUtil.getRelevantException(e, "Error while getting document for id:'" + documentId + "'.");
					throw ex;
				}
			}

			SLCItemDataBean inputBean = null;
			boolean isKBOKb;
			// Items are processed one at a time, and an exception on any item aborts the remaining
			// ones.
			for (IItemInfo itemInfo : inputBeans) {
				// Reset for each item so a value from the previous item cannot leak into this one.
				isKBOKb = false;

				try {
					// On create the session manager's answer is read but then forced back to
					// false; on change the flag comes from the existing item, and an unknown item
					// id throws.
					if (doCreate) {
						isKBOKb = configSessionManager.isKBOKb(itemInfo, null, null);
						if (isKBOKb) {
							location.warningT("Found advanced mode KB which would be handled as a KBO KB - setting isKBOKb back to false");
							isKBOKb = false;
						}
					} else {
						try {
							ISLCItem slcItemToChange = slcPricingImpl.getSLCItem(documentId, itemInfo.getId());
							isKBOKb = slcItemToChange.isSLCProduct();
						} catch (SPCPricingException e1) {
							PricingCommandException e = new PricingCommandException("Cannot determine item " + itemInfo.getId(), "E");
							location.throwing(e);
							throw e;
						}
					}
				} catch (InteractivePricingException e1) {
					PricingCommandException e = new PricingCommandException("Cannot determine if the item corresponds to a solution or classical product.", "E");
					location.throwing(e);
					throw e;
				}

				// The flag chosen above is passed into the conversion; if the conversion returns
				// null, the item is skipped without error.
				inputBean = PricingCommandUtil.convertToSLCItemDataBean(configSessionManager.getConfigSession(), documentId, itemInfo, isKBOKb);

				if (inputBean != null) {
					DeltaOrderMapperHandler deltaOmHandler;
					SalesStructureUpdateListener deltaOmListener;

					// Creation requires the product key that matches the data model: CRM needs a
					// product GUID and R3 needs an ERP product. Any other data model is not
					// checked.
					if (doCreate) {
						if (slcPricingImpl.getDataModel().equals("CRM")) {
							if (inputBean.getProductGUID() == null || inputBean.getProductGUID().trim().equals(""))
								throw new PricingCommandException("The productGUID sent as input is null or empty! Cant proceed with the item creation as the data model is CRM!", "E");
						} else if (slcPricingImpl.getDataModel().equals("R3")) {
							if (inputBean.getProductERP() == null || inputBean.getProductERP().trim().equals(""))
								throw new PricingCommandException("The productERP sent as input is null or empty! Cant proceed with the item creation as the data model is ERP!", "E");
						}
					}
					inputBean.setDocumentId(documentId);

					// set header attributes
					IAttributeBinding[] headerAttrs = doc.getAttributeEnvironment();
					// Captured before setItemAttributes replaces the bean's map, so that the
					// item's own attributes can be added back on top of the header ones.
					Map itemAttrs = inputBean.getItemAttributes();

					// set item attributes
					inputBean.setItemAttributes(headerAttrs);
					inputBean.addItemAttributes(itemAttrs);

					// set config
					KBOManager kboManager = new KBOManager(configSessionManager.getConfigSession());
					kboManager.setDataModel(configSessionManager.getPricingDatamodel());

					try {

						// Beans that are not SLC products take the classic path; SLC products take
						// the interactive pricing path below.
						if (!inputBean.isSlcProduct()) {
							// Existing way of KBO creation							
							if (doCreate) {
								slcItem = slcPricingImpl.addSLCItem(inputBean, kboManager);
							} else{
								slcItem = slcPricingImpl.changeItem(inputBean, kboManager);
							}
						
								// The item is recorded before the configuration handling, so it is
								// returned even when it has no configuration.
								items.add(slcItem);
								// set config
								Config config = slcItem.getConfig();

								// Only items with a configuration get a root config, a config name
								// and a session on the manager, and are registered under the id
								// derived from the item.
								if (config != null) {
									kboManager.setRootConfig(config);
									kboManager.createConfigName(config);
									kboManager.setEalSession(config.getSession());
									String configId = assembleConfigId(slcItem.getDocument().getId(), slcItem.getItemId());
	
										KBOManager oldKboMgr;
										// On change, the previously registered manager is reused
										// if it holds the very same root config instance, so its
										// state survives the re-registration.
										if (!doCreate) {
											oldKboMgr = configSessionManager.getKBOManager(configId);
											if (oldKboMgr != null && config == oldKboMgr.getRootConfig()) {
												kboManager = oldKboMgr;
											}
										}
	
										configSessionManager.createAndSetConfigId(config, kboManager, configId, null, null, null);
										if (!config.isClassical()) {
											location.warningT("setting configSessionClassical=false on kboManager since an advanced mode kb was loaded");
										}
										// Stores on the manager whether the loaded knowledge base
										// is classical; the warning above fires only for the
										// non-classical case.
										kboManager.setConfigSessionClassical(config.isClassical());									
								}						
								
						} else {
							// Interactive pricing item	
							String configId;
							String oldConfigId = null;
							ISLCItem rootItem = null;
							boolean configReinitialized = false;
								
							// A change needs the existing interactive session under the old config
							// id; its root item is kept for restoring context and for returning.
							if (!doCreate) {
								if (documentId == null || inputBean.getItemId() == null) {
									throwPricingCommandException("A document and item id needs to be passed.");
								}
								oldConfigId = assembleConfigId(documentId,inputBean.getItemId());
								try {
									if (!configSessionManager.isInteractivePricingEnabled(oldConfigId)) {
										throwPricingCommandException("Could not fetch the existing pricing session.");
									}
									rootItem = configSessionManager.getInteractivePricingIntegration(oldConfigId).getInteractivePricingManager().getRootItem();
								} catch (InteractivePricingException e) {
									throwPricingCommandException("Could not fetch the existing item.", e);
								}
								if (oldConfigId == null || rootItem == null) {
									throwPricingCommandException("Could not restore the existing configuration.");
								}
							}
							try {
								
								// If the input carries an external configuration with rich XML,
								// that XML takes priority over every other way of getting a
								// config.
								IItemConfigData cnfgData = itemInfo.getConfigData();
								String richXML = null;
								if (cnfgData != null) {
										if (cnfgData != null) {
											IConfigContainer configCont = null;
											configCont = cnfgData.getExtConfiguration();
											if (configCont != null) {
												richXML = configCont.getRichXML();
											}
										}
								}
								if (richXML != null) {
									// Recreating from XML yields a new config id; on change this
									// marks the configuration as reinitialized, so the old session
									// is replaced below.
									configId = configSessionManager.getConfigSession().recreateConfigFromXml(richXML);
									configReinitialized = !doCreate;
								} else {
									// Without XML, a create builds a new configuration from
									// product master data and knowledge base data, while a change
									// keeps the old config id.
									if (doCreate) {
										// Initialize config										
										String extProductId = null;
										String logsys = null;
										String productType = null;
										IProductEngine prodEng = null;
										IProductBaseData productBase = null;
										try {
											String productGUID = inputBean.getProductGUID();
											// A null or all-zero GUID selects the R3 engine with the
											// ERP product id; any other GUID selects the CRM
											// engine.
											if (productGUID != null && !productGUID.equals("00000000000000000000000000000000")) {
												prodEng = IProductEngineFactory.getFactory().getProductEngine("CRM");
												productBase = prodEng.getProductBaseData(productGUID);
											} else {
												prodEng = IProductEngineFactory.getFactory().getProductEngine("R3");
												productBase = prodEng.getProductBaseData(inputBean.getProductERP());
											}
											extProductId = productBase.getDbProductID();
											logsys = productBase.getLogicalSystem();
											productType = productBase.getProductType();
										} catch (ProductInconsistentDBException e) {
											// A master data failure does not stop creation; any
											// product fields that were not yet read stay null and
											// are passed on that way.
											location.warningT("Could not retrieve product master data. Trying to load the kb without this information.");
										}
	
										SPCConfigData configData = inputBean.getConfigData();
										if (configData == null) {
											location.warningT("No configuration data available. Trying to load the kb without this information.");
											// An empty config data bean is used instead, so the
											// knowledge base fields come from its defaults.
											configData = new SPCConfigData();
										}
										SAPDate kbDate = configData.getKbDate();
										// The knowledge base date is passed as a YYYYMMDD string,
										// or as null when it is absent.
										String kbDateFormatted = kbDate == null ? null : kbDate.formatYYYYMMDD();
										configId = configSessionManager.getConfigSession().createConfig(null, extProductId, productType, logsys, configData.getKbName(), configData.getKbversion(), configData.getKbProfile(), null, kbDateFormatted, null, null, configData.getContext(), true,
																										null);
									} else {										
										configId = oldConfigId;
									}	
								}
							} catch (IpcCommandException e) {
								PricingCommandException ex = PricingCommandUtil.getRelevantException(e, "Item could not be added. Could not initialize the configuration.");
								location.throwing(ex);
								throw ex;
							}							

							// A null config id from any branch counts as a failed creation.
							if (configId == null) {
								PricingCommandException ex = new PricingCommandException("Item could not be added. The returned config id is null.", "E");
								location.throwing(ex);
								throw ex;
							}
							
							try {								
								// TODO move if statement into restoreItemContext
								if (configReinitialized) {
									if (rootItem == null) {
										throwPricingCommandException("No item available.");
									}
									inputBean = restoreItemContext(rootItem, inputBean);
									// deactivate old interactive pricing session
									configSessionManager.setInteractivePricingEnabled(oldConfigId, false);
									configSessionManager.unmapInteractivePricingMaps(oldConfigId);
								}
								// create or add changed item
								if (doCreate || configReinitialized) {
									SLCDocumentDataBean docContext = new SLCDocumentDataBean();
									docContext.setDocumentId(documentId);
									configSessionManager.setPricingContext(configId, docContext, inputBean, null);

									configSessionManager.setInteractivePricingEnabled(configId, true);
									rootItem = configSessionManager.getInteractivePricingIntegration(configId).getInteractivePricingManager().getRootItem();
								}
								
								// On change, the SLC item is updated with the configuration data
								// cleared from the bean.
								if (!doCreate) {
									inputBean.setConfigData(null);
									slcPricingImpl.changeItem(inputBean, kboManager);
								}


								// On this path the interactive session's root item is the item
								// reported back to the caller.
								items.add(rootItem);
								
								// The quantity is applied only when both the value and the unit
								// are present; a conversion failure is rethrown through
								// PricingUtil.
								if (inputBean.getSalesQuantityValue() != null && inputBean.getSalesQuantityUnit() != null) {
									try {										
										rootItem.setProductQuantity(inputBean.getSalesQuantityValue(), inputBean.getSalesQuantityUnit());
									} catch (ConversionMissingDataException e) {
										PricingUtil.throwPricingException("Could not set the product quantity", e);
									}
								}

								// Re-registers the configuration, its KBO manager and its order
								// mapper handlers under the id built from the root item, and moves
								// the interactive pricing maps from the config id to that key.
								Config config = configSessionManager.getConfig(configId);
								if (config != null) {
									kboManager = configSessionManager.getKBOManager(configId);
									
									OrderMapperHandler omHandler = configSessionManager.getOmHandler(configId);
									deltaOmHandler = configSessionManager.getDeltaOrderMapperHandler(configId);
									deltaOmListener = configSessionManager.getDeltaOrderMapperListener(configId);

									String newConfigId = assembleConfigId(rootItem.getDocument().getId(), rootItem.getItemId());
									configSessionManager.createAndSetConfigId(config, kboManager, newConfigId, deltaOmListener, omHandler, deltaOmHandler);
									configSessionManager.remapInteractivePricingMaps(configId, newConfigId);
								}
							} catch (InteractivePricingException e) {
								PricingCommandException e1 = PricingCommandUtil.getRelevantException(e, "Item could not be added. Interactive Pricing could not be initialized.");
								location.throwing(e1);
								throw e1;
							}
						}
					} catch (SPCPricingException e) {
						PricingCommandException ex = PricingCommandUtil.getRelevantException(e, "Error while adding/creating SLC item");
						throw ex;
					}
				}
			}
			// After all items, the document is priced and group processing ends only if the
			// document exists and pricing is not suppressed; on a conversion failure the group is
			// still ended before rethrowing.
			try {
				if (doc != null && !suppressPricing) {
					doc.pricing();
					callingPricingCmd.setGroupProcessingEnd(doc);
				}
			} catch (ConversionMissingDataException e) {
				callingPricingCmd.setGroupProcessingEnd(doc);
				PricingCommandException ex = PricingCommandUtil.getRelevantException(e, "Error while pricing on the document.");
				throw ex;
			}
		}
		// No processed items, whether from empty input or because every bean was skipped, gives a
		// zero-length array.
		if (items == null || items.size() == 0) {
			return new String[0];
		} else {
			String[] itemIds = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				// Every collected entry is cast to ISLCItem, and its id is placed at the same
				// index it had in the list.
				itemIds[i] = ((ISLCItem) items.get(i)).getId();
			}
			return itemIds;
		}
	}

	/**
	 * Sets the item data as created from ISLCItem rootItem, if not already set in existingContext
	 * @param rootItem
	 * @param existingContext
	 * @return Item as SLCItemDataBean
	 */
	private static SLCItemDataBean restoreItemContext(ISLCItem rootItem, SLCItemDataBean existingContext) {
		// Values already in the bean win for the product GUID, the ERP product, the quantity unit
		// and the quantity value; each is copied from the root item only when null.
		if (existingContext.getProductGUID() == null){
			existingContext.setProductGUID(rootItem.getProduct().getId());
		}
		
		if (existingContext.getProductERP() == null){
			existingContext.setProductERP(rootItem.getProduct().getExternalId());
		}
		
		// Item attributes and condition access timestamps are always overwritten from the root
		// item, whatever the bean held.
		existingContext.setItemAttributes(rootItem.getAttributeEnvironment());
		existingContext.setConditionAccessTimestamps(rootItem.getConditionAccessTimestampEnvironment());
		if (existingContext.getSalesQuantityUnit() == null) {
			existingContext.setSalesQuantityUnit(rootItem.getProductQuantity().getUnitName());
		}
		if (existingContext.getSalesQuantityValue() == null) {
			existingContext.setSalesQuantityValue(rootItem.getProductQuantity().getValue());
		}
		return existingContext;
	}

	/**
	 * Handle method for exceptions.
	 * @param msg
	 * @throws PricingCommandException
	 */
	private static void throwPricingCommandException(String msg) throws PricingCommandException {
		// Uses severity "E", like the other item errors here, and traces the exception through
		// location before throwing.
		PricingCommandException e = new PricingCommandException(msg, "E");
		location.throwing(e);
		throw e;
	}

	/**
	 * Handle method for exceptions.
	 * @param msg
	 * @param e the cause
	 * @throws PricingCommandException
	 */
	private static void throwPricingCommandException(String msg, Throwable e) throws PricingCommandException {
		// Wraps the given cause in a PricingCommandException, traces it through location and
		// throws it.
		PricingCommandException e1 = new PricingCommandException(e);
		location.throwing(e1);
		throw e1;
	}
	
}
