/*
 * Creates repositories for the vmcfs scheme by parsing the URL with URLSpec and handing the result
 * to the matching repository class. Any failure during parsing or construction is traced and
 * rethrown unchanged, so callers see the same exception.
 */
package com.sap.vmc.classload.impl.protocol.vmcfs;

import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.ResourceRepository;
import com.sap.vmc.classload.spi.RepositoryFactory;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.net.URL;

public class Factory
	implements RepositoryFactory
{
	private static final Tracer msTracer = TracerFactory.getTracer (Factory.class);
	/**
	 * The repository reads its directory during construction, so directory problems surface here.
	 */
	public ComponentRepository createComponentRepository (URL url, final int id)
		throws Exception
	{
		try {
			return new ComponentRepositoryImpl (URLSpec.parse (url), id);
		} catch (Exception exc) {
			msTracer.catching (exc);
			throw exc;
		}
	}

	public ResourceRepository createResourceRepository (URL url)
		throws Exception
	{
		try {
			return new ResourceRepositoryImpl (URLSpec.parse (url));
		} catch (Exception exc) {
			msTracer.catching (exc);
			throw exc;
		}
	}
}
