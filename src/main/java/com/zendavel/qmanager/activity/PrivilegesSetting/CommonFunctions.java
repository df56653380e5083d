/*
 * Static checks for names typed by the user. Each validator trims the input through
 * getRefinedFileName and then rejects it if it holds any character from that validator's forbidden
 * set. The user and folder sets are the same, group names also forbid '@' and space, and folder
 * names are also rejected when they begin with _sn_. parseQuota turns quota text into a long. None
 * of the validators accepts null, because trim is called on the argument.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

public class CommonFunctions {
	/**
	 * Only leading and trailing whitespace is removed. For example, "  a b " is checked as "a b",
	 * which validateGroupName rejects for its inner space, while "  ab " passes.
	 */
	public static String getRefinedFileName(String filename) {

		return filename.trim();
	}
	
	/**
	 * An empty or all-space name passes, because only forbidden characters are checked.
	 */
	public static boolean validateUserName(String filename) {

		String tempFilename = getRefinedFileName(filename);

		if (tempFilename.contains("`") || tempFilename.contains("%")
				|| tempFilename.contains("*") || tempFilename.contains("=")
				|| tempFilename.contains("+") || tempFilename.contains("[")
				|| tempFilename.contains("]") || tempFilename.contains("\\")
				|| tempFilename.contains("|") || tempFilename.contains(";")
				|| tempFilename.contains(":") || tempFilename.contains("'")
				|| tempFilename.contains("\"") || tempFilename.contains(",")
				|| tempFilename.contains("<") || tempFilename.contains(">")
				|| tempFilename.contains("/") || tempFilename.contains("?")) {
			return false;
		}

		return true;
	}

	public static boolean validateGroupName(String groupname) {

		String tempGroupName = getRefinedFileName(groupname);

		if (tempGroupName.contains("`") || tempGroupName.contains("*")
				|| tempGroupName.contains("@") || tempGroupName.contains("=")
				|| tempGroupName.contains("+") || tempGroupName.contains("[")
				|| tempGroupName.contains("]") || tempGroupName.contains("\\")
				|| tempGroupName.contains("|") || tempGroupName.contains(";")
				|| tempGroupName.contains(":") || tempGroupName.contains("\"")
				|| tempGroupName.contains(",") || tempGroupName.contains("<")
				|| tempGroupName.contains(">") || tempGroupName.contains("/")
				|| tempGroupName.contains("?") || tempGroupName.contains("%")
				|| tempGroupName.contains("'") || tempGroupName.contains(" ")) {
			return false;
		}

		return true;
	}

	public static boolean validateFolderName(String foldername) {

		String tempFoldername = getRefinedFileName(foldername);
		// The indexOf tests run after trimming, so " _sn_x" fails while "a_sn_" passes.
		if (tempFoldername.contains("/") || tempFoldername.contains("'")
				|| tempFoldername.contains("|") || tempFoldername.contains("\\")
				|| tempFoldername.contains(":") || tempFoldername.contains("?")
				|| tempFoldername.contains("*") || tempFoldername.contains("<")
				|| tempFoldername.contains(">") || tempFoldername.contains("\"")
				|| tempFoldername.contains("`") || tempFoldername.contains("=")
				|| tempFoldername.contains("[") || tempFoldername.contains("]")
				|| tempFoldername.contains("+") || tempFoldername.contains(",")
				|| tempFoldername.contains(";") || tempFoldername.contains("%")
				|| tempFoldername.indexOf("_sn_") == 0
				|| tempFoldername.indexOf("_sn_bk") == 0) {
			return false;
		}

		return true;
	}

	/** A quota as typed; text that is not a number or does not fit in a long counts as out of range. */
	public static long parseQuota(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}
}
