/*
 * Builds a read-only preview of a notification rule as a grid list with three header groups: apps
 * with their categories, a divider, and the criteria of a policy. prepare() registers one
 * view-holder layout per group and stores the group ids, so it has to run before addJob,
 * addCriteria or addSplit append items. Job rows read the shared NotificationOverview.appNameList
 * map for icons and localized names through convert2Multilanguage. Criteria rows map each rule's
 * level onto an info, warning or error section. Exceptions while binding are logged instead of
 * thrown, leaving a row blanked or partly filled.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_app_name;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy_request;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.common.library.comparator.naturalSort.NaturalSortComparator;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

/**
 * Header grid list whose group ids stay -1 until prepare() assigns them from addHeaderGroup.
 */
public class NotificationRulesPreviewGridListView extends QBU_HeaderGridListViewV2 {
    public static final int RULE_TPYE_ALERT = 1;
    public static final int RULE_TPYE_EVENT = 2;
    /**
     * Static, so one display config instance is shared by every job item added through addJob,
     * across all instances of this view.
     */
    private static QBU_DisplayConfig childConfig = new QBU_DisplayConfig(true, false);
    /**
     * Each group id is -1 until prepare() runs. addJob and addCriteria test for a non-negative id
     * and silently drop items before that.
     */
    private int mJobGroupId = -1;
    private int criteriaGroupId = -1;
    private int splitGroupId = -1;
    private int listType = 0;

    public NotificationRulesPreviewGridListView(@NonNull Context context) {
        super(context);
    }

    public NotificationRulesPreviewGridListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationRulesPreviewGridListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes a Base64 string into a Bitmap. BitmapFactory.decodeByteArray returns null when the
     * bytes are not an image, and Base64.decode throws IllegalArgumentException on malformed
     * input. When called from extraDataBind, that exception lands in its catch and the default
     * icon is used.
     */
    public static Bitmap stringConvert2Bitmap(String info) {
        byte[] encodeByte = Base64.decode(info.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
    }

    /**
     * Looks up a display name in NotificationOverview.appNameList.data for app id. An empty key
     * selects the app's own name, and a non-empty key selects that category's name. lan picks
     * which language field is read. Example: id "X", key "", lan "TCH" reads app_name.TCH, and if
     * that is empty the English app_name.ENG is returned instead. Returns "" when nothing is
     * found.
     */
    public static String convert2Multilanguage(String id, String key, String lan) {
        String value = "";
        // Any missing id or category makes requireNonNull throw a NullPointerException. It is
        // logged here, and value stays "" so the English fallback below still gets a try.
        try {
            // lan is compared case-sensitively, so callers pass it upper-cased. A code matching
            // none of the branches leaves value empty and falls through to English.
            if ("ENG".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).ENG : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.ENG;
            } else if ("CHT".equals(lan) || "TCH".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).TCH : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.TCH;
            } else if ("CHS".equals(lan) || "SCH".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).SCH : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.SCH;
            } else if ("DAN".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).DAN : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.DAN;
            } else if ("NOR".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).NOR : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.NOR;
            } else if ("SWE".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).SWE : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.SWE;
            } else if ("KOR".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).KOR : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.KOR;
            } else if ("GER".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).GER : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.GER;
            } else if ("FIN".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).FIN : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.FIN;
            } else if ("FRE".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).FRE : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.FRE;
            } else if ("HUN".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).HUN : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.HUN;
            } else if ("ESM".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).ESM : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.ESM;
            } else if ("ITA".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).ITA : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.ITA;
            } else if ("JPN".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).JPN : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.JPN;
            } else if ("POL".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).POL : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.POL;
            } else if ("POR".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).POR : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.POR;
            } else if ("RUS".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).RUS : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.RUS;
            } else if ("SPA".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).SPA : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.SPA;
            } else if ("THA".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).THA : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.THA;
            } else if ("TUR".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).TUR : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.TUR;
            } else if ("CZE".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).CZE : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.CZE;
            } else if ("ROM".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).ROM : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.ROM;
            } else if ("GRK".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).GRK : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.GRK;
            } else if ("DUT".equals(lan)) {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).DUT : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.DUT;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        // fall back to English when no translation is available
        if (TextUtils.isEmpty(value)) {
            // This lookup has its own try. An id missing from appNameList.data, or a key
            // missing from its categories, is logged and value stays empty. For "ENG"
            // with an empty English name, the same lookup simply runs a second time.
            try {
                value = !TextUtils.isEmpty(key) ? Objects.requireNonNull(Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).categories.get(key)).ENG : Objects.requireNonNull(NotificationOverview.appNameList.data.get(id)).app_name.ENG;
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        // Either the localized text, the English text, or "" when the id or key is absent or both
        // names are empty.
        return value;
    }

    public void setListType(int type) {
        listType = type;
    }

    @Override
    public void prepare() {
        // The base setup has to run before layouts are registered and header groups added.
        super.prepare();
        setDisPlayMode(1);
        // Each registerLayoutPair binds a view-holder class to its layout and yields a layout id.
        // The same id is passed as both entries of the view-mode mapping, so the row looks the
        // same whichever mode is used.
        int jobLayoutId = registerLayoutPair(EventPreviewJobItem.class, R.layout.widget_nc_rules_event_preview_job_item);
        // The group order here fixes the list order: job items first, then the divider, then the
        // criteria.
        mJobGroupId = addHeaderGroup(null, registerViewModeLayoutMapping(jobLayoutId, jobLayoutId), new QBU_DisplayConfig(true, false), null);

        // The divider group holds SplitViewHolder rows, which bind no data.
        int splitId = registerLayoutPair(SplitViewHolder.class, R.layout.widget_nc_preview_split);
        splitGroupId = addHeaderGroup(null, registerViewModeLayoutMapping(splitId, splitId), new QBU_DisplayConfig(false, false), null);

        int criteriaId = registerLayoutPair(CriteriaItem.class, R.layout.widget_nc_preview_notification_criteria);
        criteriaGroupId = addHeaderGroup(null, registerViewModeLayoutMapping(criteriaId, criteriaId), new QBU_DisplayConfig(false, false), null);
    }

    /**
     * Adds one app row keyed by app.name. The whole Apps object is the bound data, which
     * EventPreviewJobItem.extraDataBind unpacks. Does nothing before prepare().
     */
    public void addJob(qm_policy_request.Apps app) {
        if (mJobGroupId >= 0) {
            addItem(app.name, app, childConfig, mJobGroupId);
        }
    }

    /**
     * Adds one criteria row keyed by the policy name, bound later by CriteriaItem.extraDataBind.
     */
    public void addCriteria(qm_policy.Policies policies) {
        if (criteriaGroupId >= 0) {
            addItem(policies.name, policies, new QBU_DisplayConfig(false, false), criteriaGroupId);
        }
    }

    /**
     * Adds a divider row with empty key and data. It uses splitGroupId, so prepare() must already
     * have set it.
     */
    public void addSplit() {
        addItem("", "", new QBU_DisplayConfig(false, false), splitGroupId);
    }

    /**
     * Row for one app: icon, localized app name, and a vertical list of localized category names
     * built at bind time.
     */
    public static class EventPreviewJobItem extends QBU_BaseViewHolder {
        private Context context;
        private LinearLayout llCategory;

        public EventPreviewJobItem(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        /**
         * Caches the row views. context is refetched from the view if the constructor did not
         * leave one, because extraDataBind needs it to create the category TextViews.
         */
        @Override
        protected void bindView(@NonNull View itemView) {
            if (context == null) {
                context = itemView.getContext();
            }
            mTittle = itemView.findViewById(R.id.tv_rules_event_app_name);
            mInfoIcon = itemView.findViewById(R.id.iv_rules_event_icon);
            llCategory = itemView.findViewById(R.id.ll_rules_category_list);
        }

        /**
         * Fills the row from a qm_policy_request.Apps. Other object types are ignored and the row
         * keeps its previous content.
         */
        @Override
        public void extraDataBind(Object object) {
            if (object instanceof qm_policy_request.Apps) {
                try {
                    qm_policy_request.Apps app = (qm_policy_request.Apps) object;
                    // A null data, from an app name absent in the shared map, throws on the next
                    // line. The catch then shows the default icon and clears the text.
                    qm_app_name.Data data = NotificationOverview.appNameList.data.get(app.name);
                    // A null icon becomes an empty String, so replace() can always be called on
                    // iconData and the default icon is used.
                    String iconData = data.icon == null ? "" : data.icon+"";
                    // Only this exact, case-sensitive prefix is stripped before decoding. Any
                    // other prefix stays in the string passed to the Base64 decoder.
                    iconData = iconData.replace("data:image/GIF;base64,", "");
                    // An empty string after stripping means there is no usable icon, so the
                    // bundled default is shown.
                    if(!TextUtils.isEmpty(iconData)){
                        ((ImageView) mInfoIcon).setImageBitmap(stringConvert2Bitmap(iconData));
                    }else{
                        ((ImageView) mInfoIcon).setImageResource(R.drawable.ic_gereral_app);
                    }

                    // The empty key makes convert2Multilanguage return the app name rather than a
                    // category. The language is upper-cased to match its codes.
                    mTittle.setText(convert2Multilanguage(app.name, "", ManagerHelper.getQpkgLanguage().toUpperCase()));
                    // Rows are reused, so the categories added for a previous app must be removed
                    // before new TextViews are appended.
                    llCategory.removeAllViews();

                    // When innominate is set, every category the app defines in the shared map is
                    // listed rather than only those in app.categories.
                    if (app.innominate) {
                        ArrayList<String> ans = new ArrayList<>();
                        for (Map.Entry<String, qm_app_name.AppName> element : data.categories.entrySet()) {
                            ans.add(convert2Multilanguage(app.name, element.getKey(), ManagerHelper.getQpkgLanguage().toUpperCase()));
                        }
                        // The localized names are sorted with the natural-sort comparator.
                        // Category text is compared after translation, so the order follows the
                        // current language.
                        Comparator<String> comparator = new NaturalSortComparator(false);
                        Collections.sort(ans, (lhs, rhs) -> comparator.compare(lhs, rhs));
                        for (String element : ans) {
                            TextView tv = new TextView(context);
                            tv.setText(element);
                            llCategory.addView(tv);
                        }
                    } else {
                        // Non-innominate apps list only their chosen categories, in the order
                        // given and without sorting. An empty list leaves llCategory empty.
                        for (String category : app.categories) {
                            TextView tv = new TextView(context);
                            tv.setText(convert2Multilanguage(app.name, category, ManagerHelper.getQpkgLanguage().toUpperCase()));
                            llCategory.addView(tv);
                        }
                    }
                } catch (Exception e) {
                    // Any failure resets the whole row to the default icon, an empty title and no
                    // categories, so stale content from a recycled row does not remain.
                    DebugLog.log(e);
                    ((ImageView) mInfoIcon).setImageResource(R.drawable.ic_gereral_app);
                    mTittle.setText("");
                    llCategory.removeAllViews();
                }
            }
        }
    }

    /**
     * Divider row with no views to look up and no data to bind. Its look comes entirely from its
     * layout.
     */
    public static class SplitViewHolder extends QBU_BaseViewHolder {
        public SplitViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(@NonNull View itemView) {

        }

        @Override
        public void extraDataBind(Object object) {

        }
    }

    /**
     * Row summarizing a policy's criteria. It has one section per alert level (info, warning,
     * error) with its condition and keywords, plus optional threshold and time-range rows.
     */
    public static class CriteriaItem extends QBU_BaseViewHolder {
        private Context context;

        private ConstraintLayout clInfo;
        private TextView tvInfoConditions;
        private TextView tvInfoKeywordsTitle;
        private TextView tvInfoKeywords;
        private LinearLayout llInfoKeywords;

        private ConstraintLayout clWarning;
        private TextView tvWarningConditions;
        private TextView tvWarningKeywordsTitle;
        private TextView tvWarningKeywords;
        private LinearLayout llWarningKeywords;

        private ConstraintLayout clError;
        private TextView tvErrorConditions;
        private TextView tvErrorKeywordsTitle;
        private TextView tvErrorKeywords;
        private LinearLayout llErrorKeywords;

        private LinearLayout llMoreThan;
        private TextView tvMoreThan;
        private LinearLayout llTimeRange;
        private TextView tvTimeRange;

        public CriteriaItem(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        /**
         * Caches the views, writes the fixed keyword labels and hides every optional section.
         * extraDataBind only ever sets sections to VISIBLE, so starting them GONE is what keeps
         * sections of levels absent from the policy hidden.
         */
        @Override
        protected void bindView(@NonNull View itemView) {
            if (context == null) {
                context = itemView.getContext();
            }

            clInfo = itemView.findViewById(R.id.cl_alert_info);
            tvInfoConditions = itemView.findViewById(R.id.tv_alert_info_conditions);
            tvInfoKeywordsTitle = itemView.findViewById(R.id.tv_alert_info_keywords_title);
            tvInfoKeywords = itemView.findViewById(R.id.tv_alert_info_keywords);
            llInfoKeywords = itemView.findViewById(R.id.ll_alert_info_keywords_list);

            clWarning = itemView.findViewById(R.id.cl_alert_warning);
            tvWarningConditions = itemView.findViewById(R.id.tv_alert_warning_conditions);
            tvWarningKeywordsTitle = itemView.findViewById(R.id.tv_alert_warning_keywords_title);
            tvWarningKeywords = itemView.findViewById(R.id.tv_alert_warning_keywords);
            llWarningKeywords = itemView.findViewById(R.id.ll_alert_warning_keywords_list);

            clError = itemView.findViewById(R.id.cl_alert_error);
            tvErrorConditions = itemView.findViewById(R.id.tv_alert_error_conditions);
            tvErrorKeywordsTitle = itemView.findViewById(R.id.tv_alert_error_keywords_title);
            tvErrorKeywords = itemView.findViewById(R.id.tv_alert_error_keywords);
            llErrorKeywords = itemView.findViewById(R.id.ll_alert_eror_keywords_list);

            llMoreThan = itemView.findViewById(R.id.ll_more_than);
            tvMoreThan = itemView.findViewById(R.id.tv_more_than_value);
            llTimeRange = itemView.findViewById(R.id.ll_time_range);
            tvTimeRange = itemView.findViewById(R.id.tv_time_range_value);

            // Each label reads as the localized string followed by ": ". The error label builds
            // the same text by concatenation.
            tvInfoKeywordsTitle.setText(String.format("%s: ", context.getString(R.string.ncs_rule102)));
            tvWarningKeywordsTitle.setText(String.format("%s: ", context.getString(R.string.ncs_rule102)));
            tvErrorKeywordsTitle.setText(context.getString(R.string.ncs_rule102) + ": ");

            // All five optional blocks start hidden. A block becomes visible only when
            // extraDataBind finds an enabled rule, a positive threshold or enabled timing for it.
            clInfo.setVisibility(View.GONE);
            clWarning.setVisibility(View.GONE);
            clError.setVisibility(View.GONE);
            llMoreThan.setVisibility(View.GONE);
            llTimeRange.setVisibility(View.GONE);

        }

        /**
         * Fills the sections from a qm_policy.Policies. Any other object type is ignored.
         */
        @Override
        public void extraDataBind(Object object) {
            if (object instanceof qm_policy.Policies) {
                try {
                    qm_policy.Policies data = ((qm_policy.Policies) object);
                    // Each rule is routed by its level. When two rules share a level, the later
                    // one overwrites the texts of that section.
                    for (qm_policy_request.Rules rules : data.rules) {
                        // Keywords are built for every rule, but they are shown only when the
                        // condition is not 1.
                        String keywords = QtsNCHelper.keywordsToString(context, rules, data.apps, false, false);
                        // level "1" = info, "2" = warning, "4" = error
                        switch (rules.level) {
                            case "1":
                                if (rules.enable) {
                                    clInfo.setVisibility(View.VISIBLE);
                                }
                                tvInfoConditions.setText(QtsNCHelper.conditionToString(context, rules.condition));
                                // Condition 1 shows "---" in place of the keyword list. Texts are
                                // set even for disabled rules, whose section simply stays hidden.
                                tvInfoKeywords.setText(rules.condition == 1 ? "---" : keywords);
                                break;
                            case "2":
                                if (rules.enable) {
                                    clWarning.setVisibility(View.VISIBLE);
                                }
                                tvWarningConditions.setText(QtsNCHelper.conditionToString(context, rules.condition));
                                tvWarningKeywords.setText(rules.condition == 1 ? "---" : keywords);
                                break;
                            case "4":
                                if (rules.enable) {
                                    clError.setVisibility(View.VISIBLE);
                                }
                                tvErrorConditions.setText(QtsNCHelper.conditionToString(context, rules.condition));
                                tvErrorKeywords.setText(rules.condition == 1 ? "---" : keywords);
                                break;
                        }
                    }

                    // The "more than" row appears only for policies of type 1 with a positive
                    // threshold. For example, threshold 5 shows "5", while a threshold of 0 or
                    // another type keeps the row hidden.
                    if (data.type == 1 && data.threshold > 0) {
                        llMoreThan.setVisibility(View.VISIBLE);
                        tvMoreThan.setText(String.valueOf(data.threshold));
                    }

                    // The time-range row is shown only when timing is enabled. Its text comes from
                    // QtsNCHelper.timeRangeToString over timing.during.
                    if (data.timing.enable) {
                        llTimeRange.setVisibility(View.VISIBLE);
                        tvTimeRange.setText(QtsNCHelper.timeRangeToString(data.timing.during));
                    }

                } catch (Exception e) {
                    // An exception, such as a null rules list or timing, is logged. Sections
                    // already made visible and texts already set before the failure stay as they
                    // are.
                    DebugLog.log(e);
                }
            }
        }
    }
}
