/*
 * Holds the groups parsed from one data file, keyed by group name; adding a group whose name is
 * already present replaces the earlier one.
 */
package kr.pridero.b.data;

import java.util.HashMap;

public class DataFile
{
    protected HashMap<String, DataRecordGroup> groups = new HashMap<String, DataRecordGroup>();
    protected String name;
    public DataFile( String name )
    {
        this.name = name;
    }
    public void addGroup( DataRecordGroup group )
    {
        groups.put( group.getName(), group );
    }
    public DataRecordGroup getGroup( String name )
    {
        return groups.get( name );
    }
}
