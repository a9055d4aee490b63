/*
 * Binds the items of a RecyclerView of home-screen widget previews, where each item is a
 * WidgetThemeModel whose item type picks one of twelve layouts and one bind method. convert
 * dispatches on that type, and every bind method follows the same order: paint the background (a
 * solid color, a two-color gradient or an image), tint the texts with font_color, fill in the
 * data, then show or hide the shadow overlay. The data comes from targetList when edit_mode is 1
 * and the model has one; edit_mode 2 fills fixed sample values instead. The setters near the end
 * change one model field and call notifyItemChanged, so the row is rebound through convert. The
 * color helpers turn the stored color strings into values that Color.parseColor accepts.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.TargetNameArr;
import com.dradera.app.model.WidgetThemeModel;
import com.dradera.app.view.CircleProgressView;
import com.dradera.app.view.DrinkWidgetProgressView;
import com.dradera.app.view.DrinkWidgetWaterCupView;

import common.util.TimeUtils;
import imageloader.ImageLoader;
import app.util.DateUtils;
import app.util.EmptyUtils;
import app.util.MathUtils;
import app.prefs.CollectionUtils;

import java.util.ArrayList;

/**
 * Has no state of its own beyond the backing list that the base adapter owns, which getData()
 * returns and the setters change in place.
 */
public class ThemeWidgetAdapter2 extends BaseMultiItemQuickAdapter<WidgetThemeModel, BaseViewHolder> {
    public String defaultText = "";
    /**
     * Starts with an empty list, so items must be added through the base adapter. Each addItemType
     * call ties a type code to a layout that the base class inflates for items reporting that
     * type; every code registered here has a matching case in convert, and each layout has to
     * contain the view ids that its bind method looks up.
     */
    public  ThemeWidgetAdapter2() {
        super(new ArrayList<>());
        addItemType(11,R.layout.item_ding_widget_progress_small);
        addItemType(12,R.layout.item_ding_widget_list_small);
        addItemType(13,R.layout.item_ding_widget_progress_middle);
        addItemType(14,R.layout.item_ding_widget_list_middle);
        addItemType(15,R.layout.item_tomato_widget_list_small);
        addItemType(16,R.layout.item_tomato_widget_big_num_small);
        addItemType(17,R.layout.item_tomato_widget_big_num_middle);
        addItemType(19,R.layout.item_drink_widget_water_cup_middle);
        addItemType(18,R.layout.item_drink_widget_progressbar_small);
        addItemType(21,R.layout.item_timing_widget_bottom_small);
        addItemType(20,R.layout.item_timing_widget_center_small);
        addItemType(22,R.layout.item_timing_widget_center_middle);
    }



