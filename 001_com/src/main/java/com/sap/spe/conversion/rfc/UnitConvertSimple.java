package com.sap.spe.conversion.rfc;

import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.impl.ConversionEngine;
import com.sap.spe.conversion.impl.PhysValConvResult;
import com.sap.spe.conversion.impl.PhysicalUnit;
import com.sap.spe.conversion.impl.PhysicalUnitObjectManager;
import com.sap.spe.conversion.impl.PhysicalValueConverter;
import com.sap.sxe.util.math.Fraction;

import java.math.BigDecimal;

/**
 * Handler class for conversion between two physical units (no material dependent conversion)
 */
public class UnitConvertSimple extends HandlerAdapter {
    
    /**
     * Only physical units are involved here, so no product or alternative unit table is needed.
     */
    private static final String IV_FROM_QUANTITY = "IV_FROM_QUANTITY";
    private static final String IV_FROM_UNIT = "IV_FROM_UNIT";
    private static final String IV_TO_UNIT = "IV_TO_UNIT";
    
    private static final String EV_TO_QUANTITY = "EV_TO_QUANTITY";
    private static final String EV_NUMERATOR   = "EV_NUMERATOR";
    private static final String EV_DENOMINATOR = "EV_DENOMINATOR";
    
    /**
     * implementation entry point
     */
    public void handleRequest()  {

        // store all import parameters in corresponding java variable
        BigDecimal fromQuantity = getImportBigDecimal(IV_FROM_QUANTITY);
        String impFromUnit = getImportString(IV_FROM_UNIT);
        String impToUnit   = getImportString(IV_TO_UNIT);
        
        // get reference to conversion engine
        ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.
            getFactory().getConversionEngine();
         
        // declare and initialize JOM unit objects
        // and conversion result object
        PhysicalUnit fromUnit = null;
        PhysicalUnit toUnit = null;
        PhysValConvResult convResult = null;
        // declare and initialize JOM fraction object
        Fraction fraction5 = null;
        
        // try to perform quantity conversion and catch predictable JOM exceptions
        try {

            // perform unit conversion
            PhysicalUnitObjectManager physUnitObjMgr =
                        convEng.getPhysicalUnitObjectManager();
            // Both units are looked up without product context; an unknown unit raises one of the
            // exceptions caught below.
            fromUnit = (PhysicalUnit)physUnitObjMgr.getPhysicalUnit(impFromUnit);
            toUnit   = (PhysicalUnit)physUnitObjMgr.getPhysicalUnit(impToUnit);
            // The raw result's numerator and denominator are reduced below to a five-digit
            // fraction for export.
            convResult = PhysicalValueConverter.convert(fromQuantity, fromUnit, toUnit);
            
            // rework fraction part
            fraction5 = PhysicalValueConverter.convertToFraction5(
                    convResult.getNumerator(), convResult.getDenominator());
            
        } // end try
        catch(ConversionIllegalArgumentException ex) {
            // Errors are logged to the protocol, and whatever was computed before the failure is
            // still exported below.
            appendProtocolLine(ex);
        }
        catch(ConversionMissingDataException ex) {
            appendProtocolLine(ex);
        }
        catch(ConversionArithmeticException ex) {
            appendProtocolLine(ex);
        }
        
        // set resulting export parameters
        if(convResult != null)
            setExportBigDecimal(EV_TO_QUANTITY, convResult.getResult());
        // The fraction is checked separately from the result, because the conversion may succeed
        // and the fraction reduction then fail, leaving the quantity exported without a fraction.
        if(fraction5 != null) {
            setExportInt(EV_NUMERATOR, fraction5.getNumerator());
            setExportInt(EV_DENOMINATOR, fraction5.getDenominator());
        }
   } // end handleRequest()
      
} // end UnitConvertSimple
