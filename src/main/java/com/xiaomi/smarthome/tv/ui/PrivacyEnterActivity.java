/*
 * Runs the consent screen: a scrolling summary, two underlined links (user agreement and privacy
 * policy), and Cancel / OK buttons, all driven by remote-control keys. mCurrentIndex records which
 * of five targets has logical focus. onKeyDown moves between them with chooseFocus, which also
 * updates focus, selection and text colour by hand. Enter on a link opens PrivacyActivity in the
 * matching mode. OK stores consent in shared preferences and opens MainActivity. Cancel closes the
 * screen without storing anything.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.TextScrollView;

public class PrivacyEnterActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyEnterActivity";
    /**
     * Scrolling container of the summary text; it becomes the focus target for INDEX_CONTENT.
     */
    TextScrollView mPrivacyScroller;
    TextView mTitle, mContent, mPrivacyContent, mPrivacyUserAgreement;
    Button mBtnCancel, mBtnOk;
    LinearLayout mLlContent, mLlPrivacy, mLlExitOrAgree;
    ConstraintLayout mCl;

    /**
     * Starts at INDEX_OK to match the focus that initViews gives mBtnOk. onKeyDown and
     * gotoPrivacyAct read this value, so it must always be changed through chooseFocus.
     */
    private int mCurrentIndex = 1;
    /**
     * The numbers are only identifiers compared for equality; their order does not matter.
     */
    private static final int INDEX_CANCEL = 2;
    private static final int INDEX_OK = 1;
    private static final int INDEX_PRIVACY_POLICY = 3;
    private static final int INDEX_CONTENT_USERAGREEMENT = 4;
    private static final int INDEX_CONTENT = 5;

    /**
     * Stores the index first, then clears focus and selection on the other three focusable widgets
     * and resets their colours (buttons to black_60_transparent, links to black). It then focuses
     * and highlights the target. An index outside the five constants only updates mCurrentIndex.
     */
    private void chooseFocus(int index) {
        Log.d(TAG, "chooseFocus: " + mCurrentIndex + "  &&  " + index);
        mCurrentIndex = index;
        if (index == INDEX_PRIVACY_POLICY) {
            mBtnCancel.clearFocus();
            mBtnCancel.setSelected(false);
            mBtnCancel.setTextColor(getResources().getColor(R.color.black_60_transparent));

            mBtnOk.clearFocus();
            mBtnOk.setSelected(false);
            mBtnOk.setTextColor(getResources().getColor(R.color.black_60_transparent));

            mPrivacyUserAgreement.clearFocus();
            mPrivacyUserAgreement.setSelected(false);
            mPrivacyUserAgreement.setTextColor(Color.BLACK);

            mPrivacyContent.setTextColor(getResources().getColor(R.color.card_nor_focus_bg_color));
            mPrivacyContent.requestFocus();
            mPrivacyContent.setSelected(true);
        } else if (index == INDEX_CONTENT_USERAGREEMENT) {
            mBtnCancel.clearFocus();
            mBtnCancel.setSelected(false);
            mBtnCancel.setTextColor(getResources().getColor(R.color.black_60_transparent));

            mBtnOk.clearFocus();
            mBtnOk.setSelected(false);
            mBtnOk.setTextColor(getResources().getColor(R.color.black_60_transparent));

            mPrivacyContent.clearFocus();
            mPrivacyContent.setSelected(false);
            mPrivacyContent.setTextColor(Color.BLACK);

            mPrivacyUserAgreement.setTextColor(getResources().getColor(R.color.card_nor_focus_bg_color));
            mPrivacyUserAgreement.requestFocus();
            mPrivacyUserAgreement.setSelected(true);
        } else if (index == INDEX_CANCEL) {

            mPrivacyContent.clearFocus();
            mPrivacyContent.setSelected(false);
            mPrivacyContent.setTextColor(Color.BLACK);

            mPrivacyUserAgreement.clearFocus();
            mPrivacyUserAgreement.setSelected(false);
            mPrivacyUserAgreement.setTextColor(Color.BLACK);

            mBtnOk.clearFocus();
            mBtnOk.setSelected(false);
            mBtnOk.setTextColor(getResources().getColor(R.color.black_60_transparent));

            mBtnCancel.requestFocus();
            mBtnCancel.setSelected(true);
            mBtnCancel.setTextColor(Color.WHITE);
        } else if (index == INDEX_OK) {
            mBtnCancel.clearFocus();
            mBtnCancel.setSelected(false);
            mBtnCancel.setTextColor(getResources().getColor(R.color.black_60_transparent));

            mPrivacyContent.clearFocus();
            mPrivacyContent.setSelected(false);
            mPrivacyContent.setTextColor(Color.BLACK);

            mPrivacyUserAgreement.clearFocus();
            mPrivacyUserAgreement.setSelected(false);
            mPrivacyUserAgreement.setTextColor(Color.BLACK);

            mBtnOk.requestFocus();
            mBtnOk.setSelected(true);
            mBtnOk.setTextColor(Color.WHITE);
        } else if (index == INDEX_CONTENT) {
            mBtnCancel.clearFocus();
            mBtnCancel.setSelected(false);
            mBtnCancel.setTextColor(getResources().getColor(R.color.black_60_transparent));

            mPrivacyContent.clearFocus();
            mPrivacyContent.setSelected(false);
            mPrivacyContent.setTextColor(Color.BLACK);

            mPrivacyUserAgreement.clearFocus();
            mPrivacyUserAgreement.setSelected(false);
            mPrivacyUserAgreement.setTextColor(Color.BLACK);

            mBtnOk.clearFocus();
            mBtnOk.setSelected(false);
            mBtnOk.setTextColor(getResources().getColor(R.color.black_60_transparent));

            // For the summary, focus moves to the scroller with no selection or colour change, and
            // every button and link is shown unselected.
            mPrivacyScroller.requestFocus();
        }
    }

    /**
     * Passes type 1 when the user-agreement link is current and 2 otherwise. It is called only
     * while a link is current, so the privacy-policy link always gives 2.
     */
    private void gotoPrivacyAct() {
        Log.d(TAG, "onClick: mPrivacyContent");
        Intent intent = new Intent(PrivacyEnterActivity.this, PrivacyActivity.class);
        intent.putExtra("type", mCurrentIndex == INDEX_CONTENT_USERAGREEMENT ? 1 : 2);
        startActivity(intent);
    }

    /**
     * Binds the views, wires the buttons, underlines both links and gives OK the initial focus.
     * Paint.setFlags replaces all existing paint flags, which is why setAntiAlias is called after
     * it and not before.
     */
    private void initViews() {
        setContentView(R.layout.activity_privacy_enter);
        mPrivacyScroller = findViewById(R.id.privacy_scroller);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mPrivacyContent = findViewById(R.id.privacy_content);
        mPrivacyUserAgreement = findViewById(R.id.privacy_user_agreement);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnOk = findViewById(R.id.btn_ok);
        mLlContent = (LinearLayout) findViewById(R.id.mLlContent);
        mCl = (ConstraintLayout) findViewById(R.id.mCl);
        mLlPrivacy = (LinearLayout) findViewById(R.id.ll_privacy);
        mLlExitOrAgree = (LinearLayout) findViewById(R.id.ll_exit_or_agree);
        // Posted so that it runs after the first layout pass; before that, getWidth and getHeight
        // return 0.
        mLlContent.post(new Runnable() {
            @Override
            public void run() {
                int llwidth = mLlContent.getWidth();
                int llheight = mLlContent.getHeight();
                int scrollerWidth = mPrivacyScroller.getWidth();
                int scrollerHeight = mPrivacyScroller.getHeight();
                int mPrivacyHeight = mLlPrivacy.getHeight();
                int mExitOrAgreeHeight = mLlExitOrAgree.getHeight();
                Log.i(TAG, "llwidth = " + llwidth + ", llheight = " + llheight + ", scrollerWidth = " + scrollerWidth + ", scrollerHeight = " + scrollerHeight);
                // When the content is shorter than the scroller, the scroller wraps its content
                // and the outer layout is resized to the sum of the parts plus 42 pixels. For
                // example, with heights 300, 60 and 100 the result is 300 + 60 + 100 + 42 = 502.
                // When the content is taller, nothing changes and the scroller scrolls.
                if (llheight < scrollerHeight) {
                    //内容高度少于scroller最大高度
                    ViewGroup.LayoutParams scrollLayoutParams = mPrivacyScroller.getLayoutParams();
                    scrollLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    scrollLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mPrivacyScroller.setLayoutParams(scrollLayoutParams);

                    ViewGroup.LayoutParams mCllayoutParams = mCl.getLayoutParams();
                    mCllayoutParams.height = llheight + mPrivacyHeight + mExitOrAgreeHeight + 14 * 3;
                    mCl.setLayoutParams(mCllayoutParams);
                }
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: mBtnOk");
                // Writes privacy_login3 = 2 and the current time in milliseconds to the
                // "key_common_info" settings before leaving. It then starts MainActivity with from
                // = "app_privacy", reports click code 10, and finishes so that Back does not
                // return here.
                SharePrefsManager.setSettingInt(PrivacyEnterActivity.this, "key_common_info", "privacy_login3", 2);
                SharePrefsManager.setSettingLong(PrivacyEnterActivity.this, "key_common_info", "privacy_agree_time", System.currentTimeMillis());
                Intent intent = new Intent(PrivacyEnterActivity.this, MainActivity.class);
                intent.putExtra("from", "app_privacy");
                startActivity(intent);
                STAT.mjtv.tv_click_page_privacy(10);

                finish();
            }
        });

        // Reports click code 11 and finishes without writing any preference.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: mBtnCancel");
                STAT.mjtv.tv_click_page_privacy(11);
                finish();
            }
        });

        //设置下划线文字
        mPrivacyUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置文字的抗锯齿
        mPrivacyUserAgreement.getPaint().setAntiAlias(true);
        //设置下划线文字
        mPrivacyContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置文字的抗锯齿
        mPrivacyContent.getPaint().setAntiAlias(true);

        // Puts the visible focus on OK to match the starting value of mCurrentIndex.
        mBtnOk.requestFocus();
        mBtnOk.setSelected(true);
        mBtnOk.setTextColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Reports entry to the screen after the views exist.
        STAT.mjtv.enter_app("app_privacy_single");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (mCurrentIndex == INDEX_CONTENT_USERAGREEMENT || mCurrentIndex == INDEX_PRIVACY_POLICY) {
                gotoPrivacyAct();
                return true;
            }
        }

        // From either link, Down goes to Cancel. From the summary, it reaches the user-agreement
        // link only once the scroller reports it has reached the bottom. From the buttons, Down
        // does nothing.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mCurrentIndex == INDEX_CONTENT_USERAGREEMENT || mCurrentIndex == INDEX_PRIVACY_POLICY)
                chooseFocus(INDEX_CANCEL);
            else if (mCurrentIndex == INDEX_CONTENT) {
                mPrivacyScroller.checkReachedBottom();
                if (mPrivacyScroller.isReachedBottom()) {
                    chooseFocus(INDEX_CONTENT_USERAGREEMENT);
                }
            }
            return true;
        }
        // Up moves from either button to the user-agreement link and from either link to the
        // summary. The summary is the top, so Up there does nothing.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (mCurrentIndex == INDEX_CANCEL || mCurrentIndex == INDEX_OK)
                chooseFocus(INDEX_CONTENT_USERAGREEMENT);
            else if (mCurrentIndex == INDEX_CONTENT)
                return true;
            else if (mCurrentIndex == INDEX_PRIVACY_POLICY || mCurrentIndex == INDEX_CONTENT_USERAGREEMENT)
                chooseFocus(INDEX_CONTENT);
            return true;
        }

        // Left moves OK to Cancel and the privacy link to the user-agreement link; from other
        // targets it is a no-op.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mCurrentIndex == INDEX_OK)
                chooseFocus(INDEX_CANCEL);
            else if (mCurrentIndex == INDEX_PRIVACY_POLICY)
                chooseFocus(INDEX_CONTENT_USERAGREEMENT);
            return true;
        }

        // Right is the mirror of Left: Cancel to OK and the user-agreement link to the privacy
        // link.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mCurrentIndex == INDEX_CANCEL)
                chooseFocus(INDEX_OK);
            else if (mCurrentIndex == INDEX_CONTENT_USERAGREEMENT)
                chooseFocus(INDEX_PRIVACY_POLICY);
            return true;
        }
        // Keys not handled above, such as Back, keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

}
