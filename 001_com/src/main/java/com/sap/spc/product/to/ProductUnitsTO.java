/*
 * Public fields for one unit of a product: conversion numerator, denominator and power-of-ten
 * exponent, gross and net weight, volume with their units, and whether it is the base unit.
 */
package com.sap.spc.product.to;

import java.math.BigDecimal;

public class ProductUnitsTO {
  public String unit;
  public int numerator;
  public int denominator;
  public int exponent10;
  public BigDecimal grossWeight;
  public BigDecimal netWeight;
  public String weightUnit;
  public BigDecimal volume;
  public String volumeUnit;
  public boolean isBaseUnit;
}
