package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.kbrtc_cstic_reference;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.sxe.sys.SAPDate;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 *  ChangeItemHandler.
 *
 */
public class ChangeItemHandler extends com.sap.spe.document.rfc.ChangeItemHandler
{
	static protected ILoggingHandle logs;

	private boolean suppressBOMExplosion;

    static
    {
        logs = LoggingServiceFactory.getLoggingHandle( ChangeItemHandler.class.getName() );
    }

	/**
	 * Create an instance of <code>ChangeItemHandler</code>.
	 * @param handler the corresponding HandlerAdapter
	 */
	public ChangeItemHandler(HandlerAdapter handler) {
		super(handler);
	}

	/**
	 * Changes the given item.
	 * </br>
	 * If the given product is configurable or a product variant, the
	 * configuration data given in CONFIG_DATA (possibly including an
	 * external configuration) is set on the item by using
	 * ISPCItem.addConfig(...).
	 * @param spcDocument   The IDocument where the item can be found.
	 * @param speItem       The IItem to be created or changed.
	 * @param item          A JCoTable containing all neccessary information
	 *                      to change the IItem given in 'speItem'.
	 */
	public void changeItem(IDocument spcDocument, IItem speItem, JCoTable item)
	{
		// The base class applies the generic item changes first, so the grid flag and
		// configuration below are layered on an item already updated from the same row.
		super.changeItem(spcDocument, speItem, item);

		// The cast assumes every item in this document is an ISPCItem; any other IItem fails here
		// with a ClassCastException.
		ISPCItem spcItem = (ISPCItem)speItem;

		logs.entering("changeItem", new Object[] { spcDocument, speItem });

		// handle DECOUPLE_SUBITEMS (grid product)
		char decoupleSubitems = item.getChar("DECOUPLE_SUBITEMS");
		boolean gridProduct = false;

		// Only the exact value 'X' marks a grid product; a blank or any other character clears the
		// flag on every change.
		if (decoupleSubitems == 'X')
		{
			gridProduct = true;

		}

		spcItem.setGridProdukt(gridProduct);

		// read configuration data

		JCoStructure configData = item.getStructure("CONFIG_DATA");

		String kbDateStr = configData.getString("KB_DATE");
		logs.debugT("kbDateStr = " + kbDateStr);

		// The raw string, not the parsed date, is also passed on to addContextData, where it
		// becomes the creation and pricing date context values.
		SAPDate kbDate = CreateConfig.getSapDate(kbDateStr);

		// KB Logical System
		String kbLogsys = configData.getString("KB_LOGSYS");
		logs.debugT("kbLogsys = " + kbLogsys);
		kbLogsys = CreateConfig.checkForNull(kbLogsys);

		// KB Name
		String kbName = configData.getString("KB_NAME");
		logs.debugT("kbName = " + kbName);
		kbName = CreateConfig.checkForNull(kbName);

		// KB Version
		String kbVersion = configData.getString("KB_VERSION");
		logs.debugT("kbVersion = " + kbVersion);
		kbVersion = CreateConfig.checkForNull(kbVersion);

		// KB Profile
		String kbProfile = configData.getString("KB_PROFILE");
		logs.debugT("kbProfile = " + kbProfile);
		kbProfile = CreateConfig.checkForNull(kbProfile);

		// Knowledge Base ID
		String kbId = configData.getString("KB_ID");
		logs.debugT("kbId = " + kbId);
		kbId = CreateConfig.checkForNull(kbId);

		// Provided external config?
		JCoStructure extConfigStr = configData.getStructure("EXT_CONFIG");
		ext_configuration extConfig = null;

		String productId = spcItem.getSPCProduct().getExternalId();

		logs.debugT("Product (Id/Type/Logsys): " +
		            productId + "/" +
		            spcItem.getProductType() + "/" +
		            spcItem.getProductLogSys()
		            );

		// When the external configuration cannot be read, the error is only logged and the item is
		// configured from the knowledge base fields alone.
		if (CreateConfig.externalConfigProvided(extConfigStr))
		{
			try
			{
				extConfig = CreateConfig.getExtConfig(extConfigStr);
			}
			catch (AbapException e)
			{
				logs.errorT("Couldn't get the external configuration");
				extConfig = null;
			}
		}

		JCoTable contextTable = configData.getTable("CONTEXT");
		Hashtable context = CreateConfig.getContext(contextTable);

		// log item type and product data

		logs.debugT("SPCProduct " +
		            spcItem.getSPCProduct().getExternalId() + " configurable? " +
		            spcItem.getSPCProduct().isConfigurable()
		            );

		boolean isProductVariant = false;

		// If the product data is inconsistent, the item is treated as not being a variant; it is
		// still configured when the product itself is configurable.
		try
		{
			isProductVariant = (spcItem.getSPCProduct().getStandardProductId() != null);
		}
		catch(ProductInconsistentDBException exc)
		{
			logs.errorT("ProductInconsistentDBException");
			logs.throwing(exc);
		}

		StringBuffer logging = null;

		// The summary is built only at debug level; it does not feed into the item change.
		if (logs.beDebug())
		{
			logging = new StringBuffer();

			try
			{
				boolean configurable = spcItem.getSPCProduct().isConfigurable();
				boolean variant      = spcItem.getSPCProduct().getStandardProductId() != null;

				logging.append("\n    Creating or changing item:");
				logging.append("\n        item          = ").append( spcItem.getId() );
				logging.append("\n        product       = ").append( spcItem.getSPCProduct().getLogicalSystem() ).append("/")
																.append( spcItem.getSPCProduct().getDbExternalId() ).append("/")
																.append( spcItem.getSPCProduct().getProductType() );
				logging.append("\n        configurable  = ").append( configurable );
				logging.append("\n        variant       = ").append( variant );
			}
			catch (ProductInconsistentDBException exc)
			{
				// ignore exception
			}
		}

		// Configuration is attached only to configurable products or product variants; other items
		// keep just the base-class changes.
		if (spcItem.getSPCProduct().isConfigurable() || isProductVariant)
		{
			Hashtable itemAttributes = ChangeItemConfig.attributeEnvironmentToHashtable(spcItem.getAttributeEnvironment());

			// Values already present in the incoming context take precedence; addContextData only
			// fills in parameters that are still unset.
			ChangeItemHandler.addContextData(
			    context,
			    spcItem.getSPCDocument(),
			    spcItem.getSPCProduct(),
			    itemAttributes,
			    kbDateStr);

			// The handler's suppress flag applies only to this addConfig call and is reset to
			// false right after it.
			spcItem.setSuppressBomExplosion(this.isSuppressBOMExplosion());

			// add config
			spcItem.addConfig(
			    extConfig,
			    kbName,
			    kbVersion,
			    kbProfile,
			    kbDate,
			    kbId,
			    context,
			    null);

			// A failing addConfig throws past this line, which leaves the suppress flag set on the
			// item.
			spcItem.setSuppressBomExplosion(false);

			logs.debugT("added config successfully:" +
			            (spcItem.getConfig() != null)
			           );
		}

		logs.exiting("changeItem", "exit");
	}

