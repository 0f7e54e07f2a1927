/*
 * Serializable holder for one scale line: scale id, line id and a raw field map.
 */
package com.sap.spe.condmgnt.masterdata.to;

import java.io.Serializable;
import java.util.Map;

public class ScaleLevelTO implements Serializable {
    public String scaleId;
    public int scaleLineId;
    public Map scaleLevelFields;
}
