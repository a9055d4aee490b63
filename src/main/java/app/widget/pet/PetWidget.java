/*
 * Shows a pet image in a container and moves it with a Handler message loop and touch dragging.
 * The constructor copies the animation paths and sizes from the model data, inflates the pet
 * layout and adds it to the left or right edge. load shows the first static path, or the cover
 * image when there is none, and on completion either tells the LoadListener or calls resume.
 * resume and reload post message 10004, which on each run picks a random action: stand still, walk
 * right or walk left. Walking is a chain of 10006 or 10007 messages that nudge the view a few
 * pixels every 50 ms and turn it round at the screen edge. Touching pauses the loop, dragging
 * moves the view within bounds, and releasing restarts the loop and reports short presses as
 * clicks.
 */
package app.widget.pet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.app.model.ShowPetModel;

import app.image.ImageLoader;
import app.manager.PetShowManager;
import app.util.ContextUtils;
import app.util.EmptyUtils;
import app.util.ToastHelper;
import app.util.glide.LoadCallback;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.Random;

public class PetWidget {
    /**
     * Paths as supplied by the model; the active* fields below are copied from them in resume and
     * reload and are what the walking and drag code show.
     */
    public String pushAnimationPath;
    public String[] staticAnimationPaths;
    public String leftAnimationPath;
    public String rightAnimationPath;

    public String activePushPath;
    public String currentStaticPath;
    public String activeLeftPath;
    public String activeRightPath;
    /**
     * True when there is no static animation path. In that mode only the cover image is shown, and
     * touch does not restart the behaviour loop.
     */
    public boolean staticMode;
    public Context context;
    public String petId;
    public String coverUrl;
    public ViewGroup container;
    public ImageView imageView;
    public View view;
    public LoadListener loadCallback;
    public ClickListener listener;
    public int checkInterval = 0;
    public int petWidth;
    public int level;

    public PetWidget(Context context, ViewGroup container, ShowPetModel.Data data, String offset) {
        this.context = context;
        this.container = container;
        this.petId = data.getId();
        this.coverUrl = data.getCover_url();
        this.petWidth = data.getPetWidth();
        this.level = data.getLevel();
        this.setPushAnimationPath(data.getPushAnimationPath());
        // The static path is always wrapped in a one-element array, so showRandomStatic always
        // picks index 0.
        this.setStaticAnimationPaths(new String[]{data.getStaticAnimationPath()});
        Log.d("test_","animPath:"+data.getLeftAnimationPath());
        this.setLeftAnimationPath(data.getLeftAnimationPath());
        this.setRightAnimationPath(data.getRightAnimationPath());
        view = LayoutInflater.from(context).inflate(R.layout.petelf, null);
        imageView = view.findViewById(R.id.elfbody);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An offset of "left" pins the pet to the start edge; any other value, including null,
        // pins it to the end edge.
        lp.gravity = TextUtils.equals(offset, "left")
                ? Gravity.START | Gravity.CENTER_VERTICAL
                : Gravity.END | Gravity.CENTER_VERTICAL;

        container.addView(view, lp);

        checkInterval = 200;

        // Screen width used by the right-edge checks in isOutOfBounds and isRightOutOfBounds.
        screenWidth = App.getInstance().getScreenWidth();
    }

