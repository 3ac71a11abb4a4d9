/*
 * Handles an instance ID token change by starting RegistrationIntentService to register again, but
 * only while push use is switched on for the app; otherwise the refresh is only logged.
 */
package com.sylemex.module.push.gcm;

import android.content.Intent;
import android.util.Log;

import com.sylemex.module.push.CyPushManager;
import com.google.android.gms.iid.InstanceIDListenerService;

public class CyInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = "MyInstanceIDLS";


    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "CyInstanceIDListenerService::onTokenRefresh() - 토큰이 갱신됨.");

        // 푸시를 사용중이면
        if (CyPushManager.getIsUsingPush(getApplicationContext())) {

            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);

        }
    }

}
