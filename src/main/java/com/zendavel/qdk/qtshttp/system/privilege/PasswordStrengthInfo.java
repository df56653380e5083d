package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * The device's password policy: which strength rules a new password must meet.
 */
public class PasswordStrengthInfo {

	/** At least three of: lower case, upper case, digits, special characters. */
	private boolean criteriaLeastThreeOfFollowingPattern;
	/** No character repeated three or more times in a row. */
	private boolean criteriaRepeatedThreeOrMoreCharacters;
	/** Not the user name nor the user name reversed. */
	private boolean criteriaNotMatchUsernameOrReversed;

	public PasswordStrengthInfo(boolean leastThreeOfFollowingPattern, boolean repeatedThreeOrMoreCharacters,
			boolean notMatchUsernameOrReversed) {
		criteriaLeastThreeOfFollowingPattern = leastThreeOfFollowingPattern;
		criteriaRepeatedThreeOrMoreCharacters = repeatedThreeOrMoreCharacters;
		criteriaNotMatchUsernameOrReversed = notMatchUsernameOrReversed;
	}

	public boolean isCriteriaLeastThreeOfFollowingPattern() {
		return criteriaLeastThreeOfFollowingPattern;
	}

	public boolean isCriteriaRepeatedThreeOrMoreCharacters() {
		return criteriaRepeatedThreeOrMoreCharacters;
	}

	public boolean isCriteriaNotMatchUsernameOrReversed() {
		return criteriaNotMatchUsernameOrReversed;
	}
}
