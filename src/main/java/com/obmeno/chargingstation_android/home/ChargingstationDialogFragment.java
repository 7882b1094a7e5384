/*
 * A confirmation dialog, 90% of the screen wide, shows the "Title" argument and routes its buttons
 * by the "Type" argument and by the tag given to show(). For Type "true", the submit button starts
 * or stops charging in fast or normal mode, chosen by the tag. It then waits for the server: a
 * reply with code 200 calls the owner's refresh block and closes the dialog, and any other reply
 * or a network failure leaves it open with a toast. The owner passes in the cancel, close and
 * refresh callbacks through setters. The dialog registers with EventBus on resume and unregisters
 * on destroy, and keeps the last Boolean it receives.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargingstationDialogFragment extends DialogFragment {

    /**
     * Chooses the charging request when Type is "true": "fast0" starts fast charging, "fast1"
     * stops it, "0" starts normal charging, and any other non-null tag stops normal charging.
     */
    public String statusStr;
    /**
     * Re-read from the "Type" argument on every resume, then compared with string literals in both
     * click handlers.
     */
    public String startType;
    private TextView msgText;
    private Button submitBtn;
    public CancelBlock cancelBlock;
    /**
     * Called without a null check when the close button is tapped, so the owner must set it before
     * the dialog can be closed that way.
     */
    public CloseBlock closeBlock;
    /**
     * Called without a null check on every submit path except "UnBinDing" and on each successful
     * request, so the owner must set it before the user can submit.
     */
    public RefreshDetailBlock refreshDetailBlock;
    public void setCancelBlock(CancelBlock cancelBlock) {
        this.cancelBlock = cancelBlock;
    }
    public void setRefreshDetailBlock(RefreshDetailBlock refreshDetailBlock) {
        this.refreshDetailBlock = refreshDetailBlock;
    }
    public void setCloseBlock(CloseBlock closeBlock) {
        this.closeBlock = closeBlock;
    }
    private LoadingDialog loadingDialog;
    private App mApp;
    private MainModel mMainModel;
    /**
     * Holds the last Boolean posted on EventBus and changes only in onMessageEvent.
     */
    private boolean m_isNetwork=false;

    // The tag doubles as the charging status ("fast0", "fast1", "0", ...)
    @Override
    public void show(FragmentManager manager, String tag) {
        // statusStr is assigned only after super.show(), which schedules the fragment commit but
        // does not run it at once. Click handlers therefore always see the tag. A dialog restored
        // without show() closes in onCreate.
        super.show(manager, tag);
        statusStr=tag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One restored with a recreated screen has lost its owner's blocks, so it closes; the
        // owner shows it again where it needs to.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, because DialogFragment creates it before the view is
        // attached.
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
        // This runs before the fragment's view goes into the dialog, because a window feature must
        // be requested before any content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only a touch outside the dialog is ignored; the back key can still cancel it, because
        // setCancelable is not changed.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.fragment_charging_station_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This cast works only if the host activity's Application is App, which supplies the
        // customer id, IMEI and token for the requests.
        mApp=(App)getActivity().getApplication();
        mMainModel=new MainModelImpl();
        loadingDialog=new LoadingDialog(getActivity());

        msgText=view.findViewById(R.id.msgText);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBlock.onCloseBlockBlock();
                dismiss();
            }
        });
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelBlock, where the owner set one, runs only for these three types, or when the
                // message is the stop or start question. Changing that text in the arguments
                // silently stops the callback.
                // A null startType throws here.
                if (cancelBlock != null && (startType.equals("UnBinDing")||startType.equals("BleBinDing")||startType.equals("Tip")||msgText.getText().toString().equals("\u60a8\u786e\u8ba4\u8981\u7ed3\u675f\u5145\u7535\u5417\uff1f")||msgText.getText().toString().equals("\u60a8\u786e\u8ba4\u8981\u5f00\u59cb\u5145\u7535\u5417\uff1f"))){
                    cancelBlock.onCancelBlockBlock();
                }
                dismiss();
            }
        });
        submitBtn=view.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "UnBinDing" only closes the dialog, while "BleBinDing" and "Tip" refresh and
                // then close. "true" sends a request and stays open until the reply arrives, and
                // any other Type refreshes and closes.
                if (startType.equals("UnBinDing")){
                    dismiss();
                }else if (startType.equals("BleBinDing")||startType.equals("Tip")){
                    refreshDetailBlock.onRefreshDetailBlock();
                    dismiss();
                }else if (startType.equals("true")){

                    // For example, show(fm, "fast1") with Type "true" calls stopchargingFast. If
                    // statusStr is null, this line throws.
                    if (statusStr.equals("fast0")){
                        startchargingFast();
                    }else if (statusStr.equals("fast1")){
                        stopchargingFast();
                    }else if (statusStr.equals("0")){
                        startcharging();
                    }else {
                        stopcharging();
                    }
                }else {
                    refreshDetailBlock.onRefreshDetailBlock();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps onDestroy working even when onResume never ran and the fragment was
        // never registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments must be set before the first resume; if getArguments() returns null, this
        // method throws. The values are re-read on each resume.
        Bundle bundle = getArguments();
        msgText.setText(bundle.getString("Title"));
        startType=bundle.getString("Type");
        // onResume runs each time the dialog returns to the foreground, and EventBus rejects a
        // second registration of the same subscriber, so the check is needed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers each posted Boolean on the UI thread, so the field is written only
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean isNetwork) {
        m_isNetwork=isNetwork;
    }

    //正常模式
    private  void startcharging(){
        // All four request methods follow the same pattern: show the loading indicator, send the
        // App's credentials, parse the reply, then always hide the indicator.
        loadingDialog.loading("\u83b7\u53d6\u6570\u636e\u4e2d...");
        mMainModel.startcharging(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                // The reply is parsed as StartChargingInfoBean, and only code 200 counts as
                // success.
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
                // On a transport failure, the same fixed toast is shown and the dialog stays open.
                loadingDialog.cancel();
                Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * This is the normal-mode stop request; it is chosen when Type is "true" and the tag is not
     * "fast0", "fast1" or "0".
     */
    private  void stopcharging(){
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
    //快充模式
    private  void startchargingFast(){
        // This is the fast-mode start request for the "fast0" tag, with the same success and
        // failure handling as the normal requests.
        loadingDialog.loading("\u83b7\u53d6\u6570\u636e\u4e2d...");
        mMainModel.startchargingfast(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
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
     * This is the fast-mode stop request for the "fast1" tag, with the same success and failure
     * handling.
     */
    private  void stopchargingFast(){
        loadingDialog.loading("\u83b7\u53d6\u6570\u636e\u4e2d...");
        mMainModel.stopchargingfast(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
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
     * The owner implements these callbacks; this dialog never stores or calls them except through
     * the public fields above.
     */
    public interface CancelBlock {
        void onCancelBlockBlock();
    }
    public interface RefreshDetailBlock {
        void onRefreshDetailBlock();
    }
    public interface CloseBlock {
        void onCloseBlockBlock();
    }
}
