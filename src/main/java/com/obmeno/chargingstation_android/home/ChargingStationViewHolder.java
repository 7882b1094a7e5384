/*
 * Builds one banner page per charger from the list response, showing its name, IMEI, power and
 * voltage. Detail and share taps are forwarded to callbacks set by the caller, along with the page
 * index.
 */
package com.obmeno.chargingstation_android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.model.ChargingStationListBean;
import com.ms.banner.holder.BannerViewHolder;

public class ChargingStationViewHolder implements BannerViewHolder<ChargingStationListBean.ResultBean> {
    /**
     * Both callbacks are read at tap time without a null check, so they must be set before the
     * user can tap either button.
     */
    public DetailBtnBlock detailBtnBlock;
    public ShareBtnBlock shareBtnBlock;
    public void setDetailBtnBlock(DetailBtnBlock detailBtnBlock){
        this.detailBtnBlock=detailBtnBlock;
    }
    public void setShareBtnBlock(ShareBtnBlock shareBtnBlock){
        this.shareBtnBlock=shareBtnBlock;
    }

    @Override
    public View createView(Context context, int i, ChargingStationListBean.ResultBean resultBean) {
        // Inflated without a parent, so the item root's layout parameters are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.charging_station_item, null);
        TextView nameText= view.findViewById(R.id.nameText);
        TextView numberText= view.findViewById(R.id.numberText);
        TextView powerText= view.findViewById(R.id.powerText);
        TextView electricVText= view.findViewById(R.id.electricVText);
        Button detailBtn= view.findViewById(R.id.detailBtn);
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the index i given to createView, captured when the page is built.
                detailBtnBlock.onDetailBtnBlock(i);
            }
        });
        Button shareBtn= view.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBtnBlock.onShareBtnBlock(i);
            }
        });
        nameText.setText(resultBean.getChargename());
        numberText.setText("编号："+resultBean.getChargeiemi());
        // Power and voltage are shown as returned, with a unit appended; for example, a power of 7
        // gives "7KW".
        powerText.setText(resultBean.getPower()+"KW");
        electricVText.setText(resultBean.getElectricV()+"V");
        return view;
    }

    public interface DetailBtnBlock{
        void onDetailBtnBlock(int position);
    }

    public interface ShareBtnBlock{
        void onShareBtnBlock(int position);
    }
}
