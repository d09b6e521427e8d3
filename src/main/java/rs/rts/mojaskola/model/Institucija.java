package rs.rts.mojaskola.model;

/**
 * An institution as the server lists it; Gson fills the fields by their JSON names.
 */
public class Institucija {

    private String name;
    private int institution_id;
    private boolean selected;

    public Institucija(String name, int id) {
        this.name = name;
        this.institution_id = id;
    }

    public String getName() {
        return name;
    }

    public int getInstitution_id() {
        return institution_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
