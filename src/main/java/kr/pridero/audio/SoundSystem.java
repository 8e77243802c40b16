/*
 * Lazy singleton that builds one SoundManager and one SoundSettings on first access and hands out
 * only the manager.
 */
package kr.pridero.audio;

public class SoundSystem
{
    private static SoundSystem instance = null;

    private SoundManager manager = null;
    private SoundSettings state = null;

    private SoundSystem() {
        manager = new SoundManager();
        state = new SoundSettings();
    }

    /**
     * Because this is synchronized, concurrent first calls still build a single instance.
     */
    private synchronized static SoundSystem getInstance() {
        if(null == instance) {
            instance = new SoundSystem();
        }
        return instance;
    }

    public static SoundManager getSoundManager() {
        return getInstance().manager;
    }
}
