/*
 * Checks that the application logger writes XML, console and error lines into their own files
 * under the config log folder, with the password element of an XML call masked and the logger mode
 * read as "2".
 */
package com.garlevel.commonlogger;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.garlevel.ApplicationLogger;

/**
 * ApplicationLogger writes through NGLogger into config/logs/<cabinet>/<module>/, with the mode
 * nglogconfig.ini names and the fields MaskingFieldsInfo.xml names masked.
 */
class ApplicationLoggerTest {

	static {
		// Set in a static block, so the config root is in place before any logger class reads it.
		System.setProperty("iforms.config.root", new File("config").getAbsolutePath());
	}

	/**
	 * A missing file reads as an empty string, so the assertion fails on content rather than with
	 * an exception.
	 */
	private static String read(String file) throws Exception {
		File f = new File("config/logs/TransactionFree/InterfaceViewer", file);
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	void xmlConsoleAndErrorLogsLandInTheirFilesWithThePasswordMasked() throws Exception {
		// Random marks keep lines from earlier runs from satisfying the checks.
		String mark = "mark-" + UUID.randomUUID();
		String secret = "pw-" + UUID.randomUUID();
		// The null cabinet ends up in the TransactionFree folder that read looks in.
		ApplicationLogger.writeXmlLog(null, "InterfaceViewer",
				"<?xml version=\"1.0\"?><NGOConnectCabinet_Input><Option>NGOConnectCabinet</Option><UserName>" + mark
						+ "</UserName><UserPassword>" + secret + "</UserPassword></NGOConnectCabinet_Input>",
				"<NGOConnectCabinet_Output><Option>NGOConnectCabinet</Option><Status>0</Status></NGOConnectCabinet_Output>");
		ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "console " + mark);
		ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "error " + mark, new IllegalStateException("cause " + mark));

		assertThat(NGLogConfig.getSharedInstance().getLoggerMode()).isEqualTo("2");
		String xml = read("NGXMLLogger.log");
		// The user name stays readable while the password value is absent from the file.
		assertThat(xml).contains("<UserName>" + mark + "</UserName>").doesNotContain(secret);
		assertThat(read("NGconsoleLogger.log")).contains("console " + mark);
		assertThat(read("NGerrorLogger.log")).contains("error " + mark).contains("cause " + mark);
	}
}
