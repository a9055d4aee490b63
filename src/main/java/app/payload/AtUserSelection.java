/*
 * Pairs an AtUserModel user entry with a selected flag, both set by the constructor.
 */
package app.payload;

import com.dradera.app.model.AtUserModel;

public class AtUserSelection {
    public AtUserSelection(AtUserModel.Data user, boolean isChecked) {
        this.user=user;
        this.selected=isChecked;
    }
    public boolean selected ;
    public AtUserModel.Data user;
}
