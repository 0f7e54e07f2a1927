/*
 * Builder for a command with no result that takes a non-null meta attribute, a non-null semantic
 * entity and values, given as a non-null collection of any element type or as varargs.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.SemanticEntity;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface SetMetaAttrValuesBuilder
        extends CommandBuilder<Void> {

    SetMetaAttrValuesBuilder businessAttribute(@Nonnull BusinessMetaAttribute businessAttribute);

    SetMetaAttrValuesBuilder businessObject(@Nonnull SemanticEntity businessObject);

    <V> SetMetaAttrValuesBuilder values(@Nonnull Collection<?> value);

    <V> SetMetaAttrValuesBuilder values(V... value);

}
