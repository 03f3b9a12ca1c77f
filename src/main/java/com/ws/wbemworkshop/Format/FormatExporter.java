/*
 * Runs one CIM class through a mapping chosen by type that writes into exportPath, then clears two
 * fixed-name files from that directory. The mapping is driven in a set order: initialize with the
 * directory, setFormat, produceMappedElement, then close, and the file cleanup begins only after
 * close returns. Each cleanup thread loops while its file exists, retrying the delete and pausing
 * between tries, one second for class_index.xml and three for all_classes.xml.
 */
package com.ws.wbemworkshop.Format;

import com.ws.cim.CIMMapping;
import com.ws.cim.CIMMappingFactory;

import java.io.File;
import java.nio.file.Files;

import javax.cim.CIMClass;
import javax.wbem.WBEMException;

public class FormatExporter {
    /**
     * Exports the class through the mapping for the given type, then starts two background threads
     * that delete class_index.xml and all_classes.xml under exportPath. The method returns without
     * waiting for them.
     */
    public static void exportCIMClass(CIMClass cimClass, String type, String format, String exportPath)
            throws WBEMException, Exception {

        CIMMapping resultLinkMap = CIMMappingFactory.getMapping(type);
        resultLinkMap.initialize(exportPath);
        resultLinkMap.setFormat(format);
        resultLinkMap.produceMappedElement(cimClass);
        resultLinkMap.close();
        // Paths are joined with the platform separator, so an exportPath of "/tmp/out" gives
        // "/tmp/out/class_index.xml" on Unix.
        String resultLinkFileName = (exportPath + File.separator + "class_index.xml");
        String resultFileName = (exportPath + File.separator + "all_classes.xml");
        final File resultLinkFile = new File(resultLinkFileName);
        final File resultFile = new File(resultFileName);
        
        (new Thread (new Runnable(){
        	public void run(){
        		// Exceptions from the delete or the sleep are swallowed and exists() is checked
        		// again, so the thread ends only once the file no longer exists.
        		while (resultLinkFile.exists()){
		    		try {
		    			Files.deleteIfExists(resultLinkFile.toPath());
		    			Thread.sleep(1000);
        			} catch (Exception e) {
        				// Do nothing
        			}
        		}
        		
        		
        	}
        })).start();
        (new Thread (new Runnable(){
        	public void run(){
        		while (resultFile.exists()){
		    		try {
		    			Files.deleteIfExists(resultFile.toPath());
		    			Thread.sleep(3000);
        			} catch (Exception e) {
        				// Do nothing
        			}
        		}
        		
        		
        	}
        })).start();
    }
}
