/*
 * Matches strings against glob patterns where '*' stands for any run of characters and '?' for
 * exactly one, optionally ignoring case. The constructor compiles the pattern once into mRegex, a
 * fixed prefix and a suffix position. matches then anchors the prefix at the start and the suffix
 * at the end, and finds each remaining segment at its leftmost fit in between.
 */
package com.sap.vmc.classload.impl;

// //////////////////////////////////////////////////////////////////////////
public class SimpleRegex {

	final String mString; // RegEx matched by this.
	final boolean mCaseSensitive;
	// mRegex[] contains the string with runs of '*' collapsed into single
	// separators, terminated by '*', and all characters converted to lower
	// case if insensitive.
	final boolean mIsWild;
	final boolean mHasPrefix;
	final int mSuffixPos;
	final int mSuffixLen; // string = [prefix]_*_[body_*]_[suffix]
	final char[] mRegex; // [prefix_*]_[body_*]_[suffix_*]
	final int mTotal; // num of non-asterisk chars in mRegex

	/**
	 * Example: "ab*cd*ef" compiles to mRegex "ab*cd*ef*" with mHasPrefix true, mSuffixPos 6,
	 * mSuffixLen 2 and mTotal 6; a trailing '*' leaves mSuffixPos at -1.
	 */
	public SimpleRegex(String viString, boolean viCaseSensitive) {

		mString = viString;
		mCaseSensitive = viCaseSensitive;

		boolean isWild = false;
		boolean hasPrefix = false;
		boolean sawAsterisk = false;
		boolean sawBody = false;

		int count = 0;
		int regex_i = 0;
		int suffixPos = -1;
		int suffixLen = 0;

		int len = viString.length();
		mRegex = new char[len + 1];

		for (int i = 0; i < len; i++) {

			char c = viString.charAt(i);

			if (c == '*') {

				sawAsterisk = isWild = true;
			} else {

				if (c != '?') {

					if (sawAsterisk) {

						// Last asterisk pos will become the suffix pos.
						if (sawBody)
							mRegex[regex_i++] = '*';

						suffixPos = regex_i;
						sawAsterisk = false;
					} else if (!sawBody)
						hasPrefix = true;

					sawBody = true;
					mRegex[regex_i++] = (viCaseSensitive) ? c : Character
							.toLowerCase(c);
				} else {

					isWild = true;
					mRegex[regex_i++] = '?';
				}
				++count;
			}
		}

		if (sawAsterisk) {

			suffixPos = -1;
		} else
			suffixLen = regex_i - suffixPos;

		mRegex[regex_i] = '*';

		mIsWild = isWild;
		mHasPrefix = hasPrefix;
		mSuffixPos = suffixPos;
		mSuffixLen = suffixLen;
		mTotal = count;
	}

	public String get() {

		return mString;
	}

	public boolean isCaseSensitive() {

		return mCaseSensitive;
	}

	public boolean isWild() {

		return mIsWild;
	}

	public boolean matches(String viString) {

		return matches(viString, 0, viString.length());
	}

	public boolean matches(String viString, int viBegin, int viLength) {

		// Each literal or '?' consumes one character, so shorter input can never match.
		if (viLength < mTotal)
			return false;

		// Without wildcards mRegex is the pattern plus a closing '*', so matching the whole
		// pattern and reaching exactly viLength means equality.
		if (!mIsWild)
			return match(0, viString, viBegin) == viLength;

		int pos = 0;
		int start = viBegin;
		int reg_count = mTotal;
		int end = viBegin + viLength;

		if (mHasPrefix) {

			int d = match(0, viString, start);
			if (d < 0)
				return false;

			pos = d + 1;
			reg_count -= d;
			start += d;
		}

		if (mSuffixPos >= 0) {

			int d = match(mSuffixPos, viString, end - mSuffixLen);
			if (d < 0)
				return false;

			reg_count -= d;
			end -= d;
		}

		// Tracing "abXcdYef": the prefix takes "ab" and the suffix "ef", leaving reg_count 2; "cd"
		// fails at index 2 and fits at index 3. Scanning returns false once fewer characters
		// remain than pattern characters.
		while (reg_count > 0) {

			int d = match(pos, viString, start);
			for (; d < 0; d = match(pos, viString, start)) {

				start++;
				if (end - start < reg_count)
					return false;
			}

			pos += d + 1;
			reg_count -= d;
			start += d;
		}
		return true;
	}

	public static boolean isWildChar(char viChar) {

		return (viChar == '*' || viChar == '?');
	}

	public static boolean isWild(String viString) {

		int len = viString.length();
		for (int i = 0; i < len; i++) {

			char c = viString.charAt(i);
			if (c == '*' || c == '?')
				return true;
		}
		return false;
	}

	public static SimpleRegex[] toRegexs(String[] viStrings,
			boolean viCaseSensitive) {

		SimpleRegex[] regexes = new SimpleRegex[viStrings.length];
		for (int i = 0; i < viStrings.length; i++)
			regexes[i] = new SimpleRegex(viStrings[i], viCaseSensitive);

		return regexes;
	}

	/**
	 * Arrays of different length never match; two empty arrays do.
	 */
	public static boolean matches(SimpleRegex[] viRegexs, String[] viStrings) {

		if (viRegexs.length != viStrings.length)
			return false;

		for (int i = 0; i < viRegexs.length; i++)
			if (!viRegexs[i].matches(viStrings[i]))
				return false;

		return true;
	}

	/**
	 * Returns how many characters matched before the next '*' in mRegex, or -1 at the first
	 * mismatch. '?' matches any character, and for case-insensitive patterns the input character
	 * is also compared lowercased, since mRegex is already lowercase.
	 */
	private int match(int viRegexIndex, String viString, int viStringIndex) {

		int i = 0;
		while (true) {

			char r = mRegex[viRegexIndex];
			if (r == '*')
				return i;

			if ((r != '?')
					&& (r != viString.charAt(viStringIndex))
					&& ((mCaseSensitive) || r != Character.toLowerCase(viString
							.charAt(viStringIndex))))
				return -1;

			++viRegexIndex;
			++viStringIndex;
			++i;
		}
	}
}
// ///////////////////// End Of Class
