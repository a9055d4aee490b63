/*
 * Edits the look of one home-screen widget, either creating it from server templates or changing a
 * module the user already saved. initPage chooses how editModel is filled: it is deserialized from
 * the launch bundle, or built after HTTP calls for the module detail and the mould. init then
 * binds views and builds the theme pager and the font-color, background-color and background-image
 * pickers. Each picker writes into the themeAdapter entry at currentPosition, which follows the
 * pager page. Saving may first upload a cropped custom image, then posts the theme JSON and, after
 * an edit, refreshes widgets already on the desktop and posts an update event.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.llgic.huiyou.R;
import com.dradera.app.activity.AlbumActivity;
import com.dradera.app.activity.PhotoCutActivity;
import com.dradera.app.model.BaseThemeModel;
import com.dradera.app.model.UserWidgetDetailModel;
import com.dradera.app.model.WidgetAddDeskModel;
import com.dradera.app.model.WidgetEditModel;
import com.dradera.app.model.WidgetImgBgModel;
import com.dradera.app.model.WidgetMouldModel;
import com.dradera.app.model.WidgetThemeModel;
import com.dradera.app.service.OssService;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.dradera.app.view.tablayout.MagicIndicator;
import com.dradera.zlhttp.model.BaseModel;

import app.adapter.ColorChooseAdapter;
import app.adapter.ImageChooseAdapter;
import app.adapter.ThemeWidgetAdapter2;
import app.widget2.WidgetManager;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig.ApiEndpoints;
import client.core.app.storage.ImagePaths;
import app.pager.PagerNavigator;
import app.pager.base.PageAdapter;
import app.pager.base.PageChangeListener;
import app.pager.base.PageScrollListener;
import app.pager.title.PagerTitleView;
import app.payload.StringPairB;
import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.recycler.spacing.UniformSpacingDecoration;
import app.text.filter.MaxLengthFilter;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.SimpleTextWatcher;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.MathUtils;
import app.util.PermissionRequester;
import app.util.PictureUtils;
import app.util.ToastHelper;
import app.core.base.util.album.store.result.SelectedPhotos;
import app.core.base.util.album.store.setting.SelectionConfig;

import app.util.ActivityUtils;
import common.util.DensityUtils;
import common.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import recycler.snap.ItemSnapHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Widget编辑页
 * 1.新建widget
 * 2.编辑修改widget
 */
public class WidgetEditActivity extends BaseLayoutActivity {
    /**
     * Ids that WidgetManager reports as bound for this module id and size, replaced in init. When
     * non-empty, the save button reads as an update, and a successful edit pushes the new style to
     * those widgets.
     */
    private List<Integer> existingIds = new ArrayList<>();
    /**
     * Template names copied from editModel.tmpNameList, in the same order as the pager pages;
     * getModuleName reads them by page index in create mode.
     */
    private List<String> tmpNames = new ArrayList<>();

    /**
     * Index of the page shown in the theme pager, starting at 0 and changed only in
     * onPageSelected. Every picker click, the name watcher, the crop result and the save all
     * address themeAdapter data through it.
     */
    private int currentPosition;
    /**
     * Background-image choices: position 0 is the no-image item, position 1 is the custom upload
     * slot, and preset images start at position 2.
     */
    private ImageChooseAdapter imgBgAdapter;
    private ColorChooseAdapter backColorAdapter;
    private ColorChooseAdapter fontColorAdapter;

    /**
     * Rebuilt on each showTimePicker call; it is kept in a field so the custom cancel and confirm
     * buttons can reach the dialog.
     */
    private TimePickerView timePicker;
    /**
     * Either deserialized from the "editModel" bundle extra or produced by createEditModel; the
     * code treats getEditMode() == 1 as edit and == 2 as create.
     */
    private WidgetEditModel editModel;
    /**
     * Last photo picked in the album. clearPhotoSelection pre-selects it when the album is
     * reopened, and a successful crop resets it to null.
     */
    public Photo selectPhoto;
    /**
     * Static, so it is shared by every instance; each initPage overwrites it with the bundle
     * value, or -1 when the bundle has none.
     */
    private static int appWidgetId;

    /**
     * 未传入时为-1
     * @return widgetId
     */
    public static int getAppWidgetId() {
        return appWidgetId;
    }

