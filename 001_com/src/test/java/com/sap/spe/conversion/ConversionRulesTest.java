package com.sap.spe.conversion;

import static org.junit.Assert.assertEquals;

import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;
import com.sap.sxe.sys.SAPDate;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the conversion engine the pricing rests on, with the units, currencies and rates of
 * pricing/conversion.sql.
 */
public class ConversionRulesTest {

  private static IConversionEngine engine;

  @BeforeClass
  public static void openLocalSession() {
    // Created only for its side effects; the instance is not kept.
    new ConfigSessionLocalImpl();
    engine = ConversionEngineFactory.getFactory().getConversionEngine();
  }

  /** Rates are stored under inverted dates: the newest rate not later than the date applies. */
  @Test
  public void exchangeRateValidFromTheLatestStartNotAfterTheDate() throws Exception {
    ICurrencyUnit eur = engine.getCurrencyUnit("EUR");
    // The day before and the day of a rate change: 100.00 USD gives 90.00 EUR, then 80.00 EUR.
    assertEquals(new BigDecimal("90.00"), engine.getCurrencyValue(new BigDecimal("100.00"), "USD")
        .convertToLocalCurrency(SAPDate.parseYYYYMMDD("20241231"), eur, "M").getValue().getValue());
    assertEquals(new BigDecimal("80.00"), engine.getCurrencyValue(new BigDecimal("100.00"), "USD")
        .convertToLocalCurrency(SAPDate.parseYYYYMMDD("20250101"), eur, "M").getValue().getValue());
  }

  /** A converted amount is rounded half up to the decimals of the target currency. */
  @Test
  public void convertedAmountRoundsHalfUpToTheCurrencyDecimals() throws Exception {
    SAPDate date = SAPDate.parseYYYYMMDD("20240301");
    // 10.00 EUR gives 1300 JPY, a rate of 130. Yen has no decimals here, so 10.55 × 130 = 1371.5
    // rounds half up to 1372.
    assertEquals(new BigDecimal("1300"), engine.getCurrencyValue(new BigDecimal("10.00"), "EUR")
        .convertToLocalCurrency(date, engine.getCurrencyUnit("JPY"), "M").getValue().getValue());
    assertEquals(new BigDecimal("1372"), engine.getCurrencyValue(new BigDecimal("10.55"), "EUR")
        .convertToLocalCurrency(date, engine.getCurrencyUnit("JPY"), "M").getValue().getValue());
    // 10 / 130 = 0.0769..., which rounds to 0.08 at two EUR decimals.
    assertEquals(new BigDecimal("0.08"), engine.getCurrencyValue(new BigDecimal("10"), "JPY")
        .convertToForeignCurrency(date, engine.getCurrencyUnit("EUR"), "M", null).getValue().getValue());
  }

  /**
   * Amounts are kept in the database with two decimals: a value of a unit with other decimals is
   * shifted, so 10 % is stored as 100.00 and a yen amount of 1234 as 12.34.
   */
  @Test
  public void databaseAmountsAreShiftedToTheDecimalsOfTheUnit() throws Exception {
    // -100.00 stored with 2 decimals is shifted to the three decimals of %, giving -10.000. For
    // yen, 12.34 is shifted to no decimals, giving 1234.
    assertEquals(new BigDecimal("-10.000"),
        engine.getCurrencyValue(new BigDecimal("-100.00"), engine.getCurrencyUnit("%"), true, 2).getValue());
    assertEquals(new BigDecimal("1234"),
        engine.getCurrencyValue(new BigDecimal("12.34"), engine.getCurrencyUnit("JPY"), true, 2).getValue());
  }
}
