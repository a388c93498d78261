// Plain stand-in (stubs/) for the Sina Weibo SDK's Weibo sign-in settings: Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

public class AuthInfo {
}
