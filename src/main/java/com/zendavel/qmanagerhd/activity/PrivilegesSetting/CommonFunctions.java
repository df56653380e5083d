/*
 * Static helpers for a privileges settings screen. The name validators trim the input and reject
 * names that contain listed punctuation. Password strength is checked in two ways.
 * getPasswordStrengthErrorMsg runs checkPasswordStrength for each rule a PasswordStrengthInfo
 * enables and builds a localized message. getPasswordStrengthErrorMsgQne tests each bit of a
 * policy bitmask with regexes through isMatch, then uses isSubstitution to join a localized
 * minimum-length note. Other helpers map bandwidth device names on older firmware versions, cap
 * typed names by a weighted length, and parse quotas. Only NameLengthLimitWatcher keeps state.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.security.password.qm_info_password;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CommonFunctions {
	/**
	 * Rule codes that select the check checkPasswordStrength applies; any other code makes it
	 * return false.
	 */
	public static final int PASSWORDS_STRENGTH_TYPE_LEAST_THREE_OF_FOLLOWING_PATTERN = 801;
	public static final int PASSWORDS_STRENGTH_TYPE_NOT_REPEATED_THREE_OR_MORE_CHARACTERS = 802;
	public static final int PASSWORDS_STRENGTH_TYPE_NOT_MATCH_USERNAME_OR_REVERSED = 803;

	public CommonFunctions() {
	}

	/**
	 * Only leading and trailing characters up to U+0020 are removed, and a null name throws
	 * NullPointerException.
	 */
	public static String getRefinedFileName(String sFileName) {
		String sRefineFileName = "";

		sRefineFileName = sFileName.trim();
		return sRefineFileName;
	}

	/**
	 * Returns false if the trimmed name holds any listed character, otherwise true, even for an
	 * empty name; "bob smith" passes because spaces are allowed here, while "a:b" fails.
	 */
	public static boolean validateUserName(String sFileName) {
		boolean bRet = false;
		String sRefineFileName = "";

		sRefineFileName = getRefinedFileName(sFileName);
		if ((sRefineFileName.contains("`") == true)
				|| (sRefineFileName.contains("%") == true)
				|| (sRefineFileName.contains("*") == true)
				|| (sRefineFileName.contains("=") == true)
				|| (sRefineFileName.contains("+") == true)
				|| (sRefineFileName.contains("[") == true)
				|| (sRefineFileName.contains("]") == true)
				|| (sRefineFileName.contains("\\") == true)
				|| (sRefineFileName.contains("|") == true)
				|| (sRefineFileName.contains(";") == true)
				|| (sRefineFileName.contains(":") == true)
				|| (sRefineFileName.contains("'") == true)
				|| (sRefineFileName.contains("\"") == true)
				|| (sRefineFileName.contains(",") == true)
				|| (sRefineFileName.contains("<") == true)
				|| (sRefineFileName.contains(">") == true)
				|| (sRefineFileName.contains("/") == true)
				|| (sRefineFileName.contains("?") == true)
				) {
			return bRet;
		}
		bRet = true;
		return bRet;
	}

	public static boolean validateGroupName(String sFileName) {
		boolean bRet = false;
		String sRefineFileName = "";

		// Spaces are tested before trimming, so a leading or trailing space such as " admins" is
		// rejected rather than trimmed away.
		if (sFileName.contains(" ") == true) {
			return bRet;
		}
		sRefineFileName = getRefinedFileName(sFileName);
		if ((sRefineFileName.contains("`") == true)
				|| (sRefineFileName.contains("*") == true)
				|| (sRefineFileName.contains("@") == true)
				|| (sRefineFileName.contains("=") == true)
				|| (sRefineFileName.contains("+") == true)
				|| (sRefineFileName.contains("[") == true)
				|| (sRefineFileName.contains("]") == true)
				|| (sRefineFileName.contains("\\") == true)
				|| (sRefineFileName.contains("|") == true)
				|| (sRefineFileName.contains(";") == true)
				|| (sRefineFileName.contains(":") == true)
				|| (sRefineFileName.contains("\"") == true)
				|| (sRefineFileName.contains(",") == true)
				|| (sRefineFileName.contains("<") == true)
				|| (sRefineFileName.contains(">") == true)
				|| (sRefineFileName.contains("/") == true)
				|| (sRefineFileName.contains("?") == true)
				|| (sRefineFileName.contains("%") == true)
				|| (sRefineFileName.contains("'") == true)
				|| (sRefineFileName.contains(" ") == true)
				) {
			return bRet;
		}
		bRet = true;
		return bRet;
	}

	public static boolean validateFolderName(String sFileName) {
		boolean bRet = false;
		String sRefineFileName = "";

		sRefineFileName = getRefinedFileName(sFileName);

		// indexOf(...) == 0 tests for a prefix, so "_sn_data" is rejected while "data_sn_" passes.
		if ((sRefineFileName.contains("/") == true)
				|| (sRefineFileName.contains("'") == true)
				|| (sRefineFileName.contains("|") == true)
				|| (sRefineFileName.contains("\\") == true)
				|| (sRefineFileName.contains(":") == true)
				|| (sRefineFileName.contains("?") == true)
				|| (sRefineFileName.contains("*") == true)
				|| (sRefineFileName.contains("<") == true)
				|| (sRefineFileName.contains(">") == true)
				|| (sRefineFileName.contains("\"") == true)
				|| (sRefineFileName.contains("`") == true)
				|| (sRefineFileName.contains("=") == true)
				|| (sRefineFileName.contains("[") == true)
				|| (sRefineFileName.contains("]") == true)
				|| (sRefineFileName.contains("+") == true)
				|| (sRefineFileName.contains(",") == true)
				|| (sRefineFileName.contains(";") == true)
				|| (sRefineFileName.contains("%") == true)
				|| (sRefineFileName.indexOf("_sn_") == 0)
				|| (sRefineFileName.indexOf("_sn_bk") == 0)
				) {

			return bRet;
		}
		bRet = true;
		return bRet;
	}

	public static boolean checkPasswordStrength(String passwords, String username, int type) {
		boolean isPass = false;
		// Built for every type, so a null username throws NullPointerException even for rules that
		// ignore it.
		String reversedUsername = new StringBuilder(username).reverse().toString();

		switch(type) {
			case PASSWORDS_STRENGTH_TYPE_LEAST_THREE_OF_FOLLOWING_PATTERN:
				ArrayList<String> specialCharList = new ArrayList<String>() {{
					add("~"); add("`"); add("!"); add("@"); add("#");
					add("$"); add("%"); add("^"); add("&"); add("*");
					add("("); add(")"); add("_"); add("-"); add("+");
					add("="); add("{"); add("["); add("}"); add("]");
					add("|"); add("\\"); add(":"); add(";"); add("\"");
					add("'"); add("<"); add(","); add(">");
					add("."); add("?"); add("/"); }};

				// One point each for a lowercase letter, an uppercase letter, a digit and any
				// listed special character, so at most 4; "Abc123" scores 3 and passes, "abc123"
				// scores 2 and fails.
				int patternFulfilledNum = 0;
				// matches() must cover the whole string, so the surrounding .* turns each class
				// test into a "contains" test.
				if (passwords.matches(".*[a-z].*"))  { patternFulfilledNum ++; }
				if (passwords.matches(".*[A-Z].*"))  { patternFulfilledNum ++; }
				if (passwords.matches(".*[0-9].*"))  { patternFulfilledNum ++; }
				for(String specialChar : specialCharList) {
					if (passwords.contains(specialChar)) {
						patternFulfilledNum ++;
						break;
					}
				}
				DebugLog.log("count = " + patternFulfilledNum);
				if(patternFulfilledNum >= 3) { isPass = true; }
				break;
			case PASSWORDS_STRENGTH_TYPE_NOT_REPEATED_THREE_OR_MORE_CHARACTERS:
				// Rejects three or more equal characters in a row, with word and non-word
				// characters tested separately: "aaa1" and "x!!!" fail, "aa1a" passes.
				if(!passwords.matches(".*(\\w)\\1\\1+.*") && !passwords.matches(".*(\\W)\\1\\1+.*")) { isPass = true; }
				break;
			case PASSWORDS_STRENGTH_TYPE_NOT_MATCH_USERNAME_OR_REVERSED:
				// Substring match, case-sensitive; an empty username is contained in every string,
				// so this rule then always fails.
				if(!passwords.contains(username) && !passwords.contains(reversedUsername)) { isPass = true; }
				break;
		}
		return isPass;
	}

	/**
	 * Gives an empty string when every enabled rule passes, when context or passwordStrengthInfo
	 * is null, or when an exception is logged; otherwise it gives a header line plus one line for
	 * each failing rule, separated by blank lines.
	 */
	public static String getPasswordStrengthErrorMsg(Context context, PasswordStrengthInfo passwordStrengthInfo, String username, String passwords) {
		boolean isMatchLeastThreeOfFollowingPattern = false;
		boolean isRepeatedThreeOrMoreCharactersException = false;
		boolean isMatchUsernameOrReversed = false;
		String errorMsg = "";
		try {
			if(context != null && passwordStrengthInfo != null) {
				isMatchLeastThreeOfFollowingPattern = passwordStrengthInfo.isCriteriaLeastThreeOfFollowingPattern();
				isRepeatedThreeOrMoreCharactersException = passwordStrengthInfo.isCriteriaRepeatedThreeOrMoreCharacters();
				isMatchUsernameOrReversed = passwordStrengthInfo.isCriteriaNotMatchUsernameOrReversed();

				// From here each flag means "rule satisfied or not required" rather than "rule
				// enabled"; for example, with only rule one enabled and "abc", only the first flag
				// ends false.
				if(!isMatchLeastThreeOfFollowingPattern || checkPasswordStrength(passwords, "", PASSWORDS_STRENGTH_TYPE_LEAST_THREE_OF_FOLLOWING_PATTERN)) {
					isMatchLeastThreeOfFollowingPattern = true;
				}
				else {
					isMatchLeastThreeOfFollowingPattern = false;
				}

				if(!isRepeatedThreeOrMoreCharactersException || checkPasswordStrength(passwords, "", PASSWORDS_STRENGTH_TYPE_NOT_REPEATED_THREE_OR_MORE_CHARACTERS)) {
					isRepeatedThreeOrMoreCharactersException = true;
				}
				else {
					isRepeatedThreeOrMoreCharactersException = false;
				}

				if(!isMatchUsernameOrReversed || checkPasswordStrength(passwords, username, PASSWORDS_STRENGTH_TYPE_NOT_MATCH_USERNAME_OR_REVERSED)) {
					isMatchUsernameOrReversed = true;
				}
				else {
					isMatchUsernameOrReversed = false;
				}

				if(!isMatchLeastThreeOfFollowingPattern || !isRepeatedThreeOrMoreCharactersException || !isMatchUsernameOrReversed) {
					errorMsg = context.getResources().getString(R.string.dot_before_password_error_msg) + " " + context.getResources().getString(R.string.iei_nas_passstrength0);

					if(!isMatchLeastThreeOfFollowingPattern) {
						errorMsg = errorMsg + "\n\n" + context.getResources().getString(R.string.dot_before_password_error_msg) + " " + context.getResources().getString(R.string.iei_nas_passstrength1);
					}

					if(!isRepeatedThreeOrMoreCharactersException) {
						errorMsg = errorMsg + "\n\n" + context.getResources().getString(R.string.dot_before_password_error_msg) + " " + context.getResources().getString(R.string.iei_nas_passstrength2);
					}

					if(!isMatchUsernameOrReversed) {
						errorMsg = errorMsg + "\n\n" + context.getResources().getString(R.string.dot_before_password_error_msg) + " " + context.getResources().getString(R.string.iei_nas_passstrength3);
					}
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return errorMsg;
	}

	/**
	 * Returns an empty string when the policy object is null; otherwise it appends one English
	 * line per enabled rule that fails, plus a localized length note. Example: password_constraint
	 * 6 (binary 110) enables only the digit and special-character rules. context is only used by
	 * the length check, and username only by bit 4.
	 */
	public static String getPasswordStrengthErrorMsgQne(Context context, qm_info_password part_qm_info_password , String username, String passwords) {
		String s_return = "";

		if (part_qm_info_password == null){return s_return;}

		long long_pwd_constraint = 1;
		int number = 0;

		// Each bit of password_constraint enables one rule
		long_pwd_constraint = part_qm_info_password.password_policy.password_constraint >> number & 1;
		if(long_pwd_constraint==1){
			if(part_qm_info_password.password_policy.password_constraint_letter==1){
				// isMatch uses find(), so an uppercase letter followed later by a lowercase one,
				// or the reverse, anywhere in the password is enough; "xaBy" passes.
				if(!isMatch("([A-Z]+[\\s\\S]*[a-z]+)|([a-z]+[\\s\\S]*[A-Z]+)", passwords)) {
					s_return += "Include " + "English letters : At least 1 uppercase 1 lowercase" + "\n\n";
				}

			}else{
				if(!isMatch("[A-Za-z]+", passwords)) {

					s_return += "Include " + "English letters" + "\n\n";
				}
			}
		}

		number = 1;
		long_pwd_constraint = part_qm_info_password.password_policy.password_constraint >> number & 1;
		if(long_pwd_constraint==1) {
			if(!isMatch("[\\d]+", passwords)) {
				s_return +=  "Include Digits" + "\n\n";
			}
		}

		number = 2;
		long_pwd_constraint = part_qm_info_password.password_policy.password_constraint >> number & 1;
		if(long_pwd_constraint==1) {
			if(!isMatch("[\\!\\\"\\#\\$\\%\\&\\'\\(\\)\\*\\+\\,\\-\\.\\/\\:\\;\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]+", passwords)) {
				s_return +=  "Include Special characters" + "\n\n";
			}
		}

		number = 3;
		long_pwd_constraint = part_qm_info_password.password_policy.password_constraint >> number & 1;
		if(long_pwd_constraint==1) {
			// Three or more copies of the same character in a row, such as "aaa", add this line.
			if (isMatch("(.)\\1{2,}", passwords)) {
				s_return += "Must not include characters repeated three or more times consecutively" + "\n\n";
			}
		}

		number = 4;
		long_pwd_constraint = part_qm_info_password.password_policy.password_constraint >> number & 1;
		if(long_pwd_constraint==1) {
			boolean isUserName = false;
			// Whole-string equality ignoring case, unlike the substring test in
			// checkPasswordStrength: with username "bob", "BOB" is flagged and "bob123" is not.
			isUserName = passwords.toLowerCase().equals(username.toLowerCase());
			StringBuilder userNameReversed = new StringBuilder(username.toLowerCase());
			isUserName = isUserName || passwords.toLowerCase().equals(userNameReversed.reverse().toString());
			if (isUserName) {
				s_return += "Must not be the same as the associated username, or the username reversed" + "\n\n";
			}
		}

		// The length check runs whenever password_limit_enable is 1, whatever the rule bits say.
		// For example, "ab" with limit 8 and no other failure yields string_01, "\n", then
		// string_08 formatted with "8".
		if (part_qm_info_password.password_policy.password_limit_enable==1 &&
				passwords.length() < part_qm_info_password.password_policy.password_limit) {

			s_return += isSubstitution(s_return) + context.getResources().getString(R.string.qne_pass_strength_string_01);
			s_return += isSubstitution(s_return) + String.format(context.getResources().getString(R.string.qne_pass_strength_string_08) , String.valueOf(part_qm_info_password.password_policy.password_limit));

		}

		return s_return;

	}

	/**
	 * Searches for a match anywhere in value rather than the whole string; a null argument gives
	 * false, and an invalid pattern throws PatternSyntaxException.
	 */
	public static boolean isMatch(String validateType, CharSequence value) {
		boolean isMatch = false;

		if(value == null || validateType == null) {
			return false;
		}

		isMatch = Pattern.compile(validateType).matcher(value).find();

		return isMatch;
	}

	public static String convertBandwidthDeviceName(Context context, String qts_version, String device_name) {

		String result = "";

		if (device_name == null) {
			return "";
		}

		// Versions are compared part by part as numbers. Names are returned unchanged for "4.3.5" and
		// above, or when the version is missing.
		if(context == null || qts_version == null || qts_version.isEmpty() || ManagerHelper.compareVersion(qts_version, "4.3.5") >= 0) {
			return device_name;
		}

		// Matching is done on the lowercased name, so a "lan" replacement also returns the rest of
		// the name in lowercase: "LAN1" becomes the adapter string followed by "1".
		String deviceName = device_name.toLowerCase();

		if(deviceName.contains("thunderbolt")) {
			result = context.getResources().getString(R.string.thunderbolt_bridge);
		}
		else if(deviceName.contains("wlan") || deviceName.contains("wi-fi")) {
			result = context.getResources().getString(R.string.wifi);
		}
		else if(deviceName.contains("lan")) {
			result = deviceName.replace("lan", context.getResources().getString(R.string.adapter));
		}
		else {
			result = device_name;
		}
		return result;
	}


	/**
	 * Returns "\n" as a separator only when s_return already holds text; null or empty gives "".
	 */
	public static String isSubstitution(String s_return){
		String s_0 = "";
		if (s_return == null)
		{
			s_0 = "";
		}else if (s_return.isEmpty() == true )
		{
			s_0 = "";
		}else {
			s_0 = "\n";
		}

		return  s_0;
	}

	/**
	 * Cuts text typed into an Editable until its weighted length is at most maxLength, removing
	 * the characters just inserted first.
	 */
	public static class NameLengthLimitWatcher implements TextWatcher {
		private int currentEnd = 0;
		/**
		 * Weight of each character outside printable ASCII.
		 */
		private int encodeLength = 3;
		private int maxLength;


		public NameLengthLimitWatcher(int maxLength) {
			setMaxLength(maxLength);
		}

		public final void setMaxLength(int maxLength) {
			// A negative limit is stored as 0.
			if (maxLength >= 0)
				this.maxLength = maxLength;
			else
				this.maxLength = 0;
		}

		public int getMaxLength() {
			return this.maxLength;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Index just past the newly inserted text, where afterTextChanged starts deleting.
			currentEnd = start + count;
		}

		@Override
		public void afterTextChanged(Editable edt) {
			// Each pass removes the character just before currentEnd, so text after the insertion
			// point is kept. Example: limit 5, "abc" plus a typed "é" weighs 6, so "é" is deleted.
			while(calculateLength(edt) > maxLength) {
				currentEnd -= 1;
				edt.delete(currentEnd, currentEnd+1);
			}
		}

		// Printable ASCII counts as one, any other character as encodeLength
		protected int calculateLength(CharSequence c) {
			// Counts UTF-16 units, so a character stored as a surrogate pair weighs 2 ×
			// encodeLength.
			int len = c.length();
			int strLen = 0;
			for(int i = 0; i<len; i++) {
				if((int)c.charAt(i)>=32 && (int)c.charAt(i)<=126) {
					strLen++;
				} else {
					strLen += encodeLength;
				}
			}
			return strLen;
		}
	}

	/** A quota as typed; text that is not a number or does not fit in a long counts as out of range. */
	public static long parseQuota(String text) {
		try {
			// parseLong accepts a sign, so "-5" returns -5; null or "" also throws
			// NumberFormatException here.
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}
}
