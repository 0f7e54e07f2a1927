/*
 * Result of a conversion calculation, held as a BigDecimal.
 */
package com.sap.spe.conversion;

import java.math.BigDecimal;

public interface ICalculationResult {
    BigDecimal getResult();
}
