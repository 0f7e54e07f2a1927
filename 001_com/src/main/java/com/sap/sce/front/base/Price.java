package com.sap.sce.front.base;

import com.sap.sxe.sys.exc.exc_access_error;

import java.io.Serializable;

/**
 * Helper class for prices. Prices have <em>formatted</em> values
 * only. Calculations such as adding prices of different quantities are 
 * not allowed. Although the used data type for prices is <code>double</code>, 
 * it should be obvious that it is pretty much impossible (because of rounding errors) 
 * to perform exact calculations with it. This is not really useful since exact calculations are
 * only allowed on un-formatted (internal) values. And internal price values (much more precise)
 * are not available in the front end anyway.
 * <p>
 * Thus you should not use this class in cases where using really <em>accurate</em> 
 * price values is mandatory.
 * 
 */
public class Price implements Serializable {

  private double _quantity;
  private double _price;

  private String _qunit; // quantity unit
  private String _unit; // unit

  private String _formattedPrice;
  private String _formattedQuantity;
  
  /**
   * Creates a price.
   * @param price price value 
   * @param unit price unit (most likely a currency); 
   * @param quantity quantity
   * @param quantityUnit quantity unit
   * @param formattedPrice formatted price value
   * @param formattedQuantity formatted quantity value
   */
  public Price( double price, String unit, double quantity, String quantityUnit, String formattedPrice, String formattedQuantity ) {
    _price = price;
    _unit = unit;

    _quantity = quantity;
    _qunit = quantityUnit;
    _formattedPrice = formattedPrice;
    _formattedQuantity = formattedQuantity;
  }
  
  /**
   * Creates a price where formatted values and un-formatted values are equal.
   * <br>
   * @see #Price(double, String, double, String, String, String)
   */
  public Price( double price, String unit, double quantity, String quantityUnit ) {
    // The formatted strings come from Double.toString, for example 12.5 gives "12.5".
    this(price, unit, quantity, quantityUnit, Double.toString(price), Double.toString(quantity) );
  }


  /**
   * This functions calculates a new price which is the sum of this price and a given other price. The calculated
   * price is normalized to the quantity 1. <br>
   * If the given other price is <code>null</code>, no price is added and a copy of this price
   * with its own quantity is returned.
   * <p>
   * Because of the strict unit-checks in the <code>add</code> operation, you cannot
   * add prices independet of respected units.
   * <br>
   * @return a price which is the sum of this price and given other price normalized to
   * quantity 1 or a copy of this price if the other price is <code>null</code>. If the two prices
   * differ in the unit or quantity unit an <code>exc_access_error</code> exception occurs.
   * @see com.sap.sxe.sys.exc.exc_access_error
   */
  public Price add( Price other ) {
    if ( other == null ) {
      // The copy keeps its own quantity and is not normalized to 1.
      return new Price(_price, _unit, _quantity, _qunit, _formattedPrice, _formattedQuantity);
    }

    // Units are compared without case; a null unit on this price throws a NullPointerException
    // rather than exc_access_error.
    if ( !_qunit.equalsIgnoreCase( other.getQuantityUnit() ) ) {
      throw new exc_access_error(
          "uncomparable quantity units: " + _qunit + " <-> " + other.getQuantityUnit() );
    }

    if ( !_unit.equalsIgnoreCase( other.getUnit() ) ) {
      throw new exc_access_error(
          "uncomparable units: " + _unit + " <-> " + other.getUnit() );
    }

    // Both prices are turned into totals first. Example: 2.0 × 3 + 1.5 × 4 = 12.0, returned as
    // quantity 1 with price 12.0.
    double pnew = _price*_quantity+other.getValue()*other.getQuantity();
    // The formatted quantity is fixed to "1" and the formatted price is unformatted Double text,
    // so any locale formatting from the inputs is lost.
    return new Price(pnew, _unit, 1, _qunit, Double.toString(pnew), "1"); 
  }

  /**
   * Returns the quantity of this price.
   */
  public double getQuantity() {
    return _quantity;
  }

  /**
   * Returns the underlying <b>un-formatted</b> price value.
   */
  public double getValue() {
    return _price;
  }

  /**
   * Returns the unit or <code>null</code>. 
   */
  public String getUnit() {
    return _unit;
  }

  /**
   * Returns the unit of the quantity or <code>null</code>
   */
  public String getQuantityUnit() {
    return _qunit;
  }

  /**
   * Returns formatted price value and formatted quantity value in a 
   * <em>unit (1) value (1) / value (2) unit (2)</em> notation.
   */
  public String toString() {
    // Null units print as "null".
    return _unit + " " + _formattedPrice + " / " + _formattedQuantity + " " + _qunit;
  }
  
  /**
   * Returns formatted price value.
   */
  public String getFormattedPrice() {
    return _formattedPrice;
  }  
}
