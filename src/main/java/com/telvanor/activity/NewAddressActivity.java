/*
 * Form for adding or editing a shipping address. process starts Baidu location, fills the fields
 * from an AddressListItemBean extra when editing, preselects the tag from a "tag" extra, and
 * requests the area list; the "areaList" response becomes the names shown in the area picker. The
 * area is set from the picker or parsed out of an address returned by SearchAddressActivity.
 * submitCheck validates the form and sends an "add" request, while the delete text sends "del";
 * both responses toast any nonempty message and finish the activity. The location listener only
 * stores the latest address text, which the locate button passes to the search screen.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.AddressListItemBean;
import com.telvanor.bean.AreaListBean;
import com.telvanor.bean.AreaListItemBean;
import com.telvanor.bean.OpreateBean;
import com.telvanor.common.InitPopUpWindowEngineForArea;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.AddressDelNetHelper;
import com.telvanor.nethelper.AddressUpdateNetHelper;
import com.telvanor.nethelper.AreaListNetHelper;

import java.net.URLEncoder;
import java.util.HashMap;

public class NewAddressActivity extends BaseActivity implements View.OnClickListener{
	private TextView mTvTitle;
	private TextView mTvDelete;//删除
	private EditText address_edit;//详细地址
	private EditText telphone_edit;//联系电话
	private EditText userName_edit;//联系人
	private TextView province_text;
	private EditText enter;//地址输入框
	private LinearLayout province;
	private ImageView company_iv;//公司标签
	private ImageView home_iv;//家标签
	private RelativeLayout company_rl;
	private RelativeLayout home_rl;
	/**
	 * Starts as an empty array, so getStringList and the district match in onActivityResult run
	 * zero times until the area list arrives.
	 */
	private AreaListItemBean[] areaBeanList = {};
	public String provinceId = "";
	public String cityId = "";
	/**
	 * Stays null until the "areaList" response; the picker is given whatever this holds when it
	 * opens.
	 */
	private String[] mAreaArr = null;
	
	/**
	 * Both the search field and the locate button use this code, so onActivityResult handles their
	 * results the same way.
	 */
	private static int REQ_SEARCH = 100;
	private AddressListItemBean mAddressListItemBean;
	/**
	 * Filled only in edit mode from the passed bean; submitCheck fills address, userName and
	 * telphone before each update request.
	 */
	public String addressId;//(不传为添加，传为修改)
	public String isDefault;//是否是默认地址
	public String address;//详细地址
	public String userName;//保存联系人信息
	public String telphone;//保存联系电话信息
	public String areaId;//区ID
	/**
	 * Latest address text from the location listener; null until the first fix.
	 */
	private String addrStr;
	
	
	@Override
	protected void initPageView() {
		mTvTitle = (TextView)findViewById(R.id.title);
		mTvDelete = (TextView)findViewById(R.id.right_text);
		province_text = (TextView)findViewById(R.id.province_text);
		province = (LinearLayout) findViewById(R.id.newaddress_province);
		address_edit = (EditText) findViewById(R.id.address_edit);
		userName_edit = (EditText) findViewById(R.id.userName_edit);
		telphone_edit = (EditText) findViewById(R.id.telphone_edit);
		enter = (EditText) findViewById(R.id.enteraddress);//地址输入
		mTvDelete .setText("删除");
		company_rl = (RelativeLayout) findViewById(R.id.newaddress_comany_rl);//选择标签
		home_rl = (RelativeLayout) findViewById(R.id.newaddress_home_rl);
		company_iv = (ImageView) findViewById(R.id.newaddress_company_iv);
		home_iv = (ImageView) findViewById(R.id.newaddress_home_iv);
		View locate = findViewById(R.id.locate);
		locate.setOnClickListener(this);
	}

	
	@Override
	protected void initPageViewListener() {
		setBackButton(this);
		home_rl.setOnClickListener(this);
		company_rl.setOnClickListener(this);
		province.setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.btn_setdefault).setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		enter.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_newaddress;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		initLocation();//开始定位
		if(getIntent()!=null){
			// A missing "address" extra leaves the bean null, which selects add mode below.
			mAddressListItemBean = (AddressListItemBean)getIntent().getSerializableExtra("address");
			// Only the values 公司 and 家 set a tag; any other value leaves tag at its field
			// initializer.
			if(Utils.isNull(getIntent().getStringExtra("tag"))){//收货地址修改传tag
				if(getIntent().getStringExtra("tag").equals("公司")){
					tag =  URLEncoder.encode("公司");
					company_iv.setBackgroundResource(R.drawable.choosecircle);
					home_iv.setBackgroundResource(R.drawable.unchoosecircle);
				}else if(getIntent().getStringExtra("tag").equals("家")){
					tag =  URLEncoder.encode("家");
					company_iv.setBackgroundResource(R.drawable.unchoosecircle);
					home_iv.setBackgroundResource(R.drawable.choosecircle);
				}
			}
		}
		if(mAddressListItemBean!=null){//编辑地址  如果有ID就进行修改
			mTvTitle.setText("编辑地址");
			findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
			addressId = mAddressListItemBean.getAddressId();
			areaId = mAddressListItemBean.getAreaId();
			province_text.setText(mAddressListItemBean.getAreaName());
			address_edit.setText(mAddressListItemBean.getAddress());
			userName_edit.setText(mAddressListItemBean.getUsername());
			telphone_edit.setText(mAddressListItemBean.getTel());
		}else{//新增地址
			mTvTitle.setText("新增地址");
			findViewById(R.id.rightBtn).setVisibility(View.GONE);
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("cityId", cityId);
		// The area list is requested on every open, whether adding or editing.
		AreaListNetHelper helper = new AreaListNetHelper(this, "areaList");
		requestNetData(helper);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.enteraddress://模糊搜索
			intent = new Intent(this, SearchAddressActivity.class);
			startActivityForResult(intent, REQ_SEARCH);
			break;
		case R.id.locate:
			// Opens search only once Utils.isNull accepts addrStr; before the first location fix
			// it shows a wait toast instead.
			if(Utils.isNull(addrStr)){//百度定位的地址
				intent  = new Intent(this, SearchAddressActivity.class);
				intent.putExtra("addr", addrStr);
				startActivityForResult(intent,REQ_SEARCH);
			}else{
				Toast.makeText(this, "定位中,请稍后……", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.newaddress_province:
			// The picker reports a position that areaSelectListener uses to index both mAreaArr
			// and areaBeanList.
			InitPopUpWindowEngineForArea popUpWindowEngineForArea = new InitPopUpWindowEngineForArea(this,R.layout.popup_makeorder_area,mAreaArr,areaSelectListener);
			popUpWindowEngineForArea.show();
			popUpWindowEngineForArea.initAreaWheel();
			break;
		case R.id.newaddress_comany_rl://标签选择
			tag = URLEncoder.encode("公司");
			company_iv.setBackgroundResource(R.drawable.choosecircle);
			home_iv.setBackgroundResource(R.drawable.unchoosecircle);
			break;
		case R.id.newaddress_home_rl://标签选择
			tag = URLEncoder.encode("家");
			company_iv.setBackgroundResource(R.drawable.unchoosecircle);
			home_iv.setBackgroundResource(R.drawable.choosecircle);
			break;
		case R.id.btn_setdefault://设为默认地址
			// isDefault stays "1" even if validation fails, so a later confirm also submits it as
			// default.
			isDefault = "1";
			Utils.hideSoftKeyboard(this, v);
			submitCheck();
			break;
		case R.id.btn_confirm://确认新增
			Utils.hideSoftKeyboard(this, v);
			submitCheck();
			break;
		case R.id.right_text://删除收货地址
			// The response comes back in the "del" branch of onSuccessResponse, which finishes the
			// activity.
			requestNetData(new AddressDelNetHelper(this, "del"));
			break;
		default:
			break;
		}
	}
	//开始地理定位
		private void initLocation() {
			// The null guard creates and starts the client once; with a 1000 ms scan span the
			// listener is called repeatedly, each call overwriting addrStr.
			if(mLocClient==null){
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll");// 设置坐标类型
			option.setScanSpan(1000);
			option.setAddrType("all");// 返回的定位结果包含地址信息
			mLocClient.setLocOption(option);
			mLocClient.start();
			}
		}

		@Override
		protected void onDestroy() {
			// 停止定位，页面关闭后不再接收定位
			if (mLocClient != null) {
				mLocClient.stop();
			}
			super.onDestroy();
		}
		/**
		 * 
		 * 更新 地址 请求体
		 *isDefault
		 *address
		 *userName
		 *telphone
		 *areaId
		 *tag   公司 家
		 *addressId 
		 */
		public void submitCheck() {
			// Checks run in a fixed order (area, address, contact, phone, tag) and the first
			// failure shows its toast and sends nothing.
			address = address_edit.getText().toString();//详细地址
			userName = userName_edit.getText().toString();
			telphone = telphone_edit.getText().toString();
			if(!Utils.isNull(areaId)){//区
				showToast("请选择所在地区");
			}else if(!Utils.isNull(address)){//详细地址
				showToast("请填写详细地址");
			}else if(!Utils.isNull(userName)){//联系人
				showToast("请填写联系人");
			}else if(!Utils.isNull(telphone)){//联系电话
				showToast("请填写联系电话");
			}else if(!Utils.isNull(tag)){//公司 家
				showToast("请选择一个标签");
			}else{
				// New and edited addresses both use action code "add"; only addressId is set
				// differently by process.
				AddressUpdateNetHelper helper = new AddressUpdateNetHelper(NetHeaderHelper.getInstance(),this, "add");
				requestNetData(helper);
			}
		}
		@Override
		protected void onSuccessResponse(BaseBean baseBean) {
			// Each branch casts to the bean type that matches its action code.
			if(baseBean.getActionCode().equals("areaList")){//区域
				AreaListBean listBean = (AreaListBean)baseBean;
				areaBeanList = listBean.getData().getList();
				getStringList();
			}else if(baseBean.getActionCode().equals("add")){//更新地址
				OpreateBean opreateBean = (OpreateBean)baseBean;
				if(!opreateBean.getMessage().equals("")){
					Toast.makeText(this, opreateBean.getMessage(), Toast.LENGTH_LONG).show();
				}
				finish();
			}else if(baseBean.getActionCode().equals("del")){//删除地址
				OpreateBean opreateBean = (OpreateBean)baseBean;
				if(!opreateBean.getMessage().equals("")){
					Toast.makeText(this, opreateBean.getMessage(), Toast.LENGTH_LONG).show();
				}
				finish();
			}
		}
		/**
		 * 地区选择器
		 */
		public void getStringList(){
			// The array is sized to the list and filled in the same order, so picker positions map
			// one to one onto areaBeanList.
			mAreaArr = new String[areaBeanList.length];
			for (int i = 0; i < areaBeanList.length; i++) {
				mAreaArr[i] = areaBeanList[i].getAreaName();
			}
		}
		/**
		 * 地区选择器 滑动监听
		 */
		private InitPopUpWindowEngineForArea.OnItemAreaSelectListener areaSelectListener = new InitPopUpWindowEngineForArea.OnItemAreaSelectListener() {
					
					@Override
					public void onItemAreaSelectListener(int position) {
						province_text.setText(mAreaArr[position]);
						areaId = areaBeanList[position].getAreaId();
					}
				};
		
				
				
				/* ************************************************
				 * 模糊搜索
				 * **************************************************/
				@Override
				protected void onActivityResult(int requestCode, int resultCode, Intent data) {
					super.onActivityResult(requestCode, resultCode, data);
					if(requestCode==REQ_SEARCH&&data!=null){//接收详细地址
						address  = data.getStringExtra("address");
						// Example: "上海市浦东新区张江路" gives cityIndex 2 and districtIndex 6, so
						// substring(3, 7) yields "浦东新区", which is then matched against the area
						// names.
						if(Utils.isNull(address)){
							int cityIndex = address.indexOf("市");
							int districtIndex = address.indexOf("区");
							// A "区" that appears before the first "市" fails this test, and the
							// area is then left unchanged.
							if(cityIndex>=0&&districtIndex>cityIndex){
								String district = address.substring(cityIndex+1, districtIndex+1);
								// The loop does not break, so when several area names match, the
								// last one sets areaId.
								for(int i = 0; i<areaBeanList.length; i++){
									if(areaBeanList[i].getAreaName().equals(district)){
										province_text.setText(district);
										areaId = areaBeanList[i].getAreaId();
									}
								}
							}
							// The full returned address fills the detail field whether or not a
							// district matched.
							address_edit.setText(address);
						}
					}
				}
				
				
				/*******************************
				 * 百度地址定位
				 **********************************/
				public class MyLocationListenner implements BDLocationListener {

					@Override
					public void onReceiveLocation(BDLocation location) {
						if (location != null){
							// The address text is stored as returned; the locate button decides
							// whether it is usable.
							addrStr = location.getAddrStr();
						}
					}

					@Override
					public void onReceivePoi(BDLocation poiLocation) {
					}
				}
				public MyLocationListenner myListener = new MyLocationListenner();
				/**
				 * Null until initLocation runs; onDestroy stops it only when it was created.
				 */
				LocationClient mLocClient;
				/**
				 * Holds the URL-encoded label chosen in process or by the tag rows; submitCheck
				 * requires it to pass Utils.isNull.
				 */
				public String tag = "";//公司 家
}
