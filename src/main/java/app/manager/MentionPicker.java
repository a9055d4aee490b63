/*
 * Drives an @mention picker for a RichEditText. An InputFilter follows typed and deleted text to
 * track the range atStart..atEnd of the mention being typed. fetchUsers loads matching users page
 * by page into a bottom dialog, and a tapped user is posted on EventBus as an AtUserSelection.
 * Typing a space, editing outside the range or deleting the @ calls exitAtSelection, which closes
 * the dialog, posts EmptyPayloadD and clears the range. setEditText must be called before
 * fetchUsers, because fetchUsers returns at once without an edit text and dismissDialog clears it.
 * requestSeq ensures that only the newest request's reply is applied.
 */
package app.manager;

import android.animation.Animator;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.shuyu.atutillib.RichEditText;
import com.shuyu.atutillib.model.UserModel;
import com.dradera.app.model.AtUserModel;
import com.dradera.app.model.AtUserSortModel;

import app.adapter.AtUserAdapter2;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig;
import app.payload.AtUserSelection;
import app.payload.EmptyPayloadD;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.LoadMoreView;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.InputUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

public class MentionPicker {
    public static MentionPicker          instance;
    public        RichEditText           editText;
    public        AtUserAdapter2         adapter;
    public        DialogLayer            dialog;
    /**
     * atStart is the index of the @ and atEnd is the index of the last character of the mention;
     * -1 means no mention. Right after the @ is typed they are equal, so the query is empty.
     */
    public        int                    atStart    = -1;
    public        int                    atEnd      = -1;
    /**
     * Set when another @ is typed inside the current range; isInAtMode treats it like an open
     * range.
     */
    public        boolean                atActive   = false;
    /**
     * One-based page number: loadNextPage increments it, a changed search key resets it to 1, and
     * a failed load-more rolls it back.
     */
    public        int                    page       = 1;
    public        String                 searchKey;
    /**
     * True while a request is outstanding; the delayed dismiss checks it so that a newer request
     * keeps the dialog open.
     */
    public        boolean                loading    = false;
    /**
     * One-shot flag: loadNextPage clears it to skip the searching view for a load-more, and
     * fetchUsers sets it back.
     */
    public        boolean                showProgress = true;
    /**
     * Each fetch takes the next number, and callbacks carrying an older number return early.
     */
    private       int                    requestSeq = 0;

    /**
     * Load-more callback: it advances the page and fetches without showing the searching view.
     */
    private void loadNextPage() {
        page++;
        showProgress = false;
        fetchUsers();
    }

    /**
     * Created lazily without locking, so there is one instance per process once it has been
     * created.
     */
    public static MentionPicker getInstance() {
        if (instance == null) {
            instance = new MentionPicker();
        }
        return instance;
    }

    public void setEditText(RichEditText et) {
        this.editText = et;
    }

