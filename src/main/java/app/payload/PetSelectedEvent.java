/*
 * Carries the user pet id that PetAllFragment posts when an unlocked pet is tapped.
 */
package app.payload;

public class PetSelectedEvent {
    public String userPetId;

    public PetSelectedEvent(String id){
        userPetId = id;
    }
}
