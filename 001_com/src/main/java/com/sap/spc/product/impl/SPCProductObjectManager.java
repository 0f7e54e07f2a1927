/*
 * Looks up products by GUID, by external ID or ID pattern, or by ID ranges through the shared
 * ProductEngine, and removes all stored data of a product. getSPCProducts is the one lookup path:
 * the single-product, by-external-ID and stub methods all delegate to it and take the first
 * element of its result. For each base data record found, it loads type data and units from the
 * engine, sometimes from a referenced GUID, and wraps them in an SPCProduct. The data model string
 * given at construction is passed to every product and decides whether referenced GUIDs are
 * followed. The monitor is opened and closed around the engine lookup.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.IProductSet;
import com.sap.spc.product.IProductSetTypeReference;
import com.sap.spc.product.IProductUnits;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.bo.SPCDummyProduct;
import com.sap.spc.product.bo.SPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.sxe.db.Ranges;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.jarm.TaskMonitor;
import com.sap.util.monitor.jarm.IMonitor;

import java.util.Vector;

public class SPCProductObjectManager {

    private static final String JARM_PREFIX = "AP:SPC:";

    /**
     * Name under which the request monitor component is started and ended in getSPCProducts.
     */
    private static final String JARM_NAME = "AP:SPC:Product";

	/**
	 * An ID or GUID equal to this constant counts as not given, so getSPCProducts answers with a
	 * dummy product instead of asking the engine.
	 */
	private static final String INITIAL_GUID = "00000000000000000000000000000000";
    
    private ProductEngine productEngine;
    /**
     * Handed to every SPCProduct; when it equals "R3", individual objects are built from their own
     * GUID rather than a referenced one.
     */
    private String _dataModel;
    
    protected SPCProductObjectManager(String productParam, 
    									ProductEngine productEngine) {
        _dataModel = productParam;                            
        this.productEngine = productEngine;
    }


    /**
     * Chooses one engine lookup (GUID first, then wildcard pattern, then ranges, then exact
     * external ID) and turns each base data record into an SPCProduct whose type data and units
     * come from the product's own GUID or from its referenced GUID.
     */
    public ISPCProduct[] getSPCProducts(String productGUID,
                                        String productID,
                                        Ranges productIDRanges,
                                        String logicalSystem,
                                        String productType,
                                        SAPTimestamp timestamp,
                                        boolean noLike)                                          
                                        throws ProductInconsistentDBException {                                          
        // Returns null, not an empty array, when no selection criterion is given; callers that
        // read length on the result need at least one criterion.
        if (productID == null && productGUID == null && productIDRanges == null)
            return null;

		// without a non-initial product ID or GUID a dummy product is returned
		if (!(productID != null && !productID.equals(INITIAL_GUID) || 
		  (productGUID != null && !productGUID.equals(INITIAL_GUID))))
			try {
				// This branch is taken whenever neither the ID nor the GUID is non-null and
				// non-initial, including when only ranges are given, so the ranges lookup below is
				// reached only together with a non-initial product ID.
				return new ISPCProduct[] { new SPCDummyProduct() };
			}
			catch (Exception e) {
            	// Error code 0 with no message arguments; the original exception is kept as the
            	// cause.
            	throw new ProductInconsistentDBException(
                                        0,
                                        new Object[] {},
                                        e);
			}

        // The monitor is started only after the early returns above, and the two exits below
        // (normal return and construction failure) both end the component and the request.
        IMonitor monitor = TaskMonitor.getCurrentRequestMonitor(JARM_NAME);
        monitor.startComponent(1, JARM_NAME);

        IProductBaseData[] theProductBaseData = null;

        // A GUID wins over the ID and ranges; an unknown GUID gives an empty array, so the loop is
        // skipped and an empty product array is returned.
        if (productGUID != null) {
         	IProductBaseData temp = productEngine.getProductBaseData(productGUID);
         	if (temp == null) theProductBaseData = new IProductBaseData[0];
         	else {
         	  theProductBaseData = new IProductBaseData[1];
         	  theProductBaseData[0] = temp;
        }
        }
        else if (isWildCardPattern(productID) && !noLike) {
          // A pattern such as "MAT%" is searched with no ranges and a false final flag; with
          // noLike set the same string falls through to the exact or ranges lookup instead.
          theProductBaseData = productEngine.getProductBaseDataArray(productID,
                                                                      null,
                                                                      logicalSystem,
                                                                      productType,false);
        }
        else {
           if (productIDRanges != null) {
              // Ranges are used together with the ID and the final flag true.
              theProductBaseData = productEngine.getProductBaseDataArray(productID,
                                                                      productIDRanges,
                                                                      logicalSystem,
                                                                      productType,true);
           } else {
              // Exact match on the external ID within the given logical system and product type.
              theProductBaseData = productEngine.getProductBaseDataByExternalID(productID,
                                                                                logicalSystem,
                                                                                productType,true);
           }
        }

        int i;
        ISPCProduct product;
        // These are declared outside the loop and reset for each element.
        IProductSetTypeReference setTypeReference = null;
        String pGUID = null;
        IProductSet productTypeData = null;
        IProductUnits productUnits = null;
        Vector newInstances = new Vector();
        String referencedGUID = null;

        // The references below are reset on every pass, so a referenced GUID from one record never
        // leaks into the next.
        for (i = 0; i < theProductBaseData.length; i++){
        	pGUID = theProductBaseData[i].getProductGUID();
        	setTypeReference = null;
        	referencedGUID = null;
        	// Only individual objects outside the "R3" data model with a non-null referenced GUID
        	// get a set type reference; all other records use their own GUID for everything.
        	if (theProductBaseData[i].isIndividualObject() && !_dataModel.equals("R3")) {
        		referencedGUID = theProductBaseData[i].getReferencedGUID();
        		if (referencedGUID != null) {
        			setTypeReference = productEngine.getProductSetTypeReference();
        		}
        	}

        	productTypeData = null;
        	// Type data is read from the referenced GUID only when the set type reference covers
        	// the type data object manager; otherwise the record's own GUID is used.
        	if (setTypeReference != null &&
        	setTypeReference.isSetTypeReferenced(productEngine.getProductTypeDataOM()))
        		productTypeData = productEngine.getProductTypeData(referencedGUID);
        	else
        		productTypeData = productEngine.getProductTypeData(pGUID);

        	productUnits = null;
        	// Units follow the same rule separately, checked against the units object manager, and
        	// are read for the given timestamp, which may be null.
        	if (setTypeReference != null &&
        		setTypeReference.isSetTypeReferenced(productEngine.getProductUnitsOM()))
        			productUnits = productEngine.getProductUnits(referencedGUID, timestamp);
        	else
        		productUnits = productEngine.getProductUnits(pGUID, timestamp);

        	// Any exception from the constructor aborts the whole call, so products built for
        	// earlier records are discarded.
        	try {
        			product = new SPCProduct(_dataModel,
        									 theProductBaseData[i],
                                             setTypeReference,
                                             productTypeData,
                                             productUnits);
        			newInstances.addElement(product);
        	}
        	catch (Exception e) {
        			// The monitor is closed here because the exception leaves the method before
        			// the normal end calls.
        			monitor.endComponent(1, JARM_NAME);
        			monitor.endRequest(JARM_NAME);
        			throw new ProductInconsistentDBException(
                                         0,
                                         new Object[] {},
                                         e);
        	}
        }
        // The array keeps the order in which the engine returned the base data.
        ISPCProduct[] products = new ISPCProduct[newInstances.size()];
        newInstances.copyInto(products);
        monitor.endComponent(1, JARM_NAME);
        monitor.endRequest(JARM_NAME);
        return products;
    }

    /**
     * True when the string contains any of %, [, ], ^ or _; for example "AB_1" is a pattern and
     * "AB-1" is not, and null is never a pattern.
     */
    private static boolean isWildCardPattern(String searchString) {
        if (searchString == null)
            return false;
        else
            return (   (searchString.indexOf("%") >= 0)
                    || (searchString.indexOf("[") >= 0)
                    || (searchString.indexOf("]") >= 0)
                     || (searchString.indexOf("^") >= 0)
                    || (searchString.indexOf("_") >= 0));
    }

    public ISPCProduct getSPCProduct(String productGUID) throws ProductInconsistentDBException {
        // The null timestamp is passed on to the units lookup.
        return getSPCProduct(productGUID, (SAPTimestamp)null);
    }

    public ISPCProduct getSPCProduct(String productGUID, SAPTimestamp timestamp) throws ProductInconsistentDBException {
        // noLike is true, although a GUID is always looked up directly; the first product is
        // returned, or null when the GUID is unknown or initial-free lookups give nothing.
        ISPCProduct[] products = getSPCProducts(productGUID, 
                                                null,
                                                null,
                                                null,
                                                null,
                                                timestamp,true);
        if (products.length > 0)
            return products[0];
        else
            return null;
    }


    public ISPCProduct getSPCProductByExternalID(String productID, 
                                                 String logicalSystem,
                                                 String productType) throws ProductInconsistentDBException {
        // With noLike true, pattern characters in the ID are not treated as wildcards, so the
        // exact or ranges lookup is used.
        ISPCProduct[] products = getSPCProducts(null, 
                                                productID,
                                                null,
                                                logicalSystem,
                                                productType,
                                                null,true);
        if (products.length == 0)
            return null;
        else
            return products[0];
    }

    public ISPCProduct getSPCProductStub(String productGUID)
                                                throws ProductInconsistentDBException {
        // Returns the same full product as getSPCProduct; no lighter object is built.
        return this.getSPCProduct(productGUID);
    }
    
    public ISPCProduct getSPCProductStubByExternalID(String productID, 
                                                 String logicalSystem,
                                                 String productType)
                                                 throws ProductInconsistentDBException {
        // Same result as getSPCProductByExternalID.
        return this.getSPCProductByExternalID(productID, logicalSystem, productType);                                   
    }

    /**
     * Removes type data, description, configuration data, base data, units and category assignment
     * for the GUID, in that order; a null GUID fails with error code 12 before anything is
     * removed.
     */
    public void removeSPCProduct (String productGUID) 
                              throws ProductInconsistentDBException{
        if(productGUID == null){
            Object[] args = new Object[]{};
            throw new ProductInconsistentDBException(
                                            12, 
                                            args, 
                                            null);
        }

        productEngine.removeProductTypeData(productGUID);
        productEngine.removeProductDescription(productGUID);
        productEngine.removeProductConfigurationData(productGUID);
        productEngine.removeProductBaseData(productGUID);
        productEngine.removeProductUnits(productGUID);
        productEngine.removeProductCategoryAssignment(productGUID);
    }
    
    /**
     * Removes each GUID in turn and returns those whose removal threw
     * ProductInconsistentDBException, for example null entries; an empty result means none failed
     * this way.
     */
    public String[] removeSPCProduct(String[] productGUIDs){
        Vector ret = new Vector();
        for (int i=0; i<productGUIDs.length; i++){
            try {
                this.removeSPCProduct(productGUIDs[i]);
            } catch (ProductInconsistentDBException ex){
                ret.add(productGUIDs[i]);
            }
        }

        String[] sRet = new String[ret.size()];
        ret.copyInto(sRet);
        return sRet;
    }
}
