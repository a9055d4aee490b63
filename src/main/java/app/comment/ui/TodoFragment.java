package app.comment.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.llgic.huiyou.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.dradera.app.model.TodoCreateModel;
import com.dradera.app.model.TodoThingAllModel;
import com.dradera.app.model.TodoThingBaseModel;
import com.dradera.app.model.TodoTypeModel;
import com.dradera.app.view.ClearableAppCompatEditText;
import com.dradera.app.view.MaxHeightSwipeRecyclerView;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import app.prefs.CollectionUtils;
import app.prefs.SpUtil;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.adapter.BacklogClassifyAdapter;
import app.adapter.TodoThingAdapter;
import app.manager.FeedbackPlayer;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.share.TodoStore;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.InputUtils;
import app.ui.widget.ThrottledItemListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the five section title views can be wired straight to onClick
 * in findViews.
 */
public class TodoFragment extends BaseFragment implements View.OnClickListener {
    public FrameLayout moreFarLayout;
    public TimePickerView datePicker;
    public FrameLayout finishLayout;
    public ClearableAppCompatEditText targetInput;
    public TextView todayEmptyView;
    public TextView confirmButton;
    public TextView noDateEmptyView;
    /**
     * Class id chosen in the edit dialog, stored by submitEdit as a string so it can be compared
     * with classId once the save succeeds.
     */
    public String selectedClassId;
    public TextView tomorrowEmptyView;
    /**
     * Picked day formatted as yyyy-MM-dd by setSelectedDate; submitEdit sends it only while the
     * dialog's date frame is visible.
     */
    public String selectedDate;
    public TextView moreFarEmptyView;
    public TextView finishEmptyView;
    public SpUtil spTodoPrefs;
    public TextView noDateView;
    public SwitchButton dateSwitch;
    public TextView todayView;
    public TextView tomorrowView;
    /**
     * Read from the "Index" argument in initView.
     */
    public int initialTabIndex;
    public TextView moreFarView;
    public TextView finishView;
    /**
     * Drag and check state, repeated once per section. FromPos is the dragged row's position at
     * drag start and ToPos the last target reported by onItemMove. CheckedPos is the row whose
     * swipe menu is locked while a check is pending. Moved records whether any swap happened in
     * the current gesture.
     */
    public int noDateFromPos;
    public int noDateToPos;
    public int noDateCheckedPos;
    public boolean noDateMoved;
    public int todayFromPos;
    public int todayToPos;
    public int todayCheckedPos;
    public boolean todayMoved;
    public int tomorrowFromPos;
    public int tomorrowToPos;
    public int tomorrowCheckedPos;
    public boolean tomorrowMoved;
    public int moreFarFromPos;
    public int moreFarToPos;
    public int moreFarCheckedPos;
    public boolean moreFarMoved;
    public SwipeRecyclerView noDateList;
    public int finishFromPos;
    public SwipeRecyclerView todayList;
    public int finishToPos;
    public MaxHeightSwipeRecyclerView tomorrowList;
    public int finishCheckedPos;
    public MaxHeightSwipeRecyclerView moreFarList;
    public MaxHeightSwipeRecyclerView finishList;
    public boolean finishMoved;
    public TodoThingAdapter noDateAdapter;
    public TodoThingAdapter todayAdapter;
    public TodoThingAdapter tomorrowAdapter;
    public TodoThingAdapter moreFarAdapter;
    public TodoThingAdapter finishAdapter;
    public FrameLayout editLayout;
    public FrameLayout todayLayout;
    public RecyclerView typeRecycler;
    public FrameLayout noDateLayout;
    public BacklogClassifyAdapter typeAdapter;
    public FrameLayout tomorrowLayout;
    public TextView cancelView;
    /**
     * Keyed 0 to 4 in findViews: 0 today, 1 no date, 2 tomorrow, 3 farther, 4 finished.
     * applyFilter and onClick use the same indexes.
     */
    public SparseArray<TextView> tabTextViews = new SparseArray<>();
    public SparseArray<FrameLayout> tabLayouts = new SparseArray<>();
    /**
     * Open state of each section before the next toggle. Only no date and today start open, which
     * matches the two layouts findViews makes visible. applyFilter flips these flags, and the
     * first applyLoadedData may reset the first two.
     */
    public boolean noDateExpanded = true;
    public boolean todayExpanded = true;
    public boolean tomorrowExpanded = false;
    public boolean moreFarExpanded = false;
    public boolean finishExpanded = false;
    /**
     * Per-section copies of the adapter list taken at drag start, so the commit step can read ids
     * in their pre-drag order. They are cleared after every gesture.
     */
    public List<TodoThingBaseModel.Data> noDateItems = new ArrayList<>();
    public List<TodoThingBaseModel.Data> todayItems = new ArrayList<>();
    public List<TodoThingBaseModel.Data> tomorrowItems = new ArrayList<>();
    public List<TodoThingBaseModel.Data> moreFarItems = new ArrayList<>();
    public List<TodoThingBaseModel.Data> finishItems = new ArrayList<>();
    /**
     * Below zero until onLazyLoad runs the first full load, so that load fires once per fragment
     * instance.
     */
    public int loadState = -1;
    public String classId = "";
    /**
     * Set for the second between a check tap and its delayed removal. Row taps and further check
     * taps in any section return early while it is true.
     */
    public boolean busy = false;
    /**
     * Stops loadTodoList from starting a second request while one is in flight; both callbacks
     * clear it.
     */
    public boolean loading = false;
    /**
     * Reset to 1 after every save, whether it succeeded or failed.
     */
    public int pendingMode = 1;
    /**
     * True while an edit dialog is showing; set after show and cleared by the dialog's dismiss
     * listener.
     */
    public boolean pickerShown = false;
    /**
     * Marks the first full load as handled, so the first-time open/closed choice in
     * applyLoadedData runs at most once. The error path of loadTodoList also sets it.
     */
    public boolean dataLoaded = false;

