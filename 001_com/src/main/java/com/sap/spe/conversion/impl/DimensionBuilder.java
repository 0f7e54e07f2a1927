/*
 * Reads every dimension row from the DAO and turns each into a Dimension object. The objects go
 * into a map keyed by dimension name, which create returns to the cache under builder id "DI". The
 * create method ignores its keys and builds a fresh full map on each call.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.dao.standard.DimensionDAOImpl;
import com.sap.spe.conversion.to.DimensionTO;

import java.util.HashMap;
import java.util.Map;

/** 
 * <p>Builder for Dimension instances.</p> 
 * 
 */
public class DimensionBuilder extends BuilderAdapter {

  static final String BUILDER_ID = "DI";


  public Object create( String[] keys ) {
    return getDimensions();
  }


  protected Map getDimensions() {
    Map dimensions = new HashMap();
    DimensionTO[] dimensionTOs = new DimensionDAOImpl().getDimensions();
    for ( int i = 0; i < dimensionTOs.length; i++ ) {
      Dimension dimension =
        new Dimension(
          dimensionTOs[i].name,
          dimensionTOs[i].lengthExponent,
          dimensionTOs[i].massExponent,
          dimensionTOs[i].timexExponent,
          dimensionTOs[i].electricCurrentExponent,
          dimensionTOs[i].temperatureExponent,
          dimensionTOs[i].moleQuantityExponent,
          dimensionTOs[i].luminosityExponent,
          dimensionTOs[i].siUnit
          );
        
      // A later row with the same name replaces an earlier one. An empty DAO result gives an empty
      // map, not null.
      dimensions.put(dimension.getName(), dimension);
          
    }
    return dimensions;
  }
}
