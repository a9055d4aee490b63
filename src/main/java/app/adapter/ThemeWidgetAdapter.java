/*
 * Binds a list of widget theme previews, each WidgetThemeModel carrying an item type, a size,
 * background settings and optional targetList data. The constructor maps item types 11 to 22 to
 * layouts. convert then sizes the card from the screen width and item.size, and hands it to one
 * bind method chosen by the item type. Each bind method follows the same order: look up views,
 * paint the background as a solid color, a two-color gradient or an image, color the text from
 * font_color, fill values from targetList when allowed, and finally toggle the shadow overlay.
 * Shared helpers turn minutes into text, add alpha to hex colors and build gradients.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.TargetNameArr;
import com.dradera.app.model.WidgetThemeModel;
import com.dradera.app.view.CircleProgressView;
import com.dradera.app.view.DrinkWidgetProgressView;
import com.dradera.app.view.DrinkWidgetWaterCupView;

import common.util.DensityUtils;
import app.core.common.util.ScreenUtils;
import common.util.TimeUtils;
import imageloader.ImageLoader;
import app.util.DateUtils;
import app.util.EmptyUtils;
import app.util.MathUtils;
import app.prefs.CollectionUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;

/**
 * The multi-type base adapter picks a layout from each item's getItemType() and calls convert to
 * bind it. Implementing LoadMoreModule lets the adapter library attach its load-more support to
 * this adapter.
 */
public class ThemeWidgetAdapter extends BaseMultiItemQuickAdapter<WidgetThemeModel, BaseViewHolder> implements LoadMoreModule {



    public ThemeWidgetAdapter() {
        // Starts with an empty list, so data reaches the base adapter later. Each addItemType
        // pairs a type value with the layout inflated for it. Registration order does not matter,
        // so registering 19 before 18 is fine.
        super(new ArrayList<>());
        addItemType(11, R.layout.item_ding_widget_progress_small);
        addItemType(12, R.layout.item_ding_widget_list_small);
        addItemType(13, R.layout.item_ding_widget_progress_middle);
        addItemType(14, R.layout.item_ding_widget_list_middle);

        // Types 15 to 17 use the tomato layouts, 18 and 19 the drink layouts, and 20 to 22 the
        // timing layouts.
        addItemType(15, R.layout.item_tomato_widget_list_small);
        addItemType(16, R.layout.item_tomato_widget_big_num_small);
        addItemType(17, R.layout.item_tomato_widget_big_num_middle);

        addItemType(19, R.layout.item_drink_widget_water_cup_middle);
        addItemType(18, R.layout.item_drink_widget_progressbar_small);

        addItemType(20, R.layout.item_timing_widget_center_small);
        addItemType(21, R.layout.item_timing_widget_bottom_small);
        addItemType(22, R.layout.item_timing_widget_center_middle);
    }

