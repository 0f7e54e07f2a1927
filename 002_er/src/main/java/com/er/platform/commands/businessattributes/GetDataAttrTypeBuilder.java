/*
 * Builder taking a non-null data attribute for a command that returns a reflection Type.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;

import java.lang.reflect.Type;

import javax.annotation.Nonnull;

public interface GetDataAttrTypeBuilder
        extends CommandBuilder<Type> {

    GetDataAttrTypeBuilder businessAttribute(@Nonnull BusinessDataAttribute businessAttribute);

}
