package com.er.platform.jena.ssc.spe;

/**
constants used for calls to the pricing engine of SAP spe*/
public final class Constants {
	
	/**
	defines how prices are calculated. 'A' in practice implies that the price of the
	product variant will be calculated.*/
	public static final String USAGE_GENERAL_PRICING = "A" ;
	
	/**
	V is the application for SD. SPE is an application independent core component, hence we have
	to supply the calling application when calling core spe functions*/
	public static final String APPLICATION_SALES = "V" ;
	
	/**
	this is the datamodel for the R/3 connect*/
	public static final String PRICING_DATAMODEL_R3 = "R3" ;
	
	/**
	special item attribute 'Price Determination for Variants' which determines, whether a price 
	will be determined for the main item (product variant) or for related items*/
	public static final String ITEM_ATTR__PRICE_DETERMINATION = "PRSFD" ;

	/**
	item attribute for product id*/
	public static final String ITEM_ATTR__PMATN = "PMATN" ;
	
	/**
	item attribute when the product variant is the same as the product itself*/
	public static final String ITEM_ATTR__MATNR = "MATNR" ;
	
}
