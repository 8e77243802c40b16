/*
 * One named row of a data file, holding its values keyed by each value's key (the column name
 * given by DataFileLoader); a value with an existing key replaces the old one.
 */
package kr.pridero.b.data;

import java.util.HashMap;

public class DataRecord
{
    protected String name;
    protected HashMap<String, DataValue> variants = new HashMap<String, DataValue>();
    public DataRecord( String name )
    {
        this.name = name;
    }
    public String getName(){  return name;  }
    public void addVariant( DataValue variant )
    {
        variants.put( variant.getKey(), variant );
    }
    public boolean hasVariant( String key )
    {
        return variants.containsKey( key );
    }
    public DataValue getVariant( String key )
    {
        return variants.get( key );
    }
}
