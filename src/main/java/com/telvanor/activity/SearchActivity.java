/*
 * Runs a search screen whose list updates as the user types. Every text change sends a "search"
 * request, while the enter key or the search icon sends an "enter" request with the same text. All
 * requests go through requestNetData with a SearchNetHelper, and onSuccessResponse sorts replies
 * by actionCode: "search" results fill the list through SearchAdapter, and an "enter" result opens
 * the URL it carries through Navigation. A reply of either kind with no items hides the list and
 * shows the no-data panel. onResume clears the box and asks for a fresh empty search each time the
 * page returns.
 */
package com.telvanor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.SearchAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.SearchBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.SearchNetHelper;

/**
 * 搜索
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher
{
    private ImageView search_chef; // 按钮
    private RelativeLayout nodata_rl; // 提示
    private EditText search_et; // 输入框
    private ListView lv; // 数据
    /**
     * Clear icon; hidden at start and not changed again in this class.
     */
    private ImageView close; // 清除

    @Override
    protected void initPageView()
    {
        setBackButton(this);
        RelativeLayout search_rl = (RelativeLayout) this.findViewById(R.id.frame_top_search_rl);
        search_rl.setVisibility(View.VISIBLE);
        search_et = (EditText) this.findViewById(R.id.frame_top_search_et);
        lv = (ListView) this.findViewById(R.id.search_lv);
        nodata_rl = (RelativeLayout) this.findViewById(R.id.search_nodata_rl);
        // The no-data panel starts hidden; after this only replies in onSuccessResponse change it.
        nodata_rl.setVisibility(View.GONE);
        close = (ImageView) this.findViewById(R.id.frame_top_search_iv);
        close.setVisibility(View.GONE);
        search_chef = (ImageView) this.findViewById(R.id.frame_top_search_chef);
        search_chef.setVisibility(View.VISIBLE);
        search_chef.setOnClickListener(this);
        // Once registered, any setText on the box, including the one in onResume, also fires
        // afterTextChanged.
        search_et.addTextChangedListener(this);
    }

    @Override
    protected void initPageViewListener()
    {
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The enter key arrives as a down event and then an up event. Both are consumed,
                // but only the up sends the "enter" request, so one press sends one request. Other
                // editor actions, and actions with no key event, return false and get the default
                // handling.
                boolean flag = false;
                if (event != null && event.getAction() == KeyEvent.ACTION_UP
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    Utils.hideSoftKeyboard(SearchActivity.this, search_et); // 收起键盘
                    requestNetData(new SearchNetHelper(SearchActivity.this, "enter", "chef", v
                            .getText().toString(), ""));
                    flag = true;
                } else
                {
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    {
                        flag = true;
                    }
                }
                return flag;
            }
        });
    }

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_search;
    }

    @Override
    protected void process(Bundle savedInstanceState)
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Clearing the box fires afterTextChanged, which sends its own empty "search" request
        // besides the explicit one below.
        search_et.setText("");//清空搜索框提示信息
        // 清空页面
        requestNetData(new SearchNetHelper(this, "search", "chef", "", ""));
    }

    @Override
    protected void onSuccessResponse(BaseBean data)
    {
        if (null != data && Utils.isNull(data.actionCode))
        {
            // 搜索事件
            if (data.actionCode.equals("search"))
            {
                // The cast relies on every reply with these action codes being a SearchBean.
                SearchBean bean = (SearchBean) data;
                // A missing data object, a missing list or an empty array all count as no results;
                // e.g. a list of length 0 shows the no-data panel instead of an empty list.
                if (bean.getData() == null || bean.getData().getList() == null
                        || bean.getData().getList().length == 0)
                {
                    lv.setVisibility(View.GONE);
                    nodata_rl.setVisibility(View.VISIBLE);
                } else
                {
                    lv.setVisibility(View.VISIBLE);
                    nodata_rl.setVisibility(View.GONE);
                    // A new adapter is built for every reply, replacing whatever the list showed.
                    lv.setAdapter(new SearchAdapter(bean.getData(), this));
                }
            }
            // 进入事件
            else if (data.actionCode.equals("enter"))
            {
                SearchBean bean = (SearchBean) data;
                if (bean.getData() == null || bean.getData().getList() == null
                        || bean.getData().getList().length == 0)
                {
                    lv.setVisibility(View.GONE);
                    nodata_rl.setVisibility(View.VISIBLE);
                } else
                {
                    lv.setVisibility(View.VISIBLE);
                    nodata_rl.setVisibility(View.GONE);
                    // For "enter" the list is made visible but not refilled; the page moves on
                    // through the URL in the reply.
                    Navigation.toUrl(bean.getData().getUrl(), SearchActivity.this);
                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId())
        {
            // The search icon does the same as the enter key: hides the keyboard and sends an
            // "enter" request with the current text.
            case R.id.frame_top_search_chef:// 进入搜索事件
                Utils.hideSoftKeyboard(this, search_et); // 收起键盘
                requestNetData(new SearchNetHelper(this, "enter", "chef", search_et.getText()
                        .toString(), ""));
                break;
            // 清除缓存搜索历史
            case R.id.search_rl:
                // Differs from the request in onResume only in its last argument,
                // "recentsearchEmpty".
                requestNetData(new SearchNetHelper(this, "search", "chef", "", "recentsearchEmpty"));
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Each edit sends a request with the whole current text, so typing "ab" sends one for "a"
        // and one for "ab"; replies are shown in the order onSuccessResponse receives them.
        if (s != null)
        {
            requestNetData(new SearchNetHelper(this, "search", "chef", s.toString(), ""));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

}
