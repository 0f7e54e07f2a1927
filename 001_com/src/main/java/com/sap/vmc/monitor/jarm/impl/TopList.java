package com.sap.vmc.monitor.jarm.impl;

import java.io.Serializable;

/**
 * Keeps the largest values seen in a fixed number of slots, with rank 1 the largest and rank size
 * the smallest; slots are not kept sorted, ranks give the order.
 */
class TopList implements Serializable {

  protected TopStruct[] topList;

  private int nextEntry;
  private int size;
  private long minValue;
  private long minValueOrig;

  protected TopList(final int nrOfElem, final long minValueParam) {
    topList = new TopStruct[nrOfElem];
    size = nrOfElem;
    nextEntry = 0;
    // Lowered by one so that a value equal to the configured minimum still passes the strict
    // greater-than test in insertElem; e.g. minimum 100 gives 99, so 100 is accepted.
    minValue = minValueParam - 1;
    minValueOrig = minValue;
  }

  /**
   * Insert a TopStruct in the list if it has a value bigger than the smallest value already
   * in the list. 
   *
   * @param topStruct TopStruct with name, value and object filled in. 
   * @return null if the list has no capacity or the value is too small,
   *         otherwise a TopStruct holding the displaced object for later reuse,
   *         or no object in case no element was displaced during insertion
   */
  protected TopStruct insertElem(final TopStruct topStruct) {
    // A list created or reset with size zero accepts nothing.
    if (size == 0) return null;

    TopStruct retElem = null;
    final long compValue = topStruct.value;
    int pos = nextEntry;
    // Values not above minValue return null without touching the list; once the list is full,
    // minValue is the value of the lowest-ranked entry.
    if ( compValue > minValue ) {
      // The new entry starts below every existing entry and moves up one rank for each entry it
      // beats.
      int compRank = nextEntry + 1;
      for (int x = 0; x < nextEntry; x++) {
        if (topList[x].rank != 0) {
          if ( compValue > topList[x].value ) {
            if ( compRank > topList[x].rank ) {
              compRank = topList[x].rank;
            }
            // The entry now at rank size-1 moves to rank size, so its value becomes the new
            // threshold.
            if ( topList[x].rank == (size-1) ) {
              minValue = topList[x].value;
            }
            // The entry already at the last rank drops out; its slot is overwritten with the new
            // data.
            if ( topList[x].rank == size ) {
              /* element will be replaced later */
              pos = x;
            }
            topList[x].rank++;
          }
        }
        else {
          // A slot whose rank is zero is unused and is taken when no displaced slot has been
          // chosen yet.
          if ( pos == nextEntry ) {
            /* there was no other element -> free place found */
            pos = x;
          }
        }
      } // end for

      retElem = new TopStruct();
      // When full, the displaced object is handed back so the caller can reuse it instead of
      // allocating.
      if ( ( nextEntry == size ) && (topList[pos].obj != null) ) {
        /* list is full -> smallest element is taken and can be modified 
           later (set values with call parameters). */
        /* save element for later reuse */
        retElem.obj = topList[pos].obj;
      }
      else {
        /* save no element for later reuse and create a new element */
        retElem.obj = null;
        if ( pos == nextEntry ) {
          /* list not full */
          topList[pos] = new TopStruct();
          nextEntry++;
        }
      }
      topList[pos].rank = compRank;
      topList[pos].value = compValue;
      topList[pos].objName = topStruct.objName;
      topList[pos].obj = topStruct.obj;
      // A new entry at the last rank is itself the smallest kept value.
      if ( compRank == size ) {
        minValue = compValue;
      }
    } // end if 
    return retElem;
  }

  /**
   * Search for elements with given name out of the list. The search pattern can also include
   * wildcards (just * at end or * for all objects)
   * 
   * @param objNamePattern   name or pattern of object to search for
   * @param maxObjs          maximum number of objects to be returned from list
   * @return                 array with objects ordered by rank (at most maxObjs) or null
   */
  protected Object[] searchElems(final String objNamePattern, final int maxObjs) {
    // Indexed by rank, which runs from 1 to size, so slot 0 is never used.
    final Object[] compList = new Object[size + 1];
    int foundObjs = 0;
    String pattern = null;
    boolean found = false;
    // A null pattern or a lone "*" matches every entry; "abc*" matches names starting with "abc".
    boolean noObj = (objNamePattern == null) || ( objNamePattern.compareTo("*") == 0 );
    boolean patternAvail = (objNamePattern != null) && ( objNamePattern.endsWith("*") );
    if ( (patternAvail) && (!noObj) ) {
      pattern = objNamePattern.substring(0, objNamePattern.length() - 1);
    }

    for (int x = 0; x < nextEntry; x++) {
      if ( topList[x].obj != null ) {
        /* compare pattern */
        if ( noObj ) {
          foundObjs++;
          compList[topList[x].rank] = topList[x].obj;
        }
        else {
          if (patternAvail) {
            if ( topList[x].objName.startsWith(pattern) ) {
              foundObjs++;
              compList[topList[x].rank] = topList[x].obj;
            }
          }
          else { 
            if ( topList[x].objName.compareTo(objNamePattern) == 0 ) {
              foundObjs++;
              compList[topList[x].rank] = topList[x].obj;
            }
          }
        }
      }
    }

    if (foundObjs > maxObjs) {
      foundObjs = maxObjs;
    }

    if (foundObjs > 0) {
      final Object[] result = new Object[foundObjs];
      int pos = 0;
      // Walks ranks upward so the result comes out largest first; slots are still cleared after
      // maxObjs is reached.
      for (int x = 1; x <= nextEntry; x++) {
        if (compList[x] != null) {
          if ( ! found ) {
            result[pos] = compList[x];
            pos++;
            if ( pos == foundObjs ) {
              found = true;
            }
          }
          compList[x] = null;
        }
      }
      return result;
    }
    else {
      return null;
    }
  }

  /**
   * Reset all elements. Fill with NULL references, set size to the new size and
   * minValue to its start value.
   *
   */
  protected void resetAll(final int newSize) {
    // Same size keeps the array and only drops the references; otherwise a new array replaces it.
    if ( newSize == size ) {
      /* same size - we can reuse the created list */
      for (int x = 0; x < nextEntry; x++) {
        topList[x].obj = null;
        topList[x] = null;
      }
    } else {
      for (int x = 0; x < nextEntry; x++) {
        topList[x].obj = null;
      }
      size = newSize;
      topList = new TopStruct[size];
    }
    nextEntry = 0;
    // Restores the threshold from the constructor, so earlier inserts no longer raise the entry
    // bar.
    minValue = minValueOrig;
  }

  /**
   * Method retrieves the TopStruct at a given index. If the index is not valid
   * null is returned. The element itself is not removed from the list. 
   *
   * @param usedIndex           index of object in list - must be lower that nextEntry to be valid
   * @return TopStruct with requested index
   */
  protected TopStruct getElem(final int usedIndex) {
    TopStruct retObj = null;
    // Only indexes below nextEntry hold created entries.
    if ( (usedIndex >= nextEntry) || (usedIndex < 0) ) {
      /* no valid index given */
    } else {
      retObj = topList[usedIndex];
    }
    return retObj;
  }
}
