/*
 * A TV screen that lists six privacy-related items vertically and tracks the highlighted one in
 * its own 1-based counter, mCurrentIndex, instead of using system focus. onKeyDown moves the
 * counter on DPAD up and down, and chooseFocus then moves the highlight to match. initViews binds
 * the items and wires clicks that open PrivacyActivity or PrivacyDownLoadActivity with a "type"
 * extra, or show a CommonDialog, and each click logs a STAT event. When
 * SmartHomeClient.isGooglePlayChannel() is true, the two download items are hidden and mMaxIndex
 * drops to 4, so counter positions 3 and 4 then stand for btn5 and btn6.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView2;
import com.xiaomi.smarthome.tv.ui.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPreActivity extends TVBaseActivity {
    DetailItemView2 mUserAgreement;
    DetailItemView2 mPricacyContent;
    DetailItemView2 btnDownLoadUserAgreement;
    DetailItemView2 btnDownLoadPrivacy;
    DetailItemView2 btn5;
    DetailItemView2 btn6;
    /**
     * The 1-based position of the highlighted item; it starts at 1 to match the setFocus(true) on
     * mUserAgreement at the end of initViews.
     */
    private int mCurrentIndex = 1;
    /**
     * Upper clamp for mCurrentIndex; initViews overwrites it with 4 or 6 depending on the channel.
     */
    private int mMaxIndex = 6;

    private List<DetailItemView2> itemViewList = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            mCurrentIndex++;
            if (mCurrentIndex > mMaxIndex) {
                mCurrentIndex = mMaxIndex;
            }
            chooseFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            mCurrentIndex--;
            if (mCurrentIndex < 1) {
                mCurrentIndex = 1;
            }
            chooseFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each case clears the items that can be highlighted at the positions next to this one, then
     * highlights the item at this position. Clearing only the neighbours works because the counter
     * moves one step per key press. On the isGooglePlayChannel branch the hidden download items
     * are skipped, so positions 3 and 4 map to btn5 and btn6.
     */
    private void chooseFocus() {
        switch (mCurrentIndex) {
            case 1:
                mPricacyContent.setFocus(false);
                mUserAgreement.setFocus(true);
                break;
            case 2:
                mUserAgreement.setFocus(false);
                mPricacyContent.setFocus(true);
                // When moving up from position 3, the item that was highlighted there is btn5 on
                // this channel and btnDownLoadUserAgreement otherwise.
                if (SmartHomeClient.isGooglePlayChannel()) {
                    btn5.setFocus(false);
                } else {
                    btnDownLoadUserAgreement.setFocus(false);
                }
                break;
            case 3:
                if (SmartHomeClient.isGooglePlayChannel()) {
                    mPricacyContent.setFocus(false);
                    btn6.setFocus(false);
                    btn5.setFocus(true);
                } else {
                    mPricacyContent.setFocus(false);
                    btnDownLoadPrivacy.setFocus(false);
                    btnDownLoadUserAgreement.setFocus(true);
                }
                break;
            case 4:
                if (SmartHomeClient.isGooglePlayChannel()) {
                    btnDownLoadUserAgreement.setFocus(false);
                    btn5.setFocus(false);
                    btn6.setFocus(true);
                } else {
                    btnDownLoadUserAgreement.setFocus(false);
                    btn5.setFocus(false);
                    btnDownLoadPrivacy.setFocus(true);
                }
                break;
            // Positions 5 and 6 can only be reached when mMaxIndex is 6, that is, when the
            // download items are visible.
            case 5:
                btnDownLoadPrivacy.setFocus(false);
                btn6.setFocus(false);
                btn5.setFocus(true);
                break;
            case 6:
                btn5.setFocus(false);
                btn6.setFocus(true);
                break;
            default:
                break;
        }
    }

    /**
     * Called from onCreate after super.onCreate. setContentView has to run first, or every
     * findViewById below would find nothing.
     */
    private void initViews() {
        setContentView(R.layout.activity_privacy_pre);
        mUserAgreement = (DetailItemView2) this.findViewById(R.id.btn1);
        mPricacyContent = (DetailItemView2) this.findViewById(R.id.btn2);
        btnDownLoadUserAgreement = (DetailItemView2) this.findViewById(R.id.btn3);
        btnDownLoadPrivacy = (DetailItemView2) this.findViewById(R.id.btn4);
        btn5 = (DetailItemView2) this.findViewById(R.id.btn5);
        btn6 = (DetailItemView2) this.findViewById(R.id.btn6);

        mUserAgreement.setTitle(getString(R.string.privacy_content_04));
        mPricacyContent.setTitle(getString(R.string.privacy_content_03));
        btnDownLoadUserAgreement.setTitle(getString(R.string.privacy_content_09));
        btnDownLoadPrivacy.setTitle(getString(R.string.privacy_content_08));
        btn5.setTitle(getString(R.string.privacy_content_10));
        btn6.setTitle(getString(R.string.privacy_content_11));
        itemViewList.add(mUserAgreement);
        itemViewList.add(mPricacyContent);
        itemViewList.add(btnDownLoadUserAgreement);
        itemViewList.add(btnDownLoadPrivacy);
        itemViewList.add(btn5);
        itemViewList.add(btn6);
        mPricacyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivacyPreActivity.this, PrivacyActivity.class);
                // Here "type" 2 goes with the privacy-content item and "type" 1 with the
                // user-agreement item, and the STAT codes 1 to 6 follow the items' order on
                // screen.
                intent.putExtra("type", 2);
                startActivity(intent);
                STAT.mjtv.tv_click_page_privacy(2);
            }
        });
        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivacyPreActivity.this, PrivacyActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                STAT.mjtv.tv_click_page_privacy(1);
            }
        });
        // The download items only get click listeners in the else branch, so on this channel they
        // stay hidden and have no listener.
        if(SmartHomeClient.isGooglePlayChannel()){
            btnDownLoadPrivacy.setVisibility(View.GONE);
            btnDownLoadUserAgreement.setVisibility(View.GONE);
            mMaxIndex = 4;
        }else{
            btnDownLoadPrivacy.setVisibility(View.VISIBLE);
            btnDownLoadUserAgreement.setVisibility(View.VISIBLE);
            mMaxIndex = 6;
            btnDownLoadPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PrivacyPreActivity.this, PrivacyDownLoadActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    STAT.mjtv.tv_click_page_privacy(4);
                }
            });
            btnDownLoadUserAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PrivacyPreActivity.this, PrivacyDownLoadActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    STAT.mjtv.tv_click_page_privacy(3);
                }
            });
        }

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // btn5 opens CommonDialog with argument 2 and btn6 with argument 4; both are shown
                // with a null fragment tag.
                CommonDialog dialog = CommonDialog.newInstance(2);
                dialog.show(getSupportFragmentManager(), null);
                STAT.mjtv.tv_click_page_privacy(5);

            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog dialog = CommonDialog.newInstance(4);
                dialog.show(getSupportFragmentManager(), null);
                STAT.mjtv.tv_click_page_privacy(6);

            }
        });
        // Gives the first item the highlight so the screen agrees with the initial mCurrentIndex
        // of 1.
        mUserAgreement.setFocus(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
