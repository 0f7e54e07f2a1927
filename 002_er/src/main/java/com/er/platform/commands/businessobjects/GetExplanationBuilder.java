package com.er.platform.commands.businessobjects;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Fluent builder whose command returns a collection of explanation strings for a value.
 */
public interface GetExplanationBuilder extends CommandBuilder<Collection<String>> {
	/**
	 * Restrict explanation results to objects where at least one value has
	 * the given business attribute. If not used all values will be in the
	 * results
	 */
	public GetExplanationBuilder businessAttribute(@Nonnull BusinessAttribute businessAttribute);

	/**
	 * Get explanation for all objects where the value is assigned
	 */
	public GetExplanationBuilder businessObject(@Nonnull BusinessObject bo);

	/**
	 * The value for which an explanation should be measured
	 */
	public GetExplanationBuilder value(@Nonnull Object value);

	/**
	 * A Bo representing a value. Value will be read from assigned BDA.
	 */
	public GetExplanationBuilder valueBusinessObject(@Nonnull BusinessObject valueBo);
}
