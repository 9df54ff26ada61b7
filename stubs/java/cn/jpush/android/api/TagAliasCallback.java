// Stand-in for the JPush push service SDK: the answer to setting an alias or tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** code 0 means set. */
	void gotResult(int code, String alias, Set<String> tags);
}
