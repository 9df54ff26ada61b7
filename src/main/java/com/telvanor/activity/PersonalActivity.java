/*
 * Shows the personal-centre page. initPageView fills the title bar, initPageViewListener wires
 * each row and the exit button to its own listener, and onResume calls shiftLoginUI so the
 * logged-in rows appear whenever the page comes back to the front. Each row listener records the
 * click with NBSEventTrace, then either starts an activity by class or hands a protocol constant
 * to Navigation.toUrl. process passes this page's key to setBottom, and onSuccessResponse writes
 * the phone number from a UserInfoBean into the user-name view.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.UserInfoBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;

/**
 * 个人中心
 */

public class PersonalActivity extends BaseActivity
{
    private TextView mTitle; //标题
    /**
     * Clickable rows of the page; shiftLoginUI makes five of them (favourites, address, order,
     * coupon, change password) visible once a user is logged in.
     */
    private RelativeLayout mRlMyFav, mRlAddr, mRlMyOrder, mRlMyCoupon, mRlHelp, mRlFeedBack, mRlVersionCheck,// 按钮
    mRlContactSer, mRlAbout, mRlChangePw;
    private Button mBtnExit;
    /**
     * tvName is the login/register entry; tvLine1 to tvLine4 are divider views that are shown
     * together with the logged-in rows.
     */
    private TextView tvName, tvLine1, tvLine2, tvLine3, tvLine4, tvUserName;
    private ImageView ImgHead;