    /**
     * Returns early while a picker is already showing, so repeated taps do not stack dialogs.
     * Otherwise it builds a year/month/day picker that starts at today. With isDay true the range
     * runs from today forward to a fixed end; otherwise it runs from a fixed start up to today.
     */
    private void showTimePicker(boolean isDay) {
        if (EmptyUtils.isNotEmpty(timePicker) && timePicker.isShowing()) {
            return;
        }

        timePicker = null;
        KeyboardUtils.hideSoftInput(this);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(TimeUtils.getNowDate());
        //isDay为true：起始为当前时间，结束时间为2049-01-01；
        //否则：起始为1949-01-01，结束时间为当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        if (isDay) {
            startDate.setTime(TimeUtils.getNowDate());
            endDate.set(Calendar.YEAR, 2049);
            endDate.set(Calendar.MONTH, Calendar.JANUARY);
            endDate.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            startDate.set(Calendar.YEAR, 1949);
            startDate.set(Calendar.MONTH, Calendar.JANUARY);
            startDate.set(Calendar.DAY_OF_MONTH, 1);
            endDate.setTime(TimeUtils.getNowDate());
        }

        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The chosen day is formatted as yyyy-MM-dd and written into temp_memory_date of
                // every theme, so all pages preview the same date. The label changes only when the
                // adapter holds data, and saveWidget later sends that label text as memory_date.
                String s = TimeUtils.date2String(date, "yyyy-MM-dd");
                if (EmptyUtils.isNotEmpty(s) && themeAdapter != null && EmptyUtils.isNotEmpty(themeAdapter.getData())) {
                    List<WidgetThemeModel> data = themeAdapter.getData();
                    for (WidgetThemeModel item : data) {
                        item.temp_memory_date = s;
                    }
                    themeAdapter.notifyDataSetChanged();
                    timeText.setText(s);
                }
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.view_ding_pickertime3, new CustomListener() {
            @Override
            public void customLayout(View v) {
                v.findViewById(R.id.tvCancel).setOnClickListener(view -> onCancel(view));
                v.findViewById(R.id.tvConfirm).setOnClickListener(view -> onConfirm(view));
            }

            private void onCancel(View v) {
                timePicker.dismiss();
            }

            private void onConfirm(View view) {
                timePicker.returnData();
                timePicker.dismiss();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "时", "分", "秒").setCenterLabel(false).setDividerColor(0)
                .setBgColor(0).setTextColorCenter(ContextCompat.getColor(this, R.color.color_3C3C3C)).setTextColorOut(ContextCompat.getColor(this, R.color.color_999999)).setContentTextSize(16).build();
        timePicker.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_widget_edit;
    }

    @Override
    public String getPageName() {
        return "";
    }

