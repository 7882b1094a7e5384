/*
 * A dialog that fills a RecyclerView with the current user's chargers, fetched with the customer
 * id and token from App. The inner adapter reads listArr, which the request callback refills
 * before notifying the adapter; until the reply arrives the list is empty. The host must pass a
 * "Title" argument and call setRefreshDetailBlock before any row is tapped. onStart sizes the
 * window.
 */
package com.obmeno.chargingstation_android.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingStationListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's chargers (myChargingHardWares) under the "Title" argument; tapping one hands
 * its IMEI to refreshDetailBlock and closes.
 */
public class ShareChargingDialogFragment extends DialogFragment {
    /**
     * Set by the host through setRefreshDetailBlock, and called when a row is tapped.
     */
    public RefreshDetailBlock refreshDetailBlock;
    /**
     * Shared by the request callback, which replaces its contents, and the adapter, which reads it
     * on every bind and count.
     */
    private final List<ChargingStationListBean.ResultBean> listArr = new ArrayList<>();
    private RecyclerView recyclerView;

    public void setRefreshDetailBlock(RefreshDetailBlock refreshDetailBlock) {
        this.refreshDetailBlock = refreshDetailBlock;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so the size set here takes effect. The width is
        // 90% of the screen: a screen 1080 px wide gives (int)(1080 * 0.9) = 972 px. The height
        // wraps the content.
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (dm.widthPixels * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before content is added, hence here. The transparent
        // window background lets the layout's own background show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.fragment_share_charging_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView titleText = view.findViewById(R.id.titleText);
        // The host must supply arguments containing "Title".
        titleText.setText(getArguments().getString("Title"));
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        recyclerView = view.findViewById(R.id.chargingList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyAdapter());
        myChargingHardWares();
    }

    private void myChargingHardWares() {
        App mApp = (App) getActivity().getApplication();
        MainModel mMainModel = new MainModelImpl();
        mMainModel.myChargingHardWares(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String json) {
                ChargingStationListBean bean = new Gson().fromJson(json, new TypeToken<ChargingStationListBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    // The list is cleared before adding, so a repeated request does not duplicate
                    // rows. A reply other than 200 leaves the current list in place.
                    listArr.clear();
                    listArr.addAll(bean.getResult());
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }

            @Override
            public void fail(String error) {
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.share_chargnig_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ChargingStationListBean.ResultBean mode = listArr.get(position);
            holder.nameText.setText(mode.getChargename());
            holder.numberText.setText("编号：" + mode.getChargeiemi());
            // The click listener is set on every bind because holders are reused for other
            // positions. Each listener captures the item at this position.
            holder.itemView.setOnClickListener(v -> {
                // Hands the charger's IMEI to the host, then closes the dialog.
                refreshDetailBlock.onRefreshDetailBlock(mode.getChargeiemi());
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return listArr.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView numberText;

            MyViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.nameText);
                numberText = itemView.findViewById(R.id.numberText);
            }
        }
    }

    public interface RefreshDetailBlock {
        /**
         * Receives the IMEI of the charger the user picked.
         */
        void onRefreshDetailBlock(String iemi);
    }
}
