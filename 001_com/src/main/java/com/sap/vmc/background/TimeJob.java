package com.sap.vmc.background;

import com.sap.vmc.background.exception.BackgroundException;

import java.util.Date;

/**
 * This interface represents an asynchronous job that is to be submitted based on the absolute time.
 * A <code>TimeJob</code> instance 
 * is immediately available for consumption and execution after its creation.
 * However, it needs to be explicitly submitted before the job execution begins on the background server.
 * 
 * <br><br>
 * A user adds a step to the job that comprises all computational details required for the job and then 
 * using one of the methods of <code>TimeJob</code>, he can explicitly submit the job.
 * 
 */
public interface TimeJob extends Job {
    
    /**
     * Directly submit the job for immediate execution on the server. This is a non-blocking call. 
     * The job is run immediately as soon as it is submitted.
     * 
     * @throws JobSubmitFailedException if the job has already been submitted 
     * @throws BackgroundException if an internal server error is encountered 
     */
    public void submitImmediately() throws BackgroundException;
    
    /**
     * Directly submit the job for immediate execution on the server. This is a non-blocking call. 
     * The job interval will be used to determine the time of job periodicity.
     * 
     * @param jobInterval the interval to determine periodicity of the job
     * 
     * @throws JobSubmitFailedException if the job has already been submitted 
     * @throws BackgroundException if the parameters are invalid or an internal server error is encountered      
     */    
    public void submitImmediately(JobInterval jobInterval) 
        throws BackgroundException;
    
    /**
     * Directly submit the job for immediate execution on the server. This is a non-blocking call. 
     * The parameters will be used to determine the time of job periodicity.
     * 
     * @param min minute for the job on the server
     * @param hour hour for the job on the server
     * @param day day for the job on the server
     * @param month month for the job on the server
     * @param year year for the job on the server
     * 
     * @throws JobSubmitFailedException if the job has already been submitted 
     * @throws BackgroundException if the parameters are invalid or an internal server error is encountered 
     */
    public void submitImmediately(int min, int hour, int day, 
            int month, int year) throws BackgroundException;
    
    /**
     * Submit the job for execution on the server. This is a non-blocking call. 
     * The job specified by this object will be run and the result, if any, is stored on the server.
     * Using one of the get methods of Job, data from the server is then retrieved. 
     * 
     * @param startDate The start date on the server.
     * 
     * @throws JobSubmitFailedException if the job has already been submitted 
     * @throws BackgroundException if the date is invalid or an internal server error is encountered 
     */    
    public void submit(Date startDate) throws BackgroundException;
    
     /**
     * Submit the job for execution on the server. This is a non-blocking call. 
     * The job specified by this object will be run and the result, if any, is stored on the server.
     * Using one of the get methods of Job, data from the server is then retrieved.
     * The job interval will be used to determine the time of job periodicity.
     * 
     * @param startDate The start date on the server.
     * @param jobInterval the interval to determine periodicity of the job
     * 
     * @throws JobSubmitFailedException if the job has already been submitted 
     * @throws BackgroundException if the parameters are invalid or an internal server error is encountered     
     */    
    public void submit(Date startDate, JobInterval jobInterval) 
        throws BackgroundException;
    
    /**
     * Submit the job for execution on the server. This is a non-blocking call. 
     * The job specified by this object will be run and the result, if any, is stored on the server.
     * Using one of the get methods of Job, data from the server is then retrieved. 
     * The parameters will be used by the server to determine the time of job periodicity.
     * 
     * @param startDate The start date on the server.
     * @param min minute for the job on the server
     * @param hour hour for the job on the server
     * @param day day for the job on the server
     * @param month month for the job on the server
     * @param year year for the job on the server
     * 
     * @throws JobSubmitFailedException if the job has already been submitted 
     * @throws BackgroundException if the parameters are invalid or an internal server error is encountered     
     */    
    public void submit(Date startDate, int min, int hour, int day, 
                       int month, int year) throws BackgroundException; 
            
    /**
     * Submit the job for execution on the server. This is a non-blocking call. 
     * The job specified by this object will be run and the result, if any, are stored on the server.
     * Using one of the get methods of Job, data from the server is then retrieved.
     * 
     * @param startDate The start date on the server.
     * @param endDate The end date for recurring jobs on the server.
     * 
     * @throws JobSubmitFailedException if the job has already been submitted 
     * @throws BackgroundException if an internal server error is encountered         
     */    
    public void submit(Date startDate, Date endDate) throws BackgroundException;
}
