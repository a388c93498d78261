package com.soltenia.android.beautiful.bean;

/**
 * 关注: a user the current user follows. The same fields as Fans; gz_state stays unset.
 */
public class See extends Fans {
}
