package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's lockdown plan (the SDK is not served); the stand-in sends none.
 */
public class OpenpathLockdownPlan {
}
