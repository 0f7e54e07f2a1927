/*
 * Declares a pricing document item that is also a configurator item, reaching its document,
 * product, configuration instance and config, its initial external configuration and its total
 * net, tax and gross values. Items form a tree through sub-items, a recursive sub-item lookup and
 * a high-level item link, with flags for deletability, sub-item permission, being a configuration
 * part and BOM explosion suppression.
 */
package com.sap.spc.document;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.IItem;
import com.sap.sxe.sys.SAPDate;
import java.util.Hashtable;
import java.util.Map;

public interface ISPCItem extends IItem, SCEItem {
    void setSubItemsAllowed(boolean isSubItemsAllowed);

    ISPCDocument getSPCDocument();

    ISPCProduct getSPCProduct();

    void setInstance(Instance instance);

    boolean setConfig(Config config);

    ISPCItem[] getSPCSubItemsRecursive();

    void setConfigurationPart(boolean isPart);

    String getDatamodelName();

    void setSPCProduct(ISPCProduct newSpcProduct);

    ISPCItem copyItem(ISPCDocument targetDocument, boolean revertConfig, KBOManager kboManager);

    ICurrencyValue getTotalNetValue();

    ICurrencyValue getTotalTaxValue();

    ICurrencyValue getTotalGrossValue();

    ext_configuration getInitialConfiguration();

    /**
     * Callers must handle ConversionMissingDataException, as also for setProductQuantity.
     */
    void updateSubItemsFromConfig() throws ConversionMissingDataException;

    void setInitialConfiguration(ext_configuration cfg);

    Instance getInstance();

    ISPCItem[] getSPCSubItems();

    boolean isNotDeletable();

    boolean isConfigurationPart();

    ISPCItem getSPCHighLevelItem();

    void setProductQuantity(IQuantityValue productQuantityValue) throws ConversionMissingDataException;

    void setNotDeletable(boolean notDeletable);

    void setGridProdukt(boolean gridProduct);

    void setSuppressBomExplosion(boolean bomExplosion);

    /**
     * Takes the external configuration with the knowledge base's name, version, profile, date and
     * id, a context table and a KBOManager, and reports its outcome as a boolean.
     */
    boolean addConfig(ext_configuration extConfig, String kbName, String kbVersion, String kbProfile, SAPDate kbDate, String kbId, Hashtable context, KBOManager kboManager);

    Map getContext();

    ISPCItem addSPCSubItem(ISPCProduct product);

    boolean getSubItemsAllowed();

    boolean isRealProductVariant();

    /**
     * Declares both missing-conversion-data and currency conversion exceptions.
     */
    void pricingConfiguration() throws ConversionMissingDataException, CurrencyConversionException;

    void removeSPCSubItem(String itemId);

    void setSPCHighLevelItem(ISPCItem highLevelItem);
}
