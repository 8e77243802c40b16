/*
 * A named table of DataRecords keyed by record name, so records sharing a name collapse into one.
 */
package kr.pridero.b.data;

import java.util.HashMap;

public class DataRecordGroup
{
    protected HashMap<String, DataRecord> records = new HashMap<String, DataRecord>();
    protected String name;
    public DataRecordGroup( String name )
    {
        this.name = name;
    }
    public String getName(){  return name;  }
    public void addRecord( DataRecord record )
    {
        records.put( record.getName(), record );
    }
    public int getRecordCount()
    {
        return records.size();
    }
    /**
     * Index order follows the HashMap's key iteration, not insertion order; an index at or past
     * the count, or a negative one, returns null.
     */
    public DataRecord getRecord( int index )
    {
        if( index < getRecordCount() )
        {
            int current = 0;
            for( String key : records.keySet() )
            {
                if( current == index )
                {
                    return records.get( key );
                }
                current++;
            }
        }
        return null;
    }
}
