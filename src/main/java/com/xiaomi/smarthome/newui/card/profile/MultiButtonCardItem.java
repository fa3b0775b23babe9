/*
 * Renders a row of option buttons, one per Operation, each of which sets the card's property to
 * that operation's propValue, and keeps their icons, text colours and clickability in step with
 * the device's current value. setCardItemView inflates one button view per operation and stores it
 * in mButtonViews at the same index as its operation, also writing that index to operation.index.
 * It then seeds mViewCurState and calls refreshButtonState. A click shows the new selection at
 * once through setButtonUIForce and then sends the RPC. onPropChanged later recomputes every
 * button from the device value. mLock is held while onDestroy clears mButtonViews and
 * mViewCurState, and around several reads of them.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiButtonCardItem extends ProfileCardItem {
    /**
     * Button views in the same order as operations, so an index into one is valid for the other.
     */
    private List<View> mButtonViews = new ArrayList<>();
    /**
     * Stays -1 when the device value matches no operation's propValue.
     */
    private int mCurChooseButton = -1; //当前选中的按钮是哪一个
    private Map<View, State> mViewCurState = new HashMap<>(); //该view的当前状态
    /**
     * Name text colour for UNABLE buttons, read from a resource in setCardItemView.
     */
    private int mTextColorDisable;
    /**
     * Each button's own name colour, captured at inflation and indexed like mButtonViews. It is
     * restored whenever the button is not UNABLE.
     */
    private List<Integer> mTextColorEnable = new ArrayList<>();

    private Object mLock = new Object();

    /**
     * Gives the spacing between neighbouring buttons: one dimension for exactly two buttons,
     * another for more than two, and 0 for zero or one button, where there is no gap.
     */
    private float getButtonMargin(Context context) {
        if (operations.size() == 2) {
            return context.getResources().getDimension(R.dimen.multi_button_2image_margin);
        } else if (operations.size() > 2) {
            return context.getResources().getDimension(R.dimen.multi_button_3image_margin);
        }
        return 0;
    }

    private float getButtonSize(Context context) {

        return context.getResources().getDimension(R.dimen.multi_button_size);
    }

    public MultiButtonCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void onDestroy() {
        // Clears the view list and state map under mLock, so a loop in refreshButtonState holding
        // the same lock never sees them half cleared.
        synchronized (mLock) {
            super.onDestroy();
            setDestroyed(true);
            mActivity = null;
            mButtonViews.clear();
            mViewCurState.clear();
        }
    }

    @Override
    public void setCardItemView(ViewGroup root, int position, int cardCount) {
        super.setCardItemView(root, position, cardCount);

        ProfileCard card = getCard();
        final Device device = getDevice();
        final Context context = root.getContext();

        int buttonCount = operations.size();

        View view = addView(root, R.layout.card_item_multibutton);
        LinearLayout buttonScrollParent = (LinearLayout) view.findViewById(R.id.button_scroll_parent);
        final LinearLayout buttonParent = (LinearLayout) view.findViewById(R.id.button_parent);

        // Cleared first so a repeated call does not append to entries from an earlier call, which
        // would break the index match with operations.
        mButtonViews.clear();
        mTextColorEnable.clear();
        mTextColorDisable = root.getResources().getColor(R.color.tv_card_title_offline);

        // Centres the row. The total width is every button plus the gaps between them, and half of
        // the remaining card width becomes the first button's left margin. For example, a card
        // width of 300, button size 60, margin 20 and 3 buttons give 180 + 40 = 220 and a start of
        // 40.
        float margin = getButtonMargin(context);
        float buttons = getButtonSize(context) * buttonCount + (buttonCount - 1) * margin;
        float start = (getCardWidth(context) - buttons) / 2;

        // With more than four buttons the scrolling parent is used and the centred row is hidden;
        // with four or fewer it is the reverse.
        if (buttonCount > 4) {
            buttonParent.setVisibility(View.GONE);
            if (CardConfig.isMitvMode()) {
                buttonParent.setFocusable(false);
            }
            //计算间距
            int gap = (DisplayUtils.dp2px(CommonApplication.getAppContext(), 246) -
                    DisplayUtils.dp2px(CommonApplication.getAppContext(), 60) * 4) / 6;
            int i = 0;
            // Every button gets gap as its left margin, and the last one also gets gap as right
            // padding. At a density of 3, gap = (738 - 720) / 6 = 3 px. Icons are not set in this
            // loop; refreshButtonState fills them in.
            for (final Operation operation : operations) {
                LayoutInflater inflater = LayoutInflater.from(CommonApplication.getAppContext());
                final View viewQ = inflater.inflate(R.layout.miui10_card_item_button_item, null);

                if (i == operations.size() - 1) {
                    viewQ.setPadding(0, 0, gap, 0);
                }

                buttonScrollParent.addView(viewQ);

                // A view inflated with a null parent has no layout params until addView supplies
                // them, so the margins are set after adding.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewQ.getLayoutParams();
                layoutParams.setMargins(gap, 0, 0, 0);
                viewQ.setLayoutParams(layoutParams);

                mButtonViews.add(viewQ);
                TextView textView = (TextView) viewQ.findViewById(R.id.button_name);
                mTextColorEnable.add(textView.getCurrentTextColor());
                Map<String, String> nameObj = operation.buttonName;
                if (nameObj != null) {
                    String name = CardItem.getLanguageName(nameObj);
                    textView.setText(name);
                }
                // Records the button's position so the click listener can find its view and pass
                // the index to setButtonUIForce.
                operation.index = i;

                i++;
            }
        } else {
            buttonScrollParent.setVisibility(View.GONE);
            int i = 0;

            for (final Operation operation : operations) {
                // The first button gets the centring offset as its left margin, and every later
                // one gets the margin between buttons.
                float m = margin;
                if (i == 0) {
                    m = start;
                }

                LayoutInflater inflater = LayoutInflater.from(CommonApplication.getAppContext());
                final View viewQ = inflater.inflate(R.layout.miui10_card_item_button_item, null);

                // In TV mode focus goes to the image rather than the button view. The image is
                // made focusable and placed in a fixed 67.6dp frame with a 2.5dp inset, and its
                // focus decides the frame background.
                if (CardConfig.isMitvMode()) {
                    viewQ.setFocusable(false);
                }

                final ImageView imageView = (ImageView) viewQ.findViewById(R.id.image);
                final FrameLayout buttonLayout = (FrameLayout) viewQ.findViewById(R.id.button_layout);

                imageView.setImageDrawable(mCardType.getValueDrawable(getDevice(), propKey, operation.propValue, State.NOR));
                if (CardConfig.isMitvMode()) {
                    imageView.setFocusable(true);
                    buttonLayout.getLayoutParams().width = DisplayUtils.dip2px(root.getContext(), 67.6f);
                    buttonLayout.getLayoutParams().height = DisplayUtils.dip2px(root.getContext(), 67.6f);
                    ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                    int padding = DisplayUtils.dip2px(root.getContext(), 2.5f);
                    layoutParams1.setMargins(padding, padding, padding, padding);
                    imageView.requestLayout();
                }

                buttonParent.addView(viewQ);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewQ.getLayoutParams();
                layoutParams.setMargins((int) m, 0, 0, 0);
                viewQ.setLayoutParams(layoutParams);

                // Sets the background for the current focus once; the listener below keeps it in
                // step afterwards.
                if (CardConfig.isMitvMode()) {
                    if (imageView.hasFocus()) {
                        buttonLayout.setBackgroundResource(R.drawable.button_focus_bg);
                    } else {
                        buttonLayout.setBackgroundResource(R.drawable.button_unfucos_bg);
                    }

                    imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                buttonLayout.setBackgroundResource(R.drawable.button_focus_bg);
                            } else {
                                buttonLayout.setBackgroundResource(R.drawable.button_unfucos_bg);
                            }
                        }
                    });

                    // A click on the focused image is passed to the button view only while that
                    // view is clickable, so a button marked unclickable by refreshButtonState
                    // ignores it.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewQ.isClickable()) {
                                viewQ.performClick();
                            }
                        }
                    });
                }

                mButtonViews.add(viewQ);
                TextView textView = (TextView) viewQ.findViewById(R.id.button_name);
                mTextColorEnable.add(textView.getCurrentTextColor());
                Map<String, String> nameObj = operation.buttonName;
                if (nameObj != null) {
                    String name = CardItem.getLanguageName(nameObj);
                    textView.setText(name);
                }
                operation.index = i;

                i++;
            }
        }

        //刷新按钮当前的颜色状态
        Object value = mCardType.getPropValue(getDevice(), propKey);
        // Picks the first operation whose propValue string equals the device value's string. For
        // example, a value of 2 with propValues 1, 2 and 3 selects index 1.
        mCurChooseButton = -1;
        for (int i = 0; i < operations.size(); i++) {
            if (String.valueOf(value).equals(String.valueOf(operations.get(i).propValue.toString()))) {
                mCurChooseButton = i;
                break;
            }
        }

        // Gives every button view a state entry before refreshButtonState reads the map. Because
        // playAnim is false there, these entries are replaced without being used for animation.
        synchronized (mLock) {
            //初始化离线与在线按钮状态
            for (int i = 0; i < mButtonViews.size(); i++) {
                View tempView = mButtonViews.get(i);
                Operation operation = operations.get(i);

                if (isEnable(getDevice(), operation)) {
                    mViewCurState.put(tempView, State.UNABLE);
                } else {
                    if (mCurChooseButton == i) {
                        //已选中
                        mViewCurState.put(tempView, State.SELECTED);
                    } else {
                        //未选
                        mViewCurState.put(tempView, State.NOR);
                    }
                }
            }
        }
        // Applies icons, text colours and click flags without animation for the first display.
        refreshButtonState(false);
        // Each listener is bound to its view through operation.index, which the loops above set to
        // the view's position.
        for (final Operation operation : operations) {
            synchronized (mLock) {
                View buttonview = mButtonViews.get(operation.index);
                buttonview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasDestroy()) {
                            return;
                        }
                        // The forced UI update comes before the RPC, whose callback is null. The
                        // confirmed state reaches the buttons only when onPropChanged later runs
                        // refreshButtonState.
                        startScaleAnim(v);
                        setButtonUIForce(operation.index, true);
                        operation.doRpc(mCardType, operation.propValue, device, null);
                    }
                });
            }
        }
    }

    /**
     * Recomputes each button's state. It is UNABLE when its operation is not enabled, SELECTED for
     * mCurChooseButton, and NOR otherwise. It then sets the icon, text colour and click and focus
     * flags, and records the state. With playAnim true, a changed state cross-fades from the old
     * icon to the new one over 200 ms.
     */
    private void refreshButtonState(boolean playAnim) {
        if (hasDestroy() || mActivity == null || mActivity.isFinishing()) {
            return;
        }

        Object value = mCardType.getPropValue(getDevice(), propKey);
        // A null value keeps the previous selection instead of clearing it.
        if (value != null) {
            mCurChooseButton = -1;
            for (int i = 0; i < operations.size(); i++) {
                if (String.valueOf(value).equals(String.valueOf(operations.get(i).propValue.toString()))) {
                    mCurChooseButton = i;
                    break;
                }
            }
        }

        synchronized (mLock) {
            for (int i = 0; i < mButtonViews.size(); i++) {
                View tempView = mButtonViews.get(i);
                Operation operation = operations.get(i);
                State curstate = mViewCurState.get(tempView);
                State targetstate;
                if (!isEnable(getDevice(), operation)) {
                    //离线
                    targetstate = State.UNABLE;
                } else {
                    if (i == mCurChooseButton) {
                        //已选中
                        targetstate = State.SELECTED;
                    } else {
                        //未选
                        targetstate = State.NOR;
                    }
                }
                ImageView imageView = (ImageView) tempView.findViewById(R.id.image);
                // Cancels any animation still attached to the icon before its drawable is
                // replaced.
                if (imageView.getAnimation() != null) {
                    imageView.getAnimation().cancel();
                }

                if (playAnim && targetstate != curstate) {
                    Drawable fromDrawable = getDrawableByState(operation, curstate);
                    Drawable toDrawable = getDrawableByState(operation, targetstate);

                    TransitionDrawable transitionDrawable = new TransitionDrawable(
                            new Drawable[]{fromDrawable, toDrawable});
                    transitionDrawable.setCrossFadeEnabled(true);
                    imageView.setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(200);

                } else {
                    imageView.setImageDrawable(getDrawableByState(operation, targetstate));
                }

                TextView nameText = (TextView) tempView.findViewById(R.id.button_name);
                // setEnabled is skipped only when the device is both Android Pie and in TV mode.
                // The condition is the negation of that pair.
                if (targetstate == State.UNABLE) {
                    tempView.setClickable(false);
                    tempView.setFocusable(false);
                    if ((!CardConfig.isAndroidPie() || !CardConfig.isMitvMode()))
                        tempView.setEnabled(false);
                    nameText.setTextColor(mTextColorDisable);
                }
                // Outside TV mode a selected button is not clickable, so tapping the current
                // choice sends nothing. In TV mode it stays clickable but not focusable.
                if (targetstate == State.SELECTED) {
                    if (CardConfig.isMitvMode()) {
                        tempView.setClickable(true);
                        tempView.setFocusable(false);
                    } else {
                        tempView.setClickable(false);
                        tempView.setFocusable(true);
                    }
                    if ((!CardConfig.isAndroidPie() || !CardConfig.isMitvMode()))
                        tempView.setEnabled(false);
                    // Enabled buttons go back to the colour captured at inflation for the same
                    // index.
                    nameText.setTextColor(mTextColorEnable.get(i));
                }
                if (targetstate == State.NOR) {
                    if (CardConfig.isMitvMode()) {
                        tempView.setClickable(true);
                        tempView.setFocusable(false);
                    } else {
                        tempView.setClickable(true);
                        tempView.setFocusable(true);
                    }
                    if ((!CardConfig.isAndroidPie() || !CardConfig.isMitvMode()))
                        tempView.setEnabled(true);
                    nameText.setTextColor(mTextColorEnable.get(i));
                }

                //记录当前状态
                mViewCurState.put(tempView, targetstate);
            }
        }
    }

    private Drawable getDrawableByState(Operation operation, State state) {
        return mCardType.getValueDrawable(getDevice(), propKey, operation.propValue, state);
    }

    /**
     * 强制置为某个按钮的UI，不等服务器返回
     */
    private void setButtonUIForce(int index, boolean playAnim) {
        // Paints the tapped index as SELECTED and the previously chosen one as NOR. Every other
        // button becomes NOR or UNABLE by isEnable, and changed icons cross-fade over 200 ms. Only
        // icons change: mViewCurState, mCurChooseButton, click flags and text colours stay as they
        // were until refreshButtonState recomputes them from the device.
        for (int i = 0; i < mButtonViews.size(); i++) {
            View tempView = mButtonViews.get(i);
            State curstate = mViewCurState.get(tempView);
            State targetstate;

            Operation operation = operations.get(i);
            ImageView imageView = (ImageView) tempView.findViewById(R.id.image);
            if (imageView.getAnimation() != null) {
                imageView.getAnimation().cancel();
            }

            if (i == index) {
                targetstate = State.SELECTED;
            } else {
                if (i == mCurChooseButton) {
                    targetstate = State.NOR;
                } else {
                    if (isEnable(getDevice(), operation)) {
                        targetstate = State.NOR;
                    } else {
                        targetstate = State.UNABLE;
                    }
                }
            }
            final Drawable toDrawable = getDrawableByState(operation, targetstate);
            if (playAnim && curstate != targetstate) {
                Drawable fromDrawable = getDrawableByState(operation, curstate);

                TransitionDrawable transitionDrawable = new TransitionDrawable(
                        new Drawable[]{fromDrawable, toDrawable});
                transitionDrawable.setCrossFadeEnabled(true);
                imageView.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(200);
            } else {
                imageView.setImageDrawable(toDrawable);
            }
        }
    }

    /**
     * 设置一排view的点击状态
     */
    private void setEnable(boolean status, List<View> views) {
        // For each view, enabled (except on Pie in TV mode) and clickable follow status. Focusable
        // follows status only outside TV mode; in TV mode it is always false, since focus sits on
        // the image.
        for (View tempView : views) {
            if ((!CardConfig.isAndroidPie() || !CardConfig.isMitvMode()))
                tempView.setEnabled(status);
            if (CardConfig.isMitvMode()) {
                tempView.setFocusable(false);
            } else {
                tempView.setFocusable(status);
            }
            tempView.setClickable(status);
        }
    }

    @Override
    public void onPropChanged(String propKey, Object value) {
        if (hasDestroy()) {
            return;
        }

        // The enabled state of the current choice decides all buttons at once, and with no valid
        // choice all are enabled. refreshButtonState then overrides these flags button by button.
        if (mCurChooseButton >= 0 && mCurChooseButton < operations.size()) {
            Operation onlineOperation = operations.get(mCurChooseButton);
            boolean isOnLine = isEnable(getDevice(), onlineOperation);
            setEnable(isOnLine, mButtonViews);
        } else {
            setEnable(true, mButtonViews);
        }


        refreshButtonState(false);
    }

}
