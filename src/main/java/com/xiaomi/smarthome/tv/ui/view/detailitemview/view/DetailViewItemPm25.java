/*
 * Displays a PM2.5 reading as a three-character number whose zero padding is drawn in a different
 * colour from the significant digits. init inflates the layout and looks up the two text views.
 * updatePm25 builds a new SpannableStringBuilder on each call and sets it on the PM2.5 view.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;

public class DetailViewItemPm25 extends LinearLayout {
    private TextView tvPM25;
    private TextView tvAirLevel;

    public DetailViewItemPm25(Context context) {
        super(context);
        init();
    }

    public DetailViewItemPm25(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailViewItemPm25(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.detail_view_item_pm25, this, true);
        tvPM25 = (TextView) findViewById(R.id.tv_pm25);
        tvAirLevel = (TextView) findViewById(R.id.tv_air_level);
    }

    /**
     * Pads the value to three characters by magnitude and colours it by character position. For 7
     * the text is "007", with the first two characters in the padding colour and the last in
     * white. For 42 it is "042", with only the first character padded. Values of 100 and above get
     * no padding, so 150 stays "150" and 1234 shows all four digits.
     */
    public void updatePm25(int pm25) {
        if (pm25 < 10) {
            String pmString = "00" + pm25;
            SpannableStringBuilder builder = new SpannableStringBuilder(pmString);              //一个SpannableStringBuilder
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#33ffffff"));       // 前导零为半透明白色
            // The padding span ends at index 2 and the white span starts there, so each character
            // gets exactly one colour.
            builder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);                         //设置指定位置颜色

            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#ffffff"));        //数值部分为白色
            builder.setSpan(foregroundColorSpan1, 2, pmString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tvPM25.setText(builder);
        } else if (pm25 < 100) {
            String pmString = "0" + pm25;
            SpannableStringBuilder builder = new SpannableStringBuilder(pmString);              //一个SpannableStringBuilder
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#33ffffff"));       // 前导零为半透明白色
            builder.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);                         //设置指定位置颜色

            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#ffffff"));        //数值部分为白色
            builder.setSpan(foregroundColorSpan1, 1, pmString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tvPM25.setText(builder);
        } else {
            // Concatenating with an empty string only converts the int to its decimal text.
            String pmString = "" + pm25;
            SpannableStringBuilder builder = new SpannableStringBuilder(pmString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));       // 全部为白色
            builder.setSpan(foregroundColorSpan, 0, pmString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvPM25.setText(builder);
        }

    }
}
