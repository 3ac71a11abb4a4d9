/*
 * Fetches a GCM token on the IntentService worker thread and hands it, with the package name, to
 * CyPushManager for registration with the push server.
 */
package com.sylemex.module.push.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.sylemex.module.push.CyPushManager;
import com.sylemex.module.utils.LOG;

/**
 * 새 GCM 토큰을 받아서 푸시 서버에 등록한다.
 */
public class RegistrationIntentService extends IntentService {

    // GCM 발신자 ID (발급받은 ID 로 교체)
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken is a blocking network call, so it belongs on this worker thread; any
            // failure is logged and nothing is registered.
            String token = InstanceID.getInstance(this).getToken(GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            LOG.e("GCM Registration Token: " + token);
            // 앱 아이디는 패키지명
            new CyPushManager(getApplicationContext(), CyPushManager.TYPE_REGISTER, getPackageName(), token, "").execute();
        } catch (Exception e) {
            LOG.printStackTrace(e);
        }
    }
}
