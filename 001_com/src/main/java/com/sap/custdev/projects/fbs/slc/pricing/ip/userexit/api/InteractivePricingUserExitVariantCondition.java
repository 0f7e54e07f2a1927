package com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api;

import java.io.Serializable;

/**
 * Class for passing a variant condition (key, factor and description) of an item to interactive
 * pricing. Two variant conditions are equal when their keys are equal.
 */
public class InteractivePricingUserExitVariantCondition implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String key;
  private final Double factor;
  private final String description;

  public InteractivePricingUserExitVariantCondition(String key, Double factor, String description) {
    this.key = key;
    this.factor = factor;
    this.description = description;
  }

  public String getKey() {
    return key;
  }

  public Double getFactor() {
    return factor;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals this class,
    // and equals stays symmetric.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    String otherKey = ((InteractivePricingUserExitVariantCondition) obj).key;
    // Only the key counts. Conditions with key "A" and factors 1.0 and 2.0 are equal, and a set
    // keeps only one of them.
    return key == null ? otherKey == null : key.equals(otherKey);
  }

  @Override
  public int hashCode() {
    // The hash comes from the key alone, matching equals; a null key hashes to 0.
    return key == null ? 0 : key.hashCode();
  }
}
