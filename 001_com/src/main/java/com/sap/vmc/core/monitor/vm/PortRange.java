package com.sap.vmc.core.monitor.vm;

/**
 * A range of port numbers, from and to included.
 */
public class PortRange {

	private final int fromPort;
	private final int toPort;

	/**
	 * Stored as given; fromPort is not checked against toPort.
	 */
	public PortRange(int fromPort, int toPort) {
		this.fromPort = fromPort;
		this.toPort = toPort;
	}

	public int getFromPort() {
		return fromPort;
	}

	public int getToPort() {
		return toPort;
	}
}
