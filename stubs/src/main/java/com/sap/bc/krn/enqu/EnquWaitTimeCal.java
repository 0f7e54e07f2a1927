// Stand-in for the host server's lock table (com.sap.bc.krn.enqu): receives the time a lock request
// waited; the callers pass none.
package com.sap.bc.krn.enqu;

public class EnquWaitTimeCal {
}
