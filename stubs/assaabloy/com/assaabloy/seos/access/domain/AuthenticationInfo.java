package com.assaabloy.seos.access.domain;

/*
 * Stand-in for the ASSA ABLOY Seos authentication record (the SDK is not served): the object
 * identifier that was last authenticated, or null.
 */
public class AuthenticationInfo {
    private final Oid lastAuthenticatedOid;

    public AuthenticationInfo(Oid lastAuthenticatedOid) {
        this.lastAuthenticatedOid = lastAuthenticatedOid;
    }

    public Oid lastAuthenticatedOid() {
        return lastAuthenticatedOid;
    }
}
