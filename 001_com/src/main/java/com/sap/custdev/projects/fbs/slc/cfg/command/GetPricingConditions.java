/*
 * Collects the pricing conditions of one pricing document and copies each into a PricingCondition
 * bean, returning them as an array. executeCommand first picks the document. With no document id
 * it uses the interactive pricing document of the current configuration session; otherwise it
 * looks the document up by id. It then gathers header and item conditions, either for every item
 * or only for the listed item ids. setExportConditions does the field-by-field copy and appends to
 * one shared list, and pricing-layer exceptions are rethrown wrapped in IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.InteractivePricingIntegration;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.spc.document.ISPCDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.List;

public class GetPricingConditions extends PricingCommand
{
	/**
	 * Component name used to obtain the logging Location assigned in the constructor.
	 */
	private static String compGetPricingConditions =
		GetPricingConditions.class.getName ();

	public GetPricingConditions (ConfigSessionManager configSessionManager)
	{
		super (configSessionManager);
		location = Location.getLocation (compGetPricingConditions);

	}

	/**
	 * Result order is header conditions first, then item conditions in document order or in the
	 * order of items; inclSubtotals also keeps conditions that have no condition type name.
	 */
	public IPricingCondition[] executeCommand (String documentId, String[] items, boolean inclSubtotals)
	  throws IpcCommandException
	{
		// Passed only on the explicit-item path below; the all-items path calls the no-argument
		// getPricingConditions.
		boolean checkAuth = false; 
		// Accumulator appended to by every setExportConditions call and turned into the returned
		// array at the end.
		final ArrayList<PricingCondition> conditions = new ArrayList<PricingCondition> ();

		try
		{
			String rootConfigId = null;
			ISPCDocument spcDocument = null;
			SLCPricing slcPricing = configSessionManager.getSlcPricing ();
			IPricingDocument prDocument = null;
			// A null documentId selects the pricing document held by the configuration's
			// interactive pricing integration instead of a lookup by id.
			if (documentId == null)
			{
				rootConfigId = configSessionManager.getConfigSession ().getRichConfigId ();

				// Without a root configuration id there is no integration to ask for a document,
				// so the command fails here.
				if (rootConfigId == null)
				{
					throw new IpcCommandException ("Config ID " + rootConfigId + " does not exist!");
				}

				InteractivePricingIntegration interactivePricingIntegration = configSessionManager.getInteractivePricingIntegration (rootConfigId);
				spcDocument = interactivePricingIntegration.getInteractivePricingManager ().getDocument ();
			}
			else
			{
				spcDocument = slcPricing.getSPCDocument (documentId);
			}

			// Either branch can yield no document; on the null-id branch the message therefore
			// shows "null" as the id.
			if (spcDocument == null)
			{
				throw new IpcCommandException ("Document " + documentId + " does not exist!");
			}
			
			prDocument = spcDocument.getPricingDocument ();
			if (prDocument == null)
			{
				throw new IpcCommandException ("Pricing Document " + documentId + " does not exist!");
			}
			// A null or empty item list means the whole document: header conditions with a null
			// item id, then each item's conditions.
			if ( items == null || items.length == 0 )
			{
				// This path reads getHeaderConditions, whereas an initial-GUID entry in an
				// explicit item list reads getConditions.
				setExportConditions (conditions, spcDocument.getId (), null, inclSubtotals,
				                      prDocument.getHeaderConditions ());
				final IItem[] spcItems = spcDocument.getItems ();
	
				for (int i = 0; i < spcItems.length; i++)
				{
					IPricingItem prItem = spcItems[i].getPricingItem ();
					// Items with no pricing item contribute no conditions.
					if (prItem != null)
					{
						com.sap.spe.pricing.transactiondata.IPricingCondition[] conds = null;
						conds = prItem.getPricingConditions ();
						setExportConditions (conditions, spcDocument.getId (), prItem.getId (),
								inclSubtotals, conds);
					}
				}
			}
			else
			{
				for (int i = 0; i < items.length; i++)
				{
					String itemId = items[i];

					// An initial GUID in the list stands for the order header, exported with a
					// null item id; nothing removes duplicates, so a repeated id exports its
					// conditions again.
					if (isInitialGuid (itemId))
					{
						//GUID --> order header
						com.sap.spe.pricing.transactiondata.IPricingCondition[] conds = null;
						conds = prDocument.getConditions ();
						setExportConditions (conditions, spcDocument.getId (), null, inclSubtotals, conds);
					}
					else
					{
						// Unknown item ids and items without a pricing item are skipped silently,
						// so fewer items than requested may appear in the result.
						IItem spcItem = spcDocument.getItem (itemId);

						if (spcItem != null)
						{
							IPricingItem prItem = spcItem.getPricingItem ();

							if (prItem != null)
							{
								com.sap.spe.pricing.transactiondata.IPricingCondition[] conds = null;
								conds = prItem.getPricingConditions (checkAuth);
								setExportConditions (conditions, spcDocument.getId (), prItem.getId (),
										inclSubtotals, conds);
							}
						}
					}
				}
			}
		}
		catch (PricingException e)
		{
			// All three pricing failures are wrapped, so callers handle only IpcCommandException.
			throw new IpcCommandException (e);
		}
		catch (InteractivePricingException e)
		{
			throw new IpcCommandException (e);
		}
		catch (SPCPricingException e)
		{
			throw new IpcCommandException (e);
		}

		// The array is sized from the list so toArray can fill it in place rather than allocate
		// another.
		IPricingCondition[] result = new IPricingCondition[conditions.size ()];
		result = (conditions.toArray (result));
		return result;
	}
	
	/**
	 * Copies each engine condition into a new bean stamped with documentId and itemId, and appends
	 * it to conditions; prCond must be non-null. Example: three conditions, one with a null type
	 * name, and inclSubtotals false add two beans.
	 */
	static void setExportConditions (final List<PricingCondition> conditions, final String documentId,
            String itemId, boolean inclSubtotals,
            com.sap.spe.pricing.transactiondata.IPricingCondition[] prCond)
	{
		for (int i = 0; i < prCond.length; i++)
		{
			final com.sap.spe.pricing.transactiondata.IPricingCondition prcond = prCond[i];
			// The bean is created before the filter, so a filtered-out condition simply discards
			// it.
			final PricingCondition condition = new PricingCondition ();

			if (inclSubtotals || prcond.getConditionTypeName () != null)
			{
				condition.setDocumentId (documentId);
				condition.setItemId (itemId);
				condition.setStepNumber (prcond.getStepNumber ());
				condition.setCounter (prcond.getCounter ());
				condition.setApplication (prcond.getApplication ());
				condition.setUsage (prcond.getUsage ());
				condition.setConditionTypeName (prcond.getConditionTypeName ());
				// Variant conditions take their description from the variant condition
				// description; all others use the plain description.
				if (prcond.isVariantCondition ())
				{
					condition.setConditionTypeDescription (prcond.getVariantConditionDescription ());
				}
				else
				{
					condition.setConditionTypeDescription (prcond.getDescription ());
				}

				// Optional sub-objects are null-checked and their setters skipped, leaving the
				// bean's defaults; the condition value and fraction below are dereferenced
				// unchecked.
				if (prcond.getPurpose () != null)
				{
					condition.setPurpose (prcond.getPurpose ().getName ());
				}

				if (prcond.getDataSource () != null)
				{
					condition.setDataSource (prcond.getDataSource ());
				}

				if (prcond.getConditionRate () != null)
				{
					condition.setConditionRateValue (prcond.getConditionRate ().getValue ());
					condition.setConditionRateCurrency (prcond.getConditionRate ().getUnitName ());
				}

				if (prcond.getPricingUnit () != null)
				{
					condition.setConditionPricingUnitValue (prcond.getPricingUnit ().getValue ());

					condition.setConditionPricingUnitName (prcond.getPricingUnit ().getUnitName ());
				}
				condition.setConditionValue (prcond.getConditionValue ()
				    .getValue ());
				// The fraction is copied as its three parts: numerator, denominator and exponent.
				condition.setNumerator (prcond.getFraction ().getNumerator ());
				condition.setDenominator (prcond.getFraction ().getDenominator ());
				condition.setExponent (prcond.getFraction ().getExponent ());
				condition.setManuallyChanged (prcond.isManuallyChanged ());
				condition.setStatistical (prcond.isStatistical ());
				condition.setCalculationType (prcond.getCalculationType ());
				if (prcond.getConditionFindingTimestamp () != null)
				{
					condition.setPricingDate (prcond.getConditionFindingTimestamp
							().toString ());
				}
				if (prcond.getConditionBase () != null)
				{
					condition.setConditionBase (prcond.getConditionBase ().getValue ());
				}

				if (prcond.getExchangeRate () != null)
				{
					// The exchange rate is exported as a string rounded to five decimals, not as a
					// number.
					condition.setExchangeRate (prcond.getExchangeRate ().getResultingRate5DecimalsAsString ());
				}
				condition.setConditionCategory (prcond.getConditionCategory ());
				condition.setScaleType (prcond.getScaleType ());
				condition.setAccrualFlag (prcond.isAccrual ());
				condition.setIsInvoiceList (prcond.isInvoiceList ());
				condition.setConditionOrigin (prcond.getOrigin ());
				condition.setIsGroupCondition (prcond.isGroupCondition ());
				condition.setIsConditonUpdate (prcond.isConditionUpdate ());
				if (prcond.getAccess () != null)
				{
					condition.setConditionAccessCounter (prcond.getAccess ().getCounter ());
				}
				condition.setConditionRecordId (prcond.getConditionRecordId ());
				condition.setAccountKey1 (prcond.getAccountKey1 ());
				condition.setAccountKey2 (prcond.getAccountKey2 ());
				condition.setRoundingDifference (prcond.getRoundingDifference ());
				condition.setConditionControl (prcond.getConditionControl ());
				// The inactive marker is a char; only 'X' maps to true, and any other char maps to
				// false.
				condition.setConditionIsInactive ((prcond.getInactive () == 'X') ? true
				        : false);
				condition.setConditionClass (prcond.getConditionClass ());
				condition.setConditionHeaderCounter (prcond.getHeaderCounter ());
				condition.setVarcondFactor (prcond.getVariantConditionFactor ());
				condition.setScaleBaseType (prcond.getScaleBaseIndicator ());
				// The scale base indicator is copied above whether or not a scale exists; the
				// scale's value and unit are copied only when one is present.
				if (prcond.getConditionScale () != null)
				{
					condition.setScaleBaseValue (prcond.getConditionScale ().getValue ());
					// With base indicator "B" the scale's unit name is stored as a currency and
					// the unit is left empty; any other indicator stores it as a unit with an
					// empty currency.
					if (prcond.getScaleBaseIndicator ().equals ("B"))
					{
						condition.setScaleUnit ("");
						condition.setScaleCurrency (prcond.getConditionScale ().getUnitName ());
					}
					else
					{
						condition.setScaleUnit (prcond.getConditionScale ().getUnitName ());
						condition.setScaleCurrency ("");
					}
				}
				condition.setIsInterCompanyBilling (prcond.isInterCompanyBilling ());
				condition.setIsVariantCondition (prcond.isVariantCondition ());
				condition.setVariantConditionKey (prcond.getVariantConditionKey ());
				condition.setVariantConditionDescription (prcond.getVariantConditionDescription ());
				condition.setTaxCode (prcond.getTaxCode ());

				condition.setWithholdingTaxCode (prcond.getWithholdingTaxCode ());
				condition.setStructureConditionFlag (prcond.getStructureConditionFlag ());

				condition.setFactor (prcond.getFactor ());
				condition.setConditionTableName (prcond.getConditionTableName ());
				condition.setManualEntryFlag (prcond.getManualEntryFlag ());
				
				condition.setChangeOfRateAllowed( prcond.getChangeOfRateAllowed () );
				condition.setChangeOfUnitAllowed( prcond.getChangeOfUnitAllowed () );
				condition.setChangeOfValueAllowed( prcond.getChangeOfValueAllowed () );
				condition.setChangeOfCalculationTypeAllowed( prcond.getChangeOfCalculationTypeAllowed () );
				condition.setChangeOfConversionFactorAllowed( prcond.getChangeOfConversionFactorAllowed () );
				condition.setDeletionAllowed( prcond.isDeletionAllowed () );
				// The three alternative-currency fields are each copied only when the engine
				// supplies them.
				if ( null != prcond.getAlternativeCurrencyUnit () )
				{
				  condition.setAlternativeCurrencyUnit( prcond.getAlternativeCurrencyUnit ().getUnitName () );
				}
				if ( null != prcond.getAlternativeConditionBase () )
				{
				  condition.setAlternativeConditionBase( prcond.getAlternativeConditionBase ().getValue () );
				}
				if ( null != prcond.getAlternativeConditionValue () )
				{
				  condition.setAlternativeConditionValue( prcond.getAlternativeConditionValue ().getValue () );
				}
				// Only conditions that passed the filter reach this add.
				conditions.add (condition);
			}
		}
	}
	
}
