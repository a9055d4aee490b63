/*
 * Groups a pet id with its show model and detail data, all null at first.
 */
package app.payload;

import com.dradera.app.model.PetDetailModel;
import com.dradera.app.model.PetShowModel;

public class PetInfo {
    public String id;
    public PetShowModel show;
    public PetDetailModel.Data detail;
}
