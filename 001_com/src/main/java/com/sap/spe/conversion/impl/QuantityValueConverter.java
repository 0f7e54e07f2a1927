/*
 * Converts a product's quantity value from one unit to another by passing through the product's
 * base unit. The convert method runs two legs, unitIn to base unit and then base unit to unitOut,
 * while convertBaseToAlternativeQuantity and convertAlternativeToBaseQuantity each run one leg. A
 * leg uses a caller-given fraction when its numerator and denominator are both nonzero and hands
 * it to PhysicalValueConverter. Otherwise it falls back to productUnitConversion, which uses the
 * product's stored fraction for the unit, or else finds a product unit of the same dimension and
 * chains a physical conversion with that unit's product fraction. Every method fetches the shared
 * ConversionEngine from the factory, which supplies trace output, trace indentation (the write
 * step) and the number of decimals used for half-up rounding.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IDimension;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Provides methods to convert quantity-values.
 */

public class QuantityValueConverter
{
  /**
   * Logging location passed to logThrowable when productUnitConversion logs a failed unit lookup
   * or a failed fraction reduction.
   */
  private static final Location LOCATION = Location.getLocation(QuantityValueConverter.class);
  /**
   * Natural logarithm of 10, so Math.exp(exponent * C_LOG10) yields 10 to the power of exponent in
   * double arithmetic; for exponent 3 this is approximately 1000, and for exponent -2
   * approximately 0.01.
   */
  private static final double C_LOG10 = Math.log(10.0);
  /**
   * Converts a defined quantity (unitIn) with defined value (valueIn) belonging to a defined
   * product into a given quantity (unitOut). Optionally, fractions between untiIn and baseUnit
   * of the product and between baseUnit and unitOut of the product can be given.
   * <p>
   *
   * @param  product      product the conversion should be performed for (product identifies
   *                      the conversion fraction data)
   * @param  unitIn       unit which value should be converted
   * @param  valueIn      value that should be converted
   * @param  fractionIn   optional: conversion factor for converting unitIn into the base
   *                      unit of the product
   * @param  unitOut      target unit
   * @param  fractionOut  optional: conversion factor for converting the base unit of the
   *                      product into unitOut
   * @param  baseUnit     optional : baseUnit of the product
   * @param  baseValue    optional: value in baseunit
   * @return              result of the conversion
   */
  public static QuantityValConvResult convert (
          IConversionProduct product,
          QuantityUnit unitIn,
          BigDecimal valueIn,
          Fraction fractionIn,
          PhysicalUnit unitOut,
          Fraction fractionOut,
          QuantityUnit baseUnit,
          BigDecimal baseValue)
    throws
      ConversionArithmeticException ,
      ConversionInconsistentDataException ,
      ConversionMissingDataException
  {
        // The engine is fetched once and used for tracing, indentation and the decimal count that
        // sets the scale of every rounded result in this call.
        ConversionEngine convEng =
     (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();

    // Tracing state is read once here for most trace blocks; a few blocks below query the engine
    // again instead of using this flag.
    boolean traceIsActive =
      ((ConversionEngine)ConversionEngineFactory.getFactory()
                                                .getConversionEngine())
                                                .quantityConversionEngineIsTracing();

    // Running value carried through both legs; the second leg starts from the first leg's already
    // rounded result.
    BigDecimal conversionResult = valueIn;

    // Zero offset is kept if no leg runs; each leg that runs overwrites it, so the returned offset
    // belongs to the last leg executed.
    BigDecimal offset = ConversionConstants.C_ZERO;
    // The 0/0 placeholders are returned unchanged for any leg that is skipped because its unit
    // equals the base unit, and the trace then prints 0/0.
    Fraction fractionAltToBas = new Fraction(0,0);
    Fraction fractionBasToAlt = new Fraction(0,0);

    if(traceIsActive)
    {
      // Resets trace indentation to zero, since convert is the outermost entry point of a quantity
      // conversion trace.
      convEng.setWriteStep(0);
      convEng.writeQuantityConversionTrace(" ", 0);
      convEng.writeQuantityConversionTrace("QuantityValueConverter.convert " +
                                        "(unitIn -> baseUnit -> unitOut)", 0);
      convEng.writeQuantityConversionTrace("------------------------------------" +
                                        "------------------------- ", 0);
      convEng.writeQuantityConversionTrace("parameters          ", 0);
      convEng.writeQuantityConversionTrace("product             " +
                                        product.getExternalId() + " "+
                                        product.getId(), 1);
      convEng.writeQuantityConversionTrace("valueIn             " +
                        J2SECompatibilityUtils.bigDecimalToString(valueIn), 1);
      convEng.writeQuantityConversionTrace("unitIn              "+
                                        unitIn.getUnitName(), 1);
      convEng.writeQuantityConversionTrace("unitOut             "+
                                        unitOut.getUnitName(), 1);
      // Optional parameters are written to the trace only when they are present.
      if(fractionIn != null)
      {
        convEng.writeQuantityConversionTrace("fraction (unitIn - baseUnit) "+
                                        fractionIn.getNumerator()+"/"+
                                        fractionIn.getDenominator(), 1);
      }
      if(fractionOut != null)
      {
        convEng.writeQuantityConversionTrace("fraction (baseUnit - unitOut)"+
                                        fractionOut.getNumerator()+"/"+
                                        fractionOut.getDenominator(), 1);
      }
      if(baseUnit != null)
      {
        convEng.writeQuantityConversionTrace("baseUnit            "+
                                        baseUnit.getUnitName(), 1);
      }
      if(baseValue != null)
      {
        convEng.writeQuantityConversionTrace("baseValue           "+
                        J2SECompatibilityUtils.bigDecimalToString(baseValue), 1);
      }
      convEng.writeQuantityConversionTrace(" ", 0);
    }

    // check input-parameter
    checkArg("convert", "unitIn", unitIn);
    // Both units must be non-null before any unit name is compared; a null argument raises
    // ConversionIllegalArgumentException through checkArg.
    checkArg("convert", "unitOut", unitOut);

    // If unitIn and unitOut are equal
    if (unitIn.getUnitName().equals(unitOut.getUnitName()))
    {
      // When both unit names match, the input is returned without rounding, with 1/1 for both
      // fractions and a zero offset, and the product data is never read.
      if (traceIsActive)
      {
        convEng.writeQuantityConversionTrace(" ", 1);
        convEng.writeQuantityConversionTrace("- unitIn is equal to unitOut", 1);
        convEng.writeQuantityConversionTrace(" ", 0);
        convEng.writeQuantityConversionTrace("==> resulting value: " +
                         J2SECompatibilityUtils.bigDecimalToString(valueIn), 0);
        convEng.writeQuantityConversionTrace(" ", 0);
      }
      // do nothing, since units are equal
      return(new QuantityValConvResult(valueIn,
                                       new Fraction(1, 1),
                                       new Fraction(1, 1),
                                       offset));
    }

    // Convert unitIn into baseUnit, unless unitIn is the baseUnit
    if (baseUnit == null
          || !unitIn.getUnitName().equals(baseUnit.getUnitName()))
    {
      // This leg runs when the base unit is unknown or differs from unitIn; with a null baseUnit
      // both legs run, and productUnitConversion reads the base unit from the product itself.
      if (convEng.quantityConversionEngineIsTracing())
      {
        convEng.writeQuantityConversionTrace(" ", 1);
        convEng.writeQuantityConversionTrace(
                      "- conversion from unitIn -> baseUnit ", 1);
      }

      // A caller fraction counts as known only if it is non-null and has a nonzero numerator and
      // denominator; a 0/0 or n/0 fraction falls through to the product lookup.
      if (( fractionIn != null)
        && (fractionIn.getNumerator() != 0)
        && (fractionIn.getDenominator() != 0))
      {
        // use fraction and exponent
        if(traceIsActive)
        {
          convEng.writeQuantityConversionTrace(" ", 2);
          convEng.writeQuantityConversionTrace("fraction between unitIn and" +
                                            " baseUnit is known" , 2);
          convEng.writeQuantityConversionTrace(
                      "==> call PhysicalValueConverter.convertWithFactors ", 2);
          // Indents the nested trace by four steps; the matching decrease of four happens after
          // the leg finishes, so both must stay paired.
          convEng.setWriteStep(convEng.getWriteStep() + 4);
        }
        // Only numerator and denominator are applied here, with a zero constant; the fraction's
        // power of ten is applied separately below.
        PhysValConvResult physResult =
        PhysicalValueConverter.convertWithFactors(conversionResult.doubleValue(),
                fractionIn.getNumerator(), fractionIn.getDenominator(), 0.0);

        // The intermediate result is rounded to five decimals before the power of ten is applied;
        // for example 0.123456789 becomes 0.12346, which with exponent -2 is about 0.0012346.
        conversionResult = physResult.getResult().setScale(5, BigDecimal.ROUND_HALF_UP);

        // Multiplies by 10^exponent built as a double; new BigDecimal(double) keeps the exact
        // binary value, so the product can carry many digits until the next rounding step.
        conversionResult =
         conversionResult.multiply(
                               new BigDecimal(Math.exp(fractionIn.getExponent()
                                               * C_LOG10)));

        // Final rounding of this leg to the engine's decimal count; continuing the example with 3
        // decimals, about 0.0012346 becomes 0.001.
        conversionResult = conversionResult.setScale(
                           convEng.getNumberOfDecimalsForUnitsOfMeasure(),
                           BigDecimal.ROUND_HALF_UP);

        // The caller's fraction is recorded as the in-to-base fraction, and the offset comes from
        // the physical conversion.
        fractionAltToBas = fractionIn;
        offset = physResult.getOffset();
      }
      else
      {
        if (convEng.quantityConversionEngineIsTracing())
        {
          convEng.writeQuantityConversionTrace(" ", 2);
          convEng.writeQuantityConversionTrace("no fraction known\t", 2);
          convEng.writeQuantityConversionTrace(
                      "==> call this.productUnitConversion ", 2);
          convEng.setWriteStep(convEng.getWriteStep() + 4);
        }

        // call method to convert from unitIn to baseUnit
        QuantityValConvResultSimple result =
          productUnitConversion(product, true, conversionResult, unitIn, null);

        // productUnitConversion was called with calculationFlag true and no base unit name, so the
        // value is scaled by numerator/denominator of the product data and the base unit is read
        // from the product; its result is rounded again to the engine's decimals here.
        conversionResult = result.getValue().setScale(
                           convEng.getNumberOfDecimalsForUnitsOfMeasure(),
                           BigDecimal.ROUND_HALF_UP);

        // The fraction reported by productUnitConversion, either the product's stored fraction or
        // a combined one, becomes the in-to-base fraction of the result.
        fractionAltToBas = result.getFraction5();
        offset = result.getOffset();
      }
      if (traceIsActive)
      {
        // Undoes the four-step indentation added in whichever branch ran.
        convEng.setWriteStep(convEng.getWriteStep() - 4);
        convEng.writeQuantityConversionTrace(
                      "==> found conversion from unitIn -> baseUnit", 1);

        convEng.writeQuantityConversionTrace("==> resulting value = "+
                         J2SECompatibilityUtils.bigDecimalToString(conversionResult), 1);
        convEng.writeQuantityConversionTrace(" ", 1);
      }
    }

    // Convert baseUnit into unitOut, unless unitOut is the baseUnit
    if (baseUnit == null
          || !baseUnit.getUnitName().equals(unitOut.getUnitName()))
    {
      // Second leg: runs when the base unit is unknown or differs from unitOut, using the value
      // produced by the first leg, or valueIn if the first leg was skipped.
      if (traceIsActive)
      {
        convEng.writeQuantityConversionTrace(" ", 1);
        convEng.writeQuantityConversionTrace("- conversion from baseUnit " +
                                             "-> unitOut ", 1);
      }

      // Same validity rule as the first leg: non-null with nonzero numerator and denominator,
      // otherwise the product lookup is used.
      if (( fractionOut != null)
        && (fractionOut.getNumerator() != 0)
        && (fractionOut.getDenominator() != 0))
      {
        // use fraction and exponent
        if(traceIsActive)
        {
          convEng.writeQuantityConversionTrace(" ", 2);
          convEng.writeQuantityConversionTrace("fraction between " +
                                               "baseUnit and unitOut known ", 2);
          convEng.writeQuantityConversionTrace(
                      "==> call convertWithFactors ", 2);
          convEng.setWriteStep(convEng.getWriteStep() + 4);
        }
        // Works on the already rounded first-leg value, so rounding from both legs accumulates in
        // the final result.
        PhysValConvResult physResult =
      PhysicalValueConverter.convertWithFactors(conversionResult.doubleValue(),
                  fractionOut.getNumerator(), fractionOut.getDenominator(), 0.0);

        conversionResult = physResult.getResult().setScale(5, BigDecimal.ROUND_HALF_UP);

        conversionResult =
         conversionResult.multiply(
                               new BigDecimal(Math.exp(fractionOut.getExponent()
                                               * C_LOG10)));

        conversionResult = conversionResult.setScale(
                           convEng.getNumberOfDecimalsForUnitsOfMeasure(),
                           BigDecimal.ROUND_HALF_UP);

        fractionBasToAlt = fractionOut;
        // Replaces any offset from the first leg, so when both legs run only the second leg's
        // offset is returned.
        offset = physResult.getOffset();
      }
      else
      {
        if (traceIsActive)
        {
          convEng.writeQuantityConversionTrace(" ", 2);
          convEng.writeQuantityConversionTrace("no fraction known\t", 2);
          convEng.writeQuantityConversionTrace(
                      "==> call this.productUnitConversion ", 2);
          convEng.setWriteStep(convEng.getWriteStep() + 4);
        }
        // calculationFlag false makes productUnitConversion scale by denominator/numerator, the
        // inverse of the first leg's direction.
        QuantityValConvResultSimple result =
          productUnitConversion(product, false, conversionResult, unitOut, null);

        conversionResult = result.getValue().setScale(
                           convEng.getNumberOfDecimalsForUnitsOfMeasure(),
                           BigDecimal.ROUND_HALF_UP);

        fractionBasToAlt = result.getFraction5();
        offset = result.getOffset();
      }

      if (traceIsActive)
      {
        convEng.setWriteStep(convEng.getWriteStep() - 4);
        convEng.writeQuantityConversionTrace(
                      "==> found conversion from baseUnit -> unitOut", 1);

        convEng.writeQuantityConversionTrace("==> resulting value = "+
              J2SECompatibilityUtils.bigDecimalToString(conversionResult), 1);
        convEng.writeQuantityConversionTrace(" ", 1);
      }
    }

    if (traceIsActive)
    {
      convEng.writeQuantityConversionTrace(" ", 0);
      convEng.writeQuantityConversionTrace("==> resulting value: " +
                         J2SECompatibilityUtils.bigDecimalToString(conversionResult), 0);
      convEng.writeQuantityConversionTrace("fraction unitIn - baseUnit:  " +
                                        fractionAltToBas.getNumerator()+"/"+
                                        fractionAltToBas.getDenominator(), 3);
      convEng.writeQuantityConversionTrace("fraction baseUnit - unitOut: " +
                                        fractionBasToAlt.getNumerator()+"/"+
                                        fractionBasToAlt.getDenominator(), 3);
      convEng.writeQuantityConversionTrace(" ", 0);
    }

    // The base-to-out fraction is passed before the in-to-base fraction; a skipped leg contributes
    // its 0/0 placeholder.
    return (new QuantityValConvResult(conversionResult,
                                      fractionBasToAlt,
                                      fractionAltToBas,
                                      offset));
  }

  /**
   * Convert quantity value from base from base unit into the alternative
   * quantity given.
   * <p>
   *
   * @param  product         product the conversion should be performed for
   *                       (product identifies the conversion fraction data)
   * @param  valueIn         value that should be converted
   * @param  alternativeQtyUnit        target unit
   * @param  fractionBasToAltParam  the conversion factor for converting the base
   *                                unit of the product into the target unit
   * @return the result of the conversion
   */
  public static QuantityValConvResultSimple convertBaseToAlternativeQuantity(
                                                                        IConversionProduct product,
                                                                        BigDecimal valueIn,
                                                                        QuantityUnit alternativeQtyUnit,
                                                                        Fraction fractionBasToAltParam)
    throws ConversionMissingDataException , ConversionInconsistentDataException , ConversionArithmeticException
    {
      // Local copy that is reassigned to the fraction reported by whichever branch runs, so the
      // returned fraction may differ from the one passed in.
      Fraction fractionBasToAlt = fractionBasToAltParam;

      ConversionEngine convEng =
    (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();

      // Tracing state is read once; this method indents by two steps in each branch and removes
      // them again at the end.
      boolean traceIsActive =
        ((ConversionEngine)ConversionEngineFactory.getFactory()
                                                  .getConversionEngine())
                                                  .quantityConversionEngineIsTracing();

      // Starting value; both branches replace it with their own result.
      BigDecimal conversionResult = valueIn;
      BigDecimal offset = ConversionConstants.C_ZERO;

      if(traceIsActive)
      {
        convEng.writeQuantityConversionTrace(" ", 0);
        convEng.writeQuantityConversionTrace("QuantityValueConverter." +
                                    "convertBaseToAlternativeQuantity ", 0);
        convEng.writeQuantityConversionTrace("-------------------------------" +
                                          "------------------------------- ", 0);
        convEng.writeQuantityConversionTrace("parameters          ", 1);
        convEng.writeQuantityConversionTrace("product             " +
                                          product.getExternalId() + " "+
                                          product.getId(), 2);
        convEng.writeQuantityConversionTrace("alternativeQtyUnit  " +
                                          alternativeQtyUnit.getUnitName(), 2);
        convEng.writeQuantityConversionTrace("valueIn             " +
                          J2SECompatibilityUtils.bigDecimalToString(valueIn), 2);
        if(fractionBasToAlt != null)
        {
          convEng.writeQuantityConversionTrace("fractionBasToAlt    "+
                                          fractionBasToAlt.getNumerator()+"/"+
                                          fractionBasToAlt.getDenominator(), 2);
        }
        convEng.writeQuantityConversionTrace(" ", 0);
      }

      // Is there a fraction between base-unit and the alternative quantity ?
      if ((fractionBasToAlt != null)
          && (fractionBasToAlt.getNumerator() != 0)
          && (fractionBasToAlt.getDenominator() != 0))
      {
        // use fraction and exponent
        if(traceIsActive)
        {
          convEng.writeQuantityConversionTrace(" ", 2);
          convEng.writeQuantityConversionTrace("fraction between baseUnit and " +
                                            "altern.Unit is known", 2);
          convEng.writeQuantityConversionTrace("==> call " +
                                          "PhysicalValueConverter.convertWithFactorsAndExponent", 2);

          // Indents the nested trace by two steps, undone after the branch completes.
          convEng.setWriteStep(convEng.getWriteStep() + 2);
        }
        // Unlike convert, the exponent is handed to PhysicalValueConverter together with numerator
        // and denominator, and the result is not rounded to the engine's decimals in this method.
        PhysValConvResult physResult =
       PhysicalValueConverter.convertWithFactorsAndExponent(valueIn.doubleValue(),
                     fractionBasToAlt.getNumerator(),
                     fractionBasToAlt.getDenominator(),
                     fractionBasToAlt.getExponent(),
                     0.0);
        conversionResult = physResult.getResult();
        // The fraction reported by the physical conversion is returned rather than the caller's
        // fraction.
        fractionBasToAlt = physResult.getFraction5();
        offset = physResult.getOffset();
      }
      else
      {
        if(traceIsActive)
        {
          convEng.writeQuantityConversionTrace(" ", 2);
          convEng.writeQuantityConversionTrace("no fraction known ", 2);
          convEng.writeQuantityConversionTrace(
                      "==> call this.productUnitConversion ", 2);
          convEng.setWriteStep(convEng.getWriteStep() + 2);
        }

        // calculationFlag false scales the value by denominator/numerator of the product data, the
        // same direction as the second leg of convert.
        QuantityValConvResultSimple result =
          productUnitConversion(product, false,
                   valueIn, alternativeQtyUnit, null);
        // This value has already been rounded to the engine's decimal count inside
        // productUnitConversion.
        conversionResult = result.getValue();
        fractionBasToAlt = result.getFraction5();
        offset = result.getOffset();
      }

      if(traceIsActive)
      {
        convEng.setWriteStep(convEng.getWriteStep() - 2);
        convEng.writeQuantityConversionTrace(" ", 0);
        convEng.writeQuantityConversionTrace("==> resulting value: " +
              J2SECompatibilityUtils.bigDecimalToString(conversionResult), 0);
        // The fraction is read for the trace after being reassigned from the branch result.
        convEng.writeQuantityConversionTrace("fraction : " +
                                             fractionBasToAlt.getNumerator()+"/"+
                                             fractionBasToAlt.getDenominator(), 3);
        convEng.writeQuantityConversionTrace(" ", 0);
      }

      // Result holds the converted value, the fraction used and the offset of the conversion that
      // ran.
      return (new QuantityValConvResultSimple (conversionResult,
                                               fractionBasToAlt,
                                               offset) );

    }

  /**
   * Convert quantity value from a given alternative quantity into the baseUnit of
   * the product.
   * <p>
   *
   * @param  product  product the conversion should be performed for (product identifies
   *                  the conversion fraction data)
   * @param  valueIn  value that should be converted
   * @param  alternativeQtyUnit      source unit
   * @param  fractionAltToBasParam  the conversion factor for converting unitIn into
   *                                the base unit of the product
   * @return          the result of the conversion
   */
  public static QuantityValConvResultSimple convertAlternativeToBaseQuantity(
                                                                          IConversionProduct product,
                                                                          BigDecimal valueIn,
                                                                          QuantityUnit alternativeQtyUnit,
                                                                          Fraction fractionAltToBasParam)
  throws ConversionMissingDataException , ConversionInconsistentDataException , ConversionArithmeticException
  {
    // Local copy reassigned to the fraction reported by the branch that runs.
    Fraction fractionAltToBas = fractionAltToBasParam;

    ConversionEngine convEng =
  (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();

    // Starting value, replaced by whichever branch runs.
    BigDecimal conversionResult = valueIn;
    BigDecimal offset = ConversionConstants.C_ZERO;

    // Unlike the other methods, this one queries the engine for tracing at each trace block
    // instead of caching a flag.
    if (convEng.quantityConversionEngineIsTracing())
    {
      convEng.setWriteStep(convEng.getWriteStep() + 2);
      convEng.writeQuantityConversionTrace(" ", 0);
      convEng.writeQuantityConversionTrace("QuantityValueConverter." +
                  "convertAlternativeToBaseQuantity       ", 0);
      convEng.writeQuantityConversionTrace("-------------------------------" +
                                              "------------------------------- ", 0);
      convEng.writeQuantityConversionTrace("parameters          ", 1);
      convEng.writeQuantityConversionTrace("product             " +
                                           product.getExternalId() + " "+
                                           product.getId(), 2);
      convEng.writeQuantityConversionTrace("alternativeQtyUnit  " +
                                              alternativeQtyUnit.getUnitName(), 2);
      convEng.writeQuantityConversionTrace("valueIn             " +
           J2SECompatibilityUtils.bigDecimalToString(valueIn), 2);
      if(fractionAltToBas != null)
      {
        convEng.writeQuantityConversionTrace("fractionAltToBas    "+
                                              fractionAltToBas.getNumerator()+"/"+
                                              fractionAltToBas.getDenominator(), 2);
      }
      convEng.writeQuantityConversionTrace(" ", 0);
    }

    // Is there a fraction between alternative quantity and base-unit of the product ?
    if ((fractionAltToBas != null)
      && (fractionAltToBas.getNumerator() != 0)
      && (fractionAltToBas.getDenominator() != 0) )
    {
      // use fraction and exponent
      if (convEng.quantityConversionEngineIsTracing())
      {
        convEng.writeQuantityConversionTrace(" ", 2);
        convEng.writeQuantityConversionTrace("fraction between altern.Unit " +
                                          "and baseUnit is known ", 2);
        convEng.writeQuantityConversionTrace("==> call " +
                                          "convertWithFactorsAndExponent ", 2);
        convEng.setWriteStep(convEng.getWriteStep() + 2);
      }
      // Numerator, denominator and exponent are applied together with a zero constant; the result
      // is returned without extra rounding here.
      PhysValConvResult physResult =
      PhysicalValueConverter.convertWithFactorsAndExponent(valueIn.doubleValue(),
                     fractionAltToBas.getNumerator(),
                     fractionAltToBas.getDenominator(),
                     fractionAltToBas.getExponent(),
                     0.0);
      conversionResult = physResult.getResult();
      fractionAltToBas = physResult.getFraction5();
      offset = physResult.getOffset();
    }
    else
    {
      if (convEng.quantityConversionEngineIsTracing())
      {
        convEng.writeQuantityConversionTrace(" ", 2);
        convEng.writeQuantityConversionTrace("no fraction known ", 2);
        convEng.writeQuantityConversionTrace(
                      "==> call this.productUnitConversion ", 2);
        convEng.setWriteStep(convEng.getWriteStep() + 2);
      }

      // calculationFlag true scales the value by numerator/denominator of the product data, the
      // same direction as the first leg of convert.
      QuantityValConvResultSimple result =
        productUnitConversion(product, true,
               valueIn, alternativeQtyUnit, null);
      conversionResult = result.getValue();
      fractionAltToBas = result.getFraction5();
      offset = result.getOffset();
    }

    if (convEng.quantityConversionEngineIsTracing())
    {
      convEng.setWriteStep(convEng.getWriteStep() - 2);
      convEng.writeQuantityConversionTrace(" ", 0);
      convEng.writeQuantityConversionTrace("==> resulting value: " +
         J2SECompatibilityUtils.bigDecimalToString(conversionResult), 0);
      convEng.writeQuantityConversionTrace("fraction : " +
                                            fractionAltToBas.getNumerator()+"/"+
                                            fractionAltToBas.getDenominator(), 3);
      convEng.writeQuantityConversionTrace(" ", 0);
    }

    // Returns the converted value with the fraction and offset of the branch that ran.
    return (new QuantityValConvResultSimple (conversionResult, fractionAltToBas, offset));
  }

  //--------------------------------------------------------------------------

  /**
   * Performs the functionality of convertBaseToAlternativeQuantity, convertToBaseQuantity
   * and convert.
   * Is called, if no direct conversion factor is existing.
   * <p>
   *
   * @param  product           product the conversion should be performed for
   *                           (product identifies the conversion fraction data)
   * @param  calculationFlag   true= conversion from base unit to alternative
   *                           quantity(=unitIn)
   * @param  valueIn           value that should be converted
   * @param  unitIn            source unit
   * @param  baseUnitNameParam name of the baseUnit of the product
   * @return                   result of the conversion
   */
  private static QuantityValConvResultSimple productUnitConversion(IConversionProduct product,
                                         boolean calculationFlag,
                                         BigDecimal valueIn, PhysicalUnit unitIn, String baseUnitNameParam)
  throws ConversionMissingDataException , ConversionInconsistentDataException , ConversionArithmeticException
  {
    // May be null; it is then filled from the product's base unit before any comparison.
    String baseUnitName = baseUnitNameParam;

    ConversionEngine convEng =
  (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();

    // Tracing state is cached for the whole lookup, including the loop over product units.
    boolean traceIsActive = convEng.quantityConversionEngineIsTracing();

    // The product fraction (matNum/matDen) and the physical factors (t006Num/t006Den with constant
    // t006Const) start at zero and are set only by the path that finds a conversion.
    int matNum = 0;
    int matDen = 0;
    int t006Num = 0;
    int t006Den = 0;
    BigDecimal t006Const = ConversionConstants.C_ZERO;
    double valueDouble = 0.0;

    if ( traceIsActive)
    {
      convEng.writeQuantityConversionTrace(" ", 0);
      convEng.writeQuantityConversionTrace("QuantityValueConverter." +
                                           "productUnitConversion  ", 0);
      // The trace label is chosen by calculationFlag; the arithmetic below uses
      // numerator/denominator when the flag is true and denominator/numerator when it is false.
      if (calculationFlag)
      {
        convEng.writeQuantityConversionTrace(
               "(convert from baseUnit to unitIn of product)", 1);
      }
      else
      {
        convEng.writeQuantityConversionTrace(
                "(convert from unitIn to baseUnit of product)", 1);
      }
      convEng.writeQuantityConversionTrace( "------------------------------" +
                                            "------------------- ", 0);
      convEng.writeQuantityConversionTrace("parameters          ", 1);
      convEng.writeQuantityConversionTrace("unitIn              " +
                                           unitIn.getUnitName(), 2);
      convEng.writeQuantityConversionTrace("valueIn             " +
                    J2SECompatibilityUtils.bigDecimalToString(valueIn), 2);
      convEng.writeQuantityConversionTrace("baseUnitName        " +
                                    baseUnitName, 2);
      convEng.writeQuantityConversionTrace(" ", 0);
    }


    QuantityUnit quantityUnitIn = null ;
    QuantityUnit baseUnitIn = null ;

    // Set only inside the dimension loop when a matching product unit is found; it decides whether
    // the missing-data exception is thrown afterwards.
    boolean conversionFound = false ;

    // check input-parameter
    checkArg("productUnitConversion", "product", product);
    checkArg("productUnitConversion", "unitIn", unitIn);
    checkArg("productUnitConversion", "valueIn", valueIn);

    if (traceIsActive)
    {
      convEng.writeQuantityConversionTrace(" ", 1);
      convEng.writeQuantityConversionTrace("- determine base unit of product ", 1);
    }

    // Base unit is read from the product only when the caller passed no name, as each call in this
    // class does.
    if (baseUnitName == null)
    {
      // get the baseUnit-name
      baseUnitIn = (QuantityUnit)product.getBaseUnit();
      baseUnitName = baseUnitIn.getUnitName();
      if (traceIsActive)
      {
        convEng.writeQuantityConversionTrace(
          "==> base unit of product: "+baseUnitName, 1);
      }
    }

    // Without a base unit name no conversion is possible, so ConversionMissingDataException is
    // thrown with message number 150 and no arguments.
    if (baseUnitName == null)
    {
      throw (new ConversionMissingDataException(
             150,
             new Object[0],
             null));
    }

    // If baseUnit is equal unitIn
    if (baseUnitName.equals(unitIn.getUnitName()))
    {
      // do nothing, since baseUnit is equal unitIn
      if (traceIsActive)
      {
        // When unitIn already is the base unit, the input is returned unrounded with fraction 1/1
        // and a zero offset.
        convEng.writeQuantityConversionTrace(" ", 0);
        convEng.writeQuantityConversionTrace("- baseUnit = unitIn ", 1);
        convEng.writeQuantityConversionTrace(" ", 0);
        convEng.writeQuantityConversionTrace("==> resulting value: " +
                    J2SECompatibilityUtils.bigDecimalToString(valueIn), 0);
        convEng.writeQuantityConversionTrace("fraction: 1/1", 3);
        convEng.writeQuantityConversionTrace("============================" +
                                             "===================== ", 0);
        convEng.writeQuantityConversionTrace(" ", 0);
      }
      return (new QuantityValConvResultSimple(valueIn, new Fraction(1,1), ConversionConstants.C_ZERO));
    }


    // get the fraction of unitIn stored at the product
    quantityUnitIn = (QuantityUnit)convEng.getQuantityUnitObjectManager()
                             .getQuantityUnit(unitIn.getUnitName(),product);

    // First choice is the fraction stored at the product for this unit; it is accepted only with
    // nonzero numerator and denominator.
    Fraction frac = product.getAlternativeUnitConversionFraction(quantityUnitIn);
    if ( (frac != null)
         && (frac.getNumerator() != 0)
         && (frac.getDenominator() != 0) )
    {
      // The stored fraction is applied directly and the physical factors are not used.
      matNum = frac.getNumerator();
      matDen = frac.getDenominator();
      BigDecimal value = valueIn;

      // Example with valueIn 10 and stored fraction 3/2: with the flag false the value becomes 10
      // * 2 / 3 = 6.666..., and with the flag true it becomes 10 * 3 / 2 = 15; the arithmetic is
      // done in double.
      if (!calculationFlag)
      {
        valueDouble = (valueIn.doubleValue() *
                     new Integer(matDen).doubleValue()) /
                    (new Integer(matNum).doubleValue());
      }
      else
      {
        valueDouble = (valueIn.doubleValue() *
                     new Integer(matNum).doubleValue()) /
                    (new Integer(matDen).doubleValue());
      }
      // new BigDecimal(double) keeps the full binary expansion of the double, so the rounding
      // below is needed to get a usable scale.
      value = new BigDecimal(valueDouble);

      // Rounded half-up to the engine's decimals; in the example, 6.666... with 3 decimals becomes
      // 6.667.
      value = value.setScale(
                       convEng.getNumberOfDecimalsForUnitsOfMeasure(),
                        BigDecimal.ROUND_HALF_UP);

      if (traceIsActive)
      {
        convEng.writeQuantityConversionTrace(" ", 1);
        convEng.writeQuantityConversionTrace("- " +unitIn.getUnitName() +
          " and " + baseUnitName + " belong to product => direct conversion", 1);
        convEng.writeQuantityConversionTrace(" ", 0);
        convEng.writeQuantityConversionTrace("==> resulting value: " +
                   J2SECompatibilityUtils.bigDecimalToString(value), 0);
        convEng.writeQuantityConversionTrace("fraction: "+(matNum)+
                                          "/"+(matDen), 3);
        convEng.writeQuantityConversionTrace(" ", 0);
      }
      // A direct product fraction carries no offset, so zero is returned together with the stored
      // fraction.
      return (new QuantityValConvResultSimple(value,
                                              new Fraction(matNum, matDen),
                                              ConversionConstants.C_ZERO));
    }

    // find a unit belonging to product with same dimension as unitIn
    IDimension dimUnitIn =
      convEng.getDimensionObjectManager().getDimension(
                                                       unitIn.getDimensionName());

    // A dimensionless unit cannot be matched to a product unit by dimension, so
    // ConversionInconsistentDataException with message number 151 and the unit name is thrown.
    if (((Dimension)dimUnitIn).IsDimensionLess())
    {
      if(traceIsActive)
      {
        convEng.writeQuantityConversionTrace(" ", 0);
        convEng.writeQuantityConversionTrace(" !! unitIn has no dimension" +
                                          " ==> error", 0);
      }

      throw (new ConversionInconsistentDataException(
        151,
        new Object[]{unitIn.getUnitName()},
        null));
    }

    // The unit must belong to the product; otherwise ConversionInconsistentDataException is thrown
    // with message number 146, the unit name and the product's external id.
    if(!product.containsUnit(unitIn))
    {
      if(traceIsActive)
      {
        convEng.writeQuantityConversionTrace(" ", 1);
        convEng.writeQuantityConversionTrace("to product belongs NO UNIT" +
                 " with same dimension as unitIn  ", 1);

        convEng.writeQuantityConversionTrace(" ", 1);
        convEng.writeQuantityConversionTrace(" !!ERROR", 0);
      }

      throw (new ConversionInconsistentDataException(
        146,
        new Object[]{unitIn.getUnitName(),
                     product.getExternalId()},
        null));
    }

    // The product's alternative-unit fractions are collected into a table keyed by unit name; if a
    // name occurs twice, the later entry replaces the earlier one.
    IAlternativeUnitFraction[] altUnitFractions =
                        product.getAlternativeUnitConversionFractions();

    // Initial capacity only; the table grows as more units are added.
    Hashtable altUnitNames = new Hashtable(10);
    Enumeration altUnitsEnum = null;

    // A null fraction array leaves the table empty apart from the base unit added below.
    if (altUnitFractions != null)
    {
      for (int i=0; i < altUnitFractions.length; i++)
      {
        altUnitNames.put(altUnitFractions[i].getAlternativeUnitName(),
                         altUnitFractions[i].getFraction());
      }
    }

    // put baseunit in list of alternative units
    if (!altUnitNames.containsKey(baseUnitName))
    {
      // The base unit takes part in the search with fraction 1/1, unless the product already lists
      // a fraction for it.
      altUnitNames.put(baseUnitName, new Fraction(1, 1));
    }

    if ( traceIsActive)
    {
      convEng.writeQuantityConversionTrace(" ", 1);
      convEng.writeQuantityConversionTrace("- try to find a unit belonging" +
                                           " to product with same dimension as unitIn", 1);
      convEng.writeQuantityConversionTrace("dimension of unitIn", 2);
      convEng.writeQuantityConversionTrace(unitIn.getUnitName()+": "+
                                           unitIn.getDimensionName(), 5);
      convEng.writeQuantityConversionTrace(
                        "dimension of units belonging to product", 2);
    }

    // try to get T006-factors for each alternative unit
    altUnitsEnum = altUnitNames.keys();

    // Hashtable key order is unspecified, so if several product units share unitIn's dimension,
    // which of them is used is not set by the product's order; the loop stops at the first match.
    while (altUnitsEnum.hasMoreElements())
    {
      String altUnitName = (String) altUnitsEnum.nextElement();
      PhysicalUnit altUnit = null ;

      try
      {
        // A unit name the physical unit manager cannot resolve is logged and skipped rather than
        // ending the search.
        altUnit = (PhysicalUnit)
                  convEng.getPhysicalUnitObjectManager()
                  .getPhysicalUnit(altUnitName);
      }
      catch (ConversionMissingDataException ex)
      {
        ConversionConstants.CATEGORY.logThrowable(300, LOCATION, "PRC_CNV", 12
         , "Call of getPhysicalUnit() failed. UnitName: "+altUnitName
         , new Object[]{altUnitName}, ex);
      }

      // Skips units whose lookup failed, so one unreadable unit does not stop the search.
      if(null == altUnit)
      {
        continue;
      }

      // A test value of one unit of unitIn is converted to the candidate unit only to read the
      // conversion factors and offset.
      PhysicalValue physTestValue = new PhysicalValue(ConversionConstants.C_ONE,unitIn);

      IDimension dimUnitAlt =
        convEng.getDimensionObjectManager().getDimension(
                                                         altUnit.getDimensionName());
      if ( traceIsActive)
      {
        convEng.writeQuantityConversionTrace(
          altUnit.getUnitName()+": "+altUnit.getDimensionName(), 5);
      }

      // Candidates are matched by dimension name; units of another dimension are skipped.
      if (!((Dimension)dimUnitAlt).getName()
        .equals(((Dimension)dimUnitIn).getName()) )
      {
        continue;
      }

      if ( traceIsActive)
      {
        convEng.writeQuantityConversionTrace("==> right dimension", 1);
        convEng.writeQuantityConversionTrace("==> use phyical conversion " +
                                             "to find conversion factors ", 1);
        convEng.writeQuantityConversionTrace(" ", 1);
        convEng.writeQuantityConversionTrace("- try to find corresponding " +
                                             "factors in T006 ", 1);
        convEng.setWriteStep(convEng.getWriteStep() + 3);
      }

      // The conversion result is cast to QuantityConversionResultSimple, and its fraction and
      // offset become the physical factors from unitIn to the candidate unit.
      QuantityConversionResultSimple res =
                (QuantityConversionResultSimple) physTestValue.convertTo(altUnit);
      t006Den = res.getFraction5().getDenominator();
      t006Num = res.getFraction5().getNumerator();
      t006Const = res.getOffset();

      // combine factors
      matNum = ((Fraction) altUnitNames.get(altUnitName)).getNumerator();
      // The candidate's product fraction, or 1/1 for the base unit, supplies the second factor of
      // the chain.
      matDen = ((Fraction) altUnitNames.get(altUnitName)).getDenominator();

      conversionFound = true;

      if (traceIsActive)
      {
        convEng.setWriteStep(convEng.getWriteStep() - 3);
        convEng.writeQuantityConversionTrace(" ", 1);
        convEng.writeQuantityConversionTrace("==>fractions from "+unitIn.getUnitName()+
                                          " -> "+altUnit.getUnitName()+": "+
                                          (t006Num)+"/"+(t006Den), 1);
        convEng.writeQuantityConversionTrace("==>fractions from "+altUnit.getUnitName()+
                                          " -> "+baseUnitName+": "
                                          +(matNum)+"/"+(matDen), 1);
      }
      // Stops at the first matching unit, leaving the factors of that unit in the locals.
      break;
    }

    // No product unit of the same dimension could be converted to, so
    // ConversionMissingDataException is thrown with message number 146, the unit name and the
    // product's external id.
    if (!conversionFound)
    {
      throw(new ConversionMissingDataException(
        146,
        new Object[]{unitIn.getUnitName(),
        product.getExternalId()},
        null));
    }

    BigDecimal value = valueIn;

    // Example with valueIn 5, physical fraction 2/1, constant 0 and product fraction 1/4: with the
    // flag false 5 * 1 / 2 = 2.5, then 2.5 * 4 / 1 = 10, minus 0 gives 10.
    if (!calculationFlag)
    {
      valueDouble = (valueIn.doubleValue() * 
                     new Integer(t006Den).doubleValue()) /
                    (new Integer(t006Num).doubleValue());
      valueDouble = (valueDouble * 
                     new Integer(matDen).doubleValue()) /
                    (new Integer(matNum).doubleValue());
      // The constant is subtracted after both divisions here and added before both multiplications
      // in the other branch, so apart from double rounding the two directions undo each other.
      valueDouble = valueDouble - t006Const.doubleValue();
    }
    else
    {
      // With the flag true the same example gives (5 + 0) * 1 / 4 = 1.25, then 1.25 * 2 / 1 = 2.5,
      // the inverse of the other branch.
      valueDouble = (valueIn.doubleValue() + t006Const.doubleValue());
      valueDouble = (valueDouble * 
                     new Integer(matNum).doubleValue()) /
                    (new Integer(matDen).doubleValue());
      valueDouble = (valueDouble * 
                     new Integer(t006Num).doubleValue()) /
                    (new Integer(t006Den).doubleValue());
    }
    // The double result is turned into a BigDecimal and rounded half-up to the engine's decimal
    // count below.
    value = new BigDecimal(valueDouble);

    value = value.setScale(
                             convEng.getNumberOfDecimalsForUnitsOfMeasure(),
                             BigDecimal.ROUND_HALF_UP);

    // Combined fraction of the chain: numerators t006Num*matNum over denominators t006Den*matDen,
    // 2*1 over 1*4 in the example.
    Fraction fraction  = null;

    try
    {
      // convertToFraction5 receives the combined numerator and denominator and may throw
      // ConversionArithmeticException, which is handled below.
      fraction =  PhysicalValueConverter.convertToFraction5(t006Num*matNum,
                                                               t006Den*matDen);
    }
    catch (ConversionArithmeticException ex)
    {
      // The failure is logged with the exception's own message class, number and arguments, and
      // the conversion continues instead of failing.
      ConversionConstants.CATEGORY.logThrowable(300, LOCATION, ex.getMessageClass(), ex.getMessageNr()
       , ex.getMessage(), ex.getNumberedArguments(), ex);
      // fall back to the unreduced fraction
      fraction =  new Fraction(t006Num*matNum,t006Den*matDen);
    }

    if(traceIsActive)
    {
      convEng.writeQuantityConversionTrace(" ", 0);
      convEng.writeQuantityConversionTrace("==> resulting value: "+
                      J2SECompatibilityUtils.bigDecimalToString(value), 0);
      convEng.writeQuantityConversionTrace("fraction: "+fraction.getNumerator()+
                                          "/"+fraction.getDenominator(), 3);
      convEng.writeQuantityConversionTrace(" ", 0);
    }
    // Unlike the direct product-fraction path, this result carries the physical constant as its
    // offset.
    return (new QuantityValConvResultSimple(value , fraction , t006Const));
  }

     /*********************************************************************
      * Helpermethods for class QuantityValueConverter                    *
      *********************************************************************/

      /**
       *  Check whether the argument is {@code null}. If argument is {@code null}
       *  an {@link ConversionIllegalArgumentException} is thrown.
       *
       *@param methodName name of the method
       *@param argname    Name of the argument
       *@param arg        Argument to be checked, i.e. the given object
       */
      private static void checkArg(String methodName, String argname, Object arg)
      {
       // Any null argument raises ConversionIllegalArgumentException with message number 10 and
       // the method name, argument name and the text "null" as arguments; non-null arguments pass
       // without effect.
       if (null == arg)
       {
         throw (new ConversionIllegalArgumentException(
         10,
         new Object[] {methodName, argname, "null"},
         null));
       }
      } // end of method checkArg

}
