/*
 * Appends text to rotating log files in a per-folder directory under the configured logs location
 * and TransactionFree. printLogLnDt adds a timestamp and tab, printLogLn adds a newline, and
 * printLog creates the directory, rotates an oversized file and writes. printException builds a
 * framed stack trace from many printLogLn calls. Every write call opens and closes the file
 * itself, so no file handle is held between calls.
 */
package com.garlevel.iforms.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

public class CustomLogger {

	private static int NO_OF_FILES = 5;
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes; rotation starts once the current file is larger than
	 * this.
	 */
	private static int MAX_FILE_SIZE = 5 * 1024 * 1024;

	private static final String NEW_LINE = "\n";
	private static final String TAB = "\t";
	private static final String UNDER_SCORE = "_";
	private static final String FILE_EXTENSION = ".log";
	private static final String MODE_READ_WRITE = "rw";
	private static final String LOG_FILE_ERROR = "Log File Error";
	private static final String DATE_PATTERN = "dd-MM-yyyy hh:mm:ss.S z";
	private static final String STARS = "************************************************************";
	private static final String STR_STACKTRACE = "Stack Trace:";
	private static final String STR_LOGGER_DIRECTORY = "Custom Logger Directory: ";

	public void pringLogDirectory() {
		System.out.println(
				STR_LOGGER_DIRECTORY + IFormINIConfiguration.getNG_LOGS_LOCATION() + "TransactionFree" + File.separator);

	}

	/**
	 * A fresh formatter per call keeps SimpleDateFormat instances unshared between threads.
	 */
	private static String getCurrentDateTime() {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(
				DATE_PATTERN);
		return dateFormatter.format(new Date());
	}

	/**
	 * Writes only when isLogEnable is Y in either case; null or any other value skips the write.
	 */
	public static void printLogLnDt(String strFolderName, String fileName, String dataToDump, String isLogEnable) {
		if ("Y".equalsIgnoreCase(isLogEnable)) {
			printLogLn(strFolderName, fileName, getCurrentDateTime() + TAB + dataToDump);
		}
	}

	public static void printLogLnDt(String strFolderName, String fileName, String dataToDump) {
		printLogLn(strFolderName, fileName, getCurrentDateTime() + TAB + dataToDump);
	}

	public static void printLogLn(String strFolderName, String fileName, String dataToDump) {
		printLog(strFolderName, fileName, dataToDump + NEW_LINE);
	}

	public static void printLog(String strFolderName, String fileName, String dataToDump) {

		RandomAccessFile logFile = null;
		try {

			String strLogDirectory = IFormINIConfiguration.getNG_LOGS_LOCATION() + "TransactionFree" + File.separator
					+ strFolderName + File.separator;
			File f = new File(FilenameUtils.normalize(strLogDirectory));
			if (!f.exists() || !f.isDirectory()) {
				f.mkdirs();
			}

			fileName = strLogDirectory + fileName;

			File f1 = new File(FilenameUtils.normalize(fileName + FILE_EXTENSION));
			// Rotation example: with name_1.log and name_2.log present, the loop stops at i = 3,
			// renames _2 to _3 and _1 to _2, then moves the current file to _1. When _5 already
			// exists the loop stops at 5 and deletes it first.
			if (f1.length() > MAX_FILE_SIZE) {
				int i = 1;
				File f2 = null;
				while (true) {
					f2 = new File(
							FilenameUtils.normalize(fileName + UNDER_SCORE + i + FILE_EXTENSION));
					if (f2.exists() && i < NO_OF_FILES) {
						i++;
						continue;
					} else {

						if (f2.exists())
							f2.delete();
						for (int j = i - 1; j >= 1; j--) {
							File f3 = new File(
									FilenameUtils.normalize(fileName + UNDER_SCORE + j + FILE_EXTENSION));
							f3.renameTo(f2);
							f2 = new File(
									FilenameUtils.normalize(fileName + UNDER_SCORE + j + FILE_EXTENSION));
						}
						f1.renameTo(f2);
						break;
					}
				}
			}
			logFile = new RandomAccessFile(f1, MODE_READ_WRITE);
			if (f1.length() < MAX_FILE_SIZE)
				logFile.seek(logFile.length());
			logFile.write(dataToDump.getBytes());
			logFile.close();
		} catch (IOException e) {
			System.out.println(LOG_FILE_ERROR);
		} finally {
			if (logFile != null) {
				try {
					logFile.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/**
	 * Each line is a separate printLog call, so a rotation can split one trace across two files.
	 */
	public static void printException(String strFolderName, String fileName, String message, Throwable e) {
		printLogLn(strFolderName, fileName, STARS);
		printLogLn(strFolderName, fileName, e.toString());
		if (message != null)
			printLogLn(strFolderName, fileName, message);
		printLogLn(strFolderName, fileName, STR_STACKTRACE);
		StackTraceElement[] stackTraces = e.getStackTrace();
		for (StackTraceElement stackTrace : stackTraces) {
			printLogLn(strFolderName, fileName, TAB + stackTrace.toString());
		}
		printLogLn(strFolderName, fileName, STARS);
	}

}
