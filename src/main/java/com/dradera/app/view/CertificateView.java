/*
 * Displays a certificate image loaded from a URL, with name, description, date and number texts
 * sized to match the image. setModel or setData stores a CertificateViewModel and starts
 * loadImage. When the bitmap arrives, the image and this view are resized to the target width with
 * the bitmap's aspect ratio. refreshViews then fills the texts and scales fonts and margins from
 * that size. A hidden flag keeps the texts invisible while keeping their space, and an optional
 * listener is told after each refresh.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.app.model.CertificateViewModel;

import com.blankj.utilcode.util.SizeUtils;
import app.util.EmptyUtils;
import app.util.MathUtils;
import app.util.SpanUtils2;
import app.util.ToastHelper;
import imageloader.ImageLoader;
import imageloader.callback.ImageOptions;
import imageloader.callback.LoadCallback;

public class CertificateView extends FrameLayout {
    /**
     * Fallback image width in px, used when the model has no positive width. It is set once in
     * initViews as the screen width minus 115 dp.
     */
    public int contentWidth;
    public ImageView imageView;

    public View nameRow;
    public TextView nameText;
    public View divider;
    public TextView classmateText;
    public TextView sloganText;
    public TextView descText;
    public TextView dateText;
    public TextView numberText;
    public View secondDivider;

    public ImageOptions loadOptions;
    /**
     * Called at the end of every refreshViews, after texts and margins are updated.
     */
    public OnRefreshListener listener;
    /**
     * 是否需要隐藏内容，默认不隐藏
     */
    public boolean hidden = false;

    public CertificateViewModel model;

    public CertificateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertificateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * These static accessors expose the fields and refreshViews outside the instance.
     * assignImageView returns the ImageView it stores.
     */
    public static CertificateViewModel modelOf(CertificateView view) {
        return view.model;
    }

    public static int contentWidthOf(CertificateView view) {
        return view.contentWidth;
    }

    public static ImageView imageViewOf(CertificateView view) {
        return view.imageView;
    }

    public static ImageView assignImageView(CertificateView view, ImageView imageView) {
        view.imageView = imageView;
        return imageView;
    }

    public static void refreshViewsOf(CertificateView view) {
        view.refreshViews();
    }

    /**
     * 设置图片的url
     */
    public void setImageUrl(String url) {
        // There are three early returns: no model, an unchanged URL, or an empty URL. The equality
        // check comes first, so a null URL while model.url is also null returns silently, without
        // the toast.
        if(EmptyUtils.isEmpty(model)){
            return;
        }
        if (TextUtils.equals(url, model.url)) {
            return;
        }
        if(TextUtils.isEmpty(url)){
            ToastHelper.showMessage("资源错误!");
            return;
        }
        // model.url is written before loadImage, which reads it.
        ensureImageView();
        model.url = url;
        loadImage();
    }

    /**
     * 设置用户名
     */
    public void setName(String name){
        if(EmptyUtils.isEmpty(model)){
            return;
        }
        // The model is written first so a later refreshViews keeps the new name. The label shows
        // the name cut by shortName.
        model.name = name;
        ((TextView)findViewById(R.id.tvName)).setText(shortName(model.name));
        this.invalidate();
    }

    /**
     * 获取绑定的Model
     */
    public CertificateViewModel getModel(){
        return model;
    }

    public void setTargetName(String targetName){
        if(EmptyUtils.isEmpty(model)){
            return;
        }
        // The description is rebuilt with the current dingDay, and only the bracketed target name
        // is bolded, giving the same text refreshViews produces.
        model.targetName = targetName;
        ((TextView) findViewById(R.id.tvCertificateDesc)).setText(SpanUtils2.highlightBold("坚持打卡" + model.dingDay + "天，完成了【" + model.targetName + "】", "【" + model.targetName + "】"));
        this.invalidate();
    }

    /**
     * 确保图片view的实例绑定
     */
    public final void ensureImageView(){
        if(imageView == null){
            imageView = (ImageView) findViewById(R.id.ivContainer);
        }
    }

    /**
     * Empty input gives an empty string, and anything longer than 10 chars keeps its first 10, so
     * a 12-char name loses its last 2.
     */
    public final String shortName(String name){
        if(EmptyUtils.isEmpty(name)){
            return "";
        }else if(name.length() > 10){
            return name.substring(0, 10);
        }
        return name;
    }

    public final void initViews(Context context) {
        // The layout is inflated without a parent, so it takes the match-parent width and
        // wrap-content height given to addView.
        addView(LayoutInflater.from(context).inflate(R.layout.view_certificate, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        nameRow = findViewById(R.id.rvName);
        imageView = (ImageView) findViewById(R.id.ivContainer);
        nameText = (TextView) findViewById(R.id.tvName);
        classmateText = (TextView) findViewById(R.id.tvClassmate);
        divider = findViewById(R.id.vLine);
        descText = (TextView) findViewById(R.id.tvCertificateDesc);
        sloganText = (TextView) findViewById(R.id.tvSlogan);
        dateText = (TextView) findViewById(R.id.tvDate);
        numberText = (TextView) findViewById(R.id.tvNumber);
        secondDivider = findViewById(R.id.vLine2);

        // Example: a 1080 px screen at density 3 gives 1080 - 345 = 735 px.
        contentWidth = App.getInstance().getScreenWidth() - (SizeUtils.dp2px(115));
    }

    /**
     * Builds a fresh model from the arguments and binds it with hidden false, so the texts show
     * once the image loads.
     */
    public void setData(int width, String url, String name, String dingDay, String targetName, String createTime, String number){
        CertificateViewModel model = new CertificateViewModel();
        model.width = width;
        model.url = url;
        model.name = name;
        model.dingDay = dingDay;
        model.targetName = targetName;
        model.num = number;
        model.date = createTime;
        setModel(model, false);
    }

    public void setModel(CertificateViewModel model, boolean hidden) {
        // Both fields are stored before the empty check. A model with an empty URL is bound
        // without loading anything.
        this.hidden = hidden;
        this.model = model;
        if (EmptyUtils.isEmpty(model)) {
            return;
        }
        if (!TextUtils.isEmpty(this.model.url)) {
            loadImage();
        }
    }

    /**
     * 根据图片资源加载
     */
    public final void loadImage() {
        // Options are created once per view and reused. Their context is the top activity at the
        // first load, and a bitmap is requested because onSuccess only acts on Bitmap data.
        if (loadOptions == null) {
            loadOptions = new ImageOptions();
            loadOptions.getParams().setContext(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            loadOptions.getParams().setAsBitmap(true);
        }
        ImageLoader.getLoader().loadWithCallback(model.url, loadOptions, new LoadCallback() {
            @Override
            public void onSuccess(Object data) {
                // Any other result type, like a failure, leaves the view unchanged.
                if (data instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) data;
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    int modelWidth;
                    if (model.width > 0) {
                        // view 设置的图片的宽
                        modelWidth = model.width;
                    } else {
                        // 如果view 整体没有数据，则用屏幕长度
                        modelWidth = contentWidth;
                    }
                    // Height keeps the bitmap's aspect ratio in integer math: width 735 with a
                    // 750×1060 bitmap gives 735 * 1060 / 750 = 1038.
                    int modelHeight = modelWidth * imageHeight / imageWidth;
                    {
                        if (imageView == null) {
                            // If no image view is bound, it is searched from the root view rather
                            // than this view.
                            imageView = (ImageView) getRootView().findViewById(R.id.ivContainer);
                        }
                        ViewGroup.LayoutParams mParams = imageView.getLayoutParams();
                        mParams.width = modelWidth;
                        mParams.height = modelHeight;

                        // This view's own params get the same width and height as the image.
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.width = modelWidth;
                        params.height = modelHeight;

                        imageView.setImageBitmap(bitmap);
                        // refreshViews reads the image params just set, so it must run after them.
                        refreshViews();
                        setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 刷新内容布局
     */
    public final void refreshViews() {
        // Needs a bound model and an image view with layout params. All sizes below derive from
        // that image's current width and height.
        ViewGroup.LayoutParams vParmas = imageView.getLayoutParams();
        int imageHeight = vParmas.height;
        // 内容布局的所有属性，需要随着imageView的宽度动态设置
        double widthProportion = MathUtils.divide(vParmas.width, SizeUtils.dp2px(375));
        // Width is compared with 375 dp and height with 530 dp, both in px. The 735×1038 example
        // at density 3 gives about 0.65 for each.
        double heightProportion = MathUtils.divide(imageHeight, SizeUtils.dp2px(530));

        nameText.setText(shortName(model.name));
        String strongText = "【" + model.targetName + "】";
        String descText = "坚持打卡" + model.dingDay + "天，完成了" + strongText;
        this.descText.setText(SpanUtils2.highlightBold(descText, strongText));
        dateText.setText("证书日期：" + model.date);
        numberText.setText("证书编号：" + model.num);

        // 字体加粗与样式
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        classmateText.setTypeface(Typeface.DEFAULT);
        this.descText.setTypeface(Typeface.DEFAULT);
        sloganText.setTypeface(Typeface.DEFAULT);

        nameText.setMinWidth((int) MathUtils.multiply(widthProportion, 90));
        // Font sizes in sp follow the width proportion plus 2: 15 * 0.653 + 2 is about 11.8 sp,
        // and the 10-based date and number get about 8.5 sp.
        nameText.setTextSize((float) MathUtils.multiply(widthProportion, 15) + 2);
        classmateText.setTextSize((float) MathUtils.multiply(widthProportion, 15) + 2);
        sloganText.setTextSize((float) MathUtils.multiply(widthProportion, 15) + 2);
        this.descText.setTextSize((float) MathUtils.multiply(widthProportion, 15) + 2);
        numberText.setTextSize((float) MathUtils.multiply(widthProportion, 10) + 2);
        dateText.setTextSize((float) MathUtils.multiply(widthProportion, 10) + 2);

        RelativeLayout.LayoutParams rowNameParams = (RelativeLayout.LayoutParams) nameRow.getLayoutParams();
        // Horizontal margins follow the width proportion and vertical ones the height proportion.
        // The name row's 200 dp top margin becomes 600 px * 0.653, truncated to 391 px at density
        // 3.
        rowNameParams.topMargin = (int) MathUtils.multiply(SizeUtils.dp2px(200), heightProportion);
        rowNameParams.leftMargin = (int) MathUtils.multiply(SizeUtils.dp2px(46), widthProportion);
        rowNameParams.rightMargin = (int) MathUtils.multiply(SizeUtils.dp2px(46), widthProportion);

        RelativeLayout.LayoutParams vLineParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        vLineParams.topMargin = (int) MathUtils.multiply(SizeUtils.dp2px(7), heightProportion);

        RelativeLayout.LayoutParams sloganTextParams = (RelativeLayout.LayoutParams) sloganText.getLayoutParams();
        sloganTextParams.topMargin = (int) MathUtils.multiply(SizeUtils.dp2px(16), heightProportion);

        RelativeLayout.LayoutParams descTextParams = (RelativeLayout.LayoutParams) this.descText.getLayoutParams();
        descTextParams.rightMargin = (int) MathUtils.multiply(SizeUtils.dp2px(40), widthProportion);
        descTextParams.topMargin = (int) MathUtils.multiply(SizeUtils.dp2px(24), heightProportion);

        RelativeLayout.LayoutParams tvNumberParams = (RelativeLayout.LayoutParams) numberText.getLayoutParams();
        tvNumberParams.topMargin = (int) MathUtils.multiply(SizeUtils.dp2px(8), heightProportion);

        RelativeLayout.LayoutParams v2LineParams = (RelativeLayout.LayoutParams) secondDivider.getLayoutParams();
        v2LineParams.topMargin = (int) MathUtils.multiply(SizeUtils.dp2px(10), heightProportion);
        v2LineParams.bottomMargin = (int) MathUtils.multiply(SizeUtils.dp2px(128), heightProportion);

        // Visibility is reapplied on every refresh, so the hidden flag given to setModel takes
        // effect once the image has loaded.
        setContentVisible(!hidden);

        if(EmptyUtils.isNotEmpty(listener)){
            listener.onRefreshed();
        }
    }

    /**
     * 设置内容是否可见
     */
    public void setContentVisible(boolean visible){
        // INVISIBLE rather than GONE keeps each text's space, so toggling does not shift the
        // layout. The image and the name row container are not changed.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        nameText.setVisibility(visibility);
        divider.setVisibility(visibility);
        classmateText.setVisibility(visibility);
        sloganText.setVisibility(visibility);
        descText.setVisibility(visibility);
        dateText.setVisibility(visibility);
        numberText.setVisibility(visibility);
        secondDivider.setVisibility(visibility);
    }

    public void setOnViewChangeListener(OnRefreshListener listener){
        this.listener = listener;
    }

    public interface OnRefreshListener{
        void onRefreshed();
    }
}
