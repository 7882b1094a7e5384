/*
 * Shows a dialog for entering a name and either saves it to the server or hands it back to the
 * caller, depending on the "Type" argument. In "Set" mode, submitting sends the name through
 * MainModel.updateChargeName and calls refreshDetailBlock once the server answers with code 200.
 * In any other mode, no request is made and the text goes to sendNameBlock. While the user types,
 * the text is passed through PhoneNumberUtils.stringFilter and cut to 20 characters. The title and
 * mode come from the fragment arguments in onResume, and onStart sizes the window to 90% of the
 * screen width.
 */
package com.obmeno.chargingstation_android.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.PhoneNumberUtils;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.StartChargingInfoBean;
import com.wega.library.loadingDialog.LoadingDialog;

public class ModifyNameDialogFragment extends DialogFragment {

    private TextView msgText;
    private Button submitBtn;
    private EditText nameText;
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    /**
     * chargingName fills the edit box in onViewCreated and is set from the tag given to show.
     * startType is filled from the "Type" argument in onResume and picks the submit branch.
     */
    public String chargingName = "",startType;


    /**
     * Invoked only after a successful server update in "Set" mode, so the caller can reload its
     * data.
     */
    public RefreshDetailBlock refreshDetailBlock;

    public void setRefreshDetailBlock(RefreshDetailBlock refreshDetailBlock) {
        this.refreshDetailBlock = refreshDetailBlock;
    }

    public interface RefreshDetailBlock {
        void onRefreshDetailBlock();
    }

    /**
     * Receives the entered text in every mode other than "Set"; nothing is sent to the server on
     * that path.
     */
    public SendNameBlock sendNameBlock;

    public void setSendNameBlock(SendNameBlock sendNameBlock) {
        this.sendNameBlock = sendNameBlock;
    }

    public interface SendNameBlock {
        void onSendNameBlock(String name);
    }

    /**
     * The tag string also serves as the starting name. It is assigned after super.show, but the
     * fragment transaction runs later, so onViewCreated still reads the new value.
     */
    public void show(FragmentManager fragmentManager, String s) {
        super.show(fragmentManager, s);
        chargingName = s;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenWidth = displayMetrics.widthPixels;    //屏幕宽
        // For example, a 1080 px wide screen gives a 972 px dialog; the int cast drops any
        // fraction.
        attributes.width = (int) (screenWidth * 0.9); //宽为屏幕的0.9
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高自适应
        window.setAttributes(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题，需要在setContentView()之前
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //dialog设置背景透明
        // Touching outside does not close the dialog; the close and cancel buttons below do.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.fragment_modify_name_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mApp = (App) getActivity().getApplication();

        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(getActivity());

        msgText = view.findViewById(R.id.msgText);
        nameText = view.findViewById(R.id.nameText);
        nameText.setText(chargingName);
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is read rather than the changed span. Calling setText here fires
                // the watcher again, but that second pass finds nothing left to filter, so the
                // recursion stops after one round. The cursor is then moved to the end.
                String encodedString = nameText.getText().toString();
                String propsString = PhoneNumberUtils.stringFilter(encodedString.toString());
                if (!encodedString.equals(propsString)) {//正则过滤掉了非法字符，所以需要过滤后的再次显示
                    nameText.setText(propsString);
                    nameText.setSelection(propsString.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the text to its first 20 characters. For example, pasting 25 characters
                // keeps 20 and shows the toast. The delete fires the watcher again, but the length
                // is then 20, so it does not loop.
                if (s.length() > 20) {
                    s.delete(20, s.length());
                    ToastUtils.show("超过字符输入最大长度");
                }
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitBtn = view.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startType.equals requires onResume to have set the "Type" argument before the
                // button is pressed. Both branches reject an empty field with a toast, but text
                // made only of spaces passes.
                if (startType.equals("Set")) {
                    if (!nameText.getText().toString().equals("")) {
                        Log.e("ddd == ", nameText.getText().toString());
                        updateChargeName();
                    } else {
                        ToastUtils.show("请输入修改名称");
                    }
                } else {
                    if (!nameText.getText().toString().equals("")) {
                        Log.e("ddd11 == ", nameText.getText().toString());
                        loadingDialog.cancel();
                        sendNameBlock.onSendNameBlock(nameText.getText().toString());
                        dismiss();
                    } else {
                        ToastUtils.show("请输入修改昵称");
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read on every resume, so the caller must set a bundle with "Title" and
        // "Type" before showing the dialog.
        Bundle bundle = getArguments();
        msgText.setText(bundle.getString("Title"));
        startType = bundle.getString("Type");
    }

    /**
     * Sends the App's customer id, IMEI and token along with the new name. The response is parsed
     * into StartChargingInfoBean. Code 200 closes the loading dialog, triggers the refresh
     * callback and dismisses. Any other code shows the server message and leaves the dialog open
     * so the user can retry. A network failure shows a generic toast.
     */
    private void updateChargeName() {
        loadingDialog.loading("获取数据中...");
        mMainModel.updateChargeName(mApp.getCustomerId(), mApp.getImeiStr(), nameText.getText().toString(),mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                StartChargingInfoBean bean = gson.fromJson(response, new TypeToken<StartChargingInfoBean>() {
                }.getType());

                if (bean.getCode() == 200) {
                    loadingDialog.cancel();
                    refreshDetailBlock.onRefreshDetailBlock();
                    dismiss();
                } else {
                    loadingDialog.cancel();
                    ToastUtils.show(bean.getMsg());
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