	/**
	 * Adds the values of predefined context parameters to the given
	 * context, unless they are already set there.
	 **/
	public static void addContextData(
	    Hashtable context, ISPCDocument document, ISPCProduct product,
	    Hashtable itemAttributes, String date)
	{
		// get material attributes VBAP-

		if (context == null)
		{
			context = new Hashtable();
		}

		String sublocation = "addContextData(...)";
		logs.debugT(sublocation);

		// The trailing "||isOnlyVariantMatching()" is in order to
		// ensure atribute values to all spc products that possess
		// attributes
		if (product.isConfigurable() || product.isOnlyVariantMatching())
		{
			// Every item attribute is offered under the key "VBAP-" plus its attribute name, for
			// example SALES_ORG becomes VBAP-SALES_ORG; a null value is skipped.
			Enumeration e = itemAttributes.keys();

			while (e.hasMoreElements())
			{
				String key    = (String)e.nextElement();
				String newKey = "VBAP-" + key;

				setUndefinedContextValue2(context, newKey, (String)itemAttributes.get(key));
			}
		}
		else
		{
			return;
		}

		// document contains sold to party

		String customerId_r3  = ChangeItemHandler.getContextValueForAlias(context, "DOCUMENT_SOLD_TO_PARTY_R3");
		String customerId_crm = ChangeItemHandler.getContextValueForAlias(context, "DOCUMENT_SOLD_TO_PARTY_CRM");

		String dateString = date;

		// Without a date, today's date in the default time zone is used in YYYYMMDD form, for
		// example 2024, 3 and 7 become "20240307".
		if (dateString == null)
		{
			TimeZone          tz   = TimeZone.getDefault();
			GregorianCalendar cal  = new GregorianCalendar(tz);

			int year  = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based
			int month = cal.get(Calendar.MONTH) + 1;
			int day   = cal.get(Calendar.DAY_OF_MONTH);

			dateString =
			    ChangeItemHandler.formatString(year, 4, '0')  +
			    ChangeItemHandler.formatString(month, 2, '0') +
			    ChangeItemHandler.formatString(day, 2, '0');
		}

		// set customer context data

		String productId_r3      = product.getExternalId();
		String productId_crm     = product.getDbExternalId();

		// Every setUndefinedContextValue call skips null values and never overwrites an existing
		// value, so the first call to set a key wins.
		ChangeItemHandler.setUndefinedContextValue(context, "DOCUMENT_CREATION_DATE", dateString);
		ChangeItemHandler.setUndefinedContextValue(context, "DOCUMENT_SALES_ORG_CRM", (String)itemAttributes.get("SALES_ORG"));
		ChangeItemHandler.setUndefinedContextValue(context, "DOCUMENT_DISTRIBUTION_CHANNEL", (String)itemAttributes.get("DIS_CHANNEL"));

		if (document.getPricingProcedure() != null)
		{
			ChangeItemHandler.setUndefinedContextValue(
			    context, "DOCUMENT_PRICING_PROCEDURE",
			    document.getPricingProcedure().getName());
		}

		ISPCProduct pricingProduct = null;

		String pricingProductId_r3  = null;
		String pricingProductId_crm = null;

		if (pricingProduct != null)
		{
			pricingProductId_r3  = pricingProduct.getExternalId();
			pricingProductId_crm = pricingProduct.getDbExternalId();
		}

		// The same date string serves as both the document and the item creation date.
		ChangeItemHandler.setUndefinedContextValue(context, "ITEM_CREATION_DATE", dateString);
		ChangeItemHandler.setUndefinedContextValue(context, "ITEM_PRODUCT_ID_R3", productId_r3);
		ChangeItemHandler.setUndefinedContextValue(context, "ITEM_SELECTED_PRODUCT", productId_r3);

		if (pricingProductId_r3 != null)
		{
			ChangeItemHandler.setUndefinedContextValue(context, "ITEM_PRICING_PRODUCT_ID_R3", pricingProductId_r3);
		}

		if (pricingProductId_crm != null)
		{
			ChangeItemHandler.setUndefinedContextValue(context, "ITEM_PRICING_PRODUCT_ID_CRM", pricingProductId_crm);
		}

		ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_ID_R3", productId_r3);
		ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_ID_CRM", productId_crm);

		IPhysicalValue grossWeight = product.getGrossWeight();

		if (grossWeight != null)
		{
			// When both weights exist, the gross weight unit is set first, so the net weight
			// cannot change the weight unit.
			ChangeItemHandler.setUndefinedContextValue(context, "ITEM_GROSS_WEIGHT", grossWeight.getValueAsString());
			ChangeItemHandler.setUndefinedContextValue(context, "ITEM_WEIGHT_UNIT", grossWeight.getUnitName());
			ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_GROSS_WEIGHT", grossWeight.getValueAsString());
			ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_WEIGHT_UNIT", grossWeight.getUnitName());
		}

		IPhysicalValue netWeight = product.getNetWeight();

		if (netWeight != null)
		{
			ChangeItemHandler.setUndefinedContextValue(context, "ITEM_NET_WEIGHT", netWeight.getValueAsString());
			ChangeItemHandler.setUndefinedContextValue(context, "ITEM_WEIGHT_UNIT", netWeight.getUnitName());
			ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_NET_WEIGHT", netWeight.getValueAsString());
			ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_WEIGHT_UNIT", netWeight.getUnitName());
		}

		IPhysicalValue volume = product.getVolume();

		if (volume != null)
		{
			ChangeItemHandler.setUndefinedContextValue(context, "ITEM_VOLUME", volume.getValueAsString());
			ChangeItemHandler.setUndefinedContextValue(context, "ITEM_VOLUME_UNIT", volume.getUnitName());
			ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_VOLUME", volume.getValueAsString());
			ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_VOLUME_UNIT", volume.getUnitName());
		}

		if (pricingProductId_r3 != null)
		{
			ChangeItemHandler.setUndefinedContextValue(context, "PRODUCT_PRICING_ID_R3", pricingProductId_r3);
		}

		ChangeItemHandler.setUndefinedContextValue(context, "COPY_1_OF_PRODUCT_ID_R3", productId_r3);
		// This uses the caller's date without the fallback, so with no date given the pricing date
		// is left unset.
		ChangeItemHandler.setUndefinedContextValue(context, "ITEM_PRICING_DATE", date);
		ChangeItemHandler.setUndefinedContextValue(context, "ITEM_SOLD_TO_PARTY_R3", customerId_r3);
		ChangeItemHandler.setUndefinedContextValue(context, "ITEM_SOLD_TO_PARTY_CRM", customerId_crm);
		ChangeItemHandler.setUndefinedContextValue(context, "ITEM_GOODS_RECIPIENT_R3", customerId_r3);
		ChangeItemHandler.setUndefinedContextValue(context, "ITEM_GOODS_RECIPIENT_CRM", customerId_crm);

		logs.exiting(sublocation);
	}

