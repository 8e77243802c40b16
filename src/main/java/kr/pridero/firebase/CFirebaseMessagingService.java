/*
 * Turns each incoming Firebase message that has a notification body into a local alarm set one
 * second ahead. The alarm carries a ParamBundle holding the title, the body, a default value of 5
 * and every data-payload entry.
 */
package kr.pridero.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Set;

import kr.pridero.core.AlarmScheduler;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.TimeUtil;

public class CFirebaseMessagingService extends FirebaseMessagingService {

    protected final int notificationId;

    public CFirebaseMessagingService() {
        // Every alarm scheduled by this service uses this same id.
        this.notificationId = 100;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        if (message.getData().size() > 0) {
        }

        String title = "";
        String body = "";
        if (message.getNotification() != null) {
            // getTitle and getBody can return null. The body check below handles a null body, but
            // a null title is stored as it is.
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        }

        // Messages with an empty or missing body schedule nothing. title defaults to empty.
        if(null != body && false == body.isEmpty()) {
            long when = TimeUtil.now() + 1000; // 1sec delay
            ParamBundle details = new ParamBundle("");
            details.put("title", title);
            details.put("msg", body);
            details.put("default", Integer.valueOf(5));

            Set<String> keys = message.getData().keySet();
            for(String key : keys) {
                // Data entries are put after the fixed keys, so a data key named title, msg or
                // default is put again with the payload's value.
                details.put(key, message.getData().get(key));
            }

            AlarmScheduler.schedule(this, this.notificationId, when, details);
        }
    }
}
