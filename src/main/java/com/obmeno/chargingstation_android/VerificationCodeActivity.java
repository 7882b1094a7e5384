package com.obmeno.chargingstation_android;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.maning.pswedittextlibrary.MNPasswordEditText;

public class VerificationCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        MNPasswordEditText pswEdit = (MNPasswordEditText) findViewById(R.id.mPswEditText);
        pswEdit.setOnTextChangeListener(new MNPasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean isComplete) {
                // The callback fires on every change, but the toast appears only once all the code
                // cells are filled.
                if (isComplete) {
                    Toast.makeText(VerificationCodeActivity.this, "输入完成 == " + text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
