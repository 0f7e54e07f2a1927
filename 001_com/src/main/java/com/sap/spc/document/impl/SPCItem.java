/*
 * Attaches a product configuration to a pricing document item and keeps the item's subitem tree in
 * step with it. addConfig checks the current configuration, discards it if needed, and builds a
 * new one from a knowledge base, an external configuration or a variant case. _initItemConfig then
 * links configuration, root instance and item, and calls pricingConfiguration, which runs
 * _adjustSubItemTree recursively over the part instances to create, re-point or remove
 * configuration-part subitems. getPrices sends the net values of the item tree back into the
 * instances. setProductQuantity pushes quantity, weight and volume down to configuration parts.
 * Most methods branch on whether _config is null.
 */
package com.sap.spc.document.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KbInstanceListener;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.casebase.Case;
import com.sap.sce.casebase.CaseBase;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Price;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.front.base.Trace;
import com.sap.sce.front.base.event.SCEItemConfigListener;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.object_type;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.userexit.ISPCSubItemCreatedByConfigurationFormula;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.util.event.ErrorStatusEvent;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.IItem;
import com.sap.spe.document.impl.Item;
import com.sap.spe.document.impl.ItemUserExitAccess;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.spe.pricing.transactiondata.IVariantCondition;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.language;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * If the document usage of the SPCItem isn't 'A' it is assumed that the underlying data source
 * is CRM.
 */
