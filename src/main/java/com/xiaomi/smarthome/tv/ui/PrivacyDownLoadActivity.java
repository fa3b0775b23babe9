/*
 * Shows a QR code that points to a downloadable legal document, plus a caption. onCreate reads the
 * "type" extra: type 1, or no extra, encodes URL_USER_AGREEMENT. Any other value encodes
 * URL_PRIVACY_CONTENT. Each case sets a matching caption string.
 */
package com.xiaomi.smarthome.tv.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.utils.QRCodeUtil;

public class PrivacyDownLoadActivity extends AppCompatActivity {
    ImageView mImgCode;
    TextView mTvContent;

    /**
     * Full document addresses encoded into the QR images; each is used only as the text for
     * QRCodeUtil.
     */
    private static final String URL_PRIVACY_CONTENT = "https://cdn.example/iotweb-user-center/ba1f5b11ac6370933e198afbbbe0f120_米家电视版隐私政策-20220313.pdf?GalaxyAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=9223372036854775807&Signature=YOUR_SIGNATURE";
    private static final String URL_USER_AGREEMENT = "https://cdn.example/iotweb-user-center/4ff33c648805caa6cc044d4003cb503a_米家电视版用户协议.pdf?GalaxyAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=9223372036854775807&Signature=YOUR_SIGNATURE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_down_load);
        mImgCode = (ImageView) findViewById(R.id.iv_qr);
        mTvContent = (TextView) findViewById(R.id.tv_content1);
        Bitmap bitmap;
        // The same "type" convention as PrivacyActivity, but only 1 is checked here, so every
        // other value selects the privacy policy.
        int type = getIntent().getIntExtra("type", 1);
        if (type==1){
            // The QR bitmap is requested at 190dp on each side, converted to pixels for this
            // screen's density.
            bitmap = QRCodeUtil.createQRCodeBitmap(URL_USER_AGREEMENT,
                    DisplayUtils.dp2px(this, 190f),DisplayUtils.dp2px(this, 190f));
            // A null result leaves the ImageView empty, while the caption below is still set.
            if (bitmap!= null){
                mImgCode.setImageBitmap(bitmap);
            }
            mTvContent.setText(getString(R.string.privacy_content_12));
        }
        else{
            bitmap = QRCodeUtil.createQRCodeBitmap(URL_PRIVACY_CONTENT,
                    DisplayUtils.dp2px(this, 190f),DisplayUtils.dp2px(this, 190f));
            if (bitmap!= null){
                mImgCode.setImageBitmap(bitmap);
            }
            mTvContent.setText(getString(R.string.privacy_content_13));
        }

    }
}
