/*
 * Runs a full-screen comment input dialog with @-mention search and an emoticon panel.
 * show(FragmentActivity) stores the host activity, then onCreateView wires the input and the
 * mention list, and onViewCreated builds the panel switcher. The first size change of the emoticon
 * panel loads the emoticon categories once. While MentionPicker is in at mode, each text change
 * posts a paged user search whose replies are matched against requestSeq. Sending hands the text
 * and mentioned users to sendListener and dismisses. EventBus events post images or hide the
 * mention list.
 */
package app.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.utils.DisplayUtil;
import com.effective.android.panel.view.panel.IPanelView;
import com.effective.android.panel.view.panel.PanelView;
import com.llgic.huiyou.R;
import com.shuyu.atutillib.RichEditBuilder;
import com.shuyu.atutillib.RichEditText;
import com.shuyu.atutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.atutillib.model.UserModel;
import com.dradera.app.model.AtUserModel;
import com.dradera.app.model.EmoticonClassifyModel;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.adapter.AtUserAdapter;
import app.adapter.EmoticonPagerAdapter;
import app.network.UrlConfig;
import app.dialog.ResultCallback;
import app.dialog.UserListCallback;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.MentionPicker;
import app.manager.FlutterDataManager;
import app.payload.EmptyPayloadD;
import app.payload.ImageUrlEvent;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;
import app.ui.widget.CommentLoadMoreView;
import app.ui.widget.DebouncedItemClickListener;
import app.widget.drawable.SingleStateDrawable;
import app.text.filter.MaxLengthFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论
 */
