/*
 * Groups a result, a message and a message URL with a nested Data object. Data holds one chef's
 * details as text fields, plus arrays of BannerList, Label, CommentList, RecnameDetailList and
 * AuthenticationList entries. The only constructor takes an action code and passes it to the
 * setActionCode method inherited from BaseBean, so every instance is built with a code. No method
 * parses, checks or converts a value: each getter returns exactly what was last set.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class ChefDetailsBean extends BaseBean {

	private String result;

	private String message;

	/**
	 * data starts null and stays null until setData is called, so callers of getData must handle
	 * null.
	 */
	private Data data;

	private String messageUrl;

	public String getResult()
	{
		return this.result;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public String getMessage()
	{
		return this.message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setData(Data data)
	{
		this.data = data;
	}

	public Data getData()
	{
		return this.data;
	}

	/**
	 * Stores the action code through the setter inherited from BaseBean. There is no no-argument
	 * constructor, so any caller or subclass must supply a code.
	 */
	public ChefDetailsBean(String actionCode) {
		setActionCode(actionCode);
	}

	/**
	 * Data is a non-static inner class, so creating one needs an enclosing ChefDetailsBean
	 * instance, as in bean.new Data().
	 */
	public class Data
	{
		private String chefId;
		private String status;
		private String chefbImg;
		private String chefDistanceStr;
		private String button;
		private String buttonName;
		/**
		 * The array fields start as empty arrays, so their getters return a non-null array until a
		 * setter passes null.
		 */
		private BannerList[] banner = new BannerList[0];
		private Label[] label = new Label[0];
		private String chefName;
		private String chefImg;
		private String workTableImg;
		private String bigImg;
		/**
		 * chefGrade and commentAverage are text, so any numeric use needs parsing by the caller.
		 */
		private String chefGrade;
		private String description;
		/**
		 * chefDistance and chefDistanceStr are separate fields, and neither is computed from the
		 * other here.
		 */
		private String chefDistance;
		private String cnt;
		/**
		 * isCollect is kept as text rather than a boolean, so callers compare string values
		 * themselves.
		 */
		private String isCollect;
		private String commentAverage;
		private String type;
		private String url2;
		private CommentList[] commentList = new CommentList[0];
		private RecnameDetailList[] recnameDetail = new RecnameDetailList[0];
		private AuthenticationList[] authentication = new AuthenticationList[0];
		/**
		 * commentTotal is stored apart from the length of commentList, and nothing here keeps the
		 * two in step.
		 */
		private String commentTotal;
		private String levelStr;
		private String ueStr;

		public String getLevelStr() {
			return levelStr;
		}

		public void setLevelStr(String levelStr) {
			this.levelStr = levelStr;
		}

		public String getUeStr() {
			return ueStr;
		}

		public void setUeStr(String ueStr) {
			this.ueStr = ueStr;
		}

		public String getCommentTotal() {
			return commentTotal;
		}

		public void setCommentTotal(String commentTotal) {
			this.commentTotal = commentTotal;
		}

		public void setType(String type){
			this.type=type;
		}

		public String getType(){
			return this.type;
		}

		public String getChefId()
		{
			return this.chefId;
		}

		public void setChefId(String chefId) {
			this.chefId=chefId;
		}

		public String getStatus()
		{
			return this.status;
		}

		public void setStatus(String status) {
			this.status=status;
		}

		public String getChefbImg()
		{
			return this.chefbImg;
		}

		public void setChefbImg(String chefbImg)
		{
			this.chefbImg = chefbImg;
		}

		public String getChefDistanceStr()
		{
			return this.chefDistanceStr;
		}

		public void setChefDistanceStr(String chefDistanceStr)
		{
			this.chefDistanceStr = chefDistanceStr;
		}
		public String getButton()
		{
			return this.button;
		}

		public void setButton(String button)
		{
			this.button = button;
		}

		public String getButtonName()
		{
			return this.buttonName;
		}

		public void setButtonName(String buttonName)
		{
			this.buttonName = buttonName;
		}

		/**
		 * Array setters store the reference they are given without copying, so later changes by
		 * the caller show through getBanner and the other array getters.
		 */
		public void setBanner(BannerList[] banner)
		{
			this.banner = banner;
		}

		public BannerList[] getBanner()
		{
			return this.banner;
		}

		public void setRecnameDetail(RecnameDetailList[] recnameDetail)
		{
			this.recnameDetail = recnameDetail;
		}

		public RecnameDetailList[] getRecnameDetail()
		{
			return this.recnameDetail;
		}
		public void setAuthentication(AuthenticationList[] authentication)
		{
			this.authentication = authentication;
		}

		public AuthenticationList[] getAuthentication()
		{
			return this.authentication;
		}

		public void setLabel(Label[] label)
		{
			this.label = label;
		}

		public Label[] getLabel()
		{
			return this.label;
		}

		public void setChefName(String chefName)
		{
			this.chefName = chefName;
		}

		public String getChefName()
		{
			return this.chefName;
		}

		public void setChefImg(String chefImg)
		{
			this.chefImg = chefImg;
		}

		public String getChefImg()
		{
			return this.chefImg;
		}

		public void setWorkTableImg(String workTableImg)
		{
			this.workTableImg = workTableImg;
		}

		public String getWorkTableImg()
		{
			return this.workTableImg;
		}

		public void setBigImg(String bigImg)
		{
			this.bigImg = bigImg;
		}

		public String getBigImg()
		{
			return this.bigImg;
		}

		public void setChefGrade(String chefGrade)
		{
			this.chefGrade = chefGrade;
		}

		public String getChefGrade()
		{
			return this.chefGrade;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		public String getDescription()
		{
			return this.description;
		}

		public void setChefDistance(String chefDistance)
		{
			this.chefDistance = chefDistance;
		}

		public String getChefDistance()
		{
			return this.chefDistance;
		}

		public void setCnt(String cnt)
		{
			this.cnt = cnt;
		}

		public String getCnt()
		{
			return this.cnt;
		}

		public void setIsCollect(String isCollect)
		{
			this.isCollect = isCollect;
		}

		public String getIsCollect()
		{
			return this.isCollect;
		}

		public void setCommentAverage(String commentAverage)
		{
			this.commentAverage = commentAverage;
		}

		public String getCommentAverage()
		{
			return this.commentAverage;
		}

		public void setUrl2(String url2)
		{
			this.url2 = url2;
		}
		public String getUrl2()
		{
			return this.url2;
		}

		public CommentList[] getCommentList()
		{
			return this.commentList;
		}

		public void setCommentList(CommentList[] commentList)
		{
			this.commentList = commentList;
		}

	}

}
