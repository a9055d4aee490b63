package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comment.ui.TodoFragment;

import com.dradera.app.model.TodoTypeModel;

import java.util.ArrayList;
import java.util.List;

public class TodoPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public SparseArray<TodoFragment> fragmentCache = new SparseArray<>();

    public List<TodoTypeModel.Data> todoTypes = new ArrayList<>();

    public TodoPagerAdapter(FragmentManager fm, List<TodoTypeModel.Data> todoTypeList) {
        super(fm);
        this.todoTypes.clear();
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not change the page count.
        this.todoTypes.addAll(todoTypeList);
    }

    @Override
    public int getCount() {
        return todoTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        TodoFragment retFragment = fragmentCache.get(position);
        if (retFragment == null) {
            retFragment = TodoFragment.newInstance(todoTypes.get(position).getClass_id(), position);
            fragmentCache.put(position, retFragment);
        }
        return retFragment;
    }

    public void addTodoTypes(List<TodoTypeModel.Data> todoTypeList) {
        this.todoTypes.addAll(todoTypeList);
        // Appending notifies the pager so that getCount reflects the new types.
        notifyDataSetChanged();
    }

    public List<TodoTypeModel.Data> getTodoTypes() {
        // Returns the adapter's own list, not a copy.
        return todoTypes;
    }

    /**
     * 查询
     *
     * @param class_id 二分类id
     */
    public TodoFragment findFragment(String class_id) {
        int curPage = findCurPage(class_id);
        if (curPage < 0) {
            return null;
        }
        return fragmentCache.get(curPage);
    }

    /**
     * 查询当前页数
     *
     * @param class_id 二分类id
     */
    public int findCurPage(String class_id) {
        TodoTypeModel.Data parm = new TodoTypeModel.Data(class_id);
        if (!todoTypes.contains(parm)) {
            return -1;
        }
        int curPage = todoTypes.get(todoTypes.indexOf(parm)).getCurPage();
        return curPage;
    }


}
