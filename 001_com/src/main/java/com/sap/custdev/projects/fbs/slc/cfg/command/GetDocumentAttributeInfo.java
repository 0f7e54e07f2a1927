/*
 * Builds a snapshot of one pricing document's header and item data, including the attribute
 * environments, from an SPC document looked up by ID. executeCommand copies header fields and
 * header attribute bindings into a DocumentData and picks either every item or only the items
 * named in itemIDs. It passes those items to setItemInfo, which fills one ItemInfoData per item
 * and uses fillConditionAccessTimestamp and fillVariantConditions for the nested parts. An unknown
 * document is fatal, but an unknown item ID only adds a message to the PritProfileData attached to
 * the result and is skipped. Pricing exceptions are rethrown wrapped in IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.DocumentAttrInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocumentAttrInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritProfile;
import com.sap.custdev.projects.fbs.slc.cfg.client.IRetMessage;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PritProfileData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.RetMessage;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.spc.document.ISPCDocument;
import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.document.IItem;
import com.sap.spe.pricing.transactiondata.IVariantCondition;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This Class represents the GetDocumentAttributeInfo Command.
 * It fetches the environment bindings i.e. header and item environment values from SPC document.
 * It also restricts the attribute value retrieval to selective items
 */

public class GetDocumentAttributeInfo extends PricingCommand {
   /**
    * Serves both as the logging location name and as the monitoring key passed to startMonitoring.
    */
   private static String compGetDocumentAttributeInfo =
      GetDocumentAttributeInfo.class.getName();

   //~ Constructors ------------------------------------------------------------

   public GetDocumentAttributeInfo(ConfigSessionManager configManager) {
      super(configManager);
      // Replaces the inherited location so that the entering and error log calls in executeCommand
      // are recorded under this class's name.
      this.location = Location.getLocation(GetDocumentAttributeInfo.compGetDocumentAttributeInfo);
   }
   
   //~ Methods -----------------------------------------------------------------

