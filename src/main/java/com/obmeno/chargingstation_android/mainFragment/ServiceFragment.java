/*
 * Shows the customer's installation work orders and three entry points: book an installation, bind
 * a new pile, or share a pile. queryInstallList fetches the orders through MainModel and appends
 * each element of the reply's "result" array to listArr. The adapter holds that same list, so one
 * notifyDataSetChanged shows the new rows. When a launched screen returns result code 15, the list
 * is cleared and fetched again. The adapter shows a single placeholder row while the list is
 * empty. It does this through isEmpty, which getItemCount writes and getItemViewType and
 * onBindViewHolder read.
 */
package com.obmeno.chargingstation_android.mainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.home.BindingActivity;
import com.obmeno.chargingstation_android.home.ShareFriendsActivity;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.mine.ShareChargingDialogFragment;
import com.obmeno.chargingstation_android.model.AppointmentInstallBean;
import com.obmeno.chargingstation_android.serve.AppointmentInstallationActivity;
import com.obmeno.chargingstation_android.serve.InstallationProgressActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends Fragment {

    private LinearLayout installBtn;
    private LinearLayout bindingBtn;
    private LinearLayout shareBtn;

    private RecyclerView recyclerView;

    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private MyAdapter myAdapter;

    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    /**
     * -1 means the list was empty at the latest getItemCount call and the placeholder is shown. 0
     * means real rows exist.
     */
    public int isEmpty = -1;
    /**
     * The adapter keeps this exact list, so adding to or clearing it changes what the adapter
     * shows.
     */
    private List<AppointmentInstallBean.ResultBean> listArr = new ArrayList<>();
    /**
     * These are the view type codes returned by getItemViewType and used to pick the layout in
     * onCreateViewHolder.
     */
    private static final int EmptyData = 1; // 未填充状态类型
    private static final int MoreData = 2; // 填充状态类型

    private TextView bdText;
    private TextView azText;
    /**
     * Holds the display width in pixels, read once in onCreateView.
     */
    private int pmWeight = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        mApp = (App) getActivity().getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(getActivity());

        installBtn = view.findViewById(R.id.installBtn);
        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AppointmentInstallationActivity.class);
                // Launched for a result so that code 15 from this screen reloads the list.
                intentActivityResultLauncher.launch(intent);
            }
        });
        bindingBtn = view.findViewById(R.id.bindingBtn);
        bindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BindingActivity.class);
                // The "Service" value tells BindingActivity which screen opened it.
                intent.putExtra("Type", "Service");
                intentActivityResultLauncher.launch(intent);
            }
        });

        shareBtn = view.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareChargingDialogFragment dialogFragment = new ShareChargingDialogFragment();
                // The dialog reports the chosen pile's iemi, which is forwarded to
                // ShareFriendsActivity under the "IMEI" key.
                dialogFragment.setRefreshDetailBlock(new ShareChargingDialogFragment.RefreshDetailBlock() {
                    @Override
                    public void onRefreshDetailBlock(String iemi) {
                        Intent intent = new Intent(getContext(), ShareFriendsActivity.class);
                        intent.putExtra("IMEI", iemi);
                        startActivity(intent);
                    }
                });
                Bundle args = new Bundle();
                args.putString("Title", "选择分享的充电桩");
                args.putString("Type", "");
                dialogFragment.setArguments(args);
                // Shown through the child fragment manager, so the dialog is tied to this
                // fragment's lifecycle.
                dialogFragment.show(getChildFragmentManager(), "");

            }
        });


        recyclerView = view.findViewById(R.id.listView);
        // 创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        layoutManager.setOrientation(OrientationHelper.VERTICAL);// 设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(layoutManager); // 设置布局管理器

        // The adapter receives listArr itself, not a copy, which is why queryInstallList only has
        // to append and notify.
        myAdapter = new MyAdapter(listArr); // 设置数据适配器
        recyclerView.setAdapter(myAdapter); // 设置数据适配器

        // Fetching before the launcher is registered is fine, because the launcher is only used
        // from click handlers.
        queryInstallList();

        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    // 处理回调结果
                    if (resultCode == 15) {
                        // queryInstallList only appends, so without this clear every reload would
                        // add the same orders again.
                        listArr.clear();
                        queryInstallList();
                    }
                }
        );

        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // widthPixels is the default display's width in the current orientation.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        pmWeight = dm.widthPixels;
        Log.e("dddd == ", String.valueOf(pmWeight));

        bdText = view.findViewById(R.id.bdText);
        azText = view.findViewById(R.id.azText);
        // On displays narrower than 1080 px, the two button labels are split onto two lines.
        if (pmWeight < 1080) {
            bdText.setText("绑定\n新桩");
            azText.setText("预约\n安装");
        }


        return view;

    }

    private void queryInstallList() {
        // The dialog is cancelled in both success and fail.
        loadingDialog.loading("获取数据中...");
        mMainModel.queryInstallList(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                // The typed bean is used only for code and msg. The rows themselves come from
                // parsing the "result" array item by item.
                AppointmentInstallBean bean = gson.fromJson(body, new TypeToken<AppointmentInstallBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    JsonObject result = new JsonParser().parse(body).getAsJsonObject();
                    JsonArray results_array = result.getAsJsonArray("result");
                    for (JsonElement result_item : results_array) {
                        AppointmentInstallBean.ResultBean mode = gson.fromJson(result_item, new TypeToken<AppointmentInstallBean.ResultBean>() {
                        }.getType());
                        listArr.add(mode);
                    }

                    // Notifying once, after all rows are appended, updates the list in a single
                    // pass.
                    myAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(bean.getMsg());
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so that Umeng share flows which start other
        // activities receive their outcome.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Renders listArr and substitutes one placeholder row when it is empty.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<AppointmentInstallBean.ResultBean> data;

        public MyAdapter(List<AppointmentInstallBean.ResultBean> data) {
            this.data = data;
        }

        /**
         * Replacing the list reference cuts the link with listArr, so later appends by
         * queryInstallList would no longer show.
         */
        public void setData(List<AppointmentInstallBean.ResultBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the flag written by getItemCount. An empty list gives the placeholder layout,
            // and anything else gives a work-order row.
            if (isEmpty == -1) { // 显示空布局
                return EmptyData; // 列表为空时只显示一个提示"没有数据"的布局
            }
            return MoreData;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EmptyData) {//显示空布局
                View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_data_list_item, parent, false);
                return new MyViewHolder(emptyView);
            } else {//显示工单布局
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.service_list_item, parent, false);
                return new MyViewHolder(itemView);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The placeholder row gets no data and no click handler.
            if (isEmpty != -1) { // 设置数据
                final AppointmentInstallBean.ResultBean mode = data.get(position);
                holder.numberText.setText("工单编号：" + mode.getCityEleCode());
                holder.nameText.setText("产品名称：" + mode.getProductName());
                holder.useNameText.setText("安装进度：" + mode.getStatusName());
                holder.phoneText.setText("安装地址：" + mode.getAddress());
                holder.dateText.setText("创建时间：" + mode.getCreateTime());
                // Glide loads the pile picture asynchronously into the row's icon, tied to the
                // hosting activity.
                Glide.with(getActivity()).load(mode.getPillarPic()).into(holder.deviceIcon);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isEmpty != -1) {
                            Intent intent = new Intent(getActivity(), InstallationProgressActivity.class);
                            // Passing the bean as an extra requires ResultBean to be Serializable
                            // or Parcelable.
                            intent.putExtra("AppointmentInstallBean", mode);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With 0 orders this reports one item and sets isEmpty to -1, giving the placeholder.
            // With 3 orders it reports 3 and sets isEmpty to 0, giving three work-order rows.
            if (data.size() <= 0) {
                isEmpty = -1;
                return 1;
            } else {
                isEmpty = 0;
                return data != null ? data.size() : 0;
            }
        }

        /**
         * The same holder serves both layouts; its fields are read only when binding real rows.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView numberText;
            TextView nameText;
            TextView useNameText;
            TextView phoneText;
            TextView dateText;
            ImageView deviceIcon;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                numberText = itemView.findViewById(R.id.numberText);
                nameText = itemView.findViewById(R.id.nameText);
                useNameText = itemView.findViewById(R.id.useNameText);
                phoneText = itemView.findViewById(R.id.phoneText);
                dateText = itemView.findViewById(R.id.dateText);
                deviceIcon = itemView.findViewById(R.id.device_icon);
            }
        }


    }


    /**
     * Shows a toast for each Umeng share outcome. The start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败");
        }

        /**
         * 分享取消的回调
         * @param platform 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("取消了");
        }
    };
}
