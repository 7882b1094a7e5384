/*
 * Shows one charging station's details as eight label and value rows, and lets the user rename it,
 * view its QR code, open charging records or unbind it. The detail request fills subArr in the
 * same order as the fixed labels in listArr, and the adapter pairs the two lists by index; every
 * refresh clears subArr first and then refetches. The detail response also sets the name, status,
 * QR address, chargecode and IMEI fields that the QR dialog, the rename dialog and the unbind
 * request read later. Unbinding updates or clears the stored charger values in SPUtils and App,
 * posts an EventBus event, returns result 19 or 17 and closes the screen.
 */
package com.obmeno.chargingstation_android.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obmeno.chargingstation_android.mine.ChargingRecordActivity;
import com.obmeno.chargingstation_android.model.ChargingStationDetailBean;
import com.kongzue.titlebar.TitleBar;
import com.kongzue.titlebar.interfaces.OnRightButtonPressed;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChargingStationSetActivity extends BaseActivity {
    private TitleBar titleBar;
    private MyAdapter myAdapter;
    /**
     * Fixed row labels; their count of eight sets the adapter's row count, and their order must
     * match the order in which chargeHardwareDetail appends values to subArr.
     */
    private List<String> listArr=new ArrayList<>();
    /**
     * Row values, parallel to listArr by index; empty until a successful detail response, and
     * cleared before each refetch because that response appends rather than replaces.
     */
    private List<String> subArr=new ArrayList<>();
    private RecyclerView recyclerView;
    private Button recordBtn;
    private Button unbindingBtn;
    /**
     * Starts as the IMEI intent extra and is replaced by the IMEI in each successful detail
     * response, so later detail, unbind and QR calls use the server's value.
     */
    private String imeiStr="";
    private String chargingName="";
    /**
     * Status string from the detail response; stays empty until one arrives, and the values "1" or
     * "2" block unbinding.
     */
    private String chargingStatus="";
    private String qrCodeUrl="";
    /**
     * Holds the chargecode from the detail response; only used in the QR dialog's fragment tag.
     */
    private String xlhStr="";
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_station_set);
        mApp=(App)getApplication();
        mMainModel=new MainModelImpl();
        loadingDialog=new LoadingDialog(this);
        imeiStr=getIntent().getStringExtra("IMEI");
        listArr.add("桩名称");
        listArr.add("固件版本");
        listArr.add("型号");
        listArr.add("颜色");
        listArr.add("序列号");
        listArr.add("imei");
        listArr.add("网路");
        listArr.add("激活时间");
        recyclerView= findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given listArr, so it reports eight rows even before any values arrive;
        // the value text itself is read from subArr.
        myAdapter=new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        titleBar= findViewById(R.id.titleBar);
        titleBar.setButtonTextSize(16);
        titleBar.setOnRightButtonPressed(new OnRightButtonPressed() {
            @Override
            public void onRightButtonPressed(View v) {
                // The QR dialog gets the name, QR address and IMEI as they stand at the tap, so
                // before the first detail response these are still empty, apart from the IMEI
                // taken from the intent.
                QRCodeDialogFragment qrCodeDialogFragment=new QRCodeDialogFragment();
                Bundle bundle=new Bundle();
                bundle.putString("Title",chargingName);
                bundle.putString("Url",qrCodeUrl);
                bundle.putString("Imei",imeiStr);
                qrCodeDialogFragment.setArguments(bundle);
                // The tag is the label prefix plus xlhStr, so it is only the prefix until details
                // load.
                qrCodeDialogFragment.show(getSupportFragmentManager(),"序列号："+xlhStr);
            }
        });
        recordBtn= findViewById(R.id.recordBtn);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ChargingStationSetActivity.this,ChargingRecordActivity.class);
                intent.putExtra("Type","Set");
                startActivity(intent);
            }
        });
        unbindingBtn= findViewById(R.id.unbindingBtn);
        unbindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subArr is cleared before the refetch so the appended values do not stack behind
                // the previous set; the confirmation dialog opens without waiting for that
                // request.
                subArr.clear();
                chargeHardwareDetail();
                PrivacyClauseDialogFragment privacyClauseDialogFragment=new PrivacyClauseDialogFragment();
                privacyClauseDialogFragment.setRefuseBlock(new PrivacyClauseDialogFragment.RefuseBlock() {
                    @Override
                    public void onRefuseBlock() {

                    }
                });
                privacyClauseDialogFragment.setAgreeBlock(new PrivacyClauseDialogFragment.AgreeBlock() {
                    @Override
                    public void onAgreeBlock() {
                        // chargingStatus holds whatever the latest completed detail response set;
                        // if the refetch started above has not returned yet, the earlier value is
                        // checked. Any status other than "1" or "2", including the empty initial
                        // value, goes on to unbind.
                        if(chargingStatus.equals("2")||chargingStatus.equals("1")){
                            ToastUtils.show("已插枪，无法解绑此充电桩");
                        }else{
                            unbindhardware();
                        }
                    }
                });
                Bundle bundle=new Bundle();
                bundle.putString("Title","您确定解除绑定吗？");
                privacyClauseDialogFragment.setArguments(bundle);
                privacyClauseDialogFragment.show(getSupportFragmentManager(),"2");
            }
        });
        // Initial load; subArr is still empty here, so no clear is needed.
        chargeHardwareDetail();
    }

    //充电桩详情
    private void chargeHardwareDetail() {
        // Shows a loading dialog and requests details for imeiStr with the stored customer ID and
        // token. On success it appends eight values to subArr. The dialog is cancelled on both
        // success and failure.
        loadingDialog.loading("获取数据中...");
        mMainModel.chargeHardwareDetail(mApp.getCustomerId(), imeiStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                ChargingStationDetailBean chargingStationDetailBean = gson.fromJson(response, new TypeToken<ChargingStationDetailBean>() {
                }.getType());
                // Only code 200 fills subArr; any other code shows the server message and leaves
                // subArr empty, so the rows keep their default text.
                if (chargingStationDetailBean.getCode() == 200) {
                    chargingName=chargingStationDetailBean.getResult().getChargename();
                    chargingStatus=chargingStationDetailBean.getResult().getCurrentstatus();
                    // The append order must match listArr: name, version, product name, color,
                    // chargecode, IMEI, network, activation time.
                    subArr.add(chargingStationDetailBean.getResult().getChargename());
                    subArr.add(chargingStationDetailBean.getResult().getVersion());
                    subArr.add(chargingStationDetailBean.getResult().getProductname());
                    subArr.add(chargingStationDetailBean.getResult().getColor());
                    subArr.add(chargingStationDetailBean.getResult().getChargecode());
                    subArr.add(chargingStationDetailBean.getResult().getChargeiemi());
                    qrCodeUrl=chargingStationDetailBean.getResult().getQrcodeurl();
                    xlhStr=chargingStationDetailBean.getResult().getChargecode();
                    imeiStr=chargingStationDetailBean.getResult().getChargeiemi();
                    // imeiservice 0, 1 and 2 map to three fixed network labels; any other value,
                    // for example 5, gets the fallback label.
                    if(chargingStationDetailBean.getResult().getImeiservice()==0){
                        subArr.add("移动");
                    }else if(chargingStationDetailBean.getResult().getImeiservice()==1){
                        subArr.add("联通");
                    }else if(chargingStationDetailBean.getResult().getImeiservice()==2){
                        subArr.add("电信");
                    }else{
                        subArr.add("其他");
                    }
                    subArr.add(chargingStationDetailBean.getResult().getActivetime());
                } else{
                    ToastUtils.show(chargingStationDetailBean.getMsg());
                }
                // Runs for both outcomes, so the list redraws even when subArr stayed empty.
                myAdapter.notifyDataSetChanged();
                loadingDialog.cancel();
            }
            @Override
            public void fail(String result) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    //解绑桩
    private void unbindhardware() {
        // Sends the unbind request for imeiStr; the response is parsed with the detail bean, and
        // its result fields decide what is stored afterwards.
        loadingDialog.loading("解除绑定中...");
        mMainModel.unbindhardware(mApp.getCustomerId(), imeiStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                ChargingStationDetailBean chargingStationDetailBean = gson.fromJson(response, new TypeToken<ChargingStationDetailBean>() {
                }.getType());
                if (chargingStationDetailBean.getCode() == 200) {
                    // A charge value of "0" removes the three stored charger keys, clears the
                    // matching App fields, posts the string "unBinding" and returns result 19. Any
                    // other value stores the returned charger's IMEI, BLE switch and voltage
                    // instead, posts the voltage string and returns 17, so the caller can tell the
                    // two cases apart.
                    if(chargingStationDetailBean.getResult().getCharge().equals("0")){
                        SPUtils.remove(ChargingStationSetActivity.this,"App","iemi");
                        SPUtils.remove(ChargingStationSetActivity.this,"App","BLESW");
                        SPUtils.remove(ChargingStationSetActivity.this,"App","ELECTRICV");
                        mApp.setImeiStr("");
                        mApp.setBleSwStr("");
                        mApp.setElectricVStr("");

                        EventBus.getDefault().post("unBinding");
                        setResult(19,new Intent());
                        finish();
                    }else{
                        SPUtils.put(ChargingStationSetActivity.this,"App","iemi",chargingStationDetailBean.getResult().getChargeiemi());
                        SPUtils.put(ChargingStationSetActivity.this,"App","BLESW",chargingStationDetailBean.getResult().getBleSw());
                        SPUtils.put(ChargingStationSetActivity.this,"App","ELECTRICV",chargingStationDetailBean.getResult().getElectricV());
                        // DEVICETYPE is written only when chargeway is non-null; otherwise the
                        // previously stored value remains.
                        if (chargingStationDetailBean.getResult().getChargeway() != null) {
                            SPUtils.put(ChargingStationSetActivity.this, "App", "DEVICETYPE", chargingStationDetailBean.getResult().getChargeway());
                        }

                        mApp.setImeiStr(chargingStationDetailBean.getResult().getChargeiemi());
                        mApp.setBleSwStr(String.valueOf(chargingStationDetailBean.getResult().getBleSw()));
                        mApp.setElectricVStr(chargingStationDetailBean.getResult().getElectricV());
                        EventBus.getDefault().post(chargingStationDetailBean.getResult().getElectricV());
                        setResult(17,new Intent());
                        finish();
                    }
                } else{
                    ToastUtils.show(chargingStationDetailBean.getMsg());
                }
                // Also runs after finish(), because finish only schedules the close and this
                // method carries on.
                loadingDialog.cancel();
            }
            @Override
            public void fail(String result) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }


    /**
     * Row adapter whose row count comes from data (listArr), while each row's value text comes
     * from the outer subArr at the same position.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<String> data;
        public MyAdapter(List<String> data) {
            this.data = data;
        }

        /**
         * Replaces the label list and redraws; subArr is not touched, so the new list must line up
         * with it by index.
         */
        public void setData(List<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * 创建view,View Holder
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChargingStationSetActivity.this).inflate(R.layout.chargingstation_detail_item, parent, false);
            return new MyViewHolder(view);

        }

        /**
         * 绑定view，一般在这里设置数据
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // 绑定数据到textView上
            if (subArr.size()>0) {
                // Texts are set only once values exist; while subArr is empty a holder keeps its
                // layout's default text. Only row 0 shows the arrow, which matches the only row
                // the click handler acts on.
                holder.titleText.setText(listArr.get(position));
                holder.subText.setText(subArr.get(position));
                if (position==0) {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                }else{
                    holder.arrowImage.setVisibility(View.GONE);
                }
            }
            // A listener is attached to every row, but only position 0 opens the rename dialog; on
            // success that dialog's callback clears subArr and reloads the details.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position==0) {
                        ModifyNameDialogFragment modifyNameDialogFragment =new ModifyNameDialogFragment();
                        modifyNameDialogFragment.setRefreshDetailBlock(new ModifyNameDialogFragment.RefreshDetailBlock() {
                            @Override
                            public void onRefreshDetailBlock() {
                                ToastUtils.show("修改成功");
                                subArr.clear();
                                chargeHardwareDetail();
                            }
                        });
                        Bundle bundle=new Bundle();
                        bundle.putString("Title","修改桩名称");
                        bundle.putString("Type","Set");
                        modifyNameDialogFragment.setArguments(bundle);
                        // The current name is passed as the fragment tag.
                        modifyNameDialogFragment.show(getSupportFragmentManager(),chargingName);
                    }
                }
            });
        }

        /**
         * 返回list的大小
         */
        @Override
        public int getItemCount() {
            // Null data gives zero rows; here data is listArr, so the count is eight.
            return this.data == null ? 0 : this.data.size();
        }

        /**
         * 自定义的ViewHolder，持有每个Item的的所有界面元素
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView subText;
            ImageView arrowImage;
            public MyViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.titleText);
                subText = view.findViewById(R.id.subText);
                arrowImage = view.findViewById(R.id.arrow);
            }
        }
    }
}
