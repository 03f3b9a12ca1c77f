package com.ws.wbemworkshop.common;

import java.util.ArrayList;

import javax.cim.CIMDataType;

/**This class has array lists to store both, the CIM Data Type Strings
 * and CIM Data Types themselves. The JComboBox renderer uses these array lists
 * as a translation map.
 */
public class CIMTypes {
    public ArrayList<String> mTypeStringList;
    protected ArrayList<CIMDataType> mCIMDataTypeList;

    public final static String
        REF                 = "REF <classname>", //NLS_EXCLUDE
        REF_ARRAY           = "REF[] <classname>";    //NLS_EXCLUDE

    /**
     * Layout shared by both lists: scalars at 0 to 13, REF at 14, arrays at 15 to 28, REF[] at 29.
     * Index lookups depend on this order.
     */
    public CIMTypes() {
        mCIMDataTypeList = new ArrayList<CIMDataType>();
        
        //add CIMDataTypes to aray list
        mCIMDataTypeList.add(CIMDataType.UINT8_T);
        mCIMDataTypeList.add(CIMDataType.SINT8_T);
        mCIMDataTypeList.add(CIMDataType.UINT16_T);
        mCIMDataTypeList.add(CIMDataType.SINT16_T);
        mCIMDataTypeList.add(CIMDataType.UINT32_T);
        mCIMDataTypeList.add(CIMDataType.SINT32_T);
        mCIMDataTypeList.add(CIMDataType.UINT64_T);
        mCIMDataTypeList.add(CIMDataType.SINT64_T);
        mCIMDataTypeList.add(CIMDataType.STRING_T);
        mCIMDataTypeList.add(CIMDataType.BOOLEAN_T);
        mCIMDataTypeList.add(CIMDataType.REAL32_T);
        mCIMDataTypeList.add(CIMDataType.REAL64_T);
        mCIMDataTypeList.add(CIMDataType.DATETIME_T);
        mCIMDataTypeList.add(CIMDataType.CHAR16_T);

        // Adding instance datatype for REF
        mCIMDataTypeList.add(new CIMDataType("T_T"));

        // Adding array versions of each type also to array list
        mCIMDataTypeList.add(CIMDataType.UINT8_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.SINT8_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.UINT16_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.SINT16_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.UINT32_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.SINT32_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.UINT64_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.SINT64_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.STRING_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.BOOLEAN_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.REAL32_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.REAL64_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.DATETIME_ARRAY_T);
        mCIMDataTypeList.add(CIMDataType.CHAR16_ARRAY_T);
        
        // Adding array instance datatype for REF[]
        mCIMDataTypeList.add(new CIMDataType("T_T",1));


        mTypeStringList = new ArrayList<String>();

        //get string representations of the 14 scalar cim data types
        for (int cnt = 0; cnt < 14; cnt++) {
            mTypeStringList.add(mCIMDataTypeList.get(cnt).toString());
        }

        //add generic REF string to list
        mTypeStringList.add(REF);

        //get array versions of the 14 scalar cim data types
        for (int cnt = 0; cnt < 14; cnt++) {
            mTypeStringList.add(mCIMDataTypeList.get(cnt).toString() + "[]");
        }

        //add generic REF array string to list
        mTypeStringList.add(REF_ARRAY);
    }

    /**Returns a String array from an array list of strings used to represent 
     * the CIM data types. The String array is used to fill the JComboBox.
     * 
     * @return String[]
     */
    public String[] getTypeStrings() {
        return mTypeStringList.toArray(new String[mTypeStringList.size()]);
    }

    /**
     * A string with an underscore after its first character goes straight to the CIMDataType
     * constructor. Any other string is looked up as a display string, and an unknown one gives
     * null.
     */
    public CIMDataType getCIMDataType(String type) {
        CIMDataType dataType = null;
        if(type != null) {
            if(type.indexOf('_') > 0) {
                dataType = new CIMDataType(type);
            } else {
                int index = mTypeStringList.indexOf(type);
                if(index > -1) {
                    dataType = mCIMDataTypeList.get(index);
                }
            }
        }
        return dataType;
    }
    /**
     * Returns a CIMDataType's index in the type list.  If not found, -1
     * is returned.
     * @param type
     * @return int
     */
    public int getTypeIndex(CIMDataType type)
    {
        int idx = -1;
        
        if(type != null)
        {
            int typeId = type.getType();
            
            if(typeId == CIMDataType.REFERENCE)
            {
                if(type.isArray())
                {
                    idx = mTypeStringList.indexOf(REF_ARRAY);
                }
                else
                {
                    idx = mTypeStringList.indexOf(REF);
                }
            }
            else
            {
            	// Relies on scalar type ids matching list positions 0 to 13. For example, an array
            	// type with id 2 maps to 2 + 15 = 17.
            	idx = type.getType();
            	// If the type is an array and not unknown, skip past the 15 non array entries
            	if ((type.isArray()) && (idx != -1)){
            		idx+=15;
            	}
            }
        }
        return (idx);
    }
    /**
     * Gets the data type that is a non array CIMDatatype.
     * @param type
     * @return Non array CIMDataType
     */
    public CIMDataType getNonArrayDataType(CIMDataType type)
    {
        CIMDataType retType = type;
        
        if((null!=type) && (type.isArray()))
        {
        	// The array's type id is used as the index of its scalar counterpart in the first 14
        	// entries.
        	retType =  mCIMDataTypeList.get(type.getType());
        }
        return retType;
    }
    /**
     * Returns the data type from its index in the list.
     * @param idx
     * @return CIMDataType
     */
    public CIMDataType getCIMDataType(int idx)
    {
        // Valid indexes are 0 to 29. Others throw IndexOutOfBoundsException.
        return (mCIMDataTypeList.get(idx));
    }
}
