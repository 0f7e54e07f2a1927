package com.sap.util.monitor.jarm;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Provides operations for monitoring user-data. It works together with {@link OverviewMonitor}.
 */
class UserMonitor {
	// users sorted by name
	private static TreeMap userByName;

	private String userName;
	
	/** the number of user responses*/
	private long   userAccNr;
	/**  the accumulated user's time */
	private long   userAccTime;
	/**  the time-stamp of the first request of the user */
	private long   userFirstTS;
	/**  the time-stamp of the last request of the user */
	private long   userLastTS;

	
	protected UserMonitor() {
		super();
	}
	
	protected UserMonitor(String parUserName,ReqMonitor reqMon) {
		this();
		userName = parUserName;
		updateInstance(true,reqMon);  

}

	/**
	 * Returns user information, depending on the given name pattern for the user name.
	 * 
	 * @param criterion selects the criterion by which the top monitors are sorted. 
	 *        Criterion can be: <br>
	 *        0 = average gross-time (higher selected first),<br>
	 *        3 = accumulated call-counter: how often was the user accessing a request<br>
	 *        4 = accumulated gross-time<br>
	 *        any other value returns null.
	 * @param namePattern the user name at beginning of character access or a single user or '*' for all
	 *                    Attentions: Getting all user can last very long and depends on many users.
	 * @param maxResults the maximum number of user that can be returned.
	 *
	 * @return user information in a list; if there is no result null is returned.
	 */
	protected static synchronized UserOverview[] getTopUsers(int criterion, String namePattern, int maxResults) {

		Collection  hlpColl          = null;
        Iterator hlpIter          = null;
		UserMonitor userMon       = null;
		// A single overview object is refilled for each user; after it is inserted into a top
		// list, a new or dropped-out one takes its place.
		UserOverview userOverview = new UserOverview();
		TopStruct        topStruct       = null;
		TopStruct        retTopStruct    = null;
		TopList          topUserGrossTime = null;
		TopList          topUserAccGrossTime = null;
		TopList          topUserCallNum    = null;
		Object[]         objs             = null;

		if (userByName != null && maxResults >= 1) {
			
			boolean noRestrict = (namePattern == null || namePattern.compareTo("*") == 0);
			boolean wildcard   = (namePattern != null && namePattern.endsWith("*"));

			if (noRestrict || wildcard) {						
				hlpColl = getUserCollection(namePattern, noRestrict, wildcard);		
					if (hlpColl != null) {
						hlpIter = hlpColl.iterator();
					}
			} else {
				userMon = (UserMonitor) userByName.get(namePattern);
				if (userMon != null) {				    			    	
				    // A user whose counters were reset, and who has made no request since, is
				    // treated as not found.
				    if (userMon.userAccNr > 0) {
    					UserOverview[] retUser = new UserOverview[1];
    					userMon.getUserOverview(userOverview);
    					retUser[0] = userOverview;
    					return retUser; 
    		       } else {
                        return null;
                    }
                } else {
                    return null;
                }
			} 

			if ((noRestrict || wildcard) && hlpIter != null) {

				topStruct = new TopStruct();
				// The size of the list is the smallest of the number of matching users, maxResults
				// and ConfMonitor.initMaxUserRet.
				int nrOfResults = hlpColl.size();
				
				// check given elements with requested number of maximal field
				if (nrOfResults > maxResults) {
					nrOfResults = maxResults;
				}

				// check given elements with overall maximum constant
				if (nrOfResults > ConfMonitor.initMaxUserRet) {
					nrOfResults = ConfMonitor.initMaxUserRet;
				}

				// create topList with the specified number of elements 
				switch (criterion) {
					case 0: topUserGrossTime = new TopList(nrOfResults, 0);
					        break;
					// A start value of 1 means a user must have at least one call to enter the
					// list.
					case 3: topUserCallNum = new TopList(nrOfResults, 1);
					        break;
					case 4: topUserAccGrossTime = new TopList(nrOfResults, 0);
					        break;
					// An unknown criterion gives null.
					default: return null;
				}
				
				// add the result to their selected top list
				while (hlpIter.hasNext()) {
                    
                    userMon = (UserMonitor) hlpIter.next();
                    // Users whose counters were reset and who have made no request since are
                    // skipped.
                    if (userMon.userAccNr != 0) {
                    
            				// get user data  
                        userMon.getUserOverview(userOverview);
        				// fill topStruct and check whether it matches our criterion
                        topStruct.obj     = userOverview;
						topStruct.objName = userOverview.userName;
        				switch (criterion) {
        					case 0: topStruct.value = userOverview.userAvgTime;
        					        retTopStruct = topUserGrossTime.insertElem(topStruct);
        					        break;      					        
        					case 3: topStruct.value = userOverview.userAccNr;
        							retTopStruct = topUserCallNum.insertElem(topStruct);
									break;
							case 4:	topStruct.value = userOverview.userAccTime;
									retTopStruct = topUserAccGrossTime.insertElem(topStruct);
        							break;
        				}

        				// reuse the overview object dropped out of the top list, or create a new one
        				if (retTopStruct != null) {
        					// If the list kept this overview, it must not be refilled; a new one
        					// is needed, or the object that dropped out of the list is reused.
        					if (retTopStruct.obj == null) {
        						userOverview = new UserOverview();
        					} else {
        						userOverview = (UserOverview) retTopStruct.obj;
        					}
                        }
                    }  
				}

				//return top list
				switch (criterion) {
					case 0: objs = topUserGrossTime.searchElems(null, nrOfResults);
						break;  
					case 3: objs = topUserCallNum.searchElems(null, nrOfResults);
						break;
					case 4: objs = topUserAccGrossTime.searchElems(null, nrOfResults);
						break;
				} 			
				
				return buildUserOverview(objs);
	  		}			
		}
		return null;
	}
	
	
	

