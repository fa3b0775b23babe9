/*
 * Callbacks through which an implementer receives a view's vertical translation, scale, alpha,
 * highlight background color and z value, each tagged with its position.
 */
package com.xiaomi.smarthome.newui.widget.cards;

import android.view.View;

public interface UpdateInterceptor {
    void onUpdateViewTransitionY(View view, int position, float valueYCurr);

    void onUpdateViewScale(View view, int position, float scaleCurr);

    void onUpdateViewAlpha(View view, int position, float alpha);

    void onUpdateViewBackgroud(View view, int position, int highlightColor);

    void onUpdateViewZ(View view, int position, float z);
}
