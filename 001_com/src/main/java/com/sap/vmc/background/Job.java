package com.sap.vmc.background;

import com.sap.vmc.background.exception.BackgroundException;

import java.util.Iterator;
import java.util.Properties;

/**
 * A background job of the ABAP system: its job steps are Java classes; close creates it there.
 */
public interface Job {

	String getName();

	String getId();

	void addJobStep(JobStepInfo step);

	/**
	 * A step can be given by class name or by Class, with or without Properties, or as a ready
	 * JobStepInfo.
	 */
	void addJobStep(String className);

	void addJobStep(Class clazz);

	void addJobStep(String className, Properties props);

	void addJobStep(Class clazz, Properties props);

	Iterator getIterator();

	void delete() throws BackgroundException;

	void close() throws BackgroundException;
}
