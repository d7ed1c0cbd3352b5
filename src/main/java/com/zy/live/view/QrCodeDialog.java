/*
 * Shows a dialog holding a bitmap built from the given url, with the ic_launcher_qrcode image laid
 * over it, plus an image button that closes it. The constructor only stores the context, url and
 * display. onStart does all the view work, so each start inflates the layout, regenerates the
 * bitmap and resizes the window again.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zy.live.R;
import com.zy.live.im.server.utils.CommonUtils;

public class QrCodeDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private Display display;
    private int mLayoutResId;

    private String url;

    public static QrCodeDialog newInstance(Context context,String url,Display display) {
        return new QrCodeDialog(context,url,display);
    }

    public QrCodeDialog(@NonNull Context context,String url,Display display) {
        super(context, R.style.WinDialog);
        this.mContext = context;
        mLayoutResId = R.layout.dialog_qrcode;

        this.url = url;
        this.display = display;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(mLayoutResId, null);

        final ImageView qrCodeDialogCannelImgBtn = (ImageView) view.findViewById(R.id.qrcode_CannelImgBtn);
        final ImageView qrCodeImg = (ImageView) view.findViewById(R.id.dialog_qrCode_img);

        // The code bitmap goes through CommonUtils.addLogo with the decoded resource and 0.17f.
        // The image view shows that result, not the bare code.
        Bitmap code = CommonUtils.create2DCode(url);
        Bitmap logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_qrcode);
        Bitmap qrcode = CommonUtils.addLogo(code, logoBitmap, 0.17f);
        qrCodeImg.setImageBitmap(qrcode);


        qrCodeDialogCannelImgBtn.setOnClickListener(this);
        setContentView(view);//必须有这核心一次行代码，否则不显示弹出来的界面
        // 调整dialog背景大小
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.95);
        layoutParams.height = (int) (display.getHeight() * 0.9);
        getWindow().setAttributes(layoutParams);

    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
