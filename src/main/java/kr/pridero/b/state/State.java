/*
 * Named base for StateMachine states; onEnter and onExit run when the machine switches to and away
 * from it.
 */
package kr.pridero.b.state;

import java.util.Observer;

public abstract class State implements Observer
{
    protected String name;
    public State( String name )
    {
        this.name = name;
    }
    public String getName(){    return name;    }
    abstract public void onEnter();
    abstract public void onExit();
}