   public IDocumentAttrInfo executeCommand(final String documentID, final String[] itemIDs)
      throws IpcCommandException {
      // itemIDs must not be null, because its length is read without a check further down; an
      // empty array selects every item of the document.
      this.startMonitoring(compGetDocumentAttributeInfo);

      final String subLocation =
         GetDocumentAttributeInfo.compGetDocumentAttributeInfo + " executeCommand{..}";
      this.location.entering(subLocation);

      final IDocumentAttrInfo documentAttrInfo = new DocumentAttrInfo();

      // The profile is attached to the result before any lookup, so messages added for missing
      // items later in the loop reach the caller through the returned object.
      final IPritProfile pritProfile = new PritProfileData();
      documentAttrInfo.setPritProfile(pritProfile);

      
      try {
          SLCPricing slcPricing = this.configSessionManager
                  .getSlcPricing();
         // A null result means the ID does not resolve to a document, which is handled immediately
         // below.
         ISPCDocument ispcDocument = slcPricing.getSPCDocument(documentID);

         // An unresolvable document stops the command with an exception, unlike an unresolvable
         // item, which is only reported in the profile messages.
         if (ispcDocument == null) {
                location
                               .errorT("Could not identify the spcDocument for documentID : " + documentID); //$NON-NLS-1$

                        throw new IpcCommandException(
                               "Could not identify the spcDocument for documentID : " + documentID); //$NON-NLS-1$
                     }


         final IDocument pritDocumentCreate = new DocumentData();

         pritDocumentCreate.setDocumentId(ispcDocument.getId());
         pritDocumentCreate.setApplication(ispcDocument.getApplication());
         // The document currency and the local currency are dereferenced without a null check,
         // while the pricing procedure and the expiring check date are guarded.
         pritDocumentCreate.setDocumentCurrencyUnit(ispcDocument.getDocumentCurrency().getUnitName());
         pritDocumentCreate.setExternalId(ispcDocument.getExternalId());

         // When the document has no pricing procedure, the procedure name is left unset on the
         // DocumentData.
         if (ispcDocument.getPricingProcedure() != null) {
                pritDocumentCreate.setPricingProcedure(ispcDocument.getPricingProcedure().getName());
             }
                  // The authority values are stored as their String.valueOf text.
                  pritDocumentCreate.setAuthorityDisplay(String.valueOf(ispcDocument.getAuthorityForDisplay()));
                  pritDocumentCreate.setAuthorityEdit(String.valueOf(ispcDocument.getAuthorityForEdit()));
                  pritDocumentCreate.setLocalCurrencyUnit(ispcDocument.getLocalCurrency().getUnitName());
                  pritDocumentCreate.setBusinessObjectType(ispcDocument.getBusinessObjectType());

                  // The expiring check date is converted with toDate only when the document has
                  // one.
                  if (ispcDocument.getExpiringCheckDate() != null) {
                     pritDocumentCreate.setExpiringCheckDate(ispcDocument.getExpiringCheckDate().toDate());
                  }

                  pritDocumentCreate.setEditMode(ispcDocument.getEditMode());
                  pritDocumentCreate.setPartialProcessing(ispcDocument.isPartialProcessing());
                  pritDocumentCreate.setKeepZeroPrices(ispcDocument.isKeepingZeroPricesActive());
                  pritDocumentCreate.setGroupConditionProcessing(ispcDocument.getAlwaysPerformGroupConditionProcessing());
                  pritDocumentCreate.setPerformTrace(ispcDocument.isPerformingTrace());
                  pritDocumentCreate.setUsage(ispcDocument.getUsage());



         // setting header environment i.e. document attributes
         final IAttributeBinding[] attributesBinding = ispcDocument.getAttributeEnvironment();

         // Each binding can carry several values, and each value becomes its own addAttribute call
         // under the same name; for example, a binding named X with values {"A","B"} produces two
         // calls. A null or empty header environment adds nothing.
         if ((attributesBinding != null) && (attributesBinding.length > 0)) {
                     for (final IAttributeBinding iAttributeBinding : attributesBinding) {
                        final String name = iAttributeBinding.getName();
                        final String[] values = iAttributeBinding.getValues();

                        for (final String stringValue : values) {
                           pritDocumentCreate.addAttribute(name, stringValue);
                        }
                     }
                  }

         // selecting the items whose environment is returned
         IItem[] spcItems = null ;
         // An empty itemIDs array takes the document's items exactly as getItems returns them,
         // with no filtering.
         if(itemIDs.length == 0){
        	 spcItems = ispcDocument.getItems();
         }else{
        	 //filtering based on itemIDs
        	 final List<IItem> itemList = new ArrayList<IItem>() ;
        	 // Items are collected in the order of itemIDs, and the list is not deduplicated, so
        	 // an ID given twice yields two entries for the same item.
        	 for (int i = 0; i < itemIDs.length; i++) {
 	    	    final String itemID = itemIDs[i];
 	    	    
 	    	    final IItem item = ispcDocument.getItem(itemID);
 	    	    
 	    	   // An unknown ID is logged, recorded as a message with class "GetSPCRemoveItems" and
 	    	   // skipped. For example, itemIDs {"10","99","20"} with "99" unknown yields two items
 	    	   // and one message, so the result can be shorter than itemIDs.
 	    	   if (item == null) {
 					this.location.errorT("Item is not found for item id :"
 							+ itemID);
 					final IRetMessage retMessage = new RetMessage();
 					retMessage.setMessageText("SPC Item is null for item id : "+ itemID);
 					retMessage
 							.setMessageClass("GetSPCRemoveItems"); //$NON-NLS-1$
 					pritProfile.getMessages().add(retMessage);
 				} else {
 					itemList.add(item) ;
 				}
 	     }
        	 //converting Item List to IItem[] 
        	 spcItems = new IItem[itemList.size()] ;
        	 // The array is presized to the list, so toArray fills it and returns the same array.
        	 spcItems = itemList.toArray(spcItems) ;
        }
        
         // Item data is built only after the selection is final, so skipped IDs never reach
         // setItemInfo.
         final IItemInfo[] itemInfo = setItemInfo(spcItems);
         documentAttrInfo.setPricingItem(itemInfo);
         documentAttrInfo.setPritDocument(pritDocumentCreate);

         return documentAttrInfo;
        } catch (PricingException e) {
           throw new IpcCommandException(e);
        } catch (SPCPricingException e) {
           throw new IpcCommandException(e);
        }
        
   }

