/*
 * Handles a request that converts a quantity in a product's base unit into one of its alternative
 * units. The import table becomes a ConversionProduct keyed on the base unit, and the requested
 * alternative unit is resolved against it. The base quantity and that unit then go to
 * convertBaseToAlternativeQuantity. On success the alternative quantity and the factor parts are
 * exported. On a caught conversion exception the exception is passed to appendProtocolLine and no
 * export is set.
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
 * Handler class for unit conversion from base unit to specified alternative unit
 */
public class UnitConvertBaseToAlternative extends HandlerAdapter {
    
    /**
     * These are the parameter names read by the getImport calls in handleRequest.
     */
    private static final String IV_BASE_QUANTITY = "IV_BASE_QUANTITY";
    private static final String IV_ALT_UNIT = "IV_ALT_UNIT";
    private static final String IV_BASE_UNIT = "IV_BASE_UNIT";
    private static final String IT_ALT_QUANTITY_UNIT = "IT_ALT_QUANTITY_UNIT";
    
    /**
     * The four exports are set together, and only when a result exists.
     */
    private static final String EV_ALT_QUANTITY = "EV_ALT_QUANTITY";
    private static final String EV_NUMERATOR = "EV_NUMERATOR";
    private static final String EV_DENOMINATOR = "EV_DENOMINATOR";
    private static final String EV_EXPONENT = "EV_EXPONENT";
    
    /**
     * implementation entry point
     */
    public void handleRequest()  {
        // store all import parameters in corresponding java variable
        BigDecimal baseQuantity = getImportBigDecimal(IV_BASE_QUANTITY);
        String impAlternativeUnit      = getImportString(IV_ALT_UNIT);
        String baseUnit                = getImportString(IV_BASE_UNIT);
        // The table rows supply UNIT, NUMERATOR, DENOMINATOR and EXPONENT for each alternative
        // unit.
        JCoTable alternativeQuantityUnits = getImportTable(IT_ALT_QUANTITY_UNIT);
        
        // get reference to conversion engine
         ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.
            getFactory().getConversionEngine();
        // This manager resolves unit names in the context of a product, not globally.
        QuantityUnitObjectManager quanUnitObjMgr = convEng.getQuantityUnitObjectManager();
         
        // declare and initialize conversion product, unit and result objects
        ConversionProduct product = null;
        // Despite its name, this holds the alternative unit the base quantity is converted into.
        QuantityUnit fromUnit = null;
        QuantityValConvResultSimple convResult = null;
        
        // try to perform quantity conversion and catch predictable JOM exceptions
        try {
            product = new ConversionProduct(baseUnit);
            // Code 11 is thrown for an empty table, so the loop never starts on a table with no
            // rows.
            if (alternativeQuantityUnits.getNumRows() == 0)
               throw new ConversionIllegalArgumentException(
                   11,
                   new Object[]{}, null);
            alternativeQuantityUnits.firstRow();
            // firstRow positions the cursor on the first row, and nextRow advances it, returning
            // false past the end.
            do {
                product.addAlternativeUnitToFractionMapping(
                    alternativeQuantityUnits.getString("UNIT"),
                    alternativeQuantityUnits.getInt("NUMERATOR"),
                    alternativeQuantityUnits.getInt("DENOMINATOR"),
                    alternativeQuantityUnits.getInt("EXPONENT"));                    
            } while (alternativeQuantityUnits.nextRow());
            // This runs only after every mapping is in the product, since the lookup resolves the
            // name through it.
            fromUnit =
                (QuantityUnit)quanUnitObjMgr.getQuantityUnit(
                impAlternativeUnit, product);
             
            // The last argument is passed as null.
            convResult = QuantityValueConverter.
                    convertBaseToAlternativeQuantity(
                    product, baseQuantity, fromUnit, null);

        } // end try
        catch(ConversionIllegalArgumentException ex) {
            // Each handler only appends the exception, so the method returns normally and
            // convResult stays null.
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
            // getFraction5 supplies the numerator, denominator and exponent exported next to the
            // value.
            setExportBigDecimal(EV_ALT_QUANTITY, convResult.getValue());
            setExportInt(EV_NUMERATOR, convResult.getFraction5().getNumerator());
            setExportInt(EV_DENOMINATOR, convResult.getFraction5().getDenominator());
            setExportInt(EV_EXPONENT, convResult.getFraction5().getExponent());
        }
   } // end handleRequest()
      
} // end UnitConvertBaseToAlternative
