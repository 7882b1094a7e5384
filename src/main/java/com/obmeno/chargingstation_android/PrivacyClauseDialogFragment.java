/*
 * Shows a confirmation dialog whose mode is picked by the tag passed to show(). Tags "2", "3" and
 * "4" set simple button labels and message text; any other tag shows the user-agreement and
 * privacy-policy notice, with two tappable titles that open WebH5Activity. The title comes from
 * the "Title" argument, which the owner must set before showing. The owner also sets agreeBlock
 * and refuseBlock, which run after the dialog closes on submit or cancel. onStart then sizes the
 * window to 85% of the screen width.
 */
package com.obmeno.chargingstation_android;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.mine.WebH5Activity;
import com.wega.library.loadingDialog.LoadingDialog;

public class PrivacyClauseDialogFragment extends DialogFragment {
    private TextView titleText,msgText;
    private Button cancelBtn,submitBtn;
    /**
     * Run by the submit button after dismiss(); the owner sets it through setAgreeBlock before
     * showing.
     */
    public PrivacyClauseDialogFragment.AgreeBlock agreeBlock;
    /**
     * Run by the cancel button after dismiss(); the owner sets it through setRefuseBlock before
     * showing.
     */
    public PrivacyClauseDialogFragment.RefuseBlock refuseBlock;
    /**
     * The mode key, copied from the fragment tag; onViewCreated compares it with "2", "3" and "4".
     */
    public String statusStr;
    public void setAgreeBlock(PrivacyClauseDialogFragment.AgreeBlock agreeBlock) {
        this.agreeBlock = agreeBlock;
    }
    public void setRefuseBlock(PrivacyClauseDialogFragment.RefuseBlock refuseBlock) {
        this.refuseBlock = refuseBlock;
    }
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    public PrivacyClauseDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        // show() only commits a fragment transaction, so the view is built later and onViewCreated
        // reads the tag again.
        statusStr = tag;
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
        // Set here because the dialog window exists by onStart; the width is 85% of the display,
        // for example 1080 px gives 918 px, and the height follows the content.
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = (int) (dm.widthPixels * 0.85);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which happens after onCreateView returns;
        // the transparent background lets the layout's own background and corners show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false); // 设置对话框外面点击事件无响应
        return inflater.inflate(R.layout.fragment_privacy_clause_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The tag outlives a recreated screen, where show() is not called again.
        statusStr = getTag();
        mApp=(App) getActivity().getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(getActivity());
        titleText = view.findViewById(R.id.titleText);
        msgText = view.findViewById(R.id.msgText);
        // The link spans below use character offsets into this text: offsets 29 to 35 cover 《用户协议》
        // and 36 to 42 cover 《隐私政策》, ends exclusive, so any edit before or inside them must move
        // the offsets too.
        SpannableStringBuilder builder = new SpannableStringBuilder("尊敬的用户：欢迎使用“易充达”app，在您使用前请仔细阅读《用户协议》和《隐私政策》，我们需要您同意以上协议后，才能使用app,如您不同意，很遗憾我们将无法为您服务\n\n我们将严格按照相关法律要求，坚决保障您的个人隐私和信心安全。");
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#48BEBE"));
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        builder.setSpan(colorSpan, 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the same teal as the colour span and drops the default link
                // underline.
                ds.setColor(Color.parseColor("#48BEBE"));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the in-app web page with the title and address as extras; the empty Type
                // extra is passed as is.
                Intent intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("Type","");
                intent.putExtra("Title","用户协议");
                intent.putExtra("Url", "https://api.app.example/app/chart/agreementPage");
                startActivity(intent);
            }
        };
        builder.setSpan(clickableSpan, 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#48BEBE"));
        builder.setSpan(colorSpan2, 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#48BEBE"));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("Type","");
                intent.putExtra("Title","隐私政策");
                intent.putExtra("Url", "https://api.app.example/app/chart/privacyPage");
                startActivity(intent);
            }
        };
        //Span的起始位置，Span的结束位置，Span的作用域
        builder.setSpan(clickableSpan2, 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed first, then the owner's refuse block runs; it must have
                // been set before the tap.
                refuseBlock.onRefuseBlock();
            }
        });
        submitBtn = view.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed first, then the owner's agree block runs.
                agreeBlock.onAgreeBlock();
            }
        });
        // "2" hides the message, "3" shows a centred give-up-cancellation message, and "4" shows
        // the account-cancellation notice in the subtext colour. Any other tag shows the agreement
        // text.
        if (statusStr.equals("2")) {
            cancelBtn.setText("取消");
            submitBtn.setText("确定");
            msgText.setText("");
            msgText.setVisibility(View.GONE);
        } else if (statusStr.equals("3")) {
            cancelBtn.setText("取消");
            submitBtn.setText("放弃注销");
            msgText.setText("如果想放弃注销流程，请点击\"放弃注销\"按钮");
            msgText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else if (statusStr.equals("4")) {
            cancelBtn.setText("取消");
            submitBtn.setText("确定");
            msgText.setText("确认注销账号，【易充达】将在7天内处理您的申请并删除账号信息；手机号、第三方绑定等信息将于7天之后被清空删除，再次登录将会创建一个新的账号。");
            msgText.setTextColor(getResources().getColor(R.color.subTextColor));

        } else {
            cancelBtn.setText("不同意");
            submitBtn.setText("同意");
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(builder);
            // A transparent highlight hides the tap flash on the links, and LinkMovementMethod is
            // what routes taps to the ClickableSpans.
            msgText.setHighlightColor(getResources().getColor(R.color.transparent));
            msgText.setMovementMethod(LinkMovementMethod.getInstance());
            msgText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without running either block.
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume, so the arguments Bundle with a "Title" string must be set before
        // show().
        Bundle bundle = getArguments();//获取传递过来的参数内容值

        titleText.setText(bundle.getString("Title"));
    }
    // 回调
    public interface AgreeBlock {
        void onAgreeBlock();
    }
    // 回调
    public interface RefuseBlock {
        void onRefuseBlock();
    }
}
