package com.tordeno.android.golfer.groups.services;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public interface SocialGroupService { @retrofit2.http.GET("x/{a}/{b}") retrofit2.Call<java.util.List<com.tordeno.android.golfer.groups.models.SocialGroup>> fetchGroup(@retrofit2.http.Path("a") String a, @retrofit2.http.Path("b") String b); }
