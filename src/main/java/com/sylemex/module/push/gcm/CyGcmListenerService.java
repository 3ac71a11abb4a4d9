/*
 * Receives a GCM push and logs its sender, its "message" value and the whole bundle. Only when
 * push use is switched on for the app does it copy every extra of the bundle into an explicit
 * broadcast to CyPushReceiver.
 */
package com.sylemex.module.push.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.sylemex.module.push.CyPushManager;
import com.sylemex.module.push.CyPushReceiver;
import com.sylemex.module.utils.LOG;
import com.google.android.gms.gcm.GcmListenerService;

public class CyGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        LOG.e("서버로부터 푸시 메시지를 받았습니다.");

        // getString gives null when the bundle has no "message" key; the value is only logged
        // here.
        String message = data.getString("message");

        LOG.e("-------------------------------------------------------");
        LOG.e("From: " + from);
        LOG.e("Message: " + message);
        LOG.e("" + data.toString() + "");
        LOG.e("-------------------------------------------------------");

        // 푸시를 사용중이면
        if (CyPushManager.getIsUsingPush(getApplicationContext())) {

            Intent pushIntent = new Intent(getApplicationContext(), CyPushReceiver.class);
            // The receiver class is already named, so the action, set to the app's own package
            // name, does not choose the target.
            pushIntent.setAction(getApplicationContext().getPackageName());
            pushIntent.putExtras(data);
            sendBroadcast(pushIntent);

        }
    }

}
