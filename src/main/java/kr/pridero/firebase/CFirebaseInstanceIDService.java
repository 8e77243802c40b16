/*
 * Handles Firebase instance-ID token refreshes: it logs that a refresh happened and passes the new
 * token to sendTokenToServer.
 */
package kr.pridero.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import kr.pridero.core.Engine;

public class CFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only a fixed message is logged, not the token itself.
        Engine.log("Refreshed token");

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
    }
}
