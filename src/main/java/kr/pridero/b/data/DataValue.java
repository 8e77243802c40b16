/*
 * One typed cell: a key plus an int, double and string slot, where each setter stores its value
 * and records the matching ContentType.
 */
package kr.pridero.b.data;

import kr.pridero.b.event.CommonTypes.ContentType;

public class DataValue
{
    protected int intValue              = 0;
    protected double doubleValue        = 0d;
    protected String stringValue;
    /**
     * Stays ECT_STRING until a setter runs; the getters return their slot regardless of type, so
     * getInt on a value only ever given a string yields 0.
     */
    protected ContentType type          = ContentType.ECT_STRING;

    protected String key;
    public DataValue( String key )
    {
        this.key = key;
    }
    protected String getKey(){ return key; }
    public void setString( String word )
    {
        stringValue = word;
        type = ContentType.ECT_STRING;
    }
    public void setInt( int number )
    {
        intValue = number;
        type = ContentType.EST_INT;
    }
    public void setDouble( double number )
    {
        doubleValue = number;
        type = ContentType.ECT_DOUBLE;
    }

    public String getString(){    return stringValue;  }
    public int getInt(){    return intValue;  }
}
