/*
 * Acts as the single entry point to all product data of one data model. The constructor picks a
 * DAO model name from the data model and creates one object manager per kind of product data, and
 * the public methods forward to those managers. The cache builders look up the engine by data
 * model through ProductEngineFactory and use getPackageName and getDaoModel to obtain their DAOs,
 * so these two values decide which DAO implementation serves each read. The package-private
 * getters hand the same manager instances to other classes in this package, and the remove methods
 * evict entries through those managers.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IConfigType;
import com.sap.spc.product.ILogicalSystem;
import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.IProductCategoryAssignment;
import com.sap.spc.product.IProductCategoryHierarchy;
import com.sap.spc.product.IProductDescription;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductMaterialData;
import com.sap.spc.product.IProductNumberingScheme;
import com.sap.spc.product.IProductSet;
import com.sap.spc.product.IProductSetType;
import com.sap.spc.product.IProductSetTypeReference;
import com.sap.spc.product.IProductUnits;
import com.sap.spc.product.ISPCDocumentProduct;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.bo.SPCDocumentProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.db.Ranges;
import com.sap.sxe.sys.SAPTimestamp;

/**
 * Product engine
 * 
 */
public class ProductEngine implements IProductEngine {

	/**
	 * Passed to DAOManager together with the object type and DAO model; it is the same for every
	 * engine.
	 */
	private static final String packageName = "com.sap.spc.product";
	/**
	 * Every object manager is created with this data model, for example "CRM" or "R3".
	 */
	private String _dataModel;
	private String _daoModel;

	/**
	 * Manager for whole SPC products; it receives this engine when it is created.
	 */
	private SPCProductObjectManager _productObjectManager;
	private ProductBaseDataOM _productBaseDataOM;
	private ProductConfigurationDataOM _productConfigurationDataOM;
	private ProductCategoryAssignmentOM _productCategoryAssignmentOM;
	private ProductSetTypeReferenceOM _productSetTypeReferenceOM;
	private ProductDescriptionOM _productDescriptionOM;
	private ProductNumberingSchemeOM _productNumberingSchemeOM;
	private ProductCategoryHierarchyOM _productCategoryHierarchyOM;
	private ProductMaterialDataOM _productMaterialDataOM;
	private ProductSetTypeOM _productSetTypeOM;
	private ProductUnitsOM _productUnitsOM;
	private ConfigTypeOM _configTypeOM;
	/**
	 * Stays null unless the data model is "R3".
	 */
	private LogicalSystemOM _logicalSystemOM;

	
	//---------------------- GENERATION BEGIN -----------------------------------------------------------------------------

	ProductEngine(String dataModel) {
		// _dataModel must be assigned before _initObjectManagers, which reads the field rather
		// than the parameter. setDaoModel calls equals on the parameter, so a null data model
		// fails there with NullPointerException before any manager is created.
		_dataModel = dataModel;
		setDaoModel(dataModel);
		_initObjectManagers();
	}

	/**
	 * "CRM" gives "dao.advanced" and "R3" gives "dao.legacy". Any other value, including "crm"
	 * because the comparison is case sensitive, gives the string "unknow dao", and the engine is
	 * still built with it.
	 */
	private void setDaoModel(String dataModel) {
		if(dataModel.equals("CRM")){
			_daoModel = "dao.advanced";
		}else if(dataModel.equals("R3")){
			_daoModel = "dao.legacy";
		} else {
			_daoModel = "unknow dao";
		}
	
	}

