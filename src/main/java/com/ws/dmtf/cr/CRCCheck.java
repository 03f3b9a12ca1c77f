package com.ws.dmtf.cr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.CRC32;

/**
 * The CR CRC Check generates a verification string that 
 * identifies the CR file.
 * 
 */
public class CRCCheck {

	// Ignore text between the below tags
	private static final String IGNORE_STRING = "<VERIFICATION VALUE=\"";
	/**
	 * The text between the two markers is left out of the checksum, which lets a file store its
	 * own checksum.
	 */
	private static final String END_IGNORE_STRING = "\"/>";
	/**
	 * Get the CRC32 verification code of the XML string
	 * @param pString The XML to get the verification code on
	 * @return CRC32 value in string format
	 */
	public String getCRCValue(String pString) {
		// A null input returns null.
		String ret = null;
		
		if (null != pString) {
			CRC32 crc = new CRC32(); 				// Generates the CRC32 code, filtering out the <VERIFICATION VALUE="" /> meta-data tag
			// Line breaks are not fed to the CRC. This matches validateCR, which checksums
			// readLine output.
			StringTokenizer tokenizer =  new StringTokenizer(pString, "\n");
			while (tokenizer.hasMoreElements()) {
				String text = tokenizer.nextToken();
				if (!(text.indexOf(IGNORE_STRING) == -1)) {
					int startIndex = text.indexOf(IGNORE_STRING);
					int endIndex = text.indexOf(END_IGNORE_STRING, startIndex);
					if (!(endIndex == -1)) {
						// The text before the marker and the text from the closing "\"/>" onward
						// are checksummed, but not the stored value. A marker line with no closing
						// tag contributes nothing.
						crc.update((text.substring(0, startIndex)).getBytes());
						crc.update((text.substring(endIndex, text.length())).getBytes());
					}
				} else {
					crc.update(text.getBytes());
				}
			}
			// The result is the unsigned 32-bit CRC as a decimal string, in the range 0 to
			// 4294967295.
			ret = String.valueOf(crc.getValue());
		}
			
		return ret;
	}

	
	/**
	 * Validate a single CR file
	 * @param pFilename The file to validate
	 * @return true if the CR is valid, else false
	 */
	public static boolean validateCR(String pFilename) 
	{
		File file = new File(pFilename);
		BufferedReader reader = null;				// Read from file
		CRC32 crc = new CRC32(); 					// Checksum the file contents (except for the <VERIFICATION VALUE=""/> meta-data tag)
		String storedCRC = "";								// The stored (in the file) CRC check value
		String text = null;							// The text from the file
		boolean ret = false;							// Return value
		
		try {
			reader = new BufferedReader(new FileReader(file));

			while ((text = reader.readLine()) != null) 
			{
				if (text.indexOf(IGNORE_STRING) == -1) 
				{
					crc.update(text.getBytes());
				} 
				else 
				{
					int startIndex = text.indexOf(IGNORE_STRING);
					int endIndex = text.indexOf(END_IGNORE_STRING, startIndex);
			
					if (endIndex != -1) {
						// If several lines carry the marker, the value from the last one is kept.
						storedCRC = text.substring(startIndex + IGNORE_STRING.length(), endIndex);
						crc.update((text.substring(0, startIndex)).getBytes());
						crc.update((text.substring(endIndex, text.length())).getBytes());
					}
				}
			}
	
			// A file with no marker keeps storedCRC empty and fails. Any exception, including a
			// missing file, also leaves the result false.
			if (storedCRC.equals(String.valueOf(crc.getValue()))) {
				ret = true;
			}
		} 
		catch (Exception e) 
		{
		} 
		finally 
		{
			try 
			{
				if (reader != null) 
				{
					reader.close();
				}
			} 
			catch (IOException ex) 
			{
			}
		}
		
		return ret;
	}

}