    public boolean added = false;
    /**
     * dragging stops showPushAnimation during a drag, and atEdge limits the edge toast to once per
     * drag.
     */
    public boolean dragging = false;
    public boolean atEdge = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Re-posts itself every second and adds the view to the container the first time
                // the context is found active.
                case 200:
                    if (ContextUtils.isActive(context)) {
                        if (!added) {
                            added = true;
                            container.addView(view);
                        }
                    } else {
                        if (added) {
                            added = false;
                            container.addView(view);
                        }
                    }
                    handler.sendEmptyMessageDelayed(200, 1000);
                    break;
                // Clears any pending walk steps, shows a static frame, then picks 0, 1 or 2 with
                // equal chance. It then schedules itself again after 5000 to 7999 ms, since
                // Math.random() * 3000 lies in [0, 3000).
                case 10004:
                    handler.removeMessages(10004);
                    handler.removeMessages(10006);
                    handler.removeMessages(10007);
                    showRandomStatic();
                    int ran = (int) (Math.random() * 3);
                    switch (ran) {
                        case 0:
                            showRandomStatic();
                            break;
                        case 1:
                            handler.removeMessages(10006);
                            walkRight();
                            break;
                        case 2:
                            handler.removeMessages(10007);
                            walkLeft();
                            break;
                    }
                    handler.sendEmptyMessageDelayed(10004, (int) (Math.random() * 3000) + 5000);
                    break;
                // Sent on touch-down: stops the behaviour loop and falls through to 10008, which
                // cancels both walk chains.
                case 10005:
                    handler.removeMessages(10004);
                    // falls through
                case 10008:
                    handler.removeMessages(10006);
                    handler.removeMessages(10007);
                    break;

