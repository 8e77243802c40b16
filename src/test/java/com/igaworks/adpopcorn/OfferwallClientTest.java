/*
 * Each test gets a new manager singleton through manager, which swaps in HeldRequests so that
 * nothing reaches the network and the test plays the server by calling a held listener or reading
 * a held body. Static state is reset on both sides: the singleton field before each manager is
 * built, and the custom row layout after each test.
 */
package com.igaworks.adpopcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.igaworks.adpopcorn.activity.list.OfferwallListAdapter;
import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceStore;
import com.igaworks.adpopcorn.cores.common.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.model.CampaignModel;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;

/**
 * The offer wall client: its action queue, its reward confirmations and its rows in a custom
 * layout.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferwallClientTest {

    /**
     * Robolectric's application context, which the manager, the preference store and the adapter
     * all take.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps each request it is given; a test answers them. */
    private static class HeldRequests extends RequestManager {
        /**
         * Listeners from sendRequest in call order; index 0 is the first upload the manager
         * started.
         */
        final List<OnNetResponseListener> actionUploads = new ArrayList<OnNetResponseListener>();
        final List<JSONObject> rewardBodies = new ArrayList<JSONObject>();

        HeldRequests(Context context) {
            super(context);
        }

        /**
         * Records the listener and sends nothing, so the upload stays in flight until the test
         * calls it.
         */
        @Override
        public void sendRequest(int tag, String url, String params, OnNetResponseListener listener) {
            actionUploads.add(listener);
        }

        @Override
        public void postJsonWithKey(int tag, String url, JSONObject body, String requestKey, OnNetResponseListener listener) {
            rewardBodies.add(body);
        }
    }

    /**
     * config is optional: null keeps the one that getInstance built.
     */
    private AdPopcornManager manager(HeldRequests requests, AdPopcornConfig config) {
        // A manager of this test's application, not one kept from an earlier test.
        ReflectionHelpers.setStaticField(AdPopcornManager.class, "instance", null);
        AdPopcornManager manager = AdPopcornManager.getInstance(context);
        // Both fields are set by reflection, so renaming requestManager or config in
        // AdPopcornManager breaks these tests at run time, not at compile time.
        ReflectionHelpers.setField(manager, "requestManager", requests);
        if (null != config) {
            ReflectionHelpers.setField(manager, "config", config);
        }
        return manager;
    }

    @After
    public void builtInRows() {
        // customRowWithoutABackgroundViewIsBuilt sets this static field, so it goes back to 0
        // after every test and later tests never see that layout.
        APCustomOfferwallLayout.layoutResId = 0;
    }

    @Test
    public void actionsQueuedWhileAnUploadIsInFlightStayQueuedWhenItSucceeds() throws Exception {
        HeldRequests requests = new HeldRequests(context);
        AdPopcornManager manager = manager(requests, null);
        manager.trackCustomEvent("show_video_ad", "c1");
        // The flush hands c1 to the upload held at index 0; c2 is tracked while that upload is
        // still waiting.
        manager.flushAdPopcornAction();
        manager.trackCustomEvent("show_video_ad", "c2");

        // Answers the held upload with a success body; afterwards only c2 may remain in the stored
        // queue, so a success removes just the actions that were sent.
        requests.actionUploads.get(0).onNetResponseListener(20, new NetResponse(false, "{\"Result\":true}", ""));
        JSONArray left = new JSONArray(PreferenceStore.getInstance().getString(context, "adpopcorn_action", "collected_action_list", ""));
        assertEquals(1, left.length());
        assertEquals("c2", left.getJSONObject(0).getString("additional_data"));
    }

    @Test
    public void unityRewardConfirmationSendsTheRewardKeyAndUserInTheirFields() throws Exception {
        HeldRequests requests = new HeldRequests(context);
        // A device with an advertising id.
        AdPopcornManager manager = manager(requests, new AdPopcornConfig(context) {
            @Override
            public boolean hasAdvertisingId() {
                return true;
            }

            @Override
            public String getAdvertisingId() {
                return "ad-1";
            }
        });
        manager.didGiveRewardItemForUnity("reward-1", "user-1");
        assertEquals("reward-1", requests.rewardBodies.get(0).getString("rewardkey"));
        assertEquals("user-1", requests.rewardBodies.get(0).getString("usn"));
    }

    @Test
    public void customRowWithoutABackgroundViewIsBuilt() {
        // simple_list_item_1 holds a single TextView, so the row has none of the custom layout's
        // other views.
        APCustomOfferwallLayout.layoutResId = android.R.layout.simple_list_item_1;
        OfferwallListAdapter adapter = new OfferwallListAdapter(context, Collections.singletonList(new CampaignModel()),
                AdPopcornSettings.getInstance(context), false, false);
        // Passes if getView returns a row without throwing; the row's contents are not checked.
        assertNotNull(adapter.getView(0, null, new ListView(context)));
    }
}
