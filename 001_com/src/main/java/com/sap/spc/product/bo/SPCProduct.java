package com.sap.spc.product.bo;

import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.IProductConfigurationData;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.IProductSet;
import com.sap.spc.product.IProductSetTypeReference;
import com.sap.spc.product.IProductUnitEntry;
import com.sap.spc.product.IProductUnits;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;
import com.sap.tc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implementation of the interface ISPCProduct. This class caches the description and
 * the configuration data once they have been read.<br>
 */
public class SPCProduct implements ISPCProduct, Serializable {

	private static final Location LOCATION = Location.getLocation(SPCProduct.class);

  /**
   * holds the product base data
   */
  private IProductBaseData m_productBaseData=null;
  
  /**
   * holds the product type data (for materials / service)
   */
  private IProductSetTypeReference m_productSetTypeReference=null;
 
  /**
   * holds the product configuration data
   */
  private IProductConfigurationData m_productConfigurationData=null;
  
  /**
   * holds the product units
   */
  private IProductUnits m_productUnits = null;
  
  /**
   * holds the product description
   */
  private String        m_productDescription = null;
  
  /**
   * Package-private key used to look up the product engine on each access.
   */
  String productParam = null;
  
  /** 
   * holds information if the product description is null or not
   */
  private boolean       m_descriptionNotMaintained = false;
  
  /** 
   * holds information if the product configuration data is null or not
   */
  private boolean       m_productConfigurationDataNotMaintained = false;
  /**
   * holds the base unit
   */
  private IQuantityUnit m_baseUnit = null;
  
  /**
   * holds the gross weight in the base unit
   */
  private IPhysicalValue m_grossWeight = null;
  
  /**
   * holds the net weight in the base unit
   */
  private IPhysicalValue m_netWeight = null;
  
  /**
   * holds the volume in the base unit
   */
  private IPhysicalValue m_volume = null;
  
  /**
   * holds the sales unit
   */
  private IQuantityUnit m_salesUnit = null;
  
  /**
   * Name of coding for MS SQL Server database
   */
  private static final String SYSTEM_SQL_SERVER = "Microsoft SQL Server";
  
	/**
	 * Constructor for SPCProduct. All relevant stammdata object are passed here
	 * 
	 * @param productParam the parameter used to look up the product engine
	 * @param productBaseData the SAP product base data
	 * @param productSetTypeReference the reference to the product set type; may be null as this parameter only is filled for materials and services
	 * @param productTypeData  the data from the product type set; not used
	 * @param productUnits the units of the product
	 */
	public SPCProduct(String productParam, IProductBaseData productBaseData,
										IProductSetTypeReference productSetTypeReference,
										IProductSet productTypeData,
										IProductUnits productUnits) {
		// productTypeData is not kept. The sales unit is never set in this class, so getSalesUnit
		// always returns null.
		m_productBaseData = productBaseData;
		m_productSetTypeReference = productSetTypeReference;
		m_productUnits = productUnits;
		this.productParam = productParam;
		initDimensionalValues();
	}
	

  /**
   * sets the unit related data that can be derived from the given 
   * <code>productUnits</code>
   */
  private void initDimensionalValues() {
    IProductUnitEntry productUnitEntry;
    String baseUnit=null;
    
    // Weights and volume are taken from the base-unit entry only; they stay null when units or
    // that entry are missing.
    if (m_productUnits != null) {
      baseUnit = m_productUnits.getBaseUOM();
    
      productUnitEntry = m_productUnits.getUnitEntry( baseUnit );
      if (productUnitEntry != null) {
        m_grossWeight = productUnitEntry.getGrossWeight();
        m_netWeight = productUnitEntry.getNetWeight();
        m_volume = productUnitEntry.getVolume();
      }
    }

    if ( baseUnit != null ) {
      try {
        // If the base unit cannot be resolved, the error is dropped and getBaseUnit returns null.
        this.m_baseUnit = getConversionEngine ().getQuantityUnit (baseUnit, this);
      } catch ( Exception ex ) {
      }
    }      
  }


	/**
	 * @see com.sap.spc.product.ISPCProduct#getAlternativeUnitConversionFraction(com.sap.spe.conversion.IQuantityUnit)
	 */
	public Fraction getAlternativeUnitConversionFraction(IQuantityUnit targetUnit) {
    Fraction fraction;
    // get conversion data from SPC
    if (m_productUnits != null) { 
      // targetUnit must not be null.
      fraction = m_productUnits.getUnitFraction(targetUnit.getUnitName());
      if (fraction != null) {
        return fraction;
      }
    }
    // the product does not contain the requested unit
    return new Fraction(0,0);
		
	}

