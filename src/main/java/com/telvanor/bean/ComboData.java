/*
 * Nests combo details in public fields. A Data object holds text fields and lists of Label,
 * ComboDetail and Comment entries, and each ComboDetail carries a type, a value and a combo name.
 * data starts null, while the text fields and lists inside Data start empty.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

import java.util.ArrayList;

public class ComboData extends BaseBean {
	public Data data;

	public class Data {
		public String comboName = "";
		public String bigImg = "";
		public String description = "";
		public String foodMoney = "";
		public String chefMoney = "";
		public String totalMoney = "";
		public String cnt = "";
		public String partnerId = "";
		public String partnerName = "";
		public String commentAverage = "";
		public ArrayList<Label> label = new ArrayList<Label>();
		public ArrayList<ComboDetail> comboDetail = new ArrayList<ComboDetail>();
		public ArrayList<Comment> commentList = new ArrayList<Comment>();
	}

	public class ComboDetail {
		public String type = "";
		public String value = "";
		public String comboName = "";
	}

	/**
	 * Comment has package access, unlike Data and ComboDetail, so code outside this package cannot
	 * name its type.
	 */
	class Comment {
		public String tel = "";
		public String commentTime = "";
		public String content = "";
		public String level = "";
	}

}
