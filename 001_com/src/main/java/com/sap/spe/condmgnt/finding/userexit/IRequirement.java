package com.sap.spe.condmgnt.finding.userexit;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.userexit.IFormula;

/**
 * Interface for requirements.
 */
public interface IRequirement extends IFormula {

    /**
     * Formula type/class.
     */
    static final String TYPE_NAME = "REQ";

    /**
     * Check is this requirement is fulfilled.<br>
     * Requirements are only called during condition types/steps with a lower 
     * priority can be skipped.
     * 
     * @param conditionFindingManager {@link IConditionFindingManagerUserExit}
     * @param step current step
     * @param access current access
     * @return <code>true</code> if the passed step should not be processed
     */
    public boolean checkRequirement (IConditionFindingManagerUserExit conditionFindingManager,
                                     IStep step, IAccess access);
}
