/*
 * Front end for short sound effects: init registers this manager with the engine event source and
 * creates a five-stream SoundPlayer, then load and play forward by path to that player. Each short
 * name does the same as its longer one (load and loadSound, play and playSound). Calls made before
 * init do nothing because soundPlayer is still null. Asynchronous load-done events are looked up
 * by resource name in the module map.
 */
package kr.pridero.audio;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;

public class SoundManager implements Observer
{
    protected SoundPlayer soundPlayer = null;
    protected HashMap<String, SoundModule> modules = new HashMap<String, SoundModule>();
    protected HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
    protected Vector<String> pending = new Vector<String>();
    protected boolean ready = false;

    @SuppressLint("NewApi")
    public SoundManager() {
    }

    public void init() {
        Engine.getEventSource().addObserver(this);

        soundPlayer = new SoundPlayer();
        // Five is the largest number of sounds the pool plays at the same time.
        soundPlayer.create(5);
    }

    /**
     * Returns the manager owned by the SoundSystem singleton, not this instance and not a new one.
     */
    public static SoundManager getSoundManager() { return SoundSystem.getSoundManager(); }

    public void load(Context context, String location) { loadSound(context, location); }

    public void loadSound(Context context, String location) {
        if (null != soundPlayer) {
            soundPlayer.load(context, location);
        }
    }

    public void play(String name, float volume, int repeat, float rate) { playSound(name, volume, repeat, rate); }

    public void playSound(String name, float volume, int repeat, float rate) {
        if (null != soundPlayer) {
            soundPlayer.play(name, volume, repeat, rate);
        }
    }

    protected SoundModule getModule(String name) {
        // Returns null when no module is stored under the name.
        return !modules.containsKey(name) ? null : modules.get(name);
    }

    @Override
    public void update(final Observable o, Object aObject) {
        // The cast assumes each notification from the event source carries a BusMessage; any other
        // object throws ClassCastException.
        final BusMessage event = (BusMessage)aObject;

        // Only load-done events that carry a Loadable payload go on to the module lookup.
        if(EventType.EVE_ASYNC_LOAD_DONE.getValue() == event.code) {
            if(null == event.payload) {
                return;
            }

            Loadable resource = (Loadable) event.payload;

            SoundModule module = getModule(resource.getName());
            if(null != module) {
            }
        }

    }
}
