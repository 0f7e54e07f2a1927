/*
 * A value with its unit, as BigDecimal or string.
 */
package com.sap.spe.conversion;

import java.math.BigDecimal;

public interface IDimensionalValue {
    String getValueAsString();

    BigDecimal getValue();

    String getUnitName();

    IDimensionalUnit getUnit();
}