    /**
     * actionState uses the ItemTouchHelper values: 2 is drag, 1 swipe, 0 idle. Drag start takes
     * the snapshot and idle commits the sort, each posted to the UI thread. The other sections
     * route their drags the same way.
     */
    private void onFinishStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == 2) {
            ThreadUtils.runOnUiThread(() -> onFinishMoveStart(viewHolder));
        } else if (actionState != 1 && actionState == 0) {
            ThreadUtils.runOnUiThread(() -> commitFinishMove());
        }
    }

    /**
     * Builds the right-side menu shared by every row. Each item copies its text, text colour and
     * background from an inflated template view; width -2 wraps the content and height -1 fills
     * the row height. Edit is added before delete, so in createMenuClickListener menu position 0
     * is edit and 1 is delete.
     */
    private void buildSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setWidth(-2);
        deleteItem.setHeight(-1);
        TextView deleteView = (TextView) View.inflate(getActivity(), R.layout.view_todo_swipe_del, null);
        deleteItem.setText(deleteView.getText().toString()).setTextColor(deleteView.getCurrentTextColor()).setBackground(deleteView.getBackground());
        SwipeMenuItem editItem = new SwipeMenuItem(getActivity());
        editItem.setWidth(-2);
        editItem.setHeight(-1);
        TextView editView = (TextView) View.inflate(getActivity(), R.layout.view_todo_swipe_edit, null);
        editItem.setText(editView.getText().toString()).setTextColor(editView.getCurrentTextColor()).setBackground(editView.getBackground());
        rightMenu.addMenuItem(editItem);
        rightMenu.addMenuItem(deleteItem);
    }

    private void loadMoreFinish() {
        loadPage(TodoStore.SUCCESS, false);
    }

    /**
     * Marks the tapped class as selected and redraws the whole list so the old highlight clears.
     * submitEdit reads the choice back through getSelectedClassId.
     */
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoTypeModel.Data data = (TodoTypeModel.Data) adapter.getItem(position);
        typeAdapter.setSelectedPosition(position);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * A row tap opens the edit dialog with that row's id, title and date, plus the section key;
     * submitEdit uses the key to decide whether to open another section after a save. Taps are
     * ignored while a check is pending. The four handlers that follow do the same for their own
     * sections.
     */
    private void onNoDateItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (busy) {
            return;
        }
        TodoThingBaseModel.Data data = (TodoThingBaseModel.Data) adapter.getItem(position);
        if (EmptyUtils.isNotEmpty(data)) {
            showEditDialog(data.getId(), data.getTitle(), data.getDate(), TodoStore.NOT_DATE);
        }
    }

    /**
     * The "Index" and "ClassId" keys here must match those read back in initView.
     */
    public static TodoFragment newInstance(String classId, int index) {
        TodoFragment fragment = new TodoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Index", index);
        bundle.putString("ClassId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onTodayItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (busy) {
            return;
        }
        TodoThingBaseModel.Data data = (TodoThingBaseModel.Data) adapter.getItem(position);
        if (EmptyUtils.isNotEmpty(data)) {
            showEditDialog(data.getId(), data.getTitle(), data.getDate(), TodoStore.TODAY);
        }
    }

    private void onTomorrowItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (busy) {
            return;
        }
        TodoThingBaseModel.Data data = (TodoThingBaseModel.Data) adapter.getItem(position);
        if (EmptyUtils.isNotEmpty(data)) {
            showEditDialog(data.getId(), data.getTitle(), data.getDate(), TodoStore.TOMORROW);
        }
    }

    private void onMoreFarItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (busy) {
            return;
        }
        TodoThingBaseModel.Data data = (TodoThingBaseModel.Data) adapter.getItem(position);
        if (EmptyUtils.isNotEmpty(data)) {
            showEditDialog(data.getId(), data.getTitle(), data.getDate(), TodoStore.FARTHER);
        }
    }

    private void onFinishItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (busy) {
            return;
        }
        TodoThingBaseModel.Data data = (TodoThingBaseModel.Data) adapter.getItem(position);
        if (EmptyUtils.isNotEmpty(data)) {
            showEditDialog(data.getId(), data.getTitle(), data.getDate(), TodoStore.SUCCESS);
        }
    }

    /**
     * Only taps on the ivCheck child count. The row is shown ticked and highlighted at once, its
     * swipe menu locked, and a sound played. After one second the check request goes out and the
     * row is removed. Because busy blocks every other check tap during that second, at most one
     * check is pending, and a single CheckedPos field per section is enough.
     */
    private void onNoDateCheck(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivCheck) {
            if (busy) {
                return;
            }
            ((ImageView) view).setImageResource(R.drawable.icon_todo_check);
            noDateAdapter.highlightItem(noDateList, position);
            noDateCheckedPos = position;
            noDateList.setSwipeItemMenuEnabled(position, false);
            FeedbackPlayer.getInstance().playSound(R.raw.ding);
            busy = true;
            TodoThingBaseModel.Data tapped = (TodoThingBaseModel.Data) adapter.getItem(position);
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // The item captured at tap time is located again in the current list, since
                    // a drag may have moved it in the meantime.
                    TodoThingBaseModel.Data data = tapped;
                    if (data != null) {
                        checkTodo(data.getId());
                    }
                    int index = noDateAdapter.getData().indexOf(data);
                    if (index >= 0) {
                        noDateAdapter.removeAt(index);
                    }
                    // Re-enables the menu at the position recorded at tap time, which can differ
                    // from where the row now sits if the list changed during the delay.
                    noDateList.setSwipeItemMenuEnabled(noDateCheckedPos, true);
                    busy = false;
                }
            }, 1000L);
        }
    }

    /**
     * Same tick sequence as onNoDateCheck, applied to the today list.
     */
    private void onTodayCheck(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivCheck) {
            if (busy) {
                return;
            }
            ((ImageView) view).setImageResource(R.drawable.icon_todo_check);
            todayAdapter.highlightItem(todayList, position);
            todayCheckedPos = position;
            todayList.setSwipeItemMenuEnabled(position, false);
            FeedbackPlayer.getInstance().playSound(R.raw.ding);
            busy = true;
            TodoThingBaseModel.Data tapped = (TodoThingBaseModel.Data) adapter.getItem(position);
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    TodoThingBaseModel.Data data = tapped;
                    if (data != null) {
                        checkTodo(data.getId());
                    }
                    // Looks up the item captured at tap time, because positions may have shifted
                    // during the delay. If the item is no longer in the adapter, nothing is
                    // removed.
                    int index = todayAdapter.getData().indexOf(data);
                    if (index >= 0) {
                        todayAdapter.removeAt(index);
                    }
                    todayList.setSwipeItemMenuEnabled(todayCheckedPos, true);
                    busy = false;
                }
            }, 1000L);
        }
    }

    /**
     * Same tick sequence as onNoDateCheck, applied to the tomorrow list.
     */
    private void onTomorrowCheck(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivCheck) {
            if (busy) {
                return;
            }
            ((ImageView) view).setImageResource(R.drawable.icon_todo_check);
            tomorrowAdapter.highlightItem(tomorrowList, position);
            tomorrowCheckedPos = position;
            tomorrowList.setSwipeItemMenuEnabled(position, false);
            FeedbackPlayer.getInstance().playSound(R.raw.ding);
            busy = true;
            TodoThingBaseModel.Data tapped = (TodoThingBaseModel.Data) adapter.getItem(position);
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    TodoThingBaseModel.Data data = tapped;
                    if (data != null) {
                        checkTodo(data.getId());
                    }
                    int index = tomorrowAdapter.getData().indexOf(data);
                    if (index >= 0) {
                        tomorrowAdapter.removeAt(index);
                    }
                    tomorrowList.setSwipeItemMenuEnabled(tomorrowCheckedPos, true);
                    busy = false;
                }
            }, 1000L);
        }
    }

    /**
     * Same tick sequence as onNoDateCheck, applied to the farther list.
     */
    private void onMoreFarCheck(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivCheck) {
            if (busy) {
                return;
            }
            ((ImageView) view).setImageResource(R.drawable.icon_todo_check);
            moreFarAdapter.highlightItem(moreFarList, position);
            moreFarCheckedPos = position;
            moreFarList.setSwipeItemMenuEnabled(position, false);
            FeedbackPlayer.getInstance().playSound(R.raw.ding);
            busy = true;
            TodoThingBaseModel.Data tapped = (TodoThingBaseModel.Data) adapter.getItem(position);
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    TodoThingBaseModel.Data data = tapped;
                    if (data != null) {
                        checkTodo(data.getId());
                    }
                    int index = moreFarAdapter.getData().indexOf(data);
                    if (index >= 0) {
                        moreFarAdapter.removeAt(index);
                    }
                    moreFarList.setSwipeItemMenuEnabled(moreFarCheckedPos, true);
                    busy = false;
                }
            }, 1000L);
        }
    }

    /**
     * The finished list shows the unchecked icon and plays no sound, but otherwise runs the same
     * delayed flow and calls the same check endpoint. The reload after a successful check decides
     * where the item then appears.
     */
    private void onFinishCheck(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivCheck) {
            if (busy) {
                return;
            }
            ((ImageView) view).setImageResource(R.drawable.icon_todo_uncheck);
            finishAdapter.highlightItem(finishList, position);
            finishCheckedPos = position;
            finishList.setSwipeItemMenuEnabled(position, false);
            busy = true;
            TodoThingBaseModel.Data tapped = (TodoThingBaseModel.Data) adapter.getItem(position);
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    TodoThingBaseModel.Data data = tapped;
                    if (data != null) {
                        checkTodo(data.getId());
                    }
                    int index = finishAdapter.getData().indexOf(data);
                    if (index >= 0) {
                        finishAdapter.removeAt(index);
                    }
                    finishList.setSwipeItemMenuEnabled(finishCheckedPos, true);
                    busy = false;
                }
            }, 1000L);
        }
    }

    /**
     * Runs when a drag begins. It records the start position and copies the adapter list before
     * any swap, then vibrates. commitNoDateMove reads ids from this copy.
     */
    private void onNoDateMoveStart(RecyclerView.ViewHolder viewHolder) {
        noDateFromPos = viewHolder.getAdapterPosition();
        noDateItems.clear();
        noDateItems.addAll(noDateAdapter.getData());
        FeedbackPlayer.getInstance().vibrate2();
    }

    /**
     * Runs once the drag returns to idle and sends a single sort request for the whole gesture.
     * The item id is read from the snapshot taken at drag start, because the live adapter list has
     * already been swapped step by step. The snapshot and the moved flag are cleared whether or not
     * a request went out.
     */
    private void commitNoDateMove() {
        if (noDateMoved && EmptyUtils.isNotEmpty(noDateItems)) {
            int fromPos = noDateFromPos;
            // fromPos > -1 skips a holder that had no adapter position. Worked example with
            // snapshot A B C D E: dragging D from 3 to 1 gives behindPos 0, so D is sent behind A.
            // Dragging B from 1 to 3 leaves behindPos at 3, so B is sent behind D. Dropping a
            // later row at position 0 gives behindPos -1, which is sent as "0".
            if (fromPos != noDateToPos && fromPos > -1) {
                String id = noDateItems.get(fromPos).getId();
                int from = noDateFromPos;
                int behindPos = noDateToPos;
                if (from >= behindPos) {
                    behindPos--;
                }
                sendMoveRequest(id, behindPos >= 0 ? noDateItems.get(behindPos).getId() : "0");
            }
        }
        noDateItems.clear();
        noDateMoved = false;
    }

    /**
     * Same drag routing as onFinishStateChanged, applied to the no-date list.
     */
    private void onNoDateStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == 2) {
            ThreadUtils.runOnUiThread(() -> onNoDateMoveStart(viewHolder));
        } else if (actionState != 1 && actionState == 0) {
            ThreadUtils.runOnUiThread(() -> commitNoDateMove());
        }
    }

    /**
     * Drag-start snapshot for the tomorrow list, mirroring onNoDateMoveStart.
     */
    private void onTomorrowMoveStart(RecyclerView.ViewHolder viewHolder) {
        tomorrowFromPos = viewHolder.getAdapterPosition();
        tomorrowItems.clear();
        tomorrowItems.addAll(tomorrowAdapter.getData());
        FeedbackPlayer.getInstance().vibrate2();
    }

    /**
     * Same commit rule as commitNoDateMove for the tomorrow list: one sort request per gesture,
     * with ids read from the drag-start snapshot.
     */
    private void commitTomorrowMove() {
        if (tomorrowMoved && EmptyUtils.isNotEmpty(tomorrowItems)) {
            int fromPos = tomorrowFromPos;
            if (fromPos != tomorrowToPos && fromPos > -1) {
                String id = tomorrowItems.get(fromPos).getId();
                int from = tomorrowFromPos;
                int behindPos = tomorrowToPos;
                if (from >= behindPos) {
                    behindPos--;
                }
                sendMoveRequest(id, behindPos >= 0 ? tomorrowItems.get(behindPos).getId() : "0");
            }
        }
        tomorrowItems.clear();
        tomorrowMoved = false;
    }

    /**
     * Same drag routing as onFinishStateChanged, applied to the tomorrow list.
     */
    private void onTomorrowStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == 2) {
            ThreadUtils.runOnUiThread(() -> onTomorrowMoveStart(viewHolder));
        } else if (actionState != 1 && actionState == 0) {
            ThreadUtils.runOnUiThread(() -> commitTomorrowMove());
        }
    }

    private void loadMoreTomorrow() {
        loadPage(TodoStore.TOMORROW, false);
    }

    /**
     * Drag-start snapshot for the farther list, mirroring onNoDateMoveStart.
     */
    private void onMoreFarMoveStart(RecyclerView.ViewHolder viewHolder) {
        moreFarFromPos = viewHolder.getAdapterPosition();
        moreFarItems.clear();
        moreFarItems.addAll(moreFarAdapter.getData());
        FeedbackPlayer.getInstance().vibrate2();
    }

    /**
     * Same commit rule as commitNoDateMove, applied to the farther list.
     */
    private void commitMoreFarMove() {
        if (moreFarMoved && EmptyUtils.isNotEmpty(moreFarItems)) {
            int fromPos = moreFarFromPos;
            if (fromPos != moreFarToPos && fromPos > -1) {
                String id = moreFarItems.get(fromPos).getId();
                int from = moreFarFromPos;
                int behindPos = moreFarToPos;
                if (from >= behindPos) {
                    behindPos--;
                }
                sendMoveRequest(id, behindPos >= 0 ? moreFarItems.get(behindPos).getId() : "0");
            }
        }
        moreFarItems.clear();
        moreFarMoved = false;
    }

    /**
     * Same drag routing as onFinishStateChanged, applied to the farther list.
     */
    private void onMoreFarStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == 2) {
            ThreadUtils.runOnUiThread(() -> onMoreFarMoveStart(viewHolder));
        } else if (actionState != 1 && actionState == 0) {
            ThreadUtils.runOnUiThread(() -> commitMoreFarMove());
        }
    }

    /**
     * Load-more callback for the farther list.
     */
    private void loadMoreMoreFar() {
        loadPage(TodoStore.FARTHER, false);
    }

    /**
     * Drag-start snapshot for the finished list, mirroring onNoDateMoveStart.
     */
    private void onFinishMoveStart(RecyclerView.ViewHolder viewHolder) {
        finishFromPos = viewHolder.getAdapterPosition();
        finishItems.clear();
        finishItems.addAll(finishAdapter.getData());
        FeedbackPlayer.getInstance().vibrate2();
    }

    /**
     * Same commit rule as commitNoDateMove, applied to the finished list.
     */
    private void commitFinishMove() {
        if (finishMoved && EmptyUtils.isNotEmpty(finishItems)) {
            int fromPos = finishFromPos;
            if (fromPos != finishToPos && fromPos > -1) {
                String id = finishItems.get(fromPos).getId();
                int from = finishFromPos;
                int behindPos = finishToPos;
                if (from >= behindPos) {
                    behindPos--;
                }
                sendMoveRequest(id, behindPos >= 0 ? finishItems.get(behindPos).getId() : "0");
            }
        }
        finishItems.clear();
        finishMoved = false;
    }

    /**
     * Binds the section views, puts the same hint text on all five empty views and wires the five
     * titles to onClick. It must run before initRecyclers, which configures the lists found here.
     */
    public final void findViews(View view) {
        noDateList = (SwipeRecyclerView) view.findViewById(R.id.rvNoDate);
        noDateView = (TextView) view.findViewById(R.id.tvNoDate);
        todayList = (SwipeRecyclerView) view.findViewById(R.id.rvToday);
        todayView = (TextView) view.findViewById(R.id.tvToday);
        tomorrowList = (MaxHeightSwipeRecyclerView) view.findViewById(R.id.rvTomorrow);
        tomorrowView = (TextView) view.findViewById(R.id.tvTomorrow);
        moreFarList = (MaxHeightSwipeRecyclerView) view.findViewById(R.id.rvMoreFar);
        moreFarView = (TextView) view.findViewById(R.id.tvMoreFar);
        finishList = (MaxHeightSwipeRecyclerView) view.findViewById(R.id.rvFinish);
        finishView = (TextView) view.findViewById(R.id.tvFinish);
        todayEmptyView = (TextView) view.findViewById(R.id.tvTodayEmpty);
        noDateEmptyView = (TextView) view.findViewById(R.id.tvNoDateEmpty);
        tomorrowEmptyView = (TextView) view.findViewById(R.id.tvTomorrowEmpty);
        moreFarEmptyView = (TextView) view.findViewById(R.id.tvMoreFarEmpty);
        finishEmptyView = (TextView) view.findViewById(R.id.tvFinishEmpty);
        // Characters 2 and 3 of the hint are tinted. Flag 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE,
        // and the colour is resolved through the top activity.
        SpannableString emptyText = new SpannableString("\u70b9\u51fb\uff0b\u53f7\u5f00\u59cb\u521b\u5efa\u4f60\u7684\u4efb\u52a1");
        emptyText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.color_67B39F)), 2, 4, 34);
        todayEmptyView.setText(emptyText);
        noDateEmptyView.setText(emptyText);
        tomorrowEmptyView.setText(emptyText);
        moreFarEmptyView.setText(emptyText);
        finishEmptyView.setText(emptyText);
        todayLayout = (FrameLayout) view.findViewById(R.id.fvToday);
        noDateLayout = (FrameLayout) view.findViewById(R.id.fvNoDate);
        tomorrowLayout = (FrameLayout) view.findViewById(R.id.fvTomorrow);
        moreFarLayout = (FrameLayout) view.findViewById(R.id.fvMoreFar);
        finishLayout = (FrameLayout) view.findViewById(R.id.fvFinish);
        // Only today and no date are made visible here, matching the true defaults of
        // todayExpanded and noDateExpanded. The other three layouts keep whatever visibility the
        // layout file gives them.
        todayLayout.setVisibility(View.VISIBLE);
        noDateLayout.setVisibility(View.VISIBLE);
        // These index-to-section pairs are what applyFilter and onClick rely on; changing one here
        // means changing it in both places.
        tabTextViews.put(0, todayView);
        tabTextViews.put(1, noDateView);
        tabTextViews.put(2, tomorrowView);
        tabTextViews.put(3, moreFarView);
        tabTextViews.put(4, finishView);
        tabLayouts.put(0, todayLayout);
        tabLayouts.put(1, noDateLayout);
        tabLayouts.put(2, tomorrowLayout);
        tabLayouts.put(3, moreFarLayout);
        tabLayouts.put(4, finishLayout);
        noDateView.setOnClickListener(this);
        todayView.setOnClickListener(this);
        tomorrowView.setOnClickListener(this);
        moreFarView.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * Fetches all five sections in one call for this fragment's classId, with limit 10. It returns
     * at once if a load is already running. An empty response body leaves the adapters unchanged,
     * but the loading flag is still cleared.
     */
    public void loadTodoList() {
        if (isLoading()) {
            return;
        }
        loading = true;
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("class_id", classId);
        map.put("limit", 10);
        HttpUtil.get(UrlConfig.getTodoListUrl()).params(map).parser(TodoThingAllModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TodoThingAllModel>() {
            @Override
            public void onError(Exception e) {
                // On failure every section shows its empty hint. dataLoaded is set, so a later
                // successful load skips the first-time open/closed layout.
                ErrorHandler.handleException(e);
                dataLoaded = true;
                loading = false;
                showAllEmptyViews();
            }

            @Override
            public void onSuccess(TodoThingAllModel model) {
                if (!EmptyUtils.isEmpty(model)) {
                    applyLoadedData(model);
                }
                loading = false;
            }
        });
    }

    public void loadPage(String type, boolean refresh) {
        int currentPage = TodoStore.getInstance().getCountByType(type);
        int defaultPage = 1;
        int page = currentPage + 1;
        if (refresh) {
            page = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("class_id", classId);
        // A stored count below zero would make page zero or negative; such values fall back to
        // page 1.
        map.put("page", page > 0 ? page : defaultPage);
        // No-date and today requests carry no limit. The other three sections are paged by 10, and
        // only they have load-more listeners in initRecyclers.
        if (!TextUtils.equals(type, TodoStore.NOT_DATE) && !TextUtils.equals(type, TodoStore.TODAY)) {
            map.put("limit", 10);
        }
        map.put("type", type);
        // Copied into an effectively final local so the callback sees the page that was actually
        // requested.
        int requestPage = page;
        HttpUtil.get(UrlConfig.getTodoListUrl()).params(map).parser(TodoThingBaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TodoThingBaseModel>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                // Ends the load-more as not empty with more to come, so a later scroll can trigger
                // the request again.
                getListByKey(type).loadMoreFinish(false, true);
            }

            @Override
            public void onSuccess(TodoThingBaseModel model) {
                if (EmptyUtils.isNotEmpty(model)) {
                    if (requestPage == 1) {
                        getAdapterByKey(type).setList(model.getData());
                    } else {
                        getAdapterByKey(type).addData(model.getData());
                    }
                    if (refresh) {
                        // Expand the refreshed section if it is collapsed
                        switch (type) {
                            case "success":
                                // Passing the current false flag makes applyFilter open this
                                // section and close the others. The same applies to each case
                                // below.
                                if (!finishExpanded) {
                                    applyFilter(4, finishExpanded);
                                }
                                break;
                            case "farther":
                                if (!moreFarExpanded) {
                                    applyFilter(3, moreFarExpanded);
                                }
                                break;
                            case "tomorrow":
                                if (!tomorrowExpanded) {
                                    applyFilter(2, tomorrowExpanded);
                                }
                                break;
                            case "today":
                                if (!todayExpanded) {
                                    applyFilter(0, todayExpanded);
                                }
                                break;
                            case "not_date":
                                if (!noDateExpanded) {
                                    applyFilter(1, noDateExpanded);
                                }
                                break;
                            default:
                                break;
                        }
                        setEmptyVisible(type, false);
                    }
                    // The stored count becomes the page just loaded: 1 after a refresh, otherwise
                    // one more than before.
                    TodoStore.getInstance().setCountByType(type, refresh ? 1 : TodoStore.getInstance().getCountByType(type) + 1);
                    getListByKey(type).loadMoreFinish(false, true);
                } else if (requestPage == 1) {
                    setEmptyVisible(type, !EmptyUtils.isNotEmpty(model));
                } else {
                    getListByKey(type).loadMoreFinish(true, false);
                }
            }
        });
    }

    /**
     * Posts the item id to the check endpoint. It is used both for ticking rows in the open
     * sections and for unticking in the finished section. Success reloads every section; failure
     * only reports the error, and the row already removed locally stays gone until the next
     * reload.
     */
    public final void checkTodo(String todoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("id", todoId);
        HttpUtil.post(UrlConfig.getTodoCheckUrl()).params(map).parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }

            @Override
            public void onSuccess(BaseModel model) {
                TodoFragment.this.loadTodoList();
            }
        });
    }

    /**
     * Saves the edited item as JSON with the chosen class id, the item id, the title and the date.
     * datetime is an empty string when the date frame is hidden, so turning the switch off sends
     * no date. An empty title is replaced by a fixed placeholder string. The confirm button calls
     * returnData first, so selectedDate is current here.
     */
    public final void submitEdit(String todoId, View dialogView, String type) {
        Map<String, Object> map = new HashMap<>();
        selectedClassId = String.valueOf(typeAdapter.getSelectedClassId());
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("class_id", typeAdapter.getSelectedClassId());
        map.put("id", todoId);
        map.put("datetime", dialogView.findViewById(R.id.lyFrame).getVisibility() == View.VISIBLE ? selectedDate : "");
        map.put("title",
                EmptyUtils.isNotEmpty(String.valueOf(targetInput.getText())) ? String.valueOf(targetInput.getText())
                : "\u60f3\u8981\u505a\u70b9\u4ec0\u4e48\uff1f");
        HttpUtil.post(UrlConfig.getTodoSaveUrl()).jsonParams(map).parser(TodoCreateModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TodoCreateModel>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                pendingMode = 1;
                datePicker.dismiss();
            }

            @Override
            public void onSuccess(TodoCreateModel model) {
                TodoFragment.this.loadTodoList();
                // When an item from the tomorrow or farther section comes back typed as today or
                // no date, that section is opened. applyFilter is passed false, which it treats as
                // the section's state before the toggle.
                if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())
                        && (TextUtils.equals(type, TodoStore.FARTHER) || TextUtils.equals(type, TodoStore.TOMORROW))) {
                    if (TextUtils.equals(model.getData().getType(), TodoStore.TODAY)) {
                        applyFilter(0, false);
                    } else if (TextUtils.equals(model.getData().getType(), TodoStore.NOT_DATE)) {
                        applyFilter(1, false);
                    }
                }
                if (!TextUtils.equals(selectedClassId, classId)) {
                    TodoStore.getInstance().setScheduleDate(typeAdapter.getSelectedClassId());
                }
                // The dialog is closed on both outcomes. Only a successful save greys out the
                // confirm button and makes it unclickable.
                pendingMode = 1;
                confirmButton.setBackgroundResource(R.drawable.shape_todo_bg3);
                confirmButton.setClickable(false);
                datePicker.dismiss();
            }
        });
    }

    /**
     * Opens or closes section index. expanded is the state before the click: false opens that
     * section and closes all the others, true closes only that one. Example: applyFilter(2, false)
     * gives title 2 the down arrow and the others the right arrow, shows layout 2 if it was gone,
     * hides layouts 0, 1, 3 and 4, sets tomorrowExpanded and clears the other four flags. The
     * chosen layout toggles on its own current visibility, not on expanded.
     */
    public final void applyFilter(int index, boolean expanded) {
        if (tabTextViews != null) {
            for (int i = 0; i < tabTextViews.size(); i++) {
                TextView view = tabTextViews.get(i);
                // Fresh drawables are fetched for each title. The down arrow takes the right
                // arrow's minimum size as its bounds.
                Drawable arrow = ContextCompat.getDrawable(ActivityUtils.getTopActivity(), R.drawable.icon_right);
                Drawable downArrow = ContextCompat.getDrawable(ActivityUtils.getTopActivity(), R.drawable.icon_bottom);
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                downArrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                if (index == i) {
                    if (!expanded) {
                        arrow = downArrow;
                    }
                } else if (expanded) {
                    continue;
                }
                view.setCompoundDrawables(null, null, arrow, null);
            }
        }
        if (tabLayouts != null) {
            for (int i = 0; i < tabLayouts.size(); i++) {
                FrameLayout layout = tabLayouts.get(i);
                int visibility = View.GONE;
                if (index == i) {
                    if (layout.getVisibility() == View.GONE) {
                        visibility = View.VISIBLE;
                    }
                } else if (expanded) {
                    continue;
                }
                layout.setVisibility(visibility);
            }
        }
        // Toggle the chosen section; expanding it collapses all others
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index == 4) {
                            // Opening clears the four other flags; closing only flips this
                            // section's flag.
                            boolean wasExpanded = finishExpanded;
                            if (!wasExpanded) {
                                noDateExpanded = false;
                                todayExpanded = false;
                                tomorrowExpanded = false;
                                moreFarExpanded = false;
                            }
                            finishExpanded = !wasExpanded;
                        }
                    } else {
                        boolean wasExpanded = moreFarExpanded;
                        if (!wasExpanded) {
                            noDateExpanded = false;
                            todayExpanded = false;
                            tomorrowExpanded = false;
                            finishExpanded = false;
                        }
                        moreFarExpanded = !wasExpanded;
                    }
                } else {
                    boolean wasExpanded = tomorrowExpanded;
                    if (!wasExpanded) {
                        noDateExpanded = false;
                        todayExpanded = false;
                        moreFarExpanded = false;
                        finishExpanded = false;
                    }
                    tomorrowExpanded = !wasExpanded;
                }
            } else {
                boolean wasExpanded = noDateExpanded;
                if (!wasExpanded) {
                    todayExpanded = false;
                    tomorrowExpanded = false;
                    moreFarExpanded = false;
                    finishExpanded = false;
                }
                noDateExpanded = !wasExpanded;
            }
        } else {
            boolean wasExpanded = todayExpanded;
            if (!wasExpanded) {
                noDateExpanded = false;
                tomorrowExpanded = false;
                moreFarExpanded = false;
                finishExpanded = false;
            }
            todayExpanded = !wasExpanded;
        }
    }

    /**
     * Shows or hides a section's empty hint by key string; unknown keys are ignored.
     */
    public final void setEmptyVisible(String key, boolean visible) {
        TextView emptyView;
        switch (key) {
            case "success":
                emptyView = finishEmptyView;
                break;
            case "farther":
                emptyView = moreFarEmptyView;
                break;
            case "tomorrow":
                emptyView = tomorrowEmptyView;
                break;
            case "today":
                emptyView = todayEmptyView;
                break;
            case "not_date":
                emptyView = noDateEmptyView;
                break;
            default:
                return;
        }
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Used when the full load fails, so that every section shows its hint.
     */
    public final void showAllEmptyViews() {
        setEmptyVisible(TodoStore.TODAY, true);
        setEmptyVisible(TodoStore.TOMORROW, true);
        setEmptyVisible(TodoStore.NOT_DATE, true);
        setEmptyVisible(TodoStore.FARTHER, true);
        setEmptyVisible(TodoStore.SUCCESS, true);
    }

    /**
     * Sets add, change and remove durations to zero, so removals after a check and list
     * replacements take effect at once. The move duration used while dragging is left at its
     * default.
     */
    public final void disableItemAnimations(SwipeRecyclerView view) {
        view.getItemAnimator().setAddDuration(0L);
        view.getItemAnimator().setChangeDuration(0L);
        view.getItemAnimator().setRemoveDuration(0L);
    }

    /**
     * Builds and shows the edit dialog: a year-month-day picker using the dialog_edit_backlog
     * layout, with the wheels limited to a fixed start and end and first set to the current day.
     * bindEditDialog wires the custom layout while the picker is built. A call made while a dialog
     * is already showing returns at once.
     */
    public final void showEditDialog(String todoId, String title, String date, String type) {
        if (pickerShown) {
            return;
        }
        Calendar selectedCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January.
        startCalendar.set(2022, 0, 1);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(2033, 0, 1);
        (datePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date selected, View view) {
                setSelectedDate(selected);
            }
        }).setDate(selectedCalendar).setRangDate(startCalendar, endCalendar).setLayoutRes(R.layout.dialog_edit_backlog, new CustomListener() {
            private void dismissPicker(View view) {
                datePicker.dismiss();
            }

            @Override
            public void customLayout(View view) {
                cancelView = (TextView) view.findViewById(R.id.tvCancel);
                bindEditDialog(view, todoId, title, date, type);
                // Cancel only dismisses the dialog; selectedDate and the bound fields keep their
                // last values.
                view.findViewById(R.id.tvCancel).setOnClickListener(cancel -> dismissPicker(cancel));
            }
        }).setContentTextSize(15).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2").setCenterLabel(false).setDividerColor(0).setBgColor(0).setOutSideCancelable(false)
                .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.color_67B39F)).setTextColorOut(ContextCompat.getColor(getActivity(), R.color.color_A6A6A6))
                .isDialog(true).build()).show();
        // The back key may close the dialog, while taps outside it cannot.
        datePicker.setKeyBackCancelable(true);
        // A stored date moves the wheels to that day. An empty date or "0" means no date, and the
        // wheels stay on the current day. The part before the first '-' must hold at least eight
        // digits, or substring or parseInt throws.
        if (EmptyUtils.isNotEmpty(date) && !"0".equals(date)) {
            Calendar dateCalendar = Calendar.getInstance();
            // The date starts with yyyyMMdd before the first '-'
            String day = date.split("-")[0].toString();
            // Characters 0-3 give the year, 4-5 the month and 6-7 the day. The month is reduced by
            // one because Calendar months start at 0.
            dateCalendar.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)) - 1,
                    Integer.parseInt(day.substring(6, 8)));
            if (EmptyUtils.isNotEmpty(dateCalendar)) {
                datePicker.setDate(dateCalendar);
            }
        }
        datePicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object dialog) {
                pickerShown = false;
            }
        });
        // Set after show and cleared only by the dismiss listener, so the guard covers the
        // dialog's whole lifetime.
        pickerShown = true;
    }

    /**
     * The order on screen is already changed during the drag. On failure the error is reported and
     * the list reloaded, so the screen matches the server again.
     */
    public final void sendMoveRequest(String todoId, String behindTargetId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("id", todoId);
        map.put("behind_target_id", behindTargetId);
        HttpUtil.post(UrlConfig.getTodoSortUrl()).params(map).parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                TodoFragment.this.loadTodoList();
            }

            @Override
            public void onSuccess(BaseModel model) {}
        });
    }

    @Override
    public View createContentView() {
        // Inflates the tab layout without a parent; the base class is left to attach it.
        return View.inflate(getContext(), R.layout.fragment_todo_tab, null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Reads the arguments written by newInstance. If no "ClassId" was stored, getString
        // returns null and classId becomes null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            initialTabIndex = arguments.getInt("Index");
            classId = arguments.getString("ClassId");
        }
        // The order matters: initRecyclers uses the lists that findViews binds.
        findViews(view);
        initRecyclers();
        initPrefs();
    }

    @Override
    public void onLazyLoad(Bundle bundle) {
        super.onLazyLoad(bundle);
        if (loadState < 0) {
            loadState = 1;
            loadTodoList();
        }
    }

    /**
     * Called from the picker's select listener, which returnData triggers when confirm is tapped.
     */
    public final void setSelectedDate(Date date) {
        selectedDate = TimeUtils.date2String(date, "yyyy-MM-dd");
    }

    /**
     * Maps a title to its section index and passes that section's current open flag, so each tap
     * toggles the section.
     */
    @Override
    public void onClick(View view) {
        int index;
        boolean expanded;
        switch (view.getId()) {
            case R.id.tvFinish:
                index = 4;
                expanded = finishExpanded;
                break;
            case R.id.tvMoreFar:
                index = 3;
                expanded = moreFarExpanded;
                break;
            case R.id.tvNoDate:
                index = 1;
                expanded = noDateExpanded;
                break;
            case R.id.tvToday:
                index = 0;
                expanded = todayExpanded;
                break;
            case R.id.tvTomorrow:
                index = 2;
                expanded = tomorrowExpanded;
                break;
            default:
                return;
        }
        applyFilter(index, expanded);
    }

    /**
     * The menu handler removes the row before calling this. Success reloads everything; a failure
     * only reports the error, so the row stays hidden until the next reload.
     */
    public final void deleteTodo(String todoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("ids", todoId);
        HttpUtil.post(UrlConfig.getTodoDeleteUrl()).params(map).parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }

            @Override
            public void onSuccess(BaseModel model) {
                TodoFragment.this.loadTodoList();
            }
        });
    }

    /**
     * Handles taps in a row's swipe menu for one section. direction -1 is the right menu, the only
     * one buildSwipeMenu fills, where menu position 0 is edit and 1 is delete. position is checked
     * against the adapter's item count before the row is read, and unknown section keys give a
     * null adapter and do nothing.
     */
    public final OnItemMenuClickListener createMenuClickListener(String type) {
        return new ThrottledItemListener() {
            @Override
            public void onItemClickAccepted(SwipeMenuBridge bridge, int position) {
                super.onItemClickAccepted(bridge, position);
                // The menu is closed before acting, so the row is back in place when it is removed
                // or edited.
                bridge.closeMenu();
                int direction = bridge.getDirection();
                int menuPosition = bridge.getPosition();
                BaseQuickAdapter adapter = getAdapterByKey(type);
                if (adapter != null && position < adapter.getItemCount()) {
                    TodoThingBaseModel.Data data = getAdapterByKey(type).getItem(position);
                    if (direction == -1 && data != null) {
                        if (menuPosition == 1) {
                            getAdapterByKey(type).removeAt(position);
                            deleteTodo(data.getId());
                        } else if (menuPosition == 0) {
                            showEditDialog(data.getId(), data.getTitle(), data.getDate(), type);
                        }
                    }
                }
            }
        };
    }

    /**
     * Header and footer rows return 0, so they can be neither swiped nor dragged. For a
     * LinearLayoutManager, 8 is the ItemTouchHelper right-swipe bit and 15 allows drags in all
     * four directions; other layout managers get 0. Item swipe is switched off for every list in
     * initRecyclers anyway.
     */
    public final OnItemMovementListener createMovementListener(String type) {
        return new OnItemMovementListener() {
            @Override
            public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition < getListByKey(type).getHeaderCount() || adapterPosition >= getListByKey(type).getAdapter().getItemCount() - getListByKey(type).getFooterCount()) {
                    return 0;
                }
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    return 8;
                }
                return 0;
            }

            @Override
            public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition < getListByKey(type).getHeaderCount() || adapterPosition >= getListByKey(type).getAdapter().getItemCount() - getListByKey(type).getFooterCount()) {
                    return 0;
                }
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    return 15;
                }
                return 0;
            }
        };
    }

    public final SwipeMenuCreator createSwipeMenuCreator(String type) {
        // Every section gets the same edit and delete menu.
        return (leftMenu, rightMenu, viewType) -> buildSwipeMenu(leftMenu, rightMenu, viewType);
    }

    /**
     * Maps a section key string to its adapter; any other key gives null.
     */
    public final TodoThingAdapter getAdapterByKey(String key) {
        TodoThingAdapter adapter;
        switch (key) {
            case "success":
                adapter = finishAdapter;
                break;
            case "farther":
                adapter = moreFarAdapter;
                break;
            case "tomorrow":
                adapter = tomorrowAdapter;
                break;
            case "today":
                adapter = todayAdapter;
                break;
            case "not_date":
                adapter = noDateAdapter;
                break;
            default:
                adapter = null;
                break;
        }
        return adapter;
    }

    /**
     * Maps a section key string to its list; any other key gives null.
     */
    public final SwipeRecyclerView getListByKey(String key) {
        SwipeRecyclerView list;
        switch (key) {
            case "success":
                list = finishList;
                break;
            case "farther":
                list = moreFarList;
                break;
            case "tomorrow":
                list = tomorrowList;
                break;
            case "today":
                list = todayList;
                break;
            case "not_date":
                list = noDateList;
                break;
            default:
                list = null;
                break;
        }
        return list;
    }

    /**
     * Called from the picker's customLayout while the dialog is built. It rebinds the dialog
     * fields on each call, so they always point at the latest dialog's views.
     */
    public final void bindEditDialog(View dialogView, String todoId, String title, String date, String type) {
        editLayout = (FrameLayout) dialogView.findViewById(R.id.lyFrame);
        typeRecycler = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
        targetInput = (ClearableAppCompatEditText) dialogView.findViewById(R.id.editTarget);
        confirmButton = (TextView) dialogView.findViewById(R.id.tvConfirm);
        dateSwitch = (SwitchButton) dialogView.findViewById(R.id.switchDate);
        if (EmptyUtils.isNotEmpty(title)) {
            targetInput.setText(title);
        }
        // Passes a limit of 100 and a fixed message string to InputUtils.setMaxLength.
        InputUtils.setMaxLength(getActivity(), targetInput, 100, "\u6700\u591a\u8f93\u5165100\u4e2a\u5b57");
        // An item with a date opens with the switch on and the date frame shown. submitEdit checks
        // that frame's visibility to decide whether to send the date.
        if (EmptyUtils.isNotEmpty(date) && !"0".equals(date)) {
            dateSwitch.setChecked(true);
            editLayout.setVisibility(View.VISIBLE);
        }
        // Orientation 0 is horizontal, so the class chips scroll sideways.
        typeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        BacklogClassifyAdapter adapter = typeAdapter = new BacklogClassifyAdapter();
        typeRecycler.setAdapter(adapter);
        typeAdapter.setSelectedPosition(TodoStore.getInstance().getTotalCount());
        typeRecycler.scrollToPosition(TodoStore.getInstance().getTotalCount());
        List<TodoTypeModel.Data> typeList = TodoStore.getInstance().copyTodos();
        if (EmptyUtils.isNotEmpty(typeList)) {
            typeAdapter.setList(typeList.subList(0, typeList.size() - 1));
        }
        dateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only toggles the frame; that visibility is what submitEdit reads when the item
                // is saved.
                editLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // returnData passes the wheels' current value to onTimeSelect, which sets
                // selectedDate before submitEdit reads it; swapping these two calls would send the
                // previous date.
                datePicker.returnData();
                submitEdit(todoId, dialogView, type);
            }
        });
        typeAdapter.setOnItemClickListener((typeItemAdapter, view, position) -> onTypeItemClick(typeItemAdapter, view, position));
    }

    /**
     * Opens the "spTodo" preferences store.
     */
    public final void initPrefs() {
        spTodoPrefs = SpUtil.forName("spTodo");
    }

    /**
     * Row taps open the edit dialog, and child taps (the check icon) run the tick flow. This runs
     * at the end of initRecyclers, after all five adapters exist.
     */
    public final void bindAdapters() {
        noDateAdapter.setOnItemClickListener((adapter, view, position) -> onNoDateItemClick(adapter, view, position));
        todayAdapter.setOnItemClickListener((adapter, view, position) -> onTodayItemClick(adapter, view, position));
        tomorrowAdapter.setOnItemClickListener((adapter, view, position) -> onTomorrowItemClick(adapter, view, position));
        moreFarAdapter.setOnItemClickListener((adapter, view, position) -> onMoreFarItemClick(adapter, view, position));
        finishAdapter.setOnItemClickListener((adapter, view, position) -> onFinishItemClick(adapter, view, position));
        noDateAdapter.setOnItemChildClickListener((adapter, view, position) -> onNoDateCheck(adapter, view, position));
        todayAdapter.setOnItemChildClickListener((adapter, view, position) -> onTodayCheck(adapter, view, position));
        tomorrowAdapter.setOnItemChildClickListener((adapter, view, position) -> onTomorrowCheck(adapter, view, position));
        moreFarAdapter.setOnItemChildClickListener((adapter, view, position) -> onMoreFarCheck(adapter, view, position));
        finishAdapter.setOnItemChildClickListener((adapter, view, position) -> onFinishCheck(adapter, view, position));
    }

    /**
     * Replaces every section with the full-load result. Page counters are reset to 1 first, so the
     * next load-more asks for page 2. Each section then gets its list, or an empty one, along with
     * its load-more state and empty hint. response.getData() must not be null here.
     */
    public final void applyLoadedData(TodoThingAllModel response) {
        TodoStore.getInstance().setCountByType(TodoStore.NOT_DATE, 1);
        TodoStore.getInstance().setCountByType(TodoStore.TODAY, 1);
        TodoStore.getInstance().setCountByType(TodoStore.TOMORROW, 1);
        TodoStore.getInstance().setCountByType(TodoStore.FARTHER, 1);
        TodoStore.getInstance().setCountByType(TodoStore.SUCCESS, 1);
        List<TodoThingBaseModel.Data> notDateData = response.getData().getNot_date();
        if (CollectionUtils.isNotEmpty(notDateData)) {
            noDateAdapter.setList(notDateData);
            // loadMoreFinish(false, true) marks the data as not empty with more to load; the empty
            // branch passes (true, false).
            noDateList.loadMoreFinish(false, true);
        } else {
            noDateAdapter.setList(new ArrayList<>());
            noDateList.loadMoreFinish(true, false);
        }
        setEmptyVisible(TodoStore.NOT_DATE, !CollectionUtils.isNotEmpty(notDateData));
        List<TodoThingBaseModel.Data> todayData = response.getData().getToday();
        if (CollectionUtils.isNotEmpty(todayData)) {
            todayAdapter.setList(todayData);
            todayList.loadMoreFinish(false, true);
        } else {
            todayAdapter.setList(new ArrayList<>());
            todayList.loadMoreFinish(true, false);
        }
        setEmptyVisible(TodoStore.TODAY, !CollectionUtils.isNotEmpty(todayData));
        List<TodoThingBaseModel.Data> tomorrowData = response.getData().getTomorrow();
        if (CollectionUtils.isNotEmpty(tomorrowData)) {
            tomorrowAdapter.setList(tomorrowData);
            tomorrowList.loadMoreFinish(false, true);
        } else {
            tomorrowAdapter.setList(new ArrayList<>());
            tomorrowList.loadMoreFinish(true, false);
        }
        setEmptyVisible(TodoStore.TOMORROW, !CollectionUtils.isNotEmpty(tomorrowData));
        List<TodoThingBaseModel.Data> fartherData = response.getData().getFarther();
        if (CollectionUtils.isNotEmpty(fartherData)) {
            moreFarAdapter.setList(fartherData);
            moreFarList.loadMoreFinish(false, true);
        } else {
            moreFarAdapter.setList(new ArrayList<>());
            moreFarList.loadMoreFinish(true, false);
        }
        setEmptyVisible(TodoStore.FARTHER, !CollectionUtils.isNotEmpty(fartherData));
        List<TodoThingBaseModel.Data> successData = response.getData().getSuccess();
        if (CollectionUtils.isNotEmpty(successData)) {
            finishAdapter.setList(successData);
            finishList.loadMoreFinish(false, true);
        } else {
            finishAdapter.setList(new ArrayList<>());
            finishList.loadMoreFinish(true, false);
        }
        setEmptyVisible(TodoStore.SUCCESS, !CollectionUtils.isNotEmpty(successData));
        // On the first handled load only, this decides whether no date and today start open. Both
        // open when both have items, only the non-empty one opens when one is empty, and only
        // today opens when both are empty. The other three sections are left as they are.
        if (!dataLoaded) {
            Drawable right = ContextCompat.getDrawable(ActivityUtils.getTopActivity(), R.drawable.icon_right);
            Drawable down = ContextCompat.getDrawable(ActivityUtils.getTopActivity(), R.drawable.icon_bottom);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            down.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            if (CollectionUtils.isNotEmpty(notDateData) && CollectionUtils.isNotEmpty(todayData)) {
                noDateExpanded = true;
                todayExpanded = true;
                noDateLayout.setVisibility(View.VISIBLE);
                todayLayout.setVisibility(View.VISIBLE);
            }
            if (CollectionUtils.isEmpty(notDateData) && CollectionUtils.isNotEmpty(todayData)) {
                noDateExpanded = false;
                todayExpanded = true;
                // A closed section's title gets the right arrow; open titles keep the icon from
                // the layout file.
                noDateView.setCompoundDrawables(null, null, right, null);
                noDateLayout.setVisibility(View.GONE);
                todayLayout.setVisibility(View.VISIBLE);
            }
            if (CollectionUtils.isEmpty(todayData) && CollectionUtils.isNotEmpty(notDateData)) {
                noDateExpanded = true;
                todayExpanded = false;
                todayView.setCompoundDrawables(null, null, right, null);
                noDateLayout.setVisibility(View.VISIBLE);
                todayLayout.setVisibility(View.GONE);
            }
            if (CollectionUtils.isEmpty(todayData) && CollectionUtils.isEmpty(notDateData)) {
                noDateExpanded = false;
                todayExpanded = true;
                noDateView.setCompoundDrawables(null, null, right, null);
                noDateLayout.setVisibility(View.GONE);
                todayLayout.setVisibility(View.VISIBLE);
            }
            dataLoaded = true;
        }
    }

    /**
     * Creates one adapter per section key and sets up all five lists the same way: no item
     * animations, long-press drag on, item swipe off, the shared swipe menu, and per-section state
     * and move listeners. Only tomorrow, farther and finished get load-more listeners. Each list's
     * listeners are set before its adapter, and bindAdapters runs last.
     */
    public final void initRecyclers() {
        noDateAdapter = new TodoThingAdapter(TodoStore.NOT_DATE);
        todayAdapter = new TodoThingAdapter(TodoStore.TODAY);
        tomorrowAdapter = new TodoThingAdapter(TodoStore.TOMORROW);
        moreFarAdapter = new TodoThingAdapter(TodoStore.FARTHER);
        finishAdapter = new TodoThingAdapter(TodoStore.SUCCESS);
        noDateList.setHasFixedSize(false);
        todayList.setHasFixedSize(false);
        tomorrowList.setHasFixedSize(false);
        moreFarList.setHasFixedSize(false);
        finishList.setHasFixedSize(false);
        disableItemAnimations(noDateList);
        disableItemAnimations(todayList);
        disableItemAnimations(tomorrowList);
        disableItemAnimations(moreFarList);
        disableItemAnimations(finishList);
        noDateList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) noDateList.getItemAnimator()).setSupportsChangeAnimations(false);
        noDateList.setLongPressDragEnabled(true);
        noDateList.setItemViewSwipeEnabled(false);
        noDateList.setSwipeMenuCreator(createSwipeMenuCreator(TodoStore.NOT_DATE));
        noDateList.setOnItemMenuClickListener(createMenuClickListener(TodoStore.NOT_DATE));
        noDateList.setOnItemStateChangedListener((viewHolder, actionState) -> onNoDateStateChanged(viewHolder, actionState));
        noDateList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {}

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // Rows of different view types, such as headers, cannot trade places. Otherwise
                // both adapter positions are reduced by the header count, the two data entries are
                // swapped and the adapter is told of the move. During a drag this fires once per
                // step, so ToPos ends at the drop position. The other four lists use the same
                // listener.
                if (current.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                int fromPos = current.getAdapterPosition() - noDateList.getHeaderCount();
                noDateToPos = target.getAdapterPosition() - noDateList.getHeaderCount();
                Collections.swap(noDateAdapter.getData(), fromPos, noDateToPos);
                noDateAdapter.notifyItemMoved(fromPos, noDateToPos);
                noDateMoved = true;
                return true;
            }
        });
        noDateList.setOnItemMovementListener(createMovementListener(TodoStore.NOT_DATE));
        noDateList.setAdapter(noDateAdapter);
        todayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) todayList.getItemAnimator()).setSupportsChangeAnimations(false);
        todayList.setLongPressDragEnabled(true);
        todayList.setItemViewSwipeEnabled(false);
        todayList.setSwipeMenuCreator(createSwipeMenuCreator(TodoStore.TODAY));
        todayList.setOnItemMenuClickListener(createMenuClickListener(TodoStore.TODAY));
        // The today list uses an inline listener with the same drag rules as the other sections:
        // snapshot on drag start, one sort request when the drag goes idle.
        todayList.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            private void onDragStart(RecyclerView.ViewHolder viewHolder) {
                todayFromPos = viewHolder.getAdapterPosition();
                todayItems.clear();
                todayItems.addAll(todayAdapter.getData());
                FeedbackPlayer.getInstance().vibrate2();
            }

            private void onDragEnd() {
                if (todayMoved && EmptyUtils.isNotEmpty(todayItems) && todayFromPos != todayToPos && todayFromPos > -1) {
                    String id = todayItems.get(todayFromPos).getId();
                    int behindPos;
                    // Moving down puts the item behind the row now at toPos; moving up puts it
                    // behind the row just above, or sends "0" when it lands at the top.
                    if (todayFromPos < todayToPos) {
                        behindPos = todayToPos;
                    } else {
                        behindPos = todayToPos - 1;
                    }
                    String behindId = behindPos >= 0 ? todayItems.get(behindPos).getId() : "0";
                    sendMoveRequest(id, behindId);
                }
                todayItems.clear();
                todayMoved = false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState == 2) {
                    ThreadUtils.runOnUiThread(() -> onDragStart(viewHolder));
                } else if (actionState != 1 && actionState == 0) {
                    ThreadUtils.runOnUiThread(() -> onDragEnd());
                }
            }
        });
        todayList.setOnItemMovementListener(createMovementListener(TodoStore.TODAY));
        todayList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {}

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                if (current.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                int fromPos = current.getAdapterPosition() - todayList.getHeaderCount();
                todayToPos = target.getAdapterPosition() - todayList.getHeaderCount();
                Collections.swap(todayAdapter.getData(), fromPos, todayToPos);
                todayAdapter.notifyItemMoved(fromPos, todayToPos);
                todayMoved = true;
                return true;
            }
        });
        todayList.setAdapter(todayAdapter);
        tomorrowList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) tomorrowList.getItemAnimator()).setSupportsChangeAnimations(false);
        tomorrowList.setLongPressDragEnabled(true);
        tomorrowList.setItemViewSwipeEnabled(false);
        tomorrowList.setSwipeMenuCreator(createSwipeMenuCreator(TodoStore.TOMORROW));
        tomorrowList.setOnItemMenuClickListener(createMenuClickListener(TodoStore.TOMORROW));
        tomorrowList.setOnItemStateChangedListener((viewHolder, actionState) -> onTomorrowStateChanged(viewHolder, actionState));
        tomorrowList.setOnItemMovementListener(createMovementListener(TodoStore.TOMORROW));
        tomorrowList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {}

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                if (current.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                int fromPos = current.getAdapterPosition() - tomorrowList.getHeaderCount();
                tomorrowToPos = target.getAdapterPosition() - tomorrowList.getHeaderCount();
                Collections.swap(tomorrowAdapter.getData(), fromPos, tomorrowToPos);
                tomorrowAdapter.notifyItemMoved(fromPos, tomorrowToPos);
                tomorrowMoved = true;
                return true;
            }
        });
        // Scrolling to the end of the tomorrow list fetches its next page.
        tomorrowList.setLoadMoreListener(() -> loadMoreTomorrow());
        tomorrowList.setAdapter(tomorrowAdapter);
        moreFarList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) moreFarList.getItemAnimator()).setSupportsChangeAnimations(false);
        moreFarList.setLongPressDragEnabled(true);
        moreFarList.setItemViewSwipeEnabled(false);
        moreFarList.setSwipeMenuCreator(createSwipeMenuCreator(TodoStore.FARTHER));
        moreFarList.setOnItemMenuClickListener(createMenuClickListener(TodoStore.FARTHER));
        moreFarList.setOnItemStateChangedListener((viewHolder, actionState) -> onMoreFarStateChanged(viewHolder, actionState));
        moreFarList.setOnItemMovementListener(createMovementListener(TodoStore.FARTHER));
        moreFarList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {}

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                if (current.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                int fromPos = current.getAdapterPosition() - moreFarList.getHeaderCount();
                moreFarToPos = target.getAdapterPosition() - moreFarList.getHeaderCount();
                Collections.swap(moreFarAdapter.getData(), fromPos, moreFarToPos);
                moreFarAdapter.notifyItemMoved(fromPos, moreFarToPos);
                moreFarMoved = true;
                return true;
            }
        });
        moreFarList.setLoadMoreListener(() -> loadMoreMoreFar());
        moreFarList.setAdapter(moreFarAdapter);
        finishList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) finishList.getItemAnimator()).setSupportsChangeAnimations(false);
        finishList.setLongPressDragEnabled(true);
        finishList.setItemViewSwipeEnabled(false);
        finishList.setSwipeMenuCreator(createSwipeMenuCreator(TodoStore.SUCCESS));
        finishList.setOnItemMenuClickListener(createMenuClickListener(TodoStore.SUCCESS));
        finishList.setOnItemStateChangedListener((viewHolder, actionState) -> onFinishStateChanged(viewHolder, actionState));
        finishList.setOnItemMovementListener(createMovementListener(TodoStore.SUCCESS));
        finishList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {}

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                if (current.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                int fromPos = current.getAdapterPosition() - finishList.getHeaderCount();
                finishToPos = target.getAdapterPosition() - finishList.getHeaderCount();
                Collections.swap(finishAdapter.getData(), fromPos, finishToPos);
                finishAdapter.notifyItemMoved(fromPos, finishToPos);
                finishMoved = true;
                return true;
            }
        });
        finishList.setLoadMoreListener(() -> loadMoreFinish());
        finishList.setAdapter(finishAdapter);
        bindAdapters();
    }
}
