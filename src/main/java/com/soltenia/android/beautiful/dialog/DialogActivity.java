/*
 * Static helpers that build and show an AlertDialog from a caller-supplied Context: one asks
 * whether to log in and opens Login_Activity on yes, the other shows a loading message; the class
 * keeps no state.
 */
package com.soltenia.android.beautiful.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.soltenia.android.beautiful.activity.Login_Activity;

//弹窗提示，登录提示和加载更多提示
public class DialogActivity {

 /**
 * 登录
 * @param context 上下文
 */
 public static final void showLogin(final Context context){
     // The dialog is not cancelable, so back or an outside tap cannot close it and the user must
     // pick one of the two buttons.
     new AlertDialog.Builder(context)
             .setTitle("温馨提示:")
             .setMessage("您还没登入账号，是否登入账号……")
             .setCancelable(false)
             .setNegativeButton("否",new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {

                 }
             })
             .setPositiveButton("是",new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                         context.startActivity(new Intent(context,Login_Activity.class));
                 }
             })
             .show();
 }

    /**
     * 加载更多数据
     */
    public static final void  OnLoadmoredata(final Context context){
        // The dialog has no buttons and is not returned to the caller, so it closes only when the
        // user cancels it.
        new AlertDialog.Builder(context)
                .setMessage("正在加载更多……")
                .show();
    }
}