	/**
	 * Set the value of a context parameter to value, if unset before.
	 * The parameter name may be an alias in order to check possibly
	 * existing values based on name within context.
	 * @param context the context
	 * @param name  the parameter name
	 * @param value the parameter value
	 **/
	private static void setUndefinedContextValue2(Hashtable context, String name, String value)
	{
		if (value == null)
		{
			return;
		}

		// name could be alias. Get parameter name in order to check, if there
		// is not already a value assigned under the name.

		if (ChangeItemHandler.getContextValueForName(context, name) != null)
		{
			return;  // has already a value
		}

		context.put(name, value);
		logs.debugT(name + "=" + value);
	}

	/**
	 * Get context parameter with parameter name, alternatively with
	 * parameter alias name.
	 * @param context the context
	 * @param name the parameter name
	 */

	private static String getContextValueForName(Hashtable context, String name) {

	   // A value under the exact name wins over one stored under the alias.
	   String result = (String) context.get( name );

	   if (result == null) {

		  String alias = ChangeItemHandler.getContextParamAlias( name );

		  if (alias != null) {
	         result = (String) context.get ( alias );
		  }

	   }

	   return result;

	}


	/**
	 * get parameter alias from name
	 * @param name the parameter name
	 */

	private static String getContextParamAlias(String name) {

		// The name-to-alias mapping comes from the knowledge base runtime's characteristic
		// references; an unknown name has no alias.
		kbrtc_cstic_reference ref = kbrtc_cstic_reference.kbrt_find_ref_by_name(name);

		return (ref == null ? null : ref.get_alias());
	}