    /**
     * Opens LoginActivity; shiftLoginUI hides this entry once a user is logged in, so it is only
     * reachable while logged out.
     */
    private View.OnClickListener tvNameClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Each listener reports the click to NBSEventTrace before doing its own work.
            NBSEventTrace.onClickEvent(view);
            Intent intent = new Intent();
            intent.setClass(PersonalActivity.this, LoginActivity.class);
            PersonalActivity.this.startActivity(intent);
        }
    };
    // 我的收藏
    private View.OnClickListener mRlMyFavClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            Intent intent = new Intent();
            intent.setClass(PersonalActivity.this, FavoriteListActivity.class);
            PersonalActivity.this.startActivity(intent);
        }
    };
    // 地址管理
    private View.OnClickListener mRlAddrClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            // Address, order and coupon pages are opened through Navigation.toUrl with a protocol
            // constant instead of by naming an activity class.
            Navigation.toUrl(Navigation.PROTOCAL_PERSONAL_ADDRESS, PersonalActivity.this);
        }
    };
    // 我的订单
    private View.OnClickListener mRlMyOrderClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            Navigation.toUrl(Navigation.PROTOCAL_PERSONAL_ORDER, PersonalActivity.this);
        }
    };
    // 我的优惠券
    private View.OnClickListener mRlMyCouponClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            Navigation.toUrl(Navigation.PROTOCAL_PERSONAL_COUPON, PersonalActivity.this);
        }
    };
    // 新手帮助
    private View.OnClickListener mRlHelpClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            Intent intent = new Intent();
            intent.setClass(PersonalActivity.this,HelpActivity.class);
            PersonalActivity.this.startActivity(intent);

        }
    };
    // 意见反馈
    private View.OnClickListener mRlFeedBackClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            Intent intent = new Intent();
            intent.setClass(PersonalActivity.this, FeedBackActivity.class);
            PersonalActivity.this.startActivity(intent);
        }
    };

    /**
     * Opens FindPasswordActivity for changing the password and passes the heading text as the
     * "title" extra.
     */
    private View.OnClickListener mRlChangePwClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            Intent intent = new Intent();
            intent.putExtra("title", "修改密码");
            intent.setClass(PersonalActivity.this, FindPasswordActivity.class);
            PersonalActivity.this.startActivity(intent);
        }
    };
    // 检查版本更新
    private View.OnClickListener mRlVersionCheckClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            // checkVersion is inherited; this row only triggers it.
            checkVersion();
        }
    };
    // 客服电话
    private View.OnClickListener mRlContactSerClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed here.
            Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
            PersonalActivity.this.startActivity(it);

        }
    };
    // 关于
    private View.OnClickListener mRlAboutClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            Intent intent = new Intent();
            intent.setClass(PersonalActivity.this, AboutActivity.class);
            PersonalActivity.this.startActivity(intent);
        }
    };
    // 退出登陆
    private View.OnClickListener mBtnExitClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            // exitApp comes from the base class; this button adds nothing beyond the click trace.
            exitApp();
        }
    };

    @Override
    protected void initPageView()
    {
        // Only the title and avatar views are looked up here; the title is made visible and given
        // this page's heading.
        mTitle = (TextView) findViewById(R.id.title);
        ImgHead = (ImageView) findViewById(R.id.img_head);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("个人中心");

    }

    /**
     * Binds one dedicated listener per view; help, feedback, version check, contact and about stay
     * clickable whether or not a user is logged in, since shiftLoginUI never touches them.
     */
    @Override
    protected void initPageViewListener()
    {
        mRlMyFav.setOnClickListener(mRlMyFavClickListener);
        mRlAddr.setOnClickListener(mRlAddrClickListener);
        mRlMyOrder.setOnClickListener(mRlMyOrderClickListener);
        mRlMyCoupon.setOnClickListener(mRlMyCouponClickListener);
        mRlHelp.setOnClickListener(mRlHelpClickListener);
        mRlFeedBack.setOnClickListener(mRlFeedBackClickListener);
        mRlVersionCheck.setOnClickListener(mRlVersionCheckClickListener);
        mRlContactSer.setOnClickListener(mRlContactSerClickListener);
        mRlChangePw.setOnClickListener(mRlChangePwClickListener);
        mRlAbout.setOnClickListener(mRlAboutClickListener);
        mBtnExit.setOnClickListener(mBtnExitClickListener);
        tvName.setOnClickListener(tvNameClickListener);
    }

    /**
     * Switches the page to its logged-in look: hides the login entry and shows the user name,
     * avatar, account rows and dividers. When UserHelper reports no login nothing changes, so the
     * views keep whatever visibility the layout or an earlier call left.
     */
    private void shiftLoginUI()
    {
        if (UserHelper.getInstance(this).isLogin())
        {
            tvName.setVisibility(View.GONE);//设置"登录/注册" 不显示
            tvUserName.setVisibility(View.VISIBLE);//设置"用户名" 显示
            ImgHead.setVisibility(View.VISIBLE);//设置"头像" 显示
            mRlMyFav.setVisibility(View.VISIBLE);//设置"我的收藏" 显示
            mRlAddr.setVisibility(View.VISIBLE);//设置"地址管理" 显示
            mRlMyOrder.setVisibility(View.VISIBLE);//设置"我的订单" 显示
            mRlMyCoupon.setVisibility(View.VISIBLE);//设置"我的优惠券" 显示
            mRlChangePw.setVisibility(View.VISIBLE);//设置"修改密码" 显示
            tvLine1.setVisibility(View.VISIBLE);//设置"分割线" 显示
            tvLine2.setVisibility(View.VISIBLE);//设置"分割线" 显示
            tvLine3.setVisibility(View.VISIBLE);//设置"分割线" 显示
            tvLine4.setVisibility(View.VISIBLE);//设置"分割线" 显示
        }

    }

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_personal;
    }

    @Override
    protected void process(Bundle savedInstanceState)
    {
        // Passes the page key "personalPage" and this activity to the inherited setBottom; no
        // other start-up work happens here.
        setBottom("personalPage", this, null);
    }

    @Override
    protected void onSuccessResponse(BaseBean data)
    {
        // The cast assumes every successful response on this screen is a UserInfoBean; its phone
        // number is what the page shows as the user name.
        UserInfoBean bean = (UserInfoBean) data;
        tvUserName.setText(bean.getData().getTel());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-checking login on every resume means coming back from LoginActivity updates the page
        // without recreating it.
        shiftLoginUI();
    }

}