	/**
	 * @see com.sap.spc.product.ISPCProduct#getAlternativeUnitConversionFractions()
	 */
	public IAlternativeUnitFraction[] getAlternativeUnitConversionFractions() {
		Enumeration availableQuantitiyUnits;		

    // With no unit data the result is null, not an empty array;
    // SPCDocumentProduct.getAvailableQuantityUnits relies on a non-null array from its product.
    if (m_productUnits != null) { 
      Vector unitConvFractions = new Vector(10);
  		// get the product's available quantity units
  		availableQuantitiyUnits = m_productUnits.getUnits();
  		while (availableQuantitiyUnits.hasMoreElements ()) {
  			String unitName = (String)availableQuantitiyUnits.nextElement ();
        try {
          // Only missing conversion data is skipped; any other exception stops the whole call.
          unitConvFractions.addElement (getConversionEngine ().getAlternativeUnitFraction( unitName, m_productUnits.getUnitFraction(unitName) ));       
        } 
        catch ( ConversionMissingDataException ex ) {
          // units without conversion data are skipped
        }  
      }
      // create new array of fractions
      IAlternativeUnitFraction[] ret = new IAlternativeUnitFraction [unitConvFractions.size()];
      unitConvFractions.copyInto (ret);
      return ret;
    }
    return null;
	}

	/**
	 * @see com.sap.spc.product.ISPCProduct#getAvailableQuantityUnits()
	 */
	public IPhysicalUnit[] getAvailableQuantityUnits() {
		Enumeration availableQuantitiyUnits;		

    if (m_productUnits != null) { 
      Vector quantityUnits = new Vector (10);
  		// get the product's available quantity units
  		availableQuantitiyUnits = m_productUnits.getUnits();
  		while (availableQuantitiyUnits.hasMoreElements ()) {
  			String unitName = (String)availableQuantitiyUnits.nextElement ();
        try {
          // Any failure to resolve a unit skips it without a trace, so the result may hold fewer
          // units than the product lists.
          quantityUnits.addElement ( getConversionEngine ().getQuantityUnit ( unitName, this));
        } catch ( Exception ex ) {
        }
      }
      // create new array of quantity units
      IQuantityUnit[] ret = new IQuantityUnit [quantityUnits.size()];
      quantityUnits.copyInto (ret);
      return ret;
    }
    return null;
	}

	/**
	 * @see com.sap.spc.product.ISPCProduct#containsUnit(com.sap.spe.conversion.IPhysicalUnit)
	 */
	public boolean containsUnit(IPhysicalUnit unit) {
    Enumeration unitNames;
    String      internalUnitName;
    IPhysicalUnit physUnit;
    String dimension;
   
    if (m_productUnits != null) {
      // regard refined quantity units and quantity units only
      dimension = unit.getDimensionName ();
      // For units of the dimension "AAAADL", the exact unit name must be in the product. For any
      // other dimension, one product unit of the same dimension is enough, so a unit the product
      // never lists can still count as contained.
      if (!dimension.equals ("AAAADL")) {
        // test all product's units for type compatibility
        unitNames = m_productUnits.getUnits();
        while ( unitNames.hasMoreElements() ) {
          internalUnitName = (String) unitNames.nextElement();
          try {
            physUnit = getConversionEngine ().getPhysicalUnit (internalUnitName);
            if (physUnit.getDimensionName ().equals (dimension)) // found a compatible entry?
              return true;
          } catch ( ConversionMissingDataException ex ) {
            // we should never get here, if consistency was checked.
          }  
        }
        // not found?
        return false;
      } 
      // handle duality: physical units are either created with pure unit name or
      // with refinement
      else  {
        return m_productUnits.containsUnit(unit.getUnitName ());
      }
    }
    return false;    
	}

  public String getId() {
    return m_productBaseData.getProductGUID();
  }

	public String getDescription() {

		try {
      // The flag keeps a missing description from being looked up again on every call; after the
      // first lookup the result is cached either way.
      if ((m_productDescription == null)&&(!m_descriptionNotMaintained)) {
				if (m_productSetTypeReference != null) 
      		m_productDescription = this.getProductEngine().getDescription(m_productBaseData.getReferencedGUID());          
      	else  
      		m_productDescription = this.getProductEngine().getDescription(this.getId());
        
        if (m_productDescription == null) {
          m_descriptionNotMaintained = true;      
        }
      }
		}
		catch (ProductInconsistentDBException ex)
		 {
			throw new ProductCacheException(7,
																			new Object[] { this.getId() }, ex);
		 }

    // A description that is not maintained is returned as an empty string, never null.
    if (m_productDescription != null)
      return m_productDescription;
    else
      return "";     
	}

  /**
   * @return base quantity unit
   */
  public IQuantityUnit getBaseUnit() {
    return m_baseUnit;
  }

  /**
   * @return gross weight value in base unit
   */
  public IPhysicalValue getGrossWeight() {
    return m_grossWeight;
  }

  /**
   * @return net weight in base unit
   */
  public IPhysicalValue getNetWeight() {
    return m_netWeight;
  }
  /**
   * @return volume in base unit
   */
  public IPhysicalValue getVolume() {
    return m_volume;
  }

  /**
   * @return weight value in the requested unit of the product, or null
   */
  public IPhysicalValue getGrossWeight(String unit) {
    if ((m_productUnits != null)&&(m_productUnits.containsUnit(unit))) {
      return m_productUnits.getUnitEntry(unit).getGrossWeight();
    }
    else return null;
  }

