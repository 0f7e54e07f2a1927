package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.UserOverview;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Represents the data of one user.
 * <p>
 */
public class CondensedUser implements Serializable 
{
  private String userName;   // name of the user
  private long userAccTime;  // accumulated processing time
  private long	userFirstTS; // timestamp of earliest request
  private long	userLastTS;  // timestamp of latest request
  /**
   * Counts each request added for this user, so it is at least 1 once the user appears in the map.
   */
  protected long	userAccNr; // number of condensed requests for this user


  /**
   * Constructs an empty instance.
   */
  protected CondensedUser() {}

    /**
     * Creates an object instance when a new user was found.
     * <p>
     * @param data
     * @param parUserName
     * @param reqMon
     */
  protected CondensedUser(RtCondensedData data, String parUserName, JarmCollectedData reqMon) 
  {

    // userName is set before updateInstance; the newUser flag passed there is not read by that
    // method.
    this();

    userName = parUserName;
    updateInstance(data, true, reqMon);
  }
  
  
  protected static void updUser(RtCondensedData data, String userName, 
		  				                   JarmCollectedData reqMon) {
    
      if ( data.userByName == null ) 
        data.userByName = new TreeMap();
    
      // Users are keyed by name in a TreeMap created on first use; repeated names update the same
      // entry.
      CondensedUser userAcc = (CondensedUser)data.userByName.get(userName);
      if ( userAcc != null ) {
        userAcc.updateInstance(data, false, reqMon);
      } else {
        userAcc = new CondensedUser(data, userName, reqMon);
        data.userByName.put(userName, userAcc);
      }    
  }
 
  
  
  protected void updateInstance(RtCondensedData data, boolean newUser, 
                               JarmCollectedData reqMon) {

    
    userAccNr++;  // increment the counter of this user
    userAccTime += reqMon.reqTime;    
    
    // userFirstTS of 0 marks a user without requests, so the shared user count rises only once; a
    // request with a timestamp of 0 leaves it at 0 and would count the user again.
    if ( userFirstTS == 0 )
      data.reqAccUserNr++;

    // Keeps the earliest and latest request timestamps, independent of the order requests arrive
    // in.
    if ( userFirstTS == 0 || userFirstTS > reqMon.reqTS )
      userFirstTS = reqMon.reqTS;
    
    if ( userLastTS < reqMon.reqTS )
      userLastTS = reqMon.reqTS;
  }

  
  
  /**
   * Fills up a user overview container with the actual data of the entitled user.
   * 
   * 
   * <p>
   * @param userOverview destination container for the aggregated data of this user
   */
  protected void getUserOverview(UserOverview userOverview) {
        
    userOverview.userName      = userName;
    userOverview.userAccNr     = userAccNr;
    userOverview.userFirstTS   = userFirstTS;
    userOverview.userLastTS    = userLastTS;
    userOverview.userAccTime   = userAccTime;
    
    // Integer average, 0 when no requests are counted.
    if (userOverview.userAccNr > 0) 
      userOverview.userAvgTime = userOverview.userAccTime / userOverview.userAccNr;
    else
      userOverview.userAvgTime = 0;
  }
}