    @Override
    public void convert(BaseViewHolder helper, WidgetThemeModel item) {
        // Type 10 has no layout registered in the constructor and returns here before any view
        // lookup, so nothing is bound for it.
        if (item.getItemType() == 10) {
            return;
        }
        // The title shows user_module_name and is set visible on every bind, so a recycled view
        // never keeps an earlier visibility.
        TextView textView = helper.getView(R.id.tvWidgetTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setText(item.user_module_name);

        // Used as a pixel count against the dp2px values below. The 148dp defaults stay in effect
        // when size is neither "little" nor "middle".
        int swidthDp = ScreenUtils.getScreenWidth();
        int width = DensityUtils.dp2px(148);
        int height = DensityUtils.dp2px(148);

        ViewGroup itemRoot = helper.getView(R.id.itemView);
        TextView tvTitle = helper.getView(R.id.tvWidgetTitle);

        // Both casts require the card root and the title to sit in a LinearLayout. The params
        // objects are edited in place below rather than replaced.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemRoot.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsTitle = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();

        if (TextUtils.equals(item.size, "little")) {//小：两列平分
            // Little cards split the width left after an 80dp allowance into two equal columns and
            // are square. For example, on a 1080px screen at density 3: dp2px(80)=240 and
            // (1080-240)/2 = 420, so the card is 420x420.
            width = (int) MathUtils.divide(swidthDp - DensityUtils.dp2px(80), 2.0);
            height = (int) width;

        } else if (TextUtils.equals(item.size, "middle")) {//中：宽高比 322:148
            // Middle cards take the full width minus 52dp and derive their height from the 322:148
            // ratio. With the same 1080px screen: 1080-156 = 924, 322/148 ≈ 2.176, and 924/2.176 ≈
            // 424.7, truncated to 424px.
            width = (int) (swidthDp - DensityUtils.dp2px(52));
            height = (int) MathUtils.divide(width, MathUtils.divide(322.0, 148.0));

            // Every middle card except the one at position 0 gets a 20dp gap above it.
            if (helper.getAdapterPosition() > 0) {
                layoutParams.topMargin = DensityUtils.dp2px(20);
            }
        }
        // Writing width and height on the existing params object resizes the card. The title gets
        // the same width so it lines up with the card.
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParamsTitle.width = width;

        // Dispatches to the binder for the item type. Types 20, 21 and 22 share bindTimingCenter,
        // which relies on each of those layouts having the view ids it looks up.
        switch (item.getItemType()) {
            case 11:
                bindDingProgressSmall(helper, item);
                break;
            case 12:
                bindDingListSmall(helper, item);
                break;
            case 13:
                bindDingProgressMiddle(helper, item);
                break;
            case 14:
                bindDingListMiddle(helper, item);
                break;
            case 15:
                bindTomatoListSmall(helper, item);
                break;
            case 16:
                bindTomatoBigNumSmall(helper, item);
                break;
            case 17:
                bindTomatoBigNumMiddle(helper, item);
                break;
            case 18:
                bindDrinkProgressBar(helper, item);
                break;
            case 19:
                bindDrinkWaterCup(helper, item);
                break;
            case 20:
            case 21:
            case 22:
                bindTimingCenter(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 计时
     */
    public final void bindTimingCenter(BaseViewHolder helper, WidgetThemeModel item) {

        // The title ends with a suffix chosen by classInt, the today line shows the current date,
        // and tvDays shows a day count between today and a stored date.
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvDays = helper.getView(R.id.tvDays);
        TextView tvToday = helper.getView(R.id.tvToday);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);
        //背景
        int bgMode = item.getBgMode();
        // Background rule shared by every binder: bgMode 1 means back_color, and any other value
        // means an image. A value containing "_" is treated as a two-color gradient, otherwise as
        // one hex color. An empty back_color leaves ivBgColor as it was.
        if (bgMode == 1) {//色值
            if (!TextUtils.isEmpty(item.back_color)) {
                if (isSolidColor(item.back_color)) {//纯色
                    // Clearing first drops a gradient drawable set by an earlier binding of this
                    // recycled view before the plain color is applied.
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(item.back_color));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(item.back_color));
                }
            }
            // INVISIBLE rather than GONE keeps the image view's space in the layout while it shows
            // nothing.
            ivBgImg.setVisibility(View.INVISIBLE);

        } else {//图片
            ivBgImg.setVisibility(View.VISIBLE);
            // A cut_uri takes precedence over the back_image address. If both are empty, no load
            // starts and the ImageView keeps whatever it displayed before.
            if (!TextUtils.isEmpty(item.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(item.cut_uri), ivBgImg, null);
            } else if (!TextUtils.isEmpty(item.back_image)) {
                ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
            }
        }
        // font_color is parsed without a fallback here, so it must be a string Color.parseColor
        // accepts.
        tvTitle.setTextColor(Color.parseColor(item.font_color));
        tvDays.setTextColor(Color.parseColor(item.font_color));
        tvToday.setTextColor(Color.parseColor(item.font_color));

        // classInt 4 selects the first suffix and every other value selects the second. The same
        // test decides the argument order of daysBetween below.
        String title = item.classInt == 4 ? "还有" : "已经";



        tvTitle.setText(item.user_module_name + title);
        // The current time string from TimeUtils is reformatted by DateUtils with the weekday for
        // the today line.
        tvToday.setText(DateUtils.formatDateWithWeekday(TimeUtils.getNowString()));

        // Live data is used only when edit_mode is 1 and targetList is present.
        boolean useData = item.edit_mode == 1 && EmptyUtils.isNotEmpty(item.targetList);

        // Today as a yyyy-MM-dd string, passed to DateUtils.daysBetween together with the stored
        // date.
        String todayDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));

