/*
 * Lets the signed-in customer pick one of their charging devices and hands that pick back to the
 * screen that opened this one. onCreate builds the list and the submit button, then
 * queryChargeByCustomerId fetches the devices and appends them to listArr, the same list object
 * MyAdapter renders. Taps on a row or on its checkbox go through clickItem. clickItem records the
 * tapped device in m_mode and the row in mLastPosition, then redraws the list so only that row
 * shows as checked. The submit button returns m_mode under the key "DeviceInfo" with result code
 * 10.
 */
package com.obmeno.chargingstation_android.serve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.SmoothCheckBox;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingStationListBean;
import com.obmeno.chargingstation_android.model.DeviceBean;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity {

    /**
     * Set by MyAdapter.getItemCount to -1 when there are no devices and to 0 otherwise.
     * getItemViewType and onBindViewHolder read it to choose between the placeholder row and a
     * device row, so its value reflects the last count RecyclerView asked for.
     */
    public int isEmpty = -1;
    /**
     * View-type ids returned by getItemViewType: EmptyData picks the placeholder layout and
     * MoreData picks the device layout.
     */
    private static final int EmptyData = 1;
    private static final int MoreData = 2;

    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private Button submitBtn;
    /**
     * MyAdapter shares this list by reference, so devices the request callback appends show up
     * after notifyDataSetChanged without any setData call.
     */
    private List<DeviceBean.ResultBean> listArr = new ArrayList<>();
    /**
     * Toggled by clickItem: tapping a device adds it and tapping it again removes it, with
     * matching decided by DeviceBean.ResultBean.equals.
     */
    public ArrayList<DeviceBean.ResultBean> nameList = new ArrayList<>();

    /**
     * Keyed by row position; onBindViewHolder writes the checked state for mLastPosition here
     * before applying it to the row's checkbox.
     */
    private SparseArray<Boolean> mSparseArray = new SparseArray<>();//SparseArray 代替 HashMap
    /**
     * -1 means nothing has been tapped yet, and rows are then bound without touching their
     * checkbox.
     */
    private int mLastPosition = -1;//上次选中的位置

    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;

    /**
     * Last device passed to clickItem, even when that tap removed it from nameList; this is what
     * submit returns.
     */
    private DeviceBean.ResultBean m_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        // The light status bar flag needs API 23 (M); content is laid out under a transparent
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // App supplies the customer id and token used by the device request.
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);

        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is returned until a loaded device has been tapped.
                if (listArr.size() > 0 && m_mode != null) {
                    Intent intent = new Intent();
                    intent.putExtra("DeviceInfo", m_mode);
                    // The caller reads the chosen device from the "DeviceInfo" extra when the
                    // result code is 10.
                    setResult(10, intent);
                    finish();
                }
            }
        });

        queryChargeByCustomerId();
    }

    /**
     * Fetches the customer's devices and shows a loading dialog, which both the success and the
     * fail callback close.
     */
    private void queryChargeByCustomerId() {
        loadingDialog.loading("获取数据中...");

        // 加载设备数据
        mMainModel.queryChargeByCustomerId(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                // The whole response is parsed into ChargingStationListBean only to read code and
                // msg. The result array is then read from a raw JSON tree, and each element is
                // converted to DeviceBean.ResultBean.
                ChargingStationListBean bean = gson.fromJson(json, new TypeToken<ChargingStationListBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    JsonParser parser = new JsonParser();
                    JsonArray jsonArr = parser.parse(json).getAsJsonObject().getAsJsonArray("result");
                    for (JsonElement element : jsonArr) {
                        DeviceBean.ResultBean mode = gson.fromJson(element, new TypeToken<DeviceBean.ResultBean>() {
                        }.getType());
                        // Rows go onto the list the adapter already holds, in the order the server
                        // sent them.
                        listArr.add(mode);
                    }

                    myAdapter.notifyDataSetChanged();
                } else {
                    // Any code other than 200 shows the server's msg and leaves the list
                    // unchanged.
                    Toast.makeText(DeviceListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String msg) {
                loadingDialog.cancel();
                Toast.makeText(DeviceListActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Renders listArr as one placeholder row when it is empty, and otherwise as one selectable row
     * per device.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<DeviceBean.ResultBean> data;

        public MyAdapter(List<DeviceBean.ResultBean> data) {
            this.data = data;
        }

        public void setData(List<DeviceBean.ResultBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Relies on isEmpty from the latest getItemCount; with no devices the single reported
            // row uses the empty-data layout.
            if (isEmpty == -1) {
                return EmptyData;
            } else {
                return MoreData;
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == EmptyData) {
                return new MyViewHolder(LayoutInflater.from(DeviceListActivity.this).inflate(R.layout.empty_data_list_item, parent, false));
            } else {
                return new MyViewHolder(LayoutInflater.from(DeviceListActivity.this).inflate(R.layout.device_list_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The placeholder row has no name or checkbox to fill, so nothing is bound.
            if (isEmpty == -1) {
                //绑定适配器不处理
            } else {
                final DeviceBean.ResultBean mode = data.get(position);
                holder.nameText.setText(mode.getProduct_name());

                // Example: mLastPosition is 2. Binding row 2 stores true under key 2 and checks
                // its box, while binding row 5 stores false under key 2 and unchecks row 5's box.
                // Only the row at position 2 ends up checked, which is why clickItem redraws every
                // row.
                if (mLastPosition == -1) {
                    // Before any tap the entry is only recorded; the checkbox keeps whatever state
                    // the layout or a recycled view had.
                    mSparseArray.put(position, false);
                } else {
                    //判断上次选中的和当前是不是同一个，若是就置为选中，否则置为未选中
                    if (mLastPosition == position) {
                        mSparseArray.put(mLastPosition, true);
                    } else {
                        mSparseArray.put(mLastPosition, false);
                    }
                    holder.smoothCheckBox.setChecked(mSparseArray.get(mLastPosition));
                }

                // Both the checkbox and the whole row select the device. position is captured at
                // bind time and used to look the device up in data.
                holder.smoothCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLastPosition = position;//置为已选中
                        clickItem(position, "", data.get(position));
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEmpty == -1) {
                            return;
                        }
                        mLastPosition = position;//置为已选中
                        clickItem(position, "", data.get(position));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With no devices one row is still reported so that the placeholder appears; this is
            // also the only place isEmpty is updated.
            if (data.size() <= 0) {
                isEmpty = -1;
                //对于没有数据的时候，我们返回1
                return 1;
            } else {
                isEmpty = 0;
                return data != null ? data.size() : 0;
            }
        }

        /**
         * Holds the name label and checkbox, looked up once per inflated row.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            SmoothCheckBox smoothCheckBox;

            public MyViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.nameText);
                smoothCheckBox = itemView.findViewById(R.id.sel_type);
            }
        }

        /**
         * Toggles the device in nameList and records it as m_mode. It then redraws all rows so
         * onBindViewHolder reapplies the checked state from mLastPosition, which clears the
         * previously checked row.
         */
        private void clickItem(int position, String s, DeviceBean.ResultBean m_m) {
            if (nameList.contains(m_m)) {
                nameList.remove(m_m);
            } else {
                nameList.add(m_m);
            }

            m_mode = m_m;

            //刷新适配器
            myAdapter.notifyItemChanged(position);
            myAdapter.notifyDataSetChanged();
        }
    }
}
