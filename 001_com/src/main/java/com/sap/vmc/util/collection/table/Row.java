package com.sap.vmc.util.collection.table;

/**
 * Writes into the current row, which is the row last created by addRow.
 */
public interface Row {

   /**
    * Sets the value of a column of the actual row.
    * @param index index of column (first column has index 0)
    * @param value the value
    */
   public void setColumnValue(int index, Object value);
   /**
    * Primitive overloads box the value into its wrapper object before storing it.
    */
   public void setColumnValue(int index, int value);
   public void setColumnValue(int index, long value);
   public void setColumnValue(int index, double value);

    /** The boolean value is converted to a Boolean object.
    */
   public void setColumnValue(int index, boolean value);

   /**
    * Sets the key of the actual row.
    * @param key the key
    */
   public void setRowKey(Object key);

   /**
    * Sets the key of the actual row.
    * The value is converted to a Integer object.
    * @param key the key
    */
   public void setRowKey(int key);
}