    private MagicIndicator tabIndicator;
    private EditText nameEdit;
    private RecyclerView themeRecycler, fontColorRecycler, backColorRecycler, picBgRecycler;
    private TextView pureColorTab, picTab;
    private View timeRow;
    private TextView timeText;
    private Switch shadowSwitch;
    private ThemeWidgetAdapter2 themeAdapter;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the temporary files from picture handling, such as crop output, when the page
        // goes away.
        PictureUtils.clearTempFiles();
    }

    /**
     * Serializes the model to JSON under "editModel". initPage deserializes it and goes straight
     * to init, with no network loading.
     */
    public static void startEditActivity(WidgetEditModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("editModel", JsonUtils.getInstance().toJson(model));
        ActivityUtils.startActivity(bundle, WidgetEditActivity.class);
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        // needsRefresh is set from whether ActivityUtils finds an activity named
        // AppWidgetSchemeActivity.
        needsRefresh = ActivityUtils.hasActivityNamed("AppWidgetSchemeActivity");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String themeId = bundle.getString("themeId", "");
        String size = bundle.getString("size", "");
        int classInt = bundle.getInt("classInt", -1);
        // A bundle without "appWidgetId" leaves -1. createEditModel copies the value into the
        // model only when it is 0 or more.
        appWidgetId = bundle.getInt("appWidgetId", -1);
        String editModelString = bundle.getString("editModel");
        editModel = JsonUtils.getInstance().fromJson(editModelString, WidgetEditModel.class);
        ActivityUtils.finishSameActivities();
        // Two entry paths: a serialized edit model means all data is at hand, while size and a
        // positive classInt mean the mould must first be fetched, with the detail of themeId before
        // it when one is given (edit), else its templates (create). Missing size or classInt closes
        // the page.
        if (EmptyUtils.isEmpty(editModel)) {
            // Reached only when no edit model was passed; a blank size or a classInt of 0 or less
            // cannot fetch a mould, so the page closes.
            if (!EmptyUtils.isNotEmpty(size) || classInt <= 0) {
                ToastHelper.showMessage("数据错误");
                finish();
                return;
            }

            // The loading dialog is dismissed in loadWidgetMould once init has run; the failure
            // paths finish the page instead.
            showLoading();
            if (EmptyUtils.isNotEmpty(themeId)) {
                loadEditDetail(themeId, size, classInt, appWidgetId);
            } else {
                loadWidgetMould(size, classInt, appWidgetId, null);
            }
        } else {
            init();
        }
    }

    /**
     * Requires a non-null editModel. The order matters: tmpNames is filled before getModuleName is
     * used, existingIds before bindViews picks the save label, and bindViews before the setup
     * steps that use the recyclers and the tab views.
     */
    private void init() {
        if (CollectionUtils.isNotEmpty(editModel.tmpNameList)) {
            tmpNames.addAll(editModel.tmpNameList);
        }
        existingIds = WidgetManager.getBoundWidgetIds(editModel.user_module_id, editModel.size);
        bindViews();
        updateTabSelection(false);
        setupThemes();
        setupNameInput();
    }

    private void bindViews() {
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tvSave = findViewById(R.id.tvSave);
        nameEdit = findViewById(R.id.etWidgetName);
        pureColorTab = findViewById(R.id.tvPureColor);
        picTab = findViewById(R.id.tvPic);
        FrameLayout fvShadow = findViewById(R.id.fvShadow);
        shadowSwitch = findViewById(R.id.switchShadow);
        themeRecycler = findViewById(R.id.recyclerView);
        tabIndicator = findViewById(R.id.tabLayout);

        fontColorRecycler = findViewById(R.id.rvTextColor);
        backColorRecycler = findViewById(R.id.rvWidgetColorBg);
        picBgRecycler = findViewById(R.id.rvWidgetPicBg);
        timeRow = findViewById(R.id.rvTime);
        timeText = findViewById(R.id.tvTime);

        // The switch ignores direct taps; its fvShadow container handles the click and flips it,
        // which keeps the switch and the adapter's shade value in step.
        shadowSwitch.setClickable(false);

        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("编辑组件");
        // Picks the update or save wording from whether the module is already bound to any desktop
        // widget.
        tvSave.setText(CollectionUtils.isNotEmpty(existingIds) ? "更新到我的组件" : "保存到我的组件");

        pureColorTab.setOnClickListener(clickListener);
        picTab.setOnClickListener(clickListener);
        iv_back.setOnClickListener(clickListener);
        fvShadow.setOnClickListener(clickListener);
        tvSave.setOnClickListener(clickListener);
        timeText.setOnClickListener(clickListener);

        // The date row is shown only for classInt 4 or 5, the same values for which saveWidget
        // sends memory_date.
        if (editModel.classInt == 4 || editModel.classInt == 5) {
            timeRow.setVisibility(View.VISIBLE);
        }

        // In edit mode this is the stored memory date when there is one; otherwise it is today.
        timeText.setText(getMemoryDate());
    }

    /**
     * Shows either the color list or the image list and restyles the tabs to match; it does not
     * change the theme data itself.
     */
    private void switchPanel(boolean usePic) {
        backColorRecycler.setVisibility(usePic ? View.GONE : View.VISIBLE);
        picBgRecycler.setVisibility(usePic ? View.VISIBLE : View.GONE);
        updateTabSelection(usePic);
    }

    private void updateTabSelection(boolean usePic) {
        pureColorTab.setSelected(!usePic);
        picTab.setSelected(usePic);
        pureColorTab.setTextColor(usePic ? ContextCompat.getColor(this, R.color.color_999999) : ContextCompat.getColor(this, R.color.color_67B39F));
        picTab.setTextColor(usePic ? ContextCompat.getColor(this, R.color.color_67B39F) : ContextCompat.getColor(this, R.color.color_999999));
    }

    /**
     * 切换时清空选择样式
     */
    private void clearSelections() {
        // Called on every page change before applyTheme, so highlights from the previous page do
        // not linger. The color lists go to -1 (nothing selected) and the image list goes to 0,
        // the no-image item.
        fontColorAdapter.setSelectedPosition(-1);
        backColorAdapter.setSelectedPosition(-1);
        imgBgAdapter.setSelectedPosition(0);
        shadowSwitch.setChecked(false);
    }

    /**
     * 将json解析成bean列表
     */
    private List<WidgetThemeModel> parseThemes(List<String> themeList) {
        // A null or empty list gives an empty result. Each parsed theme is stamped with the
        // editModel-wide fields, and its name comes from getModuleName(i), so list order must
        // match tmpNames order for names to line up with pages.
        List<WidgetThemeModel> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(themeList)) {
            return items;
        }

        for (int i = 0; i < themeList.size(); i++) {
            String json = themeList.get(i);
            WidgetThemeModel model = JsonUtils.getInstance().fromJson(json, WidgetThemeModel.class);
            if (EmptyUtils.allNotEmpty()) {
                model.edit_mode = editModel.getEditMode();
                model.style_type = editModel.style_type;
                model.style_id = editModel.style_id;
                model.classInt = editModel.classInt;
                model.size = editModel.size;
                model.targetList = editModel.targetList;
                model.user_module_name = getModuleName(i);
                //没有时间信息时，默认使用当前时间
                if (model.targetList == null) {
                    model.temp_memory_date = TimeUtils.getNowString();
                }
                items.add(model);
            }
        }

        return items;
    }

    /**
     * In edit mode every index gets the stored module name. In create mode index i gets
     * tmpNames[i] when it is in range, else an empty string; for example, with 3 names, i = 3
     * returns "".
     */
    private String getModuleName(int i) {
        if (editModel.getEditMode() == 1) {//编辑模式
            return editModel.user_module_name;
        } else {//新建模式
            if (CollectionUtils.isNotEmpty(tmpNames) && i <= tmpNames.size() - 1) {//每一项的名字不一样
                return tmpNames.get(i);
            }

            return "";
        }
    }

    /**
     * Starts from today as yyyy-MM-dd. Only in edit mode is it replaced by targetList's
     * memory_date, and only when that value is non-empty.
     */
    private String getMemoryDate() {
        String s = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
        if (editModel.getEditMode() == 1) {//编辑模式
            if (editModel.targetList != null && EmptyUtils.isNotEmpty(editModel.targetList.getMemory_date())) {
                s = editModel.targetList.getMemory_date();
            }
        }
        return s;
    }

    /**
     * 加载编辑项的详细信息
     */
    private void loadEditDetail(String themeId, String size, int classInt, int appWidgetId) {
        // First step of the edit path. A response that carries data hands the detail to
        // loadWidgetMould; an empty response or an error shows a toast and closes the page.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", FlutterDataManager.getInstance().getUid());
        param.put("token", FlutterDataManager.getInstance().getToken());
        param.put("user_module_id", themeId);
        HttpUtil.get(ApiEndpoints.getEndpoint2022062104()).params(param).parser(UserWidgetDetailModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<UserWidgetDetailModel>() {

                    @Override
                    public void onSuccess(UserWidgetDetailModel response) {
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            loadWidgetMould(size, classInt, appWidgetId, response.getData());
                        } else {
                            ToastHelper.showMessage("数据错误");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastHelper.showMessage("数据错误");
                        finish();
                    }
                });
    }

    /**
     * 创建模式或编辑模式，都要初始化编辑模式
     */
    private void loadWidgetMould(String size, int classInt, int appWidgetId, UserWidgetDetailModel.Data detailData) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", FlutterDataManager.getInstance().getUid());
        param.put("token", FlutterDataManager.getInstance().getToken());
        param.put("class", classInt);
        param.put("size", size);
        HttpUtil.get(ApiEndpoints.getEndpoint2022062101()).params(param).parser(WidgetMouldModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<WidgetMouldModel>() {
                    @Override
                    public void onSuccess(WidgetMouldModel response) {
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            editModel = createEditModel(response.getData().get(0), detailData, appWidgetId);
                            init();
                            dismissLoading();
                        } else {
                            ToastHelper.showMessage("数据错误");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastHelper.showMessage("数据错误");
                        finish();
                    }
                });
    }

    /**
     * 转换成编辑模型
     */
    private WidgetEditModel createEditModel(WidgetMouldModel.Data data, UserWidgetDetailModel.Data detailData, int appWidgetId) {
        // The font-color, background-color and background-image lists always come from the mould.
        // On the create path each template adds one entry to themeJsonList, tmpIdList and
        // tmpNameList at the same index, and pages, names and tmp_id rely on that alignment. Empty
        // mould data gives a bare model.
        WidgetEditModel model = new WidgetEditModel();
        if (EmptyUtils.isEmpty(data)) {
            return model;
        }

        model.style_id = data.getStyle_id();
        model.fontColorList = data.getFont_color_arr();
        model.backColorList = data.getBack_color_arr();
        model.backImgList = data.getBack_image_arr();
        // 创建模式：没有组件详情，模板来自 module_tmp
        if (detailData == null) {
            model.classInt = data.getClassX();
            model.size = data.getSize();
            model.style_type = data.getStyle_type();
            if (CollectionUtils.isNotEmpty(data.getModule_tmp())) {
                for (WidgetMouldModel.Data.ModuleTmp tmp : data.getModule_tmp()) {
                    model.themeJsonList.add(tmp.getTheme_json());
                    model.tmpIdList.add(tmp.getTmp_id());
                    model.tmpNameList.add(tmp.getTmp_name());
                }
            }
            if (appWidgetId >= 0) {
                model.widgetId = appWidgetId;
            }
            return model;
        }

        model.classInt = detailData.getClassX();
        model.size = detailData.getSize();
        // On the edit path, class, size, style and template come from the user's detail and
        // override the mould's style_id set above.
        model.style_id = detailData.getStyle_id();
        model.style_type = detailData.getStyle_type();
        model.user_module_id = detailData.getUser_module_id();
        model.user_module_name = detailData.getUser_module_name();
        model.user_module_theme_json = detailData.getUser_module_theme_json();
        model.targetList = detailData.getStyle_type_info();
        model.tmp_id = detailData.getTmp_id();
        if (appWidgetId >= 0) {
            model.widgetId = appWidgetId;
        }
        return model;
    }

    /**
     * 样式名称
     */
    private void setupNameInput() {
        // The first name comes from page 0, and input is capped at 6 characters by
        // MaxLengthFilter. Each change is written into the theme at currentPosition and redrawn.
        // The setText in onPageSelected also runs this watcher, after currentPosition has moved,
        // so it writes the name it just set into the new page.
        nameEdit.setText(getModuleName(0));
        nameEdit.setFilters(new InputFilter[]{new MaxLengthFilter(6)});
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String name = s.toString();
                    if (themeAdapter != null) {
                        WidgetThemeModel model = themeAdapter.getData().get(currentPosition);
                        model.user_module_name = name;
                        themeAdapter.notifyItemChanged(currentPosition);
                    }
                }
            }
        });
    }

    /**
     * 设置组件样式内容
     */
    private void setupThemes() {
        // The four adapters are built before any theme is applied, because the apply methods
        // search adapter data. The initial styling comes from the stored theme in edit mode when
        // it is non-empty, else from the first template.
        setupThemePager();
        setupFontColors();
        setupBackColors();
        setupImgBgs();

        List<String> themeList = new ArrayList<>();
        //默认选择其中一个分页展示，如果：编辑模式，那么就编辑单个组件样式内容；创建模式先填充一次，后续切换。
        if (EmptyUtils.isNotEmpty(editModel)) {
            if (editModel.getEditMode() == 1 && !TextUtils.isEmpty(editModel.user_module_theme_json)) {
                themeList.add(editModel.user_module_theme_json);
            } else {
                if (CollectionUtils.isNotEmpty(editModel.themeJsonList)) {
                    themeList.add(editModel.themeJsonList.get(0));
                }
            }
        }
        List<WidgetThemeModel> themes = parseThemes(themeList);
        if (CollectionUtils.isNotEmpty(themes)) {
            applyTheme(themes.get(0));
        }
    }

    /**
     * A background mode of 2 opens the image panel; any other value opens the color panel. Then
     * each picker is pointed at the theme's values and the switch is set from is_shade == "1".
     */
    private void applyTheme(WidgetThemeModel theme) {
        if (EmptyUtils.isEmpty(theme)) {
            return;
        }

        //默认样式：字体颜色、背景颜色、背景图片、阴影；
        switchPanel(theme.getBgMode() == 2);
        applyFontColor(theme);
        applyBackColor(theme);
        applyBackImage(theme);
        shadowSwitch.setChecked(TextUtils.equals(theme.is_shade, "1"));
    }

    /**
     * A linear scan over the offered colors; if a color appears twice, the last match stays
     * selected. An empty font_color leaves the current selection untouched.
     */
    private void applyFontColor(WidgetThemeModel theme) {
        String fontColor = theme.font_color;
        if (TextUtils.isEmpty(fontColor)) {
            return;
        }

        for (int j = 0; j < fontColorAdapter.getData().size(); j++) {
            //取字体颜色，匹配选中项
            String font = fontColorAdapter.getData().get(j);
            if (!TextUtils.isEmpty(font) && TextUtils.equals(font, fontColor)) {
                fontColorAdapter.setSelectedPosition(j);
            }
        }
    }

    /**
     * Skipped when the background mode is 2. A matching color also forces the color panel visible,
     * even if applyTheme chose otherwise.
     */
    private void applyBackColor(WidgetThemeModel theme) {
        if (theme == null || theme.getBgMode() == 2) {
            return;
        }
        String color = theme.back_color;
        if (TextUtils.isEmpty(color)) {
            return;
        }

        for (int j = 0; j < backColorAdapter.getData().size(); j++) {
            //取背景颜色，匹配选中项
            String back = backColorAdapter.getData().get(j);
            if (!TextUtils.isEmpty(back) && TextUtils.equals(back, color)) {
                backColorAdapter.setSelectedPosition(j);
                switchPanel(false);
            }
        }
    }

    /**
     * Skipped when the background mode is 1. A non-empty cut_uri selects the custom slot and wins
     * over back_image. Otherwise back_image is matched against the preset URLs, and the last match
     * wins.
     */
    private void applyBackImage(WidgetThemeModel theme) {
        if (theme == null || theme.getBgMode() == 1) {
            return;
        } else {
            //取背景图片，只需要确定选中位置即可
            if (!TextUtils.isEmpty(theme.cut_uri)) {
                //1号位是自定义图片
                imgBgAdapter.setSelectedPosition(1);
                return;
            }

            String image = theme.back_image;
            if (TextUtils.isEmpty(image)) {
                return;
            }

            for (int j = 0; j < imgBgAdapter.getData().size(); j++) {
                WidgetImgBgModel item = imgBgAdapter.getData().get(j);
                if (!EmptyUtils.isEmpty(item) && TextUtils.equals(item.imgUrl, image)) {
                    imgBgAdapter.setSelectedPosition(j);
                }
            }
        }
    }

    /**
     * 新建模式或编辑模式，都指向编辑模型
     */
    private void setupThemePager() {
        // The gap between pages is 30dp for the "little" size and 6dp otherwise. Side pages fade
        // to 0.7 alpha, and the snap helper makes scrolling settle on one page.
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(getActivity(), DensityUtils.dp2px(TextUtils.equals(editModel.size, "little") ? 30.0F : 6.0F));
        scaleLayoutManager.setMaxAlpha(1f);
        scaleLayoutManager.setMinAlpha(0.7f);
        themeRecycler.setLayoutManager(scaleLayoutManager);
        ItemSnapHelper snapHelper = new ItemSnapHelper();
        snapHelper.attachToRecyclerView(themeRecycler);
        themeAdapter = new ThemeWidgetAdapter2();
        themeRecycler.setAdapter(themeAdapter);
        // With no item animator, the frequent per-item updates from pickers and name typing redraw
        // without a change animation.
        themeRecycler.setItemAnimator(null);

        List<String> themeList;
        // Edit mode shows a single page built from the stored theme; create mode shows one page
        // per template.
        if (editModel.getEditMode() == 1) {//编辑模式
            themeList = new ArrayList<>();
            themeList.add(editModel.user_module_theme_json);
        } else {
            themeList = editModel.themeJsonList;
        }

        List<WidgetThemeModel> items = parseThemes(themeList);
        themeAdapter.setList(items);

        PagerNavigator navigator = new PagerNavigator(getActivity());
        navigator.setAdjustMode(false);
        navigator.setAdapter(new PageAdapter() {

            // The tab count must match the pager's page count: one tab per template in create
            // mode, otherwise 1.
            @Override
            public int getCount() {
                //只有在创建模式才有分页
                if (EmptyUtils.isNotEmpty(editModel) && EmptyUtils.isNotEmpty(editModel.themeJsonList) && editModel.getEditMode() == 2) {
                    return editModel.themeJsonList.size();
                }

                return 1;
            }

            @Override
            public PageChangeListener createPageChangeListener(Context context) {
                return null;
            }

            @Override
            public PageScrollListener createPageView(Context context, int index) {
                // Each tab is a small bar whose background drawable swaps between the selected and
                // unselected shapes.
                PagerTitleView pageView = new PagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_widget_edit_tabs, null);
                View vTabs = view.findViewById(R.id.vTabs);
                pageView.setContentView(view);
                pageView.setPadding(DensityUtils.dp2px(3.0F), 0, DensityUtils.dp2px(3.0F), 0);
                pageView.setOnPagerTitleChangeListener(new PagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        vTabs.setBackground(ContextCompat.getDrawable(WidgetEditActivity.this, R.drawable.shape_dddddd_1_5dp));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        vTabs.setBackground(ContextCompat.getDrawable(WidgetEditActivity.this, R.drawable.shape_67b39f_1_5dp));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return pageView;
            }
        });

        tabIndicator.setNavigator(navigator);
        scaleLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
                tabIndicator.onPageScrollStateChanged(position);
            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is updated first, because applyTheme, the clear step and the
                // name watcher all read it. The pickers are then cleared and re-synced to the
                // newly shown theme.
                currentPosition = position;
                tabIndicator.onPageSelected(position);
                KeyboardUtils.hideSoftInput(WidgetEditActivity.this);
                clearSelections();
                WidgetThemeModel theme = themeAdapter.getData().get(currentPosition);
                applyTheme(theme);
                nameEdit.setText(getModuleName(position));
            }
        });
    }

    /**
     * 为组件设置字体颜色
     */
    private void setupFontColors() {
        // A tap highlights the color and writes it into the current page's theme; the save later
        // reads it back through getFontColor.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        fontColorRecycler.setLayoutManager(layoutManager);
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(DensityUtils.dp2px(8.0F));
        fontColorRecycler.addItemDecoration(decoration);
        fontColorAdapter = new ColorChooseAdapter();
        fontColorRecycler.setAdapter(fontColorAdapter);
        List<String> items = editModel.fontColorList;
        fontColorAdapter.setList(items);
        fontColorAdapter.setOnItemClickListener(new DebouncedItemClickListener() {

            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                String color = (String) adapter.getData().get(position);
                fontColorAdapter.setSelectedPosition(position);
                KeyboardUtils.hideSoftInput(WidgetEditActivity.this);
                themeAdapter.setFontColor(currentPosition, color);
            }
        });
    }

    /**
     * 为组件设置背景颜色
     */
    private void setupBackColors() {
        // Choosing a color also resets the image picker to 0, the no-image item, so the save takes
        // its background from the color.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        backColorRecycler.setLayoutManager(layoutManager);
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(DensityUtils.dp2px(8.0F));
        backColorRecycler.addItemDecoration(decoration);
        backColorAdapter = new ColorChooseAdapter();
        backColorRecycler.setAdapter(backColorAdapter);
        backColorAdapter.setList(editModel.backColorList);
        backColorAdapter.setOnItemClickListener(new DebouncedItemClickListener() {

            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                String color = (String) adapter.getData().get(position);
                KeyboardUtils.hideSoftInput(WidgetEditActivity.this);
                backColorAdapter.setSelectedPosition(position);
                imgBgAdapter.setSelectedPosition(0);
                themeAdapter.setBackColor(currentPosition, color);
            }
        });
    }

    /**
     * 选择组件图片背景
     */
    private void setupImgBgs() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        picBgRecycler.setLayoutManager(layoutManager);
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(DensityUtils.dp2px(8.0F));
        picBgRecycler.addItemDecoration(decoration);
        imgBgAdapter = new ImageChooseAdapter();
        picBgRecycler.setAdapter(imgBgAdapter);

        // The first two items are fixed: a blank model for no image (isEdit false) and the custom
        // upload slot. As a result backImgList[k] sits at position k + 2, and the save treats any
        // position above 1 as a preset.
        List<WidgetImgBgModel> bgItems = new ArrayList<>();
        bgItems.add(new WidgetImgBgModel());
        WidgetImgBgModel model = new WidgetImgBgModel();
        model.isEdit = true;
        bgItems.add(model);

        // backImgList must be non-null here, since it is iterated without a check.
        for (String url : editModel.backImgList) {
            WidgetImgBgModel item = new WidgetImgBgModel();
            item.imgUrl = url;
            item.isEdit = true;
            item.size = editModel.size;
            bgItems.add(item);
        }
        imgBgAdapter.setList(bgItems);
        imgBgAdapter.setOnItemClickListener(new DebouncedItemClickListener() {

            // getSelectedPosition is read before the final setSelectedPosition, so it still
            // reflects the previous choice. Position 1 opens the album and is marked selected at
            // once, before a crop exists. A preset clears the color selection and sets its URL.
            // Position 0 acts only when coming from an image: for example, from preset 3, it
            // selects color 0, clears the image and applies the first color.
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideSoftInput(WidgetEditActivity.this);

                WidgetImgBgModel selectedItem = (WidgetImgBgModel) adapter.getData().get(position);
                if (position == 1) {//自定义上传
                    openAlbumPicker();
                } else {
                    if (selectedItem != null && selectedItem.isEdit) {//内置背景图片
                        backColorAdapter.setSelectedPosition(-1);
                        themeAdapter.setBackImage(currentPosition, selectedItem.imgUrl);
                    } else {//不使用图片时，改用第一个背景颜色填充
                        if (imgBgAdapter.getSelectedPosition() > 0) {
                            backColorAdapter.setSelectedPosition(0);
                            themeAdapter.setBackImage(currentPosition, "");
                            themeAdapter.setBackColor(currentPosition, backColorAdapter.getFirstColor());
                        }
                    }
                }

                imgBgAdapter.setSelectedPosition(position);
            }
        });
    }

    private void openAlbumPicker() {
        // The rationale dialog is shown when permission has to be requested; only on success is
        // the album opened, with request code 10010.
        PermissionRequester.ensureUploadStorage(new PermissionRequester.DismissingCallback() {

            @Override
            public void onRequest() {
                super.onRequest();
                PermissionRequester.showPermissionDialog(PermissionRequester.getUploadRationale());
            }

            @Override
            public void success() {
                super.success();
                clearPhotoSelection();
                ActivityUtils.startActivityForResult(WidgetEditActivity.this, AlbumActivity.class, 10010);
            }
        });
    }

    /**
     * Resets the static album selection state, re-seeds the last picked photo so it appears
     * checked, and limits picking to a single photo.
     */
    private void clearPhotoSelection() {
        SelectionConfig.reset();
        SelectedPhotos.clear();
        if (EmptyUtils.isNotEmpty(selectPhoto)) {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(selectPhoto);
            SelectionConfig.selectedPhotos = photos;
        }
        SelectionConfig.maxCount = 1;
        SelectionConfig.maxSelectable = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //相册选择之后，跳转到裁剪
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            ArrayList<Photo> list = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (CollectionUtils.isEmpty(list)) {
                return;
            }

            selectPhoto = list.get(0);
            if (EmptyUtils.isNotEmpty(selectPhoto)) {
                Intent intent = new Intent(this, PhotoCutActivity.class);
                // The crop ratio is 1.0 for the "little" size and 322/148, about 2.18, otherwise.
                intent.putExtra("ratio", TextUtils.equals(themeAdapter.getData().get(currentPosition).size, "little") ? 1.0 : MathUtils.divide(322.0, 148.0));
                intent.putExtra("path", selectPhoto.path);
                intent.putExtra("uri", selectPhoto.uri.toString());
                startActivityForResult(intent, 10019);
            }
        } else if (requestCode == 10019) {
            // 0 and -1 are the values of Android's RESULT_CANCELED and RESULT_OK. Cancelling the
            // crop reopens the album; success stores the crop in the custom slot, clears the color
            // selection and sets the cut URI on the current page.
            if (resultCode == 0) {//取消裁剪，重新选择图片
                clearPhotoSelection();
                ActivityUtils.startActivityForResult(this, AlbumActivity.class, 10010);
            } else if (resultCode == -1) {//裁剪成功
                if (data != null) {
                    selectPhoto = null;
                    String path = data.getStringExtra("imgPath");
                    String uri = data.getStringExtra("imgUri");
                    imgBgAdapter.updateSelfDefine(uri, path);
                    backColorAdapter.setSelectedPosition(-1);
                    themeAdapter.setCutUri(currentPosition, uri);
                }
            } else if (resultCode == 96) {//裁剪失败
                ToastHelper.showMessage("裁剪失败");
            }
        }
    }

    @Override
    public void onClick2(View view) {
        super.onClick2(view);
        switch (view.getId()) {
            case R.id.fvShadow: {
                // The switch is read before it is flipped: the adapter gets "1" when it was off
                // and "0" when it was on. The switch then matches, and saveWidget takes is_shade
                // from it.
                boolean isSelected = shadowSwitch.isChecked();
                themeAdapter.setShade(currentPosition, isSelected ? "0" : "1");
                shadowSwitch.setChecked(!isSelected);
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tvPic : {//图片背景
                switchPanel(true);
                break;
            }
            case R.id.tvPureColor : {//纯色背景
                switchPanel(false);
                break;
            }
            case R.id.tvTime: {
                // Only classInt 4 opens the picker in forward mode (from today onward); classInt 5
                // picks dates up to today.
                showTimePicker(editModel.classInt == 4);
                break;
            }
            case R.id.tvSave:
                // An empty name stops the save before the loading dialog opens. Background order:
                // the custom slot uploads its local crop when one exists, else it reuses the
                // theme's back_image and fails with a toast when that is empty; a preset uses its
                // URL; otherwise the adapter's image, or "".
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showMessage("为组件设置一个名称吧");
                    return;
                }
                if (EmptyUtils.isEmpty(editModel)) {
                    return;
                }

                WidgetThemeModel theme = themeAdapter.getData().get(currentPosition);
                String backImage = themeAdapter.getBackImage(currentPosition);
                String fontColor = themeAdapter.getFontColor(currentPosition);

                showLoading();
                //背景取值优先级：自定义图片 > 预置背景图片 > 背景色。
                if (imgBgAdapter.getSelectedPosition() == 1) {
                    //自定义图片需先上传
                    String selectedPath = imgBgAdapter.getSelectedPath();
                    if (!TextUtils.isEmpty(selectedPath)) {
                        uploadImageThenSave(selectedPath, fontColor);
                        return;
                    }

                    if (TextUtils.isEmpty(theme.back_image)) {
                        dismissLoading();
                        ToastHelper.showMessage("请选择背景图片");
                        return;
                    }
                    backImage = theme.back_image;
                } else if (imgBgAdapter.getSelectedPosition() > 1) {
                    backImage = imgBgAdapter.getSelectedUrl();
                } else if (TextUtils.isEmpty(backImage)) {
                    backImage = "";//空则赋值
                }
                saveWidget(backImage, fontColor);
                break;

        }
    }

    /**
     * 保存布局
     */
    public void saveWidget(String backImg, String fontColor) {
        BaseThemeModel themeModel = new BaseThemeModel();
        //如果：没有选中自定义图片 && 图片路径为空，使用纯色
        if (!(imgBgAdapter.getSelectedPosition() > 0 || !TextUtils.isEmpty(backImg))) {
            themeModel.back_color = themeAdapter.getBackColor(currentPosition);
        } else {
            themeModel.back_image = backImg;
        }
        themeModel.font_color = TextUtils.isEmpty(fontColor) ? "#3c3c3c" : fontColor;
        themeModel.is_shade = shadowSwitch.isChecked() ? "1" : "0";

        Map<String, Object> params = new HashMap<>();
        //token
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        if (!TextUtils.isEmpty(editModel.user_module_id)) {
            params.put("user_module_id", editModel.user_module_id);
        }
        //基础参数(样式信息、时间信息)
        params.put("user_module_name", nameEdit.getText().toString());
        params.put("style_id", editModel.style_id);
        // In create mode tmp_id is taken from tmpIdList at the current page, which relies on that
        // list staying aligned with the pages.
        params.put("tmp_id", editModel.getEditMode() == 2 ? editModel.tmpIdList.get(currentPosition) : editModel.tmp_id);
        params.put("user_module_theme_json", JsonUtils.getInstance().toJson(themeModel));

        int classInt = editModel.classInt;
        if (classInt == 4 || classInt == 5) {
            params.put("memory_date", timeText.getText().toString());
        }

        HttpUtil.post(ApiEndpoints.getEndpoint2022062102()).
                params(params).parser(BaseModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<BaseModel>() {

            // Create mode opens MyWidgetActivity for the size. Edit mode first pushes the style to
            // any desktop widgets bound to this module, setting the module id on themeModel before
            // serializing it. It then posts a StringPairB of size and module id on EventBus. Both
            // modes close the page; on error the page stays open and ErrorHandler gets the
            // exception.
            @Override
            public void onSuccess(BaseModel response) {
                ToastHelper.showMessage(response.getMessage());
                if (editModel.getEditMode() == 2) {//新建模式
                    //跳转到我的组件页面
                    MyWidgetActivity.start(editModel.size);
                } else {
                    //如果当前已经添加到桌面，则更新桌面组件
                    if (CollectionUtils.isNotEmpty(existingIds)) {
                        WidgetAddDeskModel addDeskModel = new WidgetAddDeskModel();
                        themeModel.id = editModel.user_module_id;
                        addDeskModel.themeJson = JsonUtils.getInstance().toJson(themeModel);
                        addDeskModel.size = editModel.size;
                        addDeskModel.style_type = editModel.style_type;
                        addDeskModel.classInt = editModel.classInt;
                        addDeskModel.user_mould_id = editModel.user_module_id;
                        WidgetManager.updateWidgetStyle(WidgetEditActivity.this, addDeskModel);
                    }

                    //通知组件已更新
                    StringPairB updateEvent = new StringPairB();
                    updateEvent.first = editModel.size;
                    updateEvent.second = editModel.user_module_id;
                    EventBus.getDefault().post(updateEvent);
                }

                dismissLoading();
                finish();
            }

            @Override
            public void onError(Exception e) {
                dismissLoading();
                ErrorHandler.handleException(e);
            }
        });
    }

    /**
     * The client is initialized before each upload. The file is named after the local path plus
     * ".png", and on success the stored URL is rebuilt from the same name through ImagePaths
     * before saving. Temporary files are cleared on both outcomes. On failure the code switches to
     * the UI thread through ThreadUtils before it dismisses the dialog and shows the toast.
     */
    private void uploadImageThenSave(String selectedPath, String fontColor) {
        if (TextUtils.isEmpty(selectedPath)) {
            return;
        }

        OssService.getInstance().initClient();
        String fileName = PictureUtils.getFileNameFromUrl(selectedPath);
        OssService.getInstance().upload(fileName + ".png",
                selectedPath,
                ImagePaths.widgetDir(),
                new OssService.UploadCallback() {

                    @Override
                    public void onSuccess() {
                        String uploadedUrl = ImagePaths.widgetImagePath(fileName);
                        PictureUtils.clearTempFiles();
                        saveWidget(uploadedUrl, fontColor);
                    }

                    @Override
                    public void onFailure() {
                        PictureUtils.clearTempFiles();
                        ThreadUtils.runOnUiThread(() -> {
                            dismissLoading();
                            ToastHelper.showMessage("保存失败，请重新选择图片!");
                        });
                    }
                });
    }
}
