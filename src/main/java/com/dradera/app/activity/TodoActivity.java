package com.dradera.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.llgic.huiyou.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;
import com.dradera.app.model.TodoCreateModel;
import com.dradera.app.model.TodoTypeModel;
import com.dradera.app.view.ClearableAppCompatEditText;
import com.dradera.app.view.CustomViewPager;
import com.dradera.zlhttp.model.BaseModel;

import common.util.DensityUtils;
import app.core.common.util.ScreenUtils;
import common.util.TimeUtils;
import app.widget.BaseLayoutActivity;
import app.adapter.BacklogClassifyAdapter;
import app.adapter.TodoPagerAdapter;
import app.adapter.TodoTypeAdapter;
import app.share.TodoStore;
import app.manager.FeedbackPlayer;
import app.manager.FlutterDataManager;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.InputUtils;
import app.util.ToastHelper;
import app.util.DialogUtils;
import app.util.TrackUtils;
import app.prefs.CollectionUtils;
import app.prefs.SpUtil;
import app.recycler.spacing.UniformSpacingDecoration;
import app.network.UrlConfig;
import app.http.HttpUtil;
import app.http.DataResponseParser;
import app.http.ResponseCallback;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the back and create buttons, and onClick tells them
 * apart by view id.
 */
public class TodoActivity extends BaseLayoutActivity implements View.OnClickListener {

    public ImageView backButton;

    public SwipeRecyclerView titleRecyclerView;

    public CustomViewPager viewPager;

    public View createButton;

    public TimePickerView datePicker;

    public TodoTypeAdapter titleAdapter;

    public TodoPagerAdapter pagerAdapter;

    public FrameLayout dateFrame;

    public TextView confirmView;

    /**
     * Date text set by setSelectedDate; submitTodo sends it as datetime only when the date frame
     * is visible.
     */
    public String selectedDate;


    public SwipeRecyclerView todoListView;

    /**
     * Belongs to whichever dialog was built last: showClassDialog and bindCreateDialog both
     * reassign it, and each confirm handler reads it at click time.
     */
    public ClearableAppCompatEditText titleEditText;

    public BacklogClassifyAdapter todoAdapter;

    public int pageNo = 1; // 当前页码

    public int dragFromPos; // 拖拽起始位置
    public int dragToPos; // 拖拽目标位置

    public boolean orderChanged; // 排序是否发生变化

    public int pendingPosition = 1;

    /**
     * Keeps showDatePicker from stacking pickers; it is set after show and cleared by the picker's
     * dismiss listener.
     */
    public boolean isDatePickerShown = false;

    /**
     * onDragStarted fills this with the pre-drag order, so onDragFinished can look up ids by
     * original positions even though onItemMove swaps the live list.
     */
    public List<TodoTypeModel.Data> classList = new ArrayList<>(); // 待办分类数据列表

    /**
     * Recomputed on each class-dialog confirm: true when no existing name was passed in, which
     * makes saveClass leave out class_id.
     */
    public boolean isAddingClass = true; // 是否为添加操作

    /**
     * At 1, submitTodo may show the "creating" toast; it drops to 0 after the first repeated tap,
     * and both request callbacks set it back to 1.
     */
    public int createState = 1;

    /**
     * True while a create request is in flight; both request callbacks clear it.
     */
    public boolean isCreating;

    public String selectedClassId = ""; // 当前选中的分类ID

    @Override
    public int getLayoutId() {
        return R.layout.activity_todo;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackUtils.trackEventNow("app_functional_penetration", "应用一级功能渗透", "待办");
        // bindViews must run first, because every later step reads the views it looks up, and
        // initAdapter ends by sending the first page request.
        bindViews();
        disableViewPagerScroll();
        initAdapter();
        adjustCreateButtonMargin();
    }

    @Override
    public String getPageName() {
        return "待办首页";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TodoStore.getInstance().reset();
        if (titleAdapter != null) {
            titleAdapter.clearContext();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivCreateTodo) { // 创建待办按钮
            showDatePicker();
        } else if (id == R.id.iv_back) { // 关闭页面
            finish();
        }
    }

    //////////////////////////////adapter method//////////////////////////////

