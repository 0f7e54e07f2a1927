package com.sap.vmc.service.requestnotification.util;

import com.sap.vmc.service.requestnotification.RequestData;

import javax.servlet.http.HttpServletRequest;

/**
 * A wrapper for a HTTP request that implements the RequestData interface.
 */
public class HttpRequestAdaptor implements RequestData {
	
	/**
	 * The wrapped request is kept as given; a null request only fails later, when getRequestTarget
	 * dereferences it.
	 */
	protected HttpServletRequest request;
	
	public HttpRequestAdaptor(HttpServletRequest request) {
		this.request = request;
	}
		
	/**
	 * Returns the target of the request, represented by the URI.
	 */
	public String getRequestTarget() {
		return request.getRequestURI(); 
	}
}
