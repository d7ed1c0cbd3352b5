// Stand-in for the WeChat open SDK (pay, a billing service): the served 6.8.0 reads the application context in
// createWXAPI, which the app calls from field initialisers before the activity has one. Only the members this app calls.
// There is no WeChat here, so a payment request comes back unpaid, as when the user cancels: WeChat's answer
// reaches the app the way it does there, by starting <package>.wxapi.WXPayEntryActivity with the response.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String EXTRA_COMMAND = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String pkg = context.getPackageName();
                context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_COMMAND, req.getType())
                        .putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_COMMAND, 0), intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL)));
                return true;
            }
        };
    }
}