    /**
     * Builds the dialog, adapter and list only when no dialog exists. Afterwards it only re-shows
     * the existing dialog, and page is reset to 1 only on a fresh build.
     */
    public final void showMentionDialog() {
        if (dialog == null) {
            page = 1;
            dialog = AnyLayer.dialog(ActivityUtils.getTopActivity())
                    .contentView(R.layout.dialog_at_vertical)
                    .backgroundDimAmount(0.1f)
                    .cancelableOnTouchOutside(false)
                    .outsideInterceptTouchEvent(false)
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(new Layer.AnimatorCreator() {
                        @Override
                        public Animator createInAnimator(View target) {
                            return AnimatorHelper.createBottomInAnim(target);
                        }

                        @Override
                        public Animator createOutAnimator(View target) {
                            return AnimatorHelper.createBottomOutAnim(target);
                        }
                    });
            dialog.show();
            RecyclerView rv = (RecyclerView) dialog.getView(R.id.recyclerView);
            adapter = new AtUserAdapter2(null);
            adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            // Load-more fires when the list is scrolled to within two items of its end.
            adapter.getLoadMoreModule().setPreLoadNumber(2);
            adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
            rv.setLayoutManager(new LinearLayoutManager(dialog.getActivity()));
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // The user is posted before the reset, and the dismiss runs last; the dismiss
                    // nulls editText and the adapter, so setEditText must be called again before
                    // the next fetch.
                    AtUserModel.Data userModel = (AtUserModel.Data) baseQuickAdapter.getData().get(i);
                    EventBus.getDefault().post(new AtUserSelection(userModel, true));
                    resetAtState();
                    resetSearch();
                    dismissDialog();
                }
            });
            // Returns false so that the list still receives the touch and can scroll after the
            // keyboard is hidden.
            rv.setOnTouchListener((v, event) -> {
                InputUtils.hideKeyboardOnTouch(event, ActivityUtils.getTopActivity());
                return false;
            });
        }
        if (!dialog.isShown()) {
            dialog.show();
        }
    }

    /**
     * Acts only while the dialog is shown. Clearing adapter lets in-flight callbacks see the
     * picker as closed and drop their results.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShown()) {
            dialog.dismiss();
            dialog = null;
            editText = null;
            adapter = null;
        }
    }

    public int getAtStart() {
        return atStart;
    }

    public int getAtEnd() {
        return atEnd;
    }

    public void resetAtState() {
        this.atActive = false;
        this.atStart = -1;
        this.atEnd = -1;
    }

    public void resetSearch() {
        this.page = 1;
        this.searchKey = null;
        this.loading = false;
    }

    /**
     * True while a mention range is open or an @ was retyped inside one.
     */
    public boolean isInAtMode() {
        return atActive || atStart != -1;
    }

    // Tracks the text range of the @mention being typed and keeps it in step with inserts and deletes
    public InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Any SpannableString source is replaced with an empty string, so such insertions
            // never reach the text.
            if (source instanceof SpannableString) {
                return "";
            }
            // Typing into an empty field clears any stale range left from earlier text.
            if (dstart == 0 && dend == 0 && TextUtils.isEmpty(dest)) {
                resetAtState();
            }
            // A space ends the mention but is still inserted.
            if (atStart != -1 && TextUtils.equals(" ", source)) {
                exitAtSelection();
                return source;
            }
            // Insertion branch, where the source has characters. Example: in "hi ", typing @ at 3
            // sets atStart=atEnd=3. Typing t at 4 passes 3<4<=4, so atEnd = 3 + 1 - (min(4,4) - 4)
            // = 4, and the query becomes "t".
            if (start != 0 || end != 0) {
                boolean isAt = false;
                if (start == 0 && end - start == 1 && TextUtils.equals("@", source)) {
                    // An @ typed inside an open range keeps that range and only marks atActive;
                    // anywhere else it starts a new range at the insert point.
                    if (atStart != -1 && dstart > atStart && dstart <= atEnd + 1) {
                        atActive = true;
                    } else {
                        atStart = dstart;
                        atEnd = dstart;
                        isAt = true;
                    }
                }
                if (!isAt) {
                    if (atStart != -1) {
                        // A newline, or an insert before the @ or past the character after atEnd,
                        // closes the picker.
                        if (atStart < dstart && dstart <= atEnd + 1 && !TextUtils.equals("\n", source)) {
                            // The end grows by the number of inserted characters minus the
                            // characters being replaced that lie inside the range.
                            atEnd = atEnd + (end - start) - (Math.min(dend, atEnd + 1) - dstart);
                        } else {
                            exitAtSelection();
                        }
                    }
                }
                return source;
            }
            // Deletion branch, where the source is empty. With "@tom", atStart=0 and atEnd=3.
            // Deleting m (3..4) gives atEnd=2. Deleting 2..6 runs past the end, so atEnd = 3 - (4
            // - 2) = 1. Deleting at 0 removes the @ and exits.
            if (atActive || atStart != -1) {
                int count = dend - dstart;
                if (dstart == atStart) {
                    exitAtSelection();
                } else if (atStart < dstart && dend <= atEnd + 1) {
                    atEnd = atEnd - count;
                } else if (atStart < dstart && dend > atEnd + 1) {
                    atEnd = atEnd - ((atEnd + 1) - dstart);
                } else {
                    exitAtSelection();
                }
                return source;
            }
            return source;
        }
    };

    public List<UserModel> sortUsersByPosition(List<UserModel> users, String msg) {
        if (users == null || users.size() == 0) {
            return null;
        }
        List<AtUserSortModel> temp = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            AtUserSortModel atUserSortModel = new AtUserSortModel();
            atUserSortModel.setPosition(0);
            atUserSortModel.setAtPostModel(users.get(i));
            atUserSortModel.setAtName("\b@" + users.get(i).getAit_nickname() + "\b");
            temp.add(atUserSortModel);
        }
        List<Integer> indexs = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            int index = msg.indexOf(temp.get(i).getAtName());
            while (index != -1 && indexs.indexOf(index) != -1) {
                index = msg.indexOf(temp.get(i).getAtName(), index + 1);
            }
            if (index != -1) {
                indexs.add(index);
            }
            temp.get(i).setPosition(index);
        }
        // Positions are string indexes or -1, so the subtraction cannot overflow; Collections.sort
        // is stable, so users tied at -1 keep their input order.
        Collections.sort(temp, new Comparator<AtUserSortModel>() {
            @Override
            public int compare(AtUserSortModel o1, AtUserSortModel o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });
        List<UserModel> result = new ArrayList<>();
        for (int j = 0; j < temp.size(); j++) {
            result.add(temp.get(j).getAtPostModel());
        }
        return result;
    }

    /**
     * Closes the dialog first, so listeners to EmptyPayloadD see the picker already closed.
     */
    public final void exitAtSelection() {
        dismissDialog();
        EventBus.getDefault().post(new EmptyPayloadD());
        resetAtState();
    }


    /**
     * 查询@用户列表数据
     */
    public void fetchUsers() {
        if (editText == null) return;
        loading = true;
        showMentionDialog();
        if (showProgress) {
            dialog.getView(R.id.llSearching).setVisibility(View.VISIBLE);
        } else {
            showProgress = true;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        // The query is the text after the @ up to atEnd, clipped to the text's end when the text
        // is shorter. For "@to" with atStart 0 and atEnd 2, the query is "to". A changed query
        // restarts at page 1, while load-more keeps the same query and advances the page.
        int editLength = editText.getText().toString().length();
        if (atStart != -1 && editLength > 0) {
            String newSearch;
            if (editLength < atEnd + 1) {
                newSearch = editText.getText().toString().substring(atStart + 1);
            } else {
                newSearch = editText.getText().toString().substring(atStart + 1, atEnd + 1);
            }
            if (!TextUtils.equals(newSearch, searchKey)) {
                searchKey = newSearch;
                page = 1;
            }
        }
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("search_key", searchKey);
        }
        params.put("page", page);
        // Captured per request so that its callbacks can tell whether a newer fetch has started
        // since.
        final int seq = ++requestSeq;
        HttpUtil.get(UrlConfig.ApiEndpoints.getAtUserListUrl())
                .params(params)
                .parser(AtUserModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<AtUserModel>() {
                    @Override
                    public void onError(Exception exception) {
                        ErrorHandler.handleException(exception);
                        // Errors are reported even for stale requests, but state is updated only
                        // for the newest one.
                        if (seq != requestSeq) return;
                        loading = false;
                        if (adapter == null) return;
                        editText.requestFocus();
                        // A failed load-more steps page back so that a retry requests the same
                        // page. A failed first page closes the dialog after 500 ms unless another
                        // request has begun by then.
                        if (page > 1) {
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                            dialog.getView(R.id.llSearching).setVisibility(View.GONE);
                        } else {
                            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!loading) {
                                        dismissDialog();
                                    }
                                }
                            }, 500L);
                        }
                    }

                    @Override
                    public void onSuccess(AtUserModel result) {
                        // Replies from older requests are ignored, so a slow earlier search cannot
                        // overwrite newer results.
                        if (seq != requestSeq) return;
                        if (adapter == null) {
                            loading = false;
                            return;
                        }
                        editText.requestFocus();
                        if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(result.getData())) {
                            // Page 1 replaces the list, and later pages append to it.
                            if (page == 1) {
                                adapter.setList(result.getData());
                            } else {
                                adapter.addData(result.getData());
                            }
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            // An empty first page means no user matches, so the dialog closes
                            // after 500 ms unless typing has started a new request. An empty later
                            // page only marks the end of the list.
                            if (page == 1) {
                                loading = false;
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!loading) {
                                            dismissDialog();
                                        }
                                    }
                                }, 500L);
                                return;
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                        dialog.getView(R.id.llSearching).setVisibility(View.GONE);
                    }
                });
    }
}
