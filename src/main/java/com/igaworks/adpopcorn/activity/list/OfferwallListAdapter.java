/*
 * Builds the rows of an offerwall campaign list for an AbsListView, one row per CampaignModel. The
 * static APCustomOfferwallLayout.layoutResId picks the mode on every getView call: zero means a
 * row built in code by OfferwallItemViewFactory and fully styled here, and any other value means
 * that layout resource is inflated and only the views with non-zero resource ids are filled with
 * plain text. Both modes reuse a convertView through a ViewHolder stored as its tag. Both read
 * per-campaign participation flags from PreferenceHelper, load the play icon and badges through
 * ResourceImageLoader, and fetch the campaign icon through ImageDownloader. Each returned row is
 * kept as a weak reference so that recycle() can release the views later.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.widget.CampaignIconView;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.ResourceImageLoader;
import com.igaworks.adpopcorn.cores.common.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.common.CampaignViewUtils;
import com.igaworks.adpopcorn.cores.common.ImageDownloader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.CampaignModel;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;
import com.igaworks.adpopcorn.style.ThemeStyle;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * getItem always returns null and getItemId always returns 0, so a click handler has to map the
 * position back to the campaign list it passed in.
 */
public class OfferwallListAdapter extends BaseAdapter {

    /**
     * Supplies the participated, applied, stopped and ended labels, and is passed to
     * CampaignViewUtils to get the text for each campaign type.
     */
    private AdPopcornSettings       textResources;
    /**
     * Each call to getView appends the row it returns, reused convertViews included, so one row
     * object can be listed many times. Weak references keep this list from holding rows in memory.
     * recycle() walks the list and then sets it to null.
     */
    private List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
    private Context                 context;
    private List<CampaignModel>     items;

    /**
     * Used only in the built-in path, where it is handed to
     * OfferwallItemViewFactory.createItemView.
     */
    private boolean                 fullWidth;
    /**
     * Besides going to the factory, it suppresses the first row's new mark, which shows only when
     * this is false.
     */
    private boolean                 showIcons;
    /**
     * densityScale and textScale are read once from ScreenScale here, so a scale change after
     * construction is not picked up. densityScale sizes most corner radii and the icon download
     * size, and textScale sizes text.
     */
    private double                  densityScale;
    private double                  textScale;
    /**
     * The four drawables are built once and set as the background of many rows at the same time.
     * This one has a white fill and a 2 px border in theme color 0.
     */
    private GradientDrawable        whiteBackground;
    /**
     * Both gradient ends use theme color 0, so the fill is solid theme color with a border in the
     * same color.
     */
    private GradientDrawable        accentBackground;
    /**
     * new int[2] sets both gradient colors to 0, so the fill is transparent and only the 1 px red
     * border shows. Closed rows put it behind their stopped or ended label.
     */
    private GradientDrawable        redBackground;
    /**
     * Has the same transparent fill as redBackground but a 2 px theme-color border. Closed rows
     * put it behind their reward text.
     */
    private GradientDrawable        closedRewardBackground;

