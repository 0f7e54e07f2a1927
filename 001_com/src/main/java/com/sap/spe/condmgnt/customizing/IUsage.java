/*
 * A usage with its fields, superordinate usage, scale level fields and scale definition fields.
 */
package com.sap.spe.condmgnt.customizing;

import java.util.List;
import java.util.Map;

public interface IUsage {
    String getName();

    IUsageField[] getFields();

    IUsage getSuperordinateUsage();

    Map getScaleLevelFields();

    List getScaleDefFields();
}