   /**
    * Adds one timestamp per entry, keyed by its name, with the value formatted as yyyyMMddHHmmss;
    * a null array adds nothing.
    */
   private void fillConditionAccessTimestamp(final IItemInfo itemInfo,
      final IConditionAccessTimestamp[] conditionAccessTimestamp) {
      if (conditionAccessTimestamp == null) {
         return;
      }

      for (int i = 0; i < conditionAccessTimestamp.length; i++) {
         itemInfo.addTimestamp(
            conditionAccessTimestamp[i].getName(),
            conditionAccessTimestamp[i].getValue().formatyyyyMMddHHmmss());
      }
   }

   /**
    * The caller passes only non-null, non-empty arrays. Each condition becomes a
    * VariantCondKeyData holding its factor as text, its name as the key and its description.
    * Because the entries go into a HashSet, whether duplicates collapse depends on
    * VariantCondKeyData's equals and hashCode.
    */
   private Set<VariantCondKeyData> fillVariantConditions(
         final IVariantCondition[] variantConditions) {
      final Set<VariantCondKeyData> variantCondKeySet = new HashSet<VariantCondKeyData>();

      for (int i = 0; i < variantConditions.length; i++) {
         final VariantCondKeyData variantCondKeyData = new VariantCondKeyData();
         variantCondKeyData.setFactor(String.valueOf(variantConditions[i].getFactor()));
         variantCondKeyData.setVkey(variantConditions[i].getName());
         variantCondKeyData.setDescription(variantConditions[i].getDescription());
         variantCondKeySet.add(variantCondKeyData);
      }

      return variantCondKeySet;
   }