    /**
     * Fills the small drink widget: a horizontal progress bar showing how much of the day's total
     * has been drunk, plus the drunk and remaining amounts in ml.
     */
    public final void bindDrinkProgressBar(BaseViewHolder holder, WidgetThemeModel data) {
        DrinkWidgetProgressView progressBar = holder.getView(R.id.progressBar);
        TextView tvDrink  = holder.getView(R.id.tvDrink);
        TextView tvDrinkValue  = holder.getView(R.id.tvDrinkValue);
        TextView tvTodaySurplus  = holder.getView(R.id.tvTodaySurplus);
        TextView tvSurplusValue  = holder.getView(R.id.tvSurplusValue);

        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        String backColor = data.back_color;

        // Background mode 1 paints ivBgColor and hides the image layer; any other mode shows
        // ivBgImg and loads a picture into it. An empty back_color leaves whatever background the
        // reused view already had.
        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(backColor)){
                // A color string without an underscore is a single color; one with an underscore
                // is split into two gradient stops by createGradientDrawable. The drawable is set
                // to null before setBackgroundColor so a gradient left from an earlier bind is
                // dropped.
                if (isSolidColor(backColor)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(backColor));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(backColor));
                }
            }
            // INVISIBLE rather than GONE keeps the image view's layout space, so the layout does
            // not shift between the two modes.
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            // cut_uri is checked first, so when both are set the cut image wins over back_image.
            // When both are empty nothing is loaded and the view keeps its current picture.
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }

        // font_color is passed straight to Color.parseColor in this method, so it must be a color
        // string the platform can parse, such as "#RRGGBB", or parseColor throws
        // IllegalArgumentException.
        tvDrink.setTextColor(Color.parseColor(data.font_color));
        tvDrinkValue.setTextColor(Color.parseColor(data.font_color));
        tvTodaySurplus.setTextColor(Color.parseColor(data.font_color));
        tvSurplusValue.setTextColor(Color.parseColor(data.font_color));
        progressBar.setDefaultDimensions(17,120);
        // The bar has a fixed range of 0 to 100, so the value set below is a percentage and not a
        // raw ml amount.
        progressBar.setMax(100);

        progressBar.setProgressColor(Color.parseColor(data.font_color));


        //设置数据
        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList);
        // Real data is used only in edit mode 1 and only when targetList is present; otherwise
        // mode 2 shows sample values and any other mode leaves the texts and progress from an
        // earlier bind.
        if (isEdit){
            int today_has_drink = data.targetList.getToday_has_drink();
            int today_last_drink = data.targetList.getToday_last_drink();
            // The percentage is the drunk amount divided by the drunk plus remaining amounts
            // through MathUtils.divide, then scaled by 100 and cast to float for the bar.
            progressBar.setProgress((float) (MathUtils.divide(today_has_drink,(today_has_drink + today_last_drink)) * 100));
            // Amounts are shown as plain integers with an "ml" suffix and no unit conversion.
            tvSurplusValue.setText(today_last_drink+"ml");
            tvDrinkValue.setText(today_has_drink+"ml");
        }else{
            if (data.edit_mode == 2){
                tvSurplusValue.setText("800ml");
                tvDrinkValue.setText("800ml");
                progressBar.setProgress(30);
            }
        }

        // Only the exact string "1" shows the shadow overlay; null, empty or any other value hides
        // it.
        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Fills the small check-in widget: a circular progress of check-ins done out of the total,
     * with the same count shown as "done/total" text.
     */
    public final void bindProgressSmall(BaseViewHolder holder, WidgetThemeModel data) {
        CircleProgressView progressView = holder.getView(R.id.progressView);
        TextView tvDingTimes  = holder.getView(R.id.tvDingTimes);
        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        TextView tvTitle  = holder.getView(R.id.tvTitle);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(data.back_color)){
                if (isSolidColor(data.back_color)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(data.back_color));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(data.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }




        // The track color is font_color with a low alpha byte added by withAlpha20, so the
        // unfilled part of the ring is a faint version of the filled part.
        progressView.setProgressColors(Color.parseColor(data.font_color), Color.parseColor(withAlpha20(data.font_color)));

        tvTitle.setTextColor(Color.parseColor(data.font_color));
        tvDingTimes.setTextColor(Color.parseColor(data.font_color));

        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList);
        if (isEdit){
            // The ring's maximum is the total number of check-ins, so the progress is a count and
            // not a percentage.
            progressView.setMax(data.targetList.getClock_in_total_num());
            progressView.setProgress(data.targetList.getClock_in_has_num());
            tvDingTimes.setText(data.targetList.getClock_in_has_num()+"/"+data.targetList.getClock_in_total_num());
        }else{
            if (data.edit_mode == 2){
                // Sample state for preview mode: one of three check-ins done.
                progressView.setMax(3);
                progressView.setProgress(1);
                tvDingTimes.setText("1/3");
            }
        }

        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the middle drink widget, which draws the progress as a water cup instead of a bar; its
     * texts and colors are set the same way as in bindDrinkProgressBar.
     */
    public final void bindWaterCup(BaseViewHolder holder, WidgetThemeModel data) {

        DrinkWidgetWaterCupView cupProgressBar = holder.getView(R.id.cupProgressBar);
        TextView tvDrink  = holder.getView(R.id.tvDrink);
        TextView tvDrinkValue  = holder.getView(R.id.tvDrinkValue);
        TextView tvTodaySurplus  = holder.getView(R.id.tvTodaySurplus);
        TextView tvSurplusValue  = holder.getView(R.id.tvSurplusValue);

        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        String backColor = data.back_color;

        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(backColor)){
                if (isSolidColor(backColor)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(backColor));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(backColor));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }

        tvDrink.setTextColor(Color.parseColor(data.font_color));
        tvDrinkValue.setTextColor(Color.parseColor(data.font_color));
        tvTodaySurplus.setTextColor(Color.parseColor(data.font_color));
        tvSurplusValue.setTextColor(Color.parseColor(data.font_color));
        // The cup is given the same default size and 0 to 100 range as the drink progress bar.
        cupProgressBar.setDefaultDimensions(17,120);
        cupProgressBar.setMax(100);
        // This value remains when edit_mode is neither 1 nor 2, since only those two branches
        // below set the progress again.
        cupProgressBar.setProgress(30);
        cupProgressBar.setPaintColor(Color.parseColor(data.font_color));



        //设置数据
        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList);
        if (isEdit){
            int total_tomato_time = data.targetList.getTotal_tomato_time();
            int today_tomato_time = data.targetList.getToday_tomato_time();
            String date = data.targetList.getDate();


            cupProgressBar.setProgress(80);

            tvSurplusValue.setText("800ml");
            tvDrinkValue.setText("800ml");
        }else{
            // Preview mode shows fixed ml amounts and a fixed cup level.
            if (data.edit_mode == 2){
                tvSurplusValue.setText("800ml");
                tvDrinkValue.setText("800ml");
                cupProgressBar.setProgress(90);
            }
        }

        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the middle check-in widget, which adds the total and the continued day counts to the
     * ring and "done/total" text of the small one.
     */
    public final void bindProgressMiddle(BaseViewHolder holder, WidgetThemeModel data) {
        CircleProgressView progressView = holder.getView(R.id.progressView);
        TextView tvDingTimes  = holder.getView(R.id.tvDingTimes);
        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        TextView tvTitle  = holder.getView(R.id.tvTitle);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        TextView tvDingStr1  = holder.getView(R.id.tvDingStr1);
        TextView tvDingStr2  = holder.getView(R.id.tvDingStr2);
        TextView tvDingDay1  = holder.getView(R.id.tvDingDay1);
        TextView tvDingDay2  = holder.getView(R.id.tvDingDay2);


        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(data.back_color)){
                if (isSolidColor(data.back_color)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(data.back_color));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(data.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }




        // Both ring colors come straight from font_color, while the texts below go through
        // colorOrTheme and fall back to a theme color when font_color is empty.
        progressView.setProgressColors(Color.parseColor(data.font_color), Color.parseColor(withAlpha20(data.font_color)));

        tvTitle.setTextColor(Color.parseColor(colorOrTheme(data.font_color)));
        tvDingTimes.setTextColor(Color.parseColor(colorOrTheme(data.font_color)));

        tvDingStr1.setTextColor(Color.parseColor(colorOrTheme(data.font_color)));
        tvDingStr2.setTextColor(Color.parseColor(colorOrTheme(data.font_color)));

        tvDingDay1.setTextColor(Color.parseColor(colorOrTheme(data.font_color)));
        tvDingDay2.setTextColor(Color.parseColor(colorOrTheme(data.font_color)));

        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList);
        if (isEdit){
            progressView.setMax(data.targetList.getClock_in_total_num());
            progressView.setProgress(data.targetList.getClock_in_has_num());
            tvDingTimes.setText(data.targetList.getClock_in_has_num()+"/"+data.targetList.getClock_in_total_num());
            // The day counts are ints, so they are concatenated with an empty string to make the
            // text; calling setText with an int would treat it as a resource id.
            tvDingDay1.setText(data.targetList.getClock_in_total_days()+"");
            tvDingDay2.setText(data.targetList.getClock_in_keep_days()+"");
        }else{
            if (data.edit_mode == 2){
                // Preview mode uses a one out of three ring and fixed day counts of 20 and 11.
                progressView.setMax(3);
                progressView.setProgress(1);
                tvDingTimes.setText("1/3");
                tvDingDay1.setText(20+"");
                tvDingDay2.setText(11+"");
            }
        }

        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Fills the small check-in list widget: up to three target names, each struck through and
     * faded when done, plus a date line.
     */
    public final void bindListSmall(BaseViewHolder holder, WidgetThemeModel data) {
        TextView tvDing1 = holder.getView(R.id.tvDing1);
        TextView tvDing2 = holder.getView(R.id.tvDing2);
        TextView tvDing3 = holder.getView(R.id.tvDing3);
        TextView tvDate = holder.getView(R.id.tvDate);

        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(data.back_color)){
                if (isSolidColor(data.back_color)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(data.back_color));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(data.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }



        tvDing1.setTextColor(Color.parseColor(data.font_color));
        tvDing2.setTextColor(Color.parseColor(data.font_color));
        tvDing3.setTextColor(Color.parseColor(data.font_color));
        tvDate.setTextColor(Color.parseColor(data.font_color));

        // Besides edit mode 1 and a present targetList, the name list must be non-empty, because
        // the first entry is read without a size check.
        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList) && CollectionUtils.isNotEmpty(data.targetList.getTarget_name_arr());
        if (isEdit) {

            int size = data.targetList.getTarget_name_arr().size();
            // An entry counts as done only when its status is exactly "2"; done entries get the
            // faded color from withAlpha80 and a strike-through, the others the plain font color.
            boolean isDone = TextUtils.equals(data.targetList.getTarget_name_arr().get(0).getStatus(), "2") ? true : false;

            tvDing1.setText(data.targetList.getTarget_name_arr().get(0).getTarget_name());
            if (isDone) {
                tvDing1.setTextColor(Color.parseColor(withAlpha80(data.font_color)));
            } else {
                tvDing1.setTextColor(Color.parseColor(data.font_color));
            }

            // Only the strike-through flag is changed; the other paint flags are kept. Clearing it
            // for entries that are not done matters because holders are reused and may still
            // carry the flag from an earlier item.
            setStrikeThru(tvDing1, isDone);

            // size is at least 1 here; the second and third rows are filled when their entries
            // exist and cleared otherwise.
            if (size > 1) {
                boolean isDone1 = TextUtils.equals(data.targetList.getTarget_name_arr().get(1).getStatus(), "2") ? true : false;

                tvDing2.setText(data.targetList.getTarget_name_arr().get(1).getTarget_name());
                if (isDone1) {
                    tvDing2.setTextColor(Color.parseColor(withAlpha80(data.font_color)));
                } else {
                    tvDing2.setTextColor(Color.parseColor(data.font_color));
                }

                setStrikeThru(tvDing2, isDone1);
            } else {
                tvDing2.setText("");
                setStrikeThru(tvDing2, false);
            }
            if (size > 2) {
                boolean isDone2 = TextUtils.equals(data.targetList.getTarget_name_arr().get(2).getStatus(), "2") ? true : false;

                tvDing3.setText(data.targetList.getTarget_name_arr().get(2).getTarget_name());
                if (isDone2) {
                    tvDing3.setTextColor(Color.parseColor(withAlpha80(data.font_color)));
                } else {
                    tvDing3.setTextColor(Color.parseColor(data.font_color));
                }

                setStrikeThru(tvDing3, isDone2);
            } else {
                tvDing3.setText("");
                setStrikeThru(tvDing3, false);
            }
            // The date text is taken from targetList as is, without formatting.
            tvDate.setText(data.targetList.getDate());
        }else {
            // Preview mode strikes through and fades the first two sample rows and leaves the
            // third plain, so both row styles can be seen.
            if (data.edit_mode == 2) {
                tvDing1.setText("每天八杯水");
                tvDing2.setText("早睡早起");

                setStrikeThru(tvDing1, true);
                tvDing1.setTextColor(Color.parseColor(withAlpha80(data.font_color)));

                setStrikeThru(tvDing2, true);
                tvDing2.setTextColor(Color.parseColor(withAlpha80(data.font_color)));

                setStrikeThru(tvDing3, false);
                tvDing3.setText("运动");
                tvDate.setText("2022/06/13");
            }
        }


        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the middle check-in list widget; the rows use the same done, faded and strike-through
     * handling as bindListSmall, with extra week date and "more" labels.
     */
    public final void bindListMiddle(BaseViewHolder holder, WidgetThemeModel data) {
        TextView tvWeekDate  = holder.getView(R.id.tvWeekDate);
        TextView tvMoreStr  = holder.getView(R.id.tvMoreStr);
        TextView tvDing1 = holder.getView(R.id.tvDing1);
        TextView tvDing2 = holder.getView(R.id.tvDing2);
        TextView tvDing3 = holder.getView(R.id.tvDing3);
        TextView tvDate = holder.getView(R.id.tvDate);

        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);


        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(data.back_color)){
                if (isSolidColor(data.back_color)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(data.back_color));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(data.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }

        // The initial tints fall back to white through colorOrWhite when font_color is empty; the
        // per-row tints set in edit mode use font_color directly.
        tvWeekDate.setTextColor(Color.parseColor(colorOrWhite(data.font_color)));
        tvMoreStr.setTextColor(Color.parseColor(colorOrWhite(data.font_color)));

        tvDing1.setTextColor(Color.parseColor(colorOrWhite(data.font_color)));
        tvDing2.setTextColor(Color.parseColor(colorOrWhite(data.font_color)));
        tvDing3.setTextColor(Color.parseColor(colorOrWhite(data.font_color)));
        tvDate.setTextColor(Color.parseColor(colorOrWhite(data.font_color)));

        // The name list must hold at least one entry, since entry 0 is read unconditionally below.
        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList) && CollectionUtils.isNotEmpty(data.targetList.getTarget_name_arr());
        if (isEdit) {

            int size = data.targetList.getTarget_name_arr().size();
            boolean isDone = TextUtils.equals(data.targetList.getTarget_name_arr().get(0).getStatus(), "2") ? true : false;

            tvDing1.setText(data.targetList.getTarget_name_arr().get(0).getTarget_name());
            if (isDone) {
                tvDing1.setTextColor(Color.parseColor(withAlpha80(data.font_color)));
            } else {
                tvDing1.setTextColor(Color.parseColor(data.font_color));
            }

            setStrikeThru(tvDing1, isDone);

            // Rows two and three depend on the list size: with one entry both are emptied and
            // their strike-through cleared, with two only the third is.
            if (size > 1) {
                boolean isDone1 = TextUtils.equals(data.targetList.getTarget_name_arr().get(1).getStatus(), "2") ? true : false;

                tvDing2.setText(data.targetList.getTarget_name_arr().get(1).getTarget_name());
                if (isDone1) {
                    tvDing2.setTextColor(Color.parseColor(withAlpha80(data.font_color)));
                } else {
                    tvDing2.setTextColor(Color.parseColor(data.font_color));
                }

                setStrikeThru(tvDing2, isDone1);
            } else {
                tvDing2.setText("");
                setStrikeThru(tvDing2, false);
            }
            if (size > 2) {
                boolean isDone2 = TextUtils.equals(data.targetList.getTarget_name_arr().get(2).getStatus(), "2") ? true : false;

                tvDing3.setText(data.targetList.getTarget_name_arr().get(2).getTarget_name());
                if (isDone2) {
                    tvDing3.setTextColor(Color.parseColor(withAlpha80(data.font_color)));
                } else {
                    tvDing3.setTextColor(Color.parseColor(data.font_color));
                }

                setStrikeThru(tvDing3, isDone2);
            } else {
                tvDing3.setText("");
                setStrikeThru(tvDing3, false);
            }
            tvDate.setText(data.targetList.getDate());
        }else {
            // Preview mode sets only the rows and the date; the week date and "more" labels keep
            // the text from the layout.
            if (data.edit_mode == 2) {
                tvDing1.setText("每天八杯水");
                tvDing2.setText("早睡早起");

                setStrikeThru(tvDing1, true);
                tvDing1.setTextColor(Color.parseColor(withAlpha80(data.font_color)));

                setStrikeThru(tvDing2, true);
                tvDing2.setTextColor(Color.parseColor(withAlpha80(data.font_color)));

                setStrikeThru(tvDing3, false);
                tvDing3.setText("运动");
                tvDate.setText("2022/06/13");
            }
        }

        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the small focus-time list widget with the total and today's minutes, both shown as
     * text from formatMinutes.
     */
    public final void bindTomatoListSmall(BaseViewHolder holder, WidgetThemeModel data) {
        TextView tvAllAttention  = holder.getView(R.id.tvAllAttention);
        TextView tvAllAttentionTime  = holder.getView(R.id.tvAllAttentionTime);
        TextView tvTodayAttention  = holder.getView(R.id.tvTodayAttention);
        TextView tvTodayAttentionTime  = holder.getView(R.id.tvTodayAttentionTime);

        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(data.back_color)){
                if (isSolidColor(data.back_color)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(data.back_color));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(data.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }

        tvAllAttention.setTextColor(Color.parseColor(data.font_color));
        tvAllAttentionTime.setTextColor(Color.parseColor(data.font_color));
        tvTodayAttention.setTextColor(Color.parseColor(data.font_color));
        tvTodayAttentionTime.setTextColor(Color.parseColor(data.font_color));

        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList);
        if (isEdit){
            int total_tomato_time = data.targetList.getTotal_tomato_time();
            int today_tomato_time = data.targetList.getToday_tomato_time();

            // Both values are minute counts; for example 170 total minutes shows as "2h50min" and
            // 25 minutes today as "25min".
            tvAllAttentionTime.setText(formatMinutes(total_tomato_time));
            tvTodayAttentionTime.setText(formatMinutes(today_tomato_time));
        }else {
            if (data.edit_mode == 2){
                tvAllAttentionTime.setText("2h50min");
                tvTodayAttentionTime.setText("25min");
            }
        }

        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the small big-number focus widget: the total focus time as a labeled line and today's
     * minutes as a bare number.
     */
    public final void bindTomatoBigNumSmall(BaseViewHolder holder, WidgetThemeModel data) {
        TextView tvAllAttentionTime  = holder.getView(R.id.tvAllAttentionTime);
        TextView tvTodayAttention  = holder.getView(R.id.tvTodayAttention);
        TextView tvTodayAttentionTime  = holder.getView(R.id.tvTodayAttentionTime);

        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(data.back_color)){
                if (isSolidColor(data.back_color)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(data.back_color));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(data.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }

        tvAllAttentionTime.setTextColor(Color.parseColor(data.font_color));
        tvTodayAttention.setTextColor(Color.parseColor(data.font_color));
        tvTodayAttentionTime.setTextColor(Color.parseColor(data.font_color));

        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList);
        if (isEdit){
            int total_tomato_time = data.targetList.getTotal_tomato_time();
            int today_tomato_time = data.targetList.getToday_tomato_time();

            tvAllAttentionTime.setText("总专注时长:"+formatMinutes(total_tomato_time));
            // Today's value is shown as a raw number without formatMinutes, so 90 minutes shows as
            // "90" and not "1h30min".
            tvTodayAttentionTime.setText(today_tomato_time+"");
        }else {
            if (data.edit_mode == 2){
                tvAllAttentionTime.setText("总专注时长:2h50min");
                tvTodayAttentionTime.setText("25");
            }
        }

        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the middle focus widget, which adds a date line above the total and today's focus
     * times.
     */
    public final void bindTomatoMiddle(BaseViewHolder holder, WidgetThemeModel data) {
        TextView tvDate  = holder.getView(R.id.tvDate);

        TextView tvAllAttentionTime  = holder.getView(R.id.tvAllAttentionTime);
        TextView tvTodayAttention  = holder.getView(R.id.tvTodayAttention);
        TextView tvTodayAttentionTime  = holder.getView(R.id.tvTodayAttentionTime);

        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(data.back_color)){
                if (isSolidColor(data.back_color)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(data.back_color));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(data.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }

        tvAllAttentionTime.setTextColor(Color.parseColor(data.font_color));
        tvTodayAttention.setTextColor(Color.parseColor(data.font_color));
        tvTodayAttentionTime.setTextColor(Color.parseColor(data.font_color));

        tvDate.setTextColor(Color.parseColor(data.font_color));

        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList);
        if (isEdit){
            int total_tomato_time = data.targetList.getTotal_tomato_time();
            int today_tomato_time = data.targetList.getToday_tomato_time();

            // In edit mode the date comes from targetList as is, while preview mode uses a fixed
            // sample date.
            tvDate.setText(data.targetList.getDate());
            tvAllAttentionTime.setText("总专注时长:"+formatMinutes(total_tomato_time));
            tvTodayAttentionTime.setText(formatMinutes(today_tomato_time));
        }else {
            if (data.edit_mode == 2){
                tvDate.setText("2022-06-24 星期五");
                tvAllAttentionTime.setText("总专注时长:2h50min");
                tvTodayAttentionTime.setText("25min");
            }
        }

        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the timing widget shared by three layouts: a title made of the module name and a
     * suffix, today's date with its weekday, and a day count measured against a stored memory
     * date.
     */
    public final void bindTimingWidget(BaseViewHolder holder, WidgetThemeModel data) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvDays = holder.getView(R.id.tvDays);
        TextView tvToday = holder.getView(R.id.tvToday);

        ImageView ivBgImg  = holder.getView(R.id.ivBgImg);
        View ivBgColor  = holder.getView(R.id.ivBgColor);
        View vShadow  = holder.getView(R.id.vShadow);

        if (data.getBgMode() == 1){
            //设置纯色背景
            if (!TextUtils.isEmpty(data.back_color)){
                if (isSolidColor(data.back_color)) {
                    ivBgColor.setBackground(null);
                    ivBgColor.setBackgroundColor(Color.parseColor(data.back_color));
                }else {
                    ivBgColor.setBackground(createGradientDrawable(data.back_color));
                }
            }
            ivBgImg.setVisibility(View.INVISIBLE);
        }else {
            ivBgImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.cut_uri)) {
                ImageLoader.getLoader().load(Uri.parse(data.cut_uri), ivBgImg, null);
            }else if (!TextUtils.isEmpty(data.back_image)){
                ImageLoader.getLoader().load(data.back_image, ivBgImg, null);
            }
        }


        tvTitle.setTextColor(Color.parseColor(data.font_color));
        tvDays.setTextColor(Color.parseColor(data.font_color));
        tvToday.setTextColor(Color.parseColor(data.font_color));


        String title = "";
        // classInt 4 chooses one title suffix and any other value the other; the same test also
        // decides the argument order of daysBetween below.
        if (data.classInt == 4){
            title = "还有";
        }else{
            title = "已经";
        }
        tvTitle.setText(data.user_module_name+title);

        // This date is formatted from the current time on every bind, so it is independent of
        // edit_mode and targetList.
        String today = DateUtils.formatDateWithWeekday(TimeUtils.getNowString());

        tvToday.setText(today);

        String days = "";


        boolean isEdit = data.edit_mode == 1 && EmptyUtils.isNotEmpty(data.targetList);

        // Today is taken as a "yyyy-MM-dd" string so it can be compared with the stored dates
        // through DateUtils.daysBetween.
        String today1 = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
        // A non-empty temp_memory_date takes precedence over the date in targetList, so a date
        // still being edited is counted even in preview mode.
        if (EmptyUtils.isNotEmpty(data.temp_memory_date)){
            long days1 = 0;
            // For classInt 4 the memory date is passed first and today second; for other classes
            // the order is reversed.
            if (data.classInt == 4){
                days1 = DateUtils.daysBetween(data.temp_memory_date, today1);
            }else {
                days1 = DateUtils.daysBetween(today1, data.temp_memory_date);
            }
            days = days1 + "";
        }else if (isEdit){
            long days1 = 0;
            if (data.classInt == 4){
                days1 = DateUtils.daysBetween(data.targetList.getMemory_date(), today1);
            }else {
                days1 = DateUtils.daysBetween(today1, data.targetList.getMemory_date());
            }
            days = days1 + "";
        }else {
            days = "0";
        }
        tvDays.setText(days);

        vShadow.setVisibility(TextUtils.equals(data.is_shade,"1") ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Only the strike-through bit changes. For example, with flags holding the anti-alias bit,
     * strike true ORs the strike bit in and strike false masks it out, and the anti-alias bit is
     * kept both times.
     */
    private static void setStrikeThru(TextView tv, boolean strike) {
        int flags = tv.getPaintFlags();
        tv.setPaintFlags(strike ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Returns false only for a non-empty string containing an underscore, which marks a gradient;
     * empty and plain strings count as solid. For example "#ff0000" gives true and
     * "#ff0000_#0000ff" gives false.
     */
    public boolean isSolidColor(String colorStr) {
        if (!TextUtils.isEmpty(colorStr)) {
            if (colorStr.contains("_")) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * Picking a solid color clears both image sources, so only one kind of background is stored
     * per item. position must be a valid index into the backing list, since getData().get is
     * called without a range check.
     */
    public void setBackColor(int position,String backColor){
        getData().get(position).back_image = "";
        getData().get(position).cut_uri = "";

        getData().get(position).back_color = backColor;
        // notifyItemChanged makes RecyclerView rebind just this row, so convert runs again with
        // the changed model.
        notifyItemChanged(position);
    }

    /**
     * back_image is read only when cut_uri is empty, so cut_uri is cleared here or an old cut
     * image would still be shown instead of the new image.
     */
    public void setBackImage(int position,String backImage){
        getData().get(position).back_color = "";
        getData().get(position).cut_uri = "";
        getData().get(position).back_image = backImage;
        notifyItemChanged(position);
    }

    /**
     * Changes only the text tint; the background fields are left as they are.
     */
    public void setFontColor(int position,String fontColor){
        getData().get(position).font_color = fontColor;
        notifyItemChanged(position);
    }

    /**
     * The stored value is compared with "1" in every bind method, so only "1" makes the shadow
     * visible.
     */
    public void setShade(int position,String isShade){
        getData().get(position).is_shade = isShade;
        notifyItemChanged(position);
    }


    /**
     * Clearing back_image is not needed for the load order, since cut_uri already wins, but it
     * keeps a single background source per item, like the other two background setters.
     */
    public void setCutUri(int position,String cutUri){
        getData().get(position).back_image = "";
        getData().get(position).back_color = "";

        getData().get(position).cut_uri = cutUri;
        notifyItemChanged(position);
    }

    /**
     * Called by the base adapter for each visible item, on first binding and after every
     * notifyItemChanged from the setters.
     */
    @Override
    public void convert(BaseViewHolder holder, WidgetThemeModel item) {
        // The codes must match those registered in the constructor; a type with no case here gets
        // its layout inflated but nothing is bound.
        switch (item.getItemType()){
            case 11:   //DING Progress Widget small
                bindProgressSmall(holder,item);
                break;
            case 12:   //DING list Widget small
                bindListSmall(holder,item);
                break;

            case 13:   //DING Progress Widget middle
                bindProgressMiddle(holder,item);
                break;

            case 14:   //DING list Widget middle
                bindListMiddle(holder,item);
                break;

            case 15:   //番茄钟 small Widget list
                bindTomatoListSmall(holder,item);
                break;

            case 16:   //番茄钟 small Widget big num
                bindTomatoBigNumSmall(holder,item);
                break;

            case 17:   //番茄钟 middle Widget big num
                bindTomatoMiddle(holder,item);
                break;

            case 18:   //喝水 ProgressBar small Widget
                bindDrinkProgressBar(holder,item);
                break;

            case 19:   //喝水 WaterCup middle Widget
                bindWaterCup(holder,item);
                break;

            // All three timing layouts are filled by the same method, so they must share the view
            // ids that bindTimingWidget looks up.
            case 21:   //计时 Widget
            case 22:
            case 20:
                bindTimingWidget(holder,item);
                break;



        }
    }

    /**
     * In parseColor's "#AARRGGBB" form the first byte is alpha, so "#3c3c3c" becomes "#333c3c3c",
     * a faint copy of the same color. Strings of any other length, such as an eight-digit color
     * that already has alpha or a gradient string, are returned unchanged, and an empty input gets
     * a fixed faint default.
     */
    public final String withAlpha20(String fontColor) {

        //#RRGGBB
        if (TextUtils.isEmpty(fontColor)){
            fontColor = "#3367b39f";
        }else if(fontColor.length() == 7){
            fontColor = "#33" + fontColor.substring(1);
        }
        return fontColor;
    }
    /**
     * Returns the input unchanged unless it is null or empty, in which case it returns opaque
     * white.
     */
    public final String colorOrWhite(String fontColor) {
        if (TextUtils.isEmpty(fontColor)){
            fontColor = "#FFFFFF";
        }
        return fontColor;
    }

    /**
     * Same as withAlpha20 but with alpha byte 80 (hex), which is about half opacity, so "#3c3c3c"
     * becomes "#803c3c3c"; it is used to fade rows marked done.
     */
    public final String withAlpha80(String fontColor) {

        //#RRGGBB
        if (TextUtils.isEmpty(fontColor)){
            fontColor = "#8067b39f";
        }else if(fontColor.length() == 7){
            fontColor = "#80" + fontColor.substring(1);
        }
        return fontColor;
    }

    /**
     * An index outside 0 to getItemCount()-1 returns a fixed default instead of throwing; for
     * example -1 for no selection gives "#67b39f".
     */
    public String getBackColor(int selectItemPos) {

        if (selectItemPos >= 0 && selectItemPos <= getItemCount()-1){
            return getData().get(selectItemPos).back_color;
        }
        return "#67b39f";
    }

    /**
     * Uses the same bounds check as getBackColor, falling back to a fixed dark gray outside the
     * range.
     */
    public String getFontColor(int selectItemPos) {
        if (selectItemPos >= 0 && selectItemPos <= getItemCount()-1){
            return getData().get(selectItemPos).font_color;
        }
        return "#3c3c3c";
    }

    /**
     * Unlike the two getters above, this one indexes the list directly, so the caller must pass a
     * valid position.
     */
    public String getBackImage(int selectItemPos) {
        return getData().get(selectItemPos).back_image;
    }

    /**
     * Builds a top-left to bottom-right linear gradient from a "start_end" string. Without an
     * underscore it returns null, and callers only reach it after isSolidColor has found one.
     */
    public Drawable createGradientDrawable(String ColorStr) {
        int start = 0,end = 1;
        int[] colors = new int[2];
        // The split is at the first underscore: "#ff0000_#0000ff" gives red as the start stop and
        // blue as the end stop. With a second underscore the end part still contains one, and
        // parseColor throws for it.
        int i = ColorStr.indexOf("_");
        if (i < 0) return null;
        colors[start] = Color.parseColor(ColorStr.substring(0,i));
        colors[end] = Color.parseColor(ColorStr.substring(i+1));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        //渐变样式：线性渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setColors(colors);
        //方向
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        return gradientDrawable;
    }

    /**
     * Returns the input unless it is null or empty, in which case it returns the same theme green
     * that getBackColor uses as its default.
     */
    public final String colorOrTheme(String fontColor) {
        if (TextUtils.isEmpty(fontColor)){
            fontColor = "#67b39f";
        }
        return fontColor;
    }

    //分钟转为 XhYmin 格式
    public final String formatMinutes(int totalTomatoTime) {
        String sub = "min";
        int M = 60;
        String str = totalTomatoTime + sub;
        // Values below 60 keep the plain minutes form, so 59 gives "59min" and negative values
        // also stay in that form. From 60 up, integer division and remainder split the value into
        // hours and minutes: 60 gives "1h0min" and 170 gives "2h50min".
        if (totalTomatoTime >= M){
           str = totalTomatoTime / M + "h" + totalTomatoTime % M + "min";
        }
        return str;
    }
}
