/*
 * Loads a binary data file from the app's assets into a DataFile of named groups, records and
 * typed values. load opens the asset and reads the layout in a fixed order: a group count, then
 * per group a name and record count, then per record a name and value count followed by the
 * values. The read helpers decode little-endian integers and doubles and length-prefixed strings,
 * each through readBuffer so short reads from the stream are filled out. release drops the parsed
 * DataFile.
 */
package kr.pridero.b.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import kr.pridero.b.event.CommonTypes;
import kr.pridero.core.Asset;
import kr.pridero.core.Loadable;

public class DataFileLoader extends Loadable
{
    protected DataFile dataFile = null;

    @Override
    public boolean load(Context mainContext, String fileName)
    {
        boolean ret = true;

        Asset file = new Asset( fileName, false );
        if( false == file.open( mainContext ))
        {
            ret = false;
        }
        else
        {
            InputStream stream = file.getStream();
            // An IOException ends parsing: the stack trace is printed, groups finished before it
            // stay in dataFile, and load still returns true.
            try
            {
                dataFile = new DataFile( fileName );
                int groupCounts = readInt( stream );
                for( int groupIndex = 0; groupIndex < groupCounts; groupIndex++ )
                {
                    String groupName = readUtf8String(stream);
                    DataRecordGroup group = new DataRecordGroup( groupName );

                    int recordCounts = readInt( stream );

                    // Column names and types are collected from the first record and reused by
                    // every later record of the group, so a later record must not have more values
                    // than the first.
                    ArrayList<Integer> types = new ArrayList<Integer>();
                    ArrayList<String> names = new ArrayList<String>();

                    for (int recordIndex = 0; recordIndex < recordCounts; recordIndex++)
                    {
                        String recordName = readUtf8String(stream);
                        DataRecord record = new DataRecord( recordName );
                        int variantCounts = readInt( stream );
                        for (int variantIndex = 0; variantIndex < variantCounts; variantIndex++)
                        {
                            // Column names and types are stored only with the first record of a group
                            if( recordIndex == 0 )
                            {
                                names.add( readUtf8String( stream ));
                                types.add( readInt( stream ));
                            }

                            int type = types.get(variantIndex);
                            DataValue value = null;
                            if( type == CommonTypes.ContentType.ECT_STRING.getValue() )
                            {
                                value = new DataValue( names.get( variantIndex ) );
                                value.setString( readUtf8String( stream ) );
                            }
                            else if (type == CommonTypes.ContentType.ECT_WSTRING.getValue())
                            {
                                value = new DataValue( names.get( variantIndex ) );
                                value.setString( readLocalString( stream ) );
                            }
                            else if( type == CommonTypes.ContentType.ECT_DOUBLE.getValue() )
                            {
                                value = new DataValue( names.get( variantIndex ) );
                                value.setDouble( readDouble( stream ));
                            }
                            else if( type == CommonTypes.ContentType.EST_INT.getValue() )
                            {
                                value = new DataValue( names.get( variantIndex ) );
                                value.setInt( readInt( stream ) );
                            }
                            record.addVariant(value);
                        }
                        group.addRecord( record );
                    }
                    dataFile.addGroup( group );
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The asset is closed both after a full parse and after an IOException.
            file.close();
        }
        return ret;
    }

    @Override
    public void release()
    {
        dataFile = null;
    }

    /**
     * Null before load has run and after release.
     */
    public DataFile getDataFile(){  return dataFile;  }

    // Reads until the buffer is full or the stream ends, since one read may return fewer bytes
    // (a compressed asset's stream does). -1 when the stream had already ended.
    protected int readBuffer( InputStream stream, byte[] buffer ) throws IOException
    {
        int total = 0;
        while( total < buffer.length )
        {
            int read = stream.read( buffer, total, buffer.length - total );
            if( -1 == read )
            {
                return ( 0 == total ) ? -1 : total;
            }
            total += read;
        }
        return total;
    }

    // Little-endian 32-bit integer
    protected int readInt( InputStream stream ) throws IOException
    {
        int ret = 0;
        byte[] buffer = new byte[4];
        // Bytes 0x10 0x27 0x00 0x00 decode to 0x2710 = 10000. If the stream had already ended the
        // result is 0, and a short read leaves the missing high bytes at zero.
        if( -1 != readBuffer( stream, buffer ) )
        {
            ret = ((buffer[3] & 0xFF) << 24) | ((buffer[2] & 0xFF) << 16) | ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF);
        }
        return ret;
    }
    protected double readDouble( InputStream stream )  throws IOException
    {
        double ret = 0;
        byte[] buffer = new byte[8];
        // Returns 0 when the stream had already ended.
        if( -1 != readBuffer( stream, buffer ))
        {
            ret = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getDouble();
        }
        return ret;
    }
    protected String readUtf8String( InputStream stream )  throws IOException
    {
        String ret = "";
        // A string is a 32-bit byte length followed by that many bytes; a zero or negative length
        // reads nothing and yields an empty string.
        int strLen = readInt( stream );
        if( strLen > 0 )
        {
            byte[] buffer = new byte[strLen];
            if (-1 != readBuffer(stream, buffer))
            {
                ret = new String(buffer, "UTF-8");
            }
        }
        return ret;
    }
    protected String readLocalString( InputStream stream )  throws IOException
    {
        String ret = "";
        int strLen = readInt( stream );
        if( strLen > 0 )
        {
            byte[] buffer = new byte[strLen];
            if (-1 != readBuffer(stream, buffer))
            {
                // Unlike readUtf8String, the bytes are decoded with the platform's default
                // charset.
                ret = new String(buffer);
            }
        }
        return ret;
    }
}
