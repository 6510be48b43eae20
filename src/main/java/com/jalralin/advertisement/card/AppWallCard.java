/*
 * Builds a white card holding an app-wall entrance. It inflates its layout, shows a badge on the
 * button unless the stored click stamp matches the current time bucket, and starts an animated
 * icon. A tap on the entrance goes to AppWallClickListener, which records the stamp, hides the
 * badge and then forwards to whatever listener was handed to setOnClickListener.
 * AppWallIconStarter fills iconAnimation only once its posted run happens, so start and stop do
 * nothing before then.
 */
package com.jalralin.advertisement.card;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.video.nin.cut.face.R;

public class AppWallCard extends CardView {
    TextView button;
    View.OnClickListener clickListener;
    AnimationDrawable iconAnimation;
    ImageView icon;

    public AppWallCard(Context context) {
        super(context);
        initView(context);
    }

    public AppWallCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppWallCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setCardBackgroundColor(android.graphics.Color.WHITE);
        setCardElevation(ScreenUtils.dpToPx(context, 2.0f));
        setRadius(ScreenUtils.dpToPx(context, 2.0f));
        setUseCompatPadding(true);
        setPreventCornerOverlap(false);
        LayoutInflater.from(context).inflate(R.layout.app_wall_card_layout, this);
        button = (TextView) findViewById(com.video.nin.cut.face.R.id.app_wall_btn);
        icon = (ImageView) findViewById(com.video.nin.cut.face.R.id.app_wall_icon);
        // The current millis divided by 84600000 is compared with the value AppWallClickListener
        // stored. While they match the badge stays off, and once the quotient moves on the
        // sign_newmob badge returns; an install that was never clicked reads 0 and shows the
        // badge.
        if (System.currentTimeMillis() / 84600000 == PreferenceUtils.getPrefs(context).getLong("appWallClickedTime", 0)) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.video.nin.cut.face.R.drawable.sign_newmob, 0);
        }
        icon.post(new AppWallIconStarter(this));
        findViewById(com.video.nin.cut.face.R.id.app_wall_entrance).setOnClickListener(new AppWallClickListener(this, context));
    }

    /**
     * Stores the listener instead of registering it on the card itself, so only taps on the
     * entrance view reach it, and only after the app-wall bookkeeping.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * Does nothing before AppWallIconStarter has set iconAnimation, and skips a restart while the
     * animation is already running.
     */
    public final void startIconAnimation() {
        if (iconAnimation != null && !iconAnimation.isRunning()) {
            iconAnimation.start();
        }
    }

    public final void stopIconAnimation() {
        if (iconAnimation != null) {
            iconAnimation.stop();
        }
    }
}
