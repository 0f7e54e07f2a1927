/*
 * Handles a request that converts a quantity given in a product's alternative unit into its base
 * unit. It reads the quantity, both unit names and a table of alternative-unit factors, then
 * builds a ConversionProduct from the base unit and every table row. It resolves the alternative
 * unit against that product and converts. Only when a result is produced does it export the base
 * quantity and the three factor parts. Any of the four caught conversion exceptions goes to
 * appendProtocolLine instead and leaves all exports unset.
 */
package com.sap.spe.conversion.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.impl.ConversionEngine;
import com.sap.spe.conversion.impl.ConversionProduct;
import com.sap.spe.conversion.impl.QuantityUnit;
import com.sap.spe.conversion.impl.QuantityUnitObjectManager;
import com.sap.spe.conversion.impl.QuantityValConvResultSimple;
import com.sap.spe.conversion.impl.QuantityValueConverter;

import java.math.BigDecimal;

/**
 * Handler class for unit conversion from an alternative unit to the base unit
 */
public class UnitConvertAlternativeToBase extends HandlerAdapter {
    
    /**
     * The getImport calls use these names to look up the caller's parameters.
     */
    private static final String IV_ALT_QUANTITY = "IV_ALT_QUANTITY";
    private static final String IV_ALT_UNIT = "IV_ALT_UNIT";
    private static final String IV_BASE_UNIT = "IV_BASE_UNIT";
    private static final String IT_ALT_QUANTITY_UNIT = "IT_ALT_QUANTITY_UNIT";
    
    /**
     * The export names are written together, and only after a successful conversion.
     */
    private static final String EV_BASE_QUANTITY = "EV_BASE_QUANTITY";
    private static final String EV_NUMERATOR = "EV_NUMERATOR";
    private static final String EV_DENOMINATOR = "EV_DENOMINATOR";
    private static final String EV_EXPONENT = "EV_EXPONENT";
    
    /**
     * implementation entry point
     */
    public void handleRequest()  {
        // store all import parameters in corresponding java variable
        BigDecimal alternativeQuantity = getImportBigDecimal(IV_ALT_QUANTITY);
        String impAlternativeUnit      = getImportString(IV_ALT_UNIT);
        String baseUnit                = getImportString(IV_BASE_UNIT);
        // Each row carries UNIT, NUMERATOR, DENOMINATOR and EXPONENT, read by name in the loop
        // below.
        JCoTable alternativeQuantityUnits = getImportTable(IT_ALT_QUANTITY_UNIT);
        
        // get reference to conversion engine
         ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.
            getFactory().getConversionEngine();
        // Units are looked up through this manager with the product, so alternative units defined
        // only by the imported table can be found.
        QuantityUnitObjectManager quanUnitObjMgr = convEng.getQuantityUnitObjectManager();
         
        // declare and initialize conversion product, unit and result objects
        ConversionProduct product = null;
        QuantityUnit fromUnit = null;
        // The result stays null whenever a caught exception occurs, and the export block checks
        // exactly that.
        QuantityValConvResultSimple convResult = null;
        
        // try to perform quantity conversion and catch predictable JOM exceptions
        try {
            product = new ConversionProduct(baseUnit);
            // An empty table is rejected with code 11 before firstRow, because the do-while below
            // would otherwise read one row that does not exist.
            if (alternativeQuantityUnits.getNumRows() == 0)
               throw new ConversionIllegalArgumentException(
                   11,
                   new Object[]{}, null);
            alternativeQuantityUnits.firstRow();
            // A do-while follows firstRow, so the first row is processed before nextRow is called.
            // The loop ends when nextRow returns false after the last row.
            do {
                product.addAlternativeUnitToFractionMapping(
                    alternativeQuantityUnits.getString("UNIT"),
                    alternativeQuantityUnits.getInt("NUMERATOR"),
                    alternativeQuantityUnits.getInt("DENOMINATOR"),
                    alternativeQuantityUnits.getInt("EXPONENT"));                    
            } while (alternativeQuantityUnits.nextRow());
            // The lookup needs the product, so it must come after all mappings are added, or the
            // alternative unit may not resolve.
            fromUnit =
                (QuantityUnit)quanUnitObjMgr.getQuantityUnit(
                impAlternativeUnit, product);
            convResult = QuantityValueConverter.
                    convertAlternativeToBaseQuantity(
                    product, alternativeQuantity, fromUnit, null);

        } // end try
        catch(ConversionIllegalArgumentException ex) {
            // Exceptions are not rethrown, so handleRequest returns normally with an empty result.
            // Exception types not listed here still propagate.
            appendProtocolLine(ex);
        }
        catch(ConversionMissingDataException ex) {
            appendProtocolLine(ex);
        }
        catch(ConversionInconsistentDataException ex) {
            appendProtocolLine(ex);
        }
        catch(ConversionArithmeticException ex) {
            appendProtocolLine(ex);
        }
        
        // set resulting export parameters
        if(convResult != null) {
            // The value and the numerator, denominator and exponent of getFraction5 are exported
            // as one set.
            setExportBigDecimal(EV_BASE_QUANTITY, convResult.getValue());
            setExportInt(EV_NUMERATOR, convResult.getFraction5().getNumerator());
            setExportInt(EV_DENOMINATOR, convResult.getFraction5().getDenominator());
            setExportInt(EV_EXPONENT, convResult.getFraction5().getExponent());
        }
   } // end handleRequest()
      
} // end UnitConvertAlternativeToBase
