/*
 * Backs a list view with a caller-owned list of Bluetooth devices found by a scan. Each row shows
 * one device's name and address and a fixed tap prompt. The list is held by reference and is not
 * copied, so the caller's changes appear once it calls notifyDataSetChanged.
 */
package com.obmeno.chargingstation_android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hjy.bluetooth.entity.BluetoothDevice;
import com.obmeno.chargingstation_android.R;

import java.util.List;

/**
 * The chargers a Bluetooth scan found: name and address, and a hint to tap the row.
 */
public class MyAdapter extends BaseAdapter {
    private final Context context;
    private final List<BluetoothDevice> list;

    public MyAdapter(Context context, List<BluetoothDevice> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with a device when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has no recycled view to hand back. A recycled
        // row still shows an older device, so every field below must be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        BluetoothDevice device = list.get(position);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView address = ViewHolder.getView(convertView, R.id.tv_address);
        TextView record = ViewHolder.getView(convertView, R.id.tv_record);
        name.setText(device.getName());
        address.setText(device.getAddress());
        record.setText("点击连接");
        return convertView;
    }
}
