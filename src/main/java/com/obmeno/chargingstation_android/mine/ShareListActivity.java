/*
 * Shows the customer's share records in a paged, pull-to-refresh list and lets an active share be
 * cancelled. getShareList requests ten records for the current page. It appends them to listArr,
 * or replaces the list when isRefresh is set, and compares the server's total count with the list
 * size to decide whether load-more may fetch another page. Pull-to-refresh sets isRefresh, which
 * resets page to 1, while load-more increments page only while isMore is true. The adapter reads
 * listArr directly and shows a single placeholder row when it is empty. A successful cancelShare
 * triggers a refresh reload.
 */
package com.obmeno.chargingstation_android.mine;

import android.content.Context;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.PrivacyClauseDialogFragment;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ShareListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/***
 * 分享列表
 */
public class ShareListActivity extends BaseActivity {

    /**
     * View-type codes returned by getItemViewType: EmptyData selects the placeholder layout,
     * MoreData the share row layout.
     */
    private static final int EmptyData = 1;
    private static final int MoreData = 2;
    /**
     * -1 when the list has no records, 0 otherwise; getItemCount writes it, and getItemViewType
     * and onBindViewHolder read it, so it reflects the size seen at the last count.
     */
    public int isEmpty = -1;

    private App mApp;
    private MainModel mMainModel;
    private MyAdapter myAdapter;
    /**
     * Backing list shared with myAdapter by reference, so the view updates when this list is
     * cleared or appended to and notifyDataSetChanged follows.
     */
    private List<ShareListBean.ResultBean.ListBean> listArr = new ArrayList<>();
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page number sent to the server; a refresh resets it to 1 and load-more increments
     * it.
     */
    private int page = 1;
    /**
     * True while the server's total count exceeds the records held, which lets load-more request
     * the next page.
     */
    private Boolean isMore = false;
    /**
     * Set before a reload that should replace the list rather than append to it; both callbacks
     * clear it after the response, whether it succeeds or fails.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list);
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(ShareListActivity.this);
        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);
        // These static factories set the default header and footer for every SmartRefreshLayout,
        // not just this screen's.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.transparent, android.R.color.black);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Marks the reload as a refresh so getShareList restarts at page 1 and clears the
                // list on success.
                isRefresh = true;
                getShareList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // When there are no more records, the spinners are stopped here, because no
                // request will run to call finishLoadMore.
                if (isMore) {
                    page++;
                    getShareList();
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    ToastUtils.show("暂无更多数据");
                }
            }
        });
        // Initial load of page 1 with isRefresh false, which appends to the still-empty list.
        getShareList();
    }

    /***
     * 分享列表
     */
    private void getShareList() {
        // isRefresh only affects this one request, because both callbacks clear it afterwards.
        if (isRefresh) {
            page = 1;
        }
        loadingDialog.loading("获取数据中...");
        // Requests a page size of "10" for the current page; page is sent as a string.
        mMainModel.getShareList(mApp.getCustomerId(), "10", String.valueOf(page), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                ShareListBean shareListBean = gson.fromJson(result, new TypeToken<ShareListBean>() {
                }.getType());
                if (shareListBean.getCode() == 200) {
                    Boolean bl = false;
                    // On refresh, the old records are dropped before appending so the list holds
                    // only page 1; isMore is reset here and recomputed below.
                    if (isRefresh) {
                        listArr.clear();
                        isMore = bl;
                    }
                    // The records are read again from result.list in the raw JSON and parsed one
                    // by one, each appended in server order.
                    JsonArray jsonArray = new JsonParser().parse(result).getAsJsonObject().getAsJsonObject("result").getAsJsonArray("list");
                    //获取data中数据信息
                    for (JsonElement chargingStation : jsonArray) {
                        ShareListBean.ResultBean.ListBean listBean = gson.fromJson(chargingStation, new TypeToken<ShareListBean.ResultBean.ListBean>() {
                        }.getType());
                        listArr.add(listBean);
                    }
                    // Example: a count of 25 with 10 records held sets isMore to true; after pages
                    // 2 and 3 the list holds 25, equal to count, so isMore becomes false and
                    // load-more stops.
                    if (Integer.valueOf(shareListBean.getResult().getCount()) == listArr.size()) {
                        isMore = bl;
                    } else {
                        isMore = true;
                    }
                } else {
                    ToastUtils.show(shareListBean.getMsg());
                }
                // Runs for any server code, so the refresh and load-more spinners stop and the
                // adapter redraws.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                isRefresh = false;
                myAdapter.notifyDataSetChanged();
                loadingDialog.cancel();
            }

            @Override
            public void fail(String errorMsg) {
                // On network failure the list is left unchanged; the spinners stop and isRefresh
                // is cleared so a later load-more is not treated as a refresh.
                loadingDialog.cancel();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                isRefresh = false;
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Cancels the share with the given id, then on success reloads from page 1 so the list
     * reflects the change.
     */
    private void cancelShare(String id) {
        loadingDialog.loading("获取数据中...");
        mMainModel.cancelShare(id, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                // Parsed only to read code and msg.
                ShareListBean shareListBean = gson.fromJson(result, new TypeToken<ShareListBean>() {
                }.getType());
                // Closed first, as the reload below shows the same dialog again.
                loadingDialog.cancel();
                if (shareListBean.getCode() == 200) {
                    isRefresh = true;
                    getShareList();
                } else {
                    ToastUtils.show(shareListBean.getMsg());
                }
            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Adapter over listArr: it renders one placeholder row when the list is empty and one share
     * row per record otherwise.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<ShareListBean.ResultBean.ListBean> data;

        public MyAdapter(List<ShareListBean.ResultBean.ListBean> data) {
            this.data = data;
        }

        /**
         * Replaces the list; after this the adapter no longer follows listArr.
         */
        public void setData(List<ShareListBean.ResultBean.ListBean> dataList) {
            this.data = dataList;
            notifyDataSetChanged();
        }

        /**
         * All positions share one type, chosen from isEmpty as last set by getItemCount.
         */
        @Override
        public int getItemViewType(int position) {
            int TypeTemp = 0;
            if (isEmpty == -1) {
                TypeTemp = EmptyData;
            } else {
                TypeTemp = MoreData;
            }
            return TypeTemp;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == EmptyData) {
                return new MyViewHolder(LayoutInflater.from(ShareListActivity.this).inflate(R.layout.empty_data_list_item, viewGroup, false));
            } else {
                return new MyViewHolder(LayoutInflater.from(ShareListActivity.this).inflate(R.layout.share_list_item, viewGroup, false));
            }
        }

        // 将数据和控件绑定
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The placeholder row binds nothing; data.get is reached only when records exist.
            if (isEmpty != -1) {
                ShareListBean.ResultBean.ListBean mode = data.get(position);
                // Status "1" shows the in-progress text and the cancel button; any other value
                // shows the expired text and hides the button. Both branches set visibility
                // because holders are reused.
                if (mode.getStatus().equals("1")) {
                    holder.statusText.setText("进行中");
                    holder.statusText.setTextColor(getResources().getColor(R.color.appTextColor));
                    holder.cancelBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.statusText.setText("已失效");
                    holder.statusText.setTextColor(getResources().getColor(R.color.subTextColor));
                    holder.cancelBtn.setVisibility(View.GONE);
                }
                holder.titleText.setText(mode.getName());
                holder.nameText.setText("名称：" + mode.getChargename());
                holder.startText.setText("开始时间：" + mode.getBegintime());
                holder.endText.setText("结束时间：" + mode.getEndtime());
                holder.shareText.setText("分享时间：" + mode.getCreatetime());
                // A new listener on each bind captures this row's mode, so a recycled holder
                // cancels the record it currently shows.
                holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrivacyClauseDialogFragment dialog = new PrivacyClauseDialogFragment();
                        // Refusing does nothing; agreeing calls cancelShare with the record id as
                        // a string.
                        dialog.setRefuseBlock(() -> {
                        });
                        dialog.setAgreeBlock(() -> cancelShare(String.valueOf(mode.getId())));
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", "您确认要取消授权吗？");
                        dialog.setArguments(bundle);
                        dialog.show(getSupportFragmentManager(), "2");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one item so the placeholder row appears: 0 records give
            // a count of 1 with isEmpty -1, and 3 records give 3 with isEmpty 0.
            int count = 1;
            if (this.data.size() <= 0) {
                isEmpty = -1;
            } else {
                isEmpty = 0;
                count = this.data != null ? this.data.size() : 0;
            }
            return count;
        }

        /**
         * One holder type serves both layouts; the fields of the placeholder row's holder are
         * never used.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView titleText, nameText, statusText, startText, endText, shareText;
            Button cancelBtn;
            ImageView linImage;

            public MyViewHolder(View v) {
                super(v);
                titleText = v.findViewById(R.id.titleText);
                nameText = v.findViewById(R.id.nameText);
                statusText = v.findViewById(R.id.statusTetx);
                startText = v.findViewById(R.id.startTime);
                endText = v.findViewById(R.id.endTime);
                shareText = v.findViewById(R.id.shareText);
                cancelBtn = v.findViewById(R.id.cancelBtn);
                linImage = v.findViewById(R.id.lien);
            }
        }

    }
}