    private void onTitleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // ivMore opens the edit/delete menu only for the class already selected (its id matches
        // the store's schedule date). tvAdd opens the new-class dialog for VIP users or when the
        // store holds fewer than three entries, and opens a web page otherwise.
        TodoTypeModel.Data itemData = (TodoTypeModel.Data) adapter.getItem(position);

        if (view.getId() == R.id.ivMore && itemData != null) {
            if (TextUtils.equals(TodoStore.getInstance().getScheduleDate(), itemData.getClass_id())) {
                showClassMenu(view, itemData.getClass_id(), itemData.getClass_name());
            }
        } else if (view.getId() == R.id.tvAdd) {
            if (FlutterDataManager.getInstance().isVip() || TodoStore.getInstance().copyTodos().size() < 3) {
                // An empty name and id -1 mark a new class; confirm sets isAddingClass from the
                // empty name, so the id is never sent.
                showClassDialog("", "-1"); // 新增分类
            } else {
                String dialogTitle = "待办_添加分类";
                WebActivity.startWebForResultWithParam(this, dialogTitle);
            }

        }
        if (viewPager != null && itemData != null) {
            // Any tap that has item data, ivMore and tvAdd included, schedules onClassClicked 200
            // ms later; that call switches the page and refreshes the class's fragment.
            ThreadUtils.runOnUiThreadDelayed(() -> onClassClicked(position, adapter, itemData), 200);
        }

