package com.tordeno.android.golfer.entities;

/**
 * A signed-in golfer as the club's server answers a sign-in (golfers/login): the ids, the salt that
 * signs the golfer's requests, the golfer's groups and organisation.
 */
public class Golfer {
    public String client_id;
    public String golfer_id;
    public String salt;
    public String group_list;
    public String invitationCode;
    public String organization_code;
}
