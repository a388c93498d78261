// Plain stand-in (stubs/) for the Sina Weibo SDK's Weibo access token: Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
