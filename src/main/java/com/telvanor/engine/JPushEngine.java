/*
 * Registers this device with JPush. setAlias first replaces the device's tag set with a single tag
 * derived from the app version, then sets the alias to "uid" plus the user id, or to an empty
 * string when the id is null. Both callbacks only log the result code.
 */
package com.telvanor.engine;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telvanor.base.BaseActivity;
import com.telvanor.common.Constant;
import com.yeku.android.tools.ykLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置极光推送的别名的类
 * 
 */
public class JPushEngine {

	/**
	 * 设置Alias为uid加上用户的ID，如：<br/>
	 * 用户的ID=5，那么此时在alias处设置的值为 uid5 。
	 * 
	 * @param activity
	 * @param user_id
	 */
	public static void setAlias(BaseActivity activity, String user_id) {
		// This runs before the alias, so the version tag is refreshed on every alias update,
		// whether or not a user id is present.
		setVersionTag(activity);
		if (user_id != null) {
			JPushInterface.setAlias(activity, "uid" + user_id,
					new TagAliasCallback() {

						@Override
						public void gotResult(int code, String alias,
								Set<String> tags) {
							ykLog.d("alias", "alias = " + alias);
							ykLog.d("alias", "arg0 = " + code);
						}
					});
		} else {
			JPushInterface.setAlias(activity, "", new TagAliasCallback() {

				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					ykLog.d("alias", "alias = " + alias + "; arg0 = " + code);
				}
			});
		}
	}

	/**
	 * @param activity
	 * @param tags
	 *            不能为null。如果没有值，那么tags={""}
	 */
	private static void setTagsOnly(BaseActivity activity, String[] tags) {
		// Duplicate entries collapse in the set, and a null array throws in the loop below.
		Set<String> tagSet = new HashSet<String>();
		for (String tag : tags) {
			tagSet.add(tag);
		}
		JPushInterface.setTags(activity, tagSet, new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				ykLog.d("alias", "tag arg1 = " + alias);
				ykLog.d("alias", "tag arg2 = " + tags.toString());
				ykLog.d("alias", "tag code =" + code);
			}
		});
	}

	/**
	 * 所有的tag都除去. 设置只有有此版本号的tag的设备接收推送
	 * 
	 * @param activity
	 */
	private static void setVersionTag(BaseActivity activity) {
		// Dots become underscores, for example "2.3.1" becomes "2_3_1".
		String tag = Constant.VER.replace(".", "_");
		setTagsOnly(activity, new String[] { tag });
	}
}
