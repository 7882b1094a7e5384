/*
 * Shows one charging station, named by the "IMEI" extra, as a vertical list of label and value
 * rows, and unbinds it after the user confirms in a dialog. listArr holds eight fixed labels and
 * subArr the values, which chargeHardwareDetail adds in the same order, so the adapter pairs them
 * by position. unbindhardware posts the unbind and, depending on the reply's charge field, either
 * clears the stored current station and returns 19, or stores the returned station and returns 17.
 * It finishes in both cases, and the list screen acts on these codes.
 */
package com.obmeno.chargingstation_android.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.PrivacyClauseDialogFragment;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingStationDetailBean;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChargingStationDetailActivity extends BaseActivity {

    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private String imeiStr;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    /**
     * Row labels; their count sets the item count.
     */
    private List<String> listArr = new ArrayList<>();
    /**
     * Row values, index-aligned with listArr; stays empty unless the detail reply has code 200.
     */
    private List<String> subArr = new ArrayList<>();
    private Button unbindingBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_station_detail);

        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);

        // Used by both the detail request and the unbind request.
        imeiStr = getIntent().getStringExtra("IMEI");

        // Label order must match the order values are added in chargeHardwareDetail, or rows would
        // show mismatched pairs.
        listArr.add("桩名称");
        listArr.add("固件版本");
        listArr.add("型号");
        listArr.add("颜色");
        listArr.add("序列号");
        listArr.add("imei");
        listArr.add("网路");
        listArr.add("激活时间");

        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        unbindingBtn = findViewById(R.id.unbindingBtn);
        unbindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirmation dialog: only the agree callback starts the unbind; refusing does
                // nothing.
                PrivacyClauseDialogFragment mDialogFragment = new PrivacyClauseDialogFragment();
                mDialogFragment.setRefuseBlock(new PrivacyClauseDialogFragment.RefuseBlock() {
                    @Override
                    public void onRefuseBlock() {

                    }
                });
                mDialogFragment.setAgreeBlock(new PrivacyClauseDialogFragment.AgreeBlock() {
                    @Override
                    public void onAgreeBlock() {

                        unbindhardware();

                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("Title", "您确定解除绑定吗？");
                mDialogFragment.setArguments(bundle);
                mDialogFragment.show(getSupportFragmentManager(), "2");

            }
        });

        chargeHardwareDetail();
    }

    /**
     * Loads the station for the customer, IMEI and token and fills subArr. On any other code than
     * 200, the server message is shown and subArr stays empty.
     */
    private void chargeHardwareDetail() {

        loadingDialog.loading("获取数据中...");

        mMainModel.chargeHardwareDetail(mApp.getCustomerId(), imeiStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String sucessResult) {

                Gson gson = new Gson();
                ChargingStationDetailBean mChargingStationDetailBean = gson.fromJson(sucessResult, new TypeToken<ChargingStationDetailBean>() {
                }.getType());

                if (mChargingStationDetailBean.getCode() == 200) {

                    // Eight values are added, one per label. Firmware, serial number and
                    // activation time are fixed text because the reply fields are not read.
                    subArr.add(mChargingStationDetailBean.getResult().getChargename());
                    subArr.add("固件版本 无");
                    subArr.add(mChargingStationDetailBean.getResult().getProductname());
                    subArr.add(mChargingStationDetailBean.getResult().getColor());
                    subArr.add("序列号 无");
                    subArr.add(mChargingStationDetailBean.getResult().getChargeiemi());

                    // The network code maps 0, 1 and 2 to three fixed names; any other value falls
                    // to the last one.
                    if (mChargingStationDetailBean.getResult().getImeiservice() == 0) {
                        subArr.add("移动");
                    } else if (mChargingStationDetailBean.getResult().getImeiservice() == 1) {
                        subArr.add("联通");
                    } else if (mChargingStationDetailBean.getResult().getImeiservice() == 2) {
                        subArr.add("电信");
                    } else {
                        subArr.add("其他");
                    }
                    subArr.add("激活时间 无");


                } else {
                    ToastUtils.show(mChargingStationDetailBean.getMsg());
                }

                // Redraws after both branches; with subArr empty the rows keep their layout's
                // default text.
                myAdapter.notifyDataSetChanged();

                loadingDialog.cancel();

            }

            @Override
            public void fail(String failResult) {

                // On failure subArr stays empty, so the rows show no values.
                loadingDialog.cancel();

                ToastUtils.show("网络异常，请稍后再试");

            }
        });


    }

    /**
     * Posts the unbind for this IMEI. On code 200 it syncs the current station kept through
     * SPUtils and in App with the reply, sets a result code and finishes.
     */
    private void unbindhardware() {

        loadingDialog.loading("解除绑定中...");

        mMainModel.unbindhardware(mApp.getCustomerId(), imeiStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String sucessResult) {

                Gson gson = new Gson();
                ChargingStationDetailBean mChargingStationDetailBean = gson.fromJson(sucessResult, new TypeToken<ChargingStationDetailBean>() {
                }.getType());

                if (mChargingStationDetailBean.getCode() == 200) {

                    ToastUtils.show("解绑成功");

                    // Charge "0" clears the iemi, BLESW and ELECTRICV entries in the "App" store
                    // and in App; result 19 makes the list screen send the user to login.
                    if (mChargingStationDetailBean.getResult().getCharge().equals("0")) {

                        SPUtils.remove(ChargingStationDetailActivity.this, "App", "iemi");
                        SPUtils.remove(ChargingStationDetailActivity.this, "App", "BLESW");
                        SPUtils.remove(ChargingStationDetailActivity.this, "App", "ELECTRICV");

                        mApp.setImeiStr("");
                        mApp.setBleSwStr("");
                        mApp.setElectricVStr("");


                        setResult(19, new Intent());
                        finish();

                    }else {

                        // Otherwise the station returned in the reply becomes the current one,
                        // both in the store and in App, and result 17 makes the list screen
                        // reload.
                        SPUtils.put(ChargingStationDetailActivity.this, "App", "iemi", mChargingStationDetailBean.getResult().getChargeiemi());
                        SPUtils.put(ChargingStationDetailActivity.this, "App", "BLESW", mChargingStationDetailBean.getResult().getBleSw());
                        SPUtils.put(ChargingStationDetailActivity.this, "App", "ELECTRICV", mChargingStationDetailBean.getResult().getElectricV());

                        mApp.setImeiStr(mChargingStationDetailBean.getResult().getChargeiemi());
                        // App takes the Bluetooth switch as a string, so it is converted here
                        // while SPUtils.put gets the raw value.
                        mApp.setBleSwStr(String.valueOf(mChargingStationDetailBean.getResult().getBleSw()));
                        mApp.setElectricVStr(mChargingStationDetailBean.getResult().getElectricV());

                        setResult(17, new Intent());
                        finish();
                    }

                } else {
                    ToastUtils.show(mChargingStationDetailBean.getMsg());
                }


                // finish() only schedules closing, so this still runs and dismisses the dialog.
                loadingDialog.cancel();

            }

            @Override
            public void fail(String failResult) {

                loadingDialog.cancel();

                ToastUtils.show("网络异常，请稍后再试");

            }
        });


    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<String> data;

        public MyAdapter(List<String> data) {
            this.data = data;
        }

        public void setData(List<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ChargingStationDetailActivity.this).inflate(R.layout.chargingstation_detail_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Labels and values are both written only once subArr has values, so before the reply
            // a row shows the layout's defaults.
            if (subArr.size() > 0) {

                holder.titleText.setText(listArr.get(position));
                holder.subText.setText(subArr.get(position));
                
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts labels, so there are always eight rows, whether or not values arrived.
            return data == null ? 0 : data.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            TextView subText;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.titleText);
                subText = itemView.findViewById(R.id.subText);

            }
        }
    }
}
