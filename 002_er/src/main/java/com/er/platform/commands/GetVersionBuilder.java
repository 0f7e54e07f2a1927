/*
 * Builder for a command returning an integer version for the business object set through primary.
 */
package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;

public interface GetVersionBuilder
    extends CommandBuilder<Integer> {

    GetVersionBuilder primary(BusinessObject boToFetchVersion);

}