    /**
     * Needs ThemeStyle to already return a parsable color string for index 0, because
     * Color.parseColor throws IllegalArgumentException on anything else. Corner radii are
     * truncated to int; for example, 20 × a density scale of 1.5 gives 30.
     */
    public OfferwallListAdapter(Context context, List<CampaignModel> items, AdPopcornSettings textResources, boolean showIcons, boolean isFull) {
        this.context = context;
        this.fullWidth = isFull;
        this.items = items;
        this.textResources = textResources;
        this.showIcons = showIcons;
        this.densityScale = ScreenScale.getDensityScale();
        this.textScale = ScreenScale.getTextScale();

        int[] color = {ThemeStyle.getThemeColor(0), ThemeStyle.getThemeColor(0)};
        this.accentBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
        this.accentBackground.setShape(GradientDrawable.RECTANGLE);
        this.accentBackground.setCornerRadius((int) (20/* 배경 모서리 둥근 정도 */ * this.densityScale));
        this.accentBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.accentBackground.setStroke(2, Color.parseColor(ThemeStyle.getThemeColorString(0)));

        this.whiteBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
        this.whiteBackground.setShape(GradientDrawable.RECTANGLE);
        this.whiteBackground.setCornerRadius((int) (20/* 배경 모서리 둥근 정도 */ * this.densityScale));
        this.whiteBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.whiteBackground.setStroke(2/* 배경 테두리 두께값 */, Color.parseColor(ThemeStyle.getThemeColorString(0)));

        this.redBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
        this.redBackground.setShape(GradientDrawable.RECTANGLE);
        // This radius is scaled by textScale, so with a text scale of 1.2 it is (int) 24.0 = 24
        // whatever the density is.
        this.redBackground.setCornerRadius((int)(20/* 배경 모서리 둥근 정도 */ * this.textScale));
        this.redBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.redBackground.setStroke(1/* 배경 테두리 두께값 */, Color.parseColor("#ff0000"));

        this.closedRewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
        this.closedRewardBackground.setShape(GradientDrawable.RECTANGLE);
        this.closedRewardBackground.setCornerRadius((int) (20/* 배경 모서리 둥근 정도 */ * this.densityScale));
        this.closedRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.closedRewardBackground.setStroke(2/* 배경 테두리 두께값 */, Color.parseColor(ThemeStyle.getThemeColorString(0)));
    }

