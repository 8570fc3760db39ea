// Stand-in for Huawei Mobile Services ads (not rebuilt): the request parameters of a load.
package com.huawei.hms.ads;

public class AdParam {
    /** The error codes that a failed load reports. */
    public static final class ErrorCode {
        public static final int INVALID_REQUEST = 1;
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
