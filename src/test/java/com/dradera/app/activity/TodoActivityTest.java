/*
 * Exercises the to-do screen as the Dart side opens it, against an in-memory to-do store for one
 * user. Each test seeds categories and to-dos into the store, then calls open, which waits for
 * load and layout. It then acts through taps, typing and simulated drags, and checks both the
 * store and the adapters of the category page shown. setUp must launch the app before the store is
 * taken. The store starts with one category, later seen as 默认, which tests reach as
 * store.classes.get(0).
 */
package com.dradera.app.activity;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.TodoRoutes;
import app.adapter.TodoThingAdapter;
import app.comment.ui.TodoFragment;
import app.share.TodoStore;
import com.dradera.app.model.TodoThingBaseModel;
import com.dradera.app.model.TodoTypeModel;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The to-do lists as the Dart side opens them (nativeRoute activity.TodoActivity), against the server
 * replacement's to-do endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoActivityTest {

    /**
     * The same id keys the server store in setUp and is sent as uid in open; if they differ, the
     * screen loads another user's empty lists.
     */
    private static final String UID = "3001";

    private AppDriver app;
    private TodoRoutes.Store store;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launchAgreed();
        // Tests fill this store before open, so the first load already sees their data.
        store = app.server.routes(TodoRoutes.class).store(UID);
    }

    @After
    public void tearDown() {
        app.close();
    }

    private TodoActivity open(boolean vip) throws Exception {
        // is_vip is sent as 1 or 0; the VIP tests depend on it to allow more than two categories.
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"" + UID + "\",\"token\":\"t\",\"is_vip\":" + (vip ? 1 : 0) + "}"));
        // Opens the activity the way the Dart side does, so the real route handling runs.
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity.TodoActivity\"}"));
        // Loaded, and laid out since.
        app.idleUntil(() -> app.current() instanceof TodoActivity && page() != null && page().dataLoaded
                && !app.current().getWindow().getDecorView().isLayoutRequested());
        return (TodoActivity) app.current();
    }

    /** The category page shown. */
    private TodoFragment page() {
        TodoActivity a = (TodoActivity) app.current();
        // Before the activity has built its pager there is no page, and null lets open's wait keep
        // polling instead of failing.
        return a.pagerAdapter == null ? null : (TodoFragment) a.pagerAdapter.getItem(a.viewPager.getCurrentItem());
    }

    /** Taps the category's tab and waits until its page is shown and loaded. */
    private void select(String name) {
        app.tapIn(name, "item_todo_type");
        app.idleUntil(() -> {
            // The test reads getScheduleDate as the selected category's id.
            String id = TodoStore.getInstance().getScheduleDate();
            boolean named = false;
            // Using |= scans every class, so this is true only if a store class has both that id
            // and that name.
            for (TodoRoutes.TodoClass c : store.classes) named |= c.id.equals(id) && c.name.equals(name);
            // Checking the page's classId as well as dataLoaded avoids reading the previous
            // category's page while the pager is still switching.
            return named && page().classId.equals(id) && page().dataLoaded;
        });
    }

    /**
     * Moves a list's item as a finished long-press drag does: the list's touch helper reports the drag's start,
     * each swap with the neighbour on the way, and the drop.
     */
    private void move(androidx.recyclerview.widget.RecyclerView list, int from, int to) throws Exception {
        // The touch helper is private to SwipeRecyclerView, so it is reached by reflection to call
        // its listeners directly.
        java.lang.reflect.Field f = com.yanzhenjie.recyclerview.SwipeRecyclerView.class.getDeclaredField("mItemTouchHelper");
        f.setAccessible(true);
        com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper helper = (com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper) f.get(list);
        // State 2 is ItemTouchHelper's drag state: this is the long press picking the item up.
        helper.getOnItemStateChangedListener().onSelectedChanged(list.findViewHolderForAdapterPosition(from), 2);
        app.idle(0);
        // Steps one position at a time toward to, with signum giving +1 or -1. For 0 to 1 there is
        // a single move, 0→1. When from equals to, the loop does nothing, leaving only a pick-up
        // and drop.
        for (int i = from; i != to; i += Integer.signum(to - from)) {
            helper.getOnItemMoveListener().onItemMove(list.findViewHolderForAdapterPosition(i), list.findViewHolderForAdapterPosition(i + Integer.signum(to - from)));
            // The idle lets the adapter apply the swap, so the next lookup by position finds the
            // moved holder.
            app.idle(50);
        }
        // A null holder with state 0, the idle state, is the drop, where the screen decides
        // whether to send a new order.
        helper.getOnItemStateChangedListener().onSelectedChanged(null, 0);
        app.idle(0);
    }

    private static List<String> titles(TodoThingAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // Titles come out in adapter order, so assertions check order as well as content.
        for (TodoThingBaseModel.Data d : adapter.getData()) titles.add(d.getTitle());
        return titles;
    }

    private List<String> tabs() {
        List<String> names = new ArrayList<>();
        // The tab list ends with the add entry, whose class name is null.
        for (TodoTypeModel.Data d : ((TodoActivity) app.current()).titleAdapter.getData()) names.add(d.getClass_name());
        return names;
    }

    private List<String> classNames() {
        List<String> names = new ArrayList<>();
        for (TodoRoutes.TodoClass c : store.classes) names.add(c.name);
        return names;
    }

    private TodoRoutes.Todo todo(String id, String classId, String title, LocalDate date, boolean done) {
        TodoRoutes.Todo t = new TodoRoutes.Todo(id);
        t.classId = classId;
        t.title = title;
        t.date = date;
        t.done = done;
        // The to-do is added to the store and also returned, so a test can watch its fields change
        // as the screen edits it.
        store.todos.add(t);
        return t;
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void routeOpensCategoryTabsWithLoadMoreAndTheFirstCategorysTodos() throws Exception {
        // Adds ids 102 to 111 named 分类2 to 分类11; with the default first there are 11 categories,
        // one more than a page.
        for (int i = 2; i <= 11; i++) store.classes.add(new TodoRoutes.TodoClass(String.valueOf(100 + i), "分类" + i));
        String first = store.classes.get(0).id;
        todo("1", first, "读书", LocalDate.now(), false);
        todo("2", first, "跑步", null, false);
        TodoActivity activity = open(false);
        // Ten categories a page, and the "add" tab after them.
        assertEquals(11, tabs().size());
        assertEquals("分类10", tabs().get(9));
        // Index 10 is the add tab that follows the first page, marked not valid.
        assertFalse(activity.titleAdapter.getData().get(10).isValid());
        assertEquals(Arrays.asList("读书"), titles(page().todayAdapter));
        assertEquals(Arrays.asList("跑步"), titles(page().noDateAdapter));
        // A swipe to the end of the tabs asks for the next page.
        long down = android.os.SystemClock.uptimeMillis();
        activity.titleRecyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, 0, 300, 10, 0));
        for (int x = 280; x >= 0; x -= 20) {
            activity.titleRecyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 300 - x, 2, x, 10, 0));
        }
        activity.titleRecyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 320, 1, 0, 10, 0));
        // The second page brings 分类11, making 11 categories plus the add tab.
        app.idleUntil(() -> tabs().size() == 12);
        assertEquals("分类11", tabs().get(10));
        // The second class-list request is the one the swipe triggered.
        assertEquals("2", app.server.received("/api/getTodoClassListUrl").get(1).params.get("page"));
    }

    @Test
    public void tappingATabShowsThatCategorysTodos() throws Exception {
        // The default category comes first, so 工作 is pager item 1.
        store.classes.add(new TodoRoutes.TodoClass("200", "工作"));
        todo("1", "200", "写周报", null, false);
        TodoActivity activity = open(false);
        select("工作");
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("200", page().classId);
        assertEquals(Arrays.asList("写周报"), titles(page().noDateAdapter));
    }

    @Test
    public void vipAddsRenamesAndDeletesCategories() throws Exception {
        open(true);
        for (String name : new String[]{"工作", "生活"}) {
            app.tapIn("＋添加分类", "tvAdd");
            app.type("editTarget", name);
            app.tap("tvConfirm");
            app.idleUntil(() -> tabs().contains(name));
        }
        // The store keeps server order: the default first, then additions in order.
        assertEquals(Arrays.asList("默认", "工作", "生活"), classNames());
        // The menu opens on the selected tab: rename 生活, then delete 工作.
        select("生活");
        app.tapIn("生活", "ivMore");
        app.tap("tvEdit");
        app.type("editTarget", "家务");
        app.tap("tvConfirm");
        app.idleUntil(() -> tabs().contains("家务"));
        select("工作");
        app.tapIn("工作", "ivMore");
        app.tap("tvDel");
        app.tap("tvDelete");
        app.idleUntil(() -> !tabs().contains("工作"));
        assertEquals(Arrays.asList("默认", "家务"), classNames());
        // The renamed category keeps its place, and the add tab stays last.
        assertEquals(Arrays.asList("默认", "家务", null), tabs());
    }

    @Test
    public void nonVipAddsACategoryOnlyWhileItHasOne() throws Exception {
        open(false);
        app.tapIn("＋添加分类", "tvAdd");
        app.type("editTarget", "工作");
        app.tap("tvConfirm");
        app.idleUntil(() -> tabs().contains("工作"));
        // Two categories: the add tab opens the VIP page instead of the dialog.
        app.tapIn("＋添加分类", "tvAdd");
        // With two categories and no VIP, the add tab opens a WebActivity and the store stays at
        // two.
        assertTrue(app.current() instanceof WebActivity);
        assertEquals(2, store.classes.size());
    }

    @Test
    public void dragReordersCategories() throws Exception {
        store.classes.add(new TodoRoutes.TodoClass("200", "工作"));
        store.classes.add(new TodoRoutes.TodoClass("300", "生活"));
        open(false);
        // Dragging tab 0 one place right puts 默认 after 工作.
        move(((TodoActivity) app.current()).titleRecyclerView, 0, 1);
        app.idleUntil(() -> classNames().get(0).equals("工作"));
        assertEquals(Arrays.asList("工作", "默认", "生活"), classNames());
        assertEquals(Arrays.asList("工作", "默认", "生活", null), tabs());
        // A long press let go without moving sends nothing and moves nothing.
        move(((TodoActivity) app.current()).titleRecyclerView, 0, 0);
        app.idle(300);
        // Only the real drag sent an order; the press without movement did not.
        assertEquals(1, app.server.received("/api/getSortTodoClassUrl").size());
        assertEquals(Arrays.asList("工作", "默认", "生活"), classNames());
    }

    @Test
    public void createsTodosWithPickedDateAndCategoryAndTheDefaultTitle() throws Exception {
        store.classes.add(new TodoRoutes.TodoClass("200", "工作"));
        open(false);
        app.tap("ivCreateTodo");
        app.type("editTarget", "写周报");
        // Picks the category in the dialog; the new to-do goes there rather than to the page
        // shown.
        app.tapIn("工作", "item_todo");
        app.tap("switchDate");
        // "+1" picks tomorrow, so the to-do lands in the tomorrow section.
        app.pickDate("+1");
        app.tap("tvConfirm");
        app.idleUntil(() -> store.todos.size() == 1);
        TodoRoutes.Todo t = store.todos.get(0);
        assertEquals("写周报", t.title);
        assertEquals("200", t.classId);
        assertEquals(LocalDate.now().plusDays(1), t.date);
        // The pager follows the category picked, whose tomorrow section shows the new to-do.
        app.idleUntil(() -> titles(page().tomorrowAdapter).contains("写周报"));
        assertEquals("200", page().classId);
        // A second to-do confirmed with no title typed and no date switched on.
        app.tap("ivCreateTodo");
        app.tap("tvConfirm");
        app.idleUntil(() -> store.todos.size() == 2);
        // The empty title is replaced by the default text, and with the date switch off the date
        // stays null.
        assertEquals("想要做点什么？", store.todos.get(1).title);
        assertNull(store.todos.get(1).date);
    }

    @Test
    public void checkingATodoMovesItToDoneAndUncheckingBack() throws Exception {
        // A to-do with no date sits in the no-date section until checked.
        TodoRoutes.Todo t = todo("1", store.classes.get(0).id, "买菜", null, false);
        open(false);
        app.tapIn("买菜", "ivCheck");
        app.idleUntil(() -> t.done);
        assertTrue(t.done);
        app.idleUntil(() -> titles(page().finishAdapter).contains("买菜"));
        // Checking moves the row out of its section, not just marks it.
        assertTrue(titles(page().noDateAdapter).isEmpty());
        // tvFinish is tapped before the row is reached in the finished list, which is where it is
        // unchecked.
        app.tap("tvFinish");
        app.tapIn("买菜", "ivCheck");
        app.idleUntil(() -> !t.done);
        assertFalse(t.done);
        app.idleUntil(() -> titles(page().noDateAdapter).contains("买菜"));
    }

    @Test
    public void editsATodosTitleDateAndCategory() throws Exception {
        store.classes.add(new TodoRoutes.TodoClass("200", "工作"));
        TodoRoutes.Todo t = todo("1", store.classes.get(0).id, "买菜", null, false);
        open(false);
        app.tapIn("买菜", "todoItem");
        // Tapping the row opens the edit dialog already filled with the title.
        assertEquals("买菜", ((android.widget.TextView) app.find("editTarget")).getText().toString());
        app.type("editTarget", "买水果");
        app.tapIn("工作", "item_todo");
        app.tap("switchDate");
        app.pickDate("+5");
        app.tap("tvConfirm");
        app.idleUntil(() -> "买水果".equals(t.title));
        assertEquals("200", t.classId);
        assertEquals(LocalDate.now().plusDays(5), t.date);
        // Moved to 工作 with a date, the to-do leaves the default page's no-date list.
        app.idleUntil(() -> titles(page().noDateAdapter).isEmpty());
        // The dialog closes after a confirmed edit.
        assertNull(dialog());
    }

    @Test
    public void swipeMenuDeletesATodoAndDragReordersASection() throws Exception {
        String c = store.classes.get(0).id;
        todo("1", c, "买菜", null, false);
        todo("2", c, "取快递", null, false);
        todo("3", c, "洗衣服", null, false);
        todo("4", c, "交房租", null, false);
        open(false);
        // 删除 is the swipe menu's delete button, found by its text inside the 交房租 row.
        app.tapIn("交房租", "删除");
        // Deleted, and the lists loaded again.
        app.idleUntil(() -> store.todos.size() == 3 && app.server.received("/api/getTodoListUrl").size() == 2 && !page().isLoading());
        assertEquals(Arrays.asList("买菜", "取快递", "洗衣服"), titles(page().noDateAdapter));
        move(page().noDateList, 0, 1);
        // The server store's order follows the drop.
        app.idleUntil(() -> store.todos.get(0).title.equals("取快递"));
        assertEquals("取快递", store.todos.get(0).title);
        assertEquals("买菜", store.todos.get(1).title);
        assertEquals(Arrays.asList("取快递", "买菜", "洗衣服"), titles(page().noDateAdapter));
        // So does a long press on a to-do.
        move(page().noDateList, 0, 0);
        app.idle(300);
        // As with the tabs, a press without movement sends no sort request.
        assertEquals(1, app.server.received("/api/getTodoSortUrl").size());
        assertEquals("取快递", store.todos.get(0).title);
    }

    @Test
    public void aTodoFallsInItsSectionByItsDate() throws Exception {
        String c = store.classes.get(0).id;
        LocalDate today = LocalDate.now();
        // Yesterday's unfinished to-do shows with today's, ahead of it.
        todo("1", c, "昨天", today.minusDays(1), false);
        todo("2", c, "今天", today, false);
        todo("3", c, "明天", today.plusDays(1), false);
        todo("4", c, "后天", today.plusDays(2), false);
        todo("5", c, "不限", null, false);
        // A finished to-do goes to the finished list whatever its date.
        todo("6", c, "做完", today.plusDays(2), true);
        open(false);
        TodoFragment page = page();
        assertEquals(Arrays.asList("昨天", "今天"), titles(page.todayAdapter));
        assertEquals(Arrays.asList("明天"), titles(page.tomorrowAdapter));
        assertEquals(Arrays.asList("后天"), titles(page.moreFarAdapter));
        assertEquals(Arrays.asList("不限"), titles(page.noDateAdapter));
        assertEquals(Arrays.asList("做完"), titles(page.finishAdapter));
    }
}
