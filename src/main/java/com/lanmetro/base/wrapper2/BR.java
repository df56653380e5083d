/*
 * Declares named integer ids as public static final constants, one per name, in alphabetical order
 * starting at _all = 0 and rising by one up to vm = 78, 79 values in all. The class holds nothing
 * else, so code that uses it only reads these constants. Because each value equals the name's
 * position in the sorted list, inserting a name anywhere but the end would move every later value
 * up by one. Code that stores or compares these ids needs them to stay distinct, and each name
 * here maps to a different number.
 */
package com.lanmetro.base.wrapper2;

/**
 * Asks compilers and tools that recognise the "all" token to report no warnings for this class.
 */
@SuppressWarnings("all")
public class BR {
  /**
   * The leading underscore sorts this name before every lowercase name, which is why it holds 0.
   */
  public static final int _all = 0;
  
  public static final int answer = 1;
  
  public static final int autoDetectConnectionSwitchHandler = 2;
  
  public static final int btnText = 3;
  
  public static final int canDoLogin = 4;
  
  public static final int checkBoxMessage = 5;
  
  public static final int checked = 6;
  
  public static final int china = 7;
  
  public static final int confirmMsg = 8;
  
  public static final int connectName = 9;
  
  public static final int currentConnectionMethod = 10;
  
  public static final int description = 11;
  
  public static final int detailDescription = 12;
  
  public static final int editable = 13;
  
  public static final int enableContinueBtn = 14;
  
  public static final int failMsg = 15;
  
  public static final int faqHtmlString = 16;
  
  public static final int global = 17;
  
  public static final int hasNegativeBtn = 18;
  
  public static final int hasNeutralBtn = 19;
  
  public static final int hasPositiveBtn = 20;
  
  public static final int hasQidAccount = 21;
  
  public static final int hideTab = 22;
  
  public static final int index = 23;
  
  public static final int isInfoMode = 24;
  
  public static final int isSearchFinished = 25;
  
  public static final int isShowPassword = 26;
  
  public static final int learnMoreUrl = 27;
  
  public static final int listTitle = 28;
  
  public static final int loginClickHandler = 29;
  
  public static final int loginWithQidClickHandler = 30;
  
  public static final int loginWithQidInfoClickHandler = 31;
  
  public static final int message = 32;
  
  public static final int moreOptionClickHandler = 33;
  
  public static final int negativeBtnText = 34;
  
  public static final int neutralBtnText = 35;
  
  public static final int passcode = 36;
  
  public static final int password = 37;
  
  public static final int positiveBtnText = 38;
  
  public static final int privacyUrl = 39;
  
  public static final int processMsg = 40;
  
  public static final int qidErrorMessage = 41;
  
  public static final int qidTitle = 42;
  
  public static final int questionnaireDescription = 43;
  
  public static final int rememberPassword = 44;
  
  public static final int scanQrCodeClickHandler = 45;
  
  public static final int scannedResult = 46;
  
  /**
   * Names follow plain alphabetical order, so this value depends only on how many names sort
   * before it.
   */
  public static final int secureLogin = 47;
  
  public static final int showBottomBtn = 48;
  
  public static final int showByAnotherWay = 49;
  
  public static final int showContinueBtn = 50;
  
  public static final int showEditServer = 51;
  
  public static final int showEditTabIcon = 52;
  
  public static final int showHint = 53;
  
  public static final int showLoginQid = 54;
  
  public static final int showLoginSuccess = 55;
  
  public static final int showLoginWithQid = 56;
  
  public static final int showNotify = 57;
  
  public static final int showOrDivider = 58;
  
  public static final int showPasswordToggle = 59;
  
  public static final int showRetryBtn = 60;
  
  public static final int showSearchResult = 61;
  
  public static final int showSelectConnection = 62;
  
  public static final int showSelectConnectionMethods = 63;
  
  public static final int showTop = 64;
  
  public static final int showTopIcon = 65;
  
  public static final int showTryFollowingTitle = 66;
  
  public static final int showUdpSearchLogin = 67;
  
  /**
   * The identifier is spelled exactly as shown, and any reference must use this spelling.
   */
  public static final int sowFixIssue = 68;
  
  public static final int status = 69;
  
  public static final int subTitle = 70;
  
  public static final int successMessage = 71;
  
  public static final int text = 72;
  
  public static final int title = 73;
  
  public static final int url = 74;
  
  public static final int userInputHint = 75;
  
  public static final int userInputTitle = 76;
  
  public static final int userName = 77;
  
  /**
   * The last name in the sorted order, so 78 is the highest value and the set covers 0 through 78
   * with no gaps.
   */
  public static final int vm = 78;
}
