/*
 * Loads the signed-in user's profile from the server, lets the user edit nickname, city, birthday,
 * sex and avatar, and saves the changes. onCreate binds the views and pickers, then calls
 * queryCustomer, which fills the views and seeds cityStr, birthDayStr and sexStr. The picker
 * callbacks and sex buttons overwrite those fields, and nextBtn sends them with the nickname text
 * through updatePersonName. The avatar path runs showAlertDialog, a permission request, the camera
 * or gallery, onActivityResult, compressWithLs, compressImage and finally updateCustomer, with
 * mImageFilePath carrying the file between steps. The "Type" extra decides the title, the save
 * button text and where the user goes after saving: "My" edits an existing profile, and any other
 * value is the flow that continues to BindingActivity.
 */
package com.obmeno.chargingstation_android.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.BitMapUtils;
import com.obmeno.chargingstation_android.common.Constant;
import com.obmeno.chargingstation_android.common.TimeUtil;
import com.obmeno.chargingstation_android.common.permission.PermissionInterceptor;
import com.obmeno.chargingstation_android.common.permission.PermissionNameConvert;
import com.obmeno.chargingstation_android.home.BindingActivity;
import com.obmeno.chargingstation_android.home.ModifyNameDialogFragment;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.GetCodeMode;
import com.obmeno.chargingstation_android.model.UserInfoBean;
import com.kongzue.titlebar.TitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wega.library.loadingDialog.LoadingDialog;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements OnAddressPickedListener, OnDatePickedListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera shot from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 0;        // 请求 相机
    private static final int REQUEST_CHOOSE_PIC = 1;    // 请求 相册
    private TitleBar titleBar;
    private RoundedImageView mUserIcon;
    private RelativeLayout nameBtn;
    private RelativeLayout cityBtn;
    private RelativeLayout birthdayBtn;
    private Button mBtn;
    private Button wBtn;
    private Button nextBtn;

    // 选择图片
    private String mImageFilePath = "";

    /**
     * Filled by queryCustomer; nameText is also where updatePersonName reads the nickname to send,
     * since the name dialog only writes here.
     */
    private TextView nameText, phoneText, cityText, birthdayText;

    private MainModel mMainModel;
    private App mApp;
    /**
     * cityStr, birthDayStr and sexStr are seeded from the loaded profile and change when the user
     * picks a value, so updatePersonName sends the stored value for anything not picked again.
     */
    private String cityStr = "";
    private String birthDayStr = "";
    private String sexStr = "";
    /**
     * Holds the "Type" extra; only the exact value "My" selects edit mode, and every other value
     * takes the continue-to-binding branches.
     */
    private String typeStr = "";
    /**
     * One dialog shared by every network step; each success and fail callback cancels it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mApp = (App) this.getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);

        // Callers must pass a "Type" extra, because typeStr is dereferenced here and again in
        // updatePersonName with no null check.
        typeStr = this.getIntent().getStringExtra("Type");
        titleBar = findViewById(R.id.titleBar);
        if (typeStr.equals("My")) {
            titleBar.setTitle("修改用户信息");
        }else {
            titleBar.setTitle("补充用户信息");
        }

        mUserIcon = findViewById(R.id.user_icon);
        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });

        nameBtn = findViewById(R.id.nameBtn);
        nameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's callback only changes nameText; the new nickname reaches the server
                // only when nextBtn runs updatePersonName. The current nickname is used as the
                // fragment tag.
                ModifyNameDialogFragment myFragment2 = new ModifyNameDialogFragment();
                myFragment2.setSendNameBlock(new ModifyNameDialogFragment.SendNameBlock() {
                    @Override
                    public void onSendNameBlock(String name) {
                        nameText.setText(name);
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("Title", "修改用户昵称");
                bundle.putString("Type", "My");
                myFragment2.setArguments(bundle);
                myFragment2.show(getSupportFragmentManager(), nameText.getText().toString());
            }
        });

        // Built once and reused on every cityBtn tap; the picked province and city arrive in
        // onAddressPicked.
        AddressPicker picker =  new AddressPicker(UserInfoActivity.this);
        // 1: 省市两级
        picker.setAddressMode(1);
        picker.setOnAddressPickedListener(UserInfoActivity.this);
        picker.getWheelLayout().setOnLinkageSelectedListener(new OnLinkageSelectedListener() {
            @Override
            public void onLinkageSelected(Object t1, Object t2, Object t3) {

            }
        });
        cityBtn = findViewById(R.id.cityBtn);
        cityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.show();
            }
        });

        // The selectable range runs from 1900-01-01 to 2090-12-31, with today as the initial
        // selection; the result arrives in onDatePicked.
        DatePicker datePicker = new DatePicker(UserInfoActivity.this);
        DateWheelLayout wheelLayout = datePicker.getWheelLayout();
        wheelLayout.setStyle(R.style.WheelStyle);
        wheelLayout.setRange(DateEntity.target(1900, 1, 1),
                DateEntity.target(2090, 12, 31),
                DateEntity.today());
        // 0: 年月日
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        datePicker.setOnDatePickedListener(UserInfoActivity.this);
        birthdayBtn = findViewById(R.id.birthdayBtn);
        birthdayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.show();
            }
        });

        nameText = findViewById(R.id.name_info);
        phoneText = findViewById(R.id.phone_info);
        cityText = findViewById(R.id.city_info);
        birthdayText = findViewById(R.id.birthday_info);

        mBtn = findViewById(R.id.mBtn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" for mBtn and "0" for wBtn, the same codes queryCustomer tests when it
                // highlights the loaded value.
                sexStr = "1";
                mBtn.setBackgroundResource(R.mipmap.sex_select);
                wBtn.setBackgroundResource(R.mipmap.sex_un);
                mBtn.setTextColor(Color.WHITE);
                wBtn.setTextColor(Color.BLACK);
            }
        });
        wBtn = findViewById(R.id.wBtn);
        wBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexStr = "0";
                wBtn.setBackgroundResource(R.mipmap.sex_select);
                mBtn.setBackgroundResource(R.mipmap.sex_un);
                wBtn.setTextColor(Color.WHITE);
                mBtn.setTextColor(Color.BLACK);
            }
        });

        nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves every field in one request; the avatar is not part of it because
                // updateCustomer uploads it as soon as it is chosen.
                updatePersonName();
            }
        });
        if (typeStr.equals("My")) {
            nextBtn.setText("保存");
        }else {
            nextBtn.setText("下一步");
        }
        // Called last so that every view and button the response touches has already been bound.
        queryCustomer();
    }


    /**
     * Joins the province and city names with no separator, so "A" and "B" give "AB" both on screen
     * and in cityStr; the county argument is ignored in this two-level mode.
     */
    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        cityText.setText(province.getName() + city.getName());
        cityStr = province.getName() + city.getName();
    }

    /**
     * The value sent to the server uses unpadded numbers, so 1990, 3, 7 becomes "1990-3-7", while
     * the screen shows the year, month and day with unit characters.
     */
    @Override
    public void onDatePicked(int year, int month, int day) {
        birthDayStr = year + "-" + month + "-" + day;
        birthdayText.setText(year + "年" + month + "月" + day + "日");
    }

    /**
     * Item index 0 starts the camera and index 1 the gallery, and each first requests its
     * permissions through XXPermissions with the shared interceptor.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserInfoActivity.this);
        alertDialog.setTitle("选择图片");
        alertDialog.setNegativeButton(this.getResources().getString(android.R.string.cancel), null);
        alertDialog.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {   // 拍照
                        XXPermissions.with(UserInfoActivity.this)
                                    // 申请单个权限
                                    .permission(Permission.CAMERA)
                                     // 设置权限请求拦截器（局部设置）
                                    .interceptor(new PermissionInterceptor())
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // If only some permissions were granted, nothing
                                            // happens and the user must tap the avatar again.
                                            if (!all) {
                                                return;
                                            }
                                            PermissionNameConvert.getPermissionNames(UserInfoActivity.this, permissions);
                                            showCamera();
                                        }
                                    });
                        break;
                    }
                    case 1: {   // 相册
                        // All three media permissions must be granted before the gallery opens,
                        // because a partial grant returns early.
                        XXPermissions.with(UserInfoActivity.this)
                                // 申请多个权限
                                .permission(Permission.READ_MEDIA_IMAGES)
                                .permission(Permission.READ_MEDIA_VIDEO)
                                .permission(Permission.READ_MEDIA_AUDIO)
                                // 设置权限请求拦截器（局部设置）
                                .interceptor(new PermissionInterceptor())
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (!all) {
                                            return;
                                        }
                                        PermissionNameConvert.getPermissionNames(UserInfoActivity.this, permissions);

                                        // 打开相册选择图片
                                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        // The chosen image comes back in onActivityResult under
                                        // REQUEST_CHOOSE_PIC.
                                        startActivityForResult(intent, REQUEST_CHOOSE_PIC);

                                    }
                                });
                        break;
                    }
                }
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    // 去拍照
    private void showCamera() {
        // The target path is stored in mImageFilePath before the camera starts, because the
        // capture result carries no path when EXTRA_OUTPUT is set. The file name comes from the
        // current time.
        if (BitMapUtils.isExistSDCard()) {
            //设置图片要保存的额路径
            String root = Constant.SAVE_REAL_PATH;
            File path = new File(root);

            String savePicName = TimeUtil.getSavePicTimeFromMillisecond(System.currentTimeMillis()) +".jpg";
            File savePic = new File(path, savePicName);
            mImageFilePath = savePic.getPath();
            Uri uri;
            // From Android N on, the file is shared through a FileProvider content URI, whose
            // authority string must match the provider declared for the app; older versions take a
            // plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(UserInfoActivity.this,
                        "com.obmeno.chargingstation_android.fileprovider", savePic);
            } else {
                uri = Uri.fromFile(savePic);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            // Without external storage the camera is never launched and mImageFilePath keeps the
            // previous value.
            ToastUtils.show("未检测到sdcard，该功能无法使用");
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery result is ignored. The camera
     * case reuses the path stored by showCamera, and the gallery case looks up the file path of
     * the picked URI in the MediaStore DATA column.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    compressWithLs(mImageFilePath);
                    break;
                case REQUEST_CHOOSE_PIC:
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // 查询所选图片的文件路径
                    Cursor cursor = UserInfoActivity.this.getContentResolver().query(uri, proj, null, null, null);
                    // Reads the first row of the query for the picked URI.
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                    mImageFilePath = path;
                    final BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Decodes the whole file only to check that it is a readable image; a null
                    // bitmap stops the upload and shows a toast instead.
                    Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                    if (bitmap != null) {
                        compressWithLs(mImageFilePath);
                    }else {
                        ToastUtils.show("该图片已损坏，请重新选择！");
                    }
                    // Closed after both the upload and the damaged-image branches.
                    cursor.close();
                    break;
            }
        }
    }

    /**
     * Compresses in two stages. Compressor writes a JPEG at quality 75 on a new thread, then on
     * the main thread the result is decoded and shrunk by compressImage before updateCustomer
     * uploads it. On error the stack trace is printed and the dialog is cancelled, with no message
     * to the user.
     */
    @SuppressLint("CheckResult")
    private void compressWithLs(String path) {
        loadingDialog.loading("上传图片中...");
        Compressor compressor = new Compressor(this);
        compressor
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG);
        File file = new File(path);

        compressor.compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // 链式操作压缩图片: 先压缩大小再压缩质量
                        File compressFile = compressImage(b);
                        // From here mImageFilePath points at the cache copy, so updateCustomer's
                        // callbacks delete that copy. For a gallery pick, the user's original file
                        // is not the one deleted.
                        mImageFilePath = compressFile.getPath();
                        updateCustomer(mImageFilePath, "");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        loadingDialog.cancel();
                    }
                });
    }


    // 上传头像图片
    private void updateCustomer(String filepath, String remark) {
        // Uploads the file along with the customer id and token from App. On code 200 it shows the
        // returned head URL as a circle-cropped avatar and stores it in App. In every outcome it
        // deletes the file at mImageFilePath and cancels the dialog; the loading call repeats the
        // message already shown by compressWithLs.
        loadingDialog.loading("上传图片中...");
        mMainModel.updateCustomer(filepath, mApp.getCustomerId(), remark, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {

                //解析JSON
                GetCodeMode mode = new Gson().fromJson(result, new TypeToken<GetCodeMode>() {
                }.getType());
                if (mode.getCode() == 200) {
                    Glide.with(UserInfoActivity.this)
                            .load(mode.getResult().getHeadurl())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(mUserIcon);
                    mApp.setUserImage(mode.getResult().getHeadurl());
                    File file = new File(mImageFilePath);
                    // The local file is removed once the server has its copy; the avatar then
                    // loads from the returned URL.
                    file.delete();
                } else {
                    ToastUtils.show(mode.getMsg());
                    File file = new File(mImageFilePath);
                    file.delete();
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String result) {
                loadingDialog.cancel();
                File file = new File(mImageFilePath);
                file.delete();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }


    // 质量压缩 (质量越大图片越大)
    // options = 0~100   (1个字节（byte）= 8位(bit)   1024byte = 1KB   1024kb = 1M)
    public static File compressImage(Bitmap image) {
        // Starts at JPEG quality 100 and lowers the quality by 10 for each pass while the output
        // is more than 100 KB. The size uses integer KB, so 150000 bytes gives 146 and retries at
        // 90, while 103423 bytes gives 100 and stops.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while ( (baos.toByteArray().length / 1024) > 100) {  // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // 创建文件
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = format.format(date);
        File file = new File( App.getInstance().getCacheDir(), filename + ".png");
        FileOutputStream fos = null;
        // Write errors are only printed, and the File is returned whether or not the bytes were
        // written.
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The input bitmap is recycled here, so callers must not draw or reuse it after this call.
        recycleBitmap(image);
        return file;
    }

    /**
     * 释放Bitmap
     *
     * @param bitmaps
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // Accepts any number of bitmaps and skips null entries and entries that are already
        // recycled, so calling it twice on one bitmap does nothing the second time.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }


    /**
     * Fetches the profile. On code 200 it shows the avatar, caches the image URL and name in App,
     * fills the text views, and seeds cityStr, birthDayStr and sexStr. Because of that seeding, a
     * save without new picks sends the loaded values back unchanged. Any other code shows the
     * server message.
     */
    private void queryCustomer() {
        loadingDialog.loading("获取数据...");
        mMainModel.queryCustomer(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {

                //解析JSON
                UserInfoBean bean = new Gson().fromJson(result, new TypeToken<UserInfoBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    // An empty head URL shows the bundled default avatar, but the empty URL is
                    // still stored in App below.
                    if (bean.getResult().getHeadurl().equals("")) {
                        Glide.with(UserInfoActivity.this)
                                .load(R.mipmap.user_header)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(mUserIcon);
                    }else {
                        Glide.with(UserInfoActivity.this)
                                .load(bean.getResult().getHeadurl())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(mUserIcon);
                    }
                    mApp.setUserImage(bean.getResult().getHeadurl());
                    mApp.setUserName(bean.getResult().getCustomername());
                    nameText.setText(bean.getResult().getCustomername());
                    phoneText.setText(bean.getResult().getPurePhoneNumber());
                    cityText.setText(bean.getResult().getCity());
                    birthdayText.setText(bean.getResult().getBorndate());
                    cityStr = bean.getResult().getCity();
                    birthDayStr = bean.getResult().getBorndate();
                    sexStr = bean.getResult().getSex();
                    // "1" highlights mBtn and "0" highlights wBtn; any other value leaves both
                    // unselected, while sexStr keeps the raw value to send on save.
                    if (bean.getResult().getSex().equals("1")) {
                        mBtn.setBackgroundResource(R.mipmap.sex_select);
                        wBtn.setBackgroundResource(R.mipmap.sex_un);
                        mBtn.setTextColor(Color.WHITE);
                        wBtn.setTextColor(Color.BLACK);
                    }else if (bean.getResult().getSex().equals("0")){
                        wBtn.setBackgroundResource(R.mipmap.sex_select);
                        mBtn.setBackgroundResource(R.mipmap.sex_un);
                        wBtn.setTextColor(Color.WHITE);
                        mBtn.setTextColor(Color.BLACK);
                    }else {
                        wBtn.setBackgroundResource(R.mipmap.sex_un);
                        mBtn.setBackgroundResource(R.mipmap.sex_un);
                        wBtn.setTextColor(Color.BLACK);
                        mBtn.setTextColor(Color.BLACK);
                    }
                } else {
                    ToastUtils.show(bean.getMsg());
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String result) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Sends the current nickname text together with sexStr, cityStr and birthDayStr. On code 200
     * it stores the name in App, then either shows a toast and finishes in "My" mode or opens
     * BindingActivity with Type "Login". With any other code, edit mode shows the server message,
     * while the other flow still goes on to BindingActivity. A network failure stays on this
     * screen in both modes.
     */
    private void updatePersonName() {
        loadingDialog.loading("保存数据...");
        mMainModel.updatePersonName(mApp.getCustomerId(), nameText.getText().toString(), sexStr,
                cityStr, birthDayStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {

                //解析JSON
                UserInfoBean bean = new Gson().fromJson(result, new TypeToken<UserInfoBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    // App's cached name is updated only after the server accepts the save, so a
                    // failed save leaves the old name there.
                    mApp.setUserName(nameText.getText().toString());
                    if (typeStr.equals("My")) {
                        ToastUtils.show("修改完成");
                        UserInfoActivity.this.finish();
                    }else {
                        Intent intent = new Intent(UserInfoActivity.this, BindingActivity.class);
                        intent.putExtra("Type", "Login");
                        startActivity(intent);
                    }
                } else {
                    if (typeStr.equals("My")) {
                        ToastUtils.show(bean.getMsg());
                    }else {
                        Intent intent = new Intent(UserInfoActivity.this, BindingActivity.class);
                        intent.putExtra("Type", "Login");
                        startActivity(intent);
                    }
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String result) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
}
