/*
 * Lists the user's charging stations and lets them pick one or bind a new one. myChargingHardWares
 * fetches the list through MainModel and appends each entry to listArr. MyAdapter holds that same
 * list and redraws it on notifyDataSetChanged. When the list is empty, the adapter shows one
 * placeholder row, tracked through the shared isEmpty flag. Tapping a station stores its device
 * fields in App and SPUtils, posts its charge way on EventBus and closes the screen after 300 ms.
 * Results from the binding screen come back through intentActivityResultLauncher, which reloads
 * the list, closes this screen or sends the user to login, depending on the result code.
 */
package com.obmeno.chargingstation_android.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.login.LoginPhoneActivity;
import com.obmeno.chargingstation_android.model.ChargingStationListBean;
import com.kongzue.titlebar.TitleBar;
import com.kongzue.titlebar.interfaces.OnRightButtonPressed;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewChargingStationActivity extends BaseActivity {

    private TitleBar titleBar;
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;

    private MyAdapter myAdapter;
    /**
     * MyAdapter is given this same list object, so changes here show up after
     * notifyDataSetChanged. myChargingHardWares only appends, which is why every reload clears the
     * list first.
     */
    private List<ChargingStationListBean.ResultBean> listArr = new ArrayList<>();
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    /**
     * EmptyData and MoreData are the two adapter view types: the placeholder row and a station
     * row.
     */
    private static final int EmptyData = 0X0001;
    private static final int MoreData = 0X0002;
    /**
     * Set to -1 when there is no data and 0 when there is. getItemCount writes it; getItemViewType
     * and the row click handler read it.
     */
    public int isEmpty = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_station);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /*方式一，在代码中添加*/
            View decorView = getWindow().getDecorView();
            // Lets the layout draw under the status bar and switches the status bar icons to dark.
            // Together with the transparent color below, this is applied only on API 23 and above,
            // where the light status bar flag exists.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);

        titleBar = findViewById(R.id.titleBar);

        titleBar.setButtonTextSize(16);
        titleBar.setOnRightButtonPressed(new OnRightButtonPressed() {
            @Override
            public void onRightButtonPressed(View v) {
                Intent intent = new Intent(NewChargingStationActivity.this, BindingActivity.class);
                intent.putExtra("Type", "ChargingStation");
                // The launcher is assigned later in onCreate, but this listener only runs on a
                // tap, which comes after onCreate has finished.
                intentActivityResultLauncher.launch(intent);
            }
        });


        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.chargingList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        // Registered in onCreate so it exists before the activity starts. Codes 8 or 6 show a
        // toast and reload the list. Code 17 reloads at once and shows an alert; confirming the
        // alert returns 17 to this activity's caller and finishes. Code 19 opens LoginPhoneActivity
        // with Type "Login" and finishes. Any other code is ignored.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == 8 || result.getResultCode() == 6) {
                ToastUtils.show("绑定充电桩成功");
                // The clear is needed because the reload appends; without it every station would
                // appear twice.
                listArr.clear();
                myChargingHardWares();
            } else if (result.getResultCode() == 17) {
                new AlertView("提示", "解绑成功", null, null, new String[]{
                        "确定"}, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        setResult(17, new Intent());
                        finish();
                    }
                }).show();
                listArr.clear();
                myChargingHardWares();
            } else if (result.getResultCode() == 19) {
                ToastUtils.show("暂无绑定充电桩设备，需重新登录绑定");
                Intent intent = new Intent(this, LoginPhoneActivity.class);
                intent.putExtra("Type", "Login");
                startActivity(intent);
                finish();
            }
        });
        // First load. listArr is still empty here, so no clear is needed.
        myChargingHardWares();
    }

    /**
     * Shows a loading dialog, then parses the response twice. The first parse checks the code on
     * the whole bean; the second walks the "result" array and converts each element into a
     * ResultBean appended to listArr. On code 200, the empty view is shown only if the list is
     * still empty. The adapter refresh and dialog cancel run for every code, while a network
     * failure only cancels the dialog and leaves the list unchanged.
     */
    private void myChargingHardWares() {
        loadingDialog.loading("获取数据中...");
        mMainModel.myChargingHardWares(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                ChargingStationListBean stationListBean = gson.fromJson(response, new TypeToken<ChargingStationListBean>() {
                }.getType());
                if (stationListBean.getCode() == 200) {
                    JsonParser parser = new JsonParser();
                    JsonObject jobject = parser.parse(response).getAsJsonObject();
                    JsonArray array = jobject.getAsJsonArray("result");
                    for (JsonElement element : array) {
                        ChargingStationListBean.ResultBean bean = gson.fromJson(element, new TypeToken<ChargingStationListBean.ResultBean>() {
                        }.getType());

                        listArr.add(bean);
                    }
                    if (listArr.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        ChargingStationViewHolder holder = new ChargingStationViewHolder();
                        holder.setShareBtnBlock(new ChargingStationViewHolder.ShareBtnBlock() {
                            @Override
                            public void onShareBtnBlock(int type) {
                                Log.e("分享", "");
                                Intent intent = new Intent(NewChargingStationActivity.this, ShareFriendsActivity.class);
                                intent.putExtra("IMEI", listArr.get(type).getChargeiemi());
                                startActivity(intent);
                            }
                        });
                        holder.setDetailBtnBlock(new ChargingStationViewHolder.DetailBtnBlock() {
                            @Override
                            public void onDetailBtnBlock(int type) {
                                Log.e("详情", "");
                                ChargingStationListBean.ResultBean bean = listArr.get(type);
                                Intent intent = new Intent(NewChargingStationActivity.this, ChargingStationDetailActivity.class);
                                intent.putExtra("IMEI", bean.getChargeiemi());
                                intentActivityResultLauncher.launch(intent);
                            }
                        });
                    }
                } else {
                    ToastUtils.show(stationListBean.getMsg());
                }

                // Needed so the adapter, which shares listArr, picks up the appended entries, or
                // falls back to the placeholder row.
                myAdapter.notifyDataSetChanged();
                loadingDialog.cancel();
            }

            @Override
            public void fail(String error) {
                // A reload clears listArr first, so the adapter is told of that here too.
                myAdapter.notifyDataSetChanged();
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<NewChargingStationActivity.MyAdapter.MyViewHolder> {

        private List<ChargingStationListBean.ResultBean> data;

        public void setData(List<ChargingStationListBean.ResultBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public MyAdapter(List<ChargingStationListBean.ResultBean> data) {
            this.data = data;
        }

        /**
         * The type depends on the isEmpty flag, not on the position, so it relies on getItemCount
         * having run for the current data. With no stations it returns EmptyData for the single
         * placeholder row.
         */
        @Override
        public int getItemViewType(int position) {
            if (isEmpty == -1) {
                return EmptyData;
            } else {
                return MoreData;
            }
        }

        @Override
        public NewChargingStationActivity.MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both layouts are wrapped in MyViewHolder. The placeholder layout may lack the row
            // views, but onBindViewHolder only touches them when data is not empty.
            if (viewType == EmptyData) {
                return new NewChargingStationActivity.MyAdapter.MyViewHolder(LayoutInflater.from(NewChargingStationActivity.this).inflate(R.layout.empty_data_list_item, parent, false));
            } else {
                return new NewChargingStationActivity.MyAdapter.MyViewHolder(LayoutInflater.from(NewChargingStationActivity.this).inflate(R.layout.new_charging_station_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(NewChargingStationActivity.MyAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (data.size() > 0) {
                ChargingStationListBean.ResultBean bean = data.get(position);
                holder.nameText.setText(bean.getChargename());
                Glide.with(NewChargingStationActivity.this).load(bean.getPillarpic()).into(holder.cdzImage);
                holder.numberText.setText("编号：" + bean.getChargeiemi());
                // The connect icon is loaded on every bind before the status check. Because
                // holders are recycled, this stops a row from keeping the close icon left by an
                // earlier status.
                Glide.with(NewChargingStationActivity.this).load(R.mipmap.xh_connect).apply(RequestOptions.bitmapTransform(new CircleCrop())).transition(DrawableTransitionOptions.withCrossFade()).into(holder.xhImage);
                // Status "0" shows idle, "1" charging and "2" waiting to charge. Any other status
                // shows the bean's own message, and "3" or "4" also switch the icon to xh_close.
                if (bean.getCurrentstatus().equals("0")) {
                    holder.statusText.setText("空闲");
                } else if (bean.getCurrentstatus().equals("1")) {
                    holder.statusText.setText("充电中");
                } else if (bean.getCurrentstatus().equals("2")) {
                    holder.statusText.setText("待充电");
                } else {
                    if (bean.getCurrentstatus().equals("3") || bean.getCurrentstatus().equals("4")) {
                        Glide.with(NewChargingStationActivity.this).load(R.mipmap.xh_close).apply(RequestOptions.bitmapTransform(new CircleCrop())).transition(DrawableTransitionOptions.withCrossFade()).into(holder.xhImage);
                    }
                    holder.statusText.setText(bean.getMsg());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps on the placeholder row.
                        if (isEmpty == -1) {
                            return;
                        }
                        ChargingStationListBean.ResultBean bean = listArr.get(position);
                        // Copies the chosen station's BLE switch, voltage and IMEI into App and
                        // stores its charge way under "DEVICETYPE" in the "App" preferences. The
                        // charge way string is then posted on EventBus for subscribers, and the
                        // screen closes 300 ms later on the main thread.
                        mApp.setBleSwStr(bean.getBleSw());
                        mApp.setElectricVStr(bean.getElectricV());
                        mApp.setImeiStr(bean.getChargeiemi());
                        SPUtils.put(NewChargingStationActivity.this, "App", "DEVICETYPE", bean.getChargeway());
                        EventBus.getDefault().post(bean.getChargeway());
                        setResult(RESULT_OK);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            finish();
                        }, 300);
                    }
                });
            }
        }

        /**
         * Returns 1 for an empty list so the placeholder row appears, and sets isEmpty as a side
         * effect. For example, 0 stations gives 1 EmptyData row, and 3 stations give 3 MoreData
         * rows.
         */
        @Override
        public int getItemCount() {
            if (this.data.size() <= 0) {
                isEmpty = -1;
                return 1;
            } else {
                isEmpty = 0;
                return this.data != null ? this.data.size() : 0;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView nameText, numberText;
            /**
             * The status label is a Button widget, matching the cast in the constructor.
             */
            Button statusText;
            ImageView xhImage, cdzImage;

            public MyViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.nameText);
                numberText = view.findViewById(R.id.numberText);
                statusText = view.findViewById(R.id.statusText);
                xhImage = view.findViewById(R.id.xhImage);
                cdzImage = view.findViewById(R.id.cdzImage);
            }
        }
    }
}
