package com.er.platform.jena.ssc.spe;

import com.google.common.collect.ImmutableList;
import com.sap.spe.condmgnt.customizing.IApplicationField;

/**
 * a collection of critical details for a certain pricing procedure, e.g. which
 * attributes need to be bound in order to be able to price positions*/
public final class PricingProcedureDetails {

	public final String name;
	public final ImmutableList<IApplicationField> headerFields ;
	public final ImmutableList<IApplicationField> itemFields ;
	public final ImmutableList<String> timestampNames ;
	
	/**
	 * stores the given lists as they are; callers pass immutable lists so the details cannot
	 * change later.
	 */
	public PricingProcedureDetails( final String name, 
			final ImmutableList<IApplicationField> headerFields,
			final ImmutableList<IApplicationField> itemFields ,
			final ImmutableList<String> timestampNames ) {
		
		this.name = name ;
		this.headerFields = headerFields ;
		this.itemFields = itemFields ;
		this.timestampNames = timestampNames ;
	}

	
}