	/**
	 * Set the value of a context parameter to value, if unset before.
	 * The parameter name may be an alias in order to check possibly
	 * existing values based on name within context.
	 * @param context the context
	 * @param alias the parameter alias
	 * @param value the parameter value
	 **/
	private static void setUndefinedContextValue(Hashtable context, String alias, String value)
	{
		if (value == null)
		{
			return;
		}

		// name could be alias. Get parameter name in order to check, if there
		// is not already a value assigned under the name.

		if (ChangeItemHandler.getContextValueForAlias(context, alias) != null)
		{
			return;  // has already a value
		}

		context.put(alias, value);
		logs.debugT(alias + "=" + value);
	}

	/**
	 * Get context parameter with parameter alias name, alternatively with
	 * parameter name.
	 * @param context the context
	 * @param alias the parameter alias name
	 */
	private static String getContextValueForAlias(Hashtable context, String alias) {
		String result = null;

	   // A null context yields null instead of throwing.
	   if (context != null) {

		  result = (String) context.get( alias );

	      if (result == null) {

		     // When the alias has no reference, the lookup key is null, which Hashtable.get
		     // rejects with a NullPointerException.
		     result = (String) context.get( ChangeItemHandler.getContextParamName( alias ) );

	      }

	   }

	   return result;
	}

