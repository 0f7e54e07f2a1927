package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * A conflict-handling fact identified by an int choice id. The interface is package-private, so it
 * can only be used or implemented from within this package.
 */
interface IChoice extends IConflictHandlingFact {
    /**
     * Returns the choiceId.
     * 
     * @return choiceId
     */
    public int getChoiceId();

    /**
     * Sets the choiceId.
     * 
     * @param param
     */
    public void setChoiceId(int param);

}
