/*
 * Builder taking a non-null semantic entity for a command that returns a map from meta attributes
 * to their values.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.SemanticEntity;

import java.util.Map;

import javax.annotation.Nonnull;

public interface GetMetaAttributesAndValueBuilder
        extends CommandBuilder<Map<BusinessMetaAttribute, Object>> {

    GetMetaAttributesAndValueBuilder semanticEntity(@Nonnull SemanticEntity businessObject);

}
