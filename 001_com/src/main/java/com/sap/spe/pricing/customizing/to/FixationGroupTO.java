/*
 * Serializable fixation group keyed by application and name, with its entries kept in an untyped
 * list.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;
import java.util.List;

public class FixationGroupTO implements Serializable {

    public String application;
    public String name;
    public List entries;  //of type FixationGroupEntryTO
}
