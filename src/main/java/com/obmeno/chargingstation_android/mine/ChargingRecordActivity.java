/*
 * Shows a paged list of the user's charging records with totals of degrees, charge count and days
 * above the list. Each call to getChargingRecord asks mMainModel for one page of 10 rows, using
 * page, isRefresh and isMore as state shared with the refresh and load-more listeners. A
 * pull-to-refresh starts again from page 1 and replaces the list, and a load-more appends the next
 * page only while isMore is true. When the "Type" extra is "Set", requests pass the app's IMEI and
 * the totals and history label are hidden; otherwise an empty IMEI is sent. The adapter reads the
 * same listArr and shows one placeholder row while it is empty.
 */
package com.obmeno.chargingstation_android.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.obmeno.chargingstation_android.model.ChargingRecordBean;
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

public class ChargingRecordActivity extends BaseActivity {

    /**
     * Set to -1 when the adapter's list is empty and 0 otherwise, by getItemCount, and read back
     * by getItemViewType and onBindViewHolder, so those two depend on getItemCount having run
     * first.
     */
    public int isEmpty = -1;
    private final static int EmptyData = 1;
    private final static int MoreData = 2;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private App mApp;
    private LinearLayout infoLyout;
    private TextView historyText;
    private TextView ljydText;
    private TextView ydcsText;
    private TextView ydtsText;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    /**
     * The adapter is given this same list object, so rows appended here appear after
     * notifyDataSetChanged without being handed over again.
     */
    private List<ChargingRecordBean.ResultBean.ListBean> listArr = new ArrayList<>();
    /**
     * One-based page number sent with every request; load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * True while the server's reported total differs from the number of rows held; the load-more
     * listener requests another page only when this is true.
     */
    private Boolean isMore = false;
    private RefreshLayout refreshLayout;
    /**
     * Set only by the refresh listener, so getChargingRecord knows to reset page and clear the
     * list; both callbacks clear it again once the request ends.
     */
    private boolean isRefresh = false;
    private String typeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_record);
        // On API 23 and above the content is drawn behind a transparent status bar that uses dark
        // icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        infoLyout = findViewById(R.id.infoLyout);
        historyText = findViewById(R.id.historyText);
        typeStr = getIntent().getStringExtra("Type");

        ljydText = findViewById(R.id.ljydText);
        ydcsText = findViewById(R.id.ydcsText);
        ydtsText = findViewById(R.id.ydtsText);
        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChargingRecordActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);
        // Both creators are set statically on SmartRefreshLayout, not on this layout instance.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.transparent, android.R.color.black);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // A refresh keeps the IMEI filter chosen at startup, so the reloaded list covers
                // the same records.
                if (typeStr.equals("Set")) {
                    getChargingRecord(mApp.getImeiStr());
                } else {
                    getChargingRecord("");
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {

                // When the last response already covered the server's total, both indicators are
                // closed straight away and a "no more data" toast is shown, with no request.
                if (isMore) {
                    page++;
                    if (typeStr.equals("Set")) {
                        getChargingRecord(mApp.getImeiStr());
                    } else {
                        getChargingRecord("");
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    ToastUtils.show("暂无更多数据");
                }

            }
        });

        // The initial load runs with isRefresh false and page 1, so the first page is appended to
        // the empty list.
        if (typeStr.equals("Set")) {
            infoLyout.setVisibility(View.GONE);
            historyText.setVisibility(View.GONE);
            getChargingRecord(mApp.getImeiStr());
        } else {
            getChargingRecord("");
        }

    }

    private void getChargingRecord(String imei) {
        // A pull-to-refresh restarts from page 1. Load-more leaves page as already incremented by
        // its listener, and a failed one takes it back.
        if (isRefresh) {
            page = 1;
        }
        loadingDialog.loading("获取数据中...");
        // The arguments are the customer id, page size "10", the page number as text, the IMEI
        // filter (empty for all records) and the token.
        mMainModel.getChargingRecord(mApp.getCustomerId(), "10", String.valueOf(page), imei, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                // The whole response is mapped once to read the code, message and totals; the rows
                // are read separately below.
                ChargingRecordBean mChargingRecordBean = gson.fromJson(data, new TypeToken<ChargingRecordBean>() {
                }.getType());
                if (mChargingRecordBean.getCode() == 200) {
                    // Clearing only on refresh makes page 1 replace the list, while a load-more
                    // page is appended after the rows already held.
                    if (isRefresh) {
                        listArr.clear();
                        isMore = false;
                    }
                    // Each element of result.list is mapped to a ListBean and appended in the
                    // order the server sent it.
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObj = jsonParser.parse(data).getAsJsonObject();
                    JsonObject resultObj = jsonObj.getAsJsonObject("result");
                    JsonArray jsonArray = resultObj.getAsJsonArray("list");
                    for (JsonElement element : jsonArray) {
                        ChargingRecordBean.ResultBean.ListBean bean = gson.fromJson(element, new TypeToken<ChargingRecordBean.ResultBean.ListBean>() {
                        }.getType());
                        listArr.add(bean);
                    }

                    ljydText.setText(mChargingRecordBean.getResult().getTotaldegree());
                    ydcsText.setText(mChargingRecordBean.getResult().getTotalcount());
                    ydtsText.setText(String.valueOf(mChargingRecordBean.getResult().getTotalday()));
                    // Example: the server reports a count of 25; page 1 leaves 10 rows, so isMore
                    // is true; page 2 gives 20, still true; page 3 adds 5 to make 25, equal to the
                    // count, so isMore turns false.
                    if (Integer.valueOf(mChargingRecordBean.getResult().getCount()) == listArr.size()) {
                        isMore = false;
                    } else {
                        isMore = true;
                    }
                } else {
                    // A load-more that brought no page asks for the same page next time.
                    if (!isRefresh && page > 1) {
                        page--;
                    }
                    ToastUtils.show(mChargingRecordBean.getMsg());
                }
                // Both indicators are closed whichever gesture started the request, and isRefresh
                // is cleared so the next load-more is not taken as a refresh.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                isRefresh = false;
                // Redraws after the list has changed; on a non-200 code the list is unchanged and
                // this only repeats the current rows.
                myAdapter.notifyDataSetChanged();
                loadingDialog.cancel();
            }

            @Override
            public void fail(String e) {
                loadingDialog.cancel();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // The list and isMore stay as they were, so only the page increment from a failed
                // load-more has to be undone.
                if (!isRefresh && page > 1) {
                    page--;
                }
                isRefresh = false;
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Shows one placeholder row when the list is empty and one record row per entry otherwise.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<ChargingRecordBean.ResultBean.ListBean> data;

        public MyAdapter(List<ChargingRecordBean.ResultBean.ListBean> data) {
            this.data = data;
        }

        /**
         * Swaps the list this adapter reads; getChargingRecord still writes to listArr, so the two
         * only stay in step while this is the same list.
         */
        public void setData(List<ChargingRecordBean.ResultBean.ListBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public int getItemViewType(int position) {
            // Every position gets the same type, chosen from the emptiness state that getItemCount
            // recorded last.
            return (isEmpty == -1) ? EmptyData : MoreData;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == EmptyData) {
                return new MyViewHolder(LayoutInflater.from(ChargingRecordActivity.this).inflate(R.layout.empty_data_list_item, parent, false));
            } else {
                return new MyViewHolder(LayoutInflater.from(ChargingRecordActivity.this).inflate(R.layout.chargingrecord_list_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The placeholder row needs no data, so nothing is bound to it.
            if (isEmpty != -1) {
                ChargingRecordBean.ResultBean.ListBean bean = data.get(position);
                holder.titleText.setText(bean.getChargename());
                holder.startText.setText("开始时间：" + bean.getChargebegintime());
                holder.endText.setText("结束时间：" + bean.getChargeendtime());
                holder.imeiText.setText("imei：" + bean.getIemi());
                holder.numberText.setText("编号：" + bean.getChargerecordnum());
                holder.cdscText.setText("充电时长：" + bean.getChargetime());
                holder.cddsText.setText("充电度数：" + bean.getDegree() + "度");
                // Hides the separator line under the last row only; with three rows, position 2
                // hides it and positions 0 and 1 show it.
                if (listArr.size() - 1 == position) {
                    holder.linImage.setVisibility(View.GONE);
                } else {
                    holder.linImage.setVisibility(View.VISIBLE);
                }
                // The listener captures the position given at bind time and reads the row from
                // data when tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChargingRecordBean.ResultBean.ListBean bean = data.get(position);
                        Intent intent = new Intent(ChargingRecordActivity.this, ChargingRecordDetailActivity.class);
                        // The record id is sent as text under "RecordId" and the row's IMEI under
                        // "IMEI", the keys ChargingRecordDetailActivity reads.
                        intent.putExtra("RecordId", String.valueOf(bean.getChargerecordid()));
                        intent.putExtra("IMEI", bean.getIemi());
                        startActivity(intent);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // An empty list reports one item, so the placeholder layout is shown in place of a
            // blank list.
            if (data.size() <= 0) {
                isEmpty = -1;
                return 1;
            } else {
                isEmpty = 0;
                return data != null ? data.size() : 0;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView startText;
            TextView endText;
            TextView titleText;
            TextView imeiText;
            TextView numberText;
            TextView cdscText;
            TextView cddsText;
            ImageView linImage;

            public MyViewHolder(View view) {
                // findViewById returns null for ids missing from the inflated layout, as in the
                // placeholder row, whose holder fields are never used because binding is skipped.
                super(view);
                this.imeiText = view.findViewById(R.id.imeiText);
                this.startText = view.findViewById(R.id.startText);
                this.endText = view.findViewById(R.id.endText);
                this.titleText = view.findViewById(R.id.titleText);
                this.numberText = view.findViewById(R.id.numberText);
                this.cdscText = view.findViewById(R.id.cdscText);
                this.cddsText = view.findViewById(R.id.cddsText);
                this.linImage = view.findViewById(R.id.lien);
            }
        }
    }

}
