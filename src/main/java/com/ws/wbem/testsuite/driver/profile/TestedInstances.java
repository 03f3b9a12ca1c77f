/*
 * Records which object paths have been tested for each specification reference. A Hashtable maps
 * each reference to a list of paths: add appends to that list, isTested looks a path up in it, and
 * clear forgets everything.
 */
package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.SpecificationReference;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.cim.CIMObjectPath;

class TestedInstances
{
    private Hashtable<SpecificationReference,ArrayList<CIMObjectPath>> mTable;

    TestedInstances()
    {
        mTable = new Hashtable<SpecificationReference, ArrayList<CIMObjectPath>>();
    }

    void clear()
    {
        mTable.clear();
    }

    void add(SpecificationReference ref, CIMObjectPath path)
    {
        // Both arguments are checked up front, because a Hashtable also rejects null keys and
        // values.
        if ( (ref == null) || (path == null) )
            throw new IllegalArgumentException("arguments can not be null");

        ArrayList<CIMObjectPath> list = null;

        // get the list of element paths for this instance test case reference

        if ( (list = mTable.get(ref)) != null)
        {
            // Duplicates are not filtered, so adding the same path twice stores it twice.
            list.add(path);
        }
        else // create container for this instance test case reference
        {
            list = new ArrayList<CIMObjectPath>();
            list.add(path);
        }

        // Needed for a newly created list, and a harmless re-insert of the same list otherwise.
        mTable.put(ref, list);
    }

    boolean isTested(SpecificationReference ref, CIMObjectPath path)
    {
        ArrayList list = mTable.get(ref);
        // An unknown reference gives false, and matching uses CIMObjectPath.equals.
        if (null != list && list.contains(path))
        {
            return true;
        }
        return false;
    }
}
