package com.sap.util.monitor.jarm;

/**
 * This class is always related to only one list; it provides the functionality to store the highest n elements of 
 * the list. Moreover it can return elements by specifying index or name-prefix from the top list. 
 * To consider only used elements in the top list, it will count the number of elements which were given into the 
 * top list.
 * <br> NOTE: The functionality of this class is NOT synchronized. So, you have to synchronize by yourself.
 * 
 */
class TopList {

	/**
	 * Structure to hold for each element his object in the list, his value by which the list is sorted, his name 
	 * and his rank by which he is ranked in the top list.
	 */
	protected TopStruct[]   topList;
	/**
	 * The size of the resultList array is calculated at the initialization by +1 of the required top list size. 
	 * After it contains only to the obj fields references. This array will be used by searchElems.
	 */
	private Object[]     resultList;

	/**  minimum value a new element has to exceed in order to be stored in the top list */
	private long            minValue;
    /**  original minimum value. */
	private long            minValueOrig;
	/**  the number of elements the user wants to have in his top list */
	private int             size;
	/**  pointer to the next element to be filled */
	private int             nextEntry;
	
	/**
	 * Initialize data
	 * 
	 * @param nrOfElem number of elements which have to be in the list
	 * @param minValueParam  value from which the list data should start (in most cases the lowest value)
	 */
	protected TopList(int nrOfElem, long minValueParam) {
		
		// initialize topList array with null references
		topList = new TopStruct[nrOfElem];
		size = nrOfElem;
		nextEntry = 0;
		// Lowered by one so that an element whose value equals minValueParam still passes the
		// "value > minValue" test in insertElem.
		minValueOrig = minValue = minValueParam - 1;
		
		// One larger than the list because ranks start at 1; searchElems indexes this array by
		// rank, and index 0 is never used.
		resultList = new Object[nrOfElem + 1];
	}
	
	/**
	 * Adds a given element to the top list depending on his value and the maximum size. If the element value is 
	 * greater then the minumum value (mean last value in the top list) the given element is included. If max size
	 * of the top list is hit a remaining element may be returned. But it is only returned if the reference in his 
	 * obj field is set (in general one monitor instance gets returned).
	 * 
	 * @param topStruct element is given by the topStruct object which holds only one reference (pointer) to any 
	 *        element.
	 * 
	 * @return a remaining element, if not any element was droped out the top list the return is null.
	 */
	protected TopStruct insertElem(TopStruct topStruct) {
        
		long value    = topStruct.value;
		TopStruct returnElem = null;
		int insertIndex = nextEntry;
		
		// Values not above the current minimum are rejected and null is returned; once the list is
		// full, minValue is the value of the last rank.
		if (value > minValue) {

			// Starts by assuming the new element is ranked last among the filled entries; the loop
			// lowers this to the best rank it beats.
			int rank = nextEntry + 1;
			
			// check whether elements have to be shifted down in order to insert the new element
            for (int i = 0; i < nextEntry; i++) {
				// Rank 0 marks a slot freed earlier; such slots are reused before new ones are
				// created.
				if (topList[i].rank != 0) {
					if (value > topList[i].value) {
						if (rank > topList[i].rank) {
							rank = topList[i].rank;
						}
						// The current second-to-last element will become the last, so its value is
						// the new entry threshold.
						if (topList[i].rank == size - 1) {
							// update minValue to the new smallest element
							minValue = topList[i].value;
						}
						// The element that falls off the end of the list gives up its slot to the
						// new element.
						if (topList[i].rank == size) {
							// the element with the last rank drops out, its slot is reused
							insertIndex = i;
						}
						//increment the ranks of all elements with a smaller value
						topList[i].rank++;
					} 
				} else {
					// use the first unranked element (if more then one only the first)
					if (insertIndex == nextEntry) {
						insertIndex = i;						
					} 
				}
			}
            // Any accepted insert returns a non-null holder; obj is set only when a full list
            // drops an object, so the caller can reuse that object.
            returnElem = new TopStruct();
			// Only a full list drops an object; its obj is handed back before the slot is
			// overwritten.
			if (nextEntry == size && topList[insertIndex].obj != null) {
                returnElem.obj      = topList[insertIndex].obj;
			} else {
                returnElem.obj      = null;
				if (insertIndex == nextEntry) {
					// list not yet full: create a new element at the end
					topList[insertIndex] = new TopStruct();
					nextEntry++;
				} 
			}
            topList[insertIndex].rank    = rank;
			topList[insertIndex].value   = value;
			topList[insertIndex].objName = topStruct.objName;
			topList[insertIndex].obj     = topStruct.obj;
			// A new element in the last rank becomes the new threshold.
			if (rank == size) {
				minValue = value;
			} 
                 
		} else {
			returnElem = null;
		}
		return returnElem;
	}
	
