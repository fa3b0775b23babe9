/*
 * Shows a TV screen listing devices whose consumables need buying, each with its consumable items,
 * or an empty layout when there are none. A view model publishes State updates. The observer uses
 * only the first group in the list, and only when that group's classify value equals the UnEnough
 * value; devices marked ignored are dropped before the adapter gets the data. Focus is kept by
 * hand in focusPositionPair as a (device index, item index) pair. D-pad left and right move it
 * through findPreviousFocusPosition and findNextFocusPosition, which skip items without a buy URL,
 * and updateRecyclerFocusState draws it by setting the views' selected state. Enter or center on a
 * focused item that has a buy URL opens a dialog fragment that loads a redirect page carrying that
 * URL.
 */
package com.xiaomi.smarthome.tv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.utils.ActivityUtils;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.miio.consumables.Classify;
import com.xiaomi.smarthome.miio.consumables.ConsumablesUiState;
import com.xiaomi.smarthome.miio.consumables.ConsumablesViewDataHandler;
import com.xiaomi.smarthome.miio.consumables.ConsumeItemUiState;
import com.xiaomi.smarthome.miio.consumables.DevUiState;
import com.xiaomi.smarthome.miio.consumables.State;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerConsumablesAdapter;
import com.xiaomi.smarthome.tv.helper.ConsumablesViewModel;
import com.xiaomi.smarthome.tv.ui.view.BuyConsumableFragment;
import com.xiaomi.smarthome.tv.ui.view.LinearSpaceItemDecoration;
import com.xiaomi.smarthome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsumablesActivity extends TVBaseActivity {

    private RecyclerView consumableRecyclerView;
    private View llConsumables;
    private View llConsumableEmpty;
    private TextView tvConsumablesTitle;
    private View mLoadingV;
    private ConsumablesViewModel mConsumablesViewModel;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerConsumablesAdapter consumablesAdapter;
    /**
     * Set to true on the first State.Consumables update, whether that update shows the list or the
     * empty layout. Any other State type leaves it false, so onKeyDown keeps blocking keys.
     */
    private boolean isDataReady = false;
    /**
     * The pair is (index into the adapter's device list, index into that device's consumable
     * items). It starts at (0, 0) and is replaced rather than changed, by selectFirstItem and by
     * the D-pad branches of onKeyDown.
     */
    private Pair<Integer, Integer> focusPositionPair = new Pair<>(0, 0);

    private static final String TAG = "ConsumablesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumables);

        llConsumableEmpty = findViewById(R.id.ll_consumable_empty);
        llConsumables = findViewById(R.id.ll_consumables);
        tvConsumablesTitle = findViewById(R.id.tv_consumables_title);
        consumableRecyclerView = findViewById(R.id.consumableRecyclerView);
        mLoadingV = findViewById(R.id.enter_app_load);

        // Devices are laid out left to right, which is why onKeyDown handles only the left and
        // right D-pad keys for moving focus.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        consumableRecyclerView.setLayoutManager(linearLayoutManager);
        consumablesAdapter = new RecyclerConsumablesAdapter(this);
        // The 15 dp gap between devices is converted to pixels for the item decoration.
        consumableRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(DisplayUtils.dp2px(this, 15.0F)));
        consumableRecyclerView.setAdapter(consumablesAdapter);

        // This runs after every view field is assigned, because the observer writes to those views
        // as soon as a state is delivered.
        initViewModel();
    }

    private void initViewModel() {
        // ViewModelProvider(this) scopes the model to this activity, so later calls return the
        // same instance and its state survives configuration changes.
        mConsumablesViewModel = new ViewModelProvider(this).get(ConsumablesViewModel.class);
        mConsumablesViewModel.getUiState().observe(this, new Observer<State>() {
            @Override
            public void onChanged(State state) {
                // The loading view is hidden for every state, including states that lead to the
                // empty layout.
                mLoadingV.setVisibility(View.GONE);
                if (state instanceof State.Consumables) {
                    List<ConsumablesUiState> consumablesUiStateList = ((State.Consumables) state).getConsumables();
                    // Only element 0 is checked. A non-empty list whose first group is not the
                    // UnEnough classify gets the same empty layout as an empty list.
                    if (CollectionUtils.isNotEmpty(consumablesUiStateList)
                            && consumablesUiStateList.get(0).getGroupClassify() == Classify.UnEnough.INSTANCE.getValue()) {
                        // 需要购买
                        ConsumablesUiState consumablesUiState = consumablesUiStateList.get(0);
                        llConsumableEmpty.setVisibility(View.GONE);
                        llConsumables.setVisibility(View.VISIBLE);
                        // The count shown is consumeCount minus ignoreCount. For example, 5
                        // consumables with 2 ignored gives 3, which is passed with the title
                        // template to the format helper.
                        tvConsumablesTitle.setText(ConsumablesViewDataHandler.INSTANCE.formatConsumableQuantityString(getResources().getString(R.string.consumables_unenough), consumablesUiState.getConsumeCount() - consumablesUiState.getIgnoreCount()));

                        // 筛选掉已忽略的耗材项
                        List<DevUiState> devUiStateList = filterIgnoreConsumableList(consumablesUiStateList);
                        consumablesAdapter.setData(devUiStateList);
                        consumableRecyclerView.requestFocus();
                        if (CollectionUtils.isNotEmpty(consumablesAdapter.getData())) {
                            // This is posted so selectFirstItem runs after the RecyclerView has
                            // laid out the new data. Before layout,
                            // findViewHolderForAdapterPosition(0) returns null and the selection
                            // would be skipped.
                            consumableRecyclerView.post(() -> selectFirstItem());
                        }
                    } else {
                        // 无耗材数据，显示空界面
                        llConsumableEmpty.setVisibility(View.VISIBLE);
                        llConsumables.setVisibility(View.GONE);
                    }
                    isDataReady = true;
                } else {
                    // 无耗材数据，显示空界面
                    llConsumableEmpty.setVisibility(View.VISIBLE);
                    llConsumables.setVisibility(View.GONE);
                }
            }
        });
        // The fetch is requested after the observer is attached, so the State updates it produces
        // reach the handler above.
        mConsumablesViewModel.readAndFetchConsumables();
    }

    /**
     * Reads only the devices of sourceList.get(0), so the caller must pass a non-empty list. It
     * keeps, in their original order, the devices whose getIgnore() is false. For example, devices
     * [A ignored, B, C] become [B, C].
     */
    private List<DevUiState> filterIgnoreConsumableList(List<ConsumablesUiState> sourceList) {
        ConsumablesUiState consumablesUiState = sourceList.get(0);
        List<DevUiState> devUiStateList = consumablesUiState.getConsumeDev();
        List<DevUiState> destList = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.size(devUiStateList); i++) {
            DevUiState devUiState = devUiStateList.get(i);
            if (!devUiState.getIgnore()) {
                destList.add(devUiStateList.get(i));
            }
        }
        return destList;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because Android requires
     * that flag to start an activity from such a context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ConsumablesActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the event unconsumed once the activity is destroyed.
        if (ActivityUtils.isActivityDestroyed(this)) {
            return false;
        }
        // Swallows every key but Back until the first Consumables state arrives.
        if (!isDataReady && keyCode != KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onKeyDown: data is not ready");
            return true;
        }
        // The old pair is kept so the new device index can be compared with it below.
        Pair<Integer, Integer> preFocusPositionPair = focusPositionPair;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            focusPositionPair = findNextFocusPosition();
            // The selection redraw is posted so it runs after any key dispatched to the list below
            // has been handled.
            consumableRecyclerView.post(() -> updateRecyclerFocusState());
            // The RecyclerView gets the raw key only when focus crossed into a later device, so it
            // can move its own focus there. For example, going from (0, 2) to (1, 0) dispatches
            // the key, while (0, 1) to (0, 2) is consumed here and changes only the selected
            // states.
            if (focusPositionPair.first > preFocusPositionPair.first) {
                // 发出右移焦点消息
                return consumableRecyclerView.dispatchKeyEvent(event);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            focusPositionPair = findPreviousFocusPosition();
            consumableRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateRecyclerFocusState();
                }
            });
            // This mirrors the right-key case: the list sees the key only when the device index
            // went down, as from (1, 0) to (0, 2).
            if (focusPositionPair.first < preFocusPositionPair.first) {
                // 发出左移焦点消息
                return consumableRecyclerView.dispatchKeyEvent(event);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Falls through when focusPositionPair does not point at an existing item.
            List<DevUiState> devUiStateList = consumablesAdapter.getData();
            // Each bounds check and the empty-URL check fall back to default handling, so a focus
            // pair left stale by new data never indexes outside the lists.
            if (focusPositionPair.first < 0 || focusPositionPair.first >= CollectionUtils.size(devUiStateList)) {
                return super.onKeyDown(keyCode, event);
            }
            List<ConsumeItemUiState> consumeItemUiStateList = devUiStateList.get(focusPositionPair.first).getConsumeItemUiStates();
            if (focusPositionPair.second < 0 || focusPositionPair.second >= CollectionUtils.size(consumeItemUiStateList)) {
                return super.onKeyDown(keyCode, event);
            }
            String buyUrl = consumeItemUiStateList.get(focusPositionPair.second).getBuyUrl();
            if (TextUtils.isEmpty(buyUrl)) {
                return super.onKeyDown(keyCode, event);
            }

            // 发出打开Web弹框消息
            Uri uri = Uri.parse("https://store.example/views/redirect.html");
            // The buy URL goes in as the "url" query parameter and is encoded by
            // appendQueryParameter, with "from" set to "tv". The built string is what the dialog
            // fragment receives.
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("url", buyUrl);
            builder.appendQueryParameter("from", "tv");
            BuyConsumableFragment buyConsumableFragment = BuyConsumableFragment.newInstance(builder.build().toString());
            buyConsumableFragment.show(getSupportFragmentManager(), "BuyConsumableFragment");
            // The dialog is shown and then the key still goes to default handling; it is not
            // reported as consumed here.
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First it looks backwards within the current device for an earlier item with a buy URL. If
     * none is found, it steps to the previous device (never below 0) and takes that device's last
     * item with a URL, or item 0 if it has none. The current pair is returned unchanged when it is
     * out of range or already (0, 0). Example: from (1, 0), with device 0's items [url, none,
     * url], the result is (0, 2).
     */
    private Pair<Integer, Integer> findPreviousFocusPosition() {
        List<DevUiState> devUiStateList = consumablesAdapter.getData();
        Pair<Integer, Integer> dataFocusPosition = focusPositionPair;
        Integer firstLevelPosition = dataFocusPosition.first;
        Integer secondLevelPosition = dataFocusPosition.second;
        if (firstLevelPosition < 0 || firstLevelPosition >= CollectionUtils.size(devUiStateList)) {
            return dataFocusPosition;
        }
        List<ConsumeItemUiState> consumeItemUiStates = devUiStateList.get(firstLevelPosition).getConsumeItemUiStates();
        if (firstLevelPosition == 0 && secondLevelPosition == 0) {
            return dataFocusPosition;
        }
        if (secondLevelPosition > 0) {
            for (int i = secondLevelPosition - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(consumeItemUiStates.get(i).getBuyUrl())) {
                    return new Pair<>(firstLevelPosition, i);
                }
            }
        }
        firstLevelPosition -= 1;
        if (firstLevelPosition < 0) {
            firstLevelPosition = 0;
        }
        consumeItemUiStates = devUiStateList.get(firstLevelPosition).getConsumeItemUiStates();
        for (int i = CollectionUtils.size(consumeItemUiStates) - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(consumeItemUiStates.get(i).getBuyUrl())) {
                return new Pair<>(firstLevelPosition, i);
            }
        }
        return new Pair<>(firstLevelPosition, 0);
    }

    /**
     * This mirrors findPreviousFocusPosition. It looks forward within the current device, then
     * moves to the next device, clamped to the last adapter position, and takes that device's
     * first item with a URL. If that device has none, it takes its last index. The pair is
     * returned unchanged when it is out of range or already at the last item of the last device.
     */
    private Pair<Integer, Integer> findNextFocusPosition() {
        List<DevUiState> devUiStateList = consumablesAdapter.getData();
        Pair<Integer, Integer> dataFocusPosition = focusPositionPair;
        Integer firstLevelPosition = dataFocusPosition.first;
        Integer secondLevelPosition = dataFocusPosition.second;
        if (firstLevelPosition < 0 || firstLevelPosition >= CollectionUtils.size(devUiStateList)) {
            return dataFocusPosition;
        }
        List<ConsumeItemUiState> consumeItemUiStates = devUiStateList.get(firstLevelPosition).getConsumeItemUiStates();
        if (firstLevelPosition == (CollectionUtils.size(devUiStateList) - 1) && secondLevelPosition == (CollectionUtils.size(consumeItemUiStates) - 1)) {
            return dataFocusPosition;
        }
        if (secondLevelPosition < CollectionUtils.size(consumeItemUiStates) - 1) {
            for (int i = secondLevelPosition + 1; i <= CollectionUtils.size(consumeItemUiStates)-1; i++) {
                if (!TextUtils.isEmpty(consumeItemUiStates.get(i).getBuyUrl())) {
                    return new Pair<>(firstLevelPosition, i);
                }
            }
        }
        firstLevelPosition += 1;
        // The clamp keeps the get below in range when focus is already on the last device.
        if (firstLevelPosition >= consumablesAdapter.getItemCount()) {
            firstLevelPosition = consumablesAdapter.getItemCount() - 1;
        }
        consumeItemUiStates = devUiStateList.get(firstLevelPosition).getConsumeItemUiStates();
        for (int i = 0; i <= CollectionUtils.size(consumeItemUiStates) - 1; i++) {
            if (!TextUtils.isEmpty(consumeItemUiStates.get(i).getBuyUrl())) {
                return new Pair<>(firstLevelPosition, i);
            }
        }
        return new Pair<>(firstLevelPosition, CollectionUtils.size(consumeItemUiStates) - 1);
    }

    /**
     * Selects the first device's view, clears every item child, then selects the first item that
     * has a buy URL and stores (0, i) as the focus. If the holder is not laid out yet, nothing
     * changes. If no item has a URL, focusPositionPair keeps its old value. Child index i is
     * assumed to match item index i.
     */
    private void selectFirstItem() {
        RecyclerConsumablesAdapter.ViewHolder firstHolder = (RecyclerConsumablesAdapter.ViewHolder) consumableRecyclerView.findViewHolderForAdapterPosition(0);
        if (firstHolder == null || firstHolder.itemView == null) {
            return;
        }
        if (CollectionUtils.isEmpty(consumablesAdapter.getData())) {
            return;
        }
        firstHolder.itemView.setSelected(true);
        for (int i = 0; i < firstHolder.llItemContainer.getChildCount(); i++) {
            firstHolder.llItemContainer.getChildAt(i).setSelected(false);
        }
        List<ConsumeItemUiState> devUiStateList = consumablesAdapter.getData().get(0).getConsumeItemUiStates();
        for (int i = 0; i <= CollectionUtils.size(devUiStateList) - 1; i++) {
            if (!TextUtils.isEmpty(devUiStateList.get(i).getBuyUrl())) {
                firstHolder.llItemContainer.getChildAt(i).setSelected(true);
                focusPositionPair = new Pair<>(0, i);
                return;
            }
        }
    }

    private void updateRecyclerFocusState() {
        // Positions that have no holder are skipped, so only views the RecyclerView currently
        // holds are updated.
        for (int i = 0; i < consumablesAdapter.getItemCount(); i++) {
            RecyclerConsumablesAdapter.ViewHolder holder = (RecyclerConsumablesAdapter.ViewHolder) consumableRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null || holder.itemView == null) {
                continue;
            }
            // Only the focused device is selected, and inside it only the child whose index equals
            // the second value of the pair. Every other device and child is cleared.
            if (i == focusPositionPair.first) {
                holder.itemView.setSelected(true);
                for (int j = 0; j < holder.llItemContainer.getChildCount(); j++) {
                    holder.llItemContainer.getChildAt(j).setSelected(j == focusPositionPair.second);
                }
            } else {
                holder.itemView.setSelected(false);
                for (int j = 0; j < holder.llItemContainer.getChildCount(); j++) {
                    holder.llItemContainer.getChildAt(j).setSelected(false);
                }
            }
        }
    }
}