    /**
     * Passes every row still reachable to RecycleUtils.recursiveRecycle and then drops the list.
     * Because getView appends to viewRefs, rows must not be requested after this call. A second
     * call does nothing, thanks to the null check.
     */
    public void recycle() {
        try {
            if (this.viewRefs != null) {
                Iterator<WeakReference<View>> iterator = this.viewRefs.iterator();
                while (iterator.hasNext()) {
                    WeakReference<View> ref = iterator.next();
                    // get() returns null for a row that has already been collected, and that null
                    // is passed on as is.
                    RecycleUtils.recursiveRecycle(ref.get());
                }
                this.viewRefs.clear();
                this.viewRefs = null;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView and items.get is
        // never reached.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no bounds check: position must be below getCount().
        CampaignModel model = this.items.get(position);
        String defaultAdvertIconUrl = model.getIconUrl();
        String title = model.getTitle();
        String reward = model.getRewardText();
        int type = model.getCampaignType();
        String campaignKey = model.getCampaignKey();
        int badgeType = model.getBadgeType();
        int campaignColor = CampaignViewUtils.getCampaignColor(type);
        String typeText = CampaignViewUtils.getCampaignTypeText(this.textResources, type);
        boolean isClosed = model.isClosed();
        int closedStatus = model.getClosedStatus();
        String scheduleText = model.getScheduleText();


        // Made new for each row, unlike the shared backgrounds, because its color depends on the
        // campaign type.
        int[] color = {campaignColor, campaignColor};
        GradientDrawable typeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
        typeBackground.setShape(GradientDrawable.RECTANGLE);
        // For example, with a text scale of 2.0 the radius is (int) (18 × 2.0) = 36.
        typeBackground.setCornerRadius((int)(18/* 배경 모서리 둥근 정도 */ * this.textScale));
        typeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        typeBackground.setStroke(1/* 배경 테두리 두께값 */, Color.parseColor("#ffffff"));

        // The flag is static and read on every call, so a convertView passed in is expected to
        // have been built by this same path.
        if (APCustomOfferwallLayout.layoutResId == 0) {


            View view;
            ViewHolder holder;

            // New rows look up their children by fixed ids 0–7 and 9–14. These ids and the casts
            // must match the views the factory creates, because an id that isn't found yields a
            // null field and a mismatched type throws ClassCastException.
            if (convertView == null) {
                holder = new ViewHolder();
                view = OfferwallItemViewFactory.createItemView(this.context, this.showIcons, true, this.fullWidth);
                holder.background = (LinearLayout) view.findViewById(0);
                holder.thumbnail = (CampaignIconView) view.findViewById(1);
                holder.videoIcon = (ImageView) view.findViewById(2);
                holder.infoContainer = (LinearLayout) view.findViewById(3);
                holder.title = (TextView) view.findViewById(4);
                holder.schedule = (TextView) view.findViewById(5);
                holder.rewardLayout = (LinearLayout) view.findViewById(6);
                holder.reward = (TextView) view.findViewById(7);
                holder.badgeIcon = (ImageView) view.findViewById(9);
                holder.partiType = (TextView) view.findViewById(10);
                holder.newMark = (ImageView) view.findViewById(11);
                holder.extraIcon = (ImageView) view.findViewById(12);
                holder.divider = (ImageView) view.findViewById(13);
                holder.conditionLayout = (LinearLayout) view.findViewById(14);
                // Records the position only when the row is created and is not updated on reuse.
                holder.position = position;
                view.setTag(holder);
            } else {
                view = convertView;
                // A reused row still carries the previous campaign's look, so every step below
                // sets each visibility, background, color and filter it touches on both branches.
                holder = (ViewHolder) convertView.getTag();
            }

            // The new mark shows only on row 0, only when the model has one, and only when icons
            // are hidden. extraIcon is hidden either way.
            if ((position == 0) && (model.hasNewMark() == true) && (!this.showIcons)) {
                holder.newMark.setVisibility(View.VISIBLE);
                holder.extraIcon.setVisibility(View.GONE);
            } else {
                holder.newMark.setVisibility(View.GONE);
                holder.extraIcon.setVisibility(View.GONE);
            }

            holder.infoContainer.setBackgroundColor(Color.TRANSPARENT);

            if (isClosed == true) {
                // #1a000000 is black at alpha 0x1a out of 0xff, a light gray tint that closed rows
                // share with their thumbnail filter.
                holder.background.setBackgroundColor(Color.parseColor("#1a000000"));
            } else {
                holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // Campaign types 16, 26 and 27 show the play icon, loaded from the bundled resource
            // path.
            if ((type == 16) || (type == 26) || (type == 27)) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                ResourceImageLoader.setImage(this.context,
                        "com/igaworks/adpopcorn/res/ic_play.png",
                        holder.videoIcon,
                        false);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            // participated stays false for every type except 7, 23 and 25. For those types it is
            // the boolean stored under "participateFlag" for campaignKey, defaulting to false.
            boolean participated;
            String participationLabel = "";
            participated = false;

            // Types 7 and 23 show participatedLabel once participated, while type 25 shows
            // appliedLabel.
            if ((type == 7) || (type == 23)) {
                participated =
                        PreferenceHelper.getInstance().getBoolean(this.context, "participateFlag", campaignKey, false);
                if (participated == true) {
                    participationLabel = this.textResources.participatedLabel;
                }
            }

            if (type == 25) {
                participated =
                        PreferenceHelper.getInstance().getBoolean(this.context, "participateFlag", campaignKey, false);
                if (participated == true) {
                    participationLabel = this.textResources.appliedLabel;
                }
            }

            // A participated campaign shows its label, padded with one space on each side, in
            // place of the reward. The color pairs are the reverse of the reward display: here
            // inverted themes get white text on accent, and the normal theme gets theme-colored
            // text on white.
            if (participated == true) {
                if (ThemeStyle.isInverted() == true) {
                    CampaignViewUtils.applyTextStyle(holder.reward,
                            " " + participationLabel + " ",
                            28,
                            Typeface.NORMAL,
                            Color.parseColor("#ffffff"),
                            null,
                            0,
                            0,
                            TextUtils.TruncateAt.END,
                            true,
                            this.textScale);

                    holder.reward.setBackgroundDrawable(this.accentBackground);
                } else {
                    CampaignViewUtils.applyTextStyle(holder.reward,
                            " " + participationLabel + " ",
                            28,
                            Typeface.NORMAL,
                            Color.parseColor(ThemeStyle.getThemeColorString(0)),
                            null,
                            0,
                            0,
                            TextUtils.TruncateAt.END,
                            true,
                            this.textScale);
                    holder.reward.setBackgroundDrawable(this.whiteBackground);
                }
            } else {
                // An empty or null reward leaves blank text and removes the background, so no
                // empty pill is drawn.
                if ((reward == null) || (reward.length() == 0)) {
                    CampaignViewUtils.applyTextStyle(holder.reward,
                            "",
                            24,
                            Typeface.NORMAL,
                            Color.parseColor("#ffffff"),
                            null,
                            0,
                            1,
                            TextUtils.TruncateAt.END,
                            true,
                            this.textScale);

                    holder.reward.setBackgroundDrawable(null);
                } else {
                    // The text size shrinks as the reward gets longer: 9 or more characters gives
                    // 20, 7–8 gives 24, and anything shorter keeps 28. For example, "150,000P" has
                    // 8 characters, so it gets 24.
                    int rewardTextSize = 28;
                    if ((reward != null) && (reward.length() >= 9)) {
                        rewardTextSize = 20;
                    } else if ((reward != null) && (reward.length() >= 7)) {
                        rewardTextSize = 24;
                    }

                    // In inverted themes the reward is theme-colored text on the white background;
                    // otherwise it is white text on the accent background.
                    if (ThemeStyle.isInverted() == true) {
                        CampaignViewUtils.applyTextStyle(holder.reward,
                                reward,
                                rewardTextSize,
                                Typeface.NORMAL,
                                Color.parseColor(ThemeStyle.getThemeColorString(0)),
                                null,
                                0,
                                0,
                                TextUtils.TruncateAt.END,
                                true,
                                this.textScale);
                        holder.reward.setBackgroundDrawable(this.whiteBackground);
                    } else {
                        CampaignViewUtils.applyTextStyle(holder.reward,
                                reward, rewardTextSize,
                                Typeface.NORMAL,
                                Color.parseColor("#ffffff"),
                                null,
                                0,
                                0,
                                TextUtils.TruncateAt.END,
                                true,
                                this.textScale);
                        holder.reward.setBackgroundDrawable(this.accentBackground);
                    }
                }
            }

            // The title is styled in the same way for open and closed rows.
            CampaignViewUtils.applyTextStyle(holder.title,
                    title,
                    27,
                    Typeface.NORMAL,
                    Color.parseColor("#495057"),
                    null,
                    0,
                    2,
                    TextUtils.TruncateAt.END,
                    true,
                    this.textScale);
            // An open row shows its type label on the per-type colored background, hides the
            // schedule, and clears the thumbnail filter that a reused closed row may still carry.
            if (isClosed == false) {
                CampaignViewUtils.applyTextStyle(holder.partiType,
                        typeText,
                        23,
                        Typeface.NORMAL,
                        Color.parseColor("#ffffff"),
                        null,
                        0,
                        1,
                        TextUtils.TruncateAt.END,
                        false,
                        this.textScale);

                // Unit 0 is TypedValue.COMPLEX_UNIT_PX. A type text longer than 9 characters drops
                // to 18 × textScale px; for example, 1.5 gives 27 px.
                if ((typeText != null) && (typeText.length() > 9)) {
                    holder.partiType.setTextSize(0, (int)(18 * this.textScale));
                }

                holder.partiType.setBackgroundDrawable(typeBackground);
                holder.schedule.setVisibility(View.GONE);
                holder.divider.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.thumbnail.clearColorFilter();
            } else {
                // A closed status of 1 shows stoppedLabel, and any other value shows endedLabel.
                // Both show scheduleText in red below.
                if (closedStatus == 1) {
                    CampaignViewUtils.applyTextStyle(holder.partiType, this.textResources.stoppedLabel, 23,
                            Typeface.NORMAL,
                            Color.parseColor("#ff0000"),
                            null,
                            0,
                            1,
                            TextUtils.TruncateAt.END,
                            false,
                            this.textScale);

                    CampaignViewUtils.applyTextStyle(holder.schedule,
                            scheduleText,
                            21,
                            Typeface.NORMAL,
                            Color.parseColor("#ff0000"),
                            null,
                            0,
                            2,
                            TextUtils.TruncateAt.END,
                            false,
                            this.textScale);
                } else {
                    CampaignViewUtils.applyTextStyle(holder.partiType,
                            this.textResources.endedLabel,
                            23,
                            Typeface.NORMAL,
                            Color.parseColor("#ff0000"),
                            null,
                            0,
                            1,
                            TextUtils.TruncateAt.END,
                            false,
                            this.textScale);

                    CampaignViewUtils.applyTextStyle(holder.schedule,
                            scheduleText,
                            21,
                            Typeface.NORMAL,
                            Color.parseColor("#ff0000"),
                            null,
                            0,
                            2,
                            TextUtils.TruncateAt.END,
                            false,
                            this.textScale);
                }

                // The stopped or ended label sits on the transparent, red-bordered shared
                // background.
                holder.partiType.setBackgroundDrawable(this.redBackground);
                holder.schedule.setVisibility(View.VISIBLE);
                // This runs after the reward branch, so closed rows always end with
                // closedRewardBackground behind the reward, replacing the earlier choice.
                holder.reward.setBackgroundDrawable(this.closedRewardBackground);
                holder.divider.setBackgroundColor(Color.parseColor("#ffffff"));
                // SRC_ATOP lays the same translucent black as the row tint over the icon's opaque
                // pixels only.
                holder.thumbnail.setColorFilter(0x1a000000, PorterDuff.Mode.SRC_ATOP);
            }

            // Badge types 1, 2 and 3 load the new, hot and end images. Any other value hides the
            // badge view.
            if (badgeType == 1) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                ResourceImageLoader.setImage(this.context,
                        "com/igaworks/adpopcorn/res/badge_new.png",
                        holder.badgeIcon,
                        false);
            } else if (badgeType == 2) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                ResourceImageLoader.setImage(this.context,
                        "com/igaworks/adpopcorn/res/badge_hot.png",
                        holder.badgeIcon,
                        false);
            } else if (badgeType == 3) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                ResourceImageLoader.setImage(this.context,
                        "com/igaworks/adpopcorn/res/badge_end.png",
                        holder.badgeIcon,
                        false);
            } else {
                holder.badgeIcon.setVisibility(View.GONE);
            }

            // The URL is set as the thumbnail's tag before the download request is made for that
            // view.
            holder.thumbnail.setTag(defaultAdvertIconUrl);
            // Requests a square of 128 × densityScale px; for example, a scale of 2.0 gives 256 ×
            // 256.
            ImageDownloader.download(this.context,
                    defaultAdvertIconUrl,
                    holder.thumbnail,
                    (int) (128 * this.densityScale),
                    (int) (128 * this.densityScale),
                    null);
            // Reused rows are added again, so this list grows with every call rather than with the
            // number of distinct rows.
            this.viewRefs.add(new WeakReference<View>(view));
            return view;
        }



        // Custom-layout path: only text, visibility, background color and icon filter are set
        // here, and fonts, sizes and colors come from the supplied layout.
        View view;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false lets the root's layout params resolve while
            // leaving the list view to attach the row itself.
            view = inflater.inflate(APCustomOfferwallLayout.layoutResId/* 리니어 베이스 레이아웃 맨차일드 아이디 */, parent, false);

            // A holder field is filled only when its resource id is non-zero. Every later use is
            // guarded by the same check, which is what keeps the fields left null from being
            // touched.
            if (APCustomOfferwallLayout.backgroundLayoutResId != 0) {
                holder.background = (LinearLayout) view.findViewById(APCustomOfferwallLayout.backgroundLayoutResId/* 배경 레이아웃 */);
            }

            if (APCustomOfferwallLayout.campaignIconIvResId != 0) {
                holder.campaignIcon = (ImageView) view.findViewById(APCustomOfferwallLayout.campaignIconIvResId/* 캠페인 아이콘 이미지뷰 */);
            }

            if (APCustomOfferwallLayout.videoIconIvResId != 0) {
                holder.videoIcon = (ImageView) view.findViewById(APCustomOfferwallLayout.videoIconIvResId/* 비디오 아이콘 이미지뷰 */);
            }

            if (APCustomOfferwallLayout.titleTvResId != 0) {
                holder.title = (TextView) view.findViewById(APCustomOfferwallLayout.titleTvResId/* 타이틀 텍스트뷰 */);
            }

            if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                holder.schedule =  (TextView) view.findViewById(APCustomOfferwallLayout.scheduleTvResId/* 기간 텍스트뷰 */);
            }

