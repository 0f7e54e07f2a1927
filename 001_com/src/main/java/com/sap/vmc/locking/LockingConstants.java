package com.sap.vmc.locking;

/**
 * Lock names and arguments are bounded by MAX_NAME_LENGTH and MAX_ARGUMENT_LENGTH; FILL_CHARACTER
 * pads entries, and the two wildcard characters match one or many positions.
 */
public interface LockingConstants {

   /**
    * Character signifcant for lock in shared mode.<br><br>
    */
   final static char MODE_SHARED = 'S';

   /**
    * Character signifcant for lock in exclusive mode.<br><br>
    */
   final static char MODE_EXCLUSIVE_CUMULATIVE = 'E';

   /**
    * Character signifcant for lock in exclusive mode but not
    * cumulative.<br><br>
    */
   final static char MODE_EXCLUSIVE_NONCUMULATIVE = 'X';

   /**
    * Character signifcant for wildcard.<br><br>
    */
   final static char WILDCARD_CHARACTER_SINGLE = '@';

   /**
    * Character signifcant for wildcard.<br><br>
    */
   final static char WILDCARD_CHARACTER_MULTI = '*';

   /**
    * Fill character for lock entries.<br><br>
    */
   final static char FILL_CHARACTER = ' ';

   /**
    * Maximum length of a lock entry name.<br><br>
    */
   final static int MAX_NAME_LENGTH = 30;

   /**
    * Maximum length of a lock entry argument.<br><br>
    */
   final static int MAX_ARGUMENT_LENGTH = 150;

   /**
    * The separator between the namespace parts.<br><br>
    */
   final static char NAMESPACE_SEPARATOR = ':';

}
