package com.sap.vmc.background.impl.util;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;
import com.sap.vmc.background.exception.BackgroundException;
import com.sap.vmc.background.exception.ConnectionFailedException;

import java.util.Properties;

/**
 * Connects to the ABAP system that runs the background jobs and finds its function modules.
 */
public final class RfcUtil {

	/** the property naming the RFC destination; without it the local ABAP system ("SPACE") */
	public static final String DESTINATION_PROPERTY = "jco.destination";
	/**
	 * Used when props is null or has no destination property.
	 */
	private static final String LOCAL_DESTINATION = "SPACE";

	private RfcUtil() {
	}

	/**
	 * @param connection the connection made before, or null
	 * @param props the connection properties
	 * @return the connection, made if there is none
	 */
	public static JCoDestination connect(JCoDestination connection, Properties props) throws ConnectionFailedException {
		// A connection made before is reused as it is, and props are then not read at all.
		if (connection != null) {
			return connection;
		}
		// A null props is treated like one without the destination property.
		String destination = (props != null) ? props.getProperty(DESTINATION_PROPERTY, LOCAL_DESTINATION) : LOCAL_DESTINATION;
		try {
			return JCoDestinationManager.getDestination(destination);
		} catch (JCoException ex) {
			// The destination name goes into the exception, so the failed destination can be told.
			throw new ConnectionFailedException(ConnectionFailedException.DEFAULT_ERROR, destination, ex);
		}
	}

	/**
	 * @throws ConnectionFailedException if the repository cannot be asked
	 * @throws BackgroundException if it has no function module of that name
	 */
	public static JCoFunction getFunction(JCoRepository repository, String name) throws BackgroundException {
		JCoFunction function;
		try {
			// A lookup error is reported as a connection failure, while a missing module is told
			// apart below by a null result.
			function = repository.getFunction(name);
		} catch (JCoException ex) {
			throw new ConnectionFailedException(ConnectionFailedException.DEFAULT_ERROR, name, ex);
		}
		// A null result means the repository has no function module of that name.
		if (function == null) {
			throw new BackgroundException(BackgroundException.FUNCTION_MODULE_NOT_FOUND, name);
		}
		return function;
	}
}
