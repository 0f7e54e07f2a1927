/*
 * Builder for a command returning an object, set up with a non-null meta attribute and a non-null
 * semantic entity, plus a value and a flag for all locales.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.SemanticEntity;

import javax.annotation.Nonnull;

public interface GetMetaAttributeValueBuilder
        extends CommandBuilder<Object> {

    GetMetaAttributeValueBuilder allLocale(boolean expectLocales);

    GetMetaAttributeValueBuilder businessMetaAttribute(@Nonnull BusinessMetaAttribute businessMetaAttribute);

    GetMetaAttributeValueBuilder forValue(Object value);

    GetMetaAttributeValueBuilder semanticEntity(@Nonnull SemanticEntity semanticEntity);

}