                // Walks right by 1 or 2 px each time (Math.random() * 2 truncates to 0 or 1, then
                // 1 is added). The edge test uses the current x, so once the right edge passes the
                // screen width the pet steps back 3 px and turns left; otherwise the next step
                // comes 50 ms later.
                case 10007:
                    handler.removeMessages(10007);
                    int leftX = (int) (getView().getX() + ((int) (Math.random() * 2) + 1));
                    if (isRightOutOfBounds((int) getView().getX())) {
                        getView().setX(leftX - 3);
                        walkLeft();
                    } else {
                        getView().setX(leftX);
                        handler.sendEmptyMessageDelayed(10007, 50);
                    }
                    break;
                // Mirrors the rightward walk: it moves left 1 or 2 px and turns right once x is
                // below 0.
                case 10006:
                    handler.removeMessages(10006);
                    int rightX = (int) (getView().getX() - ((int) (Math.random() * 2) + 1));
                    if (isLeftOutOfBounds((int) getView().getX())) {
                        getView().setX(rightX + 3);
                        walkRight();
                    } else {
                        getView().setX(rightX);
                        handler.sendEmptyMessageDelayed(10006, 50);
                    }
                    break;
            }
        }
    };

    public int screenWidth;

    /**
     * The top limit is the manager's position minus the image's top inside the layout. For
     * example, a position of 300 with an image top of 20 means y must be at least 280.
     */
    public final boolean isOutOfBounds(int x, int y) {
        int right = x + getViewWidth();
        int bottom = y + getViewHeight();
        int offsetY = PetShowManager.getInstance().getPosition() - imageView.getTop();
        return right > screenWidth ||
                bottom > getContainerHeight() ||
                y < offsetY ||
                x < 0;
    }

    public final int getViewHeight() {
        if (view == null) {
            return 0;
        }
        return view.getHeight();
    }

    public final int getContainerHeight() {
        return container.getHeight();
    }

    public final boolean isRightOutOfBounds(int x) {
        return x + getViewWidth() > screenWidth;
    }

    public final boolean isLeftOutOfBounds(int x) {
        return x < 0;
    }

    public final int getViewWidth() {
        if (view == null) {
            return 0;
        }
        return view.getWidth();
    }

    public String getPetId() {
        return petId;
    }

    public View getView() {
        return view;
    }

    public String getPushAnimationPath() {
        return pushAnimationPath;
    }

    public String[] getStaticAnimationPaths() {
        return staticAnimationPaths;
    }

    public String getLeftAnimationPath() {
        return leftAnimationPath;
    }

    public String getRightAnimationPath() {
        return rightAnimationPath;
    }

    /**
     * The callback is kept for this one load only. Without a static path the cover image is used
     * and static mode is set, and an empty image path reports failure straight away. The image is
     * sized to petWidth dp, or 120 dp when petWidth is 0 or less, and the context is cast to
     * Activity, so it must be one.
     */
    public void load(LoadListener callback) {
        loadCallback = callback;
        String imagePath;
        if (staticAnimationPaths == null || TextUtils.isEmpty(staticAnimationPaths[0])) {
            imagePath = coverUrl;
            view.setVisibility(View.VISIBLE);
            staticMode = true;
        } else {
            imagePath = staticAnimationPaths[0];
            staticMode = false;
        }

        setupTouch();
        if (EmptyUtils.isEmpty(imagePath)) {
            notifyLoadFinished(false);
        } else {
            ImageLoader.loadWithWidthCallback((Activity) context, imageView, imagePath, SizeUtils.dp2px(petWidth > 0 ? petWidth : 120f), new LoadCallback() {
                @Override
                public void onResult(boolean loaded) {
                    notifyLoadFinished(loaded);
                }

                @Override
                public void onProgress(int percentage, long current, long total) {
                    if (loadCallback != null) {
                        loadCallback.onProgress(percentage);
                    }
                }
            });
        }
    }

    /**
     * When a listener is set, it decides what happens next; otherwise resume starts the behaviour
     * loop. The listener is cleared afterwards, so later progress events are dropped and a later
     * call goes to resume.
     */
    public final void notifyLoadFinished(boolean loaded) {
        if (loadCallback != null) {
            loadCallback.onLoaded(loaded);
        } else {
            resume();
        }
        loadCallback = null;
    }

    public void onMove(int deltaX, int deltaY) {

    }

    /**
     * Size is a margin in dp, checked against all four sides. The top side uses the same reference
     * as isOutOfBounds, while the right side uses ScreenUtils' screen width rather than
     * screenWidth.
     */
    public final boolean isNearEdge(int size) {
        if (view.getX() < SizeUtils.dp2px(size)) {
            return true;
        }
        if (view.getX() + view.getWidth() > ScreenUtils.getScreenWidth() - SizeUtils.dp2px(size)) {
            return true;
        }

        if (view.getY() < PetShowManager.getInstance().getPosition() - imageView.getTop() + SizeUtils.dp2px(size)) {
            return true;
        }

        if (view.getY() + view.getHeight() >= getContainerHeight() - SizeUtils.dp2px(size)) {
            return true;
        }
        return false;
    }

    /**
     * Works like load but with no callback. In animated mode it refreshes the active paths and
     * starts the loop directly with 10004.
     */
    public void reload() {
        if (staticAnimationPaths == null || TextUtils.isEmpty(staticAnimationPaths[0])) {
            staticMode = true;
            view.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoader.loadWithWidth((Activity) context, imageView, coverUrl, SizeUtils.dp2px(petWidth > 0 ? petWidth : 120f));
            }
            setupTouch();
        } else {
            activePushPath = getPushAnimationPath();
            activeLeftPath = getLeftAnimationPath();
            activeRightPath = getRightAnimationPath();
            staticMode = false;
            setupTouch();
            handler.sendEmptyMessage(10004);
        }
    }

    /**
     * A pet within 10 dp of an edge is moved back to the centre; for example, a screen 1080 px
     * wide and a view 200 px wide give x = 440. Pending messages are removed before reload, so the
     * old loop does not keep running next to the new one.
     */
    public void update(ShowPetModel.Data pet) {
        if (view == null) {
            return;
        }

        if (isNearEdge(10)) {
            view.setX((ScreenUtils.getScreenWidth()) / 2 - (view.getWidth()) / 2);
            view.setY(getContainerHeight() / 2);
        }
        petWidth = pet.getPetWidth();
        this.setPushAnimationPath(pet.getPushAnimationPath());
        this.setStaticAnimationPaths(new String[]{pet.getStaticAnimationPath()});
        this.setLeftAnimationPath(pet.getLeftAnimationPath());
        this.setRightAnimationPath(pet.getRightAnimationPath());
        handler.removeMessages(10004);
        handler.removeMessages(10006);
        handler.removeMessages(10007);
        reload();
    }

    /**
     * Does nothing in static mode, so the loop runs only when a static animation path exists.
     */
    public void resume() {
        if (staticAnimationPaths == null || TextUtils.isEmpty(staticAnimationPaths[0])) {
            return;
        }
        activePushPath = getPushAnimationPath();
        activeLeftPath = getLeftAnimationPath();
        activeRightPath = getRightAnimationPath();
        handler.sendEmptyMessage(10004);
    }

    public void showPushAnimation() {
        if (!dragging) {
            showImage(activePushPath);
        }
    }

    /**
     * Throws if the path array is empty; with the single-element arrays set in this class, it
     * always shows index 0.
     */
    public void showRandomStatic() {
        Random rand = new Random();
        int randomNum = rand.nextInt(getStaticAnimationPaths().length);
        currentStaticPath = getStaticAnimationPaths()[randomNum];
        showImage(currentStaticPath);
    }

    /**
     * When there is no left path, 10004 is sent at once so another action is chosen; otherwise the
     * left animation is shown and the 10006 step chain starts.
     */
    public void walkLeft() {
        if (TextUtils.isEmpty(activeLeftPath)) {
            handler.sendEmptyMessage(10004);
        } else {
            showImage(activeLeftPath);
            handler.sendEmptyMessage(10006);
        }
    }

    public void walkRight() {
        if (TextUtils.isEmpty(activeRightPath)) {
            handler.sendEmptyMessage(10004);
        } else {
            showImage(activeRightPath);
            handler.sendEmptyMessage(10007);
        }
    }

    /**
     * Returns without doing anything after destroy, because destroy clears the context.
     */
    public final void showImage(String activePath) {
        if (context == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);

        ImageLoader.loadWithWidth((Activity) context, imageView, activePath, SizeUtils.dp2px(petWidth > 0 ? petWidth : 120f));
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every pending message, which ends the
     * 200, 10004 and walk chains.
     */
    public void destroy() {
        context = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setPushAnimationPath(String pushAnimationPath) {
        this.pushAnimationPath = pushAnimationPath;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setStaticAnimationPaths(String[] staticAnimationPaths) {
        this.staticAnimationPaths = staticAnimationPaths;
    }

    public void setLeftAnimationPath(String leftAnimationPath) {
        this.leftAnimationPath = leftAnimationPath;
    }

    public void setRightAnimationPath(String rightAnimationPath) {
        this.rightAnimationPath = rightAnimationPath;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouch() {
        view.setOnTouchListener(new View.OnTouchListener() {
            public int x, y;
            public int dx, dy;
            public int vx, vy;
            public long upTime, downTime;
            public boolean eventConsumed = false;
            public int imgY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        handler.sendEmptyMessage(10005);
                        downTime = System.currentTimeMillis();
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        vx = (int) getView().getX();
                        vy = (int) getView().getY();
                        imgY = (int) imageView.getY();
                        // Puts the pet on top of its siblings while it is being dragged.
                        getView().bringToFront();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!staticMode) {
                            // showPushAnimation runs before dragging is set, so only the first
                            // move of each drag loads the push image.
                            showPushAnimation();
                        }
                        dragging = true;
                        dx = (int) event.getRawX() - x;
                        dy = (int) event.getRawY() - y;
                        // A move that would leave the bounds is ignored, and the pet stays where
                        // it was; the toast shows only on the first such move in a drag.
                        if (isOutOfBounds(vx + dx, vy + dy)) {
                            if (!atEdge) {
                                atEdge = true;
                                ToastHelper.showMessage("别拖啦，我就待在这儿！");
                            }
                        } else {
                            getView().setX(vx + dx);
                            getView().setY(vy + dy);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        dragging = false;
                        atEdge = false;
                        upTime = System.currentTimeMillis();
                        // Restarts the behaviour loop only in animated mode, mirroring the pause
                        // sent on touch-down.
                        if (!staticMode) {
                            handler.sendEmptyMessage(10004);
                        }

                        long time = upTime - downTime;
                        // Any press shorter than 200 ms counts as a click, even if it moved; for
                        // example, down at t and up at t + 150 ms reports the pet's id.
                        if (listener != null && time < 200) {
                            listener.onClick(petId);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * onProgress passes on the loader's percentage during load, and onLoaded is called once when
     * it finishes.
     */
    public interface LoadListener {
        void onLoaded(boolean success);

        void onProgress(int percentage);
    }

    public interface ClickListener {
        void onClick(String petId);
    }
}
