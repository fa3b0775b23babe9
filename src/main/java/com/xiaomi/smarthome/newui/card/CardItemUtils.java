/*
 * Static helpers that size and space the views on a device card, working from the card's list of
 * entries and its layout type. getStatusCount counts the text-shaped entries, and setStatusPadding
 * uses that count to share a fixed 20dp horizontal margin among them. setTextSize7 and
 * setViewSize1 pick text and icon sizes by layout type, and setViewSize1 also checks the global
 * mitv mode flag. getTimeStamp turns stored time values into seconds. The class keeps no state of
 * its own.
 */
package com.xiaomi.smarthome.newui.card;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardItemUtils {

    /**
     * Counts the entries whose isTextShape() is true; an empty list gives 0, and a null list fails
     * on size().
     */
    public static int getStatusCount(ArrayList<? extends Card.CardType> list) {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            Card.CardType c = list.get(i);
            if (c.isTextShape()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns 0 when the map is null or has no value for the key, so callers cannot tell a missing
     * entry from a stored zero.
     */
    public static long getTimeStamp(Map<String, Long> timeMap, String key) {
        if (timeMap == null) {
            return 0l;
        }
        Long value = timeMap.get(key);
        if (value == null) {
            return 0l;
        } else {
            // values longer than 10 digits are in milliseconds
            if (String.valueOf(value).length() > 10) {
                // For example, 1600000000123 has 13 digits and becomes 1600000000 through integer
                // division. A minus sign also counts toward the length.
                return value / 1000;
            } else {
                return value;
            }
        }
    }

    /**
     * Sets only the left and right margins, and only when the view's layout params are
     * MarginLayoutParams; any other params type leaves the view unchanged.
     */
    public static void setStatusPadding(ArrayList<? extends Card.CardType> cardTypes, View view, int index) {
        int size = cardTypes.size();
        int statusCount = getStatusCount(cardTypes);
        int sum = DisplayUtils.dip2px(CommonApplication.getAppContext(), 20.0f);
        // The Math.max guard avoids dividing by zero when no entry is text-shaped, so padding is
        // then the whole 20dp.
        int padding = sum / Math.max(statusCount, 1);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // When every entry is text-shaped, inner edges get half the padding so that two
            // neighbours add up to one full padding. With sum 60px and 3 items, padding is 20:
            // index 0 gets left 20 and right 10, index 1 gets 10 and 10, and index 2 gets 10 and
            // 20. In mixed lists each view gets the full padding on both sides.
            if (statusCount == size) {
                if (index == 0) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = padding;
                } else {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = padding / 2;
                }

                if (index == size - 1) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = padding;
                } else {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = padding / 2;
                }
            } else {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = padding;
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = padding;
            }
        }
    }

    /**
     * The time view gets the base size in dp and the two status views get a third of it: 37 gives
     * about 12.33, layout 4 gives 30 and 10, and layout 2 gives 33 and 11. Null views are skipped.
     */
    public static void setTextSize7(Card card, TextView tvStatus1, TextView tvStatusTime, TextView tvStatus2) {
        float number = 37;
        if (card.layoutType == 4) {
            number = 30;
        } else if (card.layoutType == 2) {
            number = 33;
        }
        float textSize = number / 3;
        if (tvStatusTime != null) {
            tvStatusTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, number);
        }
        if (tvStatus1 != null) {
            tvStatus1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        if (tvStatus2 != null) {
            tvStatus2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * Changes views only for these combinations: layout 0 with one entry, layout 1 with two
     * entries at index 0, layout 6 at any size or index, and layout 3 with three entries at index
     * 1. Every other combination returns with nothing changed. Each matched case enlarges the icon
     * and hides the text view. The icon must be non-null because its context is used for every dp
     * conversion.
     */
    public static void setViewSize1(int index, int layoutType, List<? extends Card.CardType> mCardTypes, TextView view, ImageView icon, FrameLayout mTitleFrameLayout) {
        int size = mCardTypes.size();
        if (layoutType == 0 && size == 1) {
            // In mitv mode the title frame is resized, and the icon gets a 2.5dp margin on every
            // side inside it. This cast needs the icon's params to be margin params, or it throws.
            if (CardConfig.isMitvMode() && mTitleFrameLayout != null) {
                mTitleFrameLayout.getLayoutParams().width = DisplayUtils.dip2px(icon.getContext(), 73.33f);
                mTitleFrameLayout.getLayoutParams().height = DisplayUtils.dip2px(icon.getContext(), 73.33f);
                FrameLayout.MarginLayoutParams marginLayoutParams = (FrameLayout.MarginLayoutParams) icon.getLayoutParams();
                int x = DisplayUtils.dip2px(icon.getContext(), 2.5f);
                marginLayoutParams.setMargins(x, x, x, x);
                icon.requestLayout();
            } else {
                // Outside mitv mode, or when there is no title frame, the icon itself gets the
                // size. Only this single-entry layout uses the larger 73.33dp; the other cases use
                // 43.33dp.
                icon.getLayoutParams().width = DisplayUtils.dip2px(icon.getContext(), 73.33f);
                icon.getLayoutParams().height = DisplayUtils.dip2px(icon.getContext(), 73.33f);
            }
            view.setVisibility(View.GONE);
        } else if (layoutType == 1 && size == 2) {//两个属性  卡片类型
            if (index == 0) {
                if (CardConfig.isMitvMode() && mTitleFrameLayout != null) {
                    mTitleFrameLayout.getLayoutParams().width = DisplayUtils.dip2px(icon.getContext(), 67.6f);
                    mTitleFrameLayout.getLayoutParams().height = DisplayUtils.dip2px(icon.getContext(), 67.6f);
                    FrameLayout.MarginLayoutParams marginLayoutParams = (FrameLayout.MarginLayoutParams) icon.getLayoutParams();
                    int x = DisplayUtils.dip2px(icon.getContext(), 2.5f);
                    marginLayoutParams.setMargins(x, x, x, x);
                    icon.requestLayout();
                } else {
                    icon.getLayoutParams().width = DisplayUtils.dip2px(icon.getContext(), 43.33f);
                    icon.getLayoutParams().height = DisplayUtils.dip2px(icon.getContext(), 43.33f);
                }
                view.setVisibility(View.GONE);
            }
        } else if (layoutType == 6) {
            if (CardConfig.isMitvMode() && mTitleFrameLayout != null) {
                mTitleFrameLayout.getLayoutParams().width = DisplayUtils.dip2px(icon.getContext(), 67.6f);
                mTitleFrameLayout.getLayoutParams().height = DisplayUtils.dip2px(icon.getContext(), 67.6f);
                FrameLayout.MarginLayoutParams marginLayoutParams = (FrameLayout.MarginLayoutParams) icon.getLayoutParams();
                int x = DisplayUtils.dip2px(icon.getContext(), 2.5f);
                marginLayoutParams.setMargins(x, x, x, x);
                icon.requestLayout();
            } else {
                icon.getLayoutParams().width = DisplayUtils.dip2px(icon.getContext(), 43.33f);
                icon.getLayoutParams().height = DisplayUtils.dip2px(icon.getContext(), 43.33f);
            }
            view.setVisibility(View.GONE);
        } else if (layoutType == 3 && size == 3) {//三个属性  卡片类型
            // The index 1 view changes only when the third entry is a long type whose cardItemType
            // is not 4.
            Card.CardType cardType3 = mCardTypes.get(2);
            if (index == 1) {
                if (cardType3.isLongType() && cardType3.cardItemType != 4) {
                    if (CardConfig.isMitvMode() && mTitleFrameLayout != null) {
                        mTitleFrameLayout.getLayoutParams().width = DisplayUtils.dip2px(icon.getContext(), 67.6f);
                        mTitleFrameLayout.getLayoutParams().height = DisplayUtils.dip2px(icon.getContext(), 67.6f);
                        FrameLayout.MarginLayoutParams marginLayoutParams = (FrameLayout.MarginLayoutParams) icon.getLayoutParams();
                        int x = DisplayUtils.dip2px(icon.getContext(), 2.5f);
                        marginLayoutParams.setMargins(x, x, x, x);
                        icon.requestLayout();
                    } else {
                        icon.getLayoutParams().width = DisplayUtils.dip2px(icon.getContext(), 43.33f);
                        icon.getLayoutParams().height = DisplayUtils.dip2px(icon.getContext(), 43.33f);
                    }
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
