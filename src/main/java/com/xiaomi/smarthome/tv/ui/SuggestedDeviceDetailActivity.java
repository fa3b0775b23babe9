/*
 * Shows a detail screen for one suggested device, looked up by the type string passed in the
 * launching intent, with a background video or image and a single buy button. When the device has
 * a video URL, the VideoView reports back to this activity through its prepared, completion and
 * error callbacks. mSeekRunnable then keeps playback cycling between SEEK_START_TIME and
 * SEEK_END_TIME before the end. The lifecycle methods start, resume and cancel that loop.
 * onPrepared must run before the loop timing is right, because mDuration stays 0 until then.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ad.SuggestedDevice;
import com.xiaomi.smarthome.tv.ad.SuggestedDevicesManager;

import java.lang.reflect.Field;

public class SuggestedDeviceDetailActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    public static final String EXTRA_DEVICE_TYPE = "type";
    private static final String TAG = "FakeDeviceDetail";

    private static final int SEEK_START_TIME = 10000;
    private static final int SEEK_END_TIME = 10000;


    VideoView mBGVideoV;
    ImageView mBGImgV;
    View mBuyBtn;
    TextView mBuyBtnTxtV;


    private String mType = "";

    private SuggestedDevice.DataBean mDevice = null;
    private int mDuration = 0;
    private boolean mHasStarted = false;
    private int mPausePos = 0;

    /**
     * Reposts itself on every run while the loop interval is positive, so the loop lasts until the
     * callback is removed in onStop or onDestroy.
     */
    Runnable mSeekRunnable = new Runnable() {
        // Jumps back to the 10 s mark, then waits the duration minus both margins, which brings
        // the video back to 10 s before its end. With a 60000 ms video the delay is 40000 ms, so
        // the next seek fires at about 50000 ms. Videos of 20 s or less give a delay of zero or
        // below, so the loop stops after one seek.
        @Override
        public void run() {
            mBGVideoV.seekTo(SEEK_START_TIME);
            int delay = mDuration - SEEK_START_TIME - SEEK_END_TIME;
            if (delay > 0) {
                mBGVideoV.postDelayed(mSeekRunnable, delay);
            }
        }
    };

    /**
     * The sub-text is passed as the format argument of the full label, so indexOf finds it inside
     * the formatted string and only that part is drawn bold.
     */
    private void initBuyTxt() {
        String buyTxt = getString(R.string.buy_btn_sub_txt);
        String titleStr = getString(R.string.buy_btn_txt, buyTxt);
        int startPos = titleStr.indexOf(buyTxt);
        int endPos = startPos + buyTxt.length();

        SpannableString spannableString = new SpannableString(titleStr);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuyBtnTxtV.setText(spannableString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggested_device_detail);

        mBGImgV = findViewById(R.id.bg_img_v);
        mBGVideoV = findViewById(R.id.bg_video_v);
        mBuyBtn = findViewById(R.id.buy_btn);
        mBuyBtnTxtV = findViewById(R.id.but_btn_txt);

        // mType comes straight from the extra, so it is null when the extra is absent, and the
        // manager lookup decides whether the screen can be shown.
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getStringExtra(EXTRA_DEVICE_TYPE);
            mDevice = SuggestedDevicesManager.getInstance().getSuggestedDeviceByType(mType);
        }

        // A missing intent, an unknown type or a failed lookup all leave mDevice null, and the
        // activity closes before any view is configured.
        if (mDevice == null) {
            LogUtil.d(TAG, "device is null. finish");
            finish();
            return;
        }

        // An empty video URL selects the image path: the VideoView is hidden, and the background
        // is either the downloaded bgUrl or the bundled home_bg drawable when that URL is empty
        // too.
        if (TextUtils.isEmpty(mDevice.getVideoUrl())) {
            LogUtil.d(TAG, "Show img bg.");
            mBGVideoV.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mDevice.getBgUrl())) {
                mBGImgV.setBackgroundResource(R.drawable.home_bg);
            } else {
                Glide.with(this).load(mDevice.getBgUrl()).into(mBGImgV);
            }
            mBGImgV.setVisibility(View.VISIBLE);
        } else {
            mBGVideoV.setVisibility(View.VISIBLE);
            LogUtil.d(TAG, "Show video bg.");
            // The background video is asked not to request audio focus, so it does not interrupt
            // other playback. From API 26 the public setter is used; older versions set the
            // VideoView field through reflection, and any failure there is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBGVideoV.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            } else {
                try {
                    Field field = VideoView.class.getField("mAudioFocusType");
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(mBGVideoV, AudioManager.AUDIOFOCUS_NONE);
                        LogUtil.d(TAG, "BG VideoView audio focus is " + field.getInt(mBGVideoV));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Setting the URI starts preparation asynchronously, so duration and looping are
            // handled later in onPrepared rather than here.
            Uri videoUri = Uri.parse(mDevice.getVideoUrl());
            mBGVideoV.setVideoURI(videoUri);
            mBGVideoV.setOnCompletionListener(this);
            mBGVideoV.setOnErrorListener(this);
            mBGVideoV.setOnPreparedListener(this);
        }

        initBuyTxt();

        mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The device's jump string is parsed as an intent URI; a parse failure or a
                    // missing target activity is caught and printed, so the click does nothing.
                    Intent intent = Intent.parseUri(mDevice.getJump(), 0);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Pending seek posts are removed so the runnable cannot touch the VideoView after the
        // activity is gone.
        if (mBGVideoV.isPlaying()) {
            mBGVideoV.stopPlayback();
        }
        mBGVideoV.removeCallbacks(mSeekRunnable);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.d(TAG, "onCompletion. play again");
        Uri videoUri = Uri.parse(mDevice.getVideoUrl());
        mBGVideoV.setVideoURI(videoUri);
        mBGVideoV.seekTo(SEEK_START_TIME);
        mBGVideoV.start();
        mBGVideoV.postDelayed(mSeekRunnable, mDuration - SEEK_START_TIME - SEEK_END_TIME);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.d(TAG, "onError, what = " + what + ", extra = " + extra);
        mBGVideoV.stopPlayback();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Removing earlier posts before scheduling keeps a single seek loop alive if preparation
        // happens more than once.
        mDuration = mBGVideoV.getDuration();
        LogUtil.d(TAG, "video duration is " + mDuration);
        mBGVideoV.removeCallbacks(mSeekRunnable);
        mBGVideoV.postDelayed(mSeekRunnable, mDuration - SEEK_START_TIME - SEEK_END_TIME);
        // The first info event from the player clears the view's background colour so decoded
        // frames become visible; returning false leaves the event to other handlers.
        mBGVideoV.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                LogUtil.d(TAG, "onInfo");
                mBGVideoV.setBackgroundColor(Color.TRANSPARENT);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        // Focus goes to the buy button on every resume, so a remote's centre key acts on it at
        // once.
        mBuyBtn.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogUtil.d(TAG, "onStart.");
        // Only the video path needs playback control. When mHasStarted is false playback begins at
        // 10 s and no loop is posted here, because onPrepared posts it. Otherwise playback
        // continues from mPausePos and the loop is rescheduled from there.
        if (mBGVideoV.getVisibility() == View.VISIBLE) {
            if (!mHasStarted) {
                LogUtil.d(TAG, "Start to play bg video");
                mBGVideoV.removeCallbacks(mSeekRunnable);
                mBGVideoV.seekTo(SEEK_START_TIME);
                if (!mBGVideoV.isPlaying()) {
                    mBGVideoV.start();
                }
            } else {
                LogUtil.d(TAG, "Resume to play bg video");
                mBGVideoV.removeCallbacks(mSeekRunnable);
                mBGVideoV.seekTo(mPausePos);
                if (!mBGVideoV.isPlaying()) {
                    mBGVideoV.start();
                }
                mBGVideoV.postDelayed(mSeekRunnable, mDuration - SEEK_START_TIME - mPausePos);
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtil.d(TAG, "onStop");
        // Only the seek loop is cancelled here; the player itself is stopped in onDestroy.
        mBGVideoV.removeCallbacks(mSeekRunnable);

    }
}
