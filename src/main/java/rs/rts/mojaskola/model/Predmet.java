package rs.rts.mojaskola.model;

/**
 * A course of a grade as the server lists it; Gson fills the fields by their JSON names.
 */
public class Predmet {

    private String name;
    private int course_id;

    public String getName() {
        return name;
    }

    public int getCourse_id() {
        return course_id;
    }
}
