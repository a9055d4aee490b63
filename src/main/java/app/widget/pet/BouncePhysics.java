/*
 * Runs a JBox2D world that moves the container's child views as physics bodies. spawnBodies
 * creates the world, with gravity of 10 along +y (which points down the screen), and gives each
 * child a dynamic body kept in the view's body_tag. draw is called once per frame: on its first
 * call it builds a static ring of wall segments around a circle as wide as the view, then steps
 * the world by one fixed step and copies each body's position and angle back onto its view. Pixels
 * and meters convert at pixelsPerMeter, and setSize must run before the first draw, because the
 * ring's radius comes from viewWidth.
 */
package app.widget.pet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.llgic.huiyou.R;

import java.util.ArrayList;
import java.util.Random;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.dynamics.World;

public class BouncePhysics {
    public Context context;
    public ViewGroup container;
    /**
     * Friction, restitution and density apply to every child body made in attachBody; the walls
     * use their own values.
     */
    public float friction = 0.7f;
    public float restitution = 0.2f;
    public float density = 0.8f;

    public boolean running = true;

    public World world;
    public Canvas canvas;

    /**
     * Solver iterations passed to each world.step call.
     */
    public int velocityIterations = 3;
    public int positionIterations = 10;

    /**
     * A fixed step of 1/60 s is taken on every draw call, whatever time has actually passed since
     * the last frame.
     */
    public float timeStep = 1f / 60f;

    /**
     * Example: 100 px is 2 m, and a 1 m body spans 50 px.
     */
    public int pixelsPerMeter = 50;

    /**
     * windows width and height
     */
    public int viewWidth, viewHeight;

    /**
     * The fill is transparent, so the boundary circle drawn each frame is not visible.
     */
    public Paint paint;

    /**
     * Makes sure the wall ring is built only once, on the first draw after the world exists.
     */
    public boolean wallsCreated = false;
    public final Random random;

    public BouncePhysics(Context context, ViewGroup view) {
        this.context = context;
        this.container = view;
        random = new Random();

        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public float toMeters(float pixels) {
        return pixels / pixelsPerMeter;
    }

    public float toPixels(float meters) {
        return meters * pixelsPerMeter;
    }

    /**
     * The body's origin is the view's centre in meters. For a view at x = 100 px that is 60 px
     * wide, the centre is at 130 px, or 2.6 m. The body is stored under body_tag so that draw and
     * applyImpulse can find it, and it starts with a random velocity of [0, 1) m/s on each axis.
     */
    public final void attachBody(World world, View view) {
        if (world == null) {
            return;
        }
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.type = BodyType.DYNAMIC;

        bd.position.set(toMeters(view.getX() + view.getWidth() / 2), toMeters(view.getY() + view.getHeight() / 2));
        Shape shape = null;
        // A circle shape is built only when circle_tag holds Boolean.TRUE.
        Boolean circle = (Boolean) view.getTag(R.id.circle_tag);
        if (circle != null && circle) {
            shape = buildCircleShape(view);
        }

        org.jbox2d.dynamics.FixtureDef fixtureDef = new org.jbox2d.dynamics.FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.friction = friction;
        fixtureDef.restitution = restitution;
        fixtureDef.density = density;


        org.jbox2d.dynamics.Body body = world.createBody(bd);
        body.createFixture(fixtureDef);
        view.setTag(R.id.body_tag, body);
        body.setLinearVelocity(new Vec2(random.nextFloat(), random.nextFloat()));
    }

    /**
     * Uses half the view width as the radius. For example, a 100 px wide view gets 50 px, which is
     * 1 m.
     */
    public final Shape buildCircleShape(View view) {
        Shape shape = new org.jbox2d.collision.shapes.CircleShape();
        float radius = toMeters(view.getWidth() / 2);
        shape.setRadius(radius);
        return shape;
    }

    /**
     * Walks every child once. Views whose plain tag is -1 are left without a body, and views that
     * already have a body keep it unless rebuild is true.
     */
    public final void spawnBodies(final boolean rebuild, final Context context) {
        final int childCount = container.getChildCount();
        if (world == null) {
            world = new World(new Vec2(0, 10f));
        }

        for (int i = 0; i < childCount; i++) {
            final View view = container.getChildAt(i);
            // When the plain tag is set, it is cast to an Integer; an unset tag counts as 0.
            final int tag = view.getTag() == null ? 0 : (int) view.getTag();
            org.jbox2d.dynamics.Body body = (org.jbox2d.dynamics.Body) view.getTag(R.id.body_tag);

            if (tag == -1) {
                continue;
            }
            if (body == null || rebuild) {
                // The old body is destroyed before a new one is attached, so the world does not
                // keep a body that no view points to any more.
                if (body != null) {
                    world.destroyBody(body);
                }
                attachBody(world, container.getChildAt(i));
            }
        }
    }

    /**
     * The boundary is drawn, and built on first use, even while paused; the stepping and view
     * updates below run only while running is true.
     */
    public void draw(Canvas canvas) {
        this.canvas = canvas;

        if (world != null) {
            drawBoundary(canvas);
        }
        if (!running) {
            return;
        }
        // The world is stepped before positions are read, so the views show the state after this
        // frame's step.
        world.step(timeStep, velocityIterations, positionIterations);

        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            org.jbox2d.dynamics.Body body = (org.jbox2d.dynamics.Body) view.getTag(R.id.body_tag);
            if (body == null) {
                continue;
            }
            // The body position is the view's centre, so half the size is subtracted to get the
            // top-left corner. A body at 3 m with a 60 px view gives 150 − 30 = 120 px.
            view.setX(toPixels(body.getPosition().x) - view.getWidth() / 2);
            view.setY(toPixels(body.getPosition().y) - view.getHeight() / 2);
            // The body's angle is in radians and is turned into degrees for the view's rotation.
            view.setRotation(toDegrees(body.getAngle() % 360));
        }
        container.invalidate();
    }