public class CommentDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Context for inflation, the Dialog and the emoticon tabs; it stays null unless the dialog is
     * opened through show(FragmentActivity).
     */
    public FragmentActivity hostActivity;

    public PanelSwitchHelper panelHelper;
    public RelativeLayout atLayout;
    public RecyclerView atUserList;
    public LinearLayout searchingLayout;
    public View sendView, outsideView;
    public RichEditText inputEdit;
    /**
     * When set, it receives the edit area's on-screen offset on each layout change and (false, 0)
     * on dismiss.
     */
    public ResultCallback panelListener;
    /**
     * Gets the text with the resolved mention list, or an image URL from an ImageUrlEvent.
     */
    public UserListCallback sendListener;
    public String hint;
    public String comment;
    /**
     * Handed to RichEditBuilder as its list of user models.
     */
    public List<UserModel> selectedUsers = new ArrayList<>();
    /**
     * True from the start of a search until a first-page reply is empty or fails; the delayed hide
     * of atLayout checks it, so a search started within 500 ms keeps the list visible.
     */
    public boolean searching = false;
    /**
     * One-based result page: reset to 1 when the key changes, raised by load-more, and lowered
     * again when a later page fails.
     */
    public int page = 1;
    /**
     * Raised by every search; each callback compares its captured value and drops the reply if a
     * newer request was sent. Requests 4 and 5 in flight: a reply to 4 arriving after 5 was sent
     * is ignored.
     */
    private int requestSeq = 0;
    /**
     * Set to false only by load-more, so a page fetch does not show searchingLayout; searchAtUsers
     * restores it to true.
     */
    public boolean keepSearching = true;
    // 查询的关键字
    public String searchKey;

    //表情面板
    public ViewPager emoticonPager;
    public DslTabLayout emoticonTabs;

    /**
     * Built in setupAtList, which runs after bindViews, so it can still be null when an early
     * search reply arrives.
     */
    public AtUserAdapter atAdapter;
    /**
     * Ensures the emoticon categories are requested only on the first size change of the emoticon
     * panel.
     */
    public boolean emotionShown;

    //加载@用户列表
    public final void searchAtUsers() {
        // Before bindViews there are no views to read or show.
        if (inputEdit == null)
            return;
        searching = true;
        atLayout.setVisibility(View.VISIBLE);
        if (keepSearching) {
            searchingLayout.setVisibility(View.VISIBLE);
        } else {
            keepSearching = true;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        // Length of the current text, used to cut the key short if the user deleted part of it.
        int indexEnd = inputEdit.getText().toString().length();
        if (MentionPicker.getInstance().getAtStart() != -1) {
            // The key runs from just after atStart to atEnd inclusive, or to the text end if the
            // text got shorter. Text "hi @bob", atStart 3, atEnd 6: length 7 is not below 7, so
            // substring(4, 7) gives "bob"; if the text became "hi @bo", substring(4) gives "bo".
            String currentKey = indexEnd < MentionPicker.getInstance().getAtEnd() + 1 ? inputEdit.getText().toString().substring(MentionPicker.getInstance().getAtStart() + 1) : inputEdit.getText().toString().substring(MentionPicker.getInstance().getAtStart() + 1, MentionPicker.getInstance().getAtEnd() + 1);
            if (!TextUtils.equals(currentKey, searchKey)) {
                searchKey = currentKey;
                // A new key restarts at page 1; an unchanged key keeps the page so load-more
                // continues the same query.
                page = 1;
            }
        }
        // An empty key sends no search_key parameter at all.
        if (!TextUtils.isEmpty(searchKey))
            params.put("search_key", searchKey);
        params.put("page", page);
        final int seq = ++requestSeq;
        HttpUtil.post(UrlConfig.ApiEndpoints.getAtUserListUrl())
                .params(params)
                .parser(AtUserModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<AtUserModel>() {
                    @Override
                    public void onSuccess(AtUserModel atUserModel) {
                        // Stale replies from superseded requests leave the list untouched.
                        if (seq != requestSeq) return;
                        if (atAdapter == null) {
                            searching = false;
                            return;
                        }
                        // Focus goes back to the input so typing continues after the list updates.
                        inputEdit.requestFocus();
                        if (EmptyUtils.isNotEmpty(atUserModel) && EmptyUtils.isNotEmpty(atUserModel.getData())) {
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                atAdapter.setList(atUserModel.getData());
                            } else {
                                atAdapter.addData(atUserModel.getData());
                            }
                            atAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            // An empty first page ends loading and hides the mention area after
                            // 500 ms unless another search started meanwhile.
                            if (page == 1) {
                                searching = false;
                                atAdapter.getLoadMoreModule().loadMoreEnd(true);
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!searching)
                                            atLayout.setVisibility(View.GONE);
                                    }
                                }, 500);
                                return;
                            }
                            // An empty later page just ends load-more; the list keeps what it has.
                            atAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                        searchingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Every failure is passed to ErrorHandler, including stale ones, before
                        // the sequence check.
                        ErrorHandler.handleException(e);
                        if (seq != requestSeq) return;
                        searching = false;
                        if (atAdapter == null)
                            return;
                        inputEdit.requestFocus();
                        // A failed later page rolls the page back, so the next load-more asks for
                        // it again: page 3 fails, page becomes 2, and onLoadMore raises it to 3.
                        if (page > 1) {
                            page--;
                            atAdapter.getLoadMoreModule().loadMoreFail();
                            searchingLayout.setVisibility(View.GONE);
                        } else {
                            // A failed first page leaves searchingLayout as it is and hides the
                            // mention area after 500 ms unless a new search began.
                            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!searching)
                                        atLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                    }
                });
    }

    //加载表情
    public final void loadEmoticonClassifies() {
        // Requests the emoticon categories; both callbacks end in applyEmoticons, and a failure
        // passes an empty list, which applies nothing.
        Map<String, Object> uidTokenBody = new HashMap<>();
        uidTokenBody.put("uid", FlutterDataManager.getInstance().getUid());
        uidTokenBody.put("token", FlutterDataManager.getInstance().getToken());

        HttpUtil.post(UrlConfig.ApiEndpoints.getEmoticonClassifyUrl())
                .params(uidTokenBody)
                .parser(EmoticonClassifyModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<EmoticonClassifyModel>() {
                    @Override
                    public void onSuccess(EmoticonClassifyModel model) {
                        List<EmoticonClassifyModel.Data> dataList = new ArrayList<>();
                        if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                            dataList.addAll(model.getData());
                        }
                        applyEmoticons(dataList);
                    }

                    @Override
                    public void onError(Exception e) {
                        applyEmoticons(new ArrayList<>());
                    }
                });
    }

    //设置预设评论值
    public void setComment(String comment) {
        // Read by updateHintAndComment inside bindViews, so it takes effect only if set before the
        // view is created.
        this.comment = comment;
    }

    //设置提示语
    public void setHint(String hint) {
        // Like the comment, applied once during bindViews.
        this.hint = hint;
    }

    public void setSendListener(UserListCallback listener) {
        this.sendListener = listener;
    }

    public void show(FragmentActivity activity) {
        // hostActivity must be set before the dialog is shown; onCreateView, onCreateDialog and applyEmoticons all use
        // it.
        hostActivity = activity;
        // Shown with the fixed tag "CommentDialogFragment" on the activity's support fragment
        // manager.
        this.show(activity.getSupportFragmentManager(), "CommentDialogFragment");
    }

    public void hidePanel() {
        // Does nothing until onViewCreated has built the helper.
        if (panelHelper != null)
            panelHelper.resetState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with hostActivity rather than the supplied inflater, and with no parent.
        LayoutInflater layoutInflater = LayoutInflater.from(hostActivity);
        View rootView = layoutInflater.inflate(R.layout.dialog_comment_edit, null, false);
        // bindViews runs before setupAtList; a text change inside bindViews can reach
        // searchAtUsers while atAdapter is null, a case both callbacks check.
        bindViews(rootView);
        setupAtList(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (panelHelper == null) {
            // The helper is built only once per dialog instance, even if onViewCreated runs again.
            panelHelper = new PanelSwitchHelper.Builder(this)
                    .addPanelChangeListener(new OnPanelChangeListener() {
                        @Override
                        public void onPanel(IPanelView panel) {

                        }

                        @Override
                        public void onPanelSizeChange(IPanelView panel, boolean visible, int length, int width, int height, int margin) {
                            // Only the view with id panel_emotion triggers loading, and only on
                            // its first size change.
                            if (panel instanceof PanelView) {
                                PanelView panelView = (PanelView) panel;
                                if (panelView.getId() == R.id.panel_emotion) {
                                    if (emotionShown) {
                                        return;
                                    }
                                    emotionShown = true;
                                    loadEmoticonClassifies();
                                }
                            }
                        }

                        @Override
                        public void onKeyboard() {

                        }

                        @Override
                        public void onNone() {

                        }
                    })
                    .build(false);

            // Switches to the panel state of R.id.vTrigger right after building.
            panelHelper.toPanelState(R.id.vTrigger);
        }
    }

    public final void bindViews(View rootView) {
        inputEdit = rootView.findViewById(R.id.editMsg);
        searchingLayout = rootView.findViewById(R.id.llSearching);
        atLayout = rootView.findViewById(R.id.rlAtView);
        sendView = rootView.findViewById(R.id.sendMsg);
        outsideView = rootView.findViewById(R.id.vOutSide);
        emoticonPager = rootView.findViewById(R.id.viewPagerEmotion);
        emoticonTabs = rootView.findViewById(R.id.tabLayoutEmotion);

        // The input is also a click target, but onClick has no case for it.
        sendView.setOnClickListener(this);
        outsideView.setOnClickListener(this);
        inputEdit.setOnClickListener(this);

        new RichEditBuilder()
                .setEditText(inputEdit)
                .setUserModels(selectedUsers)
                .setColorAtUser(getResources().getColor(R.color.color_67B39F)+"")
                .setEditTextAtUtilJumpListener(new OnEditTextUtilJumpListener() {
                    @Override
                    public void notifyAt() {

                    }
                })
                .builder();

        // setFilters replaces any filters already on the view; MentionPicker's filter runs first,
        // then the 200-limit MaxLengthFilter.
        inputEdit.setFilters(new InputFilter[]{MentionPicker.getInstance().inputFilter, new MaxLengthFilter(200)});
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button is selected only for non-empty text that StringUtils.isSpace rejects; onClick
                // refuses to send otherwise.
                if (!TextUtils.isEmpty(charSequence.toString()) && !StringUtils.isSpace(charSequence.toString()))
                    sendView.setSelected(true);
                else
                    sendView.setSelected(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change in at mode sends a new request; requestSeq makes only the newest
                // reply count.
                if (MentionPicker.getInstance().isInAtMode()) {
                    searchAtUsers();
                }
            }
        });

        rootView.findViewById(R.id.llvEdit).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (panelListener != null) {
                    // Reports the edit area's top plus the status bar height minus the navigation
                    // bar height: top 1200, status bar 72, navigation bar 126 gives 1146.
                    panelListener.onKeyboardChange(true, top + statusBarHeight(hostActivity) - DisplayUtil.getNavigationBarHeight(hostActivity));
                }
            }
        });
        // Runs after the watcher is attached, so a preset comment also sets the send button's
        // selected state.
        updateHintAndComment();
        applyHint();
        outsideView.setBackgroundColor(Color.parseColor("#80000000"));
    }

    /**
     * Reads the status_bar_height field of the internal R$dimen class by reflection to get a
     * resource id, then resolves it to pixels.
     */
    public final int statusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A lookup that fails or yields 0 falls back to SizeUtils.dp2px(25.0F).
        return statusBarHeight == 0 ? SizeUtils.dp2px(25.0F) : statusBarHeight;
    }

    public final void setupAtList(View rootView) {
        atUserList = rootView.findViewById(R.id.recyclerView);
        // Horizontal list of user suggestions.
        atUserList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // AtUserModel.Data 是子项，
        atAdapter = new AtUserAdapter(null);
        atAdapter.getLoadMoreModule().setEnableLoadMore(true);
        atAdapter.getLoadMoreModule().setLoadMoreView(new CommentLoadMoreView());
        // Load-more fires when two items remain before the end.
        atAdapter.getLoadMoreModule().setPreLoadNumber(2);
        atAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next page; keepSearching false hides the spinner for page fetches.
                page++;
                keepSearching = false;
                searchAtUsers();
            }
        });
        atUserList.setAdapter(atAdapter);

        atAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are AtUserModel.Data, copied into a UserModel with the nickname and uid.
                AtUserModel.Data data = (AtUserModel.Data) adapter.getData().get(position);
                if (inputEdit != null) {
                    UserModel model = new UserModel();
                    model.setAit_nickname(data.getNickname());
                    model.setAit_uid(data.getUid());
                    try {
                        // This removes the typed key after the character at atStart and keeps that
                        // character. The key end is cut at the end of the text if the key was
                        // shortened. Other index errors are swallowed, and the user is still inserted.
                        int keyEnd = Math.min(MentionPicker.getInstance().getAtEnd() + 1, inputEdit.getText().length());
                        inputEdit.setSelection(keyEnd);
                        inputEdit.getText().delete(MentionPicker.getInstance().getAtStart() + 1, keyEnd);
                    } catch (Exception e) {

                    }
                    // Inserts the chosen user as a mention at the cursor placed above.
                    inputEdit.resolveAtResultByEnterAt(model);
                }
                // Clears MentionPicker's at state and hides the list, even if inputEdit was null.
                MentionPicker.getInstance().resetAtState();
                atLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds one tab per category in list order, so tab positions match the pager pages.
     */
    public final void addEmoticonTabs(List<EmoticonClassifyModel.Data> dataList) {
        for (EmoticonClassifyModel.Data data : dataList) {
            View view = View.inflate(hostActivity, R.layout.view_tab_emoticon, null);
            ImageView imageView = view.findViewById(R.id.ivPhoto);
            // Each tab shows the category image, with icon_def_emoticon as its default drawable.
            imageView.setImageDrawable(new SingleStateDrawable(data.getImg_url(), R.drawable.icon_def_emoticon));
            emoticonTabs.addView(view);
        }
    }

    public final void applyEmoticons(List<EmoticonClassifyModel.Data> dataList) {
        // Nothing is applied for an empty list or a finished host activity, leaving the pager
        // without an adapter.
        if (EmptyUtils.isEmpty(dataList) || !ActivityUtils.isActivityAlive(hostActivity) || dataList.size() == 0)
            return;

        EmoticonPagerAdapter pagerAdapter = new EmoticonPagerAdapter(getChildFragmentManager(), dataList);
        emoticonPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every category page stays alive once
        // created.
        emoticonPager.setOffscreenPageLimit(dataList.size());
        addEmoticonTabs(dataList);
        // Links tabs and pager after the tabs exist.
        ViewPager1Delegate.Companion.install(emoticonPager, emoticonTabs, Boolean.FALSE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on hostActivity with DialogStyle; touching outside cancels it.
        Dialog dialog = new Dialog(hostActivity, R.style.DialogStyle);
        dialog.setOnKeyListener(this);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // register is called only when isRegistered reports false, so repeated onStart calls do not add this twice; onDestroyView
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Fills the screen with a transparent, undimmed window; adjustResize lets the layout
            // shrink with the keyboard, which fires the edit area's layout listener.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0f);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setWindowAnimations(R.style.DialogAnimStyle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void updateHintAndComment() {
        // An empty comment, or one equal to that fixed prompt string, clears the input.
        if (TextUtils.isEmpty(comment) || comment.equals("留下你的精彩评论吧")) {
            inputEdit.setText("");
        } else if (comment.length() > 35) {
            // A comment longer than 35 characters only shows a toast and is not put into the
            // input.
            ToastHelper.showMessage("最多输入35个字符!");
        } else {
            inputEdit.setText(comment);
            // Cursor goes to the end of the preset text.
            inputEdit.setSelection(comment.length());
        }
    }

    public final void applyHint() {
        // An empty hint keeps the layout's hint.
        if (!TextUtils.isEmpty(hint)) {
            inputEdit.setHint(hint);
        }
    }

    public void clearInput() {
        // Called from dismiss, so the next show starts with an empty input.
        inputEdit.setText("");
        if (EmptyUtils.isNotEmpty(panelHelper)) {
            // The panel helper is notified only if it was created in onViewCreated.
            panelHelper.hookSystemBackByPanelSwitcher();
        }
    }

    @Override
    public void dismiss() {
        // The listener is told the keyboard is gone with offset 0 after the dialog is dismissed,
        // then the input is cleared.
        super.dismiss();
        if (panelListener != null) {
            panelListener.onKeyboardChange(false, 0);
        }
        clearInput();
    }

    /**
     * Any EmptyPayloadD posted on the default bus hides the mention list.
     */
    @Subscribe
    public void onAtDelEvent(EmptyPayloadD payloadD) {
        if (atLayout != null) {
            atLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendMsg: // 发送评论
                // The selected flag comes from the text watcher, so empty or blank input stops
                // here.
                if (!sendView.isSelected()) {
                    ToastHelper.showMessage("请输入评论内容!");
                    return;
                }
                String inputMessage = inputEdit.getText().toString();
                if (sendListener != null) {
                    // Sends the raw text with the mention list that the RichEditText resolves.
                    sendListener.onSendText(inputMessage, inputEdit.getRealUserList());
                }
            // The send case has no break, so after sending it falls through to dismiss.
            case R.id.vOutSide:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, including back, to the dialog's default handling.
        return false;
    }

    @Subscribe
    public void sendImgMsg(ImageUrlEvent payloadD) {
        // An ImageUrlEvent with a URL is sent as an image and closes the dialog; an empty URL is
        // ignored.
        if (sendListener != null && EmptyUtils.isNotEmpty(payloadD.url)) {
            sendListener.onSendImage(payloadD.url);
            dismiss();
        }
    }
}
