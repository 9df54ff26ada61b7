// Stand-in for the maker's in-house framework (com.yeku): the hook a hand-written JSON parser implements.
package com.yeku.android.parse;

import java.io.File;

public interface DefaultJSONData {

	Object parse(String jsonData);

	Object parse(File data);
}
