// Stand-in for the Xiaomi mediation ad SDK's error (the ad service is not rebuilt).
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int NO_CODE_ID = -300;
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorCode == NO_CODE_ID ? "empty code id" : "error " + errorCode;
    }
}
