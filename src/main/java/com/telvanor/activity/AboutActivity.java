/*
 * Shows the About screen: a visible title, a version label built from Constant.VER, and two QR
 * code images filled from a network reply. A long press on the version label opens EggActivity.
 * process sends one QR code request, and onSuccessResponse only draws when the reply's action code
 * is "about".
 */
package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.AboutBean;
import com.telvanor.common.Constant;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.nethelper.QrCodeNetHelper;

public class AboutActivity extends BaseActivity {


    private TextView txtTitle;

    private RelativeLayout shareButton;

    private ImageView imgIOS;
    private ImageView imgAndroid;
    private TextView txtVersion;

    @Override
    protected void initPageView() {
        txtTitle = (TextView) findViewById(R.id.title);
        txtVersion = (TextView) findViewById(R.id.txtVersion);

        txtTitle.setVisibility(View.VISIBLE);

        txtTitle.setText("关于");
        // The label reads "V", then Constant.VER, then " for Android".
        txtVersion.setText("V"+Constant.VER+" for Android");


        txtVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                startActivity(new Intent(AboutActivity.this, EggActivity.class));

                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });

        imgIOS = (ImageView) findViewById(R.id.imgIOS);
        imgAndroid = (ImageView) findViewById(R.id.imgAndroid);

        setBackButton(this);
        setShareButton(this, "with", null);
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

        // Its reply reaches onSuccessResponse, as does the share callback after a share.
        requestNetData(new QrCodeNetHelper(NetHeaderHelper.getInstance(), this));

    }

    @Override
    protected void onSuccessResponse(BaseBean result) {
        // Replies from the share callback also arrive here, so filtering on "about" keeps the cast
        // below from failing on other bean types.
        if (!"about".equals(result.getActionCode())) {
            return;
        }
        AboutBean bean = (AboutBean) result;


        // Each QR code URL in the reply is loaded into its own image view, Android first and then
        // iOS.
        bitmapUtils.display(imgAndroid, bean.getData().getAndroidQrcode());
        bitmapUtils.display(imgIOS, bean.getData().getIosQrcode());
    }

}