	/**
	 * Returns elements (monitoring objects) from the top list, depending on the given name pattern [the
	 * object.objName should start with the given pattern] and up to the maximum number of results.
	 * 
	 * @param namePattern the object name, a name prefix followed by '*', or '*' (or null) for all
	 * @param maxResults the maximum number of objects this method should return
	 * 
	 * @return the matching objects ordered by rank, or null if no object matches.
	 */
	protected Object[] searchElems(String namePattern, int maxResults) {
		boolean allResultsHandled = false;
		String namePrefix         = null;
		int foundResults          = 0;

		// A null pattern or "*" matches everything.
		boolean noRestrict = (namePattern == null || namePattern.compareTo("*") == 0);
		boolean wildcard   = (namePattern != null && namePattern.endsWith("*"));
		if (wildcard && !noRestrict) {
			// if a search expression is given use the given name, check with 'startWith'
			namePrefix = namePattern.substring(0, namePattern.length() - 1);
		}

		// check whether the current topList matches the given pattern
		for (int i = 0; i < nextEntry; i++) {
			if (topList[i].obj != null) {
				if (noRestrict) {
					foundResults++;
                    // Matches are stored by rank, so reading resultList from index 1 upward yields
                    // them best first.
                    resultList[topList[i].rank] = topList[i].obj;
				} else if (wildcard) {
					if (topList[i].objName.startsWith(namePrefix)) {
						foundResults++;
                        resultList[topList[i].rank] = topList[i].obj;
					}
				} else {
					if (topList[i].objName.compareTo(namePattern) == 0) {
						foundResults++;
                        resultList[topList[i].rank] = topList[i].obj;
					}
				}
			}
		}
		
		// check whether sub array has to be created
		if (foundResults > maxResults) {
			// Cap the count at the requested maximum; the lower-ranked matches beyond it are left
			// out.
			foundResults = maxResults;
		}

		if (foundResults > 0) {
			Object[] returnObjs = new Object[foundResults];
			int j = 0;
			// Every slot filled by the loop above is cleared here, including those past
			// maxResults; otherwise stale entries would show up in the next search.
			for (int i = 1; i <= nextEntry; i++) {
				if (resultList[i] != null) {
					if (!allResultsHandled) {
						returnObjs[j] = resultList[i];
						j++;
						if (j == foundResults) {
							allResultsHandled = true;
						}
					}
					//reset value so the next search starts with an empty result list
					resultList[i] = null;
				}
			}
			return returnObjs;
		} else {
			return null;
		}
	}
	
	/**
	 * Functionality to reset the top list. Only references will be reseted.
	 */
	protected void resetAll() {
		// Releases the held objects so they can be garbage collected; the array keeps its size.
		for (int i = 0; i < nextEntry; i++) {
            topList[i].obj = null;
			topList[i]     = null;
		}
		nextEntry = 0;
		// Restores the threshold so new elements enter as they did before the first insert.
		minValue  = minValueOrig;
	}
	
	/**
	 * This method returns the element on requested index position from the top. This value has to be smaller than 
	 * the size of the top list. In fact, it should be smaller than nextEntry. Please be sure to handle this your 
	 * own.
	 * 
	 * @param getIndex the requested index position, which has to be smaller than the number of filled elements.
	 * 
	 * @return the element on index position or null, if getIndex is not smaller than the number of filled
	 *         elements or smaller than 0.
	 */
	protected TopStruct getElem(int getIndex) {
		// Only filled slots are returned; anything else gives null.
		if (getIndex >= nextEntry || getIndex < 0) {
			return null;
		} else {
			return topList[getIndex];
		}
	}
	
}