   /**
    * Returns an array of the same length and order as items, one ItemInfoData per item, with every
    * optional source value guarded by a null check.
    */
   private IItemInfo[] setItemInfo(final IItem[] items) {
      final IItemInfo[] itemInfoArray = new IItemInfo[items.length];
      int i = 0;

      for (final IItem iItem : items) {
         final IItemInfo itemInfo = new ItemInfoData();

         itemInfo.setId(iItem.getId());
         itemInfo.setExternalId(iItem.getExternalId());

         // A parent item ID is set only for sub-items, so top-level items leave it unset.
         if (iItem.getHighLevelItem() != null) {
            itemInfo.setHighLevelItemID(iItem.getHighLevelItem().getId());
         }

         itemInfo.setExchangeRateType(iItem.getExchangeRateType());

         // Dates here are formatted as YYYYMMDD, while the condition access timestamps below carry
         // the time of day as well.
         if (iItem.getExchangeRateDate() != null) {
            itemInfo.setExchangeRateDate(iItem.getExchangeRateDate().formatYYYYMMDD());
         }

         if (iItem.getExchangeRate() != null) {
            itemInfo.setExchangeRate(iItem.getExchangeRate().getRate());
         }

         // Multiplicity is read without a null check, so every item must have one.
         itemInfo.setMultiplicity(iItem.getMultiplicity().intValue());
         itemInfo.setFixationGroup(iItem.getFixationGroupName());

         // Quantity and its unit are copied together and only when the item has a product
         // quantity.
         if (iItem.getProductQuantity() != null) {
            itemInfo.setQuantity(iItem.getProductQuantity().getValue());
            itemInfo.setQuantityUnit(iItem.getProductQuantity().getUnitName());
         }

         itemInfo.setPricingRelevant(iItem.isRelevantForPricing());
         itemInfo.setReturnFlag(iItem.isReturn());
         itemInfo.setStatisticalFlag(iItem.isStatistical());
         itemInfo.setUnchangable(iItem.isUnchangeable());

         // Fields from the condition base period use the B suffix, and those from the scale base
         // period below use the S suffix. Days per month and per year are copied only from the
         // condition base period.
         final TimePeriod baseTimePeriod = iItem.getConditionBaseTimePeriod();

         if (baseTimePeriod != null) {
            itemInfo.setDaysPerMonth(baseTimePeriod.getDaysPerMonth());
            itemInfo.setDaysPerYear(baseTimePeriod.getDaysPerYear());

            if (baseTimePeriod.getPeriodBegin() != null) {
               itemInfo.setDateFromB(baseTimePeriod.getPeriodBegin().formatYYYYMMDD());
            }

            if (baseTimePeriod.getPeriodEnd() != null) {
               itemInfo.setDateToB(baseTimePeriod.getPeriodEnd().formatYYYYMMDD());
            }

            itemInfo.setDaysB(baseTimePeriod.getNumberOfDays());
            itemInfo.setWeeksB(baseTimePeriod.getNumberOfWeeks());
            itemInfo.setMonthsB(baseTimePeriod.getNumberOfMonths());
            itemInfo.setYearsB(baseTimePeriod.getNumberOfYears());
         }

         final TimePeriod scaleTimePeriod = iItem.getScaleBaseTimePeriod();

         if (scaleTimePeriod != null) {
            if (scaleTimePeriod.getPeriodBegin() != null) {
               itemInfo.setDateFromS(scaleTimePeriod.getPeriodBegin().formatYYYYMMDD());
            }

            if (scaleTimePeriod.getPeriodEnd() != null) {
               itemInfo.setDateToS(scaleTimePeriod.getPeriodEnd().formatYYYYMMDD());
            }

            itemInfo.setDaysS(scaleTimePeriod.getNumberOfDays());
            itemInfo.setWeeksS(scaleTimePeriod.getNumberOfWeeks());
            itemInfo.setMonthsS(scaleTimePeriod.getNumberOfMonths());
            itemInfo.setYearsS(scaleTimePeriod.getNumberOfYears());
         }

         // The scale base timestamp is stored in date-only YYYYMMDD form.
         if (iItem.getScaleBaseTimestamp() != null) {
            itemInfo.setTimestampsS(iItem.getScaleBaseTimestamp().formatYYYYMMDD());
         }

         if (iItem.getGrossWeight() != null) {
            itemInfo.setGrossWeightValue(iItem.getGrossWeight().getValue());
            itemInfo.setGrossWeightUnit(iItem.getGrossWeight().getUnitName());
         }

         // Only the net weight value is copied; the net weight has no unit setter here.
         if (iItem.getNetWeight() != null) {
            itemInfo.setNetWeightValue(iItem.getNetWeight().getValue());
         }

         if (iItem.getVolume() != null) {
            itemInfo.setVolume(iItem.getVolume().getValue());
            itemInfo.setVolumneUnit(iItem.getVolume().getUnitName());
         }

         if (iItem.getPoints() != null) {
            itemInfo.setPointsValue(iItem.getPoints().getValue());
            itemInfo.setPointsUnit(iItem.getPoints().getUnitName());
         }
         
         //setting item environment i.e. items attributes
         final IAttributeBinding[] itemAttributes = iItem.getAttributeEnvironment();

         // The item environment is flattened into name/value pairs in the same way as the header
         // environment.
         if ((itemAttributes != null) && (itemAttributes.length > 0)) {
            for (final IAttributeBinding iAttributeBinding : itemAttributes) {
               final String name = iAttributeBinding.getName();
               final String[] values = iAttributeBinding.getValues();

               for (final String stringValue : values) {
                  itemInfo.addAttribute(name, stringValue);
               }
            }
         }

         fillConditionAccessTimestamp(itemInfo, iItem.getConditionAccessTimestampEnvironment());

         // When an item has no variant conditions, the setter is never called and the ItemInfoData
         // keeps its default.
         if ((iItem.getVariantConditions() != null) && (iItem.getVariantConditions().length > 0)) {
            final Set<VariantCondKeyData> variantConditionSet =
               fillVariantConditions(iItem.getVariantConditions());
            itemInfo.setVariantConditions(variantConditionSet);
         }

         // The counter keeps each result at the same index as its source item.
         itemInfoArray[i] = itemInfo;
         i++;
      }

      return itemInfoArray;
   }
}
