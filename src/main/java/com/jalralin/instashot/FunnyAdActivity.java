package com.jalralin.instashot;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.cc.promote.NativeAd;
import com.cc.promote.ads.AdListener;

import java.util.HashMap;

/**
 * The app wall, opened from the gift button on the home screen: a full-screen container that the
 * promotion network fills with its wall of apps. While nothing fills it the screen stays empty and
 * back leaves it.
 */
public class FunnyAdActivity extends BaseActivity {
    private NativeAd appWall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        appWall = new NativeAd();
        appWall.load(this, "AppWall", new HashMap<String, Object>(), container, new AdListener() {
            @Override
            public void onAdDismissed() {
                finish();
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appWall.release();
    }
}