    /**
     * Converts radians to degrees using 3.14 for pi; for example, 1.57 becomes 90.
     */
    public final float toDegrees(float degree) {
        return (degree / 3.14f) * 180f;
    }

    public void start() {
        setRunning(true);
    }

    public void stop() {
        setRunning(false);
    }

    /**
     * The given vector is scaled by 50 and applied at each body's centre, so it changes the body's
     * velocity without spinning it. For example, x = 0.2 gives an impulse of 10.
     */
    public void applyImpulse(final float x, final float y) {

        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Vec2 vec2 = new Vec2(50 * x, 50 * y);
            org.jbox2d.dynamics.Body body = (org.jbox2d.dynamics.Body) container.getChildAt(i).getTag(R.id.body_tag);
            if (body != null) {
                body.applyLinearImpulse(vec2, body.getPosition());
            }
        }
    }

    public final void setRunning(final boolean running) {
        this.running = running;
    }

    public void respawn(boolean rebuild) {
        spawnBodies(rebuild, context);
    }

    public void setSize(int width, int height) {
        // Shrinks both sizes by 10 px; a 500 px wide view gives a ring diameter of 490 px.
        this.viewWidth = width - 10;
        this.viewHeight = height - 10;
    }

    public final void drawBoundary(Canvas c) {
        // The circle sits in the square from (0, 0) to (r, r), so it is centred at r/2 with radius
        // r/2.
        int r = viewWidth;
        c.drawCircle(r / 2, r / 2, r / 2, paint);

        if (wallsCreated) {
            return;
        }
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.type = BodyType.STATIC;
        //walls border of view
        bd.position.set(0, 0);
        // A single static body at the origin carries every wall fixture, and the fixture
        // definition is reused with a new shape for each segment.
        org.jbox2d.dynamics.Body body = world.createBody(bd);
        org.jbox2d.dynamics.FixtureDef fixtureDef = new org.jbox2d.dynamics.FixtureDef();
        fixtureDef.density = 1;
        fixtureDef.friction = 0.3f;
        fixtureDef.restitution = 0.5f;

        // Asks for 36 segments on a circle of radius viewWidth / 2 in pixels.
        ArrayList lines = createCirclePoints(36, Double.valueOf(viewWidth / 2).intValue());

        for (int i = 0; i < lines.size(); i++) {
            float[] poi0 = (float[]) lines.get(i);
            float offsetX = poi0[0];
            float offsetY = poi0[1];
            float viewHalfHeight = poi0[2];
            float viewTopLeftToRotationXY = poi0[3];
            PolygonShape edge = new PolygonShape();
            // A box with zero half-width is a thin line. Each line is centred on a point of the
            // circle and rotated by that point's angle, which makes it tangent to the circle
            // there. At angle 0 the point is the rightmost one, and the line stands vertical.
            edge.setAsBox(0f, toMeters(viewHalfHeight), new Vec2(toMeters(offsetX), toMeters(offsetY)), viewTopLeftToRotationXY);
            fixtureDef.shape = edge;
            body.createFixture(fixtureDef);

        }

        wallsCreated = true;
    }

    /**
     * Returns bounding + 1 entries of {x, y, half-length, angle}. The points are shifted by
     * radius, so the circle spans 0 to 2·radius on both axes, and the last entry, at angle 2π,
     * lands on the first point again.
     */
    public ArrayList createCirclePoints(int bounding, int radius) {
        ArrayList arrayList = new ArrayList();
        double bc = radius, bs = bounding;

        // Half the chord between neighbouring points, r·sin(π/n). For r = 245 and n = 36 that is
        // 245 · sin 5° ≈ 21.4 px, so neighbouring segments just meet.
        float poi0 = Double.valueOf(bc * Math.sin(Math.PI / bs)).floatValue();
        double steps = Math.PI * 2.0 / (double) bounding;

        for (int i = 0; i < bounding + 1; i++) {
            double angle = (double) i * steps;
            float radian = Double.valueOf(angle).floatValue();
            float offsetX = Double.valueOf(bc * Math.cos(angle)).floatValue() + radius;
            float offsetY = Double.valueOf(bc * Math.sin(angle)).floatValue() + radius;
            arrayList.add(new float[]{offsetX, offsetY, poi0, radian});
        }

        return arrayList;
    }
}
