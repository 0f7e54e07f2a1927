package com.sap.sxe.util.imp.po;

/**
 * this package engages in a "Partial Order" (PO) and provides a 
 * representation mechanism 
 * which allows two binding to be considered as partially ordered. 
 * 
 */
class poc
{}
