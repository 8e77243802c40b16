/*
 * Tracks a batch of data-file loads started through the engine's load manager and posts one
 * EVE_ASYNC_ED_LOAD_DONE event once each requested path has reported EVE_ASYNC_LOAD_DONE. The
 * first load call registers the watcher on the system event bus and starts an empty batch. Each
 * accepted request raises pendingCount and records the path, and update lowers the count on each
 * matching done event. When the count reaches zero the watcher posts the batch event and resets
 * itself, unregistering from the bus so the next load starts a fresh batch.
 */
package kr.pridero.b.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;

public class AsyncLoadWatcher implements Observer
{
    /**
     * Paths requested in the current batch; null until the first load call.
     */
    protected ArrayList<String> pendingNames    = null;
    protected int pendingCount                  = 0;
    protected boolean started                   = false;
    public AsyncLoadWatcher()
    {
        started = false;
    }

    public void reset()
    {
        Engine.getSystemEvents().deleteObserver(this);
        if( null != pendingNames  ) pendingNames.clear();
        started = false;
    }

    public boolean load( Context mainContext, String path )
    {
        boolean ret = true;

        if( false == started )
        {
            Engine.getSystemEvents().addObserver(this);
            pendingNames = new ArrayList<String>();
            started = true;
        }

        // A path the manager already holds, loaded, starts no load task, so its done event is
        // posted here.
        Loadable held = Engine.getLoadManager().get( path );
        // A request the manager rejects is neither counted nor recorded, so it cannot hold the
        // batch open.
        if( false == Engine.getLoadManager().load( DataFileLoader.class, mainContext, path, true ))
        {
            ret = false;
        }
        else
        {
            pendingCount++ ;
            pendingNames.add( path );
            if( null != held && true == held.isReady() )
            {
                Engine.getSystemEvents().post( EventType.EVE_ASYNC_LOAD_DONE.getValue(), 0, 0, held );
            }
        }
        return ret;
    }
    @Override
    public void update(Observable observable, Object data)
    {
        BusMessage msg = (BusMessage)data;
        if( EventType.EVE_ASYNC_LOAD_DONE.getValue() == msg.code )
        {
            Loadable loadable = (Loadable)msg.payload;
            if( loadable != null )
            {
                for( String item : pendingNames )
                {
                    // A path matches when its hash code equals that of the loadable's name; the
                    // loop breaks after the first match, so one event lowers the count once.
                    if( item.hashCode() == loadable.getName().hashCode() )
                    {
                        pendingCount-- ;
                        // All requested files have finished loading
                        if( pendingCount == 0 )
                        {
                            Engine.getSystemEvents().post(EventType.EVE_ASYNC_ED_LOAD_DONE.getValue());
                            Engine.log("Async ED Load Done");
                            reset();
                        }
                        break;
                    }
                }
            }
        }
    }
}
