/*
 * Holds one parsed attribute: an id and the list of its comma-separated values.
 */
package com.ws.wbemworkshop.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Attribute {
    private String mId;
    private ArrayList<String> mValues;
    
    public Attribute() {}

    /**
     * Drops the first and last characters around an id=values body, so "(Name=a,b)" gives id
     * "Name" and values "a" and "b"; input without '=' makes indexOf return -1 and the substring
     * call throw.
     */
    public Attribute(String attrib) {
        mId = attrib.substring(1, attrib.indexOf('='));
        attrib = attrib.substring(attrib.indexOf("=")+1, attrib.length()-1);
        mValues= new ArrayList<String>();
        mValues.addAll(Arrays.asList(attrib.split(",")));
    }
    
    public String getId() {
        return mId;
    }
    
    public ArrayList<String> getValues() {
        return mValues;
    }
    
    /**
     * Each value is printed with its runtime class in parentheses, for example
     * "Name=(java.lang.String)a,(java.lang.String)b".
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mId);
        buffer.append("=");
        
        for (Iterator<String> iterator = mValues.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            buffer.append("(" + obj.getClass().getName() + ")");
            buffer.append(obj);
            if (iterator.hasNext())
                buffer.append(",");
        }
        
        return buffer.toString();
    }
}