	/**
	 * The cache builders read this to choose the DAO implementation for their object type.
	 */
	public String getDaoModel() {
		return _daoModel;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Each manager gets the same data model. The SPC product manager is created last and receives
	 * this engine, so every other manager field is already assigned when it is constructed.
	 */
	private void _initObjectManagers() {

		_productNumberingSchemeOM =
			new ProductNumberingSchemeOM(_dataModel);

		_productCategoryHierarchyOM =
			new ProductCategoryHierarchyOM(_dataModel);

		_productCategoryAssignmentOM =
		    new ProductCategoryAssignmentOM(_dataModel);
		    
		_productSetTypeReferenceOM =
		 	new ProductSetTypeReferenceOM(_dataModel);

		_productSetTypeOM =
			 new ProductSetTypeOM(_dataModel);
		
		_productUnitsOM =
		    new ProductUnitsOM(_dataModel);
		    
		_productBaseDataOM =
		    new ProductBaseDataOM(_dataModel);

		_productConfigurationDataOM = 
			new ProductConfigurationDataOM(_dataModel);

		_productDescriptionOM =
			new ProductDescriptionOM(_dataModel);

		_productMaterialDataOM = 
			new ProductMaterialDataOM(_dataModel);


		_configTypeOM =
			new ConfigTypeOM(_dataModel);

		// The logical system manager exists only for the "R3" model; other models keep the
		// logical system on each product, so getLogicalSystem returns null for them.
		if( _dataModel.equals( "R3" ) ) {
			_logicalSystemOM = 
				new LogicalSystemOM(_dataModel);
		}
		_productObjectManager =
				new SPCProductObjectManager(_dataModel, this);
    }

	//---------------------- CATEGORY ASSIGNMENT -------------------------------------------------------------------------------------------------------
	ProductCategoryAssignmentOM getProductCategoryAssignmentOM() {
		// These package-private getters let classes in this package use the same manager instances
		// that the engine forwards to.
		return _productCategoryAssignmentOM;
	}
	public IProductCategoryAssignment getProductCategoryAssignment(String productGUID, String hierarchyGUID)
		throws ProductInconsistentDBException {
		return _productCategoryAssignmentOM.getProductCategoryAssignment(productGUID, hierarchyGUID);
	}
	public String[] getAllProductCategoryAssignmentsReturningGUID(String productGUID) throws ProductInconsistentDBException {
		return _productCategoryAssignmentOM.getAllProductCategoryAssignments(productGUID);
	}


	public void removeProductCategoryAssignment(String productGUID) {
		_productCategoryAssignmentOM.removeProductCategoryAssignment(productGUID);
	}


	//---------------------- PRODUCT BASE DATA -------------------------------------------------------------------------------------------------------
	ProductBaseDataOM getProductBaseDataOM() {
        return _productBaseDataOM;
	}
    public IProductBaseData getProductBaseData(String productGUID) throws ProductInconsistentDBException {
        return _productBaseDataOM.getProductBaseData(productGUID);
	}


	public IProductBaseData[] getProductBaseDataArray(String productID, Ranges productIDRanges, String logicalSystem, String productType, boolean NoLike)
		throws ProductInconsistentDBException {
		return _productBaseDataOM.getProductBaseDataArray(productID, logicalSystem, productType);
	}



	public IProductBaseData[] getProductBaseDataByExternalID(String productID, String logicalSystem, String productType, boolean noLike)
		throws ProductInconsistentDBException {
		return _productBaseDataOM.getProductBaseDataByExternalID(productID, logicalSystem, productType, noLike);
	}

	public String getRelationshipTypeFromDatabase(String relationshipTypeID) throws ProductInconsistentDBException {
        return _productBaseDataOM.getRelationshipTypeFromDatabase(relationshipTypeID);
	}
	
	
	public void removeProductBaseData(String productGUID) {
		_productBaseDataOM.removeBaseData(productGUID);
	}


	public ILogicalSystem getLogicalSystem(String client) throws ProductInconsistentDBException {
		if (_logicalSystemOM == null) return null;
		return _logicalSystemOM.getLogicalSystem(client);
	}

	//---------------------- PRODUCT CONFIGURATION DATA -------------------------------------------------------------------------------------------------------
	ProductConfigurationDataOM getProductConfigurationDataOM() throws ProductInconsistentDBException {
		return _productConfigurationDataOM;
	}	
	/**
	 * Returns the configuration data (fragment GUID and config product GUID) as an IProductSet.
	 * For the "R3" model its cache key carries an empty fragment type.
	 */
	public IProductSet getProductBaseSet(String productGUID) throws ProductInconsistentDBException {
		return _productConfigurationDataOM.getProductConfigurationData(productGUID);
	}

	public void removeProductConfigurationData(String productGUID) {
		_productConfigurationDataOM.removeProductConfigurationData(productGUID);
	}
    
	//---------------------- CONFIGURATION TYPE ----------------------------------------------------------------------------------------------------------
	ConfigTypeOM getConfigTypeOM() {
		return _configTypeOM;
	}
    public IConfigType getConfigType(char configFlag) throws ProductInconsistentDBException {
        return _configTypeOM.getConfigType(configFlag);
	}

	//---------------------- PRODUCT DESCRIPTION -------------------------------------------------------------------------------------------------------
	ProductDescriptionOM getProductDescriptionOM() {
		return _productDescriptionOM;
	}
	/**
	 * The public interface here has no description read method for the product; getDescription
	 * below reads it and returns only the short text.
	 */
	public void removeProductDescription(String productGUID) {
		_productDescriptionOM.removeProductDescription(productGUID);
	}
	
	//---------------------- PRODUCT NUMBERING SCHEME -------------------------------------------------------------------------------------------------------
	ProductNumberingSchemeOM getProductNumberingSchemeOM() {
		return _productNumberingSchemeOM;
	}
	public IProductNumberingScheme getProductNumberingScheme(String schemeGUID) throws ProductInconsistentDBException {
		return _productNumberingSchemeOM.getProductNumberingScheme(schemeGUID);
	}
	
	//---------------------- PRODUCT SET TYPE REFERENCE --------------------------------------------------------------------------------------------------------
	ProductSetTypeReferenceOM getProductSetTypeReferenceOM() {
		return _productSetTypeReferenceOM;
	}
	public IProductSetTypeReference getProductSetTypeReference() throws ProductInconsistentDBException {
		return _productSetTypeReferenceOM.getProductSetTypeReference();
	}

	//---------------------- PRODUCT CATEGORY HIERARCHY --------------------------------------------------------------------------------------------------
	ProductCategoryHierarchyOM getProductCategoryHierarchyOM() {
		return _productCategoryHierarchyOM;
	}
	public IProductCategoryHierarchy getProductCategoryHierarchy(String hierarchyGUID) throws ProductInconsistentDBException {
		return _productCategoryHierarchyOM.getProductCategoryHierarchy(hierarchyGUID);
	}

	//---------------------- PRODUCT MATERIAL DATA -------------------------------------------------------------------------------------------------------
	ProductMaterialDataOM getProductTypeDataOM() {
		return _productMaterialDataOM;
	}	
	/**
	 * Product type data is served by the material data manager, so these methods return and evict
	 * material data.
	 */
	public IProductMaterialData getProductTypeData(String productGUID) throws ProductInconsistentDBException {
		return _productMaterialDataOM.getProductMaterialData(productGUID);
	}

	public void removeProductTypeData(String productGUID) {
		_productMaterialDataOM.removeProductMaterial(productGUID);
	}
	
	//---------------------- PRODUCT SET TYPE -------------------------------------------------------------------------------------------------------
	ProductSetTypeOM getProductSetTypeOM() {
		return _productSetTypeOM;
	}
	public IProductSetType getProductSetType(String frgTypeID) throws ProductInconsistentDBException {
		return _productSetTypeOM.getProductSetType(frgTypeID);
	}

	//---------------------- PRODUCT UNITS -------------------------------------------------------------------------------------------------------
	ProductUnitsOM getProductUnitsOM() {
		return _productUnitsOM;
	}
	public IProductUnits getProductUnits(String productGUID, SAPTimestamp timestamp) throws ProductInconsistentDBException {
		return _productUnitsOM.getProductUnits(productGUID, timestamp);
	}

	public void removeProductUnits(String productGUID) {
		_productUnitsOM.removeProductUnits(productGUID);
	}

	//---------------------- GENERIC products-------------------------------------------------------------------------------------------------------
    public ISPCProduct getSPCProduct(String productGUID) throws ProductInconsistentDBException {
		// Single products, product lists and their eviction are all delegated to the SPC product
		// manager created in _initObjectManagers.
		return _productObjectManager.getSPCProduct(productGUID);
	}
	public void removeSPCProduct(String productGUID) throws ProductInconsistentDBException {
		// Products can be evicted one at a time or as an array of GUIDs. Only the single-GUID form
		// declares ProductInconsistentDBException.
		_productObjectManager.removeSPCProduct(productGUID);
	}	
	public void removeSPCProduct(String[] productGUIDs) {
		_productObjectManager.removeSPCProduct(productGUIDs);
	}

    public ISPCProduct getSPCProduct(String productGUID, SAPTimestamp timestamp) throws ProductInconsistentDBException {
		return _productObjectManager.getSPCProduct(productGUID, timestamp);
    }

    public ISPCProduct getSPCProductByExternalID(String productID, String productLogSys, String productType)
        throws ProductInconsistentDBException {     
    	// A null external ID returns null at once instead of reaching the product manager.
    	if(productID == null) {
    		return null;
    	}
    	return _productObjectManager.getSPCProductByExternalID(productID, productLogSys, productType);
    }

	public ISPCProduct[] getSPCProducts(String productIDFrom, String productIDTo, String logicalSystem, String productType) throws ProductInconsistentDBException {
		// Only the logical system and product type are passed on; the other positions are null and
		// the final flag is true.
		return _productObjectManager.getSPCProducts(null, null, null, logicalSystem, productType, null, true);
	}

	/**
	 * The product ID is passed on as the external product ID, together with logicalSystem and
	 * productType.
	 */
	public ISPCProduct[] getSPCProducts(String productID, String logicalSystem, String productType) throws ProductInconsistentDBException {
		// The external ID goes into the second position, which the other overloads leave null.
		return _productObjectManager.getSPCProducts(null, productID, null, logicalSystem, productType, null, true);
	}

	public ISPCProduct[] getSPCProducts(Ranges productIDRanges) throws ProductInconsistentDBException {
		// Only the ranges are passed, in the third position, with every other filter null.
		return _productObjectManager.getSPCProducts(null, null, productIDRanges, null, null, null, true);
	}

	
	/**
	 * Returns an array of the same length and order as the base data found for the ID, logical
	 * system and product type, holding each entry's product GUID. An empty result gives an empty
	 * array.
	 */
	public String[] getAllProductGUIDs(String productID, Ranges productIDRanges, String logicalSystem, String productType )
		throws ProductInconsistentDBException {
            
        IProductBaseData[] productBaseDataArray = _productBaseDataOM.getProductBaseDataArray(productID, logicalSystem, productType);
        String[] productGUIDs = new String[productBaseDataArray.length];
        for( int i = 0; i < productBaseDataArray.length; i++ ) {
            productGUIDs[i] = productBaseDataArray[i].getProductGUID();
        }
        return productGUIDs;
    }
    
    /**
     * Reads through the description cache. Returns null when the description manager yields null,
     * as ProductDescriptionBuilder does for a product without text.
     */
    public String getDescription(String productGUID) throws ProductInconsistentDBException {
        IProductDescription prodDesc = _productDescriptionOM.getProductDescription(productGUID);
        if (prodDesc == null)
            return null;
        return prodDesc.getShortText();
	}
    //------------------------- converter------------------------------------------
	public ISPCDocumentProduct getSPCDocumentProduct(String productid)
	throws ProductInconsistentDBException, ConversionInconsistentDataException, ConversionMissingDataException {
		// The argument is used as a product GUID, because it is passed to getSPCProduct(String
		// productGUID).
		return new SPCDocumentProduct(getSPCProduct(productid));
	}

	//-----------------------GENERATION END -------------------------------------------------------------------------------------------------------------
}
