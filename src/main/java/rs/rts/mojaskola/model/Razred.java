package rs.rts.mojaskola.model;

/**
 * A grade as the server lists it; Gson fills the fields by their JSON names.
 */
public class Razred {

    private String name;
    private int grade_id;
    private boolean selected;

    public Razred(String name, int id) {
        this.name = name;
        this.grade_id = id;
    }

    public String getName() {
        return name;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
