/*
 * Keeps the pets shown on screen: one widget per pet inside a single container, plus a saved
 * record per pet of level, width and action list, stored as JSON in preferences under
 * PET_SHOW_LEVELS. Records are looked up by indexOf with a probe object that carries only the id.
 * showPets loads a list one pet at a time, starting the next widget only after the previous one
 * reports it has loaded. addPet and addPets create widgets at once and merge incoming data with
 * the saved records. Widget loading, progress and clicks are reported through EventBus, and the
 * remaining methods turn pet detail data into level lists, icons and display data.
 */
package app.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.llgic.huiyou.R;
import com.dradera.app.model.CutePetSimpleLevelResModel;
import com.dradera.app.model.PetDetailModel;
import com.dradera.app.model.PetShowModel;
import com.dradera.app.model.ShareConfigMenuModel;
import com.dradera.app.model.ShowPetModel;

import app.menu.ShareConfigProvider;
import app.payload.ContentFlag;
import app.payload.IntBoolHolder;
import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.util.ToastHelper;
import app.widget.pet.PetWidget;
import com.google.gson.reflect.TypeToken;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 宠物管理类
 * use 使用一个ViewGroup来管理widget
 * 首先展示一个，然后排队，依次展示，因为一次可能展示多个
 * 保存等级对象
 */
public class PetShowManager {
    /**
     * The canvas size is only stored here and read back through the getters.
     */
    private int canvasWidth;
    private int canvasHeight;

    private static volatile PetShowManager instance = null;
    private int position;
    private ViewGroup container;
    /**
     * Live widgets attached to the container, in the order they were added.
     */
    private List<PetWidget> petViews = new ArrayList<>();
    /**
     * Saved per-pet records; changes to them are followed by persistLevels so preferences mirror
     * this list.
     */
    private List<PetShowModel> petModels = new ArrayList<>();
    /**
     * Pets waiting to be shown by showPets; queueIndex points at the one being loaded.
     */
    private List<ShowPetModel.Data> queue = new ArrayList<>();
    private static final Object lock = new Object();
    /**
     * The side the next new widget faces; it alternates between left and right, starting with left
     * after a reset.
     */
    private String direction, petId;
    private String selectedId;//选中的宠物id
    private String icon;

    private int queueIndex = 0;
    /**
     * Set by setPendingModel; the next addPets item with the same id saves its incoming data as
     * the record instead of reading the saved one.
     */
    private PetShowModel pendingModel = null;

    /**
     * Double-checked locking on the volatile field, so only the first caller builds the instance.
     */
    public static PetShowManager getInstance() {
        if (instance == null) {
            synchronized (PetShowManager.class) {
                if (instance == null) {
                    instance = new PetShowManager();
                }
            }
        }
        return instance;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /**
     * 移除等级对象
     */
    public void removeModel(String petId) {
        // The probe holds only the id, so removal depends on PetShowModel equality matching by id;
        // the list is then saved again.
        PetShowModel showModel = new PetShowModel();
        showModel.id = petId;
        petModels.remove(showModel);
        persistLevels();
    }

    /**
     * The saved record is removed even when no widget is shown. The container must already be set,
     * since its child count is read.
     */
    public void removePet(String id) {
        removeModel(id);
        if (container.getChildCount() <= 0) {
            ToastHelper.showMessage("当前没有正在展示的宠物");
            return;
        }
        // A widget missing from petViews is left alone; a found one is detached from the
        // container, dropped from the list and destroyed.
        final PetWidget widget = findPetView(id);
        if (widget == null) return;
        View view = widget.getView();
        container.removeView(view);
        petViews.remove(widget);
        widget.destroy();
    }

    /**
     * Every widget with this id gets the new size through onMove.
     */
    public void resizePet(String petId, int width, int height) {
        for (PetWidget widget : petViews) {
            if (TextUtils.equals(petId, widget.getPetId())) {
                widget.onMove(width, height);
            }
        }
    }

    public void setSelectedId(String id) {
        selectedId = id;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * 加载保存的等级对象
     */
    public void loadSavedLevels() {
        // Reads and parses on an IO thread; a missing or empty stored value yields null.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<PetShowModel>>() {
            @Override
            public List<PetShowModel> doInBackground() {
                String modelsJson = SpUtil.getDefault().getString("PET_SHOW_LEVELS", null);
                if (!TextUtils.isEmpty(modelsJson)) {
                    List<PetShowModel> tmp = JsonUtils.getInstance().fromJson(modelsJson, new TypeToken<ArrayList<PetShowModel>>() {
                    }.getType());
                    return tmp;
                }
                return null;
            }

            @Override
            public void onSuccess(List<PetShowModel> result) {
                // Only a non-empty result replaces the records, so an empty store leaves the
                // current list as it is.
                if (CollectionUtils.isNotEmpty(result)) {
                    petModels.clear();
                    petModels.addAll(result);
                }
            }
        });
    }

