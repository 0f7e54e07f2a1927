package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IIPCClientSession</code> interface represents an configuration session client
 * 
 */
public interface IIPCClientSession extends IConfigSessionClient, IConfigSessionExt
{
	
}
