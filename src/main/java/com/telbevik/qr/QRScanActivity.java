/*
 * Code-scanning screen that previews the camera through ZXingView and returns the decoded text to
 * the caller as the "result" extra with RESULT_OK. The user can also type a code and submit it
 * from the keyboard, which returns the same extra. The camera is started and recognition begun in
 * onStart and stopped in onStop, so scanning follows the screen's visibility. The scanner view is
 * destroyed in onDestroy.
 */
package com.telbevik.qr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class QRScanActivity extends Activity implements QRCodeView.Delegate, TextView.OnEditorActionListener{

    ZXingView zxingView;
    EditText et_enter;
    ImageView back ;
    ImageView flashLight;

    /**
     * The view's selected state mirrors the flash: selected means on, so a tap on a selected
     * button turns the flash off, and the state flips afterwards.
     */
    public void clickFlashLight(View view){
        if(view.isSelected()){
            zxingView.closeFlashlight();
        }else{
            zxingView.openFlashlight();
        }
        view.setSelected(!view.isSelected());
    }
    public void clickBack(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the scanner, input field, back and flashlight ids looked up in
        // initView.
        setContentView(R.layout.qr_activity_scan);
        initView();
    }

    private void initView() {
        zxingView = findViewById(R.id.zxingview_qr);
        et_enter =  findViewById(R.id.et_enter_qr);
        back = findViewById(R.id.btn_back_qr);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickBack(view);
            }
        });
        flashLight = findViewById(R.id.btn_flashlight_qr);
        flashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFlashLight(view);
            }
        });
        // Registering this activity as delegate routes decode results to onScanQRCodeSuccess and
        // camera failures to onScanQRCodeOpenCameraError.
        zxingView.setDelegate(this);
        et_enter.setOnEditorActionListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zxingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        zxingView.showScanRect();
        // Order is preview, then scan frame, then recognition; because this runs in onStart,
        // scanning resumes each time the screen becomes visible again.
        zxingView.startSpot();
    }

    @Override
    protected void onStop() {
        // Pairs with onStart so the camera is released whenever the activity is no longer visible.
        zxingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // A decoded result is shown, placed in the field, returned to the caller as "result" with
        // RESULT_OK, and the screen closes.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        et_enter.setText(result);
        Intent intent = new Intent();
        intent.putExtra("result",result);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-shows the scan frame after returning from any activity started from here.
        zxingView.showScanRect();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Input is trimmed, so whitespace-only text counts as empty, shows a toast and keeps the
        // screen open; true is returned for every action id, so the editor event is always
        // consumed.
        if (TextUtils.isEmpty(et_enter.getText().toString().trim())){
            Toast.makeText(this,"请输入条形码",Toast.LENGTH_LONG).show();
        }else {
            Intent intent = new Intent();
            intent.putExtra("result",
                    et_enter.getText().toString().trim());
            setResult(RESULT_OK,intent);
            finish();
        }
        return true;
    }
}
