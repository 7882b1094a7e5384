/*
 * Shows a help screen with a list of question titles loaded from the server, each opening
 * WebH5Activity, and a message box whose text is filtered and capped at 100 characters before it
 * is sent with the customer id and token from App. onCreate sets up the views and then requests
 * the question list. The adapter holds the same listArr that the request callback fills, so
 * calling notifyDataSetChanged is enough to show the results. Both requests show the loading
 * dialog before the call and cancel it on every callback path.
 */
package com.obmeno.chargingstation_android.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.obmeno.chargingstation_android.common.PhoneNumberUtils;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.AppQuestionBean;
import com.obmeno.chargingstation_android.model.ChargingStationListBean;
import com.wega.library.loadingDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;

    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private EditText contextText;
    private Button sbmitBtn;

    /**
     * Shared with myAdapter through its constructor, so items added here by getAppQuestionList
     * appear without replacing the adapter's data.
     */
    private List<AppQuestionBean.ResultBean> listArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(HelpActivity.this);
        contextText = findViewById(R.id.context);
        // Filtering is done in onTextChanged and the length cap in afterTextChanged, so each edit
        // first loses special characters and then any text past 100 characters.
        contextText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is written back only when filtering changed it. setText fires this
                // watcher again, but on that second pass the text already equals its filtered
                // form, so the recursion stops after one round.
                String editable = contextText.getText().toString();
                String str = PhoneNumberUtils.stringFilter(editable.toString());//过滤输入的特殊字符
                if(!editable.equals(str)){
                    contextText.setText(str);
                    // setText replaces the whole content, so the cursor is moved back to the end
                    // of the filtered text.
                    contextText.setSelection(str.length());//设置新的光标所在位置
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting fires the watcher again, but by then the length is exactly 100, so the
                // toast appears once. For example, pasting 120 characters keeps the first 100.
                if(s.length()>100){
                    s.delete(100,s.length());
                    ToastUtils.show("超过字符输入最大长度");
                }
            }
        });
        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HelpActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//横向还是纵向
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        sbmitBtn = findViewById(R.id.sbmitBtn);
        sbmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty box is rejected here; any other text, including spaces,
                // is submitted.
                if(contextText.getText().toString().equals("")){
                    ToastUtils.show("请输入留言信息");
                }else{
                    saveCustomerMessage();
                }
            }
        });
        // The list starts empty and is loaded once, so the callback can append items without
        // clearing first.
        getAppQuestionList();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
        private List<AppQuestionBean.ResultBean> data;
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;

            public MyViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.titleText);
            }
        }
        public MyAdapter(List<AppQuestionBean.ResultBean> data) {
            this.data = data;
        }
        /**
         * Swaps in a different list. The screen itself never calls this and relies on the shared
         * listArr instead.
         */
        public void setData(List<AppQuestionBean.ResultBean> data){
            this.data = data;
            notifyDataSetChanged();
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(LayoutInflater.from(HelpActivity.this).inflate(R.layout.help_list_item,viewGroup,false));
        }
        @Override
        public void onBindViewHolder(@NonNull MyAdapter.MyViewHolder holder, int position) {
            AppQuestionBean.ResultBean mode = data.get(position);
            holder.titleText.setText(mode.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HelpActivity.this,WebH5Activity.class);
                    intent.putExtra("Type",mode.getType());
                    intent.putExtra("Title",mode.getTitle());
                    // Only Type and Title identify the item; Url is always passed as an empty
                    // string from this list.
                    intent.putExtra("Url","");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data== null ? 0 : data.size();
        }
    }
    private void getAppQuestionList(){
        loadingDialog.loading("获取数据中...");
        mMainModel.getAppQuestionList(mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {

                Gson gson = new Gson();
                // The full response is parsed into AppQuestionBean only to read code and msg. On
                // 200 the result array is parsed again item by item.
                AppQuestionBean model = gson.fromJson(response,new TypeToken<AppQuestionBean>(){}.getType());
                if(model.getCode()==200){
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    JsonArray payDetail = jsonObject.getAsJsonArray("result");
                    for (JsonElement shopBean : payDetail) {
                        AppQuestionBean.ResultBean bean = gson.fromJson(shopBean, new TypeToken<AppQuestionBean.ResultBean>(){}.getType());
                        listArr.add(bean);
                    }
                    myAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.show(model.getMsg());
                }
                // Reached on both the 200 and non-200 paths, so the dialog never stays open after
                // a reply.
                loadingDialog.cancel();

            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    private void saveCustomerMessage(){
        loadingDialog.loading("提交数据中...");
        // Sends the box's current text, which the watcher has already filtered and capped at 100
        // characters.
        mMainModel.saveCustomerMessage(mApp.getCustomerId(), contextText.getText().toString(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                // ChargingStationListBean is used here only to read code and msg; the rest of the
                // response is not used.
                ChargingStationListBean model = gson.fromJson(response,new TypeToken<ChargingStationListBean>(){}.getType());
                if(model.getCode()==200){
                    ToastUtils.show("提交成功");
                    // On success the screen closes, which discards the typed message. On other
                    // codes it stays open with the text intact so the user can retry.
                    HelpActivity.this.finish();
                    loadingDialog.cancel();
                }else{
                    ToastUtils.show(model.getMsg());
                    loadingDialog.cancel();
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
