/*
 * Tracks an instance's author and hands out BOM position strings. Positions freed by
 * removeInstanceMappings go to the unassigned list. getNextBomPostion offers the first unassigned
 * position, or else the last assigned one plus deltaIncrement, and pads the result to four
 * characters. Nothing here adds to the assigned list or removes from the unassigned one, so
 * callers must update both public lists after using a position.
 */
package com.sap.custdev.projects.fbs.slc.kbo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * User data of a configuration instance.
 */
public class InstanceUserDataBean implements Serializable{

  private String authorId = null;
  private String authorDesc = null;
  private KBOManager kboManager = null;
  /**
   * Base used when no position is assigned yet: the next value is initValue + deltaIncrement, so 0
   * + 10 gives "10".
   */
  int initValue =0;
  int deltaIncrement =10; // Default value 10
  /**
   * Maps an instance name to its BOM position string. removeInstanceMappings reads it to recycle
   * positions.
   */
  HashMap instancePositonsMapping = new HashMap();
  /**
   * Callers append used positions here; getNextAvailableValue reads only the last entry.
   */
  public ArrayList assignedBomPostionArrayList = new ArrayList();
  public ArrayList unAssignedBomPostionArrayList = new ArrayList();

  

  public int getInitValue(){
    return initValue;
  }

  public HashMap getInstancePositonsMapping(){
    return instancePositonsMapping;
  }


  public void setInstancePositonsMapping(String instname, String bompos){

    instancePositonsMapping.put(instname,bompos);
  }


  public String getNextBomPostion(){
    String nextStringValue ="";
    String unassignedBomPosition = checkUnAssignedValue();
    if(unassignedBomPosition != null){
      nextStringValue = unassignedBomPosition;
    }else{
      nextStringValue = getNextAvailableValue();
    }
    // Padding goes by the original length. "5" becomes "0050" because a single digit also gets a
    // trailing zero, "10" becomes "0010", "120" becomes "0120", and four or more characters pass
    // unchanged.
    int lengthofVlaue = nextStringValue .length();
    if(lengthofVlaue == 1)
      nextStringValue = "00" + nextStringValue + "0";
    if(lengthofVlaue == 2)
      nextStringValue = "00" + nextStringValue;
    if(lengthofVlaue == 3)
      nextStringValue = "0" + nextStringValue;
    return nextStringValue ;
    }

  public String getNextAvailableValue(){
    String nextValue = null;
    if(assignedBomPostionArrayList.size()>0){
      // Takes the last entry, not the largest one, and it must parse as an integer. For example,
      // "0030" parses to 30, and 30 + 10 gives "40".
      String lastElement = (String)assignedBomPostionArrayList.get(assignedBomPostionArrayList.size()-1);
      int lastBomPositionAssigned = Integer.parseInt(lastElement );
      int nextBomPositontoBeAssigned = lastBomPositionAssigned + deltaIncrement;
      nextValue = nextBomPositontoBeAssigned +"";
    }else{
       nextValue = initValue + deltaIncrement +"";
    }

    return nextValue;
  }

  public String checkUnAssignedValue(){
    String unassignedBomPosition ="";
    if(unAssignedBomPostionArrayList.size()>0){
      // Peeks without removing, so the same free position keeps coming back until a caller removes
      // it from the list.
      unassignedBomPosition = (String)unAssignedBomPostionArrayList.get(0);
    }else{
      unassignedBomPosition = null;
    }
     return unassignedBomPosition;
  }

  public void removeInstanceMappings(String instance){
    // Only a non-null mapped position is recycled. The mapping itself is removed in either case,
    // and unknown names are a no-op.
    if( instancePositonsMapping.get(instance) != null){
      this.unAssignedBomPostionArrayList.add(instancePositonsMapping.get(instance));
    }
    this.instancePositonsMapping.remove(instance);
  }


  /**
   * Instantiates a new instance user data bean.
   * @param kboManager KboManager of configuration to which instance belongs to
   */
  public InstanceUserDataBean(KBOManager kboManager){
    this.kboManager = kboManager;
    // The increment source is an empty literal, so the else branch always runs and sets 10.
    String subLineItemIncrement = "";
    if(subLineItemIncrement !=null && subLineItemIncrement.trim().length()!=0){
      deltaIncrement = Integer.parseInt(subLineItemIncrement);
    }else{
      deltaIncrement = 10; // Default value
    }

  }

    /**
     * Constructor.
     */
    public  InstanceUserDataBean (String authId, String authDesc) {
      // This constructor leaves kboManager null and keeps deltaIncrement at its field default of
      // 10.
      authorId = authId;
      authorDesc = authDesc;
    }

  /**
   * Returns the author description.
   */
  public String getAuthorDesc() {
      return authorDesc;
  }

  /**
   * Returns the author id.
   */
  public String getAuthorId() {
      return authorId;
  }

    /**
     * Sets the author language dependent name
     */
    public void setAuthorDesc(String desc) {
      authorDesc = desc;
    }

    /**
     * Sets the author id
     */
    public void setAuthorId(String id) {
      authorId = id;
    }
    /**
     * Returns the delta increment
     *
     * @return deltaIncrement
     */
    public int getDeltaIncrement() {
      return deltaIncrement;
    }

    /**
     * Sets the deltaincrement
     */
    public void setDeltaIncrement(int increment) {
      // Any value is accepted. With 0 and no assigned entries, the next value is "0", which pads
      // to "0000".
      deltaIncrement = increment;
    }


}
