// Stand-in for the WeChat open SDK (pay, a billing service): the served 6.8.0 reads the application context in
// createWXAPI, which the app calls from field initialisers before the activity has one. Only the members this app calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
