/*
 * Shows one installation appointment and its progress timeline. onCreate reads the appointment
 * passed in the launching intent, fills the header texts and device picture from it, and keeps its
 * getCityEleCode value as the id for queryInstallDetail. That request fills listArr with the
 * recorded process steps, or with one built step when the server returns none. MyAdapter draws
 * each step as a timeline row whose connector lines depend on its position and status.
 */
package com.obmeno.chargingstation_android.serve;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.AppointmentInstallBean;
import com.obmeno.chargingstation_android.model.InstallProgressBean;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class InstallationProgressActivity extends BaseActivity {

    private TextView numberText, nameText, useNameText, phoneText, dateText;
    private ImageView deviceIcon;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private List<InstallProgressBean.ResultBean.ProcessBean> listArr = new ArrayList<>();
    /**
     * The launching intent must carry a Parcelable under "AppointmentInstallBean"; onCreate
     * dereferences it without a null check.
     */
    private AppointmentInstallBean.ResultBean mMode;

    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    /**
     * Id sent to queryInstallDetail; it holds the text form of mMode.getCityEleCode() once
     * onCreate has run.
     */
    private String installIdStr = "";
    private int installStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_progress);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);

        numberText = findViewById(R.id.numberText);
        nameText = findViewById(R.id.nameText);
        useNameText = findViewById(R.id.useNameText);
        phoneText = findViewById(R.id.phoneText);
        dateText = findViewById(R.id.dateText);
        deviceIcon = findViewById(R.id.device_icon);

        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter keeps the listArr reference, so steps the callback appends appear after
        // notifyDataSetChanged.
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        mMode = getIntent().getExtras().getParcelable("AppointmentInstallBean");
        numberText.setText("工单编号：" + mMode.getCityEleCode());
        nameText.setText("产品名称：" + mMode.getProductName());
        useNameText.setText("安装进度：" + mMode.getStatusName());
        phoneText.setText("安装地址：" + mMode.getAddress());
        dateText.setText("创建时间：" + mMode.getCreateTime());
        // The same code shown as the work order number is the id queried below.
        installIdStr = String.valueOf(mMode.getCityEleCode());

        // Glide loads the pillar picture asynchronously into the header icon.
        Glide.with(this).load(mMode.getPillarPic())
                .into(deviceIcon);

        queryInstallDetail();
    }

    /**
     * Fetches the install detail with the token from App; the loading dialog opened here is closed
     * in both callbacks.
     */
    private void queryInstallDetail() {
        loadingDialog.loading("获取数据中...");

        // 加载安装进度数据
        mMainModel.queryInstallDetail(installIdStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                InstallProgressBean bean = gson.fromJson(json, new TypeToken<InstallProgressBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    JsonParser parser = new JsonParser();
                    // code and msg come from the InstallProgressBean parse, but the steps are read
                    // from the raw tree at result.process and converted one element at a time.
                    JsonArray jsonArr = parser.parse(json).getAsJsonObject().getAsJsonObject("result").getAsJsonArray("process");
                    // With no recorded steps, a single "服务派单" step is built from installInfo. Its
                    // title is the install status name and its date is the text before the first
                    // space of the creation time, so a completed 200 response leaves at least one
                    // row.
                    if (jsonArr.size() < 1) {
                        InstallProgressBean.ResultBean.ProcessBean mode = new InstallProgressBean.ResultBean.ProcessBean();
                        mode.setStatus("服务派单");
                        mode.setTitle(bean.getResult().getInstallInfo().getStatusName());
                        String[] dateStr = bean.getResult().getInstallInfo().getCreateTime().split(" ");
                        mode.setCreateTime(dateStr[0]);
                        listArr.add(mode);
                    } else {
                        for (JsonElement element : jsonArr) {
                            InstallProgressBean.ResultBean.ProcessBean mode = gson.fromJson(element, new TypeToken<InstallProgressBean.ResultBean.ProcessBean>() {
                            }.getType());
                            listArr.add(mode);
                        }
                    }

                    myAdapter.notifyDataSetChanged();
                } else {
                    // Other codes show the server's msg and leave listArr unchanged.
                    Toast.makeText(InstallationProgressActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String msg) {
                loadingDialog.cancel();
                Toast.makeText(InstallationProgressActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws each process step as a timeline row: status, title, date, a dot, and connector lines
     * above and below it.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<InstallProgressBean.ResultBean.ProcessBean> data;

        public MyAdapter(List<InstallProgressBean.ResultBean.ProcessBean> data) {
            this.data = data;
        }

        public void setData(List<InstallProgressBean.ResultBean.ProcessBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(InstallationProgressActivity.this).inflate(R.layout.install_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            InstallProgressBean.ResultBean.ProcessBean mode = data.get(position);
            holder.statusText.setText(mode.getStatus());
            holder.statusSubText.setText(mode.getTitle());
            // Only the text before the first space is shown; for example "A B" becomes "A", and a
            // value with no space is shown whole.
            String[] dateStr = mode.getCreateTime().toString().split(" ");
            holder.dateText.setText(dateStr[0]);
            // Every image and visibility is reset before the cases below, because rows are
            // recycled and a view may still have lines hidden for another position.
            holder.pointIcon.setImageResource(R.mipmap.blue_y);
            holder.lineIcon.setImageResource(R.mipmap.blue_line);
            holder.bottomLineIcon.setImageResource(R.mipmap.blue_line);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.lineIcon.setVisibility(View.VISIBLE);
            holder.bottomLineIcon.setVisibility(View.VISIBLE);
            // Cases are checked in order. A "服务派单" step in a list of several loses its lower line;
            // otherwise the first of several rows loses its upper line; a lone row loses both. For
            // example, the built single step shows only its dot and date.
            if (mode.getStatus().equals("服务派单") && data.size() > 1) {
                holder.bottomLineIcon.setVisibility(View.GONE);
            } else if (position == 0 && data.size() > 1) {
                holder.lineIcon.setVisibility(View.GONE);
            } else if (data.size() == 1) {
                holder.lineIcon.setVisibility(View.GONE);
                holder.bottomLineIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the request adds steps, so nothing is drawn while loading.
            return data != null ? data.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView dateText, statusText, statusSubText;
            ImageView pointIcon, lineIcon, bottomLineIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.dateText);
                statusText = itemView.findViewById(R.id.statusText);
                statusSubText = itemView.findViewById(R.id.statusSubText);
                pointIcon = itemView.findViewById(R.id.point_icon);
                lineIcon = itemView.findViewById(R.id.line_icon);
                bottomLineIcon = itemView.findViewById(R.id.bottomLineIcon);
            }
        }
    }
}