  /**
   * @return weight value in the requested unit of the product, or null
   */
  public IPhysicalValue getNetWeight(String unit) {
    if ((m_productUnits != null)&&(m_productUnits.containsUnit(unit))) {
      return m_productUnits.getUnitEntry(unit).getNetWeight();
    }
    else return null;    
  }
  /**
   * @return volume in the requested unit of the product, or null
   */
  public IPhysicalValue getVolume(String unit) {
    if ((m_productUnits != null)&&(m_productUnits.containsUnit(unit))) {
      return m_productUnits.getUnitEntry(unit).getVolume();
    }
    else return null;    
  }

	/**
	 * @return sales unit
	 */
	public IQuantityUnit getSalesUnit() {
		return this.m_salesUnit;
	}

  public String getExternalId() {
    return this.m_productBaseData.getDbProductID ();
  }

  /**
	 * Returns <code>true</code>, if this is a configurable product.
	 *
	 * @return boolean
	 */
	public boolean isConfigurable() {
		return m_productBaseData.isConfigurable();
	}

	/**
	 * @see com.sap.spc.product.ISPCProduct#isOnlyVariantMatching()
	 */
	public boolean isOnlyVariantMatching() {
		return this.m_productBaseData.isOnlyVariantMatching();
	}
	
	/**
	 * If this is a variant of configurable product, returns the ID used to
	 * configure a product. 
	 *
	 * @return String    configurable part
	 */
	public String getStandardProductId() throws ProductInconsistentDBException{

    /**
     * satnrID holds the configurable product's external ID as read from the
     * configuration table; it is only used when the database is an SQL Server
     */
    String                   satnrID=null;
    ISPCProduct        configurableProduct;
    
    /** 
     * test for reading the standardId from the configuration table:
     * <br>
     * .) the cached <code>productConfigurationData</code>  object is null <b> and </b>
     * .) it was not tried to fill it
     */  
    if ((m_productConfigurationData == null)&&(!this.m_productConfigurationDataNotMaintained)) {          
      
      if (m_productSetTypeReference != null) 
        m_productConfigurationData = (IProductConfigurationData) 
             					this.getProductEngine().getProductBaseSet(this.m_productBaseData.getReferencedGUID());          
      else  {
      	String dbtype = RuntimeInformation.getInstance().getDatabaseInfo().getSystemType(); 
      	// Only on SQL Server is the configurable product's external id resolved to its GUID
      	// through a second product lookup.
      	if ((dbtype != null) && (dbtype.equals(SYSTEM_SQL_SERVER))){
      		IProductConfigurationData sqlConfigData = (IProductConfigurationData)this.getProductEngine().getProductBaseSet(this.getId());
      		satnrID = (sqlConfigData != null) ? sqlConfigData.getConfigProductGUID() : null;
      		// An empty or null id means no configurable product; this is remembered and null is
      		// returned at once.
      		if ((satnrID != null) && (!(satnrID.equals(""))))
      		{
      			configurableProduct = getProductEngine().getSPCProductByExternalID(satnrID, this.getLogicalSystem(), this.getProductType()); 
      			m_productConfigurationData =
      				new ProductConfigurationData(this.getId(),
      																		 configurableProduct.getId() );
      		}else{
      			m_productConfigurationDataNotMaintained = true;
      			return null;
      		}
      	}
      	else
      		m_productConfigurationData = 
              (IProductConfigurationData)this.getProductEngine().getProductBaseSet( this.getId() );
      }
        
      if ( m_productConfigurationData == null ) {
        m_productConfigurationDataNotMaintained = true;
      }
      
    }  
    
    // cached data available ? return cached entry : null
    if (m_productConfigurationData != null) {
      return m_productConfigurationData.getConfigProductGUID();
    }

    return null;    
	}


	/**
	 * Returns the external product ID
	 *
	 * @return the external product ID or null, if non is maintained
	 */
	public java.lang.String getDbExternalId() {
		return this.m_productBaseData.getDbProductID();
	}
	

	public java.lang.String getLogicalSystem() {
		return this.m_productBaseData.getLogicalSystem();
	}


	public java.lang.String getObjectFamily() {
		return this.m_productBaseData.getObjectFamily();
	}
	
	
	public java.lang.String getProductType() {
		return this.m_productBaseData.getProductType();
	}
	
	/**
	 * Unlike the per-unit weight methods, this has no null guard and throws when the product has
	 * no unit data.
	 */
	public IProductUnitEntry getUnitEntry(String Unit) {
		return m_productUnits.getUnitEntry(Unit);
	}


	/**
	 * does nothing
	 */

	public void addAlternativeUnitToFractionMapping(java.lang.String alternativeUnitName, int numerator, int denominator, int exponent) throws com.sap.spe.conversion.exc.ConversionMissingDataException {
		// This class keeps no added units; SPCDocumentProduct keeps its own instead.
		return;
	}
	
  private IConversionEngine getConversionEngine () {
    return ConversionEngineFactory.getFactory ().getConversionEngine ();
  }

  /**
   * returns a reference to the product engine interface
   */
  private IProductEngine getProductEngine() {
    // The engine is looked up again on each call, using productParam.
    return IProductEngineFactory.getFactory().getProductEngine(this.productParam);
  }

}
