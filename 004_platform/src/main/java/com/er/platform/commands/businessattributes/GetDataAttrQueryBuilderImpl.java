/*
 * Builds a command that produces a query string for a data attribute, sorting the attribute by
 * kind first. The businessAttribute setter files a datatype property under businessAttribute and
 * anything else under dynamicAttribute. validate then requires exactly one of the two fields to be
 * set. doBuild returns GetDataAttributeQueryCommandImpl for a datatype attribute, or an inline
 * command that returns fixed text for a dynamic one.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.google.common.base.Preconditions;

public final class GetDataAttrQueryBuilderImpl extends AbstractCommandBuilder<String> implements GetDataAttrQueryBuilder {
    /**
     * At most one of these two fields may be set when validate runs.
     */
    protected BusinessDataAttribute businessAttribute;
    protected BusinessDataAttribute dynamicAttribute;

    public GetDataAttrQueryBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetDataAttrQueryBuilder businessAttribute(BusinessDataAttribute bda) {
    	// Calling the setter twice with attributes of different kinds fills both fields, and
    	// validate then rejects the builder. Example: a datatype property followed by a
    	// non-datatype one leaves businessAttribute and dynamicAttribute both non-null.
    	if (!JenaUtils.isDatatypeProperty(ctx, bda)) {
			this.dynamicAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
		} else {
			this.businessAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
		}
        return this;
    }

    @Override
    protected Command<String> doBuild() {
    	// Dynamic attributes get an anonymous read command that always returns "Dummy"; no query
    	// is built for them.
    	if (dynamicAttribute != null) {
    		return new ReadCommand<String>() {
				@Override
				public String execute(PlatformContext ctx) throws PlatformException {
					return new String("Dummy");
				}
    			
    		};
    	}
        // Reached only when dynamicAttribute is null.
        return new GetDataAttributeQueryCommandImpl(this);
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Exactly one of the two fields must be set; having neither or both throws
        // PlatformRuntimeException.
        if ((businessAttribute == null) && (dynamicAttribute == null)) {
            throw new PlatformRuntimeException("businessAttribute cannot be null");
        } else if ((businessAttribute != null) && (dynamicAttribute != null)) {
        	throw new PlatformRuntimeException("businessAttribute and dynamicAttribute given. Only one of them is supported");
        }
    }
}
