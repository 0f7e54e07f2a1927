/*
 * Declares the message numbers for pricing analysis trace output as int constants in a nested
 * interface. Callers refer to them by name instead of by bare number. None of them is zero. That
 * matters because a TracerStep whose message number is 0 returns an empty string from getText
 * instead of looking up a message.
 */
package com.sap.spe.condmgnt.finding.impl;

/**
 * This interface describes the messages to be sent by the condition finding.
 */
public interface IMessage {

    /**
     * This interface contains all used message numbers for pricing analysis.
     */
    interface PricingAnalysis {

    	/**
    	 * Interface fields are implicitly public static final, so each number is a compile-time
    	 * constant inlined into the code that uses it, and changing a value needs that code to be
    	 * recompiled.
    	 */
    	int ConditionRecordIsMissing                          = 101;
		int AccessNotMadeInitializedField                     = 102;
		int ConditionRecordFound                              = 103;
		int ConditionIgnoredRequirementNotFullfilled          = 104;
		int AccessNotMadeRequirementNotFullfilled             = 105;
		int SampleReadingUnsuccessfull                        = 106;
		int NoAccessSequenceAssignedToConditionRecord         = 107;
		int ManualCondition                                   = 108;
		int ConditionIsAdditionalCondition                    = 109;
		int ConditionFoundWithoutConditionRecord              = 110;
		int ManualConditionConditionRecordExists              = 111;
		int ManualConditionConditionRecordIsMissing           = 112;
		int AccessNotMade                                     = 113;
		int NoSearchKeyFieldsUnchanged                        = 114;
		int ConditionExistsWasNotAddedAgain                   = 115;
		int SubtotalExistsWasNotAddedAgain                    = 116;
		int NoTraceInformationAvailable                       = 117;
		int ConditionDetermination                            = 118;
		int ConditionRecordWasReadFromBuffer                  = 119;
		int FieldContents                                     = 120;
		int FixationGroupAllowsNoDetermination                = 122;
		int ConditionFoundExternalDatasource                  = 123;
		int ConditionNotFoundExternalDatasource               = 124;
		int AccessNotMadeMissingTimestamp                     = 125;
		int ConditionShouldNotBeFound                         = 126;
		int TraceContainsNoData1                              = 126;
		int TraceContainsNoData2                              = 127;
		int TraceContainsNoData3                              = 128;
		/**
		 * This is the only number outside the 101 to 128 block used by the other constants.
		 */
		int ConditionTableIsMissing                           = 305;

    }
}
