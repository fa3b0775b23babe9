/*
 * Shows a fixed four-column grid of countries to choose from. onCreate reads the optional
 * firstEnter flag, binds the views, builds the country list with initData and only then passes it
 * to the adapter in initRecyclerView, so that order must be kept. The adapter receives the list
 * and the flag and reports the focus position that the grid scrolls to when it opens.
 */
package com.xiaomi.smarthome.tv.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerCountryAdapter;
import com.xiaomi.smarthome.tv.ui.view.bean.CountryBean;

import java.util.ArrayList;

/**
 * Holds no selection logic of its own; choosing an item is handled by RecyclerCountryAdapter.
 */
public class SelectServerActivity extends AppCompatActivity {
    private static final String TAG = "SelectServerActivity";
    private RecyclerView mGridView;
    private String mCountryName;
    private TextView mTitle;
    private RecyclerCountryAdapter mAdapter;
    private ArrayList<CountryBean> mDatas = new ArrayList<>();
    /**
     * Stays false unless the launching intent carries a firstEnter extra.
     */
    private boolean mIsFirstEnter = false;

    private void initData() {
        // Each entry pairs a localized label with two two-letter codes. Many entries share the
        // first code (for example "DE") while the second code differs per entry, and the order
        // here is the order shown in the grid.
        mDatas.add(new CountryBean(getString(R.string.country_de_1), "DE", "ES"));
        mDatas.add(new CountryBean(getString(R.string.country_de_2), "DE", "DE"));
        mDatas.add(new CountryBean(getString(R.string.country_de_3), "DE", "FR"));
        mDatas.add(new CountryBean(getString(R.string.country_in_1), "IN", "IN"));
        mDatas.add(new CountryBean(getString(R.string.country_de_4), "DE", "IT"));
        mDatas.add(new CountryBean(getString(R.string.country_de_5), "DE", "GB"));
        mDatas.add(new CountryBean(getString(R.string.country_de_6), "DE", "NL"));
        mDatas.add(new CountryBean(getString(R.string.country_de_7), "DE", "BE"));
        mDatas.add(new CountryBean(getString(R.string.country_de_8), "DE", "LU"));
        mDatas.add(new CountryBean(getString(R.string.country_de_9), "DE", "PT"));
        mDatas.add(new CountryBean(getString(R.string.country_de_10), "DE", "BY"));
        mDatas.add(new CountryBean(getString(R.string.country_de_11), "DE", "PL"));
        mDatas.add(new CountryBean(getString(R.string.country_de_12), "DE", "UA"));
        mDatas.add(new CountryBean(getString(R.string.country_de_13), "DE", "CZ"));
        mDatas.add(new CountryBean(getString(R.string.country_de_14), "DE", "GR"));
        mDatas.add(new CountryBean(getString(R.string.country_de_15), "DE", "RO"));
        mDatas.add(new CountryBean(getString(R.string.country_de_16), "DE", "LT"));
        mDatas.add(new CountryBean(getString(R.string.country_de_17), "DE", "SE"));
        mDatas.add(new CountryBean(getString(R.string.country_de_18), "DE", "NO"));
        mDatas.add(new CountryBean(getString(R.string.country_de_19), "DE", "BG"));
        mDatas.add(new CountryBean(getString(R.string.country_ru_1), "RU", "RU"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_1), "SG", "KZ"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_2), "SG", "UZ"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_3), "SG", "AZ"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_4), "SG", "ID"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_5), "SG", "SA"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_6), "SG", "TR"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_7), "SG", "IL"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_8), "SG", "IQ"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_9), "SG", "PK"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_10), "SG", "VN"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_11), "SG", "TH"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_12), "SG", "PH"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_13), "SG", "MY"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_14), "SG", "SG"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_15), "SG", "TW"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_16), "SG", "JP"));
        mDatas.add(new CountryBean(getString(R.string.country_sg_17), "SG", "KR"));
        mDatas.add(new CountryBean(getString(R.string.country_us_1), "US", "CL"));
        mDatas.add(new CountryBean(getString(R.string.country_us_2), "US", "PE"));

    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mGridView.setLayoutManager(layoutManager);
        // Focus is requested before the adapter is set, so the grid itself holds focus while its
        // items are first laid out.
        mGridView.requestFocus();
        mAdapter = new RecyclerCountryAdapter(this, mDatas, mIsFirstEnter);
        mAdapter.setHasStableIds(true);
        // With no item animator, the full notify below redraws without change animations.
        mGridView.setItemAnimator(null);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The adapter reports which index should start focused, which depends on the list and the
        // firstEnter flag it was given.
        int pos = mAdapter.getFoucusPos();
        // Index 0 is already at the top, so scrolling is only needed for later positions.
        if (pos > 0) {
            mGridView.scrollToPosition(pos);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_select_server);
        // The hasExtra check keeps the field's false default when no flag was sent.
        if (getIntent().hasExtra("firstEnter")) {
            mIsFirstEnter = getIntent().getBooleanExtra("firstEnter", false);
        }
        mTitle = findViewById(R.id.title);
        mGridView = findViewById(R.id.support_country_grid);
        initData();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }
}