        // Position adapter.getItemCount() - 1 is the same position that the drag listeners refuse to move or
        // drop on, and it never becomes the selection.
        if (position != adapter.getItemCount() - 1 && itemData != null) {
            titleAdapter.setSelectedPosition(position);
            titleAdapter.notifyDataSetChanged();
            selectedClassId = itemData.getClass_id();
        }
    }

    private void onTodoPopupItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoTypeModel.Data item = (TodoTypeModel.Data) adapter.getItem(position);
        // Moves the highlight in the create dialog's class strip; submitTodo later reads the
        // selected class id and position from this adapter.
        todoAdapter.setSelectedPosition(position);
        todoAdapter.notifyDataSetChanged();
    }

    private void onItemStateChanged(RecyclerView.ViewHolder source, int state) {
        // SwipeRecyclerView reports drag start and end here. Both are posted to the UI thread, and
        // swipe states are ignored.
        switch (state) {
            case ItemTouchHelper.ACTION_STATE_SWIPE:
                break;
            case ItemTouchHelper.ACTION_STATE_IDLE:
                ThreadUtils.runOnUiThread(() -> onDragFinished());
                break;
            case ItemTouchHelper.ACTION_STATE_DRAG:
                ThreadUtils.runOnUiThread(() -> onDragStarted(source));
                break;
        }
    }

    private void onDragStarted(RecyclerView.ViewHolder viewHolder) {
        // Records the start position and snapshots the strip before onItemMove starts swapping it,
        // which gives onDragFinished the pre-drag order.
        dragFromPos = viewHolder.getAdapterPosition();
        classList.clear();
        classList.addAll(titleAdapter.getData());
        FeedbackPlayer.getInstance().vibrate2();
    }

    private void onDragFinished() {
        // Nothing is sent unless a move happened, a snapshot exists, the position really changed
        // and the start was a valid adapter position (-1 is RecyclerView.NO_POSITION). The
        // snapshot and orderChanged are cleared on every exit so the next drag starts fresh.
        if (!orderChanged || !EmptyUtils.isNotEmpty(classList) || dragFromPos == dragToPos || dragFromPos <= -1) {
            classList.clear();
            orderChanged = false;
            return;
        }
        // Ids are read from the pre-drag snapshot. The moved class sits at dragFromPos. The class
        // it should follow is the one before the drop slot when moving left, and the one at the
        // drop slot when moving right. Example: from 1 to 3 uses snapshot index 3; from 3 to 1
        // uses index 0; from 2 to 0 gives -1, so "0" is sent to mean the front.
        String currentClassId = classList.get(dragFromPos).getClass_id();
        String targetClassId;
        int targetIndex = dragFromPos >= dragToPos ? dragToPos - 1 : dragToPos;
        if (targetIndex >= 0) {
            targetClassId = classList.get(targetIndex).getClass_id();
            // If the index lands on the snapshot's last entry (the add-class item appended in
            // renderTodoTypes), the drop position and the index both step back one, so a real
            // class is used.
            if (targetIndex == classList.size() - 1) {
                dragToPos--;
                targetIndex--;
                targetClassId = classList.get(targetIndex).getClass_id();
            }
        } else {
            targetClassId = "0";
        }

        selectedClassId = currentClassId;

        // The selection follows the moved class to its new slot. The store gets the same index and
        // the reordered list before the pager moves to that class's curPage.
        titleAdapter.setSelectedPosition(dragToPos);
        titleAdapter.notifyDataSetChanged();

        TodoStore.getInstance().setTotalCount(dragToPos);
        TodoStore.getInstance().replaceTodos(titleAdapter.getData());
        viewPager.setCurrentItem(TodoStore.getInstance().getDataList().get(dragToPos).getCurPage());

        // The server is told only after local state is updated; sortClass reloads from page one if
        // the request fails.
        sortClass(currentClassId, targetClassId);
        classList.clear();
        orderChanged = false;
    }

    //////////////////////////////custom method//////////////////////////////

    public final void bindViews() {
        // Only the back and create buttons get this activity as click listener.
        backButton = findViewById(R.id.iv_back);
        titleRecyclerView = findViewById(R.id.titleRecyclerView);
        viewPager = findViewById(R.id.viewPager);
        createButton = findViewById(R.id.ivCreateTodo);

        backButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    public final void disableViewPagerScroll() {
        viewPager.setScanScroll(false);
    }

    public final void initAdapter() {
        // The adapter must exist before initRecyclerView, which wires the drag listeners to it and
        // starts the first load.
        titleAdapter = new TodoTypeAdapter(this);
        initRecyclerView();
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecyclerView.setLayoutManager(layoutManager);

        // Puts 11 dp gaps between the title chips.
        UniformSpacingDecoration spacingDecoration = new UniformSpacingDecoration(DensityUtils.dp2px(11));
        titleRecyclerView.addItemDecoration(spacingDecoration);

        // Long press starts a drag. Item swipes are disabled, so the swipe flags from
        // createItemMovementCallback are not used to start swipes.
        titleRecyclerView.setLongPressDragEnabled(true);
        titleRecyclerView.setItemViewSwipeEnabled(false);
        titleRecyclerView.setOnItemStateChangedListener(createItemStateListener());
        titleRecyclerView.setOnItemMoveListener(createItemMoveListener(titleRecyclerView, titleAdapter));
        titleRecyclerView.setOnItemMovementListener(createItemMovementCallback(titleRecyclerView, titleAdapter));

        titleRecyclerView.setAdapter(titleAdapter);

        // Empty footer view; the movement callback keeps footer positions out of drag and swipe.
        View footView = View.inflate(this, R.layout.item_footview_empty, null);
        titleRecyclerView.addFooterView(footView);

        titleAdapter.setOnItemChildClickListener((adapter, view, position) -> onTitleItemChildClick(adapter, view, position));
        // Load-more raises pageNo before the request, and loadTodoList's error path lowers it
        // again.
        titleRecyclerView.setLoadMoreListener(() -> onLoadMore());

        // First page request; renderTodoTypes builds the pager and the title strip from its
        // result.
        loadTodoList(true);
    }

    public final void loadTodoList(boolean isFirstPage) {
        // Requests one page of ten classes: page 1 on a first load whatever pageNo holds,
        // otherwise the current pageNo.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("page", (isFirstPage ? 1 : pageNo));
        params.put("limit", 10);

        HttpUtil.get(UrlConfig.getTodoClassListUrl()).params(params).parser(TodoTypeModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<TodoTypeModel>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                // Only load-more failures roll pageNo back, so the next load-more retries the same
                // page. Example: pageNo 3 fails and goes back to 2, and the next scroll asks for 3
                // again. The footer stays able to load more.
                if (!isFirstPage) {
                    pageNo--;
                    titleRecyclerView.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onSuccess(TodoTypeModel response) {
                renderTodoTypes(isFirstPage, response);
            }
        });
    }

    public final void renderTodoTypes(boolean isFirstPage, TodoTypeModel response) {
        // Rendering happens only for a non-empty page. Otherwise the else branch clears the strip
        // on page one or ends load-more.
        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData()) && response.getData().size() > 0) {
            List<TodoTypeModel.Data> dataList = response.getData();
            // A full page of ten means there may be more: ten items keep load-more on, seven turn
            // it off.
            titleRecyclerView.loadMoreFinish(false, response.getData().size() >= 10);

            if (isFirstPage) {
                // 初始化 ViewPager 和数据源
                pagerAdapter = new TodoPagerAdapter(getSupportFragmentManager(), dataList);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(dataList.size()); // 保留所有页面在内存中

                TodoStore.getInstance().setDataSource(pagerAdapter);
                // 更新分页信息
                for (int i = 0; i < dataList.size(); i++) {
                    // Each class's curPage is its pager index. Numbering runs before the add-class
                    // entry is appended, so that entry gets no page.
                    dataList.get(i).setCurPage(i);
                }

                // 添加"添加分类"按钮
                dataList.add(new TodoTypeModel.Data(""));

                // 更新标题适配器
                titleAdapter.setSelectedPosition(0);
                // The list now ends with the add-class entry. Drag, selection and the create
                // dialog (which drops the last entry) all rely on that position.
                titleAdapter.setList(dataList);

                // 更新 TodoStore 数据
                TodoStore.getInstance().replaceTodos((dataList));
                // Stores selected index 0; scrollToFirstClass, run 200 ms later, then stores the
                // first class id.
                TodoStore.getInstance().setTotalCount(0);

                // 滚动到第一个分类
                ThreadUtils.runOnUiThreadDelayed(() -> scrollToFirstClass(dataList), 200);
                // response.getData() is the same list as dataList, so index 0 is the first class
                // and not the appended entry.
                selectedClassId = response.getData().get(0).getClass_id();
            } else {
                // 更新分页信息
                for (int i = 0; i < dataList.size(); i++) {
                    // Appended classes continue numbering from pagerAdapter.getCount(), read before
                    // addTodoTypes adds them.
                    dataList.get(i).setCurPage(pagerAdapter.getCount() + i);
                }

                // 更新 ViewPager 数据
                pagerAdapter.addTodoTypes(dataList);

                // 更新标题适配器
                titleAdapter.addData(titleAdapter.getItemCount() - 1, dataList);
                // New classes go before the add-class entry in both the title adapter and the
                // store, which keeps the two lists in the same order. Example: with 5 entries the
                // insert index is 4.
                TodoStore.getInstance().insertTodos(TodoStore.getInstance().getTodoCount() - 1, dataList);
            }
        } else {
            // 处理空数据情况
            if (pageNo == 1) {
                // This branch checks pageNo, not isFirstPage: an empty result while pageNo is 1
                // clears the strip, add-class entry included.
                titleAdapter.setList(new ArrayList<>());
            } else {
                titleRecyclerView.loadMoreFinish(false, false);
            }
        }
    }

    private void onLoadMore() {
        // Incremented before the request; loadTodoList's error path decrements it again.
        pageNo++;
        loadTodoList(false);
    }

    private void scrollToFirstClass(List<TodoTypeModel.Data> data) {
        titleRecyclerView.scrollToPosition(0);
        // The store's schedule date holds the selected class id; onTitleItemChildClick compares
        // against it to decide whether ivMore opens the menu.
        TodoStore.getInstance().setScheduleDate(data.get(0).getClass_id());

        // The pager is moved only when the stored index is not 0, since a newly set adapter starts
        // on page 0.
        if (TodoStore.getInstance().getTotalCount() != 0) {
            viewPager.setCurrentItem(0, false);
        }
    }

    private void onClassClicked(int position, BaseQuickAdapter adapter, TodoTypeModel.Data item) {
        // 非添加按钮点击时切换页面
        if (position < adapter.getItemCount() - 1) {
            // Only real classes switch pages, because the add-class entry at the last position is
            // excluded. The switch runs a further 200 ms later.
            ThreadUtils.runOnUiThreadDelayed(() -> onClassSelected(position, item), 200);
        }

        // 刷新当前分类数据
        if (TodoStore.getInstance().getDataSource() != null &&
                TodoStore.getInstance().getDataSource().findFragment(item.getClass_id()) != null) {
            // On every tap, the tapped class's fragment, when the pager adapter has one, reloads
            // its list.
            TodoStore.getInstance().getDataSource()
                    .findFragment(item.getClass_id())
                    .loadTodoList();
        }
    }

    private void onClassSelected(int index, TodoTypeModel.Data item) {
        // Stores the index and the class id, then moves the pager to the class's curPage when the
        // index falls inside the store's list.
        TodoStore.getInstance().setTotalCount(index);
        TodoStore.getInstance().setScheduleDate(item.getClass_id());

        if (CollectionUtils.isNotEmpty(TodoStore.getInstance().getDataList()) &&
                index < TodoStore.getInstance().getDataList().size()) {
            viewPager.setCurrentItem(TodoStore.getInstance().getDataList().get(index).getCurPage(), false);
        }
    }

    /**
     * Shows a small edit/delete popup near the anchor; posting to the anchor defers the work until
     * the anchor can report its screen position.
     */
    public final void showClassMenu(View anchorView, String classId, String className) {

        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // getViewBounds returns x, y, measured width and measured height; only x and y are
                // used here.
                int[] location = getViewBounds(anchorView);
                View popupView = LayoutInflater.from(TodoActivity.this).inflate(R.layout.popup_window_todo, null);

                int height = DensityUtils.dp2px(80);
                int width = DensityUtils.dp2px(90);

                // Fixed at 90 x 80 dp and created focusable.
                PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
                TextView editView = popupView.findViewById(R.id.tvEdit);
                TextView deleteView = popupView.findViewById(R.id.tvDel);

                editView.setOnClickListener(view -> editClass(popupWindow, className, classId, view));
                deleteView.setOnClickListener(view -> showDeleteDialog(classId, popupWindow, view));

                int xOffset = DensityUtils.dp2px(15);
                // The popup's top-left is placed 15 dp right of and 36 dp below the anchor's
                // top-left corner on screen.
                popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, location[0] + xOffset, location[1] + DensityUtils.dp2px(36));

            }

            private void editClass(PopupWindow popupWindow, String className, String classId, View view) {
                popupWindow.dismiss();
                showClassDialog(className, classId); // 编辑分类
            }

            private void showDeleteDialog(String classId, PopupWindow popupWindow, View view) {
                // Both buttons dismiss the dialog, but only tvDelete calls deleteClass. The popup
                // closes once the dialog is shown.
                Layer deleteDialog = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_delete_classfiy);

                deleteDialog.onClickToDismiss(new Layer.OnClickListener() {
                    @Override
                    public void onClick(Layer layer, View v) {
                        if (v.getId() == R.id.tvDelete) {
                            deleteClass(classId);
                        }
                    }
                }, R.id.tvCancel, R.id.tvDelete);

                deleteDialog.show();
                popupWindow.dismiss();
            }

        });
    }

    /**
     * 发送调整分类位置请求
     *
     * @param targetId   目标分类ID
     * @param behindId   插入位置后的分类ID
     */
    public final void sortClass(String targetId, String behindId) {
        // class_id is the moved class; behind_target_id is the class it should follow, or "0" for
        // the front (see onDragFinished).
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("class_id", targetId);
        params.put("behind_target_id", behindId);

        HttpUtil.post(UrlConfig.getSortTodoClassUrl()).params(params).parser(BaseModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void onError(Exception e) {
                // After a failure the local order no longer matches the server, so load-more is
                // re-enabled and the list reloads from page one.
                titleRecyclerView.loadMoreFinish(false, true);
                ErrorHandler.handleException(e);
                pageNo = 1;
                loadTodoList(true);
            }

            @Override
            public void onSuccess(BaseModel response) {
                // Re-enables load-more, which onItemMove turned off during the drag.
                titleRecyclerView.loadMoreFinish(false, true);
            }
        });
    }

    public final void showClassDialog(String className, String classId) {
        // Serves both new classes (empty name) and edits; the dialog title and prefilled text
        // change only when a name is given.
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_add_todolist);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View v) {
                if (v.getId() == R.id.tvConfirm) {
                    // Decided at confirm time from className, so the same method handles add and
                    // edit.
                    isAddingClass = !EmptyUtils.isNotEmpty(className);
                    saveClass(String.valueOf(titleEditText.getText()), classId, dialog);
                    KeyboardUtils.hideSoftInput(getActivity());
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        dialog.show();
        TextView editTitle = dialog.getView(R.id.tvEditTittle);  //弹框标题
        // Rebinds the shared titleEditText to this dialog's input, which the confirm handler above
        // reads.
        titleEditText = (ClearableAppCompatEditText) dialog.getView(R.id.editTarget);  //输入框
        if (EmptyUtils.isNotEmpty(className)) {
            editTitle.setText("编辑分类");
            titleEditText.setText(className);
        }
    }

    public final void saveClass(String inputClass, String classId, DialogLayer dialog) {
        if (EmptyUtils.isEmpty(inputClass)) {
            ToastHelper.showMessage("分类不可以为空");
            return;
        }

        // Rejects input whose first character is a space, so " home" fails while "home " passes.
        // Empty input was already caught above, so the substring stays in range.
        String firstChar = inputClass.substring(0, 1);
        if (" ".equals(firstChar)) {
            ToastHelper.showMessage("分类不可以为空格");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("class_name", inputClass);

        // Edits carry class_id; new classes send only the name.
        if (!isAddingClass) {
            params.put("class_id", classId);
        }

        HttpUtil.post(UrlConfig.getSaveTodoClassUrl()).params(params).parser(BaseModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }

            @Override
            public void onSuccess(BaseModel response) {
                ToastHelper.showMessage(isAddingClass ? "待办分类创建成功！" : "待办分类修改成功！");
                // pageNo is reset before the page-one reload so that later load-more requests
                // continue from page two.
                pageNo = 1;
                dialog.dismiss();
                loadTodoList(true);
            }
        });
    }

    public final void deleteClass(String classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("class_id", classId);

        HttpUtil.post(UrlConfig.getDeleteTodoClassUrl()).params(params).parser(BaseModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }

            @Override
            public void onSuccess(BaseModel response) {
                ToastHelper.showMessage("删除成功！");
                // A delete reloads from page one, which rebuilds the pager adapter and the title
                // strip.
                pageNo = 1;
                loadTodoList(true);
            }
        });
    }

    public final OnItemMoveListener createItemMoveListener(SwipeRecyclerView recyclerView, TodoTypeAdapter adapter) {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Header, footer and class holders can differ in view type, and moves across types
                // are refused.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

                // The header count is subtracted so positions index the adapter's data list.
                int fromPos = srcHolder.getAdapterPosition() - recyclerView.getHeaderCount();
                dragToPos = targetHolder.getAdapterPosition() - recyclerView.getHeaderCount();

                // Drops on the last position, the add-class entry, are refused, so that entry
                // always stays at the end.
                if (dragToPos == adapter.getItemCount() - 1) return false;

                // Both lists are swapped together so the store keeps the title order. Each item
                // keeps its curPage, and onDragFinished reads it from the store by the new
                // position.
                Collections.swap(adapter.getData(), fromPos, dragToPos);
                Collections.swap(TodoStore.getInstance().getDataList(), fromPos, dragToPos);

                adapter.notifyItemMoved(fromPos, dragToPos);
                // Turns load-more off while reordering; sortClass's callbacks turn it back on.
                titleRecyclerView.loadMoreFinish(true, false);

                // Marks that a move actually happened; without it onDragFinished sends nothing.
                orderChanged = true;
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder src) {
                // 不实现滑动删除
            }
        };
    }

    public final OnItemMovementListener createItemMovementCallback(SwipeRecyclerView recyclerView, TodoTypeAdapter adapter) {
        return new OnItemMovementListener() {
            @Override
            public int onSwipeFlags(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
                // Header and footer positions get no swipe flags. Other items get a rightward flag
                // when the layout is linear.
                int position = viewHolder.getAdapterPosition();
                if (position < recyclerView.getHeaderCount() || position >= recyclerView.getAdapter().getItemCount() - recyclerView.getFooterCount()) return 0;

                if (view.getLayoutManager() instanceof LinearLayoutManager) {
                    return ItemTouchHelper.RIGHT;
                }

                return 0;
            }

            @Override
            public int onDragFlags(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
                // Items between the header and footer, other than the adapter's last position, may
                // be dragged in any direction when the layout is linear. Everything else returns
                // 0.
                int position = viewHolder.getAdapterPosition();
                // 末尾的"添加分类"项不参与移动
                if (!(position < recyclerView.getHeaderCount() || position >= recyclerView.getAdapter().getItemCount() - recyclerView.getFooterCount()) && position != adapter.getItemCount() - 1
                        && view.getLayoutManager() instanceof LinearLayoutManager) {
                    return ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }

                return 0;
            }
        };
    }

    public final OnItemStateChangedListener createItemStateListener() {
        return (viewHolder, actionState) -> onItemStateChanged(viewHolder, actionState);
    }

    public final void showDatePicker() {
        // A second tap while the picker is open does nothing; the dismiss listener clears the
        // flag.
        if (isDatePickerShown) return;

        // The picker opens on the current date, within a fixed start and end range.
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.set(2022, 0, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2033, 0, 1);

        datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Fired by returnData in the confirm handler, so the date is stored before
                // submitTodo runs.
                setSelectedDate(date);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_edit_backlog, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // bindCreateDialog must run first because it assigns titleEditText, which
                        // the draft restore uses next.
                        bindCreateDialog(v);

                        String dialogTitle = SpUtil.getDefault().getString("todoData", "");
                        titleEditText.setText(dialogTitle);

                        v.findViewById(R.id.tvCancel).setOnClickListener(view -> saveDraftAndDismiss(view));
                    }

                    private void saveDraftAndDismiss(View view) {
                        // Only non-empty input overwrites the draft, so cancelling with an empty
                        // box keeps any earlier draft.
                        if (EmptyUtils.isNotEmpty(titleEditText.getText()))
                            SpUtil.getDefault().putString("todoData", String.valueOf(titleEditText.getText()));
                        datePicker.dismiss();
                    }

                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setCenterLabel(false)
                .setDividerColor(0)
                .setBgColor(0)
                .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.color_67B39F))
                .setTextColorOut(ContextCompat.getColor(getActivity(), R.color.color_A6A6A6))
                .setContentTextSize(15)
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // The flag is cleared here whatever closes the picker: cancel, back, or the end of a
        // create request.
        datePicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDatePickerShown = false;
            }
        });
        datePicker.show();
        // Lets the back key close the picker dialog.
        datePicker.setKeyBackCancelable(true);
        isDatePickerShown = true;
    }

    public final void bindCreateDialog(View dialogView) {
        dateFrame = dialogView.findViewById(R.id.lyFrame);
        todoListView = dialogView.findViewById(R.id.recyclerView);
        titleEditText = dialogView.findViewById(R.id.editTarget);
        confirmView = dialogView.findViewById(R.id.tvConfirm);
        TextView dialogTitle = dialogView.findViewById(R.id.tvTitle); // 弹框大标题

        SwitchButton dateSwitch = dialogView.findViewById(R.id.switchDate); // 时间开关

        dialogTitle.setText("创建待办");
        todoListView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        todoAdapter = new BacklogClassifyAdapter();
        todoListView.setAdapter(todoAdapter);

        // The dialog's class strip starts on the class selected in the title strip, using the
        // store's index.
        todoAdapter.setSelectedPosition(TodoStore.getInstance().getTotalCount());
        todoListView.scrollToPosition(TodoStore.getInstance().getTotalCount());

        List<TodoTypeModel.Data> dataList = TodoStore.getInstance().copyTodos();
        if (EmptyUtils.isNotEmpty(dataList)) {
            // Drops the last entry, the add-class item, so only real classes can be chosen; for
            // example, 4 entries show 3.
            todoAdapter.setList(dataList.subList(0, dataList.size() - 1));
        }

        dateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // submitTodo checks this frame's visibility to decide whether to send datetime.
                dateFrame.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // returnData passes the wheel's date to onTimeSelect first, so selectedDate is
                // current when submitTodo reads it.
                datePicker.returnData();
                if (EmptyUtils.isNotEmpty(titleEditText.getText())) {
                    // The draft is saved before submitting, so a failed request keeps the text.
                    SpUtil.getDefault().putString("todoData", String.valueOf(titleEditText.getText()));
                }
                submitTodo(dialogView);
            }
        });

        todoAdapter.setOnItemClickListener((adapter, view, position) -> onTodoPopupItemClick(adapter, view, position));
        // Caps the title at 100 characters and passes the message to show at the limit.
        InputUtils.setMaxLength(this, titleEditText, 100, "最多输入100个字");
    }

    public final void submitTodo(View dialogView) {
        // Blocks repeats while a request is pending. The warning toast shows once per pending
        // request because createState drops to 0.
        if (isCreating) {
            if (createState == 1) {
                createState = 0;
                ToastHelper.showMessage("待办创建中，请勿频繁操作");
            }
            return;
        }
        isCreating = true;

        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        // The class comes from the dialog's strip, not from the title strip.
        params.put("class_id", todoAdapter.getSelectedClassId());

        if (dialogView.findViewById(R.id.lyFrame).getVisibility() == View.VISIBLE) {
            params.put("datetime", selectedDate);
        }

        // Empty input falls back to a fixed placeholder title.
        String todoContent = EmptyUtils.isNotEmpty(String.valueOf(titleEditText.getText())) ?
                String.valueOf(titleEditText.getText()) : "想要做点什么？";
        params.put("title", todoContent);

        HttpUtil.post(UrlConfig.getCreateTodoUrl())
                .params(params)
                .parser(TodoCreateModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TodoCreateModel>() {
                    @Override
                    public void onError(Exception e) {
                        // A failure resets both guards and closes the picker, and the draft stays
                        // saved in preferences.
                        isCreating = false;
                        createState = 1;
                        pendingPosition = 1;
                        datePicker.dismiss();
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(TodoCreateModel response) {
                        isCreating = false;
                        createState = 1;

                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            // When data comes back, the store gets the returned type for this
                            // class; otherwise completeTodo is called for it.
                            TodoStore.getInstance().updateTodoContent(todoAdapter.getSelectedClassId(), response.getData().getType());
                        } else {
                            TodoStore.getInstance().completeTodo(todoAdapter.getSelectedClassId());
                        }

                        ToastHelper.showMessage("待办创建成功");

                        // Moves the pager and the title strip to the class the item was created
                        // in, using the same position in the store's list, and records that index
                        // as selected.
                        if (TodoStore.getInstance().getDataSource() != null &&
                                EmptyUtils.allNotEmpty(TodoStore.getInstance().getDataList(),
                                        TodoStore.getInstance().getDataList().get(todoAdapter.getSelectedPosition()))) {
                            viewPager.setCurrentItem(TodoStore.getInstance().getDataList()
                                    .get(todoAdapter.getSelectedPosition()).getCurPage());
                            titleAdapter.setSelectedPosition(todoAdapter.getSelectedPosition());
                            if (EmptyUtils.isNotEmpty(titleAdapter.getData())) {
                                titleAdapter.notifyDataSetChanged();
                            }
                            TodoStore.getInstance().setTotalCount(todoAdapter.getSelectedPosition());
                        }

                        // The confirm button is restyled and made unclickable before the picker is
                        // dismissed.
                        confirmView.setBackgroundResource(R.drawable.shape_todo_bg3);
                        confirmView.setClickable(false);

                        if (EmptyUtils.isNotEmpty(titleEditText.getText())) {
                            // Clears the draft once the item exists.
                            SpUtil.getDefault().putString("todoData", "");
                        }
                        pendingPosition = 1;
                        datePicker.dismiss();
                    }
                });
    }

    public final void adjustCreateButtonMargin() {
        // Top margin is screen height minus 140 dp; for example, a 2340 px screen at density 3
        // gives 2340 - 420 = 1920 px. The existing params object is edited in place.
        int fixedHeight = DensityUtils.dp2px(140);
        int calculatedTopMargin = ScreenUtils.getScreenHeight() - fixedHeight;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) createButton.getLayoutParams();
        params.topMargin = calculatedTopMargin;
        createButton.setVisibility(View.VISIBLE);
    }

    public final void setSelectedDate(Date date) {
        // The pattern keeps year, month and day followed by a space, with no time part.
        selectedDate = TimeUtils.date2String(date, "yyyy-MM-dd ");
    }

    public int[] getViewBounds(View view) {
        // Returns {x, y, width, height}: x and y are screen coordinates, and width and height come
        // from an unconstrained measure, not the laid-out size.
        int[] bounds = new int[4];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bounds[0] = location[0];
        bounds[1] = location[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bounds[2] = view.getMeasuredWidth();
        bounds[3] = view.getMeasuredHeight();

        return bounds;
    }
}
