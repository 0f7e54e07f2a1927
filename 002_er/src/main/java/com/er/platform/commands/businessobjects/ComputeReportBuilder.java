/*
 * Declares a fluent builder for a command with a Boolean result, set up from a business object, a
 * string-to-string parameter map and one of three model selections.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;

import java.util.Map;

public interface ComputeReportBuilder extends CommandBuilder<Boolean> {
	public enum ModelSelection {
		ANALYTICS, ROOT, USER
	}

	public ComputeReportBuilder businessObject(BusinessObject bo);

	public ComputeReportBuilder parameters(Map<String, String> parameters);

	public ComputeReportBuilder modelSelection(ModelSelection modelSelection);
}
