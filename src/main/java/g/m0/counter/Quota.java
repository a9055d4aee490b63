/*
 * Ad-count setting: consume lowers count by one while it is positive and reports success, so the
 * default count 1 allows one call.
 */
package g.m0.counter;

/***
 * 获取广告次数配置
 */
public class Quota {

    int count = 1;
    boolean enabled = false;

    public Quota() {
    }

    public Quota(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public boolean consume() {
        if (count > 0) {
            count--;
            return true;
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
