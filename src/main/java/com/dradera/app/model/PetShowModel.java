/*
 * Serializable view state for one pet: level starts at -1, plus a width, an id and a list of
 * actions. equals and hashCode use only id, so two instances with the same id count as one in sets
 * and maps even when their actions differ.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PetShowModel implements Serializable {

    public int level=-1;

    public int width;

    public String id;

    public List<ShowPetModel.Data.Pet.Action> actions = new ArrayList<>();

    public void addAllAction(List<ShowPetModel.Data.Pet.Action> actions) {
        // Clearing first makes this a replace, not an append; a null or empty input leaves the
        // list empty.
        this.actions.clear();
        if (EmptyUtils.isNotEmpty(actions)) {
            this.actions.addAll(actions);
        }
    }

    @Override

    public boolean equals(Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        PetShowModel that = (PetShowModel) o;

        return Objects.equals(id, that.id);

    }

    @Override

    public int hashCode() {

        return Objects.hash(id);

    }

}
