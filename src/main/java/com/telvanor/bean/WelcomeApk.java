/*
 * Reply model for an update check: updateInfo carries a need-update flag, an update type, a
 * message and an update url, all strings. It is null until setUpdateInfo runs, so readers check it
 * before use.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 版本检查
 */
public class WelcomeApk extends BaseBean {

	private UpdateInfo updateInfo;

	public WelcomeApk() {
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	public class UpdateInfo {

		/**
		 * The flag is text, not a boolean, so it is tested by string comparison.
		 */
		private String isNeedUpdate;
		private String updateType;
		private String updateMessage;
		private String updateUrl;

		public String getIsNeedUpdate() {
			return isNeedUpdate;
		}

		public void setIsNeedUpdate(String isNeedUpdate) {
			this.isNeedUpdate = isNeedUpdate;
		}

		public String getUpdateType() {
			return updateType;
		}

		public void setUpdateType(String updateType) {
			this.updateType = updateType;
		}

		public String getUpdateMessage() {
			return updateMessage;
		}

		public void setUpdateMessage(String updateMessage) {
			this.updateMessage = updateMessage;
		}

		public String getUpdateUrl() {
			return updateUrl;
		}

		public void setUpdateUrl(String updateUrl) {
			this.updateUrl = updateUrl;
		}
	}
}
