package com.sap.custdev.projects.fbs.slc.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICurrencyUnit;
import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Units and currencies of the local session come from the database (pricing/conversion.sql);
 * the conversion engine converts with the stored SI factors and exchange rates and rounds to
 * the unit's decimals.
 */
public class ConversionThroughSessionTest {

  @Test
  public void unitsAndCurrenciesAreReadAndConverted() throws Exception {
    ConfigSession session = new ConfigSessionLocalImpl();
    // Keyed by currency name; a repeated name keeps the last decimals read.
    Map<String, Integer> decimals = new TreeMap<>();
    for (ICurrencyUnit c : session.f4AllCurrencyUnits("EN")) {
      decimals.put(c.getName(), c.getDecimals());
    }
    assertEquals(Integer.valueOf(0), decimals.get("JPY"));
    assertEquals(Integer.valueOf(2), decimals.get("EUR"));
    assertEquals("KG", session.physUnitsByISOCodes(new String[] { "KGM" }).getCurrUnitISOMappings().get(0).getUnitName());

    IConversionEngine engine = ConversionEngineFactory.getFactory().getConversionEngine();
    // 10 LB converted gives 4.536 KG, that is 0.4536 KG per pound, with three decimals.
    assertEquals(new BigDecimal("4.536"), engine.getPhysicalValue(BigDecimal.TEN, "LB").convertTo("KG").getValue().getValue());
    SAPDate date = SAPDate.parseYYYYMMDD("20240301");
    // 100.00 USD becomes 90.00 EUR, a rate of 0.9 on this date, kept at EUR's 2 decimals.
    assertEquals(new BigDecimal("90.00"), engine.getCurrencyValue(new BigDecimal("100.00"), "USD")
        .convertToLocalCurrency(date, engine.getCurrencyUnit("EUR"), "M").getValue().getValue());
    // 10.55 EUR becomes 1372 JPY, about 130 JPY per EUR, rounded to a whole yen because JPY has 0
    // decimals.
    assertEquals(new BigDecimal("1372"), engine.getCurrencyValue(new BigDecimal("10.55"), "EUR")
        .convertToLocalCurrency(date, engine.getCurrencyUnit("JPY"), "M").getValue().getValue());
    // JPY to EUR has no stored rate of its own: the inverse of EUR to JPY is taken
    assertEquals(new BigDecimal("10.55"), engine.getCurrencyValue(new BigDecimal("1372"), "JPY")
        .convertToLocalCurrency(date, engine.getCurrencyUnit("EUR"), "M").getValue().getValue());
    // With no rate in either direction the conversion throws instead of returning a value; message
    // number 105 is expected.
    try {
      engine.getCurrencyValue(BigDecimal.ONE, "USD").convertToLocalCurrency(date, engine.getCurrencyUnit("JPY"), "M");
      fail("USD to JPY has no rate in either direction");
    } catch (CurrencyConversionException e) {
      assertEquals(105, e.getMessageNr());
    }
  }
}