public class SPCItem extends Item implements ISPCItem, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * One logging handle, keyed by the class name, shared by every item instance.
     */
    private static final ILoggingHandle _logging =
        LoggingServiceFactory.getLoggingHandle(SPCItem.class.getName());

    /**
     * Configuration owned by this item. It is null for configuration parts, because
     * setConfigurationPart(true) clears it and _initConfiguration never builds one for a part. It
     * is also null for non-configurable items without a case. pricingConfiguration,
     * updateSubItemsFromConfig, collectPrices and updateConfigPrices do nothing while it is null.
     */
    private Config _config;

    /**
     * Product-variant case. A non-null value makes isProductVariant true and lets isConfigComplete
     * report true without running a check. addConfig and setConfig compare it against the current
     * product.
     */
    private Case _case;
    /**
     * For a top-level configured item this is the root instance of _config, set in
     * _initItemConfig. For a configuration part it is the part instance the parent assigned in
     * _adjustSubItemTree. _adjustSubItemTree and _updateConditionsFromInstance dereference it
     * without a null check.
     */
    private Instance _instance;
    /**
     * Context table handed to the session when _createConfigIMCPatch creates the configuration.
     */
    private Hashtable _context;
    /**
     * True after setConfig installs a different configuration or after a product toggle. Cleared
     * by _initConfiguration and _initItemConfig. Callers can also set it through
     * setConfigHasChanged.
     */
    private boolean _configHasChanged;
    /**
     * Together with _isNotDeletable, this decides which subitems _adjustSubItemTree may remove.
     * Only subitems that are configuration parts and are not flagged as not deletable are ever
     * removed there.
     */
    private boolean _isConfigurationPart;
    private boolean _isNotDeletable;
    /**
     * Maps each caller key to the time it last asked hasConfigChangedSinceLastCheck. It stays null
     * until a configuration is initialised, so that method answers false before then.
     * _initItemConfig replaces it with an empty table.
     */
    private Hashtable _configChangeCheckTime;
    /**
     * Created at most once, by enableConfigListening, and only once a configuration exists.
     */
    private SCEItemConfigListener _configListener;
    /**
     * Only stored and returned by the setter and getter. No other method of this class reads it.
     */
    private ext_configuration _initial_config;
    /**
     * Time of the last recorded configuration change. It is -1 until _initItemConfig runs and is
     * bumped by setConfigHasChanged and toggleConfProductAndVariant.
     * hasConfigChangedSinceLastCheck compares it with the per-key check times.
     */
    private long _configChangeTime = -1;

    /**
     * When true, isConfigComplete returns false for items without a case, whatever the check says.
     * toggleConfProductAndVariant sets it for products flagged as only variant matching.
     */
    private boolean _kmatAlwaysIncomplete;

    // per default subitems are allowed
    private boolean _subItemsAllowed = true;

    // PV-Customizing
    private boolean _pvEnableVariantSearch;
    /**
     * These three customizing flags are only stored together by setProductVariantCustomizing and
     * returned by their getters. Nothing else in this class branches on them.
     */
    private boolean _pvEnableAutomaticSearch;
    private boolean _pvAskBeforeAutoReplace;

    /**
     * When true, updateSubItemsFromConfig returns at once and setProductQuantity does not pass
     * quantities to configuration parts, so the subitem tree is left as it is.
     */
    private boolean _gridProduct;
    /**
     * When true, _initItemConfig skips pricingConfiguration, so no subitems are built when a
     * configuration is attached. Later explicit calls to getPrices or pricingConfiguration still
     * build them.
     */
    private boolean _suppressBomExplosion;

    /**
     * Creates the item only. No configuration or case exists until addConfig or setConfig is
     * called. Subitems go through addSPCSubItem or are created by _adjustSubItemTree through the
     * document.
     */
    protected SPCItem(SPCDocument doc, ISPCProduct product)
    {
        super(doc, product);
    }

    /**
     * Rebuilds the subitems of this item from the part instances of _instance and then recurses
     * into each remaining subitem. It has two modes. With subitems disallowed, it removes all
     * deletable configuration parts and unlinks orphaned instances. Otherwise it matches each
     * sales-relevant material child instance with an item, creating or re-pointing items as
     * needed, and removes configuration parts no longer backed by such an instance. _instance must
     * be non-null.
     */
    private void _adjustSubItemTree() throws ConversionMissingDataException
    {
        // Variant conditions are refreshed first. Each recursive call repeats this, so every item
        // in the tree gets the pricing keys of its own instance on every pass.
        _updateConditionsFromInstance();

        // if subItems are not allowed simply remove all subItems
        if (!_subItemsAllowed)
        {
            _logging.debugT("adjustSubItemTree: subItemsAllowed=false for Item " +
                this.getExternalId() + " / Product: " + this.getExternalProductId());

            // Only configuration parts that are deletable are removed. Subitems added manually, or
            // flagged not deletable, stay attached.
            ISPCItem[] spcSubItems = getSPCSubItems();
            int spcSubItemsLength = spcSubItems.length;
            for (int i = 0; i < spcSubItemsLength;++i)
            {
                if (!spcSubItems[i].isConfigurationPart() || spcSubItems[i].isNotDeletable())
                    continue;
                
                
                if (_logging.beInfo())
                {
                    StringBuffer logging = new StringBuffer();
                    logging.append("\n    Remove Item" + " (including SubItems)");
                    logging.append("\n        item        = ").append(spcSubItems[i].getId());
                    logging.append("\n        product    = ").append(
                        spcSubItems[i].getSPCProduct().getLogicalSystem()
                            + "/"
                            + spcSubItems[i].getSPCProduct().getDbExternalId()
                            + "/"
                            + spcSubItems[i].getSPCProduct().getProductType());

                    _logging.infoT(logging.toString());
                }
                
                
                // Only the document-level removal is called in this branch, unlike the
                // dead-subitem loop below, which also calls removeSPCSubItem.
                getSPCDocument().removeSPCItem(spcSubItems[i].getId());
                _logging.debugT("removed the subitem " + spcSubItems[i].getId());
            }

            // remove item references from instances that no longer exist in SPC
            Instance itemCurInst[] = _instance.getConfig().getInstances();
            int itemCurInstsLength = itemCurInst.length;
            // Scans every instance of the whole configuration, not just direct children. An
            // instance whose item no longer exists in the document is unlinked. If subitems are
            // allowed again later, the next pass sees those instances as having no item and
            // creates new items for them.
            for (int i = 0; i < itemCurInstsLength; ++i)
            {
                Instance currInst = itemCurInst[i];
                SCEItem i_item = currInst.getItem();
                if (i_item == null)
                    continue;
                IItem item = getSPCDocument().getItem(i_item.getItemId());
                if (item == null)
                {
                    currInst.setItem(null);
                }
            }

            // Returning here skips the part-instance matching and the recursion, so deeper levels
            // are not visited in this mode.
            return;
        }

        // the one left in deadSubItems after a complete partInstance iteration
        // is a deadSubItem and should be removed
        Hashtable deadSubItems = new Hashtable();
        ISPCItem[] spcSubItems = getSPCSubItems();
        int spcSubItemsLength = spcSubItems.length;
        // Every deletable configuration-part subitem starts as a removal candidate. Each one found
        // again as the item of a sales-relevant material child is taken out of the table below.
        // Key and value are the same object, so the table acts as a set.
        for (int i = 0; i < spcSubItemsLength; ++i)
        {
            if (spcSubItems[i].isConfigurationPart() && !spcSubItems[i].isNotDeletable())
            {
                deadSubItems.put(spcSubItems[i], spcSubItems[i]);
            }
        }
        // Only the direct part instances are handled here. Deeper levels are reached through the
        // recursive _adjustSubItemTree call on each child item at the end.
        Instance[] children = _instance.getPartInstances();
        if (_logging.beDebug())
        {
            _logging.debugT("Found " + String.valueOf(children.length) + " PartInstances for instance: " +
                    this._instance + " /Item: " + this.getExternalId() + " /Product: " + this.getExternalProductId());
        }
        int childrenLength = children.length;
        for (int i = 0; i < childrenLength; ++i)
        {
            // An instance gets an item only if it is a material and its decomposition item type is
            // sales relevant. Every other child instance has its item removed in the else branch
            // below.
            if (children[i].getType().isMaterial()
                && children[i].getDecompItem().getDecompItemType().isSalesRelevant())
            {
                // A null item means the instance has not been matched yet. A non-null item is
                // assumed to be an SPCItem, since it is cast to one in the else branch.
                SCEItem instItem = children[i].getItem();
                if (instItem == null)
                {
                    // instance has no item yet
                    _logging.debugT("new subitem for instance "
                        + children[i].getName());

                    // create a new Item
                    ISPCProduct product = _getSPCProductFromInstance(children[i]);
                    // If the product cannot be found, no item is created and the instance stays
                    // unlinked. The next pass tries the lookup again because the instance still
                    // has no item.
                    if (product == null)
                    {
                        children[i].setItem(null);
                    }
                    else
                    {
                        // The new subitem is registered in the document, attached to this item and
                        // flagged as a configuration part before the instance link is set. Setting
                        // the flag also clears any config and case on the subitem, so it takes its
                        // configuration data only from its instance.
                        ISPCItem subItem = getSPCDocument().addSPCItem(product);
                        addSubItem(subItem);
                        subItem.setConfigurationPart(true);
                        subItem.setInstance(children[i]);
                        children[i].setItem(subItem);

                        // calculate quantity if possible
                        IQuantityValue quantity = null;
                        // Quantity failures are only logged. The subitem is kept with whatever
                        // quantity it had on creation, and quantity stays null for the log below.
                        try
                        {
                            quantity = _calculateBaseQuantity(children[i]);
                        }
                        catch (ConversionMissingDataException exc)
                        {
                            _logging.traceThrowableT(_logging.getSeverityError(),
                                    "No Sales Quantity could be calculated for instance: " + children[i], exc);
                        }
                        catch (ConversionInconsistentDataException exc)
                        {
                            _logging.traceThrowableT(_logging.getSeverityError(),
                                    "No Sales Quantity could be calculated for instance: " + children[i], exc);
                        }
                        catch (ConversionArithmeticException exc)
                        {
                            _logging.traceThrowableT(_logging.getSeverityError(),
                                    "No Sales Quantity could be calculated for instance: " + children[i], exc);
                        }
                        // The private overload is called with traversal off, because the new
                        // subitem has no configuration parts of its own yet.
                        if (quantity != null)
                        {
                            ((SPCItem) subItem).setProductQuantity(quantity, false);
                        }

                        // getAllPricing attributes of the parent
                        IConditionAccessTimestamp accessTimestamps[] = getConditionAccessTimestampEnvironment();
                        int accessTimestampsLength = accessTimestamps.length;
                        // Condition access timestamps, exchange rate, statistical flag, condition
                        // base period and pricing-analysis flag are copied from the parent, so the
                        // subitem is priced in the same environment.
                        for (int j = 0; j < accessTimestampsLength; ++j)
                        {
                            subItem.setConditionAccessTimestamp(accessTimestamps[j].getName(), accessTimestamps[j].getValue());
                        }
                        subItem.setExchangeRate(this.getExchangeRate());
                        subItem.setStatistical(this.isStatistical());
                        subItem.setConditionBaseTimePeriod(this.getConditionBaseTimePeriod());
                        subItem.setPerformPricingAnalysis(this.isTracing());

                        if (_logging.beInfo())
                        {
                            StringBuffer logging = new StringBuffer();
                            logging.append("\n    Creating new Item");
                            logging.append("\n        item        = ").append(subItem.getId());
                            logging.append("\n        instance    = ").append(children[i].getType().getName());
                            logging.append("\n        quantity    = ").append(quantity);
                            logging.append("\n        unit        = ").append((quantity != null) ? quantity.getUnitName() : null);

                            _logging.infoT(logging.toString());
                        }

                        // test if subitem is relevant for pricing
                        IConditionCustomizingEngine customizingEngine =
                            ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(this.getDocument().getUsage());

                        try
                        {
                            // The user exit formulas for the document's application and the group
                            // string "CFG" are read, and only the formula at index 0 is evaluated.
                            // A null formula makes the subitem relevant for pricing.
                            IUserExitFormulaContainer container = customizingEngine.getUserExitFormulas(this.getDocument().getApplication(), "CFG");
                            IUserExitFormula formulaToBeProcessed = container.getFormula(0);

                            if (formulaToBeProcessed != null)
                            {
                                ISPCSubItemCreatedByConfigurationFormula formula =
                                    (ISPCSubItemCreatedByConfigurationFormula) formulaToBeProcessed.getFormula();

                                boolean isRelevantForPricing = false;
                                // Any exception from the user exit is swallowed, leaving the
                                // subitem's pricing relevance as it was. A
                                // FormulaIsMissingException from the container likewise leaves the
                                // flag unchanged.
                                try
                                {
                                    isRelevantForPricing =
                                        formula.isRelevantForPricing(
                                            (SPCItemUserExitAccess) ((SPCItem) subItem).itemUserExitAccess,
                                            children[i]);

                                    subItem.setRelevantForPricing(isRelevantForPricing);
                                }
                                catch (Exception e)
                                {
                                    // errors of the user exit are ignored
                                }
                            }
                            else
                            {
                                subItem.setRelevantForPricing(true);
                            }
                        }
                        catch (FormulaIsMissingException e1)
                        {
                            // formula does not exist, i.e. default subItem should be relevant for pricing
                        }
                    }
                }
                else
                {
                    // maybe product has to be changed
                    SPCItem iItem = (SPCItem) instItem;

                    // The log buffer exists only when info logging is on. Every append below is
                    // guarded by the same check, so the buffer is never used while null.
                    StringBuffer logging = null;
                    if (_logging.beInfo())
                    {
                        logging = new StringBuffer();
                        logging.append("\n    Changing Item");
                        logging.append("\n        item        = ").append(iItem.getId());
                        logging.append("\n        instance    = ").append(iItem._instance.getType().getName());
                    }

                    // The item is still backed by a sales-relevant instance, so it is taken off
                    // the removal list before its product is checked.
                    deadSubItems.remove(instItem);
                    // The product is switched when the instance type name no longer equals the
                    // item's product external id. For example, a constraint that changes the
                    // child's type from A to B leads to a product lookup for B.
                    if (!iItem.getProduct().getExternalId().equals(children[i].getType().getName()))
                    {
                        if (_logging.beDebug())
                        {                        
                            _logging.debugT("changing product of item " + iItem.getId() +
                                " to " + children[i].getType().getName());
                        }
                        ISPCProduct product = _getSPCProductFromInstance(children[i]);
                        // If no product exists for the new type, the instance is unlinked and the
                        // item goes back on the removal list, so it is deleted after the loop.
                        if (product == null)
                        {
                            // product has been deleted
                            if (_logging.beInfo())
                            {
                                logging.append("\n    no product found => removing item");
                            }

                            children[i].setItem(null);
                            deadSubItems.put(instItem, instItem);
                        }
                        else
                        {
                            if (_logging.beInfo())
                            {
                                logging.append("\n    new product= " +
                                product.getLogicalSystem()
                                + "/"
                                + product.getDbExternalId()
                                + "/"
                                + product.getProductType());
                            }

                            iItem.setProduct(product);
                        }
                    }

                    // calculate quantity if possible
                    IQuantityValue childBaseQuantityValue = null;
                    // The quantity is recomputed from this parent's base quantity and the instance
                    // quantity on every pass, even when the product has not changed.
                    try
                    {
                        childBaseQuantityValue = _calculateBaseQuantity(children[i]);
                        if (childBaseQuantityValue != null)
                        {
                            // If this parent's product quantity unit equals the child's computed
                            // base unit, the value becomes the child's product quantity, without
                            // traversing further. Otherwise only the child's base quantity is set,
                            // and its product quantity and unit stay as they were.
                            if ((getProductQuantity() != null) &&
                                
                                    (getProductQuantity()).getUnit()
                                     .equals(childBaseQuantityValue.getUnit()))
                            {
                                
                                iItem.setProductQuantity(childBaseQuantityValue, false);
                            }
                            else
                            {
                                if (_logging.beInfo())
                                {
                                    logging.append("\n        quantity    = ").append(childBaseQuantityValue);
                                    logging.append("\n        unit        = ").append(childBaseQuantityValue.getUnitName());
                                }

                                iItem.setBaseQuantity(childBaseQuantityValue);
                            }
                        }
                    }
                    catch (ConversionInconsistentDataException exc)
                    {
                        _logging.traceThrowableT(_logging.getSeverityError(),
                                "No Sales Quantity could be calculated for instance: " + children[i], exc);
                    }
                    catch (ConversionMissingDataException exc)
                    {
                        _logging.traceThrowableT(_logging.getSeverityError(),
                                "No Sales Quantity could be calculated for instance: " + children[i], exc);
                    }
                    catch (ConversionArithmeticException exc)
                    {
                        _logging.traceThrowableT(_logging.getSeverityError(),
                                "No Sales Quantity could be calculated for instance: " + children[i], exc);
                    }

                    // An info entry is written for every matched item. When info logging is off,
                    // the buffer is created empty just for this call.
                    if (logging == null)
                        logging = new StringBuffer();

                    _logging.infoT(logging.toString());
                }
            }
            else
            {
                _logging.debugT("instance " + children[i].getName()
                    + " is not SPC relevant");

                // instance is not sales relevant, thus its item must be removed from the instance
                if (children[i].getItem() != null)
                {
                    // The item of a non-relevant instance goes on the removal list whether or not
                    // it is a configuration part or flagged not deletable.
                    deadSubItems.put((Object) children[i].getItem(),
                        (Object) children[i].getItem());
                }

                // The instance link is cleared in every case, so a non-relevant instance never
                // keeps an item.
                children[i].setItem(null);
            }
        }

        // remove all deadSubItems
        Enumeration e = deadSubItems.keys();
        // Each leftover is detached from this item first and then removed from the document.
        // Leftovers are items no longer matched, items whose product vanished, and items of
        // non-relevant instances.
        while (e.hasMoreElements())
        {
            ISPCItem item = (ISPCItem) e.nextElement();
            removeSPCSubItem(item.getId());

            if (_logging.beInfo())
            {
                StringBuffer logging = new StringBuffer();
                logging.append("\n    Remove Item");
                logging.append("\n        item        = ").append(item.getId());
                logging.append("\n        product    = ").append(
                    item.getSPCProduct().getLogicalSystem()
                        + "/"
                        + item.getSPCProduct().getDbExternalId()
                        + "/"
                        + item.getSPCProduct().getProductType());

                _logging.infoT(logging.toString());
            }
            
            getSPCDocument().removeSPCItem(item.getId());
            _logging.debugT("removed dead subitem " + item.getId());
        }

        // now adjust all subItems that where not deleted
        int childrenLength2 = children.length;
        // Recursion runs only after all removals, so deleted items are never visited. Each
        // remaining child item then adjusts its own subtree against its own instance.
        for (int i = 0; i < childrenLength2; ++i)
        {
            if (!children[i].getType().isMaterial()
                || !children[i].getDecompItem().getDecompItemType().isSalesRelevant())
                continue;

            SPCItem subitem = (SPCItem) children[i].getItem();
            if (subitem != null)
                subitem._adjustSubItemTree();
        }

    }

    /**
     * Computes a child's base quantity as this item's base quantity value times the instance
     * quantity, in the child product's base unit. For example, a parent base quantity of 2 and an
     * instance quantity of 3 give 6 in the child's base unit. It returns null for non-material
     * instances, for object types with no product type, and when the child product cannot be
     * found. It must be called on the parent of the child instance.
     */
    private IQuantityValue _calculateBaseQuantity(Instance child)
        throws
            ConversionMissingDataException,
            ConversionInconsistentDataException,
            ConversionArithmeticException
    {
        // calculate quantity if possible
        IQuantityValue childBaseQuantity = null;

        if (child.getType().isMaterial())
        {
            // only material instances have a valid quantity
            String objectType = child.getType().getObjectType();
            // The instance's object type string is mapped to an object type. A null product type
            // means it has no counterpart on the document side, so no quantity is computed.
            object_type realObjectType = object_type.kbrtx_get_object_type(objectType);
            String productType = realObjectType.kbrtx_get_product_type();
            if (productType == null)
            {
                _logging.errorT(
                        "SCE object type "
                            + objectType
                            + " not convertible to CRM product type.");

                return null;
            }

            IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();

            // The parent's base quantity is used as the multiplier, which ties the result to the
            // item on which this method is called.
            IQuantityValue parentBaseQuantity = this.getBaseQuantity();
            ISPCProduct childProduct = _getSPCProductFromInstance(child);

            if (childProduct != null)
            {
                IQuantityUnit childBaseUnit = childProduct.getBaseUnit();

                BigDecimal instanceQuantity = new BigDecimal(child.getInstanceQuantity());
                childBaseQuantity =
                    conversionEngine.getQuantityValue(parentBaseQuantity.getValue().multiply(instanceQuantity), childBaseUnit);
            }
            else
            {
                _logging.errorT("SPCItem._calculateBaseQuantity() returns null for " + child);
            }
        }
        return childBaseQuantity;
    }

    /**
     * Walks the subtree depth first and stores, for this item and every subitem below it, a Price
     * built from the net value and the base quantity in both number and string form. The table is
     * keyed by item, so later lookups by instance item find the matching price.
     */
    private void _collectPrices(Hashtable prices)
    {
        ICurrencyValue price = this.getNetValue();
        Price scePrice =
            new Price(
                price.getValue().doubleValue(),
                price.getUnit().getExternalUnitName(),
                this.getBaseQuantity().getValue().doubleValue(),
                this.getBaseQuantity().getUnit().getExternalUnitName(),
                price.getValueAsString(),
                this.getBaseQuantity().getValueAsString());

        prices.put(this, scePrice);

        // Recursion follows the document's subitem structure, not the configuration's instances.
        // Instances whose item is outside this subtree therefore get no entry.
        ISPCItem[] subItems = getSPCSubItems();
        int subItemsLength = subItems.length;
        for (int i = 0; i < subItemsLength; ++i)
        {
            ((SPCItem) subItems[i])._collectPrices(prices);
        }
    }

    /**
     * Creates a new top-level item for the same product in the target document and copies this
     * item's pricing environment, quantities, weights and pricing flags. If a configuration
     * exists, it recreates it from its external form. No subitems are copied in this method.
     * Initialising the copied configuration rebuilds them unless bom explosion is suppressed, and
     * that flag is not copied, so it stays false.
     */
    private SPCItem _copyItemRecursive(ISPCDocument targetDocument)
    {
        final String _copyItemRecursive = "_copyItemRecursive";

        SPCItem sourceItem = this;
        ISPCProduct product = sourceItem.getSPCProduct();
        SPCItem targetItem = null; //per default top-level target item
        ext_configuration extConfig = null;
        KnowledgeBase kb = null;

        // The target item is created in the target document first, so the setters below act on an
        // item already owned by that document.
        targetItem = (SPCItem) targetDocument.addSPCItem(product);
        
        int j;

        // getAllPricing attributes of the parent
        IConditionAccessTimestamp accessTimestamps[] = getConditionAccessTimestampEnvironment();
        int accessTimestampsLength = accessTimestamps.length;
        for (j = 0; j < accessTimestampsLength; ++j)
        {
            targetItem.setConditionAccessTimestamp(accessTimestamps[j].getName(), accessTimestamps[j].getValue());
        }

        // getAllPricing attributes of the parent
        IAttributeBinding attributes[] = getAttributeEnvironment();
        int attributesLength = attributes.length;
        for (j = 0; j < attributesLength; ++j)
        {
            targetItem.setAttributeBinding(attributes[j].getName(), attributes[j].getValues());
        }

        // getAllPricing variant conditions of the parent
        IVariantCondition variantConditions[] = getVariantConditions();
        int variantConditionsLength = variantConditions.length;
        for (j = 0; j < variantConditionsLength; ++j)
        {
            targetItem.addVariantCondition(
                variantConditions[j].getName(),
                variantConditions[j].getFactor(),
                variantConditions[j].getDescription());
        }
        targetItem.setExchangeRate(getExchangeRate());
        targetItem.setGrossWeight(getGrossWeight());
        targetItem.setNetWeight(getNetWeight());
        targetItem.setVolume(getVolume());
        targetItem.setPoints(getPoints());
        try
        {
            // The public setter traverses configuration parts only when a configuration exists.
            // The target has none yet at this point, so only this item's own values change.
            targetItem.setProductQuantity(getProductQuantity());
        }
        catch (ConversionMissingDataException exc)
        {
            _logging.errorT(exc.getClass().getName() + "LOGEXCEPTION"  + _copyItemRecursive + "IN" +  _logging.getClass().getName()  );
            if(_logging.beDebug())
                exc.printStackTrace();
        }
        // The base quantity is set after the product quantity, so the source's base quantity
        // replaces whatever the product quantity call left.
        targetItem.setBaseQuantity(getBaseQuantity());
        targetItem.setStatistical(isStatistical());
        targetItem.setConditionBaseTimePeriod(getConditionBaseTimePeriod());
        targetItem.setRelevantForPricing(isRelevantForPricing());

        // The configuration is rebuilt in a new session from the same knowledge base, the external
        // form of the source configuration and the source context. The source configuration itself
        // is not shared.
        if (sourceItem.getConfig() != null)
        {
            Config config = sourceItem.getConfig();
            kb = config.getKnowledgeBase();
            extConfig = config.toExternal();

            targetItem._createConfig(kb, extConfig, config.getContext());
        }

        // The case reference is shared with the source item rather than looked up again.
        targetItem._case = sourceItem._case;

        //the copy has to be priced
        targetItem.pricing();

        return targetItem;
    }

    /**
     * Runs only for product variants, meaning the product has a standard product id. It looks up
     * the variant case by logical system, product id and engine table name. With an external
     * configuration, it builds one from the standard product's knowledge base at kbDate; otherwise
     * it asks the case base for the case's configuration. If no configuration results, the case is
     * dropped, so the item is not treated as a variant.
     */
    private void _createCase(
        ext_configuration extConfig,
        SAPDate kbDate,
        Hashtable context)
    {
        final String _createcase = "_createCase";
        _logging.entering("_createCase()");

        try
        {
            // this item is a product variant if the product has a standard product
            String standardProductGuid = getSPCProduct().getStandardProductId();

            // For products without a standard product, nothing happens and _config stays null.
            if (standardProductGuid != null)
            {
                // this product is a variant and thus the case has to be read immediately
                String productType = getSPCProduct().getProductType();
                
                String productId = getSPCProduct().getDbExternalId();
            
                String logsys = getSPCProduct().getLogicalSystem();
                
                // translate SPC product type into SCE product type
                String sceProductType =
                    object_type
                        .kbrtx_get_object_type_for_product_type(productType)
                        .kbrtx_get_table_name();
                _logging.debugT("Converted SPCProductType, " + productType + ", to SCEProductType, " + sceProductType);

                CaseBase c = CaseBase.getCaseBase();
                // Any exception from the case lookup counts as no case found.
                try
                {
                    _case = c.getCase(logsys, productId, sceProductType);
                }
                catch (Exception e)
                {
                    _case = null;
                }

                StringBuffer logging = null;
                if (_logging.beInfo())
                {
                    logging = new StringBuffer();
                    logging.append("\n    Create Case to item:");
                    logging.append("\n        itemGuid          = ").append(getId());
                    logging.append("\n        productId         = ").append(getSPCProduct().getExternalId());
                    logging.append("\n        standardProductId = ").append(getSPCProduct().getExternalId());
                    logging.append("\n        found case        = ").append((_case != null));
                }

                if (_case != null)
                {
                    EalSession ealSession = new EalSession();
                    // An external configuration is applied to a knowledge base created for the
                    // case's standard product. No trace is passed on this path, unlike the other
                    // creation paths.
                    if (extConfig != null)
                    {
                        KnowledgeBase kb =
                            DataBase.getDataBase().createKnowledgeBase(
                                _case.getLogsys(),
                                "MARA",
                                _case.getStandardProductId(),
                                kbDate);

                        _config = ealSession.createConfig(kb, extConfig, context, null, null);
                    }
                    else
                    {
                        _config = c.getConfig(ealSession, _case, kbDate);
                    }

                    if (_logging.beInfo())
                    {
                        logging.append("\n        config created    = ").append((_config != null));
                    }

                    // A configuration is initialised like any other through _initItemConfig,
                    // including the subitem build. Without one, the case is cleared so that
                    // isProductVariant and isConfigComplete do not rely on it.
                    if (_config != null)
                    {
                        _initItemConfig();
                    }
                    else
                    {
                        _case = null;
                    }
                }
                else
                {
                    // No case was found for a product that has a standard product, so the item
                    // keeps no configuration.
                    _logging.errorT(
                            "item has a standard product, "
                                + "but could not be initialized as a product variant");
                }
            }
        }
        catch (ProductInconsistentDBException e1)
        {
            // A product database inconsistency from the getters above is only logged. Whatever
            // _case and _config hold at that point remains.
            _logging.errorT(e1.getClass().getName() + "LOGEXCEPTION"  + _createcase + "IN" +  _logging.getClass().getName()  );
            if(_logging.beDebug())
                e1.printStackTrace();
        }


        _logging.exiting("_createCase()");
    }

    /**
     * Delegates unchanged to _createConfigIMCPatch, which holds the actual creation steps.
     */
    private void _createConfig(ext_configuration extConfig, String kbNameExt,
           String kbVersionExt,String kbProfile,SAPDate kbDate, String kbId,
           Hashtable context, KBOManager kboManager)
    {
       _createConfigIMCPatch( extConfig, kbNameExt, kbVersionExt,kbProfile, kbDate,
                              kbId,  context, kboManager);
    }

    /**
     * Used when copying items. It creates the configuration in a new session with a trace and
     * initialises it without checking for null, so createConfig must return a configuration here.
     */
    private void _createConfig(KnowledgeBase kb, ext_configuration extConfig,Hashtable context)
    {
        EalSession session = new EalSession();
        _config = session.createConfig(kb, extConfig, context, new Trace(session), null);

        _initItemConfig();
    }

    /**
     * Creates the configuration from a knowledge base. The knowledge base comes from the database,
     * or from the KBOManager when one is given. An optional numeric kbId is used, and a missing
     * profile defaults to the first profile of the product. The result is either the external
     * configuration or a new configuration for the profile. Unsupported facts are then deleted and
     * the item is initialised. On each failure it returns with _config null, and a status message
     * is set only when no knowledge base is found.
     */
    private void _createConfigIMCPatch(ext_configuration extConfig,
                                       String kbNameExt,
                                       String kbVersionExt,
                                       String kbProfile,
                                       SAPDate kbDate,
                                       String kbId,
                                       Hashtable context,
                                       KBOManager kboManager)
    {
         String kbProf = kbProfile;

        // _config is cleared first, so every early return below leaves the item without a
        // configuration.
        _config = null;
        Integer iKbId = null;
        _context = context;

        String productId  = getSPCProduct().getExternalId();
        String productType = getSceProductType();
        String productLogsys = getProductLogSys();

        DataBase db = DataBase.getDataBase();

        // The earlier no-knowledge-base status is cleared up front and set again below only if the
        // lookup still fails. Both events carry identical fields, so they refer to the same
        // message.
        clearStatusMessage(
            new ErrorStatusEvent(this,
                                 "AP_CFG_DB",
                                 new String[0],
                                 200,
                                 "No KnowledgeBase Found",
                                 "SPCItem.NoKbFound"));

        // A kbId that is not a number is treated as absent. For example, "123" gives 123, and
        // "abc" gives null, so the lookup relies on the other keys.
        if (kbId != null)
        {
            try
            {
                iKbId = new Integer(kbId);
            }
            catch (NumberFormatException nfe)
            {
                iKbId = null;
            }
        }

        KnowledgeBase kb = null;

        // Without a manager, the knowledge base is created straight from the database with the
        // external configuration passed along. With a manager, findOrLoadKnowledgeBase is used and
        // the external configuration is not passed.
        if (kboManager == null)
        {
           kb = db.createKnowledgeBase(
                       iKbId,
                       productLogsys,
                       kbNameExt,
                       kbVersionExt,
                       productId,
                       productType,
                       kbDate,
                       extConfig,
                       new Integer(2));
        }
        else
        {
           kb = kboManager.findOrLoadKnowledgeBase(
                       iKbId,
                       productLogsys,
                       kbNameExt,
                       kbVersionExt,
                       kbDate,
                       null,
                       null,
                       productId,
                       productType);
        }

        // A missing knowledge base sets the error status and stops before any session is created.
        if (kb == null)
        {
            _logging.errorT("No kb found");

            setStatusMessage(
                new ErrorStatusEvent(this,
                                     "AP_CFG_DB",
                                     new String[0],
                                     200,
                                     "No KnowledgeBase Found",
                                     "SPCItem.NoKbFound"));
            return;
        }

        // When no profile is given, the first profile the knowledge base offers for this product
        // type and id is taken. It stays null if there are none.
        if (kbProf == null && productId != null && productType != null)
        {
            String[] profiles = kb.getProfiles(productType,productId);

            if (profiles != null && profiles.length > 0)
                kbProf = profiles[0];
        }

        // With a manager, its instance listener is registered on the new session before the
        // configuration is created, so it sees the instances as they are built.
        EalSession ealSession = new EalSession();
        if (kboManager != null)
            ealSession.addSessionListener(kboManager.getKbInstanceListener());

        StringBuffer logging = null;

        if (extConfig == null)
        {
            // Creating from a profile needs a profile. Without one, the method returns after
            // logging only, with no status message set.
            if (kbProf == null)
            {
                _logging.errorT("No profile found for product: "
                        + productLogsys + "/" + productId + "/"
                        + productType);
                return;
            }

            if (_logging.beInfo())
            {
                logging = new StringBuffer();
                logging.append("\n    Create Configuration to item:");
                logging.append("\n        itemGuid        = ").append(getId());
                logging.append("\n        productName     = ").append(getSPCProduct().getExternalId());
                logging.append("\n        kb-data         = ").append(kb).append(kbProf);
                logging.append("\n        no externalConfig provided");
            }

            _config = ealSession.createConfig(kb, kbProf,_context, new Trace(ealSession), kboManager);

            if (_logging.beInfo())
            {
                logging.append("\n    Configuration instantiated: ").append((_config == null));

                _logging.infoT(logging.toString());
            }
        }
        else
        {
            if (_logging.beInfo())
            {
                logging = new StringBuffer();
                logging.append("\n    Create Configuration to item:");
                logging.append("\n        itemGuid        = ").append(getId());
                logging.append("\n        productName     = ").append(getSPCProduct().getExternalId());
                logging.append("\n        kb-data         = ").append(kb);
                logging.append("\n        externalConfig provided");
            }

            _config = ealSession.createConfig(kb, extConfig,_context, new Trace(ealSession), kboManager);

            if (_logging.beInfo())
            {
                logging.append("\n    Configuration instantiated: ").append((_config == null));

                _logging.infoT(logging.toString());
            }
        }

        if (_config == null)
        {
            _logging.errorT("Configuration to item " + getId() + " could not be instantiated");

            return;
        }

        // retract unsupported facts of the configuration
        ddbc ddb= ((cfg_imp)_config.getSceConfig()).cfg_get_ddb();

        // A new task is started and unsupported facts are deleted before _initItemConfig, so its
        // check and subitem build run on the configuration without those facts.
        ddb.ddb_start_next_task();
        ddb.ddb_delete_unsupported_facts();

        // Reached only with a non-null configuration, which _initItemConfig requires.
        _initItemConfig();
    }

    /**
     * Finds the product whose external id equals the instance type name, within this item's
     * logical system and product type. It uses the product engine chosen by getDatamodelName. It
     * returns null, and logs an error, when the lookup throws or finds nothing.
     */
    private ISPCProduct _getSPCProductFromInstance(Instance instance)
    {
        String externalID = instance.getType().getName();

        ISPCProduct myProduct = this.getSPCProduct();
        ISPCProduct product = null;
        try
        {
        	// The data model depends on the document usage, so the lookup runs against the same
        	// product source as this item.
        	String productEngineDataModel = getDatamodelName();
            product = IProductEngineFactory.getFactory().getProductEngine(productEngineDataModel).getSPCProductByExternalID(
                externalID,
                myProduct.getLogicalSystem(),
                myProduct.getProductType());
        }
        catch (ProductInconsistentDBException e)
        {
            ;// product stays null
        }


        if (product != null)
            return product;

        _logging.errorT(
        		"ProductEngine.createSPCProductByExternalID: returns null for "
            	+ myProduct.getLogicalSystem() + "/" + externalID
            	+ "/" + myProduct.getProductType());

        return null;
    }

    /**
     * Builds a configuration only when none exists. Configurable products get one from a knowledge
     * base unless the item is a configuration part. Other products are tried as variant cases. Any
     * exception is logged and swallowed, so callers learn of failure only through getConfig
     * returning null.
     */
    private void _initConfiguration(ext_configuration extConfig, String kbName, String kbVersion,
           String kbProfile, SAPDate kbDate, String kbId, Hashtable context, KBOManager kboManager)
    {
        try
        {
            // A configurable product with an existing configuration skips both branches and only
            // has the change flag cleared.
            if (this.getSPCProduct().isConfigurable() && (_config == null))
            {
                // A missing knowledge base date defaults to today, and a warning is logged.
                if (kbDate == null)
                {
                    kbDate = SAPDate.today();
                    _logging.warningT("kbDate was missing! During creation of a configuration the kbDate was defaulted to today: " + kbDate);
                }

                // Configuration parts never get their own configuration. Their data comes from the
                // parent's instance.
                if (!isConfigurationPart())
                {
                    _createConfig(extConfig, kbName, kbVersion, kbProfile, kbDate, kbId,context, kboManager);
                }
                else
                {
                    _logging.infoT("Item " + getId() + " is a configuration part");
                }
            }
            else if (_config == null)
            {
                // Reached only for non-configurable products without a configuration. The variant
                // case path also needs a date.
                if (kbDate == null)
                {
                    kbDate = SAPDate.today();
                    _logging.warningT("kbDate was missing! During creation of a case the kbDate was defaulted to today: " + kbDate);
                }

                _createCase(extConfig, kbDate, context);
            }

            // Cleared even when creation failed without an exception, because this method never
            // checks the result.
            _configHasChanged = false;
        }
        catch (Exception e)
        {
            _logging.traceThrowableT(_logging.getSeverityError(),
                    "Internal error during the initialization of configuration (_initConfiguratio)", e);
        }
    }

    /**
     * _config must be non-null. The method turns on automatic checking and runs one check, then
     * links the configuration and its root instance to this item. It takes the root as _instance
     * and restarts change tracking. Finally it builds the subitem tree through
     * pricingConfiguration unless bom explosion is suppressed. Errors from that build are logged,
     * not thrown.
     */
    private void _initItemConfig()
    {
        _config.setAutoCheck(true);
        _config.check();
        // The root instance is linked to this item, which lets updateSubItemsFromConfig find this
        // item from the root and start _adjustSubItemTree here.
        _config.setItem(this);
        _configHasChanged = false;

        _instance = _config.getRootInstance();
        _instance.setItem(this);

        //create new Hashtable to detect all changes 
        _configChangeCheckTime = new Hashtable();
        // A new empty table means each key's next hasConfigChangedSinceLastCheck call returns
        // true, since it has no earlier check time.
        _configChangeTime = System.currentTimeMillis();
        
        try
        {
        	// Subitems are built last, after _instance is set, because _adjustSubItemTree reads
        	// _instance.
        	if(isSuppressBomExplosion()==false)
        		pricingConfiguration();
        }
        catch (Exception e)
        {
        	_logging.traceThrowableT(_logging.getSeverityError(),"pricingConfiguration()", e);
        }
    }

    /**
     * Installs the given configuration as it is, with no product check. A null value only clears
     * _config and skips initialisation.
     */
    private void _setConfiguration(Config config)
    {
        _logging.entering("setConfiguration");
        _config = config;
        if (config != null)
            _initItemConfig();
        _logging.exiting();
    }

    /**
     * Replaces this item's variant conditions with one per pricing key of _instance, each with the
     * instance's pricing factor and a description in the configuration language. For example, keys
     * V1 and V2 give exactly two conditions, and a single empty or nil key gives none.
     */
    private void _updateConditionsFromInstance()
    {
        String[] conditions = _instance.getPricingKeys();

        // A single key that is empty or equal to the nil string means no condition. The array is
        // replaced by an empty one, so the loops below do nothing.
        if ((conditions != null) && (conditions.length == 1))
        {
            if (conditions[0].equals("") || conditions[0].equals(CsticType.getNilString()))
                conditions = new String[0];
        }

        if (_logging.beDebug())
        {
            StringBuffer buf = new StringBuffer();
            int i;
            for (i = 0; i < conditions.length; i++)
            {
                if (i > 0)
                {
                    buf.append(", ");
                }
                buf.append(conditions[i]);
            }

            _logging.debugT("Conditions passed from SCE to SPE: instance " + _instance.getName()
                    + ", conditions: " + buf.toString());
        }

        // Configuration parts hold no configuration, so the loop climbs past them to the first
        // non-part ancestor for the language. English is the default when no configuration is
        // found.
        Config cfg = _config;
        ISPCItem itm = this;
        while (itm != null && itm.isConfigurationPart())
        {
            itm = itm.getSPCHighLevelItem();
        }
        if (itm != null && cfg == null)
        {
            cfg = itm.getConfig();
        }
        language lang = (cfg != null) ? cfg.getSession().getLanguage() : language.C_ENGLISH;

        // The description array is indexed like the conditions, so descriptions[i] belongs to
        // conditions[i] in the loop below.
        String[] descriptions = VariantConditionDescriptionReader.getVariantConditionDescriptions(conditions,lang);

        // delete old existing, so that we can assume this instance
        removeAllVariantConditions();

        // Old conditions were removed first, so repeated passes do not pile up duplicates and the
        // item ends up with exactly the instance's keys.
        StringBuffer logging = null;
        if (_logging.beDebug())
        {
            logging = new StringBuffer();
            logging.append("\n    Deleting all variant conditions");
            logging.append("\n        item        = ").append(getId());
            logging.append("\n        instance    = ").append(_instance.getType().getName());

            _logging.infoT(logging.toString());
        }

        int i;
        for (i = 0; i < conditions.length; i++)
        {
            if (_logging.beDebug())
            {
                logging = new StringBuffer();
                logging.append("\n    Setting variant condition");
                logging.append("\n        item        = ").append(getId());
                logging.append("\n        instance    = ").append(_instance.getType().getName());
                logging.append("\n        condition   = ").append(conditions[i]);
                logging.append("\n        factor      = ").append(_instance.getPricingFactor(conditions[i]));
                logging.append("\n        condition   = ").append(descriptions[i]);
                _logging.infoT(logging.toString());
            }

            // The pricing factor is read again from the instance for each key. The item holds only
            // the factor value returned at this moment.
            addVariantCondition(conditions[i], _instance.getPricingFactor(conditions[i]), descriptions[i]);
        }
    }

    /**
     * Keeps the current configuration only if it still fits the product and no external
     * configuration is supplied; otherwise it builds a new one. It returns true whenever a rebuild
     * was attempted, even if that failed, and false when the existing configuration was kept. A
     * simple product must match the root type name and the knowledge base's logical system. A
     * variant must match the case's product id and logical system.
     */
    @Override
    public boolean addConfig(ext_configuration extConfig, String kbName, String kbVersion, String kbProfile,
        SAPDate kbDate, String kbId, Hashtable context, KBOManager kboManager)
    {
        //if already a config is set check if it still defined a valid product
        if ((_config != null) && (_case == null))
        {
            //only a simple product shoul check that the kb fits to this configurable product
            if (!_config.getRootInstance().getType().getName().equals(getSPCProduct().getDbExternalId())
                || !_config.getKnowledgeBase().getKbLogsys().equals(getSPCProduct().getLogicalSystem()))
            {
                // A simple configuration no longer matches the product, so it is dropped and
                // rebuilt below.
                _config = null;
            }
        }
        else if (((_config != null) && (_case != null))
            && (!_case.getProductId().equals(getSPCProduct().getDbExternalId())
                || !_case.getLogsys().equals(getSPCProduct().getLogicalSystem())))
        {
            // Both are cleared because the case no longer belongs to the current product.
            _config = null;
            _case = null;
        }

        //if a new config should be imported the existing product has to be destroyed
        if (extConfig != null)
        {
            // An external configuration always replaces the current one. _case is left as it is
            // here, and _createCase overwrites it on the variant path.
            _config = null;
        }

        if (_config == null)
        {
            _initConfiguration(extConfig, kbName, kbVersion, kbProfile, kbDate, kbId,context,  kboManager);

            return true;
        }

        return false;
    }

    @Override
    public ISPCItem addSPCSubItem(ISPCProduct product)
    {
        // The subitem is built directly and attached to this item. It is not flagged as a
        // configuration part, so _adjustSubItemTree never removes it.
        SPCItem spcItem = new SPCItem((SPCDocument) document, product);
        addSubItem(spcItem);
        return spcItem;
    }

    @Override
    public IItem addSubItem(IPricingProduct product) {
    	// Only SPC products can become subitems. Any other product type yields null, and nothing
    	// is attached.
    	if (product instanceof ISPCProduct)
    		return addSPCSubItem((ISPCProduct) product);
    	else
    		return null;
    }
    
    /**
     * Fills the table with prices for this item's subtree and then writes them into the
     * configuration. Every instance whose item has an entry gets that price. Instances linked to
     * items outside the subtree get a null price. The root instance and the configuration itself
     * get this item's price.
     */
    private void collectPrices(Hashtable prices)
    {
        _logging.entering("collectPrices(Hashtable)");
        _collectPrices(prices);

        ICurrencyValue price = this.getNetValue();
        Price scePrice =
            new Price(
                price.getValue().doubleValue(),
                price.getUnit().getExternalUnitName(),
                this.getBaseQuantity().getValue().doubleValue(),
                this.getBaseQuantity().getUnit().getExternalUnitName(),
                price.getValueAsString(),
                this.getBaseQuantity().getValueAsString());
        prices.put(this, scePrice);

        if (_config != null)
        {
            Instance inst[] = _config.getInstances();
            int i;
            int instLength = inst.length;
            for (i = 0; i < instLength; ++i)
            {
                ISPCItem item = (ISPCItem) inst[i].getItem();
                if (item != null)
                {
                    Price p = (Price) prices.get(item);
                    inst[i].setPrice(p);
                }
            }
            // Root and configuration are set last, so they carry this item's own price even if the
            // instance loop set the root earlier.
            _config.getRootInstance().setPrice(scePrice);
            _config.setPrice(scePrice);
        }
        
        _logging.exiting("collectPrices(Hashtable)");
    }

    /**
     * Wraps an amount in the currency unit of this item's net value. The total value methods use
     * it to return their sums.
     */
    private ICurrencyValue convertToCurrencyValue(BigDecimal value)
    {
        return ConversionEngineFactory.getFactory().getConversionEngine().getCurrencyValue(value, (ICurrencyUnit) getNetValue().getUnit());
    }

    /**
     * If the flag revertConfig is set the config of the source-item is set
     * for the also copied SCEItem too.
     */
    @Override
    public ISPCItem copyItem(ISPCDocument targetDocument, boolean revertConfig, KBOManager kboManager)
    {
        // Copies this item into the target document and returns the copy. When revertConfig is
        // true, a configuration is also created in the source's own session from the source
        // knowledge base, profile, context and trace, with the manager's instance listener
        // registered. In that case both kboManager and the source configuration must be non-null.
        // The configuration created there is not stored on either item.
        ISPCItem item = _copyItemRecursive(targetDocument);

        if (revertConfig)
        {
            Hashtable context = getConfig().getContext();
            Config c = getConfig();
            EalSession session =  c.getSession();

            kboManager.setEalSession(session);

            Trace trace = c.getTrace();

            KnowledgeBase kb = c.getKnowledgeBase();
            String profile =c.getProfileName();
            KbInstanceListener kbInstListener = kboManager.getKbInstanceListener();

            session.addSessionListener(kbInstListener);
            session.createConfig(kb, profile,context, trace, kboManager);
        }

        return item;
    }

    /**
     * overridden from superclass
     */
    @Override
    protected ItemUserExitAccess createItemUserExitAccess()
    {
        // _adjustSubItemTree casts the subitem's user exit access to SPCItemUserExitAccess for the
        // pricing-relevance formula, which relies on this override.
        return new SPCItemUserExitAccess(this, this.attributes);
    }

    @Override
    public void enableConfigListening()
    {
        // Calls made before a configuration exists have no effect, and a second call keeps the
        // first listener.
        if ((_configListener == null) && (_config != null))
        {
            _configListener = new SCEItemConfigListener(_config, this);
        }
    }

    @Override
    public Case getCase()
    {
        return _case;
    }

    @Override
    public Config getConfig()
    {
        return _config;
    }

    @Override
    public Map getContext()
    {
        // Without a configuration, a new empty Hashtable is returned. toggleConfProductAndVariant
        // casts the result to Hashtable.
        if (_config != null)
        {
            return _config.getContext();
        }
        else
        {
            return new Hashtable(1);
        }
    }
    /**
     * return the schema of data model
     * @return "R3" for document usage "A"
     *          "CRM" for others
     */
    @Override
    public String getDatamodelName()
    {
    	// The result picks which product engine _getSPCProductFromInstance uses. The usage string
    	// must be non-null for this comparison.
    	if (this.getDocument().getUsage().equals("A"))
	        return new String("R3");
        return new String("CRM");
    }

    @Override
    public String getExternalProductId()
    {
        return getSPCProduct().getExternalId();
    }

    @Override
    public ext_configuration getInitialConfiguration()
    {
        return _initial_config;
    }

    @Override
    public Instance getInstance()
    {
        return _instance;
    }

    @Override
    public String getItemId()
    {
        return this.getId();
    }

    @Override
    public Hashtable getPrices()
    {
        // Returns a table of prices keyed by item. The subitem tree is rebuilt first, so the
        // prices cover the current configuration.
        Hashtable prices = new Hashtable();

        try
        {
            pricingConfiguration();
        }
        catch (Exception e)
        {
            _logging.traceThrowableT(_logging.getSeverityError(),
                    "item " + this.getId() + ": " +"exception occured during pricingConfiguration", e);
            // If rebuilding the subitems fails, an empty table is returned and no prices are
            // written into the configuration.
            return prices;
        }

        // collectPrices already writes prices into every instance. updateConfigPrices then writes
        // the root and its direct children again from the same table.
        collectPrices(prices);
        updateConfigPrices(prices);
        return prices;
    }

	@Override
	public String getProductLogSys() {
        return getSPCProduct().getLogicalSystem();
    }
	
	@Override
	public String getProductType() {
        return getSPCProduct().getProductType();
    }
	
    /**
     * Maps the product type to the engine object type's table name. _createConfigIMCPatch passes
     * this name as the product type when it looks up the knowledge base.
     */
    private String getSceProductType()
    {
        String product = getProductType();
        object_type sceprod = object_type.kbrtx_get_object_type_for_product_type(product);

        return sceprod.kbrtx_get_table_name();
    }

    @Override
    public ISPCDocument getSPCDocument()
    {
        return (ISPCDocument) getDocument();
    }

    @Override
    public ISPCItem getSPCHighLevelItem()
    {
        return (ISPCItem) getHighLevelItem();
    }
    @Override
    public ISPCProduct getSPCProduct()
    {
        return (ISPCProduct) getProduct();
    }
    @Override
    public ISPCItem[] getSPCSubItems()
    {
        return (ISPCItem[]) getSubItems();
    }
    @Override
    public ISPCItem[] getSPCSubItemsRecursive()
    {
        return (ISPCItem[]) getSubItemsRecursive();
    }
    @Override
    public boolean getSubItemsAllowed()
    {
        return _subItemsAllowed;
    }
    @Override
    public ICurrencyValue getTotalGrossValue()
    {
        // Gross is the recursive net total plus the recursive tax total, each already excluding
        // statistical subitems.
        BigDecimal totalGrossValue = this.getTotalNetValue().getValue().add(this.getTotalTaxValue().getValue());
        return convertToCurrencyValue(totalGrossValue);
    }
    @Override
    public ICurrencyValue getTotalNetValue()
    {
	 	IItem subItems[] = this.getSubItems();
	    // A leaf returns its own net value object. Otherwise it sums its own net value and the
	    // recursive totals of all non-statistical subitems. For example, own 100, subitem A at 20
	    // with a child at 5, and a statistical subitem B at 30 give 125.
	    if (subItems.length == 0) return this.getNetValue();

		BigDecimal netValue = this.getNetValue().getValue();
	
	    for (int i = 0; i < subItems.length; ++i)
	    {
	    	ISPCItem item = (ISPCItem) subItems[i];
	    	//do not add statistical items
	    	if (!item.isStatistical())
	    		netValue = netValue.add(item.getTotalNetValue().getValue());
		}
	
	    return convertToCurrencyValue(netValue);
    }
    @Override
    public ICurrencyValue getTotalTaxValue()
    {
	 	IItem subItems[] = this.getSubItems();
	    // Same summing as getTotalNetValue, applied to tax. Statistical subitems and everything
	    // below them are left out.
	    if (subItems.length == 0) return this.getTaxValue();

		BigDecimal taxValue = this.getTaxValue().getValue();
	
	    for (int i = 0; i < subItems.length; ++i)
	    {
	    	ISPCItem item = (ISPCItem) subItems[i];
	    	//do not add statistical items
	    	if (!item.isStatistical())
	    		taxValue = taxValue.add(item.getTotalTaxValue().getValue());
		}
		
	    return convertToCurrencyValue(taxValue);
    }

    /**
     * return true if config has changed since creation of the item
     */
    @Override
    public boolean hasConfigChanged()
    {
        return _configHasChanged;
    }

	/**
	 * returns true if the configuration of this item was changed since last call
	 * of hasConfigChangedSinceLastCheck(key) with this key
	 */
	@Override
	public boolean hasConfigChangedSinceLastCheck(String key) {
		// Reports, per caller key, whether a change was recorded since that key last asked, and
		// stores the current time for the key. For example, with a check at time 100 and a
		// setConfigHasChanged at 150, the next call gives true and the one after gives false. The
		// first call for a key after initialisation always returns true.
		if (_configChangeCheckTime == null) {return false;}
		boolean result;
		//set actual time before reading info from table to minimize parallel access problems
		long time = System.currentTimeMillis();
		Long value = (Long)_configChangeCheckTime.get(key);
		// A key with no stored time counts as changed. Otherwise the recorded change time must be
		// strictly later than the key's last check.
		result =
			(value == null) ? true : (_configChangeTime > value.longValue());
		_configChangeCheckTime.put(key, new Long(time));
		return result;
	}

    @Override
    public boolean isConfigComplete()
    {
        // Without a configuration, the answer is false. With a case, it is true without a check.
        // Otherwise _config.check() decides, unless the always-incomplete flag forces false.
        if (_config == null)
            return false;
        else
            return  (_case != null) || ((!_kmatAlwaysIncomplete) && _config.check());
    }
    @Override
    public boolean isConfigurationPart()
    {
        return _isConfigurationPart;
    }
    @Override
    public boolean isNotDeletable()
    {
        return _isNotDeletable;
    }
    @Override
    public boolean isProductVariant()
    {
        return (_case != null);
    }
    @Override
    public boolean isProductVariantAutomaticSearchEnabled()
    {
        return _pvEnableAutomaticSearch;
    }
    @Override
    public boolean isProductVariantAutoReplaceConfirmationRequired()
    {
        return _pvAskBeforeAutoReplace;
    }
    @Override
    public boolean isProductVariantSearchEnabled()
    {
        return _pvEnableVariantSearch;
    }
    @Override
    public boolean isRealProductVariant()
    {
        // A real variant needs a case and a product without an object family.
        if (this.getCase() == null)
            return false;

        ISPCProduct product = this.getSPCProduct();
        if (product == null)
            return false;

        return (product.getObjectFamily() == null);
    }
    /**
     * Read by _initItemConfig to decide whether attaching a configuration also builds the subitem
     * tree.
     */
    public boolean isSuppressBomExplosion()
    {
        return _suppressBomExplosion;
    }
    @Override
    public void pricingConfiguration() throws ConversionMissingDataException, CurrencyConversionException
    {
    	// Only rebuilds the subitem tree from the configuration and computes no prices. Without a
    	// configuration, it returns silently.
    	if (_config != null) 
        {
		   updateSubItemsFromConfig();
    	}
    }
    @Override
    public void removeSPCSubItem(String itemId)
    {
        removeSubItem(itemId);
    }

    /**
     * test if the defaultProduct of the activeSPCItem fits to the rootitem of the config
     */
    @Override
    public boolean setConfig(Config config)
    {
        // Accepts a configuration only if its root type is the product's external id, or is the
        // case's standard product id for a variant. For example, a variant item with standard
        // product S accepts a configuration whose root type is S. It returns false and leaves the
        // item unchanged otherwise.
        if (config == null)
            return false;

        String rootInstanceType = config.getRootInstance().getType().getName();

        if (!getProduct().getExternalId().equals(rootInstanceType))
        {
            // It is possible to switch a standard product to product variant.
            // The configuration is created from standard product kb.
            if (_case == null || !_case.getStandardProductId().equals(rootInstanceType))
            		return false;
        }

        // Passing the same configuration object again is accepted but does nothing, and the change
        // flag keeps its value.
        if (config != _config)
        {
            _setConfiguration(config);
            // The flag is set after _setConfiguration, because _initItemConfig clears it.
            _configHasChanged = true;
        }

        return true;
    }
    @Override
    public void setConfigHasChanged(boolean changed)
    {
        _logging.entering("setConfigHasChanged(boolean changed)");
        _configHasChanged = changed;
        // The change time is bumped even when the flag is set to false, so
        // hasConfigChangedSinceLastCheck still reports a change to every key.
        _configChangeTime = System.currentTimeMillis();
        _logging.exiting("setConfigHasChanged(boolean changed)");
    }
    @Override
    public void setConfigurationPart(boolean isPart)
    {
        _isConfigurationPart = isPart;
        // Marking an item as a part drops its configuration and case. Unmarking it does not
        // restore them.
        if (_isConfigurationPart)
        {
            _config = null;
            _case = null;
        }
    }

    @Override
    public void setGridProdukt(boolean gridProduct)
    {
        _gridProduct = gridProduct;
    }

    @Override
    public void setInitialConfiguration(ext_configuration cfg)
    {
        _initial_config = cfg;
    }
    @Override
    public void setInstance(Instance instance)
    {
        this._instance = instance;
    }
    @Override
    public void setKMATIsAlwaysIncomplete(boolean value)
    {
        _kmatAlwaysIncomplete = value;
    }
    @Override
    public void setNotDeletable(boolean notDeletable)
    {
        _isNotDeletable = notDeletable;
    }
    @Override
    public void setProductQuantity(IQuantityValue productQuantityValue) throws ConversionMissingDataException
    {
        // configuration parts are traversed only if a configuration exists
        boolean traverseConfigurableSubitems = (_config != null) ? true : false; 
        // Quantities reach configuration parts only when this item has its own configuration.
        setProductQuantity(productQuantityValue, traverseConfigurableSubitems);
        
    }
    
    
    
    /**
     * overload setProductQuantity to set net, gross, and volume weight
     */
    private void setProductQuantity(IQuantityValue productQuantityValue, boolean traverseConfigParts)
        throws ConversionMissingDataException
    {
        // Sets the product quantity, then derives gross weight, net weight and volume from product
        // data, and optionally recomputes configuration-part quantities. An equal quantity makes
        // it return at once, with no recalculation. The current product quantity must be non-null
        // for that comparison.
        final String setproductquantity = "setProductQuantity";
        if (getProductQuantity().equals(productQuantityValue))
            return;

        // The superclass setter runs first. The fallback branches below read getBaseQuantity only
        // after it.
        super.setProductQuantity(productQuantityValue);

        ISPCProduct ourProduct = getSPCProduct();

        IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();

        IPhysicalValue productGrossWeight;

        // The weight defined for the quantity's own unit is used when it exists. For example, 2.5
        // per BOX and 3 BOX give 7.500, rounded half up to three places. Otherwise the product's
        // base weight is multiplied by the base quantity.
        productGrossWeight = ourProduct.getGrossWeight(productQuantityValue.getUnitName());
        if (productGrossWeight != null)
        {
            setGrossWeight(
                conversionEngine.getPhysicalValue(
                    productGrossWeight.getValue().multiply(productQuantityValue.getValue()).setScale(3, BigDecimal.ROUND_HALF_UP),
                    (IPhysicalUnit) productGrossWeight.getUnit()));
        }
        else if (ourProduct.getGrossWeight() != null)
        {
            //Item has no weight for the given quantity unit =>
            //Calculate the weight by using the baseunit
            setGrossWeight(
                conversionEngine.getPhysicalValue(
                    (ourProduct.getGrossWeight().getValue().multiply(getBaseQuantity().getValue())).setScale(3, BigDecimal.ROUND_HALF_UP),
                    (IPhysicalUnit) ourProduct.getGrossWeight().getUnit()));
        }

        IPhysicalValue productNetWeight;

        productNetWeight = ourProduct.getNetWeight(productQuantityValue.getUnitName());

        // Net weight also falls back to the base unit when the per-unit value is zero, not only
        // when it is missing.
        if ((productNetWeight != null)
            && (productNetWeight.getValue().compareTo(BigDecimal.ZERO) != 0))
        {
            setNetWeight(
                conversionEngine.getPhysicalValue(
                    productNetWeight.getValue().multiply(productQuantityValue.getValue()).setScale(3, BigDecimal.ROUND_HALF_UP),
                    (IPhysicalUnit) productNetWeight.getUnit()));
        }
        else if (ourProduct.getNetWeight() != null)
        {
            //Item has no weight for the given quantity unit =>
            //Calculate the weight by using the baseunit

            setNetWeight(
                conversionEngine.getPhysicalValue(
                    (ourProduct.getNetWeight().getValue().multiply(getBaseQuantity().getValue())).setScale(3, BigDecimal.ROUND_HALF_UP),
                    (IPhysicalUnit) ourProduct.getNetWeight().getUnit()));
        }

        IPhysicalValue productVolume;

        // Volume follows the same rule as gross weight: the per-unit value if present, otherwise
        // the base volume times the base quantity, at three decimal places.
        productVolume = ourProduct.getVolume(productQuantityValue.getUnitName());

        if (productVolume != null)
        {
            setVolume(
                conversionEngine.getPhysicalValue(
                    productVolume.getValue().multiply(productQuantityValue.getValue()).setScale(3, BigDecimal.ROUND_HALF_UP),
                    (IPhysicalUnit) productVolume.getUnit()));
        }
        else if (ourProduct.getVolume() != null)
        {
            //Item has no volume for the given quantity unit =>
            //Calculate the weight by using the baseunit

            setVolume(
                conversionEngine.getPhysicalValue(
                    (ourProduct.getVolume().getValue().multiply(getBaseQuantity().getValue())).setScale(3, BigDecimal.ROUND_HALF_UP),
                    (IPhysicalUnit) ourProduct.getVolume().getUnit()));
        }

        // Only configurable, non-grid items with traversal on pass quantities down, and only to
        // direct subitems that are configuration parts. Conversion errors for one part are logged,
        // and the loop goes on with the next part.
        if (getSPCProduct().isConfigurable() && traverseConfigParts && (_gridProduct == false))
        {
            ISPCItem[] subItems = getSPCSubItems();

            for (int i = 0; i < subItems.length; i++)
            {
                if (subItems[i].isConfigurationPart())
                {
                    try
                    {
                        ISPCProduct childProduct = subItems[i].getSPCProduct();

                        IQuantityUnit childBaseQuantityUnit = childProduct.getBaseUnit();
                        IQuantityValue childBaseQuantityValue = null;

                        // the new productQuantity from SCE
                        IQuantityUnit childProductQuantityUnit = (IQuantityUnit) subItems[i].getProductQuantity().getUnit();
                        IQuantityValue childProductQuantityValue = null;

                        // we calculate the baseQuantity again
                        Instance child = ((SPCItem) subItems[i])._instance;
                        // The part's base quantity is recomputed from its instance and this item's
                        // new base quantity. Parts without an instance are skipped.
                        if (child != null)
                        {
                            childBaseQuantityValue = _calculateBaseQuantity(child);

                            // If the part's base unit equals its current product unit, the base
                            // quantity is used directly. Otherwise it is converted into the part's
                            // product unit, so the part keeps its unit. The public setter
                            // traverses further only if the part has a configuration, which parts
                            // normally lack.
                            if (childBaseQuantityUnit.equals(childProductQuantityUnit))
                            {
                                // same unit with production => no conversion necessary
                                subItems[i].setProductQuantity(childBaseQuantityValue);
                            }
                            else
                            {
                                // we must take care about the new conversion factor too
                                childProductQuantityValue =
                                    conversionEngine.getQuantityValue(
                                        childBaseQuantityValue.convertTo(childProductQuantityUnit).getValue().getValue(),
                                        childProductQuantityUnit);

                                subItems[i].setProductQuantity(childProductQuantityValue);
                            }
                        }
                    }
                    catch (ConversionMissingDataException exc)
                    {
                        _logging.errorT(exc.getClass().getName() + "LOGEXCEPTION"  + setproductquantity+ "IN" +  _logging.getClass().getName()  );
                        if(_logging.beDebug())
                            exc.printStackTrace();
                    }
                    catch (ConversionInconsistentDataException exc)
                    {
                        _logging.errorT(exc.getClass().getName() + "LOGEXCEPTION"  + setproductquantity+ "IN" +  _logging.getClass().getName()  );
                        if(_logging.beDebug())
                            exc.printStackTrace();
                    }
                    catch (ConversionArithmeticException exc)
                    {
                        _logging.errorT(exc.getClass().getName() + "LOGEXCEPTION"  + setproductquantity+ "IN" +  _logging.getClass().getName()  );
                        if(_logging.beDebug())
                            exc.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void setProductVariantCustomizing(
        boolean enableVariantSearch,
        boolean enableAutomaticSearch,
        boolean askBeforeAutoReplace)
    {
        _pvEnableVariantSearch = enableVariantSearch;
        _pvEnableAutomaticSearch = enableAutomaticSearch;
        _pvAskBeforeAutoReplace = askBeforeAutoReplace;
    }
    @Override
    public void setSPCHighLevelItem(ISPCItem highLevelItem)
    {
        setHighLevelItem(highLevelItem);
    }
    @Override
    public void setSPCProduct(ISPCProduct newSpcProduct)
    {
        // Only products related to the current one as variant and standard product are switched.
        // toggleConfProductAndVariant ignores any other product.
        toggleConfProductAndVariant(newSpcProduct);
    }
    @Override
    public void setSubItemsAllowed(boolean isSubItemsAllowed)
    {
        _subItemsAllowed = isSubItemsAllowed;
    }
    /**
     * Sets whether the bom explosion is suppressed for this item
     */
	@Override
	public void setSuppressBomExplosion(boolean bomExplosion)
	{
        _suppressBomExplosion = bomExplosion;
	}

    /**
     * Switches between a configurable product and its variant. If the new product is a variant of
     * the current one, the configuration is rebuilt from the current knowledge base. If the
     * current product is a variant of a configurable new product, the configuration is kept and
     * the case and variant conditions are dropped. Any other pair leaves the item unchanged. The
     * old quantity is then carried over, first in its own unit and, if that unit is inconsistent
     * for the new product, through the base unit.
     */
    private void toggleConfProductAndVariant(ISPCProduct newProduct)
    {
        ISPCProduct oldProduct = this.getSPCProduct();

        IQuantityValue oldQuantity = getProductQuantity();
        String oldUnitName = oldQuantity.getUnitName();
        IQuantityValue newQuantity = null;
        IQuantityUnit newUnit = null;

        try
        {
            // This branch reads the current configuration's knowledge base id, so it needs _config
            // to be non-null.
            if (newProduct.getStandardProductId() != null
                && newProduct.getStandardProductId().equals(oldProduct.getId())) // new real product variant?
            {
                setProduct(newProduct);
                // create config from new products kb, do not take the old one!!!
                Integer kbid =_config.getKnowledgeBase().getKb().get_uid();
                // addConfig then checks the existing configuration against the new product and
                // rebuilds it, with the same knowledge base id and context, when it no longer
                // matches.
                addConfig(null, null, null, null, null, kbid.toString(),(Hashtable)this.getContext(), null);
            }
            else
            {
                // do nothing if new and old product have no relation or the new product is not configurable
                if (oldProduct.getStandardProductId() == null
                    || !oldProduct.getStandardProductId().equals(newProduct.getId())
                    || !newProduct.isConfigurable())
                    return;

                // The configuration stays, and only product, variant conditions, pricer state and
                // case change. The unrelated case above returns earlier and skips the change flags
                // at the end.
                setProduct(newProduct);

                if (newProduct.isOnlyVariantMatching())
                {
                    // nur produktvariantenvergleich, deshalb die config immer als incomplete darstellen
                    this.setKMATIsAlwaysIncomplete(true);
                }

                // case will not be used for a configurable product => delete old variant conditions
                this.removeAllVariantConditions();
                // The case is cleared last, so isProductVariant and isConfigComplete treat the
                // item as a plain configurable product from now on.
                this._config.resetPricer();
                this._case = null;
            }
        }
        catch (ProductInconsistentDBException e)
        {
            _logging.traceThrowableT(_logging.getSeverityError(),
                    "Could not switch from old product: "
                        + oldProduct.getDbExternalId() + " to new product: "
                        + newProduct.getDbExternalId(), e);

            return;
        }

        // important: keep old productquantities iff possible
        IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();
        try
        {
            // The old unit name is tried for the new product first. For example, 2 BOX stays 2 BOX
            // if the new product defines BOX. A missing-data error leaves newQuantity null, and
            // then the quantity is not changed.
            newUnit = conversionEngine.getQuantityUnit(oldUnitName, newProduct);
            newQuantity = conversionEngine.getQuantityValue(oldQuantity.getValue(), newUnit);
        }
        catch (ConversionMissingDataException exc)
        {
            _logging.traceThrowableT(_logging.getSeverityError(),
                    "Could not take old products sales unit: "
                        + oldProduct.getDbExternalId() + "/" + oldUnitName
                        + " for new product: "
                        + newProduct.getDbExternalId(), exc);
        }
        catch (ConversionInconsistentDataException exc)
        {
            try
            {
                // try the base unit
                _logging.traceThrowableT(_logging.getSeverityError(),
                        "Could not take old products sales unit: "
                            + oldProduct.getDbExternalId() + "/" + oldUnitName
                            + " for new product: "
                            + newProduct.getDbExternalId()
                            + "\nTry to use base unit of new product.", exc);

                // On inconsistent data, the old quantity is converted to the old product's base
                // unit, and that unit name is tried for the new product. For example, 2 BOX of 12
                // becomes 24 in the base unit.
                oldUnitName = oldProduct.getBaseUnit().getUnitName();
                oldQuantity =
                    (IQuantityValue) oldQuantity.convertAlternativeToBaseQuantity().getValue();

                newUnit = conversionEngine.getQuantityUnit(oldUnitName, newProduct);
                newQuantity = conversionEngine.getQuantityValue(oldQuantity.getValue(), newUnit);
            }
            catch (ConversionMissingDataException exc1)
            {
                _logging.traceThrowableT(_logging.getSeverityError(),
                        "Could not take old products sales unit: "
                            + oldProduct.getDbExternalId() + "/"
                            + oldUnitName + " for new product: "
                            + newProduct.getDbExternalId(), exc1);
            }
            catch (ConversionInconsistentDataException exc1)
            {
                _logging.traceThrowableT(_logging.getSeverityError(),
                        "Could not take old products sales unit: "
                            + oldProduct.getDbExternalId() + "/"
                            + oldUnitName + " for new product: "
                            + newProduct.getDbExternalId(), exc1);
            }
            catch (ConversionArithmeticException exc1)
            {
                _logging.traceThrowableT(_logging.getSeverityError(),
                        "Could not take old products sales unit: "
                            + oldProduct.getDbExternalId() + "/"
                            + oldUnitName + " for new product: "
                            + newProduct.getDbExternalId(), exc1);
            }

        }
        // The public setter also recalculates weights and volume, and reaches configuration parts
        // when a configuration exists.
        try
        {
            // this function invalidates the product quantities
            // and recalculates this data
            if (newQuantity != null)
                setProductQuantity(newQuantity);
        }
        catch (ConversionMissingDataException exc)
        {
            _logging.traceThrowableT(_logging.getSeverityError(),
                    "Could not set quantity of new product: "
                        + newProduct.getDbExternalId(), exc);
        }

        // Both flags are set even if the quantity could not be carried over, so change listeners
        // always see the product switch.
        _configHasChanged = true;
        _configChangeTime = System.currentTimeMillis();
    }

    /**
     * Writes prices from the table into the configuration, its root instance and the root's direct
     * part instances. Deeper instances are not touched here; collectPrices covers them by looping
     * over all instances. Without a configuration, or if the root has no item, nothing is written.
     */
    private void updateConfigPrices(Hashtable scePrices)
    {
        if (_config == null)
            return;

        Instance instance = _config.getRootInstance();
        SCEItem instItem = instance.getItem();

        if (instItem != null)
        {
            // test if root instance has a corresponding item
            // if item exists, the item is found also in the prices-hashtabel to get the correct price

            Price price = (Price) scePrices.get(instItem);

            _config.setPrice(price);
            instance.setPrice(price);

            // An instance without an item keeps its current price. An item with no entry in the
            // table gives the instance a null price.
            Instance[] children = instance.getPartInstances();

            int i;
            int childrenLength = children.length;
            for (i = 0; i < childrenLength; ++i)
            {
                SCEItem item = children[i].getItem();

                if (item != null)
                {
                    Price itemPrice = (Price) scePrices.get(item);

                    children[i].setPrice(itemPrice);
                }
            }
        }
    }
    @Override
    public void updateSubItemsFromConfig() throws ConversionMissingDataException
    {
        if (_config == null)
        {
            _logging.debugT("updateSubItemsFromConfig: _config=null for Item " + this.getExternalId() + " / Product: " + this.getExternalProductId());
            return;
        }

        // Grid items never get their subitem tree rebuilt from the configuration.
        if (_gridProduct)
        {
            _logging.debugT("updateSubItemsFromConfig: _gridProduct = true for Item " + this.getExternalId() + " / Product: " + this.getExternalProductId());
            return;
        }

        _logging.entering("updateSubItemsFromConfig");

        // The rebuild starts from the item linked to the root instance, which _initItemConfig sets
        // to the item that owns the configuration. If no item is linked, it logs an error and
        // returns without changes.
        Instance root = _config.getRootInstance();
        SPCItem item = (SPCItem) root.getItem();

        if (item == null)
        {
            _logging.errorT("updateSubItemsFromConfig", "no item available for root instance");
            return;
        }

        // The root item's _adjustSubItemTree recurses through the whole tree, so one call
        // refreshes every level.
        item._adjustSubItemTree();
        _logging.exiting("updateSubItemsFromConfig");
    }
}
