/*
 * Shows the about screen: a banner title, a back button that finishes the activity, the running
 * package's version name, and a new-version label that is visible only when the launching intent's
 * "has_new_version" extra is true, which defaults to false.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;

/**
 * 关于我们：应用名称、版本号；"has_new_version" 为 true 时提示有新版本。
 */
public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.txtTopBannerTitle)).setText(R.string.about_us_title);
        findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty default keeps the version line formattable if the lookup throws.
        String versionName = "";
        try {
            // Flags 0 asks for the basic package info only, which includes versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always found
        }
        ((TextView) findViewById(R.id.au_tv_version)).setText(getString(R.string.about_us_version, versionName));
        TextView newVersionView = (TextView) findViewById(R.id.au_tv_new_version);
        // GONE rather than INVISIBLE, so the hidden label takes no layout space.
        newVersionView.setVisibility(getIntent().getBooleanExtra("has_new_version", false) ? View.VISIBLE : View.GONE);
    }
}
