/*
 * Looks up places that match what the user types and returns the picked one to the caller. process
 * attaches the text watcher and may prefill the box from the "addr" extra; each change then
 * reaches afterTextChanged, which builds a map place-search URL and fetches it with mClient. A
 * reply is parsed into a SearchAddressBean and shown through SearchAddressAdapter, unless the box
 * has changed since the request went out. Clicking a view tagged with a SearchAddressData sends
 * its title and address back with RESULT_OK and finishes.
 */
package com.telvanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.SearchAddressAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.SearchAddressBean;
import com.telvanor.bean.SearchAddressData;
import com.telvanor.common.Constant;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.parse.ParserFactory;
import com.yeku.android.parse.ParserInterface;
import com.yeku.android.tools.ykLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

/**
 * 搜索地址
 */

public class SearchAddressActivity extends BaseActivity implements TextWatcher, View.OnClickListener
{
    private ListView lv; // 搜索结果
    private EditText et; // 输入地址
    public int number;
    /**
     * The latest text typed; each reply compares its own keyword against this to decide whether it
     * is still current.
     */
    public String searchText;

    @Override
    protected void initPageView()
    {
        setBackButton(this);
        TextView tv = (TextView) this.findViewById(R.id.title);
        tv.setText("地址");
        lv = (ListView) this.findViewById(R.id.searchaddress_lv);
        et = (EditText) this.findViewById(R.id.searchaddress_et);

    }

    /**
     * Nothing to wire here; the text watcher is added in process instead.
     */
    @Override
    protected void initPageViewListener()
    {

    }

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_searchaddress;
    }

    @Override
    protected void process(Bundle savedInstanceState)
    {
        // The watcher is attached before the prefill, so an address passed as "addr" starts a
        // search at once.
        et.addTextChangedListener(this);
        if (getIntent().getStringExtra("addr") != null)
        {
            et.setText(getIntent().getStringExtra("addr"));
        }

    }

    /**
     * Empty: place-search replies are handled by the response handler inside afterTextChanged, not
     * here.
     */
    @Override
    protected void onSuccessResponse(BaseBean data)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        searchText = s.toString();
        // The keyword this request is made for; it is final so the response handler can compare it
        // later.
        final String asked = searchText;
        // 请求腾讯地图api

        try
        {
            // The search area is the fixed city name, URL-encoded and wrapped as region(city,0)
            // for the boundary parameter.
            String city = URLEncoder.encode("上海", "UTF-8");
            String region = String.format("region(%s,0)", city);
            // The keyword is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the
            // query, e.g. a space becomes "+".
            String keyword = URLEncoder.encode(s.toString(), "UTF-8");
            // Asks for the first page of at most 20 places, ordered by distance.
            String url = String.format(
                    Constant.MAP_API_URL + "ws/place/v1/search?boundary=%s&keyword=%s&page_size=20&page_index=1&orderby=_distance&key=YOUR_QQ_MAP_KEY",
                    region, keyword);
            mClient.get(url, new AsyncHttpResponseHandler()
            {
                // Belongs to this one handler, so it starts null for each keyword's request.
                private SearchAddressAdapter adapter;

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response)
                {
                    // An answer for a keyword no longer in the box (a later edit's request went
                    // out meanwhile) is dropped, so an older answer arriving last shows nothing stale.
                    if (!asked.equals(SearchAddressActivity.this.searchText))
                    {
                        return;
                    }
                    String json;
                    try
                    {
                        // The response bytes are decoded as UTF-8 before parsing.
                        json = new String(response, "UTF-8");
                        ykLog.d("get", "response = " + json);
                        ParserFactory factory = new ParserFactory();
                        ParserInterface parser = factory.createParser(102);
                        SearchAddressBean tempBean = new SearchAddressBean();
                        Object obj = parser.parse(json, tempBean);
                        // A reply that does not parse leaves the list as it was and is only
                        // logged.
                        if (obj == null)
                        {
                            ErrorInfo errorInfo = new ErrorInfo(5, "");
                            ykLog.e("get", "obj = null");
                        } else
                        {
                            ykLog.e("get", "obj != null");
                            SearchAddressBean bean = (SearchAddressBean) obj;
                            lv.setDivider(null);
                            if (adapter == null)
                            {
                                adapter = new SearchAddressAdapter(SearchAddressActivity.this, bean);
                                lv.setAdapter(adapter);
                            } else
                            {
                                adapter.setBean(bean);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {

                }
            });
        } catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }

    }

    @Override
    public void onClick(View view)
    {
        NBSEventTrace.onClickEvent(view);
        // Only views tagged with a SearchAddressData react; other clicks do nothing here.
        if (view.getTag() instanceof SearchAddressData)
        {
            SearchAddressData data = (SearchAddressData) view.getTag();
            Intent intent=new Intent();
            // Returns the place under the "title" and "address" extras, then closes the page.
            intent.putExtra("title",data.getTitle());
            intent.putExtra("address",data.getAddress());
            setResult(Activity.RESULT_OK,intent);
            finish();
        }

    }
}
