/*
 * Holds the playback flags, position and per-channel volumes that subclasses share; each subclass
 * must supply source loading and release.
 */
package kr.pridero.audio;

public abstract class AbstractPlayer
{
	protected boolean startPending = false;
	protected boolean prepared = false;
	protected boolean completed = false;
	protected boolean muted = false;
	protected int position = 0;
	protected float[] channelVolumes = new float[SoundTypes.Channel.ESVT_MAX.getValue()];
	public abstract void setDataSource(String source);
	public abstract void release();
}
