/*
 * Keeps named States and switches between them one at a time. A change request does not switch at
 * once: requestState looks the name up and sends a message through handler, which is built with
 * this machine as its listener. handleMessage then calls onExit on the current state and onEnter
 * on the new one. A name that was never registered is ignored without any message or log.
 */
package kr.pridero.b.state;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kr.pridero.b.listener.MessageListener;
import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;

public class StateMachine implements MessageListener
{
    protected HashMap<String, State> states = new HashMap<String, State>();
    protected WeakReference<State> currentState = null;
    protected MessageHandler handler = null;

    public StateMachine()
    {
        handler = new MessageHandler( this );
    }
    public void addState( State state )
    {
        // The first state registered under a name is kept; a later one with the same name is only
        // logged.
        if( false == states.containsKey( state.getName() ))
        {
            states.put( state.getName(), state );
        }
        else
        {
            Engine.log( "state already exist: " + state.getName() );
        }
    }
    public void addScene( State state ) { addState( state ); }
    protected WeakReference<State> getStateRef( String name )
    {
        // The map holds a strong reference to each state, so the weak reference stays valid while
        // the state is registered.
        return ( true == states.containsKey( name )) ? new WeakReference<State>( states.get( name )) : null;
    }
    public void requestState( String name )
    {
        WeakReference<State> stateRef = getStateRef( name );
        if( null != stateRef && null != handler )
        {
            Message msg = handler.obtainMessage();
            msg.what = switchMessage;
            msg.obj  = stateRef;
            handler.sendMessage( msg );
        }
    }

    public void changeScene( String name ) { requestState( name ); }
    public void changeState( String name ) { requestState( name ); }
    public void change( String name ) { requestState( name ); }

    @Override
    public void handleMessage(Message msg)
    {
        switch( msg.what )
        {
            case switchMessage:
                @SuppressWarnings("unchecked")
                WeakReference<State> stateRef = (WeakReference<State>) msg.obj;
                if( stateRef != null )
                {
                    // Switching to the state that is already current still runs its onExit and
                    // then its onEnter.
                    if( null != currentState )
                    {
                        currentState.get().onExit();
                        currentState = null;
                    }
                    currentState = stateRef;
                    currentState.get().onEnter();
                }
            break;
            default:
                break;
        }
    }

    protected final int switchMessage = 100;
}
