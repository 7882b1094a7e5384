/*
 * Shows a dialog with a QR code image, a title, an IMEI line and a number. The number comes from
 * the tag given to show. The title, image URL and IMEI come from the arguments read in onResume,
 * and Glide loads the image into qrImage. onStart sizes the window to 90% of the screen width with
 * height wrapping the content.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.obmeno.chargingstation_android.R;

public class QRCodeDialogFragment extends DialogFragment {

    private TextView msgText, numberText, imeiText;
    public ImageView qrImage;
    /**
     * numberStr is filled from the show tag. startType holds the image URL from the "Url"
     * argument.
     */
    public String numberStr = "", startType;


    /**
     * The tag also becomes the displayed number. It is assigned after super.show, but the
     * transaction runs later, so onViewCreated still sees it.
     */
    public void show(FragmentManager fragmentManager, String s) {
        super.show(fragmentManager, s);
        numberStr = s;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenWidth = displayMetrics.widthPixels;    //屏幕宽
        attributes.width = (int) (screenWidth * 0.9); //宽为屏幕的0.9
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高自适应
        window.setAttributes(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题，需要在setContentView()之前
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //dialog设置背景透明
        // Touching outside does not close the dialog; only the close button does.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.fragment_qr_code_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        msgText = view.findViewById(R.id.msgText);
        numberText = view.findViewById(R.id.numberText);
        imeiText = view.findViewById(R.id.imeiText);
        qrImage = view.findViewById(R.id.qrImage);
        // The tag outlives a recreated screen, where show() is not called again.
        numberStr = getTag();
        numberText.setText(numberStr);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read on every resume, so a bundle with "Title", "Url" and "Imei" must be
        // set before showing. The URL is kept in startType and passed to Glide.
        Bundle bundle = getArguments();
        msgText.setText(bundle.getString("Title"));
        startType = bundle.getString("Url");
        imeiText.setText("imei：" + bundle.getString("Imei"));
        Glide.with(getActivity()).load(startType).into(qrImage);
    }
}
