/*
 * Builder taking a non-null URI string for a command that returns a business attribute.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessAttribute;

import javax.annotation.Nonnull;

public interface GetAttributeClassificationBuilder
        extends CommandBuilder<BusinessAttribute> {

    GetAttributeClassificationBuilder uri(@Nonnull String uri);

}
