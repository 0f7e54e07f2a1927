/*
 * Holds one search result: the matched case, its total distance and an ordered list of per-feature
 * explanations. The constructor and the setters are package-private, so only casebase code fills a
 * Match; ExactIndex, for example, sets distance 0.0. The three getters read the explanation at the
 * same position n.
 */
package com.sap.sce.casebase;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

import java.io.Serializable;
import java.util.Vector;

public class Match implements Serializable
{
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(Match.class.getName());

	private Case theCase;
	private double totalDistance;
	private Vector explanations;
	
	
	Match(Case c)
	{
		theCase = c;
		totalDistance = 0.0;
		explanations = new Vector();
	}
	
	
	void setTotalDistance(double distance)
	{
		this.totalDistance = distance;
	}
	
	
	/**
	 * Explanations are kept in the order they are added, which fixes each one's position n.
	 */
	void addExplanation(Feature f, String value, double distance)
	{
		explanations.addElement(new Explanation(f, value, distance));
	}
	
	
	public Case getCase()
	{
		return theCase;
	}
	
	public double getTotalDistance()
	{
		return totalDistance;
	}
	
	
	public int getExplanationSize()
	{
		return explanations.size();
	}
	
	/**
	 * n must be from 0 to getExplanationSize()-1; any other value makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Feature getFeatureAt(int n)
	{
		return ((Explanation)explanations.elementAt(n)).getFeature();
	}
	
	public String getFeatureValueAt(int n)
	{
		return ((Explanation)explanations.elementAt(n)).getFeatureValue();
	}
	
	public double getDistanceAt(int n)
	{
		return ((Explanation)explanations.elementAt(n)).getDistance();
	}
	
	
	
	private class Explanation implements Serializable
	{
		private Feature f;
		private String value;
		private double distance;
		
		
		public Explanation(Feature f, String value, double distance)
		{
			this.f = f;
			this.value = value;
			this.distance = distance;
			
		}
		
		
		public Feature getFeature()
		{
			return f;
		}
		
		public String getFeatureValue()
		{
			return value;
		}
		
		public double getDistance()
		{
			return distance;
		}
	}
}
