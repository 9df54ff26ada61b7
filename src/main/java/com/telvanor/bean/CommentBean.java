/*
 * A BaseBean whose Data holds a Problem, which is a title with an option array, plus the ueDiv
 * String. Data and Problem are both non-static inner classes, so each instance is tied to an
 * enclosing CommentBean.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class CommentBean extends BaseBean {

	private Data data;

	public CommentBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private Problem problem;
		private String ueDiv;

		public Problem getProblem() {
			return problem;
		}

		public void setProblem(Problem problem) {
			this.problem = problem;
		}

		public String getUeDiv() {
			return ueDiv;
		}

		public void setUeDiv(String ueDiv) {
			this.ueDiv = ueDiv;
		}
	}

	public class Problem {

		private String title;
		/**
		 * Empty by default so callers can iterate option without a null check; calling the setter
		 * with null undoes that.
		 */
		private String[] option = new String[0];

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String[] getOption() {
			return option;
		}

		public void setOption(String[] option) {
			this.option = option;
		}
	}
}
