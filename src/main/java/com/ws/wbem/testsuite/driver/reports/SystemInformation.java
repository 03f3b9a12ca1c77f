/*
 * Takes a snapshot of JVM system properties when it is constructed, in three named groups
 * (operating system, user, Java) of name/value entries. write serializes the snapshot as an XML
 * document, ENVIRONMENT containing GROUP containing ENTRY, by sending SAX events into a
 * TransformerHandler that writes to a file. The values are read once, so later property changes
 * are not reflected. write swallows every error and closes the file afterwards in all cases.
 */
package com.ws.wbem.testsuite.driver.reports;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

public class SystemInformation 
{
    /**
     * List order sets the order of the GROUP elements in the output.
     */
    private ArrayList<Group> mGroupList;

    public SystemInformation()
    {
        mGroupList = new ArrayList<Group>();
        // A fresh list is made for each group, because each Group keeps a reference to its list
        // rather than a copy.
        ArrayList<Entry> list = null;

        // operating system information

        list = new ArrayList<Entry>();
        // System.getProperty returns null for a property that is absent, and such nulls are kept
        // here and written as empty values later.
        list.add(new Entry("Name", System.getProperty("os.name")));
        list.add(new Entry("Version", System.getProperty("os.version")));
        list.add(new Entry("Architecture", System.getProperty("os.arch")));

        Group grp = new Group("Operating System", list);

        mGroupList.add(grp);

        // user information

        list = new ArrayList<Entry>();
        list.add(new Entry("User Name", System.getProperty("user.name")));        
        list.add(new Entry("User Home Directory", System.getProperty("user.home")));        
        list.add(new Entry("User Current Directory", System.getProperty("user.dir")));

        grp = new Group("User", list);

        mGroupList.add(grp);

        // java property information

        list = new ArrayList<Entry>();
        list.add(new Entry("Java Home", System.getProperty("java.home")));
        list.add(new Entry("Java Class Path", System.getProperty("java.class.path")));
        list.add(new Entry("Java Library Path", System.getProperty("java.library.path")));
        list.add(new Entry("Java Temp Directory", System.getProperty("java.io.tmpdir")));
        list.add(new Entry("Java Runtime Version", System.getProperty("java.version")));  
        list.add(new Entry("Java Runtime Vendor", System.getProperty("java.vendor")));      
        list.add(new Entry("Java Runtime Vendor URL", System.getProperty("java.vendor.url")));      
        list.add(new Entry("Java Runtime Specification Version", System.getProperty("java.specification.version")));
        list.add(new Entry("Java Runtime Specification Vendor", System.getProperty("java.specification.vendor")));
        list.add(new Entry("Java Runtime Specification Name", System.getProperty("java.specification.name")));        
        list.add(new Entry("Java VM Version", System.getProperty("java.vm.version")));  
        list.add(new Entry("Java VM Vendor", System.getProperty("java.vm.vendor")));      
        list.add(new Entry("Java VM Name", System.getProperty("java.vm.name")));      
        list.add(new Entry("Java VM Specification Version", System.getProperty("java.vm.specification.version")));
        list.add(new Entry("Java VM Specification Vendor", System.getProperty("java.vm.specification.vendor")));
        list.add(new Entry("Java VM Specification Name", System.getProperty("java.vm.specification.name")));        
        list.add(new Entry("Java Class Format Version", System.getProperty("java.class.version")));
        // "java.compiler" is frequently not set, in which case this entry's value is null.
        list.add(new Entry("JIT Compiler Name", System.getProperty("java.compiler")));

        grp = new Group("Java", list);

        mGroupList.add(grp);
    }

    public void write(String filename)
    {
        FileOutputStream out = null;
        try
        {
            // Creates the file, or truncates an existing one.
            out = new FileOutputStream(filename);

            StreamResult result = new StreamResult(out);

            SAXTransformerFactory factory = (SAXTransformerFactory)TransformerFactory.newInstance();

            TransformerHandler th = factory.newTransformerHandler();

            Transformer transformer = th.getTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            th.setResult(result);
            th.startDocument();
            {
                // The bare braces only mirror the nesting of the elements.
                th.startElement("", "", "ENVIRONMENT", null);
                {
                    for (Group grp : mGroupList)
                    {
                        // One attribute set per group, reused for its entries; clearing it after
                        // GROUP starts is fine because the attributes are consumed during the
                        // startElement call.
                        AttributesImpl atts = new AttributesImpl();

                        atts.addAttribute("", "", "NAME", "CDATA", grp.mName);

                        th.startElement("", "", "GROUP", atts);
                        {
                            for (Entry entry : grp.mList)
                            {
                                // The constructor never adds null entries, so this only protects
                                // against lists built elsewhere.
                                if (entry == null) continue;

                                atts.clear();

                                atts.addAttribute("", "", "NAME", "CDATA", entry.mName);
                                // An absent property appears as VALUE="" rather than a missing
                                // attribute.
                                atts.addAttribute("", "", "VALUE", "CDATA", ((entry.mValue != null) ? entry.mValue : ""));

                                // ENTRY is an empty element that carries only the name and value
                                // attributes.
                                th.startElement("", "", "ENTRY", atts);
                                th.endElement("", "", "ENTRY");
                            }
                        }
                        th.endElement("", "", "GROUP");
                    }
                }
                th.endElement("", "", "ENVIRONMENT");
            }
            th.endDocument();
        }
        catch (Throwable th)
        {            
        }
        finally
        {
            // The stream is null only if opening the file failed; an error while closing is
            // ignored, so a failed write can leave an empty or partial file without notice.
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * A group's display name and its ordered entries, read directly by write.
     */
    private class Group
    {
        private final String       mName;
        private final ArrayList<Entry> mList;

        Group(String name, ArrayList<Entry> list)
        {
            mName = name;
            mList = list;
        }
    }

    /**
     * One property row; the value may be null when the property is absent.
     */
    private class Entry
    {
        private final String mName;
        private final String mValue;

        Entry(String name, String value)
        {
            mName  = name;
            mValue = value;
        }
    }
}
