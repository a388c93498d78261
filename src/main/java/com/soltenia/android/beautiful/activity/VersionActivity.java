/*
 * Version and about screen with a self-update path. The update button asks
 * LoginAndRegist.loadVersion for the server's version, parses it with JSONParser and compares it
 * with the built-in version string in checkVersion. A different value starts loadAPK, which
 * downloads the package on a worker thread and reports back through handler. Message 0 shows a
 * failure toast; message 1 carries the saved file path, which must pass matchesAppSignature before
 * the system installer opens. The other buttons open the agreement and about screens or close this
 * one.
 */
package com.soltenia.android.beautiful.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Version;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoginAndRegist;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;

public class VersionActivity extends BaseActivity {

    private Button btAgreement;
    private Button btAboutPPL;
    private ImageButton btVersionBack;
    private View btUpdate;
    /**
     * Set from the latest server response before loadAPK runs; both checkVersion and the download
     * thread read it.
     */
    private Version version;
    private TextView tvVersion;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // what 1 carries the downloaded file path. The installer only opens when the archive
            // passes the package and signature check.
            if (msg.what == 1 && matchesAppSignature((String) msg.obj)) {
                // 打开下载的安装包
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // 得到保存的文件的路径下载的 URI
                Uri data = Uri.fromFile(new File((String) msg.obj));
                // 文件类型 MIME (Multi-purpose Internet Mail Extensions) 多用途互联网邮件扩展类型
                String type = "application/vnd.android.package-archive";
                // 指定intent对象调用Data,Type()
                intent.setDataAndType(data, type);
                startActivity(intent);
            } else if (msg.what == 0) {
                // Message 0 is sent only when CommonUtils.loadAPK returned null.
                Toast.makeText(VersionActivity.this, "下载更新失败", Toast.LENGTH_SHORT).show();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        initLayout();

        setListeners();

    }

    /**
     * 监听器
     */
    private void setListeners() {
        MyClickListener listener = new MyClickListener();
        btVersionBack.setOnClickListener(listener);
        btAgreement.setOnClickListener(listener);
        btAboutPPL.setOnClickListener(listener);
        btUpdate.setOnClickListener(listener);
    }

    /**
     * 点击监听器
     *
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent;
            switch (v.getId()) {
                // 取消
                case R.id.btVersionBack:
                    VersionActivity.this.finish();
                    break;

                // 协议
                case R.id.button2:
                    intent = new Intent(VersionActivity.this,
                            AgreementActivity.class);
                    startActivity(intent);
                    break;

                // 关于我们
                case R.id.button3:
                    intent = new Intent(VersionActivity.this,
                            AboutPPLActivity.class);
                    startActivity(intent);
                    break;
                // update
                case R.id.bt_update:
                    // The request is asynchronous; the decision to download is made in onSuccess
                    // once the server's version has been parsed.
                    LoginAndRegist.loadVersion(new LoginAndRegist.NetWorkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                version = JSONParser
                                        .parseVersion(response);
                                // A JSONException from parseVersion skips both the download and
                                // the toast; it is only printed.
                                if (checkVersion()) {
                                    loadAPK();
                                } else {
                                    Toast.makeText(VersionActivity.this,
                                            "您的应用已经是最新版本！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 检查版本，服务器版本号与当前版本不同时返回true
     */
    private boolean checkVersion() {
        // Any difference counts, not only a newer number: a server value of "2.0.3" or "2.0.1"
        // returns true and starts a download, while "2.0.2" returns false and shows the up-to-date
        // toast. initLayout's version label shows the same literal.
        return !"2.0.2".equals(version.getV_num());
    }

    /**
     * 安装包的包名与签名需与当前应用一致
     */
    private boolean matchesAppSignature(String path) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo reads the downloaded file without installing it. A null result
            // (an unparseable file) or an empty signature list counts as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The archive must name this app's package and carry the same signatures, which
            // Arrays.equals compares element by element and in order. An archive with matching
            // signatures but another package name returns false.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException from looking up the installed package is also reported as a
            // mismatch.
            return false;
        }
    }

    private void loadAPK() {
        // The download runs on its own thread so the network transfer stays off the main thread;
        // results come back only through handler.
        new Thread() {
            public void run() {
                String file = CommonUtils.loadAPK(version.getV_url());
                if (file == null) {
                    handler.sendEmptyMessage(0); // 加载失败
                } else {
                    // obtainMessage takes a pooled Message already targeted at handler; what 1
                    // with the path in obj is the form handleMessage expects.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = file;
                    handler.sendMessage(msg); // 加载完成
                }
            }

            ;
        }.start();
    }

    private void initLayout() {
        btVersionBack = (ImageButton) findViewById(R.id.btVersionBack);
        btAgreement = (Button) findViewById(R.id.button2);
        btAboutPPL = (Button) findViewById(R.id.button3);
        btUpdate = findViewById(R.id.bt_update);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("漂漂亮 Version 2.0.2");
    }
}
