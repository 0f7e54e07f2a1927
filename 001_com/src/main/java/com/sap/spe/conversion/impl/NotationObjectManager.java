/*
 * Finds the notation for a currency pair at a date from the cached sorted set of notations. find
 * does one tailSet search and accepts the result only on an exact pair match. getNotation tries
 * the exact pair, then an empty from currency, an empty to currency, and both empty, and finally
 * falls back to a new direct notation. printNotationSelectionAndResult writes trace lines only
 * while the engine's currency conversion tracing is on.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.INotation;
import com.sap.spe.conversion.to.NotationTO;
import com.sap.sxe.sys.SAPDate;

import java.util.SortedSet;

//------------------------------------------------------------------------------
/**
 * Object manager offering notation functionality
 */
public class NotationObjectManager extends ConversionObjectManager
{
  // ---------------------------------------------------------------------------

  /**
   * Finds the notation valid at the given date. From and to currency have to
   * match exactly.
   * @return the notation found or null
   */
  private Notation find(String from, String to, SAPDate date)
  {

    ConversionEngine convEngine = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
    // With a null code, only from, to and date take part in the set's comparison, so the probe
    // matches stored entries by those fields.
    Notation searchNotation =
        new Notation(from, to, date, null);
    NotationTO notationTO = (NotationTO)getCacheFacade().get(
        NotationBuilder.BUILDER_ID, false);
    // tailSet holds the probe's position and everything after it in the set's ordering; its first
    // element is the nearest candidate.
    SortedSet tailSet = notationTO.allNotations.tailSet(searchNotation);
    Notation notation = null;
    if (tailSet.size() > 0) {
      notation = (Notation)tailSet.first();
    } else {
      if (convEngine.currencyConversionEngineIsTracing()) {
        printNotationSelectionAndResult(convEngine, from, to, date, notation, 0);
      }
      return null;
    }
    // The nearest candidate can belong to a different currency pair, so it is accepted only when
    // both currencies equal the requested ones.
    if (notation.getFromCurrency().equals(from)
      && notation.getToCurrency().equals(to)) {
      if (convEngine.currencyConversionEngineIsTracing()) {
        printNotationSelectionAndResult(convEngine, from, to, date, notation, 0);
      }
      return notation;
    } else {
      if (convEngine.currencyConversionEngineIsTracing()) {
        printNotationSelectionAndResult(convEngine, from, to, date, null, 0);
      }
      return null;
    }
  }

  /**
   *
   * @see com.sap.spe.conversion.INotation
   */

  public INotation getNotation(String from, String to, SAPDate date)
  {
    INotation notation = find(from, to, date);
    ConversionEngine convEngine = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();

    if (notation != null) {
      return notation;
    }

    // The fallbacks run in a fixed order, and the first hit wins, e.g. a row for ("", to) beats
    // one for (from, "") or ("", "").
    notation = find("", to, date);
    if (notation != null) {
      return notation;
    }

    notation = find(from, "", date);
    if (notation != null) {
      return notation;
    }

    notation = find("", "", date);
    if (notation != null) {
      return notation;
    }

    // No notation found in database -> Direct notation is assumed
    if (convEngine.currencyConversionEngineIsTracing()) {
      convEngine.writeCurrencyConversionTrace(" ", 0);
      convEngine.writeCurrencyConversionTrace("no entry found on database ", 0);
      convEngine.writeCurrencyConversionTrace("==> notation set to direct notation", 0);
    }
    // When all four lookups miss, direct notation is assumed for the requested pair and date
    // rather than returning null.
    notation =
        new Notation(from, to, date, Notation.C_DIRECT_NOTATION);
    return notation;
  }

  /**
   * The argument i is forwarded unchanged to every trace line, and find always passes 0.
   */
  private void printNotationSelectionAndResult(ConversionEngine convEngine, 
  											   String from, String to, SAPDate date, 
  											   Notation notation, int i) {
    convEngine.writeCurrencyConversionTrace(" ", i);
    convEngine.writeCurrencyConversionTrace(
        "search notation " + date.format() + "  " + from
             + " - " + to, i);

    // The null case also covers a candidate rejected for a pair mismatch; a notation with neither
    // flag set falls to the last branch and is traced as indirect.
    if (notation == null) {
      convEngine.writeCurrencyConversionTrace(
          "no information about notation found", i);
    } else if (notation.isDirectNotation()) {
      convEngine.writeCurrencyConversionTrace(
          "==> direct notation", i);
    } else {
      convEngine.writeCurrencyConversionTrace(
          "==> indirect notation", i);
    }	
  }
}
