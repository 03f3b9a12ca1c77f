/*
 * Writes two records through a java.util.logging FileHandler into a temporary folder: one INFO and
 * one SEVERE with an exception. It parses the XML file with LogReader and feeds the records to
 * LogViewerView through a RecordList. It checks that both rows show, that filtering on SEVERE
 * leaves one, and that the logger name, message and stack trace survive parsing.
 */
package com.ws.wbemworkshop.logviewer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.wbemworkshop.logviewer.controllers.LogReader;
import com.ws.wbemworkshop.logviewer.models.RecordList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * Opens a java.util.logging XML log the way the File > Open item does and filters it by level.
 */
public class LogViewerViewTest {

	@Test
	public void opensLogAndFiltersByLevel() throws Exception {
		File dir = Files.createTempDirectory("logviewer").toFile();
		// %g is the generation number, so with a count of 1 the only file written is wave.log0;
		// FileHandler writes XMLFormatter output by default.
		FileHandler handler = new FileHandler(new File(dir, "wave.log%g").getPath(), 100000, 1);
		// The ampersand must be escaped in the XML and read back as it was.
		Logger logger = Logger.getLogger("logviewer.test.R&D");
		// Keeps the records off the console handlers of the parent loggers.
		logger.setUseParentHandlers(false);
		logger.addHandler(handler);
		logger.info("connected");
		logger.log(Level.SEVERE, "request failed", new IllegalStateException("no answer"));
		// Closing writes the end of the XML log, so the document is complete before it is parsed.
		handler.close();

		LogReader reader = new LogReader(new File(dir, "wave.log0").getAbsolutePath());
		reader.parseDocument();
		RecordList records = new RecordList();
		records.setRecordList(reader.getRecords());
		LogViewerView view = new LogViewerView();
		view.setDefaultSize(records.getRecordList().size());
		view.setdata(records);
		view.setEnabled();
		assertEquals(2, view.getRecordElementView().getTableRowCount());
		assertEquals("logviewer.test.R&D", records.getRecordList().get(0).getLogger());

		view.generateFilteredList(new ArrayList<String>(Arrays.asList("SEVERE")));
		assertEquals(1, view.getRecordElementView().getTableRowCount());
		assertEquals("request failed", records.getRecordList().get(1).getMessage());
		assertTrue(records.getRecordList().get(1).getStackTrace().contains("no answer"));
	}
}
