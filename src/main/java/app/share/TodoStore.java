package app.share;

import android.text.TextUtils;

import com.dradera.app.model.TodoTypeModel;

import app.adapter.TodoPagerAdapter;
import app.prefs.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TodoStore {

    /**
     * The switches below use the same string literals, so changing a value here alone makes
     * setCountByType and getCountByType stop matching it. These fields are public, static and not
     * final.
     */
    public static String NOT_DATE = "not_date";
    public static String TODAY = "today";
    public static String TOMORROW = "tomorrow";
    public static String FARTHER = "farther";
    public static String SUCCESS = "success";

    public static volatile TodoStore instance;

    public String scheduleDate = "";
    public int totalCount = 0;
    /**
     * Each count starts at 1, not 0; getCountByType also answers 1 for an unknown type.
     */
    public int notDateCount = 1;
    public int todayCount = 1;
    public int tomorrowCount = 1;
    public int fartherCount = 1;
    public int successCount = 1;
    public TodoPagerAdapter dataSource;
    public List<TodoTypeModel.Data> todos = new ArrayList<>();

    public static TodoStore getInstance() {
        if (instance == null) {
            synchronized (TodoStore.class) {
                if (instance == null) {
                    instance = new TodoStore();
                }
            }
        }
        return instance;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public TodoPagerAdapter getDataSource() {
        return dataSource;
    }

    public void setDataSource(TodoPagerAdapter dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Needs setDataSource first: once reset sets dataSource to null, this call throws
     * NullPointerException.
     */
    public List<TodoTypeModel.Data> getDataList() {
        return getDataSource().getTodoTypes();
    }

    /**
     * Empty types, negative counts and unknown types are ignored; a count of zero is stored.
     */
    public void setCountByType(String type, int count) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (count < 0) {
            return;
        }
        switch (type) {
            case "not_date": {
                notDateCount = count;
                break;
            }
            case "today": {
                todayCount = count;
                break;
            }
            case "tomorrow": {
                tomorrowCount = count;
                break;
            }
            case "farther": {
                fartherCount = count;
                break;
            }
            case "success": {
                successCount = count;
                break;
            }

        }
    }

    /**
     * Example: after setCountByType("today", 0), "today" gives 0, an unknown type such as "weekly"
     * gives 1, and an empty type gives 0.
     */
    public int getCountByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        switch (type) {
            case "not_date": {
                return notDateCount;
            }
            case "today": {
                return todayCount;
            }
            case "tomorrow": {
                return tomorrowCount;
            }
            case "farther": {
                return fartherCount;
            }
            case "success": {
                return successCount;
            }
        }
        return 1;
    }

    public List<TodoTypeModel.Data> copyTodos() {
        List<TodoTypeModel.Data> copy = new ArrayList<>();
        if (CollectionUtils.isEmpty(todos)) {
            return copy;
        }
        copy.addAll(todos);
        return copy;
    }

    /**
     * Clears and refills the existing list in place, so other holders of that list see the new
     * contents.
     */
    public void replaceTodos(List<TodoTypeModel.Data> values) {
        if (todos == null) {
            todos = new ArrayList<>();
        }
        todos.clear();
        todos.addAll(values);
    }

    /**
     * index must lie between 0 and the current size, or List.addAll throws
     * IndexOutOfBoundsException.
     */
    public void insertTodos(int index, List<TodoTypeModel.Data> values) {
        if (todos == null) {
            todos = new ArrayList<>();
        }
        todos.addAll(index, values);
    }

    public int getTodoCount() {
        if (todos == null) {
            todos = new ArrayList<>();
        }
        return todos.size();
    }

    public void completeTodo(String id) {
        if (getDataSource() == null) {
            return;
        }
        if (getDataSource().findFragment(id) == null) {
            return;
        }
        getDataSource().findFragment(id).loadTodoList();
    }

    public void updateTodoContent(String id, String content) {
        if (getDataSource() == null) {
            return;
        }
        if (getDataSource().findFragment(id) == null) {
            return;
        }
        getDataSource().findFragment(id).loadPage(content, true);
    }

    public void reset() {
        scheduleDate = "";
        totalCount = 0;
        notDateCount = 1;
        todayCount = 1;
        tomorrowCount = 1;
        fartherCount = 1;
        successCount = 1;
        dataSource = null;
        todos = null;
    }
}
