/*
 * Two four-column grids: provinces come from setListData, cities from setCityListData. Tapping a
 * province marks it selected, empties the city grid and passes the province's id to the listener;
 * the city grid stays empty until setCityListData is called. Tapping a city reports its id and
 * name and closes the dialog.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RegionButtonAdapter;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;

import java.util.List;

/**
 * Region picker: a province asks the listener for its cities, a city is the chosen region.
 */
public class RegionDialog extends BaseDialog {

    /**
     * Both grids use the same adapter type; only provinceAdapter has its selected position set.
     */
    private final RegionButtonAdapter provinceAdapter = new RegionButtonAdapter();
    private final RegionButtonAdapter cityAdapter = new RegionButtonAdapter();
    private RecyclerView rvProvince, rvCity;
    private Listener listener;

    public RegionDialog(Context context) {
        super(context);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_region;
    }

    @Override
    public void bindView() {
        rvProvince = findViewById(R.id.dr_rv_province);
        rvCity = findViewById(R.id.dr_rv_city);
    }

    @Override
    public void initView() {
        rvProvince.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvProvince.setAdapter(provinceAdapter);
        rvCity.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvCity.setAdapter(cityAdapter);
        provinceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                provinceAdapter.setSelectedPosition(position);
                // Emptied before asking for cities so the previous province's cities cannot be
                // picked while the new list is pending.
                cityAdapter.setNewData(null);
                if (listener != null) {
                    listener.onSelectCity(provinceAdapter.getItem(position).getId());
                }
            }
        });
        cityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RegionBean city = cityAdapter.getItem(position);
                if (listener != null) {
                    listener.onSelectRegion(city.getId(), city.getName());
                }
                // Dismisses even when no listener is set, so a city tap always closes the dialog.
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setListData(List<RegionBean> list) {
        provinceAdapter.setNewData(list);
        // A new province list also drops the shown cities, since they belonged to the old
        // provinces.
        cityAdapter.setNewData(null);
    }

    public void setCityListData(List<RegionBean> list) {
        cityAdapter.setNewData(list);
    }

    /**
     * onSelectCity receives the tapped province's id; onSelectRegion receives the chosen city's id
     * and name.
     */
    public interface Listener {
        void onSelectRegion(long regionId, String regionName);

        void onSelectCity(long parentId);
    }
}
