/*
 * Serializable holder for a copy type's name, one character flag and a formula number.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;

public class CopyTypeTO implements Serializable {

    public String name;
    public char copyAbsoluteItemConditions;
    public int formulaNumber;
}
