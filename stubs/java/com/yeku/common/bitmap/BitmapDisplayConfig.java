// Stand-in for the maker's in-house framework (com.yeku): per-call display settings of YKuBitmapUtils. The app only
// names the type (in BaseActivity overloads that nothing calls) and sets nothing on it.
package com.yeku.common.bitmap;

public class BitmapDisplayConfig {
}
