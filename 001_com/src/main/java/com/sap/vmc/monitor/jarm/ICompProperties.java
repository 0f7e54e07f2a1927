/*
 * Per-component hook that condenses single readings into an accumulated value and converts either
 * form to Properties.
 */
package com.sap.vmc.monitor.jarm;

import java.io.Serializable;
import java.util.Properties;

public interface ICompProperties extends Serializable {

	public Serializable condenseData(Serializable dataSingle, Serializable dataCondensed);

	public Properties getDataSingle(Serializable data);

	public Properties getDataCondensed(Serializable data);

}
