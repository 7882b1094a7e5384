/*
 * Replacement for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no registry here
 * serves: three linked wheels of addresses (province, city, county) read from the data file
 * address.txt beside AddressPicker, one county a line: "code,province,city,county".
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinkageWheelLayout extends BaseWheelLayout {
    private final Map<String, Map<String, List<CountyEntity>>> data = new LinkedHashMap<>();
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker countyWheel;
    private OnLinkageSelectedListener listener;

    public LinkageWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/com/github/gzuliyujiang/wheelpicker/address.txt"),
                StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split(",");
                if (f.length == 4) {
                    data.computeIfAbsent(f[1], k -> new LinkedHashMap<>())
                            .computeIfAbsent(f[2], k -> new ArrayList<>()).add(new CountyEntity(f[0], f[3]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        provinceWheel = addWheel(0, 0);
        cityWheel = addWheel(0, 0);
        countyWheel = addWheel(0, 0);
        show(provinceWheel, new ArrayList<>(data.keySet()));
        onWheelChanged(provinceWheel);
    }

    private static void show(NumberPicker wheel, List<String> names) {
        setWheelRange(wheel, 0, names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        wheel.setValue(0);
    }

    private Map<String, List<CountyEntity>> cities() {
        return data.get(getProvince().getName());
    }

    public ProvinceEntity getProvince() {
        // Province and city are built anew on each call from the name alone, with an empty code.
        // Only counties carry the code read from the file, whereas AndroidPicker's entities keep
        // their own codes.
        return new ProvinceEntity("", new ArrayList<>(data.keySet()).get(provinceWheel.getValue()));
    }

    public CityEntity getCity() {
        return new CityEntity("", new ArrayList<>(cities().keySet()).get(cityWheel.getValue()));
    }

    public CountyEntity getCounty() {
        return cities().get(getCity().getName()).get(countyWheel.getValue());
    }

    public void setCountyShown(boolean shown) {
        countyWheel.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setOnLinkageSelectedListener(OnLinkageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWheelChanged(NumberPicker wheel) {
        if (wheel == provinceWheel) {
            show(cityWheel, new ArrayList<>(cities().keySet()));
        }
        if (wheel != countyWheel) {
            List<String> counties = new ArrayList<>();
            for (CountyEntity county : cities().get(getCity().getName())) {
                counties.add(county.getName());
            }
            show(countyWheel, counties);
        }
        if (listener != null) {
            listener.onLinkageSelected(getProvince(), getCity(), getCounty());
        }
    }
}
