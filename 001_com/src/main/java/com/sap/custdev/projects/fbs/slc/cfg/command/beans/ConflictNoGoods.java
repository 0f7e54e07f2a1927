package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictNoGoods;

import java.io.Serializable;

/**
 * Plain data holder with public fields that the setters also write; direct field access bypasses
 * nothing but is equally valid.
 */
public class ConflictNoGoods implements IConflictNoGoods, Serializable {
	
	/**
	 * Numeric ids default to 0 when unset, so 0 cannot be told apart from a missing value.
	 */
	public int noGoodsId;
	public int choiceId;
	public String upperValue;
	/**
	 * Interval bounds are kept as strings and never parsed or checked against each other here.
	 */
	public String lowerValue;	
	public String intervalType;
	public String simpleBinding;
	public String observableType;
	public String observable;
	public String instanceId;
	public int factId;
	public String facet;
	public String author;
	
	/**
	 * returns the id of the no-goods.
	 * 
	 */
	@Override
	public int getNogoodsId() {
		return noGoodsId;
	}
	
	
	/**
	 * sets the id of the no-goods.
	 * 
	 */
	@Override
	public void setNogoodsId(int nogoodsId) {
		this.noGoodsId = nogoodsId;
	}
	
	
	/**
	 * returns the choice id of the no-goods.
	 * 
	 */
	@Override
	public int getChoiceId() {
		return choiceId;
	}
	
	
	/**
	 * sets the choice id of the no-goods.
	 * 
	 */
	@Override
	public void setChoiceId(int choiceId) {		
		this.choiceId = choiceId;		
	}
	
	
	/**
	 * returns the author of this no-goods.
	 * 
	 */
	@Override
	public String getAuthor() {		
		return author;
	}

	
	/**
	 * returns the facet of this no-goods.
	 * 
	 */
	@Override
	public String getFacet() {
		return facet;
	}


	/**
	 * 	returns the id of the fact.
	 * 
	 */
	@Override
	public int getFactId() {
		return factId;
	}


	/**
	 * returns the instance id of configuration object associated.
	 * 
	 */
	@Override
	public String getInstanceId() {
		return instanceId;
	}


	/**
	 * returns the observable associated to this no-goods.
	 * 
	 */
	@Override
	public String getObservable() {
		return observable;
	}


	/**
	 * returns the type of observable.
	 * 
	 */
	@Override
	public String getObservableType() {
		return observableType;
	}


	/**
	 * returns the simple binding of this no-goods.
	 * 
	 */
	@Override
	public String getSimpleBinding() {
		return simpleBinding;
	}


	/**
	 * sets the author of this no-goods.
	 * 
	 */
	@Override
	public void setAuthor(String author) {
		this.author = author;
		
	}


	/**
	 * sets the facet of this no-goods.
	 * 
	 */
	@Override
	public void setFacet(String facet) {
		this.facet = facet;		
	}


	/**
	 * sets the id of this fact.
	 * 
	 */
	@Override
	public void setFactId(int factId) {
		this.factId = factId;		
	}


	/**
	 * sets the instance id of this no-goods.
	 * 
	 */
	@Override
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;		
	}


	/**
	 * sets the observable of this no-goods.
	 * 
	 */
	@Override
	public void setObservable(String observable) {
		this.observable = observable;
	}


	/**
	 * sets the observable type of this no-goods.
	 * 
	 */
	@Override
	public void setObservableType(String observableType) {
		this.observableType = observableType;		
	}


	/**
	 * sets  the simple binding of this no-goods.
	 * 
	 */
	@Override
	public void setSimpleBinding(String simpleBinding) {
		this.simpleBinding = simpleBinding;
		
	}


	/**
	 * returns the interval type of this no-goods.
	 * 
	 */
	@Override
	public String getIntervalType() {
		return intervalType;
	}


	/**
	 * returns the lower bound of the interval.
	 * 
	 */
	@Override
	public String getLowerValue() {
		return lowerValue;
	}


	/**
	 * returns the upper bound of the interval.
	 * 
	 */
	@Override
	public String getUpperValue() {
		return upperValue;
	}


	/**
	 * sets the interval type of this no-goods.
	 * 
	 */
	@Override
	public void setIntervalType(String intervalType) {
		this.intervalType = intervalType;
		
	}


	/**
	 * sets the lower bound of the interval.
	 * 
	 */
	@Override
	public void setLowerValue(String lowerValue) {
		this.lowerValue = lowerValue;
		
	}


	/**
	 * sets the upper bound of the interval.
	 * 
	 */
	@Override
	public void setUpperValue(String upperValue) {
		this.upperValue = upperValue;		
	}
}
