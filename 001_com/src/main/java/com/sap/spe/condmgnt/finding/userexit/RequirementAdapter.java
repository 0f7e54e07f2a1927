package com.sap.spe.condmgnt.finding.userexit;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IStep;

/**
 * Abstract adapter class to be extended by user exits :
 * all methods will do nothing but return. 
 */
public abstract class RequirementAdapter implements IRequirement {
    /**
     * Default implementation does nothing, but return false
     */
    @Override
    public boolean checkRequirement(IConditionFindingManagerUserExit item, IStep step, IAccess access) {
        // Returning false means the step is processed; subclasses override only when a step should
        // be skipped.
        return false;
    }
}
