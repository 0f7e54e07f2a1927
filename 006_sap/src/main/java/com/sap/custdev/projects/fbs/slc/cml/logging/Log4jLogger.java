package com.sap.custdev.projects.fbs.slc.cml.logging;

//Substitute for log4j
public class Log4jLogger {
}
