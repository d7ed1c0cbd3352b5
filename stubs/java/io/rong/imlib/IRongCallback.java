package io.rong.imlib;

import io.rong.imlib.model.Message;

// Stand-in for RongCloud IMLib 2.x (not served on Maven Central): only the members this app calls.
public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