            if (APCustomOfferwallLayout.rewardTvResId != 0) {
                holder.reward = (TextView) view.findViewById(APCustomOfferwallLayout.rewardTvResId/* 보상 텍스트뷰 */);
            }

            if (APCustomOfferwallLayout.badgeIconIvResId != 0) {
                holder.badgeIcon = (ImageView) view.findViewById(APCustomOfferwallLayout.badgeIconIvResId/* 뱃지 아이콘 이미지뷰 */);
            }

            if (APCustomOfferwallLayout.partiTypeTvResId != 0) {
                holder.partiType = (TextView) view.findViewById(APCustomOfferwallLayout.partiTypeTvResId/* 참여형태 텍스트뷰 */);
            }

            if (APCustomOfferwallLayout.conditionTvResId != 0) {
                holder.condition = (TextView) view.findViewById(APCustomOfferwallLayout.conditionTvResId/* 달성조건 텍스트뷰 */);
            }

            holder.position = position;
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Closed rows get the same translucent gray as in the built-in path, and open rows get
        // white.
        if (APCustomOfferwallLayout.backgroundLayoutResId != 0) {
            if (isClosed == true) { // 종료/중단 된 아이템인 경우
                //  회색 background 설정
                holder.background.setBackgroundColor(Color.parseColor("#1a000000"));
            } else {
                //  흰색 background 설정
                holder.background.setBackgroundColor(Color.parseColor("#" + "ffffff"));
            }
        }


