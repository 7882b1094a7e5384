/*
 * Lists the customer's cars and lets the user add, edit, delete and flag them.
 * queryCarListByCustomerId and getCarList parse the server reply into listArr, the same list the
 * adapter holds, and then notify the adapter. A flag update, a delete, or a return with result
 * code 16 from AddCarViewActivity each clear listArr before reloading, so new rows are not stacked
 * on old ones. When the list is empty the adapter shows a single placeholder row, driven by the
 * isEmpty field that getItemCount sets and the other adapter callbacks read.
 */
package com.obmeno.chargingstation_android.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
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
import com.obmeno.chargingstation_android.model.ChargingStationListBean;
import com.obmeno.chargingstation_android.model.MyCarBean;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MyCarActivity extends BaseActivity {
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;


    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private Button addBtn;

    /**
     * -1 while the list is empty and 0 once it has rows. It is rewritten on every getItemCount
     * call, and getItemViewType, onBindViewHolder and the edit click read that latest value.
     */
    public int isEmpty = -1;//判断是有数据 还是暂无数据
    /**
     * View types returned by getItemViewType: the placeholder layout or a car row.
     */
    private static final int EmptyData = 1;//空数据
    private static final int MoreData = 2;//非空

    /**
     * Registered in onCreate, which the Activity Result API requires before the activity starts.
     * The add button listener set up earlier only uses it when clicked, after registration.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    private List<MyCarBean.ResultBean> listArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        // The light status bar flag exists from API 23. Together with the fullscreen layout flag
        // and a transparent colour, the content draws under a status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);    //设置状态栏黑色字体
            window.setStatusBarColor(Color.TRANSPARENT);    //设置状态栏背景色
        }

        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(MyCarActivity.this);

        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyCarActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//横向还是纵向
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        addBtn = findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyCarActivity.this,AddCarViewActivity.class);
                // Edit "NO" with an empty CarId opens the add form. Editing an existing car passes
                // "YES" and the car's id instead.
                intent.putExtra("Edit","NO");
                intent.putExtra("CarId","");
                intentActivityResultLauncher.launch(intent);
            }
        });
        intentActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> {
            // Only result code 16 triggers a reload; any other code, including a cancelled screen,
            // leaves the list as it is. Clearing and notifying before the request makes the screen
            // show the placeholder at once while data loads.
            if(result.getResultCode() == 16){
                listArr.clear();
                myAdapter.notifyDataSetChanged();
                queryCarListByCustomerId();
            }

        });
        queryCarListByCustomerId();
    }
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
        private List<MyCarBean.ResultBean> data;
        class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * The bind code only touches these views when isEmpty is not -1, that is, for real car
             * rows.
             */
            TextView brandText,shenText,carNumText,colorText;
            LinearLayout editBtn,deleteBtn;
            ImageView selectBtn;

            public MyViewHolder(View itemView) {
                super(itemView);
                brandText = itemView.findViewById(R.id.brandText);
                shenText = itemView.findViewById(R.id.shen);
                carNumText = itemView.findViewById(R.id.car_num);
                colorText = itemView.findViewById(R.id.colorText);
                editBtn = itemView.findViewById(R.id.editBtn);
                deleteBtn = itemView.findViewById(R.id.delete);
                selectBtn = itemView.findViewById(R.id.selectBtn);
            }
        }
        public MyAdapter(List<MyCarBean.ResultBean> data) {
            this.data = data;
        }
        public void setData(List<MyCarBean.ResultBean> data){
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {

            // Position is ignored: every row gets the same type, decided by the isEmpty value left
            // by the last getItemCount call.
            if(isEmpty==-1){
                return EmptyData;
            }else{
                return MoreData;
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            if (viewType == EmptyData) {
                return new MyViewHolder(LayoutInflater.from(MyCarActivity.this).inflate(R.layout.empty_data_list_item, viewGroup, false));
            }
            return new MyViewHolder(LayoutInflater.from(MyCarActivity.this).inflate(R.layout.mycar_list_item,viewGroup,false));
        }
        @Override
        public void onBindViewHolder(@NonNull MyAdapter.MyViewHolder holder, int position) {
           // Skips binding for the placeholder row, because with an empty list there is no item to
           // read.
           if(isEmpty!=-1){
               MyCarBean.ResultBean mode = data.get(position);
               // An empty brand or colour is replaced with fallback text so the row never shows a
               // blank field.
               String b = mode.getCar_brand().equals("") ? "暂无品牌":mode.getCar_brand();
               holder.brandText.setText(b);
               // The plate is split as its first character, the province, then the rest. For a
               // plate such as "A1234567" this shows "A" and "1234567".
               holder.shenText.setText(mode.getCar_number().substring(0,1)  );
               // A one-character plate leaves an empty string for this second part.
               holder.carNumText.setText(mode.getCar_number().substring(1)  );
               String color = mode.getCar_color().equals("") ? "暂无颜色":mode.getCar_color();
               holder.colorText.setText(color);
               // Flag "1" shows the circle icon; any other value shows the gou icon.
               if(mode.getFlag().equals("1")){
                   holder.selectBtn.setBackgroundResource(R.mipmap.circle);
               }else{
                   holder.selectBtn.setBackgroundResource(R.mipmap.gou);
               }
               holder.selectBtn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // A car whose flag is "0" ignores the tap. Flag "1" sends "0", and any
                       // other value sends "1". The list is then rebuilt by updateCarFlag rather
                       // than changed in place.
                       if(!mode.getFlag().equals("0")){
                           String flag;
                           if(mode.getFlag().equals("1")){
                               flag = "0";
                           }else{
                               flag = "1";
                           }
                           updateCarFlag(String.valueOf(mode.getId()),flag);
                       }
                   }
               });
               holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Button index 0 is cancel and 1 is confirm. The position in the inner
                       // callback is that button index, not the row position.
                       new AlertView("提示", "确定删除该车辆？", null, null,
                               new String[]{"取消","确定"},
                               MyCarActivity.this,
                               AlertView.Style.Alert, new OnItemClickListener() {
                           @Override
                           public void onItemClick(Object o,int position) {
                               if(position==1){
                                   deleteCarById(String.valueOf(mode.getId()));
                               }
                           }
                       }).show();

                   }
               });
               holder.editBtn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Rows with buttons are bound only when isEmpty is 0, so this return is
                       // reached only if isEmpty changed after binding.
                       if(isEmpty==-1){
                           return;
                       }
                       Intent intent = new Intent(MyCarActivity.this,AddCarViewActivity.class);
                       intent.putExtra("Edit","YES");
                       intent.putExtra("CarId",String.valueOf(mode.getId()));
                       // When AddCarViewActivity returns result code 16, the launcher callback
                       // registered in onCreate reloads the list.
                       intentActivityResultLauncher.launch(intent);
                   }
               });
           }

        }

        @Override
        public int getItemCount() {
            // With 0 cars this returns 1 and marks the list empty, so one placeholder row is
            // drawn. With 3 cars it sets isEmpty to 0 and returns 3.
            if(this.data.size()<=0){
                isEmpty = -1;
                return 1;
            }
            isEmpty = 0;
            return data== null ? 0 : data.size();
        }
    }
    /**
     * Appends into listArr, so every caller except the first load in onCreate clears the list
     * beforehand.
     */
    private void queryCarListByCustomerId(){
        loadingDialog.loading("获取数据中...");
        mMainModel.queryCarListByCustomerId(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                ChargingStationListBean model = gson.fromJson(response,new TypeToken<ChargingStationListBean>(){}.getType());
                // ChargingStationListBean is parsed only for code and msg. On 200 the result array
                // is parsed again, one MyCarBean.ResultBean per element.
                if(model.getCode()==200){
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    JsonArray payDetail = jsonObject.getAsJsonArray("result");
                    for (JsonElement shopBean : payDetail) {
                        MyCarBean.ResultBean bean = gson.fromJson(shopBean, new TypeToken<MyCarBean.ResultBean>(){}.getType());
                        listArr.add(bean);
                    }

                }else{
                    ToastUtils.show(model.getMsg());
                }
                // Runs on both success and error codes, so a list cleared by the caller is
                // redrawn, showing the placeholder if nothing was added.
                myAdapter.notifyDataSetChanged();
                loadingDialog.cancel();
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Parses and appends exactly like queryCarListByCustomerId but calls the getCarList endpoint.
     * Its only caller, updateCarFlag, clears listArr first.
     */
    private void getCarList(){
        loadingDialog.loading("获取数据中...");
        mMainModel.getCarList(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                ChargingStationListBean model = gson.fromJson(response,new TypeToken<ChargingStationListBean>(){}.getType());
                if(model.getCode()==200){
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    JsonArray payDetail = jsonObject.getAsJsonArray("result");
                    for (JsonElement shopBean : payDetail) {
                        MyCarBean.ResultBean bean = gson.fromJson(shopBean, new TypeToken<MyCarBean.ResultBean>(){}.getType());
                        listArr.add(bean);
                    }
                }else{
                    ToastUtils.show(model.getMsg());
                }
                myAdapter.notifyDataSetChanged();
                loadingDialog.cancel();
            }
            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    private void updateCarFlag(String carId,String flag){
        loadingDialog.loading("获取数据中...");
        mMainModel.updateCarFlag(mApp.getCustomerId(), carId, flag, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                ChargingStationListBean model = gson.fromJson(response,new TypeToken<ChargingStationListBean>(){}.getType());
                if(model.getCode()==200){
                    ToastUtils.show("设置成功");
                    loadingDialog.cancel();
                    // The dialog is cancelled before getCarList reopens it for the reload.
                    // Clearing first stops the reload from duplicating rows.
                    listArr.clear();
                    getCarList();
                }else{
                    loadingDialog.cancel();
                    ToastUtils.show(model.getMsg());
                }
            }
            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
    /**
     * The row is removed only after the server returns 200. The whole list is then reloaded rather
     * than updated in place.
     */
    private void deleteCarById(String carId){
        loadingDialog.loading("获取数据中...");
        mMainModel.deleteCarById(carId, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                ChargingStationListBean model = gson.fromJson(response,new TypeToken<ChargingStationListBean>(){}.getType());
                if(model.getCode()==200){
                    loadingDialog.cancel();
                    ToastUtils.show("删除车辆成功");
                    // Cleared without notifying; queryCarListByCustomerId notifies once the new
                    // rows or an error arrive.
                    listArr.clear();
                    queryCarListByCustomerId();
                }else{
                    loadingDialog.cancel();
                    ToastUtils.show(model.getMsg());
                }
            }
            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
}