	/**
	 * Get parameter name of context parameter with parameter alias name.
	 * @param alias the parameter alias name
	 */

	private static String getContextParamName(String alias)
	{
		kbrtc_cstic_reference ref = kbrtc_cstic_reference.kbrt_find_ref_by_alias(alias);

		return (ref == null ? null : ref.get_name());
	}

	/**
	 * format integer into string of size <size> with leading chars 'fill'.
	 *
	 * @param number the integer
	 * @param size the size of the result string
	 * @param fill the filling till size
	 */

	private static String formatString(int number, int size, char fill)
	{
		String result = Integer.toString(number);

		while ( result.length() < size )
		{
			result = fill + result;
		}

		return result.substring(0, size);
	}

	/**
	 * Returns null when the lookup fails; each error is logged and added to the handler protocol
	 * instead of being thrown.
	 */
	protected IPricingProduct getProduct(String productId, String dataModel) {
		String getproduct = "getProduct";
        logs.entering("ChangeItemHandler" + "." + getproduct + "(...)",  new Object[]{ productId, dataModel });
        ISPCProduct spcProduct = null;

        IProductEngine prodEng = IProductEngineFactory
                .getFactory().getProductEngine(dataModel);

        try {
            spcProduct = prodEng.getSPCDocumentProduct(productId);
        } catch (ProductInconsistentDBException pide) {
            logs.errorT("ProductInconsistenDBException");
            logs.errorT(pide.getClass().getName() + "LOGEXCEPTION" + getproduct + "IN" + logs.getClass().getName());
            if (logs.beDebug()) {
                pide.printStackTrace();
            }
            handler.appendProtocolLine(pide);
        } catch (ConversionMissingDataException pide) {
            logs.errorT("ConversionMissingDataException");
            handler.appendProtocolLine(pide);
        } catch (ConversionInconsistentDataException pide) {
            logs.errorT("ConversionInconsistentDataException");
            handler.appendProtocolLine(pide);
        }
        logs.exiting("ChangeItemHandler" + "." + getproduct + "(...)");
        return spcProduct;
    }

	/**
	 * Set by callers in this package before changeItem runs; it is only forwarded to addConfig.
	 */
	boolean isSuppressBOMExplosion() {
		return suppressBOMExplosion;
	}

	void setSuppressBOMExplosion(boolean suppressBOMExplosion) {
		this.suppressBOMExplosion = suppressBOMExplosion;
	}
}
