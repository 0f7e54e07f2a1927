package com.sap.sce.casebase;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Creates tables of all values for each feature
 *
 */
public class ValueCollector implements Serializable
{
	/**
	 * Counts, for each feature, how many selected cases have each value.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ValueCollector.class.getName());

	
	private Hashtable featureToValueTable; // Values of a feature
	
	private Vector numbers;
	private Hashtable featureToValueCount; // Cached summed reference counts per feature
	
	
	public ValueCollector(Vector features, Index index)
	{
		Vector selection = new Vector(); // selected cases
		SAPDate targetDate = index.getTargetDate();
		Iterator case_it = index.getCases();
		while(case_it.hasNext()){
			Case c = (Case) case_it.next();

				// Only cases valid on the target date count; both bounds are inclusive.
				if(c.getFirstValidDate().beforeEquals(targetDate) && c.getLastValidDate().afterEquals(targetDate)) {
					selection.addElement(c);
				}
					
		}
		init(features, selection);
	}
	
	
	/**
	 * Create a new value collector for the given cases
	 */
	public ValueCollector(	Vector features,
							Vector cases)
	{
		init(features, cases);
	}

	/**
	 * Cases for which a feature returns null add nothing to that feature's table.
	 */
	private void init(Vector features, Vector cases) {
		numbers = new Vector();
		System.currentTimeMillis();
		featureToValueTable = new Hashtable();
		featureToValueCount = new Hashtable();
		
		for (Enumeration caseEnum = cases.elements();
			 caseEnum.hasMoreElements();)
		{
			Case c = (Case) caseEnum.nextElement();
			
			for (Enumeration feats = features.elements();
				 feats.hasMoreElements();
				 )
			{
				Feature f = (Feature) feats.nextElement();
				String value = f.getValue(c);
				
				if (value != null)
				{
					Hashtable allValues;

					synchronized (this) {
						allValues = (Hashtable) featureToValueTable.get(f);

						if (allValues == null) {
							allValues = new Hashtable();
							featureToValueTable.put(f, allValues);
						}
					}

					
					 // fill hash table which contains the summed up
					// number of references per value per feature (f is key)
					synchronized (allValues) {
						
						// Counts go up by one per case, so a value seen in three cases maps to 3.
						Integer num = (Integer) allValues.get(value);
						
						if (num == null){
							allValues.put(value, getNumber(1));
						} else {
							allValues.put(value, getNumber(num.intValue()+1));
						}
					}

					
				}

			}

		}

		// numbers is dropped after construction, so getNumber must not be called afterwards.
		numbers = null; // only necessary for construction
	}

	public ValueCollector(Hashtable features,
						  Index index)
	{
		this(vectorOfHashtableData(features), index);
	}
	
	
	/**
	 * Only the Hashtable's values (the features) are kept; its keys are dropped.
	 */
	private static Vector vectorOfHashtableData(Hashtable t)
	{
		Vector v = new Vector();
		
		for (Enumeration e = t.elements(); e.hasMoreElements();) {
			v.addElement(e.nextElement());
		}
		
		return v;
	}
	
	
	/**
	 * Shares one Integer for each count so the tables don't allocate duplicates. For n=3 on an
	 * empty list it adds 0 to 3 and returns the element at index 3.
	 */
	private Integer getNumber(int n)
	{
		for (int curr = numbers.size(); curr <= n; ++curr) {
			numbers.addElement(new Integer(curr));
		}
		return (Integer) numbers.elementAt(n);
	}
	
	/**
	 * Returns a hashtable from values
	 * to number of references (format Integer)
	 */
	public Hashtable getValues(Feature f)
	{
		// The table returned is the internal one, not a copy; a feature with no values gets a new
		// empty table.
		Hashtable result = (Hashtable) featureToValueTable.get(f);

		if (result == null) {
			return new Hashtable();
		} else {
			return result;
		}
	}

	
	/**
	 * Returns the summed up number of references of all values
	 * of feature f.
	 */
	public int getValueCount(Feature f)
	{
		// The sum is cached on first call. For counts {a:2, b:3} it returns 5. A feature with no
		// values returns 0 and nothing is cached.
		Integer val = (Integer) featureToValueCount.get(f);
		 // if not set do it now (cache)
		if (val == null) {
			Hashtable table = (Hashtable) featureToValueTable.get(f);
			
			if (table == null) {
				return 0;
			} else {
				int sum = 0;
				for (Enumeration e=table.elements(); e.hasMoreElements();) {
					Integer currVal = (Integer) e.nextElement();
					sum += currVal.intValue(); // summed up number of references
				}
				
				featureToValueCount.put(f, new Integer(sum));
				return sum;
			}
		} else {
			return val.intValue();
		}
	}

}
