package com.sap.vmc.util.collection;

import java.io.Serializable;

/**
 * Item for a double linked list.
 */
public class DListItem implements Serializable {
   /**
    * Constructor, the new item is alone.
    */
   public DListItem () {
      mNext = this;
      mPrev = this;
   }

   /**
    * Get the previous DListItem
    * @return The previous DListItem
    */
   public DListItem getPrev () {
      return mPrev;
   }


   /**
    * Get the next DListItem
    * @return The next DListItem
    */
   public DListItem getNext () {
      return mNext;
   }


   /**
    * Insert this object into a DList
    * before the given DListItem
    * @param item DListItem
    */
   public void insertBefore (DListItem item) {
      mPrev = item.mPrev;
      mNext = item;
      // The chained assignment runs right to left, so item.mPrev is set to this before the old
      // predecessor is linked forward; mPrev already holds that old predecessor, so the order is
      // safe.
      mPrev.mNext = item.mPrev = this;
   }


   /**
    * Insert this object into a DList
    * after the given DListItem
    * @param item DListItem
    */
   public void insertAfter (DListItem item) {
      mPrev = item;
      mNext = item.mNext;
      // Same right-to-left chain as insertBefore: item.mNext becomes this, then the old successor
      // points back to this.
      mNext.mPrev = item.mNext = this;
   }


   /**
    * Remove this Item from DList
    */
   public void remove () {
      mPrev.mNext = mNext;
      mNext.mPrev = mPrev;
      // Relinking to self restores the alone state, so isAlone becomes true and a second remove
      // changes nothing.
      mPrev = mNext = this;
   }


   /**
    * Return true, if this object is not
    * inserted into DList.
    */
   public boolean isAlone () {
      // Only mPrev is tested; this relies on both links being set to this together in the
      // constructor and in remove.
      return mPrev == this;
   }


/*****************************************
 * Members
 *****************************************/

   // ---------- Members
   protected DListItem mPrev;
   protected DListItem mNext;
}

// end of DListItem.java
