/*
 * Fills a BluetoothBindingActivity's list from scan results by writing straight into its
 * package-visible listArr, adapter and loadingDialog. Unlike the activity's own scan callback, it
 * keeps every device found, with no name filtering.
 */
package com.obmeno.chargingstation_android.home;

import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.hjy.bluetooth.entity.BluetoothDevice;
import com.hjy.bluetooth.inter.ScanCallBack;

import java.util.List;

class BluetoothScanCallBack implements ScanCallBack {

    /**
     * The activity whose list, adapter and dialog this callback changes.
     */
    final BluetoothBindingActivity activity;

    BluetoothScanCallBack(BluetoothBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanStart() {
        Log.i("BluetoothBinding", "开始扫描");

    }

    @Override
    public void onScanning(List<BluetoothDevice> scanResultList, BluetoothDevice scanResult) {
        Log.i("BluetoothBinding", "扫描中");

    }

    /**
     * Shows a message and takes the loading dialog down, as a finished scan does.
     */
    @Override
    public void onError(int eventCode, String errorMsg) {
        ToastUtils.show("蓝牙搜索失败");
        // Dismisses without an isShowing check, unlike onScanFinished.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onScanFinished(List<BluetoothDevice> scanResultList) {
        //返回搜索结果
        Log.i("BluetoothBinding", "扫描结束");
        if (activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
        // A scan that found nothing says so and clears the list of an earlier scan.
        if (scanResultList == null || scanResultList.size() == 0) {
            ToastUtils.show("搜索速普顿充电桩蓝牙设备，请稍后再试...");
            activity.listArr.clear();
            activity.adapter.notifyDataSetChanged();
        } else {
            if (scanResultList != null && scanResultList.size() > 0) {
                activity.listArr.clear();
                // Every result is added, including devices without a name.
                activity.listArr.addAll(scanResultList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
