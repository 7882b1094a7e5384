/*
 * A message dialog, 90% of the screen wide, shows the "Title" argument. Its close button only
 * closes it, and its submit button calls the owner's refresh block and then closes. Like the
 * charging dialog, it stores the show() tag and re-reads "Title" and "Type" on each resume. It
 * also holds normal-mode start and stop requests that show a loading indicator, refresh and close
 * on code 200, and otherwise show a toast.
 */
package com.obmeno.chargingstation_android.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.StartChargingInfoBean;
import com.wega.library.loadingDialog.LoadingDialog;

public class ErrorDialogFragment extends DialogFragment {
    /**
     * Set from the tag passed to show().
     */
    public String statusStr;
    public String startType;
    private TextView msgText;
    private Button submitBtn;
    /**
     * Set through setCancelBlock; no handler in this dialog calls it.
     */
    public CancelBlock cancelBlock;
    /**
     * Called without a null check on submit, so the owner must set it before the user can submit.
     */
    public RefreshDetailBlock refreshDetailBlock;
    public void setCancelBlock(CancelBlock cancelBlock) {
        this.cancelBlock = cancelBlock;
    }
    public void setRefreshDetailBlock(RefreshDetailBlock refreshDetailBlock) {
        this.refreshDetailBlock = refreshDetailBlock;
    }

    private LoadingDialog loadingDialog;
    private App mApp;
    private MainModel mMainModel;

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        statusStr=tag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size comes from the display's pixel width; for example, 720 px gives 648 px
        // after the int cast.
        Window window = getDialog().getWindow();
        //获得窗口参数对象
        DisplayMetrics dm = new DisplayMetrics();
        (getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗口显示参数

        params.width = (int) (dm.widthPixels * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the view goes into the dialog, so the no-title feature can still be
        // requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog are ignored, but the back key can still cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.error_station_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Requires the host activity's Application to be App, which provides the credentials for
        // the requests.
        mApp=(App)getActivity().getApplication();
        mMainModel=new MainModelImpl();
        loadingDialog=new LoadingDialog(getActivity());

        msgText=view.findViewById(R.id.msgText);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without calling either block.
                dismiss();
            }
        });
        submitBtn=view.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner is told to refresh before the dialog closes, whatever Type holds.
                refreshDetailBlock.onRefreshDetailBlock();
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments must be present before the first resume; if getArguments() returns null, this
        // method throws.
        Bundle bundle = getArguments();
        msgText.setText(bundle.getString("Title"));
        startType=bundle.getString("Type");
    }

    //正常模式
    private  void startcharging(){
        // Shows the loading indicator, then sends the App's customer id, IMEI and token.
        loadingDialog.loading("\u83b7\u53d6\u6570\u636e\u4e2d...");
        mMainModel.startcharging(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                StartChargingInfoBean detailBean = gson.fromJson(data, new TypeToken<StartChargingInfoBean>() {}.getType());
                // Code 200 refreshes the owner and closes the dialog; any other code shows the
                // server's msg and keeps the dialog open.
                if (detailBean.getCode()==200){
                    loadingDialog.cancel();
                    refreshDetailBlock.onRefreshDetailBlock();
                    dismiss();
                }else {
                    loadingDialog.cancel();
                    Toast.makeText(getActivity(), detailBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void fail(String string) {
                // A transport failure hides the indicator and shows a fixed toast.
                loadingDialog.cancel();
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private  void stopcharging(){
        // This is the stop request, with the same parse, refresh and toast handling as the start
        // request.
        loadingDialog.loading("\u83b7\u53d6\u6570\u636e\u4e2d...");
        mMainModel.stopcharging(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                StartChargingInfoBean detailBean = gson.fromJson(data, new TypeToken<StartChargingInfoBean>() {}.getType());
                if (detailBean.getCode()==200){
                    loadingDialog.cancel();
                    refreshDetailBlock.onRefreshDetailBlock();
                    dismiss();
                }else {
                    loadingDialog.cancel();
                    Toast.makeText(getActivity(), detailBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void fail(String string) {
                loadingDialog.cancel();
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The owner implements these; only RefreshDetailBlock is called here.
     */
    public interface CancelBlock {
        void onCancelBlockBlock();
    }
    public interface RefreshDetailBlock {
        void onRefreshDetailBlock();
    }
}
