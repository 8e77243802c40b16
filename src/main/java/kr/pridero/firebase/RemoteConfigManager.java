package kr.pridero.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

import kr.pridero.core.Engine;

/**
 * Wraps FirebaseRemoteConfig for setting defaults, fetching and reading values.
 */
public class RemoteConfigManager {

    protected FirebaseRemoteConfig remoteConfig = null;

    public RemoteConfigManager() {
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Defaults apply until a fetch is activated. isDebug turns on developer mode.
     */
    public void applySettings(final HashMap<String, Object> defaultValues, boolean isDebug) {
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(isDebug).build();
        this.remoteConfig.setConfigSettings(configSettings);
        this.remoteConfig.setDefaults(defaultValues);
    }

    public void fetch() {
        long cacheExpiration = 3600; // 1 hour in seconds
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (this.remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        this.remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                boolean success = false;
                if (task.isSuccessful()) {
                    Engine.log("Fetch Succeeded");

                    // Once the config is successfully fetched it must be activated before newly fetched
                    // values are returned.
                    remoteConfig.activateFetched();
                    success = true;
                } else {
                    Engine.logError("Fetch Failed");
                }
                // Posted on success and failure alike, with 1 or 0, so listeners always learn the
                // fetch ended.
                Engine.getEventBus().post(FirebaseEvent.EEFB_FETCH_END.getValue(), (success ? 1 : 0));
            }
        });
    }

    public Long getLong(String key) {
        return this.remoteConfig.getLong(key);
    }
}