        // height 적용
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                APCustomOfferwallLayout.height
        );
        // The configured height is applied to the background view as list params, with a width of
        // MATCH_PARENT and a height of APCustomOfferwallLayout.height. Nothing is applied without
        // a background id.
        if (APCustomOfferwallLayout.backgroundLayoutResId != 0) {
            holder.background.setLayoutParams(layoutParams);
        }

        // Uses the same video types (16, 26 and 27) and play icon as the built-in path.
        if (APCustomOfferwallLayout.videoIconIvResId != 0) {
            if ((type == 16) || (type == 26) || (type == 27)) {
                //  비디오 광고인 경우 비디오 아이콘 표시
                holder.videoIcon.setVisibility(View.VISIBLE);
                // 비디오 아이콘 설정

                ResourceImageLoader.setImage(this.context,
                        "com/igaworks/adpopcorn/res/ic_play.png",
                        holder.videoIcon,
                        false);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
        }


        // Without a reward view, the participation flag is never read.
        boolean participated = false;

        if (APCustomOfferwallLayout.rewardTvResId != 0) {

            String participationLabel = "";
            // Uses the same type and label rules as the built-in path: 7 and 23 take
            // participatedLabel, and 25 takes appliedLabel.
            if ((type == 7) || (type == 23)) {
                participated = PreferenceHelper.getInstance().getBoolean(this.context, "participateFlag", campaignKey, false);
                if (participated == true) {
                    participationLabel = textResources.participatedLabel;
                }
            }

            if (type == 25) {
                participated = PreferenceHelper.getInstance().getBoolean(this.context, "participateFlag", campaignKey, false);
                if (participated == true) {
                    participationLabel = textResources.appliedLabel;
                }
            }


            // reward 처리
            if (participated == true) {
                // Uses the same padded label as the built-in path, with no background swap.
                holder.reward.setText(" " + participationLabel + " ");
            } else {
                if ((reward == null) || (reward.length() == 0)) {
                    holder.reward.setText("");
                } else {
                    holder.reward.setText(reward);
                }
            }
        }


        if (APCustomOfferwallLayout.titleTvResId != 0) {
            // title 처리
            holder.title.setText(title);
        }


        // Follows the built-in path's open and closed rules, acting on campaignIcon instead of
        // thumbnail.
        if (isClosed == false) {

            if (APCustomOfferwallLayout.partiTypeTvResId != 0) {
                // partiType 처리
                holder.partiType.setText(typeText);
            }

            if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                holder.schedule.setVisibility(View.GONE);
            }

            if (APCustomOfferwallLayout.campaignIconIvResId != 0) {
                // 캠페인 아이콘 색처리
                holder.campaignIcon.clearColorFilter();
            }

        } else { // 종료/중단 된 아이템 변경 부분

            // A status of 1 shows stoppedLabel and any other value shows endedLabel. Both fill the
            // schedule with scheduleText.
            if (closedStatus == 1) {

                if (APCustomOfferwallLayout.partiTypeTvResId != 0) {
                    holder.partiType.setText(this.textResources.stoppedLabel);
                }

                if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                    holder.schedule.setText(scheduleText);
                }

            } else {
                if (APCustomOfferwallLayout.partiTypeTvResId != 0) {
                    holder.partiType.setText(this.textResources.endedLabel);
                }
                if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                    holder.schedule.setText(scheduleText);
                }
            }

            // The schedule is made visible only for closed rows, and the open branch hides it
            // again when the row is reused.
            if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                holder.schedule.setVisibility(View.VISIBLE);
            }
            // The tint is the same 0x1a black over opaque pixels used for the built-in thumbnail.
            if (APCustomOfferwallLayout.campaignIconIvResId != 0) {
                // 캠페인 아이콘 색처리
                holder.campaignIcon.setColorFilter(0x1a000000, PorterDuff.Mode.SRC_ATOP);
            }

        }


        // Uses the same badge mapping as the built-in path: 1 is new, 2 is hot, 3 is end, and any
        // other value hides the badge.
        if (APCustomOfferwallLayout.badgeIconIvResId != 0) {
            if (badgeType == 1) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                ResourceImageLoader.setImage(this.context,
                        "com/igaworks/adpopcorn/res/badge_new.png",
                        holder.badgeIcon,
                        false);
            } else if (badgeType == 2) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                ResourceImageLoader.setImage(this.context,
                        "com/igaworks/adpopcorn/res/badge_hot.png",
                        holder.badgeIcon,
                        false);
            } else if (badgeType == 3) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                ResourceImageLoader.setImage(this.context,
                        "com/igaworks/adpopcorn/res/badge_end.png",
                        holder.badgeIcon,
                        false);
            } else {
                holder.badgeIcon.setVisibility(View.GONE);
            }
        }

        // Only the custom layout shows the model's condition text.
        if (APCustomOfferwallLayout.conditionTvResId != 0) {
            // condition 처리
            holder.condition.setText(model.getConditionText());
        }


        if (APCustomOfferwallLayout.campaignIconIvResId != 0) {
            // 캠페인 아이콘 설정
            holder.campaignIcon.setTag(defaultAdvertIconUrl);
            // The requested size is 128 × densityScale, the same as in the built-in path.
            ImageDownloader.download(context, defaultAdvertIconUrl, holder.campaignIcon, (int) (128 * densityScale), (int) (128 * densityScale), null);
        }


        // As in the built-in path, every returned row is appended, whether it was created or
        // reused.
        viewRefs.add(new WeakReference<View>(view));
        return view;
    }


    /**
     * Caches a row's child views and is stored as the row's tag. The built-in path fills the first
     * group of fields. The custom path fills background, videoIcon, title, schedule, reward,
     * badgeIcon and partiType, plus campaignIcon and condition, and only for non-zero ids.
     */
    public class ViewHolder {
        public LinearLayout         background;
        public LinearLayout         rewardLayout;
        public LinearLayout         infoContainer;
        public LinearLayout         conditionLayout;
        public CampaignIconView     thumbnail;
        public ImageView            videoIcon;
        public ImageView            badgeIcon;
        public ImageView            newMark;
        public ImageView            extraIcon;
        public ImageView            divider;
        public TextView             title;
        public TextView             schedule;
        public TextView             reward;
        public TextView             partiType;
        /**
         * The position at which the row was first created.
         */
        public int                  position;

        // 동적 layout 관련
        public ImageView            campaignIcon;
        public TextView             condition;

    }
}
