package com.sap.vmc.classload.impl.protocol.vmcdb.jdbc;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration whose subclasses find the next element in hasMoreElements and keep it in mCurr.
 */
abstract class EnumerationImpl implements Enumeration {

	protected Object mCurr;

	public Object nextElement() {
		if (!hasMoreElements()) {
			throw new NoSuchElementException();
		}
		Object next = mCurr;
		// Cleared so that the next hasMoreElements looks for a new element instead of returning
		// this one again.
		mCurr = null;
		return next;
	}
}
