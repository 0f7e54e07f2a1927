/*
 * Gathers the inputs for ComputeReportCommand: the report business object, string parameter
 * bindings and an optional model selection. doBuild hands the builder itself to the command, which
 * reads these fields when it runs.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.google.common.collect.Maps;

import java.util.Map;

public class ComputeReportCommandBuilderImpl extends AbstractCommandBuilder<Boolean> implements ComputeReportBuilder {

	protected BusinessObject businessObject;
	/**
	 * Starts empty, so a command built without parameters runs the stored query text unchanged.
	 */
	protected Map<String, String> parameters = Maps.newHashMap();
	/**
	 * Left null when never set; the command then queries the analytics model.
	 */
	protected ModelSelection modelSelection;

	public ComputeReportCommandBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final ComputeReportCommandBuilderImpl businessObject(BusinessObject bo) {
		this.businessObject = bo;
		return this;
	}

	@Override
	protected Command<Boolean> doBuild() {
		return new ComputeReportCommand(this);
	}

	public final ComputeReportBuilder modelSelection(ModelSelection model) {
		this.modelSelection = model;
		return this;
	}

	public ComputeReportBuilder parameters(Map<String, String> reportParameters) {
		// Merges into the existing map, so repeated calls add up and a later value for the same
		// name replaces the earlier one.
		this.parameters.putAll(reportParameters);
		return this;
	}


}
