// Stand-in for the maker's in-house framework (com.yeku): makes parsers by type.
package com.yeku.android.parse;

public interface ParserFactoryInterface {

	ParserInterface createParser(int type);
}
