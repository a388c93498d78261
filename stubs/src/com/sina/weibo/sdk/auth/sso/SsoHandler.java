// Plain stand-in (stubs/) for the Sina Weibo SDK's sign-in handler: Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
