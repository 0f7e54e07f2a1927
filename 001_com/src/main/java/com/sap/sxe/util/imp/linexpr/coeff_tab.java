package com.sap.sxe.util.imp.linexpr;

import java.util.Vector;

/**
 * Represents the coefficient table (the table 
 * representing the left-hand side of the normalized
 * linear constraint)
 */

public class coeff_tab extends Vector {}
