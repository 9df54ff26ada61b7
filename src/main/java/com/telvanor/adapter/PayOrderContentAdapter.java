/*
 * Builds the rows of the pay-order list from PayOrderActivity's data: a header with addresses,
 * chef, combo, total, extra lines and a food-type choice, then a payment title, one row per pay
 * channel, a coupon title, a coupon picker, a coupon-code row, a price-list title and one row per
 * money entry. getCount re-reads the channels and money entries from activity.bean, and getView
 * picks a row kind by arithmetic on those array lengths. The activity is the click listener for
 * the food-type boxes, the coupon-code button and the balance switch. changeFoodType restyles
 * views saved while building row 0.
 */
package com.telvanor.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.bean.PayOrderBean;
import com.telvanor.bean.PayOrderList;
import com.telvanor.bean.PayOrderMoney;
import com.telvanor.bean.PayOrderPayChannel;
import com.telvanor.common.Utils;

import java.util.ArrayList;

public class PayOrderContentAdapter extends BaseAdapter {
	private PayOrderActivity activity;
	/**
	 * Offset added to every row index below the header. getCount resets it to 0, so the
	 * payment-method title lands at position 1.
	 */
	public int numberOfOrderContent;
	/**
	 * Coupon code typed by the user. The field's text watcher writes it here, so the text survives
	 * when getView builds a new field for the same row.
	 */
	private String couponcodeStr;
	private ArrayList<String> contentTitleArray = new ArrayList<String>();
	/**
	 * Refreshed from activity.bean on each getCount. getView indexes it for the channel rows and
	 * uses its length to place every row after them.
	 */
	public PayOrderPayChannel[] payChannels;
	/**
	 * Price-list entries, refreshed with the channels. A money row's index is its position minus 6
	 * minus the channel count.
	 */
	private PayOrderMoney[] moneys;

	public PayOrderContentAdapter(PayOrderActivity activity) {
		this.activity = activity;

	}

	public String getCouponcodeStr() {
		return couponcodeStr;
	}

	public void setCouponcodeStr(String couponcodeStr) {
		this.couponcodeStr = couponcodeStr;
	}

