/*
 * Shows the signed-in customer's charging stations, fetched from the server, as banner pages with
 * a row of indicator dots, and also feeds the same data to a horizontal list. myChargingHardWares
 * appends the reply to listArr, which is the one list shared by the adapter, the banner pages and
 * the indicator dots. On each successful load it rebuilds the dots before handing the pages to the
 * banner, so onPageSelected can index them. The title bar's right button and each page's detail
 * button open child screens through one result launcher. On result 6, 8 or 17 the screen clears
 * listArr and the dots and reloads; on 19 it goes to phone login.
 */
package com.obmeno.chargingstation_android.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.login.LoginPhoneActivity;
import com.obmeno.chargingstation_android.model.ChargingStationListBean;
import com.kongzue.titlebar.TitleBar;
import com.kongzue.titlebar.interfaces.OnRightButtonPressed;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChargingStationActivity extends BaseActivity {

    private TitleBar titleBar;
    private Banner banner;
    private RelativeLayout emptyView;
    /**
     * Written by MyAdapter.getItemCount (-1 with no data, 0 otherwise) and read by
     * getItemViewType, so the view type follows whatever the last getItemCount call saw.
     */
    public int isEmpty = -1;
    /**
     * View type tags returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int EmptyData = 1;
    private static final int MoreData = 2;

    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    /**
     * The same instance is passed to MyAdapter and to banner.setPages, so a banner position or
     * list position is directly an index here.
     */
    private List<ChargingStationListBean.ResultBean> listArr = new ArrayList<>();
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    LinearLayout indicator;
    /**
     * 保存轮播图指示器图标ImageView
     */
    private List<ImageView> indicatorImages = new ArrayList<>();
    /**
     * 未选中图标
     */
    private int mIndicatorUnselectedResId = R.mipmap.indicator2;
    /**
     * 选中图标
     */
    private int mIndicatorSelectedResId = R.mipmap.indicator;
    /**
     * Banner page whose dot is currently drawn as selected; initIndicator resets it to 0 to match
     * the first dot.
     */
    private int lastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_station);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar; content is laid out under a transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setButtonTextSize(16);
        titleBar.setOnRightButtonPressed(new OnRightButtonPressed() {
            @Override
            public void onRightButtonPressed(View view) {
                Intent intent = new Intent(ChargingStationActivity.this, BindingActivity.class);
                intent.putExtra("Type", "ChargingStation");
                intentActivityResultLauncher.launch(intent);
            }
        });

        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        banner = findViewById(R.id.banner);
        indicator = findViewById(R.id.indicator);

        recyclerView = findViewById(R.id.chargingList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        // Registered in onCreate, before the activity starts; the click handlers above only use it
        // later, when tapped.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                // Codes 6 and 8 are both treated as a successful bind.
                if (result.getResultCode() == 8 || result.getResultCode() == 6) {

                    ToastUtils.show("绑定充电桩成功");
                    // The load appends to listArr rather than replacing it, so both lists are
                    // emptied first; without this every station would appear twice.
                    listArr.clear();
                    indicatorImages.clear();

                    myChargingHardWares();

                } else if (result.getResultCode() == 17) {

                    ToastUtils.show("解绑成功");
                    listArr.clear();
                    indicatorImages.clear();

                    myChargingHardWares();

                }else if (result.getResultCode() == 19) {

                    // The detail screen returns 19 when an unbind reply has charge "0"; the user
                    // is sent to phone login and this screen closes.
                    ToastUtils.show("暂无绑定充电桩设备，需重新登录绑定");

                    Intent intent = new Intent(ChargingStationActivity.this, LoginPhoneActivity.class);
                    intent.putExtra("Type", "Login");
                    startActivity(intent);
                    finish();

                }
            }
        });

        myChargingHardWares();

        indicatorImages.clear();

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                // The banner position indexes listArr; the chosen station's Bluetooth switch,
                // voltage and IMEI are handed over through App, not through the result intent.
                ChargingStationListBean.ResultBean resultBean = listArr.get(position);
                mApp.setBleSwStr(resultBean.getBleSw());
                mApp.setElectricVStr(resultBean.getElectricV());
                mApp.setImeiStr(resultBean.getChargeiemi());
                // Result 10 tells the caller that a station was picked.
                setResult(10);
                finish();
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // (position + size) % size maps the page into 0..size-1: with 3 stations, position
                // 4 gives 7 % 3 = 1 and position 2 gives 5 % 3 = 2. The old dot is cleared before
                // the new one is set.
                indicatorImages.get((lastPosition + listArr
                        .size()) % listArr.size()).setImageResource(
                        mIndicatorUnselectedResId);
                indicatorImages.get((position + listArr
                        .size()) % listArr.size()).setImageResource(
                        mIndicatorSelectedResId);

                lastPosition = position;
            }
        });

    }

    /**
     * 设置自定义指示器
     */
    private void initIndicator() {

        // Drops the previous dots; callers clear indicatorImages before a reload, so the list and
        // the views stay one-to-one with listArr.
        indicator.removeAllViews();
        lastPosition = 0;

        for (int i = 0; i < listArr.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);


            // LayoutParams margins are in pixels, not dp.
            params.leftMargin = 10;
            params.rightMargin = 2;
            // Only the first dot starts selected, matching lastPosition 0.
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }

            //保存ImageView对象
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
        }
    }

    /**
     * Shows a loading dialog and requests the stations for the App's customer id and token. Code
     * 200 appends each element of "result" to listArr and switches between the empty view and the
     * banner. Any other code shows the server message and leaves listArr as it is.
     */
    private void myChargingHardWares() {

        loadingDialog.loading("获取数据中...");

        mMainModel.myChargingHardWares(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String sucessResult) {

                Gson gson = new Gson();
                // The whole reply is parsed once only to read code and msg; the stations are then
                // re-read element by element from the raw "result" array.
                ChargingStationListBean mChargingStationListBean = gson.fromJson(sucessResult, new TypeToken<ChargingStationListBean>() {
                }.getType());

                if (mChargingStationListBean.getCode() == 200) {

                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(sucessResult).getAsJsonObject();
                    JsonArray array = jsonObject.getAsJsonArray("result");

                    for (JsonElement mode : array) { //遍历array数组
                        ChargingStationListBean.ResultBean beanList = gson.fromJson(mode, new TypeToken<ChargingStationListBean.ResultBean>() {
                        }.getType());
                        listArr.add(beanList);

                    }
                    myAdapter.notifyDataSetChanged();


                    // With zero stations, only the empty view shows; the banner and dots are
                    // hidden and not set up.
                    if (listArr.size() <= 0) {

                        emptyView.setVisibility(View.VISIBLE);

                        banner.setVisibility(View.GONE);
                        indicator.setVisibility(View.GONE);


                    } else {

                        emptyView.setVisibility(View.GONE);

                        banner.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.VISIBLE);

                        // Dots must exist before banner.start, because page changes index
                        // indicatorImages by position.
                        initIndicator();

                        // A fresh holder per load; its share and detail callbacks get an item
                        // position that indexes listArr.
                        ChargingStationViewHolder mChargingStationViewHolder = new ChargingStationViewHolder();
                        mChargingStationViewHolder.setShareBtnBlock(new ChargingStationViewHolder.ShareBtnBlock() {
                            @Override
                            public void onShareBtnBlock(int itemPosition) {

                                Log.e("分享", "");

                                Intent intent = new Intent(ChargingStationActivity.this, ShareFriendsActivity.class);
                                intent.putExtra("IMEI", listArr.get(itemPosition).getChargeiemi());
                                startActivity(intent);

                            }
                        });

                        mChargingStationViewHolder.setDetailBtnBlock(new ChargingStationViewHolder.DetailBtnBlock() {
                            @Override
                            public void onDetailBtnBlock(int itemPosition) {

                                Log.e("详情", "");

                                ChargingStationListBean.ResultBean beanList = listArr.get(itemPosition);

                                Intent intent = new Intent(ChargingStationActivity.this, ChargingStationDetailActivity.class);
                                intent.putExtra("IMEI", beanList.getChargeiemi());
                                // Launched through the result launcher so the detail screen's 17
                                // or 19 reaches the handler in onCreate.
                                intentActivityResultLauncher.launch(intent);

                            }
                        });


                        // Auto-play and looping are off, so pages advance only by swiping.
                        banner.setAutoPlay(false)
                                .setPages(listArr, mChargingStationViewHolder)
                                .setBannerStyle(0)
                                .setBannerAnimation(Transformer.Scale)
                                .setLoop(false)
                                .start();
                    }

                } else {
                    ToastUtils.show(mChargingStationListBean.getMsg());
                }


                // Runs after both the 200 branch and the error-message branch.
                loadingDialog.cancel();

            }

            @Override
            public void fail(String failResult) {

                // A reload clears listArr first, so the adapter is told of that here too.
                myAdapter.notifyDataSetChanged();
                loadingDialog.cancel();

                ToastUtils.show("网络异常，请稍后再试");

            }
        });


    }

    /**
     * Horizontal list over listArr. With no data it reports one placeholder row that uses the
     * empty layout and shows a hint instead of a station.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<ChargingStationListBean.ResultBean> data;

        public MyAdapter(List<ChargingStationListBean.ResultBean> data) {
            this.data = data;
        }

        /**
         * Replaces the backing list and redraws; the activity itself keeps passing listArr.
         */
        public void setData(List<ChargingStationListBean.ResultBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            //在这里可根据position，对数据源的数据类型进行判断，此次我设的是根据是否为空返回不同的标识
            if (isEmpty == -1) {
                return EmptyData;

            } else {
                return MoreData;
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EmptyData) {
                return new MyViewHolder(LayoutInflater.from(ChargingStationActivity.this).inflate(R.layout.empty_data_list_item, parent, false));
            } else {
                return new MyViewHolder(LayoutInflater.from(ChargingStationActivity.this).inflate(R.layout.charging_station_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Station rows fill name, IMEI, power with "KW" and voltage with "V"; the placeholder
            // row only sets errorText.
            if (data.size() > 0) {

                ChargingStationListBean.ResultBean beanList = data.get(position);
                holder.nameText.setText(beanList.getChargename());
                holder.numberText.setText("编号：" + beanList.getChargeiemi());
                holder.powerText.setText(beanList.getPower() + "KW");
                holder.electricVText.setText(beanList.getElectricV() + "V");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        switch (isEmpty) {
                            case 0:

                            case -1:

                            default:
                                break;
                        }

                    }
                });

            } else {

                holder.errorText.setText("请点击+，绑定电桩设备");
            }
        }

        @Override
        public int getItemCount() {
            // Example: 0 stations gives count 1 and isEmpty -1, so the EmptyData layout is used; 3
            // stations give count 3 and isEmpty 0, so station rows are used.
            if (data.size() <= 0) {
                isEmpty = -1;
                return 1;
            } else {
                isEmpty = 0;
                return data != null ? data.size() : 0;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            TextView numberText;
            TextView powerText;
            TextView electricVText;
            TextView errorText;

            /**
             * Both layouts share this holder; findViewById returns null for ids a layout lacks,
             * and onBindViewHolder only touches the views of the layout it chose.
             */
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                nameText = itemView.findViewById(R.id.nameText);
                numberText = itemView.findViewById(R.id.numberText);
                powerText = itemView.findViewById(R.id.powerText);
                electricVText = itemView.findViewById(R.id.electricVText);
                errorText = itemView.findViewById(R.id.errorText);
            }
        }
    }
}
