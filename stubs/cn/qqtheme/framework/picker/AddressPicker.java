// Stand-in for AndroidPicker's AddressPicker: a plain AlertDialog list of the cities of every province, the selected province's first.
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

    /**
     * The argument is ignored; the library hides the county wheel, while this stub never offers a
     * county and passes null for it.
     */
    public void setHideCounty(boolean hideCounty) {
    }

    /**
     * Only the province is kept, to list it first; the city and county are ignored.
     */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        ArrayList<Province> ordered = new ArrayList<>(provinces);
        for (Province p : provinces) {
            if (p.getAreaName().equals(selectedProvince)) {
                ordered.remove(p);
                ordered.add(0, p);
            }
        }
        final ArrayList<Province> owners = new ArrayList<>();
        final ArrayList<City> cities = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>();
        for (Province p : ordered) {
            for (City c : p.getCities()) {
                owners.add(p);
                cities.add(c);
                items.add(p.getAreaName() + " " + c.getAreaName());
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if (listener != null) {
                        listener.onAddressPicked(owners.get(which), cities.get(which), null);
                    }
                })
                .show();
    }
}
