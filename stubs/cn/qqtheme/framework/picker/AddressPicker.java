// Stand-in for AndroidPicker's AddressPicker: a plain AlertDialog list of the cities of the selected (or first) province.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private String selectedProvince;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
    }

    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Province province = provinces.get(0);
        for (Province p : provinces) {
            if (p.getAreaName().equals(selectedProvince)) {
                province = p;
            }
        }
        final Province picked = province;
        String[] items = new String[picked.getCities().size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = picked.getAreaName() + " " + picked.getCities().get(i).getAreaName();
        }
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        listener.onAddressPicked(picked, picked.getCities().get(which), null);
                    }
                })
                .show();
    }
}