	/**
	 * Store an update of user's execution in the maps. Method is called once after a request ends. 
	 * 
	 * @param userName the user's name which requested an execution
	 * @param reqMon request-monitoring instance which accessed this user-object
	 *
	 */
	protected static synchronized void updUser(String userName, ReqMonitor reqMon) {
        
        UserMonitor userAcc = null;

        // check whether user archive is allready initialized
        if (userByName == null) {
            // user-names-sorted index/structure
            userByName = new TreeMap();
        }

        //check whether this user exists
        userAcc = (UserMonitor) userByName.get(userName);
        if (userAcc != null) {
            //update user - counter and total-time
            userAcc.updateInstance(false, reqMon);
        } else { //new user
            userAcc = new UserMonitor(userName,reqMon);
            userByName.put(userName, userAcc);
        }
	}

	

	
	/**
	 * Returns the Collection with given namePattern (or sub-collection of it) with values of the user data. 
	 * 
	 * @param namePattern the user name at beginning of character access or a single user or '*' for all
	 * @param noRestrict flag whether there is no restriction on the name pattern at all
	 * @param wildcard flag whether there is a wildcard '*' at the end of the name pattern
	 * 
	 * @return the collection or null if not present
	 */
	private static Collection getUserCollection(String namePattern, boolean noRestrict, boolean wildcard) {
		SortedMap hlpMap = null;
		Collection  hlpColl          = null;
		String namePrefix      = null;
		String nameUpperValue  = null;
		 
		 if (userByName == null) {
		 	return null;
		 }

		 {
			 if (noRestrict) {
				 // This is a live view of the map; callers iterate it only while holding the class
				 // lock.
				 hlpColl = userByName.values();
			 } else if (wildcard) {
				namePrefix = namePattern.substring(0, namePattern.length() - 1);
				nameUpperValue = upperValue(namePrefix);
				if (nameUpperValue != null) {
					// The range runs from the prefix, inclusive, to the next prefix, exclusive.
					// Example: "ab" gives the range from "ab" up to "ac", which covers every name
					// that starts with "ab".
					hlpMap = userByName.subMap(namePrefix, nameUpperValue);
				} else {
					// If no upper bound exists, because all characters are at their maximum, every
					// name from the prefix onward is taken.
					hlpMap = userByName.tailMap(namePrefix);
				}
				if (hlpMap != null) {
					hlpColl = hlpMap.values();
				}
			} 
		}
		
		return hlpColl;
	}

	
	/**
	 * Resets the monitoring values of all users back to initial state.
	 */
	protected static synchronized void resetUserData() {

		Collection  hlpColl          = null;
		Iterator hlpIter          = null;
		UserMonitor userMon       = null;
		
		hlpColl = getUserCollection(null, true, false);
		if (hlpColl != null) {
			hlpIter = hlpColl.iterator();
		}
	    
		if (hlpIter != null) {
			while (hlpIter.hasNext()) {
				userMon = (UserMonitor) hlpIter.next();           
				userMon.resetInstance();
			}
		}
	}
	
