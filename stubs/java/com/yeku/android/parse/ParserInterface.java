// Stand-in for the maker's in-house framework (com.yeku): a parser of a response text.
package com.yeku.android.parse;

public interface ParserInterface {

	/** Parses data into (or with) the given object; null when the text cannot be parsed. */
	Object parse(String data, Object modelOrParser);
}
