/*
 * Stand-in for the WeChat sign-in and share service (com.umeng.socialize), a sign-in service that
 * cannot be had here: the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