	/**
	 * Builds a UserOverview array from the given array.
	 * 
	 * @param userArr array with the UserOverview objects
	 * 
	 * @return UserOverview array of the given UserOverview array or null if there were no elements in the array
	 */
	private static UserOverview[] buildUserOverview(Object[] userArr) {
		// An empty input gives null rather than an empty array.
		if (userArr == null || userArr.length == 0) {
		  return null;
		} else {
			int nrOfRequests = userArr.length;
			UserOverview[] resultUsers = new UserOverview[nrOfRequests];
			for (int i = 0; i < nrOfRequests; i++) {
				resultUsers[i] = (UserOverview) userArr[i];
			}
			return resultUsers;
		}
	}

	
	/**
	 * Returns the smallest string greater than all strings starting with the given prefix, or null if there is none.
	 */
	private static String upperValue(String lowerValue) {
		
		int len = lowerValue.length();
		char[] chrArray = new char[len];
		lowerValue.getChars(0, len, chrArray, 0);
		
		int ind = len - 1;
		// Works like counting up by one from the right: the last character that is not at 0xFFFF
		// is increased, and the characters after it are dropped.
		do {
			if (chrArray[ind] < 0xFFFF) {
				chrArray[ind] += 1;
				break;
			} else {
				chrArray[ind] = 0;
			}
		} while (--ind >= 0);
		
		// If ind falls below 0, every character was 0xFFFF and no upper bound exists.
		if (ind >= 0) {
			String hlpStr = "";
			for (int j = 0;j <= ind; j++) {
				hlpStr = hlpStr + chrArray[j];
			}
			return hlpStr;
		} else {
			return null;
		}
	}


	/**
	 * Set the content of the overview object.
	 * @param userOverview object that should be filled.
	 */
	private void getUserOverview(UserOverview userOverview) {
		userOverview.userName = userName;
		userOverview.userAccNr = userAccNr;
		userOverview.userFirstTS = userFirstTS;
		userOverview.userLastTS = userLastTS;
		userOverview.userAccTime = userAccTime;
		// calculate average time
		if (userOverview.userAccNr > 0) {
			// Integer division, so the average is rounded down: a total of 7 over 2 calls gives 3.
			userOverview.userAvgTime = userOverview.userAccTime / userOverview.userAccNr;
		} else {
			userOverview.userAvgTime = 0L;
		}
	}	

	/**
	 * Accumulates the measurements of a request for the user. 
	 * 
	 * @param newUser flag to indicate if this user has not executed a request before 
	 * @param reqMon request-monitoring instance of the finished request
	 */
	protected void updateInstance(boolean newUser, ReqMonitor reqMon) {
		userAccNr++;
		userAccTime += reqMon.reqTime;
		
		//check wether this is a new user
		if (userFirstTS == 0) {
			ReqMonitor.reqAccUserNr++;
		}
		
		if (newUser) {
			// Counts users seen since the first request; a reset does not lower this count.
			ReqMonitor.reqStartAccUserNr++;
		}
		//first occurence of this user
		if ((userFirstTS == 0) || (userFirstTS > reqMon.reqTS)) {
			userFirstTS = reqMon.reqTS;
		}
		if (userLastTS < reqMon.reqTS) {
			userLastTS = reqMon.reqTS;
		}
		
	}
	
	private void resetInstance() {
		userLastTS  = 0;
		userFirstTS = 0;
		userAccTime = 0;
		userAccNr   = 0;
		
		//reset the overall user counter 
		ReqMonitor.reqAccUserNr = 0;
	}
	 
}
