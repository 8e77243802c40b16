/*
 * Plain holder of playback settings such as a queue, repeat mode, position and gain, with defaults
 * set at construction. It has no methods, so other classes use its protected fields directly.
 */
package kr.pridero.audio;

import android.content.Context;

import java.util.Vector;

import kr.pridero.core.TimerWrapper;

public class SoundSettings
{
    protected TimerWrapper timer = null;
    protected Vector<Object> queue = new Vector<Object>();
    protected SoundTypes.RepeatMode repeatMode = SoundTypes.RepeatMode.ESST_ALL;
    protected int index = 0;
    protected Context context = null;
    protected int position = 0;
    protected int duration = 0;
    protected int bufferSize = 0;
    protected boolean enabled = false;
    protected float gain = 1.0f;
    protected Object lock = new Object();

    public SoundSettings() {
    }
}
