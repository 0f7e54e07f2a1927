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
		// The parent is given no fallback; a null result then means
		// no mapping was found.
		final String altMapping = super.altMapping(uri, null);
		
		// unmapped locations fall back to an empty ontology
		final String result = altMapping != null ? altMapping : "classpath:empty.owl";
		LOGGER.debug("mapped {} => {}", uri, result);
		return result;
	}
}
