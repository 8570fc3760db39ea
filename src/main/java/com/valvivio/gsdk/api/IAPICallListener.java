package com.valvivio.gsdk.api;

/**
 * The answer to a call to the SDK server, on the main thread.
 */
public interface IAPICallListener {
    void onSuccess(APIResponse response);

    void onFail(int code, String msg);
}
