/*
 * Stores the navigation menu bean in the global Constant.navigationBarBean; any BaseBean that is
 * not a NavigationBarBean fails the cast with ClassCastException, while null is stored as is.
 */
package com.telvanor.engine;

import com.telvanor.base.BaseBean;
import com.telvanor.bean.NavigationBarBean;
import com.telvanor.common.Constant;

/**
 * 页面左上角、右下角的导航菜单
 * 
 */
public class NavigationBarEngine {

	/**
	 * 保存导航菜单的数据
	 * 
	 * @param bean
	 *            此处必须传入的是NavigationBarBean
	 */
	public static void setBean(BaseBean bean) {
		Constant.navigationBarBean = (NavigationBarBean) bean;
	}
}
