package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.dao.standard.EmuKeysDAOImpl;
import com.sap.spe.conversion.exc.ConversionRuntimeException;
import com.sap.spe.conversion.to.EmuKeysTO;

/**
 * <p>Builder for concerning European Monetary Union (EMU) cached objects.</p>
 *
 */
public class EmuKeysBuilder extends BuilderAdapter {


    static final String BUILDER_ID = "EM";

    /** Object type used to access the EMU conversion keys cached object. */
    static final String EMU_KEYS = "KE";


    

      /**
       * @see com.sap.spe.base.cache.IBuilder#create
       */
      public Object create( String[] keys ) {

        // keys[1] is expected to hold the object type; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        String objectType = keys[1];

        if ( objectType.equals(EMU_KEYS) ) {
          return getEmuKeys();
        } 
        else {
          // Error 701 is given the builder ID and object type joined by '|', e.g. "EM|XX".
          throw new ConversionRuntimeException(
            701,
            new Object[] { BUILDER_ID+'|'+objectType }, null);
        }
        
      }
      
      
      public EmuKeysTO getEmuKeys() {
      	return new EmuKeysDAOImpl().getEmuKeys();
	  }

}
