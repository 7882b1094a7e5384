/*
 * Reports scan progress to the log and copies scan results into the activity's list. It reaches
 * directly into the activity's package-visible loadingDialog, listArr and adapter.
 */
package com.obmeno.chargingstation_android.home;

import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.hjy.bluetooth.entity.BluetoothDevice;
import com.hjy.bluetooth.inter.ScanCallBack;

import java.util.List;

class BluetoothPairingScanCallback implements ScanCallBack {
    final BluetoothPairingActivity activity;

    BluetoothPairingScanCallback(final BluetoothPairingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanStart() {
        Log.i("BluetoothBinding", "开始扫描");

    }

    @Override
    public void onScanning(List<BluetoothDevice> list, BluetoothDevice result) {
        Log.i("BluetoothBinding", "扫描中");

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastUtils.show("蓝牙搜索失败");
        // The dialog is also dismissed on error, so a failed scan does not leave it showing.
        activity.loadingDialog.dismiss();

    }

    @Override
    public void onScanFinished(List<BluetoothDevice> results) {
        Log.i("BluetoothBinding", "扫描结束");
        activity.loadingDialog.dismiss();
        // A scan that found nothing says so and clears the list of an earlier scan.
        if (results == null || results.size() == 0) {
            ToastUtils.show("搜索蓝川充电桩蓝牙设备，请稍后再试...");
            activity.listArr.clear();
            activity.adapter.notifyDataSetChanged();
        } else {
            // Non-empty results replace the whole list. Unlike the activity's own scan callback,
            // nothing is filtered by name here.
            if (results != null && results.size() > 0) {
                activity.listArr.clear();
                activity.listArr.addAll(results);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
