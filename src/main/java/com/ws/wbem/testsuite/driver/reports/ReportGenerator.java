/*
 * Runs an XSLT transformation from an XML file to an output file, using a stylesheet loaded from
 * the classpath. Callers create an instance, optionally register stylesheet parameters with
 * addArg, then call transform. MyResolver lets stylesheet includes and imports also come from
 * class resources. Failures are logged, not thrown.
 */
package com.ws.wbem.testsuite.driver.reports;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class ReportGenerator
{
    // this table holds all the params passed to the stylesheet
    private final HashMap<String, String> mArgs;
    private final Logger mLog;

    public ReportGenerator()
    {
        mArgs = new HashMap<String, String>();
        mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
    }

    /**
     * These parameters are set after the fixed ones, so a key of "outputdir" or "filename"
     * replaces the built-in value.
     */
    public void addArg(String key, String value)
    {
        mArgs.put(key, value);
    }

    /**
     * passes the xml file and xsl stylesheet through the xslt engine
     * @param xml
     * @param xsl
     * @param output
     * @param outputDir
     */
    public void transform(String xml, String xsl, String output, String outputDir)
    {
        try
        {
            mLog.finer("Transforming file " + xml + " to " + output + " using " + xsl);
            // A leading slash makes the path absolute; otherwise it is relative to this class's
            // package.
            final URL xslUrl = this.getClass().getResource(xsl);

            final TransformerFactory transFactory = TransformerFactory.newInstance();
            // The resolver is set on the factory so that xsl:include and xsl:import inside the
            // stylesheet are loaded through MyResolver.
            transFactory.setURIResolver(new MyResolver());

            final StreamSource xmlSource = new StreamSource(new File(xml));
            final StreamSource xslSource = new StreamSource(xslUrl.openStream());
            final StreamResult result = new StreamResult(new File(output));

            final Transformer transformer = transFactory.newTransformer(xslSource);

            mLog.finer("using arguments: \noutputdir=" + outputDir + "\nfilename=" + output.substring(0, output.length() - 5));
            transformer.setParameter("outputdir", outputDir);
            // Assumes a five-character ".html" suffix: "out/x_usecases.html" gives
            // "out/x_usecases". A shorter name throws, and the exception is caught below.
            transformer.setParameter("filename", output.substring(0, output.length() - 5));

            for (String key : mArgs.keySet())
            {
                transformer.setParameter(key, mArgs.get(key));
            }

            transformer.transform(xmlSource, result);
        }
        catch (Exception e)
        {
            // Any error, including a stylesheet that is not found (a null URL), ends up here, and
            // the caller gets no signal that it failed.
            mLog.log(Level.SEVERE, "Error transforming file " + xml + " to " + output, e);
        }
    }

    /**
     * getClass here is the inner class, which is in the same package, so relative hrefs resolve
     * against the reports package.
     */
    public class MyResolver implements javax.xml.transform.URIResolver
    {
        @Override
        public Source resolve(String href, String base)
        {
            Source result = null;
            try
            {
                // the href is looked up as a class resource, so
                // included xsl files can be picked up from the jar.
                final URL stylesheet = getClass().getResource(href);
                // Returning null tells the XSLT processor to fall back to its default URI
                // resolution.
                if (null == stylesheet)
                {
                    result = null;
                }
                else
                {
                    result = new StreamSource(stylesheet.openStream());
                }
            }
            catch (Throwable e)
            {
                // Any failure while opening the resource also falls back to default resolution.
                result = null;
            }
            return result;
        }
    }
}
