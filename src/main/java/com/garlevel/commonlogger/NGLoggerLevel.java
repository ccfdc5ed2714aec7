/*
 * Lists the severity levels handed to logger handlers.
 */
package com.garlevel.commonlogger;

public enum NGLoggerLevel{
	DEBUG,
	INFO,
	WARN,
	ERROR,
	FATAL,
	TRACE
}
