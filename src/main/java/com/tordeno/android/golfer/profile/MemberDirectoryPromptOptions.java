package com.tordeno.android.golfer.profile;

import java.io.Serializable;

/**
 * The defaults the member directory prompt offers: listed at all, with email, with phone.
 */
public class MemberDirectoryPromptOptions implements Serializable {
    public boolean mainDefault;
    public boolean emailDefault;
    public boolean phoneDefault;
}
