package com.saltosystems.justinmobile.sdk.model;

/*
 * Stand-in for the Salto JustIN Mobile SDK's opening result (the SDK is not served): the lock's
 * answer code.
 */
public class Result {
    /** The lock opened. */
    public static final int OPENED = 1;
    /** The key gives no access to this lock. */
    public static final int NO_ACCESS = 3;

    private final int opResult;

    public Result(int opResult) {
        this.opResult = opResult;
    }

    public int getOpResult() {
        return opResult;
    }
}