	/**
	 * The count is six fixed rows (header, payment title, coupon title, coupon picker, coupon
	 * code, price title) plus one per pay channel and one per money entry; 2 channels and 3 money
	 * entries give 11 rows. getView reads the arrays stored here, so getCount must run before
	 * getView whenever activity.bean changes.
	 */
	public int getCount() {
		payChannels = activity.bean.getData().getPayChannel();
		// 价格清单
		moneys = activity.bean.getData().getMoney();
		// 0 头、1、选择支付方式文字、2 、支付方式、 n、价格文字、 n+1、具体价格信息
		numberOfOrderContent = 0;
		return 6 + numberOfOrderContent + payChannels.length + moneys.length;
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Food-type boxes and check marks saved while building row 0, so changeFoodType can restyle
	 * them later. They stay null until row 0 has been built once.
	 */
	private View chef_rl, chef_iv, self_rl, self_iv;

	/**
	 * Each call inflates fresh title, content and coupon layouts and returns one of them, or a
	 * separate header layout for row 0. With 2 channels and 3 money entries the positions are: 0
	 * header, 1 payment title, 2 and 3 channels, 4 coupon title, 5 coupon picker, 6 coupon code, 7
	 * price-list title, and 8 to 10 money rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;

		View convertViewLayoutTitle = View.inflate(activity,
				R.layout.item_payorder_title_rl, null);
		View convertViewLayoutContent = View.inflate(activity,
				R.layout.item_payorder_content, null);
		View convertViewLayoutCoupon = View.inflate(activity,
				R.layout.item_payorder_coupon, null);

		View topBlank = convertViewLayoutTitle
				.findViewById(R.id.payorder_title_rl_top);
		TextView title = (TextView) convertViewLayoutContent
				.findViewById(R.id.payorder_content_title);
		TextView top_title = (TextView) convertViewLayoutTitle
				.findViewById(R.id.payorder_title);
		TextView content = (TextView) convertViewLayoutContent
				.findViewById(R.id.payorder_content_content);
		View bottom = convertViewLayoutContent
				.findViewById(R.id.payorder_content_bottom_side);

		TextView coupon_name = (TextView) convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_tv);
		TextView coupon_desc = (TextView) convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_desc);
		ImageView coupon_iv = (ImageView) convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_click);
		ImageView coupon_avatar = (ImageView) convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_avatar);
		TextView coupon_money = (TextView) convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_money);

		RelativeLayout coupon_rl = (RelativeLayout) convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_rl);
		RelativeLayout couponcode_rl = (RelativeLayout) convertViewLayoutCoupon
				.findViewById(R.id.payorder_couponcode_rl);
		EditText couponcode_et = (EditText) convertViewLayoutCoupon
				.findViewById(R.id.payorder_couponcode_et);
		RelativeLayout couponcode_add = (RelativeLayout) convertViewLayoutCoupon
				.findViewById(R.id.payorder_couponcode_add);
		View coupon_bottom = convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_bottom);
		ImageView coupon_mark = (ImageView) convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_mark);
		ImageView coupon_switch = (ImageView) convertViewLayoutCoupon
				.findViewById(R.id.payorder_coupon_switch);

		// 默认隐藏内容底部线
		bottom.setVisibility(View.GONE);
		// 默认显示顶部空白
		topBlank.setVisibility(View.VISIBLE);

		// Only the header has a case here. Every other position falls through to the range checks
		// after the switch, none of which match position 0, so ret keeps the header.
		switch (position) {
		// 头
		case 0:
			final PayOrderBean.Data data = activity.bean.getData();

			ret = View.inflate(activity, R.layout.item_payorder_head, null);
			// 扩展列表容器
			LinearLayout container = (LinearLayout) ret
					.findViewById(R.id.payorder_head_list_container);

			// 服务地址
			TextView serviceaddress = (TextView) ret
					.findViewById(R.id.payorder_head_serviceaddress_tv);
			// 配送地址
			TextView deliveraddress = (TextView) ret
					.findViewById(R.id.payorder_head_deliveraddress_tv);
			// 配送地址栏
			RelativeLayout deliver_rl = (RelativeLayout) ret
					.findViewById(R.id.payorder_head_deliveraddress_rl);

			// The first address fills the service address. The delivery row is hidden when the
			// array has exactly one entry; otherwise it shows the second entry.
			serviceaddress.setText(data.getAddress()[0]);
			// 判断配送地址是否需要展示
			if (data.getAddress().length == 1) {
				deliver_rl.setVisibility(View.GONE);
			} else {
				deliver_rl.setVisibility(View.VISIBLE);
				deliveraddress.setText(data.getAddress()[1]);
			}

			// 厨师栏
			RelativeLayout head_chef_rl = (RelativeLayout) ret
					.findViewById(R.id.payorder_head_chef_rl);

			// 厨师信息
			if (Utils.isNull(data.getChefName())) {
				// The chef block (image, name, time, combo count, chef money) is shown when
				// Utils.isNull returns true for the chef name, and hidden otherwise.
				head_chef_rl.setVisibility(View.VISIBLE);

				ImageView head_chef_iv = (ImageView) ret
						.findViewById(R.id.payorder_head_chef_iv);
				activity.inflateImage(data.getChefImg(), head_chef_iv);

				TextView head_chef_tv1 = (TextView) ret
						.findViewById(R.id.payorder_head_chef_tv1);
				TextView head_chef_tv2 = (TextView) ret
						.findViewById(R.id.payorder_head_chef_tv2);
				TextView head_chef_tv3 = (TextView) ret
						.findViewById(R.id.payorder_head_chef_tv3);
				TextView head_chef_tv4 = (TextView) ret
						.findViewById(R.id.payorder_head_chef_tv4);

				head_chef_tv1.setText(data.getChefName());
				head_chef_tv2.setText(data.getUserTime());
				head_chef_tv3.setText(data.getComboNumStr());
				head_chef_tv4.setText(data.getChefMoney());

			} else {
				head_chef_rl.setVisibility(View.GONE);
			}
			// 套餐栏
			RelativeLayout combo_rl = (RelativeLayout) ret
					.findViewById(R.id.payorder_head_combo_rl);
			// 单品套餐
			if (Utils.isNull(data.getPartnerName())) {
				// The combo block follows the same rule, keyed on Utils.isNull of the partner
				// name.
				combo_rl.setVisibility(View.VISIBLE);
				TextView combo_title = (TextView) ret
						.findViewById(R.id.payorder_head_combo_title_tv);
				combo_title.setText(data.getPartnerName());

				TextView combo_1 = (TextView) ret
						.findViewById(R.id.payorder_head_combo_tv1);
				TextView combo_2 = (TextView) ret
						.findViewById(R.id.payorder_head_combo_tv2);
				combo_1.setText(data.getComboName());
				combo_2.setText(data.getComboDishes());

				TextView combo_money = (TextView) ret
						.findViewById(R.id.payorder_head_combo_money);
				combo_money.setText(data.getComboMoney());
			} else {
				combo_rl.setVisibility(View.GONE);
			}

			TextView total = (TextView) ret
					.findViewById(R.id.payorder_head_total_tv);
			// When the total contains a full-width colon, only the text after the first colon is
			// shown, so "Total：58" shows "58". A value without that colon is shown as is.
			total.setText(data.getTotalMoney().contains("：") ? data
					.getTotalMoney().split("：")[1] : data.getTotalMoney());
			// 默认删除扩展栏目里面的内容
			container.removeAllViews();
			// 判断扩展列表是否有内容传递过来
			if (data.getList() != null && data.getList().length > 0) {
				// The container is emptied before this, then one title/value row is inflated and
				// appended per list entry, so entries never pile up across rebuilds.
				container.setVisibility(View.VISIBLE);
				// 如果有的话做相应布置
				for (PayOrderList list : data.getList()) {
					// 动态加载布局
					View listRow = View.inflate(activity,
							R.layout.item_payorder_head_list, null);
					// 添加内容，要求宽度占满，高度设置为内容撑大
					container.addView(listRow, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					// 添加内容
					TextView listTitle = (TextView) listRow
							.findViewById(R.id.payorder_head_list_tv1);
					TextView listValue = (TextView) listRow
							.findViewById(R.id.payorder_head_list_tv2);
					listTitle.setText(list.getTitle());
					listValue.setText(list.getValue());
				}
			} else {
				// 不展示扩展列表
				container.setVisibility(View.GONE);
			}

			// 食物偏好父容器
			View foodtype = ret
					.findViewById(R.id.payorder_head_foodtype_ll);
			// 买菜
			chef_rl = ret.findViewById(R.id.payorder_head_foodtype_chef_rl);
			chef_iv = ret.findViewById(R.id.payorder_head_foodtype_chef_iv);
			// 自炒
			self_rl = ret.findViewById(R.id.payorder_head_foodtype_self_rl);
			self_iv = ret.findViewById(R.id.payorder_head_foodtype_self_iv);
			// 点击
			chef_rl.setOnClickListener(activity);
			self_rl.setOnClickListener(activity);

			if (Utils.isNull(data.getIsViewFoodType())
					&& data.getIsViewFoodType().equals("1")) {
				// The block appears only when Utils.isNull returns true for the flag and the flag
				// equals "1".
				foodtype.setVisibility(View.VISIBLE);
				// When Utils.isNull returns false for activity.foodType2, the choice is forced to
				// "1" in both the activity and the boxes. Otherwise the boxes are styled from the
				// stored activity.foodType2.
				if (!Utils.isNull(activity.foodType2)) {
					activity.chosenFoodType2("1");
					changeFoodType("1");
				} else {
					// 初始化选择查看历史状态
					changeFoodType(activity.foodType2);
				}
			} else {
				foodtype.setVisibility(View.GONE);
			}
			break;
		}// end case 0:

		if (position == numberOfOrderContent + 1) {
			ret = convertViewLayoutTitle;
			top_title.setText("选择支付方式");
			topBlank.setVisibility(View.VISIBLE);
		}

		// The price-list title sits right after the coupon-code row, at 5 plus the channel count;
		// with 2 channels that is position 7.
		if (position == numberOfOrderContent + 5 + payChannels.length) {
			ret = convertViewLayoutTitle;
			top_title.setText("价格清单");
			topBlank.setVisibility(View.VISIBLE);
		} else if (position > numberOfOrderContent + 1
				&& position <= numberOfOrderContent + 4 + payChannels.length) {

			// Positions from 2 up to 4 plus the channel count use the coupon layout. The one
			// exception is the coupon title, which swaps in the title layout below.
			ret = convertViewLayoutCoupon;

			// 选择优惠券
			if (position == numberOfOrderContent + payChannels.length + 3) {
				// The coupon picker sits at 3 plus the channel count. It shows an arrow instead of
				// a payment icon.
				coupon_rl.setVisibility(View.VISIBLE);
				couponcode_rl.setVisibility(View.GONE);

				// 显示选择优惠券箭头
				coupon_iv.setVisibility(View.VISIBLE);
				// 隐藏支付图标
				coupon_avatar.setVisibility(View.GONE);

				coupon_name.setText("选择优惠券");

				coupon_desc.setVisibility(View.GONE);
				// 已选优惠券时带上参数并显示名称
				if (activity.couponId != null) {
					// A chosen coupon puts couponId into the activity's hashMap and shows the
					// coupon name under the row. PayOrderNetHelper sends that map when it is given
					// no other map.
					activity.hashMap.put("couponId", activity.couponId);
					coupon_desc.setVisibility(View.VISIBLE);
					coupon_desc.setText(activity.couponName);
				}
			} else if (position >= numberOfOrderContent + 4
					+ payChannels.length) {
				// 优惠券码

				coupon_rl.setVisibility(View.GONE);
				couponcode_rl.setVisibility(View.VISIBLE);

				// Tagging the add button with the field lets the activity's click handler reach
				// the entered code through the clicked view.
				couponcode_add.setTag(couponcode_et);
				// 隐藏底部线
				coupon_bottom.setVisibility(View.GONE);

				// The field is refilled from couponcodeStr when Utils.isNull returns true for it,
				// and cleared otherwise. Every getView builds a new field, so this is how typed
				// text carries across rebuilds.
				if (Utils.isNull(couponcodeStr)) {
					couponcode_et.setText(couponcodeStr);
				} else {
					couponcode_et.setText("");
				}
				couponcode_et.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Storing every edit lets the next rebuild of this row, and
						// getCouponcodeStr, see the current code.
						couponcodeStr = s.toString();
					}
				});
				couponcode_add.setOnClickListener(activity);
			}
			// 选择优惠券标题
			else if (position == numberOfOrderContent + 2 + payChannels.length) {
				// The coupon title sits right after the last channel, at 2 plus the channel count.
				// Unlike the other titles, it hides the top blank.
				ret = convertViewLayoutTitle;
				top_title.setText("选择优惠券");
				topBlank.setVisibility(View.GONE);
			} else {
				// 支付方式
				ret = convertViewLayoutCoupon;
				int paychannel = payChannels.length;

				coupon_rl.setVisibility(View.VISIBLE);
				couponcode_rl.setVisibility(View.GONE);

				coupon_avatar.setVisibility(View.VISIBLE);
				coupon_desc.setVisibility(View.GONE);
				coupon_iv.setVisibility(View.GONE);

				// Channel rows start at position 2, so position minus 2 is the channel index; with
				// 2 channels, positions 2 and 3 map to indexes 0 and 1.
				activity.inflateImage(payChannels[position
						- (numberOfOrderContent + 2)].getImg(), coupon_avatar);

				coupon_money.setText(payChannels[position
						- (numberOfOrderContent + 2)].getMoney());
				coupon_name.setText(payChannels[position
						- (numberOfOrderContent + 2)].getType());

				// 0 表示不显示开关
				if (payChannels[position - (numberOfOrderContent + 2)]
						.getButton().equals("0")) {
					// A button value of "0" makes the row a plain choice, drawn selected only when
					// its key equals activity.payChannel. Any other value shows the balance switch
					// instead.
					coupon_switch.setVisibility(View.GONE);

					// 判断当前主题
					if (activity.payChannel.equals(payChannels[position
							- (numberOfOrderContent + 2)].getKey())) {
						Utils.changeCheckBoxTheme(coupon_rl, coupon_mark,
								"toSelect");
					} else {
						Utils.changeCheckBoxTheme(coupon_rl, coupon_mark,
								"toUnSelect");
					}

				} else {
					// 显示余额开关
					coupon_switch.setVisibility(View.VISIBLE);
					coupon_switch.setOnClickListener(activity);
					// The switch is drawn off when activity.balanceMoney is "0" and on for any
					// other value. Taps on it go to the activity.
					if (activity.balanceMoney.equals("0")) {
						coupon_switch
								.setBackgroundResource(R.drawable.switch_off);
					} else {
						coupon_switch
								.setBackgroundResource(R.drawable.switch_on);
					}

				}
			}

		} else if (position > numberOfOrderContent + 5 + payChannels.length) {
			// 价格清单下面的具体内容
			ret = convertViewLayoutContent;
			// With 2 channels, position 8 maps to money entry 0. Color.parseColor throws
			// IllegalArgumentException for a color string it cannot parse.
			title.setText(moneys[position - (numberOfOrderContent + 6)
					- payChannels.length].getTitle());
			content.setText(moneys[position - (numberOfOrderContent + 6)
					- payChannels.length].getValue());
			content.setTextColor(Color.parseColor(moneys[position
					- (numberOfOrderContent + 6) - payChannels.length]
					.getColor()));
		}

		// Each position from 0 to getCount minus 1 matches exactly one branch above, so ret is set
		// for every in-range position.
		return ret;

	}

	/**
	 * type 为 "1" 时选中买菜，否则选中自炒
	 */
	public void changeFoodType(String type) {
		// Relies on the views saved while building row 0. The chosen box gets the selected frame
		// and a visible check, and the other gets the normal frame and a hidden check. A null type
		// throws NullPointerException here.
		if (type.equals("1")) {
			chef_rl.setBackgroundResource(R.anim.shape_selection_frame_choosed);
			chef_iv.setVisibility(View.VISIBLE);
			self_rl.setBackgroundResource(R.anim.shape_selection_frame_normal);
			self_iv.setVisibility(View.GONE);

		} else {
			chef_rl.setBackgroundResource(R.anim.shape_selection_frame_normal);
			chef_iv.setVisibility(View.GONE);
			self_rl.setBackgroundResource(R.anim.shape_selection_frame_choosed);
			self_iv.setVisibility(View.VISIBLE);
		}

	}

}