        String days = "0";
        // A non-empty temp_memory_date wins over targetList, even when edit_mode is not 1. The
        // daysBetween calls swap today and the stored date depending on classInt, so the count
        // runs in opposite directions for the two kinds. Without either source the count stays
        // "0".
        if (EmptyUtils.isNotEmpty(item.temp_memory_date)) {
            long interval = item.classInt == 4 ? DateUtils.daysBetween(item.temp_memory_date, todayDate) :
                    DateUtils.daysBetween(todayDate, item.temp_memory_date);
            days = interval + "";
        } else if (!useData) {
            days = "0";
        } else {
            long interval = item.classInt == 4 ? DateUtils.daysBetween(item.targetList.getMemory_date(), todayDate) :
                    DateUtils.daysBetween(todayDate, item.targetList.getMemory_date());
            days = interval + "";
        }
        tvDays.setText(days);
        // The shadow overlay is shown only when is_shade is exactly "1", and hidden for any other
        // value, including null.
        vShadow.setVisibility(TextUtils.equals(item.is_shade, "1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 喝水小部件
     */
    public final void bindDrinkProgressBar(BaseViewHolder helper, WidgetThemeModel item) {
        // Binds the small drink layout: drunk and remaining amounts in ml, plus a bar filled by
        // the share already drunk.
        DrinkWidgetProgressView progressBar = helper.getView(R.id.progressBar);
        TextView tvDrink = helper.getView(R.id.tvDrink);
        TextView tvDrinkValue = helper.getView(R.id.tvDrinkValue);
        TextView tvTodaySurplus = helper.getView(R.id.tvTodaySurplus);
        TextView tvSurplusValue = helper.getView(R.id.tvSurplusValue);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);
        //背景
        String backColor = item.back_color;
        int bgMode = item.getBgMode();
        if (bgMode == 1){//色值
            if (!TextUtils.isEmpty(backColor)) {
                if (isSolidColor(backColor)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(backColor));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(backColor));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else{//图片
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.cut_uri)){
                ImageLoader.getLoader().load(Uri.parse(item.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(item.back_image)){
                ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
            }
        }
        tvDrink.setTextColor(Color.parseColor(item.font_color));
        tvDrinkValue.setTextColor(Color.parseColor(item.font_color));
        tvTodaySurplus.setTextColor(Color.parseColor(item.font_color));
        tvSurplusValue.setTextColor(Color.parseColor(item.font_color));

        // The bar is configured before any progress is set: a default size, a 0 to 100 scale, and
        // the font color as its fill.
        progressBar.setDefaultDimensions(17, 120);
        progressBar.setMax(100);
        progressBar.setProgressColor(Color.parseColor(item.font_color));
        boolean useData = item.edit_mode == 1 && EmptyUtils.isNotEmpty(item.targetList);
        // Without live data, edit_mode 2 shows sample values (800ml each and a 30% fill). Any
        // other mode leaves the texts and progress as the layout or a previous binding set them.
        if (!useData) {
            if(item.edit_mode==2) {
                tvSurplusValue.setText("800ml");
                tvDrinkValue.setText("800ml");
                progressBar.setProgress(30);
            }
        } else {
            // Both amounts come from targetList and are shown with an "ml" suffix.
            int alreadyDrink = item.targetList.getToday_has_drink();
            int leftDrink = item.targetList.getToday_last_drink();
            int dailyDrinkTotal = alreadyDrink + leftDrink;
            // Progress is the drunk share of the daily total as a percentage. For example, 600
            // drunk and 1400 left gives 600/2000*100 = 30. A total of zero or less yields 0
            // without dividing.
            float progress = dailyDrinkTotal<=0?0:(float) (MathUtils.divide(alreadyDrink, dailyDrinkTotal) * 100);
            progressBar.setProgress(progress);
            tvSurplusValue.setText(leftDrink + "ml");
            tvDrinkValue.setText(alreadyDrink + "ml");
        }
        vShadow.setVisibility(TextUtils.equals(item.is_shade,"1")?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 喝水中部件
     */
    public final void bindDrinkWaterCup(BaseViewHolder helper, WidgetThemeModel item) {
        // Binds the middle drink layout. It matches the small one, except that a cup view shows
        // the fill and the sample fill in edit_mode 2 is 20.
        DrinkWidgetWaterCupView cupProgressBar = helper.getView(R.id.cupProgressBar);
        TextView tvDrink = helper.getView(R.id.tvDrink);
        TextView tvDrinkValue = helper.getView(R.id.tvDrinkValue);
        TextView tvTodaySurplus = helper.getView(R.id.tvTodaySurplus);
        TextView tvSurplusValue = helper.getView(R.id.tvSurplusValue);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);
        //背景
        String backColor = item.back_color;
        int bgMode = item.getBgMode();
        if (bgMode == 1){//色值
            if (!TextUtils.isEmpty(backColor)) {
                if (isSolidColor(backColor)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(backColor));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(backColor));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else{//图片
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.cut_uri)){
                ImageLoader.getLoader().load(Uri.parse(item.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(item.back_image)){
                ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
            }
        }
        tvDrink.setTextColor(Color.parseColor(item.font_color));
        tvDrinkValue.setTextColor(Color.parseColor(item.font_color));
        tvTodaySurplus.setTextColor(Color.parseColor(item.font_color));
        tvSurplusValue.setTextColor(Color.parseColor(item.font_color));

        // Same 0 to 100 scale as the bar. setPaintColor tints the cup with the font color.
        cupProgressBar.setDefaultDimensions(17, 120);
        cupProgressBar.setMax(100);
        cupProgressBar.setPaintColor(Color.parseColor(item.font_color));
        boolean useData = item.edit_mode == 1 && EmptyUtils.isNotEmpty(item.targetList);
        if (!useData) {
            if(item.edit_mode==2) {
                tvSurplusValue.setText("800ml");
                tvDrinkValue.setText("800ml");
                cupProgressBar.setProgress(20);
            }
        } else {
            int alreadyDrink = item.targetList.getToday_has_drink();
            int leftDrink = item.targetList.getToday_last_drink();
            int dailyDrinkTotal = leftDrink + alreadyDrink;
            // Percentage of the daily total already drunk. For example, 300 drunk with 900 left
            // gives 300/1200*100 = 25.
            float progress = (float) (MathUtils.divide(alreadyDrink, dailyDrinkTotal) * 100);
            cupProgressBar.setProgress(progress);
            tvSurplusValue.setText(leftDrink + "ml");
            tvDrinkValue.setText(alreadyDrink + "ml");
        }
        vShadow.setVisibility(TextUtils.equals(item.is_shade,"1")?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 番茄 大数字 中部件
     */
    public final void bindTomatoBigNumMiddle(BaseViewHolder helper, WidgetThemeModel item) {
        // Binds the middle big-number tomato layout: the date from targetList, the total focus
        // time behind a label prefix, and today's focus time.
        TextView tvDate = helper.getView(R.id.tvDate);
        TextView tvAllAttentionTime = helper.getView(R.id.tvAllAttentionTime);
        TextView tvTodayAttention = helper.getView(R.id.tvTodayAttention);
        TextView tvTodayAttentionTime = helper.getView(R.id.tvTodayAttentionTime);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);
        //背景
        int bgMode = item.getBgMode();
        if (bgMode == 1) {//色值
            if (!TextUtils.isEmpty(item.back_color)) {
                if (isSolidColor(item.back_color)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(item.back_color));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(item.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);

        } else {//图片
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(item.cut_uri), ivBgImg, null);
            } else if (!TextUtils.isEmpty(item.back_image)) {
                ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
            }
        }
        tvAllAttentionTime.setTextColor(Color.parseColor(item.font_color));
        tvTodayAttention.setTextColor(Color.parseColor(item.font_color));
        tvTodayAttentionTime.setTextColor(Color.parseColor(item.font_color));
        tvDate.setTextColor(Color.parseColor(item.font_color));

        // Requires edit_mode 1 as well as targetList. Otherwise the date and both times keep their
        // layout or earlier values.
        boolean useData = item.edit_mode == 1 && EmptyUtils.isNotEmpty(item.targetList);

        if (useData) {
            int allTime = item.targetList.getTotal_tomato_time();
            int todayTime = item.targetList.getToday_tomato_time();
            tvDate.setText(item.targetList.getDate());
            // Minutes pass through formatDuration, so 135 is shown as "2h15min" after the prefix.
            tvAllAttentionTime.setText("总专注时长:"+formatDuration(allTime));
            tvTodayAttentionTime.setText(formatDuration(todayTime));
        }

        vShadow.setVisibility(TextUtils.equals(item.is_shade, "1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 番茄 大数字 小部件
     */
    public final void bindTomatoBigNumSmall(BaseViewHolder helper, WidgetThemeModel item) {
        // Binds the small big-number tomato layout. Unlike the middle variant, it ignores
        // edit_mode and has no date view.
        TextView tvAllAttentionTime = helper.getView(R.id.tvAllAttentionTime);
        TextView tvTodayAttention = helper.getView(R.id.tvTodayAttention);
        TextView tvTodayAttentionTime = helper.getView(R.id.tvTodayAttentionTime);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);
        //背景
        int bgMode = item.getBgMode();
        if (bgMode == 1) {//色值
            if (!TextUtils.isEmpty(item.back_color)) {
                if (isSolidColor(item.back_color)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(item.back_color));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(item.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);

        } else {//图片
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(item.cut_uri), ivBgImg, null);
            } else if (!TextUtils.isEmpty(item.back_image)) {
                ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
            }
        }
        tvAllAttentionTime.setTextColor(Color.parseColor(item.font_color));
        tvTodayAttention.setTextColor(Color.parseColor(item.font_color));
        tvTodayAttentionTime.setTextColor(Color.parseColor(item.font_color));

        boolean useData = EmptyUtils.isNotEmpty(item.targetList);

        if (useData) {
            int allTime = item.targetList.getTotal_tomato_time();
            int todayTime = item.targetList.getToday_tomato_time();
            tvAllAttentionTime.setText("总专注时长:"+formatDuration(allTime));
            // Today's time is shown as the raw minute count rather than through formatDuration, so
            // 135 displays as "135".
            tvTodayAttentionTime.setText(todayTime + "");
        }

        vShadow.setVisibility(TextUtils.equals(item.is_shade, "1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 番茄 列表 小部件
     */
    public final void bindTomatoListSmall(BaseViewHolder helper, WidgetThemeModel item) {
        // Binds the small tomato list layout. Any present targetList is used, regardless of
        // edit_mode.
        TextView tvAllAttention = helper.getView(R.id.tvAllAttention);
        TextView tvAllAttentionTime = helper.getView(R.id.tvAllAttentionTime);
        TextView tvTodayAttention = helper.getView(R.id.tvTodayAttention);
        TextView tvTodayAttentionTime = helper.getView(R.id.tvTodayAttentionTime);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);
        //背景
        int bgMode = item.getBgMode();
        if (bgMode == 1) {//色值
            if (!TextUtils.isEmpty(item.back_color)) {
                if (isSolidColor(item.back_color)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(item.back_color));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(item.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);

        } else {//图片
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(item.cut_uri), ivBgImg, null);
            } else if (!TextUtils.isEmpty(item.back_image)) {
                ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
            }
        }
        tvAllAttention.setTextColor(Color.parseColor(item.font_color));
        tvAllAttentionTime.setTextColor(Color.parseColor(item.font_color));
        tvTodayAttention.setTextColor(Color.parseColor(item.font_color));
        tvTodayAttentionTime.setTextColor(Color.parseColor(item.font_color));

        boolean useData = EmptyUtils.isNotEmpty(item.targetList);
        if (useData){
            // Both values are minute counts. For example, 90 total and 25 today gives "1h30min"
            // and "25min".
            int allTime = item.targetList.getTotal_tomato_time();
            int todayTime = item.targetList.getToday_tomato_time();
            tvAllAttentionTime.setText(formatDuration(allTime));
            tvTodayAttentionTime.setText(formatDuration(todayTime));
        }
        vShadow.setVisibility(TextUtils.equals(item.is_shade, "1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Formats a minute count. Below 60 it is "<n>min"; otherwise it is whole hours plus the
     * remainder. 45 gives "45min", 60 gives "1h0min" with the zero minutes kept, and 135 gives
     * "2h15min". Negative values stay in the first form, for example "-5min".
     */
    public final String formatDuration(int allTime) {
        String alltimeStr = allTime + "min";
        if (allTime >= 60) {
            alltimeStr = allTime / 60 + "h" + allTime % 60 + "min";
        }
        return alltimeStr;
    }

    /**
     * Static because it touches only the given TextView. The list binders call it for every row,
     * so a row is struck through only when its entry has status "2".
     */
    private static void setStrikeThru(TextView tv, boolean strike) {
        int flags = tv.getPaintFlags();
        tv.setPaintFlags(strike ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 设置颜色HEX。判断是否是纯色
     *
     * @param sourceColor #11_#22
     */
    public boolean isSolidColor(String sourceColor) {
        // Any underscore marks the two-color form "#11_#22" that createGradientDrawable splits.
        // The argument must be non-null, which the TextUtils.isEmpty check before each call
        // ensures.
        return !sourceColor.contains("_");
    }



    /**
     * 设置中-列表
     */
    public final void bindDingListMiddle(BaseViewHolder helper, WidgetThemeModel item) {
        // Cards after the first get a 20dp top gap. The params are read as MarginLayoutParams, so
        // this does not depend on the parent's layout type.
        if (helper.getAdapterPosition() > 0) {
            ViewGroup itemRoot = helper.getView(R.id.itemView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemRoot.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(20);
        }

        TextView tvWeekDate = helper.getView(R.id.tvWeekDate);
        TextView tvMoreStr = helper.getView(R.id.tvMoreStr);
        TextView tvDing1 = helper.getView(R.id.tvDing1);
        TextView tvDing2 = helper.getView(R.id.tvDing2);
        TextView tvDing3 = helper.getView(R.id.tvDing3);
        TextView tvDate = helper.getView(R.id.tvDate);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);

        //背景
        int bgMode = item.getBgMode();
        if (bgMode == 1) {//色值
            if (!TextUtils.isEmpty(item.back_color)) {
                if (isSolidColor(item.back_color)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(item.back_color));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(item.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);

        } else {//图片
            ivBgImg.setVisibility(View.VISIBLE);
            // The list and progress binders load back_image only and do not consult cut_uri.
            ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
        }

        // An empty font_color falls back to "#3c3c3c", so fontColor is non-empty from here on.
        String fontColor = !TextUtils.isEmpty(item.font_color) ? item.font_color : "#3c3c3c";

        tvWeekDate.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        tvMoreStr.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        tvDing1.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        tvDing2.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        tvDing3.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        tvDate.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        // Rows are filled only when targetList exists and its target_name_arr has at least one
        // entry, which keeps get(0) below in range.
        boolean useData = EmptyUtils.isNotEmpty(item.targetList) && CollectionUtils.isNotEmpty(item.targetList.getTarget_name_arr());
        if (useData) {
            int size = item.targetList.getTarget_name_arr().size();
            // An entry with status "2" is drawn in the font color at 50% alpha and struck through.
            // Other entries use the plain font color.
            boolean isFinish1 = TextUtils.equals(item.targetList.getTarget_name_arr().get(0).getStatus(), "2");

            tvDing1.setText(item.targetList.getTarget_name_arr().get(0).getTarget_name());
            tvDing1.setTextColor(Color.parseColor(isFinish1 ? toTranslucentColor(fontColor) : fontColor));
            // Only the strike-through flag is changed; the other paint flags are kept. Clearing it
            // also removes strike-through left on this recycled TextView by an earlier binding.
            setStrikeThru(tvDing1, isFinish1);

            // Only the first three entries are shown. Rows without an entry are emptied and
            // unstruck, so a recycled view drops text left by an earlier item.
            if (size > 1) {
                boolean isFinish2 = TextUtils.equals(item.targetList.getTarget_name_arr().get(1).getStatus(), "2");

                tvDing2.setText(item.targetList.getTarget_name_arr().get(1).getTarget_name());
                tvDing2.setTextColor(Color.parseColor(isFinish2 ? toTranslucentColor(fontColor) : fontColor));
                setStrikeThru(tvDing2, isFinish2);
            } else {
                tvDing2.setText("");
                setStrikeThru(tvDing2, false);
            }
            if (size > 2) {
                boolean isFinish3 = TextUtils.equals(item.targetList.getTarget_name_arr().get(2).getStatus(), "2");

                tvDing3.setText(item.targetList.getTarget_name_arr().get(2).getTarget_name());
                tvDing3.setTextColor(Color.parseColor(isFinish3 ? toTranslucentColor(fontColor) : fontColor));
                setStrikeThru(tvDing3, isFinish3);
            } else {
                tvDing3.setText("");
                setStrikeThru(tvDing3, false);
            }

            // tvDate takes targetList's date string as it is.
            tvDate.setText(item.targetList.getDate());
        }
        vShadow.setVisibility(TextUtils.equals(item.is_shade, "1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置中-进度
     */
    public final void bindDingProgressMiddle(BaseViewHolder helper, WidgetThemeModel item) {
        if (helper.getAdapterPosition() > 0) {
            ViewGroup itemRoot = helper.getView(R.id.itemView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemRoot.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(20);
        }

        // Binds the middle progress layout: a circular progress from the getClock_in_* counts,
        // plus two day counts.
        CircleProgressView progressView = helper.getView(R.id.progressView);
        TextView tvDingTimes = helper.getView(R.id.tvDingTimes);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);
        TextView tvDingStr1 = helper.getView(R.id.tvDingStr1);
        TextView tvDingStr2 = helper.getView(R.id.tvDingStr2);
        TextView tvDingDay1 = helper.getView(R.id.tvDingDay1);
        TextView tvDingDay2 = helper.getView(R.id.tvDingDay2);

        //背景
        int bgMode = item.getBgMode();
        if (bgMode == 1) {//色值
            if (!TextUtils.isEmpty(item.back_color)) {
                if (isSolidColor(item.back_color)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(item.back_color));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(item.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);

        } else {//图片
            ivBgImg.setVisibility(View.VISIBLE);
            ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
        }

        String fontColor = !TextUtils.isEmpty(item.font_color) ? item.font_color : "#3c3c3c";
        // The ring gets the font color and its 20%-alpha form. For example, "#3c3c3c" also yields
        // "#333c3c3c".
        progressView.setProgressColors(Color.parseColor(defaultGreenIfEmpty(fontColor)), Color.parseColor(toFaintColor(fontColor)));

        tvTitle.setTextColor(Color.parseColor(defaultGreenIfEmpty(fontColor)));
        tvDingTimes.setTextColor(Color.parseColor(defaultGreenIfEmpty(fontColor)));
        tvDingStr1.setTextColor(Color.parseColor(defaultGreenIfEmpty(fontColor)));
        tvDingStr2.setTextColor(Color.parseColor(defaultGreenIfEmpty(fontColor)));
        tvDingDay1.setTextColor(Color.parseColor(defaultGreenIfEmpty(fontColor)));
        tvDingDay2.setTextColor(Color.parseColor(defaultGreenIfEmpty(fontColor)));

        // Any non-empty targetList is used, whatever edit_mode is. Without one, the ring and texts
        // keep their prior state.
        boolean useData = EmptyUtils.isNotEmpty(item.targetList);

        if (useData) {
            // Max is the total count and progress the count done. The text reads has/total, so 3
            // of 5 shows "3/5".
            progressView.setMax(item.targetList.getClock_in_total_num());
            progressView.setProgress(item.targetList.getClock_in_has_num());
            tvDingTimes.setText(item.targetList.getClock_in_has_num() + "/" + item.targetList.getClock_in_total_num());

            // tvDingDay2 gets the keep-days count and tvDingDay1 the total-days count.
            tvDingDay2.setText(item.targetList.getClock_in_keep_days() + "");
            tvDingDay1.setText(item.targetList.getClock_in_total_days() + "");
        }
        vShadow.setVisibility(TextUtils.equals(item.is_shade, "1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns the given color, or a fixed green hex when it is null or empty.
     */
    public final String defaultGreenIfEmpty(String fontColor) {
        return TextUtils.isEmpty(fontColor) ? "#67b39f" : fontColor;
    }

    /**
     * Returns the given color, or opaque white when it is null or empty.
     */
    public final String defaultWhiteIfEmpty(String fontColor) {
        return TextUtils.isEmpty(fontColor) ? "#FFFFFF" : fontColor;
    }

    /**
     * 50%不透明度
     */
    public final String toTranslucentColor(String sourceColor) {
        // Adds alpha 0x80 (128 of 255, about 50%) to a "#RRGGBB" value by inserting it after the
        // '#', so "#3c3c3c" becomes "#803c3c3c". Any other length, such as an eight-digit value
        // that already has alpha, is returned unchanged. Empty input gives a fixed green at that
        // alpha.
        return TextUtils.isEmpty(sourceColor) ? "#8067b39f" : sourceColor.length() == 7 ? "#80" + sourceColor.substring(1) : sourceColor;
    }

    /**
     * 20%不透明度
     */
    public final String toFaintColor(String sourceColor) {
        // Uses the same scheme with alpha 0x33 (51 of 255, 20%), so "#3c3c3c" becomes "#333c3c3c".
        return TextUtils.isEmpty(sourceColor) ? "#3367b39f" : sourceColor.length() == 7 ? "#33" + sourceColor.substring(1) : sourceColor;
    }

    /**
     * 设置小-列表
     */
    public final void bindDingListSmall(BaseViewHolder helper, WidgetThemeModel item) {
        // Binds the small list layout with the same row logic as the middle list, minus the
        // week-date and more labels and the margin handling.
        TextView tvDing1 = helper.getView(R.id.tvDing1);
        TextView tvDing2 = helper.getView(R.id.tvDing2);
        TextView tvDing3 = helper.getView(R.id.tvDing3);
        TextView tvDate = helper.getView(R.id.tvDate);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);

        //背景
        int bgMode = item.getBgMode();
        if (bgMode == 1) {//色值
            if (!TextUtils.isEmpty(item.back_color)) {
                if (isSolidColor(item.back_color)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(item.back_color));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(item.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);

        } else {//图片
            ivBgImg.setVisibility(View.VISIBLE);
            ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
        }

        // Each text starts in the plain font color. Finished rows get the translucent color later,
        // once the entries are read.
        String fontColor = !TextUtils.isEmpty(item.font_color) ? item.font_color : "#3c3c3c";
        tvDing1.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        tvDing2.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        tvDing3.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));
        tvDate.setTextColor(Color.parseColor(defaultWhiteIfEmpty(fontColor)));

        boolean useData = EmptyUtils.isNotEmpty(item.targetList) && CollectionUtils.isNotEmpty(item.targetList.getTarget_name_arr());
        if (useData) {
            int size = item.targetList.getTarget_name_arr().size();
            // Status "2" marks a finished entry, which is drawn translucent and struck through.
            boolean isFinish1 = TextUtils.equals(item.targetList.getTarget_name_arr().get(0).getStatus(), "2");

            tvDing1.setText(item.targetList.getTarget_name_arr().get(0).getTarget_name());
            tvDing1.setTextColor(Color.parseColor(isFinish1 ? toTranslucentColor(fontColor) : fontColor));
            // Only the strike-through flag is changed; the other paint flags are kept. Clearing it
            // also removes strike-through left by an earlier binding of this view.
            setStrikeThru(tvDing1, isFinish1);

            if (size > 1) {
                boolean isFinish2 = TextUtils.equals(item.targetList.getTarget_name_arr().get(1).getStatus(), "2");

                tvDing2.setText(item.targetList.getTarget_name_arr().get(1).getTarget_name());
                tvDing2.setTextColor(Color.parseColor(isFinish2 ? toTranslucentColor(fontColor) : fontColor));
                setStrikeThru(tvDing2, isFinish2);
            } else {
                tvDing2.setText("");
                setStrikeThru(tvDing2, false);
            }
            if (size > 2) {
                boolean isFinish3 = TextUtils.equals(item.targetList.getTarget_name_arr().get(2).getStatus(), "2");

                tvDing3.setText(item.targetList.getTarget_name_arr().get(2).getTarget_name());
                tvDing3.setTextColor(Color.parseColor(isFinish3 ? toTranslucentColor(fontColor) : fontColor));
                setStrikeThru(tvDing3, isFinish3);
            } else {
                tvDing3.setText("");
                setStrikeThru(tvDing3, false);
            }

            // The date comes from targetList unchanged.
            tvDate.setText(item.targetList.getDate());
        }
        vShadow.setVisibility(TextUtils.equals(item.is_shade, "1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置小-进度
     */
    public final void bindDingProgressSmall(BaseViewHolder helper, WidgetThemeModel item) {
        // Binds the small progress layout, which has only the ring, the title and the has/total
        // text.
        CircleProgressView progressView = helper.getView(R.id.progressView);
        TextView tvDingTimes = helper.getView(R.id.tvDingTimes);
        ImageView ivBgImg = helper.getView(R.id.ivBgImg);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        View ivBgColor = helper.getView(R.id.ivBgColor);
        View vShadow = helper.getView(R.id.vShadow);

        //背景
        int bgMode = item.getBgMode();
        if (bgMode == 1) {//色值
            if (!TextUtils.isEmpty(item.back_color)) {
                if (isSolidColor(item.back_color)) {//纯色
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(item.back_color));
                } else {
                    ivBgColor.setBackground(createGradientDrawable(item.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);

        } else {//图片
            ivBgImg.setVisibility(View.VISIBLE);
            ImageLoader.getLoader().load(item.back_image, ivBgImg, null);
        }

        String fontColor = !TextUtils.isEmpty(item.font_color) ? item.font_color : "#3c3c3c";
        // The ring gets the font color and its 20%-alpha form, and the title and count text share
        // the font color.
        progressView.setProgressColors(Color.parseColor(fontColor), Color.parseColor(toFaintColor(fontColor)));
        tvTitle.setTextColor(Color.parseColor(defaultGreenIfEmpty(fontColor)));
        tvDingTimes.setTextColor(Color.parseColor(defaultGreenIfEmpty(fontColor)));

        // Any non-empty targetList is used, whatever edit_mode is. Without one, the ring and text
        // keep their prior state.
        boolean useData = EmptyUtils.isNotEmpty(item.targetList);

        if (useData) {
            progressView.setMax(item.targetList.getClock_in_total_num());
            progressView.setProgress(item.targetList.getClock_in_has_num());
            // Shows done over total; for example, 2 of 4 reads "2/4".
            tvDingTimes.setText(item.targetList.getClock_in_has_num() + "/" + item.targetList.getClock_in_total_num());
        }
        vShadow.setVisibility(TextUtils.equals(item.is_shade, "1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Splits at the first underscore into start and end colors, so "#112233_#445566" gives
     * "#112233" then "#445566". It builds a rectangular linear gradient running from top-left to
     * bottom-right.
     */
    public Drawable createGradientDrawable(String sourceColor) {
        int[] colors = new int[2];
        int idx = sourceColor.indexOf("_");
        // Without an underscore it returns null, which setBackground accepts as no background.
        if (idx < 0) return null;
        String startColor = sourceColor.substring(0, idx);
        String endColor = sourceColor.substring(idx + 1);
        // Both halves must be strings Color.parseColor accepts, since it throws
        // IllegalArgumentException otherwise.
        colors[0] = Color.parseColor(startColor);
        colors[1] = Color.parseColor(endColor);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//线性渐变
        gradientDrawable.setColors(colors);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        return gradientDrawable;
    }
}
