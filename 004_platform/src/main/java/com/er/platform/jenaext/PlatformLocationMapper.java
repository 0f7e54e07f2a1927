package com.er.platform.jenaext;

import com.hp.hpl.jena.util.LocationMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A location mapper that never leaves a location unresolved.
 */
public final class PlatformLocationMapper extends LocationMapper {
	private static final Logger LOGGER = LoggerFactory.getLogger(PlatformLocationMapper.class);
	
	public PlatformLocationMapper(){
		super();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String altMapping(final String uri, final String otherwise){
		// The otherwise argument is handed to the parent as its fallback; a null result then means
		// neither produced a mapping.
		final String altMapping = super.altMapping(uri, otherwise);
		
		// unmapped locations fall back to an empty ontology
		final String result = altMapping != null ? altMapping : "classpath:empty.owl";
		LOGGER.debug("mapped {} => {}", uri, result);
		return result;
	}
}
