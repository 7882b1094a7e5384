/*
 * onCreateView wires each row of the My tab to a screen or an action. onResume and onHiddenChanged
 * refresh the avatar and the name from App, so changes made elsewhere show when the tab comes
 * back. Log-out and a confirmed log-off both post "loginout" on EventBus and then go through
 * toPhoneLogin. Log-off first asks for confirmation in a PrivacyClauseDialogFragment, and it logs
 * out locally only after the server accepts.
 */
package com.obmeno.chargingstation_android.mainFragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.PrivacyClauseDialogFragment;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.login.LoginPhoneActivity;
import com.obmeno.chargingstation_android.login.UserInfoActivity;
import com.obmeno.chargingstation_android.mine.ChargingRecordActivity;
import com.obmeno.chargingstation_android.mine.HelpActivity;
import com.obmeno.chargingstation_android.mine.MyCarActivity;
import com.obmeno.chargingstation_android.mine.ShareListActivity;
import com.obmeno.chargingstation_android.mine.UpdateManager;
import com.obmeno.chargingstation_android.mine.WebH5Activity;
import com.obmeno.chargingstation_android.model.GetCodeMode;

import org.greenrobot.eventbus.EventBus;

/**
 * My tab: the user's avatar and name, and the way in to the profile, charging records, cars,
 * shares, help, the terms, the update check, log-off and log-out.
 */
public class MyFragment extends Fragment {
    private App mApp;
    private MainModel mMainModel;
    private ImageView userIcon;
    private TextView usernameText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        mApp = (App) getActivity().getApplication();
        mMainModel = new MainModelImpl();
        userIcon = view.findViewById(R.id.user_icon);
        usernameText = view.findViewById(R.id.usernameText);

        // One listener serves both the avatar and the name, so tapping either opens the profile
        // with "Type" "My".
        View.OnClickListener profile = v -> {
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            intent.putExtra("Type", "My");
            startActivity(intent);
        };
        userIcon.setOnClickListener(profile);
        usernameText.setOnClickListener(profile);
        view.findViewById(R.id.chargingRecordBtn).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ChargingRecordActivity.class);
            intent.putExtra("Type", "My");
            startActivity(intent);
        });
        view.findViewById(R.id.myCarBtn).setOnClickListener(v -> startActivity(new Intent(getContext(), MyCarActivity.class)));
        view.findViewById(R.id.shareListBtn).setOnClickListener(v -> startActivity(new Intent(getContext(), ShareListActivity.class)));
        view.findViewById(R.id.helpBtn).setOnClickListener(v -> startActivity(new Intent(getContext(), HelpActivity.class)));
        view.findViewById(R.id.yhxyBtn).setOnClickListener(v -> openPage("用户协议", "https://api.chargeapp.example/app/chart/agreementPage"));
        view.findViewById(R.id.yszcBtn).setOnClickListener(v -> openPage("隐私政策", "https://api.chargeapp.example/app/chart/privacyPage"));
        view.findViewById(R.id.checkVersion).setOnClickListener(v -> UpdateManager.dialogUpdateVersion(getActivity()));
        // The label is "V" plus versionName from the package manager. If NameNotFoundException is
        // thrown, the label keeps the text from the layout.
        try {
            TextView versionText = view.findViewById(R.id.versionText);
            versionText.setText("V" + getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.logOffBtn).setOnClickListener(v -> showLogOff());
        view.findViewById(R.id.loginOutBtn).setOnClickListener(v -> {
            // Other listeners receive "loginout" before the login is cleared and the activity
            // finishes.
            EventBus.getDefault().post("loginout");
            toPhoneLogin();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume covers coming back from another activity, such as the profile. onHiddenChanged
        // covers this fragment being shown again after it was hidden.
        reloadUserImage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reloadUserImage();
        }
    }

    private void reloadUserImage() {
        // An empty image URL falls back to the bundled default header. The cast to Object lets the
        // conditional mix a resource id with a String for Glide's load.
        Glide.with(this)
                .load(mApp.getUserImage().equals("") ? (Object) R.mipmap.user_header : mApp.getUserImage())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(userIcon);
        usernameText.setText(mApp.getUserName());
    }

    private void openPage(String title, String url) {
        Intent intent = new Intent(getContext(), WebH5Activity.class);
        // "Type" is left empty here; the Title and Url extras choose the page.
        intent.putExtra("Type", "");
        intent.putExtra("Title", title);
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    private void showLogOff() {
        PrivacyClauseDialogFragment dialog = new PrivacyClauseDialogFragment();
        // Refusing only closes the dialog; nothing else runs.
        dialog.setRefuseBlock(() -> {
        });
        // Agreeing sends the log-off request with the current customer id and token. Only a 200
        // reply logs the user out locally; any other code shows the server's message and keeps the
        // session.
        dialog.setAgreeBlock(() -> mMainModel.logoff(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String json) {
                GetCodeMode mode = new Gson().fromJson(json, new TypeToken<GetCodeMode>() {
                }.getType());
                if (mode.getCode() == 200) {
                    ToastUtils.show("注销申请已提交");
                    EventBus.getDefault().post("loginout");
                    toPhoneLogin();
                } else {
                    ToastUtils.show(mode.getMsg());
                }
            }

            @Override
            public void fail(String error) {
                ToastUtils.show("网络异常，请稍后再试");
            }
        }));
        Bundle bundle = new Bundle();
        // The dialog reads its heading from the "Title" argument.
        bundle.putString("Title", "注销账号");
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "4");
    }

    /** Drops the stored login and opens the phone login in a new task. */
    private void toPhoneLogin() {
        // Only customerId and token are removed. The stored user name, image and device values
        // stay in preferences.
        SPUtils.remove(getContext(), "App", "customerId");
        SPUtils.remove(getContext(), "App", "token");
        mApp.setCustomerId("");
        mApp.setToken("");
        Intent intent = new Intent(getContext(), LoginPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing the host activity ends this fragment along with it.
        getActivity().finish();
    }
}
