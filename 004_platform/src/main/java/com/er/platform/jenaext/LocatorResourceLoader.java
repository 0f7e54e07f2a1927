package com.er.platform.jenaext;

import com.hp.hpl.jena.util.Locator;
import com.hp.hpl.jena.util.TypedStream;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

/**
 * Jena locator which makes use of some reasonable Spring ResourceLoader to
 * access an input stream for a given location (file, classpath, URI,
 * whatever...).
 */
public class LocatorResourceLoader implements Locator {

	/**
	 * Logger for this class
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger(LocatorResourceLoader.class);

	/**
	 * Resolves locations to resources; its prefix rules decide how a name is read.
	 */
	private final ResourceLoader resourceLoader;

	public LocatorResourceLoader(ResourceLoader resourceLoader) {
		super();
		this.resourceLoader = resourceLoader;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.hpl.jena.util.Locator#getName()
	 */
	@Override
	public String getName() {
		return "LocatorResourceLoader";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.hpl.jena.util.Locator#open(java.lang.String)
	 */
	@Override
	public TypedStream open(final String filenameOrURI) {
		// Find the resource, it might not yet exist in which case we return
		// null
		final Resource resource = resourceLoader.getResource(filenameOrURI);
		// Returning null tells Jena this locator cannot serve the location, so other locators can
		// be tried.
		if (!resource.exists()) {
			LOGGER.trace("Resource {} doesn't exist", filenameOrURI);
			return null;
		}

		try {
			// No content type is given. The caller owns the stream and must close it.
			return new TypedStream(resource.getInputStream());
		} catch (final IOException e) {
			// An unreadable resource is treated like a missing one, returning null; the exception
			// itself is not logged.
			LOGGER.warn("Unable to open input stream for resource {}", filenameOrURI);
			return null;
		}
	}
}
