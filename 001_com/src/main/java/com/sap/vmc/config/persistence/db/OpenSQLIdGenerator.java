/*
 * Hands out ids in sequence: each nextId call returns the current value and advances it by step (1
 * by default), so a start of 42 yields 42, 43, 44.
 */
package com.sap.vmc.config.persistence.db;

public class OpenSQLIdGenerator {

    private int nextId;
    private int step;
    
    public OpenSQLIdGenerator(int firstId){
        this(firstId,1);
    }
    
    public OpenSQLIdGenerator(int firstId, int step){
        this.nextId = firstId;
        this.step = step;
    }
    
    public int nextId(){
        int id = nextId;
        nextId += step;
        return id;
    }


}