    private void persistLevels() {
        // The lock keeps concurrent saves from interleaving.
        synchronized (lock) {
            //保存等级对象
            SpUtil.getDefault().putString("PET_SHOW_LEVELS", JsonUtils.getInstance().toJson(petModels));
        }
    }

    /**
     * 更新宠物等级
     */
    public void updatePetActions(String petId, List<ShowPetModel.Data.Pet.Action> actions, int width) {
        // An empty action list is ignored, so a widget is never updated to show no actions.
        if (EmptyUtils.isEmpty(actions)) return;
        for (PetWidget widget : petViews) {
            if (TextUtils.equals(petId, widget.getPetId())) {
                // The update object carries only width and actions, and every widget with this id
                // receives it.
                ShowPetModel.Data data = new ShowPetModel.Data();
                ShowPetModel.Data.Pet pet = new ShowPetModel.Data.Pet();
                pet.setWidth(width);
                pet.setActions(actions);
                data.setPet(pet);
                widget.update(data);
            }
        }
    }

    public void addPet(Context context, ShowPetModel.Data data) {
        if (container == null || data == null) return;
        PetShowModel showModel = new PetShowModel();
        showModel.id = data.getId();
        // A known pet keeps its saved width and actions with the incoming level. This merged copy
        // is local and only feeds the widget update below, while an unknown pet gets a new saved
        // record.
        int index = petModels.indexOf(showModel);
        if (index < 0) {
            showModel.level = data.getPet().getLevel();
            showModel.width = data.getPet().getWidth();
            showModel.addAllAction(data.getPet().getActions());
            petModels.add(showModel);
            persistLevels();
        } else {
            showModel.level = data.getPet().getLevel();
            showModel.width = petModels.get(index).width;
            showModel.addAllAction(petModels.get(index).actions);
        }

        // An existing widget is refreshed rather than duplicated.
        if (hasPetView(data.getId())) {
            updatePetActions(showModel.id, showModel.actions, showModel.width);
            return;
        }

        // Alternates the facing side for each new widget: empty gives left, left gives right,
        // right gives left.
        if (!TextUtils.isEmpty(direction)) {
            if (TextUtils.equals(direction, "left")) {
                direction = "right";
            } else if (TextUtils.equals(direction, "right")) {
                direction = "left";
            }
        } else {
            direction = "left";
        }
        final PetWidget widget = new PetWidget(context, container, data, direction);
        widget.setListener(new PetWidget.ClickListener() {
            @Override
            public void onClick(String petId) {
                ContentFlag payload = new ContentFlag();
                payload.flag = true;
                payload.content = petId;
                EventBus.getDefault().post(payload);
            }
        });
        if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, data.getId())) {
            this.selectedId = data.getId();
        }
        // This check runs before the widget is added. So with one pet already shown and nothing
        // selected, this second pet becomes the selected one.
        if (petViews.size() == 1 && TextUtils.isEmpty(selectedId)) {
            this.selectedId = data.getId();
        }
        // The widget is loaded with no listener and added to petViews at once, unlike showPet,
        // which adds it after loading finishes.
        widget.load(null);
        petViews.add(widget);
    }

    public void addPets(Context context, List<ShowPetModel.Data> datas) {
        if (CollectionUtils.isEmpty(datas)) return;
        for (ShowPetModel.Data data : datas) {
            // Without a pending record, each item takes its saved actions and width (see
            // resolveActions for the empty-list case).
            if (EmptyUtils.isEmpty(pendingModel)) {
                data.getPet().setActions(resolveActions(data.getId(), data.getPet().getActions()));
                data.getPet().setWidth(resolveWidth(data.getId(), data.getPet().getWidth()));
            } else {
                // With a pending record, the matching item's incoming level, width and actions are
                // saved and the pending record is cleared; other items pass through unchanged.
                if (TextUtils.equals(data.getId(), pendingModel.id)) {
                    PetShowModel model = new PetShowModel();
                    model.id = data.getId();
                    model.level = data.getPet().getLevel();
                    model.width = data.getPet().getWidth();
                    model.addAllAction(data.getPet().getActions());
                    upsertModel(model);
                    pendingModel = null;
                }
            }
            addPet(context, data);
        }
    }

    /**
     * Records are matched by id. A match gets level, width and actions merged in place, a new id
     * is appended, and the list is saved in both cases.
     */
    public void upsertModel(PetShowModel model) {
        int index = petModels.indexOf(model);
        if (index >= 0) {
            PetShowModel showModel = petModels.get(index);
            showModel.level = model.level;
            showModel.width = model.width;
            showModel.addAllAction(model.actions);
        } else {
            petModels.add(model);
        }
        persistLevels();
    }

    public void setPendingModel(PetShowModel pendingModel) {
        this.pendingModel = pendingModel;
    }

    /**
     * Example: if the id has a saved record whose action list is empty, the result is a new empty
     * list rather than oldActions. An id with no record, or no records at all, keeps oldActions.
     */
    public List<ShowPetModel.Data.Pet.Action> resolveActions(String petId, List<ShowPetModel.Data.Pet.Action> oldActions) {
        if (EmptyUtils.isEmpty(petModels)) return oldActions;
        PetShowModel searchModel = new PetShowModel();
        searchModel.id = petId;
        int index = petModels.indexOf(searchModel);
        if (index >= 0) {
            if (EmptyUtils.isNotEmpty(petModels.get(index).actions)) {
                return petModels.get(index).actions;
            } else {
                return new ArrayList<>();
            }
        } else {
            return oldActions;
        }
    }

    /**
     * Returns the saved width for a known id, so the saved width wins over the incoming one;
     * otherwise oldWidth is returned.
     */
    public int resolveWidth(String petId, int oldWidth) {
        if (EmptyUtils.isEmpty(petModels)) return oldWidth;
        PetShowModel searchModel = new PetShowModel();
        searchModel.id = petId;
        int index = petModels.indexOf(searchModel);
        if (index >= 0) {
            return petModels.get(index).width;
        } else {
            return oldWidth;
        }
    }

    /**
     * Needs a non-null container, and returns false without searching when it has no child views.
     */
    public boolean hasPetView(String petId) {
        if (container.getChildCount() <= 0) return false;
        PetWidget widget = findPetView(petId);
        return widget != null;
    }

    /**
     * Replaces any earlier queue and restarts at index 0; showPet's load callback then walks the
     * rest of the queue.
     */
    public void showPets(Context context, List<ShowPetModel.Data> datas) {
        if (CollectionUtils.isEmpty(datas)) return;
        queue.clear();
        queue.addAll(datas);
        queueIndex = 0;
        showPet(context, queue.get(0));
    }

    public PetShowModel findModel(PetShowModel model) {
        int index = petModels.indexOf(model);
        if (index >= 0) {
            return petModels.get(index);
        }
        return null;
    }

    /**
     * A saved record's level, when one exists for this id, overrides the level in data. The result
     * is that level's position in the pet's level list, or -1. Example: levels 1, 2, 3 and a saved
     * level 2 give 1.
     */
    public int findCurrentLevelIndex(PetDetailModel.Data data) {
        List<PetDetailModel.Data.Pet.Level> levels = data.getPet().getLevels();
        int level = data.getLevel();

        if (EmptyUtils.isNotEmpty(petModels)) {
            for (PetShowModel petShowModel : petModels) {
                if (TextUtils.equals(petShowModel.id, data.getId())) {
                    level = petShowModel.level;
                    break;
                }
            }
        }

        for (int i = 0; i < levels.size(); i++) {
            if (level == levels.get(i).getLevel()) {
                return i;
            }
        }
        return -1;
    }

    public PetWidget findPetView(String petId) {
        for (PetWidget widget : petViews) {
            if (TextUtils.equals(petId, widget.getPetId())) {
                return widget;
            }
        }
        return null;
    }

    private void showPet(final Context context, ShowPetModel.Data data) {
        PetShowModel showModel = new PetShowModel();
        showModel.id = data.getId();
        int index = petModels.indexOf(showModel);
        // A saved pet takes its stored actions and width; a new one is recorded from the incoming
        // data and saved.
        if (index >= 0) {
            //已经保存过等级，使用保存过的
            data.getPet().setActions(resolveActions(data.getId(), data.getPet().getActions()));
            data.getPet().setWidth(resolveWidth(data.getId(), data.getPet().getWidth()));
        } else {
            //没有保存过等级
            showModel.level = data.getPet().getLevel();
            showModel.width = data.getPet().getWidth();
            showModel.addAllAction(data.getPet().getActions());
            petModels.add(showModel);
            persistLevels();
        }
        // With no container, the record is still saved, but no widget is built and the queue does
        // not move on.
        if (container != null) {
            if (!TextUtils.isEmpty(direction)) {
                if (TextUtils.equals(direction, "left")) {
                    direction = "right";
                } else if (TextUtils.equals(direction, "right")) {
                    direction = "left";
                }
            } else {
                direction = "left";
            }
            final PetWidget widget = new PetWidget(context, container, data, direction);
            widget.setListener(new PetWidget.ClickListener() {
                @Override
                public void onClick(String petId) {
                    ContentFlag payload = new ContentFlag();
                    payload.flag = true;
                    payload.content = petId;
                    EventBus.getDefault().post(payload);
                }
            });
            if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, data.getId())) {
                this.selectedId = data.getId();
            }
            if (petViews.size() == 1 && TextUtils.isEmpty(selectedId)) {
                this.selectedId = data.getId();
            }
            // onLoaded posts an IntBoolHolder with value 0 and the success flag. It then resumes
            // the widget, adds it to petViews and starts the next queued pet, whether or not
            // loading succeeded. onProgress posts the progress with flag false.
            widget.load(new PetWidget.LoadListener() {
                @Override
                public void onLoaded(boolean isSuccess) {
                    IntBoolHolder boolHolder = new IntBoolHolder();
                    boolHolder.value = 0;
                    boolHolder.flag = isSuccess;
                    EventBus.getDefault().post(boolHolder);
                    widget.resume();
                    petViews.add(widget);
                    queueIndex += 1;
                    if (queueIndex < queue.size()) {
                        showPet(context, queue.get(queueIndex));
                    }
                }

                @Override
                public void onProgress(int progress) {
                    IntBoolHolder boolHolder = new IntBoolHolder();
                    boolHolder.value = progress;
                    boolHolder.flag = false;
                    EventBus.getDefault().post(boolHolder);
                }
            });
        }
    }

    /**
     * Destroys the widgets and drops the container without removing views from it. Saved records
     * and the queue are kept, and setContainer must run again before pets can be shown.
     */
    public void reset() {
        if (CollectionUtils.isNotEmpty(petViews)) {
            for (PetWidget widget : petViews) {
                widget.destroy();
            }
            petViews.clear();
        }
        container = null;
        direction = "";
        selectedId = "";
        petId = "";
    }

    /**
     * Unlike reset, this keeps the container and removes all of its child views; direction and
     * selection are kept.
     */
    public void clearViews() {
        if (CollectionUtils.isNotEmpty(petViews)) {
            for (PetWidget widget : petViews) {
                widget.destroy();
            }
            petViews.clear();
        }
        if (container != null)
            container.removeAllViews();
    }

    /**
     * All current widgets are removed before the new list is added through addPets.
     */
    public void replacePets(Context context, List<ShowPetModel.Data> datas) {
        clearViews();
        addPets(context, datas);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Copies only the action name and image URL; null or empty input gives an empty list.
     */
    public List<ShowPetModel.Data.Pet.Action> convertActions(List<PetDetailModel.Data.Pet.Level.Action> actions) {
        List<ShowPetModel.Data.Pet.Action> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(actions)) {
            return list;
        }
        for (PetDetailModel.Data.Pet.Level.Action action : actions) {
            ShowPetModel.Data.Pet.Action action1 = new ShowPetModel.Data.Pet.Action();
            action1.setAction(action.getAction());
            action1.setImg_url(action.getImg_url());
            list.add(action1);
        }
        return list;
    }

    /**
     * Copies display fields from the detail data; no Pet object is set on the result.
     */
    public ShowPetModel.Data toShowData(PetDetailModel.Data data) {
        ShowPetModel.Data pet = new ShowPetModel.Data();
        pet.setNickname(data.getNickname());
        pet.setActions(convertActions(data.getActionList()));
        pet.setGrow_value(data.getGrow_value());
        pet.setNext_grow_value(data.getNext_grow_value());
        pet.setId(data.getId());
        pet.setCover_url(data.getCover_url());
        pet.setPetWidth(data.getPetWidth());
        return pet;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Works like findCurrentLevelIndex but uses only data's own level, ignoring saved records.
     */
    public int indexOfLevel(PetDetailModel.Data data) {
        List<PetDetailModel.Data.Pet.Level> levels = data.getPet().getLevels();
        int level = data.getLevel();
        for (int i = 0; i < levels.size(); i++) {
            if (level == levels.get(i).getLevel()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps levels at or below the current one. Example: current level 2 with levels 1, 2, 3 gives
     * 1 and 2.
     */
    public List<PetDetailModel.Data.Pet.Level> getReachedLevels(PetDetailModel.Data data) {
        int level = data.getLevel();
        List<PetDetailModel.Data.Pet.Level> levels = new ArrayList<>();
        for (PetDetailModel.Data.Pet.Level l : data.getPet().getLevels()) {
            if (level >= l.getLevel()) {
                levels.add(l);
            }
        }
        return levels;
    }

    /**
     * One icon per level in list order: the normal icon for reached levels and the dark icon for
     * the rest. Example: current level 2 with levels 1, 2, 3 gives icon, icon, dark icon.
     */
    public List<String> getLevelIcons(PetDetailModel.Data data) {
        int level = data.getLevel();
        List<String> levels = new ArrayList<>();
        for (PetDetailModel.Data.Pet.Level l : data.getPet().getLevels()) {
            String icon = level >= l.getLevel() ? l.getIcon() : l.getDark_icon();
            levels.add(icon);
        }
        return levels;
    }

    /**
     * Uses the same rule as getLevelIcons, with each entry also carrying the pet's classX.
     */
    public List<CutePetSimpleLevelResModel> getLevelModels(PetDetailModel.Data data) {
        int level = data.getLevel();
        List<CutePetSimpleLevelResModel> levels = new ArrayList<>();
        for (PetDetailModel.Data.Pet.Level l : data.getPet().getLevels()) {
            CutePetSimpleLevelResModel model = new CutePetSimpleLevelResModel();
            model.classX = data.getClassX();
            model.icon = level >= l.getLevel()? l.getIcon() : l.getDark_icon();
            levels.add(model);
        }
        return levels;
    }

    /**
     * Any value other than legend or mythical, including null, maps to the common icon.
     */
    public int getRarityIcon(String rarity) {
        if (TextUtils.equals(rarity, "common")) {
            return R.drawable.icon_pet_level1;
        } else if (TextUtils.equals(rarity, "legend")) {
            return R.drawable.icon_pet_level2;
        } else if (TextUtils.equals(rarity, "mythical")) {
            return R.drawable.icon_pet_level3;
        } else {
            return R.drawable.icon_pet_level1;
        }
    }

    /**
     * Accepts either the English key or the matching Chinese label; empty or unknown values get
     * the default icon.
     */
    public int getBadgeIcon(String rarity) {
        int res = R.drawable.icon_pet_comment;
        if (TextUtils.isEmpty(rarity)) {
            return res;
        }
        if (TextUtils.equals(rarity, "mythical") || TextUtils.equals(rarity, "神兽")) {
            return R.drawable.icon_pet_mythical;
        } else if (TextUtils.equals(rarity, "legend") || TextUtils.equals(rarity, "传奇")) {
            return R.drawable.icon_pet_legend;
        }
        return res;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public String getIcon() {
        // Fetched once from the top activity's share config and cached. When no config exists, the
        // unset value is returned and the lookup repeats on the next call.
        if (TextUtils.isEmpty(icon)) {
            ShareConfigProvider shareConfigProvider = new ShareConfigProvider(ActivityUtils.getTopActivity());
            ShareConfigMenuModel shareConfigMenuModel = shareConfigProvider.getSharePetOuterConfig();
            if (shareConfigMenuModel == null) return icon;
            icon = shareConfigMenuModel.icon;
        }
        return icon;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }
}
